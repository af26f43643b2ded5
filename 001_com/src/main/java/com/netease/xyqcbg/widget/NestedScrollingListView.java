/*
 * Makes a ListView act as a nested-scrolling child, so a cooperating parent can take part in its
 * scrolls and flings. Each NestedScrollingChild method is overridden to forward to one
 * NestedScrollingChildHelper owned by this view, which tracks the current parent and the enabled
 * flag. Nested scrolling is switched on at construction. A scroll runs startNestedScroll, then
 * pairs of dispatchNestedPreScroll and dispatchNestedScroll, optional fling dispatches, and
 * finally stopNestedScroll.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class NestedScrollingListView extends ListView implements NestedScrollingChild {
    /**
     * When non-null, each override hands its boxed arguments, their types and a fixed id to
     * ThunderUtil.canDrop. On true, ThunderUtil.drop or dropVoid handles the call instead and the
     * helper is not called.
     */
    public static Thunder thunder;
    /**
     * Created per instance and bound to this view; it holds all nested-scrolling state, so every
     * override must go through it.
     */
    private final NestedScrollingChildHelper mScrollingChildHelper;

    public NestedScrollingListView(Context context) {
        super(context);
        // The helper must exist before setNestedScrollingEnabled runs, because that override calls
        // straight into it.
        this.mScrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mScrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        if (thunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{enabled}, cs, this, thunder, false, 24982)) {
                ThunderUtil.dropVoid(new Object[]{enabled}, cs, this, thunder, false, 24982);
                return;
            }
        }
        ThunderUtil.canTrace(24982);
        this.mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24983)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24983);
        }
        ThunderUtil.canTrace(24983);
        return this.mScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24986)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24986);
        }
        ThunderUtil.canTrace(24986);
        return this.mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{axes}, cs, this, thunder, false, 24984)) {
                return (Boolean) ThunderUtil.drop(new Object[]{axes}, cs, this, thunder, false, 24984);
            }
        }
        ThunderUtil.canTrace(24984);
        // axes is a bit set of scroll-axis flags. The result is true when the helper found an
        // ancestor that accepted the nested scroll; it is false when none did or when nested
        // scrolling is disabled.
        return this.mScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24985)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24985);
            return;
        }
        ThunderUtil.canTrace(24985);
        // Clears the recorded parent, so later dispatch calls return false until a new
        // startNestedScroll succeeds.
        this.mScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        if (thunder != null) {
            Class[] cs = {int.class, int.class, int.class, int.class, int[].class};
            if (ThunderUtil.canDrop(new Object[]{dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow},
                    cs, this, thunder, false, 24987)) {
                return (Boolean) ThunderUtil.drop(new Object[]{dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                        offsetInWindow}, cs, this, thunder, false, 24987);
            }
        }
        ThunderUtil.canTrace(24987);
        // Reports how much of a scroll the list used and how much is left over, so the parent can
        // take the rest. If offsetInWindow is non-null, it receives how far this view moved in its
        // window during the call.
        return this.mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        if (thunder != null) {
            Class[] cs = {int.class, int.class, int[].class, int[].class};
            if (ThunderUtil.canDrop(new Object[]{dx, dy, consumed, offsetInWindow}, cs, this, thunder, false,
                    24988)) {
                return (Boolean) ThunderUtil.drop(new Object[]{dx, dy, consumed, offsetInWindow}, cs, this,
                        thunder, false, 24988);
            }
        }
        ThunderUtil.canTrace(24988);
        // Runs before the list scrolls. The parent may take part of dx and dy and writes what it
        // took into consumed[0] and consumed[1]. For example, with dy 30 and 10 taken by the
        // parent, 20 is left for the list, and true is returned because something was consumed.
        return this.mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (thunder != null) {
            Class[] cs = {float.class, float.class};
            if (ThunderUtil.canDrop(new Object[]{velocityX, velocityY}, cs, this, thunder, false, 24990)) {
                return (Boolean) ThunderUtil.drop(new Object[]{velocityX, velocityY}, cs, this, thunder, false,
                        24990);
            }
        }
        ThunderUtil.canTrace(24990);
        // Offers a fling to the parent before the list uses it; true means the parent took the
        // fling.
        return this.mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (thunder != null) {
            Class[] cs = {float.class, float.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{velocityX, velocityY, consumed}, cs, this, thunder, false,
                    24989)) {
                return (Boolean) ThunderUtil.drop(new Object[]{velocityX, velocityY, consumed}, cs, this,
                        thunder, false, 24989);
            }
        }
        ThunderUtil.canTrace(24989);
        // consumed tells the parent whether the list itself handled the fling; the return value is
        // the parent's answer.
        return this.mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }
}
