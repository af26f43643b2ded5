/*
 * Bottom-sheet dialog that lists similar equipment on two pager pages, sold items first and items
 * on sale second, each shown by a SimilarEquipListFragment. createContentView inflates the
 * binding. Then onViewCreated reads both lists from the arguments, fills a pager adapter and links
 * the tab layout to it. It also gives each tab a custom view and wires the tab-tracking listener
 * and the sell-price button. The adapter moves nested scrolling so only the current page's
 * RecyclerView has it. The button logs a click and opens a web page taken from the default product
 * configuration.
 */
package com.netease.cbg.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.tracking.ClickEvent
import com.google.android.material.tabs.TabLayout
import com.netease.cbg.R
import com.netease.cbg.base.BaseBottomSheetDialogFragment
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.FragmentXyqSimilarEquipListBinding
import com.netease.cbg.models.Equip
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.adapter.ListFragmentAdapter
import com.netease.xyqcbg.fragments.SimilarEquipListFragment
import dranera.MainThreadErrorCatcher

class XyqSimilarEquipListDialog : BaseBottomSheetDialogFragment() {
    companion object {
        //region thunder

        @kotlin.jvm.JvmField var thunder119: com.netease.cbg.kylin.model.Thunder? = null

        /**
         * Guards the anonymous adapter's methods, where this is the adapter rather than the
         * dialog.
         */
        @kotlin.jvm.JvmField var adapterThunder: com.netease.cbg.kylin.model.Thunder? = null


        //endregion
        //region private methods

        private fun onSellPriceClick(fragment: XyqSimilarEquipListDialog, view: View) {
            if (thunder119 != null) {
                val classes = arrayOf<Class<*>>(XyqSimilarEquipListDialog::class.java, View::class.java)
                if (com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf<Any>(fragment, view),
                                classes, null, thunder119, true, 1830)) {
                    com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf<Any>(fragment, view),
                            classes, null, thunder119, true, 1830)
                    return
                }
            }
            com.netease.cbg.kylin.ThunderUtil.canTrace(1830);

