/*
 * Builds the bar through create, which inflates the layout without attaching it, and wires it to
 * the product's gameApkDownloadHelper. A state listener registered with the view's context keeps
 * the button label in step with the download. The button's click depends on the same state, and
 * the close icon hides the bar and stores the close time.
 */
package com.netease.cbg.game

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.common.ProductContext
import com.netease.cbg.databinding.LayoutGameApkDownloadBarBinding
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.adapter.AbsViewHolder

/**
 * The bar that offers a product's game apk on a page (scene): its text and button follow the
 * download state (download, progress, install); closing it records the time, which keeps the bar
 * away for the configured interval.
 */
class GameApkDownloadBarHelper private constructor(
    val binding: LayoutGameApkDownloadBarBinding,
    private val productFactory: ProductContext,
    val scene: String
) : AbsViewHolder(binding.root) {

    /**
     * Held in a field so that a single listener instance is registered with the helper.
     */
    private val stateListener: (GameApkDownloadHelper.DownloadStateCache) -> Unit = { bindState(it) }

    init {
        val downloadHelper = productFactory.gameApkDownloadHelper
        // Completed starts the install, and pending or installing ignores the click. Any other
        // state, such as idle or failed, shows the Wi-Fi download prompt.
        binding.btnDownloadAction.setOnClickListener {
            if (downloadHelper.downloadState.isCompleted) {
                downloadHelper.startInstall(it.context)
            } else if (!downloadHelper.downloadState.isPending() && !downloadHelper.downloadState.isInstalling()) {
                downloadHelper.showWifiDownloadPrompt(it.context)
            }
        }
        binding.ivClose.setOnClickListener {
            // The close time goes both into app settings and into the state's lastUpdateTime.
            AppSettings.getInstance().lastUserClickDeleteDownloadBar.set(System.currentTimeMillis())
            downloadHelper.downloadState.lastUpdateTime = System.currentTimeMillis()
            mView.visibility = View.GONE
        }
        downloadHelper.addStateListener(mView.context, stateListener)
        // Binds the current state at once, so the label is right before the first change arrives.
        bindState(downloadHelper.downloadState)
    }

    private fun bindState(state: GameApkDownloadHelper.DownloadStateCache) {
        // The order matters: completed wins over everything, and pending or installing shows
        // safeProgress, so 42 gives "42%".
        binding.btnDownloadAction.text = when {
            state.isCompleted -> "安装"
            state.isPending() || state.isInstalling() -> "${state.safeProgress}%"
            state.isFailed() -> "重试"
            else -> "下载"
        }
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup, productFactory: ProductContext, scene: String): GameApkDownloadBarHelper {
            val binding = LayoutGameApkDownloadBarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GameApkDownloadBarHelper(binding, productFactory, scene)
        }
    }
}
