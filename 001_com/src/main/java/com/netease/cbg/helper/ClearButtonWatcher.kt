/*
 * Shows the clear icon whenever the watched text is non-empty and hides it when the text is empty
 * or null, then forwards each change to the controller's optional listener.
 */
package com.netease.cbg.helper

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.netease.cbgbase.common.SimpleTextWatcher

class ClearButtonWatcher(private val view: ImageView, private val controller: SmsCodeController) : SimpleTextWatcher() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        view.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
        controller.textChangedListener?.onTextChanged(s, start, before, count)
    }
}