            // The click is tracked before navigation, so with no default ProductFactory only the
            // tracking happens and nothing opens.
            EventTracker.getInstance().trackEvent(view, ClickEvent.SIMILAR_SELL_PRICE)
            val factory = ProductFactory.getDefaultFactory()
            factory?.let {
                // requireContext throws IllegalStateException if the dialog is no longer attached
                // when the click arrives.
                WebNavigator.instance.open(fragment.requireContext(),
                        it.getProductConfig().similarPriceEntry.getItem().output14D())
            }

        }
        //endregion
    }

    /**
     * Only selection is tracked; unselect and reselect do nothing.
     */
    class TabSelectedListener : TabLayout.OnTabSelectedListener {
        companion object {
            //region thunder

            @kotlin.jvm.JvmField var thunder: com.netease.cbg.kylin.model.Thunder? = null


            //endregion
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(TabLayout.Tab::class.java)
                if (com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf<Any>(tab),
                                classes, this, thunder, false, 1385)) {
                    com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf<Any>(tab),
                            classes, this, thunder, false, 1385)
                    return
                }
            }
            com.netease.cbg.kylin.ThunderUtil.canTrace(1385);
            // Position 0 is the sold page, added first in onViewCreated; any other position is
            // logged as the on-sale tab.
            if (tab.position == 0) {
                // The event is tied to the tab's custom view, which onViewCreated sets for tabs 0
                // and 1.
                EventTracker.getInstance().trackEvent(tab.customView, ClickEvent.SIMILAR_SOLD_TAB)
            } else {
                EventTracker.getInstance().trackEvent(tab.customView, ClickEvent.SIMILAR_ON_SALE_TAB)
            }
        }
    }

    /**
     * Filled by loadArguments; similarList feeds page 1, similarSoldList page 0.
     */
    private val similarList = arrayListOf<Equip>()
    private val similarSoldList = arrayListOf<Equip>()

    /**
     * Set in createContentView; createTabView and onViewCreated read it, so calling them before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentXyqSimilarEquipListBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
        if (thunder119 != null) {
            val classes = arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java)
            if (com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf<Any>(inflater, container),
                            classes, this, thunder119, false, 1826)) {
                return com.netease.cbg.kylin.ThunderUtil.drop(arrayOf<Any>(inflater, container),
                        classes, this, thunder119, false, 1826) as View
            }
        }
        com.netease.cbg.kylin.ThunderUtil.canTrace(1826);
        binding = FragmentXyqSimilarEquipListBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun createTabView(text: String): View {
        if (thunder119 != null) {
            val classes = arrayOf<Class<*>>(String::class.java)
            if (com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf<Any>(text),
                            classes, this, thunder119, false, 1829)) {
                return com.netease.cbg.kylin.ThunderUtil.drop(arrayOf<Any>(text),
                        classes, this, thunder119, false, 1829) as View
            }
        }
        com.netease.cbg.kylin.ThunderUtil.canTrace(1829);
        // Inflated against tabLayout without attaching, so the layout params fit the tab layout;
        // onViewCreated then installs the view as a tab's custom view.
        val tabView = LayoutInflater.from(context)
                .inflate(R.layout.layout_price_assistant_tab_item, binding.tabLayout, false)
        tabView.findViewById<TextView>(R.id.tv_tab_item).text = text
        return tabView
    }

    private fun loadArguments() {
        if (thunder119 != null) {
            if (com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf<Any>(),
                            null, this, thunder119, false, 1828)) {
                com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf<Any>(),
                        null, this, thunder119, false, 1828)
                return
            }
        }
        com.netease.cbg.kylin.ThunderUtil.canTrace(1828);
        // With no arguments both lists stay empty, and each page is created with an empty list.
        val bundle = arguments ?: return

        // A missing key gives null and the cast to a non-null ArrayList throws, so whoever builds
        // the arguments must put both "similar_list" and "similar_sold_list".
        similarList.addAll(
                bundle.getParcelableArrayList<Equip>("similar_list") as ArrayList<Equip>)
        similarSoldList.addAll(
                bundle.getParcelableArrayList<Equip>("similar_sold_list") as ArrayList<Equip>)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (thunder119 != null) {
            val classes = arrayOf<Class<*>>(View::class.java, Bundle::class.java)
            if (com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf<Any?>(view, savedInstanceState),
                            classes, this, thunder119, false, 1827)) {
                com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf<Any?>(view, savedInstanceState),
                        classes, this, thunder119, false, 1827)
                return
            }
        }
        com.netease.cbg.kylin.ThunderUtil.canTrace(1827);
        super.onViewCreated(view, savedInstanceState)
        // Must run before the fragments are created below, since they are built from the lists it
        // fills.
        loadArguments()

        val fragmentAdapter = object : ListFragmentAdapter(childFragmentManager) {
            // The pager calls this when the current page changes; super runs first so the
            // adapter's own primary-item handling still happens.
            override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
                if (adapterThunder != null) {
                    val classes = arrayOf<Class<*>>(ViewGroup::class.java, Integer.TYPE, Any::class.java)
                    if (com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf<Any>(container, position, `object`),
                                    classes, this, adapterThunder, false, 1605)) {
                        com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf<Any>(container, position, `object`),
                                classes, this, adapterThunder, false, 1605)
                        return
                    }
                }
                com.netease.cbg.kylin.ThunderUtil.canTrace(1605);
                super.setPrimaryItem(container, position, `object`)
                try {
                    // Only the list of the current page takes part in nested scrolling
                    (`object` as SimilarEquipListFragment).let {
                        // A page whose view is not created yet ends the whole method, since let is
                        // inline and this return leaves setPrimaryItem.
                        if (it.view == null) {
                            return
                        }
                        // Walks container children by the adapter's page count (two here), so a
                        // missing child or a non-ViewGroup child throws, and the catch below
                        // reports it instead of crashing.
                        for (index in 0 until this.count) {
                            // First clears nested scrolling on every page's list, then enables it
                            // only on the new page's list; for example, switching to page 1 turns
                            // off both lists, then turns page 1's list back on.
                            val oldPrimaryItem = findRecyclerView(container.getChildAt(index) as ViewGroup)
                            oldPrimaryItem?.isNestedScrollingEnabled = false
                        }
                        val newPrimaryItem = findRecyclerView(it.view as ViewGroup)
                        newPrimaryItem?.isNestedScrollingEnabled = true
                        container.requestLayout()
                    }
                } catch (e: Exception) {
                    MainThreadErrorCatcher.reportException(e)
                }
            }

            // Searches only direct children and returns the first RecyclerView, so a list nested
            // deeper is not found and null leaves scrolling unchanged.
            private fun findRecyclerView(group: ViewGroup): RecyclerView? {
                if (adapterThunder != null) {
                    val classes = arrayOf<Class<*>>(ViewGroup::class.java)
                    if (com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf<Any>(group),
                                    classes, this, adapterThunder, false, 1606)) {
                        return com.netease.cbg.kylin.ThunderUtil.drop(arrayOf<Any>(group),
                                classes, this, adapterThunder, false, 1606) as RecyclerView?
                    }
                }
                com.netease.cbg.kylin.ThunderUtil.canTrace(1606);
                for (index in 0 until group.childCount) {
                    val child = group.getChildAt(index)
                    if (child is RecyclerView) {
                        return child
                    }
                }
                return null
            }
        }

        // 此处 增加已售 + 在售
        fragmentAdapter.addFragment(SimilarEquipListFragment.create(similarSoldList))
        // Adding order fixes the tab order: the sold list becomes page and tab 0, and the on-sale
        // list becomes page and tab 1.
        fragmentAdapter.addFragment(SimilarEquipListFragment.create(similarList))
        binding.viewPager.adapter = fragmentAdapter
        // setupWithViewPager creates one tab per adapter page, so getTabAt(0) and getTabAt(1)
        // exist below and get custom views in place of default titles.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        val soldTab = binding.tabLayout.getTabAt(0)
        soldTab?.customView = createTabView("相似【已售】物品")
        val rentTab = binding.tabLayout.getTabAt(1)
        rentTab?.customView = createTabView("相似【在售】物品")

        // Registered after setupWithViewPager has already selected the first tab, so only
        // selections made later reach the tracker.
        binding.tabLayout.addOnTabSelectedListener(TabSelectedListener())
        // Passes the dialog itself and the clicked view to the companion handler.
        binding.sellPriceButton.setOnClickListener {
            onSellPriceClick(this, it)
        }
    }
}
