/*
 * Enqueues the phone login request and hands the answer to the caller's delegate through an
 * HttpCallback.
 */
package com.tu.ku.api;

import com.tu.ku.dto.UserInfoDTO;
import com.tu.ku.network.ApiClient;
import com.tu.ku.network.HttpCallback;
import com.tu.ku.network.HttpDelegate;

public class LoginApi {

    public static void login(String phone, HttpDelegate<UserInfoDTO> delegate) {
        ApiClient.service().login(phone).enqueue(new HttpCallback<>(delegate));
    }
}
