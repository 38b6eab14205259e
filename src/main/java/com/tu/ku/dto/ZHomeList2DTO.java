/*
 * Answer of the image-tab list request: one page of image tiles in data.
 */
package com.tu.ku.dto;

import com.tu.ku.model.home.ZItemInfo;

import java.util.ArrayList;

public class ZHomeList2DTO extends BaseDTO {
    public ArrayList<ZItemInfo> data;
}
