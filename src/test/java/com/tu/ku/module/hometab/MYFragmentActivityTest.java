/*
 * Tests that MYFragmentActivity opens only for the browse-history host of the app's own scheme,
 * and that it shows the history as a paged two-column list. A user is logged in through LoginApi
 * and made current before the screen opens.
 */
package com.tu.ku.module.hometab;

import static com.tu.ku.TestSupport.waitFor;
import static com.tu.ku.module.hometab.HomeTabListFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import androidx.fragment.app.*;
import androidx.recyclerview.widget.RecyclerView;
import com.mia.commons.widget.CommonHeader;
import com.tu.ku.R;
import com.tu.ku.TestSupport;
import com.tu.ku.api.*;
import com.tu.ku.dto.UserInfoDTO;
import com.tu.ku.model.UserInfo;
import com.tu.ku.module.web.WebViewActivity;
import com.tu.ku.network.HttpDelegate;
import com.tu.ku.utils.UiNavigation;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The browse-history screen, opened by the app's own URI. */
@RunWith(RobolectricTestRunner.class)
public class MYFragmentActivityTest {

    @Before
    public void setUp() {
        TestSupport.useBackend();
    }

    private static FragmentActivity open(String uri) {
        Application app = RuntimeEnvironment.getApplication();
        // startActivityWithUri sends the URI to MYFragmentActivity as intent data, and the
        // recorded intent is built here.
        UiNavigation.startActivityWithUri(app, uri);
        return Robolectric.buildActivity(MYFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void noUriOrAnotherHostClosesIt() {
        // With no data, or with a host other than customer_browse_history, the screen finishes
        // during setup.
        assertTrue(Robolectric.buildActivity(MYFragmentActivity.class).setup().get().isFinishing());
        assertTrue(open("tuku://customer_orders?title=x").isFinishing());
    }

    @Test
    public void browseHistoryShowsTitleAndPagedTwoColumnCardsThatOpenTheSharePage() {
        UserInfo[] user = new UserInfo[1];
        // The login answer reaches the delegate through the main looper, which waitFor runs.
        LoginApi.login("13800000000", new HttpDelegate<UserInfoDTO>() {
            @Override
            public void onRequestSuccess(UserInfoDTO dto) {
                user[0] = dto.data;
            }
        });
        waitFor(() -> user[0] != null);
        // The user from the login answer becomes current before the screen is opened.
        CurrentUserApi.setCurrentUser(user[0]);

        FragmentActivity a = open("tuku://customer_browse_history?title=浏览记录");
        assertEquals("浏览记录", ((CommonHeader) a.findViewById(R.id.header)).getTitleTextView().getText().toString());
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(f instanceof BrowseHistoryFragment);
        RecyclerView rv = list(f.getView(), R.id.product_recycler_view);
        // The wait needs ten cards and at least two laid-out children before positions can be
        // compared.
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 1);
        View c1 = rv.getChildAt(0), c2 = rv.getChildAt(1);
        assertTrue(c1 instanceof HomeTabItemView && c1.getTop() == c2.getTop() && c1.getLeft() < c2.getLeft());
        c1.performClick();
        // Only the id=h1& part of the link is checked, so the rest of the query may vary.
        assertTrue(opened(a, WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL).contains("id=h1&"));
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
    }
}
