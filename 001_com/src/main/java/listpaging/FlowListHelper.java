/*
 * Drives a paged RecyclerView list. It wraps the loader's adapter in a header/footer adapter, adds
 * a footer with loading-more and load-finished rows, and asks for the next page when scrolling
 * nears the end of the list. A FlowRecyclerView, when given, supplies the loading and empty views
 * and a pull-to-refresh gesture that calls the loader's refresh. bindRecyclerView has to run
 * before setLoader, because setLoader sets the adapter on the bound RecyclerView. The loader is
 * attached back to this helper so that its begin and finish calls update the spinner, footer and
 * refresh indicator.
 */
package listpaging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.netease.cbgbase.R;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.cbgbase.widget.rv.HeaderAndFooterRecyclerAdapter;

import java.util.List;

import org.json.JSONObject;

import pulltorefresh.OnRefreshListener;

/**
 * T is the item type held by the loader. The header/footer adapter is created in both
 * constructors, so adapter is never null in the shown code.
 */
public class FlowListHelper<T> extends ListStatusHelper<T> {
    private FlowRecyclerView flowRecyclerView;
    private RecyclerView recyclerView;
    private AdapterPageLoader loader;
    /**
     * Gates only the scroll-driven load in the listener below; the public loadNextPage still loads
     * while this is false.
     */
    private boolean loadMoreOnScroll = true;

    private HeaderAndFooterRecyclerAdapter adapter;

    private RecyclerView.OnScrollListener scrollListener;
    private RecyclerView.OnScrollListener loadMoreListener;

    /**
     * Read only in setupFooter, so a change takes effect only on the next bindRecyclerView.
     */
    private boolean showFooter = true;

    public FlowListHelper(Context context, FlowRecyclerView flowRecyclerView) {
        super(context);
        adapter = new HeaderAndFooterRecyclerAdapter(context);
        this.flowRecyclerView = flowRecyclerView;
        bindFlowView(flowRecyclerView);
    }

    /**
     * This constructor binds no view, so bindRecyclerView must be called before setLoader, or
     * setLoader fails on the null recyclerView.
     */
    public FlowListHelper(Context context) {
        super(context);
        adapter = new HeaderAndFooterRecyclerAdapter(context);
    }


    /**
     * The loading view is shown at once, with animation turned off, so that the first
     * finishLoading hides it immediately instead of fading it over 500 ms.
     */
    private void bindFlowView(FlowRecyclerView flowRecyclerView) {
        this.bindRecyclerView(flowRecyclerView.getRecyclerView());

        setupRefresh();

        if (this.flowRecyclerView != null) {
            loadingView = this.flowRecyclerView.getLoadingView();
            this.flowRecyclerView.showLoadingView();
            setNoAnimation(true);
        }

        if (this.flowRecyclerView != null) {
            emptyView = this.flowRecyclerView.getEmptyView();
        }
    }

    /**
     * 创建默认的底部视图并添加到adapter中
     */
    private void setupFooter(RecyclerView recyclerView) {
        // Removing the previous footer first keeps a rebind from stacking a second footer in the
        // adapter.
        if (container != null) {
            adapter.removeFooter(container);
        }

        if (!showFooter) {
            return;
        }
        // Inflated with attachToRoot false so that it gets layout params from the RecyclerView;
        // the adapter, not the inflater, places it in the list.
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.comm_fl_layout_flow_bottom, recyclerView, false);
        loadingMoreView = container.findViewById(R.id.comm_fl_layout_loading_more);
        loadFinishView = container.findViewById(R.id.comm_fl_layout_loading_finish);
        finishText = (TextView) container.findViewById(R.id.tv_load_finish);

        // Both rows start hidden; startLoading, finishLoading and showLoadFinish switch them
        // later.
        loadingMoreView.setVisibility(View.GONE);
        loadFinishView.setVisibility(View.GONE);

