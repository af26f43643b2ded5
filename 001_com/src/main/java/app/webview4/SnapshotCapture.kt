/*
 * Captures the whole page of a React Native WebView as one bitmap, JPEG-encodes it to Base64 and
 * dispatches it to JavaScript as a SnapshotEvent. snapContent can first lay a static ImageView
 * copy of the visible WebView over it, then calls captureFullPage, whose callback removes that
 * cover and sends the event. Pages 5000 pixels or taller go through scrollAndScreenShot and
 * drawSegment, which alternate through delayed posts, scrolling the WebView, copying each visible
 * slice into one shared long canvas at its content offset, and finally restoring the original
 * scroll position.
 */
package app.webview4

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.ext.MainHandler
import android.widget.ImageView
import app.webview.event.SnapshotEvent
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.NativeViewHierarchyManager
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.UIBlock
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.UIManagerModule
import com.reactnativecommunity.webview.RNCWebView
import com.reactnativecommunity.webview.RNCWebViewWrapper
import java.io.ByteArrayOutputStream
import kotlin.math.abs

@SuppressLint("UseKtx")
object SnapshotCapture {
    fun snapContent(webView: RNCWebView, hasRefresh: Boolean) {
        Log.d("RNCWebView", "snapContent: $hasRefresh")
        val uiManager =
            webView.themedReactContext.getNativeModule(UIManagerModule::class.java)!!
        // Throws if the WebView has no grandparent or it is not a ViewGroup; the cover is added
        // there last, so it draws above earlier children.
        val webViewParent = webView.parent.parent as ViewGroup
        var coverImageView: ImageView? = null
        if (hasRefresh) {
            val bitmap =
                Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            webView.draw(canvas)

            coverImageView = ImageView(webView.context)
            coverImageView.layoutParams = ViewGroup.LayoutParams(webView.width, webView.height)
            coverImageView.setImageBitmap(bitmap)
            webViewParent.addView(coverImageView)
            // The UI block measures and lays out the cover with EXACTLY specs at the WebView's
            // size instead of waiting for a layout pass of its parent.
            measureOnUiThread(
                webView.themedReactContext, coverImageView,
                webView.width, webView.height
            )
        }

        captureFullPage(webView, object : CaptureListener<Bitmap> {
            override fun onCaptured(success: Boolean, result: Bitmap) {
                Log.d("RNCWebView", "snapContent result: $success")
                if (coverImageView != null) {
                    webViewParent.removeView(coverImageView)
                    // Besides removing it, a queued UI block hides the cover and invalidates the
                    // parent.
                    uiManager.addUIBlock(UIBlock setUIBlock@{ _: NativeViewHierarchyManager? ->
                        coverImageView!!.visibility = View.GONE
                        webViewParent.invalidate()
                    })
                }
                val bytes = ByteArrayOutputStream()
                // The bitmap is recycled right after compressing at quality 95, so it must not be
                // used once this callback has run.
                result.compress(Bitmap.CompressFormat.JPEG, 95, bytes)
                result.recycle()
                val convertBitmapToString = bytes.toByteArray()

                val eventData = Arguments.createMap().apply {
                    // Flag 0 is Base64.DEFAULT, which wraps output lines at 76 characters.
                    putString("result", Base64.encodeToString(convertBitmapToString, 0))
                }

                val context = webView.themedReactContext
                val surfaceId = RNCWebViewWrapper.d.a(webView)
                val viewId = RNCWebViewWrapper.d.a(webView)
                val event = SnapshotEvent(viewId, eventData)
                UIManagerHelper.getEventDispatcherForReactTag(context, surfaceId)?.dispatchEvent(event)
            }
        })
    }

    private fun measureOnUiThread(context: ReactContext, targetView: View, width: Int, height: Int) {
        context.getNativeModule(UIManagerModule::class.java)?.addUIBlock(
            UIBlock { nvhm: NativeViewHierarchyManager? ->
                this.measureAndLayout(
                    targetView,
                    width,
                    height,
                    nvhm
                )
            })
    }

    private fun measureAndLayout(targetView: View, width: Int, height: Int, nativeViewHierarchyManager: NativeViewHierarchyManager?) {
        targetView.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        targetView.layout(0, 0, targetView.measuredWidth, targetView.measuredHeight)
    }

