/*
 * Groups a list of orders by who receives them and builds the Android views and texts that show
 * each receiver group on an order screen. The grouping functions key orders into insertion-ordered
 * maps through addToGroup. groupOrdersByReceiver then sorts each group with
 * ReceiverOrderComparator. createOrderHeaderView and createReceiverInfoView read the receiver JSON
 * of an order and pick between an account-style layout and a role-style layout. The header also
 * calls buildLockHintText to list lock warnings. Every public function first checks the shared
 * thunder field, and when ThunderUtil.canDrop accepts the call it returns ThunderUtil.drop's
 * result instead of running its own body.
 */
package com.netease.cbg.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Order
import com.netease.cbg.models.attributes.order.PasswdFreePaySupportCancelOrderAttribute
import com.netease.cbg.product.yjwujian.YjWuJianPresentOrderRoleInfoViewHolder
import com.netease.cbg.viewholder.BuyerInfoViewHolder
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.ViewUtils
import app.darkmode.DarkModeManager
import dranera.MainThreadErrorCatcher
import app.ext.intDpToPx
import org.json.JSONException
import org.json.JSONObject

/**
 * Stateless apart from the thunder hook, so every function can be called from Kotlin as a member
 * or, where marked JvmStatic, from Java as a static method.
 */
internal object OrderReceiverHelper {

    /**
     * Read at the start of each function; while it is null, the ThunderUtil delegation is skipped
     * and the local body always runs.
     */
    @JvmField
    var thunder: Thunder? = null

    /**
     * Order.equip.kindid values that isGiftBoxOrder treats as gift-box items.
     */
    private val giftBoxKindIds = arrayListOf(85, 86)

    /**
     * Orders the orders inside one receiver group by a type string derived from each receiver's
     * JSON, compared as plain strings.
     */
    class ReceiverOrderComparator : Comparator<Any?> {

        // Both arguments must be Order instances, because they are cast unchecked, so any other
        // type throws ClassCastException. The type string is "0" when the receiver has neither the
        // flag field nor roleid, "1" when the flag is true, and "2_" plus the roleid otherwise.
        // Because of string comparison, "0" sorts before "1", and "1" sorts before "2_…". For
        // example, "1" against "2_1001" returns a negative value, so the flagged receiver comes
        // first.
        override fun compare(o1: Any?, o2: Any?): Int {
            var thunder: Thunder? = thunder
            if (thunder != null) {
                val argTypes = arrayOf(Any::class.java, Any::class.java)
                // When drop takes over, its result is cast to Int and returned without computing
                // the type strings.
                if (ThunderUtil.canDrop(arrayOf(o1, o2), argTypes, this, thunder, false, 7867)) {
                    return ThunderUtil.drop(arrayOf(o1, o2), argTypes, this, thunder, false, 7867) as Int
                }
            }
            ThunderUtil.canTrace(7867)
            val receiver1 = (o1 as Order).receiver

            // Stays empty if reading the JSON throws, and the empty string sorts ahead of "0", "1"
            // and "2_…".
            var type1: String? = ""
            try {
                if (receiver1.asJsonObject.has("") || receiver1.asJsonObject.has("roleid")) {
                    type1 = if (receiver1.asJsonObject.get("").asBoolean) "1" else
                        "2_" + receiver1.asJsonObject.get("roleid").asString
                } else {
                    type1 = "0"
                }
            } catch (e: Throwable) {
                // 解析失败时保持默认值
            }
            // Same derivation as for the first order, repeated for the second.
            val receiver2 = (o2 as Order).receiver
            var type2: String? = ""
            try {
                if (receiver2.asJsonObject.has("") || receiver2.asJsonObject.has("roleid")) {
                    type2 = if (receiver2.asJsonObject.get("").asBoolean) "1" else
                        "2_" + receiver2.asJsonObject.get("roleid").asString
                } else {
                    type2 = "0"
                }
            } catch (e: Throwable) {
                // 解析失败时保持默认值
            }
            // Neither type can be null here, so this is a straight String.compareTo.
            return compareValues(type1, type2)
        }

