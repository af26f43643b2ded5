/*
 * Measures how long a page takes to show for the first time and reports the timings as a tracked
 * event. The mark methods record SystemClock.elapsedRealtime readings for the click, page
 * creation, request start and request end. markRendered then closes the measurement: it sets
 * stopped so any later mark is ignored, and either reports at once or posts the report to the main
 * handler. report turns the readings into cost fields in params, which also holds page_name and
 * the putParam values, then logs the map and tracks it as a "misc" event. PageLeaveListener is a
 * web handler that ends the measurement when a page finishes loading or a visibility value of 100
 * arrives. Every method first checks the static thunderState hook; when ThunderUtil.canDrop
 * accepts the call, dropVoid handles it and the body is skipped.
 */
package com.netease.cbg.util

import android.os.SystemClock
import android.text.TextUtils
import app.webview3.DefaultWebHandler
import app.event.BaseLogEvent as ReportEvent
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.opentracing.TracingHelper
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ThreadUtils

/**
 * 页面首次加载耗时统计
 * 包括以下时长：
 * 1、点击-页面创建耗时
 * 2、页面创建-请求发起耗时
 * 3、请求耗时
 * 4、请求结束-渲染完成耗时
 */
class PageShowCostTracker(private val pageName: String) {
    //是否已停止统计
    private var stopped = false

    //点击时间
    private var clickTimestamp: Long = -1

    //页面创建时间
    private var enterTime: Long = -1

    //请求开始时间
    private var requestStartTime: Long = -1

    //请求结束时间
    private var requestEndTime: Long = -1

    //页面渲染开始时间
    private var renderStartTime: Long = -1

    //页面渲染结束时间
    private var renderEndTime: Long = -1

    /**
     * Insertion-ordered map, so page_name stays first in the logged JSON. report writes its cost
     * keys here too, overwriting any same-named entries added through putParam.
     */
    private val params: LinkedHashMap<String, String> = LinkedHashMap()

    //页面所属类型
    private var pageType: String = "other"

    /**
     * Set before any other entry so the page name leads every report.
     */
    init {
        params["page_name"] = pageName
    }

    /**
     * A null type keeps the current value, which starts as "other"; PageLeaveListener reads this
     * value to pick the scene name to finish.
     */
    fun setPageType(type: String?) {
        if (type != null) {
            this.pageType = type
        }
    }

