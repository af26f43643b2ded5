/*
 * Prompts the user to install the downloaded game. The ProductFactoryKt passed to the constructor
 * supplies the icon, the install exposure tracking, an optional link from the CPS config, and the
 * install itself. The primary button closes the dialog and calls the product's download helper to
 * start the install. onCreateDialog adds a show listener that expands the bottom sheet once the
 * dialog is showing. Each method and listener first offers its call to ThunderUtil through
 * hotfixThunder.
 */
package com.netease.cbg.dialog.downloadapk

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LinkRouter
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ProductFactoryKt
import com.netease.cbg.databinding.LayoutGameApkDownloadInstallGuideBinding
import com.netease.cbg.dialog.BaseCustomBottomConfirmDialog
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.ExposureHelper
import com.netease.cbgbase.net.ImageLoader
import app.ext.setVisibleIf
import tracking.ClickEvent

class GameApkInstallGuideDialog(private val productFactory: ProductFactoryKt? = null) : BaseCustomBottomConfirmDialog() {

    /**
     * Set in createBody only after the product check, so a dialog that closed for lack of a
     * product never has it; the later reads use !!.
     */
    private var binding3: LayoutGameApkDownloadInstallGuideBinding? = null

    override fun createBody(inflater: LayoutInflater, container: ViewGroup) {
        if (hotfixThunder != null) {
            val thunder = hotfixThunder!!
            val clsArr = arrayOf(LayoutInflater::class.java, ViewGroup::class.java)
            val z = false
            // Same ThunderUtil pattern as the other dialogs: a call that is taken goes to dropVoid
            // with these arguments and the body is skipped.
            val i = 1325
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
        ThunderUtil.canTrace(1325)
        // A dialog that the system re-creates (after a rotation) has lost its product: it closes.
        val productFactory = productFactory ?: return dismiss()
        binding3 = LayoutGameApkDownloadInstallGuideBinding.c(LayoutInflater.from(context), container, true)

        // The icon, tracking, the link and the install all use the constructor's productFactory.
        ImageLoader.getInstance().displayWebp(binding3!!.e, productFactory.gameIcon)
        setTitle("下载完成！请完成安装")

        setSubmitText("立即安装")
        clearMessage()

        // Unlike the download dialogs, this exposure uses package_setup_exposure and adds no
        // location param; the helper fills in the rest.
        ExposureHelper.getInstance().createTipsExposure("package_setup_exposure", "安装曝光").also {
            productFactory.gameApkDownloadHelper.fillTrackerParams(it)
        }.run { binding3!!.b.setExposureTarget(this) }

        // The same string decides whether binding3.c is visible and is what LinkRouter.openLink
        // opens; null and empty both hide it and set no listener.
        val label = productFactory.productConfig.getCpsConfig().installGuideLink.value()
        binding3!!.c.setVisibleIf(!TextUtils.isEmpty(label))
        if (label?.isNotEmpty()==true) {
            binding3!!.c.setOnClickListener {
                if (hotfixThunder != null) {
                    val thunder = hotfixThunder!!
                    val clsArr = arrayOf<Class<*>>(LayoutGameApkDownloadInstallGuideBinding::class.java, GameApkInstallGuideDialog::class.java, String::class.java, View::class.java)
                    val z = true
                    val i = 1328
                    // The listener's check passes binding3, the dialog, the label and the clicked
                    // view, with a null receiver and the flag true.
                    if (ThunderUtil.canDrop(arrayOf<Any?>(binding3, this, label, it), clsArr, null, thunder, z, i)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(binding3, this, label, it), arrayOf(LayoutGameApkDownloadInstallGuideBinding::class.java, GameApkInstallGuideDialog::class.java, String::class.java, View::class.java), null, hotfixThunder, z, i)
                        return@setOnClickListener
                    }
                }
                ThunderUtil.canTrace(1328)
                EventTracker.getInstance().track(ClickEvent.INSTALL_GUIDE_LABEL)
                LinkRouter.openLink(binding3!!.c.context, productFactory, label)
            }
        }

        setPrimaryAction(ClickEvent.INSTALL_GUIDE_CONFIRM)
    }

    /**
     * The base class closes the dialog first; the install starts only when both a context and a
     * product are present.
     */
    override fun closeOnPrimary() {
        if (hotfixThunder != null) {
            val thunder = hotfixThunder!!
            val z = false
            val i = 1326
            if (ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, z, i)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, hotfixThunder, z, i)
                return
            }
        }
        ThunderUtil.canTrace(1326)
        super.closeOnPrimary()
        context?.let { productFactory?.gameApkDownloadHelper?.startInstall(it) }
    }

    /**
     * Builds on the base dialog and adds a show listener; on the drop path, the result is returned
     * cast to Dialog instead.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (hotfixThunder != null) {
            val thunder = hotfixThunder!!
            val clsArr = arrayOf<Class<*>>(Bundle::class.java)
            val z = false
            val i = 1327
            if (ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), clsArr, this, thunder, z, i)) {
                return ThunderUtil.drop(arrayOf<Any?>(savedInstanceState),
                    arrayOf(Bundle::class.java),
                    this, hotfixThunder, z, i) as Dialog
            }
        }
        ThunderUtil.canTrace(1327)
        val dialog = super.onCreateDialog(savedInstanceState)
        // Expansion happens in the show callback; a dialog that is not a BottomSheetDialog is left
        // as it is.
        dialog.setOnShowListener {
            if (hotfixThunder != null) {
                val thunder = hotfixThunder!!
                val clsArr = arrayOf<Class<*>>(Dialog::class.java, GameApkInstallGuideDialog::class.java, DialogInterface::class.java)
                val z = true
                val i = 1329
                if (ThunderUtil.canDrop(arrayOf<Any?>(dialog, this, it), clsArr, null, thunder, z, i)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(dialog, this, it), arrayOf(Dialog::class.java, GameApkInstallGuideDialog::class.java, DialogInterface::class.java), null, hotfixThunder, z, i)
                    return@setOnShowListener
                }
            }
            ThunderUtil.canTrace(1329)
            val d = dialog as? BottomSheetDialog ?: return@setOnShowListener
            expandBottomSheet(d)
        }
        return dialog
    }

    /**
     * Shared by every instance of this dialog; while it is null, all methods and listeners run
     * their own bodies.
     */
    companion object{
        @JvmField
        var hotfixThunder: Thunder? = null
    }
}
