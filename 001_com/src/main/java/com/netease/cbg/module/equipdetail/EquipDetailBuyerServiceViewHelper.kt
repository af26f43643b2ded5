/*
 * Sets up the buyer-service button row on an equipment detail screen and handles taps on its
 * buttons. `bind` passes the binding's views to `bindButtons`. For each button, `bindButtons`
 * checks Equip flags, the activity's product factory and the detail JSON, then either shows the
 * button and wires it to a handler or sets it to GONE. Afterwards `bind` hides the whole root if
 * no child is visible. Handlers record a tracking event, then open an H5 page, a web page or an
 * activity. Try-play first shows a one-time intro page, whose result event re-enters the flow;
 * later taps show a web dialog whose inner action sends the page a trimmed copy of the detail
 * JSON.
 */
package com.netease.cbg.module.equipdetail

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.core.view.isVisible
import app.ext.setGoneIf
import tracking.ClickEvent
import app.webhook.InnerActionBase
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.cbg.activities.FindOtherEquipActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.IntegerLists
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutEquipDetailBuyerServiceAreaV3aBinding
import com.netease.cbg.dialog.MultiWebDialog
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.helper.CbgH5AppHelper
import com.netease.cbg.inneraction.InnerAction
import com.netease.cbg.models.Equip
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.web.CustomWebActivity
import com.netease.xyqcbg.activities.EquipDetailActivity
import com.netease.xyqcbg.ivas.TradeHistoryHelper
import com.netease.xyqcbg.model.ActionEvent
import dranera.MainThreadErrorCatcher
import org.json.JSONException
import org.json.JSONObject
import params.paramMap

/**
 * Holds no state; every function takes the activity, equip and detail JSON it needs as parameters,
 * so it can be called from any detail screen.
 */
object EquipDetailBuyerServiceViewHelper {
    private fun bindButtons(
        activity: CbgBaseActivity,
        equip: Equip,
        equipDetailJson: JSONObject,
        holderView: View,
        seeOnsaleView: View,
        seeSplitSellView: View,
        tryPlayView: View,
        queryHistoryView: View,
        similarTradeView: View,
        findKolView: View,
        teamView: View,
        tryOnView: View
    ) {
        // Counts the buttons made visible in this pass; its only use is choosing the placeholder's
        // visibility at the end.
        var size = 0
        // See-onsale and split-sell are tried in order: split-sell is only evaluated when
        // see-onsale is hidden, so this code never makes both visible.
        if (canShowSeeOnsale(activity.productFactory, equip, equipDetailJson)) {
            seeOnsaleView.visibility = View.VISIBLE
            seeOnsaleView.setOnClickListener { v -> onSeeOnsaleClick(activity, equip, v) }
            size++
        } else {
            seeOnsaleView.visibility = View.GONE
            if (canShowSplitSell(activity.productFactory, equip, equipDetailJson)) {
                seeSplitSellView.visibility = View.VISIBLE
                seeSplitSellView.setOnClickListener { v -> onSeeSplitSellClick(activity, equip, equipDetailJson, v) }
                size++
            } else {
                seeSplitSellView.visibility = View.GONE
            }
        }

        if (canGameTryPlay(equip)) {
            size++
            tryPlayView.visibility = View.VISIBLE
            tryPlayView.setOnClickListener { v -> onTryPlayClick(activity, equipDetailJson, v) }
        } else {
            tryPlayView.visibility = View.GONE
        }

        if (hasTradeHistory(activity.productFactory, equip)) {
            size++
            queryHistoryView.visibility = View.VISIBLE
            queryHistoryView.setOnClickListener { v -> onTradeHistoryClick(activity, equip, v) }
        } else {
            queryHistoryView.visibility = View.GONE
        }

        if (hasSimilarTradeHistory(equip)) {
            size++
            similarTradeView.visibility = View.VISIBLE
            similarTradeView.setOnClickListener { v -> onSimilarTradeClick(activity, equip, v) }
        } else {
            similarTradeView.visibility = View.GONE
        }

        if (isSupportKol(equip)) {
            size++
            findKolView.visibility = View.VISIBLE
            findKolView.setOnClickListener { v -> onFindKolClick(activity, v) }
        } else {
            findKolView.visibility = View.GONE
        }

        //试穿
        if (equip.canTryOn(activity.productFactory)) {
            size++
            tryOnView.visibility = View.VISIBLE
            tryOnView.setOnClickListener { v -> onTryOnClick(equip, activity, v) }
        } else {
            tryOnView.visibility = View.GONE
        }

        //只有一个了加占位符
        if (size == 1) {
            holderView.visibility = View.VISIBLE
        } else {
            holderView.visibility = View.GONE
        }
    }

