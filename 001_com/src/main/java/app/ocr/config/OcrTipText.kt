/*
 * Supplies OCR tip texts and the guide image value from business_config; missing, null or
 * non-string values give the built-in defaults.
 */
package app.ocr.config

object OcrTipText {
    val detectFailTips: String
        get() = ConfigManager.getBusinessConfigOrDefault("detect_fail_tips", "未检测到物品\n请调整角度或上传截图")
    val guideImg: String
        get() = ConfigManager.getBusinessConfigOrDefault("guide_img", "")
    val ocrRangeTips: String
        get() = ConfigManager.getBusinessConfigOrDefault("ocr_range_tips", "暂不支持角色、召唤兽")
}
