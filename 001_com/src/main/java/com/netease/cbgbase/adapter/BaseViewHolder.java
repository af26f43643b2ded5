package com.netease.cbgbase.adapter;

import android.view.View;

/** The holder of one list row's views; an {@link AbsViewHolder} over an inflated view. */
public class BaseViewHolder extends AbsViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
