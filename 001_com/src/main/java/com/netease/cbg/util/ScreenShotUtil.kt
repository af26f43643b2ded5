/*
 * Renders web pages and views into bitmaps and saves bitmaps as PNG files in an app-private
 * screenshot folder. captureUrl loads a URL into a full-window web view placed in the activity's
 * decor, then captures the whole page. It captures once the page signals it is ready, or after a
 * fallback delay. Full-page capture runs as a main-thread chain: scrollAndScreenShot scrolls one
 * segment, waits briefly, and drawSegment copies that segment into a shared canvas before
 * recursing. captureViews stacks several views, including whole web pages, into one tall bitmap.
 * It uses a suspending variant of the same chain.
 */
package com.netease.cbg.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.annotation.WorkerThread
import app.ext.intDpToPx
import ext.pxToDp
import app.thunder.ThunderInitializer
import app.webview3.DefaultWebHandler
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.common.ResultCallback
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.common.UrlActionRouter
import com.netease.cbgbase.common.ThreadPoolManager
import com.netease.cbgbase.utils.FileUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.web.BaseWebView
import com.netease.xyqcbg.utils.ScreenShotHelper
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Only builds the path; saveScreenShot creates the folder when it is missing.
 */
fun getScreenshotDir(): String {
    val ctx = ThunderInitializer.getAppContext()
    val dir = File(ctx.filesDir, "Screenshots")
    return dir.path
}

@SuppressLint("CatchBlockNoDeal")
fun clearScreenshotsAsync() {
    // Deletion runs on a pool thread with its base folder taken from EquipUtil; errors are
    // swallowed and nothing reports completion.
    ThreadPoolManager.getInstance().execute {
        try {
            val screenShotDir = File(
                EquipUtil.getAppFilesDir(ThunderInitializer.getAppContext()), "Screenshots"
            )
            if (!screenShotDir.exists()) return@execute
            FileUtils.deleteRecursively(screenShotDir)
        } catch (e: Exception) {}
    }
}

@WorkerThread
fun saveScreenShot(
    activity: Activity?, bitmap: Bitmap?, screenShotCallback: ScreenShotHelper.ScreenShotCallback
) {
    // A null activity is accepted; only a finishing one aborts the save.
    if (bitmap == null || (activity != null && activity.isFinishing)) {
        screenShotCallback.onFail()
        return
    }
    var dir = File(getScreenshotDir())
    if (!dir.exists()) {
        if (!dir.mkdirs()) {
            screenShotCallback.onFail()
            return
        }
    }
    val fileName = "${System.currentTimeMillis()}_cbg_capture.png"
    var file = File(dir.path, fileName)
    try {
        file.outputStream().use { fs ->
            var path: String? = null
            // The path is set only when compress reports success, so a failed encode falls through
            // to onFail.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 80, fs)) {
                path = file.absolutePath
            }
            if (TextUtils.isEmpty(path)) {
                screenShotCallback.onFail()
            } else {
                screenShotCallback.onSuccess(path, bitmap)
                // The bitmap is recycled as soon as onSuccess returns, so the callback must finish
                // using it before returning.
                bitmap.recycle()
            }
        }
    } catch (e: Exception) {
        // On an exception the bitmap is not recycled.
        screenShotCallback.onFail()
    }
}

