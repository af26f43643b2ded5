/*
 * A process-wide click reporter. traceView and traceDialog hand a view tree, or a dialog's decor
 * view, to ViewTracker.hookListeners. Hooked clicks are expected to come back through reportClick,
 * which forwards them to the single registered ClickCallback. It also holds a minimum click
 * interval and two ignore lists, set together by configureMinClickInterval.
 */
package com.netease.cbg.tree

import android.app.Dialog
import android.util.Log
import android.view.View
import org.json.JSONObject
import tree.click.ViewTracker

object TreeClickReporter {

    /**
     * Points to the object itself, so Java callers can use TreeClickReporter.instance.
     */
    @JvmField
    val instance: TreeClickReporter = this

    var callBackListener: ClickCallback? = null
        private set

    /**
     * 最小点击间隔频率
     */
    var minClickInterval: Long = -1L
        get() = field
        private set

    var minClickIntervalIgnorePageIdList: List<String>? = null
        private set
    var minClickIntervalIgnoreViewIdList: List<String>? = null
        private set

    /**
     * Registering again replaces the earlier callback; only one is kept.
     */
    fun registerCallback(callBackListener: ClickCallback) {
        this.callBackListener = callBackListener
    }

    fun traceView(view: View?) {
        ViewTracker.hookListeners(view)
    }

    fun traceDialog(dialog: Dialog) {
        // A dialog without a window is ignored; otherwise its whole decor view is hooked.
        val window = dialog.window ?: return
        ViewTracker.hookListeners(
            window.decorView
        )
    }

    fun reportClick(v: View?, jsonObject: JSONObject?) {
        v ?: return
        try {
            // A view tagged true under this id is skipped with a debug log. Any exception,
            // including one thrown by the callback, is caught and printed here; onError is not
            // called.
            val lodInvalid = v.getTag(R.id.tree_click_event_lod_invalid)
            if (lodInvalid != null && lodInvalid as Boolean) {
                Log.d("YYAT", "tree_click_event_lod_invalid")
                return
            }
            callBackListener?.onViewClick(v, jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun configureMinClickInterval(
        timeInterval: Long,
        minClickIntervalIgnorePageIdList: List<String>,
        minClickIntervalIgnoreViewIdList: List<String>
    ) {
        // All three values are replaced together; until the first call the interval is -1 and both
        // lists are null.
        minClickInterval = timeInterval
        this.minClickIntervalIgnorePageIdList = minClickIntervalIgnorePageIdList
        this.minClickIntervalIgnoreViewIdList = minClickIntervalIgnoreViewIdList
    }

    interface ClickCallback {
        fun onViewClick(view: View, extra: JSONObject?)

        fun onError(e: Exception)
    }

}
