/*
 * Combines a pull-to-refresh container with a ListView, an empty view and a loading view that all
 * sit in one FrameLayout. Each of these views is taken by id from inflated XML when present and
 * created otherwise, then handed to a FlowListHelper. Paging, reload and view-state calls are
 * delegated to that helper. Most public methods simply forward to it, so they need initHeader to
 * have run: the one-argument constructor calls it directly, while XML inflation reaches it through
 * onFinishInflate. setConfig must come after that setup because it passes the views built there.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.netease.cbgbase.R;
import com.netease.cbgbase.widget.refresh.CbgRefreshLayout;

public class FlowListView extends CbgRefreshLayout {

    private ListView listView;
    private ViewGroup rootView;
    private View emptyView;
    private View loadingView;

    /**
     * Set when the loading view contains the pig image; it reaches the helper only through
     * setConfig.
     */
    private boolean hasLoadingPig = false;

    /**
     * Writes a field inherited from CbgRefreshLayout.
     */
    public void setSupportRefresh(boolean supportRefresh) {
        this.supportRefresh = supportRefresh;
    }

    private FlowListHelper scrollHelper;

    public FlowListView(Context context) {
        super(context);
        initHeader();
    }

    /**
     * Does not build the views itself; that happens in onFinishInflate once the XML children
     * exist.
     */
    public FlowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyle is not passed on to the superclass.
     */
    public FlowListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }


    public void clear() {
        scrollHelper.clear();
    }

    public void cancelLoad() {
        scrollHelper.cancelLoad();
    }

    public void showLoadFailed() {
        scrollHelper.notifyAdapterChanged();
    }

    /**
     * A root supplied in XML must be a FrameLayout, otherwise a RuntimeException is thrown;
     * without one, a match-parent FrameLayout is added directly to this layout.
     */
    private ViewGroup getFlowRootView() {
        ViewGroup rootView = findViewById(R.id.flowlistview_root);
        if (rootView != null) {
            if (rootView instanceof FrameLayout) {
                return rootView;
            }
            throw new RuntimeException("root view must be FrameLayout type");
        }

        rootView = new FrameLayout(getContext());
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        return rootView;
    }

    /**
     * A list found by id is used where it already sits in the XML; a created one is added to
     * rootView, so rootView must be assigned before this runs.
     */
    private ListView getFlowListView() {
        ListView listView = (ListView) findViewById(R.id.flowlistview_list);
        if (listView != null) {
            return listView;
        }

        listView = new ListView(getContext());
        rootView.addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        return listView;
    }

    private View getFlowEmptyView() {
        View emptyView = findViewById(R.id.flowlistview_empty);
        if (emptyView != null) {
            return emptyView;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with rootView as parent only to get its layout params, then added explicitly
        // with match-parent size.
        emptyView = inflater.inflate(R.layout.empty_result, rootView, false);
        rootView.addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        return emptyView;
    }

    private View getFlowLoadingView() {
        View loadingView = findViewById(R.id.flowlistview_loading);
        if (loadingView != null) {
            return loadingView;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        loadingView = inflater.inflate(com.netease.cbgbase.R.layout.refresh_loading_view, rootView, false);

        // If the pig image exists, its frame animation is started here even though initHeader
        // hides the loading view right after; the cast requires that drawable to be an
        // AnimationDrawable.
        ImageView ivPig = loadingView.findViewById(R.id.iv_loading_pig);
        if (ivPig != null) {
            hasLoadingPig = true;
            ivPig.setImageResource(com.netease.cbgbase.R.drawable.icon_loading_pig);
            AnimationDrawable animation = (AnimationDrawable) ivPig.getDrawable();
            animation.start();
        }
        rootView.addView(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return loadingView;
    }

    @Override
    public boolean canScrollUp() {
        // Without a helper or list, reports that the content can still scroll up.
        if (scrollHelper != null && scrollHelper.getListView() != null) {
            return scrollHelper.getListView().canScrollVertically(-1);
        }
        return true;
    }

    @Override
    protected void onFinishInflate() {
        // 会在自身的内容生成好后回调，比如将xml中ListView生成后
        // 本回调在初始化和inflate后执行
        super.onFinishInflate();
        initHeader();
    }

    private void initHeader() {
        // Anonymous helper subclass that adds automatic loading of the next page on scroll.
        scrollHelper = new FlowListHelper(getContext()) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // 这里用负反馈的逻辑，表示如果用户不是明确说，不能自动loadmore，就是可以
                if (dataHelper == null || dataHelper.autoLoadMore) {
                    // 距离底部还有5项自动加载更多内容

                    // 总数少于15项时不自动加载
                    if (totalItemCount < 15) return;

                    // Loads when the last visible row is within 5 of the end, the list holds at
                    // least 15 rows, and the data helper is missing or allows auto-loading.
                    // Example: 20 rows, first visible 10, 6 visible: 16 >= 15, so it loads; this
                    // can fire on every scroll callback that meets the condition.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount
                            - 5
                    ) {
                        FlowListView.this.scrollHelper.loadNextPage();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }
        };
        scrollHelper.setRefreshLayout(this);

        // rootView is fetched first because the other getters add their views to it.
        rootView = getFlowRootView();
        listView = getFlowListView();
        emptyView = getFlowEmptyView();
        loadingView = getFlowLoadingView();
        // Both state views start hidden so only the list shows until the helper changes them.
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);

        // One-pixel drawable divider, with no divider drawn above footer views.
        listView.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.comm_fl_divider_equip_list));
        listView.setDividerHeight(1);
        listView.setFooterDividersEnabled(false);
        scrollHelper.bindListView(listView);

        // Sets match-parent FrameLayout params on this layout itself.
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
    }

    public void reload() {
        scrollHelper.reloadFirstPageSafely();
    }

    public ListView getListView() {
        return listView;
    }

    public void showAllLoaded() {
        scrollHelper.reloadFirstPageIfEmptySafely();
    }

    public void showLoadingMore() {
        scrollHelper.reloadFirstPageSafely();
    }

    public void loadNextPage() {
        scrollHelper.loadNextPage();
    }

    public int getPage() {
        return scrollHelper.getCurrentPage();
    }

    public void setPageSize(int pageSize) {
        scrollHelper.removeItem(pageSize);
    }

    public Object getItem(int posistion) {
        return scrollHelper.getItem(posistion);
    }

    /**
     * Passes the data helper together with the current empty and loading views and the pig flag;
     * the views must already exist from initHeader.
     */
    public void setConfig(FlowListHelper.FlowListAdapterHelper dataHelper) {
        scrollHelper.setDataHelper(dataHelper);
        scrollHelper.setEmptyView(emptyView);
        scrollHelper.setLoadingView(loadingView);
        scrollHelper.setHasLoadingPig(hasLoadingPig);
    }

    public void setEmptyView(View emptyView) {
        // Swaps the new view into the root at the end of its children and carries over the old
        // view's visibility, so an empty state that was showing stays showing.
        int visibility = this.emptyView.getVisibility();
        this.rootView.removeView(this.emptyView);
        this.rootView.addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.emptyView = emptyView;
        this.scrollHelper.setEmptyView(this.emptyView);
        this.emptyView.setVisibility(visibility);
    }

    public void setNotShowEmptyView(boolean notShowEmptyView) {
        scrollHelper.setSuppressEmpty(notShowEmptyView);
    }

    public void setLoadingView(View loadingView) {
        // Only the helper gets the new view; it is not added to rootView here, and the built-in
        // loading view stays in the root.
        scrollHelper.setLoadingView(loadingView);
    }

    public void setLoadingAllView(View loadingAllView) {
        scrollHelper.setLoadFinishView(loadingAllView);
    }

    public void setLoadFinishTip(String text) {
        scrollHelper.setFinishText(text);
    }


    /**
     * 设置关于这列表的额外滚动监听
     */
    public void setExtraOnScrollListener(AbsListView.OnScrollListener extraOnScrollListener) {
        scrollHelper.setExtraOnScrollListener(extraOnScrollListener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        scrollHelper.setOnItemClickListener(onItemClickListener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        scrollHelper.setOnItemLongClickListener(onItemLongClickListener);
    }

    public void setLoadingMoreView(View loadingMoreView) {
        scrollHelper.setLoadingMoreView(loadingMoreView);
    }
}
