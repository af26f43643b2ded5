/*
 * Shows the user's exposure cards in three tabs (0 not used, 1 in use, 2 expired) as a paged list,
 * with a total exposed count above it. FlowListHelper drives paging through flowCallback, whose
 * loadPage calls loadData. loadData launches a coroutine that asks ExposureCardApi for the current
 * tab and page, updates the counter and passes the parsed cards back to the callback, which copies
 * them into the shared items list behind the adapter. Nearly every method first asks
 * ThunderUtil.canDrop and, when that passes, returns ThunderUtil's result instead of running its
 * own body. onSafeCreate must set the layout before initView, which wires the tabs, then the list,
 * then forces tab 0.
 */
package com.netease.cbg.business.exposure

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.netease.cbg.R
import com.netease.cbg.adapter.CbgMultiTypeAdapter
import com.netease.cbg.base.SafePageActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.http.cbgapi.ExposureCardApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.manager.TextViewUtil
import com.netease.cbg.models.ExposureCard
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.widget.rv.FlowRecyclerView
import app.ext.runIfTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listpaging.FlowListHelper
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import org.json.JSONObject
import app.tracking.ClickEvent

class MyExposureCardActivity : SafePageActivity() {

    /**
     * Assigned in initRecyclerView. switchTab reads the helper, so initRecyclerView must run
     * before the first tab switch.
     */
    private lateinit var flowRecyclerView: FlowRecyclerView
    private lateinit var flowRecyclerViewHelper: FlowListHelper<ExposureCard>
    private lateinit var notUsedTabTv: TextView
    private lateinit var usingTabTv: TextView
    private lateinit var expiredTabTv: TextView
    /**
     * Tab index sent to the API and checked in onPageLoaded. It starts at 0, so the first call in
     * initView must force a refresh to load anything.
     */
    private var currentTab = 0
    /**
     * Coroutine for the latest page request. It is kept so a new first-page load can cancel a
     * pending one.
     */
    private var loadDataJob: Job? = null
    /**
     * Shared by the adapter and flowCallback. Only the callback methods change it, and each change
     * is followed by notifyDataSetChanged.
     */
    private val items = Items()
    private val adapter = CbgMultiTypeAdapter.forActivity(this).withItems(items)
    /**
     * True only until the first loadPage call. After that, loadData is told not to show the API's
     * loading text.
     */
    private var firstPageLoad = true
    /**
     * Re-fetched on every setTotalExposedNum call, and read by the animation update callback.
     */
    private lateinit var tvTotalExposedNum: TextView
    /**
     * One shared instance. onPageLoaded removes it before re-adding, so the list never holds it
     * twice.
     */
    private val exposureCardIntroduction = ExposureCardIntroduction()
    /**
     * Counts at or above this value are shown in units of ten thousand and are never animated.
     */
    private val wanThreshold = 100_000
    /**
     * Kept so a running count-up can be cancelled before the counter is set again.
     */
    private var exposedNumAnimator: ValueAnimator? = null

