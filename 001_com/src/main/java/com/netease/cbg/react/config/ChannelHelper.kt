package com.netease.cbg.react.config

import com.netease.cbg.CbgApp
import com.netease.cbgbase.utils.Md5Utils
import java.io.File

/**
 * The bundle files shipped in the app's assets: their md5s, which BundleResourceHandler compares
 * with the server's before anything is downloaded ("" when the app ships no such file).
 *
 * decryptAndUnzip is a refusal, not a decoder: the ".en" bundle files are hidden on purpose and
 * this project writes no decoder for them, so it throws and BundleResourceHandler's apply step
 * takes its error path (the download records are dropped and no new bundle is reported).
 */
object ChannelHelper {

    @JvmStatic
    fun getLocalBundleMd5(): String = assetMd5("cbg.en")

    @JvmStatic
    fun getLocalImagesZipMd5(): String = assetMd5("bundle_images.zip")

    @JvmStatic
    fun getLocalModuleMd5(moduleName: String): String = assetMd5("$moduleName.en")

    @JvmStatic
    fun decryptAndUnzip(file: File, targetDir: String) {
        throw UnsupportedOperationException("no decoder for the hidden bundle ${file.name} (to $targetDir)")
    }

    private fun assetMd5(name: String): String = try {
        Md5Utils.md5Stream(CbgApp.getContext().assets.open(name)) ?: ""
    } catch (e: Exception) {
        ""
    }
}
