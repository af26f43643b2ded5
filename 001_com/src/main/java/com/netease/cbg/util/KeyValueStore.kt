/*
 * Stores string values under keys in named groups through GroupStorage, using the app context and
 * the group cbg_default when none is given.
 */
package com.netease.cbg.util

import com.netease.cbg.CbgApp
import com.netease.cbgbase.utils.FileUtils

object KeyValueStore {
    fun clearGroup(group: String) {
        GroupStorage.Companion.forGroup(CbgApp.getContext(), group).clear()
    }

    fun putValue(key: String, value: String, group: String = "cbg_default") {
        GroupStorage.Companion.forGroup(CbgApp.getContext(), group).put(key, value)
    }

    fun getValue(key: String, group: String = "cbg_default"): String? {
        // A missing key, or any exception while opening or reading, gives null; errors are only
        // printed.
        try {
            val inputStream = GroupStorage.Companion.forGroup(CbgApp.getContext(), group).openStream(key)
            if (inputStream != null) {
                return FileUtils.readStreamString(inputStream)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
