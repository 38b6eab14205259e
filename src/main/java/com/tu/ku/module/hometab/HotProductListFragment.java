/*
 * Shows a vertical list of products from ProductListApi.getCategoryProductList for the fixed
 * category id "14", one page per request. process and the refresh and retry listeners call
 * loadData, which resets paging to page 1. The adapter's load-more callback calls
 * requestProductList for each next page. pageCount, mIsLoading, mIsNoMoreData and mRequestId are
 * shared between these calls and the request callbacks, which replace the list for page 1 and
 * append to it for later pages.
 */
package com.tu.ku.module.hometab;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.tu.ku.R;
import com.tu.ku.api.ProductListApi;
import com.tu.ku.dto.BaseDTO;
import com.tu.ku.dto.HomeProductListDTO;
import com.tu.ku.model.home.MYProductInfo;
import com.tu.ku.module.base.BaseFragment;
import com.tu.ku.network.HttpDelegate;
import com.tu.ku.uiwidget.MYPageLoadingView;
import com.tu.ku.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class HotProductListFragment extends BaseFragment implements
		MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

	private MYAdapter mAdapter;
	private String mCids;
	private boolean mIsLoading;
	private boolean mIsNoMoreData;
	private int pageCount;
	// Counts the product requests; only the answer to the latest one is used.
	private int mRequestId;

	private MYPageLoadingView mPageLoadingView;
	private PullToRefreshRecyclerView mRecyclerView;

	@Override
	public int getContentLayout() {
		return R.layout.hot_product_list_fragment;
	}

	@Override
	public void findViews(View view) {
		mPageLoadingView = view.findViewById(R.id.home_page_loading_view);
		mRecyclerView = view.findViewById(R.id.home_recycler_view);

		// The loading view stays up until the first request finishes and onRequestFinish calls
		// showContent.
		mPageLoadingView.setContentView(mRecyclerView);
		mPageLoadingView.showLoading();

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.getRefreshableView()
				.addItemDecoration(new HomeHotListDecoration(getContext()));

		mRecyclerView.getRefreshableView().setLayoutManager(linearLayoutManager);
		mAdapter = new MYAdapter(new ArrayList<MYProductInfo>());
		mRecyclerView.setAdapter(mAdapter);

		StatusBarCompat.adjustTopNavigationHeight(getActivity(), view.findViewById(R.id.header));
	}

	@Override
	public void setListeners() {
		// mAdapter is created in findViews, so setListeners has to run after it.
		mPageLoadingView.setOnErrorRefreshClickListener(this);
		mRecyclerView.setPtrEnabled(true);
		mRecyclerView.setOnRefreshListener(this);
		mAdapter.setEnableLoadMore(true);

		mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// After an empty page or error code 10006, load-more calls do nothing until
				// loadData clears the flag.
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

	private void loadData() {
		// The category id is set again on every load, so refresh and retry always ask for the same
		// category.
		mCids = "14";
		pageCount = 1;
		// Clearing mIsLoading lets a refresh start even while an earlier request is pending; that
		// request's answer is then dropped.
		mIsLoading = false;
		mIsNoMoreData = false;

		requestProductList();
	}

	private void requestProductList() {
		// Ignores load-more calls while a request is pending, so the same page is not requested
		// twice.
		if (mIsLoading) {
			return;
		}

		mIsLoading = true;
		// Callbacks whose captured id no longer matches mRequestId belong to a request superseded
		// by a refresh, and they return without changing anything.
		final int requestId = ++mRequestId;
		ProductListApi.getCategoryProductList(mCids, pageCount, new HttpDelegate<HomeProductListDTO>() {

			@Override
			public void onRequestFinish() {
				// Clears mIsLoading and ends both the load-more footer and the refresh indicator,
				// whatever the outcome.
				if (requestId != mRequestId) return;
				super.onRequestFinish();
				mPageLoadingView.showContent();
				mIsLoading = false;
				mAdapter.loadMoreComplete();
				mRecyclerView.refreshComplete();
			}

			@Override
			public void onRequestSuccess(HomeProductListDTO dto) {
				if (requestId != mRequestId) return;
				super.onRequestSuccess(dto);

				// The page's products are in dto.data.productInfos. Page 1 replaces the list,
				// later pages append, and a null list appends nothing.
				ArrayList<MYProductInfo> productInfos = dto.data.productInfos;

				if (pageCount == 1) {
					mAdapter.getData().clear();
					mAdapter.setNewData(productInfos);
				} else if (productInfos != null) {
					mAdapter.addData(productInfos);
				}

				// Only a non-empty page advances pageCount; otherwise the list is marked as
				// finished and the end footer is shown.
				if (productInfos != null && !productInfos.isEmpty()) {
					pageCount += 1;
					mIsNoMoreData = false;
				} else {
					mIsNoMoreData = true;
					mAdapter.loadMoreEnd();
				}
			}

			@Override
			public void onRequestError(BaseDTO dto) {
				if (requestId != mRequestId) return;
				// Error code 10006 ends paging like an empty page. Other errors, including network
				// failures passed on as null, show the retry footer and keep pageCount, so the
				// same page is asked for again.
				if (dto != null && dto.code == 10006) {
					mIsNoMoreData = true;
					mAdapter.loadMoreEnd();
				} else {
					mAdapter.loadMoreFail();
				}
			}

			@Override
			public void onNetworkFailure(Exception e) {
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
	 * Every item gets type 0, registered with layout id 0, which getItemView turns into a
	 * HomeHotProductItemView built in code; convert hands the item to that view.
	 */
	class MYAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {

		private int TYPE_PRODUCT = 0;

		public MYAdapter(List<MYProductInfo> data) {
			super(data);

			setMultiTypeDelegate(new MultiTypeDelegate<MYProductInfo>() {
				@Override
				protected int getItemType(MYProductInfo productInfo) {
					return TYPE_PRODUCT;
				}
			});

			getMultiTypeDelegate().registerItemType(TYPE_PRODUCT, TYPE_PRODUCT);
		}

		@Override
		protected View getItemView(int layoutResId, ViewGroup parent) {
			if (TYPE_PRODUCT == layoutResId) {
				return new HomeHotProductItemView(parent.getContext());
			}
			return super.getItemView(layoutResId, parent);
		}

		@Override
		protected void convert(BaseViewHolder helper, MYProductInfo item) {
			HomeHotProductItemView homeItemView = (HomeHotProductItemView) helper.itemView;
			homeItemView.setData(item);
		}
	}
}
