package com.netease.epay.sdk.base.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Holds a fragment's content where a dialog would show it: across the page, at its bottom. */
public class MockDialogFragmentLayout extends FrameLayout {
    public MockDialogFragmentLayout(Context context, View content) {
        super(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM);
        addView(content, params);
    }
}
