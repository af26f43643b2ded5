/*
 * A SmartRefreshLayout header built from an inflated view. It runs a loading animation and shows a
 * tip text that follow the refresh state, and while it moves it reports the drag to React Native
 * as an onRefreshing event with isDragging and scrollY. CbgRefreshControlManager builds it with
 * the same layout it is attached to, and that layout supplies the context and view id for those
 * events.
 */
package com.netease.cbg.react.fabric.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import app.ext.DimensionExtKt;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

@SuppressLint("ViewConstructor")
public class CbgRefreshHeader extends SimpleComponent implements RefreshHeader {
    /**
     * The layout this header belongs to; its context and id address the JS events sent from
     * onMoving.
     */
    private final SmartRefreshLayout refreshLayout;
    private final AnimationDrawable loadingAnimation;
    private final TextView tipText;
    public static Thunder thunder;

    public CbgRefreshHeader(@NonNull View root, SmartRefreshLayout refreshLayout) {
        super(root);
        this.refreshLayout = refreshLayout;
        ImageView iv = root.findViewById(R.id.iv_xyq_logo);
        tipText = root.findViewById(R.id.tv_refresh_tip);
        // The drawable is set before the cast, so getDrawable returns the cbg_load_anim drawable;
        // the cast fails if that resource is not an AnimationDrawable.
        iv.setImageResource(R.drawable.cbg_load_anim);
        loadingAnimation = (AnimationDrawable) iv.getDrawable();
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down together with the content instead of staying fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{RefreshLayout.class, RefreshState.class, RefreshState.class};
            if (ThunderUtil.canDrop(new Object[]{refreshLayout, oldState, newState}, argTypes, this, thunder, false, 17399)) {
                ThunderUtil.dropVoid(new Object[]{refreshLayout, oldState, newState}, argTypes, this, thunder, false, 17399);
                return;
            }
        }
        ThunderUtil.canTrace(17399);
        super.onStateChanged(refreshLayout, oldState, newState);
        // The animation runs only in the Refreshing state and is stopped on every other state,
        // including the one after finishRefresh.
        if (newState == RefreshState.Refreshing) {
            loadingAnimation.start();
        } else {
            loadingAnimation.stop();
        }
        // Tips read pull down to refresh, release to refresh, and refreshing; None and any other
        // state keep the last tip text.
        if (newState == RefreshState.PullDownToRefresh) {
            tipText.setText("下拉刷新");
        } else if (newState == RefreshState.ReleaseToRefresh) {
            tipText.setText("松开刷新");
        } else if (newState == RefreshState.Refreshing) {
            tipText.setText("刷新中...");
        } else if (newState == RefreshState.None) {

        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{boolean.class, float.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isDragging), new Float(percent), new Integer(offset), new Integer(height), new Integer(maxDragHeight)}, argTypes, this, thunder, false, 17398)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isDragging), new Float(percent), new Integer(offset), new Integer(height), new Integer(maxDragHeight)}, argTypes, this, thunder, false, 17398);
                return;
            }
        }
        ThunderUtil.canTrace(17398);
        // Runs on each header movement, so onRefreshing can fire many times during one pull.
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        Context context = refreshLayout.getContext();
        // The JS emitter is reached only through a ThemedReactContext; with any other context, no
        // event is sent.
        if (context instanceof ThemedReactContext) {
            ThemedReactContext reactContext = (ThemedReactContext) context;
            // 自定义事件
            WritableMap event = Arguments.createMap();
            event.putBoolean("isDragging", isDragging);
            // The offset is converted by pxToDp and then negated, so an offset that converts to 30
            // is sent as scrollY -30.
            event.putInt("scrollY", -DimensionExtKt.pxToDp(offset));
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(refreshLayout.getId(), "onRefreshing", event);
        }
    }
}
