/*
 * Routes share and snapshot requests by mapping path strings to handler creators when the
 * dispatcher is built. Most creators are lambdas that hand the new handler this dispatcher, so
 * those handlers can read and write its internal fields. The saveToAlbumPending field is raised
 * when a save-to-album share starts or while snapshot files are being deleted. After a share
 * reports its result, it is lowered three seconds later. release stops any screenshot listening
 * and drops the helper. The inline normal-share handler copies fields from passObj into a map and
 * decodes the base64 image data. It then runs the share on the main thread and forwards the result
 * to the callback only when the reported channel matches the requested one.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.util.Base64
import androidx.lifecycle.Observer
import com.example.cbg.SHARECHANNEL
import com.facebook.react.bridge.Callback
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.xyqcbg.utils.ScreenShotHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import share.fromValue
import share.ShareHelper

class ShareActivityRouterDispatcher : RouterDispatcher() {

    /**
     * Stopped and cleared by release.
     */
    internal var screenShotHelper: ScreenShotHelper? = null
    internal var observer: Observer<String>? = null
    /**
     * Written by the normal-share handler here, by MakeSnapshotFailHandler and by
     * RemoveSnapshotFileHandler through their dispatcher reference.
     */
    internal var saveToAlbumPending: Boolean = false

    /**
     * The safe call makes release a no-op when no helper is set. Stopping before nulling makes
     * sure the last helper stops listening.
     */
    override fun release() {
        // hotfix hook: an installed patch may replace this method
        if (thunder248 != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder248,false, 6960)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder248,false, 6960)
            return
        }
        ThunderUtil.canTrace(6960);
        screenShotHelper?.stopListening()
        screenShotHelper = null
    }

    /**
     * Checked at the entry of release.
     */
    companion object {
        @JvmField
        var thunder248: Thunder? = null
    }

    init {
        addCreatorNode("common/app_share_normal_share") {
            object : RouterHandler() {
                override fun handle(
                    context: Context,
                    url: String,
                    passObj: JSONObject,
                    callback: Callback?,
                    errorCallback: Callback?
                ) {
                    if (callback != null) {
                        // org.json's optInt gives 0 when "channel" is absent, and that 0 is what
                        // fromValue receives.
                        val channel = passObj.optInt("channel")
                        val imagePath = passObj.optString("imagePath")
                        val imageData = passObj.optString("imageData")
                        val title = passObj.optString("title")
                        val desc = passObj.optString("desc")
                        val webpageUrl = passObj.optString("webpageUrl")
                        val cbgCode = passObj.optString("cbgCode")
                        val messageText = passObj.optString("messageText")
                        val icon = passObj.optString("icon")
                        val iconPath = passObj.optString("iconPath")
                        // The map carries the string fields under the same keys as passObj, with
                        // "imageData" replaced by the decoded bytes and "channel" stored as an
                        // Int.
                        val shareDict: MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
                            if (imagePath != null) {
                                put("imagePath", imagePath)
                            }
                            if (title != null) {
                                put("title", title)
                            }
                            if (desc != null) {
                                put("desc", desc)
                            }
                            if (webpageUrl != null) {
                                put("webpageUrl", webpageUrl)
                            }
                            if (imageData != null) {
                                // Android's Base64.decode throws IllegalArgumentException on
                                // malformed input, so bad image data fails here, before any share
                                // starts.
                                put("imageData", Base64.decode(imageData, Base64.NO_WRAP))
                            }
                            if (cbgCode != null) {
                                put("cbgCode", cbgCode)
                            }
                            if (messageText != null) {
                                put("messageText", messageText)
                            }
                            if (icon != null) {
                                put("icon", icon)
                            }
                            if (iconPath != null) {
                                put("iconPath", iconPath)
                            }
                            put("channel", channel)
                        }
                        val cbgShareHelper = ShareHelper.getInstance(context)
                        // The flag is raised before the launch, so it is already true while the
                        // share is running.
                        if (fromValue(channel) == SHARECHANNEL.SAVE_IMAGE_TO_ALBUM) {
                            saveToAlbumPending = true
                        }

                        // The coroutine runs on the main thread, unbound to any lifecycle, so
                        // handle returns before the share finishes.
                        GlobalScope.launch(Dispatchers.Main) {
                            cbgShareHelper.share(
                                context,
                                fromValue(channel),
                                shareDict,
                                false
                            ) { nResult, channel2 ->
                                // keep the album-save flag set for a short while after sharing reports back
                                if (saveToAlbumPending) {
                                    // The flag is read when the result arrives. If it is true, it
                                    // is cleared 3000 ms later, so a result at time t leaves it
                                    // true until t+3s. If it is already false, nothing is posted.
                                    ThreadUtils.getMainHandler().postDelayed(
                                        {
                                            saveToAlbumPending = false
                                        },
                                        3000
                                    )
                                }
                                // A result reported for a different channel is dropped, and the
                                // callback isn't invoked for it.
                                if (channel2 == fromValue(channel)) {
                                    callback.invoke(nResult)
                                }
                            }
                        }

                    } else {
                        LogHelper.h("APP_SHARE_NORMAL_SHARE", "callback is null")
                    }
                }
            }
        }
        // Lambda creators pass this dispatcher into the handler. Entries that take a named creator
        // instead of a lambda get no reference to this dispatcher from this code.
        addCreatorNode("common/app_share_image_share") { ShareImageHandler(this) }
        addCreatorNode("common/get_snap_shot_filepath", SnapshotFilePathHandlerFactory)
        addCreatorNode("common/normalLongPicSnapShot") { ScrollSnapshotHandler(this) }
        addCreatorNode("common/snapshotView") { ScreenshotRouteHandler(this) }
        addCreatorNode("system/set_cbg_clipboard", ClipboardRouteHandlerFactory)
        addCreatorNode("common/system_screen_shot") { ScreenshotListenHandler(this) }
        addCreatorNode("common/request_photos_auth", RequestPhotosAuthHandler)
        addCreatorNode("common/share_url_to_wechat", WeChatShareHandlerProvider)
        // These two handlers set and clear saveToAlbumPending around their file deletions.
        addCreatorNode("common/make_snapshot_fail") { MakeSnapshotFailHandler(this) }
        addCreatorNode("common/rm_snapshot_file") { RemoveSnapshotFileHandler(this) }
        addCreatorNode("common/rm_all_snapshot") { RemoveAllSnapshotHandler(this) }
        addCreatorNode("common/wechat_auth") { WechatAuthorizeHandler(this) }

    }

}
