/*
 * Receives the result of a CameraX still capture that was written to a file, reads the saved
 * JPEG's EXIF orientation, decodes the file and rotates it upright. Decoding and rotation run on
 * the executor that takePicture was given. A successful result is then posted to the context's
 * main executor.
 */
package com.netease.cbg.ocr.business

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.core.content.ContextCompat
import app.common.BitmapUtils
import app.ocr.config.ImageConfig
import network3.OcrLogger
import app.permission.ResultCallback
import java.io.IOException

internal class CbgCameraCaptureSaveCallback(
    private val timeCostTracer: OcrLogger.TraceSession,
    private val context: Context,
    private val imageCaptureCallBack: ResultCallback<Bitmap?>
) : ImageCapture.OnImageSavedCallback {
    private val cameraConfig = ImageConfig.serverOcrImageMaxLength
    private fun deliverBitmap(bitmap: Bitmap?) {
        imageCaptureCallBack.onResult(bitmap)
    }

    /**
     * Reports null directly on the capture executor, without the main-executor hop that a
     * successful save uses.
     */
    override fun onError(exception: ImageCaptureException) {
        imageCaptureCallBack.onResult(null)
    }

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        timeCostTracer.mark("local_take_camera_picture_time_cost")
        val uri = outputFileResults.savedUri ?: return
        val path = uri.path ?: return
        // An unreadable EXIF block ends the call with null on the main executor. A missing tag
        // counts as undefined and gives 0 degrees.
        val orientation = try {
            val exif = ExifInterface(path)
            val attribute =
                exif.getAttribute(ExifInterface.TAG_ORIENTATION)
            attribute?.toInt() ?: ExifInterface.ORIENTATION_UNDEFINED
        } catch (e: IOException) {
            ContextCompat.getMainExecutor(context).execute {
                deliverBitmap(null)
            }
            return
        }
        // Only the three pure rotations are mapped; for example, ORIENTATION_ROTATE_90 gives 90.
        // Mirrored or undefined values leave the bitmap as decoded.
        val orientationDegrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
        var bitmap = BitmapFactory.decodeFile(path)
        //逆转bitmap
        if (orientationDegrees != 0) {
            // The unrotated decode is recycled once the rotated bitmap exists, so only the
            // returned bitmap reaches the caller.
            val old = bitmap
            bitmap = BitmapUtils.rotateBitmap(bitmap, orientationDegrees)
            old.recycle()
        }
        ContextCompat.getMainExecutor(context).execute {
            deliverBitmap(bitmap)
        }
    }
}
