/*
 * Wraps one lazily created OcrPredicator behind an enabled flag taken from LocalOcrConfig. init
 * sets the flag and initialises the engine with the app context. Because the flag starts true,
 * calls made before init reach an engine that init has not set up. When disabled, recognize
 * returns an empty OcrResult and scoreWords returns 1.0.
 */
package app.ocr2

import android.graphics.Bitmap
import app.common.OcrLog
import app.ocr.CbgOcrManager
import app.ocr.config.LocalOcrConfig
import com.netease.cbg.ocr.predicator.OcrPredicator
import network3.OcrLogger

object OcrManager {
    private var ocrEngine: OcrPredicator? = null
    private var enabled = true

    fun init() {
        enabled = isOcrAvailable()
        if (enabled) {
            getEngine().init(CbgOcrManager.getAppContext())
        }
    }

    fun isOcrAvailable(): Boolean {
        return LocalOcrConfig.enableLocalOcr == 1
    }

    /**
     * The engine is built once and reused; after release clears it, the next call here builds a
     * new one without calling init on it.
     */
    private fun getEngine(): OcrPredicator {
        if (ocrEngine == null) {
            ocrEngine = OcrPredicator(OcrErrorListener())
        }
        return ocrEngine!!
    }

    fun isReady(): Boolean {
        if (!enabled) {
            return false
        }
        return getEngine().isReady()
    }

    fun recognize(bitmap: Bitmap): OcrPredicator.OcrResult {
        return if (!enabled || !isReady()) {
            OcrPredicator.OcrResult()
        } else getEngine().predict(bitmap)
    }

    fun scoreWords(words: List<String>): Float {
        if (!enabled) {
            return 1.0f
        }
        return getEngine().calculateScore(words)
    }

    fun release() {
        if (ocrEngine != null) {
            ocrEngine!!.release()
        }
        ocrEngine = null
    }

    /**
     * Each engine error is written to OcrLog and also sent as an "ocr_error" event that carries
     * the message.
     */
    class OcrErrorListener : OcrPredicator.OnErrorListener {
        override fun onError(errorMsg: String) {
            OcrLog.error("CbgLocalOCR", errorMsg)
            OcrLogger.logEvent("ocr_error", OcrLogger.createParams().apply {
                put("error_msg", errorMsg)
            })
        }
    }
}
