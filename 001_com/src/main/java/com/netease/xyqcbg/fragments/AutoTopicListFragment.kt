/*
 * Shows one topic group as a paged, pull-to-refreshable list of topic cards, each with a colored
 * header and up to two hooked equipment rows. When the view is first created, the fragment builds
 * a FlowRecyclerView and a FlowListHelper driven by a PageLoader; the first resume then loads the
 * first page. The loader's refresh and load-more callbacks write into topicList, which
 * TopicPageAdapter reads directly, and then notify the adapter. Tapping a card opens a video topic
 * page or one of two topic activities. The fragment keeps its root view, so a recreated view
 * returns the existing list instead of reloading it.
 */
package com.netease.xyqcbg.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.AppGlobals
import collect.PageLoader
import app.darkmode.DarkModeManager
import ext.dp2px
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.activities.AutoTopicActivity2
import com.netease.cbg.adapter.AutoTopicAdapterV5
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.databinding.AutoTopicPageCardItemBinding
import com.netease.cbg.fragment.EquipVideoFragment
import com.netease.cbg.fragments.BaseReceiverFragment
import com.netease.cbg.util.ViewSpanUtils
import com.netease.cbg.viewholder.EquipSwipeViewHolder
import com.netease.cbg.widget.CommonPlayerHelper
import com.netease.cbg.widget.RoundRectLayout
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ResourceUtils
import com.netease.cbgbase.widget.rv.FlowRecyclerView
import com.netease.xyqcbg.activities.XyqAutoTopicActivity
import com.netease.xyqcbg.model.TopicInfo
import com.netease.xyqcbg.net.CbgRequestBuilder
import com.netease.xyqcbg.statis.action.ScanAction
import dranera.MainThreadErrorCatcher
import listpaging.FlowListHelper
import org.json.JSONObject

class AutoTopicListFragment : BaseReceiverFragment() {
    companion object {
        /**
         * The group string is stored under "group", and onViewCreated needs it; without it no list
         * or loader is built.
         */
        fun newInstance(topicGroup: String): AutoTopicListFragment {
            return AutoTopicListFragment().also {
                it.arguments = Bundle().apply {
                    putString("group", topicGroup)
                }
            }
        }

        /**
         * Used as the pull-to-refresh callback; it does nothing if the loader was never created.
         */
        private fun refreshTopics(fragment: AutoTopicListFragment) {
            fragment.pageLoader?.refresh()
        }
    }

    /**
     * The single list that the adapter and the loader callbacks share: the loader clears it and
     * refills it on refresh and appends to it on load-more, and the adapter indexes it by
     * position.
     */
    private val topicList = ArrayList<TopicInfo>()
    /**
     * The adapter holds a reference to topicList, not a copy, so changes to it show only after a
     * notify call.
     */
    private val adapter = TopicPageAdapter(topicList)
    /**
     * The configured color ranges, each "bottom,top" (auto_topic_default_color_range).
     */
    val gradientColorList by lazy {
        // Copied into a new ArrayList on first access, so later changes to this list do not touch
        // the config's data.
        ArrayList<String>(product.productConfig.autoTopicDefaultColorRange.datas)
    }
    /**
     * Stays null until initLoader succeeds, so calls through it are skipped before that point or
     * when setup bails out.
     */
    private var pageLoader: FlowListHelper<TopicInfo>? = null
    private lateinit var recyclerView: FlowRecyclerView
    private lateinit var topicGroup: String

    override fun onAction(action: String?, intent: Intent?) {}

    override fun collectActions(actions: MutableList<String>?) {}

