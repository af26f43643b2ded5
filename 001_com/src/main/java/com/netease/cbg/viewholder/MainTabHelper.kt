/*
 * Drives the home screen's bottom navigation bar: it wraps each tab view from the bound layout,
 * pairs tab keys with those views by position, and turns taps into selection callbacks that an
 * optional interceptor and listeners see before selectTab moves the highlight. Tab appearance is
 * rebuilt in refreshTabs from the skin provider, the video-tab dark styling and the set of tabs in
 * back-to-top state. Badges, tags and red dots are applied by matching the title a tab currently
 * shows. On normal-type channels the middle slot is replaced by a publish button, whose icon and
 * timed float tip come from cached release-page data fetched on creation, login change or game
 * switch.
 */
package com.netease.cbg.viewholder

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import com.netease.cbg.R
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.HomeTabConstants
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.databinding.ActivityHomeTabsBinding
import com.netease.cbg.http.cbgapi.ProfileApi
import com.netease.cbg.models.Equip
import com.netease.cbg.models.EquipWithFastSellPoint
import com.netease.cbg.module.push.AppNotificationControlCenter
import com.netease.cbg.util.DebugToolHelper
import com.netease.cbg.util.TipsPopupHelper
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.xyqcbg.activities.HomeActivity
import com.netease.xyqcbg.net.BaseHttpCallback
import app.ext.intDpToPx
import app.ext.isVisible
import logging.CbgLog
import org.json.JSONObject
import app.darkmode.DarkModeManager
import app.darkmode.NavigationIconConfig
import tracking.ClickEvent
import app.tracking.PopupLog
import app.constants.ItemBinder

/**
 * Holds the navigation bar views; setTabs must run before any key-based lookup, since tabKeys
 * starts empty and positions in tabItems only gain a key once setTabs assigns one.
 */
class MainTabHelper(mView: View) : AbsViewHolder(mView) {

    private val binding: ActivityHomeTabsBinding = ActivityHomeTabsBinding.bind(mView)

    /**
     * Tab views in layout order, skipping the middle child when the publish button replaces it;
     * position n here pairs with tabKeys[n].
     */
    private val tabItems = ArrayList<TabItemView>()
    private val navBackground: ImageView?
    private val publishButton: View
    /**
     * Keys passed to setTabs; the list may be shorter than tabItems, in which case the extra items
     * are hidden.
     */
    private val tabKeys = ArrayList<String>()
    private var selectListener: OnTabClickListener? = null
    private var interceptor: TabSwitchInterceptor? = null
    private var skinProvider: NavigationIconConfig? = null
    /**
     * Position in tabItems and tabKeys; it is changed only by selectTab, never by the tap handler
     * itself.
     */
    private var currentIndex = 0
    /**
     * True while the video-tab dark styling is on; it starts false, so applyDarkMode assumes the
     * layout's own light styling at creation.
     */
    private var darkModeApplied = false

    // 动态注册的额外监听器
    private val extraListeners = ArrayList<OnTabClickListener>()

    // 需要显示"回到顶部"状态的 Tab
    private val backToTopTabs = HashSet<String>()

