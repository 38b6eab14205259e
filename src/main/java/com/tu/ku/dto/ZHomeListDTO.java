/*
 * Answer of the tab list request: one page of rows, each wrapping a tile.
 */
package com.tu.ku.dto;

import com.tu.ku.model.home.ZHomeListInfo;

import java.util.ArrayList;

public class ZHomeListDTO extends BaseDTO {
    public ArrayList<ZHomeListInfo> data;
}
