/*
 * Builds one shared ApiService on first use and returns it on every later call. Requests pass
 * through ApiInterceptor first and then through a host-rewriting interceptor, since OkHttp runs
 * interceptors in the order they are added. Answers are parsed with Gson and handed to callbacks
 * on the main thread.
 */
package com.tu.ku.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client. Callbacks arrive on the main thread.
 */
public class ApiClient {
    /**
     * Setting: when this system property holds a base URL (e.g. http://127.0.0.1:8080), API
     * requests go there after ApiInterceptor has rewritten them; without it the API hosts are used.
     */
    public static final String LOCAL_API_PROPERTY = "tuku.api.url";

    private static ApiService sService;

    /**
     * synchronized so two threads calling at once cannot build two clients.
     */
    public static synchronized ApiService service() {
        if (sService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ApiInterceptor())
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // Read on every request, so setting or clearing the property takes effect
                        // without rebuilding the client.
                        String local = System.getProperty(LOCAL_API_PROPERTY);
                        if (TextUtils.isEmpty(local)) {
                            return chain.proceed(request);
                        }
                        // A value that is not an http or https URL makes HttpUrl.get throw while
                        // the request is sent.
                        HttpUrl target = HttpUrl.get(local);
                        // Only scheme, host and port come from the property: goods/home_list keeps
                        // its path and query on the new host, and any path in the property is
                        // ignored.
                        HttpUrl url = request.url().newBuilder().scheme(target.scheme())
                                .host(target.host()).port(target.port()).build();
                        return chain.proceed(request.newBuilder().url(url).build());
                    })
                    .build();
            sService = new Retrofit.Builder()
                    .baseUrl(ApiService.GOODS_BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiService.class);
        }
        return sService;
    }
}