    init {
        navBackground = mView.findViewById(R.id.iv_navigation_bg) as ImageView
        publishButton = mView.findViewById(R.id.layout_publish)
        val tabsContainer = mView.findViewById<LinearLayout>(R.id.layout_home_tabs)

        publishButton.setOnClickListener { view ->
            EventTracker.getInstance().trackEvent(view, ClickEvent.HOME_TAB_5)
            PublishGuideHelper.showPublishEntry(mContext)
            // 点击发布按钮后取消发布按钮提示状态
            publishTipShown = false
            updatePublishIcon()
        }

        val childCount = tabsContainer.childCount
        // Each child becomes a TabItemView except the middle slot on normal-type channels, which
        // is set INVISIBLE rather than GONE so it keeps its place in the row while the publish
        // button, one fifth of the screen width, is shown.
        for (i in 0 until childCount) {
            val tabView = tabsContainer.getChildAt(i)
            if (ChannelConfig.getInstance().isNormalType && tabView.id == R.id.tab_mid) {
                tabView.visibility = View.INVISIBLE
                publishButton.visibility = View.VISIBLE
                val width = ScreenUtils.getScreenWidth(mContext) / 5
                publishButton.layoutParams.width = width
            } else {
                tabItems.add(TabItemView(tabView).also {
                    it.mView.setOnClickListener { view ->
                        var index = i
                        // 中间位置由发布按钮占用，其后的 tab 下标前移一位
                        if (index > 1 && ChannelConfig.getInstance().isNormalType) {
                            // For example child 3 maps to index 2, so the index lines up with
                            // positions in tabItems and tabKeys.
                            index--
                        }
                        // Moving to another tab first asks the interceptor: if it returns true it
                        // takes over, and the switch happens only if it runs the Runnable, while a
                        // null interceptor or a false result notifies at once. Tapping the current
                        // tab always notifies, so listeners see reselects.
                        if (index != currentIndex) {
                            if (interceptor?.intercept(Runnable {
                                    notifyTabSelected(index)
                                }) != true) notifyTabSelected(index)
                        } else {
                            notifyTabSelected(index)
                        }
                    }
                    // Only the first child of the row gets the long press that opens the debug
                    // tool.
                    if (i == 0) {
                        it.mView.setOnLongClickListener {
                            DebugToolHelper.openPandora()
                        }
                    }
                })
            }
        }

        // Runs at the end of init, after tabItems is filled; Kotlin runs property initializers in
        // textual order, so the properties declared below this block are assigned after init
        // finishes, and the observers registered here read them only when they fire later.
        registerEvents()
    }

    // 发布按钮是否展示提示图标
    private var publishTipShown = false
    // 发布提醒浮动弹窗
    private val floatNotifyPopup = FloatNotifyPopup()

