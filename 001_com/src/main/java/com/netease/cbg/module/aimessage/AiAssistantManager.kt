package com.netease.cbg.module.aimessage

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.webhook.InnerActionBase
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.activities.XyqNewBargainActivity
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.dialog.MultiWebDialog
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.inneraction.InnerAction
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.module.aimessage.AiAssistantAnalyzePopWindow.PopModel
import com.netease.cbg.module.im.IMSocialManager
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.ExpiringValue
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.DateUtils
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import dranera.MainThreadErrorCatcher
import com.netease.cbg.util.KeyValueStore
import params.paramMap
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

class AiAssistantManager(private val productFactory: ProductFactory) {
    private var entranceVisible = false
    private var bubbleFetched = false
    private var baseInfoRequest: CbgHttpRequest? = null
    var unreadCount = 0
    /** The red badge shows the unread count. */
    val redCount: Int get() = unreadCount
    /** Set once a discount bubble was tapped: no further discount bubble shows until reset. */
    private var discountConsumed = false

    fun consumeDiscount() {
        discountConsumed = true
    }
    //最少3分钟刷新一次
    private val entranceInfoValue = ExpiringValue("request_circle_entrance_info", 3f * 60)

    //议价页同一天内限制弹出次数
    private fun canShowPopup(activity: Activity): Boolean {
        // Only the bargain page is rate-limited; every other activity passes. A new-day call
        // clears the stored time and count and still returns true, so the next call starts the
        // count again at 1.
        if (activity is XyqNewBargainActivity) {
            val firstShowTime = AppSettings.getInstance().firstTimeShowAiPopWindowInBargainPage.value()
            if (firstShowTime == 0L) {
                AppSettings.getInstance().firstTimeShowAiPopWindowInBargainPage.setValue(System.currentTimeMillis())
                AppSettings.getInstance().showAiPopWindowInBargainPage.setValue(1)
                return true
            }else if (DateUtils.isSameDay(firstShowTime, System.currentTimeMillis())) {
                val showTimes = AppSettings.getInstance().showAiPopWindowInBargainPage.value()
                // The first call of a day stores 1, and later calls pass while the stored count is
                // at most 10, so the count can reach 11. The count goes up on every
                // requestBaseInfo call that gets this far, whether or not a bubble comes back.
                if (showTimes<=10) {
                    AppSettings.getInstance().firstTimeShowAiPopWindowInBargainPage.setValue(System.currentTimeMillis())
                    AppSettings.getInstance().showAiPopWindowInBargainPage.setValue(showTimes + 1)
                    return true
                }
                return false
            }else{
                if(DateUtils.isSameDay(AppSettings.getInstance().firstTimeShowAiPopWindowInBargainPage.value(), System.currentTimeMillis())){
                    return false
                }else{
                    AppSettings.getInstance().firstTimeShowAiPopWindowInBargainPage.setValue(0L)
                    AppSettings.getInstance().showAiPopWindowInBargainPage.setValue(0)
                }
            }
        }
        return true
    }

    class BaseInfoCallback(
        private val activity: Activity,
        private val manager: AiAssistantManager,
        private val params: HashMap<String, String>?
    ) : BaseHttpCallback(activity, false) {
        override fun onError(errorInfo: ApiResponse) {
            // Errors other than a session timeout are dropped without reaching the base callback.
            if (errorInfo.isSessionTimeout()) {
                super.onError(errorInfo)
            }
        }

        override fun onSuccess(result: JSONObject) {
            manager.applyBaseInfo(result)
            // Set only on success, so a failed request is retried on the next requestBaseInfo
            // call.
            manager.bubbleFetched = true
            // The popup needs a live activity, but the base info above is applied even if the
            // activity is finishing.
            if (!activity.isFinishing) {
                result.optJSONObject("bubble")?.let { bubble ->
                    LogHelper.log("AiMessageManager", "has bubble")
                    val model = JsonBundleUtils.fromJson(bubble.toString(), PopModel::class.java)
                    manager.showPopUpBelowEntrance(activity, model!!, params)
                }
            }
        }
    }

    private fun isFeatureSupported(): Boolean {
        return productFactory.isFeatureEnabled("support_ai_assistant")
    }

