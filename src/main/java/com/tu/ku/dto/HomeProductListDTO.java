/*
 * Answer of the product list requests, with the page's products nested under data.productInfos.
 */
package com.tu.ku.dto;

import com.tu.ku.model.home.MYProductInfo;

import java.util.ArrayList;

public class HomeProductListDTO extends BaseDTO {
    public Data data;

    public static class Data {
        public ArrayList<MYProductInfo> productInfos;
    }
}
