/*
 * Thin wrappers over four list endpoints: the tab list, the image-tab list, a category's products
 * and the browse history. Each passes cids and page unchanged as form fields and wraps the
 * caller's delegate in an HttpCallback. None of them keeps state, so tracking the next page is up
 * to the caller.
 */
package com.tu.ku.api;

import com.tu.ku.dto.HomeItemListDTO;
import com.tu.ku.dto.HomeProductListDTO;
import com.tu.ku.dto.ZHomeList2DTO;
import com.tu.ku.dto.ZHomeListDTO;
import com.tu.ku.network.ApiClient;
import com.tu.ku.network.HttpCallback;
import com.tu.ku.network.HttpDelegate;

public class ProductListApi {

    public static void getHomeList(String cids, int page, HttpDelegate<ZHomeListDTO> delegate) {
        ApiClient.service().getHomeList(cids, page).enqueue(new HttpCallback<>(delegate));
    }

    public static void getTabHomeList(String cids, int page, HttpDelegate<ZHomeList2DTO> delegate) {
        ApiClient.service().getTabHomeList(cids, page).enqueue(new HttpCallback<>(delegate));
    }

    public static void getCategoryProductList(String cids, int page, HttpDelegate<HomeProductListDTO> delegate) {
        ApiClient.service().getCategoryProductList(cids, page).enqueue(new HttpCallback<>(delegate));
    }

    /**
     * The user's browse history; the backend answers not-logged-in without a session.
     */
    public static void getBrowseHistory(int page, HttpDelegate<HomeItemListDTO> delegate) {
        ApiClient.service().getBrowseHistory(page).enqueue(new HttpCallback<>(delegate));
    }
}
