/*
 * Gson fills list from JSON; mAdData is transient, so only code sets it.
 */
package com.tu.ku.model.home;

/**
 * A row of the category list: an image tile in list, or an ad in mAdData.
 */
public class ZHomeListInfo {
    public ZItemInfo list;
    public transient Object mAdData;
}
