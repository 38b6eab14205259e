/*
 * Answer of the browse history request: one page of cards directly in data.
 */
package com.tu.ku.dto;

import com.tu.ku.model.home.HomeItemInfo;

import java.util.ArrayList;

public class HomeItemListDTO extends BaseDTO {
    public ArrayList<HomeItemInfo> data;
}
