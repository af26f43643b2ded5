/*
 * Carries page-to-page tracing data between Android screens and turns it into tracking events.
 * That data is a page serial, the serial of the page that led here, and a traffic field id and
 * content id. A navigation hook copies the current page's serial into the next Intent as its
 * refer_sn, or into the URL query when the next screen is the web screen. On arrival,
 * recordUserPageTracing gives the new page its own serial once and logs it. The pass* helpers
 * stage field and content ids on the current Intent so the next navigation carries them, and a
 * delayed main-thread check reports a staged hand-off that was not consumed.
 */
package com.netease.cbg.models

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.netease.cbg.R
import com.netease.cbg.activities.AddOrderActivity
import com.netease.cbg.activities.BargainActivity
import com.netease.cbg.activities.BargainActivityV2
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.cbg.activities.XyqNewBargainActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.config.group.H5AppPathConfigGroup
import com.netease.cbg.module.idle.IdleEquipDetailActivity
import com.netease.cbg.urssdk.ui.activity.UrsLoginActivity
import com.netease.cbg.urssdk.ui.fragment.UrsBaseFragment
import com.netease.cbg.util.DebugToolHelper
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.cbgbase.utils.json.CbgKeep
import com.netease.cbgbase.web.CustomWebActivity
import com.netease.xyqcbg.activities.EquipDetailActivity
import com.netease.xyqcbg.activities.OrderConfirmActivity
import com.netease.xyqcbg.model.ActionEvent
import app.darkmode.DarkModeManager
import params.json
import params.paramMap
import app.ext.intDpToPx
import app.tracking.PageVisitAction
import tracking.TraceActionConverter
import java.util.HashMap
import java.util.UUID

/**
 * Mutable value object in which an empty page_sn means the page has not been logged yet; the first
 * log fills it with a random UUID. It travels between screens as a Parcelable extra under one
 * fixed Intent key.
 */
