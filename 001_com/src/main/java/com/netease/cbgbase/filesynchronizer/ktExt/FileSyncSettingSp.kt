/*
 * Preferences delegate whose values live in the "cbg_file_sync_setting" SharedPreferences file.
 */
package com.netease.cbgbase.filesynchronizer.ktExt

public class FileSyncSettingSp<T>(keyName: String? = null, defaultValue: T) :
    Preferences<T>("cbg_file_sync_setting", keyName, defaultValue)
