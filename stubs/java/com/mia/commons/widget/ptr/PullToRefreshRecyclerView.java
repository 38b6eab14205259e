// Stand-in for the com.mia.commons pull-to-refresh widget, built on androidx SwipeRefreshLayout.
package com.mia.commons.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {
    public PullToRefreshRecyclerView(Context context) { this(context, null); }
    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }

    // The XML attributes are not passed on, so the inner list does not copy this view's id.
    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }

    public void setAdapter(RecyclerView.Adapter adapter) { getRefreshableView().setAdapter(adapter); }
}
