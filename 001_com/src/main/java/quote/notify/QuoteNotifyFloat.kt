package quote.notify

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ProductFactoryKt
import com.netease.cbg.databinding.LayoutFloatNotifyQuoteNotifyBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.FloatLayerItem
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.module.push.FloatNotifyManager
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.util.SpannableTextHelper
import com.netease.cbg.util.TextSpanHelper
import com.netease.cbgbase.net.ImageLoader
import app.darkmode.DarkModeManager
import org.json.JSONObject

class QuoteNotifyFloat {
    private fun bindDemandInfo(binding: LayoutFloatNotifyQuoteNotifyBinding?, demandJson: JSONObject) {
        // When a Thunder is set and canDrop accepts the call, dropVoid handles it and the binding
        // below never runs.
        if (thunder != null && ThunderUtil.canDrop(arrayOf(binding, demandJson), arrayOf(LayoutFloatNotifyQuoteNotifyBinding::class.java, JSONObject::class.java), this, thunder, false, 9060)) {
            ThunderUtil.dropVoid(arrayOf(binding, demandJson), arrayOf(LayoutFloatNotifyQuoteNotifyBinding::class.java, JSONObject::class.java), this, thunder, false, 9060)
        } else {
            ThunderUtil.canTrace(9060)
            val conditionsObject = demandJson.optJSONObject("conditions")
            val demandLabelArray = demandJson.optJSONArray("demand_label")
            val quoteCount = demandJson.optInt("quote_count")
            val iconUrl = demandJson.optString("icon")
            val iconName = demandJson.optString("demand_name")
            // binding must be non-null here, or the !! throws.
            ImageLoader.getInstance().displayRounded(binding!!.ivIcon, iconUrl)
            binding.tvDemandName.text = iconName
            // Without "conditions" the price range keeps its layout text; a missing bound reads as
            // 0.
            if (conditionsObject != null) {
                val minPrice = conditionsObject.optLong("price_min")
                val maxPrice = conditionsObject.optLong("price_max")
                // Prices are in fen, and each bound is drawn 1.2 times the label size.
                binding.tvPriceRange.text = SpannableStringBuilder("心理价：¥").append(SpannableTextHelper.relativeSize(MoneyFormatter.formatCentsWithComma(minPrice, true), 1.2f)).append("-").append(SpannableTextHelper.relativeSize(MoneyFormatter.formatCentsWithComma(maxPrice, true), 1.2f))
            }
            if (demandLabelArray != null) {
                val len = demandLabelArray.length()
                var i = 0
                while (i < len) {
                    // The first label containing "服务器" wins, with its "服务器:" and "本服:" prefixes
                    // stripped.
                    if (demandLabelArray.getString(i).contains("服务器")) {
                        binding.tvServer.text = demandLabelArray.getString(i).replace("服务器:", "").replace("本服:", "")
                        break
                    }
                    i++
                }
            }
            // A zero or missing count leaves the layout text unchanged.
            if (quoteCount > 0) {
                binding.tvQuoteCount.text = "${quoteCount}人已报价"
            }
        }
    }

    internal fun show(activity: Activity, item: FloatLayerItem, holder: FloatNotifyManager, traceParams: HashMap<String, String>) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(activity, item, holder, traceParams), arrayOf(Activity::class.java, FloatLayerItem::class.java, FloatNotifyManager::class.java, HashMap::class.java), this, thunder, false, 9059)) {
            ThunderUtil.dropVoid(arrayOf(activity, item, holder, traceParams), arrayOf(Activity::class.java, FloatLayerItem::class.java, FloatNotifyManager::class.java, HashMap::class.java), this, thunder, false, 9059)
        } else {
            ThunderUtil.canTrace(9059)
            val binding: LayoutFloatNotifyQuoteNotifyBinding = LayoutFloatNotifyQuoteNotifyBinding.inflate(LayoutInflater.from(holder.container.context), holder.container, false)
            GradientDrawable().alpha
            // A rawExt that is not valid JSON throws JSONException here.
            val rawJson = JSONObject(item.rawExt).optJSONObject("quote_info")
            // Without quote_info or demand, nothing is bound and no title or view is added.
            if (rawJson == null) return
            val demandJson = rawJson.optJSONObject("demand") ?: return
            bindDemandInfo(binding, demandJson)
            val quotePrice = rawJson.optLong("quote_price")
            val titleStr = SpannableStringBuilder()
            titleStr.append("提醒：您有")
                .append(rawJson.optString("unread_quote_num")).append("个")
                .append(SpannableTextHelper.colorText("求购报价待处理", DarkModeManager.getAdaptiveColor(R.color.colorPrimaryNew1)))
                .append("！")
            holder.setTitle(titleStr)
            // The fee note stays hidden unless is_cross_server_buy is true.
            binding.priceView.visibility = View.GONE
            binding.tvCrossServerFee.visibility = View.GONE
            binding.tvPriceLabel.text = "买家报价"
            binding.priceView.setPriceFen(quotePrice)
            // The price view is shown only after the price is set.
            binding.priceView.visibility = View.VISIBLE
            if (rawJson.optBoolean("is_cross_server_buy")) {
                binding.tvCrossServerFee.text = "另需支付跨服费"
                binding.tvCrossServerFee.visibility = View.VISIBLE
            }
            val productFactory = ProductFactory.getOrCreateFactory(item.product)
            // The click captures this item's product factory, which onDemandClick compares with
            // the default one.
            binding.btnDetail.setOnClickListener { v: View? -> onDemandClick(productFactory, holder, activity, demandJson, rawJson, v) }
            holder.addContentView(binding.root)
            // Stored in seconds, and only after the view has been added.
            productFactory.serverInfoStore.lastQuoteNotifyTime().setValue(System.currentTimeMillis() / 1000)
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        // Clicks are ignored unless the item belongs to the current default product.
        @JvmStatic
        private fun onDemandClick(productFactory: ProductFactoryKt, holder: FloatNotifyManager, activity: Activity, demandJson: JSONObject, rawJson: JSONObject, v: View?) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(productFactory, holder, activity, demandJson, rawJson, v), arrayOf(ProductFactoryKt::class.java, FloatNotifyManager::class.java, Activity::class.java, JSONObject::class.java, JSONObject::class.java, View::class.java), null as Any?, thunder, true, 9061)) {
                ThunderUtil.dropVoid(arrayOf(productFactory, holder, activity, demandJson, rawJson, v), arrayOf(ProductFactoryKt::class.java, FloatNotifyManager::class.java, Activity::class.java, JSONObject::class.java, JSONObject::class.java, View::class.java), null as Any?, thunder, true, 9061)
            } else if (ProductFactory.getDefaultFactory() != productFactory) {
            } else {
                holder.dismiss()
                UserPageTracingInfo.passTrafficInfoToCertainPage(activity, "f_reco_popup")
                // Opens demand detail with the demand id and unread demand id, tagged as coming
                // from the notification.
                productFactory.productConfig.h5AppPaths.demandDetail.builder().addQueryParam("demand_id", demandJson.optString("id")).addQueryParam("unread_demand_id", rawJson.optString("unread_demand_id")).addQueryParam("view_loc", "notify").open(activity)
            }
        }
    }
}
