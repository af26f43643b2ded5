package com.netease.cbgbase.utils;

import android.content.Context;
import android.net.Uri;

/** The file path behind a uri; the work is {@link FileUtil#getPath}'s. */
public class UriUtil {

    public static String getPath(Context context, Uri uri) {
        return FileUtil.getPath(context, uri);
    }

    public static String getRealPath(Context context, Uri uri) {
        return FileUtil.getPath(context, uri);
    }
}
