/*
 * Turns the equipment JSON into labelled status lines (id, seller, status, remaining time,
 * appointed id, sale time, wallet choice) and shows them in a two-column table. Each bind builds
 * the line list first, then sets a new adapter that makes one grey TextView per line. The seller
 * line can also get a trailing icon and a click action. That action opens either the split-sale
 * page or the screen listing the seller's other equipment. Creator inflates the card layout and
 * wraps it in this delegate.
 */
package com.netease.cbg.viewholder.equipdetail.delegate

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.FindOtherEquipActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.IntegerLists
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.module.equipdetail.EquipDetailBuyerServiceViewHelper
import com.netease.cbg.util.EquipUtil
import com.netease.cbgbase.utils.ResourceUtils
import com.netease.cbgbase.widget.AdaptTableLayout
import account.login.EquipHelper
import org.json.JSONObject
import tracking.ClickEvent

class NormalEquipStatusInfoCardViewDelegate(view: View, productFactory: ProductFactory) :
    BaseCardViewDelegate(view, productFactory) {
    private val sellingInfoTable: AdaptTableLayout = findViewById(R.id.table_selling_info)

    /**
     * Lines are added in a fixed order, each only when its source value is non-empty or its key is
     * present, so the table has a variable number of cells; for example, an entry with no equipid
     * and no pay_time yields a list without the 编号 and 售出 lines.
     */
    private fun buildInfoTexts(): List<String> {
        val texps = ArrayList<String>()
        var text = equipData.optString("equipid")
        if (!TextUtils.isEmpty(text)) {
            texps.add("编  号：$text")
        }
        val sellerRoleId = equipData.optString("seller_roleid")
        if (!TextUtils.isEmpty(sellerRoleId)) {
            texps.add("卖家ID：$sellerRoleId")
        }
        val sellerNickName = equipData.optString("owner_nickname")
        // The nickname line also needs seller_roleid, so a nickname without a seller id is
        // dropped.
        if (!TextUtils.isEmpty(sellerRoleId) && !TextUtils.isEmpty(sellerNickName)) {
            texps.add("卖  家：$sellerNickName")
        }
        text = equipData.optString("sell_status_desc")
        if (!TextUtils.isEmpty(text)) {
            texps.add("状  态：$text")
        }
        val sellExpireTime = "sell_expire_remain_seconds"
        // Remaining time is hidden only when isDueOffsale is 1 and status is 3 together;
        // isDueOffsale 1 with status 2 still shows it.
        if (equipData.has(sellExpireTime) &&
            (equip.isDueOffsale != 1 || equip.status != 3)
        ) {
            // optLong yields 0 when the value is not numeric, so formatDuration then gets zero
            // seconds.
            text = EquipHelper.formatDuration(equipData.optLong(sellExpireTime))
            if (!TextUtils.isEmpty(text)) {
                texps.add("剩  余：$text")
            }
        }
        val status = equipData.optInt("status")
        val appointedRoleId = equipData.optString("appointed_roleid")
        // The appointed id is shown only for status values other than 0 and 1, and only when the
        // id is non-empty.
        if (status != 0 && status != 1
            && !TextUtils.isEmpty(appointedRoleId)
        ) {
            texps.add("指定ID：$appointedRoleId")
        }
        val date = "pay_time"
        if (equipData.has(date)) {
            // The input is parsed as "yyyy-MM-dd HH:mm:ss" and printed as "MM-dd HH:mm"; an empty
            // result adds no line.
            text = EquipHelper.reformatDate(equipData.optString(date), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm")
            if (!TextUtils.isEmpty(text)) {
                texps.add("售  出：$text")
            }
        }
        val incomeMode = "income_mode"
        if (equipData.has(incomeMode)) {
            // Only income_mode 2 prints 否; any other value prints 是.
            texps.add("售出货款留在钱包：${if (equipData.optInt(incomeMode) == 2) "否" else "是"}")
        }
        return texps
    }

    /**
     * The adapter captures this list once, so getView indexes it by position and getCount returns
     * its size, one cell per line.
     */
    private fun setupTableAdapter() {
        val texts = buildInfoTexts()
        val spacing = ResourceUtils.getDimensionPixelSize(R.dimen.content_area_padding)
        sellingInfoTable.setAdapter(object : AdaptTableLayout.Adapter() {
            override fun getView(position: Int, parent: ViewGroup): View {
                val view = TextView(mContext)
                val text = texts[position]
                view.text = text
                view.setTextColor(ResourceUtils.getColor(R.color.textGrayColor))

                fun openSplitSale() {
                    EquipDetailBuyerServiceViewHelper.openOnsalePage(
                        parent.context, productFactory.asProductFactory(), equip
                    )
                }

                fun openFindOtherEquip() {
                    EventTracker.getInstance().track(ClickEvent.FIND_SELLER_OTHER_EQUIP)
                    val intent =
                        Intent(mContext, FindOtherEquipActivity::class.java)
                    // 去掉“卖  家：”前缀，只留昵称
                    intent.putExtra("key_seller_nick_name", text.substring(5))
                    intent.putExtra("product", productFactory.productKey)
                    intent.putExtra("key_equip", equip as Parcelable)
                    mContext.startActivity(intent)
                }

                // The prefix must match the label buildInfoTexts writes, two spaces included, or
                // the icon and click never attach; storage_type 3 disables them.
                fun isSellerLine(text: String) =
                    equip.storage_type != 3 && text.startsWith("卖  家：")

                if (isSellerLine(text)) {
                    // True only when storage_type is 4 and status is one of
                    // IntegerLists.secondIds.
                    val pendingOnSelling = equip.storage_type == 4
                            && equip.status in IntegerLists.secondIds
                    // Split sale takes precedence; a pending split-sale item falls through to the
                    // other-equipment check, and a line that passes neither check stays plain with
                    // no listener.
                    if (equip.is_split_sale && !pendingOnSelling) {
                        // 切割卖单
                        EquipUtil.setTrailingIcon(
                            parent.context,
                            view,
                            R.drawable.icon_equip_split_entrance
                        )
                        view.setOnClickListener {
                            openSplitSale()
                        }
                    } else if (!equipData.optBoolean("is_my_equip")
                        && equip.if_seller_have_more_equips
                    ) {
                        // 查看卖家其他在售装备
                        EquipUtil.setTrailingIcon(
                            parent.context,
                            view,
                            R.drawable.icon_equip_entrance
                        )
                        view.setOnClickListener {
                            openFindOtherEquip()
                        }
                    }
                }
                return view
            }

            override fun getCount(): Int = texts.size

            // Two columns, so the lines fill the table row by row in pairs.
            override fun getColumn() = 2

            override fun getSpacing() = spacing
        })
    }

    /**
     * Each bind sets a fresh adapter built from the card's current equipData and equip.
     */
    override fun bindEquipData(equipData: JSONObject) {
        setupTableAdapter()
    }

    companion object Creator {
        /**
         * Inflated with attachToRoot false, so the parent is used only for layout params.
         */
        fun create(view: ViewGroup, productFactory: ProductFactory): NormalEquipStatusInfoCardViewDelegate {
            val rootView = LayoutInflater.from(view.context).inflate(
                R.layout.item_card_normal_equip_detail_status_info,
                view,
                false
            )
            return NormalEquipStatusInfoCardViewDelegate(rootView, productFactory)
        }
    }
}
