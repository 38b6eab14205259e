/*
 * An image tile whose aspect ratio and picture come from a ZItemInfo, and which opens that item's
 * URI when tapped. setData stores the item and redraws the tile.
 */
package com.tu.ku.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tu.ku.R;
import com.tu.ku.model.home.ZItemInfo;
import com.tu.ku.utils.UiNavigation;

public class HomeImageItemView extends LinearLayout implements View.OnClickListener {

    private SimpleDraweeView mProductImageView;
    private ZItemInfo mItemInfo;

    public HomeImageItemView(Context context) {
        this(context, null);
    }

    public HomeImageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_image_item_view, this);
        mProductImageView = findViewById(R.id.product_image_view);
        setOnClickListener(this);
    }

    /**
     * A null item is ignored, and the tile keeps showing whatever it held before.
     */
    public void setData(ZItemInfo itemInfo) {
        if (itemInfo == null) {
            return;
        }
        mItemInfo = itemInfo;
        refreshProductView();
    }

    private void refreshProductView() {
        if (mItemInfo == null) {
            return;
        }
        // The ratio is applied before loading, so the tile's height follows the item's ratio
        // rather than the downloaded image's size.
        mProductImageView.setAspectRatio(mItemInfo.getRatio());
        Log.e("dev", ""+mItemInfo.getRatio());

        // The placeholder shows while loading, on failure, and when the image URL is null.
        Glide.with(this)
                .load(mItemInfo.getImageUrl())
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .fallback(R.drawable.place_holder)
                .into(mProductImageView);
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until an item with a non-empty URL has been set.
        if (mItemInfo == null || TextUtils.isEmpty(mItemInfo.getUrl())) {
            return;
        }
        UiNavigation.startActivityWithUri(getContext(), mItemInfo.getUrl());
    }
}
