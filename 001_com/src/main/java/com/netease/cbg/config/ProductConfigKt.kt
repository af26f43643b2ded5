/*
 * Holds one product's remote settings as typed items and groups, each created with a key and with
 * this object, or a group inside it, as its source. Plain switches, strings and JSON items are
 * built with the object, while most larger groups sit in Lazy holders at the end of the class and
 * are reached only through getters. Each such getter first asks ThunderUtil whether the
 * companion's hook should supply the result. Otherwise it calls canTrace and returns the lazily
 * built, initialized group. The tab helpers chain: getDefaultTabInfoArray calls getTabInfoArray,
 * which asks the role tab group for an entry, and getTabLabels reads the labels of that entry's
 * tabs.
 */
package com.netease.cbg.config

import com.netease.cbg.CbgApp
import com.netease.cbg.common.ApiUrlBuilder
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.network.ApiClient
import com.netease.cbg.config.group.AgentRoleKeepOnlineConfigGroup
import com.netease.cbg.config.group.CashierFrontConfigGroup
import com.netease.cbg.config.group.ChannelEntranceConfigGroup
import com.netease.cbg.config.group.CouponConfigGroup
import com.netease.cbg.config.group.ImConfigGroup
import com.netease.cbg.config.group.SearchConfigGroup
import com.netease.cbg.config.group.ChlServerConfigGroup
import com.netease.cbg.config.group.CollectFilterTypeConfigGroup
import com.netease.cbg.config.group.EquipDetailDescCdnConfigGroup
import com.netease.cbg.config.group.EquipLockConfigGroup
import com.netease.cbg.config.group.EquipScoreDescConfigGroup
import com.netease.cbg.config.group.EquipShowStyleConfigGroup
import com.netease.cbg.models.Equip
import com.netease.cbg.config.group.CachedFunctionSwitchConfigGroup
import com.netease.cbg.config.group.MergeServerConfigGroup
import com.netease.cbg.config.group.MigrateServerConfigGroup
import com.netease.cbg.config.group.MySellConfigGroup
import com.netease.cbg.config.group.OfflineFunctionConfigGroup
import com.netease.cbg.config.group.OrderConfirmDiscountActivityConfigGroup
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.config.group.QuickGameChangeOptionsConfigGroup
import com.netease.cbg.config.group.RealNameAuthConfigGroup
import com.netease.cbg.config.group.RoleLoginConfigGroup
import com.netease.cbg.config.group.RoleTabInfoConfigGroup
import com.netease.cbg.config.group.ServerTypeConfigGroup
import com.netease.cbg.config.group.TryOnEntranceConfigGroup
import com.netease.cbg.config.group.UserPageTracingConfigGroup
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import app.config.InstallGuideConfig
import configitem.BooleanConfigItem
import configitem.ConfigItem
import configitem.IntConfigItem
import configitem.JsonConfigItem
import configitem.StringConfigItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * The identifier goes to ProductConfig and is also captured by the quick-game-change holder's
 * initializer to look up the product factory. Property initializers run top to bottom, so the Lazy
 * holders at the end of the class are assigned last. A getter called from an initializer placed
 * above them would find its holder still null.
 */
class ProductConfigKt constructor(identifier: String) : ProductConfig(identifier) {
    /** Agent (代售) role sale: the confirm page's top tip, the agent's display name, and the paid-ingot check. */
    @JvmField
    val agentEquipConfirmTopTip = StringConfigItem("agent_equip_confirm_top_tip", this, "")
    @JvmField
    val agentNickname = StringConfigItem("agent_nickname", this, "")
    @JvmField
    val cashIngotCheckSwitch = BooleanConfigItem("cash_ingot_check_switch", this, false)

