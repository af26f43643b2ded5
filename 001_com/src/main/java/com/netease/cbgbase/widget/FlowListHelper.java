/*
 * Connects a ListView to a paged loader (FlowListAdapterHelper) and to a CbgRefreshLayout or a
 * SwipeRefreshLayout. A pull gesture on either layout calls the loader's refresh. When scrolling
 * stops with the last row in view, the next page is loaded. A footer container inflated in the
 * constructor holds the loading-more and load-finished views. The loader and this helper point at
 * each other: setDataHelper calls attach, so after the first page arrives the loader can scroll
 * the list back to the top. Calls must run in this order: constructor, bindListView, then
 * setDataHelper, because setDataHelper puts the adapter on the already bound listView.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.cbgbase.R;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.widget.refresh.CbgRefreshLayout;

import pulltorefresh.OnRefreshListener;

import listpaging.ListStatusHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 对刷新效果的封装.
 */
public class FlowListHelper<T> extends ListStatusHelper<T> implements AbsListView.OnScrollListener {

    protected CbgRefreshLayout refreshLayout;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected FlowListAdapterHelper<T> dataHelper;
    protected ListView listView;
    protected BaseAdapter adapter;

    protected AbsListView.OnScrollListener extraScrollListener;
    protected AdapterView.OnItemClickListener itemClickListener;
    protected AdapterView.OnItemLongClickListener itemLongClickListener;
    private boolean hasLoadingPig;



