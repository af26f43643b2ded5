package com.netease.cbgbase.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers under the names the callers use; the work is {@link FileUtils}'. Reads that fail
 * give "" (text) or null (bytes) instead of an exception.
 */
public class FileUtil {

    public static String readFileString(File file) {
        try {
            return FileUtils.readFileString(file);
        } catch (IOException e) {
            return "";
        }
    }

    /** Reads the stream as UTF-8 text; the caller closes it. */
    public static String readStreamString(InputStream input) throws IOException {
        return FileUtils.readStreamString(input);
    }

    public static byte[] readFileByte(File file) {
        try {
            return FileUtils.readFileBytes(file);
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the file's content with the text, creating the file and its folders. */
    public static boolean write(File file, String content) {
        return FileUtils.overwriteString(file, content);
    }

    public static boolean copy(File from, File to) {
        return FileUtils.copyFile(from, to);
    }

    /** Deletes the folder with everything in it. */
    public static void deleteDir(File dir) {
        FileUtils.deleteRecursively(dir);
    }

    /** Deletes what the folder holds and keeps the folder. */
    public static void deleteFileInDir(File dir) {
        FileUtils.clearDirectory(dir);
    }

    public static long getFolderSizeInByte(File dir) {
        return FileUtils.getDirectorySize(dir);
    }

    /** Throws when the file can't be opened, so callers can tell that apart from a hash. */
    public static String getMd5(File file) throws FileNotFoundException {
        return MD5Util.getMd5(file);
    }

    /** The file path behind a file:// or a media content:// uri; null when there is none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
