/*
 * Compresses a bitmap to JPEG and uploads it with FileUploader, using a token obtained from
 * OcrApi.fetchFilePickerConf. upload first copies the size and ratio limits from ImageConfig into
 * the two shared fields. It then fetches the token. Compression runs on
 * backgroundThreadExecutorService, and the upload itself is posted back to mainHandler. The
 * results reach the caller's ContextRequest as onSuccess with the upload response, onError on
 * upload failure, or onFailure when the token fetch fails. The limit fields belong to the object
 * and are overwritten on every upload call, so overlapping uploads read whichever values were
 * written last.
 */
package ocr.cloud

import android.content.Context
import android.graphics.Bitmap
import app.common.OcrLog
import app.common.backgroundThreadExecutorService
import app.common.mainHandler
import app.ocr.CbgOcrManager
import app.ocr.config.ImageConfig
import app.upload2.FileUploader
import app.upload2.UploadCallback as UploadResultCallback
import com.netease.cbg.ocr.http.ContextRequest
import network3.OcrLogger.TraceSession
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * CBG 图片上传器
 */
object ImageUploader {

    /**
     * The output limit in kilobytes; it is compared against the stream's byte count times 1024.
     */
    private var sizeLimitKb = 1000
    /**
     * The quality scale at or below which recompression stops, even if the JPEG is still over the
     * size limit.
     */
    private var minCompressRatio = 0.7f

    /**
     * 图片压缩：超出大小限制且质量比例仍高于最小压缩比时，按 0.95 倍降低质量重新压缩
     */
    private fun compressToSize(bitmap: Bitmap, initScale: Float): InputStream {
        val debugTag = "CbgImageUploader"
        OcrLog.debug(debugTag, "bitmap2InputStream:initScale:${initScale},uploadImageSizeLimitKb:$sizeLimitKb,uploadMinCompressRatio:${minCompressRatio}")
        val outputStream = ByteArrayOutputStream()
        // JPEG quality is the scale times 100, truncated to an int; for example 0.855 gives 85.
        bitmap.compress(Bitmap.CompressFormat.JPEG, (100 * initScale).toInt(), outputStream)
        val inputStream = ByteArrayInputStream(outputStream.toByteArray())
        // For a ByteArrayInputStream, available() is the full byte length. Worked example with a
        // start of 0.9 and a minimum of 0.7: the scale goes 0.9, 0.855, 0.812, 0.772, 0.733,
        // 0.696. At 0.696 it is no longer above 0.7, so that stream is returned whatever its size.
        // The whole bitmap is re-encoded on each step.
        if (inputStream.available() > sizeLimitKb * 1024 && initScale > minCompressRatio) {
            return compressToSize(bitmap, initScale * 0.95f)
        }
        return inputStream
    }

    /**
     * 压缩并发送
     */
    private fun compressAndSend(bitmap: Bitmap, context: Context, token: String, callBack: ContextRequest) {
        val debugTag = "CbgImageUploader"
        val start = System.currentTimeMillis()
        // takePhotoImageQuality is treated as a percentage, so 90 becomes a starting scale of 0.9.
        val inputStream = compressToSize(bitmap, ImageConfig.takePhotoImageQuality / 100f)
        val cost = System.currentTimeMillis() - start
        OcrLog.debug(debugTag, "bitmap2InputStream:cost:${cost}")
        // Compression stays on the background thread, and only the upload call is handed to the
        // main thread.
        mainHandler.post {
            uploadStream(inputStream, context, token, callBack)
        }
    }

    /**
     * 实际上传流
     */
    private fun uploadStream(inputStream: InputStream, context: Context, token: String, callBack: ContextRequest) {
        val debugTag = "CbgImageUploader"
        val uploader = FileUploader(CbgOcrManager.appKey, CbgOcrManager.environment.isDev)
        // Taken before the upload starts, this is the whole compressed size, and it is passed as
        // the content length.
        val streamLength = inputStream.available().toLong()
        val start = System.currentTimeMillis()
        uploader.upload(context, token, inputStream, streamLength, object : UploadResultCallback() {
            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                // A null failure message is replaced with a fixed default text before it is turned
                // into the Throwable passed to onError.
                val throwable = Throwable(message ?: "上传失败，请重试")
                callBack.onError(throwable)
            }

            override fun onJsonSuccess(code: Int, response: JSONObject) {
                super.onJsonSuccess(code, response)
                val now = System.currentTimeMillis()
                OcrLog.debug(debugTag, "uploadInner onSuccess:streamLength:${streamLength},cost:${now - start}")
                callBack.onSuccess(response)
            }
        })
    }

    /**
     * 上传图片
     */
    private fun uploadInBackground(context: Context, token: String, bitmap: Bitmap, callBack: ContextRequest) {
        backgroundThreadExecutorService.execute {
            compressAndSend(bitmap, context, token, callBack)
        }
    }

    /**
     * 上传图片
     */
    fun upload(context: Context, bitmap: Bitmap, ocrTimeCostTracer: TraceSession, callBack: ContextRequest) {
        // The limits are refreshed here on each call, before the token request, so the compression
        // that follows uses the config current at this call.
        sizeLimitKb = ImageConfig.uploadImageSizeLimitKb
        minCompressRatio = ImageConfig.uploadMinCompressRatio
        // A file-picker token is fetched first. If that fails, it is reported through onFailure
        // and no compression runs.
        OcrApi.fetchFilePickerConf(context, {
            ocrTimeCostTracer.mark("local_fp_token_time_cost")
            uploadInBackground(context, it, bitmap, callBack)
        }, {
            callBack.onFailure(it)
        })
    }
}