    private fun onTradeHistoryClick(activity: CbgBaseActivity, equip: Equip, v: View) {
        queryTradeHistory(v, activity, equip)
    }

    private fun onSimilarTradeClick(activity: CbgBaseActivity, equip: Equip, v: View) {
        querySimilarTradeAction(v, activity.productFactory, equip)
    }

    private fun onFindKolClick(activity: CbgBaseActivity, v: View) {
        EventTracker.getInstance().trackEvent(v, ClickEvent.FIND_KOL)
        openFindKolPage(activity, activity.productFactory)
    }

    private fun onTryOnClick(
        equip: Equip,
        activity: CbgBaseActivity,
        v: View
    ) {
        EventTracker.getInstance().trackEvent(v, ClickEvent.TRY_ON)
        // Role-type items always send the literal "role"; any other item sends its tryFitPos as
        // text, e.g. 3 becomes "3".
        val fitPos = if (equip.isRoleType)
            "role"
        else
            equip.tryFitPos.toString()
        // Opens the product's try-on H5 page with eid, serverid, fit_pos and from_equip_detail=1
        // as query parameters.
        activity.productFactory.productConfig.h5AppPath.tryOn.builder()
            .addQueryParam("eid", equip.eid)
            .addQueryParam("serverid", equip.serverid.toString())
            .addQueryParam("fit_pos", fitPos)
            .addQueryParam("from_equip_detail", "1")
            .open(activity)
    }

    private fun onSeeSplitSellClick(activity: CbgBaseActivity, equip: Equip, equipDetailJson: JSONObject, v: View) {
        openFindOtherEquip(activity, activity.productFactory, equip, equipDetailJson)
    }

    private fun onSeeOnsaleClick(activity: CbgBaseActivity, equip: Equip, v: View) {
        openOnsalePage(activity, activity.productFactory, equip)
    }

    /**
     * 去试驾
     */
    private fun onTryPlayClick(activity: CbgBaseActivity, equipDetailJson: JSONObject, v: View) {
        startTryPlay(activity, equipDetailJson)
    }

    /**
     * Called by the "show_try_play" observer registered in openTryPlay. The payload is ignored;
     * startTryPlay runs again, and because the guide flag is true by then, the dialog path is
     * taken.
     */
    private fun onTryPlayResult(activity: CbgBaseActivity, equipDetailJson: JSONObject, jsonObject: JSONObject) {
        startTryPlay(activity, equipDetailJson)
    }

    fun bind(
        activity: CbgBaseActivity,
        binding: LayoutEquipDetailBuyerServiceAreaV3aBinding,
        equip: Equip,
        equipDetailJson: JSONObject
    ) {
        binding.apply {
            bindButtons(
                activity,
                equip,
                equipDetailJson,
                vEmptyHolder,
                layoutSeeOnsale,
                layoutSeeSplitSell,
                layoutTryPlay,
                layoutQueryHistoryTrade,
                layoutQuerySimilarHistoryTrade,
                layoutFindKol,
                layoutTeam,
                layoutTryOn
            )
        }
        // 如果所有 child 都是 GONE 的，该布局整体隐藏掉
        val gone = (0 until binding.root.childCount).all { !binding.root.getChildAt(it).isVisible }
        binding.root.setGoneIf(gone)
    }

    /**
     * 是否游戏试玩
     */
    fun canGameTryPlay(equip: Equip): Boolean {
        return equip.supportGameTryPlay()
    }

    /**
     * 是否支持成交查询
     */
    fun hasTradeHistory(productFactory: ProductFactory, equip: Equip): Boolean {
        // On xyq, trade history is shown whenever the flag is set. On other products it gives way
        // to the similar-trade button: with both flags true, only similar-trade appears there.
        return if (productFactory.isXyq) {
            equip.has_trade_history
        } else {
            !equip.has_sim_trade_history && equip.has_trade_history
        }
    }

    /**
     * 是否支持相似成交
     */
    fun hasSimilarTradeHistory(equip: Equip): Boolean {
        return equip.has_sim_trade_history
    }

    /**
     * 是否支持找kol
     */
    fun isSupportKol(equip: Equip): Boolean {
        return equip.is_support_kol
    }


