/*
 * Builds and shows a five-star rating dialog after certain in-app successes, limited by remote
 * config switches and locally recorded show and rating counts. showDelayed waits 500 ms on the
 * main thread, builds the dialog for the current activity and calls showIfAllowed. That method
 * runs the frequency checks in shouldShow, which also pick the per-type recorders and title, then
 * records the show and displays it. A star click records a rating and switches the dialog either
 * to a store-review prompt or to a feedback prompt.
 */
package com.netease.cbg.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.event.BaseLogEvent
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.setting.TimedValueRecorder
import com.netease.cbg.util.MarketUtil
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.dialog.CustomDialog
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.activities.FeedbackActivity
import app.darkmode.DarkModeManager

class PraiseDialog(private val activity: Activity, private val type: String) :
    CustomDialog(
        activity, CustomDialog.Builder(activity)
    ) {

    /**
     * Assigned only inside shouldShow, for types "1" to "4"; the star click listeners set up by
     * setupViews read it, so shouldShow must have run and passed first.
     */
    lateinit var currentTypePraise: TimedValueRecorder
    private lateinit var currentTypeDialogConfig: TimedValueRecorder
    private var starViews: List<ImageView>
    private var titleView: TextView
    private var subTitleView: TextView
    /**
     * Stays empty unless shouldShow matched a type, in which case setupViews hides the title view.
     */
    private var titleText: String = ""

    init {
        builder.customView =
            LayoutInflater.from(context).inflate(R.layout.parise_dialog_view, null)
        customView = builder.customView

        // Because auto-dismiss is turned off below, every button handler in this class calls
        // dismiss() itself.
        builder.setNegativeText("以后") { _, _ ->
            EventTracker.getInstance().track(ClickEvent.PRAISE_LATER.clone().addStringParams(logParams))
            dismiss()
        }
        builder.setAutoDismiss(false)
        // The order here must match starTypes, since a click at index i tracks starTypes[i] and
        // lights stars 0..i.
        starViews = listOf(
            customView.findViewById(R.id.icon_star1),
            customView.findViewById(R.id.icon_star2),
            customView.findViewById(R.id.icon_star3),
            customView.findViewById(R.id.icon_star4),
            customView.findViewById(R.id.icon_star5)
        )
        titleView = customView.findViewById(R.id.praise_dialog_title)
        subTitleView = customView.findViewById(R.id.praise_dialog_sub_title)
    }

    /**
     * The order matters: shouldShow fills titleText and the recorders that setupViews and the show
     * counters below depend on. The store check runs only after shouldShow passes, so the
     * store-brand log event is sent only when the dialog would otherwise have been allowed.
     */
    private fun showIfAllowed() {
        if (!shouldShow()) {
            return
        } else if (!hasStoreName()) {
            LogHelper.log("test", "不是目标的应用商店")

            BaseLogEvent("misc", "", true).apply {
                putString("misc_type", "star_praise")
                putString("desc", "不是目标的应用商店")
                EventTracker.getInstance().track(this)
            }
            return
        }
        setupViews()
        // Counts this display once for its own type and once for the all-types total, which later
        // calls to shouldShow add up within their time windows.
        currentTypeDialogConfig.recordValue(1)
        AppSettings.getInstance().allTypePraiseDialog.recordValue(1)
        show()
    }

    private fun hasStoreName(): Boolean {
        return !TextUtils.isEmpty(MarketUtil.getInstance().getMarketBrand(context))
    }

    /**
     * Recomputed on every read, so each tracked click carries the title and subtitle shown at that
     * moment. The leading "" makes the concatenation build a String from the two CharSequences.
     */
    val logParams: Map<String, String>
        get() {
            val title: CharSequence = titleView.text
            val subTitle: CharSequence = subTitleView.text
            return mapOf(
                "text" to pageText.toString(),
                "store_name" to MarketUtil.getInstance().getMarketBrand(context),
                "appstore_trigger" to type,
                "content" to "" + title + subTitle
            )
        }

    /**
     * Calling toString() on a null session id gives the text "null" in logParams.
     */
    private val pageText: String?
        get() = EventTracker.getInstance().getPopupSessionId(window?.decorView)

    // Picks the recorders for the trigger type, then applies the configured frequency limits (in days)
    private fun shouldShow(): Boolean {
        // The global switch is checked first, so no type can show while it is off.
        if (!GlobalManualCenterConfig.getInstance().optionalConfigGroup.appstorePraise.isEnabled()) {
            return false
        }
        when (type) {
            "1" -> {
                titleText = "跨系统角色转移支付完成"
                if (!GlobalManualCenterConfig.getInstance().optionalConfigGroup.appstorePraiseTransform.isEnabled()) return false
                currentTypeDialogConfig = AppSettings.getInstance().transferTypePraiseDialog
                currentTypePraise = AppSettings.getInstance().transferTypePraise
            }
            "2" -> {
                if (!GlobalManualCenterConfig.getInstance().optionalConfigGroup.appstorePraiseInstalment.isEnabled()) return false
                titleText = "分期支付交易成功"
                currentTypeDialogConfig = AppSettings.getInstance().instalmentTypePraiseDialog
                currentTypePraise = AppSettings.getInstance().instalmentTypePraiseLimit
            }
            "3" -> {
                titleText = "收藏成功"
                if (!GlobalManualCenterConfig.getInstance().optionalConfigGroup.appstorePraiseCollect.isEnabled()) return false
                currentTypeDialogConfig = AppSettings.getInstance().collectTypePraiseDialog
                currentTypePraise = AppSettings.getInstance().collectTypePraise
                // For type "3" the dialog needs more recorded collect successes than the
                // configured minimum. With a minimum of 3, a count of 3 hides it and a count of 4
                // allows it.
                if (GlobalManualCenterConfig.getInstance().optionalConfigGroup.minCollectCountToShow.value()
                        .toInt() >= AppSettings.getInstance().collectSuccessTimes.value().toInt()
                ) {
                    return false
                }
            }
            "4" -> {
                titleText = "快速改价成功"
                if (!GlobalManualCenterConfig.getInstance().optionalConfigGroup.appstorePraiseReprice.isEnabled()) return false
                currentTypeDialogConfig = AppSettings.getInstance().modifyTypePraiseDialog
                currentTypePraise = AppSettings.getInstance().modifyTypePraise
            }
            else -> return false
        }

        val controlConfig = GlobalManualCenterConfig.getInstance().optionalConfigGroup
        // This flag is set by the first star click of any type. Until then the limits count how
        // often the dialog was shown; after it they count ratings.
        if (!AppSettings.getInstance().hasInstalmentTypePraise.isTrue()) {
            // Day values become millisecond windows. For example, 7 days × 86400000 gives
            // 604800000. The Long literal makes the product Long, so large day counts do not
            // overflow Int.
            val dialogInInterval =
                currentTypeDialogConfig.sumRecentValues(controlConfig.dayIntervalNoPraise.value().toInt() * 86400000L)
            // The test is a strict greater-than on past shows. With a maximum of 2 and two
            // recorded shows, this check still passes and a third show can happen.
            if (dialogInInterval > controlConfig.maxCountSameSceneNoPraise.value().toInt()) {
                return false
            }
            val dialogInIntervalAll =
                AppSettings.getInstance().allTypePraiseDialog.sumRecentValues(controlConfig.dayIntervalNoPraise.value()
                    .toInt() * 86400000L)
            if (dialogInIntervalAll > controlConfig.maxCountAllSceneNoPraise.value().toInt()) {
                return false
            }
            // Passes only if no dialog of any type was recorded within this window, which enforces
            // a minimum gap between any two displays.
            val dialogTypePraise =
                AppSettings.getInstance().allTypePraiseDialog.sumRecentValues(controlConfig.dayIntervalEachTimeNoPraise.value().toLong() * 86400000L)
            return dialogTypePraise == 0
        } else {
            // After a rating, one rating of this type inside the same-scene window blocks it, and
            // the next check applies the same rule across all types.
            val typePraise =
                currentTypePraise.sumRecentValues(controlConfig.daysIntervalSameScene.value().toInt() * 86400000L)
            if (typePraise > 0) {
                return false
            }
            val typePraiseAll =
                AppSettings.getInstance().allTypePraise.sumRecentValues(controlConfig.dayIntervalAllScene.value().toInt() * 86400000L)
            return typePraiseAll == 0
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The confirm button stays hidden until a star is chosen; updateStars then sets its label
        // and action.
        confirmButton.visibility = View.GONE
    }

    fun setupViews() {
        if (TextUtils.isEmpty(titleText)) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = titleText
        }
        subTitleView.text = "给我们打个分吧"
        // Each listener captures its own index i. It records one rating for this type and one for
        // the total, and sets the flag that switches shouldShow to the rating-based limits.
        for (i in starViews.indices) {
            starViews[i].setOnClickListener { v ->
                EventTracker.getInstance().trackEvent(v, starTypes[i].clone().addStringParams(logParams))
                currentTypePraise.recordValue(1)
                AppSettings.getInstance().allTypePraise.recordValue(1)
                AppSettings.getInstance().hasInstalmentTypePraise.setTrue()
                updateStars(i)
            }
        }
    }

    /**
     * selectCount is a zero-based index. For example, clicking the third star passes 2 and lights
     * stars 0, 1 and 2. All stars become unclickable, so each dialog records only one rating.
     */
    private fun updateStars(selectCount: Int) {
        // mutate() is called once per drawable, and that single instance is then set on every star
        // of the same state.
        val drawableBg = DarkModeManager.getAdaptiveDrawable(activity,
            R.drawable.icon_star_gray)?.mutate()
        val drawableSelect = DarkModeManager.getAdaptiveDrawable(activity,
            R.drawable.icon_star)?.mutate()

        for (i in starViews.indices) {
            if (i <= selectCount) {
                starViews[i].setImageDrawable(drawableSelect)
            } else {
                starViews[i].setImageDrawable(drawableBg)
            }
            starViews[i].isClickable = false
        }
        // Only the last star (index 4, five stars) leads to the store-review prompt. Any lower
        // rating leads to the feedback prompt.
        if (selectCount == starViews.size - 1) {
            titleView.text = "谢谢好评"
            titleView.visibility = View.VISIBLE

            subTitleView.text = "去应用商店鼓励下我们吧"
            confirmButton.setOnClickListener { v ->
                EventTracker.getInstance().trackEvent(v, ClickEvent.PRAISE_GO_REVIEW.clone().addStringParams(logParams))
                // When checkSelfUpdate returns false, a toast is shown, and the dialog is
                // dismissed either way.
                if (!MarketUtil.getInstance().checkSelfUpdate(activity)) {
                    ToastUtils.showToastText(activity, "请下载应用商店")
                }
                dismiss()
            }
            confirmButton.text = "去评价"
            confirmButton.visibility = View.VISIBLE

            // This replaces the negative-button handler from init, so after a rating the cancel
            // button tracks a different event but still dismisses.
            cancelButton.setOnClickListener { v ->
                EventTracker.getInstance().trackEvent(v, ClickEvent.PRAISE_REVIEW_CANCEL.clone().addStringParams(logParams))
                dismiss()
            }
        } else {
            titleView.visibility = View.VISIBLE
            subTitleView.text = "不满意之处随时意见反馈"
            titleView.text = "谢谢打分！"

            confirmButton.visibility = View.VISIBLE
            confirmButton.setOnClickListener { v ->
                EventTracker.getInstance().trackEvent(v, ClickEvent.PRAISE_GO_FEEDBACK.clone().addStringParams(logParams))
                v.context.startActivity(Intent(v.context, FeedbackActivity::class.java))
                dismiss()
            }
            confirmButton.text = "去反馈"
            cancelButton.setOnClickListener { v ->
                EventTracker.getInstance().trackEvent(v, ClickEvent.PRAISE_FEEDBACK_CANCEL.clone().addStringParams(logParams))
                dismiss()
            }
        }
        cancelButton.text = "取消"
    }

    companion object {
        private val starTypes: List<ClickEvent> = listOf(
            ClickEvent.PRAISE_STAR_1,
            ClickEvent.PRAISE_STAR_2,
            ClickEvent.PRAISE_STAR_3,
            ClickEvent.PRAISE_STAR_4,
            ClickEvent.PRAISE_STAR_5
        )

        /**
         * Delays showing by 500 ms on the main handler and uses whatever activity is current when
         * the delay ends. It does nothing if that activity is finishing, and showIfAllowed may
         * still decide not to show.
         */
        fun showDelayed(type: String) {
            ThreadUtils.getMainHandler().postDelayed(Runnable {
                val activity = AppContext.getInstance().currentActivity
                if (activity.isFinishing) {
                    return@Runnable
                }
                val dialog = PraiseDialog(activity, type)
                // These extra tracking params repeat two of the logParams fields, so events tied
                // to the dialog carry the store and trigger type.
                EventTracker.getInstance().setDialogExtraParams(
                    dialog, mapOf(
                        "store_name" to MarketUtil.getInstance().getMarketBrand(activity),
                        "appstore_trigger" to type
                    )
                )
                dialog.showIfAllowed()
            }, 500L)
        }
    }
}