fun captureUrl(context: Context, url: String, callback: ResultCallback<Bitmap?>) {
    // For a non-Activity context nothing is created and the callback is never invoked.
    if (context is Activity) {
        val decorView = context.window.decorView as ViewGroup
        val webView = WebNavigator.createWebView(context)
        var captureStarted = false
        val middleCallback = object : ResultCallback<Bitmap?> {

            override fun onResult(isSuccess: Boolean, result: Bitmap?) {
                // The temporary web view is detached on every outcome before the caller hears the
                // result.
                decorView.removeView(webView)
                callback.onResult(isSuccess, result)
            }

        }
        // Whichever of the ready signal and the fallback comes first captures; the other does nothing.
        val capture = Runnable {
            // Both posts run on the main handler, so this flag is only touched from one thread.
            if (!captureStarted) {
                captureStarted = true
                try {
                    captureWebViewWithScroll(webView, middleCallback)
                } catch (e: Exception) {
                    middleCallback.onResult(false, null)
                }
            }
        }
        webView.webHookDispatcher.addListener(object : DefaultWebHandler() {

            override fun shouldOverrideUrlLoading(requestUrl: String?): Boolean {
                if (!UrlActionRouter.getInstance().isSchemeUrl(requestUrl)) {
                    return super.shouldOverrideUrlLoading(requestUrl)
                }
                if (requestUrl?.contains("share_webview_ready") == true) {
                    // The page's ready scheme URL gets a 500 ms settle delay, and returning true
                    // consumes it.
                    ThreadUtils.getMainHandler().postDelayed(capture, 500)
                    return true
                }
                return super.shouldOverrideUrlLoading(requestUrl)
            }
        })
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Index 0 draws it beneath the decor's existing children, and MATCH_PARENT gives it the
        // window's size to lay out and scroll.
        decorView.addView(webView, 0, layoutParams)
        webView.loadUrl(url)
        // Fallback for pages that never send the ready URL.
        ThreadUtils.getMainHandler().postDelayed(capture, 5000)
    }
}

private fun captureWebViewWithScroll(webView: BaseWebView, callback: ResultCallback<Bitmap?>) {
    webView.requestFocus()

    // contentHeight is in dp, so it is converted to get the full page height in pixels.
    val bitmap = Bitmap.createBitmap(
        webView.width, intDpToPx(webView.contentHeight), Bitmap.Config.RGB_565
    )

    val canvas = Canvas(bitmap)
    val paint = Paint()
    val currentScrollY = webView.webScrollY
    scrollAndScreenShot(webView, webView, canvas, paint, 0, object : ResultCallback2<Boolean> {

        override fun onResult(isSuccess: Boolean) {
            // Restores the scroll position the view had before capture.
            webView.scrollTo(0, currentScrollY)
            callback.onResult(isSuccess, bitmap)
        }
    })
}

private suspend fun captureWebViewCoroutine(webView: BaseWebView): Bitmap? {
    webView.requestFocus()

    val bitmap = Bitmap.createBitmap(
        webView.width, intDpToPx(webView.contentHeight), Bitmap.Config.RGB_565
    )

    val canvas = Canvas(bitmap)
    val paint = Paint()
    // Suspends until the scroll chain reports, then resumes with the filled bitmap or null.
    return suspendCancellableCoroutine { continuation ->
        val currentScrollY = webView.webScrollY
        scrollAndScreenShot(webView, webView, canvas, paint, 0, object : ResultCallback2<Boolean> {

            override fun onResult(isSuccess: Boolean) {
                webView.scrollTo(0, currentScrollY)
                if (isSuccess) {
                    continuation.resume(bitmap)
                } else {
                    continuation.resume(null)
                }
            }
        })
    }
}

// Scrolls the web view segment by segment and draws each visible segment into the canvas.
private fun scrollAndScreenShot(
    webView: BaseWebView,
    originWebView: BaseWebView,
    canvas: Canvas,
    paint: Paint,
    currentHeight: Int,
    callback: ResultCallback2<Boolean>,
) {
    // currentHeight counts dp of page already drawn; reaching contentHeight ends the chain.
    if (currentHeight >= originWebView.contentHeight) {
        callback.onResult(true)
        return
    }
    // h is how much content would remain below one viewport past this point. Example at density 3:
    // 1200 dp content, 1500 px (500 dp) view. Segments start at 0 and 500 dp with h of 700 and
    // 200, each taking 500 dp. At 1000 dp h is -300, so the last segment takes the remaining 200
    // dp.
    val h = originWebView.contentHeight - pxToDp(originWebView.height) - currentHeight
    var scrollHeight = if (h > 0) {
        if (originWebView.height > intDpToPx(500)) intDpToPx(500) else pxToDp(originWebView.height)
    } else {
        originWebView.contentHeight - currentHeight
    }
    // The last scroll is clamped at the page bottom, so the remaining content sits at the bottom
    // of the viewport. In the example the offset is 1500 − 600 = 900 px.
    val scrollOffset = if (h > 0) 0 else originWebView.height - intDpToPx(scrollHeight)
    val offset = if (scrollOffset < 0) 0 else scrollOffset
    originWebView.scrollTo(0, intDpToPx(currentHeight))
    // The 30 ms delay lets the web view redraw at its new scroll position before it is
    // snapshotted.
    ThreadUtils.getMainHandler().postDelayed({
        drawSegment(webView, currentHeight, offset, scrollHeight, originWebView, canvas, paint, callback)
    }, 30)
}

