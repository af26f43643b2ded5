/*
 * The constructor appends a numeric input and a button to the container. bindPriceRange puts the
 * allowed range into the hint and wires the button to submit with the equip's ids and data, and
 * setFragment gives the dialog to close. submit checks the price against the range before it
 * tracks the click and opens the page.
 */
package com.netease.cbg.viewholder.fastsell

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.netease.cbg.activities.ModifyPriceActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.models.UserChangePriceRange
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.ToastUtils
import org.json.JSONObject
import tracking.ClickEvent

/**
 * The fast-sell guide's own-price input: a price (yuan) inside the user's allowed range opens the
 * modify-price page with it filled in and closes the guide; one outside it is refused with a toast.
 */
class ModifyPriceInputViewHolder(private val container: ViewGroup, productContext: ProductContext?) :
    AbsViewHolder(container) {
    private val input = EditText(mContext)
    private val confirm = Button(mContext)
    private var fragment: DialogFragment? = null

    init {
        // Decimal input lets the user type yuan with fractions, such as 12.5.
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        confirm.text = "改价"
        container.addView(input)
        container.addView(confirm)
    }

    fun bindPriceRange(serverId: String, equipId: String, equipData: String, range: UserChangePriceRange) {
        input.hint = "¥${MoneyFormatter.formatCents(range.min_price)} - ¥${MoneyFormatter.formatCents(range.max_price)}"
        confirm.setOnClickListener { submit(it, serverId, equipId, equipData, range) }
    }

    fun setFragment(fragment: DialogFragment) {
        this.fragment = fragment
    }

    private fun submit(view: View, serverId: String, equipId: String, equipData: String, range: UserChangePriceRange) {
        val yuan = input.text.toString().toDoubleOrNull()
        // Yuan are rounded to cents, so 12.5 gives 1250; text that is not a number becomes -1,
        // which goes to the range check like any other value.
        val cents = if (yuan == null) -1L else Math.round(yuan * 100)
        if (!range.contains(cents)) {
            // The toast reuses the hint text, so it names the range that bindPriceRange set.
            ToastUtils.showToastText(mContext, "请输入${input.hint}之间的价格")
            return
        }
        // Without a dialog attached to an activity, submit stops silently even after the range
        // check has passed.
        val host = fragment?.activity ?: return
        EventTracker.getInstance().trackEvent(view, ClickEvent.modifyPriceConfirm.clone()
            .putString("serverid", serverId).putString("equipid", equipId))
        ModifyPriceActivity.start(host, JSONObject(equipData), cents.toInt(), false)
        fragment?.dismissAllowingStateLoss()
    }
}