    /**
     * Saved in onViewCreated and handed back by onCreateView, so a recreated view reuses the list
     * that is already built and loaded.
     */
    private var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning the kept view also makes onViewCreated return early, which keeps initView and
        // initLoader from running twice.
        if (rootView != null) {
            return rootView
        }
        return FrameLayout(inflater.context)
            .apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
    }

    /**
     * Makes the first page load only on the first resume; later resumes keep the list that is
     * already loaded.
     */
    private var hasLoaded = false

    override fun onFragmentResume() {
        super.onFragmentResume()
        if (!hasLoaded) {
            hasLoaded = true
            requestData()
        }
    }

    /**
     * Inner class, so it reads `product` and the context from the enclosing fragment.
     */
    inner class TopicPageAdapter(private val topicDetailList: List<TopicInfo>) :
        RecyclerView.Adapter<TopicPageAdapter.ViewHolder>() {
        lateinit var gradientColors: ArrayList<String>

        /**
         * Each holder lazily creates and keeps up to two equipment sub-holders, which are reused
         * across rebinds.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val binding =
                AutoTopicPageCardItemBinding.bind(itemView.findViewById(R.id.topic_container))
            var firstEquipHolder: EquipSwipeViewHolder? = null
            var secondEquipHolder: EquipSwipeViewHolder? = null

            init {
                // Outside the xyq product the icon is drawn as a 48dp cropped image with a 0.5dp
                // white border and 10dp rounded corners, and its mask is hidden.
                if (!product.isXyq) {
                    val params = binding.ivTopicIcon.layoutParams
                    binding.ivTopicMask.visibility = View.INVISIBLE
                    binding.ivTopicIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                    params.width = DisplayUtil.dpToPxInt(this@AutoTopicListFragment.context, 48.0f)
                    params.height = DisplayUtil.dpToPxInt(this@AutoTopicListFragment.context, 48.0f)
                    binding.ivTopicIcon.setPadding(
                        dp2px(0.5),
                        dp2px(0.5),
                        dp2px(0.5),
                        dp2px(0.5)
                    )
                    binding.ivTopicIcon.setBackgroundColor(ResourceUtils.getColor(R.color.white_without_skin))
                    with(ViewSpanUtils) { binding.ivTopicIcon.setRoundCorners(
                        DisplayUtil.dpToPxFloat(this@AutoTopicListFragment.context, 10.0f)
                    ) }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.auto_topic_page_card_item,
                    parent, false
                )
            // 设置卡片内部 item 的圆角半径
            val holder = ViewHolder(itemView)
            // The xy2 product gets square card corners; every other product uses the padding_L
            // dimension as the radius.
            if (product.isXy2) {
                holder.itemView.findViewById<RoundRectLayout>(R.id.topic_container).setCornerRadius(0)
            } else {
                holder.itemView.findViewById<RoundRectLayout>(R.id.topic_container).setCornerRadius(
                    ResourceUtils.getDimensionPixelSize(R.dimen.padding_L)
                )
            }
            return holder
        }

        override fun getItemCount(): Int {
            return topicDetailList.size
        }

        /**
         * Equipment is bound before the click handler, so the equipment rows already exist when
         * their clicks are forwarded to the card.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = topicDetailList[position]
            bindInfo(holder, item, position)
            bindEquips(holder, item)
            bindClick(holder, item)
        }

        /**
         * The header colors come from one of two sources: xy2 cycles through the shared
         * AutoTopicAdapterV5 palettes by position, and other products use colors given by the
         * server for each item.
         */
        private fun bindInfo(
            holder: ViewHolder,
            item: TopicInfo,
            position: Int
        ) {
            // 绑定头图
            if (product.isXyq) {
                ImageLoader.getInstance().displayWebp(
                    holder.itemView.findViewById<ImageView>(R.id.iv_topic_icon),
                    item.icon_url
                )
            } else {
                ImageLoader.getInstance().displayWithCorners(
                    holder.itemView.findViewById<ImageView>(R.id.iv_topic_icon),
                    item.icon_url,
                    DisplayUtil.dpToPx(AppGlobals.getAppContext(), 10F),
                    true
                )
            }
            holder.itemView.findViewById<TextView>(R.id.tv_topic_title).text = item.title
            holder.itemView.findViewById<TextView>(R.id.tv_topic_subtitle).text = item.sub_title
            try {
                // The palette index wraps by position: with 3 title colors, position 4 uses index
                // 4 % 3 = 1.
                if (product.isXy2) {
                    holder.itemView.findViewById<TextView>(R.id.tv_topic_title).setTextColor(
                        DarkModeManager.getAdaptiveColor(
                            AutoTopicAdapterV5.titleColors[position % AutoTopicAdapterV5.titleColors.size]
                        )
                    )
                    holder.itemView.findViewById<TextView>(R.id.tv_topic_subtitle).setTextColor(
                        DarkModeManager.getAdaptiveColor(
                            AutoTopicAdapterV5.titleColors[position % AutoTopicAdapterV5.titleColors.size]
                        )
                    )
                    holder.itemView.findViewById<ConstraintLayout>(R.id.topic_info_layout)
                        .setBackgroundResource(
                            AutoTopicAdapterV5.gradientDrawables[position % AutoTopicAdapterV5.gradientDrawables.size]
                        )
                } else {
                    // The same font_color is used for the title and the subtitle; an unparsable
                    // color string throws here and is caught below.
                    holder.itemView.findViewById<TextView>(R.id.tv_topic_title)
                        .setTextColor(Color.parseColor(item.font_color))
                    holder.itemView.findViewById<TextView>(R.id.tv_topic_subtitle)
                        .setTextColor(Color.parseColor(item.font_color))
                    // Needs at least two entries in background_color_range; only the first two are
                    // used, as the start and end colors of the gradient.
                    val drawable = GradientDrawable()
                    drawable.colors = intArrayOf(
                        Color.parseColor(item.background_color_range[0]),
                        Color.parseColor(item.background_color_range[1])
                    )
                    // The direction string must exactly match an Orientation constant name such as
                    // "LEFT_RIGHT", or valueOf throws.
                    drawable.orientation =
                        GradientDrawable.Orientation.valueOf(item.background_color_direction)
                    holder.itemView.findViewById<ConstraintLayout>(R.id.topic_info_layout)
                        .background = drawable
                }
            } catch (e: Exception) {
                // Any parse error is reported and the card keeps what has been set so far, so one
                // bad item does not crash the list.
                MainThreadErrorCatcher.reportException(e)
            }
        }

        /**
         * The listener holds on to this item, so it is set again on every bind to follow the
         * current data.
         */
        private fun bindClick(holder: ViewHolder, item: TopicInfo) {
            holder.itemView.setOnClickListener {
                // Cards without a topic id cannot be clicked.
                if (item.topic_id.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                // A missing tag or tag_key becomes an empty string, so the tracked text reads like
                // "123_" rather than "123_null".
                val tag = item.tag.orEmpty()
                val tag_key = item.tag_key.orEmpty()
                EventTracker.getInstance().trackEvent(
                    holder.itemView,
                    ClickEvent.AUTO_TOPIC_ITEM.clone().setText(item.topic_id + "_" + tag)
                )
                // Topics with video open a web page, which receives the current mute and autoplay
                // state as "1" or "0"; all other topics open a native activity chosen by a config
                // switch.
                if (item.video_info != null) {
                    val params = product.productConfig.h5AppPathConfig.plTopic.builder()
                        .addQueryParam("from_app", "1")
                        .addQueryParam("topic_id", item.topic_id)
                        .addQueryParam(
                            "is_mute",
                            if (EquipVideoFragment.isMuted()) "1" else "0"
                        ).addQueryParam(
                            "auto_play",
                            if (CommonPlayerHelper.shouldAutoPlay(
                                    this@AutoTopicListFragment.requireContext()
                                )
                            ) "1" else "0"
                        )
                    params.open(holder.itemView.context)
                } else {
                    // The two activities take different extras: the newer one only gets the flag
                    // to hide more topics, while the older one uses its own key and also receives
                    // the whole TopicInfo.
                    if (product.productConfig.functionSwitchConfig.newAutoTopicPage.isOpen()) {
                        AutoTopicActivity2.startIntent(
                            holder.itemView.context,
                            item.topic_id,
                            ScanAction.AUTO_TOPIC.clone().setTagKey(tag_key),
                            Bundle().apply {
                                putBoolean("KEY_SHOW_MORE_TOPIC", false)
                            }
                        )
                    } else {
                        XyqAutoTopicActivity.startIntent(
                            holder.itemView.context,
                            item.topic_id,
                            ScanAction.AUTO_TOPIC.clone().setTagKey(tag_key),
                            Bundle().apply {
                                putBoolean("show_more_topic", false)
                                putParcelable("KEY_TOPIC_INFO", item)
                            }
                        )
                    }
                }
            }
        }

        /**
         * Both containers are hidden first, so a reused holder whose new item has fewer equipment
         * entries does not keep showing old rows.
         */
        private fun bindEquips(holder: ViewHolder, item: TopicInfo) {
            val firstEquipContainer =
                holder.itemView.findViewById<FrameLayout>(R.id.first_equip_container)
            val secondEquipContainer =
                holder.itemView.findViewById<FrameLayout>(R.id.second_equip_container)
            val divider = holder.itemView.findViewById<View>(R.id.divider)
            firstEquipContainer.visibility = View.GONE
            secondEquipContainer.visibility = View.GONE
            // 绑定装备
            item.hook_equips?.forEachIndexed { index, equip ->
                if (index == 0) {
                    // The equipment row is inflated only once per holder and then rebound with
                    // setEquip each time.
                    firstEquipContainer.visibility = View.VISIBLE
                    if (holder.firstEquipHolder == null) {
                        val equipView = LayoutInflater.from(holder.itemView.context)
                            .inflate(
                                R.layout.list_item_equip_new_swipe,
                                firstEquipContainer, false
                            )
                        val equipHolder = EquipSwipeViewHolder(equipView)
                        // Swipe is turned off so that the row inside the card acts as plain
                        // content.
                        equipHolder.setSwipeEnabled(false)
                        holder.firstEquipHolder = equipHolder
                        firstEquipContainer.addView(equipView)
                    }
                    holder.firstEquipHolder?.setEquip(equip, false)
                    // The equipment row would otherwise take the touch, so its click is passed on
                    // to the card's own listener.
                    holder.firstEquipHolder?.mView?.setOnClickListener {
                        // 触发父布局的点击事件
                        holder.itemView.performClick()
                    }
                }
                // Reset on every entry; the divider ends up visible only when the list has exactly
                // two entries.
                divider.visibility = View.GONE
                if (index == 1) {
                    divider.visibility = View.VISIBLE
                    secondEquipContainer.visibility = View.VISIBLE
                    if (holder.secondEquipHolder == null) {
                        val equipView = LayoutInflater.from(holder.itemView.context)
                            .inflate(
                                R.layout.list_item_equip_new_swipe,
                                secondEquipContainer, false
                            )
                        val equipHolder = EquipSwipeViewHolder(equipView)
                        equipHolder.setSwipeEnabled(false)
                        holder.secondEquipHolder = equipHolder
                        secondEquipContainer.addView(equipView)
                    }
                    holder.secondEquipHolder?.setEquip(equip, false)
                    holder.secondEquipHolder?.mView?.setOnClickListener {
                        // 触发父布局的点击事件
                        holder.itemView.performClick()
                    }
                }
            }
        }
    }

    /**
     * The recycler is created in code and added to the FrameLayout root; it fills the parent on
     * both axes.
     */
    private fun initView(view: View) {
        recyclerView = FlowRecyclerView(context).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1)
        }
        // Pull-to-refresh goes through the companion helper to pageLoader.refresh().
        recyclerView.setOnRefreshListener { refreshTopics(this@AutoTopicListFragment) }
        if (view is ViewGroup) {
            view.addView(recyclerView)
        }
    }

    /**
     * Must run after initView, because FlowListHelper is given the recyclerView that initView
     * creates.
     */
    private fun initLoader() {
        val loader = object : PageLoader<TopicInfo>(context, adapter) {
            override fun parseData(jo: JSONObject?): List<TopicInfo>? {
                // A null response, a missing or empty "topic_list", or a parse error all produce
                // null.
                jo ?: return null
                try {
                    val ja = jo.optJSONArray("topic_list")
                    return if (JsonBundleUtils.isEmptyArray(ja)) null
                    else JsonBundleUtils.parseList(ja.toString(), Array<TopicInfo>::class.java)
                } catch (e: Exception) {
                    MainThreadErrorCatcher.reportException(e)
                }
                return null
            }

            override fun hasNextPage(): Boolean {
                // More pages are requested only while nextPage() gives a positive value.
                return nextPage() > 0
            }

            // Only a non-null list replaces the data; with null the old items stay, but the
            // adapter is still notified.
            override fun onRefreshData(list: List<TopicInfo>?) {
                super.onRefreshData(list)
                list?.let {
                    this@AutoTopicListFragment.adapter.gradientColors = gradientColorList
                    topicList.clear()
                    topicList.addAll(it)
                }
                listAdapter().notifyDataSetChanged()
            }

            // New items are appended after the items already in the list, so positions that are
            // already bound stay the same.
            override fun onLoadMoreData(list: List<TopicInfo>?) {
                super.onLoadMoreData(list)
                list?.let {
                    topicList.addAll(list)
                }
                listAdapter().notifyDataSetChanged()
            }
        }
        val params = Bundle()
        // With an active product the request needs a role id; if there is no current role the
        // method returns before creating the loader, so pageLoader stays null and no data is
        // requested.
        if (hasActiveProduct()) {
            val roleid = LoginInformation.getInstance().currentRole?.role?.roleid ?: return
            params.putString("roleid", roleid)
        }
        // Fixed at 15 items per page; the server id comes from the selected server.
        params.putString("page_size", "15")
        params.putInt("serverid", product.getSelectedServer().getServerId())
        params.putString("group", topicGroup)
        // The endpoint depends on the same hasActiveProduct check that decided whether roleid is
        // sent.
        loader.setRequest(
            CbgRequestBuilder.newRequestFromBundle(
                product,
                if (hasActiveProduct()) "app-api/query.py?act=query_auto_topic_list" else "cgi/api/query_auto_topic_list",
                params
            )
        )
        // The helper owns the paging flow: loadNextPage and refresh call the loader, and the
        // loader fills in the list.
        pageLoader = FlowListHelper<TopicInfo>(context, recyclerView).apply {
            setLoader(loader)
        }
    }

    /**
     * The first call loads the first page; it does nothing if the loader was never created.
     */
    private fun requestData() {
        pageLoader?.loadNextPage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view was already built on an earlier creation, so setup is skipped.
        if (rootView != null) {
            return
        }
        // Without a group argument the method returns before rootView is saved, so the fragment
        // stays empty and any later view is built again from scratch.
        topicGroup = arguments?.getString("group") ?: return
        rootView = view
        initView(view)
        initLoader()
    }
}
