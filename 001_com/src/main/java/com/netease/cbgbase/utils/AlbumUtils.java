/*
 * Writes a bitmap into the device gallery in two steps: it inserts a MediaStore images row
 * carrying the caller's file name and a JPEG mime type, then opens that row's output stream and
 * compresses the bitmap into it at full quality. A failure at either step reaches the caller as an
 * IOException.
 */
package com.netease.cbgbase.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/** Saves pictures into the phone's gallery (the MediaStore images collection). */
public class AlbumUtils {
    public static void saveImageToAlbum(Context context, Bitmap bitmap, String fileName) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("no gallery entry for " + fileName);
        }
        // Try-with-resources closes the stream even when the compress check throws.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("cannot write " + fileName);
            }
        }
    }
}
