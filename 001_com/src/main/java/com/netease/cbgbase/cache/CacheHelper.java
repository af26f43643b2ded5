package com.netease.cbgbase.cache;

import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.utils.FileUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps JSON values across starts: one file per key in the app's cache folder.
 */
public class CacheHelper {
    private static CacheHelper instance;

    public static synchronized CacheHelper getInstance() {
        if (instance == null) {
            instance = new CacheHelper();
        }
        return instance;
    }

    private File fileOf(String key) {
        return new File(new File(CbgBase.getContext().getCacheDir(), "cbg_cache"), key);
    }

    public void put(String key, JSONObject value) {
        FileUtil.write(fileOf(key), value.toString());
    }

    /** Null when nothing is stored under the key or the stored text is not a JSON object. */
    public JSONObject getAsJSONObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new JSONObject(FileUtil.readFileString(file));
        } catch (JSONException e) {
            return null;
        }
    }

    public void remove(String key) {
        fileOf(key).delete();
    }
}
