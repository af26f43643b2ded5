/*
 * An overlay that shows a text tip, either timed (hidden after a delay) or persistent with a
 * progress bar, animating itself in and out through ViewAnimUtil. All hiding goes through
 * hideRunnable on a main-thread Handler. Each show call cancels any pending hide first, so only
 * the latest timed tip decides when the overlay disappears. Timed tips leave the overlay
 * non-clickable, while persistent ones make it clickable.
 */
package com.netease.cc.roomplay.mall.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.anim.ViewAnimUtil;

public class MallTipsOverlayView extends FrameLayout {

    private TextView textTips;
    private ProgressBar progressBar;
    /**
     * Bound to the main looper so hideRunnable runs on the UI thread whichever thread posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            hideTips();
        }
        
    };

    public MallTipsOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_game_mall_purchage_tips, this);
        textTips = (TextView) findViewById(R.id.tv_tips);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Starts hidden; the first show call animates it in.
        setVisibility(View.GONE);
    }

    public void showResTipsDelayed(int res, int hideDelay) {
        showTipsDelayed(ResourceUtil.getString(res), hideDelay);
    }

    public void showResTips(int res) {
        // Both default variants hide after 400 ms.
        showResTipsDelayed(res, 400);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending hide so it does not run on a detached view.
        handler.removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }

    public void showTips(String tips) {
        showTipsDelayed(tips, 400);
    }

    public void showTipsDelayed(String tips, int hideDelay) {
        // Empty text is ignored and leaves the overlay as it was. If showTips runs at t=0 and
        // again at t=200, one hide happens at t=600, not at t=400.
        if(StringUtils.isNotEmpty(tips)) {
            progressBar.setVisibility(View.GONE);
            textTips.setText(tips);
            textTips.setVisibility(View.VISIBLE);

            // Animates in only when not already visible, so back-to-back tips just swap the text.
            if(getVisibility() != VISIBLE)
                ViewAnimUtil.show(this, 150, 0);
            setClickable(false);

            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, hideDelay);
        }
    }

    public void showResTipsPersistent(int resId) {
        showTipsPersistent(ResourceUtil.getString(resId));
    }

    /**
     * Schedules no hide. A hide already posted by an earlier timed tip is cancelled here.
     */
    public void showTipsPersistent(String tips) {
        if(StringUtils.isNotEmpty(tips)) {
            progressBar.setVisibility(View.VISIBLE);
            textTips.setText(tips);
            textTips.setVisibility(View.VISIBLE);

            if(getVisibility() != VISIBLE)
                ViewAnimUtil.show(this, 150, 0);
            // Clickable while persistent, so touches are taken by the overlay rather than the
            // views beneath it.
            setClickable(true);
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * Clears any pending hide before animating out; calling it while already hidden only cancels
     * the timer.
     */
    public void hideTips() {
        handler.removeCallbacks(hideRunnable);
        if(getVisibility() == VISIBLE)
            ViewAnimUtil.hide(this, 150, 0);
    }
}
