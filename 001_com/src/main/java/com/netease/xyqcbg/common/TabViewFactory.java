package com.netease.xyqcbg.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.cbg.R;
import com.netease.cbgbase.bean.IconConfig;
import com.netease.cbgbase.net.ImageLoader;

/**
 * Window and tab-bar set-up of the xyq main screen: the keyboard pans the page instead of pushing
 * the bottom tab bar up, and the bar takes the configured background again once new static files
 * (and with them the config) are in place.
 */
public class TabViewFactory {

    public static void setupWindow(Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /** May run off the main thread: the load and the view change are posted to it. */
    public static void setupActivity(final Activity activity) {
        IconConfig navigation = AppComponent.getInstance().getDynamicConfig().getNavigationConfig();
        if (navigation == null || TextUtils.isEmpty(navigation.navigation_background)) {
            return;
        }
        final String url = navigation.navigation_background;
        activity.runOnUiThread(() -> ImageLoader.getInstance().load(url, new ImageLoader.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                View tabBar = activity.findViewById(R.id.tablayout_main);
                if (tabBar != null && !activity.isFinishing()) {
                    tabBar.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
                }
            }

            @Override
            public void onFailure(Exception e, Object data) {
            }
        }));
    }
}
