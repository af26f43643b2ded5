package pulltorefresh;

import com.netease.cbgbase.widget.refresh.core.RefreshLayout;

/**
 * Follows the header of a RefreshLayout. A fraction is the pulled distance over the refresh
 * distance, so values above 1 mean that letting go starts a refresh.
 */
public interface PullToRefreshListener {
    /** The user let go past the refresh distance. */
    void onRefresh(RefreshLayout refreshLayout);

    /** A refresh was shown by setRefreshing(true). */
    void onRefreshing(RefreshLayout refreshLayout);

    void onPullProgress(RefreshLayout refreshLayout, float fraction);

    /** The header goes back; 0 once it is closed. */
    void onPullReset(RefreshLayout refreshLayout, float fraction);
}
