/*
 * Shows the browse history as a two-column paged list with pull-to-refresh and load-more. Both
 * paths end in requestHistory, which asks for pageCount and guards itself with mIsLoading and a
 * request counter; a refresh goes through loadData, which resets paging to page 1. The first
 * answer swaps the loading view for the list, page 1 replaces the adapter data and later pages
 * append to it, and an empty page or an error with code 10006 stops further load-more.
 */
package com.tu.ku.module.hometab;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.tu.ku.R;
import com.tu.ku.api.ProductListApi;
import com.tu.ku.dto.BaseDTO;
import com.tu.ku.dto.HomeItemListDTO;
import com.tu.ku.model.home.HomeItemInfo;
import com.tu.ku.module.base.BaseFragment;
import com.tu.ku.network.HttpDelegate;
import com.tu.ku.uiwidget.MYPageLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's browse history: HomeItemInfo cards in two columns, paged from page 1.
 */
public class BrowseHistoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {

    private MYPageLoadingView mPageLoadingView;
    private PullToRefreshRecyclerView mRecyclerView;
    private MYAdapter mAdapter;
    /**
     * True while a request runs; requestHistory returns early when it is set, so a load-more
     * during a running request is dropped.
     */
    private boolean mIsLoading;
    /**
     * Set once paging ends; the load-more listener checks it, and only loadData clears it.
     */
    private boolean mIsNoMoreData;
    /**
     * The next page to request: starts at 1 and advances only after a non-empty page.
     */
    private int pageCount;
    // Counts the history requests; only the answer to the latest one is used.
    private int mRequestId;

    @Override
    public int getContentLayout() {
        return R.layout.product_list_fragment;
    }

    @Override
    public void findViews(View root) {
        mPageLoadingView = root.findViewById(R.id.product_page_loading_view);
        mRecyclerView = root.findViewById(R.id.product_recycler_view);
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE, cards stay in the column they were laid out in instead of being
        // moved to fill gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.getRefreshableView().addItemDecoration(new HomeListDecoration(getContext()));
        mRecyclerView.getRefreshableView().setLayoutManager(layoutManager);
        mAdapter = new MYAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setListeners() {
        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!mIsNoMoreData) {
                    requestHistory();
                }
            }
        }, mRecyclerView.getRefreshableView());
    }

    @Override
    public void process() {
        loadData();
    }

    private void loadData() {
        pageCount = 1;
        // Clearing mIsLoading lets a refresh start even while an older request runs; the counter
        // in requestHistory then makes that older answer be ignored.
        mIsLoading = false;
        mIsNoMoreData = false;
        requestHistory();
    }

    private void requestHistory() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Example: a page 2 request with id 3 is running when the user pulls to refresh; loadData
        // sends page 1 with id 4, and when id 3 answers its handlers return early, so it neither
        // appends to the list nor clears mIsLoading.
        final int requestId = ++mRequestId;
        ProductListApi.getBrowseHistory(pageCount, new HttpDelegate<HomeItemListDTO>() {
            @Override
            public void onRequestFinish() {
                if (requestId != mRequestId) return;
                mPageLoadingView.showContent();
                mIsLoading = false;
                // Both indicators are reset, whichever action started the request.
                mAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onRequestSuccess(HomeItemListDTO dto) {
                if (requestId != mRequestId) return;
                // Page 1 replaces the list; an empty page ends paging.
                if (pageCount == 1) {
                    mAdapter.setNewData(dto.data);
                } else if (dto.data != null) {
                    mAdapter.addData(dto.data);
                }
                // Example: page 1 returns 10 cards, so pageCount becomes 2; if page 2 then returns
                // none, pageCount stays 2 and load-more ends.
                if (dto.data != null && !dto.data.isEmpty()) {
                    pageCount += 1;
                } else {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onRequestError(BaseDTO dto) {
                if (requestId != mRequestId) return;
                // An error with this code ends paging like an empty page; any other error, or a
                // null body, marks only this load-more as failed and leaves mIsNoMoreData false.
                if (dto != null && dto.code == 10006) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadData();
    }

    /**
     * Every item has type 0, so every holder's itemView is a HomeTabItemView and the cast in
     * convert holds.
     */
    class MYAdapter extends BaseQuickAdapter<HomeItemInfo, BaseViewHolder> {
        private static final int TYPE_ITEM = 0;

        MYAdapter(List<HomeItemInfo> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<HomeItemInfo>() {
                @Override
                protected int getItemType(HomeItemInfo item) {
                    return TYPE_ITEM;
                }
            });
            // Layout id 0: getItemView builds the card in code.
            getMultiTypeDelegate().registerItemType(TYPE_ITEM, TYPE_ITEM);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (layoutResId == TYPE_ITEM) {
                return new HomeTabItemView(parent.getContext());
            }
            // Any other layout id falls back to the library's own inflation.
            return super.getItemView(layoutResId, parent);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeItemInfo item) {
            ((HomeTabItemView) helper.itemView).setData(item);
        }
    }
}
