/*
 * Hands out SharedPreferences for a name, either as a multi-process MMKV instance after migrating
 * any old XML, or as private platform preferences. A process-wide flag, fixed by the first
 * initMmkv call, decides the default.
 */
package com.netease.cbgbase.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public class SharedPrefsFactory {

    /** 是否允许使用mmkv, 针对当前app, 全局mmkv开关 */
    private static boolean mmkvEnabled;

    /**
     * Uses the global flag, which stays false until initMmkv sets it.
     */
    public static SharedPreferences getDefaultPreferences(Context pContext, String name) {
        return getPreferences(pContext, name, mmkvEnabled);
    }

    public static SharedPreferences getPreferences(Context pContext, String name, boolean mmkvEnabled) {
        SharedPreferences sp;
        if (mmkvEnabled) {
            // Passes the current global flag rather than the argument, so this only initializes
            // MMKV if needed and never changes the global default.
            initMmkv(pContext, SharedPrefsFactory.mmkvEnabled);
            int mode = MMKV.MULTI_PROCESS_MODE;
            MMKV mmkv = MMKV.mmkvWithID(name, mode);
            sp = mmkv;
            // 迁移
            SpMigrator.migrateFromSharedPrefs(mmkv, pContext, name);
        } else {
            sp = pContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public static boolean isMmkvEnabled() {
        return mmkvEnabled;
    }

    /**
     * 初始化mmkv
     * @param mmkvEnabled 控制 mmkv 是否使用:<br>
     *                    1、全局生效。<br>
     *                    2、多次调用时以首次为准。
     */
    public static void initMmkv(Context context, boolean mmkvEnabled) {
        // 避免重复初始化
        String path = MMKV.getRootDir();
        // A non-null root dir means MMKV is already set up, so the first call's flag sticks and
        // later calls change nothing.
        if (path != null) {
            return;
        }

        SharedPrefsFactory.mmkvEnabled = mmkvEnabled;
        MMKV.initialize(context);
    }
}
