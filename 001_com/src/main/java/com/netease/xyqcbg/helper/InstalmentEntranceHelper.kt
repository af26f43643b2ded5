/*
 * Adds an instalment-payment row to a list of entrance views when the equip JSON sets
 * is_show_instalment_info, and styles it for the current product. Tapping the row opens a dialog
 * whose content comes from createTipView. That view's help button passes the configured instalment
 * order URL, with isShowCustomEntry=1 appended, to EquipHelper.showToast. Its confirm button
 * closes the dialog. createTipView is public in the companion and needs only a context, a product
 * context and the dialog to close. Every tap on the row or its buttons is recorded through
 * EventTracker.
 */
package com.netease.xyqcbg.helper

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbgbase.common.BaseDialog
import com.netease.cbgbase.utils.UrlUtils
import com.netease.cbgbase.widget.HorizontalEntrance
import app.darkmode.DarkModeManager
import org.json.JSONObject
import tracking.ClickEvent
import account.login.EquipHelper

/**
 * Keeps the activity only as a Context, for building views and dialogs.
 */
class InstalmentEntranceHelper(activity: Activity, private val productFactory: ProductContext) {
    private val context: Context = activity

    companion object {
        /**
         * The dialog is passed in only so the confirm button can dismiss it; the caller still sets
         * the view as the dialog's content and shows it.
         */
        fun createTipView(context: Context, productFactory: ProductContext, dialog: BaseDialog): View {
            val view =
                LayoutInflater.from(context).inflate(R.layout.xyq_dialog_instalment_tip, null)
            view.findViewById<View>(R.id.tv_help).setOnClickListener {
                onHelpClick(productFactory, context, it)
            }
            view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
                onConfirmClick(dialog, it)
            }
            return view
        }

        private fun onHelpClick(productFactory: ProductContext, context: Context, it: View) {
            EventTracker.getInstance().trackEvent(it, ClickEvent.INSTALMENT_HELP_CLICK)
            EquipHelper.showToast(
                context, UrlUtils.appendQuery(
                    productFactory.getConfig().w_zsdq_instalment_order.value(),
                    "isShowCustomEntry=1"
                )
            )
        }

        private fun onConfirmClick(dialog: BaseDialog, it: View) {
            dialog.dismiss()
            EventTracker.getInstance().trackEvent(it, ClickEvent.INSTALMENT_CONFIRM_CLICK)
        }
    }

    fun addInstalmentEntrance(equipData: JSONObject, horizontalEntrances: MutableList<View>) {
        // optBoolean gives false when the key is absent, and then no row is added.
        val isShow = equipData.optBoolean("is_show_instalment_info")
        if (isShow) {
            val entrance = createInstalmentEntrance()
            horizontalEntrances.add(entrance)
        }
    }

    private fun createInstalmentEntrance(): HorizontalEntrance {
        return HorizontalEntrance(context).apply {
            // The view tag stored under tree_click_event_log_action carries INSTALMENT_ENTRANCE
            // for click logging.
            setTag(R.id.tree_click_event_log_action, ClickEvent.INSTALMENT_ENTRANCE)
            titleView.text = "分次付"
            // xyq gets purple title styling. Other products get yellow title styling plus an
            // adaptive content-area background on the whole row.
            if (productFactory.isXyq) {
                titleView.setTextColor(context.resources.getColor(R.color.color_purple))
                titleView.setBackgroundResource(R.drawable.shape_bg_corner_purple)
            } else {
                setBackgroundColor(
                    DarkModeManager.ColorHelper.getAdaptiveColor(
                        context,
                        R.color.contentAreaColor
                    )
                )
                titleView.setTextColor(context.resources.getColor(R.color.color_yellow_3))
                titleView.setBackgroundResource(R.drawable.shape_bg_corner_yellow)
            }
            descView.text = "一笔订单多次付"
            setOnClickListener {
                // A new dialog is created on every tap, and the tip view is built against that
                // dialog so its confirm button closes this same instance.
                val dialog = BaseDialog(context)
                val tipView = createTipView(context, productFactory, dialog)
                dialog.setContentView(tipView)
                dialog.show()
                EventTracker.getInstance().trackEvent(it, ClickEvent.INSTALMENT_ENTRANCE_CLICK)
            }
        }
    }
}
