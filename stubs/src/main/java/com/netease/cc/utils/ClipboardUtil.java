package com.netease.cc.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Stand-in (live-room SDK): puts text on the clipboard. */
public class ClipboardUtil {
    public static boolean copy(String label, String content) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                return false;
            }
            cm.setPrimaryClip(ClipData.newPlainText(label, content));
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