    /** One-step sale (OneStepSaleFragment): the days every item goes on sale for, and the success page's text. */
    private val putOnSaleDaysItem = IntConfigItem("put_on_sale_days", this, 0)
    /**
     * Each read calls value() on the private item and nothing is stored in the property, so
     * callers get an Int and never touch the item itself.
     */
    val putOnSaleDays: Int
        get() = putOnSaleDaysItem.value()
    /**
     * An anonymous ConfigItem subclass turns the stored JSON into a BatchSaleSuccess. The value
     * given at construction wraps an empty object, whose content() is an empty string.
     */
    @JvmField
    val batchSaleSuccessConfig: ConfigItem<BatchSaleSuccess> =
        object : ConfigItem<BatchSaleSuccess>("batch_sale_success_config", this, BatchSaleSuccess(JSONObject())) {
            // getJSONObject throws a JSONException when the key is missing or holds something
            // other than an object. The opt calls used elsewhere in this class return a fallback
            // instead.
            override fun read(json: JSONObject, key: String) = BatchSaleSuccess(json.getJSONObject(key))
        }

    /**
     * A thin view that keeps the JSONObject reference and reads its fields only when asked.
     */
    class BatchSaleSuccess(private val json: JSONObject) {
        /**
         * optString returns an empty string when content is absent: {"title":"x"} gives "". A
         * number such as {"content":5} gives "5".
         */
        fun content(): String = json.optString("content")
    }

    /** In the game channel, hide the "equip" search type (ConditionDataTransfer). */
    @JvmField
    val hideEquipInChannel = BooleanConfigItem("hide_equip_in_channel", this, false)

    /** Append the game's condition value mapping to the condition factory (MyConditionFactory). */
    @JvmField
    val conditionValueMappingSwitch = BooleanConfigItem("condition_value_mapping_switch", this, false)

    /** The favourites page opens with all its tabs rather than as a single page (MenuPresenter). */
    @JvmField
    val favorMultiTab = BooleanConfigItem("favor_multi_tab", this, false)

    /** Adult (real-name) tip dialog: the urs verify page, the account and mobile pages it leads to, and the link text (EquipHelper.showAdultTipDialog). */
    @JvmField
    val verifyUrl = StringConfigItem("adult_verify_url", this, "")
    @JvmField
    val accountUrl = StringConfigItem("adult_account_url", this, "")
    @JvmField
    val mobileUrl = StringConfigItem("adult_mobile_url", this, "")
    @JvmField
    val tipText = StringConfigItem("adult_tip_text", this, "")

    /** The consignment-sale explanation page (ConsignmentSaleNoMeetDialog). */
    private val consignmentSaleDescUrlItem = StringConfigItem("consignment_sale_desc_url", this, "")
    /**
     * Follows the same shape as putOnSaleDays: the item stays private and only its current string
     * is exposed, read through value() on every access.
     */
    val consignmentSaleDescUrl: String
        get() = consignmentSaleDescUrlItem.value()

    /** Whether mobile-platform equips show the takeaway (mobile login) hint (TakeawayHint). */
    @JvmField
    val mobileTipSwitch = BooleanConfigItem("mobile_tip_switch", this, false)

    /** Search settings (RecommendEquipListAdapter's subscribe entrance limit). */
    @JvmField
    val searchConfig = SearchConfigGroup(this)

    /** The in-app IM's settings (IMSocialManager.tryUpdateConnect). */
    val imConfig by lazy { ImConfigGroup(this) }

    /** Log out when the user data's urs or role differs from the logged-in one (UserDataManager.checkAccountMismatch). */
    @JvmField
    val accountMismatchLogout = BooleanConfigItem("account_mismatch_logout", this, false)

    /** The WeChat reminder service page that the detail and register pages link to; off while empty. */
    @JvmField
    val wechatReminderUrl = StringConfigItem("wechat_reminder_url", this, "")

    /**
     * Asks the item itself on each call instead of keeping a copied string, so the answer follows
     * whatever value the item holds at that moment.
     */
    fun isWechatRemindEnabled(): Boolean = !wechatReminderUrl.isEmpty()

    /**
     * This and the in-app notify switch are the only two switches here constructed with true. Both
     * are private and are read only through their methods.
     */
    private val serverLogoutSwitch = BooleanConfigItem("support_server_logout", this, true)

    /** A logout also ends the role's login on the product's server (LoginManager sends that first). */
    fun supportServerLogout(): Boolean = serverLogoutSwitch.isTrue()

