/*
 * Shows the user's recent filter selections as a list and lets them reapply, pin as common (up to
 * five), rename, subscribe to or delete each one. onViewCreated creates the helper and the
 * RecyclerView, then loads kinds asynchronously and only fills the adapter in that callback, so
 * icons can be resolved from kinds. The adapter edits each item's JSON `data` in place, saves its
 * whole list through `helper.saveItems`, and sends "key_update_recent_filter_holder" through
 * BikeHelper so other listeners can refresh. `helper` is lateinit and set in onViewCreated, so
 * anything that reads it must run after that.
 */
package com.netease.cbg.module.recentfilter

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.activities.EquipListActivity
import com.netease.cbg.activities.EquipListFilterActivityV2
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ResultCallback
import com.netease.cbg.config.FilterConfig
import com.netease.cbg.databinding.FragmentRecentFilterBinding
import com.netease.cbg.databinding.ItemRecentSelectBinding
import com.netease.cbg.dialog.RecentFilterOperationDialog
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.helper.KindLoader
import com.netease.cbg.models.Kind
import com.netease.cbg.module.subscribe.SubscribeHelper
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.common.RecentSelectFilterHelper
import com.netease.xyqcbg.statis.action.ScanAction
import app.ext.intDpToPx
import tracking.ClickEvent

/**
 * 最近筛选
 */
class RecentFilterFragment : CbgBaseFragment() {
    // region binding
    private val bindingLazy = lazy { FragmentRecentFilterBinding.inflate(layoutInflater) }
    /**
     * Inflated lazily from the fragment's layoutInflater on first access; the same binding
     * instance is kept for the fragment's lifetime and its root is what onCreateView returns.
     */
    private val binding: FragmentRecentFilterBinding
        get() = bindingLazy.value

    // endregion

    private lateinit var helper: RecentSelectFilterHelper
    /**
     * Stays null until the KindLoader callback runs; until then findKindByName finds nothing and
     * no icon URL is resolved.
     */
    private var kinds: List<Kind>? = null

    private val adapter: RecentSelectAdapter = RecentSelectAdapter()
    /**
     * True when opened from the advanced filter screen; it also defaults to true when the argument
     * is absent.
     */
    private var fromAdvanceFilter = true

    /**
     * Decides from the helper's full list, not from the adapter's list, which drops items that
     * have no labels.
     */
    private fun refreshEmptyState() {
        if (helper.allItems.isEmpty()) {
            binding.layoutEmpty.visibility = View.VISIBLE
            binding.rvRecentFilter.visibility = View.GONE
        } else {
            binding.layoutEmpty.visibility = View.GONE
            binding.rvRecentFilter.visibility = View.VISIBLE
        }
    }

    /**
     * Returns an icon URL rather than a search type. It uses the equip-type icon when the matched
     * kind has a search_type, otherwise the kind icon keyed by kindid, and null when no kind
     * matches.
     */
    private fun findSearchType(name: String): String? {
        val kind: Kind? = findKindByName(name)
        if (kind != null) {
            if (!TextUtils.isEmpty(kind.search_type)) {
                return product.getProductConfig().getEquipTypeIconUrl(kind.search_type)
            } else {
                return product.getProductConfig().getKindIconUrl(kind.kindid.toString())
            }
        }
        return null
    }

    /**
     * Searches two levels. Each top-level kind's children are checked before the kind itself, so
     * for kinds [A{children: X}, X] a search for "X" returns A's child.
     */
    private fun findKindByName(name: String): Kind? {
        val kindList: List<Kind>? = kinds
        if (kindList != null) {
            for (kind in kindList) {
                if (!kind.childs.isNullOrEmpty()) {
                    for (childKind in kind.childs) {
                        if (childKind.kind_name == name) {
                            return childKind
                        }
                    }
                }

                if (name == kind.kind_name) {
                    return kind
                }
            }
        }

        return null
    }

    /**
     * The stored server search type is used only when there are recent items and it is non-empty.
     * Otherwise xy2 products get "all_search_type" and the rest get the role key, which `!!`
     * asserts is non-null.
     */
    private fun getCurrentSearchType(): String {
        val list = helper.allItems
        return if (list.isNotEmpty() && !TextUtils.isEmpty(product.getServerInfoStore().getSearchType())) {
            product.getServerInfoStore().getSearchType()
        } else {
            if (product.isXy2) "all_search_type" else FilterConfig.getSearchRoleKey(product)!!
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the add button's startActivityForResult. resultCode is ignored,
        // so the list reloads on any return, including a cancel.
        if (requestCode == 1) {
            refreshEmptyState()
            adapter.updateItems(helper.allItems)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setTitle("最近筛选")
        setDisplayHomeAsUpEnabled(true)
        fromAdvanceFilter = arguments?.getBoolean("KEY_IS_FROM_ADVANCE_FILTER") ?: true

        // Created here, so helper-dependent code such as the adapter's binding and
        // onActivityResult relies on the view having been created first.
        helper = RecentSelectFilterHelper(product)
        helper.setContext(requireContext())
        binding.rvRecentFilter.adapter = adapter
        binding.rvRecentFilter.layoutManager = LinearLayoutManager(context)
        // Gives every item 8dp above and below and 16dp on each side, so two adjacent cards end up
        // 16dp apart.
        binding.rvRecentFilter.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.top = intDpToPx(8)
                outRect.right = intDpToPx(16)
                outRect.left = intDpToPx(16)
                outRect.bottom = intDpToPx(8)
            }
        })

