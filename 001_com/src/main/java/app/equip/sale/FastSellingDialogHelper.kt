/*
 * Drives the quick-sell flow for an item that has not sold. A tip dialog shows the evaluated price
 * range and sale odds, and choosing to reprice asks for confirmation. Confirming sends an off-sale
 * request, and a successful response notifies the detail page and opens the put-on-sale screen for
 * the same item. Every method, button listener and the callback begin with the same guard: when
 * their static thunder field is set and ThunderUtil.canDrop accepts the arguments and numeric id,
 * the call goes to ThunderUtil.dropVoid and the rest of the body is skipped.
 */
package app.equip.sale

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.tracking.ClickEvent
import account.login.BroadcastSender
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.xyqcbg.activities.PutOnSaleActivity
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

/**
 * 快速卖出工具类
 */
class FastSellingDialogHelper(
    private var mContext: Context,
    private var mProductFactory: ProductContext
) {
    /**
     * A companion field, so one value is seen by every helper instance; OffSaleCallback keeps its
     * own separate field, and setting one does not affect the other's guard.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Reads equipid with optInt, so a missing id is sent as 0. The offSale flag travels unchanged
     * to OffSaleCallback and decides whether the publish screen opens after success; the only
     * caller here passes true.
     */
    private fun requestOffSale(offSale: Boolean, equipData: JSONObject) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType, JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(offSale, equipData), paramTypes, this, thunder, false, 3309)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(offSale, equipData), paramTypes, this, thunder, false, 3309)
                return
            }
        }
        ThunderUtil.canTrace(3309)
        val bundle = Bundle()
        bundle.putInt("equipid", equipData.optInt("equipid"))
        mProductFactory.networkClient.getApi(
            "user_trade.py?act=offsale", com.netease.cbg.util.UrlUtils.bundleToStringMap(bundle),
            OffSaleCallback(offSale, this, equipData, mContext)
        )
    }

    /**
     * 可以通过onActivityResult的回调来确认是否用户进行了发布
     */
    fun openPutOnSale(mEquipData: JSONObject) {
        // Copying the field into a local lets the null check and canDrop see the same value even
        // if the static field changes in between.
        val currentThunder = thunder
        if (currentThunder != null) {
            val paramTypes = arrayOf<Class<*>?>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(mEquipData), paramTypes, this, currentThunder, false, 3310)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(mEquipData), paramTypes, this, thunder, false, 3310)
                return
            }
        }
        ThunderUtil.canTrace(3310)
        val intent = Intent(this.mContext, PutOnSaleActivity::class.java)
        // The item JSON travels as a string extra. mContext must be an Activity, because the cast
        // that follows throws ClassCastException otherwise, and the result comes back to that
        // Activity with request code 1.
        intent.putExtra("key_param_equip_data", mEquipData.toString())
        (mContext as Activity).startActivityForResult(intent, 1)
    }

    /**
     * A nested class rather than inner, so it reaches the helper only through the helper argument;
     * one is created per request and carries the offSale flag and item JSON into the success
     * handler.
     */
    class OffSaleCallback(
        private val offSale: Boolean,
        private val helper: FastSellingDialogHelper,
        private val equipData: JSONObject,
        context: Context
    ) :
        BaseHttpCallback(context, true) {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun onSuccess(result: JSONObject) {
            val currentThunder = thunder
            if (currentThunder != null) {
                val paramTypes = arrayOf<Class<*>?>(JSONObject::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(result), paramTypes, this, currentThunder, false, 3316)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(result), paramTypes, this, thunder, false, 3316)
                    return
                }
            }
            ThunderUtil.canTrace(3316)
            // On success, the toast, the BikeHelper signal and the status broadcast all happen
            // before the publish screen is opened.
            ToastUtils.showToastText(mContext, "下架成功")
            //更新详情页
            BikeHelper.sendEmpty("key_update_equip_detail_xyq")
            BroadcastSender.notifyStatusChanged(context)
            //下架成功后打开发布界面
            if (offSale) {
                helper.openPutOnSale(equipData)
            }
        }
    }

    /**
     * Reached only from the tip dialog's reprice button. It warns that repricing takes the item
     * off sale. Confirming requests off-sale with offSale set to true, which leads to the publish
     * screen once the server reports success.
     */
    private fun showRepriceConfirm(mEquipData: JSONObject, equip: Equip?) {
        val currentThunder = thunder
        if (currentThunder != null) {
            val paramTypes = arrayOf<Class<*>?>(JSONObject::class.java, Equip::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(mEquipData, equip), paramTypes, this, currentThunder, false, 3308)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(mEquipData, equip), paramTypes, this, thunder, false, 3308)
                return
            }
        }
        ThunderUtil.canTrace(3308)
        DialogHelper.showOkDialogWithTitle(mContext, "改价需要将物品下架，是否继续？", "继续") { dialog, which ->
            if (thunder != null) {
                // Inside a click listener the guard passes the helper as the first argument with a
                // null target and the true flag, unlike the method-level guards that pass the
                // helper as target with false.
                val paramTypes = arrayOf<Class<*>?>(
                    FastSellingDialogHelper::class.java, JSONObject::class.java, Equip::class.java,
                    DialogInterface::class.java, Int::class.javaPrimitiveType
                )
                if (ThunderUtil.canDrop(arrayOf<Any?>(this, mEquipData, equip, dialog, which), paramTypes, null, thunder, true, 3313)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this, mEquipData, equip, dialog, which), paramTypes, null, thunder, true, 3313)
                    return@showOkDialogWithTitle
                }
            }
            ThunderUtil.canTrace(3313)
            // The off-sale request is sent before the click is tracked; equip is read with !!, so
            // with a null equip the request still goes out and the listener then throws
            // NullPointerException.
            requestOffSale(true, mEquipData)
            EventTracker.getInstance().track(ClickEvent.FAST_SELL_CONFIRM_OFF_SALE.clone().putString("game_ordersn", equip!!.game_ordersn))
        }
    }

    /**
     * Entry point of the flow. It fills a custom layout from the item JSON: equip_name fills both
     * placeholders of the title, and eval_time and chance_ratio fill the odds line. It then shows
     * a dialog whose reprice button continues to showRepriceConfirm and whose keep button only
     * records the choice.
     */
    fun showFastSellingTip(mEquipData: JSONObject, equip: Equip?) {
        val currentThunder = thunder
        if (currentThunder != null) {
            val paramTypes = arrayOf<Class<*>?>(JSONObject::class.java, Equip::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(mEquipData, equip), paramTypes, this, currentThunder, false, 3307)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(mEquipData, equip), paramTypes, this, thunder, false, 3307)
                return
            }
        }
        ThunderUtil.canTrace(3307)
        val dialogView: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_fast_selling_tip, null)
        val sellTitle = dialogView.findViewById<TextView>(R.id.tv_sell_title)
        val sellPrice = dialogView.findViewById<TextView>(R.id.tv_sell_price)
        val sellingRatio = dialogView.findViewById<TextView>(R.id.tv_selling_ratio)
        with(mEquipData) {
            sellTitle.text = String.format(
                "少侠~您%s上架7天仍未售出；%s的相似物品售价在:",
                optString("equip_name"),
                optString("equip_name")
            )
            // Missing price fields become 0 through optLong before formatting.
            sellPrice.text =
                String.format(
                    "¥%s-¥%s",
                    UrlUtils.formatSize(optLong("eval_price_min")),
                    UrlUtils.formatSize(optLong("eval_price_max"))
                )
            sellingRatio.text = String.format(
                "%s天内出售的概率高于您的商品%s倍，是否更改价格更快卖出?",
                optString("eval_time"),
                optString("chance_ratio")
            )
        }
        DialogHelper.builder(mContext)
            .setContentView(dialogView)
            .setPositiveButton("改价") { dialog, which ->
                if (thunder != null) {
                    val paramTypes = arrayOf<Class<*>?>(
                        FastSellingDialogHelper::class.java, JSONObject::class.java, Equip::class.java,
                        DialogInterface::class.java, Int::class.javaPrimitiveType
                    )
                    if (ThunderUtil.canDrop(arrayOf<Any?>(this, mEquipData, equip, dialog, which), paramTypes, null, thunder, true, 3311)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(this, mEquipData, equip, dialog, which), paramTypes, null, thunder, true, 3311)
                        return@setPositiveButton
                    }
                }
                ThunderUtil.canTrace(3311)
                // The confirmation dialog appears before the click is tracked; both button
                // listeners read equip with !!, so tracking throws NullPointerException if equip
                // is null.
                showRepriceConfirm(mEquipData, equip)
                EventTracker.getInstance().track(ClickEvent.FAST_SELL_CHANGE_PRICE.clone().putString("game_ordersn", equip!!.game_ordersn))
            }
            .setNegativeButton("不改") { dialog, which ->
                if (thunder != null) {
                    val paramTypes = arrayOf<Class<*>?>(
                        Equip::class.java, DialogInterface::class.java, Int::class.javaPrimitiveType
                    )
                    if (ThunderUtil.canDrop(arrayOf<Any?>(equip, dialog, which), paramTypes, null, thunder, true, 3312)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(equip, dialog, which), paramTypes, null, thunder, true, 3312)
                        return@setNegativeButton
                    }
                }
                ThunderUtil.canTrace(3312)
                // Keeping the price only records the choice; no request is sent and no other
                // dialog opens.
                EventTracker.getInstance().track(ClickEvent.FAST_SELL_KEEP_PRICE.clone().putString("game_ordersn", equip!!.game_ordersn))
            }
            .create().show()
    }
}
