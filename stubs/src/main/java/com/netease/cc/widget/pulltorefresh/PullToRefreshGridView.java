package com.netease.cc.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Stand-in for the live-room SDK's pull-to-refresh grid (in no file): the PullToRefreshBase
 * stand-in around a GridViewWithHeaderAndFooter, whose adapter and item taps it passes on.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridViewWithHeaderAndFooter> {
    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        // The attrs given to this view are not passed to the inner grid, so the grid always has
        // two columns, whatever the layout says.
        GridViewWithHeaderAndFooter grid = new GridViewWithHeaderAndFooter(context, null);
        grid.setNumColumns(2);
        return grid;
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridViewWithHeaderAndFooter grid = getRefreshableView();
        return grid.getChildCount() == 0 || grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridViewWithHeaderAndFooter grid = getRefreshableView();
        return grid.getCount() == 0 || grid.getLastVisiblePosition() == grid.getCount() - 1;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