        // The result is stored whether or not `success` is true, so a failed load leaves kinds
        // null and items are still shown, only without kind icons.
        KindLoader(product).load(object : ResultCallback<List<Kind>?> {
            override fun onResult(success: Boolean, result: List<Kind>?) {
                kinds = result
                refreshEmptyState()
                adapter.updateItems(helper.allItems)
            }
        })

        binding.btnAddFilter.setOnClickListener {
            // When opened from the advanced filter, finishing returns the user to that screen.
            // Otherwise it opens the filter screen for result, and onActivityResult refreshes the
            // list afterwards.
            if (fromAdvanceFilter) {
                activity?.finish()
            } else {
                val intent = Intent(context, EquipListFilterActivityV2::class.java)
                intent.putExtra("key_show_select_server", true)
                intent.putExtra("key_start_from_recent_filter", true)
                intent.putExtra("key_search_type", getCurrentSearchType())
                startActivityForResult(intent, 1)
            }
            EventTracker.getInstance().track(ClickEvent.recentFilterAdd)
        }
    }

    private inner class RecentSelectAdapter :
        RecyclerView.Adapter<RecentSelectAdapter.ViewHolder>() {
        /**
         * Working copy of the helper's items without label-less entries; this list, not the
         * helper's, is what every saveItems call receives.
         */
        private val items: java.util.ArrayList<RecentSelectFilterHelper.RecentSelectItem> =
            ArrayList()


        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val binding =
                ItemRecentSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        /**
         * Counts pinned items as those with a nonzero "__local_stick_top_time", since optLong
         * gives 0 for a missing key. With five already pinned it only shows a toast; otherwise it
         * stamps the current time as the pin marker.
         */
        private fun stickItemToTop(item: RecentSelectFilterHelper.RecentSelectItem) {
            var stickTopCount = 0
            for (existing in items) {
                if (existing.data.optLong("__local_stick_top_time") != 0L) {
                    stickTopCount++
                }
            }

            if (stickTopCount >= 5) {
                ToastUtils.showToastText(context, "最多设置5个常用筛选")
                return
            }

            item.data.put(
                "__local_stick_top_time",
                System.currentTimeMillis()
            )
            helper.saveItems(items)
            notifyDataSetChanged()
            // Tells listeners on this key that the saved recent filters changed; the same call
            // follows every save below.
            BikeHelper.sendEmpty("key_update_recent_filter_holder")
            ToastUtils.showToastText(context, "设置成功～自定义标题管理更方便哦")
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val filterSource = helper.getFilterSource()
            // Display name looked up from search_type_key; it can be null, and that affects both
            // the title and the icon fallback.
            val name: String? = product.cachedConfig.getNameByKey(
                item.data.optString("search_type_key")
            )
            // A non-empty custom "__title" takes priority over the looked-up name.
            holder.binding.tvTitle.setText(
                if (TextUtils.isEmpty(item.data.optString("__title"))) name else item.data.optString(
                    "__title"
                )
            )

            // 标签
            val tagContainer = holder.binding.layoutTag

            // Holders are recycled, so old tags are cleared first. At most six label tags are
            // added, then a single "more" view: 9 labels give 6 tags plus "more", while exactly 6
            // labels give 6 tags and no "more".
            tagContainer.removeAllViews()
            for (i in 0 until item.labels.size) {
                if (tagContainer.getChildCount() >= 6) {
                    tagContainer.addView(filterSource.createMoreView())
                    break
                }
                tagContainer.addView(filterSource.createSecondaryTagView(item.labels[i]))
            }

            // Pinned when a nonzero stick time is stored; the unpin action resets the time to 0 so
            // the item counts as unpinned again.
            val isRecommend =
                item.data.optLong("__local_stick_top_time") != 0L
            if (isRecommend) {
                holder.binding.tvCommonTag.setVisibility(View.VISIBLE)
                holder.binding.tvSetCommon.setVisibility(View.GONE)
            } else {
                holder.binding.tvCommonTag.setVisibility(View.GONE)
                holder.binding.tvSetCommon.setVisibility(View.VISIBLE)

                // The listener is only attached in this branch; for pinned items the view is
                // hidden, so a stale listener from recycling is never reachable.
                holder.binding.tvSetCommon.setOnClickListener(View.OnClickListener {
                    stickItemToTop(item)
                    EventTracker.getInstance().track(ClickEvent.recentFilterSetCommon.clone().setText("设为常用"))
                })
            }

            EquipViewUtils.expandHitArea(holder.binding.ivEditTitle, intDpToPx(8))
            holder.binding.ivEditTitle.setOnClickListener(View.OnClickListener {
                // A new title is written to both "__title" and "__filter_title_out_side" before
                // the list is saved.
                val dialog = RecentFilterTitleEditDialog(
                    this@RecentFilterFragment.requireContext(),
                    item.data.optString("__title"),
                    { newTitle ->
                        item.data.put("__title", newTitle)
                        item.data.put("__filter_title_out_side", newTitle)
                        helper.saveItems(items)
                        notifyDataSetChanged()
                        ToastUtils.showToastText(context, "成功修改标题")
                        BikeHelper.sendEmpty("key_update_recent_filter_holder")
                    })
                dialog.show()
                EventTracker.getInstance().track(ClickEvent.recentFilterEditTitle)
            })

            EquipViewUtils.expandHitArea(holder.binding.ivMore, intDpToPx(20))
            holder.binding.ivMore.setOnClickListener {
                // Callbacks in order: unpin, subscribe with the item's search_type and data, and
                // delete. The dialog receives isRecommend so it can tell whether the item is
                // pinned.
                val operationDialog = RecentFilterOperationDialog(
                    requireActivity(), isRecommend, {
                        item.data.put(
                            "__local_stick_top_time",
                            0L
                        )
                        helper.saveItems(items)
                        notifyDataSetChanged()
                        BikeHelper.sendEmpty("key_update_recent_filter_holder")
                        ToastUtils.showToastText(context, "已取消常用")
                    }, {
                        SubscribeHelper.subscribe(
                            requireActivity(), product.asProductFactory(),
                            item.data.optString("search_type"),
                            item.data
                        )
                    }, {
                        // Removes the item captured at bind time by object, so it does not depend
                        // on the holder's current position.
                        items.remove(item)
                        helper.saveItems(items)
                        notifyDataSetChanged()
                        BikeHelper.sendEmpty("key_update_recent_filter_holder")
                        ToastUtils.showToastText(context, "成功删除")
                    })

                // Actions are bound before the optional extra buttons are shown and before the
                // popup is anchored to the more icon.
                operationDialog.bindActions()
                if (product.getProductConfig().getExtraButtonConfig().isEnabled) {
                    operationDialog.showExtraButtons()
                }
                operationDialog.showPopupWindow(holder.binding.ivMore)
                EventTracker.getInstance().track(ClickEvent.recentFilterMore)
            }

            // Falls back to the kind named "角色" both when the name is null and when the name
            // matches no kind, because the `let` result is null in either case.
            val imageUrl = name?.let { findSearchType(it) } ?: findSearchType("角色")

            ImageLoader.getInstance().load2(
                ImageLoader.ImageRequest(holder.binding.ivIcon, imageUrl).setCircle(true).setCenterCrop(true).setDiskCache(true)
            )

            holder.binding.root.setOnClickListener(View.OnClickListener {
                // Items without a search_type_key fall back to the product's role key before the
                // selection is recorded.
                val searchType =
                    if (TextUtils.isEmpty(item.data.optString("search_type_key"))) {
                        FilterConfig.getSearchRoleKey(product)
                    } else {
                        item.data.optString("search_type_key")
                    }
                helper.recordSelection(item.data, searchType)

                // From the advanced filter, the item is posted on "key_filter_click" for that
                // screen. Otherwise an equip list opens with the item's JSON converted to a
                // Bundle. Both paths then finish the activity.
                if (fromAdvanceFilter) {
                    BikeHelper.post("key_filter_click", item)
                } else {
                    val searchIntent = Intent(context, EquipListActivity::class.java)
                    searchIntent.putExtra(
                        "key_filer_args",
                        JsonBundleUtils.jsonToBundle(item.data)
                    )
                    searchIntent.putExtra(
                        "key_show_filter",
                        true
                    )
                    searchIntent.putExtra(
                        "key_show_select_server",
                        true
                    )
                    searchIntent.putExtra(
                        "key_scan_action",
                        ScanAction.searchCondRecently
                    )
                    startActivity(searchIntent)
                }
                activity?.finish()
                EventTracker.getInstance().track(ClickEvent.recentFilterItemClick)
            })
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Replaces the whole list and keeps only items that have at least one label, then redraws
         * everything.
         */
        fun updateItems(items: List<RecentSelectFilterHelper.RecentSelectItem>) {
            this.items.clear()
            this.items.addAll(items.filter { it.labels.isNotEmpty() })
            notifyDataSetChanged()
        }

        inner class ViewHolder(val binding: ItemRecentSelectBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    companion object
}
