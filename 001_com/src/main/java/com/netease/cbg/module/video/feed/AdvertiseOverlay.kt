/*
 * Shows a full-screen advert overlay on top of the current activity's content view, limited by a
 * per-advert display interval. There are two entry points: show uses the feed's enter advert, and
 * showWithAction uses the exit advert and runs a caller action when the overlay is closed. Both
 * entry points read the advert from the product config and check shouldShow. They build the view
 * with buildAdView, attach it to the content FrameLayout and record the show. Clicking the advert
 * opens its url through statsHelper and pauses the listener. Closing that popup later resumes the
 * listener through dismissListener.
 */
package com.netease.cbg.module.video.feed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.AdHelper
import com.netease.cbg.module.video.FloatActivityComponentHelper
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.advertise.AdvertiseSetting
import com.netease.cbgbase.utils.DateUtils
import com.netease.cbgbase.utils.DisplayUtil

/**
 * 视频流广告弹窗
 *
 * ## 设计要点
 *
 * ### 关闭按钮
 * 广告图右上方的关闭图标。
 *
 * ### 展示频率
 * 通过广告 `extraConfig` 中的 `display_interval` 配置展示频率：
 *  - `day` - 每天最多展示一次
 *  - `week` - 每周最多展示一次
 *  - 无配置 / 其他 - 仅展示一次
 */
class AdvertiseOverlay(private val listener: FloatActivityComponentHelper.Listener) {

    /**
     * Kept so unregisterListener can detach dismissListener from this activity's statsHelper. show
     * assigns it before the advert checks, while showWithAction only assigns it when its advert is
     * clicked.
     */
    private var activity: CbgBaseActivity? = null
    /**
     * Non-null and attached means an overlay is on screen. Both entry points refuse to add a
     * second one while that holds.
     */
    private var advertiseView: View? = null
    /**
     * True from an advert click until the stats popup is dismissed, and read through isClicked.
     */
    private var clicked = false

    /**
     * A single instance, so the object added to statsHelper is the same one that is later removed.
     */
    private val dismissListener = PopupWindow.OnDismissListener {
        onPopupDismissed()
    }

