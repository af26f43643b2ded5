package com.netease.cc.share;

import android.content.Context;

import java.io.File;

/** Where the picture of a share is kept (one file per picture url in the cache), and a new share's id. */
public class ShareImageUtil {
    static String resolveImagePath(Context context, String imgUrl) {
        if (context == null || imgUrl == null || imgUrl.isEmpty()) {
            return "";
        }
        return new File(new File(context.getCacheDir(), "share"), Integer.toHexString(imgUrl.hashCode()) + ".jpg").getPath();
    }

    /** A new share's info: its id (the page's share picture is kept at getShareImagePath). */
    public static String createShareInfo() {
        return generateShareId();
    }

    public static String generateShareId() {
        return java.util.UUID.randomUUID().toString();
    }

    /** Where a browser page's share picture is kept. */
    public static String getShareImagePath() {
        return new File(com.netease.cc.utils.AppContext.getContext().getCacheDir(), "share/browser_share.jpg").getPath();
    }
}
