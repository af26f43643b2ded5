/*
 * Draws the QR code of its "value" prop into an ImageView as a black and white bitmap.
 */
package com.netease.cbg.react.fabric.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** The native view that shows the QR code of its "value" text. */
class CBGQRCodeViewManager : SimpleViewManager<ImageView>() {
    override fun getName(): String = NAME

    override fun createViewInstance(context: ThemedReactContext): ImageView = ImageView(context)

    @ReactProp(name = "value")
    fun setValue(view: ImageView, value: String?) {
        // A null or empty value clears the image and skips encoding.
        if (value.isNullOrEmpty()) {
            view.setImageDrawable(null)
            return
        }
        // Asks for a 256 by 256 code; the bitmap takes the width and height of the matrix the
        // writer returns.
        val matrix = QRCodeWriter().encode(value, BarcodeFormat.QR_CODE, SIZE, SIZE)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.RGB_565)
        for (x in 0 until matrix.width) {
            for (y in 0 until matrix.height) {
                // Set modules become black and all others white; RGB_565 needs no alpha channel.
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        view.setImageBitmap(bitmap)
    }

    companion object {
        const val NAME = "CBGQRCodeView"
        private const val SIZE = 256
    }
}
