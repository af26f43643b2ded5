/*
 * Builds one Page per recommend tab and serves those Pages to the ViewPager through a
 * PagerAdapter. Each Page owns its RecyclerView, its adapter and a paged request. Construction
 * links the TabLayout to the pager and loads only the first tab; after that, refresh and onScroll
 * act on the current tab. Each Page's list config writes results into its own adapter. The first
 * replacing set of data from any Page flips isReady and runs the ready callback. The host passes
 * in the height, the scroll state and the load-more switch.
 */
package com.netease.cbg.viewholder.viewbinder

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.listconfigs.RecyclerListConfig
import com.netease.cbg.models.Equip
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.EquipListHelper
import com.netease.cbgbase.widget.flowlist.FlowRecyclerViewHelper
import com.netease.xyqcbg.adapter.MainHomeEquipAdapter
import com.netease.xyqcbg.statis.action.ScanAction
import account.login.EquipHelper
import org.json.JSONException
import org.json.JSONObject

/**
 * The recommend tabs under the xyq home page: one equip list a tab ("all_kind" first, then the
 * configured kinds), loaded from recommend.py page by page into the fragment's TabLayout and
 * ViewPager. The host shows both once the first page has arrived (the ready callback).
 */
class XyqMainHomeRecommendViewHelper(
    private val tabLayout: TabLayout,
    private val viewPager: ViewPager,
    private val productFactory: ProductFactory
) {
    companion object {
        private const val RECOMMENDATION_PATH = "recommend.py?act=recommd_home"

        fun create(tabLayout: TabLayout, viewPager: ViewPager, productFactory: ProductFactory): XyqMainHomeRecommendViewHelper {
            return XyqMainHomeRecommendViewHelper(tabLayout, viewPager, productFactory)
        }
    }

    /** The tab a list row was shown in, tagged on its click logs. */
    class RecommendInfo(val kind: String, val name: String) {
        /**
         * Built fresh on each read from kind and name, so the logged text always matches the tab
         * that made the row.
         */
        val params: String
            get() = JSONObject().put("kindid", kind).put("tab_name", name).toString()
    }

    /**
     * Set only by onPageLoaded and never cleared. A callback set after that point runs at once;
     * one set before runs when the first data arrives.
     */
    var isReady = false
        private set
    private var onReady: (() -> Unit)? = null
    /**
     * Gates only onScroll's next-page loads; refresh still reloads while it is false.
     */
    private var loadMoreEnabled = true
    private val pages = ArrayList<Page>()

    /**
     * The "all_kind" tab always comes first, and its title follows the personalized-recommend
     * switch as it stands at construction. Configured items flagged isCcLive get no tab.
     */
    init {
        val tabs = ArrayList<GameFragmentRecommendViewHolder.TabInfo>()
        val allName = if (AppSettings.getInstance().getPersonalizedRecommendSwitch().isEnabled()) "全部推荐" else "最新上架"
        tabs.add(GameFragmentRecommendViewHolder.TabInfo("all_kind", allName, false))
        tabs.addAll(productFactory.configLoader.recommendItems.filter { !it.isCcLive })
        tabs.forEach { pages.add(Page(it)) }
        // Each position's key is its Page's own RecyclerView, so isViewFromObject can compare by
        // identity. A tab keeps its view and its loaded rows when the pager destroys and
        // instantiates it again.
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            override fun isViewFromObject(view: View, obj: Any) = view == obj
            override fun getPageTitle(position: Int): CharSequence = pages[position].tabInfo.name
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = pages[position].recyclerView
                // Skips addView when the view already sits in this container, so re-instantiating
                // a position that was not destroyed does not add it twice.
                if (view.parent != container) container.addView(view)
                return view
            }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        // The tab titles come from getPageTitle, so the adapter must be set before this call.
        tabLayout.setupWithViewPager(viewPager)
        // Only the first tab, "all_kind", requests data here.
        pages.firstOrNull()?.reload()
    }

    fun setOnReadyCallback(callback: () -> Unit) {
        onReady = callback
        if (isReady) callback()
    }

    /** The height left for the lists under the home page's bar. */
    fun setOffset(offset: Int) {
        // Non-positive offsets are ignored, and so is the call when the pager has no layout params
        // yet. For example, an offset of 600 sets the pager's height to 600 px.
        if (offset <= 0) return
        val params = viewPager.layoutParams ?: return
        params.height = offset
        viewPager.layoutParams = params
    }

    fun setLoading(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    /** At the end of a scroll of the home page, the current tab loads its next page. */
    fun onScroll(scrollState: Int) {
        // Only an idle state asks for more. A current index with no Page gives null, and then
        // nothing happens.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && loadMoreEnabled) {
            pages.getOrNull(viewPager.currentItem)?.config?.loadNext()
        }
    }

    /** Reloads the current tab; [all] reloads every tab that has loaded before. */
    fun refresh(all: Boolean) {
        // Example: tab 0 is current and tab 2 has loaded before. refresh(false) reloads tab 0
        // only, and refresh(true) reloads tabs 0 and 2.
        pages.forEachIndexed { index, page ->
            if (index == viewPager.currentItem || (all && page.loaded)) page.reload()
        }
    }

    /**
     * Called from every setDatas of every Page, but only the first call flips isReady and runs the
     * callback.
     */
    private fun onPageLoaded() {
        if (!isReady) {
            isReady = true
            onReady?.invoke()
        }
    }

    inner class Page(val tabInfo: GameFragmentRecommendViewHolder.TabInfo) {
        val recyclerView = RecyclerView(viewPager.context)
        val adapter = MainHomeEquipAdapter()
        var loaded = false
        private val request: CbgHttpRequest
        private val flowList = FlowRecyclerViewHelper<Equip>(viewPager.context)
        /**
         * parseData turns a JSONException into null, so a malformed answer yields no list instead
         * of throwing.
         */
        val config = object : RecyclerListConfig<Equip>(viewPager.context) {
            override fun parseData(result: JSONObject?): List<Equip>? {
                return try {
                    EquipHelper.parseEquipListFromObject(result, true)
                } catch (e: JSONException) {
                    null
                }
            }

            // Replaces the rows on a first load or a reload, and marks the tab as loaded, which
            // refresh(true) depends on.
            override fun setDatas(datas: List<Equip>?) {
                super.setDatas(datas)
                this@Page.adapter.setDatas(datas)
                this@Page.adapter.notifyDataSetChanged()
                loaded = true
                onPageLoaded()
            }

            // Appends a later page but drops items that are already shown. For example, an item
            // returned on both page 1 and page 2 appears only once.
            override fun addDatas(datas: List<Equip>?) {
                super.addDatas(datas)
                val shown = this@Page.adapter.equips
                this@Page.adapter.addAll(datas?.filter { it !in shown })
                this@Page.adapter.notifyDataSetChanged()
            }
        }

        init {
            val query = Bundle().apply {
                // The "all_kind" tab sends show_headline instead of a kindid; every other tab
                // sends its own kindid. Each page asks for 15 items.
                if (tabInfo.kindid != "all_kind") putString("kindid", tabInfo.kindid) else putString("show_headline", "1")
                putString("count", "15")
                putString("view_loc", "reco_home")
                putString("rec_desc", "1")
                putString("list_item_v", "v1")
                putString("recommd", if (AppSettings.getInstance().getPersonalizedRecommendSwitch().isEnabled()) "1" else "0")
            }
            val params = HashMap<String, String>()
            // The bundle's strings are copied into the request's plain map. serverid is set here
            // and set again before each reload.
            for (key in query.keySet()) params[key] = query.getString(key).toString()
            params["serverid"] = productFactory.serverInfoStore.serverId.toString()
            request = CbgHttpRequest(productFactory.httpClient.getHttpUrl(RECOMMENDATION_PATH), params, null)
            adapter.setApiClient(productFactory)
            adapter.equipConfig.isHomeList = true
            adapter.setRecommendInfo(RecommendInfo(tabInfo.kindid, tabInfo.name))
            adapter.setPageTag(ScanAction.RECOMMEND_HOME.rawKey)
            // Real equips open their detail page with the click position. Any other entry opens as
            // an article under "reco_home".
            adapter.setItemClickListener { _, _, position, _ ->
                val equip = adapter.getEquip(position)
                if (equip.isRealEquip) EquipHelper.openEquipDetail(viewPager.context, equip, ScanAction.EQUIP_CLICK.clone().setPos(position))
                else EquipListHelper.openArticle(viewPager.context, equip, "reco_home")
            }
            // The RecyclerView is initialised first. The config gets its adapter and request
            // before it is handed to the flow list that loads through it.
            flowList.initRecyclerView(recyclerView)
            config.mAdapter = adapter
            config.setRequestConfig(request)
            flowList.setConfig(config)
        }

        fun reload() {
            // Rewrites serverid so that a server change since construction reaches the next
            // request.
            request.putParam("serverid", productFactory.serverInfoStore.serverId.toString())
            flowList.reload()
        }
    }
}
