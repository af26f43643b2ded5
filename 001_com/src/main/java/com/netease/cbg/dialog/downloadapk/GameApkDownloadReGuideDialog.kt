/*
 * Asks the user to confirm leaving the download, while the submit button still offers to download
 * now. Its primary button does what GameApkDownloadGuideDialog's does: it closes the dialog and
 * asks the default factory's download helper for the Wi-Fi prompt. It keeps no product field and
 * reads the default factory at each use.
 */
package com.netease.cbg.dialog.downloadapk

import android.view.LayoutInflater
import android.view.ViewGroup
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutGameApkDownloadDownloadReguideBinding
import com.netease.cbg.dialog.BaseCustomBottomConfirmDialog
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.ExposureHelper

class GameApkDownloadReGuideDialog : BaseCustomBottomConfirmDialog() {

    override fun createBody(inflater: LayoutInflater, container: ViewGroup) {
        if (hotfixThunder != null) {
            val thunder = hotfixThunder!!
            val clsArr = arrayOf(LayoutInflater::class.java, ViewGroup::class.java)
            val z = false
            // A call taken by ThunderUtil goes to dropVoid with the same arguments and skips the
            // body; otherwise canTrace receives the same id.
            val i = 1317
            if (ThunderUtil.canDrop(arrayOf<Any?>(inflater, container), clsArr, this, thunder, z, i)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(inflater, container),
                    arrayOf(LayoutInflater::class.java, ViewGroup::class.java),
                    this,
                    hotfixThunder,
                    z,
                    i
                )
                return
            }
        }
        ThunderUtil.canTrace(1317)
        // The binding stays local because it is only needed to set the exposure target below.
        val binding = LayoutGameApkDownloadDownloadReguideBinding.c(LayoutInflater.from(context), container, true)
        setTitle("请确认是否退出下载？")
        setSubmitText("立即下载")
        // Sets the exit text as the message, where the guide dialog clears its message.
        setMessage("退出")
        hideIcon()

        // The location game_apk_download_re_guide separates these exposures from the guide
        // dialog's.
        ExposureHelper.getInstance().createTipsExposure("package_download_exposure", "下载曝光").also {
            it.addDevParam("location", "game_apk_download_re_guide")
            ProductFactory.getDefaultFactory()?.gameApkDownloadHelper?.fillTrackerParams(it)
        }.run { binding.b.setExposureTarget(this) }
    }

    override fun closeOnPrimary() {
        if (hotfixThunder != null) {
            val thunder = hotfixThunder!!
            val z = false
            val i = 1318
            if (ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, z, i)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, hotfixThunder, z, i)
                return
            }
        }
        ThunderUtil.canTrace(1318)

        super.closeOnPrimary()
        val productFactory = ProductFactory.getDefaultFactory()
        if (productFactory != null) {
            // A null context returns after super has already closed the dialog, so no prompt
            // appears.
            val context = this.context ?: return
            productFactory.gameApkDownloadHelper.showWifiDownloadPrompt(context)
        }
    }

    companion object{
        @JvmField
        var hotfixThunder: Thunder? = null
    }
}
