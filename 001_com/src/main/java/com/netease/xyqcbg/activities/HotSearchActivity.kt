/*
 * Shows a hot-search screen with one HotSearchFragment page per kind from CategoryKindHelper, a
 * tab strip bound to the ViewPager, and a header with the logged-in role's icon, its school and
 * race text, and its pk level. onCreate reads the kind id and equip string from the intent, builds
 * the pages and custom tab views, then selects the tab of the requested kind. A tab-selected
 * listener records a click event and restyles every tab so only the selected one is bold. Each
 * method first checks bindingThunder: when it is set and ThunderUtil.canDrop agrees, the call goes
 * to ThunderUtil.drop or dropVoid and the body is skipped; otherwise canTrace is called and the
 * normal code runs.
 */
package com.netease.xyqcbg.activities

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.ActivityHotSearchBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Kind
import com.netease.cbg.helper.CategoryKindHelper
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.adapter.ListFragmentAdapter
import com.netease.cbgbase.net.ImageHelper
import com.netease.cbgbase.utils.JsonUtil
import com.netease.xyqcbg.fragments.HotSearchFragment
import com.netease.xyqcbg.model.LoginRole
import tracking.ClickEvent

class HotSearchActivity : CbgBaseActivity() {
    /**
     * Requested kind from "key_kind_id"; used once to choose the starting page.
     */
    private var kindId = 0

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    val mBinding by lazy {
        ActivityHotSearchBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in onCreate; createTabView and updateTabStyles read tabLayout, so they may only run
     * after that assignment.
     */
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        val thunder = bindingThunder
        if (thunder != null) {
            val types = arrayOf<Class<*>>(Bundle::class.java)
            // When the call is intercepted here, super.onCreate and all setup below never run.
            if (ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), types, this, thunder, false, 10962)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(savedInstanceState), types, this, bindingThunder, false, 10962)
                return
            }
        }
        ThunderUtil.canTrace(10962)
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        val kinds = CategoryKindHelper().kindList
        // Example: kinds with ids [3, 7] and no extra gives 3; an empty kind list with no extra
        // gives 0.
        kindId = intent.getIntExtra("key_kind_id", if (kinds.size > 0) kinds[0].kindid else 0)
        val equip = intent.getStringExtra("key_equip")
        setupToolbar()
        supportActionBar!!.title = ""
        mToolbar.setNavigationIcon(EquipViewUtils.getWhiteBackIcon())
        menuHelper.showDefaultMenu()

        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.viewpager)
        val roleIconView = findViewById<ImageView>(R.id.iv_icon)
        val schoolInfo = findViewById<TextView>(R.id.tv_school)
        val levelInfo = findViewById<TextView>(R.id.tv_subtitle)

        // Pages are added in kinds order, so tab i, page i and kinds[i] always match;
        // findKindPosition and the tab loop below depend on this.
        val adapter = ListFragmentAdapter(supportFragmentManager).apply {
            kinds.forEach {
                addFragment(HotSearchFragment.create(it.kindid, equip))
            }
        }
        viewPager.adapter = adapter
        // Creates one tab per adapter page, so it must come before getTabAt in the loop below.
        tabLayout.setupWithViewPager(viewPager)
        viewPager.currentItem = findKindPosition(kinds, kindId)
        viewPager.offscreenPageLimit = kinds.size
        // The selection listener is only added later, so it does not fire for the initial page;
        // the starting bold style is therefore set here.
        kinds.forEachIndexed { index, kind ->
            val tabView = createTabView(kind.kind_name)
            tabLayout.getTabAt(index)?.customView = tabView
            if (index == viewPager.currentItem) {//初始化时给选中的项目加粗
                tabView.findViewById<TextView>(R.id.tv_tab_item)?.setTypeface(null, Typeface.BOLD)
            } else {
                tabView.findViewById<TextView>(R.id.tv_tab_item)?.setTypeface(null, Typeface.NORMAL)
            }
        }
        //顶部“角色标识” 头像
        val loginRole = JsonUtil.parse(
            LoginInformation.getInstance().getLoginRoleJson(currentProduct.identifier),
            LoginRole::class.java
        )
        // If parsing gives null the icon is left as laid out; a null role passes a null image to
        // display.
        loginRole?.let { ImageHelper.getInstance().display(roleIconView, it.role?.icon_img) }
        //顶部“角色标识” 描述
        val school_name = currentProduct.resourcePool.getSchoolName()
        val race_name = currentProduct.resourcePool.getRaceName()
        val pk_level_name = currentProduct.resourcePool.getPkLevelName()
        // Example: school "A" and race "B" give "A-B"; an empty school gives just "B".
        val up_desc = if (!TextUtils.isEmpty(school_name)) "$school_name-$race_name" else race_name
        schoolInfo.setText(up_desc)
        levelInfo.setText(pk_level_name)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Falls back to empty text when the tab has no custom view or no tv_tab_item.
                val text = tab.customView?.findViewById<TextView>(R.id.tv_tab_item)?.text ?: ""
                EventTracker.getInstance().trackEvent(
                    tabLayout,
                    ClickEvent.template.clone().setText(text.toString())
                )
                // Restyles all tabs rather than only the new and old ones, so unselect needs no
                // handler of its own.
                updateTabStyles()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Makes the selected tab's label bold and every other tab's label normal.
     */
    private fun updateTabStyles() {
        val thunder = bindingThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 10964)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, bindingThunder, false, 10964)
            return
        }
        ThunderUtil.canTrace(10964)
        val tabCount = tabLayout.tabCount
        for (i in 0 until tabCount) {
            // Index stays within 0 until tabCount, so getTabAt returns a tab here.
            val tab = tabLayout.getTabAt(i)!!
            if (tab.isSelected) {
                tab.customView?.findViewById<TextView>(R.id.tv_tab_item)
                    ?.setTypeface(null, Typeface.BOLD)
            } else {
                tab.customView?.findViewById<TextView>(R.id.tv_tab_item)
                    ?.setTypeface(null, Typeface.NORMAL)
            }
        }
    }

    /**
     * Returns the index of the first kind whose kindid equals kindId, else 0; for ids [3, 7],
     * kindId 7 gives 1 and kindId 9 gives 0.
     */
    private fun findKindPosition(list: List<Kind>, kindId: Int): Int {
        val thunder = bindingThunder
        if (thunder != null) {
            val types = arrayOf<Class<*>>(List::class.java, Int::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(list, kindId), types, this, thunder, false, 10963)) {
                return ThunderUtil.drop(arrayOf<Any?>(list, kindId), types, this, bindingThunder, false, 10963) as Int
            }
        }
        ThunderUtil.canTrace(10963)
        list.forEachIndexed { index, item ->
            if (item.kindid == kindId) {
                return index
            }
        }
        return 0
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val thunder = bindingThunder
        if (thunder != null) {
            val types = arrayOf<Class<*>>(Menu::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(menu), types, this, thunder, false, 10966)) {
                return ThunderUtil.drop(arrayOf<Any?>(menu), types, this, bindingThunder, false, 10966) as Boolean
            }
        }
        ThunderUtil.canTrace(10966)
        // White menu icons (icon_menu_msg_white) over the dark header: set before super builds
        // the menu, whose icons read the flag.
        menuHelper.setLoading(true)
        // Passes super's result through unchanged, after the loading flag above is set.
        val result = super.onCreateOptionsMenu(menu)
        return result
    }

    /**
     * Builds a tab label view holding the given text; the caller sets it as the tab's custom view.
     */
    private fun createTabView(tab: String): View {
        val thunder = bindingThunder
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(tab), types, this, thunder, false, 10965)) {
                return ThunderUtil.drop(arrayOf<Any?>(tab), types, this, bindingThunder, false, 10965) as View
            }
        }
        ThunderUtil.canTrace(10965)
        // Inflated with tabLayout as parent but not attached, so layout params come from it while
        // the tab itself holds the view.
        val tabView = LayoutInflater.from(context)
            .inflate(R.layout.xyq_layout_my_collect_tab_item, tabLayout, false)
        tabView.findViewById<TextView>(R.id.tv_tab_item).text = tab
        return tabView
    }

    /**
     * bindingThunder is shared by all instances; while it is null every method runs its normal
     * body.
     */
    companion object {
        // hotfix hook: when set, patched implementations may replace the methods above
        @JvmField
        var bindingThunder: Thunder? = null
    }

}
