/*
 * Routes a share request to a chosen channel (WeChat, QQ, Qzone, Weibo, GL, copy-link,
 * open-in-browser, save-to-album) by turning a loose parameter map into a ShareContent and running
 * the ShareAction built by that channel's provider. share() is the only public entry for sharing.
 * It first records the channel and the caller's callback, then calls a channel-specific builder,
 * and those builders may suspend while a thumbnail is downloaded. Results come back asynchronously
 * through onShareResult, which maps the result code and hands it to the stored callback once.
 * Early failures such as a missing image instead call the callback directly. The channel lives in
 * a static field and the callback in the singleton, so the final state of a share can be reported
 * only after share() has set both.
 */
package share

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.example.cbg.SHARECHANNEL
import com.example.cbg.ShareResponseState
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.util.EquipUtil
import com.netease.cbgbase.net.ImageLoader
import com.netease.xyqcbg.dialog.BottomShareDialog
import com.netease.ps.unisharer.CopyUrlProvider
import com.netease.ps.unisharer.GodlikeFriendProvider
import com.netease.ps.unisharer.GodlikeTimelineSharer
import com.netease.ps.unisharer.OpenWebSharer
import com.netease.ps.unisharer.QqFriendSharer
import com.netease.ps.unisharer.QzoneSharer
import com.netease.ps.unisharer.SaveToGallerySharer
import com.netease.ps.unisharer.ShareAction
import com.netease.ps.unisharer.ShareContent
import com.netease.ps.unisharer.ShareManager
import com.netease.ps.unisharer.ShareManager.ShareListener
import com.netease.ps.unisharer.ShareProvider
import com.netease.ps.unisharer.ShareUtils
import com.netease.ps.unisharer.WeiboProvider
import com.netease.ps.unisharer.WeixinFriendProvider
import com.netease.ps.unisharer.WeixinTimelineProvider

import java.io.File
import java.io.FileOutputStream

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Process-wide singleton over the application context, registered as a ShareManager listener for
 * its whole life; it keeps only the callback of the most recent share() call.
 */
class ShareHelper private constructor(private val appContext: Context) : ShareListener {

    /* 分享结果回调，收到结果并通知后清空 */
    private var callback: ((shareState: Int, shareChannel: SHARECHANNEL?) -> Unit)? = null

    /**
     * Registration happens once, when the singleton is first built, so onShareResult receives
     * results for every share run after that point.
     */
    init {
        ShareManager.getInstance().addListener(this)
    }

