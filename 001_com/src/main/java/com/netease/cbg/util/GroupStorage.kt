package com.netease.cbg.util

import android.content.Context
import java.io.File
import java.io.InputStream

/**
 * A group of string values kept as one file per key under the app's files dir
 * (files/key_value/<group>/<key>).
 */
class GroupStorage private constructor(private val dir: File) {

    fun put(key: String, value: String) {
        dir.mkdirs()
        File(dir, key).writeText(value)
    }

    /** The stored value's stream, null when the key has none. */
    fun openStream(key: String): InputStream? {
        val file = File(dir, key)
        return if (file.isFile) file.inputStream() else null
    }

    fun clear() {
        dir.deleteRecursively()
    }

    companion object {
        fun forGroup(context: Context, group: String): GroupStorage =
            GroupStorage(File(File(context.filesDir, "key_value"), group))
    }
}
