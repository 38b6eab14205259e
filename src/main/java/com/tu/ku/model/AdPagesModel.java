/*
 * A plain holder of an image URL and a download URL; Serializable, so it fits into a Bundle.
 */
package com.tu.ku.model;

import java.io.Serializable;

public class AdPagesModel implements Serializable {
    public String imageUrl;
    public String downloadUrl;
}
