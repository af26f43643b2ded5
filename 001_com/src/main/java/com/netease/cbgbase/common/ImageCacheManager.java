/*
 * Points Glide's disk cache at a folder named cbg_xyq_image_cache, capped at 100 MB, in either the
 * external or the internal app cache. It also records that folder so its size can be read and its
 * files deleted. deleteOutOfTimeImageCache is separate: it walks any directory it is given and
 * removes files older than seven days.
 */
package com.netease.cbgbase.common;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.netease.cbgbase.utils.FileUtil;
import com.netease.cbgbase.utils.Singleton;

import java.io.File;

public class ImageCacheManager {
    private static Singleton<ImageCacheManager> instanceHolder = new Singleton<ImageCacheManager>() {
        @Override
        protected ImageCacheManager init() {
            return create();
        }

        protected ImageCacheManager create() {
            return new ImageCacheManager();
        }
    };

    /**
     * Until one of the setDefault methods runs, this is a relative path and does not point at
     * Glide's cache.
     */
    private File cacheFolder = new File("cbg_xyq_image_cache");

    private ImageCacheManager() {
    }

    public static ImageCacheManager getInstance() {
        return instanceHolder.get();
    }

    public void setDefaultDiskCache(Context context, GlideBuilder builder) {
        // The cap is 100 × 1024 × 1024 = 104,857,600 bytes.
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "cbg_xyq_image_cache", 100 * 1024 * 1024));
        cacheFolder = new File(context.getExternalCacheDir(), "cbg_xyq_image_cache");
    }

    public void setDefaultMemoryCache(Context context, GlideBuilder builder) {
        // Despite the method name, this also sets a disk cache, in internal storage. Each call
        // replaces the builder's disk cache and the recorded folder, so whichever call comes last
        // decides both.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "cbg_xyq_image_cache", 100 * 1024 * 1024));
        cacheFolder = new File(context.getCacheDir(), "cbg_xyq_image_cache");
    }

    public long getCacheFolderSize() {
        return FileUtil.getFolderSizeInByte(cacheFolder);
    }

    public void clearCacheFolder() {
        FileUtil.deleteFileInDir(cacheFolder);
    }

    /**
     * Recurses into subdirectories but only deletes files, so empty directories stay in place.
     */
    public void deleteOutOfTimeImageCache(File file) {
        if (file == null) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        File list[] = file.listFiles();
        if (list == null) {
            return;
        }
        for (int k = 0; k < list.length; k++) {
            if (list[k].isDirectory()) {
                deleteOutOfTimeImageCache(list[k]);
            } else if (System.currentTimeMillis() - list[k].lastModified() > 7 * 24 * 60 * 60 * 1000L) {
                // 超过7天的文件删除
                list[k].delete();
            }
        }
    }
}
