/*
 * Drives a paged list screen. It finds the refresh layout and load-more RecyclerView in the given
 * activity, requests pages from a server path with a "page" parameter, and hands each response to
 * a ListCallback. request must run once first, because onRefresh and onLoadMore reuse the path,
 * params and callback it stores. Pull-to-refresh resets to page 1 and sets noMore, so the caller's
 * next addData replaces the list, while refresh clears noMore so that scrolling can ask for the
 * next page.
 */
package account.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.adapter.RvMultiTypeAdapter;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.widget.refresh.CbgRefreshLayout;
import com.netease.cbgbase.widget.rv.LoadMoreRecyclerView;
import com.netease.xyqcbg.common.SpaceItemDecoration;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.List;

import org.json.JSONObject;

import com.netease.cbgbase.widget.rv.OnLoadMoreListener;
import pulltorefresh.OnRefreshListener;

/**
 * Controller for equipment list with pull-to-refresh
 * and load-more pagination functionality.
 */
public class EquipListController implements OnLoadMoreListener, OnRefreshListener {
    /**
     * When this is set and ThunderUtil.canDrop accepts a call, the method hands it to ThunderUtil
     * instead of running its own body; the anonymous classes below have their own such field.
     */
    public static Thunder thunder;

    private Activity activity;
    private LoadMoreRecyclerView recyclerView;
    private CbgRefreshLayout refreshLayout;
    private RvMultiTypeAdapter adapter;
    /**
     * When this is null, request sends through GlobalManualCenterConfig's networkClient instead.
     */
    private ProductContext serverApi;

    /**
     * 1-based page. It is sent as "page" with each request and passed back through onPageLoaded.
     */
    private int page = 1;
    /**
     * path, params and callback are saved by request and reused by onRefresh and onLoadMore.
     * Before request has run, params is null, and those two would fail at putInt.
     */
    private String path;
    private Bundle params;
    private ListCallback callback;
    private boolean loadingMore = false;
    /**
     * Starts true, so onLoadMore does nothing until refresh clears it. While it is true, addData
     * clears the adapter before adding.
     */
    private boolean noMore = true;
    private boolean useSpaceDecoration = true;
    private boolean edgeSpacing;
    /**
     * True until the first successful response. Each request passes the current value to
     * setCanReload.
     */
    private boolean canReload = true;
    private Object reloadTag;
    private View reloadView;

    public EquipListController(Activity activity) {
        this(activity, false);
    }

    /**
     * edgeSpacing must be assigned before initViews, which reads it for the first-item decoration.
     * The activity must already contain swipe_layout and rv_load_more, or initViews fails on a
     * null view.
     */
    public EquipListController(Activity activity, boolean edgeSpacing) {
        this.activity = activity;
        this.edgeSpacing = edgeSpacing;
        initViews();
    }