    /**
     * Kept private like the logout switch, so isInAppNotifyEnabled is the single way to read it.
     */
    private val inAppNotifySwitch = BooleanConfigItem("in_app_notify_switch", this, true)

    /** In-app notices (a new coupon, ...) are built only while this is on. */
    fun isInAppNotifyEnabled(): Boolean = inAppNotifySwitch.isTrue()

    /** The newer bargain flow (BargainActivityV2 and its daily limits) serves an equip sent with its bargain_info. */
    fun isNewBargainEnabled(equip: Equip?): Boolean = equip?.bargain_info != null

    /** The market topic page (MarketTopicHelper.openWebPage): after a pay, and otherwise. */
    @JvmField
    val minerexConfig = StringConfigItem("minerex_topic_url", this, "")
    /**
     * Paired with minerexConfig under the comment above. Both are exposed as StringConfigItem
     * fields, so callers read value() themselves.
     */
    @JvmField
    val serverQueryConfig = StringConfigItem("server_query_topic_url", this, "")

    /** A role search goes by the "role" key rather than the overall "overall_search_role" (FilterConfig.getSearchRoleKey). */
    @JvmField
    val roleSearchSwitch = BooleanConfigItem("role_search_switch", this, false)

    /** The tip that a locked (frozen) equip shows: my sale list's tap tip, the order state's text. */
    val equipLockedTips = EquipLockedTips(this)

    /**
     * A ConfigGroup keyed by equip_locked_tips under the given source. Items created with the
     * group as their source, like content below, are bound to the group and not directly to this
     * config.
     */
    class EquipLockedTips(source: ConfigSource) : ConfigGroup("equip_locked_tips", source) {
        private val content = StringConfigItem("content", this, "")

        // Returns the item's current string on each call, while the item itself stays private to
        // the group.
        fun getContent(): String = content.value()
    }

    /** Platform tips (AttrsParser): none at all, always the CPS tip, no platform limit tip, the CPS download text for Android-only equips. */
    @JvmField
    val hideTip = BooleanConfigItem("hide_tip", this, false)
    @JvmField
    val forceCpsTip = BooleanConfigItem("force_cps_tip", this, false)
    @JvmField
    val hidePlatformLimitTip = BooleanConfigItem("hide_platform_limit_tip", this, false)
    @JvmField
    val showCpsDownloadTip = BooleanConfigItem("show_cps_download_tip", this, false)

    /** A collect on the detail page first asks for similar equips to recommend (EquipInfoBuyerViewHelper.loadCollectTips). */
    @JvmField
    val collectRecommendSwitch = BooleanConfigItem("collect_recommend_switch", this, false)

    /** A sort click of the equip list is tracked with its search type's name. */
    @JvmField
    val classifyOrderTracking = BooleanConfigItem("classify_order_tracking", this, false)

    /** The sell-price entry of the similar equips' sheet (XyqSimilarEquipListDialog): the page that its item opens. */
    val similarPriceEntry = SimilarPriceEntry(JsonConfigItem("similar_price_entry", this))

    /**
     * Holds only the JSON item and builds a fresh Item on every getItem call, so no parsed state
     * is kept between calls.
     */
    class SimilarPriceEntry(private val entry: JsonConfigItem) {
        fun getItem(): Item = Item(entry.value())

        // Accepts a null object, which the JSON item's value() can yield; getAgentSaleConfig
        // guards the same call with a fallback.
        class Item(private val json: JSONObject?) {
            // A null object and a missing key both give an empty string. A null json makes the
            // safe call yield null, which orEmpty turns into "", and optString returns "" for an
            // absent key. For {"output_14d":"12.5"} the result is "12.5".
            fun output14D(): String = json?.optString("output_14d").orEmpty()
        }
    }

    /** The game download page (GameDownloadPageActivity): its texts, the logo, the package's size and check prefix, and the package's address (its factory's downloadHelper). */
    @JvmField
    val gameApkDownloadConfigGroup = GameApkDownloadConfigGroup(this)

