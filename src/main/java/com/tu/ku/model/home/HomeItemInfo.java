/*
 * One browse-history card, filled by Gson from the backend's fields.
 */
package com.tu.ku.model.home;

public class HomeItemInfo {
    public String ids;
    public String image;
    public String title;
    public String head_image;
    public String label;
    public String user_name;
}