        // A separate hook field scoped to the comparator class, with the same null/non-null check
        // pattern as the outer one.
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Returns null unless the result JSON contains both real_pay_amount and total_coupon_amount.
     * Otherwise it returns a SpannableStringBuilder with the paid amount followed by the coupon
     * amount. Both amounts are read as long cent values, formatted by MoneyFormatter.formatCents,
     * and styled through TextSpanHelper.truncateText with the dark-mode-adapted primary colour.
     */
    fun buildPriceText(result: JSONObject): CharSequence? {
        var thunder: Thunder? = thunder
        if (thunder != null) {
            val argTypes = arrayOf(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(result), argTypes, this, thunder, false, 7897)) {
                return ThunderUtil.drop(arrayOf(result), argTypes, this, thunder, false, 7897) as CharSequence?
            }
        }
        ThunderUtil.canTrace(7897)
        if (!result.has("real_pay_amount") || !result.has("total_coupon_amount")) {
            return null
        }
        val spannable = SpannableStringBuilder()
        spannable.append("")
        spannable.append(TextSpanHelper.truncateText(
            "" + MoneyFormatter.formatCents(result.optLong("real_pay_amount")),
            DarkModeManager.getAdaptiveColor(R.color.colorPrimaryNew1)
        ))
        spannable.append("")
        spannable.append(TextSpanHelper.truncateText(
            "" + MoneyFormatter.formatCents(result.optLong("total_coupon_amount")),
            DarkModeManager.getAdaptiveColor(R.color.colorPrimaryNew1)
        ))
        return spannable
    }

    /**
     * Returns a StringBuilder holding up to two warning lines, each ending in a newline, or an
     * empty builder when no order needs one. For example, a list with one gift-box order and one
     * cross-buy order with storage_type 2 yields both lines, cross-buy first.
     */
    fun buildLockHintText(orders: List<Order>): StringBuilder {
        var thunder: Thunder? = thunder
        if (thunder != null) {
            val argTypes = arrayOf(List::class.java)
            if (ThunderUtil.canDrop(arrayOf(orders), argTypes, this, thunder, false, 7893)) {
                return ThunderUtil.drop(arrayOf(orders), argTypes, this, thunder, false, 7893) as StringBuilder
            }
        }
        ThunderUtil.canTrace(7893)
        val sb = StringBuilder()

        var hasCrossBuyStorageLock = false
        var hasGiftBoxOrder = false
        // A gift-box order is never also checked for the cross-buy lock, so only other orders can
        // set the cross-buy flag.
        for (order in orders) {
            if (isGiftBoxOrder(order)) {
                hasGiftBoxOrder = true
            } else if (hasCrossBuyStorageLock(order)) {
                hasCrossBuyStorageLock = true
            }
        }

        // Each warning is added at most once, however many orders trigger it.
        if (hasCrossBuyStorageLock) {
            sb.append("跨服购买商品取出后将增加180天转服时间锁")
            sb.append('\n')
        }
        if (hasGiftBoxOrder) {
            sb.append("购买的礼盒礼币取出后将增加永久绑定锁")
            sb.append('\n')
        }
        return sb
    }

    /**
     * Null-tolerant: a null order gives false instead of throwing.
     */
    @JvmStatic
    fun isStorageTypeFour(order: Order?): Boolean {
        return order != null && order.equip.storage_type == 4
    }

