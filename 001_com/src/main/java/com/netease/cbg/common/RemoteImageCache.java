/*
 * Serves local copies of remote icon images. getCacheUrl maps a URL to a downloaded file (index in
 * the files dir), or to a copy built into assets (index in assets), or leaves it unchanged.
 * checkAndUpdateCache syncs the downloaded set with the icons of the current global config: it
 * deletes entries no longer listed, downloads missing ones, then saves the index. The lazy
 * singleton is null when the assets index cannot be read, and then callers fall back to the plain
 * URL.
 */
package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbg.CbgApp;
import com.netease.cbg.network.CbgSyncHttpClient;
import com.netease.cbg.network.CbgSyncHttpResult;
import com.netease.cbg.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteImageCache {
    private Context mContext = CbgApp.getContext();

    /**
     * On failure nothing is stored, so each later call tries to build the cache again and gets
     * null again while the assets index is unreadable.
     */
    public static RemoteImageCache getInstance() {
        if (_instance == null) {
            try {
                _instance = new RemoteImageCache();
            } catch (JSONException | IOException e) {
                return null;
            }
        }
        return _instance;
    }

    public static void update() {
        RemoteImageCache cache = RemoteImageCache.getInstance();
        if (cache != null) {
            cache.checkAndUpdateCache();
        }
    }

    public static String getUrlWithCache(String url) {
        RemoteImageCache cache = RemoteImageCache.getInstance();
        if (cache != null) {
            return cache.getCacheUrl(url);
        } else {
            return url;
        }
    }

    public RemoteImageCache() throws IOException, JSONException {
        String path = "remote_image_cache/cache_index.json";
        // The assets index is required, and an exception here escapes to getInstance. The
        // downloaded index is optional: if it is missing or corrupt, the cache starts empty.
        _buildInData = new JSONObject(FileUtil.readStream(mContext.getAssets().open(path)));
        File f = new File(mContext.getFilesDir() + "/" + path);
        if (f.exists()) {
            try {
                _data = new JSONObject(FileUtil.readFileString(f));
            } catch (JSONException e) {
                _data = new JSONObject();
            }
        } else {
            _data = new JSONObject();
        }
    }

    private String getCacheUrl(String url) {
        if (_data.has(url))
            url = String.format("file://%s/%s", mContext.getFilesDir(), getCacheFilePath(_data.optString(url)));
        else if (_buildInData.has(url))
            url = String.format("assets://%s", getCacheFilePath(_buildInData.optString(url)));
        return url;
    }

    private void checkAndUpdateCache() {
        ArrayList<String> cacheIconIndexes = getIcons();
        Iterator<String> iter = _data.keys();
        while (iter.hasNext()) {
            String icon = iter.next();
            String cacheFile = _data.optString(icon, null);
            // Drops downloaded entries whose URL is no longer among the config's icons. Both the
            // file and the index entry are removed, through the iterator so the key walk stays
            // valid.
            if (cacheFile != null && isCacheNoUse(cacheIconIndexes, icon)) {
                File f = new File(mContext.getFilesDir() + "/" + getCacheFilePath(cacheFile));
                if (f.exists()) {
                    f.delete();
                }
                iter.remove();
            }
        }
        for (int i = 0; i < cacheIconIndexes.size(); ++i) {
            try {
                // A failed download is skipped so the others still run. It is not recorded, so the
                // next update tries it again.
                loadImageToCache(cacheIconIndexes.get(i));
            } catch (IOException | JSONException e) {
            }
        }
        // The index is written only once, here, after all changes. Files downloaded in this pass
        // are not indexed on disk until then.
        saveCacheIndex();
    }

    private void saveCacheIndex() {
        String path = mContext.getFilesDir() + "/remote_image_cache";
        File pf = new File(path);
        if (!pf.exists()) {
            pf.mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(new File(path + "/cache_index.json"));
            try {
                out.write(_data.toString().getBytes());
            } finally {
                out.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Icons come from both the banner ads and the game list. A URL that appears in both is listed
     * twice, which loadImageToCache tolerates because it skips URLs already indexed.
     */
    private ArrayList<String> getIcons() {
        ArrayList<String> icons = new ArrayList<>();
        for (int i = 0; i < GlobalConfigManager.GlobalConfig.getInstance().mBannerAdvertise.size(); ++i) {
            icons.add(GlobalConfigManager.GlobalConfig.getInstance().mBannerAdvertise.get(i).icon);
        }
        for (int i = 0; i < GlobalConfigManager.GlobalConfig.getInstance().mGameList.size(); ++i) {
            icons.add(GlobalConfigManager.GlobalConfig.getInstance().mGameList.get(i).icon);
        }
        return icons;
    }

    private boolean isCacheNoUse(ArrayList<String> icons, String icon) {
        for (int i = 0; i < icons.size(); ++i) {
            if (icon.equals(icons.get(i)))
                return false;
        }
        return true;
    }

    private void loadImageToCache(String url) throws IOException, JSONException {
        // URLs that are already built in or already downloaded are never fetched again.
        if (_buildInData.has(url) || _data.has(url))
            return;
        CbgSyncHttpResult ret = CbgSyncHttpClient.doGet(url, false, null);
        if (ret.isSuc()) {
            String fileName = generateNewFileName();
            // Downloads go to remote_image_cache/cache under the files dir, the same folder that
            // getCacheFilePath resolves against.
            String path = String.format("%s/%s", CbgApp.getContext().getFilesDir(), "remote_image_cache/cache");
            File pf = new File(path);
            if (!pf.exists()) {
                pf.mkdirs();
            }
            File f = new File(path + "/" + fileName);
            OutputStream out = new FileOutputStream(f);
            try {
                out.write(ret.mResponseByte);
            } finally {
                out.close();
            }
            // The index entry is added only after the file is fully written.
            _data.put(url, fileName);
        }
    }

    private String generateNewFileName() {
        String fileName = getRandomString();
        // Draws again until the name differs from every file name already in the downloaded index.
        while (isFileNameExist(fileName)) {
            fileName = getRandomString();
        }
        return fileName;
    }

    private boolean isFileNameExist(String fileName) {
        Iterator<String> iter = _data.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            if (fileName.equals(_data.optString(key)))
                return true;
        }
        return false;
    }

    private String getRandomString() {
        // 20 characters from a 36-symbol alphabet, so collisions are very rare, and
        // generateNewFileName still checks for them.
        int length = 20;
        String base = "0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    private static RemoteImageCache _instance = null;

    /**
     * Downloaded index, mapping URL to file name. It changes during updates and is saved by
     * saveCacheIndex.
     */
    private JSONObject _data;
    /**
     * Built-in index read from assets. It is read-only and only consulted.
     */
    private JSONObject _buildInData;

    private String getCacheFilePath(String fileName) {
        return String.format("%s/%s", "remote_image_cache/cache", fileName);
    }
}
