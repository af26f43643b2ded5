/*
 * Tracks a pull as the content child's translationY, and every move goes through moveTo, which
 * sets that translation and resizes the header to the same height. Touch pulls start in
 * onInterceptTouchEvent and continue in onTouchEvent; nested pulls come through onNestedScroll and
 * are taken back in onNestedPreScroll. Letting go calls release, which either settles at
 * refreshDistance and marks refreshing or animates back to zero. While refreshing, new pulls are
 * refused.
 */
package com.netease.cbgbase.widget.refresh.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import pulltorefresh.PullToRefreshListener;
import pulltorefresh.PullToRefreshPullingListener;

/**
 * Pull-to-refresh container: the first child that is not the header is the content. Pulling down
 * at the top moves the content down by half the finger's distance and opens the header above it
 * to the same height; letting go past the header height starts a refresh, else the header closes.
 * Nested-scrolling children (RecyclerView) pull through nested scrolling, others (ListView)
 * through touch interception.
 */
public class RefreshLayout extends FrameLayout {
    protected View headerView;
    /**
     * Set by release or setRefreshing; while true no pull starts and an open header is not closed
     * by nested scrolling.
     */
    protected boolean refreshing;
    protected boolean pullEnabled = true;
    protected boolean supportRefresh = true;
    protected float maxPullDistance;
    /**
     * Pull distance that triggers a refresh on release, and the height the header settles at while
     * refreshing.
     */
    protected int refreshDistance;
    private PullToRefreshListener pullToRefreshListener;
    private PullToRefreshPullingListener pullingListener;
    private final int touchSlop;
    /**
     * downY is where the finger went down, for the slop test; lastY is the previous point, for
     * per-move deltas.
     */
    private float downY, lastY;
    private boolean beingDragged;
    /**
     * True between an accepted nested scroll and its stop, so touch interception steps aside
     * meanwhile.
     */
    private boolean nestedScrolling;
    private ValueAnimator animator;

    public RefreshLayout(Context context) {
        this(context, null, 0);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // At density 3 this is 168 px to refresh and 1080 px of pull at most.
        refreshDistance = (int) (56 * density);
        maxPullDistance = 360 * density;
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        // Added at height 0 so the header starts closed; moveTo sets its height later.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // inflated children come after the header set in the constructor: keep the header last
        if (headerView != null) {
            bringChildToFront(headerView);
        }
    }

    protected View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setPullMaxHeight(int height) {
        maxPullDistance = height;
    }

    public void setHeaderHeight(int height) {
        refreshDistance = height;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullEnabled = enabled;
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        pullToRefreshListener = listener;
    }

    /**
     * Same name as the overload above; both listeners may be set and each is told of every event.
     */
    public void setPullToRefreshListener(PullToRefreshPullingListener listener) {
        pullingListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Marks the state only (a loading view shows elsewhere): pulls are ignored meanwhile. */
    public void setIsRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** Opens the header at its height (true) or closes it (false), without the refresh callback. */
    public void setRefreshing(boolean refreshing) {
        boolean was = this.refreshing;
        this.refreshing = refreshing;
        if (refreshing) {
            // Already refreshing and settled at the header height: nothing to animate or report.
            if (was && getPullDistance() == refreshDistance) {
                return;
            }
            animateTo(refreshDistance);
            // Tells onRefreshing and onRefreshStart, not onRefresh, which only a released pull
            // calls.
            if (pullToRefreshListener != null) pullToRefreshListener.onRefreshing(this);
            if (pullingListener != null) pullingListener.onRefreshStart(this);
        } else {
            animateTo(0);
            if (was && pullingListener != null) pullingListener.onRefreshFinish(this);
        }
    }

    public boolean canScrollUp() {
        View content = getContentView();
        return content != null && content.canScrollVertically(-1);
    }

    private boolean canPull() {
        // Pulls need the switch, the refresh support, an enabled view, no refresh in progress and
        // a content child.
        return pullEnabled && supportRefresh && isEnabled() && !refreshing && getContentView() != null;
    }

    private float getPullDistance() {
        View content = getContentView();
        return content == null ? 0 : content.getTranslationY();
    }

    private float fraction() {
        // Pulled 84 px with refreshDistance 168 gives 0.5; it goes above 1 past the threshold, up
        // to maxPullDistance over refreshDistance.
        return refreshDistance <= 0 ? 0 : getPullDistance() / refreshDistance;
    }

    private void moveTo(float distance) {
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(distance);
        }
        if (headerView != null) {
            // The header sits at the top with the same height as the content's shift, so it fills
            // the gap above the content.
            headerView.getLayoutParams().height = (int) distance;
            headerView.requestLayout();
        }
    }