    /**
     * Builds account-type groups and role-type groups separately, then merges them so that all
     * account groups come before all role groups. Within each kind, groups and the orders inside
     * them keep the order in which they first appear in the list. The groups are not sorted.
     */
    fun groupOrdersByReceiverType(list: List<Order>): Map<String, List<Order>> {
        var thunder: Thunder? = thunder
        if (thunder != null) {
            val argTypes = arrayOf(List::class.java)
            if (ThunderUtil.canDrop(arrayOf(list), argTypes, this, thunder, false, 7888)) {
                return ThunderUtil.drop(arrayOf(list), argTypes, this, thunder, false, 7888) as Map<String, List<Order>>
            }
        }
        ThunderUtil.canTrace(7888)
        val ursGroup = linkedMapOf<String, ArrayList<Order>>()
        val roleGroup = linkedMapOf<String, ArrayList<Order>>()
        for (order in list) {
            val receiver = order.receiver
            // Without a receiver, storage_type 4 decides between one shared account group and one
            // shared role group.
            if (receiver == null) {
                if (isStorageTypeFour(order)) {
                    addToGroup(ursGroup, "urs_order", order)
                } else {
                    addToGroup(roleGroup, "role_order", order)
                }
            } else if (receiver.asJsonObject.get("").asBoolean) {
                addToGroup(ursGroup, "urs_order_" + order.receiver.asJsonObject.get("").asString, order)
            } else {
                addToGroup(roleGroup, "role_order_" + order.receiver.asJsonObject.get("roleid").asString, order)
            }
        }
        // putAll of ursGroup first fixes the account-before-role order in the returned
        // LinkedHashMap.
        val result = linkedMapOf<String, List<Order>>()
        result.putAll(ursGroup)
        result.putAll(roleGroup)
        return result
    }

    /**
     * Keys each order by the string value of the receiver field when that field is present, and
     * collects null receivers and receivers without the field under "empty_receiver". Afterwards
     * each group with more than one order is sorted by ReceiverOrderComparator.
     */
    fun groupOrdersByReceiver(list: List<Order>): Map<String, List<Order>> {
        var thunder: Thunder? = thunder
        if (thunder != null) {
            val argTypes = arrayOf(List::class.java)
            if (ThunderUtil.canDrop(arrayOf(list), argTypes, this, thunder, false, 7889)) {
                return ThunderUtil.drop(arrayOf(list), argTypes, this, thunder, false, 7889) as Map<String, List<Order>>
            }
        }
        ThunderUtil.canTrace(7889)
        val groupedOrders = linkedMapOf<String, ArrayList<Order>>()
        for (order in list) {
            if (order.receiver == null) {
                addToGroup(groupedOrders, "empty_receiver", order)
            } else {
                try {
                    if (order.receiver.asJsonObject.has("")) {
                        val hashId = order.receiver.asJsonObject.get("").asString
                        addToGroup(groupedOrders, hashId, order)
                    } else {
                        addToGroup(groupedOrders, "empty_receiver", order)
                    }
                } catch (e: Exception) {
                    MainThreadErrorCatcher.reportException(e)
                }
            }
        }
        // Sorting the lists in place does not change the map's keys, so iterating keys while
        // sorting values does not disturb the iteration.
        for (key in groupedOrders.keys) {
            val group = groupedOrders.getValue(key)
            if (group.size > 1) {
                group.sortWith(ReceiverOrderComparator())
            }
        }
        return groupedOrders
    }

    /**
     * Static hook variant: canDrop and drop receive null instead of this and true for the static
     * flag.
     */
    @JvmStatic
    fun isGiftBoxOrder(order: Order): Boolean {
        var thunder: Thunder? = thunder
        if (thunder != null) {
            val argTypes = arrayOf(Order::class.java)
            if (ThunderUtil.canDrop(arrayOf(order), argTypes, null, thunder, true, 7892)) {
                return java.lang.Boolean.valueOf(ThunderUtil.drop(arrayOf(order), argTypes, null, thunder, true, 7892) as Boolean)
            }
        }
        ThunderUtil.canTrace(7892)
        // A null equip gives false rather than throwing.
        return order.equip != null && giftBoxKindIds.contains(order.equip.kindid)
    }

    /**
     * True only when the order is a cross-buy order and its equip storage_type is 1 or 2. For
     * example, a cross-buy order with storage_type 4 gives false.
     */
    @JvmStatic
    fun hasCrossBuyStorageLock(order: Order): Boolean {
        var thunder: Thunder? = thunder
        if (thunder != null) {
            val argTypes = arrayOf(Order::class.java)
            if (ThunderUtil.canDrop(arrayOf(order), argTypes, null, thunder, true, 7891)) {
                return java.lang.Boolean.valueOf(ThunderUtil.drop(arrayOf(order), argTypes, null, thunder, true, 7891) as Boolean)
            }
        }
        ThunderUtil.canTrace(7891)
        if (order.is_cross_buy_order) {
            when (order.equip.storage_type) {
                1, 2 -> return true
            }
        }
        return false
    }

