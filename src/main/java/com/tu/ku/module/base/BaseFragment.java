/*
 * Gives each fragment a fixed setup path: the layout id is inflated in onCreateView, and the three
 * hooks then run on the new view.
 */
package com.tu.ku.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates getContentLayout(), then runs findViews, setListeners and process in that order.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getContentLayout();

    public abstract void findViews(View root);

    public abstract void setListeners();

    public abstract void process();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getContentLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // process runs last, so it can use the views found here and the listeners set up before
        // any data arrives.
        findViews(view);
        setListeners();
        process();
    }
}
