/*
 * Holds the status views of a paged list and switches them as its PageLoader reports progress. The
 * views are a full-screen loading view, an empty view, and a footer container with loading-more
 * and load-finished rows. The loader's loadNextPage or refresh picks a page number and calls the
 * subclass's loadPage. The loader's beginLoading and finish forward to startLoading and
 * finishLoading here, and onPageLoaded stores items and sets the last-page state. The two objects
 * share state directly: the helper reads and writes the loader's public loading, lastPage,
 * requestPage and loadedPage fields. So setPageLoader and the loader's attach must both be done
 * before any load.
 */
package listpaging;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.netease.cbgbase.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListStatusHelper<T> {

    protected Context context;
    /**
     * When true, the loading view is hidden at once. Otherwise it fades to alpha 0 and is set to
     * GONE 500 ms later.
     */
    protected boolean noAnimation;
    protected PageLoader<T> pageLoader;
    protected View loadingView;
    protected View loadFinishView;
    protected View loadingMoreView;
    protected FrameLayout container;
    protected TextView finishText;
    protected View emptyView;
    /**
     * Blocks showEmptyView only; hideEmptyView still hides the view.
     */
    protected boolean suppressEmpty = false;
    /**
     * Posted after a fade-out. showLoadingView removes it, so a pending hide cannot make a newly
     * shown loading view disappear.
     */
    private final Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            loadingView.setVisibility(View.GONE);
        }
    };

    public ListStatusHelper(Context context) {
        this.context = context;
    }

    /**
     * 初始化时调用{@link ListStatusHelper#showEmptyView()}设置了空白页，但是重新load成功后，需要调用此方法将空白页隐藏
     */
    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by refresh so that neither footer row shows while page 1 reloads.
     */
    public void hideFooter() {
        applyVisibility(loadFinishView, View.GONE);
        applyVisibility(loadingMoreView, View.GONE);
    }

    public void hideLoadingView() {
        // Acts only while the view is VISIBLE. During a fade the view is still VISIBLE, so a
        // second call posts the hide again.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            if (noAnimation) {
                loadingView.setVisibility(View.GONE);
            } else {
                loadingView.animate().alpha(0f);
                loadingView.postDelayed(hideLoadingRunnable, 500);
            }
        }
    }

    public void resetFooter() {
        applyVisibility(loadFinishView, View.GONE);
        applyVisibility(loadingMoreView, View.GONE);
    }

    /**
     * this method should only be called from finish, {@link PageLoader#finish()}
     */
    public void finishLoading() {
        // Clearing loading lets loadNextPage's guard pass again. The finish row is chosen only
        // once lastPage is set.
        pageLoader.loading = false;
        if (pageLoader.lastPage) {
            showLoadFinish();
        } else {
            resetFooter();
        }
        hideLoadingView();
    }

    /***
     * this method should only be called from beginLoading, {@link PageLoader#beginLoading()}
     */
    public final void startLoading() {
        pageLoader.loading = true;

        // Page 1, or a list with no items, gets the full loading view; later pages get the footer
        // spinner. For example, requestPage 3 with 40 items shows loading-more.
        if (pageLoader.requestPage == 1 || CollectionUtils.isEmpty(pageLoader.items)) {
            showLoadingView();
        } else {
            showLoadingMore();
        }
    }

    /**
     * Tolerates null because footer rows may be absent, for example when no footer was set up.
     */
    protected void applyVisibility(View v, int visibility) {
        if (v == null) {
            return;
        } else {
            v.setVisibility(visibility);
        }
    }

    public void setFinishText(String finishText) {
        if (this.finishText != null) {
            this.finishText.setText(finishText);
        }
    }

    /**
     * Unlike setLoadingMoreView, this dereferences loadFinishView and container without checks.
     * The new view keeps the old one's visibility and is added full width at the end of the
     * container.
     */
    public void setLoadFinishView(View view) {
        int visibility = loadFinishView.getVisibility();
        container.removeView(loadFinishView);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadFinishView = view;
        loadFinishView.setVisibility(visibility);
    }

    /**
     * With no previous view, the new one starts GONE.
     */
    public void setLoadingMoreView(View view) {
        int visibility = View.GONE;
        if (loadingMoreView != null) {
            visibility = loadingMoreView.getVisibility();
            container.removeView(loadingMoreView);
        }

        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingMoreView = view;
        loadingMoreView.setVisibility(visibility);
    }

    public void showEmptyView() {
        if (emptyView != null && !suppressEmpty) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadFinish() {
        // The finish row shows only with more than 5 items, so short lists end with no footer
        // text. For example, 5 items gives GONE and 6 gives VISIBLE.
        applyVisibility(loadFinishView, pageLoader.hasEnoughItems() ? View.VISIBLE : View.GONE);
        applyVisibility(loadingMoreView, View.GONE);
    }

    public void showLoadingView() {
        if (loadingView != null) {
            if (!noAnimation) {
                // Cancels a pending hide and restores alpha 1 after an earlier fade to 0.
                loadingView.removeCallbacks(hideLoadingRunnable);
                loadingView.animate().alpha(1f);
            }
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingMore() {
        applyVisibility(loadFinishView, View.GONE);
        applyVisibility(loadingMoreView, View.VISIBLE);
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取服务器返回的最新的当前页
     */
    public final int getCurrentPage() {
        // This is 0 before the first page arrives and again after reset.
        return pageLoader.loadedPage;
    }

    /**
     * 设置是否不显示动画
     */
    public void setNoAnimation(boolean noAnimation) {
        this.noAnimation = noAnimation;
    }

    /**
     * 添加空白页
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setSuppressEmpty(boolean suppressEmpty) {
        this.suppressEmpty = suppressEmpty;
    }

    public void setPageLoader(PageLoader<T> pageLoader) {
        this.pageLoader = pageLoader;
    }


    /**
     * class to handle real loading logic of ListStatusHelper
     */
    public abstract static class PageLoader<T> {


        /**
         * 已经加载的页面
         */
        public int loadedPage = 0;
        /**
         * 正在请求的页码
         */
        public int requestPage = 0;
        /**
         * 页面总数
         */
        public int totalPages = 0;
        /**
         * 是否正在加载中
         */
        public boolean loading = false;
        /**
         * 是否是最后一页
         */
        public boolean lastPage = false;
        /**
         * 已经加载的条目数量
         */
        protected List<T> items = new ArrayList<>();
        /**
         * 是否允许加载下一页
         */
        public boolean autoLoadMore = true;
        public boolean enabled = true;
        /**
         * Set by attach. Most methods below dereference it without a check.
         */
        protected ListStatusHelper helper;
        public Context context;

        /**
         * @param context relevant context
         */
        public PageLoader(Context context) {
            this.context = context;
        }

        /**
         * 加载下一页
         */
        public void loadNextPage() {
            // The guards run in order: auto-load switch, block hook, in-flight request, end of
            // list.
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
                //最后一页了，不用提示
                return;
            }
            // Pages are 1-based. After reset, loadedPage is 0, so the next request is page 1.
            requestPage = loadedPage + 1;
            loadPage(requestPage);
        }


        public void refresh() {
            // reset zeroes loadedPage and clears lastPage, so page 1 is asked for, also with
            // autoLoadMore off (that stops only the later pages). Existing items stay until page 1
            // arrives and replaces them.
            reset();
            helper.hideFooter();
            // The block is checked after reset, so even a blocked refresh resets the page state
            // and hides the footer.
            if (!isLoadBlocked()) {
                requestPage = 1;
                loadPage(requestPage);
            }
        }

        @CallSuper
        public void reset() {
            // Items are kept. An in-flight request is reported through onLoadCancelled while
            // loading is still true, and only then is the flag cleared.
            loadedPage = 0;
            helper.hideEmptyView();
            lastPage = false;
            if (loading) {
                onLoadCancelled();
                loading = false;
            }
        }

        /**
         * Receives the 1-based page, which is already stored in requestPage.
         */
        public abstract void loadPage(int page);

        public void appendItems(List<T> originalItems) {
            if (originalItems != null) {
                items.addAll(originalItems);
            }
        }

        public void replaceItems(List<T> newItems) {
            // Cleared first so that a refresh replaces the list instead of extending it.
            items.clear();

            if (newItems != null) {
                items.addAll(newItems);
            }
        }

        protected void onPageParsed(int pendingPage, List<T> pageItems, JSONObject response) {

        }

        /**
         * 页面加载成功后调用
         */
        protected void onPageAvailable(int pendingPage, List<T> pageItems, JSONObject response) {

        }

        /**
         * 第一页加载成功后调用
         */
        protected void onFirstPageLoaded(List<T> pageItems, JSONObject response) {
        }

        /**
         * 第一次加载的时候，会回调此方法，子类可以在这里读取服务器返回的一些数据
         */
        @Deprecated
        protected void onFirstPageMeta(JSONObject response) {
        }

        /**
         * 已经到了最后一页
         */
        protected void onLastPage() {
        }

        /**
         * 请求成功后调用，保存返回的数据并更新加载状态
         *
         * @param pageItems
         * @param response
         */
        public void onPageLoaded(List<T> pageItems, JSONObject response) {
            // A null page changes nothing here, not even loading; finishLoading is what clears
            // that flag.
            if (pageItems == null) {
                return;
            }
            // optInt yields 0 when the key is missing. response is dereferenced, so it must not be
            // null here.
            totalPages = response.optInt("total_pages");
            onPageParsed(requestPage, pageItems, response);

            if (requestPage == 1) {
                // Shows the footer spinner and hides the finish row; finishLoading adjusts both
                // afterwards.
                helper.showLoadingMore();
                replaceItems(pageItems);
                // Set after replaceItems and before the callbacks, so they see the stored list and
                // the new page number.
                loadedPage = requestPage;
                onFirstPageMeta(response);
                onFirstPageLoaded(pageItems, response);
                onPageAvailable(loadedPage, pageItems, response);

                //最后一页不显示底部
                if (isLastPage(pageItems, response)) {
                    lastPage = true;
                    onLastPage();
                }

                //本次加载的数据大小不为0，隐藏空白页
                if (pageItems.size() > 0) {
                    helper.hideEmptyView();
                } else {
                    //空白页显示，此次可能加载出了错误
                    if (lastPage) {
                        helper.showEmptyView();
                    }
                }
            } else {
                appendItems(pageItems);
                loadedPage = requestPage;
                onPageAvailable(loadedPage, pageItems, response);

                //最后一页不显示底部
                if (isLastPage(pageItems, response)) {
                    lastPage = true;
                    onLastPage();
                }
            }
        }

        protected boolean isLastPage(List<T> items, JSONObject response) {
            // A page with no items ends the list even without the flag. For example, 20 items with
            // is_last_page false means more pages remain. Because the check short-circuits,
            // response is read only for non-empty pages.
            return CollectionUtils.isEmpty(items) || response.optBoolean("is_last_page");
        }

        /**
         * 将helper关联到loader上
         */
        public void attach(ListStatusHelper helper) {
            this.helper = helper;
        }

        /**
         * 结束加载状态
         */
        public void finish() {
            helper.finishLoading();
        }

        /**
         * 通知helper进行初始化加载操作
         */
        public void beginLoading() {
            helper.startLoading();
        }

        public void showEmpty() {
            helper.showEmptyView();
        }

        /**
         * 条目数量超过5条时才显示加载完成的底部
         */
        protected boolean hasEnoughItems() {
            return getItemCount() > 5;
        }

        public int getItemCount() {
            return items.size();
        }

        public List<T> getItems() {
            // Returns a copy, so callers cannot change the loader's list through it.
            return new ArrayList<>(items);
        }

        /**
         * 隐藏空白页
         */
        public void hideEmpty() {
            helper.hideEmptyView();
        }

        /**
         * 返回true时不再加载下一页
         */
        public boolean isLoadBlocked() {
            // Checked by loadNextPage, refresh and loadPageAfter. The default never blocks.
            return false;
        }

        /**
         * 在{@link PageLoader#reset()}中，若当前有正在进行的请求，会调用此方法，子类可以在这里取消请求
         */
        public void onLoadCancelled() {

        }

    }
}
