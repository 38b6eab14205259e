/*
 * Declares the endpoints for Retrofit. Relative paths resolve against GOODS_BASE_URL, the client's
 * base URL, while paths that start with BACKEND_BASE_URL are full URLs and override it. Every call
 * except the header is a form-encoded POST whose parameters are its @Field values.
 */
package com.tu.ku.network;

import com.tu.ku.dto.CouponLinkDTO;
import com.tu.ku.dto.HomeHeaderDTO;
import com.tu.ku.dto.HomeItemListDTO;
import com.tu.ku.dto.HomeProductListDTO;
import com.tu.ku.dto.UserInfoDTO;
import com.tu.ku.dto.ZHomeList2DTO;
import com.tu.ku.dto.ZHomeListDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The API endpoints: goods on the open API host, the app's own calls on its backend host.
 */
public interface ApiService {
    String GOODS_BASE_URL = "https://openapi.dataoke.com/";
    String BACKEND_BASE_URL = "https://api.backend.example/";

    @FormUrlEncoded
    @POST("goods/home_list")
    Call<HomeProductListDTO> getHomeProductList(@Field("page") int page);

    @FormUrlEncoded
    @POST("goods/category_list")
    Call<HomeProductListDTO> getCategoryProductList(@Field("cids") String cids, @Field("page") int page);

    @FormUrlEncoded
    @POST("goods/tab_list")
    Call<ZHomeListDTO> getHomeList(@Field("cids") String cids, @Field("page") int page);

    @FormUrlEncoded
    @POST("goods/image_list")
    Call<ZHomeList2DTO> getTabHomeList(@Field("cids") String cids, @Field("page") int page);

    /**
     * CouponLinkApi opens data.coupon_link from this answer.
     */
    @FormUrlEncoded
    @POST("goods/coupon_link")
    Call<CouponLinkDTO> getCouponLink(@Field("goodsId") String goodsId);

    // No params of its own: ApiInterceptor re-sends it as a POST of the base params.
    @GET(BACKEND_BASE_URL + "home/header")
    Call<HomeHeaderDTO> getHomeHeader();

    @FormUrlEncoded
    @POST(BACKEND_BASE_URL + "user/browse_history")
    Call<HomeItemListDTO> getBrowseHistory(@Field("page") int page);

    @FormUrlEncoded
    @POST(BACKEND_BASE_URL + "user/login")
    Call<UserInfoDTO> login(@Field("phone") String phone);
}
