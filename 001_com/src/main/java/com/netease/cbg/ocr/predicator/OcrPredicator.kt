package com.netease.cbg.ocr.predicator

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import java.io.File

/**
 * The local OCR engine: the native predictor started with the downloaded models, the text it reads
 * from a bitmap and the equipment-name score of a word list. Errors (models missing, native
 * library not loadable) go to the listener and leave the engine not ready.
 */
class OcrPredicator(private val listener: OnErrorListener) {
    private var predictor: OCRPredictorNative? = null
    private var dict: List<String> = emptyList()

    fun init(context: Context) {
        val dir = ModelPredicator.modelDir(context)
        val files = listOf("det", "rec", "dict", "cls", "rnn").map { File(dir, it) }
        if (files.any { !it.isFile }) {
            listener.onError("ocr models not loaded")
            return
        }
        try {
            val paths = files.map { it.absolutePath }
            predictor = OCRPredictorNative(ModelConfig(
                ModelConfig.ModelPaths(paths[0], paths[1], paths[2], paths[3], paths[4]), 4, 0))
            dict = files[2].readLines()
        } catch (e: Throwable) {
            listener.onError("ocr init failed: ${e.message}")
        }
    }

    fun isReady() = predictor != null

    fun predict(bitmap: Bitmap): OcrResult {
        val engine = predictor ?: return OcrResult()
        val start = SystemClock.elapsedRealtime()
        val words = engine.recognize(bitmap, 0, 0, bitmap.width, bitmap.height).map { block ->
            block.charIds.mapNotNull { dict.getOrNull(it) }.joinToString("")
        }
        return OcrResult(words.joinToString(" "), words, SystemClock.elapsedRealtime() - start)
    }

    fun calculateScore(words: List<String>): Float = predictor?.checkEquipment(words) ?: 0f

    fun release() {
        predictor?.dispose()
        predictor = null
    }

    class OcrResult(val text: String = "", val words: List<String> = emptyList(), val costTime: Long = 0)

    interface OnErrorListener {
        fun onError(errorMsg: String)
    }

    companion object {
        /** Set when new models are on disk: the engine is to be started again. */
        @JvmField var pending = false
    }
}
