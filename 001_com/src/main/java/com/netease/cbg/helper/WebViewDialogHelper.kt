/*
 * Wraps a BottomWebViewDialog for one activity so callers can reopen it with new URLs and observe
 * its dismissal. show dismisses any dialog it still holds before opening a new one with a fixed
 * height converted from dp and slide-to-cancel turned off. The dialog's dismiss callback notifies
 * dismissListener first, then each registered listener in insertion order.
 */
package com.netease.cbg.helper

import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import app.ext.intDpToPx
import com.netease.cbg.dialog.BottomWebViewDialog

class WebViewDialogHelper(
    private val activity: FragmentActivity,
) {
    private var webViewDialog: BottomWebViewDialog? = null
    private val dismissListeners = mutableListOf<PopupWindow.OnDismissListener>()

    var dismissListener: PopupWindow.OnDismissListener? = null

    fun addOnDismissListener(listener: PopupWindow.OnDismissListener) {
        // Duplicates are ignored, so each listener is notified once per dismissal.
        if (!dismissListeners.contains(listener)) {
            dismissListeners.add(listener)
        }
    }

    fun dismiss() {
        webViewDialog?.dismiss()
    }

    fun removeOnDismissListener(listener: PopupWindow.OnDismissListener) {
        dismissListeners.remove(listener)
    }

    fun show(
        targetUrl: String,
        dialogHeight: Int,
        title: String?,
    ) {
        webViewDialog?.dismiss()
        webViewDialog = BottomWebViewDialog.show(
            activity.supportFragmentManager,
            BottomWebViewDialog.Options().also {
                it.url = targetUrl
                it.title = title
                // The drag icon is hidden when the title is null or empty and shown otherwise.
                it.isHideDragIcon = title.isNullOrEmpty()
                it.isHideDefaultPadding = true
                it.slideToCancel = false
                it.setFixedHeight(dialogHeight.intDpToPx())
                it.listener = object : BottomWebViewDialog.Options.Listener {
                    override fun onDismiss() {
                        dismissListener?.onDismiss()
                        dismissListeners.forEach { listener ->
                            listener.onDismiss()
                        }
                    }
                }
            }
        )
    }
}
