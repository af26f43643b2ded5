/*
 * Fills the "other info" area of an equipment detail page: a status line, a seller-info entry and
 * a migration-server entry. bind first builds the status text through updateStatusDesc. It then
 * reads that view's visibility and text length to choose between the normal rows and a combined
 * migration area, and finally wires the click handlers. The TipHelper companion shows text as an
 * overlay added to the window's root view, and the seller-info click uses it to list nickname, ID
 * and number. Xyq products read different JSON fields and build the status line differently from
 * the others.
 */
package com.netease.cbg.module.equipdetail

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ext.setVisibleIf
import tracking.ClickEvent
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.DialogFairShowDescTipBinding
import com.netease.cbg.databinding.LayoutEquipDetailOtherInfoAreaBinding
import com.netease.cbg.dialog.CanMigrateServerDialog
import com.netease.cbg.models.Equip
import com.netease.cbg.util.AttrsParser
import com.netease.cbg.util.EquipUtil
import com.netease.cbg.util.FairShowUtil
import com.netease.cbgbase.adapter.AbsViewHolder
import org.json.JSONObject

class EquipDetailOtherInfoViewHolder(private val binding: LayoutEquipDetailOtherInfoAreaBinding) :
    AbsViewHolder(binding.root) {

    companion object TipHelper {
        /**
         * Each call inflates a new overlay and adds it to the view's root; any touch on its
         * background removes it and consumes the event.
         */
        fun showTip(view: View, tip: String) {
            val tipBinding  = DialogFairShowDescTipBinding .inflate(LayoutInflater.from(view.context))
            val rootView = view.rootView as ViewGroup
            tipBinding.tipBackground.setOnTouchListener { _, _ ->
                rootView.removeView(tipBinding.root)
                true
            }
            tipBinding.tipText.text = tip
            rootView.addView(tipBinding.root)
        }

        fun showSellerTip(
            view: View,
            productFactory: ProductFactory,
            equipDetailJson: JSONObject
        ) {
            // Xyq reads the owner_* fields and equipid, while other products read the selling_*
            // fields; a field that is empty or missing adds nothing.
            val builder = StringBuilder()
            if (productFactory.isXyq) {
                if (equipDetailJson.optString("owner_nickname").isNotEmpty()) {
                    builder.append("卖家昵称：" + equipDetailJson.optString("owner_nickname"))
                }
            } else {
                if (equipDetailJson.optString("selling_nickname").isNotEmpty()) {
                    builder.append("卖家昵称：" + equipDetailJson.optString("selling_nickname"))
                }
            }
            if (productFactory.isXyq) {
                if (equipDetailJson.optString("owner_roleid").isNotEmpty()) {
                    builder.append("\n\n")
                    builder.append("卖家ID：" + equipDetailJson.optString("owner_roleid"))
                }
            } else {
                if (equipDetailJson.optString("selling_roleid").isNotEmpty()) {
                    builder.append("\n\n")
                    builder.append("卖家ID：" + equipDetailJson.optString("selling_roleid"))
                }
            }
            if (productFactory.isXyq) {
                if (equipDetailJson.optString("equipid").isNotEmpty()) {
                    builder.append("\n\n")
                    builder.append("编号：" + equipDetailJson.optString("equipid"))
                }
            } else {
                if (equipDetailJson.optString("selling_equipid").isNotEmpty()) {
                    builder.append("\n\n")
                    builder.append("编号：" + equipDetailJson.optString("selling_equipid"))
                }
            }
            showTip(view, builder.toString())
        }
    }

    private fun updateStatusDesc(
        productFactory: ProductFactory,
        equipDetailJson: JSONObject,
        equip: Equip
    ) {
        val builder = StringBuilder()
        if (productFactory.isXyq) {
            val selling_info_data = equipDetailJson.optJSONObject("selling_info_data")
            if (selling_info_data != null) {
                // For Xyq the line is the sale info's status, a space, then the remaining time
                // prefixed with 剩余 when expire_time exists; my_equip_sell_time is appended with no
                // separator.
                val times: String = if (selling_info_data.has("expire_time")) {
                    "剩余" + selling_info_data.optString("expire_time")
                } else {
                    ""
                }
                builder.append(selling_info_data.optString("status") + " " + times)
                if (selling_info_data.has("my_equip_sell_time")) {
                    builder.append(selling_info_data.optString("my_equip_sell_time"))
                }
            }
        } else {
            // Only one base status is chosen, in this order: the instalment pay text for other
            // users' equips, then the random-draw label when that switch is on, then the general
            // status text.
            if (equip.instalment_status == 1 && !equip.is_my_equip) {
                builder.append(AttrsParser.getPayDescription(equipDetailJson))
            } else if (equip.is_random_draw_period && productFactory.productConfig.randomDrawSwitch.isOn()) {
                if (equip.is_my_equip) {
                    builder.append("上架中")
                } else {
                    builder.append("抽签期")
                }
            } else {
                builder.append(AttrsParser.getEquipStatusText(equip))
            }
            // The off-shelf label is added only for other users' equips in status 3 that are due
            // off-sale, and only when the detail JSON has no unpaid_user_order.
            if (!equip.is_my_equip
                && equip.is_due_offsale() && equip.status == 3
                && !equipDetailJson.has("unpaid_user_order")
            ) {
                builder.append("已下架")
            }

            // The space separates the base status from the time part that follows; it is skipped
            // when no base status was written.
            if (builder.isNotEmpty()) {
                builder.append(" ")
            }

            // At most one time part is added, in this order: the exposure end time while exposure
            // has not passed; else the fair-show end time while the fair show has not passed; else
            // the remaining sell time when the switch allows it.
            if (equip.pass_fair_show_exposure == 0 &&
                !TextUtils.isEmpty(equip.fairshow_exposure_end_time)
            ) {
                if (!TextUtils.isEmpty(equip.fairshow_exposure_end_time)) {
                    builder.append("公示期曝光至 " + equip.fairshow_exposure_end_time)
                }
            } else if (equip.pass_fair_show == 0) {
                if (!TextUtils.isEmpty(equip.fair_show_end_time)) {
                    // The time is reformatted to drop the seconds, and nothing is added if the
                    // result is empty.
                    val time = EquipUtil.reformatDate(
                        equip.fair_show_end_time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"
                    )
                    if (!TextUtils.isEmpty(time)) {
                        // If the base status already mentions 公示期, the whole line is replaced so
                        // the period is not stated twice.
                        if (builder.contains("公示期")) {
                            builder.clear()
                        }
                        builder.append("公示期至 $time")
                    }
                }
            } else if (equipDetailJson.has("sell_expire_remain_seconds")
                && productFactory.isSwitchOn("sell_expire_switch")
            ) {
                val sec = equipDetailJson.optLong("sell_expire_remain_seconds")
                val timeInfo = EquipUtil.formatDuration(sec)
                if (!TextUtils.isEmpty(timeInfo)) {
                    builder.append("出售剩余 $timeInfo")
                }
            }
        }

        // The second seller-info row holds the status text, so both are hidden together when there
        // is nothing to show.
        if (builder.isEmpty()) {
            binding.tvEquipStatusDesc.visibility = View.GONE
            binding.llSellerInfo2.visibility = View.GONE
        } else {
            binding.tvEquipStatusDesc.visibility = View.VISIBLE
            binding.llSellerInfo2.visibility = View.VISIBLE
            binding.tvEquipStatusDesc.text = builder
        }
    }

    fun bind(
        productFactory: ProductFactory,
        equip: Equip,
        equipDetailJson: JSONObject
    ) {
        binding.root.visibility = View.VISIBLE
        // Must run first, because the layout choice below reads the status view's visibility and
        // text length set here.
        updateStatusDesc(productFactory, equipDetailJson, equip)
        val canMigrateServer = productFactory.config.getMigrateServerConfigGroup().showMigrateEntrance.isOn && equip.isRoleType
        // Example: a 16-character status with migration allowed exceeds 14 and gets the combined
        // layout. During a pending fair show the limit is 20, so the same status keeps the normal
        // rows.
        val textWidth = if (FairShowUtil.isFairShowPending(equip)) 20 else 14
        if (binding.tvEquipStatusDesc.isVisible
            && binding.tvEquipStatusDesc.text.length > textWidth
            && canMigrateServer
        ) {
            // In the combined layout the separate rows are hidden, and the action texts inside
            // llMigrateArea take over their clicks.
            binding.llSellerInfo1.visibility = View.GONE
            binding.tvCanMigrateServerList.visibility = View.GONE
            binding.llSellerInfo2.visibility = View.GONE
            binding.llMigrateArea.visibility = View.VISIBLE
            binding.tvSellerInfoAction.visibility = View.VISIBLE
            binding.tvMigrateListAction.visibility = View.VISIBLE
        } else {
            binding.llSellerInfo1.visibility = View.VISIBLE
            binding.llSellerInfo2.setVisibleIf(binding.tvEquipStatusDesc.isVisible)
            binding.tvCanMigrateServerList.setVisibleIf(canMigrateServer)
            binding.llMigrateArea.visibility = View.GONE
        }
        // Runs after the layout choice so it overrides it: Xyq equips in a pending fair show show
        // no seller information.
        if (FairShowUtil.isFairShowPending(equip) && productFactory.isXyq) {
            binding.llSellerInfo1.visibility = View.GONE
            binding.tvSellerInfoAction.visibility = View.GONE
            binding.llSellerInfo2.visibility = View.GONE
        }
        // Listeners are set on every bind and replace the previous ones, so they capture the
        // current equip and JSON.
        binding.llSellerInfo1.setOnClickListener {
            EventTracker.getInstance().trackEvent(it, ClickEvent.SELLER_INFO_CLICK)
            TipHelper.showSellerTip(binding.llSellerInfo1, productFactory, equipDetailJson)
        }

        // The action texts forward to the row clicks through performClick, so tracking and dialogs
        // stay in one handler.
        binding.tvSellerInfoAction.setOnClickListener {
            binding.llSellerInfo1.performClick()
        }

        binding.tvCanMigrateServerList.setOnClickListener {
            CanMigrateServerDialog.showMigrateDialog(mContext, productFactory, equip)
        }

        binding.tvMigrateListAction.setOnClickListener {
            binding.tvCanMigrateServerList.performClick()
        }
    }
}
