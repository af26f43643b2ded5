/*
 * Draws a view into a small bitmap, 100 pixels wide, and measures what share of the pixels have a
 * given value. captureTransparentRatio counts fully transparent pixels inside a rectangle.
 * captureWhiteRatio counts white pixels over the whole view. Both return the ratio together with
 * the sample bitmap. They return 0 and null when the view is not wider than 100 px or the scaled
 * height is zero.
 */
package app.util2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

object WebViewCapturer {

    fun captureTransparentRatio(webView: View, transparentRect: Rect): Pair<Float, Bitmap?> {
        val bitmapWidth =  100 //缩小实际的bitmap宽度

        val rateWidth = webView.width.toFloat()
        // For example, a view 1080 by 2340 gives a scale of 10.8 and a sample height of 216 rows.
        val scale = rateWidth / bitmapWidth
        val targetHeight = (webView.height / scale).toInt()
        if (scale <= 1 || targetHeight <= 0) {
            return Pair(0f, null)
        }

        val transparentRatio: Float

        val bitmap = Bitmap.createBitmap(
            bitmapWidth, targetHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Shrinking the canvas draws the whole view into the small bitmap.
        canvas.scale(1 / scale, 1 / scale)
        webView.draw(canvas)

        // 将原始坐标按缩放比例换算到取样图上
        val cutRect= Rect(
            (transparentRect.left / scale).toInt(),
            (transparentRect.top / scale).toInt(),
            (transparentRect.right / scale).toInt(),
            (transparentRect.bottom / scale).toInt(),
        )
        // The rectangle is scaled down the same way, so a left edge at 540 becomes 50. A rectangle
        // that goes outside the sample makes createBitmap throw.
        val cutBitmap = Bitmap.createBitmap(
            bitmap,
            cutRect.left,
            cutRect.top,
            cutRect.width(),
            cutRect.height()
        ).copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint()
        Canvas(cutBitmap).drawBitmap(cutBitmap, 0f, 0f, paint)
        //实际取样像素数
        val totalCount = cutBitmap.width * cutBitmap.height
        val pixels = IntArray(totalCount)
        cutBitmap.getPixels(
            pixels, 0, cutBitmap.width, 0, 0, cutBitmap.width, cutBitmap.height
        )
        var transparentCount = 0
        pixels.forEach {
            // Only pixel value 0, where alpha and every channel are zero, counts as transparent.
            if (it == 0) transparentCount++
        }
        transparentRatio = transparentCount * 1.0f / pixels.size
        // Only the cut copy is recycled here. The sample bitmap goes back to the caller.
        cutBitmap.recycle()
        return Pair(transparentRatio, bitmap)
    }

    fun captureWhiteRatio(webView: View): Pair<Float, Bitmap?> {
        val rateWidth = 100f //缩小实际的bitmap宽度
        val scale = webView.width / rateWidth
        val targetHeight = (webView.height / scale).toInt()
        if (scale <= 1 || targetHeight <= 0) {
            return Pair(0f, null)
        }
        val bitmap =
            //通常取样不需要精度
            Bitmap.createBitmap(rateWidth.toInt(), targetHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.scale(1 / scale, 1 / scale)
        // The white fill means transparent parts of the view also read as white.
        canvas.drawColor(Color.WHITE)
        webView.draw(canvas)
        //实际取样像素数
        val totalCount = bitmap.width * bitmap.height
        val pixels = IntArray(totalCount)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        var transparentCount = 0
        pixels.forEach {
            // A pixel counts only if it is pure white.
            if (it == Color.WHITE) transparentCount++
        }
        return Pair(transparentCount * 1.0f / pixels.size, bitmap)
    }
}
