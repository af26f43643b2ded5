/*
 * A three-state status view that either comes from create, which inflates the shared loading
 * layout, or from bindViewHolder, which wraps a view a page already holds. The show methods make
 * the whole view visible and switch which of its progress, error and empty children is showing,
 * while hide and hideLoading take the whole view out of layout. A tap on the error child retries
 * only once setOnRetryListener has given a listener.
 */
package com.netease.cbg.viewholder.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * The state of a part that loads its data: loading, failed (a tap retries), empty, or hidden once
 * the data is shown.
 */
public class DataLoadingViewHolder extends AbsViewHolder {
    private Runnable mOnRetryListener;

    public static DataLoadingViewHolder create(ViewGroup parent) {
        return new DataLoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.data_loading_view, parent, false));
    }

    public static DataLoadingViewHolder createViewHolder(ViewGroup container) {
        return create(container);
    }

    /**
     * Takes a loading view that a page's layout holds already.
     */
    public static DataLoadingViewHolder bindViewHolder(View view) {
        return new DataLoadingViewHolder(view);
    }

    public DataLoadingViewHolder(View view) {
        super(view);
        // The error child is looked up optionally, so a wrapped layout without it simply gets no
        // retry tap.
        View error = mView.findViewById(R.id.tv_data_loading_error);
        if (error != null) {
            error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRetryListener != null) {
                        // Switching to loading before the listener runs lets the retry code end
                        // the attempt by calling showError, showEmpty or hide.
                        showLoading();
                        mOnRetryListener.run();
                    }
                }
            });
        }
    }

    public void setOnRetryListener(Runnable listener) {
        mOnRetryListener = listener;
    }

    public void showLoading() {
        show(R.id.progress_data_loading);
    }

    public void showError() {
        show(R.id.tv_data_loading_error);
    }

    public void showEmpty() {
        show(R.id.tv_data_loading_empty);
    }

    public void hideLoading() {
        hide();
    }

    public void hide() {
        mView.setVisibility(View.GONE);
    }

    private void show(int shownId) {
        mView.setVisibility(View.VISIBLE);
        // Children missing from the layout are skipped, and each present one other than shownId
        // goes GONE, so at most one state shows.
        int[] ids = {R.id.progress_data_loading, R.id.tv_data_loading_error, R.id.tv_data_loading_empty};
        for (int id : ids) {
            View child = mView.findViewById(id);
            if (child != null) {
                child.setVisibility(id == shownId ? View.VISIBLE : View.GONE);
            }
        }
    }
}
