/*
 * The home tab screen: a pull-to-refresh, two-column staggered product list with a header view,
 * filled page by page from HomeProductListApi. A full load resets the paging state, refreshes the
 * header and asks for page 1. Scrolling to the end asks for pageCount until an empty page or error
 * code 10006 marks the end. Each request is tagged with mRequestId, and callbacks from older
 * requests are dropped, so a refresh can safely interrupt a page load.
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
import com.tu.ku.api.HomeProductListApi;
import com.tu.ku.dto.BaseDTO;
import com.tu.ku.dto.HomeProductListDTO;
import com.tu.ku.model.home.MYProductInfo;
import com.tu.ku.module.base.BaseFragment;
import com.tu.ku.network.HttpDelegate;
import com.tu.ku.uiwidget.MYPageLoadingView;

import java.util.ArrayList;
import java.util.List;

public class HomeListFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener,
        PullToRefreshBase.OnRefreshListener, View.OnClickListener {


    private HomeHeaderView mHeaderView;
    private MYPageLoadingView mPageLoadingView;
    private PullToRefreshRecyclerView mRecyclerView;
    private MYAdapter mAdapter;
    /**
     * True while a product request is pending; requestProductList returns at once while it is set.
     */
    private boolean mIsLoading;
    /**
     * Set once a page comes back empty or ends with code 10006; it stops further load-more
     * requests until the next full load.
     */
    private boolean mIsNoMoreData;
    /**
     * The page to request next. It starts at 1 and goes up by one after each non-empty page.
     */
    private int pageCount;
    // Counts the product requests; only the answer to the latest one is used.
    private int mRequestId;


    public static HomeListFragment newInstance() {
        return new HomeListFragment();
    }

    @Override
    public void findViews(View root) {
        mPageLoadingView = root.findViewById(R.id.home_page_loading_view);
        mRecyclerView = root.findViewById(R.id.home_recycler_view);

        // The loading view wraps the list, so the list stays hidden behind the loading state until
        // the first request finishes.
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to fill
        // gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setAutoMeasureEnabled(true);

        mRecyclerView.getRefreshableView().addItemDecoration(new HomeListDecoration(getContext()));
        mRecyclerView.getRefreshableView().setLayoutManager(layoutManager);
        mAdapter = new MYAdapter(new ArrayList<>());
        mHeaderView = new HomeHeaderView(getContext());
        // The header is added before the adapter is attached, so it sits above the products from
        // the first layout.
        mAdapter.addHeaderView(mHeaderView);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void setListeners() {
        mPageLoadingView.setOnErrorRefreshClickListener(this);
        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);

        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Once the end is reached, load-more triggers make no request.
                if (!mIsNoMoreData) {
                    requestProductList();
                }
            }
        }, mRecyclerView.getRefreshableView());
    }

    @Override
    public void process() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadData() {
        pageCount = 1;
        // Cleared so a refresh is never blocked by a page request that is still pending; that
        // request's answer is then dropped.
        mIsLoading = false;
        mIsNoMoreData = false;
        mHeaderView.refreshHeaderData();
        requestProductList();
    }

    private void requestProductList() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Pre-increment gives each request a new id. A later loadData raises mRequestId, so this
        // request's callbacks return early.
        final int requestId = ++mRequestId;
        HomeProductListApi.getHomeProductList(pageCount, new HttpDelegate<HomeProductListDTO>() {
            @Override
            public void onRequestFinish() {
                if (requestId != mRequestId) return;
                // Only the latest request clears mIsLoading and ends the load-more footer, refresh
                // spinner and loading view.
                super.onRequestFinish();
                mIsLoading = false;
                mAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
                mPageLoadingView.showContent();
            }

            @Override
            public void onRequestSuccess(HomeProductListDTO obj) {
                if (requestId != mRequestId) return;
                super.onRequestSuccess(obj);
                ArrayList<MYProductInfo> productInfos = obj.data.productInfos;
                // Page 1 replaces the whole list. Later pages are appended, and a null later page
                // adds nothing.
                if (pageCount == 1) {
                    mAdapter.getData().clear();
                    mAdapter.setNewData(productInfos);
                } else if (productInfos != null) {
                    mAdapter.addData(productInfos);
                }
                // For example, page 1 returns 20 items, so pageCount becomes 2; if page 2 returns
                // none, paging ends and the footer shows the end state.
                if (productInfos == null || productInfos.isEmpty()) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount += 1;
                    mIsNoMoreData = false;
                }
            }

            @Override
            public void onRequestError(BaseDTO obj) {
                if (requestId != mRequestId) return;
                // obj is null when called from onNetworkFailure
                if (obj != null && obj.code == 10006) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                // A network failure goes through the same path as a request error, with no
                // response object.
                onRequestError(null);
            }
        });
    }

    @Override
    public void onErrorRefreshClick() {
        loadData();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadData();
    }

    @Override
    public int getContentLayout() {
        return R.layout.home_list_fragment;
    }

    @Override
    public void onClick(View v) {
    }


    class MYAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {

        /**
         * 0 serves both as the only item type and as the fake layout id that getItemView checks
         * for.
         */
        private int TYPE_PRODUCT = 0;


        public MYAdapter(List<MYProductInfo> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<MYProductInfo>() {
                @Override
                protected int getItemType(MYProductInfo productInfo) {
                    return TYPE_PRODUCT;
                }
            });
            // Type 0 is registered with "layout" 0, so BaseQuickAdapter passes 0 to getItemView,
            // which builds the view in code instead of inflating a layout.
            getMultiTypeDelegate().registerItemType(TYPE_PRODUCT, TYPE_PRODUCT);

        }

        @Override
        protected void convert(BaseViewHolder helper, MYProductInfo item) {
            // This cast holds because getItemView builds a HomeProductItemView for type 0, the
            // only type there is.
            HomeProductItemView itemView = (HomeProductItemView) helper.itemView;
            itemView.setData(item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (TYPE_PRODUCT == layoutResId) {
                return new HomeProductItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }


}
