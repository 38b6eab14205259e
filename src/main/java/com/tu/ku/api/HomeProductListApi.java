/*
 * Thin wrappers that enqueue the home product page and the home header requests; each wraps the
 * caller's delegate in an HttpCallback so the answer reaches it later.
 */
package com.tu.ku.api;

import com.tu.ku.dto.HomeHeaderDTO;
import com.tu.ku.dto.HomeProductListDTO;
import com.tu.ku.network.ApiClient;
import com.tu.ku.network.HttpCallback;
import com.tu.ku.network.HttpDelegate;

public class HomeProductListApi {

    public static void getHomeProductList(int page, HttpDelegate<HomeProductListDTO> delegate) {
        // page is sent as given; no range check happens here.
        ApiClient.service().getHomeProductList(page).enqueue(new HttpCallback<>(delegate));
    }

    /**
     * Operation entries and news rows of the home header.
     */
    public static void getHomeHeader(HttpDelegate<HomeHeaderDTO> delegate) {
        ApiClient.service().getHomeHeader().enqueue(new HttpCallback<>(delegate));
    }
}
