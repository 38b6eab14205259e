/*
 * Shows a two-column staggered grid of items for the category ids passed in the arguments, loaded
 * page by page from ProductListApi.getTabHomeList. process reads the ids and calls loadData, which
 * resets paging to page 1 and sends the first request. Pull-to-refresh and the error-view retry
 * call loadData again, and the adapter's load-more callback calls requestProductList for later
 * pages. Each answer replaces the adapter data for page 1 or appends to it otherwise, and
 * pageCount, mIsLoading, mIsNoMoreData and mRequestId carry the paging state between calls. A
 * second path, from addAdToListData through getAdData to addAdAndListToAdapter, fetches native ads
 * one at a time and merges them into the page every adAverage positions before giving it to the
 * adapter.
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
import com.tu.ku.dto.ZHomeList2DTO;
import com.tu.ku.model.home.ZItemInfo;
import com.tu.ku.module.base.BaseFragment;
import com.tu.ku.network.HttpDelegate;
import com.tu.ku.uiwidget.MYPageLoadingView;
import com.tu.ku.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeTabListFragment2 extends BaseFragment implements
		MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

	/**
	 * Set from each successful answer; addAdToListData and addAdAndListToAdapter read it as the
	 * page to merge ads into.
	 */
	private ArrayList<ZItemInfo> arrayList;//进行广告插播之前的列表数据
	private List<AxNativeResponse> mAdDatas;//存放拉取得到的广告数据

	/**
	 * With 10, a page of 25 items asks for 25 / 10 = 2 ads, placed at merged positions 10 and 20.
	 */
	private int adAverage = 10;// 每隔多少个数据填充一条广告;
	private String mCids;
	private MYAdapter mAdapter;
	private boolean mIsLoading;
	private boolean mIsNoMoreData;
	/**
	 * Page number for the next request: 1 after loadData, one higher after each non-empty page.
	 * Page 1 answers replace the list and later ones extend it.
	 */
	private int pageCount;
	// Counts the product requests; only the answer to the latest one is used.
	private int mRequestId;

	MYPageLoadingView mPageLoadingView;
	PullToRefreshRecyclerView mRecyclerView;

	private final static String CIDS = "cids";

	/**
	 * The ids are stored under CIDS and read back in process, so the fragment has to be created
	 * here; otherwise getArguments() returns null there.
	 */
	public static HomeTabListFragment2 newInstance(String cids) {
		HomeTabListFragment2 fragment = new HomeTabListFragment2();
		Bundle bundle = new Bundle();
		bundle.putString(CIDS, cids);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getContentLayout() {
		return R.layout.product_list_fragment;
	}

	@Override
	public void findViews(View view) {
		mPageLoadingView = view.findViewById(R.id.product_page_loading_view);
		mRecyclerView = view.findViewById(R.id.product_recycler_view);

		// initView creates mAdapter, which setListener uses, so findViews has to run before
		// setListeners.
		initView();
	}

	@Override
	public void setListeners() {
		setListener();
	}

	@Override
	public void process() {
		mCids = getArguments().getString(CIDS);
		loadData();
	}

	private void loadData() {
		pageCount = 1;
		// Clearing mIsLoading lets a refresh or retry send a new request even if an earlier one
		// has not finished; that earlier answer is then dropped.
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
				// Once a page came back empty or error code 10006 was seen, load-more calls do
				// nothing until loadData clears the flag.
				if (!mIsNoMoreData) {
					requestProductList();
				}
			}
		}, mRecyclerView.getRefreshableView());

	}


	private void initView() {
		// The loading view stays up until the first request finishes, when onRequestFinish calls
		// showContent.
		mPageLoadingView.setContentView(mRecyclerView);
		mPageLoadingView.showLoading();

		//返回值为等高StaggeredGridLayoutManager。
		// 三个参数为（int spanCount, int orientation,即跨列数（列数），横竖方向,item间隔方向），后例中前两个参数为2，1，
		// 即两列，垂直，表示会显示两列信息。
		//最后一个参数 默认值为StaggeredGridLayoutManager.GAP_HANDLING_NONE
		// ，表示StaggeredGridLayoutManager在绘制子项时不处理间隙 ；设置为GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS则会自动处理间隔
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
				StaggeredGridLayoutManager.VERTICAL);
		//设置默认值
		staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
		staggeredGridLayoutManager.setAutoMeasureEnabled(true);

		mRecyclerView.getRefreshableView()
				.addItemDecoration(new HomeListDecoration(getContext()));

		mRecyclerView.getRefreshableView().setLayoutManager(staggeredGridLayoutManager);
		// Starts empty; the first successful page replaces this list through setNewData.
		mAdapter = new MYAdapter(new ArrayList<ZItemInfo>());
		mRecyclerView.setAdapter(mAdapter);
	}

	private void requestProductList() {
		// Ignores load-more calls while a request is pending, so the same page is not requested
		// twice.
		if (mIsLoading) {
			return;
		}

		mIsLoading = true;
		// Each callback compares its captured id with mRequestId; after a refresh has started a
		// newer request, the older callbacks return at once without touching the adapter or the
		// flags.
		final int requestId = ++mRequestId;
		ProductListApi.getTabHomeList(mCids, pageCount, new HttpDelegate<ZHomeList2DTO>() {

			@Override
			public void onRequestFinish() {
				// Clears mIsLoading and ends both the load-more footer and the pull-to-refresh
				// indicator, whether the request succeeded or failed.
				if (requestId != mRequestId) return;
				super.onRequestFinish();
				mPageLoadingView.showContent();
				mIsLoading = false;
				mAdapter.loadMoreComplete();
				mRecyclerView.refreshComplete();
			}

			@Override
			public void onRequestSuccess(ZHomeList2DTO dto) {
				if (requestId != mRequestId) return;
				super.onRequestSuccess(dto);
				arrayList = dto.data;
				// Page 1 replaces the list, so a refresh drops earlier pages; later pages are
				// appended, and a null page adds nothing.
				if (pageCount == 1) {
					mAdapter.getData().clear();
					mAdapter.setNewData(arrayList);
				} else if (arrayList != null) {
					mAdapter.addData(arrayList);
				}
				// Only a non-empty page advances pageCount. An empty or null page marks the end
				// and shows the load-more end footer.
				if (arrayList != null && !arrayList.isEmpty()) {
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
				// Error code 10006 is handled like an empty page. Any other error shows the
				// load-more retry state and leaves pageCount unchanged, so the next load-more asks
				// for the same page again.
				if (dto != null && dto.code == 10006) {
					mIsNoMoreData = true;
					mAdapter.loadMoreEnd();
				} else {
					mAdapter.loadMoreFail();
				}
			}

			@Override
			public void onNetworkFailure(Exception e) {
				// Passes null, which takes the retry branch of onRequestError.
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
	 * Binds ZItemInfo entries. An entry with mAdData set is an ad cell; any other entry is a
	 * product cell shown by HomeImageItemView.
	 */
	class MYAdapter extends BaseQuickAdapter<ZItemInfo, BaseViewHolder> {

		private int TYPE_PRODUCT = 0;
		private int AD_PRODUCT = 1;

		public MYAdapter(List<ZItemInfo> data) {
			super(data);
			setMultiTypeDelegate(new MultiTypeDelegate<ZItemInfo>() {
				@Override
				protected int getItemType(ZItemInfo productInfo) {
					if (productInfo.mAdData != null) {
						return AD_PRODUCT;
					}
					return TYPE_PRODUCT;
				}
			});
			// Type 0 is registered with layout id 0, which getItemView recognises so it can build
			// HomeImageItemView in code instead of inflating a layout.
			getMultiTypeDelegate().registerItemType(TYPE_PRODUCT, TYPE_PRODUCT);
		}

		@Override
		protected View getItemView(int layoutResId, ViewGroup parent) {
			if (TYPE_PRODUCT == layoutResId) {
				return new HomeImageItemView(parent.getContext());
			}
			return super.getItemView(layoutResId, parent);
		}

		@Override
		protected void convert(BaseViewHolder helper, ZItemInfo item) {
			if (helper.getItemViewType() == AD_PRODUCT) {
				AxNativeResponse adData = (AxNativeResponse) item.mAdData;

				if (adData == null) {
					return;
				}
				ViewGroup adViewParent = helper.getView(R.id.ad_container);
				ImageView adImageView = helper.getView(R.id.ad_image);
				TextView adTitle = helper.getView(R.id.ad_title);
				TextView adContent = helper.getView(R.id.ad_tv_content);

				// Only the first image URL is used; with an empty list imgUrl stays empty and no
				// image load starts.
				List<String> adImgs = adData.getImageUrl();
				String imgUrl = "";
				if (adImgs.size() > 0) {
					imgUrl = adImgs.get(0);
				}
				String title = adData.getTitle();
				String content = adData.getDesc();

				if (imgUrl != null && !imgUrl.equals("")) {
					Glide.with(HomeTabListFragment2.this.getContext()).load(imgUrl).into(adImageView);
				}
				// Each text field is set only when the ad supplies a non-empty value.
				if (title != null && !title.equals("")) {
					adTitle.setText(title);
				}
				if (content != null && !content.equals("")) {
					adContent.setText(content);
				}

				// Registers the ad container with the ad SDK for its event callbacks; all four
				// callbacks do nothing here.
				adData.setAxNativeADEventListener(adViewParent, new AxNativeADEventListener() {
					@Override
					public void onADExposed() {

					}

					@Override
					public void onADStatusChanged() {

					}

					@Override
					public void onADError(AdError adError) {

					}

					@Override
					public void onADClicked() {

					}
				});

			} else {
				// Product cells were created as HomeImageItemView in getItemView, so the cast
				// matches for type 0.
				HomeImageItemView homeItemView = (HomeImageItemView) helper.itemView;
				homeItemView.setData(item);
			}
		}
	}

	//广告插播之前核心逻辑的相关方法-------------------------------

	/**
	 * 对列表进行广告的插播之前，首先先从广告平台SDK拉取广告数据数据
	 */
	private void addAdToListData() {
		//得到要拉取广告的个数
		int adCount = 0;
		// Asks for one ad per full adAverage items, rounded down: 9 items ask for none and 25 ask
		// for two. A null or empty page asks for none.
		if (arrayList != null && !arrayList.isEmpty()) {
			adCount = arrayList.size() / adAverage;
		}
		// Each page gets its own ads.
		mAdDatas = new ArrayList<>();
		getAdData(adCount);
	}

	/**
	 * 原生广告数据的请求，请求结束后再进行列表数据和广告数据的插播
	 *
	 * @param adCount 要请求拉取广告的个数
	 */
	private void getAdData(int adCount) {
		// When nothing is left to fetch, merges the page with the ads collected so far; a count of
		// 0 from the start merges the page with no ads.
		if (adCount <= 0) {
			addAdAndListToAdapter();
			return;
		}

		// 原生广告
		AdHelperNativePro adHelperNative = new AdHelperNativePro(getActivity());
		// Ads are fetched one at a time. Each loaded or failed-all callback calls getAdData with
		// one fewer, and the call that reaches 0 does the merge, so a count of 2 means two ad
		// requests and then addAdAndListToAdapter.
		adHelperNative.getNative(new NativeListener() {
			@Override
			public void onAdStartRequest(String providerType) {
				LogUtils.d("onAdStartRequest: " + providerType);
			}

			@Override
			public void onAdFailedAll() {
				LogUtils.d("原生广告全部请求失败了");
				// A failed-all round adds no ad but still counts down, so the merge can receive
				// fewer ads than there are slots.
				if (mAdDatas == null) {
					mAdDatas = new ArrayList<>();
				}
				if (adCount - 1 >= 0) {
					getAdData(adCount - 1);
				}
			}

			@Override
			public void onAdFailed(String providerType, String failedMsg) {
				// A single provider's failure is only logged; the count goes down only in
				// onAdLoaded or onAdFailedAll.
				LogUtils.d("原生广告单个提供商请求失败了，" + providerType + ", " + failedMsg);
			}

			@Override
			public void onAdLoaded(String providerType, AxNativeResponse axNativeResponse) {
				if (mAdDatas == null) {
					mAdDatas = new ArrayList<>();
				}
				mAdDatas.add(axNativeResponse);

				if (adCount - 1 >= 0) {
					getAdData(adCount - 1);
				}
			}
		});

	}

	/**
	 * 对广告数据和列表数据的组装布局
	 */
	private void addAdAndListToAdapter() {
		ArrayList<ZItemInfo> dataWithAd = new ArrayList<>();

		if (mAdDatas == null) {
			mAdDatas = new ArrayList<>();
		}

		int productIndex = 0;
		// Runs once per product plus once per collected ad, so the merged list has room for all of
		// them.
		for (int i = 0; i < (arrayList == null ? 0 : arrayList.size()) + mAdDatas.size(); i++) {
			ZItemInfo productInfo = new ZItemInfo();

			//取模：  (i % adAverage) == 0  i不等于0代表不是第一个数据
			LogUtils.d("广告取模: " + " i= " + i + " adAverage= " + adAverage + " 取模结果= " + (i % adAverage) + "  相除= "
					+ (i / adAverage));
			// Positions 10, 20 and so on take ads 0, 1 and so on: i = 20 gives 20 / 10 - 1 = 1.
			// For 25 products and 2 ads, the 27 passes give products 0–9, ad 0, products 10–18, ad
			// 1, then products 19–24.
			int indexAd = (i / adAverage) - 1; //广告列表的顺序
			// When fewer ads were collected than slots, the next product takes the slot, so every
			// product of the page is added once, in order.
			if (i != 0 && (i % adAverage == 0) && mAdDatas.size() > indexAd) {
				productInfo.mAdData = mAdDatas.get(indexAd);
				dataWithAd.add(productInfo);
			}
			else if (productIndex < arrayList.size()) {
				dataWithAd.add(arrayList.get(productIndex++));
			}

		}

		// Applies the same rule as onRequestSuccess: page 1 replaces the adapter data and later
		// pages append to it.
		if (pageCount == 1) {
			mAdapter.getData().clear();
			mAdapter.setNewData(dataWithAd);
		} else {
			mAdapter.addData(dataWithAd);
		}

		//分页逻辑的相关的状态变量
		if (arrayList != null && !arrayList.isEmpty()) {
			pageCount += 1;
			mIsNoMoreData = false;
		} else {
			mIsNoMoreData = true;
			mAdapter.loadMoreEnd();
		}
	}


}
