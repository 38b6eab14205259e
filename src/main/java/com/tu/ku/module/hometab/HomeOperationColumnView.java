/*
 * Lays out operation entries as equal-width columns, each holding two consecutive entries; setData
 * clears the old columns before building new ones, and a null list leaves the view empty.
 */
package com.tu.ku.module.hometab;

import android.content.Context;
import android.widget.LinearLayout;

import com.tu.ku.model.MYPromote;

import java.util.List;

/**
 * The operation area: columns of two entries each, side by side.
 */
public class HomeOperationColumnView extends LinearLayout {

    public interface OnFunctionAreaItemClick {
        void onItemClick(MYPromote promote);
    }

    public HomeOperationColumnView(Context context) {
        super(context);
    }

    public void setData(List<MYPromote> promotes, OnFunctionAreaItemClick listener) {
        removeAllViews();
        // Example: five entries give three columns, (0,1), (2,3) and (4, null), the last with an
        // empty second slot.
        for (int i = 0; promotes != null && i < promotes.size(); i += 2) {
            HomeOperationColumnItemView column = new HomeOperationColumnItemView(getContext());
            column.fillData(promotes.get(i), i + 1 < promotes.size() ? promotes.get(i + 1) : null);
            column.setListener(listener);
            // Width 0 with weight 1 gives every column an equal share of the row.
            addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
