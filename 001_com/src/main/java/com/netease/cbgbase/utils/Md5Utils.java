package com.netease.cbgbase.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

/** Lowercase hex MD5 of files, streams and text; null when the input can't be read. */
public class Md5Utils {

    public static String md5File(File file) {
        if (file == null) {
            return null;
        }
        try {
            return MD5Util.getMd5(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static String getFileMd5(File file) {
        return md5File(file);
    }

    /** Reads the stream to its end and closes it. */
    public static String md5Stream(InputStream input) {
        return MD5Util.getMd5(input);
    }

    /** Of the text's UTF-8 bytes. */
    public static String md5String(String text) {
        if (text == null) {
            return null;
        }
        try {
            return MD5Util.getMd5(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