    /**
     * 是否展示卖家的其他商品
     */
    fun canShowSplitSell(
        productFactory: ProductFactory,
        equip: Equip,
        equipDetailJson: JSONObject
    ): Boolean {
        // The storage_type 3 exit applies to every product before the product-specific checks run.
        if (equip.storage_type == 3) {
            return false
        }
        if (productFactory.isXyq) {
            // optString yields an empty string for a missing key, so a missing seller role id or
            // nickname hides the button.
            val sellingRoleId = equipDetailJson.optString("seller_roleid")
            val sellingNickname = equipDetailJson.optString("owner_nickname")
            if (TextUtils.isEmpty(sellingRoleId) || TextUtils.isEmpty(sellingNickname)) {
                return false
            }
            return !equip.is_my_equip && equip.if_seller_have_more_equips
        } else {
            // Every one of these conditions must hold, including the product-level fairShareSwitch
            // and the seller having more items.
            return equip.pass_fair_show != 0
                    && equip.storage_type != 3
                    && equip.if_seller_have_more_equips
                    && productFactory.productConfig.fairShareSwitch.isEnabled()
                    && !equip.is_my_equip
        }
    }

    /**
     * 是否展示查看在售
     */
    fun canShowSeeOnsale(
        productFactory: ProductFactory,
        equip: Equip,
        equipDetailJson: JSONObject
    ): Boolean {
        if (productFactory.isXyq) {
            val sellingRoleId = equipDetailJson.optString("seller_roleid")
            val sellingNickname = equipDetailJson.optString("owner_nickname")
            if (TextUtils.isEmpty(sellingRoleId) || TextUtils.isEmpty(sellingNickname)) {
                return false
            }
            // On xyq, a status in secondIds hides the button only for role-type items; non-role
            // items in those statuses can still show it.
            val hideOnsale = equip.isRoleType && IntegerLists.secondIds.contains(equip.status)
            return equip.is_split_sale && !hideOnsale && equip.storage_type != 3
        } else {
            // Outside xyq, any status in secondIds hides the button, and so does status 1,
            // whatever the item type.
            return equip.is_split_sale && !IntegerLists.secondIds.contains(equip.status)
                    && 1 != equip.status
        }
    }

    fun openFindOtherEquip(context: Context, productFactory: ProductFactory, equip: Equip, equipDetailJson: JSONObject) {
        EventTracker.getInstance().track(ClickEvent.SELLER_OTHER_EQUIP)
        val intent = Intent(context, FindOtherEquipActivity::class.java)
        // The nickname comes from a different JSON key per product. A missing key sends an empty
        // nickname rather than failing.
        val key = if (productFactory.isXyq) "owner_nickname" else "selling_nickname"
        intent.putExtra("key_seller_nick_name", equipDetailJson.optString(key))
        intent.putExtra("product", productFactory.productKey)
        // The cast selects the Parcelable overload of putExtra; it throws ClassCastException if
        // Equip does not implement Parcelable.
        intent.putExtra("key_equip", equip as Parcelable)
        context.startActivity(intent)
    }

    fun openOnsalePage(context: Context, productFactory: ProductFactory, equip: Equip) {
        EventTracker.getInstance().track(ClickEvent.ONSALE_PAGE)
        CbgH5AppHelper.openEquipDetail(context, productFactory, equip)
    }

    /**
     * 找kol
     */
    fun openFindKolPage(context: Context, productFactory: ProductFactory) {
        productFactory.productConfig.h5AppPath.kolMain.builder()
            .open(context)
    }

    /**
     * 相似查询
     */
    fun querySimilarTradeAction(
        view: View,
        productFactory: ProductFactory,
        equip: Equip
    ) {
        // Fixed search_type, view_loc and from_app values request an overall similar-items search.
        // serverid is sent as text and game_ordersn is passed unchanged.
        val params = paramMap {
            put("search_type", "overall_sim_search")
            put("view_loc", "reco_sim_sold")
            put("serverid", equip.serverid.toString())
            put("game_ordersn", equip.game_ordersn)
            put("from_app", "1")
        }
        productFactory.productConfig.h5AppPath.historyQueryPl.builder()
            .setQueryParams(params)
            .open(view.context)
        // 埋点
        EventTracker.getInstance().trackEvent(
            view, ClickEvent.EQUIP_BUTTON.clone().setText("\u76f8\u4f3c\u6210\u4ea4")
        )
    }

