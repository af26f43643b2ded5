/*
 * Builds and drives a home screen: a ConsecutiveScrollerLayout stacks a top toolbar and search
 * area, a container of header view holders chosen by remote config, a sort bar, and a RecyclerView
 * of Equip items that EquipListLoader fetches page by page over HTTP. Control starts in
 * onViewCreated, which calls initView; initView posts setupHomeContent, which sets up the
 * second-floor advert, rebuilds the headers, creates the loader and calls loadData for page one.
 * Loader callbacks write into the shared items list and adapter, show the sort bar, and publish
 * the loading state through BikeHelper. Scroller callbacks load further pages and update the tab,
 * and BikeHelper events for sort clicks and style changes reorder the list or rebuild its layout.
 * Most methods open with a thunder guard: when the static thunder field is set and
 * ThunderUtil.canDrop agrees, ThunderUtil takes the call and the rest of the body is skipped.
 */
package com.netease.cbg.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.netease.cbg.R
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.cbg.adapter.CbgMultiTypeAdapter
import account.login.LoginManager
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.GlobalConfig
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.fragments.BaseHomeFragment
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.helper.GameSelectHelper
import com.netease.cbg.helper.HomeToolbarAndSearchViewHolder
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.models.SortOrder
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbg.opentracing.TracingHelper
import com.netease.cbg.util.StatusBarUtil
import com.netease.cbg.viewholder.MainTabHelper
import com.netease.cbg.viewholder.ProductContainerViewHolder
import com.netease.cbg.viewholder.common.ProductFactoryAbsViewHolder
import com.netease.cbg.viewholder.newhome.HomeEmptyPlaceViewHolder
import com.netease.cbg.viewholder.newhome.HomeEquipSortViewHolder
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder
import com.netease.cbg.widget.HomeRefreshLayout
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.advertise.AdvertiseLoader
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.net.ImageHelper
import listpaging.FlowListHelper
import com.netease.cbgbase.widget.refresh.core.RefreshLayout
import com.netease.cbgbase.widget.rv.LinearLayoutManagerWithScrollTop
import app.advert.AdLauncher
import com.netease.cbg.manager.AdConfigManager
import com.netease.cbg.common.AdHelper
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.common.UrlResolver
import com.netease.cbg.viewholder.viewbinder.BinderConfig
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.DialogUtil
import com.netease.cbg.util.CrashReportManager
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.utils.HandlerUtil
import com.netease.cbg.util.createHomeViewHolder
import com.netease.cbg.viewholder.newhome.HomeEquipViewBinder
import com.netease.cbg.viewholder.newhome.NewHomeConfig
import com.netease.cbgbase.utils.JsonUtil
import tracking.ClickEvent
import com.netease.cbgbase.utils.NetworkUtil
import app.page.loader.HttpPageLoader
import pulltorefresh.PullToRefreshPullingListener
import com.netease.xyqcbg.net.ApiResponse
import com.netease.loginapi.StatusBarStyleHost
import com.netease.cbg.common.TabSelectionController
import app.darkmode.DarkModeManager
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.UserData
import com.netease.xyqcbg.activities.HomeActivity
import account.login.EquipHelper
import com.netease.xyqcbg.statis.action.ScanAction
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import org.json.JSONException
import org.json.JSONObject

/**
 * Home tab fragment that is also the tab click, item click, status bar and advert update listener.
 * The lateinit views are assigned in initView, so any method that reads them before onViewCreated
 * has run throws UninitializedPropertyAccessException. The items list and adapter are shared with
 * the inner EquipListLoader, which reads and replaces their contents directly.
 */
