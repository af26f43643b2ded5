package com.netease.cbgbase.common;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

/** The image disk cache under the names the callers use; the work is {@link ImageCacheManager}'s. */
public class ImageCache {
    private static final ImageCache sInstance = new ImageCache();

    public static ImageCache getInstance() {
        return sInstance;
    }

    public long getCacheSize() {
        return ImageCacheManager.getInstance().getCacheFolderSize();
    }

    public void clearCache() {
        ImageCacheManager.getInstance().clearCacheFolder();
    }

    public void configureDiskCache(Context context, GlideBuilder builder) {
        ImageCacheManager.getInstance().setDefaultDiskCache(context, builder);
    }
}