    private fun applyBaseInfo(json: JSONObject) {
        // When a field is missing, optBoolean gives false and optInt gives 0. That hides the
        // entrance and clears the count.
        val displayEntry = json.optBoolean("display_entry")
        val unread =json.optInt("unread_num")
        // Events are sent only on a change, so repeated identical responses do not repost them.
        if (entranceVisible != displayEntry) {
            entranceVisible = displayEntry
            BikeHelper.sendEvent("ai_message_update_entrace_show_state",entranceVisible)
        }
        if (unreadCount != unread) {
            unreadCount =unread
            BikeHelper.sendEvent("ai_message_update_unread_count",unread)
        }
    }

    fun shouldShowEntrance(): Boolean {
        if (!isFeatureSupported()) {
            return false
        }

        if (!LoginInformation.getInstance().hasUrsAccount()) {
            return false
        }

        // Once the stored flag is set, the entrance stays shown even if the server later sends
        // display_entry false.
        if (LoginInformation.getInstance()
                .getSettingCache()
                .getBoolean("has_ai_message_entrance_shown")) {
            return true
        }else if(entranceVisible){
            return true
        }

        return false
    }

    /**
     * Clears only in-memory state: the stored shown flag and the 3-minute timer are kept.
     */
    fun reset() {
        entranceVisible = false
        bubbleFetched = false
        unreadCount = 0
        discountConsumed = false
    }

    fun consumeEntranceShown(): Boolean {
        // Returns true only on the first eligible call for the current login's settings cache.
        // After that the flag is set and calls return false.
        if (shouldShowEntrance()) {
            if (!LoginInformation.getInstance()
                    .getSettingCache()
                    .getBoolean("has_ai_message_entrance_shown")
            ) {
                LoginInformation.getInstance()
                    .getSettingCache()
                    .putBoolean("has_ai_message_entrance_shown", true)
                return true
            }
        }

        return false
    }

    fun requestBaseInfo(
        params:HashMap<String, String>?=null,
        nextGetData: Boolean? = false,
        extraParams: HashMap<String, String>? = null
    ) {
        if (!isFeatureSupported()) {
            return
        }
        val activity = AppContext.getInstance().getCurrentActivity() ?: return
        // Base info is fetched only for the default product.
        if (!TextUtils.equals(productFactory.productKey, ProductFactory.getDefaultProductKey())) {
            return
        }

        if (!LoginInformation.getInstance().hasValidRole(productFactory.productKey)) {
            return
        }
        if (!canShowPopup(activity)) {
            return
        }
        // A request is sent when forced, when no request has succeeded since the last reset, or
        // when 3 minutes have passed since the last refresh.
        if (nextGetData == true||!bubbleFetched || entranceInfoValue.isExpired()) {
            // The timer restarts before the result is known, but bubbleFetched stays false after a
            // failure, so the next call asks again anyway.
            entranceInfoValue.refresh()

            // Any older base_info request is cancelled, so this manager holds at most one at a
            // time.
            baseInfoRequest?.cancel()
            baseInfoRequest = null
            LoginInformation.getInstance().reportSessionTimeoutRisk("request_cxm_base_info",false)
            baseInfoRequest = productFactory.networkClient.newApiRequest(
                productFactory.networkClient.buildUrl(
                    "/cgi/api/assistant/base_info"
                ),
                params,
                BaseInfoCallback(activity, this,extraParams)
            )
            baseInfoRequest?.execute()
        }
    }

    class InnerActionProvider(private val config: AiAssistantManager.AssistantConfig?) : InnerActionBase() {
        override fun getInnerActions(): MutableList<InnerAction> {
            val innerActions = mutableListOf<InnerAction>()

            innerActions += object : InnerAction("new_ai_message") {
                override fun execute(context: Context, event: ActionEvent) {
                    // A missing value gives 0; a non-numeric value makes toInt throw. This sends
                    // the event only and leaves the manager's unreadCount unchanged.
                    val unreadCount = event.params["unread_count"]?.toInt() ?: 0
                    BikeHelper.sendEvent(
                        "ai_message_update_unread_count",
                        unreadCount
                    )
                }
            }

            // Built-in actions come before those from the config.
            innerActions += IMSocialManager.IMInnerAction()
            config?.innerActions?.let {
                innerActions.addAll(it)
            }
            return innerActions
        }
    }

    private fun runAndResetBlock(runnable: Runnable, manager: AiAssistantManager) {
        runnable.run()
        // The block is released only after the callback runs, and only for dialogs given a
        // dismissCallback.
        manager.blocked = false
    }

    private var popWindow: AiAssistantAnalyzePopWindow? = null

