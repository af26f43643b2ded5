/*
 * A SwipeRefreshLayout that, once inflated, finds a FrameLayout root, a ListView and an empty view
 * by id, or creates them if absent. It wires them to a FlowListHelper with itself as the swipe
 * layout. setConfig must be called to supply the loader before any reload. Most public methods
 * pass straight through to the helper.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.cbgbase.R;

public class SwipeRefreshFlowListView extends SwipeRefreshLayout {
    /**
     * defStyle is accepted but not passed to super.
     */
    public SwipeRefreshFlowListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    private FlowListHelper flowHelper;

    private View flowEmptyView;
    private ListView listView;
    private ViewGroup flowRootView;

    public SwipeRefreshFlowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initFlowList() {
        // On every scroll callback, once there are at least 15 rows and the last visible row is
        // within 5 of the end, a next-page load is requested. For example, 20 total rows with
        // first 8 and 8 visible gives 16 >= 15, so a load starts. This runs alongside the base
        // class's check for the bottom when scrolling stops.
        flowHelper = new FlowListHelper(getContext()) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                if (totalItemCount >= 15) {
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 5) {
                        flowHelper.loadNextPage();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }
        };
        flowHelper.setSwipeRefreshLayout(this);

        // The root must be resolved first, because the fallback list and empty views are added to
        // it.
        flowRootView = getFlowRootView();
        listView = getFlowListView();

        flowEmptyView = getFlowEmptyView();
        flowEmptyView.setVisibility(View.GONE);

        listView.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.comm_fl_divider_equip_list));
        listView.setDividerHeight(1);
        // No divider is drawn before the loading footer.
        listView.setFooterDividersEnabled(false);

        // Called last, so the footer and scroll listener attach to a fully configured list.
        flowHelper.bindListView(listView);
    }

    private View getFlowEmptyView() {
        View emptyView = findViewById(R.id.flowlistview_empty);
        if (emptyView != null) {
            return emptyView;
        } else {
            // Inflated against the root to get its layout params, then added with explicit
            // MATCH_PARENT sizes.
            View defaultEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_result, flowRootView, false);
            flowRootView.addView(defaultEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return defaultEmptyView;
        }
    }

    private ListView getFlowListView() {
        ListView listView = (ListView) findViewById(R.id.flowlistview_list);
        if (listView != null) {
            return listView;
        } else {
            ListView defaultListView = new ListView(getContext());
            flowRootView.addView(defaultListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return defaultListView;
        }
    }

    private ViewGroup getFlowRootView() {
        ViewGroup flowRootView = (ViewGroup) findViewById(R.id.flowlistview_root);
        if (flowRootView != null) {
            if (flowRootView instanceof FrameLayout) {
                return flowRootView;
            } else {
                // Any root type other than FrameLayout throws, so the list and empty view can be
                // stacked in it.
                throw new RuntimeException("root view must be FrameLayout type");
            }
        }
        // With no root found by id, a new FrameLayout is added as a direct child of this layout.
        FrameLayout frameLayout = new FrameLayout(getContext());
        addView(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return frameLayout;
    }

    @Override
    public boolean canChildScrollUp() {
        // Before initialization this reports that the child can scroll, which blocks the pull.
        // After that, a pull is only allowed when the list is at its top.
        if (flowHelper == null || flowHelper.getListView() == null) {
            return true;
        }
        return flowHelper.getListView().canScrollVertically(-1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, so children declared in XML can be found by id. An instance that
        // is never inflated keeps flowHelper null.
        initFlowList();
    }

    public void setConfig(FlowListHelper.FlowListAdapterHelper adapter) {
        // Sets the adapter on the list and links the loader, then hands the current empty view to
        // the helper.
        flowHelper.setDataHelper(adapter);
        flowHelper.setEmptyView(flowEmptyView);
    }

    public void setEmptyView(View emptyView) {
        // The new empty view takes the old one's place in the root and keeps its visibility, so a
        // visible empty state stays visible after the swap.
        int visibility = flowEmptyView.getVisibility();
        flowRootView.removeView(flowEmptyView);
        flowRootView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flowEmptyView = emptyView;
        flowHelper.setEmptyView(flowEmptyView);
        flowEmptyView.setVisibility(visibility);
    }

    public ListView getListView() {
        return listView;
    }

    public void reloadFirstPage() {
        flowHelper.reloadFirstPageSafely();
    }

    public int getPage() {
        return flowHelper.getCurrentPage();
    }

    public void setExtraOnScrollListener(AbsListView.OnScrollListener listener) {
        flowHelper.setExtraOnScrollListener(listener);
    }

    public void setLoadFinishTip(String tip) {
        flowHelper.setFinishText(tip);
    }

    public void setLoadingAllView(View view) {
        flowHelper.setLoadFinishView(view);
    }

    public void setLoadingMoreView(View view) {
        flowHelper.setLoadingMoreView(view);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        flowHelper.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        flowHelper.setOnItemLongClickListener(listener);
    }


}
