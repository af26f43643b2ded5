/*
 * Reads the local OCR switch and the equipment pass threshold from model_config on each access,
 * with 1 and 0.3 as fallbacks.
 */
package app.ocr.config

object LocalOcrConfig {
    //是否启用本地OCR识别
    val enableLocalOcr: Int
        get() = ConfigManager.getModelConfigOrDefault<Number>("enable_local_ocr", 1).toInt()

    //装备识别通过阈值
    val equipOcrPassValue: Float
        get() = ConfigManager.getModelConfigOrDefault<Number>("equip_ocr_pass_value", 0.3f).toFloat()
}
