/*
 * Handles a custom authorization switch change by logging a click event with the option title,
 * then either applying the new state through setAuthority or, when the switch is turned off, first
 * asking in a dialog.
 */
package com.netease.cbg.activities

import android.text.TextUtils
import android.widget.CompoundButton
import tracking.ClickEvent
import com.netease.cbg.databinding.LayoutCustomAuthOptionsBinding
import com.netease.cbgbase.utils.DialogHelper
import kotlin.jvm.functions.Function0

/**
 * 自定义授权选项点击事件
 */
internal class CustomOptionAction(
    private val view: CompoundButton,
    private val isChecked: Boolean,
    private val customAuthOption: AuthorizeActivity.CustomAuthOption,
    private val activity: AuthorizeActivity,
    private val binding: LayoutCustomAuthOptionsBinding,
) : Function0<Unit> {

    override fun invoke() {
        ClickEvent.CUSTOM_AUTH_OPTION.clone().apply {
            text = customAuthOption.title
            bindView(view)
        }
        // Turning off an option whose desc is non-empty shows desc in a dialog; the first callback
        // commits false, and the second turns the switch back on instead.
        if (!isChecked && !TextUtils.isEmpty(customAuthOption.desc)) {
            DialogHelper.showDialogWithButtons(activity.context, customAuthOption.desc,
                "", "", { _, _ ->
                    activity.setAuthority(customAuthOption.key, false)
                }, { _, _ ->
                    activity.applying_authority = true
                    // The switch is turned back on while applying_authority is true, and the flag
                    // is cleared right after.
                    binding.switchAuthOption.isChecked = true
                    activity.applying_authority = false
                })
        } else {
            // Reached when the switch is checked, or when it is unchecked and desc is empty;
            // isEnabled is passed as well.
            activity.setAuthority(customAuthOption.key, isChecked, customAuthOption.isEnabled)
        }
    }
}