@CbgKeep
class UserPageTracingInfo(
    var page_sn: String = "",
    var refer_sn: String = "",
    var field_id: String = "",
    var content_id: String = ""
) : Parcelable {
    companion object {
        private const val TAG = "UserPageTracingInfo"
        /**
         * Extra key under which each screen's own instance is stored on its Intent; every getter
         * below reads this key from the current Activity's Intent.
         */
        private const val INTENT_KEY_USER_PAGE_TRACING_INFO = "user_page_tracing_info"
        /**
         * Query parameter names used when tracing data goes into a URL instead of an Intent; tfid
         * carries field_id and tcid carries content_id.
         */
        private const val REFER_SN = "refer_sn"
        private const val TFID = "tfid"
        private const val TCID = "tcid"

        /**
         * Signature "activity-fieldId-contentId" of the latest staged hand-off, compared by
         * checkRecordInfoRunnable; a null id appears in it as the text "null".
         */
        private var goingToRecordInfoHash = ""

        /**
         * Staged extras are written onto the current screen's Intent by
         * passTrafficInfoToCertainPage, then read and removed by the next
         * appendUserPageTracingInfoWhenEnterPage.
         */
        private const val INTENT_KEY_PASS_CERTAIN_CONTENT_ID_TO_CERTAIN_PAGE = "intent_key_pass_content_id_to_certain_page"

        private const val INTENT_KEY_PASS_CERTAIN_FIELD_ID_TO_CERTAIN_PAGE = "intent_key_pass_field_id_to_certain_page"

        /**
         * Boolean flag telling appendUserPageTracingInfoWhenEnterPage to take field and content
         * ids from the staged extras instead of applying the detail-to-order rule.
         */
        private const val INTENT_KEY_PASS_TRAFFIC_INFO_TO_CERTAIN_PAGE = "intent_key_pass_traffic_info_to_certain_page"

        // detail_type的取值：页面与详情页的关系
        private const val PAGE_TYPE_RELATE_TO_DETAIL_NOT = 0
        /**
         * Sent as detail_type for the equipment detail screens; every other screen gets the
         * not-related value.
         */
        const val PAGE_TYPE_RELATE_TO_DETAIL_NORMAL = 1
        private const val PAGE_TYPE_RELATE_TO_DETAIL_AI_PUSH_DETAIL = 2

        // 用户登录页的入口类型
        private const val ENTER_INTENT_TYPE_LOGIN = 1001

        // 其它页的入口类型
        private const val ENTER_INTENT_TYPE_OTHER = 1000

        // web页的入口类型
        private const val ENTER_INTENT_TYPE_WEB = 1002

        @JvmField
        val CREATOR: Parcelable.Creator<UserPageTracingInfo> = Creator()

        // 延迟检查：当前页面仍带着待传递的traffic_trace信息时，说明信息未传递成功，上报异常
        private val checkRecordInfoRunnable = Runnable {
            // Runs 2 seconds after the latest passTrafficInfoToCertainPage call. It reports only
            // when the foreground Activity and the staged extras it still holds rebuild the
            // recorded signature; a different foreground screen or different ids end the check
            // silently.
            if (goingToRecordInfoHash.isEmpty()) {
                return@Runnable
            }
            val currentActivity = AppContext.getInstance().currentActivity ?: return@Runnable
            val fileId = currentActivity.intent.getStringExtra(INTENT_KEY_PASS_CERTAIN_FIELD_ID_TO_CERTAIN_PAGE)
            val contentId = currentActivity.intent.getStringExtra(INTENT_KEY_PASS_CERTAIN_CONTENT_ID_TO_CERTAIN_PAGE)
            if (goingToRecordInfoHash != "$currentActivity-$fileId-$contentId") {
                return@Runnable
            }
            // Tracked as an exception carrying both ids and the Activity class name; the key reads
            // file_id but holds the field id.
            EventTracker.getInstance().trackExceptionWithParams("user_page_tracing", "traffic_trace信息传递失败",
                paramMap {
                    put(
                        "content_id",
                        contentId
                    )
                    put(
                        "file_id",
                        fileId
                    )
                    put(
                        "activity_name",
                        currentActivity.javaClass.name
                    )
                })
        }

        // url上已带有追踪参数时，业务传入的非空值覆盖url上的同名参数
        private fun appendUrlUserPageTracingInfo(originUrl: String?, nextPageTracingInfo: UserPageTracingInfo): String? {
            if (originUrl == null) {
                return null
            }
            // Fast path: when none of the three names appears anywhere in the URL text, the three
            // values are appended directly, empty ones included. This is a plain substring test,
            // so a match can also come from the path or from another parameter's value.
            if (!originUrl.contains(TFID) && !originUrl.contains(TCID) && !originUrl.contains(REFER_SN)) {
                return UrlUtils.appendParams(originUrl, paramMap {
                    put(TFID, nextPageTracingInfo.field_id)
                    put(TCID, nextPageTracingInfo.content_id)
                    put(REFER_SN, nextPageTracingInfo.refer_sn)
                })
            }
            // Slow path: rebuild the query, dropping each tracing parameter for which a non-empty
            // value was passed so that the appended value replaces it. A tracing parameter whose
            // passed value is empty keeps its URL value. Example: query tfid=a&x=1 with field_id
            // f, content_id empty and refer_sn r keeps only x=1, then appends tfid f, an empty
            // tcid and refer_sn r.
            val uri = Uri.parse(originUrl)
            // HashMap does not keep the original parameter order, and a repeated name collapses to
            // the first value returned by getQueryParameter.
            val map = HashMap<String, String?>()
            for (name in uri.queryParameterNames) {
                if (name == TFID && nextPageTracingInfo.field_id.isNotEmpty()) {
                    LogHelper.h(TAG, "originUrl上带有field_id，业务传入field_id，业务覆盖url。 业务field_id = "
                            + nextPageTracingInfo.field_id + " , originUrl = " + originUrl)
                    continue
                }
                if (name == TCID && nextPageTracingInfo.content_id.isNotEmpty()) {
                    LogHelper.h(TAG, "originUrl上带有content_id，业务传入content_id，业务覆盖url。 业务content_id = "
                            + nextPageTracingInfo.content_id + " , originUrl = " + originUrl)
                    continue
                }
                if (name == REFER_SN && nextPageTracingInfo.refer_sn.isNotEmpty()) {
                    LogHelper.h(TAG, "originUrl上带有refer_sn，业务传入refer_sn，业务覆盖url。 业务refer_sn = "
                            + nextPageTracingInfo.refer_sn + " , originUrl = " + originUrl)
                    continue
                }
                map[name] = uri.getQueryParameter(name)
            }
            val builder = uri.buildUpon()
            // The query is cleared and refilled so the dropped parameters disappear; the path,
            // fragment and other parts of the URI stay as they were.
            builder.clearQuery()
            for ((key, value) in map) {
                builder.appendQueryParameter(key, value)
            }
            return UrlUtils.appendParams(builder.build().toString(), paramMap {
                put(TFID, nextPageTracingInfo.field_id)
                put(TCID, nextPageTracingInfo.content_id)
                put(REFER_SN, nextPageTracingInfo.refer_sn)
            })
        }

        /**
         * Classifies the screen an Intent opens. The login screen, or a container hosting a login
         * fragment, gives ENTER_INTENT_TYPE_LOGIN; the web screen gives ENTER_INTENT_TYPE_WEB.
         * Anything else, including an Intent without a component, gives ENTER_INTENT_TYPE_OTHER.
         */
        private fun getEnterIntentType(enterIntent: Intent): Int {
            fun isEnterUrsPage(intent: Intent, activityName: String): Boolean {
                if (activityName == UrsLoginActivity::class.java.name) {
                    LogHelper.h(TAG, "enterIntent是UrsLoginActivity")
                    return true
                } else if (activityName == ContainerActivity::class.java.name) {
                    // Instantiates the hosted fragment class only to test its type. A missing
                    // extra, a non-Class value or a failing constructor throws, and the
                    // runCatching below turns that into ENTER_INTENT_TYPE_OTHER.
                    val intentFragmentClass = intent.getSerializableExtra("extra_fragment_class")
                    val intentFragment = (intentFragmentClass as Class<*>).newInstance() as Fragment
                    LogHelper.h(TAG, "enterIntent是$intentFragment")
                    if (intentFragment is UrsBaseFragment) {
                        return true
                    }

                }
                return false
            }

            fun isEnterWebPage(activityName: String): Boolean {
                if (activityName == CustomWebActivity::class.java.name) {
                    LogHelper.h(TAG, "enterIntent是CustomWebActivity")
                    return true
                }
                return false
            }

            // runCatching takes an inline lambda, so the returns inside it leave
            // getEnterIntentType directly. Reaching the end of the block, or any exception, falls
            // through to OTHER.
            runCatching {
                val className = enterIntent.component?.className ?: return ENTER_INTENT_TYPE_OTHER
                if (isEnterUrsPage(enterIntent, className)) {
                    return ENTER_INTENT_TYPE_LOGIN
                }
                if (isEnterWebPage(className)) {
                    return ENTER_INTENT_TYPE_WEB
                }
            }
            return ENTER_INTENT_TYPE_OTHER
        }

        /**
         * Logs one page visit; web and login screens log nothing here.
         */
        private fun realRecordUserPageTracing(
            activity: Activity,
            pageVisitAction: PageVisitAction,
            info: UserPageTracingInfo?
        ) {
            if (activity is CustomWebActivity || activity is UrsLoginActivity) {
                return
            }
            LogHelper.h(TAG, "进入页面，记录该页面的user_page_tracing日志：$activity")
            val logEvent = TraceActionConverter.convert(pageVisitAction)
            // With no incoming info, the page gets a fresh random serial and an empty refer_sn.
            // That object is stored on the Intent so later reads see a non-empty page_sn and skip
            // logging again.
            val realInfo = info ?: UserPageTracingInfo(UUID.randomUUID().toString(), "")
            if (info == null) {
                activity.intent?.putExtra(INTENT_KEY_USER_PAGE_TRACING_INFO, realInfo)
            }
            // generateLogParams fills page_sn before building the params, so markInfoRecorded next
            // finds it non-empty and keeps the serial that was just logged.
            logEvent.addStringParams(realInfo.generateLogParams(activity))
            realInfo.markInfoRecorded()
            LogHelper.h(TAG, "trace action: " + logEvent.toJson())
            EventTracker.getInstance().track(logEvent)
            showDebugUI(activity, realInfo)
        }

        /**
         * Debug-only overlay showing the four values. The TextView is found by a fixed id on the
         * decor view, so repeated visits update one view instead of stacking new ones, and tapping
         * it removes it.
         */
        private fun showDebugUI(enterActivity: Activity, info: UserPageTracingInfo) {
            if (!DebugToolHelper.canShowUserPageTracingInfo()) {
                return
            }
            val decorView = enterActivity.window.decorView
            var textView: TextView? = decorView.findViewById(R.id.tag_user_page_tracing_info)
            if (textView == null) {
                textView = TextView(enterActivity).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    setPadding(intDpToPx(10), intDpToPx(40), intDpToPx(10), intDpToPx(10))
                    id = R.id.tag_user_page_tracing_info
                    setBackgroundResource(R.color.scan_mask_cover)
                    setTextColor(DarkModeManager.getColor(R.color.white_without_skin))
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f)
                    // 点击后移除调试信息
                    setOnClickListener { (decorView as ViewGroup).removeView(textView) }
                }
                (decorView as ViewGroup).addView(textView)
            }
            textView.text = "page_sn: " + info.page_sn + "\nrefer_sn: " + info.refer_sn +
                    "\nfield_id: " + info.field_id + "\ncontent_id: " + info.content_id
        }

        /**
         * Navigation hook run with the current screen and the Intent about to be started. It
         * touches only Intents that target this app's package and a class under the app's two root
         * packages. The next screen gets an empty page_sn, so it logs itself once on arrival, and
         * a refer_sn equal to the current screen's page_sn.
         */
        fun appendUserPageTracingInfoWhenEnterPage(activity: Activity, enterIntent: Intent?) {
            if (enterIntent == null) {
                return
            }
            if (activity.packageName != enterIntent.component?.packageName) {
                return
            }
            val className = enterIntent.component?.className ?: ""
            if (!className.startsWith("com.netease.cbg") && !className.startsWith("com.netease.xyqcbg")) {
                return
            }
            val currentPageInfo =
                activity.intent?.getParcelableExtra<UserPageTracingInfo>(INTENT_KEY_USER_PAGE_TRACING_INFO)
            // Login screens receive only this refer_sn; field and content ids are not forwarded to
            // them.
            val info = UserPageTracingInfo("", currentPageInfo?.page_sn ?: "")
            val enterIntentType = getEnterIntentType(enterIntent)
            if (enterIntentType == ENTER_INTENT_TYPE_LOGIN) {
                LogHelper.h(TAG, "${activity}当次跳转的是登录相关页面，只传递refer_page_sn：$info")
                enterIntent.putExtra(INTENT_KEY_USER_PAGE_TRACING_INFO, info)
                return
            }
            val currentIntent = activity.intent
            if (currentIntent != null) {
                // A staged hand-off from passTrafficInfoToCertainPage wins, and empty or missing
                // ids become empty strings. All three extras are then removed, so the staged ids
                // are forwarded on one following navigation only.
                if (currentIntent.getBooleanExtra(INTENT_KEY_PASS_TRAFFIC_INFO_TO_CERTAIN_PAGE, false)) {
                    LogHelper.h(TAG, "当次跳转传递traffic_trace")
                    val fieldId = currentIntent.getStringExtra(INTENT_KEY_PASS_CERTAIN_FIELD_ID_TO_CERTAIN_PAGE)
                    info.field_id = if (!fieldId.isNullOrEmpty()) {
                        LogHelper.h(TAG, "当次跳转传递自带field_id $fieldId")
                        fieldId
                    } else {
                        ""
                    }
                    val contentId = currentIntent.getStringExtra(INTENT_KEY_PASS_CERTAIN_CONTENT_ID_TO_CERTAIN_PAGE)
                    info.content_id = if (!contentId.isNullOrEmpty()) {
                        LogHelper.h(TAG, "当次跳转传递自带content_id $contentId")
                        contentId
                    } else {
                        ""
                    }
                    currentIntent.removeExtra(INTENT_KEY_PASS_CERTAIN_FIELD_ID_TO_CERTAIN_PAGE)
                    currentIntent.removeExtra(INTENT_KEY_PASS_CERTAIN_CONTENT_ID_TO_CERTAIN_PAGE)
                    currentIntent.removeExtra(INTENT_KEY_PASS_TRAFFIC_INFO_TO_CERTAIN_PAGE)
                } else {
                    // Without staging, ids are forwarded only from an equipment detail screen to
                    // an order or bargain screen. That screen then inherits the detail screen's
                    // own field and content ids.
                    var isEnterOrderOrBargainPage = false
                    runCatching {
                        val enterClassName = enterIntent.component?.className
                        val isOrderPage = enterClassName == AddOrderActivity::class.java.name
                                || enterClassName == OrderConfirmActivity::class.java.name
                        val isBargainPage = enterClassName == BargainActivity::class.java.name
                                || enterClassName == BargainActivityV2::class.java.name
                                || enterClassName == XyqNewBargainActivity::class.java.name
                        isEnterOrderOrBargainPage = isOrderPage || isBargainPage
                    }
                    if ((activity is EquipInfoActivity || activity is EquipDetailActivity) && isEnterOrderOrBargainPage) {
                        LogHelper.h(TAG, "当次跳转传递当前页面的traffic_trace")
                        info.field_id = currentPageInfo?.field_id ?: ""
                        info.content_id = currentPageInfo?.content_id ?: ""
                    }
                }
            }
            // Web screens read their tracing from the URL, so the values are merged into the
            // key_param_url extra through appendUrlUserPageTracingInfo. A web Intent without that
            // extra gets nothing, while other screens receive the object as a Parcelable extra.
            if (enterIntentType == ENTER_INTENT_TYPE_WEB) {
                LogHelper.h(TAG, "${activity}当次跳转的是H5页面，把参数拼到url中：$info")
                val url = enterIntent.getStringExtra("key_param_url")
                if (url != null) {
                    val newUrl = appendUrlUserPageTracingInfo(url, info)
                    LogHelper.h(TAG, "拼接后的url：$newUrl")
                    enterIntent.putExtra("key_param_url", newUrl)
                }
            } else {
                LogHelper.h(TAG, "${activity}当次跳转传递的userPageTracing信息：$info")
                enterIntent.putExtra(INTENT_KEY_USER_PAGE_TRACING_INFO, info)
            }
        }

        /**
         * Appends the current screen's own stored values to a URL, so the URL's refer_sn is the
         * current screen's refer_sn, not its page_sn. With no Activity or no stored info, the URL
         * comes back unchanged.
         */
        fun generateCurrentPageInfoToCertainUrl(activity: Context?, originUrl: String?): String? {
            if (originUrl == null) {
                return null
            }
            if (activity !is Activity) {
                return originUrl
            }
            val currentPageInfo =
                activity.intent?.getParcelableExtra<UserPageTracingInfo>(INTENT_KEY_USER_PAGE_TRACING_INFO)
            if (currentPageInfo != null) {
                return appendUrlUserPageTracingInfo(originUrl, currentPageInfo)
            }
            return originUrl
        }

        /**
         * Returns an empty string for a non-Activity context or a screen without stored info.
         */
        fun getCurrentPageSn(currentActivity: Context?): String {
            if (currentActivity !is Activity) {
                return ""
            }
            return currentActivity.intent
                .getParcelableExtra<UserPageTracingInfo>(INTENT_KEY_USER_PAGE_TRACING_INFO)?.page_sn ?: ""
        }

        /**
         * Always returns JSON object text holding both keys; with no Activity or no stored info,
         * both values are empty strings.
         */
        fun getCurrentPageTrafficInfo(currentActivity: Context?): String {
            val trafficInfo = json {
                put("field_id", "")
                put("content_id", "")
            }
            if (currentActivity !is Activity) {
                return trafficInfo.toString()
            }
            val currentPageInfo = currentActivity.intent
                .getParcelableExtra<UserPageTracingInfo>(INTENT_KEY_USER_PAGE_TRACING_INFO)
            if (currentPageInfo != null) {
                trafficInfo.put("field_id", currentPageInfo.field_id)
                trafficInfo.put("content_id", currentPageInfo.content_id)
            }
            return trafficInfo.toString()
        }

        /**
         * Builder variant for H5 app paths: null ids leave those query values empty, and refer_sn
         * is the current screen's page_sn. A non-Activity context leaves the builder untouched.
         */
        fun H5AppPathConfigGroup.H5Path.Builder.passTrafficInfoToCertainH5AppBuilder(
            context: Context?,
            fieldId: String? = null,
            contentId: String? = null
        ): H5AppPathConfigGroup.H5Path.Builder {
            if (context !is Activity) {
                return this
            }
            val currentPageInfo =
                context.intent?.getParcelableExtra<UserPageTracingInfo>(INTENT_KEY_USER_PAGE_TRACING_INFO)
            val userPageTracingInfo = UserPageTracingInfo("", "")
            if (fieldId != null) {
                userPageTracingInfo.field_id = fieldId
            }
            if (contentId != null) {
                userPageTracingInfo.content_id = contentId
            }
            userPageTracingInfo.refer_sn = currentPageInfo?.page_sn ?: ""
            addQueryParam(TFID, userPageTracingInfo.field_id)
            addQueryParam(TCID, userPageTracingInfo.content_id)
            addQueryParam(REFER_SN, userPageTracingInfo.refer_sn)
            return this
        }

        @JvmOverloads
        fun passTrafficInfoToCertainPage(activity: Context?, filedId: String? = null, contentId: String? = null) {
            if (activity !is Activity) {
                return
            }
            activity.intent?.putExtra(INTENT_KEY_PASS_TRAFFIC_INFO_TO_CERTAIN_PAGE, true)
            if (filedId != null) {
                activity.intent?.putExtra(INTENT_KEY_PASS_CERTAIN_FIELD_ID_TO_CERTAIN_PAGE, filedId)
            }
            if (contentId != null) {
                activity.intent?.putExtra(INTENT_KEY_PASS_CERTAIN_CONTENT_ID_TO_CERTAIN_PAGE, contentId)
            }
            // Records the signature and restarts the 2-second check. Because the pending callback
            // is removed first, only the newest staging is checked: two calls 1 second apart lead
            // to one check 2 seconds after the second call.
            goingToRecordInfoHash = "$activity-$filedId-$contentId"
            ThreadUtils.getMainHandler().removeCallbacks(checkRecordInfoRunnable)
            ThreadUtils.getMainHandler().postDelayed(checkRecordInfoRunnable, 2000L)
        }

        /**
         * Like the H5 builder helper but for a raw URL: null ids become empty and refer_sn is the
         * current page_sn. The URL merge rules then apply, so an empty value does not remove a
         * matching parameter already on the URL.
         */
        fun passTrafficInfoToCertainUrl(
            activity: Context?,
            originUrl: String?,
            filedId: String? = null,
            contentId: String? = null
        ): String? {
            if (originUrl == null) {
                return null
            }
            if (activity !is Activity) {
                return originUrl
            }
            val currentPageInfo =
                activity.intent?.getParcelableExtra<UserPageTracingInfo>(INTENT_KEY_USER_PAGE_TRACING_INFO)
            val info = UserPageTracingInfo("", "")
            if (filedId != null) {
                info.field_id = filedId
            }
            if (contentId != null) {
                info.content_id = contentId
            }
            info.refer_sn = currentPageInfo?.page_sn ?: ""
            return appendUrlUserPageTracingInfo(originUrl, info)
        }

        /**
         * Writes the tracing object straight into the Intent being started. It also raises the
         * staging flag on the current Intent, but stores no staged ids there.
         */
        @JvmOverloads
        fun passTrafficInfoToEnterIntent(
            activity: Context?,
            enterIntent: Intent?,
            filedId: String? = null,
            contentId: String? = null
        ) {
            if (enterIntent == null) {
                return
            }
            if (activity !is Activity) {
                return
            }
            val currentPageInfo =
                activity.intent?.getParcelableExtra<UserPageTracingInfo>(INTENT_KEY_USER_PAGE_TRACING_INFO)
            val info = UserPageTracingInfo("", "")
            activity.intent?.putExtra(INTENT_KEY_PASS_TRAFFIC_INFO_TO_CERTAIN_PAGE, true)
            if (filedId != null) {
                info.field_id = filedId
            }
            if (contentId != null) {
                info.content_id = contentId
            }
            info.refer_sn = currentPageInfo?.page_sn ?: ""
            enterIntent.putExtra(INTENT_KEY_USER_PAGE_TRACING_INFO, info)
        }

        /**
         * Stages the tfid and tcid values carried in an in-app action's params for the next
         * navigation.
         */
        fun passTrafficInfoToInnerAction(activity: Context?, actionEvent: ActionEvent?) {
            if (actionEvent == null) {
                return
            }
            if (activity !is Activity) {
                return
            }
            val contentId = actionEvent.params[TCID]
            passTrafficInfoToCertainPage(activity, actionEvent.params[TFID], contentId)
            // On the web screen, the action's refer_sn replaces the screen's stored page_sn, so
            // the next navigation from it uses that value as refer_sn. If nothing was stored, a
            // new object with that page_sn is created. Because page_sn is then non-empty,
            // recordUserPageTracing treats the screen as already logged.
            if (activity is CustomWebActivity) {
                val referSn = actionEvent.params[REFER_SN]
                if (referSn != null) {
                    val currentPageInfo =
                        activity.intent?.getParcelableExtra<UserPageTracingInfo>(INTENT_KEY_USER_PAGE_TRACING_INFO)
                            ?: UserPageTracingInfo(referSn, "")
                    currentPageInfo.page_sn = referSn
                    activity.intent?.putExtra(INTENT_KEY_USER_PAGE_TRACING_INFO, currentPageInfo)
                }
            }
        }

        /**
         * Logs a separate visit record: a copy of the screen's visit action gets a fixed page_id,
         * and the original page_id becomes its refer_page_id. The tracing object uses field_id
         * f_ai_helper and a refer_sn equal to the screen's page_sn, and the object is returned
         * with the serial generated for that visit. Without stored info, nothing is logged and
         * null is returned.
         */
        fun recordCxmShow(currentActivity: Activity): UserPageTracingInfo? {
            val pageVisitAction = EventTracker.getInstance().getPageInfo(currentActivity)
            val currentPageInfo = currentActivity.intent
                .getParcelableExtra<UserPageTracingInfo>(INTENT_KEY_USER_PAGE_TRACING_INFO)
            if (currentPageInfo != null) {
                val info = UserPageTracingInfo("", currentPageInfo.page_sn, "f_ai_helper")
                // Cloning keeps the screen's own visit action unchanged by the two putParam calls
                // below.
                val action = pageVisitAction.clone()
                action.putParam("page_id", "藏小喵半屏页")
                action.putParam("refer_page_id", pageVisitAction.getParam("page_id"))
                realRecordUserPageTracing(currentActivity, action, info)
                return info
            }
            return null
        }

        /**
         * A screen whose stored page_sn is already set has been logged, or had it set by
         * passTrafficInfoToInnerAction, and is skipped. A missing object or one with an empty
         * page_sn leads to exactly one log.
         */
        fun recordUserPageTracing(enterActivity: Activity, pageVisitAction: PageVisitAction) {
            val currentPageInfo = enterActivity.intent
                .getParcelableExtra<UserPageTracingInfo>(INTENT_KEY_USER_PAGE_TRACING_INFO)
            if (currentPageInfo != null && !currentPageInfo.isNeedRecord()) {
                LogHelper.h(TAG, "已经记录过该页面的user_page_tracing日志，不再重复记录：$enterActivity")
                return
            }
            realRecordUserPageTracing(enterActivity, pageVisitAction, currentPageInfo)
        }
    }

    /**
     * Keeps an existing serial; only an empty one is replaced by a random UUID.
     */
    private fun getRealPageSn(): String {
        return page_sn.ifEmpty { UUID.randomUUID().toString() }
    }

    /**
     * 根据页面类型和额外参数，生成相应的页面参数
     */
    fun generateLogParams(activity: Activity): HashMap<String, String> {
        // Writing page_sn back makes the logged serial the page's serial and turns isNeedRecord
        // false.
        val pageSn = getRealPageSn()
        page_sn = pageSn
        return paramMap {
            put("page_sn", pageSn)
            put(REFER_SN, refer_sn)
            // traffic_trace is sent as JSON text, for example {"field_id":"f","content_id":""}.
            put("traffic_trace", json {
                put("field_id", field_id)
                put("content_id", content_id)
            }.toString())
            // The three equipment detail screen classes send 1; every other screen sends 0.
            put(
                "detail_type",
                if (activity is EquipDetailActivity || activity is EquipInfoActivity
                    || activity is IdleEquipDetailActivity
                ) PAGE_TYPE_RELATE_TO_DETAIL_NORMAL.toString() else PAGE_TYPE_RELATE_TO_DETAIL_NOT.toString()
            )
        }
    }

    /**
     * 这个页是否需要进行当前页和上一页的埋点记录
     */
    fun isNeedRecord(): Boolean {
        // True only while page_sn is empty, that is, before the first log.
        return page_sn.isEmpty()
    }

    /**
     * 标记当前场景的信息已经被记录
     */
    fun markInfoRecorded() {
        // Idempotent: after generateLogParams it keeps the logged serial, and called on its own it
        // assigns a new random one.
        page_sn = getRealPageSn()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them; reordering either side
     * swaps fields. The !! relies on non-null strings, which holds because all four properties are
     * non-null String.
     */
    class Creator : Parcelable.Creator<UserPageTracingInfo> {
        override fun createFromParcel(source: Parcel): UserPageTracingInfo {
            return UserPageTracingInfo(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
        }

        /**
         * Used by the platform when creating Parcelable arrays.
         */
        override fun newArray(size: Int): Array<UserPageTracingInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The labels say fieldId and contentId, while the properties are field_id and content_id; this
     * text appears in the debug logs above.
     */
    override fun toString(): String {
        return "UserPageTracingInfo(page_sn=$page_sn, refer_sn=$refer_sn, fieldId=$field_id, contentId=$content_id)"
    }

    /**
     * The write order page_sn, refer_sn, field_id, content_id must match createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(page_sn)
        dest.writeString(refer_sn)
        dest.writeString(field_id)
        dest.writeString(content_id)
    }

}
