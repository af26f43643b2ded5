/*
 * Caches equip_desc strings taken from HTTP responses and serves them back to a WebView from
 * memory. EquipDetailInterceptor sits in an OkHttp chain. For a successful response whose request
 * URL carries equip_data_random_id and rn_hook_flag, it reads the body and passes it to
 * parseEquipDesc. That method extracts equip_desc and stores it through cacheEquipDesc under the
 * id, and the interceptor then returns a copy of the response with the same text.
 * buildWebResourceResponse answers requests to the local data host from that shared map, and
 * removeEquipDesc is the only code here that deletes entries. Every method first offers the call
 * to thunder through ThunderUtil and runs its own body only when that is declined.
 */
package com.netease.cbg.react.helper

import android.net.Uri
import android.webkit.WebResourceResponse
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.EquipDescHelper
import com.netease.cbgbase.common.LogHelper
import dranera.MainThreadErrorCatcher
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.Collections
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * RN 装备详情数据缓存与拦截处理。
 *
 * 作用：
 * - 拦截 RN 详情相关接口响应中的 `equip_desc`，根据 `equip_data_random_id` 暂存在内存中；
 * - 当前端以本地数据 host 携带 `equip_data_random_id` 请求数据时，构造本地响应返回给 WebView。
 */
object CbgRnEquipDetailData {

    /**
     * 非空时可由其接管方法调用
     */
    @JvmField
    var thunder: Thunder? = null

    /**
     * 装备详情缓存（equip_data_random_id -> equip_desc）。
     */
    private val equipDescCache: MutableMap<String, String> = Collections.synchronizedMap(LinkedHashMap())

