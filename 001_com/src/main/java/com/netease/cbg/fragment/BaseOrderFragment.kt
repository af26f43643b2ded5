/*
 * Abstract base for order pages built from a ViewPager and a TabLayout. A subclass supplies the
 * layout id, and that layout must contain the viewpager and tab_layout ids that initView looks up
 * after view creation. collectActions registers the two broadcasts that onAction handles: one
 * jumps to the first page, the other refreshes an unpaid-count badge. The badge lives in the
 * custom view of the tab at index 1, which createTabView-style views provide.
 */
package com.netease.cbg.fragment

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.netease.cbg.R
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.fragments.BaseReceiverFragment

abstract class BaseOrderFragment : BaseReceiverFragment() {
    protected lateinit var viewPager: ViewPager
    /**
     * Assigned in onViewCreated, so reading either lateinit field earlier throws.
     */
    protected lateinit var tabLayout: TabLayout
    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        viewPager = findViewById(R.id.viewpager)
        tabLayout = findViewById(R.id.tab_layout)
    }

    /**
     * Worked example: 0 or a negative number hides the badge, 5 shows "5", and 150 shows "99+". A
     * null view makes every call a no-op.
     */
    private fun updateRedPoint(tvRedPointNum: TextView?, num: Int) {
        if (num > 0) {
            tvRedPointNum?.visibility = View.VISIBLE
            tvRedPointNum?.text = if (num > 99) "99+" else "$num"
        } else {
            tvRedPointNum?.visibility = View.GONE
        }
    }

    /**
     * Inflated with tabLayout as the parent for layout params but not attached. The caller is
     * expected to set the result as a tab's custom view.
     */
    protected fun createTabView(title: String): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_select_tab_item, tabLayout, false)
        val tvTabItem = view.findViewById<TextView>(R.id.tv_tab_item)
        tvTabItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
        tvTabItem.text = title
        return view
    }

    override fun onAction(action: String, intent: Intent) {
        // Dispatches on intent.action, not on the action parameter.
        when (intent.action) {
            ActionBroadcasts.ACTION_SHOW_ORDER_ALL_TAB -> {
                viewPager.currentItem = 0
            }
            ActionBroadcasts.ACTION_UPDATE_ORDER_NUM -> {
                // A missing extra defaults to 0, which hides the badge.
                updateOrderNumBadge(intent.getIntExtra("unpaid_order_num", 0))
            }
        }
    }

    protected fun updateOrderNumBadge(num: Int) {
        if (tabLayout != null && !isFragmentDetach) {
            // The badge is always on the tab at index 1. If that tab or its custom view is absent,
            // tabView is null and nothing changes.
            val tabItem = tabLayout.getTabAt(1)
            val tabView: TextView? = tabItem?.customView?.findViewById(R.id.tv_red_point_num)
            updateRedPoint(tabView, num)
        }
    }

    /**
     * These two actions are exactly the ones onAction switches on.
     */
    override fun collectActions(actions: MutableList<String>) {
        actions.add(ActionBroadcasts.ACTION_SHOW_ORDER_ALL_TAB)
        actions.add(ActionBroadcasts.ACTION_UPDATE_ORDER_NUM)
    }
}
