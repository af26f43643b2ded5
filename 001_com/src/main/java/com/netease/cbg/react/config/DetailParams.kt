package com.netease.cbg.react.config

import android.content.Context
import java.io.File

/** Where the React Native bundle, its images and the updatable web files live on the device. */
object DetailParams {
    @JvmStatic
    fun getBundleRootPath(context: Context): String = File(context.filesDir, "react_native").absolutePath

    @JvmStatic
    fun getBundleImagesPath(context: Context): String = File(getBundleRootPath(context), "bundle_images").absolutePath

    @JvmStatic
    fun getUpdatablePath(context: Context): File = File(context.filesDir, "updatable")
}
