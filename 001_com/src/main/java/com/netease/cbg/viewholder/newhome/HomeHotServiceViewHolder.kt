/*
 * Shows a key's advertise entries as a grid inside a horizontal scroller on the home page, with a
 * line indicator when the entries overflow one screen. create inflates the layout, wraps it in
 * 16dp side padding, builds the holder and calls updateView. initViewHolder binds the views and
 * adapter, and onViewCreate subscribes to "home_advertise_update" so each event rebuilds the grid.
 * updateView loads the per-screen column count and the row count first, since sorting, splitting
 * and the overflow test all read them. Each method first asks its static thunder hook whether to
 * take the call and, if so, returns the hook's result instead of running the body.
 */
package com.netease.cbg.viewholder.newhome

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import com.netease.cbg.R
import com.netease.cbg.adapter.HotServiceAdapter
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.manager.AdConfigManager
import com.netease.cbg.util.EquipUtil
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.cbgbase.utils.ViewUtils
import com.netease.xyqcbg.widget.AutoIndicatorView
import com.netease.xyqcbg.widget.HomeEntranceHorizontalSv
import app.exposure.ExposureTracker
import app.ext.intDpToPx
import kotlin.ranges.coerceAtLeast

class HomeHotServiceViewHolder(view: View, private val sociateKey: String) : AbsViewHolder(view) {
    private lateinit var scrollView: HomeEntranceHorizontalSv
    private lateinit var indicatorContainer: AutoIndicatorView
    private lateinit var gridView: GridView
    private lateinit var adapter: HotServiceAdapter
    /**
     * Columns that fit in one screen width: 5, or a positive configured value of at least 5.
     */
    private var columnCount = 0
    /**
     * Number of grid rows: 2 unless the product config supplies a positive value.
     */
    private var rowCount = 2