    class GameApkDownloadConfigGroup(source: ConfigSource) : ConfigGroup("game_apk_download_config", source) {
        @JvmField val mString_PageTitle = StringConfigItem("page_title", this, "")
        @JvmField val mString_DownloadButtonText = StringConfigItem("download_button_text", this, "")
        @JvmField val mString_GameLogo = StringConfigItem("game_logo", this, "")
        @JvmField val mString_GameName = StringConfigItem("game_name", this, "")
        @JvmField val mString_GameSubDesc = StringConfigItem("game_sub_desc", this, "")
        @JvmField val mString_DownloadGameSize = StringConfigItem("download_game_size", this, "")
        @JvmField val mString_GameApkCheckPrefix = StringConfigItem("game_apk_check_prefix", this, "")
        @JvmField val mString_DownloadUrl = StringConfigItem("download_url", this, "")
    }

    /** The order confirm page's header banner. */
    @JvmField
    val orderHint = OrderHint(this)

    /**
     * Keeps both items private but hands them out through methods. Callers receive the item
     * objects and read their values at the time of use.
     */
    class OrderHint(source: ConfigSource) : ConfigGroup("order_hint", source) {
        private val bannerImage = StringConfigItem("banner_image", this, "")
        private val hintText = StringConfigItem("hint_text", this, "")

        fun bannerImage(): StringConfigItem = bannerImage

        fun hintText(): StringConfigItem = hintText
    }

    /** The zero-fee tab's NetEase pay is enabled only while this is on (PayTypeHelper.setEpayEnabled). */
    val epayZeroFeeSwitch = BooleanConfigItem("epay_zero_fee_switch", this, false)

    /**
     * Read only through getAgentSaleConfig, which puts a new empty JSONObject in place of a null
     * value. Edits a caller makes to that empty object are therefore not kept anywhere.
     */
    private val agentSaleConfig = JsonConfigItem("agent_sale_config", this)

    /** The agent sale (寄售) of a role's items: the item choice's tabs under "category" (label, value); empty when absent. */
    fun getAgentSaleConfig(): JSONObject = agentSaleConfig.value() ?: JSONObject()

    /** The equip PK (对比) entries of the detail page, keyed by storage_type. */
    @JvmField
    val equipPkConfig = JsonConfigItem("equip_pk_config", this)

    /** The product's defaults for its entrance in the channel's game list. */
    val channelEntrance by lazy { ChannelEntranceConfigGroup(this) }

    /**
     * Built by Kotlin's lazy on the first couponConfig call. Unlike the Lazy holders at the end of
     * the class, this construction runs no hook check and no initialize() call here.
     */
    private val couponConfigGroup by lazy { CouponConfigGroup(this) }

    fun couponConfig() = couponConfigGroup

    /**
     * The url of a recommendation api path: on the product's api host, or on the recommend host
     * that ApiUrlBuilder picks when the test server is on.
     */
    fun getRecommdHttpUrl(path: String): String {
        // isTestServer is checked on every call, so the base can differ between calls without
        // rebuilding this config. With the test server off, the path is joined onto apiUrl.
        val base = if (GlobalManualCenterConfig.isTestServer())
            // The factory for this product's name comes from ProductContext and, together with the
            // app context, lets ApiUrlBuilder pick the recommend host.
            ApiUrlBuilder.getRecommendUrl(CbgApp.getContext(), ProductContext.getOrCreateFactory(productName))
        else apiUrl
        return ApiClient.joinUrl(base, path)
    }

