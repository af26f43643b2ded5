/*
 * Shows a full hot-search board page with one tab per board. show() opens it in ContainerActivity
 * with a starting tab index. onViewCreated sets up the toolbar and finds the tab layout and pager,
 * then calls loadData. loadData's fetch callback passes "board_list" to setupTabs, which builds
 * one SearchHotBoardSubListFragment page per board that has a data array. Each page gets its
 * entries as a JSON string in its arguments and binds them in onViewCreated. The Launcher
 * companion keeps three thunder fields: thunder for show, fragmentThunder for the fragment's own
 * methods, and dataCallbackThunder for the fetch callback. Each method hands itself to ThunderUtil
 * when its field is set and canDrop accepts.
 */
package com.netease.cbg.module.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.netease.cbg.R
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.adapter.ListFragmentAdapter
import com.netease.xyqcbg.statis.action.ScanAction
import org.json.JSONArray
import org.json.JSONObject

class SearchHotBoardFragment : CbgBaseFragment() {
    /**
     * Both views are assigned in onViewCreated, so setupTabs can only run after that.
     */
    private lateinit var tabLayout: TabLayout
    private lateinit var viewpager: ViewPager

    companion object Launcher {
        /**
         * The index is stored under KEY_TAB_INDEX, and setupTabs reads it back to choose the first
         * page shown.
         */
        fun show(context: Context, index: Int) {
            if (thunder != null) {
                val testCls = arrayOf(
                    Context::class.java,
                    Int::class.javaPrimitiveType
                )
                if (ThunderUtil.canDrop(
                        arrayOf(context, index),
                        testCls,
                        this,
                        thunder,
                        false,
                        9856
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf(context, index),
                        testCls,
                        this,
                        thunder,
                        false,
                        9856
                    )
                    return
                }
            }
            ThunderUtil.canTrace(9856)
            val args = Bundle()
            args.putInt("KEY_TAB_INDEX", index)
            ContainerActivity.showFragment(
                context, SearchHotBoardFragment::class.java, args
            )
        }

        /**
         * Checked only by show().
         */
        var thunder: Thunder? = null

        /**
         * Checked by loadData, setupTabs, onCreateView and onViewCreated.
         */
        var fragmentThunder: Thunder? = null

        /**
         * Checked only inside the fetchHotWords callback.
         */
        var dataCallbackThunder: Thunder? = null
    }

    private fun loadData() {
        if (fragmentThunder != null) {
            val testCls = emptyArray<Class<*>>()
            if (ThunderUtil.canDrop(emptyArray(), null, this, fragmentThunder, false, 9867)) {
                ThunderUtil.dropVoid(emptyArray(), null, this, fragmentThunder, false, 9867)
                return
            }
        }
        ThunderUtil.canTrace(9867)
        HotWordsBoardCache.fetchHotWords(requireContext(), getNonNullProductFactory(), 50, true) { json ->
            if (dataCallbackThunder != null) {
                val testCls = arrayOf(JSONObject::class.java)
                if (ThunderUtil.canDrop(arrayOf(json), testCls, this, dataCallbackThunder, false, 9859)) {
                    ThunderUtil.dropVoid(arrayOf(json), testCls, this, dataCallbackThunder, false, 9859)
                    // This leaves only the callback lambda, not loadData.
                    return@fetchHotWords
                }
            }
            ThunderUtil.canTrace(9859)
            val array = json.optJSONArray("board_list")
            // If the response has no "board_list" array, setupTabs never runs and the pager has no
            // adapter.
            if (array != null) {
                setupTabs(array)
            }
        }
    }

