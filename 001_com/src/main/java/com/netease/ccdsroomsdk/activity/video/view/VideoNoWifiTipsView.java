/*
 * An overlay view that starts hidden. The host shows or hides it through setTipsVisible, and it
 * reports real visibility changes and the continue-watch click to a listener. After the continue
 * button is clicked, a static flag makes every later show request do nothing, across all
 * instances, until any instance is detached from the window. The background is transparent in
 * landscape and a translucent colour otherwise, and it is recomputed on every configuration
 * change.
 */
package com.netease.ccdsroomsdk.activity.video.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.cc.common.log.LogUtil;
import com.netease.cc.common.utils.ResUtil;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.ClickListenerAdapter;
import com.netease.cc.utils.DeviceUtil;
import com.netease.cc.utils.StringUtil;

import videotips.VideoNoWifiListener;

public class VideoNoWifiTipsView extends RelativeLayout {

    /**
     * Only the continue button is wired to this listener. A click notifies the listener if one is
     * set, hides the view and sets the shared flag so that later show requests are ignored.
     */
    private final ClickListenerAdapter clickListener = new ClickListenerAdapter() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.ccgroomsdk__tv_continue_watch) {
                if (listener != null) {
                    LogUtil.print("TAG_ROOM", "video no wifi tips continue...", true);
                    listener.onContinueWatch();
                }
                setVisibility(GONE);

                continueWatched = true;
            }
        }
    };

    private VideoNoWifiListener listener;
    /**
     * Static, so one value is shared by all instances. The continue click sets it, and
     * onDetachedFromWindow of any instance clears it.
     */
    private static boolean continueWatched;

    public VideoNoWifiTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void updateBackground() {
        boolean isLandscape = DeviceUtil.isLandscape(getContext());
        setBackgroundColor(isLandscape ? Color.TRANSPARENT : ResUtil.getColor(R.color.color_50p_000000));
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ccgroomsdk__layout_live_state_no_wifi, this);
        findViewById(R.id.ccgroomsdk__tv_continue_watch).setOnClickListener(clickListener);
        setVisibility(GONE);
        updateBackground();
    }

    /**
     * A show request after continue was clicked returns before touching anything. Otherwise the
     * running animation is cleared and the visibility is set even when it already matches, but
     * callbacks fire only on a real change. Example: the view is GONE and show is true, so
     * onTipsShow fires; a second show call is unchanged and is only logged.
     */
    public void setTipsVisible(boolean show) {
        if (continueWatched && show) {
            return;
        }
        // For a hide request, both GONE and INVISIBLE count as unchanged, because anything other
        // than VISIBLE is treated as already hidden.
        boolean unchanged = (show && getVisibility() == View.VISIBLE) || (!show && getVisibility() != View.VISIBLE);

        clearAnimation();
        setVisibility(show ? View.VISIBLE : View.GONE);

        if (unchanged) {
            LogUtil.print("TAG_ROOM", StringUtil.format("%s video no wifi tips, visibility:%d", (show ? "show" : "hide"), getVisibility()), true);
        } else if (listener != null) {
            if (show) {
                LogUtil.print("TAG_ROOM", "video no wifi tips show...", true);
                listener.onTipsShow();
            } else {
                LogUtil.print("TAG_ROOM", "video no wifi tips hide...", true);
                listener.onTipsHide();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBackground();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the listener and resets the shared flag, so the next attached view can show the
        // tips again.
        listener = null;
        continueWatched = false;
    }

    public void setVideoNoWifiListener(VideoNoWifiListener listener) {
        this.listener = listener;
    }
}
