/*
 * Builds the custom body of the install-failure dialog made in showInstallFailDialog: a row with
 * an install-guide link and a feedback entry, with the standard vertical buttons placed inside it.
 * Each entry is shown only when it has content; the divider shows only when both do, and the whole
 * row is hidden when neither does. It also registers an exposure event filled with the download
 * helper's current tracking parameters.
 */
package com.netease.cbg.game

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.dialog.button.VerticalButtonDialog
import app.ext.isVisible
import app.ext.setVisibleIf
import tracking.ClickEvent
import com.netease.cbg.common.LinkRouter
import com.netease.cbg.databinding.LayoutGameApkDownloadInstallFailButtonBottomBinding
import com.netease.cbg.dialog.downloadapk.GameApkInstallFailFeedbackDialog
import com.netease.cbg.util.ExposureHelper
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.DialogHelper

/**
 * The context must be a FragmentActivity, because the feedback click casts it to open its dialog.
 */
class GameApkInstallFailDialogBuilder(
    private val context: Context,
    private val installGuideUrl: String,
    private val helper: GameApkDownloadHelper
) : VerticalButtonDialog() {

    override fun customize(container: ViewGroup, builder: DialogHelper.DialogBuilder) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val buttonBottomBinding =
            LayoutGameApkDownloadInstallFailButtonBottomBinding.inflate(
                inflater,
                container, true
            )

        ClickEvent.INSTALL_FAIL_FEEDBACK.attachTo(buttonBottomBinding.tvFeedback)
        ClickEvent.INSTALL_FAIL_GUIDE.attachTo(buttonBottomBinding.tvInstallGuide)

        buttonBottomBinding.exposureView.setExposureTarget(
            ExposureHelper.instance.createTipsExposure(
                "package_setup_failed_exposure", "安装失败"
            ).apply {
                // If getGameApkDownloadHelper returns null, the exposure event carries no download
                // parameters.
                helper.productFactory.asKt().getGameApkDownloadHelper()?.fillTrackerParams(
                    this
                )
            })
        ExposureHelper.instance.checkExposureDelayed(buttonBottomBinding.exposureView, 500)

        buttonBottomBinding.tvInstallGuide.setVisibleIf(!TextUtils.isEmpty(installGuideUrl))
        buttonBottomBinding.tvFeedback.setVisibleIf(
            !CollectionUtils.isEmpty(
                helper.productFactory.productConfig.cpsDownloadConfig.installFailFeedbackOptions.list
            )
        )
        // Neither entry visible hides the row. Exactly one visible hides only the divider. The
        // last branch is reached only when the guide is visible and feedback is not. Both visible
        // leaves everything shown.
        if (!buttonBottomBinding.tvFeedback.isVisible() && !buttonBottomBinding.tvInstallGuide.isVisible()) {
            buttonBottomBinding.buttonLayoutExtra.setVisibleIf(false)
        } else if (buttonBottomBinding.tvFeedback.isVisible() && !buttonBottomBinding.tvInstallGuide.isVisible()) {
            // 只显示反馈
            buttonBottomBinding.divider.setVisibleIf(false)
        } else if (!buttonBottomBinding.tvFeedback.isVisible()) {
            // 只显示安装指引
            buttonBottomBinding.divider.setVisibleIf(false)
        }

        buttonBottomBinding.tvInstallGuide.setOnClickListener {
            LinkRouter.openLink(context, helper.productFactory, installGuideUrl)
        }
        buttonBottomBinding.tvFeedback.setOnClickListener {
            GameApkInstallFailFeedbackDialog(
                helper.productFactory
            ).show((context as FragmentActivity).supportFragmentManager, null)
        }

        // The standard buttons go into the row's buttonContainer rather than the dialog container.
        // binding is used only after super.customize has run, and the ?. calls skip the padding
        // and button changes when it is null.
        super.customize(buttonBottomBinding.buttonContainer, builder)
        binding?.root?.setPadding(
            binding!!.root!!.paddingLeft, binding!!.root!!.paddingTop,
            binding!!.root!!.paddingRight, 0
        )
        binding?.secondButton?.setVisibility(View.GONE)
    }
}
