/*
 * Tests the category list hosted in CategoryProductListActivity, and holds the static helpers the
 * other hometab tests import. Screens open the way the app opens them, through UiNavigation, and
 * the recorded intent is then built into a real activity. The backend's fixed data sets the
 * counts: an ad after each ten tiles in category 1, a two-tile second page in category 2, and
 * nothing in category 99.
 */
package com.tu.ku.module.hometab;

import static com.tu.ku.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.ptr.*;
import com.tu.ku.R;
import com.tu.ku.TestSupport;
import com.tu.ku.model.home.ZHomeListInfo;
import com.tu.ku.network.ApiClient;
import com.tu.ku.utils.UiNavigation;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The category list (HomeTabListFragment): ads merged into each page, and paging. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabListFragmentTest {
    static final String ITEM = "https://m.shop.example/item/";

    @Before
    public void setUp() {
        TestSupport.useBackend();
    }

    static RecyclerView list(View root, int id) {
        // The pull-to-refresh wrapper holds the RecyclerView that carries the adapter.
        return ((PullToRefreshRecyclerView) root.findViewById(id)).getRefreshableView();
    }

    static <T> List<T> data(RecyclerView rv) {
        // The cast is unchecked: the element type is whatever the caller assigns the result to.
        return ((BaseQuickAdapter<T, ?>) rv.getAdapter()).getData();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the last item, which asks for the next page. */
    static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Idling runs the layout pass that binds the row.
        idle();
    }

    /** Asks for the next page, then pulls to refresh once that page's answer waits on the main looper. */
    static void refreshWhileLoadingMore(RecyclerView rv, PullToRefreshBase.OnRefreshListener f) throws InterruptedException {
        scrollToEnd(rv);
        // While the main looper stays idle, the next-page answer has not been posted yet. This
        // waits up to five seconds for it, then 200 ms more, before the refresh replaces the
        // request.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        Thread.sleep(200);
        f.onRefresh(null);
        // mIsLoading is read by reflection, and once it is false both the refresh and the replaced
        // request have been handled.
        waitFor(() -> !flag(f, "mIsLoading"));
    }

    static boolean flag(Object o, String name) {
        try {
            // getDeclaredField searches only the object's own class, so the flag must be declared
            // there and not in a superclass.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.getBoolean(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen just started from a, checked to be of class c. */
    static Intent opened(Activity a, Class<?> c) {
        // getNextStartedActivity also removes the intent, so each started screen can be taken
        // once.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private static HomeTabListFragment category(String cid) {
        Application app = RuntimeEnvironment.getApplication();
        // Starting from the application adds the new-task flag, and the recorded intent carries
        // the cid and name extras into the built activity.
        UiNavigation.startCategoryProductListActivity(app, cid, "分类" + cid);
        FragmentActivity a = Robolectric.buildActivity(CategoryProductListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("分类" + cid, ((CommonHeader) a.findViewById(R.id.header)).getTitleTextView().getText().toString());
        return (HomeTabListFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void pageTilesInOrderWithAnAdAfterEachTenNoAdReused() {
        RecyclerView rv = list(category("1").getView(), R.id.product_recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 22);
        List<ZHomeListInfo> rows = data(rv);
        // Item numbers for tiles and 0 for ad rows; page two jumps from 15 to 28, as the backend
        // serves it.
        int[] items = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0, 11, 12, 13, 14, 15, 28, 29, 30, 31, 32, 0};
        for (int i = 0; i < items.length; i++) {
            if (items[i] == 0) assertNotNull(rows.get(i).mAdData);
            else assertEquals(ITEM + items[i], rows.get(i).list.url);
        }
        // The second ad row is a different object from the first, not the first one shown again.
        assertNotSame(rows.get(10).mAdData, rows.get(21).mAdData);
    }

    @Test
    public void pagingAdvancesEndsAndKeepsThePageOnFailure() throws InterruptedException {
        HomeTabListFragment f = category("2");
        RecyclerView rv = list(f.getView(), R.id.product_recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals(ITEM + 16, ((ZHomeListInfo) data(rv).get(0)).list.url);
        // Port 1 on localhost normally refuses connections, so the next-page request fails.
        System.setProperty(ApiClient.LOCAL_API_PROPERTY, "http://127.0.0.1:1");
        scrollToEnd(rv);
        waitFor(() -> !flag(f, "mIsLoading"));
        TestSupport.useBackend();
        rv.getAdapter().notifyItemChanged(10); // the last row binds again, as when scrolled back to
        idle();
        // The failed page did not advance paging: rebinding the last row asks for page two again,
        // and it now adds two tiles, ending at 13.
        waitFor(() -> rv.getAdapter().getItemCount() == 13);
        assertEquals(ITEM + 27, ((ZHomeListInfo) data(rv).get(12)).list.url);
        scrollToEnd(rv);
        // Asking past the last page sets mIsNoMoreData.
        waitFor(() -> flag(f, "mIsNoMoreData"));
        rv.scrollToPosition(0); // a pull starts at the top
        idle();
        f.onRefresh(null);
        // A refresh reloads the first page and clears mIsNoMoreData, so paging can start again.
        waitFor(() -> rv.getAdapter().getItemCount() == 11 && !flag(f, "mIsNoMoreData"));
        refreshWhileLoadingMore(rv, f); // the answer to the replaced request is dropped
        assertEquals(ITEM + 16, ((ZHomeListInfo) data(rv).get(0)).list.url);

        HomeTabListFragment empty = category("99");
        // An empty first answer sets mIsNoMoreData by itself.
        waitFor(() -> flag(empty, "mIsNoMoreData"));
    }
}