    /**
     * Both listeners go through onPullRefresh, so the two refresh layout types behave the same.
     */
    private OnRefreshListener refreshLayoutListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            onPullRefresh();
        }
    };


    private SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            onPullRefresh();
        }
    };

    public FlowListHelper(Context context) {
        super(context);
        initViews();
    }

    /**
     * With no loader, nothing would ever call finishLoading, so the spinner is stopped at once
     * instead of spinning forever.
     */
    private void onPullRefresh() {
        if (dataHelper == null) {
            setRefreshing(false);
            return;
        }
        dataHelper.refresh();
    }

    /**
     * Requires setDataHelper to have run, because dataHelper is dereferenced without a null check.
     */
    private void reloadFirstPage() {
        setRefreshing(true);
        dataHelper.refresh();
    }

    /**
     * If rows are already shown or the empty view is visible, only the pull spinner is shown over
     * them. Otherwise, for a blank list, the full loading view is shown and the CbgRefreshLayout's
     * refreshing flag is set. The data is refreshed in both cases.
     */
    private void reloadFirstPageIfEmpty() {
        if (dataHelper.getItems().size() > 0 || emptyView.getVisibility() == View.VISIBLE) {
            setRefreshing(true);
        } else {
            if (refreshLayout != null) {
                refreshLayout.setIsRefreshing(true);
            }
            showLoadingView();
        }
        dataHelper.refresh();
    }

    protected void setupItemListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener == null) {
                    return;
                }
                // The adapter seen through parent wraps the footer added in bindListView, so its
                // count includes that footer. For example, 10 items plus 1 footer give a count of
                // 11: positions 0 to 9 are forwarded and position 10, the footer, is ignored.
                if (position < parent.getAdapter().getCount() - listView.getFooterViewsCount()) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemLongClickListener == null) {
                    return false;
                }
                if (position < parent.getAdapter().getCount() - listView.getFooterViewsCount()) {
                    return itemLongClickListener.onItemLongClick(parent, view, position, id);
                }
                // A long press on the footer returns false, so the event is not consumed.
                return false;
            }
        });
    }

    /**
     * The footer and the scroll listener are attached here. setDataHelper later sets the adapter
     * on this list and would throw if the list were still null.
     */
    public void bindListView(ListView listView) {
        this.listView = listView;
        this.listView.addFooterView(this.container);
        this.listView.setOnScrollListener(this);
        setupItemListeners();
    }

    protected void initViews() {
        // The footer is inflated with no parent. Both of its states start hidden until the paging
        // status logic shows one of them.
        container = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.comm_fl_layout_flow_bottom, null);
        loadingMoreView = container.findViewById(R.id.comm_fl_layout_loading_more);
        loadFinishView = container.findViewById(R.id.comm_fl_layout_loading_finish);
        finishText = (TextView) container.findViewById(R.id.tv_load_finish);
        loadingMoreView.setVisibility(View.GONE);
        loadFinishView.setVisibility(View.GONE);
    }

    /**
     * View state is changed during a reload, so off the main thread the call is posted to the main
     * handler instead of running directly.
     */
    public void reloadFirstPageSafely() {
        if (ThreadUtils.isMainThread()) {
            reloadFirstPage();
        } else {
            ThreadUtils.getMainHandler().post(()->reloadFirstPage());
        }
    }

    public void loadNextPage() {
        if (dataHelper != null) {
            dataHelper.loadNextPage();
        }
    }

    public void reloadFirstPageIfEmptySafely() {
        if (ThreadUtils.isMainThread()) {
            reloadFirstPageIfEmpty();
        } else {
            ThreadUtils.getMainHandler().post(()->reloadFirstPageIfEmpty());
        }
    }

    /** Empties the list: the data helper's items and its adapter. */
    public void clear() {
        // replaceItems, overridden below, empties both the loader's items and the adapter.
        if (dataHelper != null) {
            dataHelper.replaceItems(new ArrayList<T>());
        }
    }

    /**
     * This only ever hides the empty view; it never shows it. The count comes from the item
     * adapter, which does not include the footer.
     */
    public void notifyAdapterChanged() {
        if (adapter.getCount() > 0) {
            hideEmptyView();
        }
        adapter.notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (dataHelper == null) {
            return;
        }
        ListBaseAdapter<T> adapter = dataHelper.adapter;
        // Out-of-range positions are ignored. For example, with a count of 3, position 3 gives 2 <
        // 3 and the method returns without removing anything.
        if (adapter == null || adapter.getCount() - 1 < position) {
            return;
        }

        dataHelper.adapter.remove(position);
        notifyAdapterChanged();
    }

    public void setRefreshLayout(CbgRefreshLayout refresh) {
        this.refreshLayout = refresh;
        this.refreshLayout.setOnRefreshListener(refreshLayoutListener);
    }

    /**
     * Requires bindListView first. setPageLoader also registers the helper as the loader that the
     * paging status logic drives.
     */
    public void setDataHelper(FlowListAdapterHelper<T> helper) {
        this.dataHelper = helper;
        this.adapter = helper.getAdapter2();
        this.listView.setAdapter(this.adapter);
        this.dataHelper.attach(this);
        setPageLoader(helper);
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(refreshing);
        }
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        this.swipeRefreshLayout = layout;
        this.swipeRefreshLayout.setOnRefreshListener(swipeRefreshListener);
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        // 刷新完成
        if (dataHelper.requestPage == 1) {
            setRefreshing(false);
            // 刷新完成后刷新框网络加载框需要消失, 既刷新loading也要消失
            hideLoadingView();
            if (refreshLayout != null) {
                refreshLayout.setIsRefreshing(false);
            }
        }
    }

    /** The loading view holds the pig frame animation (iv_loading_pig): restart it on each show. */
    public void setHasLoadingPig(boolean hasLoadingPig) {
        this.hasLoadingPig = hasLoadingPig;
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        if (hasLoadingPig && loadingView != null) {
            ImageView pig = loadingView.findViewById(R.id.iv_loading_pig);
            // Only an AnimationDrawable is started; any other drawable is left as it is.
            if (pig != null && pig.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) pig.getDrawable()).start();
            }
        }
    }

    /** Drops the page request in flight, if any, so its answer is ignored. */
    public void cancelLoad() {
        if (dataHelper != null && dataHelper.loading) {
            dataHelper.onLoadCancelled();
            dataHelper.loading = false;
        }
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (extraScrollListener != null) {
            extraScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (extraScrollListener != null) {
            extraScrollListener.onScrollStateChanged(view, scrollState);
        }

        // Auto-loading can be turned off per loader. With no loader, the method falls through, and
        // loadNextPage ignores the call itself.
        if (dataHelper != null && !dataHelper.autoLoadMore) {
            return;
        }
        // 0 is AbsListView.SCROLL_STATE_IDLE, so a load is only checked once scrolling has
        // stopped.
        if (scrollState != 0) {
            return;
        }
        // getCount includes the footer. For example, with 20 items plus the footer the count is
        // 21, and a last visible position of 20 (the footer in view) triggers a load.
        if (listView.getLastVisiblePosition() >= listView.getCount() - 1) {
            loadNextPage();
        }
    }

    public Object getItem(int position) {
        if (dataHelper == null) {
            return null;
        }
        // Uses the same range guard as removeItem, but returns null instead of removing.
        if (dataHelper.adapter == null || dataHelper.adapter.getCount() - 1 < position) {
            return null;
        }
        return dataHelper.adapter.getItem(position);
    }

    public void setExtraOnScrollListener(AbsListView.OnScrollListener extraOnScrollListener) {
        extraScrollListener = extraOnScrollListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public void setEmptyView(View view) {
        // Only stores the view for the status logic. It is not added to any layout here.
        this.emptyView = view;
    }



    /**
     * A PageLoader that mirrors its item list into a ListBaseAdapter. The adapter must be set,
     * through the constructor or setAdapter, before any items arrive, because appendItems and
     * replaceItems dereference it.
     */
    public static abstract class FlowListAdapterHelper<T> extends PageLoader<T> {
        protected ListBaseAdapter<T> adapter;
        private FlowListHelper flowHelper;
        public FlowListAdapterHelper(Context context) {
            super(context);
        }

        public FlowListAdapterHelper(Context context, ListBaseAdapter<T> adapter) {
            super(context);
            this.adapter = adapter;
        }

        public ListBaseAdapter<T> getAdapter2() {
            return adapter;
        }

        public void setAdapter(ListBaseAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void appendItems(List<T> items) {
            super.appendItems(items);
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }

        @CallSuper
        @Override
        protected void onFirstPageLoaded(List<T> items, JSONObject json) {
            super.onFirstPageLoaded(items, json);
            // flowHelper is assigned in attach, which setDataHelper calls, so the first page can
            // only be handled after that. Jumping to row 0 keeps a refreshed list from staying at
            // the old scroll offset.
            flowHelper.listView.setSelection(0);
        }

        /**
         * Replaces the items of the helper.
         *
         * @param items new items
         */
        @Override
        public void replaceItems(List<T> items) {
            super.replaceItems(items);
            // The adapter is emptied and then refilled from the loader's items field, not from the
            // argument, so the adapter matches what the loader holds.
            adapter.removeAll();
            adapter.setDatas(this.items);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void attach(ListStatusHelper helper) {
            super.attach(helper);
            // The cast is needed because onFirstPageLoaded reaches into flowHelper.listView.
            if (!(helper instanceof FlowListHelper)) {
                throw new IllegalArgumentException("only FlowListHelper is support");
            }
            this.flowHelper = (FlowListHelper) helper;
        }
    }
}
