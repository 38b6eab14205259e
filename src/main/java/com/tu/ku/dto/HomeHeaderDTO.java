/*
 * Answer of the home header request: the operation entries and the news rows, either of which may
 * be null.
 */
package com.tu.ku.dto;

import com.tu.ku.model.MYPromote;
import com.tu.ku.model.NewsItemInfo;

import java.util.ArrayList;

public class HomeHeaderDTO extends BaseDTO {
    public Data data;

    public static class Data {
        public ArrayList<MYPromote> promotes;
        public ArrayList<NewsItemInfo> news;
    }
}
