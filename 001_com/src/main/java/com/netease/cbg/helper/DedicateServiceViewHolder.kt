/*
 * Builds and manages a list of exclusive-service entries on a profile-style screen, and shows a
 * one-off floating tip above one of them. getDedicateServices turns each advertise entry from the
 * product's config loader into an AdServiceItem with a lazily built VerticalItem view, sorted by
 * "sort_number". The caller can use isSameItems to compare a fresh list with the held one, then
 * setItems to replace it. The lifecycle methods forward to every held item. Tip placement relies
 * on the container given to setParentView, and tipView and tipDismissal hold the state shared by
 * showing, timed dismissal and destroy.
 */
package com.netease.cbg.helper

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.AdLauncher
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.xyqcbg.widget.VerticalItem

class DedicateServiceViewHolder {
    /**
     * Items currently shown, in display order; the lifecycle methods and isSameItems read this
     * list and only setItems replaces it.
     */
    private val items = ArrayList<ServiceItem>()

    // 专属服务的父view
    private var parentView: ViewGroup? = null

    /**
     * Floating tip currently added to parentView, or null; a non-null value is what lets
     * dismissTip remove it.
     */
    private var tipView: View? = null

    /**
     * Pending timed dismissal, posted on parentView when the tip is added, so destroyItems can
     * cancel it.
     */
    private var tipDismissal: Runnable? = null

