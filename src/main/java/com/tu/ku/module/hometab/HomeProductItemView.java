package com.tu.ku.module.hometab;

import android.content.Context;

/**
 * The home grid's product card: the hot product card, in a grid cell.
 */
public class HomeProductItemView extends HomeHotProductItemView {

    public HomeProductItemView(Context context) {
        super(context);
    }
}