    /**
     * Notification proxy whose data is the publish reminder PopupWindow; buildData shows the popup
     * as a side effect and returns null when the activity is finishing, no cached notify data
     * exists or its content is empty.
     */
    private inner class FloatNotifyPopup :
        AppNotificationControlCenter.NotificationProxy<PopupWindow?>(10) {

        // Main-looper handler used for the 4000 ms auto-dismiss.
        private val handler = Handler(Looper.getMainLooper())

        // Ready only while the top activity's class is exactly HomeActivity.
        override fun isReady() = AppContext.getInstance().topActivity?.javaClass == HomeActivity::class.java

        override fun isShowing() = data?.isShowing == true

        fun dismiss() {
            data?.dismiss()
        }

        override fun buildData(): PopupWindow? {
            if (mContext is Activity && (mContext as Activity).isFinishing) return null
            val productContext = ProductContext.getDefaultFactory()
            val cacheNotify = productContext.cacheSource.releasePageCache.notifyData
                ?: return null
            val content = cacheNotify.optString("content")
            if (content == null || android.text.TextUtils.isEmpty(content)) return null
            // Storing the show time here resets the 24-hour window that checkPublishGuide tests;
            // the key is scoped to the current session account.
            productContext.serverInfoStore.getLastShowTabTipsTime(getAccountKeySuffix()).setValue(System.currentTimeMillis())
            val anchorView = mView.findViewById<View>(R.id.iv_publish)
            // The tip is anchored to the publish icon, with 8 dp passed as the offset argument.
            val popup = TipsPopupHelper.showCommonTips(anchorView, content, true, intDpToPx(8))
            // Tapping the tip logs the click with the text and order numbers, opens the publish
            // entry, ends the popup exposure, then dismisses it.
            popup.contentView.setOnClickListener { contentView ->
                trackContentClick(contentView, content)
                PublishGuideHelper.showPublishEntry(mContext)
                exposePopup(popup)
                dismiss()
            }
            showFloatNotify(popup, content)
            // Dismisses 4000 ms after showing, whether or not the user tapped it.
            handler.postDelayed({ dismiss() }, 4000)
            // Reports the dismissal back to the proxy through dismissCallback, if one is set.
            popup.setOnDismissListener {
                dismissCallback?.invoke()
            }
            return popup
        }

        // Builds the order-number string for tracking from cached notify data, returning an empty
        // string when that data or its equip_list is missing or empty. For the idle type with 5
        // equips and a configured maximum of 3, only the first 3 numbers are joined, as a|b|c.
        private fun buildGameOrderSns(): String {
            val cacheNotify = ProductContext.getDefaultFactory().cacheSource.releasePageCache.notifyData
                ?: return ""
            val type = cacheNotify.optString("type")
            val equipList = Equip.parseList(cacheNotify.optJSONArray("equip_list"))
            if (equipList.isEmpty()) return ""
            // storage reports only the first equip; strategy re-parses the same array as
            // EquipWithFastSellPoint before joining with |; any other type gives an empty string.
            val orderSns = when (type) {
                "storage" -> equipList[0].game_ordersn
                "strategy" -> {
                    val equipArray = cacheNotify.optJSONArray("equip_list")
                    JsonBundleUtils.parseList(equipArray?.toString(), Array<EquipWithFastSellPoint>::class.java)
                        .map { it.game_ordersn }.let { UrlUtils.joinNonEmpty(it, "|") }
                }
                "idle" -> {
                    val maxIdle = ProductContext.getDefaultFactory().productConfig.mainTabPublishGroup.idleEquipCount.value()
                    equipList.size
                        .coerceAtMost(maxIdle)
                        .let { equipList.subList(0, it).map { eq -> eq.game_ordersn } }
                        .let { UrlUtils.joinNonEmpty(it, "|") }
                }
                else -> ""
            }
            return orderSns
        }

        private fun trackContentClick(view: View, text: String) {
            EventTracker.getInstance().trackEvent(view, ClickEvent.PUBLISH_FLOAT_NOTIFY.clone().apply {
                putString("text", text)
                putString("game_ordersn", buildGameOrderSns())
            })
        }

        // Tells the event tracker that the popup's content view was dismissed.
        private fun exposePopup(view: PopupWindow) {
            EventTracker.getInstance().dismissPopup(view.getContentView())
        }

        // Logs the popup open with a fixed dialog type, the text prefixed by a bracketed label,
        // and the same order numbers later sent on click.
        private fun showFloatNotify(view: PopupWindow, text: String) {
            EventTracker.getInstance().trackPopupOpen(view.getContentView(), PopupLog().apply {
                putString("dialog_type", "float_notify")
                putString("popup_content", "[卖家发布提醒]$text")
                putString("game_ordersn", buildGameOrderSns())
            })
        }
    }

    /**
     * Index 2 is a position in tabItems, not a child of the row; on normal-type channels it is the
     * item after the hidden middle slot, and fewer than three items throws.
     */
    fun getCenterTabView(): View {
        return tabItems[2].mView
    }

    /**
     * Relies on tabKeys and tabItems sharing positions; returns null when no tab_video key is set.
     */
    fun getVideoTabView(): View? {
        val index = tabKeys.indexOf("tab_video")
        return if (index >= 0) tabItems[index].mView else null
    }

    // 获取当前选中 tab 的 key
    val currentTabKey: String
        get() = tabKeys[currentIndex]

    /**
     * 设置 tab 是否展示"回到顶部"状态
     *
     * @param tabKey 需要设置的 tab key
     * @param backToTopState true 展示"回到顶部"，false 恢复原 tab 状态
     */
    fun setBackToTopEnabled(tabKey: String, backToTopState: Boolean) {
        // Refreshes only when membership actually changes, so repeated calls with the same state
        // do no view work.
        if (backToTopState) {
            if (!backToTopTabs.contains(tabKey)) {
                backToTopTabs.add(tabKey)
                refreshTabs()
            }
        } else {
            if (backToTopTabs.contains(tabKey)) {
                backToTopTabs.remove(tabKey)
                refreshTabs()
            }
        }
    }

    /**
     * Session key used to scope the stored tip timestamps per account.
     */
    private fun getAccountKeySuffix(): String {
        return LoginInformation.getInstance().getSessionKey(true)
    }

