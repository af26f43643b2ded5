package com.netease.cbg.react.config

import android.content.Context
import java.io.File

/** Where the RN host keeps the advertisement files that its bundle shows. */
object AdFileConfig {
    @JvmStatic
    fun getAdBasePath(context: Context): String = File(DetailParams.getBundleRootPath(context), "ad").absolutePath
}