    /**
     * This sets the pattern for the getters below. The hook field is copied into a local, and if
     * it is set and canDrop agrees, drop's result is cast to the return type and returned without
     * building the group. Otherwise canTrace runs and the Lazy holder supplies the group.
     */
    fun getUserPageTracingConfigGroup(): UserPageTracingConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        // The empty argument array and the null class array describe a call with no parameters.
        // Within one method, canDrop, drop and canTrace are all given the same number.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 461)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 461) as UserPageTracingConfigGroup
        }
        ThunderUtil.canTrace(461)
        // Reading value runs the holder's initializer on the first call only; later calls get the
        // same instance.
        return userPageTracingConfigGroup.value
    }

    /**
     * Same hook-then-lazy flow as the user page tracing getter; the group is initialized inside
     * its holder before any caller receives it.
     */
    fun getOrderConfirmDiscountActivityConfigGroup(): OrderConfirmDiscountActivityConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 462)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 462) as OrderConfirmDiscountActivityConfigGroup
        }
        ThunderUtil.canTrace(462)
        return orderConfirmDiscountActivityConfigGroup.value
    }

    /**
     * If the hook's drop result is not a CashierFrontConfigGroup, the as cast throws a
     * ClassCastException to the caller.
     */
    fun getCashierFrontConfigGroup(): CashierFrontConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 459)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 459) as CashierFrontConfigGroup
        }
        ThunderUtil.canTrace(459)
        return cashierFrontConfigGroup.value
    }

    /**
     * Has no Lazy holder: after the hook check it returns the config of the product factory's
     * gameCpsConfig, which is an InstallGuideConfig.
     */
    fun getAdvertiseConfig2(): InstallGuideConfig {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 460)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 460) as InstallGuideConfig
        }
        ThunderUtil.canTrace(460)
        // Nothing is cached here: the factory and its loader are looked up on every call.
        return ProductFactory.getOrCreateFactory(productName).configLoader.gameCpsConfig.config
    }

    /**
     * The getter's hook check runs on every call, while the check inside the holder's initializer
     * runs only when the group is first built.
     */
    fun getEquipDetailDescCdnConfigGroup(): EquipDetailDescCdnConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 463)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 463) as EquipDetailDescCdnConfigGroup
        }
        ThunderUtil.canTrace(463)
        return equipDetailDescCdnConfigGroup.value
    }

    /**
     * Backed by collectPageTryOnEntranceConfigGroup, so repeated calls return the same
     * TryOnEntranceConfigGroup instance.
     */
    fun getCollectPageTryOnEntranceConfigGroup(): TryOnEntranceConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 464)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 464) as TryOnEntranceConfigGroup
        }
        ThunderUtil.canTrace(464)
        return collectPageTryOnEntranceConfigGroup.value
    }

    /**
     * A hook result from drop replaces the group for that one call only; the holder is left
     * untouched and still builds its own group on the first normal call.
     */
    fun getMergeSeverConfigGroup(): MergeServerConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 465)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 465) as MergeServerConfigGroup
        }
        ThunderUtil.canTrace(465)
        return mergeSeverConfigGroup.value
    }

    /**
     * Returns the group instance itself, not a copy, so any state it holds is shared by every
     * caller.
     */
    fun getChlServerConfigGroup(): ChlServerConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 466)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 466) as ChlServerConfigGroup
        }
        ThunderUtil.canTrace(466)
        return chlServerConfigGroup.value
    }

    fun getMigrateServerConfigGroup(): MigrateServerConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 467)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 467) as MigrateServerConfigGroup
        }
        ThunderUtil.canTrace(467)
        return migrateServerConfigGroup.value
    }

    fun getEquipLockConfigGroup(): EquipLockConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 468)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 468) as EquipLockConfigGroup
        }
        ThunderUtil.canTrace(468)
        return equipLockConfigGroup.value
    }

    /**
     * The only group here that is built with a second argument, the product factory, which its
     * holder looks up when the group is first requested.
     */
    fun getQuickGameChangeOptionsGroup(): QuickGameChangeOptionsConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 469)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 469) as QuickGameChangeOptionsConfigGroup
        }
        ThunderUtil.canTrace(469)
        return quickGameChangeOptionsGroup.value
    }

    fun getMySellConfigGroup(): MySellConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 470)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 470) as MySellConfigGroup
        }
        ThunderUtil.canTrace(470)
        return mySellConfigGroup.value
    }

    fun getAgentRoleKeepOnlineConfigGroup(): AgentRoleKeepOnlineConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 471)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 471) as AgentRoleKeepOnlineConfigGroup
        }
        ThunderUtil.canTrace(471)
        return agentRoleKeepOnlineConfigGroup.value
    }

    fun getEquipShowStyleConfigGroup(): EquipShowStyleConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 472)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 472) as EquipShowStyleConfigGroup
        }
        ThunderUtil.canTrace(472)
        return equipShowStyleConfigGroup.value
    }

    fun getRealNameAuthConfigGroup(): RealNameAuthConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 473)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 473) as RealNameAuthConfigGroup
        }
        ThunderUtil.canTrace(473)
        return realNameAuthConfigGroup.value
    }

    fun getEquipScoreDescConfigGroup(): EquipScoreDescConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 474)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 474) as EquipScoreDescConfigGroup
        }
        ThunderUtil.canTrace(474)
        return equipScoreDescConfigGroup.value
    }

    /** The function switches (function_switch_config) under the name the H5 app pages read. */
    val featureSwitches: CachedFunctionSwitchConfigGroup
        get() = getFunctionSwitchConfigGroup()

    /**
     * featureSwitches delegates to this method, so both names go through the same hook check and
     * return the one cached group.
     */
    fun getFunctionSwitchConfigGroup(): CachedFunctionSwitchConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 475)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 475) as CachedFunctionSwitchConfigGroup
        }
        ThunderUtil.canTrace(475)
        return functionSwitchConfigGroup.value
    }

    /**
     * The tab helpers below call this getter rather than the holder directly, so a hook result
     * here replaces the whole group for tab lookups.
     */
    fun getRoleTabInfoConfigV2(): RoleTabInfoConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 476)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 476) as RoleTabInfoConfigGroup
        }
        ThunderUtil.canTrace(476)
        return roleTabInfoConfigV2.value
    }

    fun getCollectFilterTypeConfigGroup(): CollectFilterTypeConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 477)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 477) as CollectFilterTypeConfigGroup
        }
        ThunderUtil.canTrace(477)
        return collectFilterTypeConfigGroup.value
    }

    fun getFunctionOfflineConfigGroup(): OfflineFunctionConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 478)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 478) as OfflineFunctionConfigGroup
        }
        ThunderUtil.canTrace(478)
        return functionOfflineConfigGroup.value
    }

    fun getServerTypeConfigGroup(): ServerTypeConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 479)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 479) as ServerTypeConfigGroup
        }
        ThunderUtil.canTrace(479)
        return serverTypeConfigGroup.value
    }

    /**
     * isRoleLoginEnabled reads roleLoginSupport from this group, but only when
     * hasCancelAccountEntrance is false.
     */
    fun getRoleLoginConfigGroup(): RoleLoginConfigGroup {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 480)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 480) as RoleLoginConfigGroup
        }
        ThunderUtil.canTrace(480)
        return roleLoginConfigGroup.value
    }

    fun getTabInfoArray(jsonObject: JSONObject = JSONObject()): JSONArray {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(jsonObject), arrayOf<Class<*>?>(JSONObject::class.java), this, thunder, false, 481)) {
            return ThunderUtil.drop(arrayOf<Any?>(jsonObject), arrayOf<Class<*>?>(JSONObject::class.java), this, ProductConfigKt.thunder, false, 481) as JSONArray
        }
        ThunderUtil.canTrace(481)
        // The object is handed unchanged to findRoleTabInfo, and the tab array of the entry it
        // returns is the result.
        return getRoleTabInfoConfigV2().findRoleTabInfo(jsonObject).getTabArray()
    }

    /**
     * Collects the label of each tab in the array getTabInfoArray returns, keeping their order.
     */
    fun getTabLabels(jsonObject: JSONObject): List<String> {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(jsonObject), arrayOf<Class<*>?>(JSONObject::class.java), this, thunder, false, 482)) {
            return ThunderUtil.drop(arrayOf<Any?>(jsonObject), arrayOf<Class<*>?>(JSONObject::class.java), this, ProductConfigKt.thunder, false, 482) as List<String>
        }
        ThunderUtil.canTrace(482)
        // Goes through getTabInfoArray and not the group, so that method's own hook check also
        // applies here.
        val tabArray: JSONArray = getTabInfoArray(jsonObject)
        val labels: MutableList<String> = ArrayList()
        var i = 0
        val length: Int = tabArray.length()
        while (i < length) {
            // optJSONObject gives null for entries that are not objects, and those are skipped. A
            // tab object without a label adds "". For example, [{"label":"Role"},"x",{}] gives
            // ["Role",""].
            val tab: JSONObject? = tabArray.optJSONObject(i)
            if (tab != null) {
                labels.add(tab.optString("label"))
            }
            i++
        }
        return labels
    }

    /**
     * Equivalent to calling getTabInfoArray with a new empty JSONObject, and offers Java callers,
     * who can't use the default argument, a form that takes no argument.
     */
    fun getDefaultTabInfoArray(): JSONArray {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 484)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 484) as JSONArray
        }
        ThunderUtil.canTrace(484)
        return getTabInfoArray()
    }

    /**
     * Overrides the base check. Role login counts as enabled when the base's
     * hasCancelAccountEntrance is true, or else when the role login group's roleLoginSupport item
     * is true.
     */
    override fun isRoleLoginEnabled(): Boolean {
        val thunder: Thunder? = ProductConfigKt.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 483)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, ProductConfigKt.thunder, false, 483) as Boolean
        }
        ThunderUtil.canTrace(483)
        // Because || short-circuits, a true hasCancelAccountEntrance means the role login group is
        // neither read nor built.
        return hasCancelAccountEntrance || getRoleLoginConfigGroup().roleLoginSupport.value()
    }

    companion object {
        // Hot-patch hook; when set, a loaded patch may replace the results of this class's methods.
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * The holders below share one shape: a hook check on a local variable, a canTrace call with
     * the holder's number, then the group built and initialized. Kotlin's default lazy is
     * synchronized, so concurrent first callers all receive one instance.
     */
    private val cashierFrontConfigGroup: Lazy<CashierFrontConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 542)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 542) as CashierFrontConfigGroup
        }
        ThunderUtil.canTrace(542)
        // initialize() runs inside the lazy block, so the group is set up before value hands it to
        // any caller.
        CashierFrontConfigGroup(this).apply { initialize() }
    })

    private val userPageTracingConfigGroup: Lazy<UserPageTracingConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 410)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 410) as UserPageTracingConfigGroup
        }
        ThunderUtil.canTrace(410)
        UserPageTracingConfigGroup(this).apply { initialize() }
    })

    private val orderConfirmDiscountActivityConfigGroup: Lazy<OrderConfirmDiscountActivityConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 412)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 412) as OrderConfirmDiscountActivityConfigGroup
        }
        ThunderUtil.canTrace(412)
        OrderConfirmDiscountActivityConfigGroup(this).apply { initialize() }
    })

    private val equipDetailDescCdnConfigGroup: Lazy<EquipDetailDescCdnConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 522)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 522) as EquipDetailDescCdnConfigGroup
        }
        ThunderUtil.canTrace(522)
        EquipDetailDescCdnConfigGroup(this).apply { initialize() }
    })

    private val collectPageTryOnEntranceConfigGroup: Lazy<TryOnEntranceConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 454)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 454) as TryOnEntranceConfigGroup
        }
        ThunderUtil.canTrace(454)
        TryOnEntranceConfigGroup(this).apply { initialize() }
    })

    private val mergeSeverConfigGroup: Lazy<MergeServerConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 167)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 167) as MergeServerConfigGroup
        }
        ThunderUtil.canTrace(167)
        MergeServerConfigGroup(this).apply { initialize() }
    })

    private val chlServerConfigGroup: Lazy<ChlServerConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 543)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 543) as ChlServerConfigGroup
        }
        ThunderUtil.canTrace(543)
        ChlServerConfigGroup(this).apply { initialize() }
    })

    private val migrateServerConfigGroup: Lazy<MigrateServerConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 525)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 525) as MigrateServerConfigGroup
        }
        ThunderUtil.canTrace(525)
        MigrateServerConfigGroup(this).apply { initialize() }
    })

    private val equipLockConfigGroup: Lazy<EquipLockConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 441)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 441) as EquipLockConfigGroup
        }
        ThunderUtil.canTrace(441)
        EquipLockConfigGroup(this).apply { initialize() }
    })

    private val quickGameChangeOptionsGroup: Lazy<QuickGameChangeOptionsConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 458)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 458) as QuickGameChangeOptionsConfigGroup
        }
        ThunderUtil.canTrace(458)
        // identifier is the constructor argument captured by this lambda. The factory is looked up
        // only when the group is first built, not when this config is constructed.
        QuickGameChangeOptionsConfigGroup(this, ProductFactory.getOrCreateFactory(identifier)).apply { initialize() }
    })

    private val mySellConfigGroup: Lazy<MySellConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 521)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 521) as MySellConfigGroup
        }
        ThunderUtil.canTrace(521)
        MySellConfigGroup(this).apply { initialize() }
    })

    private val agentRoleKeepOnlineConfigGroup: Lazy<AgentRoleKeepOnlineConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 442)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 442) as AgentRoleKeepOnlineConfigGroup
        }
        ThunderUtil.canTrace(442)
        AgentRoleKeepOnlineConfigGroup(this).apply { initialize() }
    })

    private val equipShowStyleConfigGroup: Lazy<EquipShowStyleConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 445)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 445) as EquipShowStyleConfigGroup
        }
        ThunderUtil.canTrace(445)
        EquipShowStyleConfigGroup(this).apply { initialize() }
    })

    private val realNameAuthConfigGroup: Lazy<RealNameAuthConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 508)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 508) as RealNameAuthConfigGroup
        }
        ThunderUtil.canTrace(508)
        RealNameAuthConfigGroup(this).apply { initialize() }
    })

    private val equipScoreDescConfigGroup: Lazy<EquipScoreDescConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 526)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 526) as EquipScoreDescConfigGroup
        }
        ThunderUtil.canTrace(526)
        EquipScoreDescConfigGroup(this).apply { initialize() }
    })

    private val functionSwitchConfigGroup: Lazy<CachedFunctionSwitchConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 443)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 443) as CachedFunctionSwitchConfigGroup
        }
        ThunderUtil.canTrace(443)
        // This is the instance that both featureSwitches and getFunctionSwitchConfigGroup return.
        CachedFunctionSwitchConfigGroup(this).apply { initialize() }
    })

    private val roleTabInfoConfigV2: Lazy<RoleTabInfoConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 166)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 166) as RoleTabInfoConfigGroup
        }
        ThunderUtil.canTrace(166)
        // Built on first use by getRoleTabInfoConfigV2, which every tab helper goes through.
        RoleTabInfoConfigGroup(this).apply { initialize() }
    })

    private val collectFilterTypeConfigGroup: Lazy<CollectFilterTypeConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 544)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 544) as CollectFilterTypeConfigGroup
        }
        ThunderUtil.canTrace(544)
        CollectFilterTypeConfigGroup(this).apply { initialize() }
    })

    private val functionOfflineConfigGroup: Lazy<OfflineFunctionConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 540)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 540) as OfflineFunctionConfigGroup
        }
        ThunderUtil.canTrace(540)
        OfflineFunctionConfigGroup(this).apply { initialize() }
    })

    private val serverTypeConfigGroup: Lazy<ServerTypeConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 168)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 168) as ServerTypeConfigGroup
        }
        ThunderUtil.canTrace(168)
        ServerTypeConfigGroup(this).apply { initialize() }
    })

    private val roleLoginConfigGroup: Lazy<RoleLoginConfigGroup> = lazy({
        val thunder: Thunder? = null as Thunder?
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 530)) {
            return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 530) as RoleLoginConfigGroup
        }
        ThunderUtil.canTrace(530)
        // This group supplies the roleLoginSupport item that isRoleLoginEnabled reads.
        RoleLoginConfigGroup(this).apply { initialize() }
    })
}
