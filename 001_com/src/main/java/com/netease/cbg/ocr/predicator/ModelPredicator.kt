package com.netease.cbg.ocr.predicator

import android.content.Context
import app.common.OcrLog
import app.ocr.CbgOcrManager
import network3.FileDownloader
import org.json.JSONObject
import java.io.File

/**
 * Fetches the local OCR engine's model files named in the OCR config into the app's files, and
 * marks the engine for a new start once they are there. A model info object maps each file
 * ("det", "rec", "dict", "cls"; "rnn" for the equipment check) to its url.
 */
object ModelPredicator {
    private const val TAG = "CbgLocalOCR"
    private val OCR_FILES = listOf("det", "rec", "dict", "cls")
    private val EQUIP_FILES = listOf("rnn")

    fun modelDir(context: Context) = File(context.filesDir, "cbg_ocr_models")

    fun loadModels(context: Context, ocrModelInfo: JSONObject?, equipModelInfo: JSONObject?) {
        val wanted = OCR_FILES.map { it to ocrModelInfo?.optString(it).orEmpty() } +
                EQUIP_FILES.map { it to equipModelInfo?.optString(it).orEmpty() }
        var left = wanted.count { it.second.isNotEmpty() }
        for ((name, url) in wanted) {
            if (url.isEmpty()) continue
            FileDownloader().download(url, File(modelDir(context), name), object : FileDownloader.DownloadCallback {
                override fun onStart() {}

                override fun onSuccess(file: File) {
                    left--
                    if (left == 0) OcrPredicator.pending = true
                }

                override fun onFailure(e: Exception) {
                    OcrLog.error(TAG, "model $name: ${e.message}")
                }
            })
        }
    }

    /** The models on disk stay; the engine starts again with them. */
    fun reloadModels(ocrConfig: JSONObject) {
        val dir = modelDir(CbgOcrManager.getAppContext())
        val ocrInfo = ocrConfig.optJSONObject("ocr_model_info")
        val equipInfo = ocrConfig.optJSONObject("equip_check_model_info")
        val wanted = OCR_FILES.filter { ocrInfo?.optString(it).orEmpty().isNotEmpty() } +
                EQUIP_FILES.filter { equipInfo?.optString(it).orEmpty().isNotEmpty() }
        if (dir.exists() && wanted.all { File(dir, it).exists() }) {
            OcrPredicator.pending = true
        } else {
            loadModels(CbgOcrManager.getAppContext(), ocrConfig.optJSONObject("ocr_model_info"),
                ocrConfig.optJSONObject("equip_check_model_info"))
        }
    }
}