    /**
     * Tears down all items and removes any tip, cancelling the timed dismissal first so it cannot
     * fire after teardown.
     */
    fun destroyItems() {
        // When a thunder is set and canDrop accepts this call, the whole body is handed to
        // ThunderUtil and skipped here; every method below starts with the same guard.
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 4152)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 4152)
            return
        }
        ThunderUtil.canTrace(4152)
        items.forEach(ServiceItem::onDestroy)
        parentView?.removeCallbacks(tipDismissal)
        // Passing false leaves the first-visit setting untouched, so the tip can appear again on a
        // later screen.
        dismissTip(false)
    }

    /**
     * Forwards to onHide on each item, while stopItems forwards to onPause.
     */
    fun pauseItems() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 4150)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 4150)
            return
        }
        ThunderUtil.canTrace(4150)
        items.forEach(ServiceItem::onHide)
    }

    /**
     * Forwards to onResume on each item; for AdServiceItem this is what may show the tip.
     */
    fun resumeItems() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 4149)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 4149)
            return
        }
        ThunderUtil.canTrace(4149)
        items.forEach(ServiceItem::onResume)
    }

    fun stopItems() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 4151)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 4151)
            return
        }
        ThunderUtil.canTrace(4151)
        items.forEach(ServiceItem::onPause)
    }

    /**
     * Removes the tip if one is shown. Only a true argument turns off
     * showDialogWhenFirstVisitBargainRecord, which stops later tips; the 10-second timer passes
     * true.
     */
    fun dismissTip(isUser: Boolean) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(isUser), arrayOf(Boolean::class.javaPrimitiveType), this, thunder, false, 4143)) {
            ThunderUtil.dropVoid(arrayOf(isUser), arrayOf(Boolean::class.javaPrimitiveType), this, thunder, false, 4143)
            return
        }
        ThunderUtil.canTrace(4143)
        if (tipView != null) {
            if (isUser) {
                AppSettings.getInstance().showDialogWhenFirstVisitBargainRecord.setValue(false)
            }
            parentView?.removeView(tipView)
            tipView = null
        }
    }

    /**
     * Returns an empty list when the config loader or its exclusive services are null. Views are
     * not built here: each item gets a lambda that inflates and configures its VerticalItem when
     * it is called.
     */
    fun getDedicateServices(activity: CbgBaseActivity, productFactory: ProductFactory): List<ServiceItem> {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(activity, productFactory), arrayOf(CbgBaseActivity::class.java, ProductFactory::class.java), this, thunder, false, 4144)) {
            return ThunderUtil.drop(arrayOf(activity, productFactory), arrayOf(CbgBaseActivity::class.java, ProductFactory::class.java), this, thunder, false, 4144) as List<ServiceItem>
        }
        ThunderUtil.canTrace(4144)
        val tempItems = mutableListOf<ServiceItem>()
        val configLoader = productFactory.configLoader
        configLoader?.exclusiveServices?.let { services ->
            services.forEach { advertise ->
                val viewCreator: () -> VerticalItem = {
                    ThunderUtil.canTrace(4161)
                    inflateItemView(activity).apply {
                        // 禁止自动换肤
                        setSupportAutoChangeSkin(false)
                        setTitle(advertise.title)
                        setTextColor(R.color.textColor)
                        setIconUrl(VerticalItem.IconUrl.getFromAdvertise(advertise))
                        setNewTip(advertise.extraConfig.optString("new_tips"))
                        when {
                            isPasswordFree(advertise) -> {
                                // The new tip is cleared if the password-free entry was clicked
                                // within the last 30 days (30*24*3600*1000 = 2,592,000,000 ms, in
                                // either direction thanks to abs), or if password-free pay is
                                // already open.
                                if (Math.abs(LoginInformation.getInstance().settingCache.passwordFreeClickTime.getValue() - System.currentTimeMillis()) < 30 * 24 * 3600 * 1000L) {
                                    setNewTip("")
                                } else if (productFactory.cacheSource.payInfo.hasOpenPasswordFree()) {
                                    setNewTip("")
                                }
                            }

                            // With a new demand quote pending, the text tip is replaced by a red
                            // point.
                            isDemandQuote(advertise) -> {
                                if (productFactory.cacheSource.hasNewDemandQuote()) {
                                    setNewTip("")
                                    showRedPoint()
                                }
                            }
                        }
                        // After launching the advertise, a password-free click records its time so
                        // the tip stays hidden for the 30-day window, and a demand-quote click
                        // clears the pending flag in the cache.
                        setOnClickListener {
                            ThunderUtil.canTrace(4162)
                            AdLauncher().launch(activity, advertise)
                            if (isPasswordFree(advertise)) {
                                setNewTip("")
                                LoginInformation.getInstance().settingCache.passwordFreeClickTime.setValue(System.currentTimeMillis())
                            } else if (isDemandQuote(advertise)) {
                                productFactory.cacheSource.clearNewDemandQuote()
                            }
                        }
                    }
                }
                // Entries without "sort_number" get 1000 and so sort after any entry with a
                // smaller number.
                val type = advertise.extraConfig.optInt("sort_number", 1000)
                val adServiceItem = AdServiceItem(viewCreator, advertise, this, activity, type)
                // Holds "hasOpenPasswordFree=true" or "hasOpenPasswordFree=false" for the
                // password-free entry, and stays empty for all others.
                val extraValue = StringBuilder()
                if (isPasswordFree(advertise)) {
                    extraValue.append("hasOpenPasswordFree=" + productFactory.cacheSource.payInfo.hasOpenPasswordFree())
                }
                adServiceItem.setExtraValue(extraValue.toString())
                tempItems.add(adServiceItem)
            }
        }
        // sortedWith is stable, so ties keep config order; sort numbers 20, none and 5 come out as
        // 5, 20, 1000.
        return tempItems.sortedWith(SortComparator())
    }

    /**
     * True only if both lists have the same size and equal cacheKey at every position; two empty
     * lists count as the same.
     */
    fun isSameItems(newItems: List<ServiceItem>): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(newItems), arrayOf(List::class.java), this, thunder, false, 4148)) {
            return ThunderUtil.drop(arrayOf(newItems), arrayOf(List::class.java), this, thunder, false, 4148) as Boolean
        }
        ThunderUtil.canTrace(4148)
        return if (newItems.size != items.size) false else items.indices.all {
            TextUtils.equals(items[it].cacheKey, newItems[it].cacheKey)
        }
    }

    /**
     * Replaces the held list with the contents of newItems, so later changes to newItems do not
     * reach it.
     */
    fun setItems(newItems: List<ServiceItem>) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(newItems), arrayOf(List::class.java), this, thunder, false, 4147)) {
            ThunderUtil.dropVoid(arrayOf(newItems), arrayOf(List::class.java), this, thunder, false, 4147)
            return
        }
        ThunderUtil.canTrace(4147)
        items.clear()
        items.addAll(newItems)
    }

    /**
     * Must be called before a tip can show, because the tip code casts parentView to ViewParent
     * and adds the tip into it with FrameLayout params.
     */
    fun setParentView(viewGroup: ViewGroup) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(viewGroup), arrayOf(ViewGroup::class.java), this, thunder, false, 4137)) {
            ThunderUtil.dropVoid(arrayOf(viewGroup), arrayOf(ViewGroup::class.java), this, thunder, false, 4137)
            return
        }
        ThunderUtil.canTrace(4137)
        parentView = viewGroup
    }

    private fun inflateItemView(context: Context): VerticalItem {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(context), arrayOf(Context::class.java), this, thunder, false, 4154)) {
            return ThunderUtil.drop(arrayOf(context), arrayOf(Context::class.java), this, thunder, false, 4154) as VerticalItem
        }
        ThunderUtil.canTrace(4154)
        // Inflated with no root, so the view has no parent until the caller attaches it.
        return LayoutInflater.from(context).inflate(R.layout.new_me_fragment_item_layout, null, false) as VerticalItem
    }

    /**
     * Matches on the "business_key" value in the advertise's extra config, not on its title.
     */
    private fun isPasswordFree(advertise: Advertise): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(advertise), arrayOf(Advertise::class.java), this, thunder, false, 4145)) {
            return ThunderUtil.drop(arrayOf(advertise), arrayOf(Advertise::class.java), this, thunder, false, 4145) as Boolean
        }
        ThunderUtil.canTrace(4145)
        return TextUtils.equals(advertise.extraConfig.optString("business_key"), PASSWORD_FREE_PAY_KEY)
    }

    private fun isDemandQuote(advertise: Advertise): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(advertise), arrayOf(Advertise::class.java), this, thunder, false, 4146)) {
            return ThunderUtil.drop(arrayOf(advertise), arrayOf(Advertise::class.java), this, thunder, false, 4146) as Boolean
        }
        ThunderUtil.canTrace(4146)
        return TextUtils.equals(advertise.extraConfig.optString("business_key"), DEMAND_QUOTE_KEY)
    }

    /**
     * Any current tip is removed first. Placement is posted to the view so that its position is
     * read on a later message.
     */
    private fun showTipOnView(view: View, context: Context, tip: String) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(view, context, tip), arrayOf(View::class.java, Context::class.java, String::class.java), this, thunder, false, 4142)) {
            ThunderUtil.dropVoid(arrayOf(view, context, tip), arrayOf(View::class.java, Context::class.java, String::class.java), this, thunder, false, 4142)
            return
        }
        ThunderUtil.canTrace(4142)
        dismissTip(false)
        view.post(Runnable {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(this, context, tip, view), arrayOf(DedicateServiceViewHolder::class.java, Context::class.java, String::class.java, View::class.java), null, thunder, true, 4156)) {
                ThunderUtil.dropVoid(arrayOf(this, context, tip, view), arrayOf(DedicateServiceViewHolder::class.java, Context::class.java, String::class.java, View::class.java), null, thunder, true, 4156)
                return@Runnable
            }
            ThunderUtil.canTrace(4156)
            // Skips when a tip is already attached, so repeated resumes do not stack tips.
            if (tipView?.parent != null) return@Runnable
            // Shows nothing once the first-visit setting has been turned off by a dismissal
            // passing true.
            if (!AppSettings.getInstance().showDialogWhenFirstVisitBargainRecord.isTrue()) return@Runnable

            tipView = LayoutInflater.from(context).inflate(R.layout.pop_tools_and_server_tips, null)
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val tvContent = tipView!!.findViewById<TextView>(R.id.tv_content)
            tvContent.text = tip
            var targetLeftOffset = getLeftOffset(view, parentView as ViewParent)
            // 调整垂直位置的偏移量，是 TOP
            val parentTopOffset = getTopOffset(view, parentView as ViewParent)
            // UNSPECIFIED specs give the tip its natural size, which is needed below to place it
            // above the target and to check the right screen edge.
            tipView!!.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // Places the tip's bottom at the target's top; a target 300 px down with a 120 px tall
            // tip gives a margin of 180.
            val marginTop = parentTopOffset - tipView!!.measuredHeight
            // With a 1080 px screen, a 400 px tip and a left offset of 800, overRight is 680, the
            // arrow margin grows by 120 and the tip starts at 680, so the arrow still points at x
            // = 800.
            if (tipView!!.measuredWidth + targetLeftOffset > ScreenUtils.getScreenWidth(context)) {
                val overRight = ScreenUtils.getScreenWidth(context) - tipView!!.measuredWidth
                // 超出屏幕右边时，将提示左移，并让箭头保持指向原位置
                val arrow = tipView!!.findViewById<ImageView>(R.id.iv_arrow)
                val layoutParams = arrow.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginStart += targetLeftOffset - overRight
                arrow.layoutParams = layoutParams
                targetLeftOffset = overRight
            }
            layoutParams.marginStart = targetLeftOffset
            layoutParams.topMargin = marginTop
            // The tip is not added when either margin is negative, for example a target closer to
            // the top than the tip is tall.
            if (targetLeftOffset < 0 || marginTop < 0) {
                // 可能会出现负数的边距
                return@Runnable
            }
            parentView?.addView(tipView, layoutParams)

            // 出现 10s 后消失
            tipDismissal = Runnable {
                if (thunder != null && ThunderUtil.canDrop(arrayOf(this), arrayOf(DedicateServiceViewHolder::class.java), null, thunder, true, 4155)) {
                    ThunderUtil.dropVoid(arrayOf(this), arrayOf(DedicateServiceViewHolder::class.java), null, thunder, true, 4155)
                    return@Runnable
                }
                ThunderUtil.canTrace(4155)
                dismissTip(true)
            }
            // The dismissal runs 10 000 ms after the tip is added.
            parentView?.postDelayed(tipDismissal, (10 * 1000).toLong())
        })
    }

    /**
     * Horizontal position of view measured from the container, built from view.left plus the lefts
     * of its ancestors; 0 for a null view.
     */
    private fun getLeftOffset(view: View?, parentView: ViewParent): Int {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(view, parentView), arrayOf(View::class.java, ViewParent::class.java), this, thunder, false, 4138)) {
            return ThunderUtil.drop(arrayOf(view, parentView), arrayOf(View::class.java, ViewParent::class.java), this, thunder, false, 4138) as Int
        }
        ThunderUtil.canTrace(4138)
        if (view == null) {
            return 0
        }
        return view.left + getParentLeftOffset(view.parent, parentView)
    }

    /**
     * Walks up the view tree adding each ViewGroup's left. It stops with 0 at a parent that is not
     * a ViewGroup or is the parent of parentView, so parentView's own left is included in the sum.
     */
    private fun getParentLeftOffset(parent: ViewParent?, parentView: ViewParent): Int {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(parent, parentView), arrayOf(ViewParent::class.java, ViewParent::class.java), this, thunder, false, 4139)) {
            return ThunderUtil.drop(arrayOf(parent, parentView), arrayOf(ViewParent::class.java, ViewParent::class.java), this, thunder, false, 4139) as Int
        }
        ThunderUtil.canTrace(4139)
        // 调整水平方向偏移量
        return if (parent == parentView.parent || parent !is ViewGroup) {
            0
        } else parent.left + getParentLeftOffset(parent.parent, parentView)
    }

    /**
     * Vertical counterpart of getLeftOffset, summing top values instead of left values.
     */
    private fun getTopOffset(view: View?, parentView: ViewParent): Int {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(view, parentView), arrayOf(View::class.java, ViewParent::class.java), this, thunder, false, 4140)) {
            return ThunderUtil.drop(arrayOf(view, parentView), arrayOf(View::class.java, ViewParent::class.java), this, thunder, false, 4140) as Int
        }
        ThunderUtil.canTrace(4140)
        if (view == null) {
            return 0
        }
        return view.top + getParentTopOffset(view.parent, parentView)
    }

    /**
     * Same walk and stop rule as getParentLeftOffset, but it adds each ancestor's top and logs it
     * at debug level.
     */
    private fun getParentTopOffset(parent: ViewParent?, parentView: ViewParent): Int {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(parent, parentView), arrayOf(ViewParent::class.java, ViewParent::class.java), this, thunder, false, 4141)) {
            return ThunderUtil.drop(arrayOf(parent, parentView), arrayOf(ViewParent::class.java, ViewParent::class.java), this, thunder, false, 4141) as Int
        }
        ThunderUtil.canTrace(4141)
        // 调整垂直方向偏移量
        return if (parent == parentView.parent || parent !is ViewGroup) {
            0
        } else {
            LogHelper.debug("debug getParentY " + parent.top)
            parent.top + getParentTopOffset(parent.parent, parentView)
        }
    }

    /**
     * Orders items by type ascending; for AdServiceItem that is the sort number passed in as type
     * by getDedicateServices.
     */
    class SortComparator : Comparator<ServiceItem> {
        override fun compare(o1: ServiceItem, o2: ServiceItem): Int {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(o1, o2), arrayOf(Any::class.java, Any::class.java), this, thunder, false, 3910)) {
                return ThunderUtil.drop(arrayOf(o1, o2), arrayOf(Any::class.java, Any::class.java), this, thunder, false, 3910) as Int
            }
            ThunderUtil.canTrace(3910)
            return compareValues(o1.type, o2.type)
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Service item backed by one advertise entry; it keeps the holder and activity so it can ask
     * the holder to show a tip over its own view.
     */
    class AdServiceItem(viewCreator: () -> VerticalItem, private val advertise: Advertise, private val holder: DedicateServiceViewHolder, private val activity: CbgBaseActivity, sortNumber: Int) : ServiceItem(viewCreator, sortNumber, advertise, true) {
        /**
         * Asks for the tip only on the entry whose title equals the literal string below. The
         * holder still checks the first-visit setting and skips duplicates, so calling this on
         * every resume is harmless.
         */
        override fun onResume() {
            if (thunder151 != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder151, false, 3855)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunder151, false, 3855)
                return
            }
            ThunderUtil.canTrace(3855)
            // 成交查询入口显示提示
            if (TextUtils.equals(advertise.title, "成交查询")) {
                holder.showTipOnView(view, activity, "点击查询历史成交记录")
            }
        }

        companion object {
            @JvmField
            var thunder151: Thunder? = null
        }

    }

    /**
     * Values compared with "business_key" in an advertise's extra config to pick password-free or
     * demand-quote behaviour.
     */
    companion object {
        private const val PASSWORD_FREE_PAY_KEY = "password_free_pay"
        private const val DEMAND_QUOTE_KEY = "demand_quote"

        @JvmField
        var thunder: Thunder? = null
    }
}
