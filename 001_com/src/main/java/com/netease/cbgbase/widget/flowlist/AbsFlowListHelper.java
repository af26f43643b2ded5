/*
 * Drives a paged list in which PageLoadConfig keeps the page counters, the loading flags and the
 * items gathered so far. The helper shows or hides the empty view, a full-screen loading view, and
 * a bottom bar that holds a loading-more view and an all-loaded view. A load starts when loadNext
 * or reload sets toLoadPage and calls the abstract loadPage; progress then comes back through
 * setLoadingStart, setLoadingResult and setLoadingFinish. Each object references the other, so
 * setPageLoadConfig and setFlowListHelper must both be called before any load. This class never
 * creates the bottom-bar views or their layout, so they stay null until a subclass fills them.
 */
package com.netease.cbgbase.widget.flowlist;

import android.content.Context;
import androidx.annotation.CallSuper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.cbgbase.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分页加载模块辅助类
 */
public class AbsFlowListHelper<T> {

    protected Context mContext;

    protected PageLoadConfig<T> mConfig;

    protected View mEmptyView;

    protected View mLoadingView;

    /**
     * Chooses how the loading view is hidden: when true it is set GONE at once, and when false it
     * fades out and is removed from layout after a delay.
     */
    protected boolean mIsAnimLoadingView;

