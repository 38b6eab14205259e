/*
 * An activity that only runs the base class's creation and adds no content of its own.
 */
package com.tu.ku.module.hometab;

import android.os.Bundle;

import com.tu.ku.module.base.BaseActivity;

public class HomeItemDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
