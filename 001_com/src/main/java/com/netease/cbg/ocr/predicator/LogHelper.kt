package com.netease.cbg.ocr.predicator

import app.common.OcrLog

/**
 * The local OCR engine's log: init marks in the log that the OCR module started.
 */
object LogHelper {
    @JvmField val instance = this

    fun init() {
        OcrLog.debug("CbgLocalOCR", "ocr module initialised")
    }
}
