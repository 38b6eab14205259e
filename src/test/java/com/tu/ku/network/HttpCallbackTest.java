/*
 * Feeds retrofit responses straight into HttpCallback.onResponse and records in mCalls which
 * methods of the wrapped HttpDelegate run, and in what order. The delegate is reached through
 * HttpDelegateDecorator, and its error methods call on to HttpDelegate's own handling, so the
 * tests also see the toasts and the screens that handling starts, read from the application's
 * started intents. mShowError lets a test turn error toasts off through needShowError.
 */
package com.tu.ku.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tu.ku.api.CurrentUserApi;
import com.tu.ku.dto.BaseDTO;
import com.tu.ku.model.UserInfo;
import com.tu.ku.module.login.LoginActivity;
import com.tu.ku.module.login.ServerRepairActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {
    /**
     * Cleared by answer before each response, so it holds only that response's calls.
     */
    private final List<String> mCalls = new ArrayList<>();
    private boolean mShowError = true;

    /** Records the calls that reach it through HttpDelegateDecorator. */
    private final HttpDelegate<BaseDTO> mDelegate = new HttpDelegateDecorator<>(new HttpDelegate<BaseDTO>() {
        @Override
        public void onRequestFinish() {
            mCalls.add("finish");
        }

        @Override
        public void onRequestSuccess(BaseDTO obj) {
            mCalls.add("success");
        }

        @Override
        public void onRequestError(BaseDTO obj) {
            mCalls.add("error " + (obj == null ? null : obj.code));
            // Calling super keeps HttpDelegate's default handling, which shows the error toast the
            // tests check.
            super.onRequestError(obj);
        }

        @Override
        public void onNetworkFailure(Exception e) {
            mCalls.add("network " + e);
            super.onNetworkFailure(e);
        }

        @Override
        protected boolean needShowError() {
            return mShowError;
        }
    });

    /**
     * Wraps a BaseDTO with the given code and message in a successful retrofit response; the
     * returned intent is null when nothing was started.
     */
    private Intent answer(int code, String msg) {
        BaseDTO dto = new BaseDTO();
        dto.code = code;
        dto.msg = msg;
        dto.image_url = "https://m.shop.example/repair.png";
        mCalls.clear();
        new HttpCallback<BaseDTO>(mDelegate).onResponse(null, Response.success(dto));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void successAfterFinish() {
        assertNull(answer(200, "ok"));
        // onRequestFinish comes first, then the outcome.
        assertEquals(List.of("finish", "success"), mCalls);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorToastsMessageUnlessDelegateSaysNo() {
        assertNull(answer(400, "请输入手机号"));
        assertEquals(List.of("finish", "error 400"), mCalls);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // With needShowError false the second error shows no toast, so the latest toast is still
        // the first message.
        mShowError = false;
        answer(400, "second");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionRepairAndLoginCodes() {
        UserInfo user = new UserInfo();
        user.auth_session = "t1";
        CurrentUserApi.setCurrentUser(user);
        // The repair code opens ServerRepairActivity with the DTO's image_url and still reports an
        // error to the delegate.
        Intent repair = answer(BaseDTO.CODE_SERVER_REPAIR, null);
        assertEquals(ServerRepairActivity.class.getName(), repair.getComponent().getClassName());
        assertEquals("https://m.shop.example/repair.png", repair.getStringExtra(ServerRepairActivity.EXTRA_IMAGE_URL));
        assertEquals(List.of("finish", "error 10002"), mCalls);

        for (int code : new int[]{BaseDTO.CODE_SESSION_FAILURE, BaseDTO.CODE_NOT_LOGIN}) {
            // Set again on each pass because the previous code logged the user out.
            CurrentUserApi.setCurrentUser(user);
            assertEquals(LoginActivity.class.getName(), answer(code, null).getComponent().getClassName());
            assertFalse(CurrentUserApi.isLogin());
            assertEquals(List.of("finish", "error " + code), mCalls);
        }
    }

    @Test
    public void non2xxIsNetworkFailure() {
        mCalls.clear();
        // A 500 never reaches the DTO checks; it is passed on as a network failure with a null
        // exception, hence "network null".
        new HttpCallback<BaseDTO>(mDelegate).onResponse(null, Response.error(500, ResponseBody.create("", null)));
        assertEquals(List.of("finish", "network null"), mCalls);
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
