package com.netease.cbgbase.util;

import android.content.Context;

import com.netease.cbgbase.utils.ToastUtils;

/** A short toast; the work is {@link ToastUtils}'. */
public class ToastUtil {

    public static void show(Context context, String text) {
        ToastUtils.showToastText(context, text);
    }
}
