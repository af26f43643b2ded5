/*
 * Exposes camera_config values as typed properties, each reread through ConfigManager on every
 * access with a built-in fallback. A JSON number of any kind is accepted and converted.
 */
package app.ocr.config

/**
 * takePhotoImageQuality stores a fraction scaled by 100 and truncated, so 0.95 gives 95.
 */
object ImageConfig {
    /**
     * 检测间隔
     */
    val detectInterval: Int
        get() = ConfigManager.getCameraConfigOrDefault<Number>("detect_interval", 5000).toInt()

    /**
     * 上传图片对比度增强
     */
    val uploadImageContrast: Float
        get() = ConfigManager.getCameraConfigOrDefault<Number>("upload_image_contrast", 1f).toFloat()

    /**
     * 服务器 ocr 请求图片最大边长
     */
    val serverOcrImageMaxLength: Int
        get() = ConfigManager.getCameraConfigOrDefault<Number>("server_ocr_image_max_length", 2048).toInt()

    /**
     * 拍照时的图片质量
     */
    val takePhotoImageQuality: Int
        get() = (ConfigManager.getCameraConfigOrDefault<Number>("take_photo_image_quality", 0.95f).toFloat() * 100).toInt()

    /**
     * 上传文件大小限制
     */
    val uploadImageSizeLimitKb: Int
        get() = ConfigManager.getCameraConfigOrDefault<Number>("upload_image_size_limit_kb", 1000).toInt()


    /**
     * 最低压缩率
     */
    val uploadMinCompressRatio: Float
        get() = ConfigManager.getCameraConfigOrDefault<Number>("upload_min_compress_ratio", 0.7f).toFloat()
}
