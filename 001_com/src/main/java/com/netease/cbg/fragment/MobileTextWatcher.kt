/*
 * Keeps the mobile field's clear icon and the send-code button in step with the typed number.
 */
package com.netease.cbg.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.netease.cbgbase.common.SimpleTextWatcher

internal class MobileTextWatcher(private val clearIcon: ImageView, private val fragment: ModifyMobileBindNewFragment)
    : SimpleTextWatcher() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        clearIcon.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
        // A running countdown keeps the button disabled even while the number is being edited.
        fragment.btnSendSms.isEnabled = (!TextUtils.isEmpty(s)
                && !fragment.mSmsSender.isCounting())
    }
}
