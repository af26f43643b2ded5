/*
 * Loads the OCR JSON config once and caches it in memory, taking the string saved in preferences
 * or, if none is saved, the bundled default asset. Each lookup picks the first "ocr_config" entry
 * that fits this app key and SDK version, then reads one key from its business, camera or model
 * section. updateRemoteConfig loads models for a new document and then replaces the cache and the
 * saved copy. When md5_equal is set, it only reloads models from the current entry.
 */
package app.ocr.config

import org.json.JSONArray
import org.json.JSONObject

import app.ocr.CbgOcrManager
import app.permission.OcrPreferences
import app.common.OcrLog
import app.common.StreamUtils
import app.common.VersionUtils

import com.netease.cbg.ocr.predicator.ModelPredicator

object ConfigManager {
    /**
     * Set by updateRemoteConfig; otherwise getMd5Sum fills it lazily from the loaded config.
     */
    private var md5Sum: String? = null
    /**
     * Once set, loadConfig returns it without reading preferences or assets again.
     */
    private var cachedConfig: JSONObject? = null

    /**
     * Recomputed on every access, so a replaced cachedConfig takes effect at once; a missing
     * "ocr_config" array gives null.
     */
    private val ocrConfig: JSONObject?
        get() = findMatchingConfig(loadConfig().optJSONArray("ocr_config"))

    private fun loadConfig(): JSONObject {
        // Copied to a local so Kotlin can smart-cast it after the null check.
        var cachedConfig = cachedConfig
        if (cachedConfig != null) {
            return cachedConfig
        }
        // The bundled default used here is not written back to preferences; loadLocalConfig does
        // that.
        var configStr = OcrPreferences.getString(REMOTE_CONFIG_KEY)
        if (configStr.isNullOrEmpty()) {
            val defaultConfig = CbgOcrManager.getAppContext().assets.open("cbg_ocr_config/ocr_default_config.json")
            configStr = StreamUtils.readText(defaultConfig)
        }
        // Malformed text throws here; the getters catch it, but updateRemoteConfig and getMd5Sum
        // let it propagate.
        cachedConfig = JSONObject(configStr!!)
        this.cachedConfig = cachedConfig
        return cachedConfig
    }