    // From interface OnLoadMoreListener
    @Override
    public void onLoadMore() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25606)) {
            ThunderUtil.canTrace(25606);
            // Ignored while noMore is set, that is before the first refresh call or after
            // onRefresh.
            if (noMore) {
                return;
            }
            loadingMore = true;
            noMore = false;
            // The page advances before the request is sent. onLoadFailed moves it back on failure,
            // so if page 3 fails it becomes 2 and the next scroll asks for 3 again.
            page++;
            request(path, params, callback);
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25606);
        }
    }

    /**
     * Adds data to the list. Clears the adapter first while isNoMore() is set.
     */
    public void addData(List<?> data) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{data}, new Class[]{List.class}, this, thunder, false, 25602)) {
            ThunderUtil.canTrace(25602);
            // After onRefresh, noMore is still true when the first page arrives, so that page
            // replaces the old items instead of being appended.
            if (isNoMore()) {
                adapter.removeAll();
            }
            adapter.getDatas().addAll(data);
        } else {
            ThunderUtil.dropVoid(new Object[]{data}, new Class[]{List.class}, this, thunder, false, 25602);
        }
    }

    /**
     * Handles load failed - decrements page number.
     */
    public void onLoadFailed() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25604)) {
            ThunderUtil.canTrace(25604);
            // Never drops below 1, so a failed first page stays at page 1.
            if (page > 1) {
                page--;
            }
            stopRefreshing();
            recyclerView.finishLoadMore();
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25604);
        }
    }

    /**
     * Initializes the refresh layout and recycler view with listeners.
     */
    public void initViews() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25600)) {
            ThunderUtil.canTrace(25600);
            // The casts assume these ids hold a CbgRefreshLayout and a LoadMoreRecyclerView.
            refreshLayout = (CbgRefreshLayout) activity.findViewById(R.id.swipe_layout);
            refreshLayout.setOnRefreshListener(this);
            recyclerView = (LoadMoreRecyclerView) activity.findViewById(R.id.rv_load_more);
            // useSpaceDecoration is set by its field initializer, which runs before the
            // constructor body calls this, so the 5 dp spacing is added.
            if (useSpaceDecoration) {
                SpaceItemDecoration decoration = new SpaceItemDecoration(DisplayUtil.dpToPx(activity, 5.0f));
                decoration.setFirstItemEmpty(edgeSpacing);
                recyclerView.addItemDecoration(decoration);
            }
            recyclerView.setOnLoadMoreListener(this);
            // The progress indicator shows before any request is made, and only stopRefreshing
            // hides it.
            refreshLayout.setRefreshing(true);
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25600);
        }
    }

    /**
     * Makes a network request with the specified path and parameters.
     */
    public void request(String path, Bundle params, final ListCallback listener) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{path, params, listener},
                new Class[]{String.class, Bundle.class, ListCallback.class}, this, thunder, false, 25603)) {
            ThunderUtil.canTrace(25603);
            this.path = path;
            this.params = params;
            this.callback = listener;
            // Writes into the caller's Bundle, which is also the stored params, so each request
            // overwrites the previous page value.
            params.putInt("page", page);
            // Captured so the callback reports the page this request asked for even if page
            // changes before the reply, for example when onRefresh resets it to 1 while page 3 is
            // in flight.
            final int requestPage = page;
            ProductContext api = serverApi;
            (api == null ? GlobalManualCenterConfig.getInstance().networkClient : api.getNetworkClient())
                    .request(path, UrlUtils.INSTANCE.bundleToStringMap(params),
                    new BaseHttpCallback(activity, false) {
                        public static Thunder thunder;

                        @Override
                        protected void onSuccess(JSONObject response) {
                            if (thunder == null || !ThunderUtil.canDrop(new Object[]{response},
                                    new Class[]{JSONObject.class}, this, thunder, false, 25709)) {
                                ThunderUtil.canTrace(25709);
                                if (listener != null) {
                                    listener.onPageLoaded(response, requestPage);
                                }
                                // After any success, later requests pass false to setCanReload.
                                canReload = false;
                            } else {
                                ThunderUtil.dropVoid(new Object[]{response},
                                        new Class[]{JSONObject.class}, this, thunder, false, 25709);
                            }
                        }

                        @Override
                        protected void onError(ApiResponse error) {
                            if (thunder == null || !ThunderUtil.canDrop(new Object[]{error},
                                    new Class[]{ApiResponse.class}, this, thunder, false, 25710)) {
                                ThunderUtil.canTrace(25710);
                                // Rolls back the page and stops both progress indicators before
                                // the callback sees the error.
                                EquipListController.this.onLoadFailed();
                                if (listener != null) {
                                    listener.onLoadError(error);
                                }
                                handleReloadView();
                            } else {
                                ThunderUtil.dropVoid(new Object[]{error},
                                        new Class[]{ApiResponse.class}, this, thunder, false, 25710);
                            }
                        }
                    }.setCanReload(canReload).setReloadView(reloadTag, reloadView));
        } else {
            ThunderUtil.dropVoid(new Object[]{path, params, listener},
                    new Class[]{String.class, Bundle.class, ListCallback.class}, this, thunder, false, 25603);
        }
    }

    /**
     * Ends the page load that just succeeded: the refresh progress stops and the list may load
     * its next page on scroll.
     */
    public void completeLoad() {
        // Unlike onLoadFailed, this calls stopLoadMore rather than finishLoadMore.
        stopRefreshing();
        recyclerView.stopLoadMore();
    }

    /**
     * Stops the pull-to-refresh progress.
     */
    public void stopRefreshing() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25607)) {
            ThunderUtil.canTrace(25607);
            refreshLayout.setRefreshing(false);
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25607);
        }
    }

    /**
     * Sets the adapter for the recycler view.
     */
    public void setAdapter(RvMultiTypeAdapter adapter) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{adapter}, new Class[]{RvMultiTypeAdapter.class}, this, thunder, false, 25601)) {
            ThunderUtil.canTrace(25601);
            this.adapter = adapter;
            if (adapter != null) {
                recyclerView.setAdapter(adapter);
                // If a load-more is already running, the stop is posted to the view's queue, so it
                // runs on a later pass of the UI thread after setAdapter returns.
                if (recyclerView.isLoadingMore()) {
                    recyclerView.post(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25312)) {
                                ThunderUtil.canTrace(25312);
                                recyclerView.stopLoadMore();
                                stopRefreshing();
                            } else {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25312);
                            }
                        }
                    });
                }
            } else {
                throw new RuntimeException("adapter not null");
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{adapter}, new Class[]{RvMultiTypeAdapter.class}, this, thunder, false, 25601);
        }
    }

    /**
     * Shows an empty end state in the recycler view.
     */
    public void showEmptyEnd() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25610)) {
            ThunderUtil.canTrace(25610);
            recyclerView.setEnd("");
            stopRefreshing();
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25610);
        }
    }

    /**
     * Shows "no more data" end message.
     */
    public void showNoMoreData() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25609)) {
            ThunderUtil.canTrace(25609);
            recyclerView.setEnd("没有更多数据了");
            stopRefreshing();
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25609);
        }
    }

    // From interface OnRefreshListener
    @Override
    public void onRefresh() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25605)) {
            ThunderUtil.canTrace(25605);
            // Resets to the first page and sets noMore, so the first page's addData clears the
            // list. resetLoadMore runs only when the adapter already holds data.
            loadingMore = false;
            noMore = true;
            if (adapter != null && !CollectionUtils.isEmpty(adapter.getDatas())) {
                recyclerView.resetLoadMore();
            }
            page = 1;
            request(path, params, callback);
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25605);
        }
    }

    /**
     * Sets the reload view configuration.
     */
    public EquipListController setReloadView(Object tag, View view) {
        // Takes effect on the next request, because the values are passed to the callback when it
        // is built. Returns this for chaining.
        this.reloadTag = tag;
        this.reloadView = view;
        return this;
    }

    /**
     * Marks the current load as finished and stops the refresh progress.
     */
    public void refresh() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25608)) {
            ThunderUtil.canTrace(25608);
            loadingMore = false;
            noMore = false;
            recyclerView.resetLoadMore();
            stopRefreshing();
            // adapter must be set before this is called. A first page with four or fewer items
            // calls finishLoadMore at once; for example 3 items on page 1 do.
            if (page == 1 && adapter.getItemCount() <= 4) {
                recyclerView.finishLoadMore();
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25608);
        }
    }

    public CbgRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public LoadMoreRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * True from construction until refresh, and again after each onRefresh.
     */
    public boolean isNoMore() {
        return noMore;
    }

    /**
     * onPageLoaded receives the page number the request carried. onLoadError runs after the page
     * has already been rolled back and the progress stopped.
     */
    public interface ListCallback {
        void onLoadError(ApiResponse error);

        void onPageLoaded(JSONObject response, int page);
    }
}
