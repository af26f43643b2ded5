/*
 * Moves data from a platform preferences XML into an MMKV instance once, then deletes the XML so
 * later opens skip the import.
 */
package com.netease.cbgbase.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.io.File;

class SpMigrator {
    private static File getAppDataDir(Context context) {
        return context.getDataDir();
    }

    private static File getXmlFile(Context context, String name) {
        File appDataDir = getAppDataDir(context);
        File sharedPrefsDir = new File(appDataDir, "shared_prefs");
        // Resolves to the app data dir, then shared_prefs, then the name with ".xml" appended.
        return new File(sharedPrefsDir, name + ".xml");
    }

    public static void migrateFromSharedPrefs(MMKV mmkv, Context pContext, String name) {
        // Any exception is swallowed; if it happens before the delete, the XML stays and the next
        // open retries the import.
        try {
            File xmlFile = getXmlFile(pContext, name);
            if (!xmlFile.exists()) {
                return;
            }
            SharedPreferences fromSharedPreferences = pContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            mmkv.importFromSharedPreferences(fromSharedPreferences);
            xmlFile.delete();
        } catch (Exception ignore) {
        }
    }
}
