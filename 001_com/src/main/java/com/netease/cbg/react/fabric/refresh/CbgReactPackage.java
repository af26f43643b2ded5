/*
 * Registers the refresh control with React Native. It adds no native modules and a single
 * CbgRefreshControlManager as its only view manager. Both methods first offer their call to the
 * static thunder through ThunderUtil and return its result when the call is taken.
 */
package com.netease.cbg.react.fabric.refresh;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.Collections;
import java.util.List;

public class CbgReactPackage implements ReactPackage {
    public static Thunder thunder;

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ReactApplicationContext.class};
            if (ThunderUtil.canDrop(new Object[]{reactContext}, argTypes, this, thunder, false, 17396)) {
                return (List<NativeModule>) ThunderUtil.drop(new Object[]{reactContext}, argTypes, this, thunder, false, 17396);
            }
        }
        ThunderUtil.canTrace(17396);
        // An empty immutable list, because this package adds views only.
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ReactApplicationContext.class};
            if (ThunderUtil.canDrop(new Object[]{reactContext}, argTypes, this, thunder, false, 17397)) {
                return (List<ViewManager>) ThunderUtil.drop(new Object[]{reactContext}, argTypes, this, thunder, false, 17397);
            }
        }
        ThunderUtil.canTrace(17397);
        // Each call builds a fresh manager and wraps it in an unmodifiable one-element list.
        return ListUtils.listOf(new CbgRefreshControlManager());
    }
}
