package com.netease.cc.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** Stand-in for the live-room SDK's grid with header and footer rows (in no file): a grid; no caller adds either. */
public class GridViewWithHeaderAndFooter extends GridView {
    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
