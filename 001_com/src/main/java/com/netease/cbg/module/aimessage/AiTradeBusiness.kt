/*
 * Keeps a two-stage cache of AI trade recommendations keyed by an equip's hashKey. First,
 * tryEnqueueQueryRecommendTask records a request. Later, tryRequestRecommendByEquipHashKey
 * consumes that task and fills the bean cache from a background realtime-insert request.
 * takeCachedBean then hands each result out once. generateCardContainer renders a bean as a
 * ViewPager of up to five equally tall cards, with header content chosen by recommendType and the
 * selected card's insert_reason. The click handlers track an event and open the trade page, and
 * enqueueing and taking are both gated by canRecommend.
 */
package com.netease.cbg.module.aimessage

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.netease.cbg.R
import com.netease.cbg.adapter.EquipListWithRecommendMoreAdapter
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.group.AiTradeConfig
import com.netease.cbg.databinding.AiTradeRecommendEquipContainerBinding
import com.netease.cbg.models.Equip
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.ExposureHelper
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.xyqcbg.statis.action.ScanAction
import exposure.attachExposure
import app.ext.intDpToPx
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import params.paramMap
import tracking.ClickEvent
import utils.choose
import java.util.concurrent.ConcurrentHashMap

object AiTradeBusiness {

    /**
     * Snapshot of one pending request: its parameters, whether the server's match count should
     * decide recommendType, the source equip and its list index, which is -1 until set.
     */
    private class RecommendTask {
        val params = hashMapOf<String, String>()
        var matchQuery = false
        var originEquip: Equip? = null
        var position: Int = -1
    }

    /**
     * Pending tasks by equip hashKey; a newer enqueue for the same key replaces the older task.
     */
    private val taskCache = hashMapOf<String, RecommendTask>()

    /**
     * Finished beans by hashKey; a concurrent map because the coroutine writes it while callers
     * read and remove entries.
     */
    private val beanCache = ConcurrentHashMap<String, EquipListWithRecommendMoreAdapter.AiTradeRecommendEquipBean>()

    fun clearCache() {
        beanCache.clear()
        taskCache.clear()
    }

    fun removeCache(equip: Equip) {
        beanCache.remove(equip.hashKey)
        taskCache.remove(equip.hashKey)
    }

    /**
     * Removing on read makes each bean usable once. When recommending is disabled, this returns
     * null and the bean stays cached.
     */
    fun takeCachedBean(equipHashKey: String): EquipListWithRecommendMoreAdapter.AiTradeRecommendEquipBean? {
        if (!canRecommend()) {
            return null
        }
        return beanCache.remove(equipHashKey)
    }

    fun tryEnqueueQueryRecommendTask(changeParams: HashMap<String, String>?, equip: Equip, index: Int, matchQuery: Boolean) {
        if (!canRecommend()) {
            return
        }
        // The equips value is a JSON array holding one serverid/ordersn pair; serverid 12 and
        // ordersn abc give [[12,"abc"]].
        val params = paramMap {
            param("push_type", "29")
            param("equips", "[[${equip.serverid},\"${equip.game_ordersn}\"]]")
        }
        // Entries in changeParams override the defaults with the same key, but view_loc is written
        // afterwards, so it cannot be overridden.
        if (changeParams != null) {
            params.putAll(changeParams)
        }
        params["view_loc"] = ScanAction.aiTradeListRecommend.viewLoc
        taskCache[equip.hashKey] = RecommendTask().apply {
            this.params.putAll(params)
            this.matchQuery = matchQuery
            this.originEquip = equip
            this.position = index
        }
    }

    fun tryRequestRecommendByEquipHashKey(context: Context, productFactory: ProductFactory, equip: Equip?) {
        if (equip == null) {
            return
        }
        val equipHashKey = equip.hashKey
        // The task is removed before the is_need_realtime_insert check, so a task for an equip
        // that needs no insert is discarded, not kept for later.
        val task = taskCache.remove(equipHashKey)
        task ?: return
        if (!equip.is_need_realtime_insert) {
            return
        }
        GlobalScope.launch {
            try {
                val bean = EquipListWithRecommendMoreAdapter.AiTradeRecommendEquipBean()
                // A null response leaves the bean invalid, so nothing is cached. The list is read
                // from "equips" when that key exists, otherwise from "equip_list".
                RealtimeInsertRequest.sendRealtimeInsert(context, productFactory, task.params)?.let { jsonObject ->
                    val list = JsonBundleUtils.parseList(
                        jsonObject.optString(jsonObject.has("equips").choose("equips", "equip_list")),
                        Array<Equip.AiTradeEquip>::class.java
                    )
                    if (list.isNotEmpty()) {
                        bean.aiEquipList.addAll(list)
                        bean.dataValid = true
                        // With matchQuery, the server's last_query_is_match_count decides,
                        // defaulting to 2 when absent; otherwise the value is 2. This value picks
                        // the label branch in generateCardContainer.
                        bean.recommendType = if (task.matchQuery) {
                            jsonObject.optInt("last_query_is_match_count", 2)
                        } else {
                            2
                        }
                    }
                }
                // Only beans with a non-empty list are stored; an empty result leaves any earlier
                // entry for the key untouched.
                if (bean.dataValid) {
                    bean.productFactory = productFactory
                    bean.originEquipPosition = task.position
                    bean.originEquip = task.originEquip
                    beanCache[equipHashKey] = bean
                }
            } catch (e: Throwable) {
                // Any failure drops the cached entry, so a bean from an earlier request for the
                // same key is not served.
                beanCache.remove(equipHashKey)
            }
        }
    }

