package com.netease.cbg.rn.scanview;

import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/** The frame that hosts the camera scan view inside an RN screen. */
public class RNCScanViewManager extends ViewGroupManager<FrameLayout> {
    public static final String NAME = "RNCScanView";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @NonNull
    @Override
    protected FrameLayout createViewInstance(@NonNull ThemedReactContext context) {
        return new FrameLayout(context);
    }
}