    /**
     * 解析接口响应中的 `equip_desc` 并缓存。
     *
     * @param equipDataRandomId 前端传入的数据 id，作为缓存 key
     * @param rawBody 接口响应 body（原始 JSON 字符串）
     * @param pathSegment 请求中的 rn_hook_flag 参数（如 get_equip_desc / get_equip_detail）
     * @param product 产品标识（如 xyqs），用于 decodeEquipDesc
     */
    private fun parseEquipDesc(equipDataRandomId: String, rawBody: String, pathSegment: String?, product: String?) {
        // When thunder is set and canDrop accepts these arguments, the whole call goes to dropVoid
        // and nothing is parsed or cached. Otherwise canTrace is called and the normal body runs.
        // The same pattern, each with its own number, guards the other methods here.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(equipDataRandomId, rawBody, pathSegment, product), arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, String::class.java), this, thunder, false, 7199)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(equipDataRandomId, rawBody, pathSegment, product), arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, String::class.java), this, thunder, false, 7199)
        } else {
            ThunderUtil.canTrace(7199)
            try {
                if (pathSegment == "get_equip_desc") {
                    // For get_equip_desc, equip_desc sits at the top level. For product xyqs the
                    // object first goes through decodeEquipDesc, so equip_desc is read from it
                    // only afterwards.
                    val rootJson = JSONObject(rawBody)
                    if (product == "xyqs") {
                        EquipDescHelper.decodeEquipDesc(rootJson)
                    }
                    // optString yields an empty string when the key is missing, and cacheEquipDesc
                    // ignores that. Example: id r1 and body {"equip_desc":"abc"} store r1 -> abc.
                    cacheEquipDesc(equipDataRandomId, rootJson.optString("equip_desc"))
                } else if (pathSegment == "get_equip_detail") {
                    // For get_equip_detail, the description is nested in an equip object, and when
                    // that object is absent nothing is cached. Any other flag value is ignored
                    // entirely.
                    val detailJson = JSONObject(rawBody).optJSONObject("equip")
                    if (detailJson != null) {
                        if (product == "xyqs") {
                            EquipDescHelper.decodeEquipDesc(detailJson)
                        }
                        cacheEquipDesc(equipDataRandomId, detailJson.optString("equip_desc"))
                    }
                }
            } catch (e: Exception) {
                // Malformed JSON or a failure while decoding lands here. It is reported and the
                // cache is left unchanged, and the interceptor still returns the response
                // afterwards.
                MainThreadErrorCatcher.reportException(e)
            }
        }
    }

    /**
     * 缓存装备描述。
     *
     * @param equipDataRandomId 前端传入的数据 id
     * @param desc 需要缓存的 equip_desc
     */
    private fun cacheEquipDesc(equipDataRandomId: String, desc: String?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(equipDataRandomId, desc), arrayOf<Class<*>>(String::class.java, String::class.java), this, thunder, false, 7200)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(equipDataRandomId, desc), arrayOf<Class<*>>(String::class.java, String::class.java), this, thunder, false, 7200)
        } else {
            ThunderUtil.canTrace(7200)
            // A null or empty description is skipped, so an existing entry for the id is kept; a
            // non-empty one replaces it.
            if (!desc.isNullOrEmpty()) {
                equipDescCache[equipDataRandomId] = desc
                LogHelper.h("CbgRNEquipDetailData", "receiveData equip_desc data success, equip_data_random_id: $equipDataRandomId")
            }
        }
    }

    /**
     * 尝试为本地数据 host 的请求构造 WebResourceResponse。
     *
     * @param uri 拦截到的原始请求 uri
     * @return 命中本地数据 host 时返回构造好的响应；否则返回 null 表示不处理
     */
    fun buildWebResourceResponse(uri: Uri?): WebResourceResponse? {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(uri), arrayOf<Class<*>>(Uri::class.java), this, thunder, false, 7198)) {
            return ThunderUtil.drop(arrayOf<Any?>(uri), arrayOf<Class<*>>(Uri::class.java), this, thunder, false, 7198) as WebResourceResponse?
        }
        ThunderUtil.canTrace(7198)
        // Any other host, or a null uri, returns null without touching the cache.
        if (uri == null || uri.host != "data.app.example") {
            return null
        }

        LogHelper.h("CbgRNEquipDetailData", "match getEquipDescData uri: $uri")
        val equipDataRandomId = uri.getQueryParameter("equip_data_random_id")

        val jsonObject = JSONObject()
        // A missing or empty id skips the lookup. The entry is only read, not removed, so repeated
        // requests get the same data until removeEquipDesc runs.
        val data = if (!equipDataRandomId.isNullOrEmpty()) {
            equipDescCache[equipDataRandomId]
        } else {
            null
        }

        // The HTTP status is always 200 and the JSON status field carries the result. Example:
        // cached r1 -> abc gives {"status":1,"msg":"","data":"abc"}, and an unknown id gives
        // {"status":0,"msg":"not found local cache"}.
        if (data != null) {
            jsonObject.put("status", 1)
            jsonObject.put("msg", "")
            jsonObject.put("data", data)
        } else {
            jsonObject.put("status", 0)
            jsonObject.put("msg", "not found local cache")
        }

        val headers = HashMap<String, String>()
        // The wildcard CORS header lets page scripts from any origin read this response.
        headers["Access-Control-Allow-Origin"] = "*"

        val inputStream = ByteArrayInputStream(jsonObject.toString().toByteArray(Charsets.UTF_8))

        return WebResourceResponse(
            "application/json",
            "utf-8",
            200,
            "Success",
            headers,
            inputStream
        )
    }

    /**
     * 从缓存中移除指定装备详情数据。
     * @param equipDataRandomId 前端传入的数据 id
     */
    fun removeEquipDesc(equipDataRandomId: String) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(equipDataRandomId), arrayOf<Class<*>>(String::class.java), this, thunder, false, 7201)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(equipDataRandomId), arrayOf<Class<*>>(String::class.java), this, thunder, false, 7201)
        } else {
            ThunderUtil.canTrace(7201)
            equipDescCache.remove(equipDataRandomId)
            LogHelper.h("CbgRNEquipDetailData", "removeEquipDescData equip_data_random_id: $equipDataRandomId,current size: ${equipDescCache.size}")
        }
    }

    /**
     * Feeds parseEquipDesc from network responses. It keeps its own thunder in the companion,
     * separate from the outer object's field.
     */
    class EquipDetailInterceptor : Interceptor {

        companion object {
            /**
             * 非空时可由其接管方法调用
             */
            @JvmField
            var thunder: Thunder? = null
        }

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // Reads the companion field once into a local, so the null check and the calls below
            // see the same value.
            val thunder = thunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(chain), arrayOf<Class<*>>(Interceptor.Chain::class.java), this, thunder, false, 7222)) {
                return ThunderUtil.drop(arrayOf<Any?>(chain), arrayOf<Class<*>>(Interceptor.Chain::class.java), this, thunder, false, 7222) as Response
            }
            ThunderUtil.canTrace(7222)
            // The request is sent unchanged first; only the response is inspected.
            val response = chain.proceed(chain.request())

            val uri = chain.request().url
            val equipDataRandomId = uri.queryParameter("equip_data_random_id")
            val product = uri.queryParameter("product")
            val pathSegment = uri.queryParameter("rn_hook_flag")

            // A response lacking either query parameter, or with any code other than 200, is
            // returned untouched and its body is not read.
            if (equipDataRandomId.isNullOrEmpty() || pathSegment.isNullOrEmpty() || response.code != 200) {
                return response
            }
            val body = response.body ?: return response
            // string() reads the whole body into memory and consumes it, so the original response
            // can no longer be returned as is.
            val rawBody = body.string()

            parseEquipDesc(equipDataRandomId, rawBody, pathSegment, product)
            val mediaType = body.contentType()
            // A new body is built from the same text and content type, so the caller can still
            // read it after caching.
            val newResponse = response.newBuilder()
                .body(ResponseBody.create(mediaType, rawBody))
                .build()
            return newResponse
        }
    }
}
