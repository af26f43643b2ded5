/*
 * ViewDragHelper does the tracking: touches go to it only while the gesture is enabled, content is
 * attached and no finish is under way, and DragCallback captures only the content view touched at
 * the left edge. On release the helper settles the view to 0 or to the full width, computeScroll
 * runs that animation frame by frame, and reaching the full width in onViewPositionChanged calls
 * onReleasedOut, which finishes the activity once. contentLeft keeps the drag offset so a layout
 * pass does not snap the page back.
 */
package com.netease.cbgbase.swipe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content: dragging it from the left edge to the right moves the page, and
 * letting go past a third of the width (or flinging right) slides it out and finishes the
 * activity. The listener hears of it before finish().
 */
public class SwipeBackLayout extends FrameLayout {
    private static final float FINISH_RATIO = 1f / 3;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    private boolean finishing;
    private int contentLeft;
    private PreFinishListener preFinishListener;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // Velocities under 400 dp per second, e.g. under 1200 px/s at density 3, are clamped to
        // zero, so a slow release is decided by position alone.
        dragHelper.setMinVelocity(getResources().getDisplayMetrics().density * 400);
    }

    /**
     * Moves the activity's content (the decor view's first child) into this layout; call after the
     * content is set.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        // With no child, or with this layout already attached, the view tree is left as it is.
        if (content == null || content == this) {
            return;
        }
        // The page keeps the window's background, so the page below shows only through the gap.
        if (content.getBackground() == null) {
            content.setBackground(decor.getBackground());
        }
        // A transparent window lets the activity below show through while the page is dragged
        // aside.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        decor.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView = content;
        // Index 0 puts this layout where the content was, under any other children of the decor
        // view.
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    public boolean isEnableGesture() {
        return enableGesture;
    }

    public void setPreFinishListener(PreFinishListener preFinishListener) {
        this.preFinishListener = preFinishListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once finishing starts no touch is intercepted, so a second drag can't begin over the
        // closing page.
        if (!enableGesture || contentView == null || finishing) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            // A RuntimeException from the helper is treated as no interception, and the event goes
            // on to the children.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null && contentLeft != 0) {
            // A layout pass puts the child back at left 0; offsetting by the difference restores
            // the drag, e.g. contentLeft 300 with getLeft 0 shifts it 300 px right.
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the view one step and returns true until the settle is done, so
        // each frame asks for the next.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void onReleasedOut() {
        // The position can reach the full width on more than one callback, so this guard keeps
        // finish() to a single call.
        if (finishing || activity == null) {
            return;
        }
        finishing = true;
        if (preFinishListener != null) {
            preFinishListener.onSwipeBackPreFinish();
        }
        activity.finish();
        // The closing animation is suppressed because the page has already slid out.
        activity.overridePendingTransition(0, 0);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only a drag begun at the left edge is captured, so other horizontal gestures stay
            // with the page.
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A range above zero lets the helper treat horizontal movement as a drag past touch
            // slop.
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // The page may only move right, from 0 up to fully out, e.g. 0 to 1080 for a 1080 px
            // wide view.
            return Math.max(0, Math.min(left, child.getWidth()));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // Requiring a positive width keeps an unmeasured view, where left 0 equals width 0,
            // from finishing the activity.
            if (left >= changedView.getWidth() && changedView.getWidth() > 0) {
                onReleasedOut();
            }
            invalidate();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward fling slides out and any leftward one returns; with no fling the
            // position decides, e.g. a 1080 px page must be past 360.
            boolean out = xvel > 0 || (xvel == 0 && releasedChild.getLeft() > width * FINISH_RATIO);
            dragHelper.settleCapturedViewAt(out ? width : 0, 0);
            invalidate();
        }
    }

    /** Told that a swipe is about to finish the activity. */
    public interface PreFinishListener {
        void onSwipeBackPreFinish();
    }
}
