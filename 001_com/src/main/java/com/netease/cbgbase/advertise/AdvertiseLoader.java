/*
 * Fetches an advertise config as JSON from mUrl, caches the response text in a file, and serves
 * the parsed JSON from that file. checkUpdate writes the file only when the text has changed. It
 * then runs, on the main thread, the subclass hook checkAndLoadConfig, notifies the single
 * listener, and then notifies the listener list. load re-reads the file only when its modification
 * time differs from the last read. One static lock, shared by every loader, serializes file writes
 * and loads.
 */
package com.netease.cbgbase.advertise;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.net.request.JsonRequest;
import com.netease.cbgbase.utils.FileUtils;
import com.netease.cbgbase.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 读取本地广告配置的基类
 * 子类可重写
 * onAdvertiseResponse(response)方法
 * checkAndLoadConfig()方法
 */
public class AdvertiseLoader {
    /**
     * Only the constructor reads this, so setAdFileBasePath must be called before a loader is
     * built to move its file. While it is null, files go to the "advertise" folder of the app
     * cache dir.
     */
    private static File sAdFileBasePath;
    private static final Object mGlobalLock = new Object();
    protected String TAG = getClass().getSimpleName();
    protected String mCacheFileName;
    protected Context mContext;
    protected String mUrl;
    private final File mAdFile;
    /**
     * Starts at 0, and File.lastModified also returns 0 for a missing file, so load reads nothing
     * until the file exists.
     */
    private long mLastModify;
    private JSONObject mLastData;

    private List<OnAdvertiseUpdateListener> mOnAdvertiseUpdateListenerList = new ArrayList<>();
    private OnAdvertiseUpdateListener mAnAdvertiseUpdateListener;

    public AdvertiseLoader(Context context, String cacheFileName, String url) {
        mCacheFileName = cacheFileName;
        mContext = context;
        mUrl = url;

        File dir = sAdFileBasePath;
        if (dir == null) {
            dir = new File(context.getCacheDir(), "advertise");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mAdFile = new File(dir, cacheFileName);
        mAdFile.getParentFile().mkdirs(); // a cache name may hold folders (<product>/config/...)

    }

    public static void setAdFileBasePath(File filesBasePath) {
        sAdFileBasePath = filesBasePath;
    }

    protected void onAdvertiseResponse(JSONObject response){

    }
    protected void checkAndLoadConfig(){

    }

    public void addOnAdvertiseUpdateListener(OnAdvertiseUpdateListener listener) {
        mOnAdvertiseUpdateListenerList.add(listener);
    }

    public void removeOnAdvertiseUpdateListener(OnAdvertiseUpdateListener listener) {
        mOnAdvertiseUpdateListenerList.remove(listener);
    }

    public void setOnAdvertiseUpdateListener(OnAdvertiseUpdateListener listener) {
        mAnAdvertiseUpdateListener = listener;
    }

    public interface OnAdvertiseUpdateListener {
        void onAdvertiseUpdate();
    }


    public void checkUpdate() {
        HttpClient.getDefault().enqueue(new JsonRequest(mUrl) {
            @Override
            public void onResponse(JSONObject response) {
                // A response whose status is 0 is dropped with no hook call and no save; responses
                // without a status key go through.
                if (response.has("status") && response.optInt("status") == 0) {
                    return;
                }
                AdvertiseLoader.this.onAdvertiseResponse(response);

                // If reading the old file fails, oldString stays null and the response is saved as
                // new.
                String oldString = null;
                String advertiseString = null;
                try {
                    advertiseString = response.toString();
                    if (mAdFile.exists()) {
                        oldString = FileUtils.readFileString(mAdFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Identical text skips the save and all callbacks, so listeners fire only when the
                // content changes.
                if (!TextUtils.equals(oldString, advertiseString)) {
                    if (AdvertiseLoader.this.saveFile(advertiseString, mAdFile)) {
                        // Callbacks are posted to the main handler whatever thread delivers the
                        // response.
                        ThreadUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                AdvertiseLoader.this.checkAndLoadConfig();
                                if (mAnAdvertiseUpdateListener != null) {
                                    mAnAdvertiseUpdateListener.onAdvertiseUpdate();
                                }
                                for (OnAdvertiseUpdateListener listener : mOnAdvertiseUpdateListenerList) {
                                    listener.onAdvertiseUpdate();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns the cached object while the modification time is unchanged. If reading or parsing
     * fails, this call returns null; mLastModify already holds the new time, so later calls return
     * the earlier data until the file changes again.
     */
    public JSONObject load() {
        synchronized (mGlobalLock) {
            try {
                if (hashUpdate()) {
                    mLastModify = mAdFile.lastModified();
                    mLastData = new JSONObject(FileUtils.readFileString(mAdFile));
                }
                return mLastData;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * True only after a load that produced a non-empty object, and only while the file still
     * exists.
     */
    public boolean isAdValid() {
        return mLastData != null && mLastData.length() > 0 && mAdFile != null && mAdFile.exists();
    }

    /**
     * Replaces the file contents using the platform default charset. Any failure returns false,
     * which makes checkUpdate skip its callbacks.
     */
    public boolean saveFile(String context, final File file) {
        synchronized (mGlobalLock) {
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(context.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    private boolean hashUpdate() {
        return mLastModify != mAdFile.lastModified();
    }
}