    /**
     * Not gated by stopped, but report runs at most once, so values added after that report are
     * never sent.
     */
    fun putParam(key: String, value: String?) {
        thunderState?.let { thunder ->
            val paramTypes = arrayOf(String::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf(key, value), paramTypes, this, thunder, false, 7654)) {
                ThunderUtil.dropVoid(arrayOf(key, value), paramTypes, this, thunderState, false, 7654)
                return
            }
        }
        ThunderUtil.canTrace(7654)
        // Null or empty values are skipped, so an earlier value for the key is kept; a repeated
        // non-empty key replaces the old value.
        if (value.isNullOrEmpty()) return
        params[key] = value
    }

    /**
     * Same effect as stop: once stopped is set, no method here clears it, so later marks are
     * ignored and markRendered never reports.
     */
    fun pause() {
        stopped = true
    }

    fun stop() {
        stopped = true
    }

    /**
     * Ignored after stopping; a second call overwrites the first, so the latest start is the one
     * measured.
     */
    fun markRequestStart() {
        thunderState?.let { thunder ->
            if (ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 7657)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunderState, false, 7657)
                return
            }
        }
        ThunderUtil.canTrace(7657)
        if (stopped) {
            return
        }
        requestStartTime = SystemClock.elapsedRealtime()
    }

    fun markRequestEnd() {
        thunderState?.let { thunder ->
            if (ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 7658)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunderState, false, 7658)
                return
            }
        }
        ThunderUtil.canTrace(7658)
        if (stopped) {
            return
        }
        requestEndTime = SystemClock.elapsedRealtime()
    }

    /**
     * report needs enterTime; until it is set, markRendered returns without reporting.
     */
    fun markEnter() {
        thunderState?.let { thunder ->
            if (ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 7655)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunderState, false, 7655)
                return
            }
        }
        ThunderUtil.canTrace(7655)
        if (stopped) {
            return
        }
        enterTime = SystemClock.elapsedRealtime()
    }

    /**
     * The caller must pass a reading from SystemClock.elapsedRealtime, because it is subtracted
     * from enterTime. This also stamps enterTime, and a later markEnter overwrites that stamp.
     */
    fun markClick(clickTimestamp: Long) {
        thunderState?.let { thunder ->
            val paramTypes = arrayOf(java.lang.Long.TYPE)
            if (ThunderUtil.canDrop(arrayOf(clickTimestamp), paramTypes, this, thunderState, false, 7656)) {
                ThunderUtil.dropVoid(arrayOf(clickTimestamp), paramTypes, this, thunderState, false, 7656)
                return
            }
        }
        ThunderUtil.canTrace(7656)
        if (stopped) {
            return
        }
        this.clickTimestamp = clickTimestamp
        markEnter()
    }

    fun markRendered(needReportAfterMainHandler: Boolean = true) {
        thunderState?.let { thunder ->
            val paramTypes = arrayOf(java.lang.Boolean.TYPE)
            if (ThunderUtil.canDrop(arrayOf(needReportAfterMainHandler), paramTypes, this, thunderState, false, 7659)) {
                ThunderUtil.dropVoid(arrayOf(needReportAfterMainHandler), paramTypes, this, thunderState, false, 7659)
                return
            }
        }
        ThunderUtil.canTrace(7659)
        // Without enterTime there is no base to measure from; the stopped check means a tracker
        // reports at most once.
        if (stopped || enterTime == -1L) {
            return
        }
        // Set before reporting, so duplicate calls, for example from both listener callbacks, are
        // ignored.
        stopped = true
        // In the deferred path, renderStartTime is taken now and renderEndTime when the posted
        // message runs, so the gap between them is the time spent waiting in the main queue.
        if (needReportAfterMainHandler) {
            renderStartTime = SystemClock.elapsedRealtime()
            ThreadUtils.getMainHandler().post { reportDeferred(this@PageShowCostTracker) }
        } else {
            // report immediately
            report()
        }
    }

    private fun report() {
        thunderState?.let { thunder ->
            if (ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 7660)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunderState, false, 7660)
                return
            }
        }
        ThunderUtil.canTrace(7660)
        renderEndTime = SystemClock.elapsedRealtime()

        // Example: click 1000, enter 1150, request 1200 to 1500, render start 1700, end 1750. That
        // gives click_to_page_enter_cost 150, request_start_cost_v2 50, request_cost 300,
        // render_start_cost 200, render_cost 250 and total_cost 750.
        val startTime: Long = if (clickTimestamp != -1L) {
            params["click_to_page_enter_cost"] = (enterTime - clickTimestamp).toString()
            clickTimestamp
        } else {
            enterTime
        }
        // Request fields are written only when both request marks are set; otherwise the report
        // holds just total_cost and, if a click was marked, click_to_page_enter_cost.
        if (requestStartTime != -1L && requestEndTime != -1L) {
            params["request_start_cost_v2"] = (requestStartTime - enterTime).toString()
            params["request_cost"] = (requestEndTime - requestStartTime).toString()
            if (renderStartTime != -1L) {
                params["render_start_cost"] = (renderStartTime - requestEndTime).toString()
            }
            // Measured from request end, so it includes the render_start_cost span.
            params["render_cost"] = (renderEndTime - requestEndTime).toString()
        }
        params["total_cost"] = (renderEndTime - startTime).toString()
        LogHelper.log("PageFirstShowCostStat", pageName + ":" + JsonBundleUtils.toJson(params))
        val event = ReportEvent("misc", "", true)
        event.putString("misc_type", "page_show_cost")
        event.addStringParams(params)
        EventTracker.getInstance().track(event)
    }

    /**
     * Calls markRendered with its default true, so the report still goes through the deferred
     * main-handler path.
     */
    fun markRenderedNow() {
        thunderState?.let { thunder ->
            if (ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 7661)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunderState, false, 7661)
                return
            }
        }
        ThunderUtil.canTrace(7661)
        markRendered()
    }

    /**
     * The tracker may be null; the scene is still finished, but nothing is reported.
     */
    class PageLeaveListener(private val tracker: PageShowCostTracker?) : DefaultWebHandler() {
        private fun trackPageLeave() {
            thunderState?.let { thunder ->
                if (ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 7924)) {
                    ThunderUtil.dropVoid(arrayOf(), null, this, thunderState, false, 7924)
                    return
                }
            }
            ThunderUtil.canTrace(7924)
            // The scene name comes from the product factory for the tracker's pageType, with a
            // fixed fallback when there is no tracker or the type is empty.
            val pageName: String =
                if (tracker != null && !TextUtils.isEmpty(tracker.pageType)) {
                    ProductContext.getOrCreateFactory(tracker.pageType).equipDetailPageName
                } else {
                    "other_enter_equip_detail_page"
                }
            TracingHelper.finishScene(pageName)
            // false reports at once, so renderEndTime is taken in this callback.
            tracker?.markRendered(false)
        }

        override fun onPageFinished(url: String?) {
            thunderState?.let { thunder ->
                val paramTypes = arrayOf<Class<*>>(String::class.java)
                if (ThunderUtil.canDrop(arrayOf(url), paramTypes, this, thunder, false, 7922)) {
                    ThunderUtil.dropVoid(arrayOf(url), paramTypes, this, thunderState, false, 7922)
                    return
                }
            }
            ThunderUtil.canTrace(7922)
            super.onPageFinished(url)
            trackPageLeave()
        }

        override fun onSystemUiVisibilityChange(visibility: Int) {
            thunderState?.let { thunder ->
                val paramTypes = arrayOf(Integer.TYPE)
                if (ThunderUtil.canDrop(arrayOf(visibility), paramTypes, this, thunderState, false, 7923)) {
                    ThunderUtil.dropVoid(arrayOf(visibility), paramTypes, this, thunderState, false, 7923)
                    return
                }
            }
            ThunderUtil.canTrace(7923)
            super.onSystemUiVisibilityChange(visibility)
            // Only the value 100 ends the measurement; other visibility changes just go to the
            // base handler.
            if (visibility == 100) {
                trackPageLeave()
            }
        }

        /**
         * Separate from the outer class's hook, so each class's methods are gated independently.
         */
        companion object {
            @JvmField
            var thunderState: Thunder? = null
        }
    }

    companion object {
        @JvmField
        var thunderState: Thunder? = null

        /**
         * 延后到主线程消息队列中上报
         */
        @JvmStatic
        private fun reportDeferred(tracker: PageShowCostTracker) {
            // Runs from the message posted by markRendered, then calls the tracker's private
            // report.
            thunderState?.let { thunder ->
                val paramTypes = arrayOf<Class<*>>(PageShowCostTracker::class.java)
                if (ThunderUtil.canDrop(arrayOf(tracker), paramTypes, null, thunder, true, 7662)) {
                    ThunderUtil.dropVoid(arrayOf(tracker), paramTypes, null, thunderState, true, 7662)
                    return
                }
            }
            ThunderUtil.canTrace(7662)
            tracker.report()
        }
    }
}
