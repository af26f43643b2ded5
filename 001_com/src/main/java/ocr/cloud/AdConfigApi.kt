/*
 * Requests the remote ad configuration for the app with the MD5 sum that ConfigManager holds
 * locally, against the config base that OcrBaseApi resolves on each call. On success the response
 * goes to ConfigManager.updateRemoteConfig; on failure the server message is logged and
 * ConfigManager.loadLocalConfig runs instead.
 */
package ocr.cloud

import android.content.Context
import app.common.OcrLog
import app.ocr.config.ConfigManager
import com.netease.cbg.ocr.http.ContextRequest
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONObject

/**
 * 广告配置接口封装
 */
internal object AdConfigApi : OcrBaseApi() {

    /**
     * 调用服务器广告配置接口（GET /cgi/ad/ad_config）
     *
     * @param context   上下文
     */
    fun fetchAdConfig(context: Context) {
        val url = joinUrl(configBase, "cgi/ad/ad_config")

        val localMd5 = ConfigManager.getMd5Sum()
        // toHttpUrlOrNull returns null for a malformed URL, so this !! throws if configBase plus
        // the path does not form a valid HTTP URL.
        val builder = url.toHttpUrlOrNull()!!.newBuilder()
            .addQueryParameter("app_name", "ocr_functions")
            .addQueryParameter("md5_sum", localMd5)

        val cgiApi = object : ContextRequest(context) {
            override fun onSuccess(jsonObject: JSONObject) {
                ConfigManager.updateRemoteConfig(jsonObject)
            }

            override fun onFailure(json: JSONObject?) {
                OcrLog.error("ConfigApi", "checkConfig onException:${json?.optString("message")}")
                // Any failed request, with or without a JSON body, ends with the locally stored
                // config being loaded.
                ConfigManager.loadLocalConfig()
            }
        }
        val newUrl = builder.build()
        cgiApi.withUrl(newUrl)
        cgiApi.asGet().send()
    }
}
