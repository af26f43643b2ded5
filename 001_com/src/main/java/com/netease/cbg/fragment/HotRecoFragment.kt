/*
 * Shows a padded list of HotReco items passed in the arguments under "key_hot_reco_list". onCreate
 * reads the list, and onViewCreated sets up the toolbar with a hidden menu. It then binds the list
 * to a HotRecoAdapter.
 */
package com.netease.cbg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.netease.cbg.R
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.models.HotReco
import com.netease.cbgbase.utils.DisplayUtil

class HotRecoFragment : CbgBaseFragment() {
    private lateinit var recoList: ArrayList<HotReco>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast targets a non-null type, so a missing argument throws here. Callers must always
        // supply the list.
        recoList = arguments?.getParcelableArrayList<HotReco>("key_hot_reco_list") as ArrayList<HotReco>
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hot_reco, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupToolbarMenu()
        initView()
    }

    private fun setupToolbarMenu() {
        setTitle("热门推荐")
        setupNavigationIcon()
        setDisplayHomeAsUpEnabled(true)
        // The menu is marked hidden before the toolbar's menu is built.
        menuHelper.hideMenu()
        menuHelper.createOptionsMenu(mToolbar.getMenu())
    }

    private fun initView() {
        val listView = findViewById<ListView>(R.id.lv_hot_reco)
        // A 10 dp inset on all sides, converted to pixels for this device.
        val padding = DisplayUtil.dpToPx(context, 10f)
        listView.setPadding(padding, padding, padding, padding)
        // Items can scroll into the padded area instead of being cut off at its edge.
        listView.clipToPadding = false
        listView.clipChildren = false
        listView.dividerHeight = 0
        val adapter = HotRecoAdapter(requireContext())
        adapter.setDatas(recoList)
        listView.adapter = adapter
    }

    companion object
}
