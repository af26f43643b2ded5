package com.netease.cbgbase.adapter;

import android.content.Context;

/** A list adapter whose rows are {@link BaseViewHolder}s; a {@link ViewHolderAdapter}. */
public abstract class AbsViewHolderAdapter extends ViewHolderAdapter<Object, BaseViewHolder> {

    public AbsViewHolderAdapter(Context context) {
        super(context);
    }
}
