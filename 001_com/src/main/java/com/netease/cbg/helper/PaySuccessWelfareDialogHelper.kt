/*
 * Builds and shows a fullscreen retention dialog on the pay-result screen. The dialog continues
 * the activity's countdown, lists welfare items and opens the advertised page from its button.
 * showWelfareDialog wires the views and click handlers, shows the dialog, then calls
 * reportWelfareExposure. A button tap tracks the click and launches through launchWelfareActivity
 * after a delay; that method also sets hasLaunched. Each method first offers its call to thunder
 * through ThunderUtil and runs locally only when thunder is null or canDrop declines.
 */
package com.netease.cbg.helper

import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.BasePayResultActivity
import com.netease.cbg.common.AdHelper
import com.netease.cbg.common.AdLauncher
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.DialogPaySuccessWelfareBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.ExposureHelper
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.widget.CountDownTextView
import com.netease.xyqcbg.activities.PayResultActivity
import com.netease.xyqcbg.dialog.PureViewDialog
import app.event.BaseLogEvent
import app.ext.intDpToPx
import tracking.ClickEvent

class PaySuccessWelfareDialogHelper {

    /**
     * The activity must contain a CountDownTextView with id tv_countdown_time, since its remaining
     * seconds seed the dialog's countdown. welfareTextList must be at least as long as
     * welfareImageList, because texts are read at the image indexes.
     */
    fun showWelfareDialog(
        welfareHelper: PayResultActivity.PaySuccessActivityWelfareHelper,
        advertise: Advertise,
        activity: BasePayResultActivity,
        welfareImageList: List<String>,
        welfareTextList: List<String>,
        dismissListener: DialogInterface.OnDismissListener
    ) {
        // Hotfix dispatch
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(
                PayResultActivity.PaySuccessActivityWelfareHelper::class.java,
                Advertise::class.java,
                BasePayResultActivity::class.java,
                List::class.java,
                List::class.java,
                DialogInterface.OnDismissListener::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(welfareHelper, advertise, activity, welfareImageList, welfareTextList, dismissListener),
                    paramTypes,
                    this,
                    thunder,
                    false,
                    3473
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(welfareHelper, advertise, activity, welfareImageList, welfareTextList, dismissListener),
                    paramTypes,
                    this,
                    thunder,
                    false,
                    3473
                )
                return
            }
        }
        ThunderUtil.canTrace(3473)
        // The dialog content is looked up through layout_dialog_content, so the views below come
        // from the dialog's own layout and not from the activity.
        val dialog =
            PureViewDialog(activity, R.style.PureViewFullscreenDialogTheme)
        dialog.setContentView(R.layout.dialog_pay_success_welfare)
        val contentView: View = dialog.findViewById(R.id.layout_dialog_content)
        val bind = DialogPaySuccessWelfareBinding.bind(contentView)
        val iv_close = contentView.findViewById<ImageView>(R.id.iv_close)
        val iv_dialog_title = contentView.findViewById<ImageView>(R.id.iv_dialog_title)
        val tv_countdown_time =
            contentView.findViewById<CountDownTextView>(R.id.tv_countdown_time)
        val ll_welfare_dialog_container =
            contentView.findViewById<LinearLayout>(R.id.ll_welfare_dialog_container)
        val ll_btn_area = contentView.findViewById<LinearLayout>(R.id.ll_btn_area)
        // Same id as the dialog's countdown view, but looked up in the activity, so this is the
        // countdown already running on the pay-result screen.
        val activityCountDownTextView: CountDownTextView =
            activity.findViewById(R.id.tv_countdown_time)
        // The dialog continues the countdown shown on the activity
        welfareHelper.startCountDown(
            tv_countdown_time,
            activityCountDownTextView.getRemainingTimeInSeconds(),
            contentView
        )
        val titleUrl: String =
            advertise.extraConfig.getString("title_picture")
        // An empty title_picture leaves the title image as laid out.
        if (!TextUtils.isEmpty(titleUrl)) {
            ImageLoader.getInstance().displayWebp(iv_dialog_title, titleUrl)
        }
        // The close button only dismisses the dialog, which triggers dismissListener.
        iv_close.setOnClickListener {
            if (thunder != null) {
                val paramTypes = arrayOf<Class<*>>(PureViewDialog::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(dialog, it), paramTypes, null, thunder, true, 3475)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(dialog, it), paramTypes, null, thunder, true, 3475)
                    return@setOnClickListener
                }
            }
            ThunderUtil.canTrace(3475)
            dialog.dismiss()
        }
        // The button area does not dismiss the dialog; it records the click, then launches the
        // advertised page half a second later on the main thread.
        ll_btn_area.setOnClickListener {
            if (thunder != null) {
                val paramTypes = arrayOf<Class<*>>(
                    PaySuccessWelfareDialogHelper::class.java,
                    BasePayResultActivity::class.java,
                    Advertise::class.java,
                    View::class.java
                )
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(this@PaySuccessWelfareDialogHelper, activity, advertise, it),
                        paramTypes,
                        null,
                        thunder,
                        true,
                        3477
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(this@PaySuccessWelfareDialogHelper, activity, advertise, it),
                        paramTypes,
                        null,
                        thunder,
                        true,
                        3477
                    )
                    return@setOnClickListener
                }
            }
            ThunderUtil.canTrace(3477)
            EventTracker.getInstance().trackEvent(
                it,
                ClickEvent.PAY_SUCCESS_WELFARE_RETAIN
                    .clone()
                    .setText("支付成功页面福利牵引页面挽留弹窗")
            )
            // The delay is 500 milliseconds, and the launch runs even if the dialog has been
            // dismissed in the meantime.
            ThreadUtils.getMainHandler().postDelayed({
                this@PaySuccessWelfareDialogHelper.launchWelfareActivity(
                    activity,
                    advertise
                )
            }, 500)
        }
        AdHelper.loadSvga(bind.svgaLight, advertise.extraConfig.getString("svga_light"))
        // If either list is empty the container is hidden. Otherwise only indexes where both the
        // image url and the text are non-empty produce an item. Example: images [a, "", c] with
        // texts [x, y, z] add two items, a/x and c/z.
        if (!welfareImageList.isEmpty() && !welfareTextList.isEmpty()) {
            val imgSize = welfareImageList.size
            for (index in 0 until imgSize) {
                if (!TextUtils.isEmpty(welfareImageList[index]) && !TextUtils.isEmpty(
                        welfareTextList[index]
                    )
                ) {
                    val itemWelfareView: View = LayoutInflater.from(activity)
                        .inflate(R.layout.item_pay_success_welfare_dialog, null)
                    val tv_title: TextView = itemWelfareView.findViewById(R.id.tv_title)
                    val iv_welfare: ImageView = itemWelfareView.findViewById(R.id.iv_welfare)
                    tv_title.text = welfareTextList[index]
                    ImageLoader.getInstance()
                        .displayWebp(iv_welfare, welfareImageList[index])
                    // -2 is WRAP_CONTENT in both directions; the 8dp side margins space the items
                    // apart in the row.
                    val itemParams: LinearLayout.LayoutParams =
                        LinearLayout.LayoutParams(-2, -2)
                    itemParams.setMargins(8.intDpToPx(), 0, 8.intDpToPx(), 0)
                    ll_welfare_dialog_container.addView(
                        itemWelfareView,
                        itemParams as ViewGroup.LayoutParams
                    )
                }
            }
            ll_welfare_dialog_container.setVisibility(View.VISIBLE)
        } else {
            ll_welfare_dialog_container.setVisibility(View.GONE)
        }
        // Outside taps cannot close the dialog, so it closes through the close button or other
        // code that dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        // Attached before show so every dismissal, from any path, reaches the caller's listener.
        dialog.setOnDismissListener(dismissListener)
        dialog.show()
        // Exposure is reported only after show, once per call of showWelfareDialog.
        reportWelfareExposure(advertise)
    }

    /**
     * Marks hasLaunched before opening the advertised page through a new AdLauncher. It runs from
     * the delayed button handler.
     */
    private fun launchWelfareActivity(
        activity: BasePayResultActivity,
        advertise: Advertise
    ) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(
                PaySuccessWelfareDialogHelper::class.java,
                BasePayResultActivity::class.java,
                Advertise::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(this, activity, advertise), paramTypes, null, thunder, true, 3476)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(this, activity, advertise), paramTypes, null, thunder, true, 3476)
                return
            }
        }
        ThunderUtil.canTrace(3476)
        hasLaunched = true
        AdLauncher().launch(activity, advertise)
    }

    /**
     * Tracks two events with the same tips_code and tips_content pair: a generic common_exposure
     * log event and an ad exposure built from the advertise.
     */
    private fun reportWelfareExposure(advertise: Advertise) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(Advertise::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(advertise), paramTypes, this, thunder, false, 3474)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(advertise), paramTypes, this, thunder, false, 3474)
                return
            }
        }
        ThunderUtil.canTrace(3474)
        // The same map is added to both events, so the two logs carry the same tips values.
        val tipsInfo: MutableMap<String, String> = HashMap()
        tipsInfo["tips_code"] = "package_welfarewindow_exposure"
        tipsInfo["tips_content"] = "支付成功页面福利牵引页面挽留弹窗曝光"
        val exposure =
            BaseLogEvent("common_exposure", "", true)
        exposure.addStringParams(tipsInfo)
        EventTracker.getInstance().track(exposure)
        val adExposure =
            ExposureHelper.createAdExposure(advertise)
        adExposure.addStringParams(tipsInfo)
        EventTracker.getInstance().track(adExposure)
    }

    // Set once the advertised page has been opened from the dialog button
    var hasLaunched = false

    /**
     * Shared by every instance; when null, each method and click handler runs its own body.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