    override fun initViewHolder() {
        // Same guard as in every method here: a non-null hook that accepts the call replaces the
        // body entirely.
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 4853)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 4853)
            return
        }
        ThunderUtil.canTrace(4853)
        super.initViewHolder()
        scrollView = findViewById(R.id.sv_home_hot_service)
        indicatorContainer = findViewById(R.id.ai_home_hot_service)
        gridView = findViewById(R.id.gv_home_hot_service)
        adapter = HotServiceAdapter(mContext)
        // Must run after the four assignments above, because updateView reads all of them.
        updateView()
    }

    override fun onViewCreate() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 4854)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 4854)
            return
        }
        ThunderUtil.canTrace(4854)
        super.onViewCreate()
        // Every update event rebuilds the whole grid, whatever id it carries.
        register<String>("home_advertise_update") { id -> onAdvertiseUpdate(this@HomeHotServiceViewHolder, id) }
    }

    private fun updateView() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 4855)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 4855)
            return
        }
        ThunderUtil.canTrace(4855)
        // Both counts are reset and reloaded on every update, so config changes apply on the next
        // event.
        loadColumnCount()
        loadRowCount()
        if (sociateKey == null) {
            setVisibility(View.GONE, mView)
            return
        }
        // A null or empty list for the key hides the whole item and stops before the adapter is
        // touched.
        val adList = AdConfigManager.getAdConfig(ProductContext.getDefaultFactory()).getAdvertisesByKey(sociateKey)
        if (adList == null || adList.isEmpty()) {
            setVisibility(View.GONE, mView)
            return
        } else {
            setVisibility(View.VISIBLE, mView)
        }
        // sortData orders the list by position and then regroups it by the column and row counts.
        adapter.datas = sortData(adList)
        gridView.adapter = adapter
        // Width of one screen less the root view's horizontal padding, e.g. a 1080 px screen with
        // 48 px each side gives 984.
        val recommendWidth = ScreenUtils.getScreenWidth(mContext) -
                mView.paddingStart - mView.paddingEnd
        // 超过一屏，显示指示器
        if (adapter.datas.size > columnCount * rowCount) {
            // Total columns are count / rows rounded up, e.g. 13 entries in 2 rows give 7. This
            // local shadows the per-screen field, which is read below as this.columnCount.
            val count = adapter.datas.size
            val columnCount = count / rowCount + if (count % rowCount != 0) 1 else 0
            indicatorContainer.visibility = View.VISIBLE

            // Integer maths: 40dp at 3x is 120 px, 120 / 7 = 17, times 3 gives a line width of 51.
            indicatorContainer.lineWidth = (DisplayUtil.dpToPx(mContext, 40f) / columnCount * 3).toFloat()
            indicatorContainer.lineStroke = DisplayUtil.dpToPx(mContext, 4f).toFloat()
            indicatorContainer.updateView(0f, 0f)
            // The scroller gets the indicator, the screen width and the entry count so it can move
            // the indicator as it scrolls.
            scrollView.setAutoIndicatorViewInfo(indicatorContainer, ScreenUtils.getScreenWidth(mContext).toFloat(), count)
            scrollView.scrollViewListener = object : HomeEntranceHorizontalSv.ScrollViewListener {
                override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
                    if (scrollViewThunder != null && ThunderUtil.canDrop(arrayOf(left, top, oldLeft, oldTop), arrayOf(kotlin.Int::class.java, kotlin.Int::class.java, kotlin.Int::class.java, kotlin.Int::class.java), this, scrollViewThunder, false, 4875)) {
                        ThunderUtil.dropVoid(arrayOf(left, top, oldLeft, oldTop), arrayOf(kotlin.Int::class.java, kotlin.Int::class.java, kotlin.Int::class.java, kotlin.Int::class.java), this, scrollViewThunder, false, 4875)
                        return
                    }
                    ThunderUtil.canTrace(4875)
                    // Each scroll re-runs exposure tracking over the scroller so entries that come
                    // into view are counted.
                    ExposureTracker.getInstance().startExposuresFor(scrollView.context, scrollView)
                }

                override fun onTouchEvent(ev: MotionEvent?): Boolean {
                    return false
                }
            }
            val quotient = columnCount / this.columnCount
            val remain = columnCount % this.columnCount
            val layoutParams = gridView.layoutParams
            // Grid width is one screen's width per group of per-screen columns, e.g. 984 / 5 * 7
            // gives 1377 px, so five columns fill the screen and the other two scroll in.
            layoutParams.width = (recommendWidth.toDouble() / this.columnCount * columnCount).toInt()
            gridView.layoutParams = layoutParams
            gridView.numColumns = columnCount
            gridView.requestLayout()
            gridView.invalidate()
        } else {
            // Everything fits in one page: the grid takes exactly the available width with the
            // per-screen column count.
            val layoutParams = gridView.layoutParams
            layoutParams.width = recommendWidth
            gridView.layoutParams = layoutParams
            gridView.numColumns = this.columnCount
            gridView.requestLayout()
            gridView.invalidate()
        }
        // Called after the layout changes so the adapter redraws with the new column count.
        adapter.notifyDataSetChanged()
    }


    private fun loadColumnCount() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 4856)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 4856)
            return
        }
        ThunderUtil.canTrace(4856)
        // The default is applied first so a missing factory still leaves a usable value.
        // coerceAtLeast keeps it at least 5: a configured 4 gives 5, a configured 6 gives 6.
        columnCount = 5
        if (ProductContext.getDefaultFactory() == null) return
        if (ProductContext.getDefaultFactory()!!.getProductConfig().columnCountConfig.value().toInt() > 0) {
            columnCount = ProductContext.getDefaultFactory()!!.getProductConfig().columnCountConfig.value().toInt().coerceAtLeast(columnCount)
        }
    }

    private fun loadRowCount() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 4857)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 4857)
            return
        }
        ThunderUtil.canTrace(4857)
        // Unlike the column count, any positive configured row count replaces the default as is,
        // even 1.
        rowCount = 2
        if (ProductContext.getDefaultFactory() == null) return
        if (ProductContext.getDefaultFactory()!!.getProductConfig().rowCountConfig.value().toInt() > 0) {
            rowCount = ProductContext.getDefaultFactory()!!.getProductConfig().rowCountConfig.value().toInt()
        }
    }

    private fun sortData(adList: MutableList<Advertise>): List<Advertise> {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(adList), arrayOf(MutableList::class.java), this, thunder, false, 4858)) {
            return ThunderUtil.drop(arrayOf(adList), arrayOf(MutableList::class.java), this, thunder, false, 4858) as List<Advertise>
        }
        ThunderUtil.canTrace(4858)
        // An empty input gives a new empty list, so updateView's size test sees 0.
        if (CollectionUtils.isEmpty(adList)) {
            return ArrayList()
        }
        // Ascending by the "position" value of each advertise
        val comparison = object : (Advertise, Advertise) -> Int {
            override fun invoke(advertise: Advertise, other: Advertise): Int {
                if (sortDataThunder != null && ThunderUtil.canDrop(arrayOf(advertise, other), arrayOf(Advertise::class.java, Advertise::class.java), this, sortDataThunder, false, 4806)) {
                    return ThunderUtil.drop(arrayOf(advertise, other), arrayOf(Advertise::class.java, Advertise::class.java), this, sortDataThunder, false, 4806) as Int
                }
                ThunderUtil.canTrace(4806)
                // A negative, zero or positive result orders entries by ascending position, e.g. 3
                // - 7 puts 3 first.
                return getPosition(advertise) - getPosition(other)
            }
        }
        // sortWith sorts the list taken from the ad config in place. It is stable, so entries with
        // equal positions keep their configured order.
        adList.sortWith { o1, o2 -> compare(comparison, o1, o2) }
        // The column and row counts must be loaded before this call. updateView guarantees that by
        // loading them first.
        return EquipUtil.splitListEvenly(adList, columnCount, rowCount)
    }

    companion object Creator {
        // Hot-patch hooks, checked before the matching method bodies run
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        var creatorThunder: Thunder? = null

        @JvmField
        var scrollViewThunder: Thunder? = null

        @JvmField
        var sortDataThunder: Thunder? = null

        /**
         * A null or non-String key falls back to "home_hot_service".
         */
        fun create(parent: ViewGroup, sociateKey: Any?): HomeHotServiceViewHolder {
            if (creatorThunder != null && ThunderUtil.canDrop(arrayOf(parent, sociateKey), arrayOf(ViewGroup::class.java, Any::class.java), this, creatorThunder, false, 4828)) {
                return ThunderUtil.drop(arrayOf(parent, sociateKey), arrayOf(ViewGroup::class.java, Any::class.java), this, creatorThunder, false, 4828) as HomeHotServiceViewHolder
            }
            ThunderUtil.canTrace(4828)
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_new_home_hot_service, parent, false)
            val key = (sociateKey as? String) ?: "home_hot_service"
            val paddingStart = 16.intDpToPx()
            val paddingEnd = 16.intDpToPx()
            // The padded wrapper becomes the holder's root view, which is mView in updateView.
            val paddingView = ViewUtils.wrapViewWithPadding(view, ViewUtils.ViewPadding(paddingStart, paddingEnd, 0, 0))
            val holder = HomeHotServiceViewHolder(paddingView, key)
            holder.updateView()
            return holder
        }

        /**
         * Static so the event lambda can pass the holder explicitly. The id only reaches the hook.
         */
        private fun onAdvertiseUpdate(holder: HomeHotServiceViewHolder, id: String) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(holder, id), arrayOf(HomeHotServiceViewHolder::class.java, String::class.java), null, thunder, true, 4859)) {
                ThunderUtil.dropVoid(arrayOf(holder, id), arrayOf(HomeHotServiceViewHolder::class.java, String::class.java), null, thunder, true, 4859)
                return
            }
            ThunderUtil.canTrace(4859)
            holder.updateView()
        }

        /**
         * Reads the "position" entry of the advertise's extra config as the sort key.
         */
        private fun getPosition(advertise: Advertise): Int {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(advertise), arrayOf(Advertise::class.java), null, thunder, true, 4860)) {
                return ThunderUtil.drop(arrayOf(advertise), arrayOf(Advertise::class.java), null, thunder, true, 4860) as Int
            }
            ThunderUtil.canTrace(4860)
            return advertise.extraConfig.getInt("position")
        }

        /**
         * Runs the comparator through a static that has its own hook, so sorting can be replaced
         * without touching the lambda.
         */
        private fun <T> compare(p: Function2<T, T, Int>, o1: T, o2: T): Int {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(p, o1, o2), arrayOf(Function2::class.java, Any::class.java, Any::class.java), null, thunder, true, 4861)) {
                return ThunderUtil.drop(arrayOf(p, o1, o2), arrayOf(Function2::class.java, Any::class.java, Any::class.java), null, thunder, true, 4861) as Int
            }
            ThunderUtil.canTrace(4861)
            return p.invoke(o1, o2)
        }
    }
}
