package com.netease.cbg.utilbox

import android.content.Context

/**
 * Holds the application context that the utility box (dimension and resource helpers) reads;
 * the Application sets it at start-up.
 */
class BoxProvider {
    companion object {
        @JvmStatic
        lateinit var context: Context

        @JvmStatic
        fun get(): Context = context
    }
}