    /**
     * 尝试展示广告
     *
     * @param activity 当前 Activity
     */
    fun show(activity: CbgBaseActivity?) {
        // An overlay that is already attached blocks a new one, so overlays never stack.
        if (advertiseView != null && advertiseView!!.parent != null) return

        if (activity == null) return
        val product = activity.currentProduct ?: return
        this.activity = activity
        // Missing config or a missing enter advert ends the call without showing anything.
        val ad = product.configLoader?.videoFeedEnterAd ?: return

        if (!shouldShow(ad)) {
            return
        }

        val showView = buildAdView(
            activity,
            ad,
            onAdClicked = { adClicked(activity, ad) },
            onClosed = {
                dismissInternal()
                // A resume skipped while the overlay was up (hasActiveMedia) is made up here.
                listener.onResume()
            }
        )
        val root = activity.findViewById<View>(android.R.id.content)
        // Only a FrameLayout content root gets the overlay. Otherwise nothing is added and no show
        // is recorded, so a later call can try again.
        if (root is FrameLayout) {
            root.addView(showView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            advertiseView = showView
            recordShow(ad)
        }
    }

    /** Whether an overlay is attached now. */
    fun isShowing(): Boolean = advertiseView?.parent != null

    /**
     * 尝试展示带动作的广告
     *
     * @param activity 当前 Activity
     * @param action 关闭后执行的动作
     * @return 是否成功展示广告
     */
    fun showWithAction(activity: CbgBaseActivity?, action: Runnable): Boolean {
        if (advertiseView != null && advertiseView!!.parent != null) return false

        if (activity == null) return false
        val product = activity.currentProduct ?: return false
        val ad = product.configLoader?.videoFeedExitAd ?: return false

        if (!shouldShow(ad)) return false

        // Unlike show, closing here runs the caller's action before clearing the overlay fields
        // and does not call listener.onResume.
        val showView = buildAdView(
            activity,
            ad,
            onAdClicked = { adClickedWithCallback(activity, ad) },
            onClosed = {
                action.run()
                dismissInternal()
            }
        )
        val root = activity.findViewById<View>(android.R.id.content)
        if (root is FrameLayout) {
            root.addView(showView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            advertiseView = showView
            recordShow(ad)
            // Returns true only when the overlay was actually attached.
            return true
        }
        return false
    }

    /**
     * A never-shown advert always passes. For example, with "day", an advert last shown yesterday
     * passes and one shown earlier today does not. Any other value blocks every show after the
     * first.
     */
    private fun shouldShow(ad: Advertise): Boolean {
        val lastTime = getLastShowTime2(ad)
        // A zero last-show time is treated as never shown.
        if (lastTime == 0L) return true
        val interval = ad.extraConfig.optString("display_interval")
        val now = System.currentTimeMillis()
        return when (interval) {
            "day" -> !DateUtils.isSameDay(lastTime, now)
            "week" -> !DateUtils.isSameWeek(lastTime, now)
            else -> false
        }
    }

    private fun recordShow(ad: Advertise) {
        AdvertiseSetting.getInstance().recordAdvertiseShow(ad, "")
    }

    private fun getLastShowTime2(ad: Advertise): Long {
        return AdvertiseSetting.getInstance().getLastShowTime(ad)
    }

    private fun adClicked(activity: CbgBaseActivity, ad: Advertise) {
        // Opens the advert url in statsHelper's popup, then registers for its dismissal so
        // onPopupDismissed can resume the listener.
        activity.statsHelper!!.show(ad.url, 460, "")
        activity.statsHelper?.addOnDismissListener(dismissListener)
        listener.onPause()
        dismissInternal()
        // Set after dismissInternal, because dismissInternal resets clicked to false.
        clicked = true
    }

    private fun adClickedWithCallback(activity: CbgBaseActivity, ad: Advertise) {
        // showWithAction never stores the activity, so it is stored here for unregisterListener to
        // reach later.
        this.activity = activity
        activity.statsHelper!!.show(ad.url, 460, "")
        activity.statsHelper?.addOnDismissListener(dismissListener)
        listener.onPause()
        dismissInternal()
        clicked = true
    }

    private fun dismissInternal() {
        // When the close icon triggers this, the view is already detached, so only the fields are
        // cleared.
        val parent = advertiseView?.parent
        if (parent is ViewGroup) {
            parent.removeView(advertiseView)
        }
        advertiseView = null
        clicked = false
    }

    /**
     * Undoes an advert click: clears the flag, resumes the listener and stops listening for
     * further dismissals.
     */
    private fun onPopupDismissed() {
        clicked = false
        listener.onResume()
        unregisterListener()
    }

    private fun unregisterListener() {
        activity?.statsHelper?.removeOnDismissListener(dismissListener)
    }

    val isClicked: Boolean get() = clicked

    /**
     * Builds a dimmed full-screen frame whose click handler swallows taps. At its centre sits a
     * vertical column holding a 40dp close icon above a 300×400dp advert view with 10dp margins.
     */
    private fun buildAdView(
        context: Context,
        ad: Advertise,
        onAdClicked: View.OnClickListener,
        onClosed: View.OnClickListener
    ): View {
        val frameLayout = FrameLayout(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.dialog_background_color))
        }
        val linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        val closeIcon = ImageView(context).apply {
            setImageResource(R.drawable.ic_advertise_close_2)
        }
        val svgaImageView = LayoutInflater
            .from(context)
            .inflate(R.layout.layout_advertise_svga_image_viewstub, null)

        // END gravity pushes the close icon to the right edge of the column, above the advert's
        // top-right corner.
        linearLayout.gravity = Gravity.END

        linearLayout.addView(
            closeIcon,
            FrameLayout.LayoutParams(
                DisplayUtil.dip2px(context, 40f),
                DisplayUtil.dip2px(context, 40f)
            )
        )
        linearLayout.addView(
            svgaImageView,
            FrameLayout.LayoutParams(
                DisplayUtil.dip2px(context, 300f),
                DisplayUtil.dip2px(context, 400f)
            ).apply {
                setMargins(
                    DisplayUtil.dip2px(context, 10f),
                    DisplayUtil.dip2px(context, 10f),
                    DisplayUtil.dip2px(context, 10f),
                    DisplayUtil.dip2px(context, 10f)
                )
            }
        )

        frameLayout.addView(
            linearLayout,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
        )

        svgaImageView.setOnClickListener { view ->
            onAdClicked.onClick(view)
        }

        // Removes the overlay before running onClosed, so the later dismissInternal finds no
        // parent to remove it from.
        closeIcon.setOnClickListener { view ->
            val parent = frameLayout.parent
            if (parent is ViewGroup) {
                parent.removeView(frameLayout)
            }
            onClosed.onClick(view)
        }

        // 消费容器上的点击，不向下层传递
        frameLayout.setOnClickListener {

        }

        // Fills the inflated advert view from the advert data.
        AdHelper.bindAdView(svgaImageView, ad)
        return frameLayout
    }
}