    // Kotlin 扩展 - 注册事件
    private fun MainTabHelper.registerEvents() {
        // Login changes and game switches both rerun refreshPublishState, which can refetch the
        // publishable equip list.
        val loginStateObserver = Observer<Any> {
            refreshPublishState()
        }
        // Switching home fragments or receiving the bike dismiss key closes the float tip.
        val dismissTipsObserver = Observer<String> { floatNotifyPopup.dismiss() }
        register("login_state_changed", loginStateObserver)
        register(ActionBroadcasts.switchGameSuccessAction, loginStateObserver)
        register("key_switch_home_fragment_event", dismissTipsObserver)
        register("bike_dismiss_tips_key", dismissTipsObserver)
        // Also runs once right away, so the icon reflects the login state at creation.
        refreshPublishState()
    }

    // 更新发布按钮图标
    private fun updatePublishIcon() {
        val productContext = ProductContext.getDefaultFactory() ?: return
        // The change icon needs both publishable equip in the cache and the tip flag set by
        // checkPublishGuide; in every other case the plain add icon is shown.
        if (productContext.cacheSource.releasePageCache.hasPublishableEquip() && publishTipShown) {
            binding.ivPublish.setImageResource(R.drawable.icon_new_publish_center_change)
        } else {
            binding.ivPublish.setImageResource(R.drawable.icon_new_publish_center_add)
        }
    }

    private fun refreshPublishState() {
        // The icon is drawn from cached data first; the network fetch only happens for a valid
        // role, a visible publish button and an open publishV2 switch.
        updatePublishIcon()
        if (LoginInformation.getInstance()
                .hasValidRole(ProductContext.getDefaultProductKey()) && publishButton.isVisible()
        ) {
            val productContext = ProductContext.getDefaultFactory() ?: return
            if (!productContext.productConfig.mainTabPublishGroup.publishV2.isOpen()) return
            ProfileApi.releasePageEquipList(productContext, object : BaseHttpCallback(mContext) {
                    override fun onSuccess(result: JSONObject) {
                        productContext.cacheSource.releasePageCache.update(result)
                        // Defers checkPublishGuide through the publish button's view, after the
                        // cache already holds the new result.
                        ItemBinder.postOnView(publishButton) {
                            checkPublishGuide()
                        }
                    }
                })
        }
    }

    // Kotlin 扩展 - 检查发布引导
    private fun MainTabHelper.checkPublishGuide() {
        // Two daily limits are kept per account: the float tip goes first when 24 hours have
        // passed since it last showed, and then the idle icon tip is not considered on this pass.
        // For example, a tip shown 10 hours ago skips the popup and falls through to the idle-tip
        // check.
        val productContext = ProductContext.getDefaultFactory()
        val jsonDataRecorder = productContext.serverInfoStore.getLastShowTabTipsTime(getAccountKeySuffix())
        val jsonDataRecorder2 = productContext.serverInfoStore.getLastShowTabIdleUpgradeTime(getAccountKeySuffix())
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, the same value written literally below, and it
        // fits in Int.
        if (System.currentTimeMillis() - jsonDataRecorder.value() >= 24 * 60 * 60 * 1000) {
            AppNotificationControlCenter.dispatch(floatNotifyPopup)
            return
        }
        if (productContext.cacheSource.releasePageCache.hasPublishableEquip() && productContext.productConfig.mainTabPublishGroup.publishTabShowIdleTip.isOpen()) {
            // The flag is set at most once per 24 hours, and the time is stored only when it is
            // set.
            if (!publishTipShown && System.currentTimeMillis() - jsonDataRecorder2.value() >= 86400000) {
                publishTipShown = true
                jsonDataRecorder2.setValue(System.currentTimeMillis())
                updatePublishIcon()
            }
        } else {
            // Clearing the flag here does not redraw the icon; that waits for the next
            // updatePublishIcon call.
            publishTipShown = false
        }
    }

    fun indexOfTab(tab: String): Int {
        return tabKeys.indexOf(tab)
    }

