/*
 * Adds full side margins and half the gap above and below each hot product card, so adjacent cards
 * end up one gap apart; other views get no offset.
 */
package com.tu.ku.module.hometab;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mia.commons.utils.UIUtils;

/**
 * Spacing of the one-column hot list: 8dp at the sides, 8dp between cards.
 */
public class HomeHotListDecoration extends RecyclerView.ItemDecoration {
    private int gap;

    public HomeHotListDecoration(Context context) {
        gap = UIUtils.dp2px(8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // instanceof also matches subclasses such as HomeProductItemView.
        if (view instanceof HomeHotProductItemView) {
            // gap / 2 is integer division: a gap of 21px gives 10px above and below, so adjacent
            // cards are 20px apart.
            outRect.set(gap, gap / 2, gap, gap / 2);
        }
    }
}
