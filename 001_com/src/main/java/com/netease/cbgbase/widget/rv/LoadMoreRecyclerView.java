package com.netease.cbgbase.widget.rv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recyclerview.ItemRenderer;

/**
 * A vertical list that asks its OnLoadMoreListener for the next page when scrolled to its last
 * row, with a footer line that tells the state: loading, pull to load more, or the end text.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_PULL_TO_LOAD = 2;
    private static final int STATE_END = 3;

    private final HeaderAndFooterRecyclerAdapter wrapper;
    private final TextView footer;
    private OnLoadMoreListener onLoadMoreListener;
    private int state = STATE_IDLE;
    private boolean empty = true;

    public LoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        wrapper = new HeaderAndFooterRecyclerAdapter(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        footer.setVisibility(View.GONE);
        wrapper.addFooter(footer);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        empty = adapter == null || adapter.getItemCount() == 0;
        wrapper.setInnerAdapter(adapter);
        super.setAdapter(wrapper);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Whether the adapter last set had no rows. */
    public boolean isEmpty() {
        return empty;
    }

    /** Whether the list's adapter holds no rows now. */
    public boolean isDataEmpty() {
        return wrapper.innerAdapter == null || wrapper.innerAdapter.getItemCount() == 0;
    }

    /** Ends the list with the text, its icon above it: the empty state of a list with no rows. */
    public void showEmptyView(String text, int iconRes) {
        setEnd(text);
        footer.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
    }

    public void setEmpty() {
        setEnd("");
    }

    public boolean isLoadingMore() {
        return state == STATE_LOADING;
    }

    /** Ready to load the next page when the end is reached. */
    public void setLoading() {
        state = STATE_IDLE;
        footer.setVisibility(View.GONE);
    }

    /** A short first page: the next page loads only when the user scrolls on. */
    public void setStatePullToLoad() {
        state = STATE_PULL_TO_LOAD;
        showFooter("上拉加载更多");
    }

    /** No more pages; the text (may be empty) ends the list. */
    public void setEnd(String text) {
        state = STATE_END;
        showFooter(text);
    }

    public void stopLoadMore() {
        if (state == STATE_LOADING) {
            setLoading();
        }
    }

    public void resetLoadMore() {
        setLoading();
    }

    public void finishLoadMore() {
        setEnd("");
    }

    /**
     * Puts the item's view above the rows. The item fills it again whenever the list changes, so
     * data given to the item shows with the next change.
     */
    public void setHeaderItem(final ItemRenderer item) {
        final View view = item.onCreateView(this);
        wrapper.addHeader(view);
        wrapper.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                item.onBindData(view);
            }
        });
    }

    private void showFooter(String text) {
        footer.setText(text);
        footer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        footer.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void loadMore() {
        if (state == STATE_LOADING || state == STATE_END || onLoadMoreListener == null) {
            return;
        }
        state = STATE_LOADING;
        showFooter("加载中...");
        onLoadMoreListener.onLoadMore();
    }
}
