/*
 * Scrolls only its own offset: a child with content of its own keeps its measured height and is
 * never scrolled inside, and no view is held sticky, unlike ConsecutiveScrollerLayout, which
 * scrolls such children in turn as one stream and pins sticky views.
 */
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for ConsecutiveScrollerLayout (io.github.donkingliang:consecutivescroller, not on Maven
 * Central): stacks its children vertically and scrolls them as one column by dragging (or as far as
 * brings a child's area asked for on screen); a child whose height is match_parent gets the layout's
 * height. Scroll changes go to the vertical scroll listener.
 */
public class ConsecutiveScrollerLayout extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }

    public interface OnPermanentStickyChangeListener {
        void onStickyChange(List<View> mCurrentStickyViews);
    }

    private OnScrollChangeListener mOnScrollChangeListener;
    private OnPermanentStickyChangeListener mOnPermanentStickyChangeListener;
    private int mStickyOffset;
    private int mContentHeight;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastY;
    private final int mTouchSlop;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidth = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            int childHeight = lp.height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidth, childHeight);
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        mContentHeight = top + getPaddingBottom();
        scrollTo(0, getScrollY());
    }

    private int maxScrollY() {
        return Math.max(0, mContentHeight - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, maxScrollY())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(this, t, oldt, mScrollState);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - mLastY) > mTouchSlop) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mScrollState = SCROLL_STATE_TOUCH_SCROLL;
                scrollTo(0, getScrollY() + (int) (mLastY - ev.getY()));
                mLastY = ev.getY();
                return true;
            // Lifting the finger stops the scroll where it is, with no fling and no settling
            // state, whereas the library goes on flinging after a fast drag.
            default:
                mScrollState = SCROLL_STATE_IDLE;
                return true;
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, android.graphics.Rect rect, boolean immediate) {
        int top = child.getTop() + rect.top - getScrollY(), bottom = child.getTop() + rect.bottom - getScrollY();
        int dy = bottom > getHeight() ? Math.min(bottom - getHeight(), top) : Math.min(top, 0);
        scrollTo(0, getScrollY() + dy);
        return dy != 0;
    }

    /** Scrolls so that the child's top sits at the layout's top (less the sticky offset). */
    public void scrollToChild(View view) {
        scrollTo(0, view.getTop() - mStickyOffset);
    }

    public void setStickyOffset(int offset) {
        mStickyOffset = offset;
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    public void setOnPermanentStickyChangeListener(OnPermanentStickyChangeListener listener) {
        // no view is kept sticky here, so the sticky list never changes and the listener is not called
        mOnPermanentStickyChangeListener = listener;
    }
}