    /**
     * 根据当前APP信息和SDK版本，匹配对应的配置
     */
    private fun findMatchingConfig(configArray: JSONArray?): JSONObject? {
        if (configArray == null) {
            return null
        }
        // The first fitting entry wins in array order; null or non-object entries are skipped.
        for (i in 0 until configArray.length()) {
            val item = configArray.optJSONObject(i)
            if (item == null) {
                continue
            }
            val appType = item.optString("app_type", "")
            val targetAppType = CbgOcrManager.getAppKey()
            // A substring test: key "xyz" matches app_type "xyz_android" but also "axyzb". An
            // empty app key never matches, so every lookup yields null.
            if (targetAppType.isNotEmpty() && appType.contains(targetAppType)) {
                // An app match outside the version range does not end the scan; a later entry may
                // still fit.
                if (isVersionSupported(item)) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * 检查版本是否在支持范围内
     *
     * @param item JSON配置项
     * @return 如果版本符合要求返回true，否则返回false
     */
    private fun isVersionSupported(item: JSONObject): Boolean {
        val minVersion = item.optString("sdk_min_version")
        val maxVersion = item.optString("sdk_max_version")
        return VersionUtils.isVersionSupported(minVersion, maxVersion)
    }

    fun <T> getBusinessConfig(key: String): T? {
        try {
            val ocrConfig = ocrConfig ?: return null
            val businessConfig = ocrConfig.optJSONObject("business_config") ?: return null
            // JSON null is mapped to Kotlin null so orDefault falls back. The cast is unchecked,
            // so a wrong type passes through here.
            @Suppress("UNCHECKED_CAST")
            return businessConfig.opt(key)?.takeIf { it != JSONObject.NULL } as T?
        } catch (e: Throwable) {
            return null
        }
    }

    /**
     * The default is returned when the lookup gives null or a value that does not fit the
     * default's type (any number fits a number default).
     */
    fun <T> getBusinessConfigOrDefault(key: String, default: T): T = orDefault(getBusinessConfig(key), default)

    /**
     * Example: default 5000 (Int) and value 3000.0 (Double) are both Numbers, so 3000.0 is
     * returned. Default "" with value 12 returns "". A JSON null from the camera or model getters
     * is no Number, so a Number default wins.
     */
    private fun <T> orDefault(value: T?, default: T): T =
        if (value == null || default != null && !(default as Any).javaClass.isInstance(value) && !(default is Number && value is Number)) default else value

    fun <T> getCameraConfig(key: String): T? {
        try {
            val ocrConfig = ocrConfig ?: return null
            val cameraConfig = ocrConfig.optJSONObject("camera_config") ?: return null
            @Suppress("UNCHECKED_CAST")
            return cameraConfig.opt(key) as T?
        } catch (e: Throwable) {
            return null
        }
    }

    fun <T> getCameraConfigOrDefault(key: String, default: T): T = orDefault(getCameraConfig(key), default)

    fun <T> getModelConfig(key: String): T? {
        try {
            val ocrConfig = ocrConfig ?: return null
            val modelConfig = ocrConfig.optJSONObject("model_config") ?: return null
            @Suppress("UNCHECKED_CAST")
            return modelConfig.opt(key) as T?
        } catch (e: Throwable) {
            return null
        }
    }

    fun <T> getModelConfigOrDefault(key: String, default: T): T = orDefault(getModelConfig(key), default)

    private val hasRemoteConfig: Boolean
        get() = !OcrPreferences.getString(REMOTE_CONFIG_KEY).isNullOrEmpty()

    /**
     * Only when nothing is stored, the bundled default goes through updateRemoteConfig, so its
     * models load and it is saved like a downloaded config.
     */
    fun loadLocalConfig() {
        if (hasRemoteConfig) {
            return
        }
        val defaultConfig = CbgOcrManager.getAppContext().assets.open("cbg_ocr_config/ocr_default_config.json")
        val configStr = StreamUtils.readText(defaultConfig)
        val configJson = JSONObject(configStr)
        updateRemoteConfig(configJson)
    }

    fun updateRemoteConfig(configJson: JSONObject) {
        // The stored config stays unchanged; if no entry fits, nothing is reloaded.
        if (configJson.optBoolean("md5_equal")) {
            OcrLog.debug(TAG, "remote config md5_equal is true")
            //md5 相同，仅重新加载模型，并不更新当前远端配置
            val ocrConfig = ocrConfig ?: return
            ModelPredicator.reloadModels(ocrConfig)
            return
        }
        // A document with no entry for this app and version is dropped: no models loaded, cache
        // and storage unchanged.
        val ocrConfig = findMatchingConfig(configJson.optJSONArray("ocr_config")) ?: return
        // Models load before the cache and preferences change, so if loading throws, the old
        // config stays in effect.
        ModelPredicator.loadModels(CbgOcrManager.getAppContext(), ocrConfig.optJSONObject("ocr_model_info"), ocrConfig.optJSONObject("equip_check_model_info"))
        cachedConfig = configJson
        md5Sum = configJson.optString("md5_sum")
        // Saving makes the new config survive restarts, since loadConfig prefers the stored
        // string.
        OcrPreferences.putString(REMOTE_CONFIG_KEY, configJson.toString())
    }

    fun getMd5Sum(): String? {
        val md5Sum = md5Sum
        // If the config has no md5_sum, optString gives an empty string and this lookup repeats on
        // the next call.
        if (md5Sum.isNullOrEmpty()) {
            this.md5Sum = loadConfig().optString("md5_sum")
        }
        return this.md5Sum
    }

    private const val REMOTE_CONFIG_KEY = "remote_config"
    private const val TAG = "ConfigManager"
}
