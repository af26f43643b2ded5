/*
 * Loads images from files and makes them smaller, by decoding at a lower sample size, by scaling
 * to fit bounds and a byte limit, or by re-encoding as JPEG. Each method that reads a file returns
 * null when BitmapFactory cannot decode it. compressImage and Bitmap2InputStream both go through
 * an in-memory JPEG, so their output carries no alpha channel.
 */
package com.netease.cbgbase.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * 根据路径获取图片并压缩
     *
     * @param filePath 文件路径
     * @return 压缩后的图片
     */
    public static Bitmap getCompressBitmapByPath(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return null;
        }
        return compressImage(bitmap);
    }

    /**
     * 根据路径获取图片
     * @param filePath 文件路径
     * @return 压缩后的图片
     */
    public static Bitmap getImageBitmapByPath(String filePath) {
        BitmapFactory.Options local = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight; no pixels are loaded.
        local.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, local);//读取图片使用的信息
        local.inJustDecodeBounds = false;
        int size = 0;
        // Example: 1920x1080 gives 1920/480 = 4, so the image decodes at about 480x270. A
        // 1000x3000 portrait gives 3000/800 = 3. Square images and those within bounds keep size 0
        // here.
        if (local.outWidth > local.outHeight && local.outWidth > 480f) {// 如果宽度大的话根据宽度固定大小缩放
            size = (int) (local.outWidth / 480f);
        } else if (local.outWidth < local.outHeight && local.outHeight > 800f) {// 如果高度高的话根据高度固定大小缩放
            size = (int) (local.outHeight / 800f);
        }
        // Also covers an unreadable file, whose bounds stay 0; the second decode then returns
        // null.
        if (size <= 0)
            size = 1;
        local.inSampleSize = size;

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, local);
        if (bitmap == null) {
            return null;
        }

        return compressImage(bitmap);
    }

    /**
     * 压缩图片（质量压缩）
     *
     * @param bitmap
     */
    public static Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > 3 * 1024 * 1024) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decoding the JPEG bytes back gives a new bitmap; the input bitmap is left as it was.
        Bitmap bitmap2 = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap2;
    }

    /**
     * The image at filePath, fitted into maxWidth x maxHeight (0: no bound), then made smaller
     * until its JPEG at quality 100 (what Bitmap2InputStream writes) takes at most limitSize bytes.
     * Null when the file can't be decoded.
     */
    public static Bitmap compressBitmap(String filePath, float maxWidth, float maxHeight, long limitSize) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return null;
        }
        float scale = 1f;
        // Width is fitted first, then height is checked at that scale. Example: 4000x3000 with
        // bounds 1000x500 gives 0.25, but 3000 x 0.25 = 750 exceeds 500, so scale becomes 500/3000
        // and the result is 666x500.
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scale = maxWidth / bitmap.getWidth();
        }
        if (maxHeight > 0 && bitmap.getHeight() * scale > maxHeight) {
            scale = maxHeight / bitmap.getHeight();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while (true) {
            if (scale < 1f) {
                // Scales the current bitmap, so on later passes each side shrinks to 80% of the
                // previous pass.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            }
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // The 1-pixel check ends the loop even when the byte limit is never met.
            if (baos.size() <= limitSize || bitmap.getWidth() <= 1 || bitmap.getHeight() <= 1) {
                return bitmap;
            }
            scale = 0.8f;
        }
    }

    /**
     * bitmap转为输入流
     *
     * @param bitmap
     * @return
     */
    public static InputStream Bitmap2InputStream(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return isBm;
    }
}
