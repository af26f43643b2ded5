/*
 * Binds the paged-list logic to a RecyclerView by wrapping the config's adapter in a
 * HeaderAndFooterRecyclerAdapter that carries the inflated bottom bar as a footer. Pull-to-refresh
 * calls reload on the config, and a scroll listener calls loadNext when scrolling stops near the
 * end. init must run initRecyclerView before setConfig, because setConfig installs the wrapping
 * adapter on the stored RecyclerView. The helper keeps its own typed Config reference beside the
 * base-class one, and setConfig assigns both as well as the config's back-reference.
 */
package com.netease.cbgbase.widget.flowlist;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.cbgbase.R;
import com.netease.cbgbase.widget.rv.HeaderAndFooterRecyclerAdapter;

/**
 * 分页加载RecyclerView辅助类
 *
 * @param <T>
 */
public class FlowRecyclerViewHelper<T> extends AbsFlowListHelper<T> {

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;

    /**
     * Shadows the base-class field; setConfig assigns both, so the base methods and this class use
     * the same object.
     */
    private Config mConfig;
    private RecyclerView.OnScrollListener extraOnScrollListener;
    private RecyclerView.OnScrollListener mLoadMoreScrollListener;

    /**
     * Created once per helper and kept across initRecyclerView calls, so an old footer must be
     * removed from it before a new one is added.
     */
    private HeaderAndFooterRecyclerAdapter recyclerAdapter;


    public FlowRecyclerViewHelper(Context context) {
        super(context);
        recyclerAdapter = new HeaderAndFooterRecyclerAdapter(context);
    }

    protected void initLoadingBottomView(RecyclerView recyclerView) {
        // Removing the previous bottom bar first stops repeated initRecyclerView calls from
        // stacking footers.
        if (mLoadingBottomLayout != null) {
            recyclerAdapter.removeFooter(mLoadingBottomLayout);
        }
        mLoadingBottomLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.comm_fl_layout_flow_bottom, recyclerView, false);
        // Inflated without being attached, then given explicit full-width, wrap-content params for
        // the footer slot.
        mLoadingBottomLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadingMoreView = mLoadingBottomLayout.findViewById(R.id.comm_fl_layout_loading_more);
        mLoadingFinishView = mLoadingBottomLayout.findViewById(R.id.comm_fl_layout_loading_finish);
        mTvLoadFinishTip = (TextView) mLoadingBottomLayout.findViewById(R.id.tv_load_finish);

        // Both views start hidden; the base class toggles them as loading goes on.
        mLoadingMoreView.setVisibility(View.GONE);
        mLoadingFinishView.setVisibility(View.GONE);
    }

    /**
     * 初始化
     *
     * @param swipeRefreshLayout
     * @param recyclerView
     * @param config
     */
    public void init(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, Config<T> config) {
        initRecyclerView(recyclerView);
        setSwipeRefreshLayout(swipeRefreshLayout);
        setConfig(config);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.mSwipeRefreshLayout = swipeRefreshLayout;
        // The listener reads mConfig only when a refresh fires, so the config can be set after
        // this call.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mConfig.reload();
            }
        });
    }

    public void initRecyclerView(RecyclerView recyclerView) {
        // Detaches the listener from any previous RecyclerView so that it stops triggering loads
        // there.
        if (mRecyclerView != null && mLoadMoreScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mLoadMoreScrollListener);
        }
        this.mRecyclerView = recyclerView;
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }

        initLoadingBottomView(recyclerView);

        recyclerAdapter.addFooter(mLoadingBottomLayout);
        mLoadMoreScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The extra listener receives every event before any load is triggered.
                if (null != extraOnScrollListener) {
                    extraOnScrollListener.onScrollStateChanged(recyclerView, newState);
                }

                // The cast requires a LinearLayoutManager or a subclass of it, such as
                // GridLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 计算列表中剩余Item(以Grid为3列为例，当溢出一行时则itemRemainingMax=3，依此类推)
                int itemRemainingMax = 5;
                // itemCount includes the wrapper's headers and footers. Example: with 30 positions
                // and a margin of 5, once scrolling stops with position 25 or later visible, the
                // next page is requested. loadNext itself ignores the call while loading or after
                // the last page.
                int itemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // A zero child count means nothing is laid out, so no load starts.
                int visibleItemCount = recyclerView.getChildCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= (itemCount - itemRemainingMax) && visibleItemCount > 0) {
                    mConfig.loadNext();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (null != extraOnScrollListener) {
                    extraOnScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    /**
     * 加载
     */
    public void load() {
        // A first load and a refresh are the same thing: reset, then request page 1.
        reload();
    }

    /**
     * 重新加载
     */
    public void reload() {
        mConfig.reload();
    }

    /**
     * 设置加载配置
     *
     * @param config
     */
    public void setConfig(Config<T> config) {
        super.setPageLoadConfig(config);
        this.mConfig = config;
        this.mConfig.setFlowListHelper(this);
        // The config's adapter becomes the wrapper's inner content, and the wrapper is set on the
        // RecyclerView again on each call.
        recyclerAdapter.setInnerAdapter(config.getAdapter());
        mRecyclerView.setAdapter(recyclerAdapter);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setExtraOnScrollListener(RecyclerView.OnScrollListener listener) {
        this.extraOnScrollListener = listener;
    }

    public void addHeaderView(View headerView) {
        recyclerAdapter.addHeader(headerView);
    }

    public void removeHeaderView(View headerView) {
        recyclerAdapter.removeHeader(headerView);
    }

    public void addFooterView(View footView) {
        recyclerAdapter.addFooter(footView);
    }

    public void removeFooterView(View footView) {
        recyclerAdapter.removeFooter(footView);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    /**
     * Adds the RecyclerView adapter that setConfig wraps; the one-argument constructor leaves
     * mAdapter null until it is assigned directly.
     */
    public static abstract class Config<T> extends PageLoadConfig<T> {

        public Config(Context context) {
            super(context);
        }

        public Config(Context context, RecyclerView.Adapter adapter) {
            super(context);
            mAdapter = adapter;
        }

        public RecyclerView.Adapter mAdapter;

        public RecyclerView.Adapter getAdapter() {
            return mAdapter;
        }
    }

}
