/*
 * Retrofit callback that sends a response to an HttpDelegate. onRequestFinish runs first on every
 * outcome. A successful HTTP response whose body reports success goes to onRequestSuccess. Any
 * other body, including a null one, goes to onRequestError after the session, repair and login
 * handling. HTTP error codes and transport failures go to onNetworkFailure.
 */
package com.tu.ku.network;

import com.tu.ku.api.CurrentUserApi;
import com.tu.ku.application.MyApplication;
import com.tu.ku.dto.BaseDTO;
import com.tu.ku.utils.MYUtils;
import com.tu.ku.utils.UiNavigation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpCallback<T extends BaseDTO> implements Callback<T> {
    private HttpDelegate delegate;

    public HttpCallback(HttpDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        // Without a delegate the response is dropped, and no navigation happens either.
        if (delegate == null) {
            return;
        }
        delegate.onRequestFinish();
        if (response.isSuccessful()) {
            T entity = response.body();
            try {
                if (entity != null && entity.isSucceeded()) {
                    delegate.onRequestSuccess(entity);
                } else {
                    // Only the first matching state acts, and it navigates using the application
                    // context. onRequestError is still called afterwards in every case.
                    if (entity != null && entity.isSessionFailure()) {
                        MYUtils.reLogin(MyApplication.getInstance());
                    } else if (entity != null && entity.isServerRepair()) {
                        UiNavigation.startServerRepairActivity(MyApplication.getInstance(), entity.image_url);
                    } else if (entity != null && entity.isNotLogin()) {
                        CurrentUserApi.clear();
                        UiNavigation.startLoginActivity(MyApplication.getInstance());
                    }
                    delegate.onRequestError(entity);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                // A non-2xx response reports a null exception, which tells it apart from a
                // transport failure.
                delegate.onNetworkFailure(null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {
            if (delegate != null) {
                delegate.onRequestFinish();
                delegate.onNetworkFailure(new Exception(t));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
