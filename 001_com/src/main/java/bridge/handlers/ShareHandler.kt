/*
 * Exposes sharing through two routes. get_channels lists the channel names able to share a given
 * content type. share_to_channel builds ShareContent from request params and starts a share on one
 * channel. Both routes feed a ShareResolver, limited to internal sharers, from a fresh provider
 * list built by getShareProviders. This object registers as a ShareManager listener once, at init.
 * After a share starts, it remembers that share's callback and provider action, and onShareResult
 * completes the callback when the reporting provider's action matches. Only one share is tracked:
 * starting another overwrites the stored callback without completing the earlier one.
 */
package bridge.handlers

import android.app.Activity
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import app.router.BaseRouter
import app.router.GroupRouter
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.PermissionHelper
import com.netease.ps.unisharer.GodlikeFriendProvider
import com.netease.ps.unisharer.GodlikeTimelineSharer
import com.netease.ps.unisharer.QqFriendSharer
import com.netease.ps.unisharer.QzoneSharer
import com.netease.ps.unisharer.ShareAction
import com.netease.ps.unisharer.ShareChannels
import com.netease.ps.unisharer.ShareContent
import com.netease.ps.unisharer.ShareManager
import com.netease.ps.unisharer.ShareManager.ShareListener
import com.netease.ps.unisharer.ShareProvider
import com.netease.ps.unisharer.ShareResolver
import com.netease.ps.unisharer.WeixinFriendProvider
import com.netease.ps.unisharer.WeixinTimelineProvider
import com.netease.ps.unisharer.WeiboProvider
import xrouter.RouteRequest as BridgeRequest
import xrouter.XRouter.RouteCallback
import org.json.JSONArray
import org.json.JSONObject

object ShareHandler : GroupRouter("share"), ShareListener {

    /**
     * Both fields are set after share() and cleared together when a matching result arrives.
     */
    private var pendingCallback: RouteCallback? = null
    private var pendingProvider: ShareAction? = null

