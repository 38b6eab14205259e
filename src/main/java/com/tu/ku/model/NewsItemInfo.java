/*
 * One news row filled by Gson: picture URL, title and url.
 */
package com.tu.ku.model;

public class NewsItemInfo {
    public String picUrl;
    public String title;
    public String url;
}
