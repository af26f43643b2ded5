/*
 * Builds privacy log events and hands them to the event tracker. start subscribes to
 * "EVENT_PRIVACY_LOG_BASE" messages on BikeHelper and immediately reports device information.
 * Every event, whether from that subscription, from the device report or from an outside caller of
 * reportEvent, is wrapped in one JSON payload. The payload holds a user id, a one-element events
 * array and product "cbg", and is serialized into the event's "raw" string. Nothing is tracked
 * unless the user is logged in at the moment of reporting.
 */
package com.netease.cbg.util

import com.netease.cbg.CbgApp
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.helper.BikeHelper
import com.netease.cbgbase.utils.AppUtils
import com.netease.cbgbase.utils.NetworkUtils
import org.json.JSONArray
import org.json.JSONObject
import app.event.BaseLogEvent as ReportEvent

/**
 * 隐私协议，日志上传相关逻辑
 */
object PrivacyLogReporter {

    /**
     * Set by the first start call, so later calls return without subscribing or reporting device
     * info again.
     */
    private var initialized = false

    fun start() {
        if (initialized) {
            return
        }
        initialized = true

        registerPrivacyListener()
        collectDeviceInfo()
    }

    private fun addUserInfo(logObj: JSONObject) {
        val user = JSONObject()
        // Logged-in users are identified by display name, everyone else by device id.
        if (LoginInformation.getInstance().isLoggedIn) {
            user.put("user_id", LoginInformation.getInstance().displayName)
        } else {
            user.put("user_id", EquipUtil.getDeviceId())
        }
        logObj.put("user", user)
    }

    private fun registerPrivacyListener() {
        BikeHelper.instance.observeForever<JSONObject>("EVENT_PRIVACY_LOG_BASE") {
            handlePrivacyEvent(it)
        }
    }

    private fun handlePrivacyEvent(logObj: JSONObject) {
        try {
            // A missing name becomes an empty string and a missing spec is passed on as null.
            val name = logObj.optString("name")
            val info = logObj.optJSONObject("spec")
            reportEvent(name, info)
        } catch (e: Exception) {
            CrashReportManager.reportException(e)
        }
    }

    private fun collectDeviceInfo() {
        val spec = JSONObject()
        spec.put("os_version", AppUtils.getOsVersion())
        spec.put("os_model", AppUtils.getDeviceModel())
        spec.put("os_brand", AppUtils.getDeviceBrand())
        reportEvent("device_info", spec)
        if (NetworkUtils.isNetworkAvailable(CbgApp.getContext())) {
            if (NetworkUtils.isWifi(CbgApp.getContext())) {
                // The wifi event carries the same spec object as the device_info event.
                reportEvent("wifi", spec)
            }
        }
    }

    fun reportEvent(name: String, spec: JSONObject?) {
        val reportEvent = ReportEvent("personal_information_common", "隐私日志", true)
        val logObj = JSONObject()
        addUserInfo(logObj)
        val events = JSONArray()
        val event = JSONObject()
        event.put("name", name)
        event.put("spec", spec)
        events.put(event)
        logObj.put("events", events)
        logObj.put("product", "cbg")
        reportEvent.putString("raw", logObj.toString())
        uploadLog(reportEvent)
    }

    private fun uploadLog(reportEvent: ReportEvent) {
        // Events reported while logged out are dropped, not kept for later.
        if (!LoginInformation.getInstance().isLoggedIn) {
            return
        }
        EventTracker.getInstance().track(reportEvent)
    }
}
