/*
 * Builds a white vertical header in code, with HomeOperationColumnView on top and a container of
 * HomeNewsItemView rows below. refreshHeaderData fetches both parts in one request and rebuilds
 * them from the answer. The header itself is the click listener of the operation columns.
 */
package com.tu.ku.module.hometab;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.tu.ku.api.HomeProductListApi;
import com.tu.ku.dto.HomeHeaderDTO;
import com.tu.ku.model.MYPromote;
import com.tu.ku.network.HttpDelegate;
import com.tu.ku.utils.UiNavigation;

/**
 * Header of the home list: the operation columns above the news rows.
 */
public class HomeHeaderView extends LinearLayout implements HomeOperationColumnView.OnFunctionAreaItemClick {
    private HomeOperationColumnView mOperationView;
    private LinearLayout mNewsContainer;

    public HomeHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Never 0 high, or the staggered grid drops it from the top when products come first.
        setMinimumHeight(1);
        mOperationView = new HomeOperationColumnView(context);
        addView(mOperationView);
        mNewsContainer = new LinearLayout(context);
        mNewsContainer.setOrientation(VERTICAL);
        addView(mNewsContainer);
    }

    public void refreshHeaderData() {
        HomeProductListApi.getHomeHeader(new HttpDelegate<HomeHeaderDTO>() {
            @Override
            public void onRequestSuccess(HomeHeaderDTO obj) {
                // An answer without data leaves whatever the header already shows.
                if (obj.data == null) return;
                mOperationView.setData(obj.data.promotes, HomeHeaderView.this);
                // Rows are rebuilt on every refresh, so repeated refreshes add no duplicates; the
                // operation columns clear themselves in setData.
                mNewsContainer.removeAllViews();
                // A null news list leaves the container empty.
                for (int i = 0; obj.data.news != null && i < obj.data.news.size(); i++) {
                    HomeNewsItemView newsView = new HomeNewsItemView(getContext());
                    newsView.setData(obj.data.news.get(i));
                    mNewsContainer.addView(newsView);
                }
            }
        });
    }

    /**
     * An entry without a category opens its url.
     */
    @Override
    public void onItemClick(MYPromote promote) {
        // Every entry opens its url through UiNavigation; cid is not read here.
        UiNavigation.startActivityWithUri(getContext(), promote.url);
    }
}
