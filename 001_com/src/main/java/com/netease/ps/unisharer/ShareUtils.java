/*
 * Static helpers for sharing: WebP compression under a byte limit, reading app ids from manifest
 * metadata with string-resource defaults, and turning file paths into FileProvider URIs. The id
 * getters pick debug resources when DispatchInfo.isDebug() is true.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ShareUtils {

    /**
     * qualityIterator is the 0-100 quality handed to Bitmap.compress; the whole bitmap is encoded
     * anew on each call.
     */
    public static byte[] compressToWebp(Bitmap bitmap, int qualityIterator) {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.WEBP, qualityIterator, outputStream);

        return outputStream.toByteArray();
    }

    /**
     * Returns the first encoding strictly smaller than maximum, e.g. with maximum 32768, if
     * quality 100 gives 40000 bytes and 90 gives 30000, the 90 result is returned. Each try
     * re-encodes the full bitmap, so up to nine encodings can run.
     */
    public static byte[] compressToLimit(Bitmap bitmap, int maximum) {
        // nine qualities, best first: the loop below tries each in turn
        int[] qualities = new int[]{
                100, 90, 80, 70, 60, 50, 40, 30, 20
        };

        for (int i = 0; i < 9; i++) {
            byte[] compressed = compressToWebp(bitmap, qualities[i]);

            if (compressed.length < maximum) {
                return compressed;
            }
        }

        // no quality fits within the limit
        return null;
    }

    public static String getMetaDataOrDefault(Context context, String key, int defaultResId) {
        String metaData = getMetaData(context, key);
        // An empty metadata value counts as missing, so the resource default is used for both null
        // and empty results.
        if (TextUtils.isEmpty(metaData)) {
            return context.getResources().getString(defaultResId);
        } else {
            return metaData;
        }
    }

    public static String getMetaData(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Yields null when the manifest has no metadata bundle or lacks the key; a missing
            // package is logged and also yields null.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getGodlikeAppId(Context context) {
        return getMetaDataOrDefault(context, "ntes_ps_unisharer__godlike_appId", R.string.ntes_ps_unisharer__godlike_appId);
    }

    public static String getQqAppId(Context context) {
        return getMetaDataOrDefault(context, "ntes_ps_unisharer__qq_appId",
                DispatchInfo.isDebug() ? R.string.ntes_ps_unisharer__qq_appId_debug : R.string.ntes_ps_unisharer__qq_appId);
    }

    public static String getWeixinAppId(Context context) {
        return getMetaDataOrDefault(context, "ntes_ps_unisharer__weixin_appId",
                DispatchInfo.isDebug() ? R.string.ntes_ps_unisharer__weixin_appId_debug : R.string.ntes_ps_unisharer__weixin_appId);
    }

    public static String getWeiboAppKey(Context context) {
        return getMetaDataOrDefault(context, "ntes_ps_unisharer__weibo_appKey",
                DispatchInfo.isDebug() ? R.string.ntes_ps_unisharer__weibo_appKey_debug : R.string.ntes_ps_unisharer__weibo_appKey);
    }

    public static Uri getFileUri(Context context, String path) {
        Uri uri;
        // The authority is the package name plus ".fileprovider", which must match a FileProvider
        // declared by the app; getUriForFile throws when the path lies outside that provider's
        // configured roots.
        uri = FileProvider.getUriForFile(context
                , context.getPackageName() + ".fileprovider"
                , new File(path));
        return uri;
    }
}
