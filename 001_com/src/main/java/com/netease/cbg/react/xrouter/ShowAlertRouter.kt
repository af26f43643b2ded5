/*
 * Builds an alert from the request's data object and shows it either as an ordinary dialog or
 * embedded inside a React view found by its tag. A non-empty attributeMessage selects rich-text
 * mode, and non-empty button titles add confirm and cancel buttons. Each button tap reports back
 * through successCallback with the original data and a tap status. In the embedded case, a shared
 * Ref holds the dialog's content view once it is created, so PopupDialogHandler can later find and
 * remove the dimmed container.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.views.view.ReactViewGroup
import com.netease.cbg.R
import com.netease.cbg.react.CBGReactEventHelper
import com.netease.cbg.react.CbgReactDataUtils
import com.netease.cbg.react.addNativeView
import com.netease.cbg.react.detachNativeView
import app.darkmode.DarkModeManager
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.dialog.CustomDialog
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ThreadUtils
import app.ext.intDpToPx
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class ShowAlertRouter : RouterHandler() {

    /**
     * Serves as the DialogInterface for an embedded dialog, and cancel and dismiss behave the
     * same. Both remove the content view's parent, which is the full-screen container from
     * showDialogAtView, so the dimmed backdrop goes along with the dialog. target.element is
     * assigned in showDialogAtView before the container is attached.
     */
    class PopupDialogHandler(private val target: Ref.ObjectRef<View>) : DialogInterface {
        override fun cancel() {
            LogHelper.log("cancel")
            val view = target.element
            val parent = view.parent as View
            detachNativeView(parent)
        }

        override fun dismiss() {
            LogHelper.log("dismiss")
            val view = target.element
            val parent = view.parent as View
            detachNativeView(parent)
        }
    }

    companion object {

        /**
         * Sends the tapped rich-text content to JS as the NativeAlertTapURL event, with the array
         * [RICH_TEXT status, content]. It always returns true.
         */
        private fun onRichTextTap(content: String): Boolean {
            val writableArray = Arguments.createArray()
            writableArray.pushInt(CBGAlertViewTapStatus.RICH_TEXT.value)
            writableArray.pushString(content)
            CBGReactEventHelper.sendEvent("NativeAlertTapURL", writableArray)
            return true
        }

        /**
         * The callback receives null first, then the request's data object as a map, then the
         * CONFIRM status.
         */
        private fun onConfirmClick(successCallback: Callback?, extraData: JSONObject?, di: DialogInterface, which: Int) {
            successCallback?.invoke(null, CbgReactDataUtils.toWritableMap(extraData), CBGAlertViewTapStatus.CONFIRM.value)
        }

        /**
         * Same as onConfirmClick but reports the CANCEL status.
         */
        private fun onCancelClick(successCallback: Callback?, extraData: JSONObject?, di: DialogInterface, which: Int) {
            successCallback?.invoke(null, CbgReactDataUtils.toWritableMap(extraData), CBGAlertViewTapStatus.CANCEL.value)
        }

        /**
         * Used when isShownOnWindow is true.
         */
        private fun showDialog(builder: DialogHelper.DialogBuilder) {
            builder.create().show()
        }

        /**
         * Order matters: setupViews must run before the title and message views are recoloured and
         * before contentView is stored in targetView, because the handler reads that reference.
         * The dialog is centred at a fixed 280dp width over a container that fills the host React
         * view.
         */
        private fun showDialogAtView(context: Context, builder: DialogHelper.DialogBuilder, targetView: Ref.ObjectRef<View>, reactView: View) {
            val handler = PopupDialogHandler(
                targetView
            )
            val dialog = CustomDialog.Controller(context, builder, handler)
            dialog.setupViews()
            dialog.titleView.setTextColor(DarkModeManager.getAdaptiveColor(R.color.textColor))
            dialog.messageView.setTextColor(DarkModeManager.getAdaptiveColor(R.color.textColor2))
            targetView.element = dialog.contentView
            val container = FrameLayout(context)
            container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            container.setBackgroundResource(R.color.color_black_alpha_3)
            val fl = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            fl.gravity = Gravity.CENTER
            fl.width = 280.intDpToPx
            container.addView(targetView.element, fl)
            (reactView as ReactViewGroup).addNativeView(container)
        }
    }

    override fun handle(context: Context, url: String, passObj: JSONObject, successCallback: Callback?, errorCallback: Callback?) {
        val nodeRefTag = passObj.optInt("reactTag")
        val obj = passObj.optJSONObject("data")
        val isShownOnWindow = passObj.optBoolean("isShownOnWindow")
        val builder = DialogHelper.builder(context)
        // The elvis supplies "" when the data object itself is absent.
        val attributeMessage = obj?.optString("attributeMessage") ?: ""
        val message = obj?.optString("message") ?: ""
        val confirmTitle = obj?.optString("confirmTitle") ?: ""
        val cancelTitle = obj?.optString("cancelTitle") ?: ""
        // attributeMessage wins when both texts are set; for example, with both present the dialog
        // uses rich-text mode and message is ignored. With neither set, handle returns without
        // showing anything or calling back.
        when {
            attributeMessage.isEmpty() && message.isEmpty() -> {
                return
            }
            attributeMessage.isNotEmpty() -> {
                builder.setMessage(attributeMessage)
                builder.setFullWidth(true)
                // The show listener passes the tapped content string to onRichTextTap.
                builder.setShowListener { ShowAlertRouter.onRichTextTap(it) }
            }
            message.isNotEmpty() -> {
                builder.setMessage(message)
            }
        }
        // A button is added only for a non-empty title, so with both titles empty the dialog has
        // no buttons.
        if (confirmTitle.isNotEmpty()) {
            builder.setPositiveButton(confirmTitle) { di, which ->
                onConfirmClick(successCallback, obj, di, which)
            }
        }
        if (cancelTitle.isNotEmpty()) {
            builder.setNegativeButton(cancelTitle) { di, which ->
                onCancelClick(successCallback, obj, di, which)
            }
        }
        if (isShownOnWindow) {
            ThreadUtils.getMainHandler().post {
                showDialog(builder)
            }
        } else {
            // The host view is looked up on the calling thread. If there is no activity or no view
            // with reactTag, the alert is dropped silently.
            val activity = AppContext.getInstance().getCurrentActivity()
            val reactView = activity?.findViewById<View>(nodeRefTag) ?: return
            // Created empty here; showDialogAtView fills it with the dialog's content view.
            val targetView = Ref.ObjectRef<View>()
            ThreadUtils.getMainHandler().post {
                showDialogAtView(context, builder, targetView, reactView)
            }
        }
    }
}
