/*
 * Chooses what the main tab bar's video tab shows: a server remind, an ad badge or a guide tip. It
 * clears that once the user opens the tab. requestRemind runs requestServerRemind, which checks
 * login, video support, a server flag, remindShown, the current tab and a local guide setting
 * before calling VideoFeedApi. A reply holding qianyin_info sets the tab's label and image and
 * passes that info to the feed page. Any other reply or an error falls back to checkAdRemind.
 * onPageSelected either clears a shown remind or, on other tabs, posts a guide tip whose callback
 * repeats the server request. When the static thunder is set, each method first offers its call to
 * ThunderUtil and returns if it is taken.
 */
package com.netease.cbg.helper

import android.content.Context
import android.view.View
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.http.cbgapi.VideoFeedApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.module.video.feed.VideoFeedFragment
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.TipsPopupHelper
import com.netease.cbg.viewholder.MainTabHelper
import com.netease.cbgbase.adapter.ListFragmentAdapter
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

/**
 * The adapter must order its pages like mainTabHelper's tabs, since sendVideoFeedInfo fetches the
 * page at indexOfTab("tab_video").
 */
class HomeVideoTabNotificationHelper(
    private val context: Context,
    private val adapter: ListFragmentAdapter,
    private val mainTabHelper: MainTabHelper) {
    companion object {
        /**
         * Static and shared by every instance; while it is null each method skips the ThunderUtil
         * branch and runs its own body.
         */
        @JvmStatic
        var thunder: Thunder? = null

        private const val TAG = "HomeVideoTabNotificationHelper"
    }

    /**
     * True while a server remind or an ad badge is on the video tab. It stops both remind paths
     * from drawing again and lets clearRemind do nothing when nothing is shown.
     */
    private var remindShown = false

    /**
     * Server info last handed to the feed page. While it is non-null, the next selection of the
     * video tab refreshes the feed instead of recording an ad click.
     */
    private var pendingInfo: String? = null

    /**
     * Fallback when the server gives no remind. It returns early on a null context, an existing
     * remind, a selected video tab or a false guide setting.
     */
    private fun checkAdRemind(productContext: ProductContext?) {
        if (thunder != null) {
            val thunderArgTypes = arrayOf(
                ProductContext::class.java
            )
            val thunderArgValues = arrayOf<Any?>(productContext)
            // When ThunderUtil accepts the call, dropVoid runs in place of everything below and
            // the method returns; the other methods repeat this pattern with their own arguments.
            if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, this, thunder, false, 3888)) {
                ThunderUtil.dropVoid(thunderArgValues, thunderArgTypes, this, thunder, false, 3888)
                return
            }
        }
        ThunderUtil.canTrace(3888)
        if (productContext == null || remindShown || isVideoTabSelected()) {
            return
        }
        if (!AppSettings.getInstance().hasVideoFeedHomeGuide.isTrue()) {
            return
        }
        LogHelper.h(TAG, "checkAdRemind")
        val advertise = productContext.configLoader.homeVideoFeedTabAd
        // A missing ad or extra config gives null here and lands in the else branch.
        when (advertise?.extraConfig?.getString("badge_type")) {
            "red_point" -> {
                mainTabHelper.showTabRedDot("tab_video")
                remindShown = true
            }
            "number_tip" -> {
                val label = advertise.extraConfig.getString("label")
                mainTabHelper.setTabTag("tab_video", label)
                remindShown = true
            }
            "label_text" ->  {
                val label = advertise.extraConfig.getString("label")
                mainTabHelper.setTabLabel("tab_video", label)
                remindShown = true
            }
            else -> {
                // This branch leaves remindShown false, so a later request may try again.
                mainTabHelper.clearTabBadge("tab_video")
            }
        }
    }

    /**
     * Runs when a tab other than the video tab is selected.
     */
    private fun checkGuide(productContext: ProductContext?) {
        if (thunder != null) {
            val thunderArgTypes = arrayOf(
                ProductContext::class.java
            )
            val thunderArgValues = arrayOf<Any?>(productContext)
            if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, this, thunder, false, 3889)) {
                ThunderUtil.dropVoid(thunderArgValues, thunderArgTypes, this, thunder, false, 3889)
                return
            }
        }
        ThunderUtil.canTrace(3889)
        if (isVideoTabSelected()) {
            // 已选择视频tab，不再执行
            return
        }
        LogHelper.h(TAG, "checkGuide")
        val videoTab = mainTabHelper.getVideoTabView() ?: return
        // The tip is posted 1000 ms later, and showGuide does not check the selected tab again; a
        // missing tab view posts nothing.
        ThreadUtils.getMainHandler().postDelayed({ showGuide(videoTab, this, productContext) }, 1000L)
    }

    /**
     * helper and productContext travel with the posted lambda, so the tip's callback can start the
     * server check on this same helper.
     */
    private fun showGuide(view: View, helper: HomeVideoTabNotificationHelper,
        productContext: ProductContext?,) {
        if (thunder != null) {
            val thunderArgTypes = arrayOf(
                View::class.java, HomeVideoTabNotificationHelper::class.java,
                ProductContext::class.java
            )
            val thunderArgValues = arrayOf<Any?>(view, helper, productContext)
            if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, null, thunder, true, 3893)) {
                ThunderUtil.dropVoid(thunderArgValues, thunderArgTypes, null, thunder, true, 3893)
                return
            }
        }
        ThunderUtil.canTrace(3893)
        // The callback goes through remindAfterLayout and requestServerRemind, so every gate there
        // still applies after the tip.
        TipsPopupHelper.showGuideTips(view) {
            remindAfterLayout(helper, productContext)
        }
    }

    private fun remindAfterLayout(helper: HomeVideoTabNotificationHelper, productContext: ProductContext?,) {
        if (thunder != null) {
            val thunderArgTypes = arrayOf(
                HomeVideoTabNotificationHelper::class.java, ProductContext::class.java
            )
            val thunderArgValues = arrayOf<Any?>(helper, productContext)
            if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, null, thunder, true, 3892)) {
                ThunderUtil.dropVoid(thunderArgValues, thunderArgTypes, null, thunder, true, 3892)
                return
            }
        }
        ThunderUtil.canTrace(3892)
        helper.requestServerRemind(productContext)
    }

    /**
     * Matches on the string key "tab_video", the same key every mainTabHelper call in this class
     * uses.
     */
    private fun isVideoTabSelected(): Boolean {
        if (thunder != null) {
            val thunderArgTypes: Array<Class<*>>? = null
            val thunderArgValues = arrayOf<Any?>()
            if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, this, thunder, false, 3890)) {
                return ThunderUtil.drop(thunderArgValues, thunderArgTypes, this, thunder, false, 3890) as Boolean
            }
        }
        ThunderUtil.canTrace(3890)
        return mainTabHelper.currentTabKey == "tab_video"
    }

    /**
     * The gates run in order, and any failing gate returns without a request.
     */
    private fun requestServerRemind(productContext: ProductContext?) {
        if (thunder != null) {
            val thunderArgTypes = arrayOf(
                ProductContext::class.java
            )
            val thunderArgValues = arrayOf<Any?>(productContext)
            if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, this, thunder, false, 3887)) {
                ThunderUtil.dropVoid(thunderArgValues, thunderArgTypes, this, thunder, false, 3887)
                return
            }
        }
        ThunderUtil.canTrace(3887)
        if (!LoginInformation.getInstance().hasLoggedInRole()) {
            return
        }
        if (productContext == null) {
            return
        }
        if (!productContext.configLoader.supportsVideoTab()) {
            return
        }
        if (!productContext.serverInfoStore.videoEntranceRemainderNew.isTrue()) {
            // With the server flag off, a remind already on the tab is removed; clearRemind does
            // nothing if none is shown.
            clearRemind()
            return
        }
        if (remindShown) {
            return
        }
        if (isVideoTabSelected()) {
            // 已选择视频tab，不再执行
            return
        }
        if (!AppSettings.getInstance().hasVideoFeedHomeGuide.isTrue()) {
            return
        }
        LogHelper.h(TAG, "requestServerRemind")
        VideoFeedApi.requestQianyinVideos(productContext,
                object : BaseHttpCallback(context, false) {
                    override fun onSuccess(result: JSONObject) {
                        if (thunder != null) {
                            val thunderArgTypes = arrayOf(
                                JSONObject::class.java
                            )
                            val thunderArgValues = arrayOf<Any?>(result)
                            if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, this, thunder, false, 4129)) {
                                ThunderUtil.dropVoid(thunderArgValues, thunderArgTypes, this, thunder, false, 4129)
                                return
                            }
                        }
                        ThunderUtil.canTrace(4129)
                        // 根据结果更新标签
                        if (result.has("qianyin_info") && !isVideoTabSelected()) {
                            mainTabHelper.setTabLabelAndImage("tab_video",
                                result.optString("corner_mark"),
                                result.optString("equip_icon"))

                            // If the tab index is not found, the info is dropped, but the label
                            // stays and remindShown is still set.
                            sendVideoFeedInfo(result.optString("qianyin_info"))
                            remindShown = true
                        } else {
                            // Any reply without qianyin_info, or one that arrives after the video
                            // tab was opened, tries the configured ad badge instead.
                            checkAdRemind(productContext)
                        }
                    }

                    override fun onError(errorInfo: ApiResponse) {
                        if (thunder != null) {
                            val thunderArgTypes = arrayOf(
                                ApiResponse::class.java
                            )
                            val thunderArgValues = arrayOf<Any?>(errorInfo)
                            if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, this, thunder, false, 4130)) {
                                ThunderUtil.dropVoid(thunderArgValues, thunderArgTypes, this, thunder, false, 4130)
                                return
                            }
                        }
                        ThunderUtil.canTrace(4130)
                        // A failed request takes the same ad fallback as an empty reply.
                        checkAdRemind(productContext)
                    }
                }
        )
    }

    /**
     * Gives the server info to the video feed page. pendingInfo is set even when that page is not
     * yet a VideoFeedFragment, so onPageSelected will still refresh it later.
     */
    private fun sendVideoFeedInfo(info: String) {
        if (thunder != null) {
            val thunderArgTypes = arrayOf(
                String::class.java
            )
            val thunderArgValues = arrayOf<Any?>(info)
            if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, this, thunder, false, 3891)) {
                ThunderUtil.dropVoid(thunderArgValues, thunderArgTypes, this, thunder, false, 3891)
                return
            }
        }
        ThunderUtil.canTrace(3891)
        val index: Int = mainTabHelper.indexOfTab("tab_video")
        if (index < 0) {
            return
        }
        pendingInfo = info
        val item = adapter.getItem(index)
        if (item is VideoFeedFragment) {
            item.setVideoLocation(info)
        }
    }

    /**
     * Removes the video tab badge and resets remindShown. Calling it when nothing is shown changes
     * nothing.
     */
    fun clearRemind() {
        if (thunder != null) {
            val thunderArgTypes: Array<Class<*>>? = null
            val thunderArgValues = arrayOf<Any?>()
            if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, this, thunder, false, 3886)) {
                ThunderUtil.dropVoid(thunderArgValues, thunderArgTypes, this, thunder, false, 3886)
                return
            }
        }
        ThunderUtil.canTrace(3886)
        if (!remindShown) {
            return
        }
        mainTabHelper.clearTabBadge("tab_video")
        remindShown = false
    }

    /**
     * Public entry point; all gating is done in requestServerRemind.
     */
    fun requestRemind(productContext: ProductContext?) {
        if (thunder != null) {
            val thunderArgTypes = arrayOf(
                ProductContext::class.java
            )
            val thunderArgValues = arrayOf<Any?>(productContext)
            if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, this, thunder, false, 3885)) {
                ThunderUtil.dropVoid(thunderArgValues, thunderArgTypes, this, thunder, false, 3885)
                return
            }
        }
        ThunderUtil.canTrace(3885)
        requestServerRemind(productContext)
    }

    /**
     * Needs a non-null productContext. position comes from the caller and is used to fetch the
     * page.
     */
    fun onPageSelected(productContext: ProductContext?, position: Int) {
        if (thunder != null) {
            val thunderArgTypes = arrayOf(
                ProductContext::class.java, Int::class.javaPrimitiveType
            )
            val thunderArgValues = arrayOf<Any?>(productContext, position)
            if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, this, thunder, false, 3884)) {
                ThunderUtil.dropVoid(thunderArgValues, thunderArgTypes, this, thunder, false, 3884)
                return
            }
        }
        ThunderUtil.canTrace(3884)
        if (productContext == null) {
            return
        }
        if (isVideoTabSelected()) {
            // With no remind shown, opening the video tab does nothing.
            if (!remindShown) {
                return
            }
            // 视频tab
            if (pendingInfo == null) {
                // With no pending server info the remind is treated as the ad's, so one click is
                // recorded under the current display name.
                productContext.configLoader.homeVideoFeedTabAd?.recordClickOneTime(LoginInformation.getCurrentDisplayName())
            } else {
                // For example, position 2 with 3 pages refreshes page 2. position 3 skips the
                // refresh but still clears the remind and keeps pendingInfo.
                if (position < adapter.getCount()) {
                    val item = adapter.getItem(position)
                    if (item is VideoFeedFragment) {
                        item.refreshList()
                        // pendingInfo is reset only after a real refresh, so a page that is not a
                        // VideoFeedFragment leaves it set.
                        pendingInfo = null
                    }
                }
            }
            clearRemind()
        } else {
            checkGuide(productContext)
        }
    }
}
