/*
 * Dismisses the dialog stored in DialogHolder, if one is present, and then clears the holder.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import org.json.JSONObject

class DialogDismissRouter : RouterHandler() {

    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        extraCallback: Callback?
    ) {
        val dialog = DialogHolder.getDialog()
        dialog?.dismiss()
        // Cleared even when no dialog was held, so the holder ends up empty either way.
        DialogHolder.setDialog(null)
    }
}
