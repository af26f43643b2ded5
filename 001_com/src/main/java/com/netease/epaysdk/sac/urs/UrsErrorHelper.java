package com.netease.epaysdk.sac.urs;

import android.app.Activity;

import com.netease.cbgbase.utils.ToastUtil;

/** Shows a failed URS call: its message, else its code. */
public class UrsErrorHelper {
    public static void handle(Activity activity, String code, Object extra) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = extra instanceof String && !((String) extra).isEmpty() ? (String) extra : "登录失败(" + code + ")";
        ToastUtil.show(activity, message);
    }
}
