/*
 * Keeps a ClearableEditText's clear icon in step with its content: after every edit the icon is
 * shown only while the field is focused and holds text. A non-null companion thunder lets
 * ThunderUtil take over the call instead.
 */
package com.netease.cbg.widget

import android.text.Editable
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.SimpleTextWatcher

class ClearableEditTextWatcher internal constructor(private val editText: ClearableEditText) : SimpleTextWatcher() {

    override fun afterTextChanged(s: Editable?) {
        if (thunder != null) {
            val tClasses = arrayOf(Editable::class.java)
            val tParams = arrayOf<Any?>(s)
            if (ThunderUtil.canDrop(tParams, tClasses, this, thunder, false, 5293)) {
                ThunderUtil.dropVoid(tParams, tClasses, this, thunder, false, 5293)
                return
            }
        }
        ThunderUtil.canTrace(5293)
        super.afterTextChanged(s)
        // Both conditions must hold, so an unfocused field that holds text still hides the icon.
        ClearableEditText.updateClearIcon(editText, ClearableEditText.isTextFocused(editText) && editText.text?.isNotEmpty() == true)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
