/*
 * Exercises HomeActivity against the backend replacement: switching tabs, the home list with its
 * header, paging and refresh, and the image and hot tabs. Each test gets a fresh activity in setUp
 * and reaches lists through the static helpers of HomeTabListFragmentTest. The counts come from
 * the backend's fixed pages of ten items.
 */
package com.tu.ku.module.hometab;

import static com.tu.ku.TestSupport.waitFor;
import static com.tu.ku.module.hometab.HomeTabListFragmentTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.*;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.tu.ku.R;
import com.tu.ku.TestSupport;
import com.tu.ku.model.home.*;
import com.tu.ku.module.home.HomeActivity;
import com.tu.ku.module.web.WebViewActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The home screen, its tabs and the home header. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String SHOP = "https://m.shop.example/";
    private FragmentActivity a;

    @Before
    public void setUp() {
        TestSupport.useBackend();
        a = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * The click starts a fragment transaction, and idling commits it before home_content is read.
     */
    private Object tab(int id) {
        a.findViewById(id).performClick();
        idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    private RecyclerView rv(int id) {
        return list(a.getWindow().getDecorView(), id);
    }

    /** The loaded home header, first in the list: its operation columns, then its news rows. */
    private ViewGroup[] header() {
        RecyclerView rv = rv(R.id.home_recycler_view);
        // The header counts as loaded once the list's first child has a second group, the news
        // rows, holding two rows. Before that, the header may still be empty.
        waitFor(() -> rv.getChildCount() > 0 && ((ViewGroup) ((ViewGroup) rv.getChildAt(0)).getChildAt(1)).getChildCount() == 2);
        ViewGroup h = (ViewGroup) rv.getChildAt(0);
        // These are live views, so later checks on them see reloaded content.
        return new ViewGroup[] {(ViewGroup) h.getChildAt(0), (ViewGroup) h.getChildAt(1)};
    }

    private String webUrl() {
        return opened(a, WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL);
    }

    @Test
    public void bottomTabsShowTheirLists() {
        assertTrue(tab(R.id.tab_home) instanceof HomeListFragment);
        assertTrue(tab(R.id.tab_image) instanceof HomeTabListFragment2);
        assertTrue(tab(R.id.tab_hot) instanceof HotProductListFragment);
        assertTrue(tab(R.id.tab_home) instanceof HomeListFragment);
    }

    @Test
    public void homeTabShowsHeaderAboveTwoColumnGridPagedAndRefreshed() throws InterruptedException {
        HomeListFragment f = (HomeListFragment) tab(R.id.tab_home);
        RecyclerView rv = rv(R.id.home_recycler_view);
        ViewGroup[] header = header();
        // Eleven items are the header plus a first page of ten products.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals(2, header[0].getChildCount());
        // Data index 0 is the first product while child 0 is the header, so data and child
        // positions differ by one.
        assertEquals("g101", ((MYProductInfo) data(rv).get(0)).goodsId);
        View p1 = rv.getChildAt(1), p2 = rv.getChildAt(2);
        // Children 1 and 2 share a top edge, with the first left of the second, which shows a
        // two-column grid.
        assertTrue(p1 instanceof HomeProductItemView && p1.getTop() == p2.getTop() && p1.getLeft() < p2.getLeft());

        header[0].getChildAt(0).findViewById(R.id.top_item).performClick();
        Intent i = opened(a, CategoryProductListActivity.class);
        assertEquals("14", i.getStringExtra(CategoryProductListActivity.EXTRA_CID));
        assertEquals("热门好物", i.getStringExtra(CategoryProductListActivity.EXTRA_NAME));

        // After the second page the count is 21, and data index 10 is the eleventh product.
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 21);
        assertEquals("g111", ((MYProductInfo) data(rv).get(10)).goodsId);
        rv.scrollToPosition(0);
        idle();
        // The old first news row is kept so the wait can tell a reloaded header from the stale
        // one.
        View news = header[1].getChildAt(0);
        f.onRefresh(null);
        waitFor(() -> rv.getAdapter().getItemCount() == 11 && header[1].getChildAt(0) != news);
        // A refresh that replaces a pending load-more must leave the first page, not the second,
        // at the top.
        refreshWhileLoadingMore(rv, f);
        assertEquals("g101", ((MYProductInfo) data(rv).get(0)).goodsId);
    }

    @Test
    public void entryWithoutCategoryOpensItsUrl() {
        // The second operation column has no category, so its items open links: the top one the
        // app's own URI, the bottom one the web screen.
        ViewGroup column = (ViewGroup) header()[0].getChildAt(1);
        column.findViewById(R.id.top_item).performClick();
        assertEquals("tuku://customer_browse_history?title=浏览记录", opened(a, MYFragmentActivity.class).getDataString());
        column.findViewById(R.id.bottom_item).performClick();
        assertEquals(SHOP + "special/sale", webUrl());
    }

    @Test
    public void newsRowOpensItsUrl() {
        header()[1].getChildAt(1).performClick();
        assertEquals(SHOP + "news/2", webUrl());
    }

    @Test
    public void imageTabPagesTilesWithoutAdsAndTileTapOpensItsUrl() throws InterruptedException {
        HomeTabListFragment2 f = (HomeTabListFragment2) tab(R.id.tab_image);
        RecyclerView rv = rv(R.id.product_recycler_view);
        // The image tab shows ten tiles with no ad rows, unlike the category list.
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        assertEquals(ITEM + 16, webUrl());
        refreshWhileLoadingMore(rv, f);
        assertEquals(ITEM + 16, ((ZItemInfo) data(rv).get(0)).url);
        scrollToEnd(rv);
        // The second page adds two tiles here.
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void hotListPagesCategory14InOneColumn() throws InterruptedException {
        HotProductListFragment f = (HotProductListFragment) tab(R.id.tab_hot);
        RecyclerView rv = rv(R.id.home_recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 1);
        View first = rv.getChildAt(0);
        assertEquals("纯棉短袖T恤", ((TextView) first.findViewById(R.id.title_textView)).getText().toString());
        // The next card lies below the first and the first is inset from the left, which shows one
        // column.
        assertTrue(rv.getChildAt(1).getTop() > first.getBottom() && first.getLeft() > 0);
        refreshWhileLoadingMore(rv, f);
        assertEquals("g101", ((MYProductInfo) data(rv).get(0)).goodsId);
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("g112", ((MYProductInfo) data(rv).get(11)).goodsId);
    }
}
