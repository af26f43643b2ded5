package com.netease.cbgbase.widget.rv;

/** Told that a list was scrolled to its end and may load its next page. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