    class AssistantConfig {
        var entrance: String = ""
        val innerActions: ArrayList<InnerAction> = arrayListOf()
        var dismissCallback: Runnable? = null

        fun addInnerAction(innerAction: InnerAction) {
            innerActions.add(innerAction)
        }
    }

    fun showAiAssistantDialog(activity: Context, config: AssistantConfig?) {
        if (activity !is FragmentActivity) {
            return
        }
        // Closes the entrance popup so it does not stay over the dialog.
        dismissPop()

        val dialog = MultiWebDialog()
        val param = JSONObject()
        val info = UserPageTracingInfo.recordCxmShow(activity)

        try {
            param.put("url",
                productFactory.productConfig.h5AppPathConfig.aiAssistant.builder().run {
                    addQueryParam("entrance", config?.entrance)
                    var suggest =
                        KeyValueStore
                            .getValue("${LoginInformation.getCurrentDisplayName()}_Ai_Assistant_show_input")
                    if (!suggest.isNullOrEmpty()) {
                        addQueryParam("show_input", suggest)
                    }
                    var url = build()
                    if (info != null) {
                        url = UrlUtils.appendParams(url, paramMap {
                            add("page_sn", info.page_sn)
                            add("page_id", "藏小喵半屏页")
                        })
                    }
                    url
                }
            )
            param.put("height", 0.82)
            param.put("disable_scroll", true)
        } catch (e: JSONException) {
            // The dialog is still shown with whatever fields were put before the failure.
            MainThreadErrorCatcher.reportException(e)
        }

        dialog.setExtraParams(paramMap {
            add("business_id", "ai_helper_popup")
            add("close_type", "1")
        })

        dialog.setTracker(InnerActionProvider(config))
        dialog.setDialogConfig(param)
        config?.dismissCallback?.let {
            dialog.setDismissCallback {
                runAndResetBlock(it, this)
            }
        }
        dialog.show(activity.supportFragmentManager, "ai_message")
    }

    var blocked = false
        private set

    fun block() {
        this.blocked = true
    }

    /** refreshBaseInfo under the name the home and push code call. */
    fun refresh() = refreshBaseInfo()

    fun refresh(extraParams: HashMap<String, String>?, nextGetData: Boolean?) = refreshBaseInfo(extraParams, nextGetData)

    fun refreshBaseInfo() {
        requestBaseInfo()
    }

    fun refreshBaseInfo(extraParams: HashMap<String, String>?, nextGetData: Boolean?) {
        requestBaseInfo(extraParams,nextGetData)
    }

    fun showPopUpBelowEntrance(activity: Activity, popModel: PopModel, params: HashMap<String, String>?) {
        LogHelper.log("AiMessageManager", "showPopUpBelowEntrance")
        if (popModel.title.isEmpty() || (popModel.isDiscountBubble == true && discountConsumed)) {
            return
        }
        if (activity !is CbgBaseActivity) {
            return
        }
        // Shows only if the activity is still in front, since the response may arrive after
        // navigation.
        if (activity != AppContext.getInstance().getCurrentActivity()) {
            return
        }
        val menuHelper = activity.menuHelper
        if (menuHelper == null) {
            return
        }
        // The view in the menu's action view is used first, with a view in the activity layout as
        // the fallback. Both the anchor and the mask must exist.
        val assistantEntranceMenu = menuHelper.findMenuItem(R.id.action_ai_assistant)
        var anchorView: View? =
            assistantEntranceMenu?.actionView?.findViewById<ImageView>(R.id.iv_ai_message)
        if (anchorView == null) {
            anchorView = activity.findViewById<View>(R.id.iv_ai_message)
            if (anchorView == null) {
                return
            }
        }
        var maskView: View? =
            assistantEntranceMenu?.actionView?.findViewById<View>(R.id.iv_ai_message_mask)

        if (maskView == null) {
            maskView = activity.findViewById<View>(R.id.iv_ai_message_mask)
            if (maskView == null) {
                return
            }
        }
        dismissPop()
        popWindow = AiAssistantAnalyzePopWindow(activity, maskView, popModel, productFactory)
        LogHelper.log("AiMessageManager", "show")
        params?.let { paramMap -> popWindow?.extraParams = paramMap }
        popWindow?.showAtAnchor(anchorView)
    }

    fun dismissPop() {
        popWindow?.dismiss()
        // Cleared so repeated calls do nothing.
        popWindow = null
    }

}