    companion object {
        /**
         * Shared by every instance. When it is null, all ThunderUtil.canDrop checks are skipped.
         */
        @JvmField
        var thunder: Thunder? = null

        @JvmStatic
        private fun getCardViewType(index: Int, item: ExposureCard): Int {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(index, item),
                    arrayOf(Integer.TYPE, ExposureCard::class.java), null, thunder, true, 1025)) {
                return ThunderUtil.drop(arrayOf(index, item), arrayOf(Integer.TYPE, ExposureCard::class.java),
                        null, thunder, true, 1025) as Int
            }
            ThunderUtil.canTrace(1025)
            return when (item.status) {
                1 -> 1
                2 -> if (item.exit_type == 2) 0 else 1
                else -> 0
            }
        }

        @JvmStatic
        private fun onNotUsedTabClick(activity: MyExposureCardActivity, view: View?) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(activity, view),
                    arrayOf(MyExposureCardActivity::class.java, View::class.java), null, thunder, true, 1026)) {
                ThunderUtil.dropVoid(arrayOf(activity, view),
                        arrayOf(MyExposureCardActivity::class.java, View::class.java), null, thunder, true, 1026)
                return
            }
            ThunderUtil.canTrace(1026)
            EventTracker.getInstance().trackClick(view, ClickEvent.EXPOSURE_CARD_NOT_USED_TAB)
            activity.switchTab(0)
        }

        @JvmStatic
        private fun onUsingTabClick(activity: MyExposureCardActivity, view: View?) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(activity, view),
                    arrayOf(MyExposureCardActivity::class.java, View::class.java), null, thunder, true, 1027)) {
                ThunderUtil.dropVoid(arrayOf(activity, view),
                        arrayOf(MyExposureCardActivity::class.java, View::class.java), null, thunder, true, 1027)
                return
            }
            ThunderUtil.canTrace(1027)
            EventTracker.getInstance().trackClick(view, ClickEvent.EXPOSURE_CARD_USING_TAB)
            activity.switchTab(1)
        }

        @JvmStatic
        private fun onExpiredTabClick(activity: MyExposureCardActivity, view: View?) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(activity, view),
                    arrayOf(MyExposureCardActivity::class.java, View::class.java), null, thunder, true, 1028)) {
                ThunderUtil.dropVoid(arrayOf(activity, view),
                        arrayOf(MyExposureCardActivity::class.java, View::class.java), null, thunder, true, 1028)
                return
            }
            ThunderUtil.canTrace(1028)
            EventTracker.getInstance().trackClick(view, ClickEvent.EXPOSURE_CARD_EXPIRED_TAB)
            activity.switchTab(2)
        }

        @JvmStatic
        private fun onExposedNumAnimationUpdate(activity: MyExposureCardActivity, animation: ValueAnimator) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(activity, animation),
                    arrayOf(MyExposureCardActivity::class.java, ValueAnimator::class.java), null, thunder, true,
                    1029)) {
                ThunderUtil.dropVoid(arrayOf(activity, animation),
                        arrayOf(MyExposureCardActivity::class.java, ValueAnimator::class.java), null, thunder, true,
                        1029)
                return
            }
            ThunderUtil.canTrace(1029)
            activity.tvTotalExposedNum.text = (animation.animatedValue as Int).toString()
        }

        @JvmStatic
        private fun onCardUsedChanged(activity: MyExposureCardActivity, isUsed: Boolean?) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(activity, isUsed),
                    arrayOf(MyExposureCardActivity::class.java, java.lang.Boolean::class.java), null, thunder,
                    true, 1024)) {
                ThunderUtil.dropVoid(arrayOf(activity, isUsed),
                        arrayOf(MyExposureCardActivity::class.java, java.lang.Boolean::class.java), null, thunder,
                        true, 1024)
                return
            }
            ThunderUtil.canTrace(1024)
            isUsed.runIfTrue {
                // Forced, so the in-use list reloads even when that tab is already showing.
                activity.switchTab(1, true)
            }
        }
    }

    /**
     * Paging callback. FlowListHelper calls loadPage, and loadData later calls onPageLoaded and
     * finish on this object from its coroutine.
     */
    private val flowCallback = object : FlowListHelper.AdapterPageLoader<ExposureCard>(this.context) {
        // Inside this object, thunder means this field rather than the companion's. The object's
        // own checks depend only on this value.
        var thunder: Thunder? = null

        override fun hasEnoughItems(): Boolean {
            if (thunder != null && ThunderUtil.canDrop(emptyArray(), null, this, thunder, false, 1070)) {
                return ThunderUtil.drop(emptyArray(), null, this, thunder, false, 1070) as Boolean
            }
            ThunderUtil.canTrace(1070)
            // Requires at least one item and loadedPage above 1, so after only the first page this
            // is always false.
            return items.size > 0 && loadedPage > 1
        }

        override fun loadPage(index: Int) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(index), arrayOf(Integer.TYPE), this, thunder,
                    false, 1069)) {
                ThunderUtil.dropVoid(arrayOf(index), arrayOf(Integer.TYPE), this, thunder, false, 1069)
                return
            }
            ThunderUtil.canTrace(1069)
            // The firstPageLoad value is read before it is cleared. Only the very first request
            // passes true.
            loadData(index, firstPageLoad)
            firstPageLoad = false
        }

        override fun onPageLoaded(data: MutableList<ExposureCard>?, ext: JSONObject?) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(data, ext),
                    arrayOf(List::class.java, JSONObject::class.java), this, thunder, false, 1073)) {
                ThunderUtil.dropVoid(arrayOf(data, ext), arrayOf(List::class.java, JSONObject::class.java),
                        this, thunder, false, 1073)
                return
            }
            ThunderUtil.canTrace(1073)
            // The base class runs first. The steps below then adjust the items list it left
            // behind.
            super.onPageLoaded(data, ext)
            val result = data != null
            if (result) {
                // Removing before the optional add keeps the introduction as the final entry, with
                // one copy, across pages and tab changes.
                this@MyExposureCardActivity.items.remove(exposureCardIntroduction)
                // 待使用tab在列表末尾展示曝光卡介绍
                if (currentTab == 0) {
                    this@MyExposureCardActivity.items.add(exposureCardIntroduction)
                    // The same instance is also added to data, so the helper's copy of the page
                    // ends with it too.
                    data?.add(exposureCardIntroduction)
                }
                adapter.notifyDataSetChanged()
            }
        }

        override fun replaceItems(data: MutableList<ExposureCard>?) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(data), arrayOf(List::class.java), this, thunder,
                    false, 1071)) {
                ThunderUtil.dropVoid(arrayOf(data), arrayOf(List::class.java), this, thunder, false, 1071)
                return
            }
            ThunderUtil.canTrace(1071)
            super.replaceItems(data)
            // The list is cleared before the null check. A null page therefore leaves it empty and
            // returns without notifying the adapter.
            this@MyExposureCardActivity.items.clear()
            this@MyExposureCardActivity.items.addAll(data ?: return)
            adapter.notifyDataSetChanged()
        }

        override fun appendItems(data: MutableList<ExposureCard>?) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(data), arrayOf(List::class.java), this, thunder,
                    false, 1072)) {
                ThunderUtil.dropVoid(arrayOf(data), arrayOf(List::class.java), this, thunder, false, 1072)
                return
            }
            ThunderUtil.canTrace(1072)
            super.appendItems(data)
            // A null page returns here without appending or notifying.
            this@MyExposureCardActivity.items.addAll(data ?: return)
            adapter.notifyDataSetChanged()
        }
    }

    private fun initRecyclerView() {
        if (thunder != null && ThunderUtil.canDrop(emptyArray(), null, this, thunder, false, 1019)) {
            ThunderUtil.dropVoid(emptyArray(), null, this, thunder, false, 1019)
            return
        }
        ThunderUtil.canTrace(1019)
        flowRecyclerView = findViewById(R.id.my_exposure_card_recyclerview)
        // The helper is created only after the view is found, and the adapter is attached to
        // flowCallback before the loader is set.
        flowRecyclerView.setPullViewBackground(R.color.transparent)
        flowRecyclerViewHelper = FlowListHelper(this, flowRecyclerView)
        flowCallback.adapter = adapter
        flowRecyclerViewHelper.setLoader(flowCallback)
        val viewBinders = ArrayList<ItemViewBinder<ExposureCard, *>>()
        viewBinders.add(UnusedExposureCardViewBinder())
        viewBinders.add(ExposureCardViewBinder())
        // The introduction gets its own binder. Plain cards get one of two binders, chosen per
        // item by getCardViewType.
        adapter.register(ExposureCardIntroduction::class.java, ExposureGuideImageViewBinder())
        adapter.registerAll(ExposureCard::class.java, viewBinders) { index: Int, item: ExposureCard ->
            getCardViewType(index, item)
        }
    }

    private fun initTabs() {
        if (thunder != null && ThunderUtil.canDrop(emptyArray(), null, this, thunder, false, 1020)) {
            ThunderUtil.dropVoid(emptyArray(), null, this, thunder, false, 1020)
            return
        }
        ThunderUtil.canTrace(1020)
        notUsedTabTv = findViewById(R.id.tv_not_used_tab)
        usingTabTv = findViewById(R.id.tv_using_tab)
        expiredTabTv = findViewById(R.id.tv_expired_tab)

        // Each listener passes the activity to a static handler, so the ThunderUtil check sits in
        // one place per tab.
        notUsedTabTv.setOnClickListener { view: View? ->
            onNotUsedTabClick(this@MyExposureCardActivity, view) }
        usingTabTv.setOnClickListener { view: View? ->
            onUsingTabClick(this@MyExposureCardActivity, view) }
        expiredTabTv.setOnClickListener { view: View? ->
            onExpiredTabClick(this@MyExposureCardActivity, view) }
    }

    private fun setTotalExposedNum(number: Int) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(number), arrayOf(Integer.TYPE), this, thunder, false,
                1021)) {
            ThunderUtil.dropVoid(arrayOf(number), arrayOf(Integer.TYPE), this, thunder, false, 1021)
            return
        }
        ThunderUtil.canTrace(1021)
        tvTotalExposedNum = findViewById(R.id.tv_total_exposed_number)
        TextViewUtil.prepareTextView(tvTotalExposedNum)
        // Any count-up still running is cancelled first, so it cannot overwrite the new value.
        exposedNumAnimator?.cancel()
        // Skips work when the text already matches. Values of 100000 or more are shown in the 万
        // form, so they never match here and are rewritten on each call.
        if (tvTotalExposedNum.text.toString() == number.toString()) {
            return
        }
        // A zero total, which includes a missing total_exposure_num, shows "0" at once without
        // animating.
        if (number == 0) {
            tvTotalExposedNum.text = "0"
            return
        }
        tvTotalExposedNum.clearAnimation()
        val text = tvTotalExposedNum.text
        // Counts up only when the counter is still blank, meaning its first value, and below the
        // threshold. For example, 5000 animates from 0 to 5000 over 1000 ms.
        if (text.isNullOrEmpty() && number < wanThreshold) {
            val animator = ValueAnimator.ofInt(0, number)
            exposedNumAnimator = animator
            animator.duration = 1000
            animator.interpolator = DecelerateInterpolator()
            animator.addUpdateListener { animation: ValueAnimator ->
                onExposedNumAnimationUpdate(this@MyExposureCardActivity, animation) }
            animator.start()
        } else {
            // For example, 123456 becomes 12.3456 after dividing by 10000 and is shown as "12.3万".
            // Smaller values are shown as plain digits.
            val content = if (number >= wanThreshold)
                String.format("%.1f万", number.toFloat() / 10_000)
            else number.toString()
            tvTotalExposedNum.text = content
        }
    }

    private fun loadData(pageIndex: Int, needLoading: Boolean) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(pageIndex, needLoading),
                arrayOf(Integer.TYPE, java.lang.Boolean.TYPE), this, thunder, false, 1023)) {
            ThunderUtil.dropVoid(arrayOf(pageIndex, needLoading), arrayOf(Integer.TYPE, java.lang.Boolean.TYPE),
                    this, thunder, false, 1023)
            return
        }
        ThunderUtil.canTrace(1023)
        // A first-page request replaces any pending one, so a reply for the previous tab cannot
        // land in the list after a switch.
        if (pageIndex == 1) {
            loadDataJob?.cancel()
        }
        // Runs on the main thread within the activity's lifecycle. Views are updated directly
        // after the suspending API call.
        loadDataJob = lifecycleScope.launch(Dispatchers.Main) {
            val productFactory = nonNullProductFactory
            // An empty string asks the API call to show no loading text.
            val loadingText: String = if (needLoading) "加载中..." else ""
            val ext: JSONObject? = ExposureCardApi.getCardList(productFactory, currentTab, pageIndex, loadingText)
            // A null reply ends the page load through finish without touching the list or the
            // counter.
            if (ext == null) {
                flowCallback.finish()
                return@launch
            }
            // optInt returns 0 when the key is missing, which setTotalExposedNum shows as "0".
            setTotalExposedNum(ext.optInt("total_exposure_num"))
            val cardList = ext.optJSONArray("card_list").toString()
            // A null parse result becomes an empty list, so onPageLoaded still runs and the
            // introduction can still be shown.
            val data = JsonBundleUtils.parseList(cardList, Array<ExposureCard>::class.java) ?: ArrayList()
            flowCallback.onPageLoaded(data, ext)
            flowCallback.finish()
        }
    }

    internal fun switchTab(tabIndex: Int, forceRefreshData: Boolean = false) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(tabIndex, forceRefreshData),
                arrayOf(Integer.TYPE, java.lang.Boolean.TYPE), this, thunder, false, 1022)) {
            ThunderUtil.dropVoid(arrayOf(tabIndex, forceRefreshData), arrayOf(Integer.TYPE, java.lang.Boolean.TYPE),
                    this, thunder, false, 1022)
            return
        }
        ThunderUtil.canTrace(1022)
        // Re-selecting the current tab does nothing unless a refresh is forced.
        if (tabIndex == currentTab && !forceRefreshData) {
            return
        }
        when (tabIndex) {
            0 -> {
                // 待使用tab
                notUsedTabTv.isSelected = true
                usingTabTv.isSelected = false
                expiredTabTv.isSelected = false
            }
            1 -> {
                // 使用中tab
                notUsedTabTv.isSelected = false
                usingTabTv.isSelected = true
                expiredTabTv.isSelected = false
            }
            2 -> {
                // 已过期tab
                notUsedTabTv.isSelected = false
                usingTabTv.isSelected = false
                expiredTabTv.isSelected = true
            }
        }
        // Any index is stored even if it matches no case above. An unknown index changes no tab
        // highlight.
        currentTab = tabIndex
        flowRecyclerViewHelper.showLoadingView()
        // The loading view is shown before the refresh that reloads pages for the new currentTab.
        flowRecyclerViewHelper.refresh()
    }

    private fun initView() {
        if (thunder != null && ThunderUtil.canDrop(emptyArray(), null, this, thunder, false, 1018)) {
            ThunderUtil.dropVoid(emptyArray(), null, this, thunder, false, 1018)
            return
        }
        ThunderUtil.canTrace(1018)
        // Tabs and the list must exist before switchTab touches the tab views and the helper.
        initTabs()
        initRecyclerView()
        // Forced because currentTab already starts at 0, which would otherwise make switchTab
        // return early.
        switchTab(0, true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(menu), arrayOf(Menu::class.java), this, thunder, false,
                1016)) {
            return ThunderUtil.drop(arrayOf(menu), arrayOf(Menu::class.java), this, thunder, false,
                    1016) as Boolean
        }
        ThunderUtil.canTrace(1016)
        // The help menu is added only when the configured help value is non-empty.
        val helpMarkdown = nonNullProductFactory.config().exposureCardHelp.value()
        if (!helpMarkdown.isNullOrEmpty()) {
            menuInflater.inflate(R.menu.action_help, menu)
            menu?.findItem(R.id.action_help)?.title = "使用说明"
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(item), arrayOf(MenuItem::class.java), this, thunder,
                false, 1017)) {
            return ThunderUtil.drop(arrayOf(item), arrayOf(MenuItem::class.java), this, thunder, false, 1017) as Boolean
        }
        ThunderUtil.canTrace(1017)
        if (item.itemId == R.id.action_help) {
            EventTracker.getInstance().trackClick(findViewById(R.id.action_help), ClickEvent.EXPOSURE_CARD_HELP)
            val helpMarkdown = nonNullProductFactory.config().exposureCardHelp.value()
            if (!helpMarkdown.isNullOrEmpty()) {
                WebNavigator.PageRouter.open(this, nonNullProductFactory.config().exposureCardHelp.value())
            }
            // The help item is reported as handled even when the help value is empty and nothing
            // opens.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(savedInstanceState), arrayOf(Bundle::class.java), this,
                thunder, false, 1015)) {
            ThunderUtil.dropVoid(arrayOf(savedInstanceState), arrayOf(Bundle::class.java), this, thunder,
                    false, 1015)
            return
        }
        ThunderUtil.canTrace(1015)
        super.onSafeCreate(savedInstanceState)
        // The layout must be set before setupToolbar and initView look up views.
        setContentView(R.layout.activity_my_exposure_card)
        EquipViewUtils.clearBackground(findViewById(R.id.my_exposure_status_bar))
        title = "我的曝光卡"
        setupToolbar()
        initView()
        // Watches KEY_EXPOSURE_CARD_USED with this activity as the lifecycle owner. A true value
        // moves the page to the in-use tab and refreshes it.
        BikeHelper.observe<Boolean>("KEY_EXPOSURE_CARD_USED", this) { isUsed ->
            onCardUsedChanged(this@MyExposureCardActivity, isUsed)
        }
    }
}
