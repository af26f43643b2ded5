package com.netease.cbg.ocr.predicator

import app.common.Logger2

/**
 * The local OCR engine's log: init marks in the log that the OCR module started.
 */
object LogHelper {
    @JvmField val instance = this

    fun init() {
        Logger2.debug("CbgLocalOCR", "ocr module initialised")
    }
}
