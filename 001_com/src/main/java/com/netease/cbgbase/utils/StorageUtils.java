/*
 * Maps file names to paths under a storage root on external storage, or under the app's cache
 * directory. It measures and empties that root through FileUtils. The root path is computed once
 * when the class loads, and setStorageRoot replaces it for all later calls.
 */
package com.netease.cbgbase.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import app.AppGlobals;

import java.io.File;

public class StorageUtils {

    /**
     * 外部存储是否可用
     */
    @Deprecated
    public static boolean isExternalStorageMounted(){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // 外部存储中的私有根目录
    private static String storageRoot = new File(Environment.getExternalStorageDirectory(),
            "netease" + File.separator + "cbg").getAbsolutePath();

    public static void  clearStorage(){
        // Works on whatever root is current, including one set through setStorageRoot.
        FileUtils.clearDirectory(new File(storageRoot));
    }

    public static String getStorageRoot() {
        return storageRoot;
    }

    public static void setStorageRoot(String storageRoot_){
        storageRoot = storageRoot_;
    }

    public static File getCacheFile(String file){
        // Cache files ignore storageRoot and always go under the app's internal cache directory.
        return new File(AppGlobals.getAppContext().getCacheDir(), file);
    }

    public static File getStorageFile(String file){
        return new File(storageRoot, file);
    }

    public static long getStorageSize(){
        return FileUtils.getDirectorySize(new File(storageRoot));
    }

    public static Uri getFileUri(Context context, File file) {
        // The authority is the package name followed by .fileprovider. FileProvider accepts it
        // only if a provider with that authority is declared for the app.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
