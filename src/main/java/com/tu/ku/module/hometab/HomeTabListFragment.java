/*
 * Shows a paged, pull-to-refresh, two-column list of home items for the category ids given to
 * newInstance, with native ads mixed in. Each request for a page may trigger a chain of ad
 * requests, one ad for every full adAverage products, and only when that chain ends are products
 * and ads merged into one list and handed to the adapter. A refresh or error retry restarts at
 * page 1 and replaces the adapter data, while later pages are appended. A request counter drops
 * answers from requests that a newer one has replaced, and pageCount and the no-more-data flag are
 * shared between the request callbacks, the load-more listener and the merge step.
 */
package com.tu.ku.module.hometab;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ax.mylibrary.core.entity.AxNativeResponse;
import com.ax.mylibrary.core.helper.AdHelperNativePro;
import com.ax.mylibrary.core.listener.AxNativeADEventListener;
import com.ax.mylibrary.core.listener.NativeListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.qq.e.comm.util.AdError;
import com.tu.ku.R;
import com.tu.ku.api.ProductListApi;
import com.tu.ku.dto.BaseDTO;
import com.tu.ku.dto.ZHomeListDTO;
import com.tu.ku.model.home.ZHomeListInfo;
import com.tu.ku.module.base.BaseFragment;
import com.tu.ku.network.HttpDelegate;
import com.tu.ku.uiwidget.MYPageLoadingView;
import com.tu.ku.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeTabListFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

    MYPageLoadingView mPageLoadingView;
    PullToRefreshRecyclerView mRecyclerView;
    private MYAdapter mAdapter;

    //页码
    private int pageCount;
    //广告取模，几条产品数据后，取出一条广告数据
    private int adAverage = 10;
    /**
     * Set once a page comes back empty or the server answers with code 10006; while set, load-more
     * requests are ignored until loadData clears it.
     */
    private boolean mIsNoMoreData;
    /**
     * Guards requestProductList so only one page request runs at a time; cleared when the current
     * request finishes.
     */
    private boolean mIsLoading;
    private String mCids;
    // Counts the list requests; only the answer to the latest one is used.
    private int mRequestId;

    /**
     * Products of the page most recently received, read later by the ad merge step.
     */
    private ArrayList<ZHomeListInfo> arrayList;
    /**
     * Ads fetched for the current page only, indexed in the order they arrived.
     */
    private List<AxNativeResponse> mAdDatas;


    public static HomeTabListFragment newInstance(String cids) {
        HomeTabListFragment fragment = new HomeTabListFragment();
        Bundle args = new Bundle();
        args.putString("cids", cids);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.product_list_fragment;
    }

    @Override
    public void findViews(View root) {
        mPageLoadingView = root.findViewById(R.id.product_page_loading_view);
        mRecyclerView = root.findViewById(R.id.product_recycler_view);
        initView();
    }

    @Override
    public void setListeners() {
        setListener();
    }

    @Override
    public void process() {
        // The category ids come from the arguments set by newInstance; this method expects that
        // bundle to be present.
        mCids = getArguments().getString("cids");

        loadData();
    }

    private void loadData() {
        pageCount = 1;
        // Clearing the flag lets a refresh start a request even while an earlier one is still
        // pending; that earlier answer is then dropped.
        mIsLoading = false;
        mIsNoMoreData = false;

        requestProductList();
    }

    private void setListener() {
        mPageLoadingView.setOnErrorRefreshClickListener(this);
        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);

        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages stop being requested once the end has been reached, so scrolling to the
                // bottom does nothing more.
                if (mIsNoMoreData) {
                    return;
                }
                requestProductList();
            }
        }, mRecyclerView.getRefreshableView());
    }

    /**
     * The adapter is created here, so setListener, which calls into mAdapter, relies on findViews
     * having run first.
     */
    private void initView() {
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();

        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2,  StaggeredGridLayoutManager.VERTICAL);
        // With gap handling turned off, the staggered grid does not move items between columns to
        // fill gaps after scrolling.
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.getRefreshableView().addItemDecoration(new HomeListDecoration(getContext()));
        mRecyclerView.getRefreshableView().setLayoutManager(gridLayoutManager);
        mAdapter = new MYAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);

    }


    /**
     * 请求产品列表
     */
    private void requestProductList() {
        // A load-more that arrives while a page is loading is dropped, not queued.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Each callback below compares its captured id with the latest one; after a refresh has
        // started a newer request, the older one's answer and finish are ignored, so it cannot end
        // the new request's loading state or add its page.
        final int requestId = ++mRequestId;
        ProductListApi.getHomeList(mCids, pageCount, new HttpDelegate<ZHomeListDTO>() {
            @Override
            public void onRequestFinish() {
                if (requestId != mRequestId) return;
                super.onRequestFinish();
                mPageLoadingView.showContent();
                mIsLoading = false;
                mAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onRequestSuccess(ZHomeListDTO zHomeListDTO) {
                if (requestId != mRequestId) return;
                super.onRequestSuccess(zHomeListDTO);
                arrayList = zHomeListDTO.data;
                addAdToListData();
            }

            @Override
            public void onRequestError(BaseDTO baseDTO) {
                if (requestId != mRequestId) return;
                // Code 10006 ends paging the same way an empty page does; any other error, a null
                // body included, marks the load-more as failed so the adapter can offer a retry.
                if (baseDTO != null && baseDTO.code == 10006) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNetworkFailure(final Exception e) {
                // A network failure is handled like a server error with no body, so it always ends
                // up in loadMoreFail.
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

    /**
     * 获取广告数据
     * 每item列表数据后方添加一条广告
     */
    private void addAdToListData() {
        // One ad is asked for per full group of adAverage products, rounding down: with adAverage
        // 10, a page of 25 products asks for 2 ads and a page of 9 asks for none.
        int number = arrayList != null && !arrayList.isEmpty() ? arrayList.size() / adAverage : 0;
        // Each page gets its own ads.
        mAdDatas = new ArrayList<>();
        getAdData(number);
    }

    private void getAdData(final int number) {
        // The recursion ends here: with no ads left to fetch, the page is merged and shown, so a
        // page with no ads goes straight to the adapter.
        if (number <= 0) {
            addAdAndListToAdapter();
            return;
        }
        // Ads are fetched one after another: each load or total failure asks for the next with
        // number - 1, so the merge runs once after all attempts, whether or not they succeeded.
        new AdHelperNativePro(getActivity()).getNative(new NativeListener() {
            @Override
            public void onAdStartRequest(String providerType) {
                LogUtils.d("onAdStartRequest: " + providerType);
            }

            @Override
            public void onAdFailedAll() {
                LogUtils.d("原生广告全部请求失败了");

                // A failed ad adds nothing, so mAdDatas can end up shorter than the number asked
                // for; the merge loop allows for that.
                if (mAdDatas == null) {
                    mAdDatas = new ArrayList<>();
                }
                if (number - 1 >= 0) {
                    getAdData(number - 1);
                }
            }

            @Override
            public void onAdFailed(String providerType , String failedMsg) {
                LogUtils.d("原生广告单个提供商请求失败了，" + providerType + ", " + failedMsg);
            }

            @Override
            public void onAdLoaded(String providerType , AxNativeResponse axNativeResponse) {
                if (mAdDatas == null) {
                    mAdDatas = new ArrayList<>();
                }
                mAdDatas.add(axNativeResponse);
                if (number - 1 >= 0) {
                    getAdData(number - 1);
                }
            }
        });
    }

    private void addAdAndListToAdapter() {
        ArrayList<ZHomeListInfo> handleList = new ArrayList<>();
        if (mAdDatas == null) {
            mAdDatas = new ArrayList<>();
        }
        // The merged list holds every product plus every ad that loaded, so its length sets how
        // many slots the loop fills.
        int len = (arrayList == null ? 0 : arrayList.size()) + mAdDatas.size();
        int productIndex = 0;
        for (int i = 0; i < len; i++) {
            ZHomeListInfo value = new ZHomeListInfo();
            LogUtils.d("广告取模:  i= " + i + " adAverage= " + adAverage + " 取模结果= " + (i % adAverage) + "  相除= " + (i / adAverage));
            // Every nonzero multiple of adAverage is an ad slot that uses ad (i / adAverage) - 1.
            // When that ad was not fetched, the next product takes the slot, so every product of
            // the page is added once, in order.
            int index = (i / adAverage) - 1;
            // Example with adAverage 10, 20 products and 2 ads: len is 22, slots 10 and 20 take
            // ads 0 and 1, and slot 21 takes product 19. With only 1 ad, len is 21 and slot 20
            // finds index 1 past the end, so product 19 fills it instead.
            if (i != 0 && i % adAverage == 0 && mAdDatas.size() > index) {
                value.mAdData = mAdDatas.get(index);
                handleList.add(value);
            } else if (productIndex < arrayList.size()) {
                handleList.add(arrayList.get(productIndex++));
            }
        }


        // Page 1 comes from loadData, so it replaces what is shown; any later page is appended.
        if (pageCount == 1) {
            mAdapter.getData().clear();
            mAdapter.setNewData(handleList);
        } else {
            mAdapter.addData(handleList);
        }

        // pageCount only advances after a non-empty page, so a failed or empty load retries or
        // stays on the same page number.
        if (arrayList == null || arrayList.isEmpty()) {
            mIsNoMoreData = true;
            mAdapter.loadMoreEnd();
        } else {
            pageCount++;
            mIsNoMoreData = false;
        }
    }


    /**
     * Each item is either a product row or an ad; an item whose mAdData is set is treated as an
     * ad.
     */
    class MYAdapter extends BaseQuickAdapter<ZHomeListInfo, BaseViewHolder> {
        private int TYPE_PRODUCT = 0;
        private int AD_PRODUCT = 1;

        public MYAdapter(List<ZHomeListInfo> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<ZHomeListInfo>() {
                @Override
                protected int getItemType(ZHomeListInfo info) {
                    if(info.mAdData != null){
                        return AD_PRODUCT;
                    }
                    return TYPE_PRODUCT;
                }
            });

            // The product type is registered with 0 as its layout id; getItemView catches that 0
            // and builds the row in code, so no layout is ever inflated for it.
            getMultiTypeDelegate().registerItemType(TYPE_PRODUCT,TYPE_PRODUCT);
            getMultiTypeDelegate().registerItemType(AD_PRODUCT,R.layout.layout_ad_big_view);

        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            // Only the product type reaches this branch, because the ad type is registered with a
            // real layout resource.
            if(TYPE_PRODUCT==layoutResId){
               return new HomeImageItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }

        @Override
        protected void convert(BaseViewHolder helper, ZHomeListInfo item) {
            if (helper.getItemViewType() == AD_PRODUCT) {
                AxNativeResponse adData = (AxNativeResponse) item.mAdData;
                if (adData == null) {
                    return;
                }
                ViewGroup adContainer = helper.getView(R.id.ad_container);
                ImageView icon = helper.getView(R.id.ad_image);
                TextView adTitle = helper.getView(R.id.ad_title);
                TextView content = helper.getView(R.id.ad_tv_content);

                // Only the first image of the ad is shown.
                List<String> iconUrlList = adData.getImageUrl();

                String iconUrl = "";
                if (iconUrlList.size() > 0) {
                    iconUrl = iconUrlList.get(0);
                }

                // The image, title and description are each set only when non-empty, leaving the
                // layout's current content in place otherwise.
                if (iconUrl != null && !iconUrl.equals("")) {
                    Glide.with(HomeTabListFragment.this.getContext())
                            .load(iconUrl)
                            .into(icon);
                }
                String title = adData.getTitle();
                if (title != null && !title.equals("")) {
                    adTitle.setText(title);
                }
                String desc = adData.getDesc();
                if (desc != null && !desc.equals("")) {
                    content.setText(desc);
                }

                //添加广告事件监听
                adData.setAxNativeADEventListener(adContainer, new AxNativeADEventListener() {
                    @Override
                    public void onADExposed() {
                    }

                    @Override
                    public void onADClicked() {
                    }

                    @Override
                    public void onADError(AdError error) {
                    }

                    @Override
                    public void onADStatusChanged() {
                    }
                });
            } else {
                ((HomeImageItemView)helper.itemView).setData(item.list);
            }
        }
    }
}
