/*
 * Turns one camera ImageProxy frame into a Bitmap through its single conversion method.
 */
package app.camera.yuv

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy

/**
 * 专门负责 ImageProxy → Bitmap
 */
fun interface BitmapConverter {
    fun convert(imageProxy: ImageProxy): Bitmap
}
