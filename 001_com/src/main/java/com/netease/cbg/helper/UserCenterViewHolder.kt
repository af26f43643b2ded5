/*
 * Builds and manages the tool entries of a user-center screen. buildToolItems assembles a sorted
 * list of ServiceItem subclasses, each holding a lambda that inflates and wires one VerticalItem
 * row; product config, channel, build type and loaded advertisements decide which entries are
 * included. A caller can compare a fresh list with isSameItemList and store it with setItems, and
 * the stored list then receives this holder's lifecycle calls so each subclass can update its red
 * point or tip text. A one-time hint bubble is drawn into the ViewGroup passed to setViewGroup,
 * placed above an item by summing offsets up the view tree, and removed after ten seconds or on
 * request. Each method body here first offers its call to ThunderUtil when its thunder field is
 * set, and returns that result instead of running the body.
 */
package com.netease.cbg.helper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.constants.ItemBinder
import app.darkmode.DarkModeManager
import app.tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.AdLauncher
import com.netease.cbg.common.BuildType
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.AppLauncher
import com.netease.cbg.util.MobileBindManager
import com.netease.cbg.util.PayUtil
import com.netease.cbg.util.ViewCompatUtils
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.activities.RankingListActivity
import com.netease.xyqcbg.model.LoginRole
import com.netease.xyqcbg.widget.VerticalItem

/**
 * Holds one host ViewGroup, the current item list and at most one hint view. It is not bound to a
 * single activity: buildToolItems takes the activity on each call, and the rows it creates capture
 * that activity in their click handlers.
 */
class UserCenterViewHolder {

    /**
     * Host for the hint bubble and the stopping point of the offset sums in sumLeft and sumTop. It
     * stays null until setViewGroup is called.
     */
    private var viewGroup: ViewGroup? = null
    /**
     * Items that receive the lifecycle calls below. setItems replaces the contents in place and
     * isSameItemList compares against it; buildToolItems never writes to it.
     */
    private val items = ArrayList<ServiceItem>()

    // 新功能介绍
    private var hintView: View? = null

