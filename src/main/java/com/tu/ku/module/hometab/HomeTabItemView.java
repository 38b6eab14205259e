/*
 * Shows one home-feed card: a product image, its trimmed title, a round-cropped user avatar, a
 * label and a user name, all taken from the HomeItemInfo passed to setData. A click on the card
 * opens a web page for that item's ids. Images load through Glide tied to this view, and the same
 * placeholder is shown while loading, on error and for a null image address.
 */
package com.tu.ku.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.utils.UIUtils;
import com.tu.ku.R;
import com.tu.ku.model.home.HomeItemInfo;
import com.tu.ku.utils.UiNavigation;

public class HomeTabItemView extends LinearLayout implements View.OnClickListener {
    private int mPaddingGap = UIUtils.dp2px(5.0F);
    private SimpleDraweeView mProductImageView;
    private TextView mProductNameView;
    private SimpleDraweeView mUserIconView;
    private TextView mLabelView;
    private TextView mUserNameView;

    private HomeItemInfo mItemInfo;

    public HomeTabItemView(Context context) {
        this(context, null);
    }

    public HomeTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The three constructors chain into this one, so the layout is inflated and the child views
     * are looked up however the view is created. The whole card is its own click listener, so a
     * tap anywhere on it reaches onClick.
     */
    public HomeTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_tab_item_view, this);
        mProductImageView = findViewById(R.id.product_image_view);
        mProductNameView = findViewById(R.id.product_name_view);
        mUserIconView = findViewById(R.id.user_icon_view);
        mLabelView = findViewById(R.id.label_view);
        mUserNameView = findViewById(R.id.user_name_view);

        setOnClickListener(this);
    }

    /**
     * A null item is ignored and the view keeps showing whatever it was last bound to; only a
     * non-null item replaces mItemInfo and redraws.
     */
    public void setData(HomeItemInfo itemInfo) {
        if (itemInfo == null) {
            return;
        }
        mItemInfo = itemInfo;
        refreshProductView();
    }

    private void refreshProductView() {
        if ( mItemInfo == null ) return;

        // The fallback drawable covers a null image value, while error covers an address that
        // fails to load.
        Glide.with(HomeTabItemView.this)
                .load(mItemInfo.image)
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .fallback(R.drawable.place_holder)
                .into(mProductImageView);

        // A null title becomes an empty string rather than being passed through, so the text from
        // a recycled card is always replaced; other values are trimmed of surrounding spaces.
        mProductNameView.setText(mItemInfo.title==null?"":mItemInfo.title.trim());

        // Same loading as the product image, plus a circle crop so the avatar draws round.
        Glide.with(HomeTabItemView.this)
                .load(mItemInfo.head_image)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .fallback(R.drawable.place_holder)
                .into(mUserIconView);

        mLabelView.setText(mItemInfo.label);

        mUserNameView.setText(mItemInfo.user_name);
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until setData has stored an item whose ids is non-empty; the ids are
        // appended to a fixed page address and opened in the app's web view screen.
        if ( mItemInfo != null && !TextUtils.isEmpty(mItemInfo.ids) ) {
            String url = "http://privacy.mms.app.example/share/image/index.html#/?id=" + mItemInfo.ids + "&channel_id=7";
            UiNavigation.startWebViewActivity(getContext(), url, false);
        }
    }
}