    fun generateCardContainer(
        binding: AiTradeRecommendEquipContainerBinding,
        aiTradeEquip: EquipListWithRecommendMoreAdapter.AiTradeRecommendEquipBean,
        context: Context,
    ) {
        // With an empty list nothing is rendered and the binding keeps its previous state.
        if (CollectionUtils.isEmpty(aiTradeEquip.aiEquipList)) {
            return
        }
        // A recommendType other than 0, 1 or 2 leaves the label views as they were.
        when (aiTradeEquip.recommendType) {
            0 -> {
                binding.b.setImageResource(R.drawable.label_ai_trade_not_enough_recommend)
                binding.g.visibility = View.GONE
            }

            1 -> {
                binding.b.setImageResource(R.drawable.label_ai_trade_enough_recommend)
                binding.g.visibility = View.GONE
            }

            2 -> {
                binding.b.setImageResource(R.drawable.label_ai_trade_guess_you_like)
                if (!aiTradeEquip.title.isNullOrEmpty()) {
                    binding.g.visibility = View.VISIBLE
                    binding.g.text = aiTradeEquip.title
                } else {
                    binding.g.visibility = View.GONE
                }
            }
        }
        // Caps the pager at five cards.
        val list = aiTradeEquip.aiEquipList.let {
            if (it.size > 5) {
                it.slice(0..4) as ArrayList<Equip>
            } else {
                it
            }
        }
        val hMargin = intDpToPx(4)
        // Width is screen width minus 36dp for a single card, else minus 102dp; on a 360dp screen
        // with three cards each card is 258dp wide.
        val cardItemWidth = ScreenUtils.screenWidth(context) - if (list.size == 1) intDpToPx(36) else intDpToPx(102)
        val childWidthSpec = View.MeasureSpec.makeMeasureSpec(cardItemWidth, View.MeasureSpec.EXACTLY)
        val childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val cardViews = mutableListOf<View>()
        list.forEachIndexed { index, equip ->
            createCardView(binding, equip, index, aiTradeEquip)?.let {
                cardViews.add(it)
            }
        }
        // Every card is measured at the fixed width with unbounded height, and the tallest height
        // is then applied to every card body and to the pager so pages line up.
        var maxViewHeight = -1
        cardViews.forEach { it.measure(childWidthSpec, childHeightSpec); maxViewHeight = maxViewHeight.coerceAtLeast(it.measuredHeight) }
        //添加 PADDING
        cardViews.forEachIndexed { index, view ->
            val startMargin = if (index == 0) intDpToPx(6) else hMargin
            view.setPadding(startMargin, 0, hMargin, 0)
            // Each card view must be a ViewGroup whose first child is the card body, or the cast
            // throws. The body width is the measured width minus both paddings: 258dp - 6dp - 4dp
            // = 248dp for the first card of the example above.
            val cardItemViewGroup = (view as ViewGroup)
            val cardView = cardItemViewGroup.getChildAt(0)
            val flParams = cardItemViewGroup.getChildAt(0).layoutParams
            flParams.width = cardItemViewGroup.measuredWidth - startMargin - hMargin
            flParams.height = maxViewHeight
            cardView.layoutParams = flParams
        }
        // 设置 ViewPager 高度
        val params = binding.k.layoutParams
        params.height = maxViewHeight
        binding.k.layoutParams = params
        // The adapter hands out the prebuilt views: instantiateItem adds the same instance each
        // time, and destroyItem removes it again.
        binding.k.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }

