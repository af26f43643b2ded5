/*
 * Lets the user pick a target platform for moving a listed role, built from a JSON array of
 * transfer options and the equip being viewed. onCreate turns the options into entries that each
 * carry a label, puts the equip's own platform first, and inflates one selectable row per entry
 * with dividers between rows. Tapping the first row just closes the dialog. Tapping any other row,
 * when a ProductFactory was set through setPresenter, records a click event and, if a notice host
 * is configured, opens a web notice page for this equip before closing.
 */
package com.netease.cbg.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.common.BaseDialog
import org.json.JSONArray
import org.json.JSONObject

class RoleTransferDialog(
    private val activity: AppCompatActivity,
    private val equip: Equip,
    private val transferOptionsJA: JSONArray,
) :
    BaseDialog(activity) {
    /**
     * Null until setPresenter is called; without it, a tap on any row only dismisses the dialog.
     */
    private var presenter: ProductFactory? = null


    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), arrayOf<Class<*>?>(
                Bundle::class.java), this, thunder, false, 1594)
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(savedInstanceState),
                arrayOf<Class<*>?>(Bundle::class.java),
                this,
                thunder,
                false,
                1594
            )
            return
        }
        ThunderUtil.canTrace(1594)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_role_transfer_layout)
        // Collects new entries holding only platform_type and a non-empty platform label, in
        // display order.
        var optionPlatformArr: ArrayList<JSONObject> = ArrayList<JSONObject>()
        for (i in 0 until transferOptionsJA.length()) {
            val option = transferOptionsJA.optJSONObject(i)
            val platformType = option.optInt("platform_type")
            var platform = option.optString("platform")
            // Entries with type 0 and no label are dropped outright; any other entry with an empty
            // label gets one derived from its type.
            if (!(platformType == 0 && (platform.isNullOrEmpty()))) {
                if (platform.isNullOrEmpty()) {
                    // Types 1, 2 and 3 map to iOS, Android and PC labels; any other type with an
                    // empty label maps to an empty string and is dropped by the check below.
                    platform = when (platformType) {
                        1 -> "iOS系统"
                        2 -> "Android系统"
                        3 -> "PC系统"
                        else -> ""
                    }
                }
                if (platform.isNotEmpty()) {
                    val newJSONObj = JSONObject().apply {
                        put("platform_type", platformType)
                        put("platform", platform)
                    }
                    // The equip's current platform is listed first
                    if (equip.platform_type == platformType) {
                        // If several entries match the equip's type, the one read last ends up
                        // first. Example: types 2, 1, 3 with empty labels and equip.platform_type
                        // 1 give the order 1, 2, 3.
                        optionPlatformArr.add(0, newJSONObj)
                    } else {
                        optionPlatformArr.add(newJSONObj)
                    }
                }
            }
        }
        // The first row is treated as the current platform even when no entry matched the equip:
        // it is drawn selected and without the arrow or pay tip, while every later row shows both.
        optionPlatformArr.forEachIndexed { index, it ->
            val option = View.inflate(
                context,
                R.layout.item_role_transfer_option,
                null
            ) as ViewGroup
            findViewById<LinearLayout>(R.id.transfer_role_options_container).addView(option)
            (option.findViewById<View>(R.id.option_text) as TextView).setText(it.optString("platform"))
            (option.findViewById<View>(R.id.option_check_box) as ImageView).isSelected =
                index == 0
            (option.findViewById<View>(R.id.choose_transfer_type_arrow)).visibility = if (index == 0) View.GONE else View.VISIBLE
            (option.findViewById<View>(R.id.role_transfer_pay_tip)).visibility = if (index == 0) View.GONE else View.VISIBLE
            // A one-pixel, full-width divider with 10dp side margins goes after every row except
            // the last, so 3 rows get 2 dividers.
            if (index < optionPlatformArr.size - 1) {
                val divider = View(context)
                val layoutParams = LinearLayout.LayoutParams(-1, 1).apply {
                    setMargins(10.intDpToPx(), 0, 10.intDpToPx(), 0)
                }
                divider.setBackgroundColor(
                    DarkModeManager.getAdaptiveColor(
                        context, R.color.divider
                    )
                )
                divider.layoutParams = layoutParams
                findViewById<LinearLayout>(R.id.transfer_role_options_container).addView(divider)
            }
            option.setOnClickListener {
                // Here it is the clicked view, not the JSON entry, and index is the row position
                // that decides what the tap does.
                onTransferOptionClick(index, this, option, it)
            }
        }
    }

    fun setPresenter(presenter: ProductFactory?) {
        this.presenter = presenter
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
        private fun onTransferOptionClick(
            pos: Int,
            mSelf: RoleTransferDialog,
            option: ViewGroup,
            v: View?
        ) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(pos, mSelf, option, v),
                    arrayOf<Class<*>?>(
                        Int::class.javaPrimitiveType,
                        RoleTransferDialog::class.java,
                        ViewGroup::class.java,
                        View::class.java
                    ), null, thunder, true, 1595)
            ) {
                ThunderUtil.dropVoid(arrayOf<Any?>(pos, mSelf, option, v),
                    arrayOf<Class<*>?>(
                        Int::class.javaPrimitiveType,
                        RoleTransferDialog::class.java,
                        ViewGroup::class.java,
                        View::class.java
                    ), null, thunder, true, 1595
                )
                return
            }
            ThunderUtil.canTrace(1595)
            // Position 0 is the equip's own platform, so it skips tracking and navigation and only
            // falls through to dismiss.
            if (pos > 0 && mSelf.presenter != null) {
                EventTracker.getInstance().trackEvent(option, ClickEvent.BUY_1_1)
                // Continues only when the configured host value is neither null nor empty.
                if (mSelf.presenter!!.productConfig.roleTransferNoticeHost.value()?.let {
                        (it.isNullOrEmpty()) == false
                    } ?: false) {
                    // The host is followed by the notice path, with the equip's server id and game
                    // order number filled into the query. For host h, server 5 and order A1 the
                    // url is h/notice?serverId=5&ordersn=A1.
                    val url = String.format(
                        mSelf.presenter!!.productConfig.roleTransferNoticeHost.value() + "/notice?serverId=%s&ordersn=%s",
                        mSelf.equip.serverid,
                        mSelf.equip.game_ordersn
                    )
                    WebNavigator.openWebPage(
                        mSelf.activity,
                        url,
                        "角色转移服务",
                        null,
                        12818
                    )
                }
            }
            // Reached on every path past the guard, so any row tap closes the dialog whether or
            // not a page was opened.
            mSelf.dismiss()
        }
    }
}
