/*
 * OkHttp interceptor that rewrites requests to two fixed API hosts into signed form POSTs;
 * requests to any other host pass through unchanged. For a matched request it logs the original
 * form fields as JSON and merges them with device and app base parameters. It then adds an MD5
 * "sign" over the sorted pairs plus SIGN_KEY. Finally it sends everything as a new FormBody POST,
 * with a Cookie header that carries the logged-in user's credentials. The device id in the base
 * parameters is computed once and cached in a static field.
 */
package com.tu.ku.network;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.mia.commons.utils.SystemUtils;
import com.tu.ku.api.CurrentUserApi;
import com.tu.ku.model.UserInfo;
import com.tu.ku.utils.EncryptUtils;
import com.tu.ku.utils.MYUtils;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ApiInterceptor implements Interceptor {

    private static final String API_HOST = "openapi.dataoke.com";
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /**
     * Caches the hashed device id for the process, so the fallback chain in getDeviceId runs at
     * most until it yields a value.
     */
    private static String sDeviceId;

    protected boolean mEncryptParams = true;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        HttpUrl url = original.url();
        String host = url.host();

        // Hosts are compared exactly, so a subdomain of either host is not rewritten.
        if (!host.equals(API_HOST) && !host.equals("api.backend.example")) {
            return chain.proceed(original);
        }

        RequestBody requestBody = original.body();

        String origin_params = null;
        // Only FormBody fields are read. Any other body type adds none of its content and is
        // replaced below by a form body of base parameters.
        if (requestBody != null && (requestBody instanceof FormBody)) {
            origin_params = transformOriginParamToJson((FormBody) requestBody);
        }

        // The JSON is built only for this log line; it is not sent.
        Log.i("GsonRequest", original.url() + "?" + origin_params);


        Map<String, String> paramsMap = new HashMap<>();
        if (requestBody != null && (requestBody instanceof FormBody)) {
            Map<String, String> params = getParams((FormBody) requestBody);
            if (params != null) {
                paramsMap.putAll(params);
            }
        }
        // Base parameters go in after the caller's, so a caller field with the same name, such as
        // timestamp, is overwritten.
        paramsMap.putAll(getBaseParams());
        // The sign is computed before it is put into the map, so it is not part of its own input.
        paramsMap.put("sign", getParamSign(paramsMap));

        FormBody.Builder newFormBody = new FormBody.Builder();
        Set<Map.Entry<String, String>> set = paramsMap.entrySet();
        for (Map.Entry<String, String> entry : set) {
            String key = entry.getKey();
            // Null keys are dropped, and null values are sent as empty strings.
            if (key == null) continue;
            String value = entry.getValue();
            newFormBody.add(key, value == null ? "" : value);
        }
        // post() makes the request a POST even if it was a GET. addHeader appends, so any Cookie
        // header already on the request stays beside this one.
        Request request = original.newBuilder()
                .addHeader("Cookie", getCookie())
                .post(newFormBody.build())
                .build();
        return chain.proceed(request);
    }

    /**
     * Returns an empty string when no one is logged in; otherwise it returns three name=value
     * pairs, each ending in ";".
     */
    private String getCookie() {
        String cookie = "";
        if (CurrentUserApi.isLogin()) {
            UserInfo user = CurrentUserApi.getCurrentUser();
            cookie += "user_id=" + user.user_id + ";";
            cookie += "access_key=" + user.access_Key + ";";
            cookie += "access_token=" + user.auth_session + ";";
        }
        return cookie;
    }

    /**
     * For a field whose name contains "-JSON", the name is cut at the last occurrence of that
     * text, and the value is parsed as an object, then as an array, or else kept as a string. For
     * example, "items-JSON"="[1,2]" becomes "items":[1,2]. A field that throws is skipped
     * silently, and an empty body gives null.
     */
    private static String transformOriginParamToJson(FormBody body) {
        if (body == null || body.size() == 0) return null;

        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < body.size(); i++) {
            try {
                String name = body.name(i);
                int index = name.lastIndexOf("-JSON");
                if (index != -1) {
                    String key = name.substring(0, index);
                    String value = body.value(i);
                    try {
                        jsonObject.put(key, new JSONObject(value));
                    } catch (JSONException e) {
                        try {
                            jsonObject.put(key, new JSONArray(value));
                        } catch (JSONException ex) {
                            jsonObject.put(key, value);
                        }
                    }
                } else {
                    jsonObject.put(name, body.value(i));
                }
            } catch (Exception e) {
            }
        }
        return jsonObject.toString();
    }

    private Map<String, String> getParams(FormBody requestBody) {
        // Returns null for a missing or empty body. If a name repeats, the last value wins.
        if (requestBody == null || requestBody.size() == 0) return null;

        Map<String, String> paramsMap = new HashMap<>();
        for (int i = 0; i < requestBody.size(); i++) {
            paramsMap.put(requestBody.name(i), requestBody.value(i));
        }
        return paramsMap;
    }

    /**
     * Built fresh on each call so that timestamp holds the current time in seconds. Several values
     * are fixed strings, and the rest come from device helpers.
     */
    private static Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app_name", "zxtk");
        params.put("device_uuid", "000000000000000%23c1500fb31641d90e");
        params.put("android_id", SystemUtils.getAndroidId());

        params.put("deviceBrand", MYUtils.getDeviceBrand());
        params.put("deviceManu", MYUtils.getDeviceManu());

        params.put("device_model", MYUtils.getDeviceModel());
        params.put("os_name", "android");
        params.put("os_version", "10");
        params.put("imei", getDeviceId());

        params.put("app_identifier", "zxtk_ftmd_android");
        params.put("app_version", "3.3.5");
        params.put("app_server_version", "0300");

        params.put("mac", SystemUtils.getLocalMacAddress());
        params.put("operatingSystemVersion", MYUtils.getAndroidVersion());
        params.put("client_type", "1");
        params.put("system_version", "unknow");
        params.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        params.put("adsenseId", "YOUR_ADSENSE_ID");

        params.put("ip", MYUtils.getIPAddress());
        params.put("appKey", "YOUR_APP_KEY");

        return params;
    }

    /**
     * Whole "key=value" strings are sorted in natural order, joined with "&", and followed by
     * "key=" plus SIGN_KEY; the MD5 of that text is upper-cased. For example, {b=2, a=1} is signed
     * as "a=1&b=2&key=…". A null value appears as the text "null".
     */
    private static String getParamSign(Map<String, String> map) {
        Set<String> keys = map.keySet();
        Set<String> sortKeys = new TreeSet<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        for (String key : keys) {
            String value = map.get(key);
            sortKeys.add(key + "=" + value);
        }
        StringBuilder sign = new StringBuilder();
        for (String key : sortKeys) {
            sign.append(key).append("&");
        }
        sign.append("key=");
        sign.append(SIGN_KEY);
        return EncryptUtils.md5(sign.toString()).toUpperCase();
    }

    private static String getRSAPublicKey() {

        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD3KBsaV5nokgj+a8QXIoSFtuJNSv7c+rK/6EifG2ztg4mnHNDABkD7YbkrVRy0brS8804rLOzlhS5w2dJjEfWlLcCQi7relUDK3Sbt2RpJWhp7phblT/NHsH6Ai3ubzHpNiWg2q7JJl502MW24AjtVzCb4etn8+AExxCzYoDbPvwIDAQAB";
    }

    /**
     * Tries the IMEI, the Android ID, the MAC address, Build.SERIAL and then a random UUID,
     * keeping the first value that is not empty. The result is hashed with MD5 and cached, so if
     * only the UUID fallback is reached, each process gets a new id.
     */
    private static String getDeviceId() {
        if (sDeviceId != null) {
            return sDeviceId;
        }

        String id = SystemUtils.getIMEI();
        if (TextUtils.isEmpty(id)) {
            id = SystemUtils.getAndroidId();
        }
        if (TextUtils.isEmpty(id)) {
            id = SystemUtils.getLocalMacAddress();
        }
        if (TextUtils.isEmpty(id)) {
            try {
                id = Build.SERIAL;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        if (id != null) {
            sDeviceId = EncryptUtils.md5(id);
        }
        return sDeviceId;
    }
}
