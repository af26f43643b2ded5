/*
 * Shows a swipeable, full-screen gallery of pictures grouped under tabs, launched through start
 * with a JSON list and a starting position. loadPictureData flattens all non-empty groups into one
 * fragment list, so a pager position counts pictures across every group, and picGroups keeps each
 * group's size to map positions to tabs and back. The pager and tab listeners keep currentPos and
 * currentTab in step with each other, and each fires the other's listener, so early returns stop
 * the loop. updateLayoutForOrientation swaps between a toolbar layout in portrait and a
 * full-screen layout in landscape.
 */
package com.netease.cbg.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.ActivityImageBrowseLayoutBinding
import com.netease.cbg.models.httpmodels.EquipDetailPicInfo
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.JsonBundleUtils
import tracking.ClickEvent

class ImageBrowseActivity : CbgBaseActivity() {

    /**
     * Keys run 0, 1, 2… in load order with no gaps, since empty groups are skipped.
     */
    private var picGroups: SparseArray<List<EquipDetailPicInfo.ContentsBean>>? = null
    private var currentTab = 0
    private var currentPos = 0
    private var totalCount = 0
    lateinit var mBinding: ActivityImageBrowseLayoutBinding
    private val tabNames = ArrayList<String>()
    private val fragments = ArrayList<PictureDisplayFragment>()

    // Maps a pager position to the index of the tab whose pictures contain it.
    private fun getTabIndex(position: Int): Int {
        // Works with a 1-based count so a position exactly at the end of a group still falls in
        // that group. With group sizes 3 and 2, position 3 gives 4, then 4-3=1, then 1-2=-1, so it
        // returns 1. Position 2 gives 3-3=0 and returns 0. A position past all groups returns 0.
        var tempPos = position + 1
        picGroups?.let {
            for (i in 0 until it.size()) {
                tempPos -= it[i].size
                if (tempPos <= 0) {
                    return i
                }
            }
        }
        return 0
    }

    // Pager position of the first picture of the given tab.
    private fun getFirstPositionOfTab(tabIndex: Int): Int {
        var position = 0
        picGroups?.let {
            // Sums the sizes of all earlier groups: with sizes 3 and 2, tab 1 starts at position
            // 3.
            for (i in 0..<tabIndex) {
                position += it[i].size
            }
        }
        return position
    }

    private fun loadPictureData() {
        intent?.extras?.let {
            val jsonStr = it.getString(EXTRA_PIC_INFO_JSON_STR)
            currentPos = it.getInt(EXTRA_CURRENT_POS)
            val data = JsonBundleUtils.parseList(jsonStr, Array<EquipDetailPicInfo>::class.java)
            picGroups = SparseArray(data.size)
            // Fragments are added in the same order as the groups, so fragment index equals the
            // flattened pager position.
            data.forEachIndexed { index, bean ->
                if (!CollectionUtils.isEmpty(bean.contents)) {
                    bean.tab_name?.let { tabNames.add(it) }
                    bean.contents?.let { contentsBeans ->
                        totalCount += contentsBeans.size
                        // Uses the current size as the key, so the kept groups stay numbered 0 to
                        // n-1 even when entries are skipped.
                        picGroups?.let { groups -> groups.put(groups.size(), contentsBeans) }
                        contentsBeans.forEach { contentsBean ->
                            fragments.add(PictureDisplayFragment.newInstance(contentsBean.image ?: ""))
                        }
                    }
                }
            }
        }
    }

    private fun updateCounter() {
        // Shown 1-based, so position 3 of 5 pictures reads "4/5".
        mBinding.tvIndicatorLandscape.text = String.format("%d/%d", currentPos + 1, totalCount)
        mBinding.tvIndicator.text = String.format("%d/%d", currentPos + 1, totalCount)
    }

