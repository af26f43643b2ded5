/*
 * Reads the tracing group: an enable flag, a sample rate picked by build type, and span settings
 * keyed by method number. Span settings come from "span_info", which is parsed on the first
 * getSpanConfigs call into a map from "method_count" to distinct SpanConfigModel entries. The map
 * is kept until onConfigChanged empties it, and the next call then parses again. A parse error is
 * reported, and entries added before it stay in the map.
 */
package com.netease.cbg.config.group.global

import configitem.BooleanConfigItem
import configitem.DoubleConfigItem
import configitem.JsonConfigItem
import android.annotation.SuppressLint
import androidx.annotation.Keep
import com.netease.cbg.common.BuildType
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import dranera.MainThreadErrorCatcher
import org.json.JSONObject
import java.util.HashMap

/**
 * 分布式链路追踪配置
 */
class JaegerTracingConfigGroup(configSource: ConfigSource) :
    ConfigGroup("tracing_config", configSource) {

    private val logSampleItem = DoubleConfigItem("log_sample", this)
    private val betaLogSampleItem = DoubleConfigItem("beta_log_sample", this)

    private var spanConfigCache: HashMap<Int, MutableList<SpanConfigModel>>? = null

    override fun onConfigChanged() {
        super.onConfigChanged()

        // Clearing is enough, because getSpanConfigs parses again when the cache is empty as well
        // as when it is null.
        spanConfigCache?.clear()
    }

    fun isTraceEnabled(): Boolean {
        return BooleanConfigItem("enable_trace", this).value()
    }

    fun getSampleRate(): Double {
        return if (BuildType.isBeta()) {
            // Beta builds read beta_log_sample, and other builds read log_sample.
            betaLogSampleItem.value!!.toDouble()
        } else logSampleItem.value!!.toDouble()
    }

    fun getSpanConfigs(code: Int): List<SpanConfigModel>? {
        // A config with no span entries gives an empty map, so it is parsed again on every call,
        // as is a missing span_info, which gives null.
        if (spanConfigCache.isNullOrEmpty()) {
            spanConfigCache = parseSpanConfigs()
        }
        return spanConfigCache?.get(code)
    }

    @SuppressLint("JSONGetValueError")
    private fun parseSpanConfigs():HashMap<Int, MutableList<SpanConfigModel>>? {
        val map = HashMap<Int, MutableList<SpanConfigModel>>()
        // A missing span_info returns null before any parsing, leaving the cache null.
        val config = JsonConfigItem("span_info",this).value?:return null
        try {
            if (config.has("root_span")) {
                val rootConfig = config.getJSONObject("root_span")
                addSpanConfig(rootConfig, map)
            }

            if (config.has("span_list")) {
                val spanListConfig = config.optJSONArray("span_list")
                for (i in 0 until (spanListConfig.length())) {
                    val spanConfig = spanListConfig.getJSONObject(i)
                    addSpanConfig(spanConfig, map)
                }
            }
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportWithType(e, errorType = "trace_config_parse_error")
        }
        return map
    }

    @SuppressLint("JSONGetValueError")
    private fun addSpanConfig(
        config: JSONObject,
        map: HashMap<Int, MutableList<SpanConfigModel>>,
    ) {
        // getInt throws when method_count is missing, which ends parsing for this entry and every
        // later one.
        val methodId = config.getInt("method_count")
        val spanInfo = map[methodId] ?: mutableListOf()
        val spanConfig = SpanConfigModel()
        spanConfig.parentOperationName = config.optString("parent_operation")
        spanConfig.operationName = config.optString("operation")
        spanConfig.finishOperationName = config.optString("finish_operation")
        // Equality compares the three names, so a repeated triple under one method_count is stored
        // once; for example, two span_list items with method_count 3 and operations a, b, c leave
        // a single entry under 3.
        if (!spanInfo.contains(spanConfig)) {
            spanInfo.add(spanConfig)
        }
        map[methodId] = spanInfo
    }

    @Keep
    class SpanConfigModel {
        var parentOperationName: String = ""
            set(value) {
                field = value
            }

        var operationName: String = ""
            set(value) {
                field = value
            }

        var finishOperationName: String = ""
            set(value) {
                field = value
            }

        /**
         * Two models are equal when their three names, joined with slashes, match; hashCode hashes
         * the same joined string so that equals and hashCode agree.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is SpanConfigModel) {
                "$parentOperationName/$operationName/$finishOperationName" == "${other.parentOperationName}/${other.operationName}/${other.finishOperationName}"
            } else super.equals(other)
        }

        override fun hashCode(): Int {
            return "$parentOperationName/$operationName/$finishOperationName".hashCode()
        }

        override fun toString(): String {
            return "SPAN INFO = $parentOperationName/$operationName/$finishOperationName"
        }
    }
}