    /**
     * Appends the order to the list under key, creating a one-element list on first use. Because
     * the map is a LinkedHashMap, keys stay in first-insertion order.
     */
    private fun addToGroup(orderGroup: LinkedHashMap<String, ArrayList<Order>>, key: String, order: Order) {
        var thunder: Thunder? = thunder
        if (thunder != null) {
            val argTypes = arrayOf(LinkedHashMap::class.java, String::class.java, Order::class.java)
            if (ThunderUtil.canDrop(arrayOf(orderGroup, key, order), argTypes, this, thunder, false, 7890)) {
                ThunderUtil.dropVoid(arrayOf(orderGroup, key, order), argTypes, this, thunder, false, 7890)
                return
            }
        }
        ThunderUtil.canTrace(7890)
        if (orderGroup.containsKey(key)) {
            orderGroup[key]?.add(order)
        } else {
            orderGroup[key] = arrayListOf(order)
        }
    }

    /**
     * 过滤掉处于免密支付自动确认状态的订单.
     */
    fun filterValidOrders(orders: List<Order>): ArrayList<Order> {
        var thunder: Thunder? = thunder
        if (thunder != null) {
            val argTypes = arrayOf(List::class.java)
            if (ThunderUtil.canDrop(arrayOf(orders), argTypes, this, thunder, false, 7898)) {
                return ThunderUtil.drop(arrayOf(orders), argTypes, this, thunder, false, 7898) as ArrayList<Order>
            }
        }
        ThunderUtil.canTrace(7898)
        // CollectionUtils.filter keeps the orders for which the predicate is true, and the result
        // is copied into a new ArrayList for the caller.
        return ArrayList(CollectionUtils.filter(
            orders
        ) { input -> isNotInPasswdFreePayAutoConfirm(input) })
    }

    /**
     * Negates the PasswdFreePaySupportCancelOrderAttribute extension check. A null order throws
     * NullPointerException at the !! before the check runs.
     */
    @JvmStatic
    private fun isNotInPasswdFreePayAutoConfirm(order: Order?): Boolean {
        var thunder: Thunder? = thunder
        if (thunder != null) {
            val argTypes = arrayOf(Order::class.java)
            if (ThunderUtil.canDrop(arrayOf(order), argTypes, null, thunder, true, 7899)) {
                return java.lang.Boolean.valueOf(ThunderUtil.drop(arrayOf(order), argTypes, null, thunder, true, 7899) as Boolean)
            }
        }
        ThunderUtil.canTrace(7899)
        return !with(PasswdFreePaySupportCancelOrderAttribute) { order!!.isInPasswdFreePayOrderAutoConfirmStatus() }
    }

