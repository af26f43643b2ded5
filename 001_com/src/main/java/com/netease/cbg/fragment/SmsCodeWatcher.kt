/*
 * Enables the given button only while the watched text is non-empty. Null or empty text disables
 * it.
 */
package com.netease.cbg.fragment

import android.text.TextUtils
import android.widget.TextView
import com.netease.cbgbase.common.SimpleTextWatcher

class SmsCodeWatcher(private val button: TextView) : SimpleTextWatcher() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        button.isEnabled = !TextUtils.isEmpty(s)
    }
}
