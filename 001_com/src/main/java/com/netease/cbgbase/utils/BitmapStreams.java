package com.netease.cbgbase.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** A bitmap as an image file's bytes, for uploading. */
public class BitmapStreams {

    /** Lossless PNG. */
    public static InputStream toStream(Bitmap bitmap) {
        return compress(bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    /** JPEG at quality 80, much smaller. */
    public static InputStream toCompressedStream(Bitmap bitmap) {
        return compress(bitmap, Bitmap.CompressFormat.JPEG, 80);
    }

    private static InputStream compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
