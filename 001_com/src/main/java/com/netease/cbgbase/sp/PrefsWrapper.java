/*
 * Gives one named key-value store a typed get and put API, backed either by a multi-process MMKV
 * instance or by private SharedPreferences. The backend is chosen once, at construction. On the
 * MMKV path, data left in an old preferences XML of the same name is imported first. Each put
 * creates and applies its own editor asynchronously, so a batch of writes is cheaper through
 * edit().
 */
package com.netease.cbgbase.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.util.Set;

public class PrefsWrapper {
    protected Context mContext;
    protected String name;
    protected SharedPreferences mPreferences;

    public PrefsWrapper(Context pContext, String name) {
        // Follows SharedPrefsFactory's global flag as it stands at construction time.
        this(pContext, name, SharedPrefsFactory.isMmkvEnabled());
    }

    /** @param mmkvEnabled 是否使用mmkv（多进程模式），否则使用原 sp */
    public PrefsWrapper(Context pContext, String name, boolean mmkvEnabled) {
        this.name = name;
        this.mContext = pContext.getApplicationContext();
        if (mmkvEnabled) {
            // 避免无MMKV init
            String path = MMKV.getRootDir();
            // A null root dir means MMKV was never initialized; this initializes it without
            // touching SharedPrefsFactory's global flag.
            if (path == null) {
                MMKV.initialize(mContext);

            }
            int mode = MMKV.MULTI_PROCESS_MODE;
            MMKV mmkv = MMKV.mmkvWithID(name, mode);
            // 迁移
            SpMigrator.migrateFromSharedPrefs(mmkv, pContext, name);

            // MMKV implements SharedPreferences, so every accessor below works on either backend.
            mPreferences = mmkv;
        } else {
            mPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    public String[] allKeys() {
        // MMKV supplies keys through its own allKeys; the plain backend derives them from getAll's
        // map.
        if (mPreferences instanceof MMKV) {
            return ((MMKV) mPreferences).allKeys();
        } else {
            return mPreferences.getAll().keySet().toArray(new String[]{});
        }
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long getLong(String key) {
        return mPreferences.getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    /**
     * A missing key yields null.
     */
    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void clear() {
        mPreferences.edit().clear().apply();
    }

    /**
     * Returns a fresh editor; nothing is saved until the caller applies or commits it.
     */
    public SharedPreferences.Editor edit() {
        return mPreferences.edit();
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        return mPreferences.getStringSet(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        mPreferences.edit().putStringSet(key, value).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
