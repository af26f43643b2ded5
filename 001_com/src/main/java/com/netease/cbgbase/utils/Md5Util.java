package com.netease.cbgbase.utils;

import java.io.File;

/** MD5 under the names the callers use; the work is {@link Md5Utils}'. */
public class Md5Util {

    public static String md5String(String text) {
        return Md5Utils.md5String(text);
    }

    public static String getMd5(String text) {
        return Md5Utils.md5String(text);
    }

    public static String md5File(File file) {
        return Md5Utils.md5File(file);
    }
}
