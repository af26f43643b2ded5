package com.netease.cbg.react.xrouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import com.facebook.react.bridge.Callback
import com.netease.cbg.util.CoroutinesUtil
import com.netease.cbg.util.StoragePermissionHelper
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.ToastUtils
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

/**
 * 图片保存路由处理器
 * 支持保存网络图片和 Base64 编码的本地图片
 */
class ImageSaveRouterHandler : RouterHandler() {
    /**
     * 处理图片保存请求
     * @param context 上下文对象
     * @param url 请求的URL
     * @param passObj 透传的JSON对象，包含图片数据
     * @param successCallback 成功回调，返回保存结果
     * @param failCallback 失败回调
     */
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        successCallback: Callback?,
        failCallback: Callback?
    ) {
        // 成功回调不能为空
        if (successCallback != null) {
            // getJSONObject throws JSONException when "data" is missing or not an object.
            // optString below returns "" for absent keys, so a missing source just fails the
            // emptiness checks.
            val data = passObj.getJSONObject("data")
            // 从请求数据中提取图片源地址
            val src = data.optString("src")
            val localImageSrc = data.optString("local_image_src")

            // src wins whenever it is non-empty, even if it is neither a URL nor Base64.
            // local_image_src is read only when src is empty. With both empty no branch matches
            // and no callback is invoked.
            when {
                // 优先处理 src 参数
                !TextUtils.isEmpty(src) -> when {
                    // 如果是 HTTP 图片地址，则下载并保存到本地
                    isHttpUrl(src) -> downloadAndSaveImage(context, src) {
                        successCallback.invoke(it)
                    }
                    // 如果是 Base64 编码的图片数据，则解码并保存到本地
                    isBase64ImageData(src) -> {
                        // Both Base64 paths share one decoder, which accepts a Data URI or bare
                        // Base64.
                        checkPermissionAndSaveBase64Image(context, src) {
                            successCallback.invoke(it)
                        }
                    }
                    else -> successCallback.invoke(false)
                }
                // 如果 src 为空，则使用 local_image_src 参数
                !TextUtils.isEmpty(localImageSrc) -> {
                    // local_image_src gets no format check here. Input that cannot be decoded
                    // reports false from the decoder.
                    checkPermissionAndSaveBase64Image(context, localImageSrc) {
                        successCallback.invoke(it)
                    }
                }
            }
        } else {
            // 记录回调为空的日志
            LogHelper.h("REQUEST_PHOTOS_AUTH", "callback is null")
        }
    }

    /**
     * 检查字符串是否为有效的 Base64 编码图片数据
     * 支持两种格式：
     * 1. Data URI 格式：data:image/xxx;base64,xxxxx
     * 2. 纯 Base64 格式：xxxxx==
     * @param imageData 待检查的图片数据字符串
     * @return 如果是有效的 Base64 图片数据返回 true，否则返回 false
     */
    private fun isBase64ImageData(imageData: String?): Boolean {
        // Null or empty input never counts as image data.
        if (imageData.isNullOrEmpty()) return false
        // 检查 Base64 Data URI 格式
        if (imageData.startsWith("data:image/", ignoreCase = true) && imageData.contains(";base64,")) {
            return true
        }
        // 检查纯 Base64 格式：必须是 Base64 字符集且长度是 4 的倍数
        val base64Pattern = "^[A-Za-z0-9+/]+={0,2}$".toRegex()
        // Example: "QUJD" (4 chars) passes, "QUJ" fails on length, and "QU=J" fails because '='
        // may only appear at the end.
        return base64Pattern.matches(imageData) && imageData.length % 4 == 0
    }

    /**
     * 检查字符串是否为 HTTP 或 HTTPS 开头的 URL
     * @param src 待检查的字符串
     * @return 如果是 HTTP URL 返回 true，否则返回 false
     */
    private fun isHttpUrl(src: String?): Boolean {
        return src != null && (src.startsWith("http://", ignoreCase = true) || src.startsWith("https://", ignoreCase = true))
    }

    /**
     * 下载网络图片并保存到相册
     * @param context 上下文对象
     * @param imageUrl 图片的 URL 地址
     * @param callback 保存完成后的回调，返回保存结果
     */
    private fun downloadAndSaveImage(context: Context, imageUrl: String, callback: (Boolean) -> Unit) {
        // 使用 ImageLoader 下载图片
        ImageLoader.getInstance().downloadBitmap(imageUrl, object : ImageLoader.BitmapCallback {
            // On download failure a toast is shown and the callback reports false.
            override fun onFailure(draw: Any?) {
                // 下载失败，显示错误提示
                ToastUtils.showToastText(context, "下载失败，请稍后再试！")
                callback.invoke(false)
            }

            override fun onReady(bitmap: Bitmap) {
                // Permission is requested against the current activity, not the passed context.
                AppContext.getInstance().currentActivity.let {
                    // 检查存储权限并保存图片
                    StoragePermissionHelper
                        .checkStoragePermission(it, "您拒绝了需要存储权限") {
                            // The callback runs only after permission is granted.
                            saveBitmapToGallery(bitmap, context, callback)
                        }
                }
            }
        })
    }

    /**
     * 保存图片到相册
     * 通过 CoroutinesUtil 执行保存操作
     * @param bitmap 要保存的图片 Bitmap
     * @param context 上下文对象
     * @param callback 保存完成后的回调，返回保存结果
     */
    internal fun saveBitmapToGallery(bitmap: Bitmap, context: Context, callback: (Boolean) -> Unit) {
        // 通过 CoroutinesUtil 执行保存操作
        CoroutinesUtil.runOnIO {
            // The file write and the callback both run inside the runOnIO block.
            saveBitmapAndNotify(this, context, bitmap, callback)
        }
    }

    /**
     * 检查存储权限并保存 Base64 编码的图片
     * @param context 上下文对象
     * @param imageData Base64 编码的图片数据
     * @param callback 保存完成后的回调，返回保存结果
     */
    private fun checkPermissionAndSaveBase64Image(context: Context, imageData: String, callback: (Boolean) -> Unit) {
        val activity: Activity = AppContext.getInstance().currentActivity
        // 检查存储权限并保存图片
        StoragePermissionHelper
            .checkStoragePermission(activity, "您拒绝了需要存储权限") {
                // 去掉 Data URI 前缀后解码为 Bitmap
                val bitmap = try {
                    // substringAfter returns the whole string when ";base64," is absent, so bare
                    // Base64 decodes unchanged. Base64.decode throws IllegalArgumentException on
                    // malformed input.
                    val bytes = Base64.decode(imageData.substringAfter(";base64,"), Base64.DEFAULT)
                    // This returns null when the bytes are not a decodable image.
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                } catch (e: IllegalArgumentException) {
                    null
                }
                if (bitmap != null) {
                    saveBitmapToGallery(bitmap, context, callback)
                } else {
                    // Both decode failures report false without saving anything.
                    callback.invoke(false)
                }
            }
    }

    /**
     * 保存 Bitmap 到指定文件
     * @param context 上下文对象
     * @param bitmap 要保存的图片 Bitmap
     * @param fileName 文件名，包含扩展名
     * @return 保存成功返回 true，否则返回 false
     */
    private fun saveBitmapToFile(context: Context, bitmap: Bitmap, fileName: String): Boolean {
        // 在应用私有目录下创建文件
        val dir = context.getExternalFilesDir(null)
        // The image is written under the app-specific external directory first, then copied into
        // the gallery.
        val imageFile = File(dir, fileName)

        try {
            // 确保父目录存在
            imageFile.parentFile?.let { dir ->
                if (!dir.exists()) {
                    dir.mkdirs()
                }
            }

            // 将 Bitmap 压缩为 JPEG 格式并写入文件
            val fos = FileOutputStream(imageFile)
            // Saved as JPEG at quality 100, so any transparency is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            // 记录异常日志
            e.printStackTrace()
            return false
        }

        // 插入到媒体库
        try {
            // A thrown exception or a null return counts as failure here.
            val insertedUri = MediaStore.Images.Media.insertImage(context.contentResolver, imageFile.absolutePath, fileName, null)
            if (insertedUri == null) {
                return false
            }
        } catch (e: Throwable) {
            // 记录异常日志
            e.printStackTrace()
            return false
        }

        // 将文件信息通知系统更新媒体库
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        // This asks the media scanner to index the app-directory file as well.
        val contentUri = Uri.fromFile(imageFile)
        intent.data = contentUri
        context.sendBroadcast(intent)

        return true
    }

    companion object {
        /**
         * 保存 Bitmap 到相册并通过回调返回结果
         * @param thisRef 处理器实例
         * @param context 上下文对象
         * @param bitmap 要保存的图片 Bitmap
         * @param callback 保存完成后的回调，返回保存结果
         */
        private fun saveBitmapAndNotify(
            thisRef: ImageSaveRouterHandler,
            context: Context,
            bitmap: Bitmap,
            callback: (Boolean) -> Unit
        ) {
            // The name is the current millisecond count plus ".jpg". Two saves in the same
            // millisecond write to the same file.
            val fileName = "${System.currentTimeMillis()}.jpg"
            // This is true only when the file write and the gallery insert both finish without an
            // exception.
            callback.invoke(thisRef.saveBitmapToFile(context, bitmap, fileName))
        }
    }
}
