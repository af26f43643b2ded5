/*
 * Wraps an OnCheckedChangeListener so each change of a pay type option goes to
 * payTypeHelper.isIntercepted first. The change reaches the wrapped listener when it is not
 * intercepted, or later if the delegate confirms it. The delegate either forwards the original
 * change or reverts the button, marking the revert in a view tag so the callback it triggers is
 * swallowed.
 */
package com.netease.cbg.module.order.confirm

import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import com.netease.cbg.R
import com.netease.cbg.dialog.PayTypeSelectDialog.OrderPayType
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import app.payment.ui.PayTypeHelper
import app.payment.ui.PayTypeHelper.OptionViewDelegate

class PayTypeCheckedListener(
    private val payType: OrderPayType,
    private val payTypeHelper: PayTypeHelper,
    private val targetOnCheckedChangeListener: OnCheckedChangeListener
) : OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        thunder?.let {
            val types = arrayOf<Class<*>>(CompoundButton::class.java, Boolean::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(buttonView, isChecked), types, this, it, false, 8122)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(buttonView, isChecked), types, this, it, false, 8122)
                return
            }
        }
        ThunderUtil.canTrace(8122)
        // A tag matching the new state means the change was made programmatically
        val isSetByCode = buttonView.getTag(R.id.tag_value_set_by_code)
        // Cleared at once, so a stale tag cannot swallow a later change made by the user.
        buttonView.setTag(R.id.tag_value_set_by_code, null)
        // Only a tag equal to the new state matches. Example: a revert to false stores false, and
        // the resulting callback with isChecked false returns here without reaching the
        // interceptors or the target.
        if (isChecked == isSetByCode) {
            return
        }
        if (!payTypeHelper.isIntercepted(payType, object : OptionViewDelegate {
            override fun setChecked(checked: Boolean) {
                optionCheckThunder?.let {
                    val types = arrayOf<Class<*>>(Boolean::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(checked), types, this, it, false, 8099)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(checked), types, this, it, false, 8099)
                        return
                    }
                }
                ThunderUtil.canTrace(8099)
                // When the delegate agrees with the user's change, the change is forwarded.
                // Otherwise the wanted value is tagged and set on the button, which re-enters
                // onCheckedChanged and is dropped by the tag check.
                if (checked == isChecked) {
                    targetOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked)
                } else {
                    buttonView.setTag(R.id.tag_value_set_by_code, checked)
                    buttonView.isChecked = checked
                }
            }
        }, isChecked)) {
            targetOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked)
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        var optionCheckThunder: Thunder? = null
    }
}
