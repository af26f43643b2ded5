/*
 * Slides the last child sideways over the first to reveal it, and takes a drag away from its
 * children only once the finger moves sideways past the touch slop. The intercept and touch
 * handlers share downX and startTranslation. A drag taken over mid-gesture never reaches
 * onTouchEvent's ACTION_DOWN, so it works from the values that intercept recorded. The offset
 * stays between minus the menu width and 0, and a release snaps it to one end.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose content slides left to show the action menu behind it. The first child is the
 * menu (at the right edge), the last child the content. A drag past half the menu width opens it.
 */
public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private boolean enableSwipe = true;
    private boolean dragging;
    private float downX;
    private float startTranslation;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableSwipe(boolean enable) {
        enableSwipe = enable;
    }

    /**
     * With fewer than two children there is nothing to slide, and both touch handlers fall back to
     * FrameLayout's behaviour.
     */
    private View content() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    /**
     * Any negative offset counts, so a row stopped mid-drag or mid-animation is reported as open.
     */
    public boolean isOpen() {
        View content = content();
        return content != null && content.getTranslationX() < 0;
    }

    public void open() {
        View content = content();
        if (content != null) {
            content.animate().translationX(-menuWidth()).start();
        }
    }

    public void close() {
        View content = content();
        if (content != null) {
            content.animate().translationX(0).start();
        }
    }

    public void quickClose() {
        View content = content();
        if (content != null) {
            // Cancelling first keeps a running open or close animation from moving the row again
            // after the reset.
            content.animate().cancel();
            content.setTranslationX(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableSwipe || content() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startTranslation = content().getTranslationX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            // Only horizontal distance counts. Once it passes the slop, the parent is asked not to
            // take this gesture, so a sideways drag is not turned into a scroll.
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!enableSwipe || content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = content.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset follows the finger from where the content started. For example, with
                // a 200 px menu that is open at -200, moving the finger right by 50 gives -150,
                // and further right moves are capped at 0.
                float x = startTranslation + ev.getX() - downX;
                content.setTranslationX(Math.max(-menuWidth(), Math.min(0, x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A release past half the menu width snaps open: with a 200 px menu, -120 opens
                // and -90 closes.
                if (-content.getTranslationX() > menuWidth() / 2f) {
                    open();
                } else {
                    close();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
