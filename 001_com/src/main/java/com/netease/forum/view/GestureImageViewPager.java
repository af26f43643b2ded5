/*
 * Lets a ViewPager of images give gestures to the current image instead of paging. It stops
 * intercepting touches while more than one finger is down, until that gesture ends, and while the
 * current page's GestureImageView is enlarged; all other touches get normal ViewPager handling.
 */
package com.netease.forum.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.netease.forum.ImagePagerAdapter;
import com.netease.forum.view.gestureimage.GestureImageView;
import com.netease.forum.widget.RIdentifier;

public class GestureImageViewPager extends ViewPager {
    private boolean multiTouch = false;

    public GestureImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureImageViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        if (count > 1) {
            multiTouch = true;
            return false;
        }

        final int action = event.getAction();
        // Once a multi-finger gesture starts, the rest of it stays with the child, even after
        // fingers lift to one, until UP or CANCEL clears the flag.
        if (multiTouch) {
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                multiTouch = false;
            }
            return false;
        }

        // The adapter must be an ImagePagerAdapter, or this cast throws.
        ImagePagerAdapter adapter = (ImagePagerAdapter) getAdapter();
        View currentView = adapter.getCurrentView();
        if (currentView != null) {
            GestureImageView imageView = (GestureImageView) currentView.findViewById(RIdentifier.id.forum_sdk__image);
            if (imageView.isEnlarged()) {
                return false;
            }
        }

        return super.onInterceptTouchEvent(event);
    }
}
