/*
 * Shows a screen with one tab whose only page is a StrengthCircleFragment inside a ViewPager,
 * labelled from the launching intent. onSafeCreate sets the layout, then calls initTitles before
 * initView. That order matters because initView reads titles[0], which only initTitles fills. Each
 * method first checks the static thunder: when it is set and ThunderUtil.canDrop returns true for
 * that method's own number, the call goes to dropVoid and the body is skipped. Otherwise canTrace
 * is called with the same number and the body runs.
 */
package com.netease.cbg.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.netease.cbg.R
import com.netease.cbg.base.SafePageActivity
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.adapter.ListFragmentAdapter
import com.netease.cbg.common.EventTracker

class CbgCircleActivity : SafePageActivity() {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Tab labels in tab order; initView reads index 0, so this list needs at least one entry
     * before the view is built.
     */
    private var titles = ArrayList<CharSequence>()
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager

    private fun initTitles() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 5244)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 5244)
            return
        }
        ThunderUtil.canTrace(5244)
        // A missing or empty "title_name" extra falls back to the fixed default label, so a
        // completed call always adds exactly one non-empty entry.
        titles.add(intent.getStringExtra("title_name").let {
            if (it.isNullOrEmpty()) {
                return@let "实力圈"
            } else {
                return@let it
            }
        })
        // Records one page view under a fixed page name each time the titles are set up, which
        // here means once per onSafeCreate.
        EventTracker.getInstance().trackPageView(this, "藏小圈")
    }

    private fun initView() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 5245)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 5245)
            return
        }
        ThunderUtil.canTrace(5245)
        tabLayout = findViewById(R.id.circle_tab_layout)
        viewPager = findViewById(R.id.circle_view_pager)
        val pagerAdapter = ListFragmentAdapter(supportFragmentManager)
        pagerAdapter.addFragment(StrengthCircleFragment())
        viewPager.adapter = pagerAdapter
        // setupWithViewPager makes tabs from the adapter's pages; they are removed next so that
        // the single custom-view tab built below is the only one shown.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.removeAllTabs()
        val tabItem1 = tabLayout.newTab()
        val factory = LayoutInflater.from(this.getContext())
        val columnView1 = factory.inflate(R.layout.layout_normal_tab_item, tabLayout, false)
        // Uses the label initTitles added; titles stays empty when initTitles took the dropVoid
        // path, so this index then has nothing to read.
        columnView1.findViewById<TextView>(R.id.tv_tab_item).text = titles[0]
        tabItem1.customView = columnView1
        tabLayout.addTab(tabItem1)
    }

    /**
     * The View argument is not used; it is passed only to the guard, and the activity closes
     * through the no-argument finish.
     */
    fun finish(view: View) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view), arrayOf(View::class.java), this, thunder, false, 5246)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(view), arrayOf(View::class.java), this, thunder, false, 5246)
            return
        }
        ThunderUtil.canTrace(5246)
        finish()
    }

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), arrayOf(Bundle::class.java), this, thunder, false, 5243)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(savedInstanceState), arrayOf(Bundle::class.java), this, thunder, false, 5243)
            return
        }
        ThunderUtil.canTrace(5243)
        setContentView(R.layout.activity_circle)
        initTitles()
        initView()
    }

}
