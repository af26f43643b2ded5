/*
 * Defines the relative H5 page paths the app opens and turns each into a URL. Each H5Path keeps
 * its local path; when a URL is built it first swaps in a server replacement from the
 * "config_h5app_path" list that PathConfigCache reads. A Builder then adds an extra segment, fills
 * %s placeholders, adds query parameters and the path's display defaults, and lets the product's
 * network client form the final URL, which open() hands to WebNavigator. When a class's thunder
 * field is set and ThunderUtil.canDrop accepts a call, that method returns the result of drop and
 * skips its body.
 */
package com.netease.cbg.config.group

import android.content.Context
import android.net.Uri
import com.netease.cbg.CbgApp
import com.netease.cbg.common.BuildType
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.common.JsonWrapper
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.cbgbase.utils.UrlUtils
import configitem.ListConfigItem
import org.json.JSONArray

/**
 * Config group under the key "config_h5app_path", the same key PathConfigCache reads its mapping
 * list from. Every val below is one shared H5Path built when the group is built, so callers must
 * start a fresh Builder for each URL rather than keep state on the path.
 */
class H5AppPathConfigGroup(private val configSource: ConfigSource) :
    ConfigGroup("config_h5app_path", configSource, false, true) {
    /**
     * Read lazily at build time through selectPath, so a mapping that changes after startup still
     * affects URLs built later.
     */
    private val pathCache = PathConfigCache(this)

    /**
     * Ad hoc path for callers that hold a path string rather than a constant.
     */
    fun createPath(
        path: String
    ): H5Path {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(path), arrayOf<Class<*>>(String::class.java), this, thunder, false, 273)) return ThunderUtil.drop(arrayOf<Any?>(path), arrayOf<Class<*>>(String::class.java), this, thunder, false, 273) as H5Path
        ThunderUtil.canTrace(273)
        // shouldCheckPath is false, so a path that already carries "?query" is accepted even in
        // internal builds, where the constants below would be rejected.
        return H5Path(path, this,  shouldCheckPath = false)
    }

    /**
     * 注册相关接口
     */
    val registerList = H5Path(
        "cgi/mweb/register/ls", this
    )

    val sellerList = H5Path(
        "cgi/mweb/u/sellist", this
    )

    val registerIntro = H5Path(
        "cgi/mweb/register/intr", this
    )

    val onSale = H5Path(
        "cgi/mweb/onsale", this
    )

    /** The seller's custom description page of an equip (opened with serverid and ordersn). */
    val diyDescribe = H5Path(
        "cgi/mweb/diy_describe", this
    )

    val sellerProducts = H5Path(
        "cgi/mweb/seller/products/%s/%s", this
    )

    val category3DView = H5Path(
        "cgi/mweb/category/3DView", this,
        isFullScreen = true
    )

    val showVideo = H5Path(
        "cgi/mweb/category/show-video", this
    )

    /**
     * The leading slash is part of the key a server mapping must match exactly, so a mapping for
     * "cgi/mweb/msg/%s/%s" would not apply here.
     */
    val message = H5Path(
        "/cgi/mweb/msg/%s/%s", this
    )

    val kolDetail = H5Path(
        "cgi/mweb/kol/detail/%s", this
    )

    val registerConfirm = H5Path(
        "cgi/mweb/register/confirm", this
    )

    val historyQuery = H5Path(
        "cgi/mweb/history/query", this
    )

    val historyQueryPl = H5Path(
        "cgi/mweb/history/query/pl", this
    )

    val embryoHelperList = H5Path(
        "cgi/mweb/cc/embryohelper/list", this
    )

    val categoryDetail = H5Path(
        "cgi/mweb/category/detail", this
    )

    val verifyName = H5Path(
        "cgi/mweb/verify/name", this
    )

    /**
     * 云游戏介绍
     */
    val cloudGameIntro = H5Path(
        "cgi/mweb/cloud-game/introduce", this
    )

    /**
     * Same path as registerIntro, so both are redirected by the same server mapping.
     */
    val registerIntroCopy = H5Path(
        "cgi/mweb/register/intr", this
    )

    val priceTrend = H5Path(
        "cgi/mweb/category/price-trend", this
    )

    val prebargainHelp = H5Path(
        "cgi/mweb/prebargain-help", this
    )

    /**
     * Needs three path params; String.format throws if build() gets fewer than three non-empty
     * ones.
     */
    val wujiangSelect = H5Path("cgi/mweb/select/wujiang/%s/%s/%s", this)

    val plTopic = H5Path(
        "cgi/mweb/pl/topic", this,
        isFullScreen = true
    )

    val inquirySent = H5Path(
        "cgi/mweb/inquiry/sent", this
    )

    val msg14 = H5Path("/cgi/mweb/msg/14",
        this
    )

    /**
     * 问询
     */
    val inquiryAsk = H5Path("cgi/mweb/inquiry/ask",
        this
    )

    /**
     * 问询角色
     */
    val inquiryRole = H5Path("cgi/mweb/inquiry/role/%s/%s",
        this
    )

    /**
     * 跨区满减
     */
    val crossServerDiscountList = H5Path("/cgi/mweb/cross-server-discount/list",
        this
    )

    /** A topic page (the topic key as the k query param). */
    private val topic = H5Path("cgi/mweb/topic", this)

    /**
     * Returns the shared private instance, so a server mapping for "cgi/mweb/topic" applies here
     * too.
     */
    fun topicPath() = topic

    /** An equip's video: the show-video page. */
    fun equipVideoPath() = showVideo

    /** The sell page of an account-appointed sale (server_name and nickname as query params). */
    val appointedPage = H5Path("cgi/mweb/appointed/onsale", this)

    /** An equip's bargain page: path params serverid, equipid, game_ordersn. */
    val bargainPage = H5Path("cgi/mweb/bargain/%s/%s/%s", this)

    /**
     * 问询物品 (an equip not split from its role: equip_sn etc. as query params)
     */
    val equipInquiry = H5Path("cgi/mweb/inquiry/equip", this)

    /**
     * 求购详情 (demand_id as a query param)
     */
    val demandDetail = H5Path("cgi/mweb/demand/detail", this)

    val helpFeedback = H5Path("cgi/mweb/help-fb", this)

    val helpAndFeedback = H5Path("cgi/mweb/help-and-feedback", this)

    /**
     * 资讯列表
     */
    val zxList = H5Path("cgi/mweb/zx/l", this)

    /**
     * 资讯详情
     */
    val zxDetail = H5Path("cgi/mweb/zx/k/%s", this)

    /**
     * 免密服务介绍
     */
    val passwordFreeGuide = H5Path("cgi/mweb/u/wallet/passwdfree/guide", this)

    /**
     * 免密服务
     */
    val passwordFreeResult =
        H5Path("cgi/mweb/u/wallet/passwdfree/result", this)

    /**
     * AI助手
     */
    val aiAssistant = H5Path("cgi/mweb/ai/assistant", this)

    /**
     * 代理盒子
     */
    val agentBox = H5Path("cgi/mweb/agent-box", this)

    /**
     * 涨价说明
     */
    val raisePriceHelp = H5Path("cgi/mweb/help/d/raise-the-price", this)

    /**
     * 臻选分享页
     */
    val choiceShare = H5Path("cgi/mweb/choice/share",
        this)

    val aiTradeRelate =
        H5Path("cgi/mweb/activity/ai-trade-relate-v4", this)

    /**
     * Same path as sellerProducts, expecting the same two path params.
     */
    val sellerProductsCopy = H5Path("cgi/mweb/seller/products/%s/%s",
        this
    )

    val longPictureShare = H5Path("cgi/mweb/long/picture/share", this)

    val kolMain = H5Path("cgi/mweb/kol/main", this)

    val tranxChannelGuide = H5Path("cgi/mweb/tranx/channel-guide", this)

    val equipDetail = H5Path("cgi/mweb/equip/%s/%s",
        this
    )
    val highlightsFeedback = H5Path("cgi/mweb/add/highlights/feedback", this)
    val blackMarketVerify = H5Path("cgi/mweb/uphone/verify/blackMarketAccount", this)
    val exchangeDetail = H5Path("cgi/mweb/activity/exchange-detail",this)
    val exchangeList = H5Path("cgi/mweb/activity/exchange-list",this)
    val tsfNotice = H5Path("cgi/mweb/tsf/notice",this)
    val plActivity = H5Path("cgi/mweb/pl/activity",this)
    val teamList = H5Path("cgi/mweb/team/team-list", this)
    val teamDetail = H5Path("cgi/mweb/team/detail", this)
    val teamMemberDetail = H5Path("cgi/mweb/team/member-detail", this)
    val editHighlights = H5Path("cgi/mweb/edit/highlights", this)
    /**
     * isFullScreen switches its defaults to cbg_fullscreen=3 instead of 4.
     */
    val wechatGuide = H5Path("/cgi/mweb/activity/wechat/guide", this, isFullScreen = true)
    val tryOn = H5Path("cgi/mweb/tryon", this)
    val myEquips = H5Path("cgi/mweb/demand/my-equips", this)
    val myDemandQuote = H5Path("cgi/mweb/demand/my-demand/quote", this)
    val reduceCheckedBalance = H5Path("cgi/mweb/u/wallet/reduce-checked-balance", this)
    val agentKeepOnline = H5Path("cgi/mweb/agent-keep-online", this)
    val verifyReport = H5Path("cgi/mweb/verify-report", this)
    val orderResult = H5Path("cgi/mweb/order/result", this)
    val aiFilterAppList = H5Path("cgi/mweb/ai/filter/app-list", this)
    val aiAssistantV2 = H5Path("cgi/mweb/ai/assistant/v2", this)
    val highlightsVideoConfig = H5Path("cgi/mweb/highlights-video/config", this)
    /**
     * H5 智能点评
     */
    val aiDetailAnalyse = H5Path("cgi/mweb/ai/assistant/detail-analyse",this)

    /**
     * One page path plus its default display query. The path is validated and the defaults are
     * fixed once, in init.
     */
    class H5Path(
        private val localPath: String,
        private val configGroup: H5AppPathConfigGroup,
        isFullScreen: Boolean = false,
        private val shouldCheckPath: Boolean = true
    ) {
        // Set in init as cbg_fullscreen plus close_cbg_swipeback plus statusbar_height, and
        // appended last by Builder.build unless setAppendDefaults(false).
        private var defaultParams: String

        private fun checkPath() {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 244)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 244)
                return
            }
            ThunderUtil.canTrace(244)
            if (shouldCheckPath) {
                // Only internal builds enforce this. A "?" in a constant would make UrlUtils add a
                // second query part, so construction fails there with IllegalArgumentException.
                require(!BuildType.isInternal() || !localPath.contains("?")) { "The path($localPath) definition is not valid." }
            }
        }

        /**
         * 服务端配置了替换路径时使用新路径，否则使用本地路径
         */
        private fun selectPath(): String {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 245)) return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 245) as String
            ThunderUtil.canTrace(245)
            // Null or empty list means no mapping was configured, and the local path is used.
            val originPaths = configGroup.pathCache.getPaths()
            if (!originPaths.isNullOrEmpty()) {
                // The first mapping whose originPath equals localPath exactly wins. An empty
                // newPath (optString gives "" for a missing key) falls back to localPath, e.g.
                // origin "cgi/mweb/onsale" with new "" still yields "cgi/mweb/onsale".
                return originPaths.find { localPath == it.originPath }?.newPath.takeUnless { it.isNullOrEmpty() } ?: localPath
            }
            return localPath
        }

        fun newBuilder(): Builder = builder()

        // Returns a new Builder on each call, so parameters set for one URL never leak into
        // another built from the same shared H5Path.
        fun builder(): Builder {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 246)) return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 246) as Builder
            ThunderUtil.canTrace(246)
            return Builder(this)
        }

        @Suppress("MemberVisibilityCanBePrivate")
        class Builder(
            private val h5Path: H5Path
        ) {
            /**
             * Null until setPathParams, and then no formatting happens, so any %s stays in the URL
             * literally.
             */
            private var pathParams: Array<out String>? = null
            private var appendPath: String? = null
            /**
             * True by default, so every URL gets the display defaults unless a caller opts out.
             */
            private var appendDefaults: Boolean = true
            private var queryParams: HashMap<String, String> = hashMapOf()
            fun setPathParams(vararg pathParams: String): Builder {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(pathParams), arrayOf<Class<*>>(Array<String>::class.java), this, thunder, false, 287)) return ThunderUtil.drop(arrayOf<Any?>(pathParams), arrayOf<Class<*>>(Array<String>::class.java), this, thunder, false, 287) as Builder
                ThunderUtil.canTrace(287)
                this.pathParams = pathParams
                return this
            }

            fun setAppendPath(appendPath: String): Builder {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(appendPath), arrayOf<Class<*>>(String::class.java), this, thunder, false, 286)) return ThunderUtil.drop(arrayOf<Any?>(appendPath), arrayOf<Class<*>>(String::class.java), this, thunder, false, 286) as Builder
                ThunderUtil.canTrace(286)
                this.appendPath = appendPath
                return this
            }

            /**
             * Null or empty values are dropped rather than sent as "key=". A repeated key
             * overwrites the earlier value.
             */
            fun addQueryParam(key: String, value: String?): Builder {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(key, value), arrayOf<Class<*>>(String::class.java, String::class.java), this, thunder, false, 289)) return ThunderUtil.drop(arrayOf<Any?>(key, value), arrayOf<Class<*>>(String::class.java, String::class.java), this, thunder, false, 289) as Builder
                ThunderUtil.canTrace(289)
                if (!value.isNullOrEmpty()) queryParams[key] = value
                return this
            }

            /**
             * queryParams使用 addQueryParam(key,value)方法添加
             */
            fun setQueryParams(queryParams: HashMap<String, String>): Builder {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(queryParams), arrayOf<Class<*>>(HashMap::class.java), this, thunder, false, 288)) return ThunderUtil.drop(arrayOf<Any?>(queryParams), arrayOf<Class<*>>(HashMap::class.java), this, thunder, false, 288) as Builder
                ThunderUtil.canTrace(288)
                // Stores the caller's map itself, replacing anything added before. Later
                // addQueryParam calls then write into that same map object.
                this.queryParams = queryParams
                return this
            }

            fun setAppendDefaults(appendDefaults: Boolean): Builder {
                this.appendDefaults = appendDefaults
                return this
            }

            /**
             * Builds the URL in this order: mapped path, append segment, format, query params,
             * defaults, network client. Appending before formatting means %s in appendPath is also
             * filled.
             */
            fun build(): String {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 290)) return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 290) as String
                ThunderUtil.canTrace(290)
                var url = h5Path.selectPath()
                val params = pathParams
                val tempAppend = appendPath
                if (!tempAppend.isNullOrEmpty()) {
                    url = "${url}/$tempAppend"
                }
                if (params != null && params.isNotEmpty()) {
                    // E.g. "cgi/mweb/seller/products/%s/%s" with setPathParams("7", "ab") gives
                    // "cgi/mweb/seller/products/7/ab". A server replacement path is formatted with
                    // the same params, so it needs the same placeholders.
                    url = String.format(url, *params)
                }
                if (queryParams.isNotEmpty()) {
                    url = UrlUtils.appendParams(url, queryParams)
                }
                // Defaults go after the caller's params, so a caller key such as cbg_fullscreen
                // does not stop the default one being appended as well.
                if (appendDefaults && !h5Path.defaultParams.isNullOrEmpty()) {
                    url = UrlUtils.appendQuery(url, h5Path.defaultParams)
                }
                // The factory is chosen by the config source's name. Without one, the URL stays
                // relative and is returned as built so far.
                val p = ProductContext.getOrCreateFactory(h5Path.configGroup.configSource.name)
                if (p != null) {
                    url = p.networkClient.buildUrl(url)!!
                }
                return url
            }

            /**
             * flag is passed unchanged to WebNavigator.PageRouter.openUrl. build() runs here, so
             * format errors surface when the page is opened.
             */
            fun open(context: Context, flag: Int = 0) {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context, flag), arrayOf<Class<*>>(Context::class.java, Int::class.java), this, thunder, false, 291)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(context, flag), arrayOf<Class<*>>(Context::class.java, Int::class.java), this, thunder, false, 291)
                    return
                }
                ThunderUtil.canTrace(291)
                val url = build()
                WebNavigator.PageRouter.openUrl(context, url, flag)
            }

            /**
             * Same as open with flag 0.
             */
            fun show(context: Context) {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context), arrayOf<Class<*>>(Context::class.java), this, thunder, false, 292)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(context), arrayOf<Class<*>>(Context::class.java), this, thunder, false, 292)
                    return
                }
                ThunderUtil.canTrace(292)
                open(context)
            }

            companion object {
                @JvmField
                var thunder: Thunder? = null
            }
        }

        // checkPath runs before defaultParams is set, so an invalid constant fails before any
        // status-bar height is read.
        init {
            checkPath()
            // E.g. a non-full-screen path with a status-bar height of 24 gets
            // "cbg_fullscreen=4&close_cbg_swipeback=1&statusbar_height=24".
            defaultParams = (if (isFullScreen) "cbg_fullscreen=3&close_cbg_swipeback=1" else "cbg_fullscreen=4&close_cbg_swipeback=1") +
                "&statusbar_height=" + statusBarHeight
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Reads the server list of path replacements from the group's JSON under "config_h5app_path".
     */
    private class PathConfigCache(jsonConfig: JsonWrapper) {
        private val loader: ListConfigItem<PathMapping> = ListConfigItem(
            "config_h5app_path", jsonConfig
        ) { jsonArray, index ->
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(jsonArray, index), arrayOf<Class<*>>(JSONArray::class.java, Int::class.java), null, thunder, true, 383)) return@ListConfigItem ThunderUtil.drop(arrayOf<Any?>(jsonArray, index), arrayOf<Class<*>>(JSONArray::class.java, Int::class.java), null, thunder, true, 383) as PathMapping
            ThunderUtil.canTrace(383)
            // Each array element must be a JSON object, since getJSONObject throws on anything
            // else. Missing fields become empty strings through optString.
            val obj = jsonArray.getJSONObject(index)
            PathMapping(
                obj.optString("h5app_origin_path"),
                obj.optString("h5app_new_path")
            )
        }

        /**
         * Returns whatever ListConfigItem currently holds. selectPath treats null and empty alike.
         */
        fun getPaths(): List<PathMapping>? {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 382)) return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 382) as List<PathMapping>?
            ThunderUtil.canTrace(382)
            return loader.list
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * One server rule: originPath is compared exactly with a local path, and newPath replaces it
     * when non-empty.
     */
    private class PathMapping(
        val originPath: String,
        val newPath: String
    )
    companion object {
        /**
         * Adds display defaults to an arbitrary URL that did not come from an H5Path, and never
         * adds statusbar_height.
         */
        fun appendDefaultParams(url: String): String {
            if (companionThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(url), arrayOf<Class<*>>(String::class.java), this, companionThunder, false, 277)) return ThunderUtil.drop(arrayOf<Any?>(url), arrayOf<Class<*>>(String::class.java), this, companionThunder, false, 277) as String
            ThunderUtil.canTrace(277)
            val query = Uri.parse(url).query
            if (query.isNullOrEmpty()) {
                return UrlUtils.appendQuery(
                    url,
                    "cbg_fullscreen=4&close_cbg_swipeback=1"
                )
            }
            var result = url
            // A plain substring test on the query: any occurrence of the key name, even inside
            // another value, counts as present and suppresses the default.
            if (!query.contains("cbg_fullscreen")) {
                result = UrlUtils.appendQuery(result, "cbg_fullscreen=4")
            }
            if (!query.contains("close_cbg_swipeback")) {
                result = UrlUtils.appendQuery(result, "close_cbg_swipeback=1")
            }
            return result
        }

        /**
         * Read once for each H5Path as it is built, which is when its defaults string is formed.
         */
        private val statusBarHeight: Int get() {
            if (companionThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, companionThunder, false, 276)) return ThunderUtil.drop(arrayOf<Any?>(), null, this, companionThunder, false, 276) as Int
             else {
                 ThunderUtil.canTrace(276)
               return  statusBarHeight2
             }
        }
        /**
         * Measured once per process through by lazy, in the units DisplayUtil.pxToDp returns. A
         * later status-bar change is not seen by H5Path instances built afterwards either.
         */
        private val statusBarHeight2 by lazy {
            if (statusBarHeightThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, statusBarHeightThunder, false, 374)) ThunderUtil.drop(arrayOf<Any?>(), null, this, statusBarHeightThunder, false, 374) as Int else {
                ThunderUtil.canTrace(374)
                DisplayUtil.pxToDp(
                    CbgApp.getContext(), ScreenUtils.getStatusBarHeight(CbgApp.getContext()).toFloat()
                )
            }
        }

        /**
         * Each class and companion here has its own thunder field. Leaving it null runs every
         * method body unchanged.
         */
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        var companionThunder: Thunder? = null

        @JvmField
        var statusBarHeightThunder: Thunder? = null

    }
}
