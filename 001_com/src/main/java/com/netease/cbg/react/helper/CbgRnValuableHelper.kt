/*
 * Holds session values pushed in by key through setValue and reacts when the page, trace action or
 * current game changes. setValue switches on exact key strings, coerces each value to its field's
 * type and ignores unknown keys. For page_id, trace_action and currentGame it calls reportChange
 * only when the new value differs from the stored one. reportChange uploads trace info and,
 * depending on the key, schedules jank monitoring or switches the product selector. setPageId is a
 * typed entry that follows the same page_id path.
 */
package com.netease.cbg.react.helper

import com.netease.cbg.common.ProductSelector
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.CbgReactNativeManager
import com.netease.cbg.react.ReactInitializer
import com.netease.cbg.util.CrashReportManager
import com.netease.cbgbase.common.LogHelper
import org.json.JSONObject

object CbgRnValuableHelper {

    /**
     * 非空时可由其接管方法调用
     */
    @JvmField
    var thunder: Thunder? = null

    private var isTestHttp = false

    private var currentGame: String? = null

    private var externalOrigin: String? = null
    private var dnsServerIp: String? = null
    private var serverIp: String? = null
    private var isUseProductUrl = false
    private var hasNewVersion = false

    private var sessionId: String? = null

    var pageId: String? = null
        private set

    var traceAction: String? = null
        private set

    private var rootUrlTestConfig = JSONObject()

    /**
     * Keys mix naming styles (page_id, testHttp, currentGame) and must match exactly. Non-Boolean
     * values, null included, set flags to false, and non-String values set string fields to null.
     */
    fun setValue(key: String, value: Any?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(key, value), arrayOf<Class<*>>(String::class.java, Any::class.java), this, thunder, false, 7239)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(key, value), arrayOf<Class<*>>(String::class.java, Any::class.java), this, thunder, false, 7239)
        } else {
            ThunderUtil.canTrace(7239)
            when (key) {
                "page_id" -> {
                    val pId = value as? String
                    // Repeated equal values are dropped. Example: page_id a and then a again
                    // reports once, while a followed by 5 stores null and reports with the raw
                    // value 5.
                    if (pId != pageId) {
                        pageId = pId
                        reportChange(key, value)
                    }
                }
                "is_use_product_url" -> isUseProductUrl = value as? Boolean ?: false
                "testHttp" -> isTestHttp = value as? Boolean ?: false
                "root_url_test_config" -> {
                    // A value that is not a JSONObject becomes an empty config, which is applied
                    // through ReactInitializer before it is stored.
                    val config = value as? JSONObject ?: JSONObject()
                    LogHelper.h("CBGRNValuableHelper", "root_url_test_config:$config")
                    ReactInitializer.applyConfig(config)
                    rootUrlTestConfig = config
                }
                "externalOrigin" -> externalOrigin = value as? String
                "server_ip" -> serverIp = value as? String
                "dns_server_ip" -> dnsServerIp = value as? String
                "trace_action" -> {
                    val action = value as? String
                    if (action != traceAction) {
                        traceAction = action
                        reportChange(key, value)
                    }
                }
                "has_new_version" -> hasNewVersion = value as? Boolean ?: false
                "currentGame" -> {
                    val game = value as? String
                    if (game != currentGame) {
                        currentGame = game
                        reportChange(key, value)
                    }
                }
                "session_id" -> sessionId = value as? String
                else -> {}
            }
        }
    }

    fun setPageId(pageId: String?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(pageId), arrayOf<Class<*>>(String::class.java), this, thunder, false, 7237)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(pageId), arrayOf<Class<*>>(String::class.java), this, thunder, false, 7237)
        } else {
            ThunderUtil.canTrace(7237)
            // Qualified to tell the field apart from the parameter of the same name.
            if (CbgRnValuableHelper.pageId != pageId) {
                CbgRnValuableHelper.pageId = pageId
                reportChange("page_id", pageId)
            }
        }
    }

    private fun reportChange(key: String, value: Any?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(key, value), arrayOf<Class<*>>(String::class.java, Any::class.java), this, thunder, false, 7240)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(key, value), arrayOf<Class<*>>(String::class.java, Any::class.java), this, thunder, false, 7240)
        } else {
            ThunderUtil.canTrace(7240)
            try {
                // page_id also schedules the jank monitor. currentGame updates the product
                // selector before uploading, so the upload runs after the switch. Any other key
                // does nothing.
                when (key) {
                    "page_id" -> {
                        CrashReportManager.uploadTraceInfo()
                        CbgReactNativeManager.scheduleJankMonitor()
                    }
                    "trace_action" -> {
                        CrashReportManager.uploadTraceInfo()
                    }
                    "currentGame" -> {
                        ProductSelector.getInstance().setCurrentIdentifier(value as? String)
                        CrashReportManager.uploadTraceInfo()
                    }
                }
            } catch (e: Throwable) {
                // Any Throwable from these calls is only logged, so it does not escape setValue or
                // setPageId, and the stored value stays changed.
                LogHelper.k("CBGRNValuableHelper", e.message)
            }
        }
    }
}
