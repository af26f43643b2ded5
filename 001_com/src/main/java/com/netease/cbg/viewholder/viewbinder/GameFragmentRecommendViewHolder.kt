/*
 * Builds the home-page recommendation block: a TabLayout of recommendation kinds sitting over a
 * ViewPager, where each page holds its own paged list of Equip rows. The init block turns a fixed
 * "all_kind" tab plus the configured tabs into TabInfo entries and wraps each one in a
 * RecommendPage. RecommendPagerAdapter then serves those pages, and tab selection, page selection
 * and window attachment drive loading, event tracking and the live tab's red point. Each
 * RecommendPage couples a RecyclerListConfig, a FlowRecyclerViewHelper and a CbgHttpRequest, so
 * reload or loadNext fetches a batch, parseData turns it into rows, and setDatas/addDatas pass
 * them to the page's MainHomeEquipAdapter. Nearly every method first lets ThunderUtil take the
 * call when the static thunder field is set and canDrop agrees, returning drop's result instead of
 * running the body.
 */
package com.netease.cbg.viewholder.viewbinder

import com.netease.xyqcbg.widget.AdvertiseBanner
import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import app.setting.GlobalPrefs
import com.netease.cbg.databinding.LayoutCcliveItemHeaderAdBinding
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.models.RecommendLiveHttpModel
import com.netease.cbg.viewholder.CCLiveListBean
import com.netease.cbg.widget.nestedscroll.NestedChildRecyclerView
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.widget.flowlist.FlowRecyclerViewHelper
import app.setting.GuideSetting
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.DimenUtil
import com.netease.cbg.util.EquipListHelper
import com.netease.cbg.util.ExposureHelper
import com.netease.cbgbase.utils.JsonUtil
import com.netease.cbg.listconfigs.RecyclerListConfig
import tracking.ClickEvent
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbgbase.utils.ResUtil
import com.netease.cbg.network.ErrorInfo
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.cbg.common.EventTracker
import com.netease.cbg.util.WebNavigator
import com.netease.xyqcbg.activities.HomeActivity
import com.netease.xyqcbg.adapter.MainHomeEquipAdapter
import account.login.EquipHelper
import com.netease.xyqcbg.model.CCLiveInfo
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.statis.action.ScanAction
import kotlin.jvm.functions.Function0
import org.json.JSONException
import org.json.JSONObject

/**
 * 主页的推荐
 */