    /**
     * Clears all three badge kinds; each setter matches by the shown title, so a tab whose title
     * is not currently shown is left as it is.
     */
    fun clearTabBadge(tab: String) {
        setTabRedDot(tab, false)
        setTabTagText(tab, "")
        setTabIconBadge(tab, null)
    }

    // 设置 Tab 标签文字和图片
    fun setTabLabelAndImage(tab: String, labelText: String, imgUrl: String) {
        setTabRedDot(tab, false)
        setTabTagText(tab, labelText)
        setTabIconBadge(tab, imgUrl)
    }

    // 仅设置 Tab 标签文字
    fun setTabLabel(tab: String, labelText: String) {
        setTabRedDot(tab, false)
        setTabTagText(tab, labelText)
    }

    /**
     * Shows the text in the compact round red-dot style instead of the normal tag style.
     */
    fun setTabTag(tab: String, labelText: String) {
        setTabRedDot(tab, false)
        setTabTagText(tab, labelText, true)
    }

    // 显示红点
    fun showTabRedDot(tab: String) {
        // Hides any tag text first, so only the dot shows.
        setTabTagText(tab, "")
        setTabRedDot(tab, true)
    }

    /**
     * Returns an empty string out of range instead of throwing, which lets applyDarkMode run
     * before any keys are set.
     */
    fun getTabKey(i: Int) = if (i < tabKeys.size && i >= 0) tabKeys[i] else ""

    fun selectTab(index: Int) {
        // Only the given index is marked selected and every other item is cleared; no range check
        // is made, and refreshTabs then redraws icons and colors for the new selection.
        tabItems.indices.forEach {
            tabItems[it].mView.isSelected = it == index
        }
        currentIndex = index
        refreshTabs()
    }

    /**
     * Extra listeners are notified after the select listener, in the order they were added.
     */
    fun addExtraListener(listener: OnTabClickListener) {
        extraListeners.add(listener)
    }

    fun removeExtraListener(listener: OnTabClickListener) {
        extraListeners.remove(listener)
    }

    fun setSkinProvider(provider: NavigationIconConfig?) {
        skinProvider = provider
    }

    override fun onViewCreate() {
        super.onViewCreate()
        // Skin changes redraw every tab through refreshTabs.
        register("key_change_skin_event", Observer<String> { refreshTabs() })
    }

    fun setSelectListener(listener: OnTabClickListener?) {
        selectListener = listener
    }

    fun setInterceptor(interceptor: TabSwitchInterceptor?) {
        this.interceptor = interceptor
    }

    /**
     * Needs tabs.size no larger than tabItems.size; the keys are stored first so refreshTabs can
     * read them. Each shown item is reset to its default title and icon with all badges hidden,
     * and surplus items are hidden.
     */
    fun setTabs(tabs: List<String>) {
        tabKeys.clear()
        tabKeys.addAll(tabs)
        // initTabs runs before any title or icon lookup below.
        HomeTabConstants.initTabs()
        for (i in tabs.indices) {
            tabItems[i].mView.visibility = View.VISIBLE
            tabItems[i].getTextView().text =
                HomeTabConstants.getTabTitle(tabs[i])
            HomeTabConstants.setTabIcon(tabs[i], tabItems[i].getTabImage())
            tabItems[i].getRedDot().visibility = View.GONE
            tabItems[i].getTagView().visibility = View.GONE
            tabItems[i].getCoverBg().visibility = View.GONE
            tabItems[i].getImgCover().visibility = View.GONE
            tabItems[i].getTabImage().visibility = View.VISIBLE
        }
        for (i in tabs.size until tabItems.size) {
            tabItems[i].mView.visibility = View.GONE
        }
        refreshTabs()
    }

    fun resetTabs() {
        // Passes a copy because setTabs clears tabKeys before reading its argument; passing
        // tabKeys itself would leave an empty list.
        setTabs(ArrayList(tabKeys))
    }

