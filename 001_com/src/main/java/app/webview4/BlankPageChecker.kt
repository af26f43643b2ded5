/*
 * Measures how much of a view renders as fully transparent pixels. It draws the view scaled to 100
 * pixels wide and counts the transparent pixels inside a given rectangle. reportRatio runs this on
 * a WebView and dispatches the fraction, the page URL and an error flag to React Native as a
 * RatioEvent. computeBlankRatio returns the fraction together with the scaled bitmap, which
 * reportRatio does not use.
 */
package app.webview4

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.webkit.WebView
import app.webview.event.RatioEvent
import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.reactnativecommunity.webview.RNCWebViewWrapper

/**
 * 检查页面是否白屏
 */
object BlankPageChecker {

    fun reportRatio(webView: WebView, rect: Rect) {
        val ratio = computeBlankRatio(webView, rect)
        // error is true when fewer than 10% of the sampled pixels are non-transparent.
        val isEmpty = 1 - ratio.first < 0.1
        val map = Arguments.createMap().apply {
            putString("url", webView.url)
            putBoolean("error", isEmpty)
            putDouble("ratio", ratio.first.toDouble())
        }

        val context = webView.context as ThemedReactContext
        val surfaceId = RNCWebViewWrapper.d.a(webView)
        val viewId = RNCWebViewWrapper.d.a(webView)
        val event = RatioEvent(viewId, map)
        UIManagerHelper.getEventDispatcherForReactTag(context, surfaceId)?.dispatchEvent(event)
    }

    /**
     * 计算View内容的空白区比例（该View是否白屏）
     * 通过缩小绘制整个View到Bitmap实现
     * @return 空白比例与缩小后的位图
     */
    fun computeBlankRatio(webView: View, rect: Rect): Pair<Float, Bitmap?> {
        // 将View缩小到100的宽度来绘制
        val resizedWidth = 100
        // Example: a 1080x2160 view gives resizedRatio 10.8 and a 100x200 bitmap.
        val resizedRatio = webView.width / resizedWidth.toFloat()
        val resizedHeight = (webView.height / resizedRatio).toInt()
        // Views at most 100 pixels wide, or too short to scale to one row, return ratio 0, which
        // reportRatio reports as not blank.
        if (resizedRatio <= 1 || resizedHeight <= 0) {
            return Pair(0f, null)
        }

        val bitmap = Bitmap.createBitmap(resizedWidth, resizedHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // 第一步：缩小总体并绘制整个View到Bitmap
        val resizeRatio = 1 / resizedRatio // 即宽度100 / View宽度
        canvas.scale(resizeRatio, resizeRatio)
        webView.draw(canvas)

        // 第二步：检测像素是否空白
        // 按同一比例缩小rect，截取对应区域
        val copyBitmap = Rect().let {
            // The rect is scaled by the same factor, so 0,0,1080,1080 becomes 0,0,100,100;
            // createBitmap throws if the result leaves the bitmap or has zero width or height.
            it[(rect.left / resizedRatio).toInt(), (rect.top / resizedRatio).toInt(), (rect.right / resizedRatio).toInt()] =
                (rect.bottom / resizedRatio).toInt()
            Bitmap.createBitmap(bitmap, it.left, it.top, it.width(), it.height())
        }
        val copyCanvas = Canvas(copyBitmap)
        copyCanvas.drawBitmap(copyBitmap, 0f, 0f, Paint())

        val pixelCount = copyBitmap.width * copyBitmap.height
        val blankCount = IntArray(pixelCount).let {
            copyBitmap.getPixels(it, 0, copyBitmap.width, 0, 0, copyBitmap.width, copyBitmap.height)
            it.count { color -> color == Color.TRANSPARENT }
        }
        copyBitmap.recycle()
        // Only pixels with all channels zero count, so an opaque white page is not blank; 9,500
        // transparent of 10,000 gives 0.95, which reportRatio flags as error.
        return Pair(blankCount * 1f / pixelCount, bitmap)
    }
}
