/*
 * Static helpers for three jobs: encoding bitmaps as JPEG under a size cap, reading platform app
 * ids from manifest meta-data with a string-resource fallback, and building a URI for a file path.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class Utils {

    /**
     * The quality is passed straight to compress, and the whole JPEG is held in memory.
     */
    public static byte[] _bmp2bytes(Bitmap bmp, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality/*10~100 */, baos);
        return baos.toByteArray();
    }

    /**
     * 通过设置不同的压缩比，将Bitmap转换成JPEG格式
     * @param bmp bitmap
     * @param targetSize 目标大小
     * @return 转换后的byte[]，依次尝试85到10的压缩质量，如果没有小于targetSize，则返回null
     */
    public static byte[] bmp2bytes(Bitmap bmp, int targetSize) {
        // 压缩质量
        int[] qualities = new int[] {
                85, 70, 60, 50, 40, 30 ,20, 10
        };
        // 从85到10依次尝试
        for(int i = 0; i < qualities.length; i++) {
            // Each attempt encodes the full bitmap again. For example, with targetSize 32768, a
            // result of 50000 bytes at 85 and 30000 bytes at 70 returns the 70 bytes. The check is
            // strictly less than, so a size exactly equal to targetSize is rejected.
            byte[] bytes = _bmp2bytes(bmp, qualities[i]);
            if(bytes.length < targetSize) {
                return bytes;
            }
        }
        // 如果大于targetSize，返回null
        return null;
    }

    /**
     * 在{@link ApplicationInfo#metaData}中查找key，如果不存在返回空，
     * 否则将key的value作为string返回
     * @param context Context
     * @param name key
     * @return key的值
     */
    public static String getApplicationMeta(Context context, String name){
        String ret = null;
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for a value stored as a non-string type, so such
            // meta-data reads as absent.
            if (applicationInfo.metaData!=null) {
                ret = applicationInfo.metaData.getString(name);
            }
        }catch (PackageManager.NameNotFoundException e){
            // The stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return ret;
    }

    public static String getAppId(Context context, String metaName, int appIdResId) {
        String appId = getApplicationMeta(context, metaName);
        // TextUtils.isEmpty treats null and "" the same, so missing or empty meta-data falls back
        // to the resource string. Meta-data that is present always wins.
        if(TextUtils.isEmpty(appId)) {
            appId = context.getResources().getString(appIdResId);
        }
        return appId;
    }

    public static String getWeiXinAppId(Context context) {
        return getAppId(context, "ntes_ps_unisharer__weixin_appId",
                R.string.ntes_ps_unisharer__weixin_appId);
    }

    public static String getYiXinAppId(Context context) {
        return getAppId(context, "ntes_ps_unisharer__yixin_appId",
                R.string.ntes_ps_unisharer__yixin_appId);
    }

    public static String getWeiboAppKey(Context context) {
        return getAppId(context, "ntes_ps_unisharer__weibo_appKey",
                R.string.ntes_ps_unisharer__weibo_appKey);
    }

    public static String getQQAppId(Context context) {
        return getAppId(context, "ntes_ps_unisharer__qq_appId",
                R.string.ntes_ps_unisharer__qq_appId);
    }

    public static String getGodlikeAppId(Context context) {
        return getAppId(context, "ntes_ps_unisharer__godlike_appId",
                R.string.ntes_ps_unisharer__godlike_appId);
    }

    public static Uri getFileUri(Context context, String path) {
        // On API 24 and later the result is a content URI whose authority is the host package plus
        // ".fileprovider". On older versions it is a plain file URI.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProviderCompat.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        } else {
            return Uri.fromFile(new File(path));
        }
    }
}
