package com.netease.cbgbase.utils;

import android.os.Environment;

import java.io.File;

public class PathUtil {

    /** The root of the shared external storage. */
    public static File getSdcardDir() {
        return Environment.getExternalStorageDirectory();
    }
}