    private fun setupTabs(array: JSONArray) {
        if (fragmentThunder != null) {
            val testCls = arrayOf(JSONArray::class.java)
            if (ThunderUtil.canDrop(arrayOf(array), testCls, this, fragmentThunder, false, 9866)) {
                ThunderUtil.dropVoid(arrayOf(array), testCls, this, fragmentThunder, false, 9866)
                return
            }
        }
        ThunderUtil.canTrace(9866)
        val titles = ArrayList<String>()
        val subArrays = ArrayList<JSONArray>()
        // Entries that are not objects or that lack "data" are skipped, so titles and subArrays
        // stay index-aligned. For example, if four boards come in and the second has no data, the
        // result is three titles and three pages, and titles[1] is the third board's title.
        for (i in 0 until array.length()) {
            val tab = array.optJSONObject(i) ?: continue
            val data = tab.optJSONArray("data") ?: continue
            titles.add(tab.optString("title"))
            subArrays.add(data)
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        val adapter = ListFragmentAdapter(childFragmentManager)
        for (arr in subArrays) {
            adapter.addFragment(SearchHotBoardSubListFragment.newInstance(arr))
        }
        viewpager.setAdapter(adapter)
        // setupWithViewPager creates the tabs from the pager's adapter. The loop below looks up
        // titles[i] by the same index, so it relies on tab i matching page i.
        tabLayout.setupWithViewPager(viewpager)
        // More than three tabs scroll, while three or fewer share the width. For example, four
        // boards give MODE_SCROLLABLE.
        if (tabLayout.tabCount > 3) {
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        } else {
            tabLayout.tabMode = TabLayout.MODE_FIXED
        }
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                // The custom view replaces the default tab label. The padding flag is true only in
                // scrollable mode.
                tab.customView = EquipViewUtils.createTabViewWithPadding(
                    tabLayout, titles[i],
                    tabLayout.tabMode == TabLayout.MODE_SCROLLABLE
                )
            }
        }
        EquipViewUtils.setTabTypefaceListener(tabLayout)
        // If no index was stored, this defaults to 0. ViewPager clamps an index beyond its page
        // count.
        val tabIndex = requireArguments().getInt("KEY_TAB_INDEX", 0)
        viewpager.setCurrentItem(tabIndex)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (fragmentThunder != null) {
            val testCls = arrayOf(
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Bundle::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf(inflater, container, savedInstanceState), testCls,
                    this, fragmentThunder, false, 9864
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf(inflater, container, savedInstanceState), testCls,
                    this, fragmentThunder, false, 9864
                ) as View
            }
        }
        ThunderUtil.canTrace(9864)
        // attachToRoot is false, so the fragment machinery attaches the returned view.
        return inflater
            .inflate(R.layout.fragment_search_hot_board, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (fragmentThunder != null) {
            val testCls = arrayOf(
                View::class.java,
                Bundle::class.java
            )
            if (ThunderUtil.canDrop(arrayOf(view, savedInstanceState), testCls, this, fragmentThunder, false, 9865)) {
                ThunderUtil.dropVoid(arrayOf(view, savedInstanceState), testCls, this, fragmentThunder, false, 9865)
                return
            }
        }
        ThunderUtil.canTrace(9865)
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setTitle("推荐热榜")
        setDisplayHomeAsUpEnabled(true)
        // This hides the view with id toolbar_bottom_line.
        findViewById<View>(R.id.toolbar_bottom_line).visibility = View.GONE
        tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        viewpager = view.findViewById<ViewPager>(R.id.viewpager)
        // This call comes last because the fetch callback writes into tabLayout and viewpager,
        // which must already be assigned.
        loadData()
    }

    /**
     * One pager page, showing a single board's entries in a SearchHotBoardListViewHolder.
     */
    class SearchHotBoardSubListFragment : CbgBaseFragment() {
        private lateinit var listHolder: SearchHotBoardListViewHolder

        companion object Factory {
            /**
             * The array is stored as a string because a Bundle cannot hold a JSONArray. The
             * arguments are restored with the fragment, so the page can rebind after it is
             * recreated.
             */
            fun newInstance(array: JSONArray): SearchHotBoardSubListFragment {
                if (thunder != null) {
                    val testCls = arrayOf(JSONArray::class.java)
                    if (ThunderUtil.canDrop(arrayOf(array), testCls, this, thunder, false, 9857)) {
                        return ThunderUtil.drop(
                            arrayOf(array),
                            testCls,
                            this,
                            thunder, false, 9857
                        ) as SearchHotBoardSubListFragment
                    }
                }
                ThunderUtil.canTrace(9857)
                val fragment = SearchHotBoardSubListFragment()
                val args = Bundle().apply {
                    putString("jsonArray", array.toString())
                }
                fragment.arguments = args
                return fragment
            }

            /**
             * Checked only by newInstance.
             */
            var thunder: Thunder? = null

            /**
             * Checked by the page's onCreateView and onViewCreated.
             */
            var subListThunder: Thunder? = null
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            if (subListThunder != null) {
                val testCls = arrayOf(
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Bundle::class.java
                )
                if (ThunderUtil.canDrop(
                        arrayOf(inflater, container, savedInstanceState),
                        testCls,
                        this,
                        subListThunder,
                        false,
                        9888
                    )
                ) {
                    return ThunderUtil.drop(
                        arrayOf(inflater, container, savedInstanceState),
                        testCls,
                        this,
                        subListThunder,
                        false,
                        9888
                    ) as View
                }
            }
            ThunderUtil.canTrace(9888)
            val view = inflater.inflate(R.layout.layout_search_hot_board_list, container, false)
            // Leaves the maximum show count at its default
            listHolder = SearchHotBoardListViewHolder(view, scanAction = ScanAction.KEY_SACN_FULL_HOT_SEARCH_KEY)
            return view
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            if (subListThunder != null) {
                val testCls = arrayOf(
                    View::class.java,
                    Bundle::class.java
                )
                if (ThunderUtil.canDrop(
                        arrayOf(view, savedInstanceState),
                        testCls,
                        this, subListThunder, false, 9889
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf(view, savedInstanceState), testCls,
                        this, subListThunder, false, 9889
                    )
                    return
                }
            }
            ThunderUtil.canTrace(9889)
            super.onViewCreated(view, savedInstanceState)
            // listHolder was already assigned in onCreateView, which runs before this method. The
            // string is parsed back into the array that newInstance serialized.
            val array = JSONArray(requireArguments().getString("jsonArray"))
            listHolder.bindData(array)
        }
    }
}
