/*
 * A tappable product card that inflates its layout once, then on each setData call stores the
 * product and fills in the image, title, coupon, commission and the market and sale prices. A tap
 * opens the coupon link for the stored product's goods id. All display work runs from setData, so
 * the card stays blank until it is called.
 */
package com.tu.ku.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.utils.MiaTextUtils;
import com.mia.commons.widget.DeleteLineTextView;
import com.tu.ku.R;
import com.tu.ku.api.CouponLinkApi;
import com.tu.ku.model.home.MYProductInfo;
import com.tu.ku.utils.MYDecimalFormat;

public class HomeHotProductItemView extends RelativeLayout implements View.OnClickListener {
    private TextView mTitleTextView;
    private TextView mCouponView;
    private TextView mCommissionView;
    private Context mContext;

    private SimpleDraweeView mSkuImageView;
    private DeleteLineTextView mSecondKillOriginalPriceView;
    private TextView mSecondKillSalePriceView;
    /**
     * The product passed to the latest setData call; it is null until then, and onClick checks for
     * that.
     */
    private MYProductInfo mCurrentItemInfo;

    public HomeHotProductItemView(Context context) {
        this(context, null);
    }

    public HomeHotProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHotProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout must be attached to this view before initView, because initView's
        // findViewById lookups search this view's children.
        inflate(context, R.layout.home_hot_product_item_view, this);
        initView();
    }

    private void initView() {
        mSkuImageView = findViewById(R.id.skuImage);
        mTitleTextView = findViewById(R.id.title_textView);
        mCouponView = findViewById(R.id.coupon_view);
        mCommissionView = findViewById(R.id.commission_view);
        mSecondKillOriginalPriceView = findViewById(R.id.seconding_orignal_price);
        mSecondKillSalePriceView = findViewById(R.id.seconding_pay_price);
        // The whole card is the click target, not any single child view.
        setOnClickListener(this);
    }

    public void setData(MYProductInfo product) {
        mCurrentItemInfo = product;
        showItem();
    }

    /**
     * 设置内容
     */
    private void showItem() {
        // Glide shows the placeholder while the image loads, when loading fails, and when the URL
        // is null (the fallback case).
        Glide.with(this)
                .load(mCurrentItemInfo.getFirstPic())
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .fallback(R.drawable.place_holder)
                .into(mSkuImageView);

        // The title view is hidden when the title is null or empty, so no empty line takes up
        // space.
        if (!TextUtils.isEmpty(mCurrentItemInfo.title)) {
            mTitleTextView.setVisibility(VISIBLE);
            mTitleTextView.setText(mCurrentItemInfo.title);
        } else {
            mTitleTextView.setVisibility(GONE);
        }
        setSecondKillPrice();
    }

    private void setSecondKillPrice() {
        // The coupon text is always built and set, but the visibility rule below decides whether
        // it shows: a coupon of 0 or -1 hides the view, and 5 shows it.
        String couponText = "券 " + MiaTextUtils.getString(R.string.rmb_flag) + MYDecimalFormat.formatPrice(mCurrentItemInfo.coupon);
        mCouponView.setText(couponText);
        // Both branches set visibility on every call, so a view that was hidden for one product
        // shows again for the next.
        if (mCurrentItemInfo.coupon <= 0) {
            mCouponView.setVisibility(GONE);
        } else {
            mCouponView.setVisibility(VISIBLE);
        }
        String commissionText = "赚 " + MiaTextUtils.getString(R.string.rmb_flag) + MYDecimalFormat.formatPrice(mCurrentItemInfo.commission);
        // The commission follows the same rule as the coupon: it is visible only when the value is
        // above zero.
        if (mCurrentItemInfo.commission <= 0) {
            mCommissionView.setVisibility(GONE);
        } else {
            mCommissionView.setVisibility(VISIBLE);
        }

        mCommissionView.setText(commissionText);

        // The struck-through market price is hidden when it is not positive, but its text is still
        // set on the next line.
        if (mCurrentItemInfo.market_price <= 0) {
            mSecondKillOriginalPriceView.setVisibility(GONE);
        } else {
            mSecondKillOriginalPriceView.setVisibility(VISIBLE);
        }
        // Unlike the coupon and commission, these prices come from the model's getters and are not
        // passed through MYDecimalFormat.
        mSecondKillOriginalPriceView.setText(MiaTextUtils.getString(R.string.rmb_flag) + mCurrentItemInfo.getMarketPrice());
        mSecondKillSalePriceView.setText(MiaTextUtils.getString(R.string.rmb_flag) + mCurrentItemInfo.getSalePrice());
    }

    @Override
    public void onClick(View v) {
        // Taps before any data arrives, or on a product without a goods id, do nothing.
        if (mCurrentItemInfo == null || TextUtils.isEmpty(mCurrentItemInfo.goodsId)) {
            return;
        }
        CouponLinkApi.openCouponLink(getContext(), mCurrentItemInfo.goodsId);
    }
}