private fun drawSegment(
    webView: BaseWebView,
    currentHeight: Int,
    offset: Int,
    scrollHeight: Int,
    originWebView: BaseWebView,
    canvas: Canvas,
    paint: Paint,
    callback: ResultCallback2<Boolean>,
) {
    // Snapshots just the visible viewport.
    val webBitmap = Bitmap.createBitmap(originWebView.width, originWebView.height, Bitmap.Config.ARGB_4444)
    val canvasBitmap = Canvas(webBitmap)
    originWebView.draw(canvasBitmap)
    // Caps the slice so offset plus height stays inside the viewport bitmap, which the crop
    // requires.
    var realScrollHeight =
        if (offset + intDpToPx(scrollHeight) > originWebView.height) originWebView.height - offset
        else intDpToPx(scrollHeight)

    // 手动截取
    val com = Bitmap.createBitmap(webBitmap, 0, offset, originWebView.width, realScrollHeight)
    // Places the slice at the pixel position of currentHeight in the full-page canvas.
    canvas.drawBitmap(
        com, Rect(0, 0, com.width, com.height),
        Rect(0, intDpToPx(currentHeight), com.width, intDpToPx(currentHeight) + realScrollHeight), paint
    )
    webBitmap.recycle()
    com.recycle()

    // Advances by the slice height in dp. In the example, 600 px adds 200 dp, reaching 1200 and
    // ending.
    scrollAndScreenShot(
        webView, originWebView, canvas, paint, currentHeight + pxToDp(realScrollHeight), callback
    )
}

fun captureViews(views: Array<View?>, callback: ResultCallback<Bitmap?>) {
    var h = 0
    var w = 0
    var context: Context? = null
    // First pass sizes the result. Width is the widest view. Height sums full web page heights and
    // the measured heights of other views. The first non-null view supplies the context.
    for (view in views) {
        if (view == null) {
            continue
        } else if (context == null) {
            context = view.context
        }

        if (view is BaseWebView) {
            val viewHeight = intDpToPx(view.contentHeight)
            // A web view with no content yet fails the whole capture at once.
            if (viewHeight <= 0) {
                callback.onResult(false, null)
                return
            }
            h += viewHeight
            val viewWidth = view.width
            if (viewWidth > w) {
                w = viewWidth
            }
        } else {
            h += view.measuredHeight
            if (view.measuredWidth > w) {
                w = view.measuredWidth
            }
        }
    }

    // Also reached when every entry is null, so context stays null only on this failure path.
    if (w <= 0 || h <= 0) {
        callback.onResult(false, null)
        return
    }
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444)
    val canvas = Canvas(bitmap)
    val paint = Paint()
    val currentHeight = 0
    val screenWidth = w

    // Views are drawn in order, and each web view's suspending capture finishes before the next
    // view starts.
    context?.lifeCycleScope {
        var height = currentHeight
        views.forEach {
            if (it == null) {
            } else if (it is BaseWebView) {
                val webBitmap = captureWebViewCoroutine(it)
                if (webBitmap == null) {
                    callback.onResult(false, null)
                    return@lifeCycleScope
                }
                // Web page bitmaps are drawn unscaled at the left edge.
                canvas.drawBitmap(webBitmap, 0f, height.toFloat(), paint)
                height += webBitmap.height
                webBitmap.recycle()
            } else if (it.measuredWidth > 0 && it.measuredHeight > 0) {
                val viewBitmap = Bitmap.createBitmap(it.measuredWidth, it.measuredHeight, Bitmap.Config.ARGB_4444)
                it.draw(Canvas(viewBitmap))
                val src = Rect(0, 0, viewBitmap.width, viewBitmap.height)
                // Other views are scaled into the full result width.
                val dst = Rect(0, height, screenWidth, height + viewBitmap.height)
                canvas.drawBitmap(viewBitmap, src, dst, paint)
                height += viewBitmap.height
                viewBitmap.recycle()
            }
        }
        // Reports success even if zero-sized views were skipped in this pass.
        callback.onResult(true, bitmap)
    }
}
