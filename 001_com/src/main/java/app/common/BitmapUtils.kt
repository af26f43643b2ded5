/*
 * Image helpers that each return a Bitmap or an angle: a contrast filter, rotation, EXIF or
 * MediaStore orientation lookup, and downscaling. No method recycles its input. rotateBitmap and
 * scaleDown may hand back the very same instance, so callers must check identity before recycling
 * the original. getExifRotation gives an angle that can be fed to rotateBitmap.
 */
package app.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import java.io.IOException
import java.io.InputStream
import kotlin.math.max

object BitmapUtils {

    @JvmStatic
    fun adjustContrast(bitmap: Bitmap, contrast: Float): Bitmap {
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val canvas = Canvas(out)
        val paint = Paint()
        paint.isAntiAlias = true
        // Each colour channel becomes contrast * c + 128 * (1 - contrast), so mid-grey 128 stays
        // fixed and alpha is untouched. For example, with contrast 1.5 a channel of 200 becomes
        // 300 - 64 = 236, and 128 stays 128.
        val array = floatArrayOf(
            contrast, 0f, 0f, 0f, 128 * (1 - contrast),
            0f, contrast, 0f, 0f, 128 * (1 - contrast),
            0f, 0f, contrast, 0f, 128 * (1 - contrast),
            0f, 0f, 0f, 1f, 0f
        )
        val cm = ColorMatrix(array)
        paint.colorFilter = ColorMatrixColorFilter(cm)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return out!!
    }

    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
        // A zero angle returns the input instance itself, not a copy.
        if (degrees == 0) return bitmap
        val m = Matrix()
        m.postRotate(degrees.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
    }

    /**
     * The stream supplies the EXIF data, while context and imageUri are used only for the
     * MediaStore fallback. An IOException from reading the EXIF data is rethrown as an unchecked
     * RuntimeException.
     */
    fun getExifRotation(context: Context, imageUri: Uri, input: InputStream): Int {
        try {
            val ei = ExifInterface(input)
            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            var rotation = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSPOSE -> 90
                ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
                ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSVERSE -> 270
                ExifInterface.ORIENTATION_UNDEFINED -> -1 // Try MediaStore for undefined orientations
                else -> 0
            }

            // Fallback for undefined orientations
            if (rotation == -1) {
                val projection = arrayOf(MediaStore.Images.ImageColumns.ORIENTATION)
                context.contentResolver.query(imageUri, projection, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // A MediaStore value is returned as is, skipping the mirror check below.
                        // If the query gives no cursor or no row, -1 falls through to the return.
                        return cursor.getInt(0)
                    }
                }
            }

            // Mirrored orientations without a rotation are treated as 90 degrees
            if (rotation == 0 && orientation in intArrayOf(
                    ExifInterface.ORIENTATION_FLIP_HORIZONTAL,
                    ExifInterface.ORIENTATION_FLIP_VERTICAL,
                    ExifInterface.ORIENTATION_TRANSPOSE,
                    ExifInterface.ORIENTATION_TRANSVERSE
                )
            ) {
                rotation = 90
            }

            return rotation
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    fun scaleDown(bitmap: Bitmap, minSize: Int): Bitmap {
        // The argument caps the longer side. For example, 4000x3000 with 1000 gives scale 0.25 and
        // a 1000x750 result, and an image already within the cap is returned unchanged.
        if (minSize >= max(bitmap.width, bitmap.height)) return bitmap
        val w = bitmap.width
        val h = bitmap.height
        val scale = minSize.toFloat() / (if (w > h) w else h)
        val m = Matrix()
        m.postScale(scale, scale)
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true)
    }
}
