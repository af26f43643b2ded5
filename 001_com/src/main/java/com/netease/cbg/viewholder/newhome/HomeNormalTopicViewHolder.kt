/*
 * Shows a home-page grid of topics whose size comes from the "home_topic_config" advertise config,
 * and keeps it hidden until there is something to show. On construction, and on advertise, login
 * or server events, refresh computes a new count and compares it and the current server id with
 * the stored topicCount and serverId, reloading only when one of them changed. For xyq products it
 * requests the topic list for the logged-in role and fills the two-column grid itself. Other
 * products hand the work to an auto-topic holder chosen by product config flags, which shares one
 * AutoTopicHelper capped at the count.
 */
package com.netease.cbg.viewholder.newhome

import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import com.netease.cbg.R
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.helper.AutoTopicHelper
import com.netease.cbg.manager.AdConfigManager
import com.netease.cbg.viewholder.ProductContainerViewHolder
import com.netease.cbg.viewholder.common.AutoTopicViewHolderV2
import com.netease.cbg.viewholder.common.AutoTopicViewHolderV3
import com.netease.cbg.viewholder.common.AutoTopicViewHolderV4
import com.netease.cbg.viewholder.common.Refreshable
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ViewLocationUtils
import com.netease.cbgbase.widget.ExpandGridView
import com.netease.xyqcbg.model.TopicInfo
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import app.ext.intDpToPx
import org.json.JSONObject