    /**
     * Matches items by the title they currently show, so a tab showing back-to-top text is not
     * matched. Empty text hides the tag; otherwise isTabRedDot true picks a round badge 16 dp tall
     * with 10 dp text, and false picks a padded wrap-content tag with 9 dp text.
     */
    fun setTabTagText(tab: String, tagText: String, isTabRedDot: Boolean = false) {
        // 匹配 tab key 的标题文字来设置 tag
        val targetTitle = HomeTabConstants.getTabTitle(tab)
        tabItems.forEach { item ->
            if (TextUtils.equals(item.getTextView().text, targetTitle)) {
                item.getTagView().text = tagText
                if (tagText.isNullOrEmpty()) {
                    item.getTagView().visibility = View.GONE
                    // return@forEach only skips this item; the loop goes on over the remaining
                    // items.
                    return@forEach
                }
                item.getTagView().visibility = View.VISIBLE
                if (isTabRedDot) {
                    item.getTagView().setPadding(intDpToPx(2), intDpToPx(1), intDpToPx(2), intDpToPx(1))
                    item.getTagView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                    item.getTagView().minWidth = intDpToPx(16)
                    item.getTagView().setBackgroundResource(R.drawable.bg_home_tab_red_point_tip_circle)
                    val tagLayoutParams = item.getTagView().layoutParams
                    // Layout params are changed only when the tag view already has them.
                    tagLayoutParams?.also {
                        tagLayoutParams.width =
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        tagLayoutParams.height = intDpToPx(16)
                        item.getTagView().layoutParams = tagLayoutParams
                    }
                } else {
                    item.getTagView().setPadding(intDpToPx(4), intDpToPx(2), intDpToPx(4), intDpToPx(2))
                    item.getTagView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
                    item.getTagView().setBackgroundResource(R.drawable.bg_home_tab_red_point_tip)
                    val tagLayoutParams = item.getTagView().layoutParams
                    tagLayoutParams?.also {
                        tagLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        tagLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        item.getTagView().layoutParams = tagLayoutParams
                    }
                }
            }
        }
    }

    fun setTabRedDot(tab: String, hasRed: Boolean) {
        // 匹配 tab key 的标题文字来显示/隐藏红点
        val targetTitle = HomeTabConstants.getTabTitle(tab)
        // Every item whose shown title matches is updated, so two items with the same title would
        // both change.
        tabItems.forEach { item ->
            if (TextUtils.equals(item.getTextView().text, targetTitle)) {
                if (hasRed) {
                    item.getRedDot().visibility = View.VISIBLE
                } else {
                    item.getRedDot().visibility = View.GONE
                }
            }
        }
    }

    // 用图片覆盖 Tab 图标，imgUrl 为空时恢复默认图标
    fun setTabIconBadge(tab: String, imgUrl: String?) {
        // 匹配 tab key 的标题文字来设置图片
        val targetTitle = HomeTabConstants.getTabTitle(tab)
        tabItems.forEach { item ->
            if (TextUtils.equals(item.getTextView().text, targetTitle)) {
                // A non-empty URL loads into the cover image and hides the normal tab image, with
                // the cover background shown behind it; null or empty restores the normal image.
                if (imgUrl.isNullOrEmpty()) {
                    item.getCoverBg().visibility = View.GONE
                    item.getImgCover().visibility = View.GONE
                    item.getTabImage().visibility = View.VISIBLE
                } else {
                    ImageLoader.getInstance().displayImage(item.getImgCover(), imgUrl)
                    item.getTabImage().visibility = View.GONE
                    item.getImgCover().visibility = View.VISIBLE
                    item.getCoverBg().visibility = View.VISIBLE
                }
            }
        }
    }

