package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/** A whole-page SDK fragment: once its view is made it colours the status bar and fills its views. */
public class FullSdkFragment extends SdkFragment {
    protected View rootView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initStatusBarColor();
        updateViews(view);
    }

    protected void initStatusBarColor() {
    }

    /** Fills the page's views from its data. */
    public void updateViews(View rootView) {
    }

    /** The SDK logo's background under the page; 0 is none. */
    protected int epayLogoBg() {
        return 0;
    }
}