    init {
        ShareManager.getInstance().addListener(this)
        addHandler(object : BaseRouter("get_channels") {
            override fun handleRequest(request: BridgeRequest, callback: RouteCallback?) {
                val channels = JSONArray()
                val contentType = request.params.optString("content_type")
                if(TextUtils.isEmpty(contentType)){
                    // With no content_type, every key of sChannelToProviderMap is returned without
                    // checking which providers can share.
                    for (channel in ShareChannels.sChannelToProviderMap.keys) {
                        channels.put(channel)
                    }
                }else{
                    val shareContent = ShareContent("")
                    // The type stays 0 when content_type is not a key of sContentTypeMap.
                    shareContent.contentType = 0
                    val newType = ShareChannels.sContentTypeMap[contentType]
                    if(newType != null) shareContent.contentType = newType
                    val resolver = ShareResolver(request.context.applicationContext)
                    resolver.setShowOnlyInternal(true)
                    // The cast requires request.context to be an Activity; any other Context
                    // throws ClassCastException.
                    for (shareProvider in getShareProviders(request.context as Activity)) {
                        resolver.addInternalSharer(shareProvider)
                    }
                    val targets = resolver.getShareTargets(shareContent)
                    for (shareAction in targets) {
                        // Targets whose provider class has no entry in sProviderToChannelMap are
                        // left out of the reply.
                        val channel = ShareChannels.sProviderToChannelMap[shareAction.shareProvider.javaClass]
                        if(channel != null) channels.put(channel)
                    }
                }
                callback?.complete(true, JSONObject().put("channels", channels))
            }
        })

        addHandler(object : BaseRouter("share_to_channel") {
            override fun handleRequest(request: BridgeRequest, callback: RouteCallback?) {
                val channel = request.params.optString("channel")
                val contentType = request.params.optString("content_type")
                val title = request.params.optString("title")
                val desc = request.params.optString("desc")
                val webUrl = request.params.optString("web_url")
                val thumb = request.params.optString("thumb")
                val imageData = request.params.optString("image_data")
                val thumbUrl = request.params.optString("thumb_url")
                val imagePath = request.params.optString("image_path")
                // If an image path is given without read-storage permission, the permission is
                // requested and the call fails at once. The caller must call again after the user
                // grants it.
                if(imagePath.isNotEmpty() && !PermissionHelper.isReadStorageGranted(request.context)) {
                    PermissionHelper.requestReadStorage(request.context as Activity, 0);
                    callback?.complete(false, JSONObject().put("errorMsg", "read storage permission not granted"))
                    return
                }
                val resolver = ShareResolver(request.context.applicationContext)
                resolver.setShowOnlyInternal(true)
                // Only providers whose class equals the channel's mapped class are added. An
                // unknown channel maps to null, adds none, and ends in the "channel not found"
                // reply.
                val providerClass = ShareChannels.sChannelToProviderMap[channel]
                for (shareProvider in getShareProviders(request.context as Activity)) {
                    if(shareProvider.javaClass == providerClass) resolver.addInternalSharer(shareProvider)
                }
                val shareContent = ShareContent("")
                // The type stays -1 when content_type is not a key of sContentTypeMap.
                shareContent.contentType = -1
                val newType = ShareChannels.sContentTypeMap[contentType]
                if(newType != null) shareContent.contentType = newType
                shareContent.title = title
                shareContent.summary = desc
                shareContent.targetUrl = webUrl
                // desc fills both summary and text.
                shareContent.text = desc
                shareContent.imageUrl = thumbUrl
                shareContent.imageLocalPath = imagePath
                if (!TextUtils.isEmpty(thumb)) {
                    // Base64.decode throws IllegalArgumentException on malformed input.
                    // decodeByteArray returns null for bytes that are not a decodable image, which
                    // leaves the bitmap null.
                    val decode = Base64.decode(thumb, Base64.DEFAULT)
                    shareContent.thumbnail = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                }
                if (!TextUtils.isEmpty(imageData)) {
                    val decode = Base64.decode(imageData, Base64.DEFAULT)
                    shareContent.image = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                }
                val targets = resolver.getShareTargets(shareContent)
                // Only the first target is shared. The callback is not completed here; the reply
                // waits for onShareResult.
                if (targets.isNotEmpty()) {
                    val shareAction = targets[0]
                    shareAction.setShareContent(shareContent)
                    shareAction.share()
                    setPendingCallback(callback)
                    setPendingProvider(shareAction.shareProvider.action)
                }else{
                    callback?.complete(false, JSONObject().put("errorMsg", "channel not found"));
                }
            }
        })
    }

    /**
     * Builds new provider instances, each bound to the given activity, on every call. The resolver
     * receives them in this list order.
     */
    fun getShareProviders(activity: Activity): List<ShareProvider> {
        val baseList = ArrayList<ShareProvider>()
        baseList.add(WeixinFriendProvider(activity))
        baseList.add(WeixinTimelineProvider(activity))
        baseList.add(QqFriendSharer(activity))
        baseList.add(QzoneSharer(activity))
        baseList.add(WeiboProvider(activity))
        baseList.add(WeiboProvider(activity))
        baseList.add(GodlikeFriendProvider(activity))
        baseList.add(GodlikeTimelineSharer(activity))
        return baseList
    }

    /**
     * Success is reported only when code is 0, and the code is echoed as error_code either way.
     * Results for any other action leave the pending callback in place.
     */
    override fun onShareResult(shareProvider: ShareProvider, code: Int) {
        LogHelper.debug("devtest", "onResp $shareProvider---" + code)
        if (pendingProvider == shareProvider.action) {
            pendingCallback?.complete(code == 0, JSONObject().put("error_code", code))
            pendingCallback = null
            pendingProvider = null
        }
    }

    /**
     * These setters record the pending share for share_to_channel. Calling either one replaces
     * whatever was stored before.
     */
    fun setPendingCallback(pendingCallback: RouteCallback?) {
        this.pendingCallback = pendingCallback
    }

    fun setPendingProvider(action: ShareAction) {
        pendingProvider = action
    }
}
