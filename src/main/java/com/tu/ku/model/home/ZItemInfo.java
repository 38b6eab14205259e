/*
 * An image tile read by Gson; ratio stays 0 when the JSON lacks it, and the getters return the
 * fields unchanged.
 */
package com.tu.ku.model.home;

/**
 * An image tile, or an ad row when mAdData is set (ads are never read from JSON).
 */
public class ZItemInfo {
    public String url;
    public String image;
    public float ratio;
    public transient Object mAdData;

    public float getRatio() {
        return ratio;
    }

    public String getImageUrl() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
