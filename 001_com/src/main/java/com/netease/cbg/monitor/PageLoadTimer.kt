/*
 * Measures page load phases per View. A timer is kept in the view's tag slot, each record call
 * fills one phase only once, and reportCosts adds the filled phases to a tracking action and then
 * seals the timer. Request cost subtracts init cost, and render cost subtracts both, so the phases
 * only split one timeline when they are recorded in the order init, request, render. An unset
 * phase is -1, so subtracting it shifts a later phase by 1 ms.
 */
package com.netease.cbg.monitor

import android.os.SystemClock
import android.view.View
import app.tracking.PageVisitAction
import com.netease.cbg.R
import java.util.HashMap

/**
 * 统计页面耗时，如请求耗时，页面UI展示耗时等
 */
class PageLoadTimer {
    /**
     * -1 means not recorded; any value above -1, including 0, counts as recorded.
     */
    private var initCost: Long = -1
    private var requestCost: Long = -1
    private var renderCost: Long = -1
    /**
     * Set only by reportCosts; after that, record calls and further reports do nothing for this
     * view.
     */
    private var finished = false

    private fun buildCostMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        if (initCost > -1) {
            map["dev_page_init_cost"] = initCost.toString()
        }
        if (requestCost > -1) {
            map["dev_page_request_cost"] = requestCost.toString()
        }
        if (renderCost > -1) {
            map["dev_page_render_ui_by_data_cost"] = renderCost.toString()
        }
        // Unset phases each add -1: init 120, request unset and render 300 give 419.
        val totalCost = initCost + requestCost + renderCost
        if (totalCost > 0) {
            map["dev_page_load_total_time_cost"] = totalCost.toString()
        }
        return map
    }

    companion object {
        /**
         * Always writes the tag back, so the first call attaches a new timer and later calls reuse
         * it.
         */
        private fun getOrCreateTimer(view: View): PageLoadTimer {
            val tag = view.getTag(R.id.tag_page_cost)
            val timer: PageLoadTimer = if (tag is PageLoadTimer) {
                tag
            } else {
                PageLoadTimer()
            }
            view.setTag(R.id.tag_page_cost, timer)
            return timer
        }

        /**
         * 记录页面启动耗时
         */
        fun recordInitCost(view: View?, initializeStartTime: Long) {
            view ?: return
            val timer = getOrCreateTimer(view)
            if (!timer.finished && timer.initCost <= -1) {
                timer.initCost = SystemClock.elapsedRealtime() - initializeStartTime
            }
        }

        /**
         * 记录数据填充UI耗时
         */
        fun recordRenderCost(view: View?, renderStartTime: Long) {
            view ?: return
            val timer = getOrCreateTimer(view)
            if (!timer.finished && timer.renderCost <= -1) {
                // With a start at 1000, now at 1600, request 250 and init 100, render cost is 250.
                timer.renderCost = SystemClock.elapsedRealtime() - renderStartTime - timer.requestCost - timer.initCost
            }
        }

        /**
         * 记录数据请求耗时
         */
        fun recordRequestCost(view: View?, requestStartTime: Long) {
            view ?: return
            val timer = getOrCreateTimer(view)
            if (!timer.finished && timer.requestCost <= -1) {
                // With a start at 1000, now at 1400 and init 100, request cost is 300.
                timer.requestCost = SystemClock.elapsedRealtime() - requestStartTime - timer.initCost
            }
        }

        /**
         * 上报视图发生过程中的各个阶段耗时
         */
        fun reportCosts(view: View?, action: PageVisitAction?) {
            if (view == null || action == null) {
                return
            }
            val tag = view.getTag(R.id.tag_page_cost)
            // No timer is created here, so a view that never recorded a phase reports nothing and
            // stays unsealed.
            if (tag is PageLoadTimer) {
                val timer = tag
                if (timer.finished) {
                    // 已经汇报过了，不再汇报
                    return
                }
                val map: HashMap<String, String> = timer.buildCostMap()
                if (map.isNotEmpty()) {
                    action.addStringParams(map)
                }
                // Sealed even when no phase was recorded.
                timer.finished = true
            }
        }
    }
}
