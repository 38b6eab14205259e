/*
 * One operation entry filled by Gson; a tap on it opens url.
 */
package com.tu.ku.model;

public class MYPromote {
    public String name;
    public String icon;
    public String cid;
    public String url;
}
