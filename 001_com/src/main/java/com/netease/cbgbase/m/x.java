package com.netease.cbgbase.m;

import android.content.Context;

import com.netease.cbgbase.utils.ToastUtils;

/**
 * The toast helper under the short name that the patch classes were built against; the work is
 * {@link ToastUtils#showToastText}'s.
 */
public class x {

    public static void a(Context context, String text) {
        ToastUtils.showToastText(context, text);
    }
}
