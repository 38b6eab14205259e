/*
 * Checks how ApiInterceptor rewrites calls to the app's API hosts: send runs a request through a
 * client whose second interceptor captures the rewritten request and answers 200 itself, so no
 * network is used. The tests then read the Cookie header and the form fields to check that
 * requests become signed form POSTs carrying the base params and the current user's cookie, and
 * that requests to other hosts pass untouched.
 */
package com.tu.ku.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.provider.Settings;

import com.tu.ku.api.CurrentUserApi;
import com.tu.ku.model.UserInfo;
import com.tu.ku.utils.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class ApiInterceptorTest {
    /**
     * Set by the capturing interceptor on each send; holds the request exactly as ApiInterceptor
     * passed it on.
     */
    private Request mSent;

    /** Runs the request through ApiInterceptor and records what would go on the wire. */
    private Request send(Request request) throws IOException {
        // Interceptors added to the builder run in order, so the lambda sees the request after
        // ApiInterceptor, and returning without proceed ends the call there.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiInterceptor()).addInterceptor(chain -> {
            mSent = chain.request();
            return new Response.Builder().request(mSent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create("", null)).build();
        }).build();
        client.newCall(request).execute().close();
        return mSent;
    }

    /**
     * Casts the body to FormBody, so it fails with ClassCastException if the interceptor sent any
     * other kind of body.
     */
    private static Map<String, String> form(Request request) {
        FormBody body = (FormBody) request.body();
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < body.size(); i++) {
            params.put(body.name(i), body.value(i));
        }
        return params;
    }

    private Map<String, String> sendPage(String page) throws IOException {
        Request sent = send(new Request.Builder().url(ApiService.GOODS_BASE_URL + "goods/home_list")
                .post(new FormBody.Builder().add("page", page).add("app_name", "mine").build()).build());
        assertEquals("POST", sent.method());
        // The cookie comes from the user set in the test: user_id, then access_key from
        // access_Key, then access_token from auth_session.
        assertEquals("user_id=u1;access_key=k1;access_token=t1;", sent.header("Cookie"));
        return form(sent);
    }

    @Test
    public void apiRequestIsResentAsSignedFormPostWithCookie() throws IOException {
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.access_Key = "k1";
        user.auth_session = "t1";
        CurrentUserApi.setCurrentUser(user);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1");

        Map<String, String> params = sendPage("2");
        assertEquals("2", params.get("page"));
        // Base params win over the request's own.
        assertEquals("zxtk", params.get("app_name"));
        assertEquals("android", params.get("os_name"));
        // The sign is recomputed the same way: every other field as key=value, sorted by TreeSet,
        // joined with &, the key appended, MD5, then upper-cased; e.g. app_name=zxtk sorts before
        // os_name=android, which sorts before page=2.
        String sign = params.remove("sign");
        TreeSet<String> pairs = new TreeSet<>();
        params.forEach((key, value) -> pairs.add(key + "=" + value));
        assertEquals(EncryptUtils.md5(String.join("&", pairs) + "&key=YOUR_SIGN_KEY").toUpperCase(), sign);
        // A different page gives a different sign, so the request's own fields are part of the
        // signed text.
        assertNotEquals(sign, sendPage("3").get("sign"));
    }

    @Test
    public void requestWithoutBodyBecomesPostOfBaseParams() throws IOException {
        // A bodyless GET; no user has been set in this test, so the Cookie header is empty but
        // still present.
        Request sent = send(new Request.Builder().url(ApiService.BACKEND_BASE_URL + "home/header").build());
        assertEquals("POST", sent.method());
        assertEquals("", sent.header("Cookie"));
        assertEquals("zxtk", form(sent).get("app_name"));
    }

    @Test
    public void otherHostPassesUnchanged() throws IOException {
        Request original = new Request.Builder().url("https://m.shop.example/page").build();
        // assertSame shows the interceptor forwarded the very same object for a host it does not
        // handle.
        assertSame(original, send(original));
    }
}
