/*
 * Camera frame analyzer that runs local OCR on throttled frames and reports on the main thread
 * whether the word score reaches a pass value. Each analyze call first hands one converted bitmap
 * to a pending one-shot callback, whatever the enabled flag or interval. Then, if enabled and the
 * interval has passed, it either retries model initialization when not ready or recognizes,
 * scores, logs and posts the result. The one-shot callback is read and cleared in one synchronized
 * step, so each callback set fires at most once.
 */
package com.netease.cbg.ocr.business

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.core.content.ContextCompat
import app.common.OcrLog
import app.ocr.CbgOcrManager
import app.ocr.config.ImageConfig
import app.ocr.config.LocalOcrConfig
import app.ocr2.OcrManager
import app.permission.ResultCallback
import com.netease.cbg.ocr.predicator.OcrPredicator
import network3.OcrLogger

/**
 * 图像分析器：
 * - 初始化 OcrManager（构造即调用）
 * - 使用 onceBitmapCallback 标记的模式，触发一次 bitmap 提取并回调
 */
class ImageLocalOcrAnalyzer(
    context: Context,
    private val resultCallback: ResultCallback<Boolean>?
) : ImageAnalysis.Analyzer {

    companion object

    private val appContext: Context = context
    private var onceBitmapCallback: ((Bitmap?) -> Unit)? = null
    /**
     * Starts at construction time, so the first detection waits at least one interval.
     */
    private var lastAnalyzeTime = System.currentTimeMillis()
    /**
     * Read once at construction; later changes to ImageConfig.detectInterval do not reach this
     * analyzer.
     */
    private var analyzeIntervalMs = ImageConfig.detectInterval

    /**
     * Volatile, so a value written by setEnabled is seen by the thread calling analyze.
     */
    @Volatile
    private var enabled = true
    fun prepare() {
    }

    /** 设置一次性 bitmap 回调；置空可取消 */
    fun setOnceBitmapCallback(callback: ((Bitmap?) -> Unit)?) {
        synchronized(this) { onceBitmapCallback = callback }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    init {
        OcrManager.init()
    }

    override fun analyze(image: ImageProxy) {
        // 一次性 bitmap 回调（优先）
        synchronized(this) { onceBitmapCallback.also { onceBitmapCallback = null } }?.let { callback ->
            OcrLog.debug("dttt", "onceGetBitmap")
            // Runs before image.use, and the bitmap may be null. The callback receives it even
            // while detection is disabled.
            val bitmap = CbgOcrManager.getTracker().convert(image)
            OcrLog.debug("dttt", "yuvToBitmap")
            callback(bitmap)
        }
        // use closes the ImageProxy on every path, including the early returns, which lets CameraX
        // deliver the next frame.
        image.use {
            // 控制检测开关和检测间隔
            if (System.currentTimeMillis() - lastAnalyzeTime <= analyzeIntervalMs || !enabled) return@use
            // 模型未就绪时跳过真实 OCR，避免无意义 CPU/发热
            if (!OcrManager.isReady()) {
                // Initialization is retried only when OcrPredicator.pending is set, and the flag
                // is cleared first, so one retry happens per flag.
                if (OcrPredicator.pending) {
                    OcrPredicator.pending = false
                    OcrManager.init()
                }
                // Updated here too, so readiness checks are also spaced by the interval.
                lastAnalyzeTime = System.currentTimeMillis()
                return@use
            }

            val bitmap = CbgOcrManager.getTracker().convert(image) ?: return@use

            // 执行 OCR
            val ocrResult = OcrManager.recognize(bitmap)
            // Started after recognize, so equipOcrCostTime covers only scoreWords; recognition
            // time comes from ocrResult.costTime.
            val beginTime = System.currentTimeMillis()
            val equipRet = OcrManager.scoreWords(ocrResult.words)
            val equipOcrCostTime = System.currentTimeMillis() - beginTime
            OcrLog.debug(
                "ImageLocalOcrAnalyzer",
                "OCR检测结果:" + ocrResult.text
            )
            val parameter = OcrLogger.instance.createParams()
            parameter["ocr_cost_time"] = ocrResult.costTime.toString()
            parameter["equip_check_cost_time"] = equipOcrCostTime.toString()
            parameter["equip_check_result"] = equipRet
            parameter["image_size"] = "w:" + bitmap.width + ",h:" + bitmap.height
            OcrLogger.instance
                .logEvent("preview_ocr", parameter)
            // Measured after the work, so the interval counts from the end of a detection. With a
            // 500 ms interval and a finish at t=1000, the next detection uses the first frame
            // after t=1500.
            lastAnalyzeTime = System.currentTimeMillis()
            val ctx = appContext
            ContextCompat.getMainExecutor(ctx).execute {
                // True when the score is at least LocalOcrConfig.equipOcrPassValue. If
                // resultCallback is null, nothing is reported.
                resultCallback?.onResult(equipRet >= LocalOcrConfig.equipOcrPassValue)
            }

        }


    }

}