    /**
     * Inflates one tool row with a null root and attachToRoot false, so the row has no parent yet
     * and no layout params from a root are applied. The cast requires the layout's root to be a
     * VerticalItem; any other root throws ClassCastException.
     */
    private fun inflateItemView(context: Context): VerticalItem {
        // When thunder is set and canDrop accepts this call, the result comes from
        // ThunderUtil.drop and the body below is skipped. The same guard, each with its own number
        // and argument list, opens every method and click handler in this file.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context), arrayOf<Class<*>>(Context::class.java), this, thunder, false, 4110)) {
            return ThunderUtil.drop(arrayOf<Any?>(context), arrayOf<Class<*>>(Context::class.java), this, thunder, false, 4110) as VerticalItem
        }
        ThunderUtil.canTrace(4110)
        return LayoutInflater.from(context).inflate(R.layout.new_me_fragment_item_layout, null, false) as VerticalItem
    }

    /**
     * Returns the distance from view's left edge to the left edge of `parent`. view.left is
     * measured against its direct parent only, so the lefts of each ancestor below `parent` are
     * added through sumLeft. A null view gives 0.
     */
    private fun getAbsoluteLeft(view: View?, parent: ViewParent): Int {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view, parent), arrayOf<Class<*>>(View::class.java, ViewParent::class.java), this, thunder, false, 4096)) {
            return ThunderUtil.drop(arrayOf<Any?>(view, parent), arrayOf<Class<*>>(View::class.java, ViewParent::class.java), this, thunder, false, 4096) as Int
        }
        ThunderUtil.canTrace(4096)
        return view?.left?.plus(sumLeft(view.parent, parent)) ?: 0
    }

    /**
     * Vertical counterpart of getAbsoluteLeft. Example: an item with top 40 inside a column whose
     * top is 100, where the column sits directly in `parent`, gives 40 + 100 = 140.
     */
    private fun getAbsoluteTop(view: View?, parent: ViewParent): Int {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view, parent), arrayOf<Class<*>>(View::class.java, ViewParent::class.java), this, thunder, false, 4098)) {
            return ThunderUtil.drop(arrayOf<Any?>(view, parent), arrayOf<Class<*>>(View::class.java, ViewParent::class.java), this, thunder, false, 4098) as Int
        }
        ThunderUtil.canTrace(4098)
        return view?.top?.plus(sumTop(view.parent, parent)) ?: 0
    }

    private fun sumLeft(parent: ViewParent, top: ViewParent): Int {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(parent, top), arrayOf<Class<*>>(ViewParent::class.java, ViewParent::class.java), this, thunder, false, 4097)) {
            return ThunderUtil.drop(arrayOf<Any?>(parent, top), arrayOf<Class<*>>(ViewParent::class.java, ViewParent::class.java), this, thunder, false, 4097) as Int
        }
        ThunderUtil.canTrace(4097)
        // Stops once `parent` is `top`, so `top`'s own left is not added. If the
        // chain never reaches it, the first ancestor that is not a ViewGroup ends the sum with 0.
        // Example: item.left 20 inside a row at left 30 inside viewGroup gives 20 + 30 = 50.
        return if (parent == top) {
            0
        } else if (parent is ViewGroup) {
            parent.left + sumLeft(parent.parent, top)
        } else {
            0
        }
    }

    /**
     * Follows the same stopping rules as sumLeft. `top`'s own top is excluded, and a non-ViewGroup
     * ancestor ends the sum with 0. Each ancestor's top is logged at debug level as it is added.
     */
    private fun sumTop(parent: ViewParent, top: ViewParent): Int {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(parent, top), arrayOf<Class<*>>(ViewParent::class.java, ViewParent::class.java), this, thunder, false, 4099)) {
            return ThunderUtil.drop(arrayOf<Any?>(parent, top), arrayOf<Class<*>>(ViewParent::class.java, ViewParent::class.java), this, thunder, false, 4099) as Int
        }
        ThunderUtil.canTrace(4099)
        return if (parent == top) {
            0
        } else if (parent is ViewGroup) {
            LogHelper.debug("debug getParentY ${parent.top}")
            parent.top + sumTop(parent.parent, top)
        } else {
            0
        }
    }

    /**
     * Replaces any current bubble with one showing `text` above `view`. The actual placement
     * happens later, in placeHintPopup.
     */
    private fun showHintPopup(view: View, context: Context, text: String) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view, context, text), arrayOf<Class<*>>(View::class.java, Context::class.java, String::class.java), this, thunder, false, 4100)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(view, context, text), arrayOf<Class<*>>(View::class.java, Context::class.java, String::class.java), this, thunder, false, 4100)
            return
        }
        ThunderUtil.canTrace(4100)
        // Removes the old bubble without marking it read, so the settings flag stays on and the
        // new bubble is still allowed to appear.
        removeHintPopup(false)
        // Placement is posted to the view's message queue so that left and top are read after the
        // current pass has had a chance to lay the view out.
        view.post {
            placeHintPopup(context, text, view)
        }
    }

    /**
     * Shows the bubble only when none is attached and the first-visit setting is enabled. It
     * inflates the bubble, positions it with margins relative to viewGroup, and schedules its own
     * removal.
     */
    private fun placeHintPopup(context: Context, text: String, view: View) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this, context, text, view), arrayOf<Class<*>>(UserCenterViewHolder::class.java, Context::class.java, String::class.java, View::class.java), null, thunder, true, 4112)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(this, context, text, view), arrayOf<Class<*>>(UserCenterViewHolder::class.java, Context::class.java, String::class.java, View::class.java), null, thunder, true, 4112)
            return
        }
        ThunderUtil.canTrace(4112)
        // An attached bubble is left in place, so repeated calls never stack a second one.
        if (hintView?.parent != null) {
            return
        }
        // Once removeHintPopup(true) has cleared this setting, every later call returns here and
        // the bubble never shows again.
        if (!AppSettings.getInstance().showDialogWhenFirstVisitBargainRecord.isEnabled()) {
            return
        }
        // Inflated with no root, so its layout params are built by hand just above and below.
        hintView = LayoutInflater.from(context).inflate(R.layout.pop_tools_and_server_tips, null)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        hintView!!.findViewById<TextView>(R.id.tv_content).text = text
        // The popup is placed using the item's left and top summed through each ancestor below
        // viewGroup, so viewGroup must already be set through setViewGroup; the `!!`
        // throws otherwise.
        var x = getAbsoluteLeft(view, viewGroup!!)
        var y = getAbsoluteTop(view, viewGroup!!)
        // Measuring with UNSPECIFIED specs gives the bubble's natural size. That size is needed
        // before it is added, both to lift it above the item and to clamp it to the screen.
        hintView!!.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Lifts the bubble so its bottom meets the item's top. Example: item top 300 and bubble
        // height 80 give y = 220.
        y -= hintView!!.measuredHeight
        // Keeps the bubble's right edge on screen. Example: screen width 1080, x 900 and width 300
        // overflow to 1200, so finalX = 780 and the arrow moves 120 to the right.
        if (x + hintView!!.measuredWidth > ScreenUtils.getScreenWidth(context)) {
            val finalX = ScreenUtils.getScreenWidth(context) - hintView!!.measuredWidth
            var imageView = hintView!!.findViewById<ImageView>(R.id.iv_arrow)
            var viewLayoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
            // Pushes the arrow right by the same amount the bubble moves left, so the arrow still
            // sits over the item's original x.
            viewLayoutParams.marginStart += x - finalX
            imageView.layoutParams = viewLayoutParams
            x = finalX
        }
        layoutParams.marginStart = x
        layoutParams.topMargin = y
        // A negative coordinate means the item sits too close to the top or left. In that case
        // nothing is added, but hintView stays assigned and unattached, so the parent check above
        // passes on the next call and the bubble is rebuilt.
        if (x < 0 || y < 0) {
            return
        }
        viewGroup?.addView(hintView, layoutParams)
        // After ten seconds the bubble is removed and marked read. The delayed call acts on
        // whatever hintView is current at that moment.
        viewGroup?.postDelayed({
            dismissHintDelayed()
        }, 10000L)
    }

    /**
     * Removes the bubble with markRead true, so the first-visit setting turns off and
     * placeHintPopup refuses any later bubble.
     */
    private fun dismissHintDelayed() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this), arrayOf<Class<*>>(UserCenterViewHolder::class.java), null, thunder, true, 4111)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(this), arrayOf<Class<*>>(UserCenterViewHolder::class.java), null, thunder, true, 4111)
            return
        }
        ThunderUtil.canTrace(4111)
        removeHintPopup(true)
    }

    /**
     * Forwards onShow to each stored item in list order. An empty list does nothing.
     */
    fun onStart() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 4109)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 4109)
            return
        }
        ThunderUtil.canTrace(4109)
        items.forEach { item ->
            item.onShow()
        }
    }

    fun onResume() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 4108)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 4108)
            return
        }
        ThunderUtil.canTrace(4108)
        items.forEach { item ->
            item.onDestroy()
        }
    }

    /**
     * Forwards onHide to each stored item in list order.
     */
    fun onPause() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 4106)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 4106)
            return
        }
        ThunderUtil.canTrace(4106)
        items.forEach { item ->
            item.onHide()
        }
    }

    fun onStop() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 4105)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 4105)
            return
        }
        ThunderUtil.canTrace(4105)
        items.forEach { item ->
            item.onResume()
        }
    }

    fun onDestroy() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 4107)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 4107)
            return
        }
        ThunderUtil.canTrace(4107)
        items.forEach { item ->
            item.onPause()
        }
    }

    /**
     * Does nothing, including to the setting, when no bubble exists. With markRead true the
     * first-visit setting is cleared before the view is removed from viewGroup, and hintView is
     * reset so a later placeHintPopup can inflate a new bubble.
     */
    fun removeHintPopup(markRead: Boolean) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(markRead), arrayOf<Class<*>>(java.lang.Boolean.TYPE), this, thunder, false, 4101)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(markRead), arrayOf<Class<*>>(java.lang.Boolean.TYPE), this, thunder, false, 4101)
            return
        }
        ThunderUtil.canTrace(4101)
        hintView?.let {
            if (markRead) {
                AppSettings.getInstance().showDialogWhenFirstVisitBargainRecord.setValue(false)
            }
            viewGroup?.removeView(it)
            hintView = null
        }
    }

    /**
     * Builds a fresh item list for the given activity and product. Each entry wraps a local
     * creator function that inflates and wires its row. Entries are included by config checks made
     * now, at build time, and the result is returned sorted by PriorityComparator.
     */
    fun buildToolItems(
        activity: CbgBaseActivity,
        productFactory: ProductFactory,
        service: ServiceItem? = null
    ): List<ServiceItem> {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(activity, productFactory, service), arrayOf<Class<*>>(CbgBaseActivity::class.java, ProductFactory::class.java, ServiceItem::class.java), this, thunder, false, 4102)) {
            return ThunderUtil.drop(arrayOf<Any?>(activity, productFactory, service), arrayOf<Class<*>>(CbgBaseActivity::class.java, ProductFactory::class.java, ServiceItem::class.java), this, thunder, false, 4102) as List<ServiceItem>
        }
        ThunderUtil.canTrace(4102)
        // This local list shadows the field of the same name, so building a list never changes
        // what the lifecycle methods iterate over.
        val items = ArrayList<ServiceItem>()
        // This flag decides whether the help-center entry is added. openHelpCenter reads the same
        // flag again at click time.
        val roleLogin = productFactory.productConfig.roleLoginConfigGroup.value()

        // Each call inflates a new row. Its click handler captures activity and productFactory and
        // delegates to openHelpCenter.
        fun createHelpCenterItem(): VerticalItem {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 4170)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 4170) as VerticalItem
            }
            ThunderUtil.canTrace(4170)
            val helpCenterItem = inflateItemView(activity)
            helpCenterItem.setTitle(activity.getString(R.string.help_center))
            helpCenterItem.setIcon(R.drawable.icon_me_help)
            helpCenterItem.setTextColor(R.color.textColor)
            ViewCompatUtils.prepareView(helpCenterItem)
            helpCenterItem.setRemoveBottomMargin(true)
            ItemBinder.bindClick(helpCenterItem, activity) { view ->
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view), arrayOf<Class<*>>(View::class.java), this, thunder, false, 3931)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(view), arrayOf<Class<*>>(View::class.java), this, thunder, false, 3931)
                    return@bindClick
                }
                ThunderUtil.canTrace(3931)
                openHelpCenter(productFactory, activity)
            }
            return helpCenterItem
        }
        if (roleLogin) {
            items.add(ServiceItem({
                createHelpCenterItem()
            }, 10))
        }
        // 添加在线客服
        fun createOnlineServerItem(): VerticalItem {
            // Builds the online-service row. Clicking it goes through openCustomerService with no
            // extra parameters.
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 4017)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 4017) as VerticalItem
            }
            ThunderUtil.canTrace(4017)
            val onlineServerItem = inflateItemView(activity)
            onlineServerItem.setTitle(activity.getString(R.string.online_server))
            onlineServerItem.setIcon(R.drawable.icon_new_me_online_server)
            onlineServerItem.setTextColor(R.color.textColor)
            ViewCompatUtils.prepareView(onlineServerItem)
            onlineServerItem.setRemoveBottomMargin(true)
            ItemBinder.bindClick(onlineServerItem, activity) { view ->
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view), arrayOf<Class<*>>(View::class.java), this, thunder, false, 3999)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(view), arrayOf<Class<*>>(View::class.java), this, thunder, false, 3999)
                    return@bindClick
                }
                ThunderUtil.canTrace(3999)
                openCustomerService(productFactory, activity)
            }
            return onlineServerItem
        }
        // Added unconditionally and kept in a val so that its creator can be called again at the
        // end of this method.
        val roleRedPointItem = RoleRedPointItem({
            createOnlineServerItem()
        }, productFactory)
        items.add(roleRedPointItem)
        // Decides at build time whether the spirit entry exists. The click handler re-reads the
        // same config and shows a toast if it has since turned off.
        val tipRedPointConfig = productFactory.productConfig.tipRedPointConfig.value()
        if (tipRedPointConfig) {
            fun createSpiritItem(): VerticalItem {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3424)) {
                    return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3424) as VerticalItem
                }
                ThunderUtil.canTrace(3424)
                val spiritItem = inflateItemView(activity)

                spiritItem.setTitle(activity.getString(R.string.spirit_ask))
                spiritItem.setIcon(R.drawable.icon_new_me_spirit)
                spiritItem.setTextColor(R.color.textColor)
                ViewCompatUtils.prepareView(spiritItem)
                spiritItem.setRemoveBottomMargin(true)
                ItemBinder.bindClick(spiritItem, activity) { view ->
                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view), arrayOf<Class<*>>(View::class.java), this, thunder, false, 4171)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(view), arrayOf<Class<*>>(View::class.java), this, thunder, false, 4171)
                        return@bindClick
                    }
                    ThunderUtil.canTrace(4171)
                    EventTracker.getInstance().track(ClickEvent.SPIRIT_ASK)
                    val support = productFactory.productConfig.tipRedPointConfig.value()
                    if (support) {
                        spiritItem.hideRedPoint()
                        // The cache source's filter and keyword are reset before the page opens.
                        productFactory.cacheSource.resetFilter()
                        productFactory.cacheSource.setKeyword("")
                        // The xyq product uses its own configured URL. Other products append the
                        // product key as the query to the shared sprite URL: base B and key k give
                        // "B?k".
                        val url = if (productFactory.isXyq) {
                            productFactory.productSetting.spiritUrlConfig.value()
                        } else {
                            String.format("%s?%s", GlobalManualCenterConfig.getInstance().spriteUrl, productFactory.productKey)
                        }
                        val bundle = Bundle()
                        // This flag is passed through to the opened web page in its bundle.
                        bundle.putBoolean("key_show_msg_entrance", true)
                        WebNavigator.openUrlWithBundle(activity, url, "精灵问答", bundle)
                    } else {
                        ToastUtils.showToastText(activity, "${productFactory.gameName}暂不支持此功能")
                    }
                }
                return spiritItem
            }
            items.add(TipRedPointItem({
                createSpiritItem()
            }, productFactory))
        }
        // Rank entry, shown only when the product setting enables it.
        if (productFactory.productSetting.showRankConfig.isTrue()) {
            fun createRankItem(): VerticalItem {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3810)) {
                    return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3810) as VerticalItem
                }
                ThunderUtil.canTrace(3810)
                val rankItem = inflateItemView(activity)

                rankItem.setTitle(activity.getString(R.string.rank))
                rankItem.setIcon(R.drawable.icon_me_rank)
                rankItem.setTextColor(R.color.textColor)
                ViewCompatUtils.prepareView(rankItem)
                rankItem.setRemoveBottomMargin(true)
                ItemBinder.bindClick(rankItem, activity) { view ->
                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view), arrayOf<Class<*>>(View::class.java), this, thunder, false, 3818)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(view), arrayOf<Class<*>>(View::class.java), this, thunder, false, 3818)
                        return@bindClick
                    }
                    ThunderUtil.canTrace(3818)
                    EventTracker.getInstance().track(ClickEvent.RANK)
                    // The server id stays 0 unless the product is xyq, a current role exists, and
                    // its JSON parses with a non-null server. Any other product always opens the
                    // ranking with 0.
                    var serverId = 0
                    if (productFactory.isXyq) {
                        if (LoginInformation.getInstance().hasCurrentRole()) {
                            val loginRole = JsonBundleUtils.fromJson(
                                LoginInformation.getInstance().currentRoleJson, LoginRole::class.java
                            )
                            if (loginRole != null && loginRole.server != null) {
                                serverId = loginRole.server.serverid
                            }
                        }
                    }
                    val intent = Intent(activity, RankingListActivity::class.java)
                    val extra = serverId
                    intent.putExtra("key_server_id", extra)
                    activity.startActivity(intent)
                }
                return rankItem
            }
            items.add(ServiceItem({
                createRankItem()
            }, 13))
        }
        // Mobile-service entry. It is wrapped in NewTipItem, which updates the row's tip text on
        // its lifecycle hooks.
        if (productFactory.productConfig.mobileServerConfig.isTrue()) {
            fun createMobileServerItem(): VerticalItem {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3913)) {
                    return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3913) as VerticalItem
                }
                ThunderUtil.canTrace(3913)
                val mobileServerItem = inflateItemView(activity)
                mobileServerItem.setTitle(activity.getString(R.string.mobile_server))
                mobileServerItem.setTextColor(R.color.textColor)
                mobileServerItem.setIcon(R.drawable.icon_new_me_phone_service)
                ViewCompatUtils.prepareView(mobileServerItem)
                mobileServerItem.setRemoveBottomMargin(true)
                ItemBinder.bindClick(mobileServerItem, activity) { view ->
                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view), arrayOf<Class<*>>(View::class.java), this, thunder, false, 3301)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(view), arrayOf<Class<*>>(View::class.java), this, thunder, false, 3301)
                        return@bindClick
                    }
                    ThunderUtil.canTrace(3301)
                    // The tracked event and the action both depend on the product. xyq opens
                    // mobile service through trackingStore; every other product checks the binding
                    // status through MobileBindManager.
                    EventTracker.getInstance().track(if (productFactory.isXyq) ClickEvent.MOBILE_SERVICE_XYQ else ClickEvent.MOBILE_SERVICE)
                    if (productFactory.isXyq) {
                        productFactory.trackingStore.openMobileService(activity)
                    } else {
                        val manager = MobileBindManager(activity)
                        manager.checkBindStatus()
                    }
                }
                return mobileServerItem
            }
            items.add(NewTipItem({
                createMobileServerItem()
            }, activity, productFactory))
        }

        //添加微信提醒服务
        val wechatAdvertise = productFactory.configLoader.findByMatchKey("WeChat")
        // The WeChat entry appears only when an advertise entry with match key "WeChat" was found,
        // and that same advertise object is captured for use at click time.
        if (wechatAdvertise != null) {
            fun createWechatItem(): VerticalItem {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3861)) {
                    return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3861) as VerticalItem
                }
                ThunderUtil.canTrace(3861)
                val wechatItem = inflateItemView(activity)

                wechatItem.setTitle(activity.getString(R.string.wechat_notification))
                wechatItem.setIcon(R.drawable.icon_new_me_wechat_notification)
                wechatItem.setTextColor(R.color.textColor)
                ViewCompatUtils.prepareView(wechatItem)
                wechatItem.setRemoveBottomMargin(true)
                ItemBinder.bindClick(wechatItem, activity) { view ->
                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view), arrayOf<Class<*>>(View::class.java), this, thunder, false, 3998)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(view), arrayOf<Class<*>>(View::class.java), this, thunder, false, 3998)
                        return@bindClick
                    }
                    ThunderUtil.canTrace(3998)
                    EventTracker.getInstance().track(ClickEvent.WECHAT_NOTIFICATION)
                    // A missing wechat_url in the advertise's extra config shows the unsupported
                    // toast instead of opening a page.
                    val wechatUrl = wechatAdvertise.extraConfig.optString2("wechat_url")
                    if (wechatUrl != null) {
                        WebNavigator.openUrl(activity, wechatUrl, "微信提醒服务")
                    } else {
                        ToastUtils.showToastText(activity, "${productFactory.gameName}暂不支持此功能")
                    }
                }
                return wechatItem
            }
            items.add(ImproveTipItem({
                createWechatItem()
            }, productFactory))
        }

        // The game-center entry is left out for special channels and game channels.
        if (!AppLauncher.isSpecialChannel() && !ChannelConfig.getInstance().isGameChannel) {
            fun createGameCenterItem(): VerticalItem {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 4194)) {
                    return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 4194) as VerticalItem
                }
                ThunderUtil.canTrace(4194)
                var gameCenterItem = inflateItemView(activity)
                gameCenterItem.setTitle(activity.getString(R.string.game_center))
                gameCenterItem.setIcon(R.drawable.icon_new_me_game_center)
                gameCenterItem.setTextColor(R.color.textColor)
                ViewCompatUtils.prepareView(gameCenterItem)
                gameCenterItem.setRemoveBottomMargin(true)
                // This row uses a plain click listener instead of ItemBinder.bindClick. Navigation
                // happens before the click is tracked.
                gameCenterItem.setOnClickListener {
                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(activity, it), arrayOf<Class<*>>(CbgBaseActivity::class.java, View::class.java), null, thunder, true, 4195)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(activity, it), arrayOf<Class<*>>(CbgBaseActivity::class.java, View::class.java), null, thunder, true, 4195)
                        return@setOnClickListener
                    }
                    ThunderUtil.canTrace(4195)
                    GameNavigator.openGameCenter(activity)
                    EventTracker.getInstance().track(ClickEvent.GAME_CENTER)
                }
                return gameCenterItem
            }
            items.add(ServiceItem({
                createGameCenterItem()
            }, 17))
        }
        // The dark-mode toggle exists only in test builds.
        if (BuildType.isTest) {
            fun createDarkModeItem(): VerticalItem {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3459)) {
                    return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3459) as VerticalItem
                }
                ThunderUtil.canTrace(3459)
                val darkModeItem = inflateItemView(activity)

                darkModeItem.setTitle("深色模式")
                darkModeItem.setIcon(R.drawable.ic_setting)
                darkModeItem.setTextColor(R.color.textColor)
                darkModeItem.setRemoveBottomMargin(true)
                darkModeItem.setOnClickListener {
                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(it), arrayOf<Class<*>>(View::class.java), null, thunder, true, 3460)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(it), arrayOf<Class<*>>(View::class.java), null, thunder, true, 3460)
                        return@setOnClickListener
                    }
                    ThunderUtil.canTrace(3460)
                    DarkModeManager.toggleDarkMode()
                }
                return darkModeItem
            }
            items.add(ServiceItem({
                createDarkModeItem()
            }, 1))
        }

        // The configurable customer-service entry exists only when a question is configured. That
        // question is sent along on each click.
        if (!productFactory.productConfig.questionConfig.isEmpty()) {
            fun createConfigurableServerItem(): VerticalItem {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3945)) {
                    return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3945) as VerticalItem
                }
                ThunderUtil.canTrace(3945)
                val configurableServerItem = inflateItemView(activity)
                // Inside apply, `this` is productConfig, which is why the click guard names
                // this@UserCenterViewHolder explicitly.
                productFactory.productConfig.apply {
                    configurableServerItem.setTitle(
                        if (titleConfig.isEmpty()) {
                            activity.getString(R.string.online_server)
                        } else titleConfig.value()
                    )
                    // An empty icon URL falls back to the bundled drawable. Otherwise the URL and
                    // its value config build an IconUrl.
                    if (iconUrlConfig.isEmpty()) {
                        configurableServerItem.setIcon(R.drawable.icon_me_online_server)
                    } else {
                        val iconUrl = VerticalItem.IconUrl(iconUrlConfig.value(), iconUrlValueConfig.value())
                        configurableServerItem.setIconUrl(iconUrl)
                    }
                    ViewCompatUtils.prepareView(configurableServerItem)
                    configurableServerItem.setTextColor(R.color.textColor)
                    configurableServerItem.setRemoveBottomMargin(true)
                    ItemBinder.bindClick(configurableServerItem, activity) { view ->
                        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view), arrayOf<Class<*>>(View::class.java), this@UserCenterViewHolder, thunder, false, 3687)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(view), arrayOf<Class<*>>(View::class.java), this@UserCenterViewHolder, thunder, false, 3687)
                            return@bindClick
                        }
                        ThunderUtil.canTrace(3687)
                        // Forwarded as extraParams, so the customer-service request carries this
                        // product's configured question.
                        val map = mapOf("question" to questionConfig.value())
                        openCustomerService(productFactory, activity, map)
                    }
                    // This return leaves createConfigurableServerItem, not just the apply block.
                    return configurableServerItem
                }
            }
            items.add(AccountRedPointItem({
                createConfigurableServerItem()
            }, productFactory))
        }

        // One AdvertiseItem is added per user-center advertise. A null configLoader or a null list
        // adds none.
        productFactory.configLoader?.userCenter?.let {
            for (advertise in it) {
                // Defined inside the loop, so each creator captures its own iteration's advertise
                // for the title, icon and click.
                fun createAdvertiseItem(): VerticalItem {
                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3821)) {
                        return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3821) as VerticalItem
                    }
                    ThunderUtil.canTrace(3821)
                    val adItem = inflateItemView(activity)
                    adItem.setSupportAutoChangeSkin(false)
                    adItem.setTitle(advertise.title)
                    adItem.setTextColor(R.color.textColor)
                    adItem.setIconUrl(VerticalItem.IconUrl.getFromAdvertise(advertise))
                    adItem.setRemoveBottomMargin(true)
                    adItem.setOnClickListener {
                        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(advertise, activity, it), arrayOf<Class<*>>(Advertise::class.java, CbgBaseActivity::class.java, View::class.java), null, thunder, true, 3822)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(advertise, activity, it), arrayOf<Class<*>>(Advertise::class.java, CbgBaseActivity::class.java, View::class.java), null, thunder, true, 3822)
                            return@setOnClickListener
                        }
                        ThunderUtil.canTrace(3822)
                        EventTracker.getInstance().trackPopupEvent(ClickEvent.USER_CENTER_ADVERTISE, advertise.title)
                        AdLauncher().launch(activity, advertise)
                    }
                    return adItem
                }
                // An advertise without sort_number in its extra config gets 1000. That value is
                // passed as the AdvertiseItem's numeric argument.
                val sortNumber = advertise.extraConfig.optInt2("sort_number", 1000)
                // The holder is passed in so that this item can ask it to show the hint bubble.
                items.add(AdvertiseItem({
                    createAdvertiseItem()
                }, advertise, this, activity, sortNumber))
            }
        }

        roleRedPointItem.viewCreator.invoke().setRemoveBottomMargin(true)
        // sortedWith returns a new list and is stable, so entries that compare equal keep the
        // order in which they were added above.
        return items.sortedWith(PriorityComparator())
    }

    /**
     * Order-sensitive comparison against the stored list. The same advertisements in a different
     * order, or a different item count, give false.
     */
    fun isSameItemList(updateItems: List<ServiceItem>): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(updateItems), arrayOf<Class<*>>(List::class.java), this, thunder, false, 4104)) {
            return ThunderUtil.drop(arrayOf<Any?>(updateItems), arrayOf<Class<*>>(List::class.java), this, thunder, false, 4104) as Boolean
        }
        ThunderUtil.canTrace(4104)
        if (updateItems.size != items.size) return false
        for (i in updateItems.indices) {
            // The safe calls make two non-advertise items match on these two checks, because both
            // sides are null. Such items then differ only by sessionKey.
            if (updateItems[i].advertise?.title != items[i].advertise?.title
                || updateItems[i].advertise?.id != items[i].advertise?.id
                || updateItems[i].sessionKey != items[i].sessionKey
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Replaces the contents in place, so the field keeps the same list object.
     */
    fun setItems(updateItems: List<ServiceItem>) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(updateItems), arrayOf<Class<*>>(List::class.java), this, thunder, false, 4103)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(updateItems), arrayOf<Class<*>>(List::class.java), this, thunder, false, 4103)
            return
        }
        ThunderUtil.canTrace(4103)
        items.clear()
        items.addAll(updateItems)
    }

    /**
     * Must be called before any bubble is placed, because placeHintPopup dereferences this field
     * with `!!`.
     */
    fun setViewGroup(viewGroup: ViewGroup) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(viewGroup), arrayOf<Class<*>>(ViewGroup::class.java), this, thunder, false, 4095)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(viewGroup), arrayOf<Class<*>>(ViewGroup::class.java), this, thunder, false, 4095)
            return
        }
        ThunderUtil.canTrace(4095)
        this.viewGroup = viewGroup
    }

    /**
     * Declared generic, but compare casts both arguments to ServiceItem, so any other element type
     * throws ClassCastException.
     */
    class PriorityComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(o1, o2), arrayOf<Class<*>>(Any::class.java, Any::class.java), this, thunder, false, 3377)) {
                return ThunderUtil.drop(arrayOf<Any?>(o1, o2), arrayOf<Class<*>>(Any::class.java, Any::class.java), this, thunder, false, 3377) as Int
            }
            ThunderUtil.canTrace(3377)
            // Ascending by type, so a lower type sorts first. Equal types return 0 and keep their
            // build order.
            return compareValues((o1 as ServiceItem).type, (o2 as ServiceItem).type)
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Spirit entry. On resume it shows a red point whenever the cache source reports one is
     * needed, and hides it otherwise.
     */
    class TipRedPointItem(viewCreator: () -> VerticalItem, private val productFactory: ProductFactory)
        : ServiceItem(viewCreator, 12) {
        override fun onResume() {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3342)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 3342)
                return
            }
            ThunderUtil.canTrace(3342)
            super.onResume()
            if (productFactory.cacheSource.needsRedPoint()) {
                view.showRedPoint()
            } else {
                view.hideRedPoint()
            }
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Entry for one user-center advertise. It forwards the advertise, its sort number and true to
     * ServiceItem, and keeps the holder and activity for the hint bubble.
     */
    class AdvertiseItem(
        viewCreator: () -> VerticalItem,
        private val advertiseData: Advertise,
        private val holder: UserCenterViewHolder,
        private val activity: CbgBaseActivity,
        i: Int
    )
        : ServiceItem(viewCreator, i, advertiseData, true) {
        /**
         * Only the advertise whose title equals the literal below asks the holder for the hint
         * bubble. showHintPopup and placeHintPopup still decide whether the bubble actually
         * appears.
         */
        override fun onDestroy() {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3274)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 3274)
                return
            }
            ThunderUtil.canTrace(3274)
            if (TextUtils.equals(advertiseData.title, "成交查询")) {
                holder.showHintPopup(view, activity, "点击查询历史成交记录")
            }
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Online-service entry. Unlike TipRedPointItem, this onResume does not call super.
     */
    class RoleRedPointItem(viewCreator: () -> VerticalItem, private val productFactory: ProductFactory)
        : ServiceItem(viewCreator, 11) {
        override fun onResume() {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3948)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 3948)
                return
            }
            ThunderUtil.canTrace(3948)
            // The red point shows only when a role is logged in and the red-point source has one.
            // With no logged-in role it is always hidden.
            if (LoginInformation.getInstance().hasLoggedInRole()) {
                if (productFactory.cacheSource.redPointSource().hasRedPoint()) {
                    view.showRedPoint()
                } else {
                    view.hideRedPoint()
                }
            } else {
                view.hideRedPoint()
            }
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Uses the same rule and the same red-point source as RoleRedPointItem, so for one product the
     * two entries show or hide their red points together.
     */
    class AccountRedPointItem(viewCreator: () -> VerticalItem, private val productFactory: ProductFactory)
        : ServiceItem(viewCreator, 18) {
        override fun onResume() {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 4113)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 4113)
                return
            }
            ThunderUtil.canTrace(4113)
            if (LoginInformation.getInstance().hasLoggedInRole()) {
                if (productFactory.cacheSource.redPointSource().hasRedPoint()) {
                    view.showRedPoint()
                } else {
                    view.hideRedPoint()
                }
            } else {
                view.hideRedPoint()
            }
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Mobile-service entry. It sets the row's tip text from the bind guide state, or for xyq from
     * trackingStore status.
     */
    class NewTipItem(viewCreator: () -> VerticalItem, private val activity: CbgBaseActivity, private val productFactory: ProductFactory)
        : ServiceItem(viewCreator, 15) {
        /**
         * Guards the PayUtil callback so it is registered at most once for each item instance.
         */
        private var listenerAttached = false

        /**
         * An empty tip when the bind guide should show, and "待完善" otherwise. This does not depend
         * on login state.
         */
        override fun onShow() {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3462)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 3462)
                return
            }
            ThunderUtil.canTrace(3462)
            if (MobileBindManager.shouldShowBindGuide) {
                view.setNewTip("")
            } else {
                view.setNewTip("待完善")
            }
        }

        /**
         * With no logged-in role the tip is cleared. Otherwise the callback is registered once,
         * and the tip is chosen per product.
         */
        override fun onPause() {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3461)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 3461)
                return
            }
            ThunderUtil.canTrace(3461)
            if (LoginInformation.getInstance().hasLoggedInRole()) {
                if (!listenerAttached) {
                    listenerAttached = true
                    PayUtil.startPurchase(activity, productFactory) { i, bundle ->
                        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this@NewTipItem, i, bundle), arrayOf<Class<*>>(NewTipItem::class.java, java.lang.Integer.TYPE, Bundle::class.java), null, thunder, true, 3463)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(this@NewTipItem, i, bundle), arrayOf<Class<*>>(NewTipItem::class.java, java.lang.Integer.TYPE, Bundle::class.java), null, thunder, true, 3463)
                            return@startPurchase
                        }
                        ThunderUtil.canTrace(3463)
                        // The callback re-runs this method whatever int and Bundle it receives.
                        // Because listenerAttached is already true, that run does not register the
                        // callback again.
                        onPause()
                    }
                }
                // For xyq, an empty tip is shown while the status is not loaded or when hasNewTip
                // is true. "待完善" is shown only when the status is loaded and hasNewTip is false.
                if (productFactory.isXyq) {
                    if (productFactory.trackingStore.isStatusLoaded()) {
                        if (productFactory.trackingStore.hasNewTip) {
                            view.setNewTip("")
                        } else {
                            view.setNewTip("待完善")
                        }
                    } else {
                        view.setNewTip("")
                    }
                } else {
                    // Non-xyq products follow the same bind-guide rule as onShow.
                    if (MobileBindManager.shouldShowBindGuide) {
                        view.setNewTip("")
                    } else {
                        view.setNewTip("待完善")
                    }
                }
            } else {
                view.setNewTip("")
            }
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * WeChat-notification entry, which sets its tip text after the base class's onPause.
     */
    class ImproveTipItem(viewCreator: () -> VerticalItem, private val productFactory: ProductFactory)
        : ServiceItem(viewCreator, 16) {
        override fun onPause() {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3614)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 3614)
                return
            }
            ThunderUtil.canTrace(3614)
            super.onPause()
            // The tip is empty for xyq or when the cache source disables new tips, and "及时提醒" in
            // every other case.
            if (productFactory.cacheSource.isNewTipDisabled || productFactory.isXyq) {
                view.setNewTip("")
            } else {
                view.setNewTip("及时提醒")
            }
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Hook fields, plus the two navigation helpers that rows call and that can also be called
     * without a holder instance.
     */
    companion object {

        /**
         * Checked by the holder's instance methods and local functions. The two companion
         * functions check companionThunder instead.
         */
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        var companionThunder: Thunder? = null

        /**
         * Always tracks the click first. It then opens the configured help-center URL, or shows
         * the unsupported toast when the role-login config is off.
         */
        fun openHelpCenter(productFactory: ProductFactory, context: Context) {
            if (companionThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(productFactory, context), arrayOf<Class<*>>(ProductFactory::class.java, Context::class.java), this, companionThunder, false, 3466)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(productFactory, context), arrayOf<Class<*>>(ProductFactory::class.java, Context::class.java), this, companionThunder, false, 3466)
                return
            }
            ThunderUtil.canTrace(3466)
            EventTracker.getInstance().track(ClickEvent.HELP_CENTER)
            val canOpen = productFactory.productConfig.roleLoginConfigGroup.value()
            if (canOpen) {
                WebNavigator.openUrl(context, productFactory.productConfig.helpCenter.url(), "帮助中心")
            } else {
                ToastUtils.showToastText(context, "${productFactory.gameName}暂不支持此功能")
            }
        }

        /**
         * Tracks the click, then clears the unread count and requests the service URL with the
         * optional extra parameters. When shareHelper is null, only the tracking runs.
         */
        fun openCustomerService(productFactory: ProductFactory, context: Context, extraParams: Map<String, String>? = null) {
            if (companionThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(productFactory, context, extraParams), arrayOf<Class<*>>(ProductFactory::class.java, Context::class.java, Map::class.java), this, companionThunder, false, 3467)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(productFactory, context, extraParams), arrayOf<Class<*>>(ProductFactory::class.java, Context::class.java, Map::class.java), this, companionThunder, false, 3467)
                return
            }
            ThunderUtil.canTrace(3467)
            EventTracker.getInstance().track(ClickEvent.ONLINE_SERVICE)
            // The unread count is cleared before the URL is requested.
            productFactory.shareHelper?.clearKefuUnread(productFactory, context)
            productFactory.shareHelper?.requestKefuUrl(null, productFactory, context, extraParams)
        }
    }
}
