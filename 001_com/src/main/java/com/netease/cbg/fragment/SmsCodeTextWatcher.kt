/*
 * Shows the code field's clear icon and enables the button passed as sendButton only while the
 * code is non-empty; the fragment passes its bind button here.
 */
package com.netease.cbg.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbgbase.common.SimpleTextWatcher

internal class SmsCodeTextWatcher(private val clearIcon: ImageView, private val sendButton: TextView)
    : SimpleTextWatcher() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        clearIcon.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
        sendButton.isEnabled = !TextUtils.isEmpty(s)
    }
}