    private fun updateLayoutForOrientation() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mBinding.topBar.visibility = View.VISIBLE
            mBinding.tvIndicatorLandscape.visibility = View.GONE
            mBinding.tvIndicator.visibility = View.VISIBLE
            mBinding.toolbar.visibility = View.VISIBLE
            mBinding.btnClose.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mBinding.topBar.visibility = View.GONE
            // When there are tabs, the close button replaces the toolbar, which frees the top of
            // the screen for the tab strip.
            if (tabNames.isEmpty()) {
                mBinding.toolbar.visibility = View.VISIBLE
                mBinding.btnClose.visibility = View.GONE
            } else {
                mBinding.toolbar.visibility = View.GONE
                mBinding.btnClose.visibility = View.VISIBLE
            }
            mBinding.tvIndicatorLandscape.visibility = View.VISIBLE
            mBinding.tvIndicator.visibility = View.GONE
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    private fun onCloseClicked(activity: ImageBrowseActivity, view: View) {
        activity.apply {
            EventTracker.getInstance().trackEvent(view, ClickEvent.IMAGE_BROWSE_CLOSE)
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityImageBrowseLayoutBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        setupToolbar()
        mBinding.toolbar.setNavigationIcon(EquipViewUtils.getWhiteBackIcon())
        title = ""

        // Must run before updateLayoutForOrientation, which reads tabNames, and before the adapter
        // is built from fragments.
        loadPictureData()
        updateLayoutForOrientation()

        mBinding.btnClose.setOnClickListener { view ->
            onCloseClicked(
                activity = this,
                view = view
            )
        }

        val adapter = ListFragmentAdapter(supportFragmentManager)
        adapter.setFragments(fragments)
        mBinding.viewPager.adapter = adapter
        val tabHelper = TabLayout.TabLayoutOnPageChangeListener(mBinding.tabLayout)
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Forwards the swipe offset only while the next page lies in a later tab than
                // currentTab. With sizes 3 and 2, swiping from position 2 toward 3 gives
                // getTabIndex(3)=1, which is greater than 0, so the indicator slides away from tab
                // 0 only while the swipe crosses the boundary.
                if (getTabIndex(position + 1) > currentTab && positionOffset > 0) {
                    tabHelper.onPageScrolled(currentTab, positionOffset, positionOffsetPixels)
                }
            }

            override fun onPageSelected(position: Int) {
                currentPos = position
                updateCounter()
                val tabIndex = getTabIndex(position)
                // Staying inside the same tab needs no tab change. Otherwise, selecting the tab
                // runs onTabSelected, which updates currentTab.
                if (currentTab == tabIndex) {
                    return
                }
                tabHelper.onPageSelected(tabIndex)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        if (tabNames.isEmpty()) {
            mBinding.tabLayout.visibility = View.GONE
        } else {
            mBinding.tabLayout.visibility = View.VISIBLE
            mBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        currentTab = it.position
                        updateCounter()
                        // Skips the jump when the pager already shows this tab, which is the case
                        // when the selection came from onPageSelected. This stops the two
                        // listeners from calling each other in a loop.
                        if (getTabIndex(currentPos) == currentTab) {
                            return
                        }
                        // Jumps without animation to the tab's first picture. The page change then
                        // updates currentPos through onPageSelected.
                        mBinding.viewPager.setCurrentItem(getFirstPositionOfTab(it.position), false)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
            // The listener is registered before the tabs are added, so it also sees the selection
            // that happens while the tabs are added.
            mBinding.tabLayout.removeAllTabs()
            for (tbName in tabNames) {
                mBinding.tabLayout.addTab(mBinding.tabLayout.newTab().apply {
                    val customView = LayoutInflater.from(this@ImageBrowseActivity).inflate(
                        R.layout.layout_normal_tab_item2,
                        mBinding.tabLayout,
                        false
                    )
                    customView.findViewById<TextView>(R.id.tv_tab_item).apply {
                        text = tbName
                    }
                    customView.layoutParams.apply {
                        height = DisplayUtil.dp2px(this@ImageBrowseActivity, 40f)
                        customView.layoutParams = this
                    }
                    this.customView = customView
                })
            }
        }
        // Set after the tabs exist, so moving to the requested picture can also select its tab.
        mBinding.viewPager.currentItem = currentPos
        updateCounter()
    }

    companion object {
        private const val EXTRA_CURRENT_POS: String = "current_pos"
        private const val EXTRA_PIC_INFO_JSON_STR: String = "pic_info_json_str"

        /**
         * The JSON is parsed into EquipDetailPicInfo entries by loadPictureData. currentPos is a
         * flattened index across all groups.
         */
        fun start(context: Context, currentPos: Int, picInfoJsonStr: String) {
            val intent = Intent(context, ImageBrowseActivity::class.java).apply {
                putExtra(EXTRA_CURRENT_POS, currentPos)
                putExtra(EXTRA_PIC_INFO_JSON_STR, picInfoJsonStr)
            }
            context.startActivity(intent)
        }
    }
}