class GameFragmentRecommendViewHolder(view: View, private val productFactory: ProductFactory) :
    AbsViewHolder(view) {
    /**
     * Holds the factory method, the request paths shared by every RecommendPage, and the thunder
     * hook that the guarded methods consult.
     */
    companion object {
        /**
         * When this is non-null, each guarded method passes its arguments and its own numeric key
         * to ThunderUtil.canDrop before running its body.
         */
        @JvmField
        var thunder: Thunder? = null

        private const val TAG = "GameFragmentRecommendViewHolder"
        /**
         * This path is used by every tab except the isCcLive one, which requests HOT_PATH instead.
         * Each RecommendPage resolves its path through httpClient.getHttpUrl when it is
         * constructed.
         */
        private const val RECOMMENDATION_PATH = "recommend.py?act=recommd_home"
        private const val HOT_PATH = "cc_live.py?act=get_cc_lives_group"

        /**
         * Inflates with attachToRoot false, so the caller (normally a RecyclerView adapter)
         * decides when the view joins the parent. Unless ThunderUtil takes the call, every holder
         * is built from this one layout.
         */
        fun create(
            viewGroup: ViewGroup, productFactory: ProductFactory
        ): GameFragmentRecommendViewHolder {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(viewGroup, productFactory), arrayOf<Class<*>?>(ViewGroup::class.java, ProductFactory::class.java), this, thunder, false, 16335)) {
                return ThunderUtil.drop(arrayOf<Any?>(viewGroup, productFactory), arrayOf<Class<*>?>(ViewGroup::class.java, ProductFactory::class.java), this, thunder, false, 16335) as GameFragmentRecommendViewHolder
            } else {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.layout_item_game_fragment_recommend, viewGroup, false)
                return GameFragmentRecommendViewHolder(view, productFactory)
            }
        }
    }

    /**
     * The four views looked up here must exist in layout_item_game_fragment_recommend, because
     * init uses them right away.
     */
    private val tabLayout = mView.findViewById<TabLayout>(R.id.tab_layout)
    private val tabContainer = mView.findViewById<RelativeLayout>(R.id.tab_container_recommend)
    private val viewPager: ViewPager = mView.findViewById(R.id.viewPager)
    /**
     * Kept in the same order as tabInfos, so index i is tab i, ViewPager position i and page i of
     * RecommendPagerAdapter.
     */
    private val pages = ArrayList<RecommendPage>()
    /**
     * Fallback height for the parent container, used whenever itemHeight is 500 or less; it is
     * computed once in init.
     */
    private val screenHeight: Int
    /**
     * Starts true, so a first setTransparent(true) changes nothing; only a real change touches the
     * background of tabContainer.
     */
    private var isTransparent = true
    private val tabInfos: ArrayList<TabInfo>
    /**
     * Points at the page the user sees; init sets it to page 0 and onPageSelected moves it. The
     * public refresh and guide methods act only on this page.
     */
    private var currentPage: RecommendPage? = null
    /**
     * The server id the pages were last loaded for. refreshOnServerChange compares against it and
     * overwrites it.
     */
    private var serverId = productFactory.Session.serverId
    /**
     * Set through setItemHeight; updateLayoutHeight and setItemHeight use it as the container
     * height only when it exceeds 500.
     */
    private var itemHeight = 0
    /**
     * Becomes true once the ad-text request succeeds, or at once when there is no live tab. This
     * stops later attaches from requesting the ad text again.
     */
    private var adLoaded = false
    private var dataLoadedCallback: (() -> Unit)? = null
    /**
     * Stays -1 when no tab has isCcLive set; getTabAt(-1) then returns null and every red-point
     * lookup does nothing. If several tabs are live, the last one wins.
     */
    private var ccLiveTabIndex = -1

    init {
        // Worked example: a device height of 2340, a status bar of 80, and a navigation bar of 130
        // plus 50dp (150 at 3x density) give a screenHeight of 2340 - 80 - 280 = 1980.
        val deviceHeight = ScreenUtils.getScreenHeight(mView.context)
        val statusBarHeight = ScreenUtils.getStatusBarHeight(mView.context)
        // The context is cast to Activity, so this holder can only be inflated from an Activity
        // context; any other context throws ClassCastException here.
        val tabHeaderHeight = ScreenUtils.getNavigationBarHeight(mView.context as Activity) + DimenUtil.dip2px(
            mView.context, 50F
        )
        screenHeight = deviceHeight - statusBarHeight - tabHeaderHeight

        val tabs = ArrayList<TabInfo>()
        // The personalized-recommendation switch is read once, at construction, to choose the
        // label of the first tab. It is read again, per page, for the recommd request parameter.
        val tabName =
            if (AppSettings.getInstance().getPersonalizedRecommendSwitch().isEnabled()) "全部推荐" else "最新上架"
        // The all_kind tab is added first, so it is always position 0. Several methods single it
        // out by this kindid: updateEmptyState, setDataLoadedCallback, updateFeedbackGuide and
        // isTabInfoMatch.
        tabs.add(TabInfo("all_kind", tabName, false))

        // Server-delivered recommendItems take precedence over the product's built-in
        // recommendTabs whenever they are non-empty. isTabInfoMatch makes the same choice, so that
        // it can detect when the two have drifted apart.
        tabs.addAll(
            if (ProductFactory.getDefaultFactory().configLoader.recommendItems.isNotEmpty())
                ProductFactory.getDefaultFactory().configLoader.recommendItems
            else
                ProductFactory.getDefaultFactory().productConfig.recommendTabs
        )

        tabInfos = tabs
        // The first page built becomes currentPage, which matches the currentItem = 0 set at the
        // end of init.
        tabInfos.forEachIndexed { index, tabInfo ->
            val recommendPage = RecommendPage(tabInfo, viewPager)
            if (currentPage == null) {
                currentPage = recommendPage
            }
            pages.add(recommendPage)
            if (tabInfo.isCcLive) {
                ccLiveTabIndex = index
            }
        }

        viewPager.adapter = RecommendPagerAdapter(pages)
        // setupWithViewPager fills the tab strip from the adapter. removeAllTabs then drops those
        // default tabs so that the custom-view tabs added below replace them in the same order as
        // pages.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.removeAllTabs()
        for (tabInfo in tabInfos) {
            val tab = tabLayout.newTab()
            // Each tab gets its own recommend_tab_layout view. That view holds tab_text and, where
            // the layout supplies them, the tag_info label and the iv_red_point view that
            // loadAdText and clearRedPoint change.
            val tabView = LayoutInflater.from(tabLayout.context)
                .inflate(R.layout.recommend_tab_layout, tabLayout, false)
            val textView = tabView.findViewById<TextView>(R.id.tab_text)
            textView.text = tabInfo.name
            tab.customView = tabView
            tab.tag = tabInfo.name
            tabLayout.addTab(tab)
        }

        // On selection, the click is tracked first and the red point is cleared afterwards. For
        // the live tab, has_red_point therefore reports whether the dot was showing at the moment
        // of the tap.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(tab), arrayOf<Class<*>?>(TabLayout.Tab::class.java), this, thunder, false, 16365)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(tab), arrayOf<Class<*>?>(TabLayout.Tab::class.java), this, thunder, false, 16365)
                    return
                }
                tab?.customView?.also {
                    // The extra parameter is put on the result of clone() rather than on the
                    // shared ClickEvent constant.
                    val extraParams = ClickEvent.APP_CLICK_RECOMMEND_TAB.clone()
                    if (tab.position == ccLiveTabIndex) {
                        val ccLiveTab = tabLayout.getTabAt(ccLiveTabIndex)
                        val count = ccLiveTab?.customView?.findViewById<View>(R.id.iv_red_point)
                        extraParams.putString("has_red_point", if (count?.visibility == View.VISIBLE) "1" else "0")
                    }
                    EventTracker.getInstance().trackEventWithTag(
                        it,
                        extraParams,
                        it.findViewById<TextView>(R.id.tab_text).text.toString()
                    )
                }
                // Clearing happens only on the live tab. It hides the dot and records the click
                // time that loadAdText later checks against ccLiveRedPointInterval.
                tab?.apply {
                    if (tab.position == ccLiveTabIndex) {
                        clearRedPoint()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(position), arrayOf<Class<*>?>(Int::class.javaPrimitiveType), this, thunder, false, 16366)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(position), arrayOf<Class<*>?>(Int::class.javaPrimitiveType), this, thunder, false, 16366)
                    return
                }
                // The page being left is scrolled back to the top before currentPage moves on, so
                // a later visit to it starts at the top.
                currentPage?.recyclerView?.scrollToPosition(0)
                currentPage = pages[position]
                // isLoading turns true only in onLoadFirstPage. A first visit therefore requests
                // data here and exposes its items once the first page arrives, while a page that
                // has already loaded re-exposes its visible items right away.
                currentPage?.loadNextPage()
                if (currentPage?.isLoading == true) {
                    ExposureHelper.exposeVisibleItems(currentPage?.recyclerView)
                }
            }
        })
        // Every time the holder is attached, its parent container is sized again and the ad text
        // gets another chance to load, since adLoaded stays false until a request succeeds.
        mView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(v), arrayOf<Class<*>?>(View::class.java), this, thunder, false, 16367)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(v), arrayOf<Class<*>?>(View::class.java), this, thunder, false, 16367)
                    return
                }
                updateLayoutHeight()
            }

            override fun onViewDetachedFromWindow(v: View) {

            }
        })
        viewPager.currentItem = 0
    }

    /**
     * Acts only while the dot is visible. It hides the dot, posts false on
     * KEY_CCLIVE_RED_POINT_EVENT and stores the current time, which loadAdText compares with
     * ccLiveRedPointInterval to decide whether the dot may come back.
     */
    private fun clearRedPoint() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 16322)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 16322)
            return
        }
        val count = tabLayout.getTabAt(ccLiveTabIndex)?.customView?.findViewById<View>(R.id.iv_red_point)
        count?.apply {
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
                BikeHelper.post("KEY_CCLIVE_RED_POINT_EVENT", false)
                GlobalPrefs(null).putLong(
                    "key_cc_live_red_point_click_time", System.currentTimeMillis()
                )
            }
        }
    }

    /**
     * Reached from updateEmptyState when the all_kind page has rows. The callback is whatever
     * setDataLoadedCallback stored last, or nothing.
     */
    private fun notifyDataLoaded() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 16329)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 16329)
            return
        }
        dataLoadedCallback?.invoke()
    }

    /**
     * Defers adjustTabMode to a message posted on the tab layout, so the tab widths it reads come
     * from a layout pass that already includes the new tab texts.
     */
    private fun postAdjustTabs() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 16324)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 16324)
            return
        }
        tabLayout.post {
            adjustTabMode()
        }
    }

    /**
     * Measures the tab views in the strip and chooses a width policy. If the tabs fit with one
     * padding_L to spare and the widest fits an equal share, it switches to MODE_FIXED. Otherwise
     * it stretches the narrower tabs. Example: availableWidth 990 (a 1080 screen with padding_L
     * 45), tab widths 200, 400 and 250 give a total of 850, below 945. The widest, 400, exceeds
     * 330, so tab 1 keeps its width, leaving 590, and tabs 0 and 2 each get a minimum width of
     * 295.
     */
    private fun adjustTabMode() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this), arrayOf<Class<*>?>(GameFragmentRecommendViewHolder::class.java), null, thunder, true, 16333)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(this), arrayOf<Class<*>?>(GameFragmentRecommendViewHolder::class.java), null, thunder, true, 16333)
            return
        }
        try {
            var totalWidth = 0
            var maxItemWidth = 0
            // The custom view's parent is the tab view and that view's parent is the row holding
            // every tab, so getChildAt(index) is the view of tab index. A null anywhere in this
            // chain makes the cast throw, and the catch below then leaves the tabs unchanged.
            val group = tabLayout.getTabAt(0)?.customView?.parent?.parent as ViewGroup
            if (tabInfos.size > 0) {
                for (index in 0..tabInfos.size - 1) {
                    LogHelper.d(
                        TAG,
                        "$index tab width = ${group.getChildAt(index).width}"
                    )
                    totalWidth += group.getChildAt(index).width
                    if (maxItemWidth < group.getChildAt(index).width) {
                        maxItemWidth = group.getChildAt(index).width
                    }
                }
            }

            LogHelper.d(
                TAG,
                "tab total width = $totalWidth, tablayout width = ${ScreenUtils.getScreenWidth(tabLayout.context) - DimenUtil.dip2px(
                    tabLayout.context, 20F
                )}"
            )
            val availableWidth =
                ScreenUtils.getScreenWidth(tabLayout.context) - ResUtil.getDimen(R.dimen.padding_L) * 2
            // When the tabs already use nearly all the width, nothing changes and the tab mode
            // stays as the layout set it.
            if (totalWidth < availableWidth - ResUtil.getDimen(R.dimen.padding_L)) {
                if (maxItemWidth <= availableWidth / tabInfos.size) {
                    tabLayout.tabMode = TabLayout.MODE_FIXED
                } else {
                    var remainingWidth = availableWidth
                    val defaultItemWidth = availableWidth / tabInfos.size
                    val reactifyWidthItems = arrayListOf<Int>()
                    if (tabInfos.size > 0) {
                        for (index in 0..tabInfos.size - 1) {
                            // Tabs at least as wide as an equal share keep their width, and that
                            // width is subtracted from the space left. Tabs narrower than the
                            // share are collected so they can split what remains.
                            if (defaultItemWidth <= group.getChildAt(index).width) {
                                remainingWidth -= group.getChildAt(index).width
                            } else {
                                reactifyWidthItems.add(index)
                            }
                        }
                    }
                    val reactifyWidth = remainingWidth / reactifyWidthItems.size
                    for (resetItem in reactifyWidthItems) {
                        group.getChildAt(resetItem).minimumWidth = reactifyWidth
                    }
                }
            }


        } catch (e: Exception) {

        }
    }

    /**
     * Runs on every attach. It first hides a visible red point if the live tab was clicked within
     * ccLiveRedPointInterval, then returns if the ad text has already loaded. Otherwise, when a
     * live tab exists, it asks for the tab's ad text. A non-empty ad_txt is shown as a tag beside
     * the title. An empty one lets follow_live_remind show the red point, but only once the
     * interval since the last click has passed.
     */
    private fun loadAdText() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 16325)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 16325)
            return
        }
        val redPoint = tabLayout.getTabAt(ccLiveTabIndex)?.customView?.findViewById<View>(R.id.iv_red_point)
        if (redPoint?.visibility == View.VISIBLE) {
            if (System.currentTimeMillis() - GlobalPrefs(null).getLong("key_cc_live_red_point_click_time") < productFactory.productConfig.ccLiveRedPointInterval.value()) {
                redPoint.visibility = View.GONE
            }
        }
        if (adLoaded) {
            return
        }
        // When there is no live tab, no request is made, but the tab widths are still adjusted
        // once.
        if (ccLiveTabIndex >= 0) {
            productFactory.httpClient
                .request("query.py?act=get_cc_home_rec_adtxt", HashMap<String, String>(), object :
                    BaseHttpCallback(mView.context) {
                    override fun onSuccess(result: JSONObject) {
                        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>?>(JSONObject::class.java), this, thunder, false, 16334)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf<Class<*>?>(JSONObject::class.java), this, thunder, false, 16334)
                            return
                        }
                        // adLoaded is set only here, in onSuccess. A request that never reaches
                        // this point leaves it false, so the next attach sends the request again.
                        adLoaded = true
                        var tabText = result.optString("ad_txt")
                        val hasRemind = result.optBoolean("follow_live_remind")
                        val tab = tabLayout.getTabAt(ccLiveTabIndex)?.customView
                        if (!tabText.isNullOrEmpty()) {
                            val title = tab?.findViewById<TextView>(R.id.tab_text)
                            title?.apply {
                                val layoutParams = title.layoutParams
                                // The bias moves the title toward the start of the tab, which
                                // leaves room for the tag_info label shown next.
                                if (layoutParams is ConstraintLayout.LayoutParams) {
                                    layoutParams.horizontalBias = 0.2f
                                }
                                title.layoutParams = layoutParams
                            }
                            val tag = tab?.findViewById<TextView>(R.id.tag_info)
                            tag?.apply {
                                visibility = View.VISIBLE
                                // Texts longer than four characters keep their first three and
                                // gain "...". A six-character text becomes three characters plus
                                // the ellipsis, while a four-character text is shown whole.
                                if (tabText.length > 4) {
                                    tabText = tabText.substring(0, 3) + "..."
                                }
                                text = tabText
                            }
                        } else {
                            // The interval rule is the reverse of the check at the top of
                            // loadAdText: the dot may reappear only after more than
                            // ccLiveRedPointInterval has passed since clearRedPoint stored its
                            // time.
                            val hasInterval = System.currentTimeMillis() - GlobalPrefs(null).getLong("key_cc_live_red_point_click_time") > productFactory.productConfig.ccLiveRedPointInterval.value()
                            if (hasRemind && hasInterval) {
                                tab?.findViewById<View>(R.id.iv_red_point)?.visibility = View.VISIBLE
                                BikeHelper.post("KEY_CCLIVE_RED_POINT_EVENT", true)
                            } else {
                                tab?.findViewById<View>(R.id.iv_red_point)?.visibility = View.GONE
                            }
                        }
                        // The tag or red point changes the width of the live tab, so the tab mode
                        // is recomputed after the next layout.
                        postAdjustTabs()
                    }
                })
        } else {
            adLoaded = true
            postAdjustTabs()
        }
    }

    /**
     * Sizes the container that holds this item, not the item itself. An itemHeight above 500 is
     * used as it stands; anything else falls back to screenHeight, so 300 gives the 1980 from the
     * init example. It runs from onViewAttachedToWindow, where a parent exists, and then hands
     * over to loadAdText.
     */
    private fun updateLayoutHeight() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 16323)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 16323)
            return
        }
        val parent = mView.parent as ViewGroup
        val layoutParams = parent.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height =
            if (itemHeight > 500) itemHeight else screenHeight
        parent.layoutParams = layoutParams
        loadAdText()
    }

    /**
     * Describes one tab. equals and hashCode cover all three fields, so isTabInfoMatch can find a
     * tab in the configured list by its content; a value of any other type compares unequal,
     * because it falls back to identity. TabInfo has its own thunder hook, separate from the
     * holder's.
     */
    class TabInfo(val kindid: String, val name: String, val isCcLive: Boolean) {
        companion object{
            @JvmField
            var thunder: Thunder? = null
        }
        override fun equals(other: Any?): Boolean {
            var patchRedirect = thunder
            if (patchRedirect != null && ThunderUtil.canDrop(arrayOf<Any?>(other), arrayOf<Class<*>?>(Any::class.java), this, patchRedirect, false, 16361)) {
                return ThunderUtil.drop(arrayOf<Any?>(other), arrayOf<Class<*>?>(Any::class.java), this, thunder, false, 16361) as Boolean
            } else {
                return if (other is TabInfo) {
                    other.kindid == kindid && other.name == name && other.isCcLive == isCcLive
                } else {
                    super.equals(other)
                }
            }
        }

        override fun hashCode(): Int {
            var patchRedirect = thunder
            if (patchRedirect != null && ThunderUtil.canDrop(arrayOf(), null, this, patchRedirect, false, 16364)) {
                return ThunderUtil.drop(arrayOf(), null, this, thunder, false, 16364) as Int
            } else {
                return ((kindid.hashCode() * 31 + name.hashCode()) * 31
                        + (if (isCcLive) 1 else 0))
            }
        }

        override fun toString(): String {
            var patchRedirect = thunder
            return if (patchRedirect != null && ThunderUtil.canDrop(arrayOf(), null, this, patchRedirect, false, 16363)) {
                ThunderUtil.drop(arrayOf(), null, this, thunder, false, 16363) as String
            } else "TabInfo(kindid=$kindid, name=$name, is_cc_live=$isCcLive)"
        }
    }

    /**
     * One ViewPager page. It is inner, so it reads the outer productFactory, the outer thunder
     * hook and the outer callbacks. Its list flows from requestManager through listFlow and
     * flowList into adapter.
     */
    inner class RecommendPage(tabInfo: TabInfo, parent: ViewGroup) {

        val tabInfo: TabInfo
        val pageView: View
        val recyclerView: NestedChildRecyclerView
        val showMoreView: View
        private val listStateView: TextView
        /**
         * False until the first batch reaches onLoadFirstPage, and reset by reload. loadNextPage
         * requests data only while it is false, so a page that has loaded is not requested again
         * when the user returns to it.
         */
        var isLoading = false
        /**
         * Limits the cross-buy poundage guide to one Equip for the lifetime of this page; reload
         * does not reset it.
         */
        private var crossBuyGuideShown = false
        private val listFlow: RecyclerListConfig<Equip>
        /**
         * The same Bundle as query. recommd is added to it after this assignment, and the request
         * map is built later still, so recommd reaches the request.
         */
        private val params: Bundle
        private val requestManager: CbgHttpRequest
        private val flowList: FlowRecyclerViewHelper<Equip>
        val adapter: MainHomeEquipAdapter
        private val inviteUrl: String
        /**
         * Lives already emitted by parseEquips across the batches of one load.
         */
        private val hotLives = ArrayList<CCLiveInfo>()

        init {
            this.tabInfo = tabInfo
            // The page view is inflated without attaching it.
            // RecommendPagerAdapter.instantiateItem adds it to the ViewPager.
            pageView = LayoutInflater.from(parent.context).inflate(R.layout.recommend_page_layout, parent, false)
            recyclerView = pageView.findViewById(R.id.nested_child_recycler_view)
            // A single footer view, inflated once. It is added in onLoadAll and removed in reload.
            showMoreView = LayoutInflater.from(pageView.context).inflate(R.layout.show_more_item, recyclerView , false)
            listStateView = pageView.findViewById(R.id.list_state_view)
            HomeActivity.setupRecycledViewPool(recyclerView)
            listFlow = object : RecyclerListConfig<Equip>(parent.context) {
                override fun checkLastPage(data: List<Equip>?, appendFields: JSONObject?): Boolean {

                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(data, appendFields), arrayOf<Class<*>?>(List::class.java, JSONObject::class.java), this, thunder, false, 16353)) {
                        return ThunderUtil.drop(arrayOf<Any?>(data, appendFields), arrayOf<Class<*>?>(List::class.java, JSONObject::class.java), this, thunder, false, 16353) as Boolean
                    } else {
                        // On top of the base last-page rule, an empty or null batch ends the live
                        // tab.
                        return super.checkLastPage(data, appendFields) || tabInfo.isCcLive && data.isNullOrEmpty()
                    }
                }

                override fun showLoadingFinishView(): Boolean {
                    if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 16352)) {
                        return ThunderUtil.drop(arrayOf(), null, this, thunder, false, 16352) as Boolean
                    } else {
                        // The loading-finished footer appears only when the list already holds
                        // items.
                        return count > 0
                    }
                }

                override fun onLoadPage(kindid: Int, dataList: List<Equip>, appendFields: JSONObject?) {

                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(kindid, dataList, appendFields), arrayOf<Class<*>?>(Int::class.javaPrimitiveType, List::class.java, JSONObject::class.java), this, thunder, false, 16345)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(kindid, dataList, appendFields), arrayOf<Class<*>?>(Int::class.javaPrimitiveType, List::class.java, JSONObject::class.java), this, thunder, false, 16345)
                    } else {
                        for (equip in dataList)
                            // Flags the first equip that has both a cross-server and a fair-show
                            // poundage above zero, provided the guide has not been completed
                            // globally and this page has not flagged one yet. The flag then holds
                            // for every later batch.
                            if (equip.crossServerPoundage > 0 && equip.fairShowPoundage > 0 && !GuideSetting.getInstance().hasCrossBuyGuide.get() && !crossBuyGuideShown) {
                                crossBuyGuideShown = true
                                equip.isShowCrossBuyPoundageGuide = true

                            }

                    }
                }

                override fun handleError(result: ErrorInfo?, page: Int): Boolean {

                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>?>(ErrorInfo::class.java), this, thunder, false, 16351)) {
                        return ThunderUtil.drop(arrayOf<Any?>(result), arrayOf<Class<*>?>(ErrorInfo::class.java), this, thunder, false, 16351) as Boolean
                    } else {
                        // Passing null shows the empty state only when the list has no items yet,
                        // so an error during a later page keeps the rows already shown.
                        updateEmptyState(null)
                        return super.handleError(result, page)
                    }
                }

                override fun onLoadFirstPage(datas: List<Equip>?, appendFields: JSONObject?) {

                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(datas, appendFields), arrayOf<Class<*>?>(List::class.java, JSONObject::class.java), this, thunder, false, 16347)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(datas, appendFields), arrayOf<Class<*>?>(List::class.java, JSONObject::class.java), this, thunder, false, 16347)
                    } else {
                        // Setting isLoading here is what later makes onPageSelected skip loadNext
                        // and re-expose items instead.
                        isLoading = true
                        updateEmptyState(datas)
                        ExposureHelper.exposeVisibleItems(recyclerView)
                    }

                }
                override fun onLoadAll() {

                    if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 16350)) {
                        ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 16350)
                    } else {
                        val currentListSize = datas.size
                        // The show-more footer is added only for the live tab, only when it has
                        // rows and only when inviteUrl is non-empty. Clicking it opens inviteUrl.
                        if (currentListSize > 0 && tabInfo.isCcLive && !inviteUrl.isNullOrEmpty()) {
                            showMoreView.findViewById<View>(R.id.show_more_entrance)
                                .setOnClickListener {
                                    onEquipItemClickShowMore(this@RecommendPage, it)
                                }
                            flowList.addFooterView(showMoreView)
                        }
                    }

                }

                private fun onEquipItemClickShowMore(page: RecommendPage, view: View) {
                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(page, view), arrayOf<Class<*>?>(RecommendPage::class.java, View::class.java), null, thunder, true, 16354)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(page, view), arrayOf<Class<*>?>(RecommendPage::class.java, View::class.java), null, thunder, true, 16354)
                    } else {
                        EventTracker.getInstance().trackEvent(view, ClickEvent.CC_LIVE_SHOW_MORE_CLICK)
                        WebNavigator.openUrl(page.pageView.context, page.inviteUrl)
                    }
                }

                // The base config records the list before the adapter is refilled. The value named
                // layoutManager is the nested scroll parent. If that parent cannot scroll any
                // further down, the child list is scrolled by one pixel, which, when the list can
                // move, sends onScrolled to the listeners registered in init.
                override fun setDatas(datas: List<Equip>?) {
                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(datas), arrayOf<Class<*>?>(List::class.java), this, thunder, false, 16348)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(datas), arrayOf<Class<*>?>(List::class.java), this, thunder, false, 16348)
                    } else {
                        super.setDatas(datas)
                        this@RecommendPage.adapter.setDatas(datas)
                        this@RecommendPage.adapter.notifyDataSetChanged()
                        val layoutManager = recyclerView.findNestedScrollParent()
                        if (layoutManager != null && !layoutManager.canScrollVertically(1)) {
                            recyclerView.scrollBy(0, 1)
                        }
                    }
                }

                override fun addDatas(datas: List<Equip>?) {

                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(datas), arrayOf<Class<*>?>(List::class.java), this, thunder, false, 16349)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(datas), arrayOf<Class<*>?>(List::class.java), this, thunder, false, 16349)
                    } else {
                        // The base config first receives the full batch. Rows the adapter already
                        // holds are then removed from that same list before it is appended, so an
                        // adapter with A and B that receives B and C adds only C. The cast means
                        // the incoming list must be mutable.
                        super.addDatas(datas)
                        (datas as MutableList<Equip>).removeAll(this@RecommendPage.adapter.equips)
                        this@RecommendPage.adapter.addAll(datas)
                        this@RecommendPage.adapter.notifyDataSetChanged()
                    }
                }

                override fun parseData(result: JSONObject?): List<Equip>? {

                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>?>(JSONObject::class.java), this, thunder, false, 16346)) {
                        return ThunderUtil.drop(arrayOf<Any?>(result), arrayOf<Class<*>?>(JSONObject::class.java), this, thunder, false, 16346) as List<Equip>?
                    } else {
                        try {
                            // The live tab parses its own grouped layout through parseEquips,
                            // while every other tab uses the shared equip parser. A JSONException
                            // yields null rather than a partial list.
                            return if (tabInfo.isCcLive) parseEquips(result) else EquipHelper.parseEquipListFromObject(result, true)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            return null
                        }

                    }
                }
            }
            // Non-live tabs send their kindid, or show_headline for all_kind, together with a page
            // size of 15 and the server id at construction time. The live tab sends only a page
            // size of 12. reload later replaces serverid with the current session value.
            val query = Bundle().apply {
                if (!tabInfo.isCcLive) {
                    if(tabInfo.kindid != "all_kind"){
                        putString("kindid", tabInfo.kindid)
                    }else{
                        putString("show_headline", "1")
                    }
                    putString("count", "15")
                    putString("view_loc", "reco_home")
                    putString("rec_desc", "1")
                    putInt("serverid", productFactory.Session.serverId)
                    putString("list_item_v", "v1")
                    putString("show_cc_live", "1")
                } else {
                    putString("count", "12")
                }
            }
            params = query
            if (AppSettings.getInstance().getPersonalizedRecommendSwitch().isEnabled()) {
                query.putString("recommd", "1")
            } else {
                query.putString("recommd", "0")
            }
            // Each Bundle value is turned into a string for the request map, so the int serverid
            // is sent as its decimal text.
            requestManager = CbgHttpRequest(
                productFactory.httpClient.getHttpUrl(if (tabInfo.isCcLive) HOT_PATH else RECOMMENDATION_PATH),
                HashMap<String, String>().apply { for (key in params.keySet()) put(key, params.get(key).toString()) },
                null
            )
            flowList = FlowRecyclerViewHelper<Equip>(parent.context)
            adapter = MainHomeEquipAdapter()
            adapter.setApiClient(productFactory)
            adapter.equipConfig.isHomeList = true
            adapter.setRecommendInfo(XyqMainHomeRecommendViewHelper.RecommendInfo(tabInfo.kindid, tabInfo.name))
            adapter.setPageTag(ScanAction.RECOMMEND_HOME.rawKey)
            adapter.setItemClickListener { itemView, view, position, id ->
                onEquipItemClick(adapter, parent, itemView, view, position, id)
            }
            inviteUrl = productFactory.httpClient
                .buildUrl("cgi/mweb/cc/live/invite?motive=clk-1-ccwbym-cbgsypblckgd-cbgsypblckgd-2-djzbrk")
            // The loading animation is the top compound drawable of list_state_view, and the
            // layout must supply an AnimationDrawable there for this cast to succeed.
            // updateEmptyState later replaces it with the empty-state icon.
            val drawable = listStateView.compoundDrawables[1] as AnimationDrawable
            drawable.start()
            flowList.initRecyclerView(recyclerView)
            // Equip mode is turned off for the live tab, whose rows are the grouped live items
            // built by parseEquips.
            adapter.setEquipMode(!tabInfo.isCcLive)
            // The adapter is attached to listFlow before setupFlowList passes listFlow to
            // flowList.
            listFlow.mAdapter = adapter
            // Each scroll of this list runs an exposure check on the items now visible.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(recyclerView, dx, dy), arrayOf<Class<*>?>(RecyclerView::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), this, thunder, false, 16355)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(recyclerView, dx, dy), arrayOf<Class<*>?>(RecyclerView::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), this, thunder, false, 16355)
                    } else {
                        ExposureHelper.checkExposure(recyclerView)
                    }
                }
            })
            setupFlowList()
            // Each scroll reported through flowList's extra listener also runs reportExposure,
            // which calls the same exposure check.
            flowList.setExtraOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                    if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(recyclerView, dx, dy), arrayOf<Class<*>?>(RecyclerView::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), this, thunder, false, 16356)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(recyclerView, dx, dy), arrayOf<Class<*>?>(RecyclerView::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), this, thunder, false, 16356)
                    } else {
                        super.onScrolled(recyclerView, dx, dy)
                        reportExposure()
                    }
                }
            })

            val marqueeViewList = productFactory.configLoader.ccLiveTabAds
            // The banner header is added only to the live tab, and only when configLoader provides
            // ads for it. It is inflated with the holder's mContext and starts playing at once.
            if (tabInfo.isCcLive && marqueeViewList.isNotEmpty()) {
                val header = LayoutCcliveItemHeaderAdBinding.inflate(LayoutInflater.from(mContext), recyclerView, false)
                header.bannerView.setBanners(marqueeViewList, 3)
                (header.bannerView as AdvertiseBanner).setSupportExposure(true)
                header.bannerView.startPlay()
                flowList.addHeaderView(header.root)
            }
        }

        private fun setupFlowList() {

            if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 16341)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 16341)
            } else {
                // Live tabs load one batch: an empty batch ends them (checkLastPage).
                listFlow.setRequestConfig(requestManager)
                flowList.setConfig(listFlow)
            }
        }

        /**
         * Builds the live tab's rows. If the user follows lives, a focus header row comes first,
         * then one row per two followed lives. A hot header row follows, but only when followed
         * lives exist, then one row per two hot lives not yet shown. Pairing is what makes each
         * cc_live Equip carry one or two entries in liveList.
         */
        private fun parseEquips(result: JSONObject?): List<Equip> {

            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>?>(JSONObject::class.java), this, thunder, false, 16342)) {
                return ThunderUtil.drop(arrayOf<Any?>(result), arrayOf<Class<*>?>(JSONObject::class.java), this, thunder, false, 16342) as List<Equip>
            } else {
                val equips = ArrayList<Equip>()
                result?.let {
                    val httpModel = JsonUtil.parse(it.toString(), RecommendLiveHttpModel::class.java)
                    if (!httpModel.myFollow.isNullOrEmpty()) {
                        httpModel.myFollow.forEach {
                            it.dataSource = CCLiveInfo.Source.FOLLOW
                        }
                        val first = Equip()
                        first.list_item_type = "cc_live_head_focus"
                        equips.add(first)
                        // This is the number of lives divided by two, rounded up. Five followed
                        // lives give 1 + 2 = 3 rows holding [0,1], [2,3] and [4].
                        val evenCountOfFollow =
                            (if (httpModel.myFollow.size % 2 == 0) 0 else 1) + (httpModel.myFollow.size shr 1)
                        for (row in 0 until evenCountOfFollow) {
                            val liveListEquip = Equip()
                            liveListEquip.liveList = ArrayList()
                            liveListEquip.list_item_type = "cc_live"
                            liveListEquip.list_item_id = "not_show"
                            liveListEquip.liveList.add(httpModel.myFollow.get(row * 2))
                            if (httpModel.myFollow.size - 1 >= row * 2 + 1) {
                                liveListEquip.liveList
                                    .add(httpModel.myFollow.get(row * 2 + 1))
                            }
                            equips.add(liveListEquip)
                        }

                    }

                    val lives = httpModel.hotLives
                    // Drops lives already shown on this page, matched by uid, roomId and channelid
                    // together. hotLives builds up across loaded batches and is cleared before the
                    // first page is parsed, so a refresh starts with no duplicates to filter.
                    if (listFlow.toLoadPage == 1) {
                        hotLives.clear()
                    }
                    val hotListNotInHotLives = lives.filter { info: CCLiveInfo ->
                        hotLives.none {
                            it.uid == info.uid &&
                                    it.roomId == info.roomId &&
                                    it.channelid == info.channelid
                        }
                    }
                    // An odd number of new hot lives loses its last entry, so every hot row holds
                    // exactly two. Seven new lives become six, which make three rows, and the
                    // dropped live is not added to hotLives.
                    if (hotListNotInHotLives.size % 2 > 0) {
                        (hotListNotInHotLives as MutableList).removeLast()
                    }
                    hotLives.addAll(hotListNotInHotLives)
                    if (hotListNotInHotLives.isNotEmpty()) {
                        // The hot header is added only when followed lives are shown above it,
                        // which keeps the two groups apart. Without followed lives, the hot rows
                        // start the list with no header.
                        if (httpModel.myFollow != null && httpModel.myFollow.isNotEmpty()) {
                            val hotTitle = CCLiveListBean(inviteUrl)
                            hotTitle.list_item_type = "cc_live_head_hot"
                            equips.add(hotTitle)
                        }
                        hotListNotInHotLives.forEach {
                            it.dataSource = CCLiveInfo.Source.HOT
                        }
                        val evenCount = (if (hotListNotInHotLives.size % 2 == 0) 0 else 1) + (hotListNotInHotLives.size shr 1)
                        for (row in 0 until evenCount) {
                            val liveListEquip = Equip()
                            liveListEquip.liveList = ArrayList()
                            liveListEquip.list_item_type = "cc_live"
                            liveListEquip.list_item_id = "not_show"
                            liveListEquip.liveList.add(hotListNotInHotLives.get(row * 2))
                            if (hotListNotInHotLives.size - 1 >= row * 2 + 1) {
                                liveListEquip.liveList
                                    .add(hotListNotInHotLives.get(row * 2 + 1))
                            }
                            equips.add(liveListEquip)
                        }
                    }
                }
                return equips
            }
        }

        /**
         * Rows that are not real equips open as articles with the reco_home source; real equips
         * open their detail page, tagged with the clicked position. Any exception during lookup or
         * navigation is printed and the click has no other effect.
         */
        private fun onEquipItemClick(
            adapter: MainHomeEquipAdapter,
            parent: ViewGroup,
            itemView: RecyclerView?,
            view: View?,
            position: Int,
            id: Long
        ) {

            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(adapter, parent, itemView, view, position, id), arrayOf<Class<*>?>(MainHomeEquipAdapter::class.java, ViewGroup::class.java, RecyclerView::class.java, View::class.java, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType), null, thunder, true, 16344)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(adapter, parent, itemView, view, position, id), arrayOf<Class<*>?>(MainHomeEquipAdapter::class.java, ViewGroup::class.java, RecyclerView::class.java, View::class.java, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType), null, thunder, true, 16344)
            } else {
                try {
                    val equip = adapter.getEquip(position)
                    if (!equip.isRealEquip) {
                        EquipListHelper.openArticle(
                            parent.context,
                            equip,
                            "reco_home"
                        )
                    } else {
                        EquipHelper.openEquipDetail(
                            parent.context,
                            equip,
                            ScanAction.EQUIP_CLICK.clone()
                                .setPos(position)
                        )
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
        }

        /**
         * Shows the empty state only when the batch is null or empty and the list holds no items.
         * The loading animation is cancelled and replaced by the placeholder icon with a 16sp
         * text. Any other case shows the list, and for the all_kind page it also fires the
         * data-loaded callback.
         */
        private fun updateEmptyState(datas: List<Equip>?) {

            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(datas), arrayOf<Class<*>?>(List::class.java), this, thunder, false, 16343)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(datas), arrayOf<Class<*>?>(List::class.java), this, thunder, false, 16343)
            } else {
                if (datas.isNullOrEmpty() && listFlow.count <= 0) {
                    recyclerView.visibility = View.GONE
                    listStateView.visibility = View.VISIBLE
                    if (listStateView.animation != null) {
                        listStateView.animation.cancel()
                    }
                    listStateView.text = "暂无推荐"
                    listStateView.textSize = 16F
                    listStateView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(pageView.context, R.drawable.icon_placeholder_empty),
                        null,
                        null
                    )
                } else {
                    if (tabInfo.kindid == "all_kind") {
                        notifyDataLoaded()
                    }
                    recyclerView.visibility = View.VISIBLE
                    listStateView.visibility = View.GONE
                }
            }
        }

        /**
         * Re-reads serverid from the session so that a server change reaches the next request. It
         * also clears isLoading and, for the live tab, removes the show-more footer so that
         * onLoadAll can add it again, before flowList starts over from the first page.
         */
        fun reload() {

            if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 16340)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 16340)
            } else {
                requestManager.putParam("serverid", productFactory.Session.serverId.toString())
                isLoading = false
                if (tabInfo.isCcLive) {
                    flowList.removeFooterView(showMoreView)
                }
                flowList.reload()
            }
        }

        /**
         * Requests more data only while the first page has not arrived. It then nudges the list by
         * one pixel when its nested scroll parent cannot scroll any further down, as setDatas
         * does.
         */
        fun loadNextPage() {

            if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 16338)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 16338)
            } else {
                if (!isLoading) {
                    listFlow.loadNext()
                }
                val layoutManager = recyclerView.findNestedScrollParent()
                if (layoutManager != null && !layoutManager.canScrollVertically(1)) {
                    recyclerView.scrollBy(0, 1)
                }
            }
        }

        fun reportExposure() {

            if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 16339)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 16339)
            } else {
                ExposureHelper.checkExposure(recyclerView)
            }
        }
    }

    /**
     * The page objects ViewPager tracks are the pageView instances themselves. Those views live in
     * RecommendPage, so a page that is destroyed and created again keeps its list and adapter
     * state.
     */
    class RecommendPagerAdapter(pageList: ArrayList<RecommendPage>) : PagerAdapter() {
        companion object{
            @JvmField
            var thunder: Thunder? = null
        }
        private val pages = pageList
        override fun isViewFromObject(view: View, myObject: Any): Boolean {

            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view, myObject), arrayOf<Class<*>?>(View::class.java, Any::class.java), this, thunder, false, 16357)) {
                return ThunderUtil.drop(arrayOf<Any?>(view, myObject), arrayOf<Class<*>?>(View::class.java, Any::class.java), this, thunder, false, 16357) as Boolean
            } else {
                // Identity comparison works because instantiateItem returns pageView as the key of
                // the page.
                return view == myObject
            }
        }

        override fun getCount(): Int {

            if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 16358)) {
                return ThunderUtil.drop(arrayOf(), null, this, thunder, false, 16358) as Int
            } else {
                return pages.size
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(container, position, `object`), arrayOf<Class<*>?>(ViewGroup::class.java, Int::class.javaPrimitiveType, Any::class.java), this, thunder, false, 16360)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(container, position, `object`), arrayOf<Class<*>?>(ViewGroup::class.java, Int::class.javaPrimitiveType, Any::class.java), this, thunder, false, 16360)
            } else {
                container.removeView(`object` as View)
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(container, position), arrayOf<Class<*>?>(ViewGroup::class.java, Int::class.javaPrimitiveType), this, thunder, false, 16359)) {
                return ThunderUtil.drop(arrayOf<Any?>(container, position), arrayOf<Class<*>?>(ViewGroup::class.java, Int::class.javaPrimitiveType), this, thunder, false, 16359)
            } else {
                // The view is added only if it is not already a child of this container, which
                // avoids adding the same pageView twice.
                return pages[position].let { page ->
                    if (page.pageView.parent != container){
                        container.addView(page.pageView)
                    }
                    page.pageView
                }
            }
        }
    }

    fun getProductFactory(): ProductFactory {
        return productFactory
    }

    /**
     * Stores the callback, then reloads the first all_kind page only; the labelled return leaves
     * the loop after that page. When its data arrives, updateEmptyState calls the new callback.
     */
    fun setDataLoadedCallback(dataLoaded: () -> Unit) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(dataLoaded), arrayOf<Class<*>?>(Function0::class.java), this, thunder, false, 16328)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(dataLoaded), arrayOf<Class<*>?>(Function0::class.java), this, thunder, false, 16328)
            return
        }
        dataLoadedCallback = dataLoaded
        pages.forEach {
            if (it.tabInfo.kindid == "all_kind") {
                return@setDataLoadedCallback it.reload()
            }
        }
    }

    /**
     * reportExposure already runs checkExposure on this page's list, so the direct call repeats
     * that check on the same RecyclerView.
     */
    fun refreshCurrentPage() {

        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 16320)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 16320)
        } else {
            currentPage?.reportExposure()
            ExposureHelper.checkExposure(currentPage?.recyclerView)
        }
    }

    /**
     * Reloads every page when forced, or when the session server id differs from the stored one,
     * and only if the new id is above zero. Because of &&, the also block runs only when the first
     * condition holds. With a stored id of 3 and a session id of 5, serverId becomes 5 and the
     * pages reload. A session id of 0 is stored but causes no reload, so a later 5 counts as a
     * change.
     */
    fun refreshOnServerChange(forceRefresh: Boolean) {

        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(forceRefresh), arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), this, thunder, false, 16330)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(forceRefresh), arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), this, thunder, false, 16330)
        } else {
            if ((forceRefresh || this.serverId != productFactory.Session.serverId)
                && productFactory.Session.serverId.also { this.serverId = it } > 0
            ) {
                pages.forEach {
                    it.reload()
                }
            }
        }
    }

    /**
     * Applies only when the visible page is all_kind and already has items. It sets the guide flag
     * on the first equip, redraws item 0 and returns true; in every other case, including a null
     * first equip, it returns false.
     */
    fun updateFeedbackGuide(isShowFeedbackGuide: Boolean): Boolean {

        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(isShowFeedbackGuide), arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), this, thunder, false, 16321)) {
            return ThunderUtil.drop(arrayOf<Any?>(isShowFeedbackGuide), arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), this, thunder, false, 16321) as Boolean
        } else {
            val page = currentPage ?: return false
            if (page.tabInfo.kindid != "all_kind") return false
            if (page.adapter.itemCount == 0) return false
            page.adapter.getEquip(0)?.apply {
                this.is_show_feedback_guide = isShowFeedbackGuide
                page.adapter.notifyItemChanged(0)
                return true
            }
            return false
        }
    }

    fun getCurrentRecyclerView(): NestedChildRecyclerView? {

        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 16332)) {
            return ThunderUtil.drop(arrayOf(), null, this, thunder, false, 16332) as NestedChildRecyclerView?
        } else {
            return currentPage?.recyclerView
        }
    }

    fun getItemHeight(): Int {
        return itemHeight
    }

    /**
     * Does nothing when the height is unchanged. While the item is detached, the new height is
     * only stored, and updateLayoutHeight applies it on the next attach. Once attached, the
     * container gets the same height rule: this height if above 500, else screenHeight.
     */
    fun setItemHeight(height: Int) {

        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(height), arrayOf<Class<*>?>(Int::class.javaPrimitiveType), this, thunder, false, 16327)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(height), arrayOf<Class<*>?>(Int::class.javaPrimitiveType), this, thunder, false, 16327)
        } else {
            LogHelper.d(TAG, "itemHeight = $height")
            if (this.itemHeight != height) {
                this.itemHeight = height
                LogHelper.d(
                    TAG,
                    "screenHeight = $screenHeight, myHeight = ${this.itemHeight}"
                )
                if (mView.parent == null) {
                    return
                }
                val parent = mView.parent as ViewGroup
                val layoutParams = parent.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = if (height > 500) height else screenHeight
                parent.layoutParams = layoutParams
            }
        }
    }

    /**
     * Reports whether the tabs built at construction still match the configured tab list. The
     * configured list must be non-empty, must have exactly one entry fewer than tabInfos (the
     * all_kind tab) and must contain every other tab by equals. Order is not compared: configured
     * [A, B] against tabs [all, B, A] is true, while [A, C] is false.
     */
    fun isTabInfoMatch(): Boolean {

        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 16331)) {
            return ThunderUtil.drop(arrayOf(), null, this, thunder, false, 16331) as Boolean
        } else {
            val tabList = if (ProductFactory.getDefaultFactory().configLoader.recommendItems.isNotEmpty())
                ProductFactory.getDefaultFactory().configLoader.recommendItems
            else
                ProductFactory.getDefaultFactory().productConfig.recommendTabs
            if (tabList.isEmpty()) return false
            if (tabList.size != (tabInfos.size - 1)) return false
            val filterAll = ArrayList<TabInfo>()
            for (tab in tabInfos){
                if (tab.kindid != "all_kind"){
                    filterAll.add(tab)
                }
            }
            var result = true
            // Once a tab is missing, result stays false and the remaining contains checks are
            // skipped.
            filterAll.forEach {
                if (result) {
                    result = tabList.contains(it)
                }
            }
            LogHelper.d(TAG, "checkTabInfoMatch: $result")
            return result
        }
    }

    /**
     * Only a change of state touches the view. Transparent removes the background of the tab
     * container, and opaque gives it the content-area color.
     */
    fun setTransparent(transparent: Boolean) {

        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(transparent), arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), this, thunder, false, 16326)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(transparent), arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), this, thunder, false, 16326)
        } else {
            if (this.isTransparent != transparent) {
                this.isTransparent = transparent
                if (transparent) {
                    tabContainer.background = null
                } else {
                    tabContainer.setBackgroundResource(R.color.contentAreaColor)
                }
            }
        }
    }
}
