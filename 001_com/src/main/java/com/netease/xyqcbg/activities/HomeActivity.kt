/*
 * Runs the app's main screen: a ViewPager of tab fragments paired with a bottom tab bar held by
 * MainTabHelper, whose tab keys (tab_home, tab_product_home, tab_video, tab_category, tab_order,
 * tab_me) index the pages. The current product factory is chosen in onCreate from saved state, the
 * launch intent or the default key. rebuildTabs then derives the tab list from that product and
 * from HomeTabConstants, and it replaces the fragments only when their classes change.
 * Advertising, static-file, skin, notice and app-visibility callbacks end in tab rebuilds, badge
 * updates or popups, and several of them post their work to the main handler first. Selecting a
 * page runs pageChangeListener, which records the visit and may show a popup through
 * updateTabPopups, while the companion's starters pass the wanted tab as a KEY_CURRENT_TAB extra
 * that onNewIntent turns into a tab switch.
 */
package com.netease.xyqcbg.activities

import app.tracking.ClickEvent
import app.tracking.GameChangeLog
import app.tracking.PageVisitAction
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.event.BaseLogEvent
import message.bus.NotifyContainer
import com.netease.cbg.CbgApp
import com.netease.loginapi.StatusBarStyleHost
import com.netease.cbg.R
import com.netease.cbg.activities.BaseSwitchActivity
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.activities.NewMainActivity
import com.netease.cbg.business.gamedownload.CpsApkDownloadManager
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.common.AdHelper
import com.netease.cbg.common.UserScopedStore
import com.netease.cbg.common.AppLifecycleManager
import com.netease.cbg.common.BuildType
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.HomeAdvertiseLoader
import com.netease.cbg.common.HomeTabConstants
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ProductSelector
import com.netease.cbg.common.PushHelper
import com.netease.cbg.common.NgpushHelper
import com.netease.cbg.common.UrlActionRouter
import com.netease.cbg.common.UserWalletInfo
import com.netease.cbg.config.GameListConfig
import com.netease.cbg.config.ProductResourceHandler
import com.netease.cbg.config.FunctionConfigManager
import com.netease.cbg.dialog.RealNameAuthDialog
import com.netease.cbg.dialog.TipPopupHelper
import com.netease.cbg.fragment.DynamicThirdTabContainerFragment
import com.netease.cbg.fragment.HomeFragmentContainer
import com.netease.cbg.fragment.MeContainerFragment
import com.netease.cbg.fragment.OrderContainerFragment
import com.netease.cbg.fragment.TempHomeProductContainerFragment
import com.netease.cbg.fragments.BaseHomeFragment
import com.netease.cbg.fragments.CategoryFragment
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.helper.H5EntranceHelper
import com.netease.cbg.helper.HomeVideoTabNotificationHelper
import com.netease.cbg.util.LoginPinger
import com.netease.cbg.helper.ServerIdHelper
import account.login.ServerUpdater
import com.netease.cbg.helper.UpgradeHelper
import com.netease.cbg.helper.WechatSdkHelper
import com.netease.cbg.manager.AdConfigManager
import com.netease.cbg.manager.HostNumManager
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.module.im.IMSocialManager
import com.netease.cbg.module.video.feed.VideoFeedFragment
import com.netease.cbg.monitor.AnrMonitor
import com.netease.cbg.opentracing.TracingHelper
import com.netease.cbg.react.CbgReactStateHelper
import com.netease.cbg.react.ReactPageLauncher
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.setting.MmkvSwitch
import com.netease.cbg.util.ApkSignatureChecker
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.util.FragmentCleaner
import com.netease.cbg.util.LocalBroadcastUtil
import com.netease.cbg.util.Ping
import com.netease.cbg.util.ShortCutUtil
import com.netease.cbg.util.StoragePermissionHelper
import com.netease.cbg.util.UrsAuthLoginHelper
import com.netease.cbg.util.prepareView
import com.netease.cbg.util.initScreenShotMonitor
import com.netease.cbg.viewholder.MainTabHelper
import com.netease.cbg.viewholder.newhome.NewHomeConfig
import com.netease.cbg.widget.LoadingDialog
import com.netease.cbg.widget.ProductHomeStyle
import com.netease.cbgbase.adapter.ListFragmentAdapter
import com.netease.cbgbase.advertise.AdvertiseLoader
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.common.ThreadPoolManager
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.HandlerUtil
import com.netease.cbgbase.utils.JsonUtil
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.fragments.XyqCategoryFragment
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.net.BaseHttpCallback
import account.login.AdPopupManager
import account.login.LocalTimeChecker
import account.login.SkinHelper
import app.exposure.ExposureTracker
import guide.GuideQueue
import org.json.JSONObject
import app.serverquery.ServerHostNumQuery
import r4.PageListener
import com.netease.cbg.fragments.RefreshableFragment
import login.LoginCallback
import skin.Skinnable
import app.subscribe.UserNoticeListener
import app.config2.IndependentXyqGameConfig
import app.darkmode.DarkModeManager
import app.darkmode.NavigationIconConfig
import app.staticfile.StaticFileManager

/**
 * Each listener interface is served by overrides below: tab clicks by onTabSelected, static-file
 * providers by onProviderChanged, advertising by onAdvertiseUpdate, app visibility by onAppVisible
 * and onAppHidden, user notices by onNoticeChanged and skins by applySkin.
 */
