/*
 * Shows an activity that fetches topic group names from the server and turns each name into a tab
 * backed by its own list fragment. onCreate checks for a logged-in role, sets up the loading view
 * and starts the request. The request callback either shows the error or empty state, or hands the
 * names to showTopicGroups, which builds the pager adapter and the custom tabs. initView must run
 * before loadTopicGroups, because the callbacks and the retry listener both use the shared
 * dataLoadingHolder.
 */
package com.netease.xyqcbg.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.databinding.ActivityAutoTopicPageBinding
import com.netease.cbg.viewholder.common.DataLoadingViewHolder
import com.netease.cbgbase.adapter.ListFragmentAdapter
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.fragments.AutoTopicListFragment
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import dranera.MainThreadErrorCatcher
import org.json.JSONObject
import tracking.ClickEvent

class AutoTopicAggregationActivity : CbgBaseActivity() {

    private lateinit var dataLoadingHolder: DataLoadingViewHolder
    lateinit var binding: ActivityAutoTopicPageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAutoTopicPageBinding.inflate(layoutInflater)
        // Without a role the activity finishes and returns before setContentView, so no view setup
        // or request runs.
        if (!LoginInformation.getInstance().hasLoggedInRole()) {
            ToastUtils.showToastText(this, "请先选择角色")
            finish()
            return
        }
        setContentView(binding.root)
        setupToolbar()
        title = ""
        initView()
        loadTopicGroups()
        EventTracker.getInstance().trackPageViewLegacy(this, "自动化专题页")
    }

    private fun initView() {
        dataLoadingHolder = DataLoadingViewHolder.createViewHolder(binding.loadingContainer)
        // Centering is applied only when the holder's view has FrameLayout params. Any other
        // params type keeps its default placement.
        val layoutParams = dataLoadingHolder.mView.layoutParams
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.gravity = Gravity.CENTER
        }
        binding.loadingContainer.addView(dataLoadingHolder.mView)
        // Retry issues the whole request again, reusing the same holder.
        dataLoadingHolder.setOnRetryListener {
            loadTopicGroups()
        }
        dataLoadingHolder.showLoading()
    }

    private fun loadTopicGroups() {
        val reqParams = HashMap<String, String>()
        if (isNewProductMode) {
            // In new product mode a missing role id makes loadTopicGroups return without sending
            // any request, so the loading state set in initView stays on screen.
            reqParams["roleid"] = LoginInformation.getInstance().currentRole?.role?.roleid ?: return
        }
        reqParams["serverid"] = currentProduct.serverInfoStore.serverId.toString()
        // The endpoint is chosen by the same mode flag that decides whether roleid is sent.
        val path = if (isNewProductMode) "app-api/query.py?act=query_auto_topic_groups" else "cgi/api/query_auto_topic_groups"
        currentProduct.httpClient.request(path, reqParams, object : BaseHttpCallback(this) {
            override fun onError(errorInfo: ApiResponse) {
                super.onError(errorInfo)
                // This first switches to the empty state and hides the tabs. showError then runs
                // after it, so the error state is the one left showing.
                showTopicGroups(null)
                dataLoadingHolder.showError()
            }

            override fun onSuccess(result: JSONObject) {
                dataLoadingHolder.hideLoading()
                val topicGroups = ArrayList<String>()
                try {
                    // optJSONArray yields null when "groups" is missing. The length() call then
                    // throws, the exception is reported, and the empty list leads to the empty
                    // state. Names parsed before any failure are kept.
                    val topicGroupsArray = result.optJSONArray("groups")
                    for (i in 0 until topicGroupsArray.length()) {
                        topicGroups.add(topicGroupsArray.getString(i))
                    }
                } catch (e: Exception) {
                    MainThreadErrorCatcher.reportException(e)
                }
                showTopicGroups(topicGroups)
            }
        })
    }

    private fun showTopicGroups(topicGroups: List<String>?) {
        // Both null (from onError) and an empty list hide the tab strip and the pager.
        if (topicGroups.isNullOrEmpty()) {
            dataLoadingHolder.showEmpty()
            binding.topicTabLayout.visibility = View.GONE
            binding.topicViewPager.visibility = View.GONE
            return
        } else {
            binding.topicTabLayout.visibility = View.VISIBLE
            binding.topicViewPager.visibility = View.VISIBLE
        }
        dataLoadingHolder.hide()
        binding.topicViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // topicGroups[position] matches the selected page because the adapter holds one
                // fragment per group, in list order.
                EventTracker.getInstance().trackEvent(binding.topicViewPager, ClickEvent.AUTO_TOPIC_TAB.clone().setText(topicGroups[position]))
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        val adapter = ListFragmentAdapter(supportFragmentManager)
        adapter.fragments = topicGroups.map {
            AutoTopicListFragment.newInstance(it)
        }
        binding.topicViewPager.adapter = adapter

        binding.topicTabLayout.setupWithViewPager(binding.topicViewPager)
        // Replace the tabs created by setupWithViewPager with custom tab views
        binding.topicTabLayout.removeAllTabs()
        // Tabs are added in list order, so tab i lines up with pager page i.
        topicGroups.forEach {
            val tab = binding.topicTabLayout.newTab()
            val tabLayout = LayoutInflater.from(this).inflate(R.layout.recommend_tab_layout, binding.topicTabLayout, false)
            tabLayout.findViewById<TextView>(R.id.tab_text).text = it
            tab.customView = tabLayout
            binding.topicTabLayout.addTab(tab)
        }
        // The ViewPager keeps up to four pages on each side of the current one alive instead of
        // recreating them.
        binding.topicViewPager.offscreenPageLimit = 4
    }

    companion object {

        fun start(context: Context, from: String) {
            // The entry click is tracked only when from is non-empty. The activity is started
            // either way.
            if (!TextUtils.isEmpty(from)) {
                EventTracker.getInstance().track(ClickEvent.AUTO_TOPIC_ENTRY.clone().setText(from))
            }
            val intent = Intent(context, AutoTopicAggregationActivity::class.java)
            context.startActivity(intent)
        }
    }
}
