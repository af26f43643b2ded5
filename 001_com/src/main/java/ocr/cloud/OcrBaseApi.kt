package ocr.cloud

import app.ocr.CbgOcrManager
import com.netease.cbg.ocr.base.CbgOCREnvironment

/**
 * OCR 相关 API 的公共基类。
 *
 * 收拢 [configBase]（按宿主当前环境动态解析 config
 * HTTP base，每次取值都重新解析）和 [joinUrl]（拼接避免双斜线）。
 */
internal abstract class OcrBaseApi {

    /** 解析当前宿主环境对应的 config HTTP base（每次调用都重新解析） */
    protected val configBase: String
        get() = (if (CbgOcrManager.environment == CbgOCREnvironment.TEST) CbgOCREnvironment.TEST else CbgOCREnvironment.RELEASE).configHttpBase!!

    /** 规范化拼接 「host」+「path」 */
    protected fun joinUrl(host: String, path: String): String = when {
        host.endsWith("/") && path.startsWith("/") -> host + path.substring(1)
        // Neither side carries a slash, so one is inserted between them.
        !host.endsWith("/") && !path.startsWith("/") -> "$host/$path"
        else -> host + path
    }
}