        adapter.addFooter(container);
    }

    /**
     * 设置是否显示底部
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    private void setupRefresh() {
        if (flowRecyclerView != null) {
            flowRecyclerView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // With no loader, a pull only stops the refresh indicator, so it does not spin
                    // forever.
                    if (loader == null) {
                        flowRecyclerView.setRefreshing(false);
                    } else {
                        loader.refresh();
                    }
                }
            });
        }
    }

    public int getHeaderCount() {
        if (adapter != null) {
            return adapter.getHeaderCount();
        }
        return 0;
    }

    /**
     * Null is ignored. On a rebind the old view's load-more listener is removed, a new footer is
     * built and a new listener is added to the new view.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        if (this.recyclerView != null && loadMoreListener != null) {
            this.recyclerView.removeOnScrollListener(loadMoreListener);
        }
        this.recyclerView = recyclerView;
        // A LinearLayoutManager is the default, so the listener finds a manager type it handles.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }

        setupFooter(recyclerView);

        // A listener from an earlier bind is removed above. loader and scrollListener are read on
        // every event, so setting them later still takes effect.
        loadMoreListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }

                // loader, loadMoreOnScroll and scrollListener are read on each event, so setting
                // them after binding still takes effect.
                if (loader == null) {
                    return;
                }

                if (loader.lastPage) {
                    return;
                }

                if (!loadMoreOnScroll) {
                    return;
                }

                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // The count comes from the wrapping adapter, so it includes headers and the
                // footer.
                int itemCount = recyclerView.getAdapter().getItemCount();
                int childCount = recyclerView.getChildCount();
                if (manager instanceof LinearLayoutManager) {
                    int currentLastIndex = ((LinearLayoutManager) manager).findLastVisibleItemPosition();

                    // Loads only once the scroll settles. For example, with itemCount 20, it
                    // triggers when the last visible position is 15 or more. childCount > 0 keeps
                    // an empty, not yet laid out list from triggering a load.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && currentLastIndex >= itemCount - 5 && childCount > 0) {
                        loader.loadNextPage();
                    }
                } else if (manager instanceof StaggeredGridLayoutManager) {
                    // Passing null makes the manager allocate one entry per span. Only the first
                    // span's position is compared, and this branch does not wait for the idle
                    // state. Repeat calls are stopped by the loader's own loading flag.
                    int[] currentLastIndexArr = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < currentLastIndexArr.length; i++) {
                        sb.append(currentLastIndexArr[i]);
                        sb.append(",");
                    }
                    int currentFirstIndex = currentLastIndexArr[0];
                    if (currentFirstIndex >= itemCount - 5 && childCount > 0) {
                        loader.loadNextPage();
                    }
                    LogHelper.log("FlowRecyclerViewHelper", "lastVisibleItemPosition = " + sb.toString());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Only swaps the references and hides both rows. footerView is neither added to the adapter
     * nor replaces the default footer, so the caller has to add it, for example with
     * addFooterView.
     */
    public void setFooterViews(FrameLayout footerView, @IdRes int loadingMore, @IdRes int loadFinish) {
        container = footerView;
        loadingMoreView = container.findViewById(loadingMore);
        loadFinishView = container.findViewById(loadFinish);

        loadingMoreView.setVisibility(View.GONE);
        loadFinishView.setVisibility(View.GONE);
    }

    /**
     * 显示下拉刷新的动画
     */
    public void showRefreshing() {
        if (flowRecyclerView != null) {
            flowRecyclerView.setRefreshing(true);
        }
    }

    public void addHeaderView(View headerView) {
        adapter.addHeader(headerView);
    }

    public void removeHeaderView(View headerView) {
        adapter.removeHeader(headerView);
    }

    public void addFooterView(View footerView) {
        adapter.addFooter(footerView);
    }

    public void setLoadMoreOnScroll(boolean loadMoreOnScroll) {
        this.loadMoreOnScroll = loadMoreOnScroll;
    }

    public FlowRecyclerView getFlowRecyclerView() {
        return flowRecyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setFooterShown(boolean shown) {
        adapter.setFullSpan(container, shown);
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        // Requires setLoader first; loader is dereferenced without a check.
        loader.loadNextPage();
    }

    /**
     * 重新加载内容
     */
    public void refresh() {
        loader.refresh();
    }

    /**
     * Sets the loader both here and in the base class. It attaches this helper before any load can
     * run, then wraps the loader's adapter and installs the wrapper. Calling it again replaces the
     * inner adapter.
     */
    public void setLoader(AdapterPageLoader<T> loader) {
        super.setPageLoader(loader);
        this.loader = loader;
        this.loader.attach(this);

        adapter.setInnerAdapter(this.loader.getAdapter());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showLoadFinish() {
        super.showLoadFinish();
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        if (!loader.lastPage && loader.getItemCount() > 0) {
            applyVisibility(loadingMoreView, View.VISIBLE);
        } else {
            applyVisibility(loadingMoreView, View.GONE);
        }

        if (flowRecyclerView != null) {
            flowRecyclerView.setRefreshing(false);
        }
        hideLoadingView();
    }

    @Override
    public void setEmptyView(View emptyView) {
        super.setEmptyView(emptyView);
        if (flowRecyclerView != null) {
            flowRecyclerView.setEmptyView(emptyView);
        }
    }

    /**
     * Pairs a PageLoader with the adapter that displays its items. The one-argument constructor
     * leaves adapter null, so the public field must be set before setLoader wraps it.
     */
    public abstract static class AdapterPageLoader<T> extends PageLoader<T> {
        public RecyclerView.Adapter adapter;

        public AdapterPageLoader(Context context) {
            super(context);
        }

        public AdapterPageLoader(Context context, RecyclerView.Adapter adapter) {
            super(context);
            this.adapter = adapter;
        }

        public RecyclerView.Adapter getAdapter() {
            return adapter;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View v, int position, long id);
    }

    /**
     * 第一次加载的数据替换已有数据，之后加载的数据追加到列表中
     *
     * @param <T>
     */
    public abstract static class ReplacePageLoader<T> extends FlowListHelper.AdapterPageLoader<T> {
        private boolean firstPage = true;

        public ReplacePageLoader(Context context, RecyclerView.Adapter adapter) {
            super(context, adapter);
            this.context = context;
        }

        @Override
        public void reset() {
            firstPage = true;
            super.reset();
        }

        @Override
        public void onPageLoaded(List<T> items, JSONObject root) {
            if (items == null) {
                return;
            }

            // loadedPage is set before the callbacks, so onPageAvailable receives the new page
            // number.
            loadedPage = requestPage;
            onPageParsed(requestPage, items, root);

            if (firstPage) {
                firstPage = false;
                onFirstPageLoaded(items, root);
                onPageAvailable(loadedPage, items, root);
                replaceItems(items);
            } else {
                onPageAvailable(loadedPage, items, root);
                appendItems(items);
            }

            //最后一页不显示底部
            if (isLastPage(items, root)) {
                lastPage = true;
                onLastPage();
            }


            // this.items is the accumulated list after the replace or append, while items is only
            // this page. The empty view is shown only when nothing is accumulated and no more
            // pages remain; otherwise it is hidden.
            if (this.items.size() == 0) {
                //本次加载的数据大小不为0，隐藏空白页
                if (items.size() > 0) {
                    helper.hideEmptyView();
                } else {
                    //空白页显示，此次可能加载出了错误
                    if (lastPage) {
                        helper.showEmptyView();
                    }
                }
            } else {
                helper.hideEmptyView();
            }
        }

        @Override
        public void beginLoading() {
            // Sets loading directly. With no items yet, it shows the full loading view and hides
            // both footer rows instead of calling startLoading.
            loading = true;
            if (this.items.size() == 0) {
                helper.showLoadingView();
                helper.resetFooter();
            } else {
                helper.startLoading();
            }
        }

        /**
         * 加载指定页码之后的一页
         *
         * @param nextId 当前页码，请求的页码为nextId + 1
         */
        public void loadPageAfter(int nextId) {
            if (!autoLoadMore) {
                return;
            }
            if (isLoadBlocked()) {
                return;
            }
            if (loading) {
                return;
            }

            if (lastPage) {
                return;
            }
            requestPage = nextId + 1;
            loadPage(requestPage);
        }
    }
}
