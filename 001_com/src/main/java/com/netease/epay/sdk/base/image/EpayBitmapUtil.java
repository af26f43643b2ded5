package com.netease.epay.sdk.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Shrinks pictures for the pay pages: decoded within a size, compressed under a weight, sent as Base64. */
public class EpayBitmapUtil {
    /** The picture at path, decoded at the largest power-of-two reduction that fits width × height. */
    public static Bitmap getimage(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > width || options.outHeight / sample > height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The bitmap as JPEG, its quality lowered until it weighs at most limitKb. */
    public static Bitmap compressImage2(Bitmap bitmap, int limitKb) {
        if (bitmap == null) {
            return null;
        }
        byte[] jpeg = jpeg(bitmap, limitKb);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    public static String convertIconToString2(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static byte[] jpeg(Bitmap bitmap, int limitKb) {
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > limitKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
