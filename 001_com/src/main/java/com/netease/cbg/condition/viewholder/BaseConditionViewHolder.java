package com.netease.cbg.condition.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the view of a condition's part, inflated from its layout for the given container.
 */
public abstract class BaseConditionViewHolder {
    protected Context mContext;
    protected View mView;

    public BaseConditionViewHolder(Context context, ViewGroup container, int layoutRes) {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(layoutRes, container, false);
    }

    public View findViewById(int id) {
        return mView.findViewById(id);
    }

    public View getView() {
        return mView;
    }
}