class HomeFragmentNew :
    BaseHomeFragment(),
    MainTabHelper.OnTabClickListener,
    BaseItemViewBinder.OnItemClickListener,
    StatusBarStyleHost,
    AdvertiseLoader.OnAdvertiseUpdateListener {

    /** What the list's loading footer shows (NewHomeDataLoadingViewHolder). */
    enum class STATE { GONE, LOADING_DATA, EMPTY_DATA, EMPTY_DATA_WITHOUT_LOGIN, NETWORK_ERROR }

    /**
     * Holds the static thunder field read by the fragment's guards, plus a header helper that can
     * be called without a fragment instance.
     */
    companion object HeaderSpanHelper {

        /**
         * While this stays null, every guard that reads it is skipped and each method runs its
         * normal body. StaggeredDividerItemDecoration keeps a separate field of the same name in
         * its own companion.
         */
        @JvmField
        var thunder: Thunder? = null

        @JvmStatic
        fun markFirstPageLoaded(isSuccess: Boolean) {
        }

        /**
         * Makes a header view span both columns when the waterfall layout is on, so it is not
         * squeezed into one column of the two-span grid that setupLayoutManager installs. When
         * waterfall is off, the view is left unchanged.
         */
        fun setFullSpanHeader(view: View) {
            // Guard pattern: the argument values and their classes are passed to
            // ThunderUtil.canDrop; if it returns true, dropVoid takes the call and the method
            // returns without running its body. The same pattern repeats in later methods.
            if (thunder != null) {
                val paramArrayOfObject = arrayOfNulls<Any>(1)
                paramArrayOfObject[0] = view
                val paramArrayOfClass = arrayOfNulls<Class<*>>(1)
                paramArrayOfClass[0] = View::class.java
                if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17566)) {
                    ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17566)
                    return
                }
            }
            if (NewHomeConfig.isWaterfallEnabled()) {
                // A view that has no layout params yet falls back to WRAP_CONTENT, so the header
                // still measures to its content.
                val height = view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
                LogHelper.info("testshow", "changeHeaderViewSpan height = $height")
                // The new params object replaces the old one completely; only the height is
                // carried over, so any margins set on the previous params are lost.
                view.layoutParams =
                    StaggeredGridLayoutManager
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                        .apply { isFullSpan = true }
            }
        }
    }

    /**
     * The inflated fragment root, assigned in onViewCreated before initView runs; the view lookups
     * in initView depend on it.
     */
    private lateinit var rootView: ViewGroup

    /**
     * Created in initView. Its layout callback recomputes stickyOffset and the recycler height,
     * and the scroll, pull and resume handlers push offsets into it.
     */
    private lateinit var homeTopSearchViewHolder: HomeToolbarAndSearchViewHolder

    /**
     * Nullable because updateMsgRedDot returns early when the layout lookup found no red dot view.
     */
    private var msgRedDot: ImageView? = null

    /**
     * Outer scroll container. Its vertical scroll callback drives paging and tab state, and its
     * sticky callback tells the sort bar whether it is pinned.
     */
    private lateinit var scroller: ConsecutiveScrollerLayout

    /**
     * Its layout manager is replaced on every setupLayoutManager call, switching between a linear
     * list and a two-column staggered grid.
     */
    private lateinit var homeRecyclerView: RecyclerView

    private lateinit var homeRefreshLayout: HomeRefreshLayout

    /**
     * Hidden whenever updateFloatAd finds no float-button advert.
     */
    private var floatAdView: View? = null

    /**
     * Set only when the hosting context is HomeActivity. updateTabScrollState and onTabSelected do
     * nothing while it is null.
     */
    private var mainTabHelper: MainTabHelper? = null

    /**
     * Created in initView for the "tab_home" tab; it receives scroll and visibility updates.
     */
    private var tabHelper: TabSelectionController? = null

    /**
     * Created in setupHomeContentRest, which runs in a posted message. Until then,
     * scroll-triggered loadNextPage calls through ?. do nothing.
     */
    private var listLoader: EquipListLoader? = null

    /**
     * The sort order last applied by setSortOrder. It feeds the click statistics and the order
     * parameters of the requests built in loadFirstPageRequest and buildRequest.
     */
    private var sortOrder: SortOrder? = null

    /**
     * Bound to homeRecyclerView in initView; it gets the loader in setupHomeContentRest and its
     * footer views from the loading binder.
     */
    private var flowList: FlowListHelper<Equip>? = null

    /**
     * The previous tab id from onTabSelected, used to recognise a second tap on the home tab.
     */
    private var currentTab: String? = null

    private lateinit var headerViewContainer: LinearLayout

    /**
     * Rebuilt by setupHomeContentRest: cleared, the empty-place holder is added first, then one or
     * two holders per config component. Null entries are allowed and skipped when views are
     * attached.
     */
    private val headerViewHolders = ArrayList<AbsViewHolder?>()

    /**
     * Created in setupHomeContentRest and hidden until the first page arrives.
     * computeRecyclerHeight and getVisibleBottomOffset read its view height and position.
     */
    private var equipSortViewHolder: HomeEquipSortViewHolder? = null

    /**
     * Updated on each scroll. A value of 5 or more marks the tab as scrolled.
     */
    private var firstVisiblePosition = 0

    /**
     * Header height minus toolbar height plus 14dp. For example, a 300px header, a 150px toolbar
     * and 42px for 14dp at density 3 give 192px, which is passed to the top holder on each scroll.
     */
    private var stickyOffset = 0

    /**
     * Set to true in setupHeaderComponents only when config contains "home_recommend_list"; shown
     * code never sets it back to false. While it is false, isLoadBlocked stops the first load and
     * reports EMPTY_DATA.
     */
    private var hasRecommendList: Boolean = false

    /**
     * Set to true only when the second-floor image loads quickly enough to expand; any pull
     * release sets it back to false.
     */
    private var showSecondFloor: Boolean = false

    /**
     * Backing list of the adapter. loadData clears it, onFirstPageLoaded clears it for an empty
     * page, and parseList reads its tail to drop duplicates.
     */
    private val items = Items()
    private val adapter: CbgMultiTypeAdapter = CbgMultiTypeAdapter.forFragment(this).withItems(items)

    /**
     * Does not touch any view: it logs the state and posts it on the
     * "home_loading_view_state_changed" BikeHelper key, so the change only shows through whatever
     * observes that key.
     */
    private fun setLoadState(state: STATE) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any>(state)
            val paramArrayOfClass = arrayOf<Class<*>>(STATE::class.java)
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17537)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17537)
                return
            }
        }
        LogHelper.info("HomeFragmentNew", "setLoadStateView-->$state")
        BikeHelper.post("home_loading_view_state_changed", state)
    }

    /**
     * Chooses the advert source: the global AdConfigManager when there is no product factory,
     * otherwise the factory's config loader. A null advert hides the view. Otherwise the view gets
     * the image, click handler, exposure tracking and advert tag. Called from initView and
     * onAdvertiseUpdate.
     */
    private fun updateFloatAd() {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArrayOfObject, null, this, thunder, false, 17531)) {
                ThunderUtil.dropVoid(paramArrayOfObject, null, this, thunder, false, 17531)
                return
            }
        }
        if (floatAdView == null) {
            return
        }
        // A non-null factory whose config loader is null also yields a null advert, which hides
        // the button.
        val adInfo =
            if (mProductFactory == null) {
                AdConfigManager.getAdConfig(null).getHomeFloatButton()
            } else {
                mProductFactory?.getConfigLoader()?.getHomeFloatButton()
            }
        floatAdView?.visibility = if (adInfo == null) View.GONE else View.VISIBLE
        if (adInfo != null) {
            AdHelper.bindFloatButton(floatAdView, adInfo)

            // The click handler captures this particular adInfo; a later advert update sets a new
            // listener in its place.
            floatAdView?.setOnClickListener { v -> onFloatAdClick(adInfo, v) }
            val tracker = ExposureHelper.createAdExposure(adInfo)
            ExposureHelper.bindExposureView(floatAdView!!, tracker)
            floatAdView?.let { ExposureHelper.checkExposure(it.parent as View) }

            AdHelper.bindAdTag(floatAdView, adInfo)
        }
    }

    /**
     * requireContext throws IllegalStateException if the fragment is no longer attached when the
     * click arrives.
     */
    private fun onFloatAdClick(
        advertise: Advertise,
        view: View?,
    ) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any?>(this, advertise, view)
            val paramArrayOfClass =
                arrayOf<Class<*>>(HomeFragmentNew::class.java, Advertise::class.java, View::class.java)
            // Unlike the instance guards, this one passes the fragment inside the argument array
            // and null as the target, with true as the fifth argument. Other private helpers that
            // take the fragment use the same form.
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17546)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17546)
                return
            }
        }
        AdLauncher.launch(advertise, requireContext())
    }

    /**
     * Called after every user data update. It shows the dot only when the cached unread count is
     * positive.
     */
    private fun updateMsgRedDot() {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArrayOfObject, null, this, thunder, false, 17523)) {
                ThunderUtil.dropVoid(paramArrayOfObject, null, this, thunder, false, 17523)
                return
            }
        }
        if (msgRedDot == null) {
            return
        }

        // A missing factory counts as 0 unread messages, which hides the dot.
        val messageCount = mProductFactory?.cacheSource?.getNewMsgNum() ?: 0
        // For example, a count of 3 makes the dot visible, while 0 or any negative value hides it.
        msgRedDot?.visibility = if (messageCount <= 0) View.GONE else View.VISIBLE
    }

    /**
     * With the new home config supported, pins the recycler height to computeRecyclerHeight and
     * picks a grey background for the waterfall grid or the content colour for the list. Without
     * support, only the background is cleared and the height is left as it is.
     */
    private fun updateRecyclerLayout() {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArrayOfObject, null, this, thunder, false, 17540)) {
                ThunderUtil.dropVoid(paramArrayOfObject, null, this, thunder, false, 17540)
                return
            }
        }
        if (NewHomeConfig.isSupported()) {
            val params = homeRecyclerView.layoutParams
            params.height = computeRecyclerHeight()
            homeRecyclerView.layoutParams = params
            if (NewHomeConfig.isWaterfallEnabled()) {
                homeRecyclerView.setBackgroundResource(R.color.contentGrayColor)
            } else {
                homeRecyclerView.setBackgroundResource(R.color.contentAreaColor)
            }
        } else {
            homeRecyclerView.setBackgroundResource(R.color.transparent)
        }
    }

    /**
     * Order matters: the recycler and header views are looked up before the top holder is created,
     * because its layout callback uses them. scheduleSecondFloor comes last because it posts onto
     * the top holder's view.
     */
    private fun initView() {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArrayOfObject, null, this, thunder, false, 17532)) {
                ThunderUtil.dropVoid(paramArrayOfObject, null, this, thunder, false, 17532)
                return
            }
        }
        homeRefreshLayout = rootView.findViewById(R.id.layout_refresh)
        // Pull progress is converted to pixels as proportion × default header height. For example,
        // 0.5 × 200px gives 100px, which is passed to the top holder.
        homeRefreshLayout.setProxyPullToRefreshListener(object : PullToRefreshPullingListener {
            override fun onPulling(refreshLayout: RefreshLayout, proportion: Float) {
                homeTopSearchViewHolder.onPullOffsetChanged(
                    (proportion * HomeRefreshLayout.getDefaultHeaderHeight()).toInt()
                )
            }

            override fun onReleasing(refreshLayout: RefreshLayout, proportion: Float) {
                // A release always clears showSecondFloor, then forwards the same pixel offset as
                // both a release offset and a pull offset.
                showSecondFloor = false
                homeTopSearchViewHolder.onReleaseOffsetChanged(
                    (HomeRefreshLayout.getDefaultHeaderHeight() * proportion).toInt()
                )
                homeTopSearchViewHolder.onPullOffsetChanged(
                    (proportion * HomeRefreshLayout.getDefaultHeaderHeight()).toInt()
                )
            }

            override fun onRefreshStart(refreshLayout: RefreshLayout) {
            }

            override fun onRefreshFinish(refreshLayout: RefreshLayout) {
            }
        })
        // The controller is created for any host activity. Only a HomeActivity supplies the
        // MainTabHelper that it is linked to and that this fragment listens on.
        tabHelper = TabSelectionController(requireActivity(), "tab_home")
        if (context is HomeActivity) {
            val homeActivity = context as HomeActivity
            mainTabHelper = homeActivity.getMainTabHelper()
            mainTabHelper?.addExtraListener(this)
            tabHelper?.setTabHelper(mainTabHelper)
        }

        msgRedDot = findViewById(R.id.iv_msg_red_dot)
        floatAdView = findViewById(R.id.iv_float_ad)
        homeRecyclerView =
            findViewById<RecyclerView>(R.id.home_flow_recycler_view).apply {
                // All item animation durations are set to zero and change animations are turned
                // off, so replaced, inserted or changed items show up without animation.
                itemAnimator?.addDuration = 0
                itemAnimator?.changeDuration = 0
                itemAnimator?.moveDuration = 0
                itemAnimator?.removeDuration = 0
                val animator: SimpleItemAnimator? =
                    (itemAnimator as? SimpleItemAnimator)
                animator?.supportsChangeAnimations = false
            }
        headerViewContainer = findViewById(R.id.container_header_view)
        scroller =
            findViewById<ConsecutiveScrollerLayout>(R.id.scroller_home_fragment).apply {
                // Scroll and sticky callbacks forward to member methods so that their guards
                // apply.
                setOnVerticalScrollChangeListener { v, scrollY, oldScrollY, scrollState ->
                    onScrollerScrollChanged(v, scrollY, oldScrollY, scrollState)
                }
                setOnPermanentStickyChangeListener { scrollingViewList ->
                    onPermanentStickyChanged(scrollingViewList)
                }
            }
        // The callback reads homeTopSearchViewHolder, so it must not run before the constructor
        // returns and the field is assigned.
        homeTopSearchViewHolder =
            HomeToolbarAndSearchViewHolder(
                this,
                findViewById<View>(R.id.layout_home_top),
            ) {
                // The sticky offset is the toolbar height, so sticky children pin just below the
                // toolbar. The recycler height is recomputed because it subtracts the toolbar
                // height.
                scroller.setStickyOffset(homeTopSearchViewHolder.getToolbarHeight())
                stickyOffset =
                    homeTopSearchViewHolder.getHeaderHeight() -
                        homeTopSearchViewHolder.getToolbarHeight() + DisplayUtil.dpToPx(14)
                val params = homeRecyclerView.layoutParams
                params.height = computeRecyclerHeight()
                homeRecyclerView.layoutParams = params
            }

        // The flow list only wraps the recycler here; its loader is attached later, in
        // setupHomeContentRest.
        flowList =
            FlowListHelper<Equip>(context).apply {
                // Pull-to-refresh is handled by homeRefreshLayout; a flow list made without a
                // FlowRecyclerView has no refresh of its own.
                TracingHelper.startSpan("page_init", "init_recyclerview")
                bindRecyclerView(homeRecyclerView)
            }
        // Each startSpan call marks the next init step under the "page_init" span that
        // onViewCreated opened.
        TracingHelper.startSpan("page_init", "update_float_button_ad")
        updateFloatAd()
        TracingHelper.startSpan("page_init", "init_recyclerview_config")

        // This defers the header, loader and first request to the posted setupHomeContent.
        scheduleSecondFloor()
    }

    /**
     * Forwards the scroll to the top holder, asks for the next page when the end is near, and
     * reports whether the list has moved past its fifth item.
     */
    private fun onScrollerScrollChanged(
        view: View?,
        scrollY: Int,
        oldScrollY: Int,
        scrollState: Int,
    ) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any?>(this, view, scrollY, oldScrollY, scrollState)
            val paramArrayOfClass =
                arrayOf<Class<*>>(
                    HomeFragmentNew::class.java,
                    View::class.java,
                    Integer.TYPE,
                    Integer.TYPE,
                    Integer.TYPE,
                )
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17548)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17548)
                return
            }
        }
        homeTopSearchViewHolder.onScrollChanged(
            scrollY,
            oldScrollY,
            stickyOffset,
        )
        val layoutManager = homeRecyclerView.layoutManager
        val itemCount = homeRecyclerView.adapter?.itemCount ?: 0
        val childCount = homeRecyclerView.childCount
        // 滑到倒数第 5 项附近时加载下一页
        if (layoutManager is LinearLayoutManager) {
            val lastVisibleItem =
                layoutManager.findLastVisibleItemPosition()
            // For example, with itemCount 30 and the last visible position 25, 25 ≥ 30 − 5 holds,
            // so the next page is requested once scrolling is idle (state 0). childCount > 0 skips
            // this while the recycler has no children.
            if (
                scrollState == 0 &&
                lastVisibleItem >= itemCount - 5 &&
                childCount > 0
            ) {
                listLoader?.loadNextPage()
            }
        } else if (layoutManager is StaggeredGridLayoutManager &&
            layoutManager.findLastVisibleItemPositions(null)[0] >= itemCount - 5 &&
            childCount > 0
        ) {
            listLoader?.loadNextPage()
        }

        firstVisiblePosition =
            getFirstVisiblePositionOf(
                homeRecyclerView.layoutManager,
            )
        // Position 5 or more sends scrolled = true. Nothing is sent when there is no
        // MainTabHelper.
        if (mainTabHelper != null) {
            if (firstVisiblePosition >= 5) {
                updateTabScrollState(true)
            } else {
                updateTabScrollState(false)
            }
        }
    }

    /**
     * Tells the sort bar whether its view is currently among the permanently sticky views, using a
     * Boolean payload. The loop only tests membership, so the order of views in the list does not
     * matter.
     */
    private fun onPermanentStickyChanged(scrollingViewList: List<View>) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any?>(this, scrollingViewList)
            val paramArrayOfClass = arrayOf<Class<*>>(HomeFragmentNew::class.java, List::class.java)
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17549)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17549)
                return
            }
        }
        var isStickySectionShowing = false
        for (scrollingView in scrollingViewList) {
            if (scrollingView == equipSortViewHolder?.mView) {
                isStickySectionShowing = true
            }
        }
        equipSortViewHolder?.notifyPayload(isStickySectionShowing)
    }

    /**
     * Returns 0 for a null or unknown layout manager. For the staggered grid it takes the first
     * completely visible position of span 0. findFirstVisibleItemPosition yields
     * RecyclerView.NO_POSITION (−1) when nothing is visible.
     */
    private fun getFirstVisiblePositionOf(layoutManager: RecyclerView.LayoutManager?): Int {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any?>(layoutManager)
            val paramArrayOfClass = arrayOf<Class<*>>(RecyclerView.LayoutManager::class.java)
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17547)) {
                return ThunderUtil.drop(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17547) as Int
            }
        }
        var position = 0
        if (layoutManager is LinearLayoutManager) {
            position = layoutManager.findFirstVisibleItemPosition()
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val positions = layoutManager.findFirstCompletelyVisibleItemPositions(null)
            if (positions != null) {
                position = positions[0]
            }
        }
        return position
    }

    /**
     * Content height minus toolbar height minus sort bar height. For example, 2000 − 150 − 120 =
     * 1730px. The sort height counts as 0 before its holder exists. Outside HomeActivity the
     * result is 0.
     */
    fun computeRecyclerHeight(): Int {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArrayOfObject, null, this, thunder, false, 17539)) {
                return ThunderUtil.drop(paramArrayOfObject, null, this, thunder, false, 17539) as Int
            }
        }
        val sortHeight = equipSortViewHolder?.mView?.height ?: 0
        val homeActivity = activity as? HomeActivity ?: return 0
        return homeActivity.getContentHeight() - homeTopSearchViewHolder.getToolbarHeight() - sortHeight
    }

    /**
     * View.post runs setupHomeContent in a later main-thread message rather than inside initView.
     */
    private fun scheduleSecondFloor() {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArrayOfObject, null, this, thunder, false, 17536)) {
                ThunderUtil.dropVoid(paramArrayOfObject, null, this, thunder, false, 17536)
                return
            }
        }
        homeTopSearchViewHolder.mView.post { setupHomeContent() }
    }

    /**
     * The steps run in this order: clear the list, reset the layout manager, then install a fresh
     * page-1 request. That way refresh sends the new request and the items do not carry over.
     */
    private fun loadData() {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArrayOfObject, null, this, thunder, false, 17528)) {
                ThunderUtil.dropVoid(paramArrayOfObject, null, this, thunder, false, 17528)
                return
            }
        }
        items.clear()
        setupLayoutManager()
        listLoader?.loadFirstPageRequest(ProductFactory.getCurrent())
        listLoader?.refresh()
    }

    /**
     * Only the decoration at index 0 is removed, so this relies on the staggered divider being the
     * sole decoration. Otherwise repeated calls would stack dividers or remove the wrong one.
     */
    private fun setupLayoutManager() {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArrayOfObject, null, this, thunder, false, 17530)) {
                ThunderUtil.dropVoid(paramArrayOfObject, null, this, thunder, false, 17530)
                return
            }
        }
        if (homeRecyclerView.itemDecorationCount > 0) {
            homeRecyclerView.removeItemDecorationAt(0)
        }
        if (NewHomeConfig.isWaterfallEnabled()) {
            // Two columns, vertical. The item decoration pads Equip items according to their
            // column.
            homeRecyclerView.layoutManager =
                StaggeredGridLayoutManager(
                    2,
                    StaggeredGridLayoutManager.VERTICAL,
                )
            homeRecyclerView.addItemDecoration(
                StaggeredDividerItemDecoration(
                    adapter,
                    items,
                ),
            )
        } else {
            homeRecyclerView.layoutManager =
                LinearLayoutManagerWithScrollTop(context)
        }

        // Tells the adapter to re-bind with the newly installed layout manager.
        adapter.notifyItemsChanged()
    }

    /**
     * Uses only the first "home_top_second_floor" advert. Pull-to-refresh is turned off when there
     * is none, when the top holder rejects it, or when its image download fails. Header and loader
     * setup always follow, without waiting for the download.
     */
    private fun setupHomeContent() {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any?>(this)
            val paramArrayOfClass = arrayOf<Class<*>>(HomeFragmentNew::class.java)
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17550)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17550)
                return
            }
        }
        getProductFactory()
            .getConfigLoader()
            .getAdvertisesByKey("home_top_second_floor").orEmpty()
            .let {
                if (it.isNotEmpty() && homeTopSearchViewHolder.setSecondFloorAdvertise(it[0])) {
                    val enableSecondFloor =
                        AppSettings
                            .getInstance()
                            .firstShowSecondFloor
                            .value()
                    // The automatic expansion happens only while the firstShowSecondFloor setting
                    // is still true.
                    if (enableSecondFloor) {
                        val topAdInfo = it[0]
                        // The timestamp is taken before the download starts, so the 500ms limit
                        // covers the whole download time.
                        val receiveTime = System.currentTimeMillis()

                        ImageHelper.getInstance().downloadBitmap(
                            topAdInfo.extraConfig.getString("normal_icon"),
                            object :
                                ImageHelper.RequestListener {
                                override fun onSuccess(bitmap: Bitmap?) {
                                    // 图片加载超过 500ms 则不再展开二楼
                                    if (System.currentTimeMillis() -
                                        receiveTime >
                                        500L
                                    ) {
                                        return
                                    }
                                    showSecondFloor = true
                                    homeTopSearchViewHolder.expandSecondFloor(
                                        homeRefreshLayout,
                                    )
                                    // Cleared only after a successful expansion, so later runs
                                    // show the second floor only through a manual pull.
                                    AppSettings.getInstance().firstShowSecondFloor.setValue(false)
                                }

                                override fun onError(e: Exception?, o: Any?) {
                                    homeRefreshLayout
                                        .setPullRefreshEnabled(false)
                                }
                            },
                        )
                    }
                } else {
                    homeRefreshLayout.setPullRefreshEnabled(false)
                }
            }
        setupHomeContentRest()
    }

    /**
     * No guard here. It rebuilds the header holders, creates the sort bar, sets up the item
     * listener and creates a new loader, then starts loading. If there is no context, it returns
     * before the loader is made and nothing is loaded.
     */
    private fun setupHomeContentRest() {
        adapter.clearNoDataBinders()
        headerViewHolders.clear()
        // The empty-place holder is sized to the top header height and always comes first in the
        // container.
        val emptyPlaceViewHolder =
            createHomeViewHolder(
                "empty_place_holder",
                null,
                headerViewContainer,
                homeTopSearchViewHolder.getHeaderHeight(),
            ) as HomeEmptyPlaceViewHolder
        emptyPlaceViewHolder.attachLifecycleOwner(this)
        headerViewHolders.add(emptyPlaceViewHolder)
        // Besides header holders, this may register the loading footer and the Equip binders on
        // the adapter, after the no-data binders were cleared above.
        setupHeaderComponents(adapter)

        headerViewContainer.removeAllViews()
        headerViewHolders.forEach { viewHolder: AbsViewHolder? ->
            if (viewHolder == null) {
                return@forEach
            }
            if (viewHolder is ProductContainerViewHolder) {
                viewHolder.ensureInnerHolder(
                    getProductFactory(),
                )
            }
            // Views that already have a parent are skipped, because addView on a view with a
            // parent throws IllegalStateException.
            if (viewHolder.mView != null && viewHolder.mView.parent == null) {
                headerViewContainer.addView(viewHolder.mView)
            }
            viewHolder.setLifecycleOwner(this)
            if (viewHolder is ProductFactoryAbsViewHolder) {
                viewHolder.setProduct(
                    mProductFactory,
                )
            }
        }

        equipSortViewHolder = HomeEquipSortViewHolder
            .create(findViewById<View>(R.id.layout_home_sort_ui))
        // The sort bar stays hidden until onFirstPageLoaded shows it. Its first payload is the
        // waterfall mode.
        equipSortViewHolder!!.mView.visibility =
            View.GONE
        equipSortViewHolder!!.notifyPayload(NewHomeConfig.getWaterfallMode())
        equipSortViewHolder!!.setLifecycleOwner(this)

        adapter.setItemListener(this)

        val context = context ?: return
        // A new loader is created each time, bound to the fragment's product factory at this
        // moment.
        listLoader = EquipListLoader(context, mProductFactory)
        listLoader!!.adapter = adapter

        // The flow list then pages through this loader, and loadData immediately requests page
        // one.
        flowList?.setLoader(listLoader)
        adapter.notifyDataSetChanged()
        loadData()
    }

    /**
     * Walks the home component config. "home_recommend_list" adds a loading footer and two Equip
     * binders. "home_topic" adds a special and a normal topic holder. Any other name becomes one
     * holder built from its component name and its "sociate_key" value.
     */
    private fun setupHeaderComponents(adapter: CbgMultiTypeAdapter) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any?>(adapter)
            val paramArrayOfClass = arrayOf<Class<*>>(CbgMultiTypeAdapter::class.java)
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17527)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17527)
                return
            }
        }
        val componentList: Iterable<JSONObject> = GlobalManualCenterConfig.getInstance().homeViewComponentConfig.value()
        for (component in componentList) {
            val componentName = component.optString("component_name")
            if (componentName == "home_recommend_list") {
                hasRecommendList = true
                // When the footer is bound, its loading container and the two child ids for
                // "loading more" and "finished" are passed to the flow list.
                val loadingItem = BinderConfig(R.layout.home_loading_view_holder) { view, _ ->
                        flowList?.setFooterViews(
                            view.findViewById<FrameLayout>(R.id.layout_loading_more_view),
                            R.id.layout_data_loading_more,
                            R.id.layout_data_loading_finish,
                        )
                }
                adapter.addFooterBinder(loadingItem)
                val recommendBinder: BaseItemViewBinder<Equip> = HomeEquipViewBinder()
                recommendBinder.tag = ScanAction.KEY_SCAN_HOME_RECO.viewLoc
                val binders = ArrayList<ItemViewBinder<Equip, *>>()
                binders.add(recommendBinder)
                binders.add(HomeEquipViewBinder("home_equip_list_item"))
                // The chooser returns an index into binders: 0 picks the tagged recommendBinder, 1
                // picks the "home_equip_list_item" binder.
                adapter.registerAll(Equip::class.java, binders) { position, equip ->
                    getEquipBinderIndex(position, equip)
                }
                continue
            }
            if (componentName == "home_topic") {
                headerViewHolders.add(
                    createHomeViewHolder("home_special_topic", mProductFactory, headerViewContainer),
                )
                headerViewHolders.add(
                    createHomeViewHolder("home_normal_topic", mProductFactory, headerViewContainer),
                )
                continue
            }
            headerViewHolders.add(
                createHomeViewHolder(
                    component.optString("component_name"),
                    mProductFactory,
                    headerViewContainer,
                    component.optString("sociate_key"),
                ),
            )
        }
    }

    /**
     * The result depends only on the waterfall mode and ignores position and equip. For example,
     * mode 1 returns 0 (recommendBinder), while mode 0 or 2 returns 1.
     */
    private fun getEquipBinderIndex(
        position: Int,
        equip: Equip,
    ): Int {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any?>(position, equip)
            val paramArrayOfClass = arrayOf<Class<*>>(Integer.TYPE, Equip::class.java)
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17545)) {
                return ThunderUtil.drop(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17545) as Int
            }
        }
        // Only an getWaterfallMode() value of exactly 1 uses the HomeEquipViewBinder style. Any other
        // value uses the component binder.
        if (NewHomeConfig.getWaterfallMode() == 1) {
            return 0
        }
        return 1
    }

    /**
     * Passes the current user-visible hint and the scrolled flag to the tab controller; nothing
     * happens without a MainTabHelper.
     */
    private fun updateTabScrollState(scrolled: Boolean) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any?>(scrolled)
            val paramArrayOfClass = arrayOf<Class<*>>(java.lang.Boolean.TYPE)
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17535)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17535)
                return
            }
        }
        if (mainTabHelper == null) {
            return
        }
        tabHelper?.onTabSelected(userVisibleHint, scrolled)
    }

    /**
     * Scrolls to the top only on a repeat tap: the previous and the new tab are both "tab_home"
     * and the controller reports a user selection. alpha is not used. currentTab is tracked only
     * while both helpers exist.
     */
    override fun onTabSelected(
        tabId: String,
        alpha: Int,
    ) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(2)
            paramArrayOfObject[0] = tabId
            paramArrayOfObject[1] = alpha
            val paramArrayOfClass = arrayOfNulls<Class<*>>(2)
            paramArrayOfClass[0] = String::class.java
            paramArrayOfClass[1] = Integer.TYPE
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17544)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17544)
                return
            }
        }
        if (mainTabHelper != null && tabHelper != null) {
            if (tabId == "tab_home" &&
                currentTab == "tab_home" &&
                tabHelper!!.isUserSelected()
            ) {
                scroller.scrollTo(0, 0)
            }
            currentTab = tabId
        }
    }

    /**
     * Handles Equip items only. An "xyq" item, while the default product is something else, opens
     * a confirm dialog and stops here; confirming goes through game selection, a 50ms delay and a
     * login check, then comes back to this method. If the default key is still not "xyq" then, the
     * dialog appears again.
     */
    override fun onItemClick(
        view: View,
        position: Int,
        item: Any,
    ) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(3)
            paramArrayOfObject[0] = view
            paramArrayOfObject[1] = Integer.valueOf(position)
            paramArrayOfObject[2] = item

            val paramArrayOfClass = arrayOfNulls<Class<*>>(3)
            paramArrayOfClass[0] = View::class.java
            paramArrayOfClass[1] = Integer.TYPE
            paramArrayOfClass[2] = Object::class.java

            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17541)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17541)
                return
            }
        }
        if (item is Equip) {
            if (item.product == "xyq" && ProductFactory.getDefaultProductKey() != "xyq") {
                DialogUtil.confirm(
                    context,
                    "\u5207\u6362\u81f3\u68a6\u5e7b\u7aef\u6e38\u65b9\u53ef\u7ee7\u7eed\u67e5\u770b",
                ) { dialog, which ->
                    onSwitchGameConfirmed(view, position, item, dialog, which)
                }
                return
            }
            val statisticInfo: ScanAction = ScanAction.KEY_SCAN_HOME_RECO.clone()
            // The sort field and direction are added to the statistics only after a sort has been
            // chosen.
            sortOrder?.let {
                statisticInfo.putParam("sort_key", it.field)
                statisticInfo.putParam("sort_order", it.direction)
            }
            if (!TextUtils.isEmpty(item.tag_key)) {
                statisticInfo.setTagKey(item.tag_key)
            }
            // "xyq" items open by eid when it is present, otherwise by server id and game order
            // number, with tag and storage type in the extras. Every other product opens through
            // EquipInfoActivity.
            if (TextUtils.equals("xyq", item.product)) {
                val extraData = Bundle()
                extraData.putString("key_tag", item.tag)
                extraData.putInt("key_storage_type", item.storage_type)
                if (TextUtils.isEmpty(item.eid)) {
                    EquipHelper.openEquipDetailByOrderSn(
                        context,
                        item.serverid,
                        item.game_ordersn,
                        statisticInfo,
                        extraData,
                    )
                } else {
                    EquipHelper.openEquipDetailByEid(context, item.serverid, item.eid, statisticInfo, extraData)
                }
            } else {
                EquipInfoActivity.showEquip(activity, item, statisticInfo)
            }
            // Records the item's product as visited, then tracks the click with the position as a
            // string.
            if (!item.product.isNullOrEmpty()) {
                AppSettings.getInstance().addVisitedProduct(item.product)
            }
            EventTracker.getInstance().trackEventWithTag(view, ClickEvent.HOME_RECOMMEND_EQUIP_CLICK, position.toString())
        }
    }

    /**
     * dialog and which are not used. The switch only happens when the context is a
     * FragmentActivity; after "xyq" is selected, the delayed login step continues.
     */
    private fun onSwitchGameConfirmed(
        view: View,
        position: Int,
        item: Any,
        dialog: DialogInterface?,
        which: Int,
    ) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any?>(this, view, position, item, dialog, which)
            val paramArrayOfClass =
                arrayOf<Class<*>>(
                    HomeFragmentNew::class.java,
                    View::class.java,
                    Integer.TYPE,
                    Object::class.java,
                    DialogInterface::class.java,
                    Integer.TYPE,
                )
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17556)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17556)
                return
            }
        }
        if (context is FragmentActivity) {
            GameSelectHelper(context as FragmentActivity).also { helper ->
                helper.setOnSelected { postDelayedLogin(view, position, item) }
                helper.select("xyq")
            }
        }
    }

    /**
     * Waits 50ms on the main handler before the login check. Any exception thrown while posting is
     * reported to CrashReportManager instead of propagating.
     */
    private fun postDelayedLogin(
        view: View,
        position: Int,
        item: Any,
    ) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(4)
            paramArrayOfObject[0] = this
            paramArrayOfObject[1] = view
            paramArrayOfObject[2] = Integer.valueOf(position)
            paramArrayOfObject[3] = item
            val paramArrayOfClass = arrayOfNulls<Class<*>>(4)
            paramArrayOfClass[0] = HomeFragmentNew::class.java
            paramArrayOfClass[1] = View::class.java
            paramArrayOfClass[2] = Integer.TYPE
            paramArrayOfClass[3] = Object::class.java
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17555)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17555)
                return
            }
        }
        try {
            HandlerUtil
                .getMainHandler()
                .postDelayed(
                    { checkLoginAndOpen(view, position, item) },
                    50L,
                )
        } catch (e: Exception) {
            CrashReportManager.reportException(e)
        }
    }

    /**
     * checkLoginRequired comes from the base fragment; openEquip is passed as the action to run
     * afterwards.
     */
    private fun checkLoginAndOpen(
        view: View,
        position: Int,
        item: Any,
    ) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(4)
            paramArrayOfObject[0] = this
            paramArrayOfObject[1] = view
            paramArrayOfObject[2] = Integer.valueOf(position)
            paramArrayOfObject[3] = item

            val paramArrayOfClass = arrayOfNulls<Class<*>>(4)
            paramArrayOfClass[0] = HomeFragmentNew::class.java
            paramArrayOfClass[1] = View::class.java
            paramArrayOfClass[2] = Integer.TYPE
            paramArrayOfClass[3] = Object::class.java
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17554)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17554)
                return
            }
        }
        checkLoginRequired { openEquip(view, position, item) }
    }

    /**
     * Re-enters onItemClick with the same view, position and item.
     */
    private fun openEquip(
        view: View,
        position: Int,
        item: Any,
    ) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(4)
            paramArrayOfObject[0] = this
            paramArrayOfObject[1] = view
            paramArrayOfObject[2] = Integer.valueOf(position)
            paramArrayOfObject[3] = item

            val paramArrayOfClass = arrayOfNulls<Class<*>>(4)
            paramArrayOfClass[0] = HomeFragmentNew::class.java
            paramArrayOfClass[1] = View::class.java
            paramArrayOfClass[2] = Integer.TYPE
            paramArrayOfClass[3] = Object::class.java
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17553)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17553)
                return
            }
        }
        onItemClick(view, position, item)
    }

    /**
     * Handles the two actions added in collectActions. A login change sends
     * "home_login_state_changed" and refreshes only when the user has a valid role for the
     * factory's product key. The personalised-recommend switch always refreshes.
     */
    override fun onAction(
        action: String,
        intent: Intent,
    ) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(2)
            paramArrayOfObject[0] = action
            paramArrayOfObject[1] = intent
            val paramArrayOfClass = arrayOfNulls<Class<*>>(2)
            paramArrayOfClass[0] = String::class.java
            paramArrayOfClass[1] = Intent::class.java
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17525)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17525)
                return
            }
        }
        super.onAction(action, intent)
        if (action == ActionBroadcasts.ACTION_LOGIN_CHANGED) {
            BikeHelper.sendEmpty("home_login_state_changed")
            val productFactory = mProductFactory
            if (productFactory != null) {
                if (LoginInformation
                        .getInstance()
                        .hasValidRole(productFactory.productKey)
                ) {
                    listLoader?.refresh()
                }
            }
        } else if (action == "local.personalized_recommend_switch") {
            listLoader?.refresh()
        }
    }

    /**
     * Content height minus the sort bar's global bottom, for example 2000 − 600 = 1400px. Without
     * a sort bar the rect stays empty, so the result is the whole content height. Outside
     * HomeActivity the recycler height is returned.
     */
    fun getVisibleBottomOffset(): Int {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArrayOfObject, null, this, thunder, false, 17533)) {
                return ThunderUtil.drop(paramArrayOfObject, null, this, thunder, false, 17533) as Int
            }
        }
        val rect = Rect()
        equipSortViewHolder?.mView?.getGlobalVisibleRect(rect)
        val homeActivity = activity as? HomeActivity
        return homeActivity?.let { it.getContentHeight() - rect.bottom } ?: homeRecyclerView.height
    }

    /**
     * Inner loader, so it reads the fragment's items, adapter, sortOrder and hasRecommendList
     * directly. loadFirstPageRequest must install the client before refresh or loadPage; each
     * response then passes through parseList and isLastPage into onFirstPageLoaded or
     * onPageAvailable.
     */
    inner class EquipListLoader(
        context: Context,
        private val productFactory: ProductFactory?,
    ) : HttpPageLoader<Equip>(context) {
        /**
         * Set when the request falls back to the global recommend URL; parseList then reads the
         * "equips" array format. Shown code only ever sets it to true.
         */
        private var useDefaultUrl = false

        /**
         * Returns false once the fragment has no context. A failed page 1 relayouts and reports
         * NETWORK_ERROR, EMPTY_DATA or EMPTY_DATA_WITHOUT_LOGIN depending on network and login.
         * Failures on later pages change no state but still return true.
         */
        override fun handleError(
            response: ApiResponse?,
            toLoadPage: Int,
        ): Boolean {
            if (this@HomeFragmentNew.context == null) {
                return false
            }

            if (toLoadPage == 1) {
                updateRecyclerLayout()
                if (!NetworkUtil.isNetworkAvailable(this@HomeFragmentNew.context)) {
                    setLoadState(STATE.NETWORK_ERROR)
                } else if (LoginInformation.getInstance().isLoggedIn()) {
                    setLoadState(STATE.EMPTY_DATA)
                } else {
                    setLoadState(STATE.EMPTY_DATA_WITHOUT_LOGIN)
                }
            }
            return true
        }

        /**
         * A null body gives an empty list. The product path parses with Equip.parseListFromRequest
         * and returns an empty list on JSONException. The fallback path parses the "equips" string
         * and returns an empty list on any exception.
         */
        override fun parseList(jsonObject: JSONObject?): MutableList<Equip> {
            if (jsonObject == null) {
                return ArrayList()
            }
            if (productFactory != null && !useDefaultUrl) {
                val openEquips = ArrayList<Equip>()
                try {
                    val tempEquipList = Equip.parseListFromRequest(jsonObject)
                    for (equip in tempEquipList) {
                        openEquips.add(equip)
                    }
                } catch (e: JSONException) {
                    CrashReportManager.reportException(e)
                    return ArrayList()
                }

                val oldEquips = items
                val duplicatesInLast15 = ArrayList<Equip>()
                if (oldEquips != null && requestPage > 1) {
                    // 去掉与已有数据末尾 15 条重复的数据
                    for (index in oldEquips.size - 1 downTo 0) {
                        if (index <= oldEquips.size - 16) {
                            break
                        }
                        for (equip in openEquips) {
                            if (Equip.isEquipEqual(equip, oldEquips[index] as Equip)) {
                                duplicatesInLast15.add(equip)
                            }
                        }
                    }
                    // Every new item that matched any of those tail entries is removed, so a page
                    // that overlaps the previous one does not show repeats.
                    openEquips.removeAll(duplicatesInLast15)
                }
                return openEquips
            } else {
                return try {
                    JsonUtil.parseList(
                        jsonObject.optString("equips"),
                        Array<Equip>::class.java,
                    ) as ArrayList<Equip>
                } catch (e: Exception) {
                    CrashReportManager.reportException(e)
                    mutableListOf()
                }
            }
        }

        /**
         * Once at least one page has loaded, a logged-out user is held to that page unless the
         * factory allows paging without login. For example, loadedPage 1, logged out and the flag
         * off gives true. Other cases defer to the base class.
         */
        override fun isLastPage(
            equips: MutableList<Equip>?,
            result: JSONObject?,
        ): Boolean {
            val listEnabled =
                loadedPage >= 1 &&
                    productFactory?.config?.mBoolean_HomeListAllowPagingWithoutLogin?.isEnabled() == true
            if (loadedPage >= 1 && !listEnabled && !LoginInformation.getInstance().isLoggedIn()) {
                return true
            }
            return super.isLastPage(equips, result)
        }

        /**
         * Chooses between three request sources and installs the result with setClient. A null
         * factory uses the global recommend endpoint. A new-CGI factory uses its recommend URL
         * with the logged-in role's server id and the sort order. Any other factory uses
         * buildRequest, and if that returns null, the global endpoint.
         */
        fun loadFirstPageRequest(factory: ProductFactory?) {
            val request =
                when {
                    factory == null -> {
                        useDefaultUrl = true
                        val params = HashMap<String, String>()
                        // The fallback pages by num_per_page, while the recommend request uses
                        // count; both ask for 14 items.
                        params["num_per_page"] = "14"
                        params["view_loc"] = "reco_newhome"
                        CbgHttpRequest(
                            GlobalManualCenterConfig
                                .getInstance()
                                .networkClient
                                .getHttpUrl("recommend/recommd_home"),
                            params,
                            null,
                        )
                    }

                    else ->
                        (
                            if (factory.isNewCgi()) {
                                val params = HashMap<String, String>()
                                params["count"] = "14"
                                params["view_loc"] = "reco_home"
                                params["rec_desc"] = "1"
                                val orderString = sortOrder?.getOrderString()
                                if (orderString != null) {
                                    // The new-CGI request spells the key "order_by"; buildRequest
                                    // spells it "orderby", and setSortOrder chooses the matching
                                    // spelling.
                                    params["order_by"] = orderString
                                }
                                // The server id comes from the role LoginInformation holds for
                                // this factory, not from the factory's selected server.
                                params["serverid"] = LoginInformation.getInstance().getRoleOf(factory).server.serverid.toString()
                                params["list_item_v"] = "v1"
                                factory
                                    .httpClient
                                    .newRequest(
                                        factory
                                            .config
                                            .getRecommdHttpUrl("recommend.py?act=recommd_home"),
                                        params,
                                        null,
                                    )
                            } else {
                                buildRequest()
                            }
                        ) ?: run {
                            useDefaultUrl = true
                            val params = HashMap<String, String>()
                            params["num_per_page"] = "14"
                            params["view_loc"] = "reco_newhome"
                            CbgHttpRequest(
                                GlobalManualCenterConfig
                                    .getInstance()
                                    .networkClient
                                    .getHttpUrl("recommend/recommd_home"),
                                params,
                                null,
                            )
                        }
                }
            // With the personalised switch off, every request source also gets order_by
            // "selling_time DESC".
            if (!AppSettings.getInstance().personalizedRecommendSwitch.isEnabled()) {
                request.putParam("order_by", "selling_time DESC")
            }
            // The span is attached here and cleared after each loadPage call, so at most the first
            // load after this call carries it.
            request.setTraceSpan(
                TracingHelper.startSpan("home_fragment", "request"),
            )
            setClient(request)
        }

        /**
         * With no recommend component configured, nothing is loaded before the first page: the
         * state becomes EMPTY_DATA and loading is reported as blocked.
         */
        override fun isLoadBlocked(): Boolean {
            if (loadedPage == 0 && !hasRecommendList) {
                setLoadState(STATE.EMPTY_DATA)
                return true
            }

            return super.isLoadBlocked()
        }

        override fun loadPage(pageIndex: Int) {
            super.loadPage(pageIndex)
            getClient()?.setTraceSpan(null)
            // Only page 1 shows the loading state; later pages rely on the flow list footer.
            if (pageIndex == 1) {
                setLoadState(STATE.LOADING_DATA)
            }
        }

        /**
         * Shows the sort bar and feeds it the response, or an empty JSONObject when the page is
         * empty. It then sets the load state, relayouts, replaces or clears the list, and binds
         * exposure tracking to the recycler.
         */
        override fun onFirstPageLoaded(
            equips: MutableList<Equip>?,
            result: JSONObject?,
        ) {
            super.onFirstPageLoaded(equips, result)
            TracingHelper.startSpan("home_fragment", "render_ui_by_data")
            equipSortViewHolder?.mView?.visibility = View.VISIBLE

            if (equips == null || equips.isEmpty()) {
                equipSortViewHolder?.notifyPayload(JSONObject())
                if (LoginInformation.getInstance().isLoggedIn()) {
                    setLoadState(STATE.EMPTY_DATA)
                } else {
                    setLoadState(STATE.EMPTY_DATA_WITHOUT_LOGIN)
                }
            } else {
                equipSortViewHolder?.notifyPayload(result ?: return)
                setLoadState(STATE.GONE)
            }
            updateRecyclerLayout()
            // An empty first page clears the shared list, so earlier results do not remain on
            // screen.
            if (equips.isNullOrEmpty()) {
                this@HomeFragmentNew.items.clear()
                this@HomeFragmentNew.adapter.notifyDataSetChanged()
            } else {
                val it = Items(equips)
                this@HomeFragmentNew.adapter.replaceAllItems(it)
            }
            markFirstPageLoaded(true)
            ExposureHelper.bindRecyclerView(flowList?.getRecyclerView())
        }

        override fun onPageAvailable(
            toLoadPage: Int,
            equips: MutableList<Equip>?,
            result: JSONObject?,
        ) {
            super.onPageAvailable(toLoadPage, equips, result)
            // Page 1 is left to onFirstPageLoaded; later non-empty pages are appended after the
            // existing items.
            if (toLoadPage != 1 && !equips.isNullOrEmpty()) {
                this@HomeFragmentNew.adapter.appendItems(Items(equips))
            }
        }

        /**
         * Ends the "home_fragment" tracing scene that onViewCreated started.
         */
        override fun finish() {
            super.finish()
            TracingHelper.finishScene("home_fragment")
        }

        /**
         * Any loaded item counts as enough, so the base check is reached only while the list is
         * empty.
         */
        override fun hasEnoughItems(): Boolean {
            if (getItemCount() > 0) {
                return true
            }
            return super.hasEnoughItems()
        }

        /**
         * True only when the personalised switch is on and the factory marks either its list or
         * its home as a recommend list. A null factory gives false.
         */
        private fun isRecommendMode(): Boolean =
            AppSettings.getInstance().personalizedRecommendSwitch.isEnabled() &&
                (
                    productFactory != null &&
                        (
                            productFactory.productConfig.isRecommendList.value() ||
                                productFactory.productConfig.isRecommendHome.value()
                        )
                )

        /**
         * Returns null when there is no factory or the factory has closed home recommendations;
         * loadFirstPageRequest then falls back to the global endpoint. Without a sort order,
         * "orderby" is sent as an empty string.
         */
        private fun buildRequest(): CbgHttpRequest? {
            if (productFactory == null) {
                return null
            }

            if (productFactory.config.isHomeRecommendClosed()) {
                return null
            }

            val params = HashMap<String, String>()
            params["orderby"] = sortOrder?.getOrderString() ?: ""

            val url: String
            // Recommend mode sends "count" to the recommend URL; otherwise "num_per_page" goes to
            // the factory's query URL.
            if (isRecommendMode()) {
                params["count"] = "14"
                url =
                    productFactory.config.getRecommdHttpUrl("recommend.py?act=recommd_home")
            } else {
                params["num_per_page"] = "14"
                url =
                    productFactory.httpClient.getHttpUrl(UrlResolver.getQueryUrl(productFactory.config))
            }
            params["view_loc"] = "reco_newhome"
            // The V4 and V5 home configs add kind exclusions and the fair-show flag. A server id
            // is added only when the selected server's id is positive.
            if (productFactory.productConfig.isNewMainhomeV4.value() ||
                productFactory.productConfig.isNewMainhomeV5.value()
            ) {
                params["exclude_kindid"] = productFactory.productConfig.homeEquipListExcludeKindid.value()
                params["pass_fair_show"] = productFactory.productConfig.homeEquipListPassFairShow.value()
                if (productFactory.getSelectedServer().getServerId() > 0) {
                    params["serverid"] =
                        productFactory
                            .getSelectedServer()
                            .getServerId()
                            .toString()
                }
            }
            val request = CbgHttpRequest(url, params, null)
            request.setProduct(productFactory.getIdentifier())
            return request
        }
    }

    /**
     * Returns early when the new order string equals the current one. Otherwise it stores the
     * order, empties the adapter, writes the order onto the existing request and refreshes the
     * flow list.
     */
    private fun setSortOrder(sortOrder: SortOrder) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any?>(this, sortOrder)
            val paramArrayOfClass = arrayOf<Class<*>>(HomeFragmentNew::class.java, SortOrder::class.java)
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17551)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17551)
                return
            }
        }
        if (this.sortOrder?.orderString == sortOrder.orderString) {
            return
        }

        this.sortOrder = sortOrder
        adapter.clearItems()

        listLoader
            ?.getClient()
            ?.let {
                val param = HashMap<String, String>()
                // The key depends on the current factory's CGI kind: "order_by" for new CGI,
                // "orderby" otherwise. Without a current factory an empty map is put, so the
                // request keeps its old order.
                ProductFactory.getCurrent()?.let {
                    if (it.isNewCgi()) {
                        param["order_by"] = sortOrder.orderString
                    } else {
                        param["orderby"] = sortOrder.orderString
                    }
                }
                it.putAllParams(param)
            }

        flowList?.refresh()
    }

    /**
     * The style value is not read; setupLayoutManager reads the waterfall setting again itself,
     * then the height and background are updated.
     */
    private fun onEquipStyleChanged(style: Int?) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any?>(this, style)
            val paramArrayOfClass = arrayOf<Class<*>>(HomeFragmentNew::class.java, Integer::class.java)
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17552)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17552)
                return
            }
        }
        setupLayoutManager()
        updateRecyclerLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(3)
            paramArrayOfObject[0] = inflater
            paramArrayOfObject[1] = container
            paramArrayOfObject[2] = savedInstanceState
            val paramArrayOfClass = arrayOfNulls<Class<*>>(3)
            paramArrayOfClass[0] = LayoutInflater::class.java
            paramArrayOfClass[1] = ViewGroup::class.java
            paramArrayOfClass[2] = Bundle::class.java
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17519)) {
                return ThunderUtil.drop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17519) as View
            }
        }
        // Inflates without attaching; the fragment framework adds the returned view to the
        // container.
        return inflater.inflate(R.layout.layout_fragment_home_new, container, false)
    }

    /**
     * rootView has to be assigned before initView, which looks up every child view through it.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(2)
            paramArrayOfObject[0] = view
            paramArrayOfObject[1] = savedInstanceState
            val paramArrayOfClass = arrayOfNulls<Class<*>>(2)
            paramArrayOfClass[0] = View::class.java
            paramArrayOfClass[1] = Bundle::class.java
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17520)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17520)
                return
            }
        }
        TracingHelper.startSpan("home_fragment")
        super.onViewCreated(view, savedInstanceState)
        rootView = view as ViewGroup
        TracingHelper.startSpan("home_fragment", "page_init")

        initView()
    }

    override fun onResume() {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArrayOfObject, null, this, thunder, false, 17529)) {
                ThunderUtil.dropVoid(paramArrayOfObject, null, this, thunder, false, 17529)
                return
            }
        }
        super.onResume()
        // When the refresh layout reports 0 unconsumed offset, the top holder's pull and release
        // offsets are reset to 0, so a pull left half done does not persist after resume.
        if (homeRefreshLayout.getForceUnconsumed() == 0) {
            homeTopSearchViewHolder.onPullOffsetChanged(0)
            homeTopSearchViewHolder.onReleaseOffsetChanged(0)
        }
    }

    override fun onUserDataUpdate(eventData: UserData) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(1)
            paramArrayOfObject[0] = eventData
            val paramArrayOfClass = arrayOfNulls<Class<*>>(1)
            paramArrayOfClass[0] = UserData::class.java
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17522)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17522)
                return
            }
        }
        // After the base update, the red dot reads the latest unread count.
        super.onUserDataUpdate(eventData)
        updateMsgRedDot()
    }

    override fun onDestroy() {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArrayOfObject, null, this, thunder, false, 17521)) {
                ThunderUtil.dropVoid(paramArrayOfObject, null, this, thunder, false, 17521)
                return
            }
        }
        // Removes the listener that initView added to MainTabHelper, so that helper stops calling
        // back into this fragment.
        super.onDestroy()
        if (mainTabHelper != null) {
            mainTabHelper!!.removeExtraListener(this)
        }
    }

    override fun setupStatusBar(
        activity: Activity?,
        isSelected: Boolean,
    ) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(2)
            paramArrayOfObject[0] = activity
            paramArrayOfObject[1] = isSelected
            val paramArrayOfClass = arrayOfNulls<Class<*>>(2)
            paramArrayOfClass[0] = Activity::class.java
            paramArrayOfClass[1] = java.lang.Boolean.TYPE
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17526)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17526)
                return
            }
        }
        // Light status bar icons outside dark mode. isSelected is not used.
        StatusBarUtil.setLightMode(activity, !DarkModeManager.isDarkMode())
    }

    override fun registerEvent() {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArrayOfObject, null, this, thunder, false, 17538)) {
                ThunderUtil.dropVoid(paramArrayOfObject, null, this, thunder, false, 17538)
                return
            }
        }
        // Both observers are registered with this fragment as owner. Sort clicks go to
        // setSortOrder and style changes go to onEquipStyleChanged.
        BikeHelper.observe("home_sort_item_clicked", this) { order: SortOrder -> setSortOrder(order) }
        BikeHelper.observe(
            "home_equip_style_changed",
            this,
        ) { style: Int? -> onEquipStyleChanged(style) }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(1)
            paramArrayOfObject[0] = isVisibleToUser
            val paramArrayOfClass = arrayOfNulls<Class<*>>(1)
            paramArrayOfClass[0] = java.lang.Boolean.TYPE
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17543)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17543)
                return
            }
        }
        super.setUserVisibleHint(isVisibleToUser)
        if (tabHelper != null) {
            // The tab refresh runs 50ms later on the root view; nothing is posted while the view
            // is null or before tabHelper exists.
            mView?.postDelayed({ applyTabVisibility(isVisibleToUser) }, 50L)
        }
    }

    private fun applyTabVisibility(visible: Boolean) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(2)
            paramArrayOfObject[0] = this
            paramArrayOfObject[1] = visible
            val paramArrayOfClass = arrayOfNulls<Class<*>>(2)
            paramArrayOfClass[0] = HomeFragmentNew::class.java
            paramArrayOfClass[1] = java.lang.Boolean.TYPE
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17557)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, null, thunder, true, 17557)
                return
            }
        }
        // Forwards the visibility to the tab controller.
        tabHelper?.refreshTab(visible)
    }

    override fun collectActions(actions: MutableList<String>) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(1)
            paramArrayOfObject[0] = actions
            val paramArrayOfClass = arrayOfNulls<Class<*>>(1)
            paramArrayOfClass[0] = MutableList::class.java
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17524)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17524)
                return
            }
        }
        // Subscribes to the two actions that onAction handles.
        super.collectActions(actions)
        actions.add(ActionBroadcasts.ACTION_LOGIN_CHANGED)
        actions.add("local.personalized_recommend_switch")
    }

    override fun onItemLongClick(
        view: View,
        position: Int,
        item: Any,
    ): Boolean {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(3)
            paramArrayOfObject[0] = view
            paramArrayOfObject[1] = Integer.valueOf(position)
            paramArrayOfObject[2] = item
            val paramArrayOfClass = arrayOfNulls<Class<*>>(3)
            paramArrayOfClass[0] = View::class.java
            paramArrayOfClass[1] = Integer.TYPE
            paramArrayOfClass[2] = Object::class.java
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17542)) {
                return (ThunderUtil.drop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17542) as Boolean)
            }
        }
        // Always reports the long click as not handled when the guard does not take the call.
        return false
    }

    override fun onAdvertiseUpdate() {
        if (thunder != null) {
            val paramArrayOfObject = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArrayOfObject, null, this, thunder, false, 17534)) {
                ThunderUtil.dropVoid(paramArrayOfObject, null, this, thunder, false, 17534)
                return
            }
        }
        // Adverts can update before the view exists; the update is skipped then, because the float
        // ad and top holder are not set up yet.
        if (isViewCreated) {
            BikeHelper.sendEmpty("home_advertise_update")
            updateFloatAd()
            homeTopSearchViewHolder.refreshAdvertise()
        }
    }

    /**
     * Used only with the staggered grid, because getItemOffsets casts every child's params to
     * StaggeredGridLayoutManager.LayoutParams. It pads the child views themselves and leaves
     * outRect at zero.
     */
    class StaggeredDividerItemDecoration(
        private val adapter: CbgMultiTypeAdapter,
        private val itemList: Items,
    ) : RecyclerView.ItemDecoration() {
        private val dividerPaint: Paint =
            Paint().apply {
                isAntiAlias = true
                color = DarkModeManager.getAdaptiveColor(R.color.contentGrayColor)
            }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            if (thunder != null) {
                val paramArrayOfObject = arrayOfNulls<Any>(4)
                paramArrayOfObject[0] = outRect
                paramArrayOfObject[1] = view
                paramArrayOfObject[2] = parent
                paramArrayOfObject[3] = state
                val paramArrayOfClass = arrayOfNulls<Class<*>>(4)
                paramArrayOfClass[0] = Rect::class.java
                paramArrayOfClass[1] = View::class.java
                paramArrayOfClass[2] = RecyclerView::class.java
                paramArrayOfClass[3] = RecyclerView.State::class.java
                if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17579)) {
                    ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 17579)
                    return
                }
            }
            val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            val spanIndexVal = lp.spanIndex
            val pos = parent.getChildAdapterPosition(view)
            // 只处理商品列表区域的 item，头部不加间距
            if (pos < adapter.getHeaderCount() || pos >= adapter.getHeaderCount() + itemList.size) {
                return
            }
            LogHelper.info("StaggeredDividerItemDecoration", "pos = $pos, spanIndexVal = $spanIndexVal")
            // Even span (left column): 16dp left and 6dp right. Odd span: the reverse. Both get
            // 12dp bottom. At density 3 that is 48px and 18px, and the gap between the two columns
            // is 6 + 6 = 12dp.
            if (spanIndexVal % 2 == 0) {
                view.setPadding(DisplayUtil.dpToPx(16), 0, DisplayUtil.dpToPx(6), DisplayUtil.dpToPx(12))
            } else {
                view.setPadding(
                    DisplayUtil.dpToPx(
                        6,
                    ),
                    0,
                    DisplayUtil.dpToPx(16),
                    DisplayUtil.dpToPx(12),
                )
            }
        }

        /**
         * Separate guard field for this nested class, independent of the fragment's thunder.
         */
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }
}
