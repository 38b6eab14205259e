/*
 * Fills the whole screen with one ImageView built in code and loads the picture from the image_url
 * extra into it with Glide.
 */
package com.tu.ku.module.login;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tu.ku.R;
import com.tu.ku.module.base.BaseActivity;

/**
 * Shown while the server is under repair: the picture the server names.
 */
public class ServerRepairActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_URL = "image_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        // Glide ties the load to this activity's lifecycle, and the placeholder shows until the
        // picture arrives.
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_IMAGE_URL))
                .placeholder(R.drawable.place_holder).into(imageView);
    }
}
