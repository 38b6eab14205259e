/*
 * Tests the login screen's phone check and its storing of the user, a later request that relies on
 * that login, and the product card's coupon lookup on tap.
 */
package com.tu.ku.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tu.ku.R;
import com.tu.ku.TestSupport;
import com.tu.ku.api.CurrentUserApi;
import com.tu.ku.api.ProductListApi;
import com.tu.ku.dto.HomeItemListDTO;
import com.tu.ku.model.home.MYProductInfo;
import com.tu.ku.module.hometab.HomeHotProductItemView;
import com.tu.ku.module.web.WebViewActivity;
import com.tu.ku.network.HttpDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Login and the coupon link, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        TestSupport.useBackend();
    }

    @Test
    public void loginStoresTheUserAndTheCookieCarriesIt() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_button).performClick();
        // An empty phone field shows a toast and logs nobody in; the toast is read once the main
        // looper has run.
        TestSupport.waitFor(() -> "请输入手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CurrentUserApi.isLogin());

        ((EditText) activity.findViewById(R.id.phone_edit)).setText("13800000000");
        activity.findViewById(R.id.login_button).performClick();
        // The screen finishing marks a successful login.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("13800000000", CurrentUserApi.getCurrentUser().phone);

        List<HomeItemListDTO> answers = new ArrayList<>();
        // This request goes out after login, so ten rows coming back show the login's cookie was
        // sent with it.
        ProductListApi.getBrowseHistory(1, new HttpDelegate<HomeItemListDTO>() {
            @Override
            public void onRequestSuccess(HomeItemListDTO obj) {
                answers.add(obj);
            }
        });
        TestSupport.waitFor(() -> !answers.isEmpty());
        assertEquals(10, answers.get(0).data.size());
    }

    @Test
    public void productTapOpensTheCouponLinkBuiltByTheBackend() {
        // A bare Activity hosts the card, so only the card's own click handling runs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeHotProductItemView card = new HomeHotProductItemView(activity);
        MYProductInfo product = new MYProductInfo();
        product.goodsId = "g101";
        // Only goodsId is set, and the coupon link comes from a backend request made on tap.
        card.setData(product);
        card.performClick();
        // The web screen starts only after the backend answers, so the test waits for a started
        // intent before taking it.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The backend builds this link from the goods id, and it reaches the web screen unchanged.
        assertEquals("https://coupon.example/coupon?goods_id=g101", web.getStringExtra(WebViewActivity.EXTRA_URL));
    }
}
