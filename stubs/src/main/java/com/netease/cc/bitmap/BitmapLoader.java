package com.netease.cc.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Stand-in for the live-room SDK's bitmap helpers (in no file): an image file's kind and a copy of it. */
public final class BitmapLoader {
    private BitmapLoader() {
    }

    /** The image's kind from its header ("png", "gif", ...); "jpg" when it is not read as an image. */
    public static String getImageExtension(File imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        String mime = options.outMimeType;
        if (mime == null || !mime.startsWith("image/") || mime.equals("image/jpeg")) {
            return "jpg";
        }
        return mime.substring("image/".length());
    }

    public static boolean copyImage(Context context, String source, String destination) {
        try {
            Files.copy(new File(source).toPath(), new File(destination).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The picture at the URL, read in the background; a failure when none is read. */
    public static com.netease.loginapi.RxTask<android.graphics.Bitmap> load(String url) {
        return com.netease.loginapi.RxTask.fromCallable(() -> {
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                android.graphics.Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("no picture at " + url);
                }
                return bitmap;
            }
        }).subscribeOn(com.netease.loginapi.RxTask.io());
    }
}
