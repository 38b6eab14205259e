/*
 * Fetches a goods item's coupon link from the goods API and opens it in the web screen titled 领券;
 * nothing is shown when the answer's data is null.
 */
package com.tu.ku.api;

import android.content.Context;

import com.tu.ku.dto.CouponLinkDTO;
import com.tu.ku.network.ApiClient;
import com.tu.ku.network.HttpCallback;
import com.tu.ku.network.HttpDelegate;
import com.tu.ku.utils.UiNavigation;

public class CouponLinkApi {

    /**
     * Asks the backend for the goods' coupon link and opens it in the web screen.
     */
    public static void openCouponLink(final Context context, String goodsId) {
        // The context passed in is kept by the callback until the request answers.
        ApiClient.service().getCouponLink(goodsId).enqueue(new HttpCallback<>(new HttpDelegate<CouponLinkDTO>() {
            @Override
            public void onRequestSuccess(CouponLinkDTO obj) {
                if (obj.data != null) {
                    UiNavigation.startWebViewActivity(context, obj.data.coupon_link, "领券");
                }
            }
        }));
    }
}
