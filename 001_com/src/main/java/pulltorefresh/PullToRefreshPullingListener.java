package pulltorefresh;

import com.netease.cbgbase.widget.refresh.core.RefreshLayout;

/**
 * Follows the header of a RefreshLayout by the pulled distance over the refresh distance.
 */
public interface PullToRefreshPullingListener {
    void onPulling(RefreshLayout refreshLayout, float percent);

    void onReleasing(RefreshLayout refreshLayout, float percent);

    void onRefreshStart(RefreshLayout refreshLayout);

    void onRefreshFinish(RefreshLayout refreshLayout);
}
