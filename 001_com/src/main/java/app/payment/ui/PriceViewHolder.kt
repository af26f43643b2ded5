/*
 * Holds nullable references to the views of one price row, which are assigned from outside. It can
 * switch the primary, secondary and discount prices to show a default text when their value is
 * zero; container, label, suffix and tertiaryPrice are left unchanged.
 */
package app.payment.ui

import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.widget.PriceTextView

class PriceViewHolder {
    var container: LinearLayout? = null
    var label: TextView? = null
    var primaryPrice: PriceTextView? = null
    var suffix: TextView? = null
    var discountPrice: PriceTextView? = null
    var secondaryPrice: PriceTextView? = null
    var tertiaryPrice: PriceTextView? = null

    /**
     * Any view still unbound is skipped. Like the dialog's methods, the body is routed to dropVoid
     * when thunder is set and canDrop agrees.
     */
    fun applyDefaultTextWhenZero() {
        if (thunder != null && com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 8169)) {
            com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf<Any>(), null, this, thunder, false, 8169)
        } else {
            com.netease.cbg.kylin.ThunderUtil.canTrace(8169)
            primaryPrice?.setShowDefaultTextWhenZero(true)
            secondaryPrice?.setShowDefaultTextWhenZero(true)
            discountPrice?.setShowDefaultTextWhenZero(true)
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
