/*
 * Captures a React Native view, found by its react tag, into a bitmap and writes it as an image
 * file in the cache directory, returning the file path to JS. The handle method queues the work on
 * the UI queue thread, where the tag is resolved and the view is drawn. Writing the file runs in
 * an IO coroutine, and the callback is then invoked on the main thread. While a write is in
 * progress, the shared dispatcher's saveToAlbumPending flag is true. Scroll containers are drawn
 * at their full content height rather than only the visible area.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import com.facebook.react.bridge.Callback
import com.facebook.react.uimanager.UIManagerModule
import com.netease.cbg.react.CbgReactNativeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

/**
 * Holds the dispatcher only to pass it on to saveScreenshot, which toggles its pending flag.
 */
class ScreenshotRouteHandler(private val dispatcher: ShareActivityRouterDispatcher): RouterHandler() {

    companion object{
        /** JS receives the saved file's path; a failed save gets null. */
        private fun saveCallbackResult(callback: Callback, file: File) {
            callback.invoke(file.absolutePath)
        }

        /**
         * Runs on the IO dispatcher. The file name embeds the current millis and saveType as its
         * extension, for example "screenshot_<millis>.png".
         */
        private suspend fun saveScreenshot(dispatcher: ShareActivityRouterDispatcher, saveType : String?, bitmap: Bitmap, callback: Callback){
            // Set before any I/O and cleared in finally, so the flag drops whether saving succeeds
            // or throws.
            dispatcher.saveToAlbumPending = true
            try {
                val outputFile = File(CbgReactNativeManager.getReactContext()?.cacheDir, "screenshot_${System.currentTimeMillis()}.${saveType}")
                FileOutputStream(outputFile).use { out ->
                    if (saveType == "jpg") {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    }
                    out.flush()
                }
                // 切回主线程回调结果
                withContext(Dispatchers.Main) {
                    saveCallbackResult(callback, outputFile)
                }
                // 释放内存
                bitmap.recycle()
            } catch (e: Exception) {
                // 保存失败
                withContext(Dispatchers.Main) {
                    callback.invoke(null)
                }
            } finally {
                dispatcher.saveToAlbumPending = false
            }
        }
    }

    /**
     * Height is the sum of all children's heights, or the view's own height when it has no
     * children. For example, children of 800 and 1200 px give a 2000 px tall bitmap at the view's
     * width.
     */
    private fun captureNestedScrollView(view: NestedScrollView): Bitmap? {
        return try {
            val height: Int
            // 获取内容总高度
            if (view.childCount > 0) {
                var totalHeight = 0
                for (i in 0 until view.childCount) {
                    totalHeight += view.getChildAt(i).height
                }
                height = totalHeight
            } else {
                height = view.height
            }

            val bitmap = Bitmap.createBitmap(view.width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // 保存当前滚动位置
            val scrollY = view.scrollY

            // 滚动到顶部
            view.scrollTo(0, 0)
            // Drawing at scroll 0 puts the content top at the bitmap top. The old offset is
            // restored right after, so the on-screen position is unchanged.
            view.draw(canvas)
            // 恢复滚动位置
            view.scrollTo(0, scrollY)

            bitmap
        } catch (e: Exception) {
            // Errors such as a zero width or height in createBitmap end as null, which the caller
            // reports as a null callback.
            e.printStackTrace()
            null
        }
    }

    /**
     * Uses the same height rule and scroll-reset drawing as the NestedScrollView version, applied
     * to a platform ScrollView.
     */
    private fun captureScrollView(view: ScrollView): Bitmap? {
        return try {
            val height: Int
            // 获取内容总高度
            if (view.childCount > 0) {
                var totalHeight = 0
                for (i in 0 until view.childCount) {
                    totalHeight += view.getChildAt(i).height
                }
                height = totalHeight
            } else {
                height = view.height
            }

            val bitmap = Bitmap.createBitmap(view.width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // 保存当前滚动位置
            val scrollY = view.scrollY

            // 滚动到顶部
            view.scrollTo(0, 0)
            view.draw(canvas)
            // 恢复滚动位置
            view.scrollTo(0, scrollY)

            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Draws only the view's current bounds, for any view that is not a recognised scroll
     * container.
     */
    private fun captureView(view: View): Bitmap? {
        return try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * NestedScrollView is not a ScrollView subclass, so each needs its own branch before the
     * generic fallback.
     */
    private fun captureBitmap(view: View): Bitmap? {
        return when (view) {
            is ScrollView -> captureScrollView(view)
            is NestedScrollView -> captureNestedScrollView(view)
            else -> captureView(view)
        }
    }

    /**
     * Must run on the UI queue thread, because it resolves and draws views; only the file save is
     * moved off that thread. Each failure path invokes the callback with null.
     */
    private fun captureTagScreenshot(tag: Int, callback: Callback, handler: ScreenshotRouteHandler, dispatcher: ShareActivityRouterDispatcher) {
        var view: View? = null
        // A missing React context or UI manager also leaves the view null.
        val uiManager: UIManagerModule? = CbgReactNativeManager.getReactContext()?.getNativeModule(UIManagerModule::class.java)
        if (uiManager != null) {
            try {
                view = uiManager.resolveView(tag)
            } catch (e: Exception) {
                // 无法解析时视图保持为空
            }
        }
        if (view == null) {
            callback.invoke(null)
            return
        }
        // 截取视图快照
        val bitmap = handler.captureBitmap(view)
        if (bitmap == null) {
            callback.invoke(null)
            return
        }
        // A new scope bound to no lifecycle, so the write continues after this method returns and
        // is not cancelled with any screen.
        CoroutineScope(Dispatchers.IO).launch {
            saveScreenshot(dispatcher, "png", bitmap, callback)
        }
    }

    /**
     * Without a callback nothing is captured. A missing "reactTag" reads as 0 through optInt, and
     * a missing React context skips the capture without calling back.
     */
    override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?, callback1: Callback?) {
        if (callback != null) {
            val reactTag = passObj.optInt("reactTag")
                CbgReactNativeManager.getReactContext()?.runOnUiQueueThread {
                    captureTagScreenshot(reactTag, callback, this, dispatcher)
                }

        }
    }
}
