/*
 * Builds a floating notification popup from a FloatLayerItem and fills it according to
 * popupDataType. Type 4 shows rich text, type 2 shows an equipment card with discount tags, 900001
 * shows a seller reminder about prepaid-deposit counter-offers, and 900002 hands off to
 * QuoteNotifyFloat. createPopup creates one FloatNotifyManager and one eventData map. The content
 * builders write into both, and the same map then goes to the click listener and to show. A tap on
 * the popup body goes through openActionUrl. The 900001 layout also has its own button, which
 * leads to the message list or to a message detail.
 */
package com.netease.cbg.module.push

import android.app.Activity
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ProductFactoryKt
import com.netease.cbg.common.PushNotifier
import com.netease.cbg.compat.MessageDetailActivityCompat
import com.netease.cbg.compat.MessageListNavigator
import com.netease.cbg.databinding.LayoutFloatNotifyBargainPrepaySellerNotifyBinding
import com.netease.cbg.models.Equip
import com.netease.cbg.models.FloatLayerItem
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.module.xyqbargain.model.BargainPrepayInfo
import com.netease.cbg.util.CrashReportManager
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.util.TextSpanHelper
import com.netease.cbg.viewholder.BaseEquipViewHolder
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbg.viewholder.newhome.HomeEquipNewStyleHolder
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.UrlUtils
import app.darkmode.DarkModeManager
import org.json.JSONArray
import org.json.JSONObject
import quote.notify.QuoteNotifyFloat
import ui.richtext.RichText
import tracking.ClickEvent