    /**
     * 成交查询
     */
    fun queryTradeHistory(view: View, activity: CbgBaseActivity, equip: Equip) {
        // On the first tap, the flag is marked before the explanation page opens, so that page
        // appears only once. That tap does not run the query; later taps go straight to the
        // lookup.
        if (!AppSettings.getInstance().tradeHistoryAlert.isShown()) {
            AppSettings.getInstance().tradeHistoryAlert.markShown()
            // A fixed query string starting with "?" is appended, so alertUrl must not already
            // carry query parameters.
            val url = activity.productFactory.tradeHistoryConfig.alertUrl.get() + "?inner_action=showTradeHistoryAlert&cbg_fullscreen=2&from_app=1"
            val web = Intent(activity, CustomWebActivity::class.java)
            web.putExtra("key_param_url", url)
            web.putExtra("key_param_title", "\u5386\u53f2\u6210\u4ea4\u67e5\u8be2\u8bf4\u660e\u9875")
            activity.startActivityForResult(web, 6)
        } else {
            // The detail activities pass their entry source (the scan action's view_loc) as the
            // request's view_loc; other pages pass an empty one.
            val referer_page_id = if (activity is EquipDetailActivity)
                activity.scanAction.viewLoc
            else if (activity is EquipInfoActivity)
                activity.scanAction.viewLoc
            else
                ""
            // The helper performs the lookup for this equip using its server, kind and status,
            // with "equip_detail" as the source. The `!!` throws NullPointerException if the scan
            // action's viewLoc is null.
            val helper = TradeHistoryHelper(activity.productFactory, activity)
            helper.getEquipAvailService(

                equip,
                equip.serverid, equip.kindid, equip.status,
                "equip_detail", referer_page_id!!
            )
            // The tracking event carries fid only when the equip has one; otherwise the key is
            // omitted.
            EventTracker.getInstance().trackEvent(view, ClickEvent.TRADE_HISTORY.clone().setText("\u6210\u4ea4\u67e5\u8be2").apply {
                equip.fid?.let {
                    putString("fid", it)
                }
            })
        }
    }

    /**
     * 去试驾
     */
    fun startTryPlay(activity: CbgBaseActivity, equipDetailJson: JSONObject) {
        // The event is recorded before the login check, so it also counts taps that do not go on
        // to openTryPlay.
        EventTracker.getInstance().track(ClickEvent.EQUIP_BUTTON.clone().setText("\u53bb\u8bd5\u70bc"))
        activity.runIfLoggedIn { openTryPlay(activity, equipDetailJson) }

    }

    private fun openTryPlay(activity: CbgBaseActivity, equipDetailJson: JSONObject) {
        // The stored flag picks the path: false leads to the intro page and sets the flag, and
        // true shows the cloud-game dialog.
        val hasShowTryApplyH5Guide = AppSettings.getInstance().hasShowTryApplyH5Guide.value()
        if (hasShowTryApplyH5Guide) {
            var jsonObject = JSONObject()
            val dialog = MultiWebDialog()
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenTipTransparentDialog)
            // If a put fails, the error is reported and the dialog is still shown with whatever
            // keys were added before the failure.
            try {
                // The dialog loads the start-app URL built by the product's network client, at 0.6
                // height and with scrolling disabled.
                jsonObject.put("url", activity.productFactory.networkClient.buildUrl("cgi/mweb/cloud-game/start-app"))
                jsonObject.put("height", 0.6)
                jsonObject.put("disable_scroll", true)
            } catch (e: JSONException) {
                MainThreadErrorCatcher.reportException(e)
            }
            //设置一个tracker 方便内部跳转对应action
            dialog.setTracker(EquipDetailActions(equipDetailJson))
            dialog.setDialogConfig(jsonObject)
            dialog.show(activity.supportFragmentManager, "multi_web")
        } else {
            // The observer is registered with the activity before the flag is set and the intro
            // page opens. When the page emits "show_try_play", onTryPlayResult reruns the flow
            // and, with the flag now set, reaches the dialog.
            BikeHelper.observe<JSONObject>("show_try_play", activity) { result -> onTryPlayResult(activity, equipDetailJson, result) }
            AppSettings.getInstance().hasShowTryApplyH5Guide.set(true)
            activity.productFactory.productConfig.h5AppPath.cloudGameIntro
                .builder()
                .addQueryParam("from", "equip_detail")
                .open(activity)
        }
    }

    /**
     * Supplies exactly one inner action, get_equip_detail, to the dialog, bound to this screen's
     * detail JSON.
     */
    private class EquipDetailActions internal constructor(private val equipDetailJson: JSONObject) : InnerActionBase() {
        override fun getInnerActions(): List<InnerAction> {
            val actions = mutableListOf<InnerAction>()
            actions.add(EquipDetailAction(equipDetailJson))
            return actions
        }

        private class EquipDetailAction internal constructor(private val equipDetailJson: JSONObject) : InnerAction("get_equip_detail") {

            override fun execute(context: Context, event: ActionEvent) {

                try {
                    // The string round-trip makes a separate object, so removing the description
                    // fields does not alter the equipDetailJson this screen still uses; the JS
                    // side receives everything except equip_desc and equip_desc_extra.
                    val otherJson = JSONObject(equipDetailJson.toString())
                    otherJson.remove("equip_desc")
                    otherJson.remove("equip_desc_extra")
                    event.callbackToJs(otherJson)
                } catch (e: JSONException) {
                    // A parse failure is reported and no callback is sent to the page.
                    MainThreadErrorCatcher.reportException(e)
                }

            }
        }
    }

}
