/*
 * A news row showing an image and a trimmed title from a NewsItemInfo, which opens the item's URL
 * when tapped. setData stores the item and redraws the row, and a null item leaves the row as it
 * was.
 */
package com.tu.ku.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.utils.UIUtils;
import com.tu.ku.R;
import com.tu.ku.model.NewsItemInfo;
import com.tu.ku.utils.UiNavigation;

public class HomeNewsItemView extends LinearLayout implements View.OnClickListener {

    private SimpleDraweeView mImageView;
    private TextView mTitleView;
    private NewsItemInfo mProductInfo;
    private int mPaddingGap = UIUtils.dp2px(5);

    /**
     * The layout is inflated and the image and title views are looked up here; the other two
     * constructors chain into this one.
     */
    public HomeNewsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.news_item_view, this);
        mImageView = findViewById(R.id.image_view);
        mTitleView = findViewById(R.id.title_view);
        setOnClickListener(this);
    }

    public HomeNewsItemView(Context context) {
        this(context, null);
    }

    public HomeNewsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setData(NewsItemInfo itemInfo) {
        // Null is ignored, so the previous item and its click target stay in place.
        if (itemInfo == null) {
            return;
        }
        mProductInfo = itemInfo;
        refreshProductView();
    }

    private void refreshProductView() {
        if (mProductInfo == null) {
            return;
        }
        // Glide shows the placeholder while loading, on error, and when picUrl is null.
        Glide.with(this)
                .load(mProductInfo.picUrl)
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .fallback(R.drawable.place_holder)
                .into(mImageView);
        // A null title becomes an empty string, so a reused row does not keep an earlier title.
        // Other titles lose leading and trailing spaces.
        mTitleView.setText((mProductInfo.title == null ? "" : mProductInfo.title.trim()));
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until an item with a non-empty URL is set.
        if (mProductInfo == null || TextUtils.isEmpty(mProductInfo.url)) {
            return;
        }
        UiNavigation.startActivityWithUri(getContext(), mProductInfo.url);
    }

}
