/*
 * Handles a router request by reading picker_type from the passed JSON and opening either a date
 * wheel dialog or a start/end time range dialog. Initial values come from the same JSON. The
 * chosen values go back through the first callback as a map holding either selected, or start_time
 * and end_time. Unknown types are only logged, and the second callback is never used.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.os.Bundle
import android.view.View

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.module.onsale.QuoteDealTimeSelectWheelDialogFragment
import com.netease.cbgbase.common.LogHelper
import com.netease.xyqcbg.dialog.DateWheelDialog

import org.json.JSONObject

class AndroidShowPickerHandler: RouterDispatcher() {
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        secondCallback: Callback?
    ) {
        // A missing key reaches the else branch and is only logged.
        val pickerType = passObj.optString("picker_type")
        when(pickerType) {
            "date" -> showDatePicker(context, passObj, callback)
            "time_range" -> showTimeRangePicker(context, passObj, callback)
            else -> LogHelper.k("AndroidPickerHandler", "picker_type is not supported:$pickerType")
        }
    }

    private fun showDatePicker(context: Context, passObj: JSONObject, callback: Callback?) {
        val dialog = DateWheelDialog(context)
        dialog.setTitleText(passObj.optString("title"))
        dialog.selectedDate = passObj.optString("selected")
        // On confirm, the result is read from the dialog's selectedDate rather than from the
        // listener's View argument.
        dialog.setOnConfirmListener {
            onDatePickerConfirmed(callback, dialog, it)
        }
        dialog.show()
    }

    private fun showTimeRangePicker(context: Context, passObj: JSONObject, callback: Callback?) {
        // The fragment dialog needs an activity's supportFragmentManager. Any other context shows
        // nothing and never invokes the callback.
        if (context is CbgBaseActivity) {
            val dialog = QuoteDealTimeSelectWheelDialogFragment()
            dialog.setConfirmListener { startDate: String, endDate: String ->
                callback?.invoke(Arguments.createMap().apply {
                    putString("start_time", startDate)
                    putString("end_time", endDate)
                })
            }
            // The initial range is passed as fragment arguments rather than through setters.
            dialog.arguments = Bundle().apply {
                putString("current_time_start_str", passObj.optString("start_time"))
                putString("current_time_end_str", passObj.optString("end_time"))
            }
            dialog.show(context.supportFragmentManager, null)
        }
    }

    companion object {
        private fun onDatePickerConfirmed(
            callback: Callback?,
            dialog: DateWheelDialog,
            view: View?
        ) {
            callback?.invoke(Arguments.createMap().apply {
                putString("selected", dialog.selectedDate)
            })
        }
    }
}