            // A page width of 0.8 lets the next card show at the edge when there is more than one
            // card.
            override fun getPageWidth(position: Int): Float {
                return if (list.size == 1) 1F else 0.8F
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(cardViews[position])
                return cardViews[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View?)
            }
        }

        binding.k.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            // Each selection first shows the reason views and rebinds the click, then hides them
            // if the selected card has no insert_reason. An out-of-range position leaves them
            // visible.
            override fun onPageSelected(position: Int) {
                binding.f.visibility = View.VISIBLE
                binding.h.visibility = View.VISIBLE
                binding.h.setOnClickListener {
                    onOpenTradeClick(aiTradeEquip, it)
                }
                if (position >= list.size) {
                    return
                }
                if (TextUtils.isEmpty(list[position].insert_reason)) {
                    binding.f.visibility = View.GONE
                    binding.h.visibility = View.GONE
                }
                binding.j.text = list[position].insert_reason
            }

        })
    }

    /**
     * This is called once per card against the same shared binding. The header reflects the first
     * card until a page is selected. Returns null when the bean has no `productFactory`.
     */
    private fun createCardView(
        binding: AiTradeRecommendEquipContainerBinding,
        equip: Equip,
        index: Int,
        aiTradeEquip: EquipListWithRecommendMoreAdapter.AiTradeRecommendEquipBean,
    ): View? {
        // The first card fills the header so it has content before any page is selected.
        if (index == 0) {
            binding.f.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(equip.insert_reason)) {
                binding.e.visibility = View.GONE
                binding.j.text = equip.insert_reason
            } else {
                binding.f.visibility = View.GONE
                binding.e.visibility = View.VISIBLE
            }
        }
        // These listeners are reassigned for every card. All of them capture the same bean, so the
        // last assignment behaves like the first.
        binding.h.setOnClickListener {
            onOpenTradeClick(aiTradeEquip, it)
        }
        binding.g.setOnClickListener {
            onRecommendClick(aiTradeEquip, it)
        }
        binding.i.setOnClickListener {
            onMoreClick(aiTradeEquip, it)
        }
        // The holder's view is registered for exposure with the card index and the list view_loc,
        // then bound to the equip.
        return aiTradeEquip.productFactory?.let {
            AiTradeRecommendEquipHolder.create(it, binding.root.context).run {
                attachExposure(
                    mView,
                    ExposureHelper.createEquipExposure(
                        equip,
                        index,
                        ScanAction.aiTradeListRecommend.viewLoc
                    ), true
                ).also { bind(equip) }
            }
        }
    }

    private fun onOpenTradeClick(
        bean: EquipListWithRecommendMoreAdapter.AiTradeRecommendEquipBean,
        view: View,
    ) {
        // The event is tracked even when the page does not open because productFactory or
        // originEquip is null.
        EventTracker.getInstance().trackViewEvent(view, ClickEvent.RECOMMEND_CARD_CLICK)
        AiTradeConfig.openTradePage(
            view.context,
            bean.productFactory ?: return,
            "ai_trade_list_recommend",
            bean.originEquip ?: return,
        )
    }

    private fun onRecommendClick(
        bean: EquipListWithRecommendMoreAdapter.AiTradeRecommendEquipBean,
        view: View,
    ) {
        EventTracker.getInstance().trackViewEvent(view, ClickEvent.RECOMMEND_CARD_CLICK)
        openRecommendTrade(view.context, bean)
    }

    private fun onMoreClick(
        bean: EquipListWithRecommendMoreAdapter.AiTradeRecommendEquipBean,
        view: View,
    ) {
        EventTracker.getInstance().trackViewEvent(view, ClickEvent.RECOMMEND_MORE_CLICK)
        openRecommendTrade(view.context, bean)
    }

    /**
     * Unlike onOpenTradeClick, this also passes a trafficId and a sceneKey, and it returns without
     * opening when productFactory or originEquip is null.
     */
    private fun openRecommendTrade(
        context: Context,
        recommendEquipBean: EquipListWithRecommendMoreAdapter.AiTradeRecommendEquipBean,
    ) {

        AiTradeConfig.openTradePage(context,
            recommendEquipBean.productFactory ?: return,
            "ai_trade_list_recommend",
            recommendEquipBean.originEquip ?: return,
            trafficId = "f_ai_trade_list_recommend",
            sceneKey = "c_ai_trade_list_recommend")
    }

    /**
     * Requires the personalized-recommendation switch to be on. When the default factory exists
     * and is not xyq, any logged-in role suffices. Otherwise, including when there is no default
     * factory, the current role needs a non-empty roleid.
     */
    private fun canRecommend(): Boolean {
        return AppSettings.getInstance().personalizedRecommendSwitch.isEnabled && if (ProductFactory.getDefaultFactory()
                ?.isXyq == false
        ) {
            LoginInformation.getInstance().hasLoggedInRole()
        } else LoginInformation.getInstance().currentRole?.role?.roleid?.isNotEmpty() == true
    }
}
