/*
 * Adds a share action to web pages opened with the show-share flag. onActivityCreate reads the
 * share flag, topic id, advertise id and description from the intent and creates an H5ShareHelper
 * for the activity and web view. For a CustomWebActivity with the flag set, it also binds a
 * share-menu listener through ShareMenuHook. A click runs onShareMenuClick, which calls share
 * without a bitmap and then records a share trace. onActivityCreate must run before any click,
 * because share and the trace read the fields it fills.
 */
package com.netease.cbg.web

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.MenuItem
import account.login.H5ShareHelper
import app.webhook.ShareMenuHook
import app.webview3.DefaultWebHandler
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.ShareUtil
import com.netease.cbgbase.web.CustomWebActivity

/**
 * 分享功能
 */
class ShareWebHook : DefaultWebHandler() {
    private var showShare = false
    /**
     * topicId decides in share whether a dialog is shown; a non-empty advertiseId replaces it as
     * the traced id.
     */
    private var topicId: String? = null
    private var advertiseId: String? = null
    private var shareDesc: String? = null
    private var shareHelper: H5ShareHelper? = null
    override fun onActivityCreate(activity: Activity) {
        if (thunder != null) {
            val paramArrayOfClass = arrayOf<Class<*>>(Activity::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any>(activity),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    625
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any>(activity),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    625
                )
                return
            }
        }
        ThunderUtil.canTrace(625)
        super.onActivityCreate(activity)
        showShare = activity.intent.getBooleanExtra("key_param_show_share", false)
        topicId = activity.intent.getStringExtra("key_param_topic_id")
        advertiseId = activity.intent.getStringExtra("key_param_advertise_id")
        shareDesc = activity.intent.getStringExtra("key_param_share_desc")
        // Created for every activity, even when no menu listener is bound.
        shareHelper = H5ShareHelper(activity, webView)
        if (activity is CustomWebActivity && showShare) {
            ShareMenuHook.bindMenuListener(webView, activity.intent.getStringExtra("key_param_url")
            ) { onShareMenuClick(this, it) }
        }
    }

    private fun share(bitmap: Bitmap?) {
        if (thunder != null) {
            val paramArrayOfClass = arrayOf<Class<*>>(Bitmap::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(bitmap), paramArrayOfClass, this, thunder, false, 626
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(bitmap), paramArrayOfClass,
                    this, thunder, false, 626
                )
                return
            }
        }
        ThunderUtil.canTrace(626)
        val shareInfo = H5ShareHelper.ShareInfo()
        shareInfo.title = webView.title
        // With a null or empty topicId, only the title is read and no dialog is shown.
        if (!TextUtils.isEmpty(topicId)) {
            shareInfo.description = shareDesc
            // A null config data object leaves fallbackImageUrl null.
            shareInfo.fallbackImageUrl =
                    ProductContext.getDefaultFactory().getConfig().data?.optString("app_icon_url")
            shareInfo.pageType = "key_share_activity_page"
            shareInfo.linkUrl = webView.originalUrl
            shareHelper?.showShareDialog(bitmap, shareInfo)
        }
    }

    companion object {
        @JvmField
        public var thunder: Thunder? = null
        private fun onShareMenuClick(
            shareWebHook: ShareWebHook, paramMenuItem: MenuItem
        ): Boolean {
            if (thunder != null) {
                val paramArrayOfClass = arrayOf<Class<*>>(
                    ShareWebHook::class.java, MenuItem::class.java
                )
                if (ThunderUtil.canDrop(
                        arrayOf<Any>(shareWebHook, paramMenuItem),
                        paramArrayOfClass,
                        null,
                        thunder,
                        true,
                        627
                    )
                ) {
                    return (ThunderUtil.drop(
                        arrayOf<Any>(shareWebHook, paramMenuItem),
                        paramArrayOfClass,
                        null,
                        thunder,
                        true,
                        627
                    ) as java.lang.Boolean).booleanValue()
                }
            }
            ThunderUtil.canTrace(627)
            // Any exception from share or the trace is caught and ignored, and the click still
            // reports handled by returning true.
            try {
                shareWebHook.share(null)
                // With advertiseId "a1" and topicId "t1", the trace is "activity|a1"; with an
                // empty advertiseId, it is "activity|t1"; with both null, the template gives
                // "activity|null".
                val tid: String? =
                if (TextUtils.isEmpty(shareWebHook.advertiseId)) shareWebHook.topicId else shareWebHook.advertiseId
                ShareUtil.traceShare("activity", "activity|$tid")
            } catch (ignored: Exception) {
            }
            return true
        }
    }
}