    fun refreshTabs() {
        // Dark styling is applied first and needs no skin provider; without a provider the method
        // stops after it, and icons, colors and back-to-top state are not redrawn.
        applyDarkMode()
        CbgLog.debug("devtest", "updateSkin:")
        val provider = skinProvider ?: return
        val bg = provider.getNavigationBackground()
        if (!TextUtils.isEmpty(bg)) {
            ImageLoader.getInstance().displayImage(navBackground, bg)
        } else {
            navBackground!!.setImageDrawable(null)
        }
        tabItems.indices.forEach {
            val tabItemView = tabItems[it]
            // Hidden items are skipped, so tabKeys[it] is read only for items that setTabs made
            // visible.
            if (tabItemView.mView.visibility != View.VISIBLE) return@forEach
            val tabKey = tabKeys[it]
            if (tabItemView.mView.isSelected) {
                // Selected tabs use getIcon2 and unselected ones getIcon; an empty URL falls back
                // to the built-in icon for the key.
                val icon = provider.getIcon2(tabKey)
                if (!TextUtils.isEmpty(icon)) {
                    // Clearing the drawable first keeps the previous icon from showing while the
                    // remote image loads.
                    tabItemView.getTabImage().setImageResource(0)
                    ImageLoader.getInstance().displayImage(tabItemView.getTabImage(), icon)
                } else {
                    HomeTabConstants
                        .setTabIcon(tabKey, tabItemView.getTabImage())
                }
                // White text in dark mode, otherwise the normal text color; the game-channel
                // yellow switch overrides it just below.
                tabItemView.getTextView().setTextColor(
                    DarkModeManager.getAdaptiveColor(
                        if (darkModeApplied) R.color.white_without_skin else R.color.textColor
                    )
                )
                if (ChannelConfig.getInstance().isGameChannel
                    && ProductContext.getDefaultFactory().productConfig.useYellowTabText.value()
                ) {
                    tabItemView.getTextView().setTextColor(
                        DarkModeManager.getAdaptiveColor(R.color.xy2_yellow7)
                    )
                }
            } else {
                val disableIcon = provider.getIcon(tabKey)
                if (!TextUtils.isEmpty(disableIcon)) {
                    tabItemView.getTabImage().setImageResource(0)
                    ImageLoader.getInstance().displayImage(tabItemView.getTabImage(), disableIcon)
                } else {
                    HomeTabConstants
                        .setTabIcon(tabKey, tabItemView.getTabImage())
                }
                tabItemView.getTextView().setTextColor(
                    DarkModeManager.getAdaptiveColor(R.color.textColor3)
                )
                if (ChannelConfig.getInstance().isGameChannel
                    && ProductContext.getDefaultFactory().productConfig.useYellowTabText.value()
                ) {
                    tabItemView.getTextView().setTextColor(
                        DarkModeManager.getAdaptiveColor(R.color.textColor3)
                    )
                }
            }
            // A provider color state list, when present, overrides the colors set above.
            val textColorStateList = provider.getTabColor(tabKey)
            if (textColorStateList != null) {
                tabItemView.getTextView().setTextColor(textColorStateList)
            }
            // 设置"回到顶部"状态文案 + "回到顶部"图标
            if (backToTopTabs.contains(tabKey)) {
                // Back-to-top overrides icon and title: a provider icon if given, else the
                // built-in return-top drawable. setState runs on every pass, so TabItemView
                // decides whether the change should animate.
                val backToTopIcon = provider.getReturnTopIcon(tabKey)
                if (!TextUtils.isEmpty(backToTopIcon)) {
                    ImageLoader.getInstance().displayImage(tabItemView.getTabImage(), backToTopIcon)
                } else {
                    tabItemView.getTabImage().setImageResource(R.drawable.icon_return_top)
                }
                tabItemView.setState(STATE_BACK_TO_TOP)
                tabItemView.getTextView().text = "回到顶部"
            } else {
                tabItemView.setState(STATE_NORMAL)
                tabItemView.getTextView().text =
                    HomeTabConstants.getTabTitle(tabKeys[it])
            }
        }
    }

    /**
     * Dark styling follows whether the current key is tab_video; it returns early when nothing
     * changed, so only a move to or from the video tab touches the divider, publish background and
     * bar background.
     */
    private fun MainTabHelper.applyDarkMode() {
        val isVideoTab = getTabKey(currentIndex) == "tab_video"
        if (isVideoTab == darkModeApplied) return
        darkModeApplied = isVideoTab
        if (isVideoTab) {
            binding.vTabDivider.setBackgroundResource(R.color.contentAreaColor_dark_mode)
            binding.ivPublishBg.setImageResource(R.drawable.icon_new_publish_red_bg_dark_mode)
            binding.layoutHomeTabs.setBackgroundResource(R.color.contentAreaColor_dark_mode)
        } else {
            binding.vTabDivider.setBackgroundResource(R.color.divider)
            binding.ivPublishBg.setImageResource(R.drawable.icon_new_publish_red_bg)
            binding.layoutHomeTabs.setBackgroundResource(R.color.contentAreaColor)
        }
    }

