package com.netease.cbgbase.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * External storage under the names the callers use; the work is {@link StorageUtils}'s.
 */
public class StorageUtil {

    public static boolean isExternalStorageOK() {
        return StorageUtils.isExternalStorageMounted();
    }

    /** A file of the given name under the app's storage root. */
    public static File getExternalFile(String name) {
        return StorageUtils.getStorageFile(name);
    }

    public static Uri getUriForFile(Context context, File file) {
        return StorageUtils.getFileUri(context, file);
    }
}
