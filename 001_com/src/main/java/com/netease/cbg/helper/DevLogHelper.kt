/*
 * Sends developer log messages as tracking events after checking the process and, optionally, the
 * server-configured upload strategies. writeDevLog stops in a child process or on an empty
 * message. When filtering is on, the level string is parsed to a LogLevel, and at least one
 * strategy must cover its priority and match the tag. The message, tag and every content key then
 * become string params of a BaseLogEvent sent through EventTracker.
 */
package com.netease.cbg.helper

import app.event.BaseLogEvent
import com.netease.cbg.BaseApp
import com.netease.cbg.common.EventTracker
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.util.DebugToolHelper
import com.netease.cbgbase.common.LogHelper
import org.json.JSONObject

object DevLogHelper {

    /**
     * Only mirrors DebugToolHelper.enableShowInLogcat(); writeDevLog does not call it.
     */
    @JvmStatic
    fun shouldLog(): Boolean {
        if (DebugToolHelper.enableShowInLogcat()) {
            return true
        }
        return false
    }

    fun writeDevLog(
        filterByStrategy: Boolean,
        logLevel: String,
        tag: String,
        messageDesc: String?,
        eventName: String?,
        content: JSONObject?,
    ) {
        if (!BaseApp.sIsMainProcess) {
            // 日志采集只在主进程工作。如果在子进程中调用，直接返回
            return
        }
        if (messageDesc.isNullOrEmpty()) {
            return
        }
        if (filterByStrategy) {
            val availableConfigs = GlobalManualCenterConfig.getInstance()
                .getLogUploadStrategies()
                ?.filter {
                    // An unknown level name makes every strategy fail to match, so the log is
                    // dropped instead of throwing.
                    val level = try {
                        LogHelper.LogLevel.valueOf(logLevel.uppercase())
                    } catch (_: IllegalArgumentException) {
                        null
                    }
                    if (level != null) {
                        val priority = level.priority
                        // The range is inclusive, so priority 4 passes min 3 to max 5 but fails 5
                        // to 6.
                        val inRange = priority in it.getMinLogLevel()..it.getMaxLogLevel()
                        // A strategy with an empty tag matches any tag.
                        val matchTag = it.getTag().isEmpty() || it.getTag() == tag
                        inRange && matchTag
                    } else {
                        false
                    }
                }
            // The log is dropped when there is no strategy list or no strategy matches.
            if (availableConfigs.isNullOrEmpty()) {
                return
            }
        }
        val data = hashMapOf<String, String>().apply {
            put("message_desc", messageDesc)
            if (!tag.isNullOrEmpty()) {
                put("tag", tag)
            }
        }
        // Content keys are written after message_desc and tag, so keys with those names overwrite
        // them; every value is stored through optString as a string.
        content?.keys()?.forEach {
            val realValue = content.optString(it)
            data[it] = realValue
        }
        // Uses develop_performance_log when eventName is null or empty.
        val event = BaseLogEvent(
            if (eventName.isNullOrEmpty()) "develop_performance_log" else eventName,
            "日志记录",
            true
        ).apply { addStringParams(data) }
        EventTracker.getInstance().track(event)
    }
}