    /**
     * Inflates the receiver-info layout without attaching it to container. It fills the account
     * row and the role row from the order's receiver and returns the view. For a present order in
     * the Yjwujian product, it instead returns a separate role view and discards the inflated one.
     */
    @JvmStatic
    fun createReceiverInfoView(context: Context, container: ViewGroup,
                               order: Order,
                               productContext: ProductContext?,
                               isSelfCRO: Boolean): View {
        val thunder: Thunder? = thunder
        if (thunder != null) {
            val argTypes = arrayOf(Context::class.java, ViewGroup::class.java, Order::class.java, ProductContext::class.java, java.lang.Boolean.TYPE)
            if (ThunderUtil.canDrop(arrayOf(context, container, order, productContext, java.lang.Boolean.valueOf(isSelfCRO)), argTypes, null, thunder, true, 7896)) {
                return ThunderUtil.drop(arrayOf(context, container, order, productContext, java.lang.Boolean.valueOf(isSelfCRO)), argTypes, null, thunder, true, 7896) as View
            }
        }
        ThunderUtil.canTrace(7896)
        val receiverView = LayoutInflater.from(context).inflate(R.layout.layout_receiver_info, container, false)
        val layoutUrs = receiverView.findViewById<ViewGroup>(R.id.layout_urs)
        val vDivider = receiverView.findViewById<View>(R.id.v_divider)
        val layoutRole = receiverView.findViewById<ViewGroup>(R.id.layout_role)
        // When isSelfCRO is true, the account section stays hidden whatever the receiver contains.
        if (isSelfCRO) {
            layoutUrs.setVisibility(View.GONE)
        }
        // The receiver is re-parsed from its toString form into an org.json JSONObject. On
        // JSONException it is reported and stays null, which skips all receiver-based binding
        // below.
        var receiver: JSONObject? = null
        if (order.receiver != null) {
            try {
                receiver = JSONObject(order.receiver.toString())
            } catch (e: JSONException) {
                MainThreadErrorCatcher.reportException(e)
            }

        }
        val snView = layoutUrs.findViewById<TextView>(R.id.tv_buyer_urs)
        if (receiver != null) {
            // Requires order.receiverRole to be non-null, because !! throws otherwise. The view
            // holder's view is wrapped with zero padding and given the content-area background.
            if (order.is_present_order && (productContext != null && productContext.isYjwujian)) {
                val viewHolder = YjWuJianPresentOrderRoleInfoViewHolder.create(context, container)
                val holderView = ViewUtils.wrapWithPadding(viewHolder.mView,
                    ViewUtils.ViewPadding(0, 0, 0, 0))
                holderView.setBackgroundResource(R.color.contentAreaColor)
                viewHolder.bindRole(order.receiverRole!!)
                return holderView
            }
            // For the user's own order, the logged-in account is shown instead of the account text
            // from the receiver.
            if (!order.isOwn) {
                snView.setText(receiver.optString(""))
            } else {
                EquipViewUtils.showLoginAccount(snView)
            }
            // A true flag hides the role row and its divider. Otherwise the role row is bound
            // through BuyerInfoViewHolder, which again needs a non-null receiverRole.
            if (receiver.optBoolean("", false)) {
                layoutRole.setVisibility(View.GONE)
                vDivider.setVisibility(View.GONE)
            } else {
                val viewHolder = BuyerInfoViewHolder(layoutRole)
                viewHolder.bindRole(order.receiverRole!!, false)
            }
        }
        // Runs even when the receiver is null or failed to parse. The product's buyer-info hint is
        // shown only when isSelfCRO is false, productContext is present, storage_type is 4 and the
        // hint text is non-empty.
        if (!isSelfCRO && productContext != null && order.equip.storage_type == 4 && !TextUtils.isEmpty(productContext.productConfig.buyerInfoHint.value())) {
            layoutUrs.findViewById<View>(R.id.order_confirm__buyer_info_hint).setVisibility(View.VISIBLE)
            val hintView = layoutUrs.findViewById<TextView>(R.id.order_confirm__buyer_info_desc)
            hintView.setText(productContext.productConfig.buyerInfoHint.value())
        }
        return receiverView

    }