class HomeNormalTopicViewHolder(
    view: View,
    private val productFactory: ProductFactory
) : AbsViewHolder(view) {

    /**
     * Created on the first non-xyq refresh that has topics; later refreshes reuse it and only
     * update the helper's cap. It stays null when no auto-topic version flag is enabled, so a
     * later refresh with a changed count tries to create it again.
     */
    private var autoTopicViewHolder: Refreshable? = null
    /**
     * Last applied count, starting at 0; the login handler sets it to -1 so that the next refresh
     * cannot take the early return.
     */
    private var topicCount = 0
    private var topicHelper: AutoTopicHelper? = null
    private var serverId = 0
    /**
     * Full topic records keyed by topic_id from the latest successful xyq response; they are
     * passed to the grid adapter alongside the trimmed display copies.
     */
    private val topicInfos = HashMap<String, TopicInfo>()

    /**
     * The view starts hidden so nothing shows before a load succeeds, and the first load runs
     * straight from the constructor.
     */
    init {
        setVisibility(View.GONE, mView)
        refresh()
    }

    /**
     * Each event goes to a companion handler that receives this holder; all three handlers ignore
     * the string payload.
     */
    override fun registerEvent() {
        register<String>("home_login_state_changed") { onLoginStateChanged(this, it) }
        register<String>("home_advertise_update") { onAdvertiseUpdate(this, it) }
        register<String>("key_xyq_server_change") { onServerChange(this, it) }
    }

    /**
     * Worked example: topic_count "7" gives 7 / 2 * 2 = 6 and then min(6, 6) = 6, while "9" gives
     * 8, capped to 6. If a special config also exists on xyq, the result drops to 2. With no
     * normal config the count stays 0, which hides the grid.
     */
    private fun countTopics(): Int {
        val configManager = AdConfigManager
        val adConfig = configManager.getAdConfig(productFactory)
        val topicAdvertises = adConfig.getAdvertisesByKey("home_topic_config").orEmpty()
        val adKControl =
            topicAdvertises.firstOrNull { advertise -> advertise.extraConfig.getString("topic_type") == "normal" }
        val adKSpecialControl =
            topicAdvertises
                .firstOrNull { advertise -> advertise.extraConfig.getString("topic_type") == "special" }
        var n = 0
        // Even number of topics, at most six
        adKControl?.let {
            // Integer division drops an odd remainder, so "5" becomes 4 and "1" becomes 0, which
            // keeps the two-column rows full.
            n = it.extraConfig.getString("topic_count").toInt() / 2 * 2
            n = minOf(n, 6)
        }
        // With a special topic configured, xyq keeps at most two normal topics
        adKSpecialControl?.let {
            // This cap can only lower n, so a special config alone, with no normal config, still
            // yields 0.
            if (productFactory.isXyq) {
                n = minOf(n, 2)
            }
        }
        return n
    }

    /**
     * The helper and its adapter are built on the first call and reused afterwards. The version
     * flags are checked in order V2, V3, then V4 or V4Extra, and the first enabled flag wins; with
     * none enabled the result is null.
     */
    private fun createAutoTopicViewHolder(): Refreshable? {
        var topicHandler = topicHelper
        if (topicHandler == null) {
            val adapter = HomeNormalTopicAdapter(mContext, productFactory)
            topicHandler = AutoTopicHelper(mContext, mView, adapter, productFactory, mOwner)
            topicHelper = topicHandler
        }
        // The cap is set before the helper is handed to the new holder, so the holder starts with
        // the current count.
        topicHelper?.setMaxCount(topicCount)
        return when {
            productFactory.productConfig.enableAutoTopicV2.isEnabled() -> {
                AutoTopicViewHolderV2(mView, productFactory, topicHelper)
            }
            productFactory.productConfig.enableAutoTopicV3.isEnabled() -> {
                AutoTopicViewHolderV3(mView, productFactory, topicHelper)
            }
            productFactory.productConfig.enableAutoTopicV4.isEnabled() || productFactory.productConfig.enableAutoTopicV4Extra.isEnabled() -> {
                AutoTopicViewHolderV4(mView, productFactory, topicHelper)
            }
            else -> {
                null
            }
        }
    }

    private fun refresh() {
        val newTopicCount = countTopics()
        // Nothing to do while neither the count nor the server changed
        if (topicCount == newTopicCount && serverId == productFactory.serverInfoStore.getServerId()) {
            return
        }
        // Both values are stored before loading, so repeated events with the same values return
        // early even when this load fails or hides the view.
        serverId = productFactory.serverInfoStore.getServerId()
        topicCount = newTopicCount
        if (topicCount > 0) {
            if (productFactory.isXyq) {
                val controls = LoginInformation.getInstance()
                // Without a logged-in role the xyq grid stays hidden; a login change resets the
                // count so that this check runs again.
                if (controls.hasLoggedInRole()) {
                    val defaultConfig = productFactory.productConfig
                    val hashMap = HashMap<String, String>()
                    if (defaultConfig.autoTopicNewFormatSwitch.isOpen()) {
                        hashMap["support_new_format"] = "1"
                    }
                    hashMap["serverid"] = productFactory.serverInfoStore.getServerId().toString()
                    // The request carries the current server id, and support_new_format only when
                    // that switch is open. The result arrives in a callback, and any error hides
                    // the view.
                    productFactory.networkClient.getApi(
                        "query.py?act=auto_topic_list_v2",
                        hashMap, object : BaseHttpCallback(mContext, false) {
                            override fun onError(errorInfo: ApiResponse) {
                                setVisibility(View.GONE, mView)
                            }

                            override fun onSuccess(result: JSONObject) {
                                // Cleared first so that records from an earlier server or role do
                                // not survive a new response.
                                topicInfos.clear()
                                try {
                                    val parseArray = JsonBundleUtils.parseList(
                                        result.optString("topic_info"),
                                        Array<TopicInfo>::class.java
                                    )
                                    if (parseArray != null) {
                                        // topicInfos keeps the full parsed records, while the list
                                        // for the adapter holds copies with only the display
                                        // fields.
                                        var newList = parseArray.map { topicInfo ->
                                            topicInfos[topicInfo.topic_id] = topicInfo
                                            TopicInfo().apply {
                                                this.title = topicInfo.title
                                                this.sub_title = topicInfo.sub_title
                                                this.icon_url = topicInfo.icon_url
                                                this.tag_key = topicInfo.tag_key
                                                this.topic_id = topicInfo.topic_id
                                                this.tag_text = topicInfo.tag_text
                                                this.tag_bg_img = topicInfo.tag_bg_img
                                                this.video_info = topicInfo.video_info
                                            }
                                        }
                                        // For example, 8 returned topics with a count of 6 keep
                                        // only the first 6.
                                        if (newList.size > topicCount) {
                                            newList = newList.subList(0, topicCount)
                                        }
                                        if (newList.isNotEmpty()) {
                                            // Each successful load installs a new adapter on the
                                            // grid, replacing the previous one.
                                            val adapterV1 = HomeNormalTopicAdapter(
                                                mContext,
                                                productFactory,
                                                topicInfos
                                            )
                                            findViewById<GridView>(R.id.grid_auto_topic).adapter =
                                                adapterV1
                                            setVisibility(View.VISIBLE, mView)
                                            adapterV1.setDatas(newList)
                                            adapterV1.notifyDataSetChanged()
                                        } else {
                                            setVisibility(View.GONE, mView)
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Any exception while parsing or binding hides the whole
                                    // section.
                                    setVisibility(View.GONE, mView)
                                }
                            }
                        })
                } else {
                    setVisibility(View.GONE, mView)
                }
            } else if (autoTopicViewHolder == null) {
                // Non-xyq branch: the holder is created only once, and later changes update the
                // helper's cap and ask the existing holder to refresh.
                autoTopicViewHolder = createAutoTopicViewHolder()
            } else {
                topicHelper?.setMaxCount(topicCount)
                autoTopicViewHolder?.refresh()
            }
        } else {
            // A count of 0 hides the section whatever the product.
            setVisibility(View.GONE, mView)
        }
    }

    companion object {

        private fun onAdvertiseUpdate(instance: HomeNormalTopicViewHolder, str: String) {
            instance.refresh()
        }

        private fun onLoginStateChanged(instance: HomeNormalTopicViewHolder, str: String) {
            // The xyq list depends on the logged-in role, so the stored count is reset to reload it.
            if (instance.productFactory.isXyq) {
                // A computed count is never negative, so -1 never matches it, which forces the
                // next refresh to reload.
                instance.topicCount = -1
            }
            instance.refresh()
        }

        private fun onServerChange(instance: HomeNormalTopicViewHolder, str: String) {
            // The server is compared here as well so that an event for the same server skips
            // recomputing the count.
            if (instance.serverId != instance.productFactory.serverInfoStore.getServerId()) {
                instance.refresh()
            }
        }

        /**
         * The grid is built in code: width -1 (match parent), height -2 (wrap content), two
         * columns, and the grid_auto_topic id that the xyq load looks up. It is then wrapped with
         * 16, 16, 12 and 0 dp padding.
         */
        fun createViewHolder(parent: ViewGroup): AbsViewHolder {
            return ProductContainerViewHolder.create { productFactory, _ ->
                val context = parent.context
                val expandGridView = ExpandGridView(context)
                expandGridView.id =
                    R.id.grid_auto_topic
                expandGridView.setLayoutParams(
                    ViewGroup.LayoutParams(
                        -1,
                        -2
                    )
                )
                expandGridView.setNumColumns(
                    2.toInt()
                )
                HomeNormalTopicViewHolder(
                    ViewLocationUtils.wrapViewWithPadding(
                        expandGridView,
                        ViewLocationUtils.ViewPadding(
                            16.intDpToPx,
                            16.intDpToPx,
                            12.intDpToPx,
                            0
                        )
                    ), productFactory as ProductFactory
                )
            }
        }
    }
}
