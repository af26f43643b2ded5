/*
 * A ListView that acts as a child in AndroidX nested scrolling: each NestedScrollingChild method
 * forwards to a single NestedScrollingChildHelper created in the constructor, which performs the
 * dispatch to a cooperating parent. Nested scrolling starts enabled and is then driven by the
 * adapter: setAdapter moves a DataSetObserver onto the new adapter, and each data change enables
 * or disables nested scrolling by item count. Every method first offers its call to the static
 * thunder hook through ThunderUtil; when the hook takes a call, the helper is skipped and the
 * hook's result is returned instead.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class NestedScrollingListView extends ListView implements NestedScrollingChild {

    public static Thunder thunder;
    /**
     * Holds all nested-scroll state; every override below delegates to it, so it must exist before
     * the first such call.
     */
    private final NestedScrollingChildHelper scrollingChildHelper;
    /**
     * Adapter that currently carries adapterObserver, kept so that exact observer can be
     * unregistered when the adapter changes.
     */
    private ListAdapter observedAdapter;
    private DataSetObserver adapterObserver;

    public NestedScrollingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned before setNestedScrollingEnabled because that override forwards straight to the
        // helper.
        this.scrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Float.TYPE, Float.TYPE, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{Float.valueOf(velocityX), Float.valueOf(velocityY), Boolean.valueOf(consumed)}, argTypes, this, thunder, false, 15944)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{Float.valueOf(velocityX), Float.valueOf(velocityY), Boolean.valueOf(consumed)}, argTypes, this, thunder, false, 15944)).booleanValue();
            }
        }
        ThunderUtil.canTrace(15944);
        // The helper returns true only when the nested parent consumed the fling; consumed tells
        // the parent whether this list already used it.
        return this.scrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Float.TYPE, Float.TYPE};
            if (ThunderUtil.canDrop(new Object[]{Float.valueOf(velocityX), Float.valueOf(velocityY)}, argTypes, this, thunder, false, 15945)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{Float.valueOf(velocityX), Float.valueOf(velocityY)}, argTypes, this, thunder, false, 15945)).booleanValue();
            }
        }
        ThunderUtil.canTrace(15945);
        // Lets the parent claim the fling before the list acts on it; true means the parent took
        // it.
        return this.scrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE, Integer.TYPE, int[].class, int[].class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(dx), new Integer(dy), consumed, offsetInWindow}, argTypes, this, thunder, false, 15943)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{new Integer(dx), new Integer(dy), consumed, offsetInWindow}, argTypes, this, thunder, false, 15943)).booleanValue();
            }
        }
        ThunderUtil.canTrace(15943);
        // The parent writes the distance it used into consumed[0] and consumed[1] and the view's
        // resulting window shift into offsetInWindow; e.g. dy 40 with consumed[1] set to 15 leaves
        // 25 for the list.
        return this.scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, int[].class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed), offsetInWindow}, argTypes, this, thunder, false, 15942)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed), offsetInWindow}, argTypes, this, thunder, false, 15942)).booleanValue();
            }
        }
        ThunderUtil.canTrace(15942);
        // Reports what the list scrolled and what was left over, e.g. a drag of 30 with 10
        // scrolled is dyConsumed 10 and dyUnconsumed 20.
        return this.scrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15941)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 15941)).booleanValue();
        }
        ThunderUtil.canTrace(15941);
        return this.scrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15938)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 15938)).booleanValue();
        }
        ThunderUtil.canTrace(15938);
        // Reflects the helper's flag, which the adapter observer sets on every data change.
        return this.scrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(enabled)}, argTypes, this, thunder, false, 15937)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(enabled)}, argTypes, this, thunder, false, 15937);
                return;
            }
        }
        ThunderUtil.canTrace(15937);
        this.scrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(axes)}, argTypes, this, thunder, false, 15939)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{new Integer(axes)}, argTypes, this, thunder, false, 15939)).booleanValue();
            }
        }
        ThunderUtil.canTrace(15939);
        // axes is a bit mask of scroll axes; the helper returns true once a parent accepts the
        // nested scroll.
        return this.scrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15940)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15940);
            return;
        }
        ThunderUtil.canTrace(15940);
        this.scrollingChildHelper.stopNestedScroll();
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ListAdapter.class};
            if (ThunderUtil.canDrop(new Object[]{adapter}, argTypes, this, thunder, false, 15936)) {
                ThunderUtil.dropVoid(new Object[]{adapter}, argTypes, this, thunder, false, 15936);
                return;
            }
        }
        ThunderUtil.canTrace(15936);
        super.setAdapter(adapter);
        // Detach from the previous adapter so it can no longer toggle this view; setting the same
        // adapter again unregisters it and registers a fresh observer.
        if (this.observedAdapter != null) {
            this.observedAdapter.unregisterDataSetObserver(this.adapterObserver);
            this.observedAdapter = null;
            this.adapterObserver = null;
        }
        // With a null adapter no observer remains, and the current nested-scrolling flag is left
        // as it was.
        if (adapter == null) {
            return;
        }
        this.observedAdapter = adapter;
        // The observer does not run here, so a newly set adapter keeps the current flag until its
        // first notifyDataSetChanged.
        adapter.registerDataSetObserver(this.adapterObserver = new DataSetObserver() {
            // The anonymous observer has its own static hook field, separate from the view's
            // thunder.
            public static Thunder thunder;

            // Only onChanged is handled; onInvalidated leaves the nested-scrolling flag untouched.
            @Override
            public void onChanged() {
                // When the hook takes the call, neither the base onChanged nor the item-count
                // check runs.
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15931)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15931);
                    return;
                }
                ThunderUtil.canTrace(15931);
                super.onChanged();
                // nested scrolling only while the list has items
                NestedScrollingListView.this.setNestedScrollingEnabled(adapter.getCount() != 0);
            }
        });
    }
}