class HomeActivity : BaseSwitchActivity(), MainTabHelper.OnTabClickListener,
        StaticFileManager.ProviderListener, AdvertiseLoader.OnAdvertiseUpdateListener,
        AppLifecycleManager.VisibilityListener, UserNoticeListener, Skinnable {
    /**
     * Time in milliseconds of the last back press that showed the exit toast; a second press less
     * than BACK_PRESS_INTERVAL after it is let through by handleBackPressed.
     */
    private var lastBackPressTime: Long = 0
    private lateinit var fragmentAdapter: ListFragmentAdapter
    private lateinit var viewPager: ViewPager
    private lateinit var layoutContainer: ViewGroup
    /**
     * Key passed to setCurrentProduct and saved under last_product; onCreate reads it back before
     * trying the intent extra.
     */
    private var currentProductKey: String? = null
    private lateinit var mMainTabHelper: MainTabHelper
    private var homeTabController: HomeVideoTabNotificationHelper? = null
    /**
     * Index of the selected page; switchToTab clamps it into the adapter's range, and
     * onSaveInstanceState saves it as KEY_CURRENT_TAB.
     */
    private var currentTab = 0
    private var loadingDialog: LoadingDialog? = null
    var drawerLayout: DrawerLayout? = null
        private set
    private lateinit var tabHomeAdRecord: UserScopedStore
    /**
     * Store handed to AdPopupManager.showAds for the product home popup.
     */
    private lateinit var mProductPopupUserScopedStore: UserScopedStore
    /**
     * Store handed to AdPopupManager.showAds for the comprehensive home popup.
     */
    private lateinit var mHomePopupUserScopedStore: UserScopedStore
    private lateinit var mAppSkin: NavigationIconConfig
    /**
     * Set by applyAdvertiseUpdate when an update lands while another activity is on top; onResume
     * then replays onAdvertiseUpdate after 50 ms so the fragments receive it.
     */
    private var advertiseUpdatePending = false
    /**
     * Self-rescheduling runnable of the intercept-view cycle. While it is non-null,
     * showInterceptTouchView starts no new cycle, and only hideInterceptTouchView cancels it and
     * sets it back to null.
     */
    private var hideInterceptRunnable: Runnable? = null
    private var loginAccount: String? = null
    /**
     * Becomes true at the end of onCreate; applySkin rebuilds the tabs only after that, once the
     * pager and tab bar exist.
     */
    private var created = false
    /**
     * False until the first page selection; that first selection calls onPageResumed instead of
     * the onPageStarted and onPagePaused pair used for later selections.
     */
    private var hasSelectedTabOnce = false
    /**
     * Only incremented, never reset. Once it passes tabThreshold, product-tab switches post
     * key_switch_fragment_event directly, and each new intercept cycle runs once and then hides
     * the view.
     */
    private var productTabClickCount = 0
    private val BACK_PRESS_INTERVAL = 2000L
    /**
     * Tab index kept when the order or video tab is tapped without a product; onActivityResult
     * switches to it when game selection (request code 10) returns RESULT_OK. At -1, nothing is
     * pending.
     */
    private var pendingTabIndex = -1
    /**
     * Closure that detaches the previous product's advertise loader by giving it an empty
     * listener; registerAdvertiseUpdateListener sets it and runs it.
     */
    private var clearAdvertiseListener: (() -> Unit)? = null
    /**
     * Fragment classes currently in fragmentAdapter, in page order; rebuildTabs compares its new
     * list to this one to decide whether to recreate the pages.
     */
    private val fragmentClasses: ArrayList<Class<out Fragment>> = ArrayList()

    /**
     * Work run after static files change, posted by onProviderChanged. In the comprehensive
     * version, a product that GameListConfig no longer lists sends the user back to game selection
     * and finishes this activity before any tab refresh. Otherwise the tabs are reloaded, the
     * theme is checked again against the current configuration and the top-game pre-download check
     * runs again.
     */
    private val onStaticFileUpdateRunnable: Runnable = AnrMonitor.timedRunnable(Runnable {
        BikeHelper.post("KEY_STATIC_AND_BACKSTAGE_CONFIG_UPDATE", true)
        if (HomeTabConstants.getInstance().isComprehensiveVersion()) {
            val product = mProductFactory
            if (product != null && GameListConfig.getInstance().getGameInfo(product.productKey) == null) {
                ToastUtils.showToastText(this@HomeActivity, "请重新选择游戏")
                NewMainActivity.selectGame(this@HomeActivity)
                finish()
                return@Runnable
            }
        }
        // The success toast appears only in debug builds and only while this activity is on top.
        if (LogHelper.DEBUG && isTopActivity) {
            ToastUtils.showToastText(this@HomeActivity, "静态文件更新成功")
        }
        refreshTabs()
        recreateIfThemeChanged(resources.configuration)
        IndependentXyqGameConfig.checkTopGamePreDownload(this@HomeActivity)
    }, 300L, "onStaticFileUpdateRunnable")

    /**
     * Product key last seen by onGameSwitched, seeded from lastProduct in onCreate; when the key
     * differs there, a switch from this value to the new key is logged.
     */
    private var lastGameName: String = ""
    /**
     * Number of intercept runs after which the overlay is hidden: with 3, the fourth run hides it.
     */
    private val tabThreshold = 3

    /**
     * Runs on each page change, whether from a swipe, from setCurrentItem in switchToTab or
     * rebuildTabs, or from refreshOrderTabIfSelected. It hides the intercept view, posts the
     * switch event and records the visit per tab key. It then refreshes the popups for the new tab
     * and lets a PageListener fragment style itself; any other fragment gets setStatusBarDark with
     * the inverse of dark mode.
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // On the very first selection hasSelectedTabOnce is still false, so neither
            // onPageStarted here nor onPagePaused below runs; onPageResumed runs instead and the
            // flag is set.
            if (hasSelectedTabOnce) {
                EventTracker.getInstance().onPageStarted(this@HomeActivity)
            }
            val tabId = mMainTabHelper.getTabKey(position)
            // Hidden on every change; the tab_product_home branch shows it again through
            // showInterceptTouchView.
            findViewById<View>(R.id.intercept_touch_view).visibility = View.GONE
            BikeHelper.post("key_switch_home_fragment_event", tabId)
            if ("tab_video" == tabId) {
                UserPageTracingInfo.passTrafficInfoToCertainPage(this@HomeActivity,
                        "f_cbg_video_stream_home_video_tab", "c_cbg_video_stream_home_video_tab")
            }
            UserPageTracingInfo.appendUserPageTracingInfoWhenEnterPage(this@HomeActivity, intent)

            when (tabId) {
                "tab_home" -> {
                    EventTracker.getInstance().trackPopupEvent(ClickEvent.HOME_TAB_1, "click")
                    EventTracker.getInstance().trackPageViewLegacy(context as Activity, "综合版首页")
                }
                "tab_me" -> {
                    BikeHelper.post("key_switch_fragment_event", tabId)
                    EventTracker.getInstance().track(ClickEvent.HOME_TAB_4)
                    EventTracker.getInstance().trackPageViewLegacy(context as Activity, "我页")
                }
                "tab_category" -> {
                    EventTracker.getInstance().trackPageViewLegacy(context as Activity, "分类页")
                    EventTracker.getInstance().track(ClickEvent.MAIN_12)
                }
                "tab_order" -> {
                    // Three cases are checked in order: the favourites page inside the order
                    // container, shopping-cart mode, and then the product's own shopping-cart
                    // setting, which picks between the cart event and the order-list event. A null
                    // lastProduct or a missing config counts as no cart.
                    val orderFragment = getOrderContainerFragment()
                    if (orderFragment != null && orderFragment.isFavorTab()) {
                        EventTracker.getInstance().track(ClickEvent.ORDER_9.clone().setText("收藏"))
                        EventTracker.getInstance().trackPageViewLegacy(context as Activity, "收藏页")
                        // The cache refresh runs 2000 ms later through mProductFactory as read at
                        // that time, so a product cleared in the meantime skips it.
                        HandlerUtil.getMainHandler().postDelayed({
                            mProductFactory?.cacheSource?.refresh(this@HomeActivity)
                        }, 2000L)
                    } else if (HomeTabConstants.getInstance().isShoppingCartMode(productFactory)) {
                        EventTracker.getInstance().trackPopupEvent(ClickEvent.ORDER_15_3, "main")
                        EventTracker.getInstance().trackPageViewLegacy(context as Activity, "购物车页")
                    } else {
                        val hasShoppingCart = lastProduct?.getProductConfig()?.shoppingCartConfig?.isEnabled == true
                        if (hasShoppingCart) {
                            EventTracker.getInstance().track(ClickEvent.ORDER_10)
                            EventTracker.getInstance().trackPageViewLegacy(context as Activity, "购物车页")
                        } else {
                            EventTracker.getInstance().track(ClickEvent.ORDER_9)
                            EventTracker.getInstance().trackPageViewLegacy(context as Activity, "订单列表页")
                        }
                    }
                }
                "tab_video" -> {
                    EventTracker.getInstance().trackPageViewLegacy(context as Activity, "视频页")
                    EventTracker.getInstance().track(ClickEvent.MAIN_8)
                }
                "tab_product_home" -> {
                    if (mProductFactory != null) {
                        EventTracker.getInstance().trackPopupEvent(ClickEvent.HOME_TAB_2,
                                mProductFactory!!.gameName)
                        showInterceptTouchView()
                        // After more than tabThreshold intercept runs, the intercept cycle no
                        // longer posts the switch event, so the event is posted here instead.
                        if (productTabClickCount > tabThreshold) {
                            BikeHelper.post("key_switch_fragment_event", tabId)
                        }
                    }
                    EventTracker.getInstance().trackPageViewLegacy(context as Activity, "游戏首页")
                }
                else -> {
                }
            }
            // Popups are checked on every page change, after the tracking above.
            updateTabPopups()
            if (hasSelectedTabOnce) {
                EventTracker.getInstance().onPagePaused(this@HomeActivity)
            } else {
                hasSelectedTabOnce = true
                EventTracker.getInstance().onPageResumed(this@HomeActivity)
            }
            ExposureTracker.getInstance().stopExposures(context)

            // A fragment implementing PageListener is told it is shown and styles the status bar
            // itself.
            val fragment = fragmentAdapter.getItem(position)
            if (fragment is PageListener) {
                fragment.onPageShown(this@HomeActivity, true)
            } else {
                EquipViewUtils.setStatusBarDark(this@HomeActivity, !DarkModeManager.isDarkMode())
            }
        }
    }

    private val staticFileListener = object : StaticFileManager.ChangeListener {
        override fun onChanged() {}
    }

    /**
     * Broadcast actions registered for dataInvalidReceiver in onCreate; any of them makes the
     * receiver call onUserDataInvalid.
     */
    val dataInvalidActions: Array<String> = arrayOf(
            ActionBroadcasts.userDataChangedAction,
            ActionBroadcasts.updateUserDataAction,
            ActionBroadcasts.orderInvalidAction)

    private val dataInvalidReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (dataInvalidActions.toList().contains(action)) {
                onUserDataInvalid()
            }
        }
    }

    /**
     * Back-press interceptor registered in onCreate; returning true consumes the press. An open ad
     * popup is closed first, then an end-side drawer, and only after that does the double-press
     * rule apply. Example: a press at 10000 ms with the last one at 0 shows the toast and stores
     * 10000. A press at 11500 ms is 1500 ms later, under the 2000 ms interval, so false lets the
     * back press go on; a press at 12500 ms would show the toast again.
     */
    private fun handleBackPressed(): Boolean {
        if (AdPopupManager.isShowing()) {
            AdPopupManager.dismissCurrent()
            return true
        }
        val layout = drawerLayout
        if (layout != null && layout.isDrawerOpen(Gravity.END)) {
            layout.closeDrawer(Gravity.END)
            return true
        }
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastBackPressTime >= BACK_PRESS_INTERVAL) {
            Toast.makeText(context, "再按一次返回键退出手机藏宝阁", Toast.LENGTH_LONG).show()
            lastBackPressTime = currentTimeMillis
            return true
        }
        return false
    }

    /**
     * Non-forced rebuild: fragments are recreated only if the tab class list changed.
     */
    private fun refreshTabs() {
        reloadTabs(false)
    }

    /**
     * URIs that UrsAuthLoginHelper handles stop here. Any other data URI is routed as an
     * ActionEvent whose access way is 20 for a shortcut launch and 10 otherwise.
     */
    private fun handleIntentData(intent: Intent?) {
        if (intent == null) {
            return
        }
        val data = intent.data
        if (data != null) {
            if (UrsAuthLoginHelper.handleOuterUriAuthority(this, data)) {
                return
            }
            val accessWay = if (intent.getBooleanExtra("key_is_open_shortcut", false)) 20 else 10
            val action = ActionEvent(data.toString(), accessWay)
            UrlActionRouter.getInstance().dispatchEvent(this, action)
        }
    }

    /**
     * Stores the key, selects it in ProductSelector and loads its factory. In single-product mode
     * any other key is reported and replaced: with default "a" and id "b", an exception
     * setCurrentProduct-b is tracked and "a" is used. A null id also differs from a non-null
     * default and is replaced the same way.
     */
    private fun setCurrentProduct(id: String?) {
        this.currentProductKey = id
        if (HomeTabConstants.getInstance().isSingleProductMode()) {
            val defaultProductKey = ProductFactory.getDefaultProductKey()
            if (!TextUtils.equals(id, defaultProductKey)) {
                EventTracker.getInstance().trackException("product_error", "setCurrentProduct-$id")
                this.currentProductKey = defaultProductKey
            }
        }
        ProductSelector.getInstance().setCurrentIdentifier(currentProductKey)
        mProductFactory = ProductFactory.getOrCreateFactory(currentProductKey)
    }

    /**
     * refreshOrderFragment reads currentTab, so callers set currentTab before calling this, as
     * switchToTab and rebuildTabs do.
     */
    private fun updateTabSelection(index: Int) {
        mMainTabHelper.selectTab(index)
        if ("tab_category" == mMainTabHelper.getTabKey(index)) {
            EventTracker.getInstance().track(ClickEvent.MAIN_12)
        }
        refreshOrderFragment()
    }

    /**
     * A negative index is ignored, and an index past the last page falls back to 0. Example: with
     * four pages, 5 selects page 0 and 2 selects page 2; with no adapter or no pages, every index
     * maps to 0. Pages implementing StatusBarStyleHost are then told which of them is current.
     */
    private fun switchToTab(index: Int, smoothScroll: Boolean = false) {
        if (index < 0) {
            return
        }
        val count = viewPager.adapter?.count ?: 0
        currentTab = if (index >= count) 0 else index
        viewPager.setCurrentItem(currentTab, smoothScroll)
        updateTabSelection(currentTab)
        // Pages that style the status bar themselves do it as they are selected or left.
        fragmentAdapter.fragments.forEachIndexed { i, fragment ->
            (fragment as? StatusBarStyleHost)?.setupStatusBar(this, i == currentTab)
        }
        // The video-tab helper gets the requested index together with the current product.
        homeTabController?.onPageSelected(productFactory, index)
    }

    /**
     * Tracks a GameChangeLog holding the old and new product keys.
     */
    private fun logProductSwitch(newProductKey: String, oldProductKey: String) {
        val changeLog: BaseLogEvent = GameChangeLog()
        changeLog.putString("old_game", oldProductKey)
        changeLog.putString("new_game", newProductKey)
        EventTracker.getInstance().track(changeLog)
    }

    /**
     * Shows the intercept overlay over a product home that ProductHomeStyle says needs it, and
     * starts a runnable 100 ms later. Each run bumps the count and posts the product-tab switch
     * event. While the count is at most tabThreshold, the runnable reposts itself 200 ms later;
     * otherwise it hides the overlay. Example from a count of 0: runs happen at 100, 300, 500 and
     * 700 ms, and the last one makes the count 4 and hides the view.
     */
    private fun showInterceptTouchView() {
        val product = mProductFactory
        if (product != null && ProductHomeStyle.needInterceptTouch(product) && hideInterceptRunnable == null) {
            LogHelper.log("HomeActivity", "findViewById<View>(R.id.intercept_touch_view) VISIBLE")
            findViewById<View>(R.id.intercept_touch_view).visibility = View.VISIBLE
            val runnable = Runnable {
                productTabClickCount++
                BikeHelper.post("key_switch_fragment_event", "tab_product_home")
                if (productTabClickCount <= tabThreshold) {
                    val pending = hideInterceptRunnable
                    if (pending != null) {
                        HandlerUtil.getMainHandler().postDelayed(pending, 200L)
                    }
                } else {
                    LogHelper.log("HomeActivity", "findViewById<View>(R.id.intercept_touch_view) GONE")
                    findViewById<View>(R.id.intercept_touch_view).visibility = View.GONE
                }
            }
            // Kept so hideInterceptTouchView can cancel it. The runnable never clears this field,
            // so later calls start no new cycle until hideInterceptTouchView runs.
            hideInterceptRunnable = runnable
            HandlerUtil.getMainHandler().postDelayed(runnable, 100L)
        }
    }

    /**
     * Builds parallel lists in which tabs[i] is the key of the page made from fragments[i], and
     * all pages share one arguments Bundle carrying the product key and the video settings. Tab
     * order: tab_home in the comprehensive version, tab_product_home, tab_video if supported,
     * tab_category if enabled with a product, tab_order unless both video and the comprehensive
     * version apply, and finally tab_me.
     */
    private fun rebuildTabs(force: Boolean = false) {
        val fragments = ArrayList<Class<out Fragment>>()
        val args = Bundle()
        val product = mProductFactory
        if (product != null) {
            args.putString("product", product.productKey)
        }
        val tabs = ArrayList<String>()
        if (HomeTabConstants.getInstance().isComprehensiveVersion()) {
            fragments.add(HomeFragmentContainer::class.java)
            tabs.add("tab_home")
        }
        fragments.add(TempHomeProductContainerFragment::class.java)
        tabs.add("tab_product_home")
        val isVideoTab = productFactory?.configLoader?.supportsVideoTab() == true
        if (isVideoTab) {
            tabs.add("tab_video")
            fragments.add(VideoFeedFragment::class.java)
            args.putBoolean("KEY_IS_IN_HOME_TAB", true)
            args.putString("KEY_VIDEO_INFO", AppSettings.getInstance().videoTabInfo.getString())
            args.putString("KEY_VIDEO_LOC", "cbg_video_stream_home_video_tab")
        }
        if (HomeTabConstants.getInstance().isCategoryTabEnabled() && product != null) { // a game's kinds: none before a game is chosen
            if (mProductFactory?.isXyq() == true) {
                fragments.add(XyqCategoryFragment::class.java)
            } else {
                fragments.add(CategoryFragment::class.java)
            }
            tabs.add("tab_category")
        }
        if (!(isVideoTab && HomeTabConstants.getInstance().isComprehensiveVersion())) {
            tabs.add("tab_order")
            fragments.add(DynamicThirdTabContainerFragment::class.java)
        }
        // Trims from the end until tab_me fits within getTabCount. Example: with tab_home,
        // tab_product_home, tab_video and tab_category and a count of 4, tab_category is dropped
        // and tab_me makes four; with a count of 5 nothing is dropped. Dev builds show a toast for
        // each trimmed tab.
        while (tabs.size >= HomeTabConstants.getInstance().getTabCount()) {
            if (BuildType.isDev()) {
                ToastUtils.showToastText(this, "首页TAB数量异常")
            }
            fragments.removeLast()
            tabs.removeLast()
        }
        tabs.add("tab_me")
        fragments.add(MeContainerFragment::class.java)

        // Rebuild when forced or when the tab fragment classes differ from the current ones
        var changed = true
        // Only classes are compared, not arguments, so a new product key with the same classes
        // keeps the old fragments unless force is set; lists of different sizes always count as
        // changed.
        if (!force && fragmentClasses.size == fragments.size) {
            changed = false
            var index = 0
            for (fragmentClass in fragmentClasses) {
                if (fragments[index] != fragmentClass) {
                    changed = true
                }
                index++
            }
        }

        if (changed) {
            // Read before the pages are cleared so the same tab key can be selected again in the
            // new list; a key no longer present falls back to the first page.
            val oldTabId = mMainTabHelper.getTabKey(viewPager.currentItem)
            refreshFragments()
            for (cls in fragments) {
                // newInstance needs a public no-argument constructor on each fragment class.
                val fragment = cls.newInstance()
                fragment.arguments = args
                fragmentAdapter.addFragment(fragment)
            }
            mMainTabHelper.setTabs(tabs)
            // Setting the adapter again after refreshFragments makes the pager load the new
            // fragment list.
            viewPager.adapter = fragmentAdapter
            fragmentClasses.clear()
            fragmentClasses.addAll(fragments)
            var index = tabs.indexOf(oldTabId)
            if (index < 0) {
                index = 0
            }
            viewPager.setCurrentItem(index, false)
            currentTab = index
            updateTabSelection(index)
        }
    }

    /**
     * Builds the tab bar's skin provider from the advertise config of the current product, or from
     * the product-less config when there is no product.
     */
    private fun initAdvertiseLoader() {
        val product = mProductFactory
        mAppSkin = if (product == null) {
            NavigationIconConfig(AdConfigManager.getAdConfig(null))
        } else {
            NavigationIconConfig(AdConfigManager.getAdConfig(product))
        }
        mMainTabHelper.setSkinProvider(mAppSkin)
    }

    private fun setTabContainerBackground() {
        findViewById<View>(R.id.tab_container).setBackgroundResource(R.color.contentAreaColor)
    }

    /**
     * Defers the cps install handling by 500 ms.
     */
    private fun handleNewIntentDelayed(intent: Intent) {
        HandlerUtil.getMainHandler().postDelayed({ handleCpsInstall(intent) }, 500L)
    }

    /**
     * Acts only on intents flagged from_install_cps_apk: the named product's apk state is updated
     * and the download notification is cancelled. A product key with no factory just skips the
     * state update.
     */
    private fun handleCpsInstall(intent: Intent) {
        if (intent.getBooleanExtra("from_install_cps_apk", false)) {
            val cpsProduct = ProductFactory.getOrCreateFactory(intent.getStringExtra("download_product"))
            cpsProduct?.getGameApkDownloadHelper()?.updateGameApkState()
            CpsApkDownloadManager.cancelNotification()
        }
    }

    /**
     * Badge text comes from the order container's status label for the given unpaid count; without
     * an order fragment, the badge is set to an empty string.
     */
    private fun updateOrderBadge(unpaidNum: Int? = null) {
        val text = getOrderContainerFragment()?.getStatusLabel(unpaidNum) ?: ""
        mMainTabHelper.setTabTagText("tab_order", text)
    }

    /**
     * A login request is made only for an xyq product.
     */
    private fun checkFeatureAuth() {
        val product = mProductFactory
        if (product != null && product.isXyq()) {
            LoginPinger.requestLogin(this, mProductFactory)
        }
    }

    /**
     * Pings the login state, pings the product's login.py URL when there is a product and the
     * context is an Activity, and then runs checkFeatureAuth.
     */
    private fun initAppState(context: Context) {
        LoginPinger.ping(context, true)
        val product = productFactory
        if (product != null && context is Activity) {
            Ping.ping(context, product.http.getHttpUrl("login.py"))
        }
        checkFeatureAuth()
    }

    /**
     * Skips while a guide popup is showing. A top popup is shown together with its close-related
     * partner through mHomePopupUserScopedStore. Without one, a retry is scheduled when
     * getSecondsUntilNextDayStart is under 300: for 120, the retry runs after 120000 ms if this
     * activity is still on top and not finishing, while 0 or 300 and above schedule nothing.
     */
    private fun showHomePopupAd() {
        if (GuideQueue.instance.isPopUpShowing) {
            return
        }
        val product = mProductFactory
        val advertiseLoader: HomeAdvertiseLoader? = if (product == null) {
            AdConfigManager.getAdConfig(null)
        } else {
            AdConfigManager.getAdConfig(product)
        }
        val homePopupAd = advertiseLoader?.getHomeTopPopup(true)
        if (homePopupAd != null) {
            val pairedAd = advertiseLoader.findCloseRelatedDialog(homePopupAd)
            AdPopupManager.showAds(this, homePopupAd, pairedAd, mHomePopupUserScopedStore, true, false)
        } else {
            val delaySeconds = AdHelper.getSecondsUntilNextDayStart(advertiseLoader?.getAdvertiseConfigs())
            if (delaySeconds > 0 && delaySeconds < 300) {
                HandlerUtil.getMainHandler().postDelayed({
                    if (isTopActivity && !isFinishing) {
                        showHomePopupAd()
                    }
                }, delaySeconds * 1000L)
            }
        }
    }

    /**
     * Popups belong only to the two home tabs. The product home shows the product popup unless
     * ProductHomeStyle hides or disables it, and the comprehensive home shows its popup when
     * either the setting or NewHomeConfig allows it. An early return for a disabled popup also
     * skips the real-name dialog below.
     */
    private fun updateTabPopups() {
        val currentTabId = mMainTabHelper.getTabKey(viewPager.currentItem)
        if ("tab_product_home" == currentTabId) {
            val product = mProductFactory
            if (product != null && (ProductHomeStyle.hidePopupAd(product) || ProductHomeStyle.isPopupDisabled())) {
                return
            }
            showProductPopupAd()
        } else if ("tab_home" == currentTabId) {
            if (!AppSettings.getInstance().homePopupAdEnabled.isEnabled() && !NewHomeConfig.isPopupEnabled()) {
                return
            }
            showHomePopupAd()
        }
        if ("tab_product_home" == currentTabId || "tab_home" == currentTabId) {
            RealNameAuthDialog.show(this, productFactory)
        }
    }

    /**
     * Needs a product, and neither a guide popup nor a download dialog may be showing. A found
     * popup is shown with its partner; otherwise a retry is planned when the remaining seconds are
     * between 1 and 299, as in showHomePopupAd. When no popup was shown, whether because none was
     * found or because showAds returned false, the download guide for product_home is offered.
     */
    private fun showProductPopupAd() {
        val product = mProductFactory ?: return
        if (GuideQueue.instance.isPopUpShowing) {
            return
        }
        if (product.getGameApkDownloadHelper().isShowingDialog()) {
            return
        }
        var popupShown = false
        val productPopupAd = product.getProductAdvertiseLoader().getUserPopupAdvertise(true)
        if (productPopupAd != null) {
            // The related second popup is looked up among the product's extra popups (top_popup_extra).
            val pairedAd = AdConfigManager.getAdConfig(product).findCloseRelatedDialog(productPopupAd)
            popupShown = AdPopupManager.showAds(this, productPopupAd, pairedAd, mProductPopupUserScopedStore,
                    false, true)
        } else {
            val delaySeconds = product.getProductAdvertiseLoader().getUserPopupRemainSecond()
            if (delaySeconds > 0 && delaySeconds < 300) {
                HandlerUtil.getMainHandler().postDelayed({
                    if (isTopActivity && !isFinishing) {
                        showProductPopupAd()
                    }
                }, delaySeconds * 1000L)
            }
        }
        if (!popupShown) {
            productFactory?.getGameApkDownloadHelper()?.showDownloadGuide(this, "product_home")
        }
    }

    /**
     * force is passed through to AdConfigManager.refreshAdConfig together with the current
     * product.
     */
    private fun checkAdvertiseUpdate(force: Boolean = false) {
        AdConfigManager.refreshAdConfig(productFactory, force)
    }

    /**
     * Called on the main thread, where the loading dialog is created once. A pool thread requests
     * all configs and checks the product resources. Only if an update is pending does it show the
     * dialog, apply the update by clearing the function cache and calling onProviderChanged, and
     * then record timings and dismiss the dialog on the UI thread. A finishing activity skips all
     * of that.
     */
    private fun showStaticFileUpdate(refreshPage: Boolean = false) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog!!.setCancelable(false)
        }
        ThreadPoolManager.getInstance().execute {
            FunctionConfigManager.requestAllConfigs(refreshPage)
            ProductResourceHandler.instance.checkProductResourceUpdate()
            if (FunctionConfigManager.hasPendingUpdate()) {
                if (isFinishing) {
                    return@execute
                }
                // The first UI block resets both stamps when the dialog shows. The reset before
                // the second block measures how long that block waits for the UI thread, and
                // time_cost spans from showing the dialog to dismissing it.
                var originTimeStamp = 0L
                var updateTimeStamp = System.currentTimeMillis()
                val action = BaseLogEvent("develop_performance_log",
                        "首页静态文件更新弹窗耗时统计", true)
                action.putString("type", "home_file_loading")
                runOnUiThread {
                    try {
                        originTimeStamp = System.currentTimeMillis()
                        updateTimeStamp = System.currentTimeMillis()
                        loadingDialog?.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The cache is cleared and providers notified only if the update is still pending
                // at this point.
                if (FunctionConfigManager.hasPendingUpdate()) {
                    FunctionConfigManager.clearFunctionCache()
                    action.putString("time_cost_config_apply",
                            (System.currentTimeMillis() - updateTimeStamp).toString())
                    onProviderChanged()
                }
                EquipViewUtils.appendDeviceInfo(this@HomeActivity, action)
                updateTimeStamp = System.currentTimeMillis()
                runOnUiThread {
                    try {
                        action.putString("time_cost_wait_dismiss_handler",
                                (System.currentTimeMillis() - updateTimeStamp).toString())
                        action.putString("type", "home_file_loading")
                        action.putString("time_cost", (System.currentTimeMillis() - originTimeStamp).toString())
                        EventTracker.getInstance().track(action)
                        loadingDialog?.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Empties the adapter and notifies it before FragmentCleaner.clear runs, so new fragments are
     * added to an empty list.
     */
    private fun refreshFragments() {
        fragmentAdapter.clearFragments()
        fragmentAdapter.notifyDataSetChanged()
        FragmentCleaner.clear(this)
    }

    /**
     * Returns null when there is no order tab, when its index falls outside the adapter's
     * fragments, or when that page is of another type.
     */
    private fun getOrderContainerFragment(): DynamicThirdTabContainerFragment? {
        val orderTabIndex = mMainTabHelper.indexOfTab("tab_order")
        if (orderTabIndex >= 0 && orderTabIndex < fragmentAdapter.fragments.size) {
            val fragment = fragmentAdapter.fragments[orderTabIndex]
            if (fragment is DynamicThirdTabContainerFragment) {
                return fragment
            }
        }
        return null
    }

    /**
     * Runs for an xyq product with a valid role when HostNumManager says a query is due. On a
     * success reply with a hostnum field, the value is written into the current role and the role
     * is saved as JSON in rolePref; a reply without that field changes nothing.
     */
    private fun requestHostNum() {
        val product = mProductFactory
        if (product != null && product.isXyq() && LoginInformation.getInstance().hasValidRole(mProductFactory.productKey)
                && HostNumManager.shouldQuery()) {
            LogHelper.log("hostnum", "getHostNumForOnce match")
            val server = LoginInformation.getInstance().getCurrentRole()?.server
            if (server != null) {
                ServerHostNumQuery.queryHostNumber(mProductFactory, server.serverid, object : BaseHttpCallback(this) {
                    override fun onSuccess(result: JSONObject) {
                        LogHelper.log("hostnum", "transactCbgServerIdToGameServerId result = $result")
                        if (result.has("hostnum")) {
                            val role = LoginInformation.getInstance().getCurrentRole()
                            if (role != null) {
                                role.role?.hostnum = result.optString("hostnum")
                                mProductFactory.loginInfo.rolePref.set(JsonUtil.toJson(role))
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Index 1 in the comprehensive version with a product, where rebuildTabs puts tab_home at 0
     * and tab_product_home at 1. Otherwise the index is 0, which is tab_product_home outside the
     * comprehensive version, or tab_home there.
     */
    private val defaultTabIndex: Int
        get() = if (HomeTabConstants.getInstance().isComprehensiveVersion() && productFactory != null) 1 else 0

    /**
     * Records the page view for the default tab before rebuilding; recreate forces new fragments
     * even when the classes match.
     */
    private fun reloadTabs(recreate: Boolean = false) {
        if (HomeTabConstants.getInstance().isComprehensiveVersion() && defaultTabIndex == 0) {
            EventTracker.getInstance().trackPageViewLegacy(this, "综合版首页")
        } else {
            EventTracker.getInstance().trackPageViewLegacy(this, "游戏首页")
        }
        rebuildTabs(recreate)
    }

    /**
     * Rebuilds the tabs first, then resets the tab background, refreshes the download state and
     * sends advertise_update through BikeHelper. Fragments with views hear about the update only
     * while this activity is on top; otherwise advertiseUpdatePending is set for onResume. The tab
     * bar is refreshed in both cases.
     */
    private fun applyAdvertiseUpdate() {
        rebuildTabs()
        setTabContainerBackground()
        mProductFactory?.getGameApkDownloadHelper()?.throttledRefresh(false)
        BikeHelper.sendEmpty("advertise_update")
        if (isTopActivity) {
            for (fragment in fragmentAdapter.fragments) {
                if (fragment is BaseHomeFragment && fragment.view != null) {
                    fragment.onAdvertiseUpdate()
                }
            }
            mMainTabHelper.refreshTabs()
            advertiseUpdatePending = false
        } else {
            mMainTabHelper.refreshTabs()
            advertiseUpdatePending = true
        }
    }

    /**
     * After the base switch, the tabs are rebuilt for the new product and login is refreshed or
     * renewed as allowed. Advertising is rewired to the new product's loader and applied, and the
     * skin provider is rebuilt. A changed product key is logged and clears switchPending;
     * reselecting the same key does neither.
     */
    override fun onGameSwitched() {
        super.onGameSwitched()
        rebuildTabs()
        if (HomeTabConstants.getInstance().shouldRefreshLogin()) {
            LoginInformation.getInstance().refreshLogin(true)
        }
        if (LoginInformation.getInstance().canAutoLogin()) {
            loginWithoutCallback()
        }
        mMainTabHelper.resetTabs()
        registerAdvertiseUpdateListener()
        checkAdvertiseUpdate()
        onAdvertiseUpdate()
        initAdvertiseLoader()
        val product = mProductFactory
        if (product != null) {
            val productKey = product.productKey
            if (productKey != null && lastGameName != productKey) {
                val oldGame = lastGameName
                lastGameName = productKey
                logProductSwitch(productKey, oldGame)
                mProductFactory.switchPending = false
            }
        }
        homeTabController?.requestRemind(productFactory)
    }

    /**
     * The me badge follows the cache's flag, which is false without a product; the order badge and
     * the popups are recomputed as well.
     */
    override fun onNoticeChanged(userData: UserWalletInfo) {
        mMainTabHelper.setTabRedDot("tab_me", mProductFactory?.cacheSource?.hasMeTabBadge() ?: false)
        updateOrderBadge()
        updateTabPopups()
    }

    /**
     * In lite mode only a non-forced ad check runs. Outside lite mode, and only when this activity
     * is on top, a forced ad check and a static-file refresh run. The login pings and the upgrade
     * check run in every case.
     */
    override fun onAppVisible(topActivity: Activity) {
        initAppState(topActivity)
        if (BuildType.isLiteMode()) {
            checkAdvertiseUpdate()
        } else if (isTopActivity) {
            checkAdvertiseUpdate(true)
            showStaticFileUpdate(true)
        }
        UpgradeHelper.checkAndUpgrade(topActivity, false)
    }

    /**
     * Messages are shown inside view_message_location2.
     */
    override fun initMessageHelper() {
        messageHelper = NotifyContainer(findViewById<ViewGroup>(R.id.view_message_location2))
    }

    /**
     * Runs the previous detach closure first, so only the current product's loader reports to this
     * activity; the new closure captures this loader for the next call. With no product the loader
     * is null and nothing is attached.
     */
    fun registerAdvertiseUpdateListener() {
        clearAdvertiseListener?.invoke()
        val loader = mProductFactory?.getProductAdvertiseLoader()
        loader?.setOnAdvertiseUpdateListener(this)
        clearAdvertiseListener = { loader?.setOnAdvertiseUpdateListener {} }
    }

    /**
     * Removing the pending runnable before posting it means a burst of changes less than 250 ms
     * apart runs the update once, 250 ms after the last call.
     */
    override fun onProviderChanged() {
        HandlerUtil.getMainHandler().removeCallbacks(onStaticFileUpdateRunnable)
        HandlerUtil.getMainHandler().postDelayed(onStaticFileUpdateRunnable, 250L)
    }

    /**
     * Lets the current home fragment take the runnable. Returns false when the current tab is
     * outside the adapter or its fragment is not a BaseHomeFragment.
     */
    fun handleRefreshRequest(runnable: Runnable): Boolean {
        if (currentTab <= fragmentAdapter.count - 1) {
            val fragment = fragmentAdapter.getItem(currentTab)
            if (fragment is BaseHomeFragment) {
                return fragment.interceptRunnable(runnable)
            }
        }
        return false
    }

    /**
     * Acts only when the current tab is tab_order: the order container's visible child is
     * refreshed if it is a RefreshableFragment.
     */
    fun refreshOrderFragment() {
        if (mMainTabHelper.getTabKey(currentTab) == "tab_order") {
            val orderFragment = getOrderContainerFragment()
            if (orderFragment != null) {
                val fragment = orderFragment.getCurrentFragment()
                if (fragment != null && fragment is RefreshableFragment) {
                    fragment.refresh()
                }
            }
        }
    }

    /**
     * Flushes tracking and tells the product cache that the app went to the background.
     */
    override fun onAppHidden(lastActivity: Activity) {
        EventTracker.getInstance().flush()
        mProductFactory?.cacheSource?.onAppBackground()
    }

    /**
     * The status bar follows dark mode at once. After onCreate, reloadTabs(true) recreates every
     * fragment so each one is built under the new skin.
     */
    override fun applySkin() {
        EquipViewUtils.setStatusBarDark(this, !DarkModeManager.isDarkMode())
        if (created) {
            reloadTabs(true)
        }
    }

    /**
     * Tabs that need a product open game selection instead. The product home opens it with default
     * arguments, the me tab with request code 11, and the order or video tab with 10, keeping the
     * index in pendingTabIndex for onActivityResult. The order and video tabs also require login
     * and switch only after it succeeds.
     */
    override fun onTabSelected(tab: String, index: Int) {
        if ("tab_product_home" == tab && mProductFactory == null) {
            NewMainActivity.selectGame(this)
            return
        }
        if ("tab_me" == tab && mProductFactory == null) {
            NewMainActivity.selectGame(this, true, false, 11)
            return
        }
        if ("tab_order" == tab || "tab_video" == tab) {
            if (mProductFactory == null) {
                NewMainActivity.selectGame(this, true, true, 10)
                pendingTabIndex = index
                return
            }
            if (!LoginInformation.getInstance().isLoggedIn()) {
                ensureLogin(object : LoginCallback {
                    override fun onLoginSuccess() {
                        switchToTab(index)
                    }
                })
                return
            }
        }
        switchToTab(index)
        // In shopping-cart mode the end drawer can be opened only on the category tab.
        if (HomeTabConstants.getInstance().isShoppingCartMode(productFactory)) {
            if ("tab_category" == tab) {
                drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            } else {
                drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
        // The cart guide is shown once. When the product home is selected while the order
        // container shows the cart, a 3000 ms tip appears over the tab bar and the setting is
        // marked so the tip does not appear again.
        val product = lastProduct
        if ("tab_product_home" == tab && product != null) {
            val orderFragment = getOrderContainerFragment()
            if (orderFragment != null && orderFragment.isCartShowing()
                    && !AppSettings.getInstance().hasShowShoppingCartHomeGuide.isTrue()) {
                val view = layoutInflater.inflate(R.layout.layout_guide_shopping_cart, viewPager, false)
                TipPopupHelper.buildTipWindowLegacy(findViewById(R.id.tab_container), view, false, true, false, 3000L)
                AppSettings.getInstance().hasShowShoppingCartHomeGuide.setTrue()
            }
        }
    }

    /**
     * Returns false for the four listed image and avatar ids and true for every other view.
     */
    fun shouldIntercept(view: View): Boolean {
        return when (view.id) {
            R.id.equip_img, R.id.iv_my, R.id.xyq_iv_my, R.id.xyq_role_avatar -> false
            else -> true
        }
    }

    /**
     * Clearing the runnable lets the next showInterceptTouchView start a new cycle.
     */
    fun hideInterceptTouchView() {
        findViewById<View>(R.id.intercept_touch_view).visibility = View.GONE
        val handler = HandlerUtil.getMainHandler()
        val runnable = hideInterceptRunnable ?: return
        handler.removeCallbacks(runnable)
        hideInterceptRunnable = null
    }

    /**
     * Hands the configuration to DarkModeManager so the app follows the system dark setting.
     */
    override fun recreateIfThemeChanged(configuration: Configuration) {
        DarkModeManager.followSystemDarkConfig(this, configuration)
    }

    fun getCurrentTabKey(): String {
        return mMainTabHelper.getTabKey(currentTab)
    }

    /**
     * When the state helper reports a change, the result is dropped and super is not called.
     * Request 10 returns to the tab kept in pendingTabIndex by onTabSelected, and request 11 opens
     * the me tab.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (CbgReactStateHelper.checkReactOrNativeStateChange(this)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK && pendingTabIndex != -1) {
                switchToTab(pendingTabIndex)
            }
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            switchToTab(mMainTabHelper.indexOfTab("tab_me"))
        }
    }

    /**
     * Posting to the main handler runs the update on a later loop pass, also when it is called
     * from the main thread, as onGameSwitched, onNewIntent and onResume do.
     */
    override fun onAdvertiseUpdate() {
        LogHelper.log("suntest", "onAdvertiseUpdate")
        HandlerUtil.getMainHandler().post { applyAdvertiseUpdate() }
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        EventTracker.getInstance().onPageCreated(this)
        TracingHelper.mark("start_up", "home_activity")
        TracingHelper.mark("home_activity", "super_oncreate")
        // Passing null keeps the framework from restoring old fragments, since rebuildTabs creates
        // fresh ones; the tab index and the product are read from savedInstanceState by hand
        // instead.
        super.onCreate(null)
        currentTab = savedInstanceState?.getInt("KEY_CURRENT_TAB", defaultTabIndex) ?: defaultTabIndex

        TracingHelper.mark("home_activity", "sign_check")
        ApkSignatureChecker.verifySignature(this)

        TracingHelper.mark("home_activity", "local_time_check")
        LocalTimeChecker.check(this)
        EquipViewUtils.setTransparentStatusBar(this)
        EquipViewUtils.setStatusBarDark(this, !DarkModeManager.isDarkMode())

        TracingHelper.mark("home_activity", "set_content_view")
        setContentView(R.layout.activity_home)

        // Without a product, the product-less ad config reports to this activity; onDestroy clears
        // that listener.
        if (mProductFactory == null) {
            AdConfigManager.getAdConfig(null).setOnAdvertiseUpdateListener(this)
        }
        tabHomeAdRecord = UserScopedStore("tab_home")
        mProductPopupUserScopedStore = UserScopedStore("tab_product_home")
        mHomePopupUserScopedStore = UserScopedStore("tab_home")
        viewPager = findViewById(R.id.vp_fragment)
        mMainTabHelper = MainTabHelper(findViewById(R.id.activity_home_tabs_root))

        CbgBaseActivity.ignoreTraceView(findViewById(R.id.intercept_touch_view))
        // The click listener does nothing, but it makes the overlay consume taps while it is
        // visible.
        findViewById<View>(R.id.intercept_touch_view).setOnClickListener {
            LogHelper.log("HomeActivity", "do nothing")
        }

        mMainTabHelper.setSelectListener(this)

        // Keeps every tab page alive while offscreen, up to the tab count that rebuildTabs allows.
        viewPager.offscreenPageLimit = HomeTabConstants.getInstance().getTabCount()
        drawerLayout = findViewById(R.id.drawer_layout)
        drawerLayout?.setTag(R.id.flowlistview_loading, "1")
        // Locked closed by default; onTabSelected unlocks it only for the category tab in
        // shopping-cart mode.
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        fragmentAdapter = ListFragmentAdapter(supportFragmentManager)
        homeTabController = HomeVideoTabNotificationHelper(this, fragmentAdapter, mMainTabHelper)
        viewPager.prepareView()
        viewPager.addOnPageChangeListener(pageChangeListener)

        layoutContainer = findViewById(R.id.layout_container)
        // Product key preference: last_product from saved state, then the intent's product extra,
        // then the default key. An empty saved key falls straight back to the default, so the
        // intent extra is not tried in that case.
        if (savedInstanceState != null) {
            this.currentProductKey = savedInstanceState.getString("last_product")
            if (TextUtils.isEmpty(this.currentProductKey)) {
                this.currentProductKey = ProductFactory.getDefaultProductKey()
            }
        }
        TracingHelper.mark("home_activity", "update_tab_background")
        setTabContainerBackground()

        if (currentProductKey == null) {
            currentProductKey = intent.getStringExtra("product")
        }
        if (TextUtils.isEmpty(currentProductKey)) {
            currentProductKey = ProductFactory.getDefaultProductKey()
        }

        TracingHelper.mark("home_activity", "set_current_product")
        // setCurrentProduct may replace the key in single-product mode. initProduct then picks the
        // factory again from KEY_CURRENT_GAME or the intent and builds the tabs.
        setCurrentProduct(currentProductKey)

        PushHelper.start(context)
        StoragePermissionHelper.scheduleStorageCheck(this)

        TracingHelper.mark("home_activity", "check_ping")
        initAppState(context)

        CbgApp.registerApplicationLifecycleCallbacks(this)

        initScreenShotMonitor()

        TracingHelper.mark("home_activity", "init_data")
        initProduct(intent, savedInstanceState)

        TracingHelper.mark("home_activity", "start_service")
        NgpushHelper.startService(context)

        // Each registration here has a matching removal in onDestroy.
        StaticFileManager.getInstance().addProvider(this)
        StaticFileManager.getInstance().addListener(staticFileListener)
        LocalBroadcastUtil.registerReceivers(this, dataInvalidReceiver, *dataInvalidActions)

        handleIntentData(intent)

        TracingHelper.mark("home_activity", "check_advertise_update")
        checkAdvertiseUpdate()

        TracingHelper.mark("home_activity", "check_app_update")
        UpgradeHelper.checkAndUpgrade(this, false)

        val product = mProductFactory
        if (product != null) {
            if (product.isXyq()) {
                val enableSelectServerOnStart: Boolean = product.getProductConfig().enableSelectServerOnStart.value()
                // Server selection opens on start only when no server is selected yet.
                if (enableSelectServerOnStart && mProductFactory.serverInfoStore.selectedServer == null) {
                    val intent = Intent(this, AreaSelectActivity::class.java)
                    intent.putExtra("key_can_finish", false)
                    intent.putExtra("key_update_current_server", true)
                    startActivity(intent)
                }
            }
            // Server info is updated for any product whose config enables the server updater.
            val serverUpdaterEnabled: Boolean = product.getProductConfig().enableServerUpdater.value()
            if (serverUpdaterEnabled) {
                ServerUpdater.updateServerInfo(this, mProductFactory)
            }
        }

        loginAccount = LoginInformation.getLoginAccount()

        TracingHelper.mark("home_activity", "register_to_wechat")
        WechatSdkHelper.getInstance().registerWxReceiver(this)

        TracingHelper.mark("home_activity", "get_host_num")
        requestHostNum()
        // Seeds lastGameName so that onGameSwitched logs only a real change of product.
        lastGameName = lastProduct?.productKey ?: ""

        // A login state change forces an ad refresh and asks the video-tab helper for reminders
        // again.
        BikeHelper.observe<Any>("login_state_changed", this) {
            checkAdvertiseUpdate(true)
            homeTabController?.requestRemind(productFactory)
        }

        ServerIdHelper.refresh()
        TracingHelper.finishScene("start_up")

        MmkvSwitch.instance.ensureMmkvEnabled()

        H5EntranceHelper.register(this)
        showStaticFileUpdate(true)
        // Registers handleBackPressed as the back-press interceptor.
        addBackInterceptor { handleBackPressed() }

        // A second, non-forced login ping runs 500 ms after start.
        HandlerUtil.getMainHandler().postDelayed({ LoginPinger.ping(this, false) }, 500L)

        IMSocialManager.initialize(this)
        // From here on, applySkin may rebuild the tabs.
        created = true

        // Cps install handling also runs for the launch intent.
        handleNewIntentDelayed(intent)

        ShortCutUtil.registerShortcutReceiver(this)

        IndependentXyqGameConfig.checkTopGamePreDownload(this)
    }

    /**
     * The product loader gets an empty listener and the product-less ad config a null one,
     * matching the listeners set while running.
     */
    override fun onDestroy() {
        super.onDestroy()
        WechatSdkHelper.getInstance().unregisterWxReceiver(this)
        mProductFactory?.getProductAdvertiseLoader()?.setOnAdvertiseUpdateListener {}
        AdConfigManager.getAdConfig(null).setOnAdvertiseUpdateListener(null)
        StaticFileManager.getInstance().removeProvider(this)
        StaticFileManager.getInstance().removeListener(staticFileListener)
        LocalBroadcastUtil.unregisterReceiver2(this, dataInvalidReceiver)
        CbgApp.unRegisterApplicationLifecycleCallbacks(this)
        ShortCutUtil.unregisterShortcutReceiver(this)
    }

    /**
     * A product extra switches to that product and opens its home tab, rewiring advertising as
     * onGameSwitched does. Otherwise a KEY_CURRENT_TAB extra selects that tab, and a missing
     * tab_order tab opens the order page in ContainerActivity instead. Example: showOrderTab for a
     * product without an order tab sends tab_me, which is selected here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val productKey = intent.getStringExtra("product")
        if (!TextUtils.isEmpty(productKey)) {
            setCurrentProduct(productKey)
            initProduct(intent, null)
            switchToTab(mMainTabHelper.indexOfTab("tab_product_home"))
            checkAdvertiseUpdate()
            onAdvertiseUpdate()
            initAdvertiseLoader()
        } else {
            val extras = intent.extras
            if (extras != null && extras.containsKey("KEY_CURRENT_TAB")) {
                val tabKey = intent.getStringExtra("KEY_CURRENT_TAB")
                val tabIndex = mMainTabHelper.indexOfTab(tabKey.toString())
                if (tabIndex < 0 && "tab_order" == tabKey) {
                    val bundle = Bundle()
                    bundle.putBoolean("key_show_in_home", false)
                    ContainerActivity.showFragment(context, OrderContainerFragment::class.java, bundle)
                } else if (tabIndex >= 0) {
                    switchToTab(tabIndex, intent.getBooleanExtra("KEY_SWITCH_SMOOTH", false))
                }
                if (intent.extras != null) {
                    // The all-orders switch is broadcast whenever the flag is set, whether or not
                    // a tab was switched.
                    if (intent.extras!!.getBoolean("key_show_order_page_switch_to_all_tab")) {
                        LocalBroadcastUtil.sendBroadcast2(this, Intent(ActionBroadcasts.ACTION_SWITCH_ORDER_ALL_TAB))
                    }
                }
            }
        }
        // Data URIs, login intents and cps flags are handled for every new intent.
        handleIntentData(intent)
        LoginPinger.handleIntent(this, intent)
        handleNewIntentDelayed(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        StoragePermissionHelper.onRequestPermissionsResult(this, requestCode,
                ArrayList(permissions.asList()), grantResults, mProductFactory)
    }

    /**
     * An empty Bundle goes to super so that no old view state is restored; only the tab index is
     * taken from the saved state.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(Bundle())
        currentTab = savedInstanceState.getInt("KEY_CURRENT_TAB", defaultTabIndex)
    }

    /**
     * A pending restart opens the home page through ReactPageLauncher and finishes this activity.
     * Otherwise the overlay is reset and shown again for the product home, the badges are
     * refreshed, a pending ad update is replayed and the download helper checks run.
     */
    override fun onResume() {
        super.onResume()
        if (CbgReactStateHelper.isRestartPending()) {
            ReactPageLauncher.openHomePage(this)
            finish()
            return
        }
        findViewById<View>(R.id.intercept_touch_view).visibility = View.GONE
        if ("tab_product_home" == mMainTabHelper.getTabKey(currentTab)) {
            showInterceptTouchView()
            if (mProductFactory != null && productTabClickCount > tabThreshold) {
                BikeHelper.post("key_switch_fragment_event", "tab_product_home")
            }
        } else if ("tab_me" == mMainTabHelper.getTabKey(currentTab)) {
            BikeHelper.post("key_switch_fragment_event", "tab_me")
        }
        showStaticFileUpdate()
        mMainTabHelper.setTabRedDot("tab_me", mProductFactory?.cacheSource?.hasMeTabBadge() ?: false)
        updateOrderBadge()
        if (advertiseUpdatePending) {
            HandlerUtil.getMainHandler().postDelayed({ onAdvertiseUpdate() }, 50L)
        }
        checkAdvertiseUpdate()
        refreshOrderFragment()
        homeTabController?.requestRemind(productFactory)
        mProductFactory?.getGameApkDownloadHelper()?.throttledRefresh(false)
        mProductFactory?.getGameApkDownloadHelper()?.bindOnceIfGameExists(this)
        mProductFactory?.getGameApkDownloadHelper()?.checkDownloadOnStart(this)
        CbgReactStateHelper.checkReactOrNativeStateChange(this)
    }

    /**
     * Stores the product key before delegating; the one-argument overload below stores it as well.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        outState.putString("last_product", this.currentProductKey)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    fun getMainTabHelper(): MainTabHelper {
        return mMainTabHelper
    }

    /** The bottom of the tab pages' area on screen: the top of the tab bar. */
    fun getContentHeight(): Int {
        return getTabContainerTop()
    }

    /** The order tab changed its page: when it is the current tab, its selection is run again. */
    fun refreshOrderTabIfSelected() {
        if ("tab_order" == getCurrentTabKey()) {
            pageChangeListener.onPageSelected(viewPager.currentItem)
        }
    }

    /**
     * Top of the tab bar's visible rectangle in global coordinates; stays 0 when the view is
     * missing.
     */
    fun getTabContainerTop(): Int {
        val rect = Rect()
        val view = findViewById<View?>(R.id.tab_container)
        view?.getGlobalVisibleRect(rect)
        return rect.top
    }

    /**
     * Factory preference: KEY_CURRENT_GAME from saved state, then the intent's product extra, then
     * ProductFactory.getCurrent. The skin provider, tab build, tab selection, skin and ad listener
     * follow. A fresh start selects defaultTabIndex, while a restore selects the saved index,
     * which switchToTab clamps.
     */
    fun initProduct(intent: Intent?, savedInstanceState: Bundle?) {
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("KEY_CURRENT_GAME"))) {
            mProductFactory = ProductFactory.getOrCreateFactory(savedInstanceState.getString("KEY_CURRENT_GAME"))
        } else {
            mProductFactory = ProductFactory.getOrCreateFactory(intent!!.getStringExtra("product"))
        }
        // No product yet: fall back to the current one
        if (mProductFactory == null) {
            mProductFactory = ProductFactory.getCurrent()
        }

        TracingHelper.mark("init_data", "update_app_skin")
        initAdvertiseLoader()

        TracingHelper.mark("home_activity", "init_tab_config")
        reloadTabs()
        if (savedInstanceState == null) {
            TracingHelper.mark("init_data", "switch_to_tab")
            switchToTab(defaultTabIndex)
            EventTracker.getInstance().trackPopupEvent(ClickEvent.HOME_TAB_1, "default")
        } else {
            currentTab = savedInstanceState.getInt("KEY_CURRENT_TAB", defaultTabIndex)
            TracingHelper.mark("init_data", "switch_to_tab")
            switchToTab(currentTab)
        }

        val product = mProductFactory
        if (product != null) {
            SkinHelper.apply(this, product)
        }
        TracingHelper.mark("init_data", "update_skin")
        mMainTabHelper.refreshTabs()

        TracingHelper.mark("init_data", "update_advertise_callback")
        registerAdvertiseUpdateListener()
    }

    /**
     * Reports whether the guide queue currently has a popup showing.
     */
    fun isPopupShowing(): Boolean {
        return GuideQueue.instance.isPopUpShowing
    }

    /**
     * The unpaid count defaults to 0 when the extra is absent; in shopping-cart mode the badge is
     * left untouched.
     */
    override fun onReceiveAction(action: String, intent: Intent) {
        super.onReceiveAction(action, intent)
        if (TextUtils.equals(action, ActionBroadcasts.ACTION_UPDATE_ORDER_NUM)) {
            val unpaidNum = intent.getIntExtra("unpaid_order_num", 0)
            if (!HomeTabConstants.getInstance().isShoppingCartMode(productFactory)) {
                updateOrderBadge(unpaidNum)
            }
        }
    }

    /**
     * Only a logged-in user's cache is refreshed.
     */
    fun onUserDataInvalid() {
        if (isLoggedIn) {
            mProductFactory?.cacheSource?.refresh(this)
        }
    }

    /**
     * Adds ACTION_UPDATE_ORDER_NUM so that onReceiveAction receives it.
     */
    override fun addActions(actions: MutableList<String>) {
        super.addActions(actions)
        actions.add(ActionBroadcasts.ACTION_UPDATE_ORDER_NUM)
    }

    /**
     * The product key is saved under two names: onCreate reads last_product and initProduct reads
     * KEY_CURRENT_GAME.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("KEY_CURRENT_TAB", currentTab)
        outState.putString("last_product", mProductFactory?.productKey)
        outState.putString("KEY_CURRENT_GAME", mProductFactory?.productKey)
    }

    /**
     * Swipe back is turned off for this screen.
     */
    override fun dontNeedSwipeBack(): Boolean {
        return true
    }

    /**
     * Static helpers that let any screen share list row views or open this activity on a given
     * tab.
     */
    companion object {
        /** One view pool shared by the home lists, so their rows are recycled across tabs. */
        private val sharedViewPool = RecyclerView.RecycledViewPool()

        /**
         * Java callers can call this without going through the companion object.
         */
        @JvmStatic
        fun setupRecycledViewPool(recyclerView: RecyclerView) {
            recyclerView.setRecycledViewPool(sharedViewPool)
        }

        /**
         * Applies only in the comprehensive version: adds 10 dp of bottom padding and turns off
         * clipping so children can draw into it. A null group is left alone.
         */
        fun adjustBottomPadding(group: ViewGroup?) {
            if (HomeTabConstants.getInstance().isComprehensiveVersion() && group != null) {
                group.clipToPadding = false
                group.clipChildren = false
                group.setPadding(0, 0, 0, DisplayUtil.dp2px(group.context, 10.0f))
            }
        }

        /**
         * Returns an empty string when the context is not a HomeActivity.
         */
        fun getTabKeyOf(context: Context?): String {
            if (context is HomeActivity) {
                return context.getCurrentTabKey()
            }
            return ""
        }

        @JvmOverloads
        fun start(context: Context, extra: Bundle? = null) {
            val intent = Intent(context, HomeActivity::class.java)
            if (extra != null) {
                intent.putExtras(extra)
            }
            context.startActivity(intent)
        }

        /**
         * Opens the home tab without smooth scrolling.
         */
        fun backToHome(context: Context) {
            showHomeTab(context, false)
        }

        /**
         * Opens the product home when a current product exists and the comprehensive home
         * otherwise; onNewIntent reads switchSmooth as KEY_SWITCH_SMOOTH.
         */
        @JvmOverloads
        fun showHomeTab(context: Context, switchSmooth: Boolean = false) {
            val extra = Bundle()
            extra.putBoolean("KEY_SWITCH_SMOOTH", switchSmooth)
            if (ProductFactory.getCurrent() == null) {
                showTab(context, "tab_home", extra)
            } else {
                showTab(context, "tab_product_home", extra)
            }
        }

        fun showMeTab(context: Activity) {
            showTab(context, "tab_me")
        }

        /**
         * Does nothing without a current product. If the order tab is not available, home opens on
         * the me tab and the order page opens separately in ContainerActivity; otherwise home
         * opens on tab_order. Both paths pass switchToAllTab along.
         */
        fun showOrderTab(context: Activity, switchToAllTab: Boolean) {
            if (ProductFactory.getCurrent() == null) {
                return
            }
            if (!DynamicThirdTabContainerFragment.isAvailable(ProductFactory.getCurrent())) {
                val intent = Intent(context, HomeActivity::class.java).putExtra("KEY_CURRENT_TAB", "tab_me")
                intent.putExtra("key_show_order_page_switch_to_all_tab", switchToAllTab)
                context.startActivity(intent)
                val extra = Bundle()
                extra.putBoolean("key_show_in_home", false)
                ContainerActivity.showFragment(context, OrderContainerFragment::class.java, extra)
            } else {
                val intent = Intent(context, HomeActivity::class.java).putExtra("KEY_CURRENT_TAB", "tab_order")
                intent.putExtra("key_show_order_page_switch_to_all_tab", switchToAllTab)
                context.startActivity(intent)
            }
        }

        /**
         * Extras are added after the tab key, so a KEY_CURRENT_TAB inside extra replaces tabKey.
         */
        @JvmOverloads
        fun showTab(context: Context, tabKey: String, extra: Bundle? = null) {
            val intent = Intent(context, HomeActivity::class.java).putExtra("KEY_CURRENT_TAB", tabKey)
            if (extra != null) {
                intent.putExtras(extra)
            }
            context.startActivity(intent)
        }
    }
}