    private void pullTo(float distance) {
        // Clamped to 0..maxPullDistance: a drag past 1080 px stays at 1080.
        moveTo(Math.max(0, Math.min(distance, maxPullDistance)));
        float fraction = fraction();
        if (pullToRefreshListener != null) pullToRefreshListener.onPullProgress(this, fraction);
        if (pullingListener != null) pullingListener.onPulling(this, fraction);
    }

    private void release() {
        // Released at 200 px with a 168 px threshold, refreshing starts and the header animates
        // back to 168; at 100 px it animates to 0.
        if (getPullDistance() >= refreshDistance && refreshDistance > 0) {
            refreshing = true;
            animateTo(refreshDistance);
            if (pullToRefreshListener != null) pullToRefreshListener.onRefresh(this);
            if (pullingListener != null) pullingListener.onRefreshStart(this);
        } else {
            animateTo(0);
        }
    }

    private void animateTo(float target) {
        // A running animation is cancelled so two never drive the same views.
        if (animator != null) {
            animator.cancel();
        }
        float from = getPullDistance();
        if (from == target) {
            moveTo(target);
            reportRelease();
            return;
        }
        animator = ValueAnimator.ofFloat(from, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            moveTo((Float) a.getAnimatedValue());
            reportRelease();
        });
        animator.start();
    }

    private void reportRelease() {
        float fraction = fraction();
        if (pullToRefreshListener != null) pullToRefreshListener.onPullReset(this, fraction);
        if (pullingListener != null) pullingListener.onReleasing(this, fraction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull() || nestedScrolling) {
            // Pulls from a nested-scrolling child arrive through onNestedScroll instead.
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Taken over only for a downward move past the touch slop while the content is at
                // its top.
                if (ev.getY() - downY > touchSlop && !canScrollUp()) {
                    beingDragged = true;
                    // The drag counts from here, so the slop distance is not added to the pull.
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Claims the gesture when a pull could start, so later moves come here even if no
                // child took the down.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    // Keeps the gesture while waiting for a downward move past the slop at the
                    // top.
                    if (!canPull() || ev.getY() - downY <= touchSlop || canScrollUp()) {
                        return true;
                    }
                    beingDragged = true;
                    lastY = ev.getY();
                }
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // Half the finger's distance: a 100 px move pulls 50 px.
                pullTo(getPullDistance() + dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // refreshing is not checked here, so a nested scroll during a refresh is still accepted;
        // the pull handlers below decide.
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0 && pullEnabled && supportRefresh && isEnabled();
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        nestedScrolling = true;
    }

    /** Moving the finger up while the header is open closes the header before the list scrolls. */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        float pulled = getPullDistance();
        if (dy > 0 && pulled > 0 && !refreshing) {
            // dy > 0 means the finger moves up. The header closes at half the finger rate, so up
            // to twice the pulled distance is taken: pulled 30 and dy 100 uses 60, closes the
            // header and leaves 40 for the list.
            int used = (int) Math.min(dy, Math.ceil(pulled * 2));
            pullTo(pulled - used / 2f);
            consumed[1] = used;
            return;
        }
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0 && canPull()) {
            // Scroll the list could not use at its top (negative) becomes pull at half rate: -40
            // pulls 20 more.
            pullTo(getPullDistance() - dyUnconsumed / 2f);
            return;
        }
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        nestedScrolling = false;
        // A nested pull ends like a touch release, unless a refresh is already holding the header
        // open.
        if (getPullDistance() > 0 && !refreshing) {
            release();
        }
    }
}
