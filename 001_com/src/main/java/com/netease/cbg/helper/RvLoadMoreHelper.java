/*
 * Drives a paged list screen. It wires the activity's swipe_layout refresh view and rv_load_more
 * recycler, fetches pages with a GET that carries a "page" parameter, and passes each JSON
 * response with its page number to a caller callback. Pull to refresh restarts at page 1 and bumps
 * a generation counter, so success responses from before the refresh are dropped. Reaching the end
 * asks for the next page unless a refresh is still pending. The callback is expected to add rows
 * with addAllData and then call successReset, setNotMoreData or setDataEmpty.
 */
package com.netease.cbg.helper;

import android.app.Activity;

import com.syrotec.cbgbase2.util.SpaceItemDecoration;
import com.netease.cbg.R;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.ErrorInfo;
import com.netease.cbgbase.adapter.RvMultiTypeAdapter;
import com.netease.cbgbase.utils.CollectionUtil;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.widget.refresh.CbgRefreshLayout;
import pulltorefresh.OnRefreshListener;
import com.netease.cbgbase.widget.rv.LoadMoreRecyclerView;
import com.netease.cbgbase.widget.rv.OnLoadMoreListener;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RvLoadMoreHelper implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Every method first lets ThunderUtil take over the call when this static hook is set and
     * canDrop accepts that method's call id.
     */
    public static Thunder thunder;
    private String url;
    private Map<String, String> params;
    private CallbackResultListener callback;
    /**
     * This is the page most recently requested. It starts at 1, is raised by onLoadMore, is
     * lowered by errorReset, and is put back to 1 by onRefresh.
     */
    private int pageIndex = 1;
    /**
     * Each request captures this value, and a success response is passed on only if the value is
     * unchanged. For example, a page 3 request sent under generation 0 is discarded once a refresh
     * moves the value to 1.
     */
    private int refreshGeneration = 0;
    private boolean loadingMore = false;
    /**
     * This starts true because initView shows the spinner for the first load. While it is true,
     * onLoadMore is ignored and addAllData replaces rows instead of appending them.
     */
    private boolean refreshing = true;

    private LoadMoreRecyclerView recyclerView;
    private CbgRefreshLayout refreshLayout;
    private Activity activity;

    private RvMultiTypeAdapter adapter;

    private boolean hideFirstDivider;

    public RvLoadMoreHelper(Activity activity) {
        this(activity, false);
    }

    public RvLoadMoreHelper(Activity activity, boolean hideFirstDivider) {
        this.activity = activity;
        this.hideFirstDivider = hideFirstDivider;
        // Views are looked up in the constructor, so the activity's content view must already
        // contain swipe_layout and rv_load_more.
        initView();
    }

    public void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2625)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2625);
            return;
        }
        //init
        refreshLayout = (CbgRefreshLayout) activity.findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(this);
        //rv
        recyclerView = (LoadMoreRecyclerView) activity.findViewById(R.id.rv_load_more);
        // The 5dp item spacing is converted to pixels for the current screen density.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DimenUtil.dip2px(activity, 5));
        itemDecoration.setHideFirstDivider(hideFirstDivider);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setOnLoadMoreListener(this);

        refreshLayout.setRefreshing(true);//开始加载
    }

    public LoadMoreRecyclerView getRecycleView() {
        return this.recyclerView;
    }

    public CbgRefreshLayout getCbgRefreshLayout() {
        return this.refreshLayout;
    }

    public void setAdapter(RvMultiTypeAdapter adapter) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{adapter}, new Class[]{RvMultiTypeAdapter.class}, this, thunder, false, 2626)) {
            ThunderUtil.dropVoid(new Object[]{adapter}, new Class[]{RvMultiTypeAdapter.class}, this, thunder, false, 2626);
            return;
        }
        this.adapter = adapter;
        // The field is assigned before this check, so a null argument leaves the field null and
        // then throws.
        if (null == this.adapter) {
            throw new RuntimeException("adapter not null");
        }

        recyclerView.setAdapter(adapter);

        // If the adapter has no rows when attached, the empty state is shown and the spinner
        // stopped on a posted runnable, which runs after the views' pending work.
        if (recyclerView.isEmpty()) {
            recyclerView.post(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2622)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2622);
                        return;
                    }
                    recyclerView.setEmpty();//设置空显示
                    resetRefreshLayoutStatus();
                }
            });
        }
    }

    public void addAllData(List<?> datas) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{datas}, new Class[]{List.class}, this, thunder, false, 2627)) {
            ThunderUtil.dropVoid(new Object[]{datas}, new Class[]{List.class}, this, thunder, false, 2627);
            return;
        }
        // During a refresh the old rows are removed first, so page 1 replaces them. During load
        // more the new rows are appended to the existing list.
        if (isOnRefresh()) adapter.removeAll();//清空数据

        adapter.getDatas().addAll(datas);
    }

    public void loadData(String url, Map<String, String> params, CallbackResultListener callback) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{url, params, callback}, new Class[]{String.class, Map.class, CallbackResultListener.class}, this, thunder, false, 2628)) {
            ThunderUtil.dropVoid(new Object[]{url, params, callback}, new Class[]{String.class, Map.class, CallbackResultListener.class}, this, thunder, false, 2628);
            return;
        }
        this.url = url;
        this.params = params;
        this.callback = callback;
        // The caller's map is changed in place. It carries the current page, and it is reused by
        // later refresh and load more calls. A null map throws NullPointerException here.
        params.put("page", String.valueOf(pageIndex));
        // The page is captured now, so the callback receives the page this request asked for even
        // if pageIndex changes before the response arrives.
        final int requestPage = pageIndex;
        final int requestGeneration = refreshGeneration;

        GlobalConfig.getInstance().mRootHttp.get(this.url, this.params, new CbgAsyncHttpResponseHandler(activity) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 2623)) {
                    ThunderUtil.dropVoid(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 2623);
                    return;
                }
                // The page is the one sent with the request; responses sent before a later refresh are ignored.
                if (requestGeneration != refreshGeneration) return;
                if (null != callback)
                    callback.onSuccess(result, requestPage);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{errorInfo}, new Class[]{ErrorInfo.class}, this, thunder, false, 2624)) {
                    ThunderUtil.dropVoid(new Object[]{errorInfo}, new Class[]{ErrorInfo.class}, this, thunder, false, 2624);
                    return;
                }
                // The page rollback and spinner reset happen before the callback, so the callback
                // sees the helper already back at its last good page.
                RvLoadMoreHelper.this.errorReset();
                if (null != callback)
                    callback.onError(errorInfo);
            }
        });
    }

    public void errorReset() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2629)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2629);
            return;
        }
        //遇到错误操作回退
        if (pageIndex > 1) {
            pageIndex--;
        }
        resetRefreshLayoutStatus();
        recyclerView.setStatePullToLoad();
    }

    @Override
    public void onRefresh() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2630)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2630);
            return;
        }
        loadingMore = false;
        refreshing = true;
        //重置
        if (!CollectionUtil.isEmpty(adapter.getDatas()))
            recyclerView.setLoading();

        pageIndex = 1;
        // The generation is bumped before loadData, so the new request captures the new value and
        // older in-flight successes are ignored.
        refreshGeneration++;
        //加载数据
        loadData(url, params, callback);
    }

    @Override
    public void onLoadMore() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2631)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2631);
            return;
        }
        // Load more is refused while a refresh is pending, so page increments cannot mix with a
        // page 1 reload.
        if (refreshing) return;
        //重置
        loadingMore = true;
        refreshing = false;

        //加载数据
        pageIndex++;
        loadData(url, params, callback);
    }

    public void resetRefreshLayoutStatus() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2632)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2632);
            return;
        }
        refreshLayout.setRefreshing(false);
    }

    public void successReset() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2633)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2633);
            return;
        }
        loadingMore = false;
        refreshing = false;
        recyclerView.setLoading();

        resetRefreshLayoutStatus();
        // A first page with at most four items puts the recycler in pull-to-load state. For
        // example, a refresh returning 3 rows gives pageIndex 1 and an item count of 3, which
        // takes this branch.
        if (1 == pageIndex && (adapter.getItemCount() <= 4))
            recyclerView.setStatePullToLoad();
    }

    public boolean isLoadMoreing() {
        return this.loadingMore;
    }

    public void setNotMoreData() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2634)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2634);
            return;
        }
        // This shows the end footer with its text and stops the refresh spinner.
        recyclerView.setEnd("没有更多数据了");
        resetRefreshLayoutStatus();
    }

    public void setDataEmpty() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2635)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2635);
            return;
        }
        // This shows the end footer with empty text and stops the refresh spinner.
        recyclerView.setEnd("");
        resetRefreshLayoutStatus();
    }

    public boolean isOnRefresh() {
        return refreshing;
    }

    /**
     * onSuccess receives the raw JSON and the page number captured when the request was sent.
     * onError is called after errorReset has already rolled back the page.
     */
    public interface CallbackResultListener {
        void onSuccess(JSONObject result, int pageIndex);

        void onError(ErrorInfo errorInfo);
    }
}
