/*
 * Extension helpers for dialogs that preset builder button texts or a close icon, find the
 * activity a dialog belongs to, and show a dialog either directly or through
 * AppNotificationControlCenter. showSafely uses the activity property both to choose that path and
 * to answer the control center's readiness and expiry queries. createAndShow builds a dialog and
 * routes it through showSafely.
 */
package com.netease.cbg.dialog

import android.app.Activity
import android.app.Dialog
import com.netease.cbg.R
import com.netease.cbg.module.push.AppNotificationControlCenter
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.utils.DialogHelper
import ext.unwrapContext

fun DialogHelper.DialogBuilder.setConfirmCancelText(): DialogHelper.DialogBuilder {
    this.setPositiveText("确定")
    this.setNegativeText("取消")
    return this
}

/**
 * Returns the owner activity only when that activity is finishing; otherwise it unwraps the
 * dialog's context and returns it if it is an Activity, else null.
 */
val Dialog.activity: Activity?
    get() {
        val ownerActivity = this.ownerActivity
        if (ownerActivity != null && ownerActivity.isFinishing) {
            return ownerActivity
        }
        val context = this.context
        val activityContext = context.unwrapContext
        return if (activityContext is Activity) {
            activityContext
        } else null
    }

fun DialogHelper.DialogBuilder.setCloseIcon(): DialogHelper.DialogBuilder {
    this.setPositiveIcon(R.drawable.ic_advertise_close_2, null)
    this.setCancelable(true)
    return this
}

fun Dialog.showSafely() {
    val targetActivity = this.activity
    // With no activity behind the dialog there is nothing to queue against, so it is shown at
    // once.
    if (targetActivity == null) {
        this.show()
        return
    }
    // The dialog is shown only from buildData, so it appears only when the control center calls
    // that method; isReady requires the dialog's activity to be the current one and not finishing.
    AppNotificationControlCenter.dispatch(object : AppNotificationControlCenter.NotificationProxy<Dialog>(0) {
        override fun isShowing(): Boolean {
            return this@showSafely.isShowing
        }

        override fun isReady(): Boolean {
            return !isExpired() && this@showSafely.activity == AppContext.getInstance().getCurrentActivity()
        }

        override fun isExpired(): Boolean {
            val activity = this@showSafely.activity
            return activity != null && activity.isFinishing
        }

        override fun buildData(): Dialog {
            this@showSafely.show()
            return this@showSafely
        }
    })
}

fun DialogHelper.DialogBuilder.createAndShow() {
    val dialog = this.build2()
    dialog.showSafely()
}
