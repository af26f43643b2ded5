/*
 * Buffers data points in memory and sends them in batches, and can also upload batches that were
 * saved to disk. init sets the disk directory, the fixed parameters, the post URL, the app key and
 * the batch size; uploadDiskDps does nothing until init has run. append and flush share one
 * synchronized static list, and each batch goes out in its own RamDataSendTask.
 */
package com.netease.epay.sdk.base.datacoll;

import android.content.Context;
import android.text.TextUtils;

import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.datac.DCListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataCollect {
    public static final String DC_DISK_FILE_SUFFIX = ".epaydc";
    private static final String DC_DISK_DIR = "epaysdkdc_";
    private static int size = 6;
    private static List<DataPoint> cachePoints = new ArrayList<>(15);
    private static String dcFileDir;
    private static DCListener dcListener;

    /**
     * Returns at once while loghub tracking is off; otherwise the listener sees each point before
     * it is buffered.
     */
    public static synchronized void append(DataPoint point) {
        if (!DATrackUtil.enableLoghub) {
            return;
        }
        if (dcListener != null) {
            dcListener.dc(point);
        }
        cachePoints.add(point);
        // With the default size of 6, the sixth point triggers a send of all six, and a size of
        // zero or less sends on every append. The array copy is taken before clear so the task
        // keeps its points.
        if (cachePoints.size() >= size) {
            DataPoint[] dps = cachePoints.toArray(new DataPoint[]{});
            new RamDataSendTask().execute(dps);
            cachePoints.clear();
        }
    }

    public static synchronized void flush() {
        if (cachePoints.size() > 0) {
            DataPoint[] dps = cachePoints.toArray(new DataPoint[]{});
            new RamDataSendTask().execute(dps);
            cachePoints.clear();
        }
    }

    /**
     * Prefers the app's external files dir and falls back to internal storage. The result is
     * "<dir>/epaysdkdc_/" when isFileName is false, or null if neither dir exists.
     */
    private static String getExternalFilePath(Context context, String fileDir, boolean isFileName) {
        Context applicationContext = context.getApplicationContext();
        File dir = applicationContext.getExternalFilesDir(null);
        String path = null;
        if (dir == null) {
            dir = context.getApplicationContext().getFilesDir();
        }
        if (dir != null) {
            path = dir.getAbsolutePath() + File.separator + fileDir;
            if (!isFileName) {
                path += File.separator;
            }
        }
        return path;
    }


    public static void init(Context context, String postUrl, String appKey, int dpsSize) {
        // The directory is resolved once and kept on later calls.
        if (dcFileDir == null) {
            dcFileDir = getExternalFilePath(context, DC_DISK_DIR, false);
        }
        BaseDataPointWrapper.initFixedParams(context, appKey);
        if (!TextUtils.isEmpty(postUrl)) {
            DataSendTask.postUrl = postUrl;
        }
        // Unlike postUrl, the key is replaced even when empty, and an empty key makes sendRquest
        // return without sending.
        DataSendTask.HB_key = appKey;
        size = dpsSize;
    }


    /**
     * Does nothing before init or when the directory is missing or empty; all files found go to a
     * single DiskDataSendTask.
     */
    public static void uploadDiskDps() {
        if (dcFileDir == null) {
            return;
        }
        File file = new File(dcFileDir);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                new DiskDataSendTask().execute(files);
            }
        }
    }

    public static DCListener getDcListener() {
        return dcListener;
    }

    public static void setDcListener(DCListener listener) {
        dcListener = listener;
    }

    public static String getDiskCacheDir() {
        return dcFileDir;
    }
}
