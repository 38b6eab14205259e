/*
 * Spacing for the two-column staggered home list. Product, tab and image item views get a top gap,
 * plus side gaps chosen by their column. All other views, such as the list header, get no offset.
 */
package com.tu.ku.module.hometab;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mia.commons.utils.UIUtils;

public class HomeListDecoration extends RecyclerView.ItemDecoration {

    /**
     * The outer-edge gap is 4dp and the inner half-gap is 2dp. Two inner halves meet between the
     * columns, so the gap between columns equals the 4dp outer gap.
     */
    private int middle;
    private int halfMiddle;

    public HomeListDecoration(Context context) {
        middle = UIUtils.dp2px(4);
        halfMiddle = UIUtils.dp2px(2);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // This cast assumes the RecyclerView uses a StaggeredGridLayoutManager; any other layout
        // manager's params would fail here.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (view instanceof HomeProductItemView || view instanceof HomeTabItemView || view instanceof HomeImageItemView) {
            //左右间距
            outRect.top = halfMiddle * 2;
            // An even span index means the left column: it gets 4dp on the left and 2dp on the
            // right. Span 1 mirrors that, with 2dp on the left and 4dp on the right.
            if (layoutParams.getSpanIndex() % 2 == 0) {
                outRect.left = middle;
                outRect.right = halfMiddle;
            } else {
                outRect.left = halfMiddle;
                outRect.right = middle;
            }
        }
    }
}
