/*
 * Answer of the coupon link request; data is null when the JSON has none.
 */
package com.tu.ku.dto;

public class CouponLinkDTO extends BaseDTO {
    public Data data;

    public static class Data {
        public String coupon_link;
    }
}
