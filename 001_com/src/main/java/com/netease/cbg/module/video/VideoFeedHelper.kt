/*
 * Manages the floating video window of a video feed in one of two modes, chosen by the product's
 * videoFeedSetting. In the new mode a FloatActivityComponentHelper runs in container; in the old
 * mode a FloatAdWebHelper runs in oldContainer. bindProduct tears down any existing helper and
 * builds the one for the current mode, so afterwards only one of videoHelper and componentHelper
 * is set. The other methods forward to whichever helper is present. The listener and visibility
 * are stored here so they can be applied again. bindAd separately fills the feed layout's ad slot
 * and tracks clicks on it.
 */
package com.netease.cbg.module.video

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import tracking.ClickEvent
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.AdHelper
import com.netease.cbg.common.AdLauncher
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.FragmentVideoFeedBinding
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.utils.JsonBundleUtils

/**
 * <pre>
 * 视频流浮窗辅助类，根据商品配置在新旧两种浮窗模式之间切换
 * </pre>
 */
class VideoFeedHelper(
    private val activity: CbgBaseActivity,
    private val container: ViewGroup,
    private val oldContainer: ViewGroup,
    private val inner: String,
    private val videoLoc: String?
) {
    /**
     * Set only in the old mode; null in the new mode.
     */
    private var videoHelper: FloatAdWebHelper? = null
    private var componentHelper: FloatActivityComponentHelper? = null
    /**
     * Kept so that a helper created by a later bindProduct gets the same listener.
     */
    private var listener: FloatActivityComponentHelper.Listener? = null

    //表示视频当前应该显示还是不显示
    private var visible = false

    /**
     * With no argument, this applies the stored visibility again to the current helper, for
     * example after bindProduct has replaced it.
     */
    fun setVisible(visible: Boolean = this.visible) {
        this.visible = visible
        videoHelper?.setShown(visible)
        componentHelper?.updateVisibility(visible)
    }

    fun bindProduct(productFactory: ProductFactory?) {
        productFactory ?: return
        val isNewMode = productFactory.productConfig.videoFeedSetting.getValue().isComponentMode()
        // Both earlier helpers are released before the new one is built, so a mode switch does not
        // leave the old window running.
        videoHelper?.destroy()
        componentHelper?.release()

        // isComponentMode() is nullable here; a null value falls back to the old mode.
        if (isNewMode == true) {
            videoHelper = null
            val componentHelper = FloatActivityComponentHelper(activity, container, inner, videoLoc)
            componentHelper.show(productFactory)
            componentHelper.setListener(listener)
            this.componentHelper = componentHelper
        } else {
            componentHelper = null
            val videoHelper = FloatAdWebHelper(activity, oldContainer, inner, videoLoc)
            videoHelper.updateAd(productFactory)
            videoHelper.setListener(listener)
            this.videoHelper = videoHelper
        }
    }

    /**
     * 从新模式切换成老模式，或者老模式切换成新模式时，需要当前的视频模式
     */
    fun isModeChanged(productFactory: ProductFactory?): Boolean {
        productFactory ?: return false
        // The current mode is inferred from which helper exists; true means the component mode is
        // active.
        val oldMode : Boolean = componentHelper != null
        return productFactory.productConfig.videoFeedSetting.getValue().isComponentMode() != oldMode
    }

    fun updateProduct(productFactory: ProductFactory?) {
        productFactory ?: return
        // Each helper refreshes only when its own check finds that the product's content has
        // changed.
        videoHelper?.refreshIfChanged(productFactory)
        componentHelper?.refreshIfUrlChanged(productFactory)
    }

    /**
     * 更新视频状态，主要包括声音和进度条
     */
    fun updateVideoState(status: String? = null, soundEnabled: Boolean? = null) {
        videoHelper?.refreshProgress()
        // Status reaches only the component mode, and only when both values are given; the old
        // mode just refreshes its progress.
        if (status != null && soundEnabled != null) {
            componentHelper?.notifyVideoStatus(status, soundEnabled)
        }
    }

    /**
     * 浮窗负责的视频是否正在展示
     */
    fun isPlaying(): Boolean {
        if (videoHelper != null) {
            return videoHelper!!.isDismissed()
        } else {
            return componentHelper?.isPaused ?: false
        }
    }

    fun release() {
        videoHelper?.destroy()
        componentHelper?.release()
    }

    fun setSoundEnabled(isEnable: Boolean) {
        videoHelper?.updateTipFlag(isEnable)
    }

    fun bindAd(
        context: Context,
        productFactory: ProductFactory,
        binding: FragmentVideoFeedBinding,
        equipParamInvoke: () -> String?
    ) {
        // The ad slot is shown only when ads are enabled and the config loader has a video feed
        // ad; every other case falls through to hiding it.
        if (productFactory.productConfig.videoFeedSetting.getValue().isAdEnabled()) {
            val advertise = productFactory.configLoader.getVideoFeedAd()
            if (advertise != null) {
                binding.adContainer.visibility = View.VISIBLE
                binding.includeAd.root.setOnClickListener {
                    onAdClick(context, advertise, this, equipParamInvoke, it)
                }
                AdHelper.bindAdView(binding.includeAd.root, advertise)
                AdHelper.bindAdTag(binding.includeAd.root, advertise)
                binding.ivAdClose.setOnClickListener {
                    onCloseClick(binding, advertise, it)
                }
                return
            }
        }
        binding.adContainer.visibility = View.GONE
    }

    fun setListener(listener: FloatActivityComponentHelper.Listener) {
        videoHelper?.setListener(listener)
        componentHelper?.setListener(listener)
        this.listener = listener
    }

    companion object {
        private fun onAdClick(
            context: Context,
            advertise: Advertise,
            videoFeedHelper: VideoFeedHelper,
            equipParamInvoke: () -> String?,
            view: View
        ) {
            // Opens the ad in dialog mode. The tracked event carries the ad's tid and id as JSON
            // text, this helper's videoLoc, and the equipment parameter read at click time.
            AdLauncher.getInstance().launch(context, advertise, Bundle().apply {
                putBoolean("KEY_DIALOG_MODE", true)
            })
            val originEvent = ClickEvent.videoFeedAdClick.clone()
            originEvent.putString("text", JsonBundleUtils.toJson(hashMapOf(
                "cid" to advertise.tid,
                "item_id_ad" to advertise.id
            )))
            originEvent.putString("video_loc", videoFeedHelper.videoLoc)
            originEvent.putString("equip_param", equipParamInvoke())
            EventTracker.getInstance().track(originEvent)
        }

        private fun onCloseClick(binding: FragmentVideoFeedBinding, advertise: Advertise, view: View) {
            // Closing hides the slot and records one click on the advertise for the current
            // display name.
            binding.adContainer.visibility = View.GONE
            advertise.recordClickOneTime(LoginInformation.getCurrentDisplayName())
        }
    }
}
