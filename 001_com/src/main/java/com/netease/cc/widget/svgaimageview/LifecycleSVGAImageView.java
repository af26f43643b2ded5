/*
 * Links CCSVGAImageView playback to a Lifecycle it observes. ON_PAUSE stops playback, ON_RESUME
 * starts it again, and ON_DESTROY stops it and clears the drawable. Each handler acts only while
 * the view is VISIBLE, so a hidden view keeps its state through these events.
 */
package com.netease.cc.widget.svgaimageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.netease.cc.common.log.CLog;
import com.netease.cc.utils.StringUtils;

public class LifecycleSVGAImageView extends CCSVGAImageView implements LifecycleObserver {
    private static final String TAG = "LifecycleSVGAImageView";

    public LifecycleSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LifecycleSVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (getVisibility() == VISIBLE) {
            CLog.d(TAG, "onDestroy %s", this);
            stopAndClearAnimation();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (getVisibility() == VISIBLE) {
            CLog.d(TAG, "onPause %s", this);
            // isAnimating is included so that a drawable set directly, without a named source, is
            // still stopped.
            if (StringUtils.isNotEmpty(getSvgaUrl())
                    || StringUtils.isNotEmpty(getAssetsName())
                    || isAnimating()) {
                stopSVGAAnimation();
            }
        }
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (getVisibility() == VISIBLE) {
            CLog.d(TAG, "onResume %s", this);
            // There is no isAnimating fallback here, so a drawable set directly without a named
            // source is not restarted on resume.
            if (StringUtils.isNotEmpty(getSvgaUrl())
                    || StringUtils.isNotEmpty(getAssetsName())) {
                startSVGAAnimation();
            }
        }
    }
}
