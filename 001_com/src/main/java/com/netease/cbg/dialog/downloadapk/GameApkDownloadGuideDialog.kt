/*
 * Asks the user to download the game's official build, filling the bottom confirm dialog from the
 * default ProductFactory and the CPS game info found for it. The primary button closes the dialog
 * and asks the product's download helper for its Wi-Fi prompt. The tertiary close opens
 * GameApkDownloadReGuideDialog to ask again. Each override first offers its call to ThunderUtil
 * through hotfixThunder, and runs its own body only when that call is not taken.
 */
package com.netease.cbg.dialog.downloadapk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.netease.cbg.business.gamedownload.CpsGameInfoLoader
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ProductFactoryKt
import com.netease.cbg.databinding.LayoutGameApkDownloadDownloadGuideBinding
import com.netease.cbg.dialog.BaseCustomBottomConfirmDialog
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.ExposureHelper
import com.netease.cbgbase.net.ImageLoader
import tracking.ClickEvent

class GameApkDownloadGuideDialog : BaseCustomBottomConfirmDialog() {

    /**
     * Set in createBody; the reads after that line use !!.
     */
    private var binding2: LayoutGameApkDownloadDownloadGuideBinding? = null
    /**
     * Captured when the dialog is constructed; closeOnPrimary looks the default factory up again
     * instead of reading this field.
     */
    private var productFactory: ProductFactoryKt? = ProductFactory.getDefaultFactory()

    override fun createBody(inflater: LayoutInflater, container: ViewGroup) {
        // When hotfixThunder is set and ThunderUtil.canDrop accepts the arguments, their classes
        // and this id, dropVoid gets the same values and the body below is skipped.
        if (hotfixThunder != null) {
            val thunder = hotfixThunder!!
            val clsArr = arrayOf(LayoutInflater::class.java, ViewGroup::class.java)
            val z = false
            val i = 1312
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
        ThunderUtil.canTrace(1312)
        binding2 = LayoutGameApkDownloadDownloadGuideBinding.c(LayoutInflater.from(context), container, true)

        ImageLoader.getInstance().displayWebp(binding2!!.c, ProductFactory.getDefaultFactory().getGameIcon())
        setTitle("请下载" + productFactory?.gameName + "官服")
        setSubmitText("立即下载")
        clearMessage()
        // Name, size and version are written only when a product is known, and each target is
        // checked for null separately.
        if (productFactory != null) {
            if (binding2 != null && binding2!!.e!= null) {
                binding2!!.e!!.text = productFactory!!.gameName
            }

            if (binding2 != null && binding2!!.d!= null) {
                val cpsGameInfo = CpsGameInfoLoader.getInstance().findByProductFactory(productFactory!!)
                val sizeDesc = cpsGameInfo?.getSizeDesc()
                val gameInfo = CpsGameInfoLoader.getInstance().findByProductFactory(productFactory!!)
                val versionName = gameInfo?.version_name
                // With a size description of 1.2G and a version name of 3.0, the line reads
                // 大小：1.2G|版本：3.0.
                val sizeVal = "大小：" + sizeDesc + "|版本：" + versionName
                binding2!!.d!!.text = sizeVal
            }
        }

        setPrimaryAction(ClickEvent.DOWNLOAD_GUIDE_CONFIRM)

        // The location param game_apk_download_guide tells this dialog's exposures apart from the
        // re-guide dialog's; also returns the same exposure, which run then sets as binding2.b's
        // exposure target.
        ExposureHelper.getInstance().createTipsExposure("package_download_exposure", "下载曝光").also {
            it.addDevParam("location", "game_apk_download_guide")
            productFactory?.gameApkDownloadHelper?.fillTrackerParams(it)
        }.run { binding2!!.b.setExposureTarget(this) }
    }

    /**
     * The base close runs first, then the re-guide dialog is shown on the activity's fragment
     * manager with no tag; the cast requires a FragmentActivity context.
     */
    override fun closeOnTertiary() {
        if (hotfixThunder != null) {
            val thunder = hotfixThunder!!
            val z = false
            val i = 1313
            if (ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, z, i)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, hotfixThunder, z, i)
                return
            }
        }
        ThunderUtil.canTrace(1313)
        super.closeOnTertiary()
        GameApkDownloadReGuideDialog().show((this.context as FragmentActivity).supportFragmentManager, null)
    }

    override fun closeOnPrimary() {
        if (hotfixThunder != null) {
            val thunder = hotfixThunder!!
            val z = false
            val i = 1314
            if (ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, z, i)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, hotfixThunder, z, i)
                return
            }
        }
        ThunderUtil.canTrace(1314)
        super.closeOnPrimary()
        val productFactory = ProductFactory.getDefaultFactory()
        if (productFactory != null) {
            val context = this.context ?: return
            productFactory.gameApkDownloadHelper.showWifiDownloadPrompt(context)
        }
    }

    companion object{
        @JvmField
        var hotfixThunder: Thunder? = null
    }
}