    /**
     * getContentHeight is in dip, so 2000 at density 3 makes a 6000-pixel-tall RGB_565 bitmap,
     * which has no alpha channel.
     */
    private fun captureFullPage(view: WebView, callback: CaptureListener<Bitmap>) {
        // web view请求获取焦点
        view.requestFocus()
        // 创建位图，高度为WebView内容高度
        val longBitmap = Bitmap.createBitmap(
            view.width,
            dipToPixel(view.getContentHeight()), Bitmap.Config.RGB_565
        )
        // 通过更改画布的位图，启动指定位图的画布渲染
        val canvas = Canvas(longBitmap)
        // 定义画笔
        val paint = Paint()
        // 将此视图的内容渲染到指定的画布中
        view.draw(canvas)
        // 如果截取图高度和webview一样
        if (abs(longBitmap.height - view.height) < 10) {
            callback.onCaptured(true, longBitmap)
        } else if (longBitmap.height >= 5000) {
            // 内容较长时分段滚动截取
            PixelUtil.toPixelFromDIP(1f)
            // 记录下当前网页滚动位置
            val scrollY = view.getScrollY()
            // The same WebView serves as view and baseWebView, and capture starts at content
            // offset 0; on failure longBitmap is still delivered with success false and only the
            // finished segments filled.
            scrollAndScreenShot(view, view, canvas, paint, 0, object : ResultCallback<Boolean> {
                override fun onResult(result: Boolean) {
                    // 截取完成后滚动回原来的位置
                    view.scrollTo(0, scrollY)
                    callback.onCaptured(result, longBitmap)
                }
            })
        } else {
            callback.onCaptured(true, longBitmap)
        }
    }

    /**
     * Handles one segment at content offset scrollY in pixels and ends once scrollY reaches the
     * content height. With content 6000, view 2000 and SCREEN_HEIGHT at 1500 pixels, offsets 0,
     * 1500 and 3000 take 1500 rows from the view top; at 4500 remaining is -500, so the slice is
     * the view's lower 1500 rows, matching content rows 4500 to 6000 when the view shows the page
     * bottom.
     */
    private fun scrollAndScreenShot(view: WebView, baseWebView: WebView, canvas: Canvas, paint: Paint, scrollY: Int, result: ResultCallback<Boolean>) {
        val contentHeight = dipToPixel(baseWebView.contentHeight)
        if (scrollY >= contentHeight) {
            result.onResult(true)
            return
        }
        val webHeight = baseWebView.height
        val remaining = contentHeight - webHeight - scrollY
        var captureHeight: Int
        var captureYPx: Int
        if (remaining > 0) { // 还可以继续滚动：截取中间屏幕高度部分
            captureYPx = 0
            captureHeight =
                if (baseWebView.height > dipToPixel(SCREEN_HEIGHT)) dipToPixel(SCREEN_HEIGHT) else baseWebView.height
        } else { // 即将滚动到底部：截取最后的部分（重复部分）
            captureHeight = contentHeight - scrollY
            captureYPx = baseWebView.height - captureHeight
            if (captureYPx < 0) {
                captureYPx = 0
            }
        }
        baseWebView.scrollTo(0, scrollY)
        val drawHeight = captureHeight
        val drawY = captureYPx
        // drawSegment runs 30 ms later through MainHandler, giving the WebView time to draw the
        // scrolled position before it is read.
        MainHandler.handler.postDelayed(
            {
                drawSegment(
                    view, scrollY, drawY, drawHeight,
                    baseWebView, canvas, paint, result
                )
            },
            30
        )
    }

    /**
     * Draws the WebView's parent, not the WebView, into a view-sized bitmap; a detached WebView
     * ends the chain with false.
     */
    private fun drawSegment(view: WebView, scrollY: Int, captureY: Int, captureHeight: Int, baseWebView: WebView, canvas: Canvas, paint: Paint, callback: ResultCallback<Boolean>) {
        val bitmapWidth = baseWebView.width
        val bitmapHeight = baseWebView.height
        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565)
        val canvas1 = Canvas(bitmap)

        val parent = baseWebView.parent
        if(parent == null) {
            callback.onResult(false)
            return
        }
        (parent as View).draw(canvas1)

        var captureHeight = captureHeight
        // For example, captureY 500 with height 1600 in a 2000-pixel view is cut to 1500.
        if (captureY + captureHeight > baseWebView.height) { // 超出可见高度时截断
            captureHeight = baseWebView.height - captureY
        }
        val bitmap1 =
            Bitmap.createBitmap(bitmap, 0, captureY, baseWebView.width, captureHeight)
        val rect1 = Rect()
        rect1.set(0, 0, bitmap1.width, bitmap1.height)
        val rect2 = Rect()
        // Destination rows scrollY to scrollY plus captureHeight match the source size, so the
        // slice is copied unscaled.
        rect2[0, scrollY, bitmap1.width] = scrollY + captureHeight
        canvas.drawBitmap(bitmap1, rect1, rect2, paint)
        bitmap.recycle()
        bitmap1.recycle()
        // The next offset advances by the rows actually drawn after truncation.
        scrollAndScreenShot(view, baseWebView, canvas, paint, scrollY + captureHeight, callback)
    }

    interface CaptureListener<T> {
        fun onCaptured(result: Boolean, data: T)
    }

    interface ResultCallback<T> {
        fun onResult(result: T)
    }

    private const val SCREEN_HEIGHT = 500

    /**
     * Converts dip to pixels with PixelUtil, dropping the fraction.
     */
    fun dipToPixel(dip: Int): Int {
        return PixelUtil.toPixelFromDIP(dip.toDouble()).toInt()
    }
}