    companion object {
        /**
         * The lint warning is suppressed because getInstance only ever passes an application
         * context to the private constructor, never an Activity.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: ShareHelper? = null

        /**
         * Channel of the most recent share() call, shared statically. Both the direct failure
         * callbacks and notifyResult report it, so a share that overlaps another reports whichever
         * channel was set last.
         */
        private var shareChannel: SHARECHANNEL? = null
        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two threads from each building and
         * registering a helper.
         */
        fun getInstance(context: Context): ShareHelper {
            return instance ?: synchronized(this) {
                instance ?: ShareHelper(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * 获取网络bitmap
     */
    private suspend fun loadBitmap(url: String?): Bitmap? = suspendCoroutine { cont ->
        ImageLoader.getInstance().downloadBitmap(url, BitmapCallback(cont, this))
    }

    /**
     * Bridges ImageLoader's callback to the suspended loadBitmap. A failed download resumes with
     * the bundled app icon rather than null, so a bad icon URL still yields a thumbnail.
     */
    private class BitmapCallback(private val cont: Continuation<Bitmap?>, private val helper: ShareHelper) : ImageLoader.SimpleBitmapCallback() {
        override fun onReady(bitmap: Bitmap) {
            cont.resume(bitmap)
        }

        override fun onFailure(exception: Any?) {
            cont.resume(BitmapFactory.decodeResource(helper.appContext.resources, R.drawable.app_icon))
        }
    }

    /**
     * 获取分享图标
     * @param context 页面上下文
     * @param mapParams 配置参数
     * @return 图标 bitmap
     */
    private suspend fun resolveIcon(context: Context, mapParams: Map<String, Any>): Bitmap? {
        // Thumbnail priority is remote icon URL first, then a local iconPath, then the bundled app
        // icon. Example: icon="" and iconPath="/x.png" with no such file gives null, so no
        // thumbnail is set and the app icon is not used.
        return if (!mapParams["icon"]?.toString().isNullOrEmpty()) {
            // Suspends until the download finishes or fails; on failure the app icon comes back
            // from BitmapCallback.
            loadBitmap(mapParams["icon"] as? String)
        } else if (!mapParams["iconPath"]?.toString().isNullOrEmpty()) {
            val path = mapParams["iconPath"] as? String
            if (!path.isNullOrEmpty() && File(path).exists()) {
                BitmapFactory.decodeFile(path)
            } else {
                null
            }
        } else {
            // Reached only when neither key has a non-empty value.
            BitmapFactory.decodeResource(context.resources, R.drawable.app_icon)
        }
    }

    /**
     * 分享到微信朋友圈或微信朋友
     * @param bUseImage 是否使用图片
     * @param channelType 分享渠道，可分享到微信朋友圈、微信朋友
     * @param context 页面上下文
     * @param mapParams 配置参数
     * @param callback 分享到微信回调
     */
    private suspend fun shareToWeChat(context: Context, mapParams: Map<String, Any>, channelType: Int, bUseImage: Boolean,
                                      callback: (shareState: Int, shareChannel: SHARECHANNEL?) -> Unit) {
        // Stays null for a channelType other than the two WeChat values, in which case nothing is
        // executed and no callback fires.
        var shareProvider: ShareAction? = null
        if (bUseImage) {
            val content: ShareContent
            // A ByteArray's toString is its type-and-hash form and is never empty, so this test
            // only checks that imageData is present and non-null. imageData wins over imagePath
            // when both are given.
            if (!mapParams["imageData"]?.toString().isNullOrEmpty()) {
                val bytes = mapParams["imageData"] as ByteArray
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                content = ShareContent("")
                // Image shares use content type 4 here whether the bitmap comes from bytes or from
                // a path.
                content.contentType = 4
                content.image = bitmap
            } else if (!mapParams["imagePath"]?.toString().isNullOrEmpty()) {
                val imagePath = mapParams["imagePath"] as? String
                content = ShareContent("")
                content.contentType = 4
                content.imageLocalPath = imagePath
            } else {
                // 拿不到图
                callback(ShareResponseState.FAIL.value, shareChannel)
                return
            }
            shareProvider = if (channelType == SHARECHANNEL.WECHAT_FRIEND.value) {
                WeixinFriendProvider(context.applicationContext).createActionFor(content, null)
            } else if (channelType == SHARECHANNEL.WECHAT_TIMELINE.value) {
                WeixinTimelineProvider(context.applicationContext).createActionFor(content, null)
            } else {
                null
            }
        } else {
            val content = ShareContent("")
            // Text shares start as type 0 and become type 1 only when a webpage URL is supplied.
            content.contentType = 0
            if (!mapParams["title"]?.toString().isNullOrEmpty()) {
                content.title = mapParams["title"] as? String
            }
            if (!mapParams["desc"]?.toString().isNullOrEmpty()) {
                content.summary = mapParams["desc"] as? String
            }
            if (!mapParams["webpageUrl"]?.toString().isNullOrEmpty()) {
                content.targetUrl = mapParams["webpageUrl"] as? String
                content.contentType = 1
            }
            // May suspend on a network download (see resolveIcon) before the provider is created.
            content.thumbnail = resolveIcon(context, mapParams)
            shareProvider = if (channelType == SHARECHANNEL.WECHAT_FRIEND.value) {
                WeixinFriendProvider(context.applicationContext).createActionFor(content, null)
            } else if (channelType == SHARECHANNEL.WECHAT_TIMELINE.value) {
                WeixinTimelineProvider(context.applicationContext).createActionFor(content, null)
            } else {
                null
            }
        }
        // Runs for both image and text shares, before execute(), and only when the product config
        // switch is on and a default ProductContext exists.
        val messageText = mapParams["messageText"] as? String
        if (!messageText.isNullOrEmpty()) {
            val productContext = ProductContext.getDefaultFactory()
            if (productContext != null && productContext.productConfig.functionSwitchConfig.copyEquipAutoDescConfig.isEnabled) {
                EquipUtil.copyAndOpen(context, messageText, "物品描述已复制至剪切板")
            }
        }
        // Null-safe: an unknown channelType simply ends here with no action and no callback.
        shareProvider?.execute()
    }

    /**
     * 分享到 GL 朋友圈或 GL 朋友
     * @param bUseImage 是否使用图片
     * @param channelType 分享渠道，可分享到 GL 朋友圈或 GL 朋友
     * @param context 页面上下文
     * @param mapParams 配置参数
     * @param callback GL 回调
     */
    private suspend fun shareToGl(context: Context, mapParams: Map<String, Any>, channelType: Int, bUseImage: Boolean,
                                  callback: (shareState: Int, shareChannel: SHARECHANNEL?) -> Unit) {
        // Same parameter keys as WeChat, but GL image shares can switch to content type 6 and
        // carry a URI instead of a path.
        var shareProvider: ShareAction? = null
        if (bUseImage) {
            if (!mapParams["imageData"]?.toString().isNullOrEmpty() || !mapParams["imagePath"]?.toString().isNullOrEmpty()) {
                val content = ShareContent("")
                content.contentType = 4
                // Type 6 is chosen when the request's "channel" entry equals the GETSNAPSHOT
                // value. Raw bytes below force type 6 whatever this check found.
                if (mapParams.containsKey("channel") && mapParams["channel"] == SHARECHANNEL.GETSNAPSHOT.value) {
                    content.contentType = 6
                }
                if (!mapParams["imageData"]?.toString().isNullOrEmpty()) {
                    val bytes = mapParams["imageData"] as ByteArray
                    // The bytes are written to the cache and then exposed through
                    // ShareUtils.getFileUri, not passed as a local path.
                    val fileName = saveImageToCache(context, bytes)
                    content.contentType = 6
                    content.imageUri = ShareUtils.getFileUri(context, fileName)
                } else if (content.contentType == 6) {
                    val imagePath = mapParams["imagePath"] as String
                    content.imageUri = Uri.fromFile(File(imagePath))
                } else {
                    content.imageLocalPath = mapParams["imagePath"] as? String
                }
                // Fixed tag text attached to every GL image share.
                content.tag = "#藏宝阁# 我发现了个不错的宝贝！快来看看吧~"
                if (!mapParams["title"]?.toString().isNullOrEmpty()) {
                    content.title = mapParams["title"] as? String
                }
                if (!mapParams["webpageUrl"]?.toString().isNullOrEmpty()) {
                    content.targetUrl = mapParams["webpageUrl"] as? String
                }
                if (!mapParams["messageText"]?.toString().isNullOrEmpty()) {
                    // GL content takes messageText as its description, unlike WeChat, which copies
                    // it to the clipboard.
                    content.description = mapParams["messageText"] as? String
                }
                if (channelType == SHARECHANNEL.GL_FRIEND.value) {
                    shareProvider = GodlikeFriendProvider(context.applicationContext).createActionFor(content, null)
                } else if (channelType == SHARECHANNEL.GL_FEED.value) {
                    shareProvider = GodlikeTimelineSharer(context.applicationContext).createActionFor(content, null)
                }
                // Skipped for a channelType other than GL_FRIEND or GL_FEED.
                shareProvider?.execute()
            } else {
                // 拿不到图
                callback(ShareResponseState.FAIL.value, shareChannel)
            }
        } else {
            val content = ShareContent("")
            // GL text shares are always type 1, whether or not a URL is given.
            content.contentType = 1
            if (!mapParams["title"]?.toString().isNullOrEmpty()) {
                content.title = mapParams["title"] as? String
            }
            if (!mapParams["desc"]?.toString().isNullOrEmpty()) {
                content.summary = mapParams["desc"] as? String
            }
            if (!mapParams["webpageUrl"]?.toString().isNullOrEmpty()) {
                content.targetUrl = mapParams["webpageUrl"] as? String
            }
            if (!mapParams["messageText"]?.toString().isNullOrEmpty()) {
                content.description = mapParams["messageText"] as? String
            }
            // May suspend while a remote icon downloads.
            content.thumbnail = resolveIcon(context, mapParams)
            if (channelType == SHARECHANNEL.GL_FRIEND.value) {
                shareProvider = GodlikeFriendProvider(context.applicationContext).createActionFor(content, null)
            } else if (channelType == SHARECHANNEL.GL_FEED.value) {
                shareProvider = GodlikeTimelineSharer(context.applicationContext).createActionFor(content, null)
            }
            shareProvider?.execute()
        }
    }

    /**
     * 分享到 QQ 空间或 QQ 好友
     * @param channelType QQ 空间（QZONE）或 QQ 好友（QQ）
     * @param bUseImage 是否使用图片
     * */
    private fun shareToQqFamily(context: Context, mapParams: Map<String, Any>, channelType: Int, bUseImage: Boolean,
                                callback: (shareState: Int, shareChannel: SHARECHANNEL?) -> Unit) {
        var shareProvider: ShareAction? = null
        if (bUseImage) {
            if (!mapParams["imageData"]?.toString().isNullOrEmpty() || !mapParams["imagePath"]?.toString().isNullOrEmpty()) {
                val content = ShareContent("")
                content.contentType = 4
                if (mapParams.containsKey("channel") && mapParams["channel"] == SHARECHANNEL.GETSNAPSHOT.value) {
                    // Even when type 6 is chosen, QQ still receives the image as a local path,
                    // never as a Uri.
                    content.contentType = 6
                }
                if (!mapParams["imageData"]?.toString().isNullOrEmpty()) {
                    val bytes = mapParams["imageData"] as ByteArray
                    // Bytes go through the cache file; if writing fails the saved path is null and
                    // imageLocalPath is null.
                    val fileName = saveImageToCache(context, bytes)
                    content.imageLocalPath = fileName
                } else {
                    content.imageLocalPath = mapParams["imagePath"] as? String
                }
                if (!mapParams["title"]?.toString().isNullOrEmpty()) {
                    content.title = mapParams["title"] as? String
                }
                if (!mapParams["desc"]?.toString().isNullOrEmpty()) {
                    content.summary = mapParams["desc"] as? String
                }
                if (channelType == SHARECHANNEL.QQ.value) {
                    shareProvider = QqFriendSharer(context as Activity).createActionFor(content, null)
                } else if (channelType == SHARECHANNEL.QZONE.value) {
                    shareProvider = QzoneSharer(context as Activity).createActionFor(content, null)
                }
            } else {
                // No image source: failure is reported directly, shareProvider stays null and the
                // final execute() does nothing.
                callback(ShareResponseState.FAIL.value, shareChannel)
            }
        } else {
            val content = ShareContent("")
            if (!mapParams["title"]?.toString().isNullOrEmpty()) {
                content.title = mapParams["title"] as? String
            }
            if (!mapParams["desc"]?.toString().isNullOrEmpty()) {
                content.summary = mapParams["desc"] as? String
            }
            // A webpage URL makes this a type-1 link share whose preview image is the icon entry
            // as a string; without a URL it is a type-0 share.
            if (!mapParams["webpageUrl"]?.toString().isNullOrEmpty()) {
                content.targetUrl = mapParams["webpageUrl"] as? String
                content.contentType = 1
                content.imageUrl = mapParams["icon"].toString()
            } else {
                content.contentType = 0
            }
            if (channelType == SHARECHANNEL.QQ.value) {
                shareProvider = QqFriendSharer(context as Activity).createActionFor(content, null)
            } else if (channelType == SHARECHANNEL.QZONE.value) {
                shareProvider = QzoneSharer(context as Activity).createActionFor(content, null)
            }
        }
        // One execute() call serves both branches; it does nothing when no provider was built.
        shareProvider?.execute()
    }

    /**
     * 分享到QZone
     */
    private fun shareToQZone(context: Context, mapParams: Map<String, Any>, bUseImage: Boolean,
                             callback: (shareState: Int, shareChannel: SHARECHANNEL?) -> Unit) {
        // Thin wrapper that fixes the channel to QZONE.
        shareToQqFamily(context, mapParams, SHARECHANNEL.QZONE.value, bUseImage, callback)
    }

    /**
     * 分享到QQ
     */
    private fun shareToQq(context: Context, mapParams: Map<String, Any>, bUseImage: Boolean,
                          callback: (shareState: Int, shareChannel: SHARECHANNEL?) -> Unit) {
        // Thin wrapper that fixes the channel to QQ.
        shareToQqFamily(context, mapParams, SHARECHANNEL.QQ.value, bUseImage, callback)
    }

    /**
     * 分享到微博
     * @param context   上下文，需要使用 Activity
     * @param mapParams 分享参数集
     * @param bUseImage 是否使用图片
     */
    private suspend fun shareToWeibo(context: Context, mapParams: Map<String, Any>, bUseImage: Boolean) {
        if (bUseImage) {
            val content = ShareContent("")
            content.contentType = 4
            if (mapParams.containsKey("channel") && mapParams["channel"] == SHARECHANNEL.GETSNAPSHOT.value) {
                content.contentType = 6
            }
            if (!mapParams["desc"]?.toString().isNullOrEmpty()) {
                content.text = mapParams["desc"] as? String
            }
            // When both keys are present imageData is written last and overrides imagePath, the
            // reverse of the album-saving order in share().
            if (!mapParams["imagePath"]?.toString().isNullOrEmpty()) {
                content.imageLocalPath = mapParams["imagePath"] as? String
            }
            if (!mapParams["imageData"]?.toString().isNullOrEmpty()) {
                val bytes = mapParams["imageData"] as ByteArray
                val fileName = saveImageToCache(context, bytes)
                content.imageLocalPath = fileName
            }
            // Requires an Activity context because of the cast.
            WeiboProvider(context as Activity).createActionFor(content, null)?.execute()
        } else {
            val content = ShareContent("")
            content.contentType = 1
            if (!mapParams["title"]?.toString().isNullOrEmpty()) {
                content.title = mapParams["title"] as? String
            }
            if (!mapParams["desc"]?.toString().isNullOrEmpty()) {
                content.summary = mapParams["desc"] as? String
            }
            if (!mapParams["webpageUrl"]?.toString().isNullOrEmpty()) {
                content.targetUrl = mapParams["webpageUrl"] as? String
            }
            // May suspend while a remote icon downloads.
            content.thumbnail = resolveIcon(context, mapParams)
            WeiboProvider(context as Activity).createActionFor(content, null)?.execute()
        }
    }

    /**
     * Delivers one result and clears the callback, so a second result arriving for the same share
     * is dropped.
     */
    private fun notifyResult(shareState: Int) {
        if (null != callback) {
            callback!!(shareState, shareChannel)
            callback = null
        }
    }

    /* 将分享结果码转换为 ShareResponseState 后通知回调 */
    @Override
    override fun onShareResult(provider: ShareProvider?, resultCode: Int) {
        // Defaults to FAIL, so any code outside 0–4 is reported as a failure. Example: 3 gives
        // NOT_INSTALLED and 9 gives FAIL.
        var status = ShareResponseState.FAIL.value
        when (resultCode) {
            0 -> status = ShareResponseState.SUCCESS.value
            1 -> status = ShareResponseState.CANCEL.value
            2 -> status = ShareResponseState.FAIL.value
            3 -> status = ShareResponseState.NOT_INSTALLED.value
            4 -> status = ShareResponseState.FAIL.value
            else -> {}
        }
        // Goes through notifyResult, which calls the callback only if one is still stored.
        notifyResult(status)

    }

    /*
     * 统一的分享入口，根据渠道分发到各平台的分享实现 */
    suspend fun share(context: Context, channelType: SHARECHANNEL?, mapParams: Map<String, Any>,
                      bUseImage: Boolean, callback: (shareState: Int, shareChannel: SHARECHANNEL?) -> Unit) {
        // Set before dispatch so that direct failure callbacks and later onShareResult results
        // both carry this channel.
        shareChannel = channelType
        // 主要是初始化
        getInstance(context).callback = callback
        /* 如果使用的是复制链接 */
        when (channelType) {
            // Copy-link passes the URL to CopyUrlProvider as targetUrl with a fixed title key; a
            // missing URL fails immediately.
            SHARECHANNEL.COPY_LINK -> if (!mapParams["webpageUrl"]?.toString().isNullOrEmpty()) {
                val webpageUrl = mapParams["webpageUrl"] as? String
                val content = ShareContent("")
                content.title = "share_copy_text"
                content.targetUrl = webpageUrl
                CopyUrlProvider(context.applicationContext).createActionFor(content, null).execute()
            } else {
                callback(ShareResponseState.FAIL.value, shareChannel)
            }
            // A missing URL fails immediately; otherwise the URL is handed to OpenWebSharer.
            SHARECHANNEL.OUTSIDE_WEBVIEW -> if (!mapParams["webpageUrl"]?.toString().isNullOrEmpty()) {
                val webpageUrl = mapParams["webpageUrl"] as String
                val content = ShareContent("")
                content.targetUrl = webpageUrl
                OpenWebSharer(context.applicationContext).createActionFor(content, null).execute()
            } else {
                callback(ShareResponseState.FAIL.value, shareChannel)
            }
            // Prefers an existing imagePath; raw imageData is first written to the cache so the
            // gallery sharer always gets a file path.
            SHARECHANNEL.SAVE_IMAGE_TO_ALBUM -> {
                if (!mapParams["imagePath"]?.toString().isNullOrEmpty()) {
                    val imagePath = mapParams["imagePath"] as? String
                    val content = ShareContent("")
                    content.imageLocalPath = imagePath
                    SaveToGallerySharer(context.applicationContext, BottomShareDialog.StoragePermissionCallback()).createActionFor(content, null).execute()
                } else if (!mapParams["imageData"]?.toString().isNullOrEmpty()) {
                    val bytes = mapParams["imageData"] as ByteArray
                    val fileName = saveImageToCache(context, bytes)
                    val content = ShareContent("")
                    content.imageLocalPath = fileName
                    SaveToGallerySharer(context.applicationContext, BottomShareDialog.StoragePermissionCallback()).createActionFor(content, null).execute()
                } else {
                    callback(ShareResponseState.FAIL.value, shareChannel)
                }
            }
            SHARECHANNEL.WECHAT_FRIEND -> {
                shareToWeChat(context, mapParams, SHARECHANNEL.WECHAT_FRIEND.value, bUseImage, callback)
            }
            SHARECHANNEL.WECHAT_TIMELINE -> {
                shareToWeChat(context, mapParams, SHARECHANNEL.WECHAT_TIMELINE.value, bUseImage, callback)
            }
            SHARECHANNEL.QQ -> {
                shareToQq(context, mapParams, bUseImage, callback)
            }
            SHARECHANNEL.QZONE -> {
                shareToQZone(context, mapParams, bUseImage, callback)
            }
            SHARECHANNEL.SINA_WEIBO -> {
                shareToWeibo(context, mapParams, bUseImage)
            }
            // Same copy flow as COPY_LINK but with the cbgCode value as the copied text.
            SHARECHANNEL.CBG_WORD -> if (!mapParams["cbgCode"]?.toString().isNullOrEmpty()) {
                val cbgCode = mapParams["cbgCode"] as? String
                val content = ShareContent("")
                content.title = "share_copy_text"
                content.targetUrl = cbgCode
                CopyUrlProvider(context.applicationContext).createActionFor(content, null).execute()
            } else {
                callback(ShareResponseState.FAIL.value, shareChannel)
            }
            SHARECHANNEL.GL_FEED -> {
                shareToGl(context, mapParams, SHARECHANNEL.GL_FEED.value, bUseImage, callback)
            }
            SHARECHANNEL.GL_FRIEND -> {
                shareToGl(context, mapParams, SHARECHANNEL.GL_FRIEND.value, bUseImage, callback)
            }
            // These channels and any unlisted one do nothing here, and the callback is never
            // called directly.
            SHARECHANNEL.BAIDU, SHARECHANNEL.GAME_FRIEND, SHARECHANNEL.POSTER, SHARECHANNEL.GETSNAPSHOT -> {}
            else -> {}
        }
    }

    /**
     * 将图片数据保存到缓存目录
     * @param context 上下文
     * @param byteArray 需要保存的图片文件数据
     * @return 保存后文件的绝对路径，失败时返回 null
     */
    fun saveImageToCache(context: Context, byteArray: ByteArray): String? {
        // Any I/O or security exception turns into a null return, and callers pass that null on as
        // the image path.
        try {
            // Files go under cacheDir/images; the folder is created on first use.
            val imagePath = File(context.cacheDir, "images")
            if (!imagePath.exists()) {
                imagePath.mkdirs()
            }
            // Millisecond timestamp names mean two saves in the same millisecond write the same
            // file. The .jpg suffix is used whatever format the bytes are in.
            val imageName = "share_save_album_image_${System.currentTimeMillis()}.jpg"
            val imageFile = File(imagePath, imageName)
            // use() closes the stream even when write fails, and the exception then reaches the
            // catch.
            FileOutputStream(imageFile).use { fos ->
                fos.write(byteArray)
                fos.flush()
            }
            return imageFile.absolutePath
        } catch (e: Exception) {
            return null
        }
    }
}
