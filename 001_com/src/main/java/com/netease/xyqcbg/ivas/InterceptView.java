package com.netease.xyqcbg.ivas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A layer over a list item that takes the item's touches while its Intercept says so (a collect
 * item in edit mode is selected, not opened).
 */
public class InterceptView extends FrameLayout {

    /** Decides, at each touch, whether the layer takes it. */
    public interface Intercept {
        boolean shouldIntercept();
    }

    private Intercept intercept;

    public InterceptView(Context context) {
        super(context);
    }

    public InterceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(Intercept intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (intercept != null && intercept.shouldIntercept()) || super.onInterceptTouchEvent(ev);
    }
}