    /**
     * Returns an unattached Space that fills the parent's width and is 5 dp tall, converted to
     * pixels by intDpToPx.
     */
    @JvmStatic
    fun createSpacer(context: Context): Space {
        var thunder: Thunder? = thunder
        if (thunder != null) {
            val argTypes = arrayOf(Context::class.java)
            if (ThunderUtil.canDrop(arrayOf(context), argTypes, null, thunder, true, 7895)) {
                return ThunderUtil.drop(arrayOf(context), argTypes, null, thunder, true, 7895) as Space
            }
        }
        ThunderUtil.canTrace(7895)
        val space = Space(context)
        space.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, intDpToPx(5)))
        return space
    }

    /**
     * Builds the header for one receiver group. The first order stands for the whole group, so
     * orders must be non-empty, or orders[0] throws IndexOutOfBoundsException.
     */
    @JvmStatic
    fun createOrderHeaderView(context: Context, container: ViewGroup, orders: List<Order>): View {
        val thunder: Thunder? = OrderReceiverHelper.thunder
        if (thunder != null) {
            val argTypes = arrayOf(Context::class.java, ViewGroup::class.java, List::class.java)
            if (ThunderUtil.canDrop(arrayOf(context, container, orders), argTypes, null, thunder, true, 7894)) {
                return ThunderUtil.drop(arrayOf(context, container, orders), argTypes, null, thunder, true, 7894) as View
            }
        }
        ThunderUtil.canTrace(7894)
        // Only this order's receiver is read. The other orders in the list matter only for the
        // lock hint.
        val groupOrder = orders[0]
        var receiver: JSONObject? = null
        val receiverView = LayoutInflater.from(context).inflate(R.layout.layout_order_header, container, false)
        val tvCrossRoleTip = receiverView.findViewById<TextView>(R.id.tv_cro_role_tip)
        val layoutRoleDesc = receiverView.findViewById<View>(R.id.layout_role_desc)
        val tvUrsDesc = receiverView.findViewById<TextView>(R.id.tv_urs_desc)
        if (groupOrder.receiver != null) {
            try {
                receiver = JSONObject(groupOrder.receiver.toString())
            } catch (e: JSONException) {
                MainThreadErrorCatcher.reportException(e)
            }

        }
        // Because && binds tighter than ||, the account layout is chosen when there is no receiver
        // and storage_type is 4, or when the receiver's flag is true. Every other case, including
        // a missing receiver with another storage type, uses the role layout.
        if (receiver == null && OrderReceiverHelper.isStorageTypeFour(
                groupOrder) || receiver != null && receiver.optBoolean("")) {
            layoutRoleDesc.setVisibility(View.GONE)
            tvUrsDesc.setVisibility(View.VISIBLE)
            // With no receiver, the account text falls back to the logged-in display name, and !!
            // throws if that name is null.
            val urs = if (receiver != null) receiver.optString("")!! else LoginInformation.getInstance().displayName!!
            val text = String.format("", urs)
            tvUrsDesc.setText(text)
        } else {
            layoutRoleDesc.setVisibility(View.VISIBLE)
            tvUrsDesc.setVisibility(View.GONE)
            val ivIcon = receiverView.findViewById<ImageView>(R.id.iv_role_icon)
            val tvRoleName = receiverView.findViewById<TextView>(R.id.tv_role_name)
            val tvAreaServer = receiverView.findViewById<TextView>(R.id.tv_area_server)
            val userName: String?
            val iconImg: String?
            val serverName: String
            // Without a receiver, name, icon and server come from the current login role, read
            // null-safely. With a receiver, they come from its nickname, icon, area_name and
            // server_name fields.
            if (receiver == null) {
                val loginRole = LoginInformation.getInstance().currentRole
                userName = loginRole?.role?.nickname
                iconImg = loginRole?.role?.icon_img
                val areaName = loginRole?.server?.area_name
                serverName = String.format("", areaName, loginRole?.server?.server_name)
            } else {
                userName = receiver.optString("nickname")
                serverName = String.format("", receiver.optString("area_name"), receiver.optString(
                    "server_name"))
                iconImg = receiver.optString("icon")
            }
            val name = String.format("", userName)
            tvRoleName.setText(name)
            ImageLoader.getInstance().displayWebp(ivIcon, iconImg)
            tvAreaServer.setText(serverName)

            //cross-buy / gift box lock tip
            val lockText = OrderReceiverHelper.buildLockHintText(orders)
            // The lock tip belongs to the role layout only. It is hidden when buildLockHintText
            // returns an empty builder and shown with the full text otherwise.
            if (lockText.length > 0) {
                tvCrossRoleTip.setText(lockText)
                tvCrossRoleTip.setVisibility(View.VISIBLE)
            } else {
                tvCrossRoleTip.setVisibility(View.GONE)
            }
        }
        return receiverView
    }

}
