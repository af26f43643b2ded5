/*
 * Runs the paid trade-history lookup for an equip: it checks that the user has accepted the
 * service terms, asks the server which service the user holds, and then opens a recharge page,
 * opens the history page directly, or first asks the user to confirm spending a query. Every call
 * that spends a query goes through IvasApi.consumeService, and only its success callback moves on
 * to the history request or web page. The accepted-terms flag in AppSettings is the one state that
 * persists between calls. getEquipTradeHistory is a separate path that consumes a query,
 * broadcasts the change, and then fetches the history data for the caller's callback.
 */
package com.netease.xyqcbg.ivas

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.dialog.LicenseDialog
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.http.cbgapi.IvasApi
import com.netease.cbg.models.Equip
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.statis.action.ScanAction
import dranera.MainThreadErrorCatcher
import tracking.ClickEvent
import org.json.JSONObject

/**
 * productFactory supplies the API context, URL building and the license URL; context backs every
 * HTTP callback, dialog, toast and web navigation started here.
 */
class TradeHistoryHelper(
    val productFactory: ProductContext,
    val context: Context
) {
    fun queryEquipTradeHistory(
        fid: String?,
        gameOrderSn: String?,
        serverId: Int,
        loc: String,
        viewLoc: String,
        onQueryResult: BaseHttpCallback
    ) {
        // This check only reports when both ids are empty and does not throw, so the request below
        // is still sent.
        checkFidAndGameOrderSn(fid, gameOrderSn)
        IvasApi.getEquipTradeHistory(productFactory, fid, gameOrderSn, serverId.toString(), viewLoc, loc, onQueryResult)
    }

    private fun checkFidAndGameOrderSn(
        gameOrderSn: String?,
        fid: String?
    ) {
        // The report fires only when both ids are null or empty; one non-empty id is enough to
        // pass silently.
        if (fid.isNullOrEmpty() && gameOrderSn.isNullOrEmpty()) {
            if (fid.isNullOrEmpty()) {
                MainThreadErrorCatcher.reportException(Throwable("fid and gameOrderSn can not be null at the same time. now fid is null"))
            } else {
                MainThreadErrorCatcher.reportException(Throwable("fid and gameOrderSn can not be null at the same time. now gameOrderSn is null"))
            }
        }
    }

    fun getEquipTradeHistory(
        fid: String?,
        gameOrderSn: String?,
        serverId: Int,
        loc: String,
        viewLoc: String,
        onQueryResult: BaseHttpCallback
    ) {
        // Consumption must succeed before the history query runs, so a failed consume never
        // reaches onQueryResult.
        checkFidAndGameOrderSn(fid, gameOrderSn)
        IvasApi.consumeService(
            productFactory, fid, gameOrderSn, serverId.toString(), loc, viewLoc,
            object : BaseHttpCallback(context) {
                override fun onSuccess(result: JSONObject) {
                    // Listeners of this event learn that the remaining query count changed before
                    // the history data arrives.
                    BikeHelper.sendEmpty(TRADE_HISTORY_QUERY_TIMES_CHANGE)
                    queryEquipTradeHistory(fid, gameOrderSn, serverId, loc, viewLoc, onQueryResult)
                }
            }
        )
    }

    /**
     * The terms check happens on every call, but the license dialog appears only until the user
     * accepts once, because acceptance is saved in AppSettings.
     */
    fun getEquipAvailService(
        equip: Equip,
        serverId: Int,
        kindId: Int,
        status: Int,
        loc: String, viewLoc: String,
    ) {
        // The license dialog needs an Activity, so the current foreground activity is used instead
        // of the stored context.
        val host = AppContext.getInstance().getCurrentActivity()
        if (!AppSettings.getInstance().acceptUseHistoryTradeQuery.isTrue()) {
            showLicenseDialog(host, equip, serverId, kindId, status, loc, viewLoc)
        } else {
            getEquipAvailServiceInternal(equip, serverId, kindId, status, loc, viewLoc)
        }
    }

    private fun getEquipAvailServiceInternal(
        equip: Equip,
        serverId: Int,
        kindId: Int,
        status: Int,
        loc: String, viewLoc: String,
    ) {
        IvasApi.getEquipAvailService(productFactory, equip, serverId.toString(), loc, viewLoc, object : BaseHttpCallback(context) {
            override fun onSuccess(result: JSONObject) {
                confirmResult(result, equip, serverId, kindId, status)
            }
        })
    }

    /**
     * Internal rather than private, so result handling can be driven with a prepared JSON object
     * without a network call.
     */
    internal fun confirmResult(result: JSONObject, equip: Equip, serverId: Int, kindId: Int, status: Int) {
        try {
            // optString gives an empty string when the key is missing, and the dialog then shows
            // no number after the colon.
            val totalAvailTimes = result.optString("total_avail_times")
            val ifReduceTimes = result.optBoolean("if_reduce_times")
            val ifHasService = result.optBoolean("if_has_service")
            // optBoolean defaults to false, so an empty result object such as {} sends the user to
            // the recharge page.
            if (!ifHasService) {
                val url = productFactory.networkClient.buildUrl("cgi/mweb/history/recharge?cbg_fullscreen=2&from_app=1")
                WebNavigator.openUrl(context, url)
            } else if (!ifReduceTimes) {
                gotoTradeHistoryActivity(equip, serverId)
            } else {
                showConsumeConfirmDialog(totalAvailTimes, equip, serverId, kindId, status)
            }
        } catch (e: Exception) {
            ToastUtils.showToastText(context, "解析数据异常")
        }
    }


    private fun showConsumeConfirmDialog(
        totalAvailTimes: String?,
        equip: Equip,
        serverId: Int,
        kindId: Int,
        status: Int
    ) {

        // Each key in these tracking params is sent with both button clicks and is attached to the
        // dialog itself; the ids are added only when non-empty.
        val extraParams = hashMapOf("kindid" to "$kindId", "equip_status" to "$status")

        if (!equip.fid.isNullOrEmpty()) {
            extraParams["fid"] = equip.fid
        }
        if (!equip.game_ordersn.isNullOrEmpty()) {
            extraParams["game_ordersn"] = equip.game_ordersn
        }
        // inflate
        @SuppressLint("InflateParams")
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_trade_history_consume_confirm, null)
        // totalAvailTimes is shown exactly as the server sent it, with no parsing or formatting.
        view.findViewById<TextView>(R.id.tv_remain_times_desc).text = "剩余查询次数：$totalAvailTimes"

        val dialog = DialogHelper.builder(context)
            .setNegativeButton("暂不") { di, i ->
                EventTracker.getInstance().track(ClickEvent.TRADE_HISTORY_CONSUME_CONFIRM.clone().addStringParams(extraParams).putString("text", "暂不"))
            }
            .setPositiveButton("确认") { di, i ->
                di.dismiss()
                // The page opens only after consumeService succeeds inside
                // gotoTradeHistoryActivity, so confirming alone does not open it.
                gotoTradeHistoryActivity(equip, serverId)
                EventTracker.getInstance().track(ClickEvent.TRADE_HISTORY_CONSUME_CONFIRM.clone().addStringParams(extraParams).putString("text", "确认"))
            }
            .setCustomView(view)
            .create()
        // Params are attached before show() so that any tracking done when the dialog appears
        // already has them.
        EventTracker.getInstance().setDialogExtraParams(dialog, extraParams)
        dialog.show()
    }

    /**
     * This opens a web page, not a native screen, and it always uses LOC_EQUIP_DETAIL and the
     * query-price view loc, whatever loc the caller passed earlier.
     */
    private fun gotoTradeHistoryActivity(equip: Equip, serverId: Int) {
        IvasApi.consumeService(productFactory, equip.fid, equip.game_ordersn, serverId.toString(), LOC_EQUIP_DETAIL, ScanAction.queryPrice.viewLoc, object : BaseHttpCallback(context) {
            override fun onSuccess(result: JSONObject) {
                val url: String = productFactory.networkClient.buildUrl("cgi/mweb/history/detail")
                val urlParams: MutableMap<String, String> = HashMap()
                // fid takes precedence: with fid "a1" and game_ordersn "b2", only fid=a1 is sent,
                // and game_ordersn is used only when fid is empty.
                if (equip.fid.isNullOrEmpty()) {
                    if (!equip.game_ordersn.isNullOrEmpty()) {
                        urlParams["game_ordersn"] = equip.game_ordersn
                    }
                } else {
                    urlParams["fid"] = equip.fid
                }
                urlParams["serverid"] = serverId.toString()
                urlParams["loc"] = ScanAction.queryPrice.viewLoc
                urlParams["cbg_fullscreen"] = "2"
                urlParams["from_app"] = "1"
                // With serverId 12 and fid "a1", the URL gets fid=a1, serverid=12, loc,
                // cbg_fullscreen=2 and from_app=1 appended.
                val routerUrl: String = UrlUtils.appendParams(url, urlParams)
                WebNavigator.openUrl(context, routerUrl)
            }
        })
    }

    private fun showLicenseDialog(
        activity: Activity,
        equip: Equip,
        serverId: Int,
        kindId: Int,
        status: Int,
        loc: String, viewLoc: String,
    ) {
        val dialog = LicenseDialog(activity)
        dialog.loadUrl(productFactory.productConfig.tradeHistoryLicenseUrl.value())
        dialog.setTitle("历史成交信息查询服务用户须知")
        dialog.setListener(object : LicenseDialog.LicenseListener {
            override fun onRightBtnClick(dialog: LicenseDialog?) {
                // The flag is saved before the lookup starts, so later calls skip this dialog even
                // if the lookup fails.
                AppSettings.getInstance().acceptUseHistoryTradeQuery.setTrue()
                getEquipAvailServiceInternal(equip, serverId, kindId, status, loc, viewLoc)
                dialog?.dismiss()
            }

            // Closing only dismisses the dialog; the flag stays unset and the next call shows the
            // dialog again.
            override fun onClose(dialog: LicenseDialog?) {
                dialog?.dismiss()
            }
        })
        // The dialog is shown half a second later on the main thread, and its listener is already
        // set by then.
        ThreadUtils.getMainHandler().postDelayed({
            dialog.show()
        }, 500L)
    }

    companion object {
        /**
         * Event key broadcast through BikeHelper after each successful consumption in
         * getEquipTradeHistory.
         */
        const val TRADE_HISTORY_QUERY_TIMES_CHANGE = "trade_history_query_times_change"

        const val LOC_EQUIP_DETAIL = "equip_detail"

        const val LOC_QUERY_SEARCH_LIST = "query_search_list"
    }
}