object FloatNotifyHelper {
    /**
     * Unknown popupDataType values add no content view, so the popup shows only message.title with
     * the shared click handling.
     */
    fun createPopup(
        currentActivity: Activity,
        message: FloatLayerItem,
        onDismissListener: () -> Unit
    ): FloatNotifyManager {
        val manager = FloatNotifyManager(currentActivity, onDismissListener)
        manager.setTitle(message.title)

        // The content builders may add keys to this map, such as popup_content, before it reaches
        // setClickListener and show.
        val eventData = HashMap<String, String>()
        eventData["ext"] = "" + message.rawExt

        when (message.popupDataType) {
            // 文本弹窗
            4 -> {
                manager.styleTitle()
                // A null or empty msg leaves the text popup with only its styled title.
                if (!message.msg.isNullOrEmpty()) {
                    val contentView: View = currentActivity.layoutInflater.inflate(R.layout.layout_float_notify_default, manager.container, false)
                    val tvContent: TextView = contentView.findViewById(R.id.tv_content)
                    // The URL click listener returns true for every link.
                    RichText.of(message.msg)
                        .setUrlClickListener { true }
                        .into(tvContent)
                    manager.addContentView(contentView)
                }
            }
            // 商品弹窗
            2 -> {
                val equip = message.getEquip()
                // The discount list is read even when getEquip returns null, but it is only bound
                // when an equip exists; without an equip the popup gets no body.
                val jsonArray: JSONArray? = message.getRawExtJSON()?.optJSONArray("ai_push_discount_list")
                equip?.let{
                    it.product = message.product
                    // Falls back to the raw equip_name so the card has a name to show.
                    if(it.format_equip_name.isNullOrEmpty()) {
                        it.format_equip_name = it.equip_name
                    }
                    val holder: HomeEquipNewStyleHolder = HomeEquipNewStyleHolder.createHolder(manager.container)
                    holder.setData(it, true, 0)

                    manager.addContentView(holder.mView)

                    manager.bindTags(jsonArray)
                }
            }
            // 卖家预付订金还价提醒
            900001 -> {
                // A malformed ext throws inside the builder; the exception is reported and the
                // popup is still shown with whatever was added before the failure.
                try {
                    buildSellerBargainPrepayView(currentActivity, message, manager, eventData)
                } catch (exception: Exception) {
                    CrashReportManager.reportException(exception)
                }
            }
            900002 -> {
                try {
                    QuoteNotifyFloat().show(currentActivity, message, manager, eventData);
                } catch (exception: Exception) {
                    CrashReportManager.reportException(exception)
                }
            }
            else -> {}
        }

        manager.setClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                openActionUrl(message, currentActivity, v);
            }
        }, eventData)

        // The seller reminder cannot be dismissed by touching outside; the same flag is also
        // passed to show.
        manager.setCanceledOnTouchOutside(message.popupDataType != 900001)
        manager.show(
            eventData, message.popupDataType != 900001)
        return manager
    }

    /**
     * Inflates the seller reminder, binds the equip card, and writes counts into the title and
     * description. It also registers the handle button and records when this reminder was last
     * built.
     */
    private fun buildSellerBargainPrepayView(
        activity: Activity,
        item: FloatLayerItem,
        manager: FloatNotifyManager,
        eventData: HashMap<String, String>,
    ) {
        val layoutSellerNotifyBinding: LayoutFloatNotifyBargainPrepaySellerNotifyBinding =
            LayoutFloatNotifyBargainPrepaySellerNotifyBinding
                .inflate(LayoutInflater.from(manager.container.context), manager.container, false)

        // Throws if rawExt is not valid JSON or lacks seller_bargain_prepay_info; createPopup
        // catches this.
        val jsonExt = JSONObject(item.rawExt)
        val popupExt: JSONObject = jsonExt.getJSONObject("seller_bargain_prepay_info")

        val equipJson = popupExt.optJSONObject("equip_info")
        val bargainPrepayInfo: JSONObject? = popupExt.optJSONObject("bargain_prepay_info")
        val equip = Equip.parse(equipJson)
        val productHolder: BaseEquipViewHolder = EquipViewHolder.create(layoutSellerNotifyBinding.layoutEquipContainer)
        productHolder.mView.setBackgroundColor(DarkModeManager.getAdaptiveColor(R.color.contentAreaColor))
        productHolder.setItem(equip)
        layoutSellerNotifyBinding.layoutEquipContainer.addView(productHolder.mView)
        // optInt yields 0 for missing counts, so an absent total_equip_num falls into the
        // multi-item branch below.
        val totalEquipNum: Int = popupExt.optInt("total_equip_num")
        val totalWaitHandleNum = popupExt.optInt("total_wait_handle_num")

        val descBuilder = SpannableStringBuilder()
        descBuilder.append("提醒：您有")
        descBuilder.append(totalWaitHandleNum.toString())
        descBuilder.append("个")
        descBuilder.append(
            TextSpanHelper.truncateText(
                "预付订金还价待处理",
                DarkModeManager.getAdaptiveColor(R.color.colorPrimaryNew1)
            )
        )
        descBuilder.append("！")
        // For totalWaitHandleNum 3 this records "您有3个预付订金还价待处理". The next line replaces the title
        // set from message.title.
        eventData["popup_content"] = "您有$totalWaitHandleNum" + "个预付订金还价待处理"
        manager.setTitle(descBuilder)
        // Price and deposit text stay hidden unless there is exactly one item with exactly one
        // offer.
        layoutSellerNotifyBinding.tvPrice.visibility = View.GONE
        layoutSellerNotifyBinding.tvPrepayDesc.visibility = View.GONE
        // With 1 item and 1 offer, the offer details are shown. With 1 item and 4 offers, the text
        // reads "本商品收到4个预付订金还价". With 2 items and 5 offers, or 0 items, the text reads
        // "您有2个商品，共收到5个预付订金还价".
        if (totalEquipNum == 1) {
            if (totalWaitHandleNum == 1) {
                val prepayInfo = JsonBundleUtils.fromJson(bargainPrepayInfo.toString(),
                    BargainPrepayInfo::class.java);

                layoutSellerNotifyBinding.tvDesc.text = "买家报价"
                layoutSellerNotifyBinding.tvPrice.setPriceFen(prepayInfo.bargainPrice)
                layoutSellerNotifyBinding.tvPrepayDesc.text = "买家已支付 ${
                    MoneyFormatter.formatCents(prepayInfo.depositAmount)
                }元 订金，同意后成交率接近100%\n同意后若买家未购买，您将获得${MoneyFormatter.formatCents(prepayInfo.foreitedIncome)}元赔偿金"
                layoutSellerNotifyBinding.tvPrice.visibility = View.VISIBLE
                layoutSellerNotifyBinding.tvPrepayDesc.visibility = View.VISIBLE
            } else {
                layoutSellerNotifyBinding.tvDesc.text = "本商品收到${totalWaitHandleNum}个预付订金还价"
            }
        } else {
            layoutSellerNotifyBinding.tvDesc.text = "您有${totalEquipNum}个商品，共收到${totalWaitHandleNum}个预付订金还价"
        }

        // The factory for the item's product is captured now and compared against the default
        // factory on click.
        val productFactory = ProductFactory.getOrCreateFactory(item.product)
        layoutSellerNotifyBinding.btnHandle.setOnClickListener {
            onSellerNotifyClick(
                productFactory,
                layoutSellerNotifyBinding,
                manager,
                activity,
                totalEquipNum,
                bargainPrepayInfo,
                it
            )
        }
        manager.addContentView(layoutSellerNotifyBinding.root)
        // Stores the current time in seconds; this line runs only if no earlier step threw.
        productFactory.settings().lastSellerBargainNotifyTime().setValue(System.currentTimeMillis() / 1000)
    }

    /**
     * Handles the handle button. It traces the click, closes the popup and passes traffic info,
     * then navigates using the counts and message identifiers captured when the view was built.
     */
    private fun onSellerNotifyClick(
        productFactory: ProductFactoryKt,
        layoutSellerNotifyBinding: LayoutFloatNotifyBargainPrepaySellerNotifyBinding,
        manager: FloatNotifyManager,
        activity: Activity,
        totalEquipNum: Int,
        bargainPrepayInfo: JSONObject?,
        view: View
    ) {
        // 仅处理当前产品的弹窗
        if (ProductFactory.getDefaultFactory() != productFactory) {
            // When another product is the default, the tap does nothing and the popup stays open.
            return
        }

        ClickEvent.SELLER_BARGAIN_PREPAY_NOTIFY.trace(layoutSellerNotifyBinding.btnHandle)
        // The click is traced while the button is still attached, and the popup is dismissed
        // before navigation starts.
        manager.dismiss()
        UserPageTracingInfo.passTrafficInfoToCertainPage(activity, "f_reco_popup")
        // Zero or one item opens the single message detail. messageType falls back to -1 when
        // the prepay info object is absent.
        if (totalEquipNum > 1) {
            MessageListNavigator.openMessageList(activity, productFactory)
        } else {
            MessageDetailActivityCompat.openMessageDetail(
                activity, productFactory,
                messageId = bargainPrepayInfo?.optString("relate_msg_id"),
                messageType = bargainPrepayInfo?.optInt("relate_msg_type") ?: -1,
                messageSn = bargainPrepayInfo?.optString("relate_msg_sn"),
                serverId = bargainPrepayInfo?.optString("serverid")
            )
        }
    }

    /**
     * Handles a tap on the popup body by forwarding the popup's ext, with a rewritten action_url,
     * to PushNotifier.
     */
    private fun openActionUrl(item: FloatLayerItem, activity: Activity, view: View?) {
        // Returns quietly when ext cannot be read or has no action_url, so the tap opens nothing.
        val ext = item.getRawExtJSON() ?: return
        val actionUrl = ext.optString("action_url")
        if (actionUrl.isNullOrEmpty()) return

        // Inside apply, this is the URL returned by the tracing call; null becomes an empty string
        // before view_loc=notify is appended and written back into ext.
        UserPageTracingInfo.passTrafficInfoToCertainUrl(activity, actionUrl, "f_reco_popup").apply action@{
            ext.put("action_url", UrlUtils.appendQuery(this ?: "", "view_loc=notify"))
            PushNotifier.handleNotification(
                activity,
                item.title,
                "",
                ext
            )
        }
    }
}
