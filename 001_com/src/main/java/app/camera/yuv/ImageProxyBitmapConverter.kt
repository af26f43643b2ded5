/*
 * Converts a YUV_420_888 camera frame to a Bitmap in four steps: it repacks the three planes into
 * an NV21 byte array, JPEG-compresses that array at quality 80 through YuvImage, and decodes the
 * JPEG back into a Bitmap. When the frame's rotationDegrees is nonzero, it then rotates the
 * result. The public convert only delegates to the private encode step, and the encode step calls
 * the repacking step first.
 */
package app.camera.yuv

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import androidx.camera.core.ImageProxy
import app.common.BitmapUtils
import java.io.ByteArrayOutputStream
import java.io.IOException

class ImageProxyBitmapConverter : BitmapConverter {
    override fun convert(imageProxy: ImageProxy): Bitmap {
        return encodeJpegBitmap(imageProxy)
    }

    companion object {
        /** YUV_420_888 → NV21  */
        private fun yuvToNv21(imageProxy: ImageProxy): ByteArray {
            val width = imageProxy.width
            val height = imageProxy.height

            val yPlane = imageProxy.planes[0]
            val uPlane = imageProxy.planes[1]
            val vPlane = imageProxy.planes[2]

            val yBuffer = yPlane.buffer
            val uBuffer = uPlane.buffer
            val vBuffer = vPlane.buffer
            val ySize = width * height
            // NV21 holds a full-resolution Y plane followed by interleaved chroma at quarter
            // resolution, so a 640x480 frame needs 307200 + 153600 = 460800 bytes.
            val nv21 = ByteArray((ySize * 1.5f).toInt())

            val chromaHeight = height / 2
            val chromaWidth = width / 2
            // U/V 平面的行步长和像素步长
            val uRowStride = uPlane.rowStride
            val uPixelStride = uPlane.pixelStride

            // y 平面的行步长和像素步长
            val yRowStride = yPlane.rowStride
            val yPixelStride = yPlane.pixelStride
            var nv21Index = 0

            /**
             * 拷贝 Y 数据
             */
            for (y in 0 until height) {
                // Each row starts at y times rowStride because rows may be padded beyond the
                // width, and the pixel stride steps across the row.
                var yIndex = y * yRowStride
                for (x in 0 until width) {
                    nv21[nv21Index++] = yBuffer.get(yIndex)
                    yIndex += yPixelStride
                }
            }
            /**
             * 把 U V交错成 NV21
             */
            for (y in 0 until chromaHeight) {
                var uvIndex = y * uRowStride
                for (x in 0 until chromaWidth) {
                    val vIndex = x * uPixelStride
                    // V is read with the U plane's row and pixel strides, so both chroma planes
                    // must share the same layout; NV21 stores V before U in each pair.
                    nv21[nv21Index++] = vBuffer.get(uvIndex + vIndex)
                    nv21[nv21Index++] = uBuffer.get(uvIndex + vIndex)
                }
            }
            return nv21
        }

        private fun encodeJpegBitmap(imageProxy: ImageProxy): Bitmap { // Y U V帧数据
            val nv21 = yuvToNv21(imageProxy)
            val yuvImage = YuvImage(nv21, ImageFormat.NV21, imageProxy.width, imageProxy.height, null)
            val outputStream = ByteArrayOutputStream()
            try {
                yuvImage.compressToJpeg(Rect(0, 0, yuvImage.width, yuvImage.height), 80, outputStream)
                val jpegByteArray = outputStream.toByteArray()
                var bmp = BitmapFactory.decodeByteArray(jpegByteArray, 0, jpegByteArray.size)
                if (imageProxy.imageInfo.rotationDegrees != 0) {
                    //旋转 Bitmap
                    val tempBmp = BitmapUtils.rotateBitmap(bmp, imageProxy.imageInfo.rotationDegrees)
                    // The unrotated bitmap is recycled right away because only the rotated copy is
                    // returned to the caller.
                    bmp.recycle()
                    bmp = tempBmp
                }
                return bmp
            } finally {
                try {
                    outputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
