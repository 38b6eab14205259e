/*
 * One column of the operation area, holding a top entry and an optional bottom entry, each with a
 * round icon and a name. fillData binds each entry's MYPromote as the tag of its clickable row. A
 * tap reads that tag back and either opens the category product list by cid or hands the promote
 * to the listener from setListener.
 */
package com.tu.ku.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tu.ku.R;
import com.tu.ku.model.MYPromote;
import com.tu.ku.utils.UiNavigation;

public class HomeOperationColumnItemView extends LinearLayout implements View.OnClickListener {
    /**
     * The callback used for tapped entries that have no cid; it must be set before such an entry
     * is tapped.
     */
    private HomeOperationColumnView.OnFunctionAreaItemClick mClickListener;
    private View mTopView;
    private View mBottomView;
    private ImageView mTopIcon;
    private TextView mTopName;
    private ImageView mBottomIcon;
    private TextView mBottomName;

    public HomeOperationColumnItemView(Context context) {
        super(context);
        initView();
    }

    public HomeOperationColumnItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeOperationColumnItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Vertical orientation stacks the top and bottom rows that are inflated next.
        setOrientation(VERTICAL);
        // Each constructor runs this once, so the rows exist before fillData or setTextColor is
        // called.
        inflate(getContext(), R.layout.home_operation_column_item_view, this);

        mTopView = findViewById(R.id.top_item);
        mTopView.setOnClickListener(this);
        mBottomView = findViewById(R.id.bottom_item);
        mBottomView.setOnClickListener(this);

        mTopIcon = findViewById(R.id.top_icon);
        mTopName = findViewById(R.id.top_name);
        mBottomIcon = findViewById(R.id.bottom_icon);
        mBottomName = findViewById(R.id.bottom_name);
    }


    /**
     * The top entry is required, since its fields are read directly. The bottom entry may be null,
     * which hides its row.
     */
    public void fillData(MYPromote promoteInfo, MYPromote bottomInfo) {
        mTopName.setText(promoteInfo.name);

        // CircleCrop turns each icon into a circle.
        RequestOptions optionTop = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(this).load(promoteInfo.icon).apply(optionTop).into(mTopIcon);
        // The tag is what onClick later reads to learn which promote was tapped.
        mTopView.setTag(promoteInfo);
        if (bottomInfo == null) {
            // A hidden row gets no clicks, so any tag left from earlier data cannot be used.
            mBottomView.setVisibility(GONE);
        } else {
            mBottomView.setVisibility(VISIBLE);
            RequestOptions optionBottom = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(this).load(bottomInfo.icon).apply(optionBottom).into(mBottomIcon);
            mBottomName.setText(bottomInfo.name);
            mBottomView.setTag(bottomInfo);
        }
    }

    public void setListener(HomeOperationColumnView.OnFunctionAreaItemClick listener) {
        mClickListener = listener;
    }


    /**
     * One color is applied to both names, including the bottom one while it is hidden.
     */
    public void setTextColor(int color) {
        mTopName.setTextColor(color);
        mBottomName.setTextColor(color);
    }


    @Override
    public void onClick(View v) {
        // The tag is the MYPromote set by fillData; a row that was never filled has a null tag and
        // is ignored.
        MYPromote promoteInfo = (MYPromote) v.getTag();
        if (promoteInfo == null) {
            return;
        }
        // An empty cid sends the promote to the listener; a non-empty cid opens the category
        // product list with that cid and the promote's name.
        if (TextUtils.isEmpty(promoteInfo.cid)) {
            mClickListener.onItemClick(promoteInfo);
        } else {
            UiNavigation.startCategoryProductListActivity(getContext(), promoteInfo.cid, promoteInfo.name);
        }
    }
}
