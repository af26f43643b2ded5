package com.netease.xyqcbg.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.cbg.util.StatusBarUtil;
import com.netease.cbgbase.web.CustomWebActivity;

/**
 * Small helpers of the xyq screens: the window set-up a light page needs, and opening a web page.
 */
public class ActivityUtil {

    /** Called before setContentView: dark status bar icons on the light xyq pages. */
    public static void prepare(Activity activity) {
        StatusBarUtil.setLightMode(activity, true);
    }

    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, CustomWebActivity.class);
        intent.putExtra("key_param_url", url);
        intent.putExtra("key_param_title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