    // Kotlin 扩展 - 通知 Tab 切换
    private fun MainTabHelper.notifyTabSelected(index: Int) {
        // Only notifies; currentIndex and the highlight change only through selectTab. The select
        // listener is called first, then the extras.
        selectListener?.onTabSelected(tabKeys[index], index)
        // 通知所有额外监听器
        extraListeners.forEach { it.onTabSelected(tabKeys[index], index) }
    }

    interface OnTabClickListener {
        fun onTabSelected(tabKey: String, index: Int)
    }

    /**
     * Returning true takes over the switch; the switch then happens only if onAllow is run.
     */
    interface TabSwitchInterceptor {
        fun intercept(onAllow: Runnable?): Boolean
    }

    /**
     * Wraps one tab's child views and plays an entry animation when its state changes while it is
     * selected.
     */
    class TabItemView(mView: View) : AbsViewHolder(mView) {
        private val tabImage: ImageView = mView.findViewById<View>(R.id.iv_tab_img) as ImageView
        private val redDot = mView.findViewById<View>(R.id.iv_red_dot) as ImageView
        private val tabText = mView.findViewById<View>(R.id.tv_tab_text) as TextView
        private val imgCover = mView.findViewById<View>(R.id.iv_img_cover) as ImageView
        private val coverBg = mView.findViewById<View>(R.id.v_img_cover_bg)
        private val tagView = mView.findViewById<View>(R.id.tv_tab_tag) as TextView

        /**
         * Starts at STATE_DEFAULT, so the first setState call always counts as a change.
         */
        private var state = defaultTabState

        fun getImgCover(): ImageView {
            return imgCover
        }

        /**
         * Time this item was first seen selected by setState, or 0 while unselected.
         */
        private var lastSelectedTime: Long = 0

        /**
         * Animates only when the state changes on a selected item more than 500 ms after it became
         * selected, so selecting a tab does not animate. For example, refreshTabs right after
         * selection sets lastSelectedTime to now and the gap is 0, but a switch to back-to-top 2
         * seconds later plays the animation.
         */
        fun setState(state: Int) {
            if (mView.isSelected) {
                if (lastSelectedTime < 1) {
                    lastSelectedTime = System.currentTimeMillis()
                }
            } else {
                lastSelectedTime = 0L
            }
            val old = this.state
            this.state = state
            if (old != state && mView.isSelected && System.currentTimeMillis() - lastSelectedTime > 500) {
                playAnimations(tabImage, R.anim.top_in, R.anim.fade_in)
            }
        }

        private fun playAnimations(view: View, vararg ids: Int) {
            // true makes the added animations share the set's interpolator.
            val animSet = AnimationSet(true)
            for (id in ids) {
                animSet.addAnimation(
                    AnimationUtils.loadAnimation(
                        mContext,
                        id
                    )
                )
            }
            view.startAnimation(animSet)
        }

        fun getTabImage(): ImageView {
            return tabImage
        }

        fun getRedDot(): ImageView {
            return redDot
        }

        fun getTagView(): TextView {
            return tagView
        }

        fun getTextView(): TextView {
            return tabText
        }

        fun getCoverBg(): View {
            return coverBg
        }
    }

    /**
     * Tab state codes passed to TabItemView.setState.
     */
    companion object {
        // tab 状态
        private val STATE_DEFAULT = 0
        private val STATE_NORMAL = 1
        private val STATE_BACK_TO_TOP = 2
        private val STATE_SPECIAL = 3

        /**
         * Exposes the starting state that each TabItemView begins with.
         */
        val defaultTabState: Int
            get() = STATE_DEFAULT
    }
}
