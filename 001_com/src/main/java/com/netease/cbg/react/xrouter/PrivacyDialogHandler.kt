/*
 * Shows a LicenseDialog that loads privacyUrl, using title and cancelTitle from passObj, and
 * reports the choice through the callback: true for the right button, false on close.
 */
package com.netease.cbg.react.xrouter

import android.app.Activity
import com.netease.cbg.dialog.LicenseDialog

/**
 * 通过协议弹框提供给RN侧组件使用
 */
class PrivacyDialogHandler internal constructor() : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {
        val cancelTitle = dispatchInfo.passObj.optString("cancelTitle")
        val title = dispatchInfo.passObj.optString("title")
        val privacyUrl = dispatchInfo.passObj.optString("privacyUrl")
        // With no URL, the dialog is skipped and the callback gets no arguments, neither true nor
        // false.
        if (privacyUrl.isEmpty()) {
            dispatchInfo.callback?.invoke()
            return
        }
        // The request context must be an Activity, or this cast throws.
        val dialog = LicenseDialog(dispatchInfo.context as Activity)
        dialog.setLeftText(cancelTitle)
        dialog.setTitle(title)
        dialog.loadUrl(privacyUrl)
        dialog.setListener(object : LicenseDialog.LicenseListener {
            override fun onClose(dialog: LicenseDialog?) {
                // Each listener dismisses the dialog before answering, so the caller is told only
                // after it is hidden.
                dialog?.dismiss()
                dispatchInfo.callback?.invoke(false)
            }

            override fun onRightBtnClick(dialog: LicenseDialog?) {
                dialog?.dismiss()
                dispatchInfo.callback?.invoke(true)
            }
        })
        dialog.show()
    }
}
