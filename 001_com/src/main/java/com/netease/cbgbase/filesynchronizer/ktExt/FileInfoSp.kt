/*
 * Preferences delegate whose values live in the "file_info" SharedPreferences file.
 */
package com.netease.cbgbase.filesynchronizer.ktExt

public class FileInfoSp<T>(keyName: String? = null, defaultValue: T) :
    Preferences<T>("file_info", keyName, defaultValue)
