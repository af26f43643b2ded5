/*
 * Adds a branded pull-to-refresh header to the base refresh layout. The constructor inflates the
 * header, takes a frame animation from its logo image, sets the pull limits, and installs a
 * listener that changes the tip text while the user drags. When a refresh starts, that listener
 * calls the optional external listener and plays the animation. The animation stops only once the
 * header is fully back and no refresh is running.
 */
package com.netease.cbgbase.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbgbase.R;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.widget.refresh.core.RefreshLayout;

import pulltorefresh.OnRefreshListener;
import pulltorefresh.PullToRefreshListener;

public class CbgRefreshLayout extends RefreshLayout {
    private View headerView;
    private TextView tipView;
    /**
     * Frame animation taken from the logo image; started when a refresh begins and stopped in
     * onPullReset.
     */
    private AnimationDrawable loadAnimation;
    /**
     * May be null; it is only called from onRefresh.
     */
    private OnRefreshListener refreshListener;
    
    public CbgRefreshLayout(Context context) {
        this(context, null, 0);
    }
    
    public CbgRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CbgRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeader();
    }
    
    private void initHeader() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_head, null);
        tipView = headerView.findViewById(R.id.tv_refresh_tip);
        ImageView xyqLogo = headerView.findViewById(R.id.iv_xyq_logo);

        xyqLogo.setImageResource(R.drawable.cbg_load_anim);
        // The cast needs cbg_load_anim to be a frame-animation drawable.
        loadAnimation = (AnimationDrawable) xyqLogo.getDrawable();

        // Both sizes are converted from dp to pixels, so the 360dp maximum pull and the 56dp
        // header scale with screen density.
        setPullMaxHeight(DisplayUtil.dpToPx(getContext(), 360.0F));
        setHeaderHeight(DisplayUtil.dpToPx(getContext(), 56.0F));
        setHeaderView(headerView);

        setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                tipView.setText("刷新中...");
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                // The external listener runs before the animation starts.
                loadAnimation.start();
            }
            
            @Override
            public void onRefreshing(RefreshLayout refreshLayout) {
                tipView.setText("刷新中...");
                loadAnimation.start();
            }
            
            @Override
            public void onPullProgress(RefreshLayout refreshLayout, float fraction) {
                // A fraction of 1.0 is the switch point: 0.8 shows the pull text, and 1.2 shows
                // the release text.
                if (fraction <= 1.0F) {
                    tipView.setText("下拉刷新");
                } else {
                    tipView.setText("松开刷新");
                }
            }
            
            @Override
            public void onPullReset(RefreshLayout refreshLayout, float fraction) {
                // stop the animation once the header is fully back and no refresh is in progress
                if (loadAnimation.isRunning() && fraction == 0.0F && !refreshing) {
                    loadAnimation.stop();
                }
            }
        });
    }
    
    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // loadAnimation stays null until initHeader runs after the super constructor, so this
        // check covers any call made before then.
        AnimationDrawable animation = this.loadAnimation;
        // Only starts the animation; stopping it is left to onPullReset.
        if (animation != null && refreshing) {
            animation.start();
        }
    }
    
    public View getPullView() {
        return headerView;
    }
    
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }
    
    public void setPullTextColor(int textColor) {
        tipView.setTextColor(textColor);
    }
    
    public void setPullViewBackground(int resourceId) {
        headerView.setBackgroundResource(resourceId);
    }
}