    /**
     * Finishes the fade-out that hideLoadingView starts; showLoadingView cancels it so that a
     * quick hide followed by a show does not end with the view GONE.
     */
    private final Runnable mHideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }
        }
    };

    protected View mLoadingMoreView;

    protected View mLoadingFinishView;

    protected TextView mTvLoadFinishTip;

    protected FrameLayout mLoadingBottomLayout;

    public AbsFlowListHelper(Context context) {
        this.mContext = context;
    }

    public void setPageLoadConfig(PageLoadConfig<T> config) {
        this.mConfig = config;
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
    }

    public void setLoadingView(View loadingView) {
        this.mLoadingView = loadingView;
    }

    public void isAnimLoadingView(boolean isAnim){
        this.mIsAnimLoadingView = isAnim;
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * Null-tolerant so the bottom-bar methods do nothing, instead of failing, before a subclass
     * has created those views.
     */
    private void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 显示下页加载视图
     */
    public void showNextLoadingView() {
        setVisibility(mLoadingFinishView, View.GONE);
        setVisibility(mLoadingMoreView, View.VISIBLE);
    }

    /**
     * 隐藏下页加载视图
     */
    public void hideNextLoadingView() {
        setVisibility(mLoadingFinishView, View.GONE);
        setVisibility(mLoadingMoreView, View.GONE);
    }


    /**
     * 显示已全部加载完成
     */
    public void showHasLoadAllView() {
        // Needs mConfig to be set. The all-loaded view appears only when the config allows it; by
        // default that needs more than five items, so a list of 3 ends with no footer at all.
        setVisibility(mLoadingFinishView, mConfig.showLoadingFinishView() ? View.VISIBLE : View.GONE);
        setVisibility(mLoadingMoreView, View.GONE);
    }

    public void hideHasLoadAllView(){
        setVisibility(mLoadingFinishView, View.GONE);
        setVisibility(mLoadingMoreView, View.GONE);
    }

    public void showEmpty() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmpty() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载中
     */
    public void showLoadingView() {
        if (mLoadingView != null) {
            // In fade mode the view may be partway through fading out, so a pending hide is
            // cancelled and alpha is brought back to 1.
            if (!mIsAnimLoadingView) {
                mLoadingView.removeCallbacks(mHideLoadingRunnable);
                mLoadingView.animate().alpha(1.0f);
            }
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载中
     */
    public void hideLoadingView() {
        if (mLoadingView != null) {
            if(mIsAnimLoadingView){
                mLoadingView.setVisibility(View.GONE);
            } else {
                // Fades alpha to 0 and posts the runnable, which sets the view GONE 500 ms later.
                mLoadingView.animate().alpha(0f);
                mLoadingView.postDelayed(mHideLoadingRunnable, 500);
            }

        }
    }

    public void setLoadFinishTip(String tip) {
        if (mTvLoadFinishTip != null) {
            mTvLoadFinishTip.setText(tip);
        }
    }

    /**
     * Last page that was applied: 0 before any result arrives and again after reset.
     */
    public final int getPage() {
        return mConfig.mPage;
    }

    /**
     * 结束加载
     */
    public void onLoadingFinish() {
        // Clearing the flag is what lets loadNext start another page; the bottom bar then shows
        // either the all-loaded view or nothing.
        mConfig.isLoading = false;
        if (mConfig.hasLoadAll) {
            showHasLoadAllView();
        } else {
            hideNextLoadingView();
        }
    }

    /**
     * 开始加载
     */
    public final void onLoadingStart() {
        mConfig.isLoading = true;
        // 第一页不显示加载中
        if (mConfig.toLoadPage != 1) {
            showNextLoadingView();
        }
    }


    /**
     * 设置自定义loading more view
     *
     * @param loadingMoreView
     */
    public void setLoadingMoreView(View loadingMoreView) {
        // Needs the bottom layout and the current view to already exist. The new view takes the
        // old one's slot at full width and wrap-content height, and it keeps the old visibility so
        // a loading state in progress stays on screen.
        int visibility = mLoadingMoreView.getVisibility();
        mLoadingBottomLayout.removeView(mLoadingMoreView);
        mLoadingBottomLayout.addView(loadingMoreView, -1, -2);
        mLoadingMoreView = loadingMoreView;
        mLoadingMoreView.setVisibility(visibility);
    }

    /**
     * 设置自定义loading finish view
     *
     * @param loadingFinishView
     */
    public void setLoadingAllView(View loadingFinishView) {
        // Same swap as setLoadingMoreView, applied to the all-loaded view.
        int visibility = mLoadingFinishView.getVisibility();
        mLoadingBottomLayout.removeView(mLoadingFinishView);
        mLoadingBottomLayout.addView(loadingFinishView, -1, -2);
        mLoadingFinishView = loadingFinishView;
        mLoadingFinishView.setVisibility(visibility);
    }


    /**
     * 加载页配置类
     *
     * @param <T>
     */
    public static abstract class PageLoadConfig<T> {

        public Context mContext;
        /**
         * mPage is the last page applied and toLoadPage is the page currently requested;
         * toLoadPage equal to 1 marks a refresh rather than an append.
         */
        public int mPage = 0;
        public int toLoadPage = 0;
        public boolean isLoading = false;
        public boolean hasLoadAll = false;

        protected List<T> mDatas = new ArrayList<>();
        /**
         * Receives the empty-view and bottom-bar updates; it must be set before reload, reset,
         * setLoadingResult, setLoadingStart or setLoadingFinish is called.
         */
        private AbsFlowListHelper mFlowListHelper;

        public PageLoadConfig(Context context) {
            this.mContext = context;
        }

        public void setFlowListHelper(AbsFlowListHelper flowListHelper) {
            this.mFlowListHelper = flowListHelper;
        }

        /**
         * Called with the page to fetch; toLoadPage already holds that page, and setLoadingResult
         * reads it to decide between replacing and appending.
         */
        public abstract void loadPage(int page);

        /**
         * 加载下页
         */
        public void loadNext() {
            if (isLoading) {
                return;
            }
            if (hasLoadAll) {
                return;
            }
            // Pages start at 1: after reset mPage is 0, so the first call requests page 1.
            toLoadPage = mPage + 1;
            loadPage(toLoadPage);

        }

        /**
         * 添加数据
         *
         * @param datas
         */
        public void addDatas(List<T> datas) {
            if (datas != null) {
                mDatas.addAll(datas);
            }
        }

        /**
         * 重新设置数据
         *
         * @param datas
         */
        public void setDatas(List<T> datas) {
            mDatas.clear();
            if (datas != null) {
                mDatas.addAll(datas);
            }
        }

        /**
         * 获取所有数据
         *
         * @return
         */
        public List<T> getDatas() {
            // Returns a copy, so callers cannot change the stored list through it.
            return new ArrayList<>(mDatas);
        }

        /**
         * 设置加载结果
         *
         * @param datas
         * @param responseJSON
         */
        public void setLoadingResult(List<T> datas, JSONObject responseJSON) {
            // A null result changes nothing: page, data and hasLoadAll all stay as they were.
            if (datas == null) {
                return;
            }

            // Page 1 replaces all data. An empty page 1 shows the empty view and does not mark the
            // list as fully loaded.
            if (toLoadPage == 1) {
                setDatas(datas);
                mPage = toLoadPage;

                // 第一页的逻辑
                onLoadFirstPage(responseJSON);
                // Both first-page hooks run, the deprecated one first, followed by the per-page
                // hook with mPage already at 1.
                onLoadFirstPage(datas,responseJSON);
                onLoadPage(mPage, datas, responseJSON);


                if (datas.size() > 0) {
                    mFlowListHelper.hideEmpty();
                    if (checkLastPage(datas, responseJSON)) {
                        hasLoadAll = true;
                        onLoadAll();
                    }
                } else {
                    // no data
                    mFlowListHelper.showEmpty();
                }
            } else {
                // An empty later page appends nothing and leaves mPage unchanged, yet
                // checkLastPage treats it as the end. With mPage 2 and toLoadPage 3, an empty
                // result keeps mPage at 2 and sets hasLoadAll.
                if (datas.size() > 0) {
                    addDatas(datas);
                    mPage = toLoadPage;

                    onLoadPage(mPage, datas, responseJSON);
                }
                if (checkLastPage(datas, responseJSON)) {
                    hasLoadAll = true;
                    onLoadAll();
                }
            }
        }

        /**
         * 重新加载
         */
        public void reload() {
            // reset sets mPage to 0, so loadNext requests page 1; old items stay in place until
            // the page-1 result replaces them.
            reset();
            mFlowListHelper.hideHasLoadAllView();
            loadNext();
        }


        /**
         * 重置
         */
        @CallSuper
        public void reset() {
            mPage = 0;
            mFlowListHelper.hideEmpty();
            hasLoadAll = false;
            // Only a request in flight is cancelled; clearing isLoading lets the loadNext call in
            // reload go ahead immediately.
            if (isLoading) {
                /// 取消当前任务
                cancel();
                isLoading = false;
            }
        }


        /**
         * 加载全部数据后回调
         */
        protected void onLoadAll() {

        }

        /**
         * 可以取消任务
         */
        public void cancel() {

        }

        protected void onLoadPage(int pageIndex, List<T> datas, JSONObject responseJSON) {
        }

        @Deprecated
        protected void onLoadFirstPage(JSONObject responseJSON) {
        }

        public void onLoadFirstPage(List<T> datas, JSONObject responseJSON) {
        }

        public boolean showLoadingFinishView(){
            // Default threshold: 6 or more items show the all-loaded view.
            return getCount() > 5;
        }

        /**
         * 设置加载结束
         */
        public void setLoadingFinish() {
            mFlowListHelper.onLoadingFinish();
        }

        /**
         * 设置加载开始
         */
        public void setLoadingStart() {
            mFlowListHelper.onLoadingStart();
        }

        /**
         * 判断是不是最后一页
         *
         * @param datas
         * @param responseJSON
         * @return
         */
        public boolean checkLastPage(List<T> datas, JSONObject responseJSON) {
            // An empty page always ends the list; otherwise the is_last_page flag in the response
            // decides. responseJSON is read only in that second case, so it must be non-null
            // whenever datas has items.
            return CollectionUtil.isEmpty(datas) || responseJSON.optBoolean("is_last_page");
        }

        public int getCount() {
            return mDatas.size();
        }

    }
}
