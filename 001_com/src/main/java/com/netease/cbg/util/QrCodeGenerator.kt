/*
 * Encodes a string as a QR code with ZXing and paints the bit matrix into an ARGB_8888 bitmap,
 * black for set modules and white elsewhere.
 */
package com.netease.cbg.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

object QrCodeGenerator {

    private const val DEFAULT_SIZE = 40

    /**
     * Throws WriterException when ZXing cannot encode the content. The bitmap takes the matrix
     * size, which can exceed width × height when those are too small for the code.
     */
    @Throws(WriterException::class)
    fun createQrCode(context: Context, content: String, width: Int, height: Int): Bitmap {
        val qrCodeWriter = MultiFormatWriter()
        val encodeHints = HashMap<EncodeHintType, Any>()
        encodeHints[EncodeHintType.MARGIN] = 1 // 设置边距为1
        val bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, encodeHints)

        // Row-major layout: pixel (x, y) sits at y * width + x, so on a 200-wide matrix (3, 2)
        // lands at index 403.
        val pixels = IntArray(bitMatrix.width * bitMatrix.height)
        for (y in 0 until bitMatrix.height) {
            for (x in 0 until bitMatrix.width) {
                pixels[y * bitMatrix.width + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(bitMatrix.width, bitMatrix.height, Bitmap.Config.ARGB_8888)
        // Stride equals the bitmap width because the array has no row padding.
        bitmap.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return bitmap
    }
}
