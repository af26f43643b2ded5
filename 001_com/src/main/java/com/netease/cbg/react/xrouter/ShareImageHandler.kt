package com.netease.cbg.react.xrouter

import android.content.Context
import android.util.Base64
import com.example.cbg.SHARECHANNEL
import com.facebook.react.bridge.Callback
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import share.fromValue
import share.ShareHelper

/**
 * 分享图片Handler
 *
 * passObj:
 * {
 * channel: 分享渠道（int）
 * imagePath: 图片路径，可带 file:// 前缀
 * title: 标题
 * desc: 简介
 * webpageUrl: 网页链接
 * imageData: Base64 编码的图片数据
 * }
 *
 * @param callback
 * callback(result:int)
 */
class ShareImageHandler(private val dispatcher: ShareActivityRouterDispatcher) : RouterHandler() {
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        callback1: Callback?
    ) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any?>(context, url, passObj, callback, callback1)
            val paramArrayOfClass = arrayOf<Class<*>>(
                Context::class.java,
                String::class.java,
                JSONObject::class.java,
                Callback::class.java,
                Callback::class.java
            )
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 6811)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 6811)
                return
            }
        }
        ThunderUtil.canTrace(6811)
        if (callback == null) {
            LogHelper.h("APP_SHARE_IMAGE_SHARE", "callback is null")
            return
        }
        // optInt yields 0 for a missing channel and optString yields an empty string for a missing
        // key, so each of these entries reaches params, possibly empty.
        val channel = passObj.optInt("channel")
        val imagePath = passObj.optString("imagePath")
        val title = passObj.optString("title")
        val desc = passObj.optString("desc")
        val webPageUrl = passObj.optString("webpageUrl")
        val imageData = passObj.optString("imageData")
        val params = LinkedHashMap<String,Any>()
        imagePath?.let {
            params["imagePath"] = imagePath
            if (imagePath!!.startsWith("file://")) {
                val newImagePath = imagePath.substring(7)
                params["imagePath"] = newImagePath
            }
        }
        title?.let {
            params["title"] = title
        }
        desc?.let {
            params["desc"] = desc
        }
        webPageUrl?.let { params["webpageUrl"] = webPageUrl }
        if (imageData != null && imageData != "")
        {
            // NO_WRAP expects input without line breaks. Input that is not valid Base64 makes
            // decode throw out of handle before any share starts.
            val decodeContent = Base64.decode(imageData, Base64.NO_WRAP)
            params["imageData"] = decodeContent
        }
        params["channel"] = channel
        val shareHelper = ShareHelper.getInstance(context)
        if (fromValue(channel) === SHARECHANNEL.SAVE_IMAGE_TO_ALBUM) {
            dispatcher.saveToAlbumPending = true
        }
        // The coroutine runs on GlobalScope, so no screen's lifecycle cancels it, and handle
        // returns before the share runs.
        GlobalScope.launch(Dispatchers.Main) {
            shareHelper.share(
                context,
                fromValue(channel),
                params,
                true
            ) { result, shareChannel ->
                if (dispatcher.saveToAlbumPending) {
                    // The flag stays raised for 3000 ms after the result arrives and is then
                    // cleared on the main handler.
                    ThreadUtils.getMainHandler().postDelayed(Runnable {
                        dispatcher.saveToAlbumPending = false
                    }, 3000)
                }
                // Results reported for any other channel are ignored, so the callback fires only
                // for the requested channel, with result as its argument.
                if (shareChannel == fromValue(channel)) {
                    callback.invoke(result)
                }
            }
        }

    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
