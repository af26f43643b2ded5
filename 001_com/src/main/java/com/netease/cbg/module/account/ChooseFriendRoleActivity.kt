/*
 * Hosts a tab pager for choosing whom to give an item to. launch puts show type, product,
 * cross-buy server list and equip server id into the Intent. onCreate sets the layout and toolbar,
 * then initView reads those extras back and picks which search fragments to page, checking the
 * product first and the show type second. Each title in tabs pairs by index with one fragment
 * added to the adapter, and createTabView later puts that title into a custom tab view. Every
 * method first offers the call to ThunderUtil; when thunder (companionThunder for launch) is set
 * and canDrop agrees, the method body is skipped.
 */
package com.netease.cbg.module.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.product.party.PartySearchFriendFragment
import com.netease.cbg.product.yjwujian.YjWujianSearchFriendFragment
import com.netease.cbgbase.adapter.ListFragmentAdapter
import com.netease.cbgbase.utils.ResourceUtils

open class ChooseFriendRoleActivity : CbgBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the guard takes the call, super.onCreate is not run either, so none of the setup
        // below happens.
        if (thunder != null && ThunderUtil.canDrop(arrayOf(savedInstanceState), arrayOf<Class<*>>(Bundle::class.java), this, thunder,false, 10243)) {
            ThunderUtil.dropVoid(arrayOf(savedInstanceState), arrayOf<Class<*>>(Bundle::class.java), this, thunder,false, 10243)
            return
        }
        ThunderUtil.canTrace(10243)
        super.onCreate(savedInstanceState)
        // The layout must be set before initView runs, because initView looks up tab_layout and
        // viewpager by id.
        setContentView(R.layout.activity_choose_friend_role)
        setupToolbar()
        initView()
    }

    private fun initView() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder,false, 10244)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder,false, 10244)
            return
        }
        ThunderUtil.canTrace(10244)
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        val adapter = ListFragmentAdapter(supportFragmentManager)
        val tabs = ArrayList<String>()
        // Both extras default to 0 when absent, so a missing show type falls to the two-tab branch
        // unless a product check matches first.
        val showType = intent.getIntExtra("key_show_type", 0)
        val equipServerId = intent.getIntExtra("key_equip_server_id",0)
        // Branches are tried in order, so the two product checks win over showType. For example, a
        // Party product with showType 1 still gets PartySearchFriendFragment with the equip server
        // id. Every single-page branch hides the tab strip.
        when {
            requireProduct().isYjwujian -> {
                title = "赠送给好友"
                tabs.add("查找好友")
                adapter.addFragment(YjWujianSearchFriendFragment())
                tabLayout.visibility = View.GONE
            }
            requireProduct().isParty -> {
                title = "赠送给好友"
                tabs.add("查找好友")
                adapter.addFragment(PartySearchFriendFragment.newInstance(equipServerId))
                tabLayout.visibility = View.GONE
            }
            // Only this branch forwards the product and cross-buy server list extras; the default
            // branch passes null for both.
            showType == 1 -> {
                title = "赠送给好友"
                tabs.add("查找好友")
                adapter.addFragment(
                    SearchFriendFragment.newInstance(
                        showType,
                        intent.getStringExtra("product"),
                        intent.getStringExtra("key_cross_buy_server_list")
                    )
                )
                tabLayout.visibility = View.GONE
            }
            else -> {
                title = "选择赠送对象"
                tabs.add("游戏好友")
                tabs.add("查找好友")
                adapter.addFragment(GameFriendFragment())
                adapter.addFragment(SearchFriendFragment.newInstance(showType, null, null))
                tabLayout.visibility = View.VISIBLE
            }
        }
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)
        // tabCount follows the adapter's pages once setupWithViewPager has run, so tabs must hold
        // exactly one title per added fragment, or tabs[i] goes out of range.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                tab.customView = createTabView(tabLayout, tabs[i])
            }
        }
    }

    private fun createTabView(parent: TabLayout, s: String): View {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(parent, s), arrayOf<Class<*>>(TabLayout::class.java, String::class.java), this, thunder,false, 10245)) {
            return ThunderUtil.drop(arrayOf(parent, s), arrayOf<Class<*>>(TabLayout::class.java, String::class.java), this, thunder,false, 10245) as View
        }
        ThunderUtil.canTrace(10245)
        // The view is inflated without attaching it, because the tab takes it over through
        // customView.
        val v = LayoutInflater.from(context).inflate(R.layout.layout_select_tab_item, parent, false)
        val tvTab = v.findViewById<TextView>(R.id.tv_tab_item)
        // The size is read as a pixel dimension, so COMPLEX_UNIT_PX applies it as raw pixels
        // instead of scaling it again as sp.
        tvTab.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResourceUtils.getDimensionPixelSize(R.dimen.base_text_size_XL).toFloat()
        )
        tvTab.text = s
        return v
    }

    companion object {
        /**
         * This field lives in the companion, so all instances share it. Instance methods check
         * thunder, while launch checks companionThunder.
         */
        var thunder: Thunder? = null

        var companionThunder: Thunder? = null

        fun launch(
            context: Context,
            showType: Int,
            cbgProduct: String?,
            crossBuyServerList: String?,
            equipServerId: Int
        ) {
            if (companionThunder != null && ThunderUtil.canDrop(arrayOf(context,showType,cbgProduct,crossBuyServerList,equipServerId), arrayOf<Class<*>>(Context::class.java, Int::class.java, String::class.java, String::class.java, Int::class.java), this, companionThunder,false, 10216)) {
                ThunderUtil.dropVoid(arrayOf(context,showType,cbgProduct,crossBuyServerList,equipServerId), arrayOf<Class<*>>(Context::class.java, Int::class.java, String::class.java, String::class.java, Int::class.java), this, companionThunder,false, 10216)
                return
            }
            ThunderUtil.canTrace(10216)
            // The keys must match the ones initView reads. cbgProduct and crossBuyServerList may
            // be null, and initView only reads them when showType is 1.
            val intent = Intent(context, ChooseFriendRoleActivity::class.java)
            intent.putExtra("key_show_type", showType)
            intent.putExtra("product", cbgProduct)
            intent.putExtra("key_cross_buy_server_list", crossBuyServerList)
            intent.putExtra("key_equip_server_id", equipServerId)
            context.startActivity(intent)
        }
    }
}
