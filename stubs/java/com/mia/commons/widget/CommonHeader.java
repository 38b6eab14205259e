// Stand-in for the com.mia.commons widget library.
package com.mia.commons.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mia.commons.utils.UIUtils;

public class CommonHeader extends LinearLayout {
    private final TextView mTitle, mRight;

    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(UIUtils.dp2px(48));
        setBackgroundColor(Color.WHITE);
        int p = UIUtils.dp2px(12);
        setPadding(p, 0, p, 0);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setOnClickListener(v -> { if (context instanceof Activity) ((Activity) context).finish(); });
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mRight = new TextView(context);
        addView(back);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRight);
    }

    public TextView getTitleTextView() { return mTitle; }
    public TextView getRightButton() { return mRight; }
}
