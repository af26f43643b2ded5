/*
 * Closes the current screen for the "pop_back" action: it finishes the Activity, or the activity
 * of a Fragment, or else shows a toast; any exception is passed to MainThreadErrorCatcher.
 */
package com.netease.cbg.inneraction

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.model.ActionEvent
import dranera.MainThreadErrorCatcher

class PopBackAction : InnerAction("pop_back", 20) {
    override fun execute(context: Context, event: ActionEvent) {
        try {
            if (context is Activity) {
                context.finish()
            } else if ((context as Any) is Fragment && (context as Any as Fragment).activity != null) {
                (context as Any as Fragment).activity?.finish()
            } else {
                ToastUtils.showToastText(context, "当前页面不支持回退")
            }
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
    }
}
