package com.netease.cbg.config;

import configitem.BooleanConfigItem;
import configitem.ConfigItem;
import configitem.DoubleConfigItem;
import configitem.IntConfigItem;
import configitem.JsonConfigItem;
import configitem.ListConfigItem;
import configitem.LongConfigItem;
import configitem.StringConfigItem;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config2.AppBeianConfig;
import app.config2.AppInfoConfig;
import app.config2.AppStringsConfig;
import app.config2.H5ResourceProxyConfig;
import app.config2.ShareChannelsFilterConfig;
import app.staticfile.StaticFileManager;
import app.thunder.ThunderInitializer;
import com.netease.cbg.CbgApp;
import com.netease.cbg.common.ApiUrlBuilder;
import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.GreyManager;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.config.group.AddOrderTipsConfigGroup;
import com.netease.cbg.config.group.AiRecommendConfigGroup;
import com.netease.cbg.config.group.AiTradeConfig;
import com.netease.cbg.config.group.AllowanceActionV2Config;
import com.netease.cbg.config.group.ActivityTipConfigGroup;
import com.netease.cbg.config.group.AppStaticCoreFileConfigGroup;
import com.netease.cbg.config.group.AppStaticFileConfigGroup;
import com.netease.cbg.config.group.AppointedTradeConfigGroup;
import com.netease.cbg.config.group.AreaOrderConfigGroup;
import com.netease.cbg.config.group.AutoBargainAppConfigGroup;
import com.netease.cbg.config.group.AutoTopicConfigGroup;
import com.netease.cbg.config.group.AiAssistConfigGroup;
import com.netease.cbg.config.group.BadChangePriceConfigGroup;
import com.netease.cbg.config.group.BargainPrepayConfigGroup;
import com.netease.cbg.config.group.BatchShareConfigGroup;
import com.netease.cbg.config.group.ChannelCommonConfigGroup;
import com.netease.cbg.config.group.ChannelServerInfoDisplayGroup;
import com.netease.cbg.config.group.ChannelTranxConfigGroup;
import com.netease.cbg.config.group.CoinsHelperConfigGroup;
import com.netease.cbg.config.group.BargainConfigGroup;
import com.netease.cbg.config.group.ConfigGroup;
import com.netease.cbg.config.group.ShopConfigGroup;
import com.netease.cbg.config.group.CollectInformationShieldConfigGroup;
import com.netease.cbg.config.group.ConfigChangeListener;
import com.netease.cbg.config.group.ConfigSearchV2Group;
import com.netease.cbg.config.group.ConfigSource;
import com.netease.cbg.config.group.ConfigSubscribeConfigGroup;
import com.netease.cbg.config.group.DownloadGameApkConfigGroup;
import com.netease.cbg.config.group.DrawBidConfig;
import com.netease.cbg.config.group.EpayHelpConfig;
import com.netease.cbg.config.group.EquipCanQuickBuyConfig;
import com.netease.cbg.config.group.EquipDetailConfigGroup;
import com.netease.cbg.config.group.EquipDetailEmbedH5ConfigGroup;
import com.netease.cbg.config.group.EquipDetailLongPictureConfigGroup;
import com.netease.cbg.config.group.EquipDisplayUpgradeConfigGroup;
import com.netease.cbg.config.group.EquipListRefreshConfigGroup;
import com.netease.cbg.config.group.EquipTypeRelateConfigGroup;
import com.netease.cbg.config.group.FunctionSwitchConfigGroup;
import com.netease.cbg.config.group.GameRoleTryOnConfigGroup;
import com.netease.cbg.config.group.GuideUrlConfigGroup;
import com.netease.cbg.config.group.H5AppConfigGroup;
import com.netease.cbg.config.group.H5AppMessageConfigGroup;
import com.netease.cbg.config.group.H5AppPathConfigGroup;
import com.netease.cbg.config.group.H5AppPreRenderConfigGroup;
import com.netease.cbg.config.group.HomeTabPageConfigGroup;
import com.netease.cbg.config.group.KindPageImgPathConfig;
import com.netease.cbg.config.group.ListRowCanBargainConfig;
import com.netease.cbg.config.group.LogConfigGroup;
import com.netease.cbg.config.group.LongPictureShareConfigGroup;
import com.netease.cbg.config.group.MainTabPublishV2ConfigGroup;
import com.netease.cbg.config.group.MineSceneSupportSellRoleGroup;
import com.netease.cbg.config.group.MoreTopicGroup;
import com.netease.cbg.config.group.MsgPushSettingConfigGroup;
import com.netease.cbg.config.group.MustHaveKeyGroup;
import com.netease.cbg.config.group.OneClickPricingConfigGroup;
import com.netease.cbg.config.group.OneStepOnsaleConfigGroup;
import com.netease.cbg.config.group.OnsaleConfigGroup;
import com.netease.cbg.config.group.OnsaleShowVideoKindGroup;
import com.netease.cbg.config.group.PasswdFreeConfigGroup;
import com.netease.cbg.config.group.PayLaterConfigGroup;
import com.netease.cbg.config.group.PayResultTipConfigGroup;
import com.netease.cbg.config.group.PaySuccessWelfareConfigGroup;
import com.netease.cbg.config.group.PointCardMineSceneConfig;
import com.netease.cbg.config.group.PublishGotoMyEquipConfig;
import com.netease.cbg.config.group.PutOnSalePriceAssistantConfig;
import com.netease.cbg.config.group.QrScanConfigGroup;
import com.netease.cbg.config.group.RecentFilterConfigGroup;
import com.netease.cbg.config.group.RecommendServerSelectConfigGroup;
import com.netease.cbg.config.group.RequestForGameConfigGroup;
import com.netease.cbg.config.group.RoleTransferConfigGroup;
import com.netease.cbg.config.group.SplitEquipConfigGroup;
import com.netease.cbg.config.group.SellerDiyDescGroup;
import com.netease.cbg.config.group.SelectRoleConfigGroup;
import com.netease.cbg.config.group.SellOnPlayV2ConfigGroup;
import com.netease.cbg.config.group.StartAgentConfigGroup;
import com.netease.cbg.config.group.SwitchServerTipConfigGroup;
import com.netease.cbg.config.group.ThirdLoginConfigGroup;
import com.netease.cbg.config.group.TimeCardConfigGroup;
import com.netease.cbg.config.group.TimeLockCrossServerConfigGroup;
import com.netease.cbg.config.group.VideoBadgeSettingConfig;
import com.netease.cbg.config.group.VideoFeedPlayerConfig;
import com.netease.cbg.config.group.CrossServerLimitDiscountConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.ChannelPackageInfo;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.GreyFunc;
import com.netease.cbg.models.HomeEntrance;
import com.netease.cbg.models.Kind;
import com.netease.cbg.models.PublishItemModel;
import com.netease.cbg.models.SaleEquipTab;
import com.netease.cbg.models.TitleContentItem;
import com.netease.cbg.module.equiplist.XyqPeiziModel;
import com.netease.cbg.network.ApiClient;
import com.netease.cbg.util.AppLauncher;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbg.viewholder.viewbinder.GameFragmentRecommendViewHolder;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbg.viewholder.SearchType;

import dranera.MainThreadErrorCatcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏配置信息.
 */
public class ProductConfig extends ExtraInfoConfig implements ApiClient.ApiHostProvider, ConfigSource, com.netease.cbg.network.ConfigAsyncHttp.IRootUrl {
    /**
     * Static hook consulted at the top of many methods below. While it is null, each of those
     * methods runs its own body. When it is set and ThunderUtil.canDrop agrees for the call's
     * arguments, the method hands back ThunderUtil.drop's result (or returns after dropVoid) and
     * skips the body. ThunderUtil.canTrace is called with the method's own number on every path
     * that does reach the body.
     */
    public static Thunder thunder;
    /**
     * Product names the constructor matches exactly against the product hash to set
     * isLegacyProduct. Arrays.asList gives a fixed-size view, so the list cannot grow at run time.
     */
    @Deprecated
    private static final List<String> legacyProductNames = Arrays.asList("qnm", "zm", "clx", "tx", "n", "yjwujian", "di", "tx2", "tianxia2");
    /**
     * Every listener passed to addListener. The set is locked on itself both there and in
     * mergeExtraInfo, which reads the enabled listeners' group keys. As a HashSet, it keeps a
     * single entry for listeners that are equal.
     */
    private final Set<ConfigChangeListener> configListeners = new HashSet<>();
    /**
     * Assigned in the constructor body, so it is still null while the field initializers below
     * run. getH5AppPath, getH5AppPaths and getH5AppPathConfig all return this one instance.
     */
    public H5AppPathConfigGroup h5AppPathConfigGroup;

    /** The H5 page paths (h5AppPathConfigGroup) under the names the pages read them by. */
    public H5AppPathConfigGroup getH5AppPath() {
        return h5AppPathConfigGroup;
    }

    /**
     * Returns the same instance as getH5AppPath; only the method name differs.
     */
    public H5AppPathConfigGroup getH5AppPaths() {
        return h5AppPathConfigGroup;
    }

    /**
     * A third name for the same group; each call returns the field itself.
     */
    public H5AppPathConfigGroup getH5AppPathConfig() {
        return h5AppPathConfigGroup;
    }
    /**
     * Final, and assigned exactly once in the constructor. Its getPrepayEnable() switch is one of
     * the conditions of both isUrsBargainAvailable and isPrepayBargainAvailable.
     */
    public final com.netease.cbg.config.group.BargainPrepayConfigGroup bargainPrepayConfigGroup;
    /**
     * canShowRegisterFlow reads this group's supportDownloadGameApkV2 switch and
     * forbidDownloadChannel list. It reaches them through the config that ProductContext returns
     * for this product name, not through this field directly.
     */
    public DownloadGameApkConfigGroup downloadGameApkConfig;

    /** The game download config under the name the download helper reads it by. */
    public DownloadGameApkConfigGroup getCpsDownloadConfig() {
        return downloadGameApkConfig;
    }

    /**
     * Another name for downloadGameApkConfig; all three accessors hand out the same object.
     */
    public DownloadGameApkConfigGroup getCpsConfig() {
        return downloadGameApkConfig;
    }

    /**
     * This group field and every group field down to epayHelpConfig, apart from sellGuide and the
     * videoFeedSetting item, is assigned once in the constructor body. That happens after every
     * field initializer has run, so an initializer that read one of them directly would get null.
     */
    public AutoBargainAppConfigGroup autoBargainAppConfig;
    public HomeTabPageConfigGroup homeTabPageConfig;
    public ChannelCommonConfigGroup channelCommonConfig;
    public RecentFilterConfigGroup recentFilterConfig;
    public RecommendServerSelectConfigGroup recommendServerSelectConfig;
    public MainTabPublishV2ConfigGroup mainTabPublishGroup;
    public OnsaleConfigGroup onsaleConfig;
    public OneStepOnsaleConfigGroup oneStepOnsaleConfig;
    public OneClickPricingConfigGroup oneClickPricingConfig;
    public StartAgentConfigGroup startAgentConfig;
    public EquipDetailLongPictureConfigGroup equipDetailLongPictureConfig;
    public GuideUrlConfigGroup guideUrlConfig;
    public MsgPushSettingConfigGroup msgPushSettingConfig;
    public QrScanConfigGroup qrScanConfig;
    public H5AppConfigGroup h5AppConfig;
    public EquipDetailEmbedH5ConfigGroup equipDetailEmbedH5Config;
    public RoleTransferConfigGroup roleTransferConfig;
    public PutOnSalePriceAssistantConfig putOnSalePriceAssistantConfig;
    public H5AppPreRenderConfigGroup h5AppPreRenderConfig;
    public AppointedTradeConfigGroup appointedTradeConfig;
    public EquipListRefreshConfigGroup equipListRefreshConfig;
    public AreaOrderConfigGroup areaOrderConfig;
    /**
     * The field name differs from its type: this is the CoinsHelperConfigGroup instance.
     */
    public CoinsHelperConfigGroup coinTradeConfig;
    /**
     * Unlike the group fields around it, this one is created by a field initializer, so it already
     * exists when the constructor body starts.
     */
    public final com.netease.cbg.config.group.SellGuideConfigGroup sellGuide = new com.netease.cbg.config.group.SellGuideConfigGroup(this);
    public ConfigSearchV2Group configSearchV2Group;
    public ChannelServerInfoDisplayGroup channelServerInfoDisplayGroup;
    public PayResultTipConfigGroup payResultTipConfig;
    public PaySuccessWelfareConfigGroup paySuccessWelfareConfig;
    public H5AppMessageConfigGroup h5AppMessageConfig;
    public BadChangePriceConfigGroup badChangePriceConfig;
    public DrawBidConfig drawBidConfig;
    public SellOnPlayV2ConfigGroup sellOnPlayV2Config;
    public EquipDisplayUpgradeConfigGroup equipDisplayUpgradeConfig;
    public MoreTopicGroup moreTopicGroup;
    public LogConfigGroup logConfig;
    public AutoTopicConfigGroup autoTopicConfig;
    public AddOrderTipsConfigGroup addOrderTipsConfig;
    public AllowanceActionV2Config allowanceActionV2Config;
    public ActivityTipConfigGroup activityTipConfig;
    public GameRoleTryOnConfigGroup gameRoleTryOnConfig;
    public ThirdLoginConfigGroup thirdLoginConfig;
    public EquipTypeRelateConfigGroup equipTypeRelateConfig;
    public com.netease.cbg.config.group.AuthConfigGroup authConfig;
    public AiRecommendConfigGroup aiRecommendConfig;
    /**
     * isSubscribeEnabled answers from this group's isSubscribeSupport() switch.
     */
    public ConfigSubscribeConfigGroup configSubscribeConfig;
    /**
     * isOnsaleAvailable requires this group's hasMustHaveKey() in addition to three http urls.
     */
    public MustHaveKeyGroup mustHaveKeyGroup;
    public AppStaticCoreFileConfigGroup appStaticCoreFileConfig;
    public CollectInformationShieldConfigGroup collectInformationShieldConfig;
    /**
     * Its getResRoot() value is the prefix of every icon url built by getEquipTypeIconUrl,
     * getKindIconUrl and getKindIconPath.
     */
    public KindPageImgPathConfig kindPageImgPathConfig;
    public FunctionSwitchConfigGroup functionSwitchConfig;
    public SplitEquipConfigGroup splitEquipConfig;
    public PayLaterConfigGroup payLaterConfig;
    public CrossServerLimitDiscountConfig crossServerLimitDiscountConfig;
    public OnsaleShowVideoKindGroup onsaleShowVideoKindGroup;
    public MineSceneSupportSellRoleGroup mineSceneSupportSellRoleGroup;
    /**
     * Assigned in the constructor, which then points videoFeedConfig at the same object. The
     * overrides of videoFeedSetting return this field too, so all three names reach one group.
     */
    public VideoFeedPlayerConfig videoFeedPlayerConfig;
    // the same player config under the names the video pages read (config().videoFeedConfig,
    // productConfig.videoFeedSetting.getValue())
    public VideoFeedPlayerConfig videoFeedConfig;
    /**
     * Has no key of its own (null) and a null default. Its value() and read() overrides both
     * return videoFeedPlayerConfig. Because they read the field at call time, they see the group
     * even though this initializer runs before the constructor assigns it.
     */
    public final ConfigItem<VideoFeedPlayerConfig> videoFeedSetting = new ConfigItem<VideoFeedPlayerConfig>(null, this, null) {
        @Override
        public VideoFeedPlayerConfig value() {
            return videoFeedPlayerConfig;
        }

        @Override
        protected VideoFeedPlayerConfig read(JSONObject json, String key) {
            // Ignores both json and key, so a reload never swaps the value for parsed data; the
            // item always mirrors the group field.
            return videoFeedPlayerConfig;
        }
    };
    public SwitchServerTipConfigGroup switchServerTipConfig;
    public com.netease.cbg.config.group.EquipCanQuickBuyConfig equipCanQuickBuyConfig;
    public RequestForGameConfigGroup requestForGameConfigGroup;
    public TimeLockCrossServerConfigGroup timeLockCrossServerConfig;
    public EquipDetailConfigGroup equipDetailConfig;
    public com.netease.cbg.config.group.SelectRoleConfigGroup selectRoleConfig;
    public com.netease.cbg.config.group.PasswdFreeConfigGroup passwdFreeConfig;
    public VideoBadgeSettingConfig videoBadgeSettingConfig;
    public AiTradeConfig aiTradeConfig;
    public BatchShareConfigGroup batchShareConfig;
    public PointCardMineSceneConfig pointCardMineSceneConfig;
    public H5ResourceProxyConfig h5ResourceProxyConfig;
    public AiAssistConfigGroup aiAssistConfig;
    public TimeCardConfigGroup timeCardConfig;
    public LongPictureShareConfigGroup longPictureShareConfig;
    public PublishGotoMyEquipConfig publishGotoMyEquipConfig;
    public ListRowCanBargainConfig listRowCanBargainConfig;
    public ChannelTranxConfigGroup channelTranxConfig;
    public AppBeianConfig appBeianConfig;
    public AppInfoConfig appInfoConfig;
    public AppStringsConfig appStringsConfig;
    public ShareChannelsFilterConfig shareChannelsFilterConfig;
    public AppStaticFileConfigGroup appStaticFileConfig;
    public SellerDiyDescGroup sellerDiyDescGroup;
    public EpayHelpConfig epayHelpConfig;
    /**
     * Filled in loadContent with optString and no fallback, so an absent key leaves an empty
     * string rather than null.
     */
    public String orderTakeAwayTip, payResultHelpTip, payResultTakeAwayTip1, payResultTakeAwayTip2, payResultHelpTipWebUrl;
    public String diyDescGuide;
    public String headlineKindFlagText;
    public String homeHeadlineTitle;
    public String moveHelpWebUrl;
    /**
     * Set by optJSONObject, so it becomes null whenever the key is absent or holds something other
     * than an object.
     */
    public JSONObject wechatPageFollowTips;
    /**
     * The product hash passed to the constructor. It is the lookup name for ProductContext and the
     * static-file paths, and the value compared in the "xyq" and "xy2" checks.
     */
    public String productName;
    public boolean isGuessYouLike;
    /** Platform tips show the CPS (download) tip in place of the plain one (AttrsParser.formatTipFull). */
    public boolean useCpsTip;
    /** The consign page asks for a role tip; the server list is checked before a login (loadContent). */
    public boolean needConsignRoleTip;
    public boolean checkServerList;
    /**
     * Read with optInt: maxOnsaleDays becomes 0 when its key is absent, while minOnsaleDays falls
     * back to 1.
     */
    public int maxOnsaleDays, minOnsaleDays;
    /**
     * Boxed, so it is null until the first loadContent stores the parsed value; that value
     * defaults to false.
     */
    public Boolean complexAppointedRole;
    /**
     * Copied from has_cancel_account_entrance (false when absent). isRoleLoginEnabled returns this
     * same flag.
     */
    public boolean hasCancelAccountEntrance;
    // read by the first-generation pages (com.netease.cbg.*), parsed in loadContent
    public List<String> roleInfoClassify;
    /**
     * An int read with optInt, so an absent or non-numeric value gives 0.
     */
    public int hasFairShowBuy;
    /**
     * overallSearchPage stays null when its key is absent, because loadContent passes a null
     * fallback. mHeadlineKingFlag and headlineKindFlagText are both read from the same key,
     * headline_kind_flag.
     */
    public String overallSearchPage, onSaleRulePrice, mHeadLineTitle, mHeadlineKingFlag;
    /**
     * When absent, canAppointedRole and showEquipBasicAttrs default to false while showCollect
     * defaults to true. getDefaultShowBasicAttrs returns showEquipBasicAttrs.
     */
    public boolean canAppointedRole, showCollect, showEquipBasicAttrs;
    // read by the equip description and on-sale modules, parsed in loadContent
    public boolean showCustomStorageTip, picTextDescEnabled, useDisplayContentTabs;
    /**
     * Replaced by a new list on every loadContent. It is empty when list_item_desc_labels is
     * absent.
     */
    public List<String> listItemDescLabels = new ArrayList<>();
    public final StringConfigItem customStorageTip = new StringConfigItem("custom_storage_tip", this);
    public final StringConfigItem storageTipText = new StringConfigItem("storage_tip_text", this);
    public final JsonConfigItem storageTipMap = new JsonConfigItem("storage_tip_map", this);
    public final IntConfigItem minVersionConfig = new IntConfigItem("min_version", this);
    // the "game config" face of this product's config: wallet capital lock tip, xyq bargain switch,
    // card style level of the equip list (0 or below: no card style)
    public final StringConfigItem capitalLockTip = new StringConfigItem("capital_lock_tip", this);
    public final BooleanConfigItem xyqBargainEnabled = new BooleanConfigItem("xyq_bargain_enabled", this);
    public final IntConfigItem cardStyleLevel = new IntConfigItem("card_style_level", this, 0);
    /** The search types whose equip list shows as cards (while the card style level is above 0). */
    public final ListConfigItem<String> cardStyleSearchTypes = new ListConfigItem<>("card_style_search_types", this, ListConfigItem.STRING_PARSER);
    /** The search types an equip list opened from a recommendation may filter by. */
    public final ListConfigItem<String> searchTypeWhiteList = new ListConfigItem<>("search_type_white_list", this, ListConfigItem.STRING_PARSER);

    public String getCapitalLockTip() {
        return capitalLockTip.getString();
    }

    public boolean isXyqBargainEnabled() {
        return xyqBargainEnabled.isTrue();
    }

    public int getCardStyleLevel() {
        return cardStyleLevel.value();
    }
    public final StringConfigItem mString_CoverPath = new StringConfigItem("cover_path", this);
    public final StringConfigItem serverWhitelist = new StringConfigItem("server_whitelist", this);
    /**
     * Replaced only when recommend_tab is an array. Each entry's name and kindid become a TabInfo
     * whose third argument is false. Without the array, the previous list (initially empty) stays.
     */
    public List<GameFragmentRecommendViewHolder.TabInfo> recommendTabs = new ArrayList<>();
    /**
     * All three default to false when their keys are absent.
     */
    public boolean showKeywordSearch, showHomeSearch, showQrcodeScan;
    /**
     * Defaults to true when can_appointed_me is absent. It is returned by canAppointedMe(),
     * isAppointedNoticeEnabled and showMeAppointed, and is the first condition of
     * isAppointedAccountEnabled and isAppointedEquipType.
     */
    private boolean canAppointedMe;
    /**
     * Copied from can_take_back, with false as the default.
     */
    public boolean canTakeBack;
    /**
     * Plain copy of is_no_area (default false). noAreaItem reads the same key as a config item
     * with the same default.
     */
    public boolean isNoArea;
    /** The single server choice offers "no limit" (ServerListBase). */
    public boolean supportNoLimitServer;
    /**
     * Rebuilt as a new list on every load. Each element is read with getString, so numbers become
     * text.
     */
    public List<String> petInfoClassify;
    public boolean supportEid;
    /**
     * Copied from dynamic_info_classify, false when absent.
     */
    public boolean dynamicInfoClassify;
    //  上架玩家房价格上下限
    public double onsalePriceMin, onsalePriceMax;
    /**
     * When appointed_role_label is absent, loadContent stores its own built-in label text here.
     */
    public String appointedRoleLabel;
    /**
     * cgiRootUrlAndroid and httpsCgiRootUrl come straight from the JSON for every product except
     * "xyq". For "xyq", loadContent builds both from the root urls.
     */
    public String onsaleRuleAppointedRole, onsaleRuleOther, consignHelp, cgiRootUrlAndroid, httpsCgiRootUrl;
    /** The product's license page url, shown in the license dialog. */
    public String licenseUrl;
    // 资金保护开关
    public boolean securityEnable;
    /**
     * Both flags are copied in loadContent, false when their keys are absent.
     */
    public boolean supportShareToGameFriend;
    public boolean supportFairShowCountDown;
    /**
     * Null until a config holds add_order_alert. Later loads without the key leave the last map in
     * place rather than clearing it.
     */
    public Map<String, String> addOrderAlert;
    // 需要展示"最新价格"的游戏
    public boolean showLastWebPrice;
    // 购买时必须选择区服
    public boolean isMustSelectServer;
    /**
     * Tip texts copied with optString. Only onsalePoundagePlaceholder has a fallback ("-.--"); the
     * others become empty strings when absent.
     */
    public String bookChoosePageTip, bookChooseRoleForEquipTip, onsalePoundagePlaceholder, onsalePoundageLabel, bookForSaleTip, bookHelp, registerRoleSuccessTip, bookInstructionTip, registerRoleFooterTip;
    /**
     * canAcceptBargain and canAcceptBargainV2 are the first two bargain flags; the third is the
     * config item canAcceptBargainV3. isBargainEnabled, isBargainSupported, canAcceptBargainOnly
     * and canBargainAny each combine them differently.
     */
    public boolean showFirstOnsalePrice, canAcceptBargain, canAcceptBargainV2, isEquipDetailV3;
    public boolean needConfirmPriceTwice, inputPriceLowerConfirm;
    /**
     * Defaults to 1.0 when input_price_lower_confirm_percent is absent.
     */
    public double inputPriceLowerConfirmPercent;
    public boolean consignPriceConfirm;
    public boolean allowFairPassBuyTipsShow;
    /**
     * forumShortName and onsaleTipMsg fall back to null when absent, while onsaleTipMsgV2 falls
     * back to an empty string.
     */
    public String forumShortName, onsaleTipMsg,onsaleTipMsgV2;
    public String forumIdentifier;
    /**
     * Null until a load finds a non-empty check_buy_info_storage_types array. An empty or absent
     * array leaves whatever list was there before.
     */
    public ArrayList<Integer> checkBuyInfoStorageTypes;
    /**
     * Rebuilt on every load. Entries that are not numbers become 0 through optInt.
     */
    public ArrayList<Integer> hotKindIds = new ArrayList<>();
    public boolean buyerBargainNoticeEnabled;
    public String repriceTipTitle, repriceTipMsg, repriceTipMsgV2;
    public boolean canSetBargainExpect;
    /**
     * Set once in the constructor from legacyProductNames; loadContent does not change it.
     */
    public boolean isLegacyProduct;
    /**
     * Set in the constructor to whether the product hash is exactly "xyq".
     */
    protected boolean isXyqFlag;
    /**
     * The md5_sum of the last cloud function config that passed isValidFunctionConfig. getMd5Sum
     * returns it.
     */
    private String md5SumCache;
    public boolean showForum;
    public boolean canShareToForum;
    public boolean supportAutoTopic;
    @Deprecated
    public String migratePoundageTip;
    /**
     * Copied in loadContent with optString, like migrateEquipTip below.
     */
    public String migrateBargainTip;
    public String migrateEquipTip;
    /**
     * Set by optJSONObject, so it is null when tab_imgs is absent or is not an object.
     */
    public JSONObject tabImgs;
    /**
     * Replaced only when android_channel_packages is present. Each entry must be an array of at
     * least two strings, or loadContent stops with a JSONException.
     */
    private List<ChannelPackageInfo> androidChannelPackages = new ArrayList<>();
    /**
     * Replaced by a fresh map only when register_h5_url_params is an object. Values are read with
     * optString, so non-string values become text.
     */
    public HashMap<String, String> registerH5UrlParams = new HashMap<>();
    public String bargainTipMsg;
    /**
     * isNewMainhomeDisabled is true only when this switch and the v2, v4 and v5 switches below are
     * all off, and the product is not "xyq".
     */
    public final BooleanConfigItem isNewMainhome = new BooleanConfigItem("is_new_mainhome", this);
    // 主页打开时未选服务器则先选区服
    public final BooleanConfigItem forceSelectServer = new BooleanConfigItem("force_select_server", this);
    // 是否开放侧滑筛选
    public final BooleanConfigItem filterEnabled = new BooleanConfigItem("filter_enabled", this, true);
    public final BooleanConfigItem isBargainAppointBuyerRoleidMutualExclusive = new BooleanConfigItem("is_bargain_appoint_buyer_roleid_mutual_exclusive", this);
    public final BooleanConfigItem isNewMainhomeV2 = new BooleanConfigItem("is_new_mainhome_v2", this);
    /**
     * initGreyFuncs may overwrite both of these keys in the JSON: v4 becomes false and v5 true
     * when the user falls in the xy2_20th_new_home grey list.
     */
    public final BooleanConfigItem isNewMainhomeV4 = new BooleanConfigItem("is_new_mainhome_v4", this);
    public final BooleanConfigItem isNewMainhomeV5 = new BooleanConfigItem("is_new_mainhome_v5", this);
    public final BooleanConfigItem isServerInnerFilterShow = new BooleanConfigItem("is_server_inner_filter_show", this);
    public final BooleanConfigItem isServerInnerFilterShowAppointServerMultiple = new BooleanConfigItem("is_server_inner_filter_show_appoint_server_multiple", this);
    public final BooleanConfigItem showHeadlineEntrance = new BooleanConfigItem("show_headline_entrance", this);
    public final StringConfigItem showHeadlineBlackDispatchChannelList = new StringConfigItem("show_headline_black_dispatch_channel_list", this);
    public final BooleanConfigItem hideNavServer = new BooleanConfigItem("hide_nav_server", this);
    public final BooleanConfigItem isPreparing = new BooleanConfigItem("is_preparing", this);
    public final StringConfigItem prepareTip = new StringConfigItem("prepare_tip", this);
    public final StringConfigItem checkGoTitle = new StringConfigItem("check_go_title", this);
    public final StringConfigItem checkRealNameUrl = new StringConfigItem("check_real_name_url", this);
    public final StringConfigItem checkRealNameUrlForPhone = new StringConfigItem("check_real_name_url_for_phone", this);
    /**
     * The JSON key this item reads is bing_mobile_url.
     */
    public final StringConfigItem bindMobileUrl = new StringConfigItem("bing_mobile_url", this);
    public final StringConfigItem checkGoRegisterUrl = new StringConfigItem("check_go_register_url", this);
    public final BooleanConfigItem hideEquipArea = new BooleanConfigItem("hide_equip_area", this);
    /**
     * Like most items here, read from a key of the same meaning in snake_case.
     */
    public final BooleanConfigItem showEquipIconBorder = new BooleanConfigItem("show_equip_icon_border", this); //显示icon边框
    public final StringConfigItem themeBgIcon = new StringConfigItem("theme_bg_icon", this);
    public final BooleanConfigItem isEquipFilterV2 = new BooleanConfigItem("is_equip_filter_v2", this);
    public final BooleanConfigItem isEquipDetailV2 = new BooleanConfigItem("is_equip_detail_v2", this);
    public final BooleanConfigItem bookChoosePageTipNoAction = new BooleanConfigItem("book_choose_page_tip_no_action", this);
    public final BooleanConfigItem bookChooseRoleForEquipTipNoAction = new BooleanConfigItem("book_choose_role_for_equip_tip_no_action", this);
    public final BooleanConfigItem showHelpCenter = new BooleanConfigItem("show_help_center", this);
    public final BooleanConfigItem supportRegister = new BooleanConfigItem("support_register", this);
    public final BooleanConfigItem showSprite = new BooleanConfigItem("show_sprite", this, false);
    public final BooleanConfigItem supportDeleteOrder = new BooleanConfigItem("support_delete_order", this);
    public final BooleanConfigItem showFliterSearch = new BooleanConfigItem("show_fliter_search", this);
    public final BooleanConfigItem supportLoadMore = new BooleanConfigItem("support_load_more", this); //是否支持下拉加载更多
    // items the pages read under these names (keys in the snake_case form of the items above)
    public final BooleanConfigItem agentNoticeSwitch = new BooleanConfigItem("agent_notice_switch", this, false);
    /**
     * Like the item above it, each item in this block down to halfHourWindowEnabled is given false
     * as its default.
     */
    public final BooleanConfigItem bindCouponSwitch = new BooleanConfigItem("bind_coupon_switch", this, false);
    public final BooleanConfigItem buyerBargainNoticeSwitch = new BooleanConfigItem("buyer_bargain_notice_switch", this, false);
    public final BooleanConfigItem classicEquipStyle = new BooleanConfigItem("classic_equip_style", this, false);
    public final BooleanConfigItem couponSwitch = new BooleanConfigItem("coupon_switch", this, false);
    public final BooleanConfigItem directOrderConfirm = new BooleanConfigItem("direct_order_confirm", this, false);
    public final BooleanConfigItem diyDescSwitch = new BooleanConfigItem("diy_desc_switch", this, false);
    public final BooleanConfigItem enableAutoTopicV2 = new BooleanConfigItem("enable_auto_topic_v2", this, false);
    public final BooleanConfigItem enableAutoTopicV3 = new BooleanConfigItem("enable_auto_topic_v3", this, false);
    public final BooleanConfigItem enableAutoTopicV4 = new BooleanConfigItem("enable_auto_topic_v4", this, false);
    public final BooleanConfigItem enableAutoTopicV4Extra = new BooleanConfigItem("enable_auto_topic_v4_extra", this, false);
    public final BooleanConfigItem fairShareSwitch = new BooleanConfigItem("fair_share_switch", this, false);
    public final BooleanConfigItem headerRoundSwitch = new BooleanConfigItem("header_round_switch", this, false);
    public final BooleanConfigItem hideOtherServerName = new BooleanConfigItem("hide_other_server_name", this, false);
    public final BooleanConfigItem hideRegisterAndSold = new BooleanConfigItem("hide_register_and_sold", this, false);
    public final BooleanConfigItem homeStyleV2 = new BooleanConfigItem("home_style_v2", this, false);
    public final BooleanConfigItem homeStyleV3 = new BooleanConfigItem("home_style_v3", this, false);
    public final BooleanConfigItem homeStyleV4 = new BooleanConfigItem("home_style_v4", this, false);
    public final BooleanConfigItem homeStyleV5 = new BooleanConfigItem("home_style_v5", this, false);
    public final BooleanConfigItem kindDataV2Switch = new BooleanConfigItem("kind_data_v2_switch", this, false);
    public final BooleanConfigItem kindTree2Switch = new BooleanConfigItem("kind_tree2_switch", this, false);
    /**
     * Here the field names add "Config" while the keys do not: they are mobile_server,
     * unpaid_order_detail and tip_red_point.
     */
    public final BooleanConfigItem mobileServerConfig = new BooleanConfigItem("mobile_server", this, false);
    public final BooleanConfigItem petDescSwitch = new BooleanConfigItem("pet_desc_switch", this, false);
    public final BooleanConfigItem preferCurrentRole = new BooleanConfigItem("prefer_current_role", this, false);
    public final BooleanConfigItem productDataSyncSwitch = new BooleanConfigItem("product_data_sync_switch", this, false);
    public final BooleanConfigItem randomDrawSwitch = new BooleanConfigItem("random_draw_switch", this, false);
    public final BooleanConfigItem roleRecordLookup = new BooleanConfigItem("role_record_lookup", this, false);
    public final BooleanConfigItem tabDescSwitch = new BooleanConfigItem("tab_desc_switch", this, false);
    public final BooleanConfigItem unpaidOrderDetailConfig = new BooleanConfigItem("unpaid_order_detail", this, false);
    public final BooleanConfigItem useYellowTabText = new BooleanConfigItem("use_yellow_tab_text", this, false);
    public final BooleanConfigItem walletSwitch = new BooleanConfigItem("wallet_switch", this, false);
    public final BooleanConfigItem tipRedPointConfig = new BooleanConfigItem("tip_red_point", this, false);
    public final BooleanConfigItem halfHourWindowEnabled = new BooleanConfigItem("half_hour_window_enabled", this, false);
    public final StringConfigItem alipayFaqUrl = new StringConfigItem("alipay_faq_url", this);
    public final StringConfigItem alipayOpenAccountTips = new StringConfigItem("alipay_open_account_tips", this);
    public final StringConfigItem alipayProtocolTitle = new StringConfigItem("alipay_protocol_title", this);
    public final StringConfigItem alipayProtocolUrl = new StringConfigItem("alipay_protocol_url", this);
    public final StringConfigItem buyerInfoHint = new StringConfigItem("buyer_info_hint", this);
    /**
     * loginUrlConfig, newClientUrlConfig, packageNameConfig and publishJumpUrl take an empty
     * string as their default. The other string items in this block pass no default.
     */
    public final StringConfigItem loginUrlConfig = new StringConfigItem("login_url", this, "");
    public final StringConfigItem minerexQuoteTip = new StringConfigItem("minerex_quote_tip", this);
    public final StringConfigItem newClientUrlConfig = new StringConfigItem("new_client_url", this, "");
    public final StringConfigItem packageNameConfig = new StringConfigItem("package_name", this, "");
    public final StringConfigItem payGuideUrl = new StringConfigItem("pay_guide_url", this);
    public final StringConfigItem publishIntroAction = new StringConfigItem("publish_intro_action", this);
    public final StringConfigItem publishIntroIcon = new StringConfigItem("publish_intro_icon", this);
    public final StringConfigItem publishIntroIconDark = new StringConfigItem("publish_intro_icon_dark", this);
    public final StringConfigItem publishIntroSubTitle = new StringConfigItem("publish_intro_sub_title", this);
    public final StringConfigItem publishIntroTitle = new StringConfigItem("publish_intro_title", this);
    public final StringConfigItem publishJumpUrl = new StringConfigItem("publish_jump_url", this, "");
    public final StringConfigItem registerServerName = new StringConfigItem("register_server_name", this);
    public final StringConfigItem roleTransferGuide = new StringConfigItem("role_transfer_guide", this);
    public final StringConfigItem roleTransferNoticeHost = new StringConfigItem("role_transfer_notice_host", this);
    public final StringConfigItem sellerDiyTitle = new StringConfigItem("seller_diy_title", this);
    public final StringConfigItem serviceContact = new StringConfigItem("service_contact", this);
    public final StringConfigItem tradeHistoryEntranceButton = new StringConfigItem("trade_history_entrance_button", this);
    public final StringConfigItem tradeHistoryEntranceDesc = new StringConfigItem("trade_history_entrance_desc", this);
    public final StringConfigItem tradeHistoryEntranceTitle = new StringConfigItem("trade_history_entrance_title", this);
    public final StringConfigItem tradeHistoryLicenseUrl = new StringConfigItem("trade_history_license_url", this);
    /**
     * A nested group rather than a flat item: its alertUrl is read from inside the
     * trade_history_config object.
     */
    public final TradeHistoryConfig tradeHistoryConfig = new TradeHistoryConfig(this);

    /** The trade history query's settings: the page that explains the query before its first use. */
    public static class TradeHistoryConfig extends com.netease.cbg.config.group.ConfigGroup {
        public final StringConfigItem alertUrl = new StringConfigItem("alert_url", this);

        public TradeHistoryConfig(com.netease.cbg.config.group.ConfigSource source) {
            // Passes its group key and two false flags to ConfigGroup, as every nested group in
            // this class does.
            super("trade_history_config", source, false, false);
        }
    }
    /** Whether the home recommend list goes through the new cgi request (the count/order_by form). */
    public final BooleanConfigItem newCgiSwitch = new BooleanConfigItem("is_new_cgi", this, false);
    /** Whether a user who is not logged in may page through the home equip list. */
    public final BooleanConfigItem mBoolean_HomeListAllowPagingWithoutLogin = new BooleanConfigItem("home_list_allow_paging_without_login", this, false);
    /**
     * Defaults to false; isHomeRecommendClosed returns isTrue() of this item.
     */
    public final BooleanConfigItem homeRecommendClosed = new BooleanConfigItem("home_recommend_closed", this, false);
    /** The advertise shown on the pay settings page; null when the config has none. */
    public final ConfigItem<Advertise> paySettingAdvertise = new ConfigItem<Advertise>("pay_setting_advertise", this, null) {
        @Override
        protected Advertise read(JSONObject json, String key) throws JSONException {
            // getJSONObject throws JSONException when the key is absent or not an object, and the
            // exception goes back to the item's caller. Otherwise the object is turned back into
            // text and bound to Advertise by JsonBundleUtils.
            return JsonBundleUtils.fromJson(json.getJSONObject(key).toString(), Advertise.class);
        }
    };

    /** Whether the product has no home recommend request of its own. */
    public boolean isHomeRecommendClosed() {
        return homeRecommendClosed.isTrue();
    }


    /**
     * Nested group reading text_config. fairShowTip is one key inside that object.
     */
    public final TextConfig textConfig = new TextConfig(this);
    /** The web resources: whether the product syncs them, and the config files they must hold. */
    public final BooleanConfigItem webResourceEnabled = new BooleanConfigItem("web_resource_enabled", this, false);
    /**
     * A list of strings parsed by STRING_PARSER. It sits next to the webResourceEnabled switch,
     * whose value isWebResourceEnabled returns.
     */
    public final ListConfigItem<String> webConfigFiles = new ListConfigItem<>("web_config_files", this, ListConfigItem.STRING_PARSER);

    public boolean isWebResourceEnabled() {
        return webResourceEnabled.isTrue();
    }
    /**
     * Not a group itself: it holds three separate groups, each reading its own top-level key.
     */
    public final AppExt appExt = new AppExt(this);
    /**
     * Nested group reading help_guide; its pages item is one text value.
     */
    public final HelpGuide helpGuide = new HelpGuide(this);

    /** The password-free upgrade offer: its quota, its banner and its agreement page. */
    public static class AppExt {
        /**
         * The three parts are created once in the constructor from the same source and never
         * replaced, so the accessors always return the same objects.
         */
        private final QuotaInfo quotaInfo;
        private final BannerInfo bannerInfo;
        private final AgreementInfo agreementInfo;

        public AppExt(com.netease.cbg.config.group.ConfigSource source) {
            quotaInfo = new QuotaInfo(source);
            bannerInfo = new BannerInfo(source);
            agreementInfo = new AgreementInfo(source);
        }

        public QuotaInfo quotaInfo() {
            return quotaInfo;
        }

        public BannerInfo bannerInfo() {
            return bannerInfo;
        }

        public AgreementInfo agreementInfo() {
            return agreementInfo;
        }
    }

    /**
     * Reads the quota_info object. upgradeLimit() returns the value() of its upgrade_limit item as
     * text.
     */
    public static class QuotaInfo extends com.netease.cbg.config.group.ConfigGroup {
        private final StringConfigItem upgradeLimit = new StringConfigItem("upgrade_limit", this);

        public QuotaInfo(com.netease.cbg.config.group.ConfigSource source) {
            super("quota_info", source, false, false);
        }

        public String upgradeLimit() {
            return upgradeLimit.value();
        }
    }

    /**
     * Reads banner_info; imageUrl() returns the value of image_url.
     */
    public static class BannerInfo extends com.netease.cbg.config.group.ConfigGroup {
        private final StringConfigItem imageUrl = new StringConfigItem("image_url", this);

        public BannerInfo(com.netease.cbg.config.group.ConfigSource source) {
            super("banner_info", source, false, false);
        }

        public String imageUrl() {
            return imageUrl.value();
        }
    }

    /**
     * Reads agreement_info; agreementUrl() returns the value of agreement_url.
     */
    public static class AgreementInfo extends com.netease.cbg.config.group.ConfigGroup {
        private final StringConfigItem agreementUrl = new StringConfigItem("agreement_url", this);

        public AgreementInfo(com.netease.cbg.config.group.ConfigSource source) {
            super("agreement_info", source, false, false);
        }

        public String agreementUrl() {
            return agreementUrl.value();
        }
    }

    /** The bid page's help: the text of its guide pages. */
    public static class HelpGuide extends com.netease.cbg.config.group.ConfigGroup {
        public final StringConfigItem pages = new StringConfigItem("pages", this);

        public HelpGuide(com.netease.cbg.config.group.ConfigSource source) {
            super("help_guide", source, false, false);
        }
    }
    /** Features (getFeatureConfig): the new filter header format, the single collect page, auto topics, headlines. */
    public final BooleanConfigItem newFilterFormat = new BooleanConfigItem("new_filter_format", this, false);
    /**
     * Read from the key single_page; defaults to false like the other three feature switches here.
     */
    public final BooleanConfigItem singlePageConfig = new BooleanConfigItem("single_page", this, false);
    public final BooleanConfigItem autoTopicSwitch = new BooleanConfigItem("auto_topic_switch", this, false);
    public final BooleanConfigItem headlineSwitch = new BooleanConfigItem("headline_switch", this, false);
    /** Whether the open-bargain success tip shows only once for the product. */
    public final BooleanConfigItem tipShownOnce = new BooleanConfigItem("tip_shown_once", this, false);

    /** The product's texts: any by key (getString), the fair-show mark's tip by name. */
    public static class TextConfig extends com.netease.cbg.config.group.ConfigGroup {
        public final StringConfigItem fairShowTip = new StringConfigItem("fair_show_tip", this);

        public TextConfig(com.netease.cbg.config.group.ConfigSource source) {
            // The group key text_config is the object holding all the product's texts.
            super("text_config", source, false, false);
        }
    }
    /** Storage types the product's storage filter blocks (no coupon use, no role choice for them). */
    public final StorageTypeFilter storageTypeFilter = new StorageTypeFilter(this);

    /**
     * A list item rather than a group: the value of storage_type_filter is a JSON array of ints
     * parsed by INT_PARSER.
     */
    public static class StorageTypeFilter extends ListConfigItem<Integer> {
        public StorageTypeFilter(ProductConfig config) {
            super("storage_type_filter", config, ListConfigItem.INT_PARSER);
        }

        /**
         * Membership test on the parsed list. With [3, 7], isBlocked(7) is true and isAllowed(7)
         * is false, while storage type 4 is allowed.
         */
        public boolean isBlocked(int storageType) {
            return contains(storageType);
        }

        public boolean isAllowed(int storageType) {
            return !isBlocked(storageType);
        }
    }
    /** The NetEase-pay recommendation on order confirm: on/off, days between two shows, its image. */
    public final EpayRecommend epayRecommend = new EpayRecommend(this);

    public static class EpayRecommend extends com.netease.cbg.config.group.ConfigGroup {
        /**
         * The switch defaults to false and the interval to 0 days when epay_recommend lacks them.
         */
        public final BooleanConfigItem enabled = new BooleanConfigItem("enabled", this, false);
        public final IntConfigItem intervalDays = new IntConfigItem("interval_days", this, 0);
        public final StringConfigItem urlItem = new StringConfigItem("url", this);

        public EpayRecommend(com.netease.cbg.config.group.ConfigSource source) {
            super("epay_recommend", source, false, false);
        }

        /** The recommendation's own switch (ConfigGroup.isEnabled is final and tells a config change). */
        public boolean isRecommendEnabled() {
            return enabled.isTrue();
        }

        /**
         * Goes through getString() of the url item, read from the key url inside epay_recommend.
         */
        public String getUrl() {
            return urlItem.getString();
        }
    }
    /** The product's own channel/home page url (shared as target url; empty: the global home page). */
    public final StringConfigItem channelName = new StringConfigItem("channel_name", this);
    /** Whether NetEase pay is offered in the zero-fee tab. */
    public final BooleanConfigItem epayZeroFeeSwitch = new BooleanConfigItem("epay_zero_fee_switch", this, false);
    /** The home list: its aggregate switch. */
    public final HomeListConfig homeListConfig = new HomeListConfig(this);

    public static class HomeListConfig extends com.netease.cbg.config.group.ConfigGroup {
        /**
         * Private; callers reach it through getAggregateSwitch(), which returns the item itself
         * rather than its value.
         */
        private final BooleanConfigItem aggregateSwitch = new BooleanConfigItem("aggregate_switch", this, false);

        public HomeListConfig(com.netease.cbg.config.group.ConfigSource source) {
            super("home_list_config", source, false, false);
        }

        public BooleanConfigItem getAggregateSwitch() {
            return aggregateSwitch;
        }
    }
    /** The home page (GameFragment): recommend style, new home, pull to refresh, hidden list, title. */
    public final BooleanConfigItem recommendStyleSwitch = new BooleanConfigItem("recommend_style_switch", this, false);
    public final BooleanConfigItem newHomeSwitch = new BooleanConfigItem("new_home_switch", this, false);
    public final BooleanConfigItem pullRefreshSwitch = new BooleanConfigItem("pull_refresh_switch", this, false);
    public final BooleanConfigItem homeListHidden = new BooleanConfigItem("home_list_hidden", this, false);
    /**
     * Read from the key support_server_filter. supportServerFilter returns its isTrue().
     */
    public final BooleanConfigItem serverFilterSwitch = new BooleanConfigItem("support_server_filter", this, false);
    public final StringConfigItem recommendTitleHtml = new StringConfigItem("recommend_title_html", this);
    /**
     * Private and final; getServerConfig returns this one instance.
     */
    private final ServerSettings serverSettings = new ServerSettings(this);

    /**
     * isTrue() of home_list_hidden, which defaults to false.
     */
    public boolean isHomeListHidden() {
        return homeListHidden.isTrue();
    }

    public boolean supportServerFilter() {
        return serverFilterSwitch.isTrue();
    }

    public ServerSettings getServerConfig() {
        return serverSettings;
    }

    /** The product's server settings: several servers at once, merged servers, string server ids. */
    public static class ServerSettings extends com.netease.cbg.config.group.ConfigGroup {
        /**
         * All three switches default to false inside the server_config object. The getters return
         * the items, not booleans.
         */
        private final BooleanConfigItem multiServerSwitch = new BooleanConfigItem("multi_server_switch", this, false);
        private final BooleanConfigItem mergeSettings = new BooleanConfigItem("merge_settings", this, false);
        /**
         * Read from the key use_str_serverid.
         */
        private final BooleanConfigItem useStrServerId = new BooleanConfigItem("use_str_serverid", this, false);

        public ServerSettings(com.netease.cbg.config.group.ConfigSource source) {
            super("server_config", source, false, false);
        }

        public BooleanConfigItem getMultiServerSwitch() {
            return multiServerSwitch;
        }

        public BooleanConfigItem getMergeSettings() {
            return mergeSettings;
        }

        public BooleanConfigItem getUseStrServerId() {
            return useStrServerId;
        }
    }
    /** The AI assistant: whether its page is preloaded with the home page. */
    public final AiAssistantConfig aiAssistantConfig = new AiAssistantConfig(this);
    /** The IM connection: how many reconnects are tried. */
    public final com.netease.cbg.config.group.ImConfigGroup imConfig = new com.netease.cbg.config.group.ImConfigGroup(this);

    /** The seller's quote manager: when on, the seller's quote list hides its "other quotes" entry. */
    private final BooleanConfigItem sellerQuoteManagerSwitch = new BooleanConfigItem("seller_quote_manager_switch", this, false);

    /**
     * Returns the item itself, so callers choose how to read it.
     */
    public BooleanConfigItem sellerQuoteManagerSwitch() {
        return sellerQuoteManagerSwitch;
    }

    /** The Android channel packages loadContent reads (the package select dialog lists them). */
    public List<ChannelPackageInfo> getChannelPackageInfoList() {
        // Returns the live field, not a copy. loadContent swaps in a new list only when
        // android_channel_packages is present, so a caller holding an earlier list keeps the old
        // entries.
        return androidChannelPackages;
    }

    /** Switches the list, filter, pay and detail pages read. */
    public final BooleanConfigItem showFilterForAll = new BooleanConfigItem("show_filter_for_all", this, false);
    /**
     * Each of these switches defaults to false.
     */
    public final BooleanConfigItem orderConfirmPage = new BooleanConfigItem("order_confirm_page", this, false);
    public final BooleanConfigItem showExposureTips = new BooleanConfigItem("show_exposure_tips", this, false);
    public final BooleanConfigItem showServerTypeButton = new BooleanConfigItem("show_server_type_button", this, false);
    public final BooleanConfigItem defaultCanBuyServerFilter = new BooleanConfigItem("default_can_buy_server_filter", this, false);
    public final BooleanConfigItem hidePlatformIcon = new BooleanConfigItem("hide_platform_icon", this, false);

    public static class AiAssistantConfig extends com.netease.cbg.config.group.ConfigGroup {
        /**
         * Defaults to false; isPreloadEnabled returns its isTrue().
         */
        private final BooleanConfigItem preload = new BooleanConfigItem("preload", this, false);

        public AiAssistantConfig(com.netease.cbg.config.group.ConfigSource source) {
            super("ai_assistant_config", source, false, false);
        }

        public boolean isPreloadEnabled() {
            return preload.isTrue();
        }
    }
    /** Sharing: whether the share dialog copies the description by itself. */
    public final ShareConfig shareConfig = new ShareConfig(this);

    public static class ShareConfig extends com.netease.cbg.config.group.ConfigGroup {
        /**
         * Defaults to false inside share_config; getAutoCopyDesc returns the item.
         */
        private final BooleanConfigItem autoCopyDesc = new BooleanConfigItem("auto_copy_desc", this, false);

        public ShareConfig(com.netease.cbg.config.group.ConfigSource source) {
            super("share_config", source, false, false);
        }

        public BooleanConfigItem getAutoCopyDesc() {
            return autoCopyDesc;
        }
    }
    /** Whether the kind page shows the search box; parsed in loadContent. */
    public boolean searchEnabled;
    /** The wallet: shorter trade lock switch, tips, coupon entrance, service phone. */
    public final BooleanConfigItem reduceTradeLockSwitch = new BooleanConfigItem("reduce_trade_lock_switch", this, false);
    /**
     * No default is given for these two texts.
     */
    public final StringConfigItem walletTips = new StringConfigItem("wallet_tips", this);
    public final StringConfigItem servicePhone = new StringConfigItem("service_phone", this);
    /** The publish dialog's items (a JSON array; null when the config has none). */
    public final ConfigItem<JSONArray> publishDialogItems = new ConfigItem<JSONArray>("publish_dialog_items", this, null) {
        @Override
        protected JSONArray read(JSONObject json, String key) throws JSONException {
            // getJSONArray throws JSONException when the key is absent or not an array, and the
            // exception goes back to the item's caller.
            return json.getJSONArray(key);
        }
    };
    public final PublishSetting publishSetting = new PublishSetting(this);

    /** The publish entrance: whether it opens the publish dialog, whether it leads to my equips. */
    public static class PublishSetting extends com.netease.cbg.config.group.ConfigGroup {
        /**
         * One inner PublishEntry per setting. It reads the enclosing setting's two items each time
         * it is asked, so it never holds stale values.
         */
        private final PublishEntry publishEntry = new PublishEntry();
        private final BooleanConfigItem dialogEnabled = new BooleanConfigItem("publish_dialog_enabled", this, false);
        private final BooleanConfigItem myEquipEnabled = new BooleanConfigItem("publish_my_equip_enabled", this, false);

        public PublishSetting(com.netease.cbg.config.group.ConfigSource source) {
            super("publish_setting", source, false, false);
        }

        public PublishEntry publishEntry() {
            return publishEntry;
        }

        public class PublishEntry {
            /**
             * isTrue() of publish_dialog_enabled inside publish_setting, false by default.
             */
            public boolean isDialogEnabled() {
                return dialogEnabled.isTrue();
            }

            /**
             * isTrue() of publish_my_equip_enabled, false by default.
             */
            public boolean isMyEquipEnabled() {
                return myEquipEnabled.isTrue();
            }
        }
    }
    /** The topic cards: the rank tag's style is valid when the config gives one. */
    public final TopicCardConfig topicCardConfig = new TopicCardConfig(this);

    public static class TopicCardConfig extends com.netease.cbg.config.group.ConfigGroup {
        private final JsonConfigItem rankTagStyle = new JsonConfigItem("rank_tag_style", this);
        /**
         * A single inner object that reads the enclosing group's rankTagStyle item on each call.
         */
        private final RankTagStyle style = new RankTagStyle();

        public TopicCardConfig(com.netease.cbg.config.group.ConfigSource source) {
            super("topic_card_config", source, false, false);
        }

        public RankTagStyle rankTagStyle() {
            return style;
        }

        public class RankTagStyle {
            public boolean isStyleValid() {
                // The style counts as valid only for a non-null object with at least one key: {}
                // gives false, and {"color": 1} gives true.
                JSONObject value = rankTagStyle.value();
                return value != null && value.length() > 0;
            }
        }
    }
    /** The recent filter's extra button (create a subscription from a recent filter). */
    private final BooleanConfigItem recentFilterSubscribe = new BooleanConfigItem("recent_filter_create_subscribe", this, false);

    /**
     * The recent-filter subscribe switch (recent_filter_create_subscribe) under the name the
     * filter page reads.
     */
    public BooleanConfigItem getExtraButtonConfig() {
        return recentFilterSubscribe;
    }
    /** Whether the product's home list comes from its own data source (no waterfall); parsed in loadContent. */
    public boolean dataSource;
    public final StringConfigItem wechatBindGuideUrl = new StringConfigItem("wechat_bind_guide_url", this);
    /**
     * Column and row counts, read as ints with no default given.
     */
    public final IntConfigItem columnCountConfig = new IntConfigItem("column_count", this);
    public final IntConfigItem rowCountConfig = new IntConfigItem("row_count", this);
    public final IntConfigItem fpsSampleCount = new IntConfigItem("fps_sample_count", this);
    public final IntConfigItem ramSampleCount = new IntConfigItem("ram_sample_count", this);
    public final BooleanConfigItem showSellFasterMessage = new BooleanConfigItem("show_sell_faster_message", this, false);
    public final BooleanConfigItem pickupEnabled = new BooleanConfigItem("pickup_enabled", this, false);
    public final BooleanConfigItem recommendKindSwitch = new BooleanConfigItem("recommend_kind_switch", this, false);
    public final BooleanConfigItem bindMobileFlag = new BooleanConfigItem("bind_mobile_flag", this, false);
    public final ListConfigItem<Integer> h5MessageTypes = new ListConfigItem<>("h5_message_types", this, ListConfigItem.INT_PARSER);
    public final ListConfigItem<Integer> serverInfoStorageTypes = new ListConfigItem<>("server_info_storage_types", this, ListConfigItem.INT_PARSER);
    public final StringConfigItem onsalePricePlaceholder = new StringConfigItem("onsale_price_placeholder", this);
    public final BooleanConfigItem onlineKeywords = new BooleanConfigItem("online_keywords", this, false);
    public final BooleanConfigItem smartKeywordsEnable = new BooleanConfigItem("smart_keywords_enable", this, false);
    public final BooleanConfigItem homeHotwordCarouselEnable = new BooleanConfigItem("home_hotword_carousel_enable", this, false);
    public final BooleanConfigItem onlineSmartKeywordsEnable = new BooleanConfigItem("online_smart_keywords_enable", this); //平台关键词开关，由平台配置是否显示。
    public final ListConfigItem<String> hotSearchWords = new ListConfigItem<>("hot_search_words", this, ListConfigItem.STRING_PARSER);
    /** The search page's hot words (SearchActivity): smart keywords on, and fetched online or the local list above. */
    public final BooleanConfigItem hotSearchWordsEnabled = smartKeywordsEnable;
    /**
     * Same object as onlineKeywords, just as hotSearchWordsEnabled is smartKeywordsEnable. A read
     * through either name sees the same value. Each alias is declared after its original, so the
     * initializer finds it already built.
     */
    public final BooleanConfigItem remoteHotWordsEnabled = onlineKeywords;
    /** The home topic list asks for the new topic format (support_new_format). */
    public final BooleanConfigItem autoTopicNewFormatSwitch = new BooleanConfigItem("auto_topic_new_format_switch", this, false);
    /** The old product main page's tabs: a feed home, a channel home or a category home, and a plain search tab. */
    public final BooleanConfigItem categoryMode = new BooleanConfigItem("category_mode", this, false);
    public final BooleanConfigItem feedHome = new BooleanConfigItem("feed_home", this, false);
    public final BooleanConfigItem channelHome = new BooleanConfigItem("channel_home", this, false);
    /**
     * A plain field copied from simple_search in loadContent, false when absent.
     */
    public boolean simpleSearch;
    /** Lists send the URS-selected server (urs_selected_serverid) for products that support it. */
    public final BooleanConfigItem ursServerSupport = new BooleanConfigItem("support_urs_server", this, false);
    /** The settings page's pay settings item: the product supports it, or the switch shows it anyway. */
    public final BooleanConfigItem paySettingSupport = new BooleanConfigItem("support_pay_setting", this, false);
    /**
     * getPaySettingSwitch returns this item itself; supportsPaySetting reads paySettingSupport
     * instead.
     */
    public final BooleanConfigItem paySettingSwitch = new BooleanConfigItem("pay_setting_switch", this, false);

    /** The product's money kind (kindid 1 in the kind list, 44 in the category tab) opens its list as a money entrance. */
    public final BooleanConfigItem moneyEntrance = new BooleanConfigItem("has_money_entrance", this, false);

    /** The time card page's free quantity entry: a multiple of the minimum, at most the maximum. */
    public final IntConfigItem timeCardMinNum = new IntConfigItem("time_card_min_num", this, 10);
    /**
     * With the defaults 10 and 100, the allowed free entries run 10, 20, … up to 100.
     */
    public final IntConfigItem timeCardMaxNum = new IntConfigItem("time_card_max_num", this, 100);
    /** The time card page: consign points on sale, the special account types (JSON texts of key, name, cbg_product) and the fixed quantities. */
    public final BooleanConfigItem consignEnabled = new BooleanConfigItem("time_card_consign_enabled", this, false);
    /**
     * Each string is a JSON text of its own. They are kept as strings here and not parsed.
     */
    public final ListConfigItem<String> specialAccountConfigs = new ListConfigItem<>("special_account_configs", this, ListConfigItem.STRING_PARSER);
    /**
     * Fixed quantities parsed as ints by INT_PARSER.
     */
    public final ListConfigItem<Integer> timeCardNums = new ListConfigItem<>("time_card_nums", this, ListConfigItem.INT_PARSER);
    /** The category tab loads its entrance topics as the first kind's children. */
    public final BooleanConfigItem categoryEntranceEnabled = new BooleanConfigItem("category_entrance_enabled", this, false);
    /** The top banner's image when the product has no banner ads. */
    public final StringConfigItem defaultBannerImage = new StringConfigItem("default_banner_image", this);
    /** The coupon picker shows the recommended coupon bar. */
    public final BooleanConfigItem recommendCoupon = new BooleanConfigItem("recommend_coupon", this, false);

    /** Product capabilities the list, filter, bargain and detail pages ask for (ProductContext reads them). */
    public final BooleanConfigItem crossServerSwitch = new BooleanConfigItem("support_cross_server", this, false);
    /**
     * Each capability below defaults to false when its key is absent.
     */
    public final BooleanConfigItem customArea = new BooleanConfigItem("is_custom_area", this, false);
    public final BooleanConfigItem mixedProduct = new BooleanConfigItem("is_mixed_product", this, false);
    public final BooleanConfigItem genericProduct = new BooleanConfigItem("is_generic_product", this, false);
    public final BooleanConfigItem decimalPriceSwitch = new BooleanConfigItem("support_decimal_price", this, false);
    public final BooleanConfigItem pagedDetailTabs = new BooleanConfigItem("equip_detail_paged_tab", this, false);
    public final BooleanConfigItem detailTabVisibility = new BooleanConfigItem("equip_detail_tab_visibility", this, false);
    /** A product with one server: inner-action lists get no server id and no server selector. */
    public final BooleanConfigItem singleServerMode = new BooleanConfigItem("single_server_mode", this, false);
    /** Several equips' descriptions on one page (the show_equips_desc action) beyond xyq. */
    public final BooleanConfigItem multiEquipDescSwitch = new BooleanConfigItem("support_multi_equip_desc", this, false);

    /** Whether equips of the kind may be bought across servers (equip_detail_show_cross_buy). */
    public boolean isCrossBuyKind(int kindId) {
        // When value() gives null, no kind counts as cross-buy. With [1, 7], kind 7 is true and
        // kind 3 is false.
        List<Integer> kinds = equipDetailShowCrossBuy.value();
        return kinds != null && kinds.contains(kindId);
    }

    /**
     * isTrue() of support_urs_server, false by default.
     */
    public boolean isUrsServerSelectEnabled() {
        return ursServerSupport.isTrue();
    }

    /**
     * isTrue() of support_pay_setting; the separate pay_setting_switch is read through
     * getPaySettingSwitch.
     */
    public boolean supportsPaySetting() {
        return paySettingSupport.isTrue();
    }

    public BooleanConfigItem getPaySettingSwitch() {
        return paySettingSwitch;
    }
    /** Kinds whose equips count as special (EquipUtils.isSpecialEquip), when the switch is on. */
    public final BooleanConfigItem specialKindSwitch = new BooleanConfigItem("special_kind_switch", this);
    /**
     * Kind ids parsed as ints, read together with specialKindSwitch above.
     */
    public final ListConfigItem<Integer> specialKindIds = new ListConfigItem<>("special_kind_ids", this, ListConfigItem.INT_PARSER);
    /** Storage types of equips that may be presented to an account the buyer types in. */
    public final ListConfigItem<Integer> allowedStorageTypes = new ListConfigItem<>("allowed_storage_types", this, ListConfigItem.INT_PARSER);
    /**
     * A second list of storage types next to allowedStorageTypes; each list is parsed on its own.
     */
    public final ListConfigItem<Integer> extraAllowedStorageTypes = new ListConfigItem<>("extra_allowed_storage_types", this, ListConfigItem.INT_PARSER);
    /** The selling suggestion on the seller's equips (with the user's own setting). */
    public final BooleanConfigItem suggestSwitch = new BooleanConfigItem("suggest_switch", this);
    /** The texts offered with a share to a game friend. */
    public final ListConfigItem<String> shareMessages = new ListConfigItem<>("share_friend_messages", this, ListConfigItem.STRING_PARSER);
    public final StringConfigItem serverListTip = new StringConfigItem("server_list_tip", this);
    public final StringConfigItem titleDecorateLeftIcon = new StringConfigItem("title_decorate_left_icon", this);
    public final StringConfigItem titleDecorateRightIcon = new StringConfigItem("title_decorate_right_icon", this);
    public final StringConfigItem buyerOwnFullRoleTip = new StringConfigItem("buyer_own_full_role_tip", this);
    /**
     * Defaults to true when its key is absent. The key forbiddenShare is camelCase, unlike the
     * snake_case keys around it.
     */
    public final BooleanConfigItem forbiddenShare = new BooleanConfigItem("forbiddenShare", this, true); //缺省禁止分享
    /**
     * The key is spelled equip_detial_tip, as in the field name; the JSON item below uses
     * equip_detial_category_tip.
     */
    public final StringConfigItem equipDetialTip = new StringConfigItem("equip_detial_tip", this);
    public final JsonConfigItem equipDetialCategoryTip = new JsonConfigItem("equip_detial_category_tip", this);
    public final BooleanConfigItem hideAllServerAndArea = new BooleanConfigItem("hide_all_server_and_area", this); // 是否隐藏全服还有所有区
    /**
     * Four storage-type lists parsed as ints, each with its own key.
     */
    public final ListConfigItem<Integer> orderNoReceiverStorageTypes = new ListConfigItem<>("order_no_receiver_storage_types", this, ListConfigItem.INT_PARSER);
    public final ListConfigItem<Integer> orderShowServerTipsStorageTypes = new ListConfigItem<>("order_show_server_tips_storage_types", this, ListConfigItem.INT_PARSER);
    public final ListConfigItem<Integer> orderNoRoleStorageTypes = new ListConfigItem<>("order_no_role_storage_types", this, ListConfigItem.INT_PARSER);
    public final ListConfigItem<Integer> equipAutoTakeAwayStorageTypes = new ListConfigItem<>("equip_auto_take_away_storage_types", this, ListConfigItem.INT_PARSER);
    public final BooleanConfigItem hideOrderTipsAndLicense = new BooleanConfigItem("hide_order_tips_and_license", this, false);
    public final StringConfigItem helpCenterSelectUrl = new StringConfigItem("help_center_select_url", this);
    public final StringConfigItem ownRoleFullTip = new StringConfigItem("own_role_full_tip", this);
    public final StringConfigItem searchPlaceholder = new StringConfigItem("search_placeholder", this); // 搜索框提示
    public final StringConfigItem bookChoosePageFooterTip = new StringConfigItem("book_choose_page_footer_tip", this);
    public final StringConfigItem bookChooseRoleForEquipFooterTip = new StringConfigItem("book_choose_role_for_equip_footer_tip", this);
    public final BooleanConfigItem dueOffsale = new BooleanConfigItem("due_offsale", this);//即将下架角色筛选
    public final BooleanConfigItem isNewQuery = new BooleanConfigItem("is_new_query", this);//新版查询开关
    public final BooleanConfigItem isFilterConditionV2 = new BooleanConfigItem("is_filter_condition_v2", this);
    public final BooleanConfigItem isSupportSellerCommunicate = new BooleanConfigItem("is_support_seller_communicate", this);//是否支持卖家联系通道
    // 售卖账号相关配置
    public final BooleanConfigItem roleAppointedTypeAccount = new BooleanConfigItem("role_appointed_type_account", this);
    public final StringConfigItem appointedAccountFeesHelp = new StringConfigItem("appointed_account_fees_help", this);
    public final StringConfigItem goPublishInnerAction = new StringConfigItem("go_publish_inner_action", this);
    public final BooleanConfigItem bookMustSelectServer = new BooleanConfigItem("book_must_select_server", this);
    public final BooleanConfigItem supportCbgWallet = new BooleanConfigItem("support_cbg_wallet", this);
    public final BooleanConfigItem supportTradeHistory = new BooleanConfigItem("support_trade_history", this);
    public final BooleanConfigItem canSupportDiyDesc = new BooleanConfigItem("can_support_diy_desc", this); //是否支持diy描述的生效
    public final BooleanConfigItem newCustomDescProcess = new BooleanConfigItem("new_custom_desc_process", this); //diydesc新控制流程
    public final BooleanConfigItem canSupportOtherEquipEntrance = new BooleanConfigItem("can_support_other_equip_entrance", this); //是否支持其他装备入口（买/卖面板）
    /**
     * These wallet and entrance switches pass no default.
     */
    public final BooleanConfigItem canUseCbgWallet = new BooleanConfigItem("can_use_cbg_wallet", this);
    public final BooleanConfigItem hideEquipEntrance = new BooleanConfigItem("hide_equip_entrance", this);
    public final BooleanConfigItem receiveAutoKeepWallet = new BooleanConfigItem("receive_auto_keep_wallet", this);
    public final BooleanConfigItem showQuickFilterHeader = new BooleanConfigItem("show_quick_filter_header", this);

    public final StringConfigItem walletHelpTip = new StringConfigItem("wallet_help_tip", this);//游币帮助提示
    public final StringConfigItem tipTakeBackRole = new StringConfigItem("tip_take_back_role", this);
    public final StringConfigItem gameServiceMobile = new StringConfigItem("game_service_mobile", this); // 游戏客服电话
    public final StringConfigItem sellGuideUrl = new StringConfigItem("sell_guide_url", this);
    public final StringConfigItem sellTipsUrl = new StringConfigItem("sell_tips_url", this);
    // 开售提醒
    public final BooleanConfigItem remindOnsaleSwitch = new BooleanConfigItem("remind_onsale_switch", this);
    public final BooleanConfigItem disablePrepayAutoPay = new BooleanConfigItem("disable_prepay_auto_pay", this);
    public final StringConfigItem sellingStrategy = new StringConfigItem("selling_strategy", this);
    public final BooleanConfigItem bargainGuideSwitch = new BooleanConfigItem("bargain_guide_switch", this);
    /**
     * Created by a field initializer with this as its source, like tipsConfig below.
     */
    public final BargainConfigGroup bargainConfig = new BargainConfigGroup(this);
    public final com.netease.cbg.config.group.TipsConfigGroup tipsConfig = new com.netease.cbg.config.group.TipsConfigGroup(this);
    // 新版钱包页
    public final BooleanConfigItem newWalletSwitch = new BooleanConfigItem("new_wallet_switch", this);
    // 新版界面风格（灰色状态栏、标题栏）
    public final BooleanConfigItem newUiStyle = new BooleanConfigItem("new_ui_style", this);
    // 启动时打开选服页 / 启动时更新服务器列表
    public final BooleanConfigItem enableSelectServerOnStart = new BooleanConfigItem("enable_select_server_on_start", this, false);
    /**
     * Both start-up switches default to false.
     */
    public final BooleanConfigItem enableServerUpdater = new BooleanConfigItem("enable_server_updater", this, false);
    // 点击后 cc 直播红点隐藏的时长（毫秒）
    public final LongConfigItem ccLiveRedPointInterval = new LongConfigItem("cc_live_red_point_interval", this);
    // "我的还价"页顶部的广告
    public final ConfigItem<Advertise> myBargainAdvertise = new ConfigItem<Advertise>("my_bargain_advertise", this, null) {
        @Override
        protected Advertise read(JSONObject json, String key) throws JSONException {
            // Unlike paySettingAdvertise, this one hands the raw object and its key to
            // Advertise.parse. getJSONObject still throws when the key is absent or not an object.
            return Advertise.parse(json.getJSONObject(key), key);
        }
    };
    public final StringConfigItem alipayAuthTip = new StringConfigItem("alipay_auth_tip", this);
    // 发布弹窗"我买到的"入口
    public final StringConfigItem boughtEntryAction = new StringConfigItem("bought_entry_action", this);
    public final StringConfigItem boughtEntryIcon = new StringConfigItem("bought_entry_icon", this);
    public final StringConfigItem boughtEntryDarkIcon = new StringConfigItem("bought_entry_dark_icon", this);
    public final StringConfigItem boughtEntryTitle = new StringConfigItem("bought_entry_title", this);
    public final StringConfigItem boughtEntryDesc = new StringConfigItem("bought_entry_desc", this);
    public final StringConfigItem publishDialogTitle = new StringConfigItem("publish_dialog_title", this);
    public final BooleanConfigItem collectSuccessTipsEnabled = new BooleanConfigItem("collect_success_tips_enabled", this);
    public final BooleanConfigItem homeFlag = new BooleanConfigItem("home_flag", this, false);
    /**
     * A plain ConfigGroup for shopping_cart_config with no items declared here.
     */
    public final ConfigGroup shoppingCartConfig = new ConfigGroup("shopping_cart_config", this, false, false);
    public final BooleanConfigItem enableWithdraw = new BooleanConfigItem("enable_withdraw", this); // the wallet offers withdrawal
    public final BooleanConfigItem drawLotsConfig = new BooleanConfigItem("draw_lots_switch", this); // several payers draw lots for one equip
    public final StringConfigItem cashierTipConfig = new StringConfigItem("cashier_tip", this); // the pay result's first tip, when set
    public final StringConfigItem wechatNoticeConfig = new StringConfigItem("wechat_notice_url", this); // the WeChat notice page
    public final StringConfigItem orderDetailUrlConfig = new StringConfigItem("order_detail_url", this); // the H5 order pages' base url
    /**
     * Private; getPresentOrderConfig returns this one instance.
     */
    private final PresentOrderConfig presentOrderConfig = new PresentOrderConfig(this);

    /** The gift orders' settings: whether an order may be a present for another role. */
    public static class PresentOrderConfig extends ConfigGroup {
        /**
         * Read from the key switch inside present_order_config. getSwitch() returns the item
         * itself.
         */
        private final BooleanConfigItem enabled = new BooleanConfigItem("switch", this);

        /**
         * Package-private and typed to ProductConfig, so only code in this package can build one.
         */
        PresentOrderConfig(ProductConfig source) {
            super("present_order_config", source, false, false);
        }

        public BooleanConfigItem getSwitch() {
            return enabled;
        }
    }

    public PresentOrderConfig getPresentOrderConfig() {
        return presentOrderConfig;
    }

    /** The pay result page's tips for one pay type ("pay_result_config" by type), null when none. */
    public JSONObject getPayResultConfig(int payType) {
        // Each level is read with optJSONObject. With payType 2 the result is
        // pay_result_config["2"], and it is null when either level is missing or not an object.
        JSONObject all = getJson().optJSONObject("pay_result_config");
        return all == null ? null : all.optJSONObject(String.valueOf(payType));
    }

    /**
     * Created by a field initializer with this as its source.
     */
    public final ShopConfigGroup shopConfig = new ShopConfigGroup(this);
    public final StringConfigItem tipWalletBalance = new StringConfigItem("tip_wallet_balance", this);
    public final StringConfigItem tipWalletBottomBalance = new StringConfigItem("tip_wallet_bottom_balance", this);
    public final StringConfigItem tipDrawToEpay = new StringConfigItem("tip_draw_to_epay", this);
    public final StringConfigItem fairShowTipMsg = new StringConfigItem("fair_show_tip_msg", this);
    public final StringConfigItem tipNearFairShow = new StringConfigItem("tip_near_fair_show", this);//摆摊即将开摊
    public final StringConfigItem dealSearchMaintitle = new StringConfigItem("deal_search_maintitle", this);
    public final StringConfigItem dealSearchSubtitle = new StringConfigItem("deal_search_subtitle", this);
    public final StringConfigItem dealSearchDesc = new StringConfigItem("deal_search_desc", this);
    public final StringConfigItem consignOnsaleTip = new StringConfigItem("consign_onsale_tip", this);
    public final StringConfigItem walletHelpUrl = new StringConfigItem("wallet_help_url", this);
    public final StringConfigItem walletHelp = new StringConfigItem("wallet_help", this);
    /**
     * Private; only getTipText reads it, checking isEmpty() before using the value.
     */
    private final StringConfigItem tipSoldoutDrawTimeV2 = new StringConfigItem("tip_soldout_draw_time_v2", this);
    public final StringConfigItem orderTakeAwayTipFairShow = new StringConfigItem("order_take_away_tip_fair_show", this);//摆摊顺延提示
    public final StringConfigItem iosOnlyTip = new StringConfigItem("ios_only_tip", this); //iOS独享
    public final StringConfigItem pcOnlyTip = new StringConfigItem("pc_only_tip", this); //pc独享
    public final StringConfigItem putOnSaleSuccessDesc = new StringConfigItem("put_on_sale_success_desc", this); //自定义上架成功描述
    public final BooleanConfigItem isNewDrawProcess = new BooleanConfigItem("is_new_draw_process", this);
    /**
     * These three list items are parsed by the static methods parseDiyFeeItem, parseDiyFreeItem
     * and parsePublishItem further down.
     */
    public final ListConfigItem<TitleContentItem> diyDescLicenseForFee = new ListConfigItem<>("diy_desc_license_for_fee", this, ProductConfig::parseDiyFeeItem);
    public final ListConfigItem<TitleContentItem> diyDescLicenseForFree = new ListConfigItem<>("diy_desc_license_for_free", this, ProductConfig::parseDiyFreeItem);
    public final ListConfigItem<PublishItemModel> publishTabSaleEntranceV2 = new ListConfigItem<>("publish_tab_sale_entrance_v2", this, ProductConfig::parsePublishItem);
    public final StringConfigItem android_only_tip = new StringConfigItem("android_only_tip", this);//安卓独享
    public final StringConfigItem orderCompleteAppendTip = new StringConfigItem("order_complete_append_tip", this);
    public final StringConfigItem payResultTakeAwayTip3 = new StringConfigItem("pay_result_take_away_tip_3", this);
    public final StringConfigItem consignEquipTopTip = new StringConfigItem("consign_equip_top_tip", this);
    public final BooleanConfigItem tipFilterNewIsShow = new BooleanConfigItem("tip_filter_new_is_show", this);//[新]按钮是否展示
    public final StringConfigItem tipFilterNew = new StringConfigItem("tip_filter_new", this);//[新]按钮文案
    public final StringConfigItem onlineServiceGameToolLabel = new StringConfigItem("online_service_game_tool_label", this);
    public final StringConfigItem onlineServiceGameToolQuestion = new StringConfigItem("online_service_game_tool_question", this);
    public final StringConfigItem onlineServiceGameToolIcon = new StringConfigItem("online_service_game_tool_icon", this);
    public final StringConfigItem onlineServiceGameToolIconDarkMode = new StringConfigItem("online_service_game_tool_icon_dark_mode", this);
    /**
     * Read by isAppointedEquipType, but only when appointed_roleid_equip_types is present in the
     * JSON.
     */
    public final ListConfigItem<Integer> appointedRoleidEquipTypes = new ListConfigItem<>("appointed_roleid_equip_types", this, ListConfigItem.INT_PARSER);
    /**
     * Each element is a JSON object bound to HomeEntrance through JsonBundleUtils.
     */
    public final ListConfigItem<HomeEntrance> homeEntrance = new ListConfigItem<>("home_entrance", this, new ListConfigItem.ListConfigOptions<HomeEntrance>() {
        // This anonymous parser's own static thunder, separate from ProductConfig.thunder. The
        // same guard pattern repeats in each anonymous parser below, each with its own field.
        public static Thunder thunder;

        @Override
        public HomeEntrance parse(JSONArray jsonArray, int i) throws JSONException {
            if (thunder != null) {
                Class[] paramTypes = {JSONArray.class, Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{jsonArray, new Integer(i)}, paramTypes, this, thunder, false, 11486)) {
                    return (HomeEntrance) ThunderUtil.drop(new Object[]{jsonArray, new Integer(i)}, paramTypes, this, thunder, false, 11486);
                }
            }
            ThunderUtil.canTrace(11486);
            // Each element must be an object: getJSONObject throws JSONException otherwise.
            return JsonBundleUtils.fromJson(jsonArray.getJSONObject(i).toString(), HomeEntrance.class);
        }
    });
    /**
     * The same element shape as homeEntrance, read from main_func_home_entrance.
     */
    public final ListConfigItem<HomeEntrance> mainFuncHomeEntrance = new ListConfigItem<>("main_func_home_entrance", this, new ListConfigItem.ListConfigOptions<HomeEntrance>() {
        public static Thunder thunder;

        @Override
        public HomeEntrance parse(JSONArray jsonArray, int i) throws JSONException {
            if (thunder != null) {
                Class[] paramTypes = {JSONArray.class, Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{jsonArray, new Integer(i)}, paramTypes, this, thunder, false, 11524)) {
                    return (HomeEntrance) ThunderUtil.drop(new Object[]{jsonArray, new Integer(i)}, paramTypes, this, thunder, false, 11524);
                }
            }
            ThunderUtil.canTrace(11524);
            return JsonBundleUtils.fromJson(jsonArray.getJSONObject(i).toString(), HomeEntrance.class);
        }
    });
    public final BooleanConfigItem supportDiscountCoupon = new BooleanConfigItem("support_discount_coupon", this);
    public final BooleanConfigItem supportCbgInstalment = new BooleanConfigItem("support_cbg_instalment", this);
    /**
     * The field keeps the snake_case name of its key.
     */
    public final StringConfigItem w_zsdq_instalment_order = new StringConfigItem("w_zsdq_instalment_order", this); // instalment help page url
    public final BooleanConfigItem bargainTipsSwitch = new BooleanConfigItem("bargain_tips_switch", this);
    public final StringConfigItem favorCouponHelpUrl = new StringConfigItem("favor_coupon_help_url", this);
    public final StringConfigItem redEnvelopeHelpUrl = new StringConfigItem("red_envelope_help_url", this);
    public final StringConfigItem homeEquipListExcludeKindid = new StringConfigItem("home_equip_list_exclude_kindid", this);
    public final StringConfigItem homeEquipListPassFairShow = new StringConfigItem("home_equip_list_pass_fair_show", this);
    public final StringConfigItem homeEquipListTitleAndroid = new StringConfigItem("home_equip_list_title_android", this);
    @Deprecated
    public final BooleanConfigItem wechatShowTipEntrance = new BooleanConfigItem("wechat_show_tip_entrance", this);
    public final StringConfigItem wechatUrl = new StringConfigItem("wechat_url", this);
    public final BooleanConfigItem canAcceptBargainV3 = new BooleanConfigItem("can_accept_bargain_v3", this);
    public final StringConfigItem quickSellingUrl = new StringConfigItem("quick_selling_url", this);
    /**
     * Falls back to a relative cgi path when the key is absent.
     */
    public final StringConfigItem downloadChannelTipsUrl = new StringConfigItem("download_channel_tips_url", this, "/cgi/mweb/channel/register-tips");
    @Deprecated
    public final BooleanConfigItem isInnerActionShowSelectServer = new BooleanConfigItem("is_inner_action_show_select_server", this);
    public final BooleanConfigItem isShowChannelTips = new BooleanConfigItem("is_show_channel_tips", this);

    /**
     * Each element is itself a two-item array: a tab title, then its value.
     */
    public final ListConfigItem<SaleEquipTab> consignEquipTabs = new ListConfigItem<>("consign_equip_tabs", this, new ListConfigItem.ListConfigOptions<SaleEquipTab>() {
        public static Thunder thunder;

        @Override
        public SaleEquipTab parse(JSONArray jsonArray, int i) throws JSONException {
            if (thunder != null) {
                Class[] paramTypes = {JSONArray.class, Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{jsonArray, new Integer(i)}, paramTypes, this, thunder, false, 11602)) {
                    return (SaleEquipTab) ThunderUtil.drop(new Object[]{jsonArray, new Integer(i)}, paramTypes, this, thunder, false, 11602);
                }
            }
            ThunderUtil.canTrace(11602);
            SaleEquipTab equipType = new SaleEquipTab();
            // getJSONArray and getString throw JSONException when the element is not an array or
            // has fewer than two entries. getString turns numbers into text.
            JSONArray item = jsonArray.getJSONArray(i);
            equipType.title = item.getString(0);
            equipType.value = item.getString(1);
            return equipType;
        }
    });

    public final StringConfigItem consignEquipAlias = new StringConfigItem("consign_equip_alias", this);
    public final StringConfigItem h5ProductDomain = new StringConfigItem("h5_product_domain", this);
    public final StringConfigItem h5ProductResDomain = new StringConfigItem("h5_product_res_domain", this);
    public final BooleanConfigItem sellerHideServer = new BooleanConfigItem("seller_hide_server", this, false); //是否不显示出售页的区服
    /**
     * Read by isOverallSearchHidden; the all-kinds switch below is read by
     * isOverallSearchInKindHidden.
     */
    public final ListConfigItem<Integer> hideOverallSearchKindid = new ListConfigItem<>("hide_overall_search_kindid", this, ListConfigItem.INT_PARSER);
    public final BooleanConfigItem hideAllOverallSearchInKind = new BooleanConfigItem("hide_all_overall_search_in_kind", this, false);
    /**
     * Defaults to -1 when over_limit_throttle is absent.
     */
    public final DoubleConfigItem overLimitThrottle = new DoubleConfigItem("over_limit_throttle", this, -1d); //缺省为-1
    public final BooleanConfigItem showBuyerAndSellerFuncsTab = new BooleanConfigItem("show_buyer_and_seller_funcs_tab", this); //是否显示买、卖家功能聚合按钮
    public final BooleanConfigItem hideRegisterAndAllEquip = new BooleanConfigItem("hide_register_and_all_equip", this); //是否隐藏买家注册信息和全部装备入口
    public final StringConfigItem homeRecommendListTitle = new StringConfigItem("home_recommend_list_title", this);
    public final BooleanConfigItem isRecommendList = new BooleanConfigItem("is_recommend_list", this);
    public final BooleanConfigItem isRecommendHome = new BooleanConfigItem("is_recommend_home", this); //游戏首页推荐开关

    public final StringConfigItem exceedPriceOnSaleTip = new StringConfigItem("exceed_price_on_sale_tip", this);
    /**
     * Min and max price in yuan, read as longs with no default given.
     */
    public final LongConfigItem exceedPriceOnSaleMinYuan = new LongConfigItem("exceed_price_on_sale_min_yuan", this);
    public final LongConfigItem exceedPriceOnSaleMaxYuan = new LongConfigItem("exceed_price_on_sale_max_yuan", this);
    public final BooleanConfigItem showSelfServer = new BooleanConfigItem("show_self_server", this);
    public final BooleanConfigItem supportTopicFilterConditions = new BooleanConfigItem("support_topic_filter_conditions", this);
    public final BooleanConfigItem openPriceDownTip = new BooleanConfigItem("open_price_down_tip", this);
    public final BooleanConfigItem supportSimilarRecommend = new BooleanConfigItem("support_similar_recommend", this); //物品详情显示相似商品推荐
    public final BooleanConfigItem memoryUploadFunction = new BooleanConfigItem("memory_upload_function", this); //内存信息监控功能开关
    /**
     * Defaults: 5 minutes of stay, a sample rate kept as the string "0.01", and 1 minute between
     * samples.
     */
    public final IntConfigItem memoryStaticTimeMinute = new IntConfigItem("memory_static_time_minute", this, 5); //界面停留时间（分）
    public final StringConfigItem memorySampleValue = new StringConfigItem("memory_sample_value", this, "0.01"); //内存采样概率
    public final IntConfigItem memoryIntervalValueMinute = new IntConfigItem("memory_interval_value_minute", this, 1); //内存采集间隔（分）
    public final BooleanConfigItem fpsCanUploadFunction = new BooleanConfigItem("fps_can_upload_function", this); //fps 帧率监控开关
    public final StringConfigItem canShowCbgMobileBindServerid = new StringConfigItem("can_show_cbg_mobile_bind_serverid", this);
    /**
     * Private string holding JSON array text, for example "[2,5]". isForbiddenBargainStorageType
     * parses it on every call.
     */
    private final StringConfigItem forbidBargainStorageTypes = new StringConfigItem("forbid_bargain_storage_types", this);
    public final ListConfigItem<Integer> shareBlockKindid = new ListConfigItem<>("share_block_kindid", this, ListConfigItem.INT_PARSER);
    public final ListConfigItem<Integer> forbidKindidArray = new ListConfigItem<>("forbid_kindid_array", this, ListConfigItem.INT_PARSER);
    public final ListConfigItem<Integer> similarRecomendKindid = new ListConfigItem<>("similar_recomend_kindid", this, ListConfigItem.INT_PARSER);
    public final ListConfigItem<Integer> defaultRecomendKindid = new ListConfigItem<>("default_recomend_kindid", this, ListConfigItem.INT_PARSER);

    /**
     * Reads the same keys, with the same defaults (true and false), as the plain fields
     * isMustSelectServer and isNoArea filled in loadContent.
     */
    public final BooleanConfigItem mustSelectServerItem = new BooleanConfigItem("is_must_select_server", this, true); // 是否购买必须要选区服
    public final BooleanConfigItem noAreaItem = new BooleanConfigItem("is_no_area", this, false); // 是否展示区这个概念
    public final StringConfigItem tipPutOnsalePushMessage = new StringConfigItem("tip_put_onsale_push_message", this);
    public final StringConfigItem chargeHelpUrl = new StringConfigItem("charge_help_url", this);
    public final StringConfigItem tipFairshowFee = new StringConfigItem("tip_fairshow_fee", this);
    public final ListConfigItem<Integer> longPicShareStorageTypes = new ListConfigItem<>("long_pic_share_storage_types", this, ListConfigItem.INT_PARSER);
    public final StringConfigItem spriteUrl = new StringConfigItem("sprite_url", this);
    public final StringConfigItem orderConfirmReceiveTip = new StringConfigItem("order_confirm_receive_tip", this);
    public final StringConfigItem spriteKeywords = new StringConfigItem("sprite_keywords", this);
    public final ListConfigItem<Integer> coinsHelperShortcutLimits = new ListConfigItem<>("coins_helper_shortcut_limits", this, ListConfigItem.INT_PARSER);
    public final BooleanConfigItem isRankListSupport = new BooleanConfigItem("is_rank_list_support", this);
    public final BooleanConfigItem isPetHtmlSupport = new BooleanConfigItem("is_pet_html_support", this); //宠物详情页是否接入h5
    public final BooleanConfigItem isAutoTopicSupport = new BooleanConfigItem("is_auto_topic_support", this); //全局专题接入开关
    public final StringConfigItem headlineKindFlag = new StringConfigItem("headline_kind_flag", this);
    public final StringConfigItem payEndLimitMoneyUrl = new StringConfigItem("pay_end_limit_money_url", this); //大额订单限制说明跳转
    public final StringConfigItem tipCanNotBuyCoin = new StringConfigItem("tip_can_not_buy_coin", this);
    /**
     * Each element is an object with a label and a kindNames array.
     */
    public final ListConfigItem<SearchType> goldHallFilters = new ListConfigItem<>("gold_hall_filters", this, new ListConfigItem.ListConfigOptions<SearchType>() {
        public static Thunder thunder;

        @Override
        public SearchType parse(JSONArray jsonArray, int i) throws JSONException {
            if (thunder != null) {
                Class[] paramTypes = {JSONArray.class, Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{jsonArray, new Integer(i)}, paramTypes, this, thunder, false, 11509)) {
                    return (SearchType) ThunderUtil.drop(new Object[]{jsonArray, new Integer(i)}, paramTypes, this, thunder, false, 11509);
                }
            }
            ThunderUtil.canTrace(11509);
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            SearchType filter = new SearchType();
            filter.label = jsonObject.optString("label");
            // The kindNames array is turned back into text and parsed by JsonBundleUtils as a
            // String array.
            filter.kindNames = JsonBundleUtils.parseList(jsonObject.optJSONArray("kindNames").toString(), String[].class);
            return filter;
        }
    });
    /** The same lists under the names the search type builder and the coin purchase page read (getGlobalConfig()). */
    public final ListConfigItem<SearchType> searchTypeConfigs = goldHallFilters;
    public final ListConfigItem<Integer> coinAmounts = coinsHelperShortcutLimits;
    /** The message detail offers the official (Android) build's download link. */
    public final BooleanConfigItem officialDownloadSwitch = new BooleanConfigItem("official_download_switch", this, false);
    public final StringConfigItem euPrivacyLicenseUrl = new StringConfigItem("eu_privacy_license_url", this); //欧盟网站Privacy & Cookies
    public final BooleanConfigItem supportOrderUntakeTab = new BooleanConfigItem("support_order_untake_tab", this, false); // 是否支持待取走Tab
    public final BooleanConfigItem supportAutoAgent = new BooleanConfigItem("support_auto_agent", this, false); // 是否支持特色代购
    public final BooleanConfigItem enableAutoAgentButton = new BooleanConfigItem("enable_auto_agent_button", this, false); // 是否支持特色代购可见
    public final BooleanConfigItem complexAppointedRoleByNickname = new BooleanConfigItem("complex_appointed_role_by_nickname", this, false); // 指定购买人信息支持昵称
    public final StringConfigItem autoRegisterSuccessTip = new StringConfigItem("auto_register_success_tip", this);
    public final StringConfigItem roleUniqueUrl = new StringConfigItem("role_unique_url", this);
    public final StringConfigItem petUniqueUrl = new StringConfigItem("pet_unique_url", this);
    public final StringConfigItem autoTakeBackTip = new StringConfigItem("auto_take_back_tip", this);
    public final StringConfigItem autoRegisterFinishTip = new StringConfigItem("auto_register_finish_tip", this);
    public final BooleanConfigItem supportQueryBrowseHistoryByEid = new BooleanConfigItem("support_query_browse_history_by_eid", this, false);
    public final ListConfigItem<Integer> supportPopularListKinds = new ListConfigItem<>("support_popular_list_kinds", this, ListConfigItem.INT_PARSER);
    public final StringConfigItem filterConditionVersionSuffix = new StringConfigItem("filter_condition_version_suffix", this);
    public final BooleanConfigItem autoTopicType2 = new BooleanConfigItem("auto_topic_type2", this); // 是否开启自动专题2
    /**
     * Private; getItemTagColor reads it. Each element is a [key, color] array turned into a
     * two-string array.
     */
    private final ListConfigItem<String[]> itemTagColor = new ListConfigItem<>("item_tag_color", this, new ListConfigItem.ListConfigOptions<String[]>() {
        public static Thunder thunder;

        @Override
        public String[] parse(JSONArray jsonArray, int i) throws JSONException {
            if (thunder != null) {
                Class[] paramTypes = {JSONArray.class, Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{jsonArray, new Integer(i)}, paramTypes, this, thunder, false, 11634)) {
                    return (String[]) ThunderUtil.drop(new Object[]{jsonArray, new Integer(i)}, paramTypes, this, thunder, false, 11634);
                }
            }
            ThunderUtil.canTrace(11634);
            JSONArray item = jsonArray.getJSONArray(i);
            // getString throws JSONException when the pair has fewer than two entries.
            return new String[]{item.getString(0), item.getString(1)};
        }
    });
    public final BooleanConfigItem autoTopicRecommend = new BooleanConfigItem("auto_topic_recommend", this); // 自动专题广告位开关
    public final StringConfigItem transferUrl = new StringConfigItem("transfer_url", this); // 转区服模板链接
    /**
     * Each element is a [name, kindid] array. optString and optInt give "" and 0 when an entry is
     * missing.
     */
    public final ListConfigItem<Kind> hotSearchOptions = new ListConfigItem<>("hot_search_options", this, new ListConfigItem.ListConfigOptions<Kind>() {
        public static Thunder thunder;

        @Override
        public Kind parse(JSONArray jsonArray, int i) throws JSONException {
            if (thunder != null) {
                Class[] paramTypes = {JSONArray.class, Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{jsonArray, new Integer(i)}, paramTypes, this, thunder, false, 11533)) {
                    return (Kind) ThunderUtil.drop(new Object[]{jsonArray, new Integer(i)}, paramTypes, this, thunder, false, 11533);
                }
            }
            ThunderUtil.canTrace(11533);
            JSONArray item = jsonArray.getJSONArray(i);
            Kind kind = new Kind();
            kind.kind_name = item.optString(0);
            kind.kindid = item.optInt(1);
            return kind;
        }
    });
    /**
     * Parsed by the static parseAutoTopicColorRange, parseAutoTopicTextColor and parsePeiziImage
     * methods below.
     */
    public final ListConfigItem<String> autoTopicDefaultColorRange = new ListConfigItem<>("auto_topic_default_color_range", this, ProductConfig::parseAutoTopicColorRange);
    public final ListConfigItem<String> autoTopicDefaultTextColor = new ListConfigItem<>("auto_topic_default_text_color", this, ProductConfig::parseAutoTopicTextColor);
    public final ListConfigItem<XyqPeiziModel> peiziImageResConfig = new ListConfigItem<>("xyq_pet_peizi_image_res_config", this, ProductConfig::parsePeiziImage);
    /**
     * Private; isCancelAccountEntranceOpen scans it. Each element must be a JSON object.
     */
    private final ListConfigItem<JSONObject> cancelAccount = new ListConfigItem<>("cancel_account", this, new ListConfigItem.ListConfigOptions<JSONObject>() {
        public static Thunder thunder;

        @Override
        public JSONObject parse(JSONArray jsonArray, int i) throws JSONException {
            if (thunder != null) {
                Class[] paramTypes = {JSONArray.class, Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{jsonArray, new Integer(i)}, paramTypes, this, thunder, false, 11522)) {
                    return (JSONObject) ThunderUtil.drop(new Object[]{jsonArray, new Integer(i)}, paramTypes, this, thunder, false, 11522);
                }
            }
            ThunderUtil.canTrace(11522);
            // Returns the element as it is, without copying it.
            return jsonArray.getJSONObject(i);
        }
    });
    public final StringConfigItem myOnsaleEquipsEmptyResultTip = new StringConfigItem("my_onsale_equips_empty_result_tip", this);
    public final StringConfigItem myOnsaleEquipsEmptySellingTip = new StringConfigItem("my_onsale_equips_empty_selling_tip", this);
    /** The search page: its hint, the hot-word suggestions and the role recommend query. */
    public final StringConfigItem searchHint = new StringConfigItem("search_hint", this);
    public final BooleanConfigItem hotwordSuggestEnabled = new BooleanConfigItem("hotword_suggest_enabled", this, false);
    public final BooleanConfigItem recommendByRole = new BooleanConfigItem("recommend_by_role", this, false);
    /** The equip list: its own empty text, the can-buy tip and the one-time filter tip. */
    public final BooleanConfigItem customEmptyText = new BooleanConfigItem("custom_empty_text", this, false);
    public final StringConfigItem emptyText = new StringConfigItem("empty_text", this);
    public final BooleanConfigItem canBuyTipConfig = new BooleanConfigItem("can_buy_tip", this, false);
    public final BooleanConfigItem filterSelectTip = new BooleanConfigItem("filter_select_tip", this, false);
    /** Server choice: the tip over the server list, search-then-select on topics and the topic page's server search. */
    public final StringConfigItem serverSelectTip = new StringConfigItem("server_select_tip", this);
    public final BooleanConfigItem searchAndSelectServer = new BooleanConfigItem("search_and_select_server", this, false);
    public final BooleanConfigItem searchServerSwitch = new BooleanConfigItem("search_server_switch", this, false);
    public final BooleanConfigItem transferEnable = new BooleanConfigItem("transfer_enable", this);
    /**
     * A single JSON item for the key pk, not a config group.
     */
    public final JsonConfigItem pkConfigGroup = new JsonConfigItem("pk", this);
    public final BooleanConfigItem autoTopicSupportActivity = new BooleanConfigItem("auto_topic_support_activity", this); // 自动专题顶部banner
    public final BooleanConfigItem platformInterflowSwitch = new BooleanConfigItem("platform_interflow_switch", this); // 跨平台互通开关
    public final StringConfigItem jinyiUrl = new StringConfigItem("jinyi_url", this);
    public final BooleanConfigItem supportCategoryRecommend = new BooleanConfigItem("support_category_recommend", this); // 分类推荐
    public final BooleanConfigItem supportAlipay = new BooleanConfigItem("support_alipay", this); // 是否支持支付宝
    public final BooleanConfigItem supportShowAppointServerHint = new BooleanConfigItem("support_show_appoint_server_hint", this); // 是否允许展示跨区弹窗提示
    public final BooleanConfigItem supportSubstitutePayment = new BooleanConfigItem("support_substitute_payment", this); // 一键代付配置
    public final BooleanConfigItem supportFairShowPickupInAdvance = new BooleanConfigItem("support_fair_show_pickup_in_advance", this, false); // 是否提前取摆摊装备
    public final StringConfigItem openBargainSuccessTip = new StringConfigItem("open_bargain_success_tip", this);
    public final StringConfigItem openBargainTip = new StringConfigItem("open_bargain_tip", this);
    public final BooleanConfigItem supportOpenBargain = new BooleanConfigItem("support_open_bargain", this);
    public final BooleanConfigItem supportListRecommendMore = new BooleanConfigItem("support_list_recommend_more", this, false);
    // the switches read through getSwitchConfig() (recommendMoreSwitch is supportListRecommendMore)
    public final BooleanConfigItem recommendMoreSwitch = supportListRecommendMore;
    public final BooleanConfigItem tryOnSwitch = new BooleanConfigItem("try_on_switch", this, false);
    /**
     * Same item object as tryOnSwitch; both names read and change together.
     */
    public final BooleanConfigItem tryOnEnabled = tryOnSwitch;
    public final BooleanConfigItem favorTabSwitch = new BooleanConfigItem("favor_tab_switch", this, false);
    public final BooleanConfigItem customSearchConfig = new BooleanConfigItem("custom_search_config", this, false);
    public final BooleanConfigItem collectFilterSwitch = new BooleanConfigItem("collect_filter_switch", this, false);
    /** The order page's filter entry (the twin of collectFilterSwitch). */
    public final BooleanConfigItem orderFilterSwitch = new BooleanConfigItem("order_filter_switch", this, false);
    /** The page the home's account tip opens. */
    public final StringConfigItem tx3TipUrl = new StringConfigItem("tx3_tip_url", this);
    public final BooleanConfigItem collectMoreSwitch = new BooleanConfigItem("collect_more_switch", this, false);
    public final BooleanConfigItem consignEquipV2 = new BooleanConfigItem("consign_equip_v2", this, false);
    /**
     * Parsed by the JSONArray::getInt method reference, which accepts numbers and numeric strings
     * and throws JSONException otherwise. isShareTimelineSupported checks kinds against it.
     */
    public final ListConfigItem<Integer> excludedKindid = new ListConfigItem<>("excluded_kindid", this, JSONArray::getInt);
    public final BooleanConfigItem searchEntranceCollect = new BooleanConfigItem("search_entrance_collect", this);
    public final BooleanConfigItem searchEntranceOrder = new BooleanConfigItem("search_entrance_order", this);
    public final BooleanConfigItem searchEntranceFootmark = new BooleanConfigItem("search_entrance_footmark", this);
    public final ListConfigItem<String> shareTextArray = new ListConfigItem<>("share_text_array", this, ListConfigItem.STRING_PARSER);
    /**
     * Defaults to 0 when http_request_loading_delay_time is absent.
     */
    public final LongConfigItem httpRequestLoadingDelayTime = new LongConfigItem("http_request_loading_delay_time", this, 0L);
    public final BooleanConfigItem showRefundProgress = new BooleanConfigItem("show_refund_progress", this);
    public final StringConfigItem publishTabTitle = new StringConfigItem("publish_tab_title", this);
    public final StringConfigItem publishMainIcon = new StringConfigItem("publish_main_icon", this);
    public final StringConfigItem publishMainIconDark = new StringConfigItem("publish_main_icon_dark", this);
    public final StringConfigItem publishMainTitle = new StringConfigItem("publish_main_title", this);
    public final StringConfigItem publishSubTitle = new StringConfigItem("publish_sub_title", this);
    public final StringConfigItem publishInnerAction = new StringConfigItem("publish_inner_action", this);
    public final StringConfigItem thirdLoginTipsInnerAction = new StringConfigItem("third_login_tips_inner_action", this);
    public final StringConfigItem sellerDiyDescTip = new StringConfigItem("seller_diy_desc_tip", this);
    public final IntConfigItem homeHotServiceRawNum = new IntConfigItem("home_hot_service_raw_num", this);
    public final IntConfigItem homeHotServiceColumnNum = new IntConfigItem("home_hot_service_column_num", this);
    /**
     * Defaults to true when its key is absent.
     */
    public final BooleanConfigItem showPhoneService = new BooleanConfigItem("show_phone_service", this, true);
    public final StringConfigItem diyDescHint = new StringConfigItem("diy_desc_hint", this); // 定制属性的提示
    public final StringConfigItem entranceGoSchema = new StringConfigItem("entrance_go_schema", this);//系统浮标入口跳转地址和方法

    public final StringConfigItem supPkgName = new StringConfigItem("sup_pkg_name", this);
    public final IntConfigItem minSupVersion = new IntConfigItem("min_sup_version", this);
    public final BooleanConfigItem supportDownloadGameApkV3 = new BooleanConfigItem("support_download_game_apk_v3", this); // 是否支持新版下载游戏安装包

    public final BooleanConfigItem canPushOnsale = new BooleanConfigItem("can_push_onsale", this); // 是否支持推送上架开关
    /**
     * Parsed by JSONArray::getInt like excludedKindid.
     */
    public final ListConfigItem<Integer> disableComposeRecommendStorageTypes = new ListConfigItem<>("disable_compose_recommend_storage_types", this, JSONArray::getInt);
    public final BooleanConfigItem supportShoppingCart = new BooleanConfigItem("support_shopping_cart", this, false);
    public final BooleanConfigItem supportDefaultReceiver = new BooleanConfigItem("support_default_receiver", this, false); // 是否支持设置默认收货人信息，默认 false
    public final ListConfigItem<Integer> supportListShoppingCartKindids = new ListConfigItem<>("support_list_shopping_cart_kindids", this, ListConfigItem.INT_PARSER);
    public final BooleanConfigItem supportShareGameTimeline = new BooleanConfigItem("support_share_game_timeline", this); //物品详情页分享到游戏朋友圈
    public final StringConfigItem consignEquipRoleAlias = new StringConfigItem("consign_equip_role_alias", this); //我想卖出售列表角色别名
    public final BooleanConfigItem onsaleSuccessForceShare = new BooleanConfigItem("onsale_success_force_share", this); //寄售成功强制弹出分享弹框。
    public final StringConfigItem tradeHistorySearchRule = new StringConfigItem("trade_history_search_rule", this); //交易记录检索规则配置
    public final StringConfigItem tradeHistoryProtocolUrl = new StringConfigItem("trade_history_protocol_url", this); //交易记录检索协议模板链接

    public final BooleanConfigItem showExposureEntrance = new BooleanConfigItem("show_exposure_entrance", this); //显示曝光率流量卡入口
    public final LongConfigItem onsaleCoinUnit = new LongConfigItem("onsale_coin_unit", this);
    public final StringConfigItem onsaleCoinUnitLabel = new StringConfigItem("onsale_coin_unit_label", this); //寄售价格单位
    public final StringConfigItem exposureControlTip = new StringConfigItem("exposure_control_tip", this);
    public final StringConfigItem paySuccessFirstTipText = new StringConfigItem("pay_success_first_tip_text", this);
    public final BooleanConfigItem equipDetailNavUseMoreBtn = new BooleanConfigItem("equip_detail_nav_use_more_btn", this); //商品详情页右上角按钮替换为按钮组
    public final BooleanConfigItem isSupportHotBoard = new BooleanConfigItem("is_support_hot_board", this); // 是否展示热卖榜
    public final BooleanConfigItem isSupportHotBoardCache = new BooleanConfigItem("is_support_hot_board_cache", this);
    /**
     * Defaults to true when its key is absent.
     */
    public final BooleanConfigItem isRemenberOrderLastSelectRole = new BooleanConfigItem("is_remenber_order_last_select_role", this, true);// 下单记住最后一次选择角色进行下单
    public final StringConfigItem quickSellRegisterTips1 = new StringConfigItem("quick_sell_register_tips1", this); //快卖模式登记角色1
    public final StringConfigItem quickSellRegisterTips2 = new StringConfigItem("quick_sell_register_tips2", this); //快卖模式登记角色2
    public final StringConfigItem quickSellRegisterTips3 = new StringConfigItem("quick_sell_register_tips3", this); //快卖模式登记角色3
    public final StringConfigItem quickSellProtocolUrl = new StringConfigItem("quick_sell_protocol_url", this); //快卖协议
    public final StringConfigItem quickSellRegisterRoleSuccessTip = new StringConfigItem("quick_sell_register_role_success_tip", this); //快卖角色登记成功提示
    public final StringConfigItem qouteMessageDetailAcceptPriceMinerexTips = new StringConfigItem("qoute_message_detail_accept_price_minerex_tips", this); //报价信息详情密保提示
    /**
     * isCrossBuyKind checks kind ids against this list.
     */
    public final ListConfigItem<Integer> equipDetailShowCrossBuy = new ListConfigItem<>("equip_detail_show_cross_buy", this, ListConfigItem.INT_PARSER);
    public final StringConfigItem preAuthorizedPayTips = new StringConfigItem("pre_authorized_pay_tips", this); // 免密支付提示信息
    public final BooleanConfigItem isUsingKingV2 = new BooleanConfigItem("is_using_king_v2", this);
    public final StringConfigItem wechatGuideTitle = new StringConfigItem("wechat_guide_title", this);//微信指导标题
    public final StringConfigItem wechatGuideDesc = new StringConfigItem("wechat_guide_desc", this);//微信指导描述
    /**
     * Not final, unlike the items around it, so the field itself can be reassigned.
     */
    public JsonConfigItem unitPriceRange = new JsonConfigItem("unit_price_range", this); // 角色、装备单价警告线
    public final StringConfigItem homePageUrl = new StringConfigItem("home_page_url", this);
    public final StringConfigItem onsaleGuideUrl = new StringConfigItem("onsale_guide_url", this);
    public final StringConfigItem badChangePriceDesc = new StringConfigItem("bad_change_price_desc", this); // 不良价格变化提示
    public final StringConfigItem exposureCardHelp = new StringConfigItem("exposure_card_help", this);//曝光率流量卡帮助
    public final StringConfigItem alipayOpenAccountProtocolUrl = new StringConfigItem("alipay_open_account_protocol_url", this); //开户协议地址
    public final StringConfigItem alipayOpenAccountProtocolConfirmContent = new StringConfigItem("alipay_open_account_protocol_confirm_content", this);
    public final StringConfigItem alipayOpenAccountProtocolName = new StringConfigItem("alipay_open_account_protocol_name", this);
    public final StringConfigItem alipayOpenAccountPrompt = new StringConfigItem("alipay_open_account_prompt", this); //开户提示
    public final StringConfigItem alipayOpenAccountHelpUrl = new StringConfigItem("alipay_open_account_help_url", this);
    /**
     * Set in loadContent. For "xyq" it is root_url_android as given; otherwise it is the cgi root
     * with "/cbg-center" removed. getProxyApiUrl returns it unless the test-server switch is on.
     */
    private String rootUrlAndroid;
    /**
     * Set in loadContent and returned by getRootUrlSuffix.
     */
    private String cgiRootSuffix;
    /**
     * A separate parse of the cloud function config text, stored by mergeExtraInfo and returned by
     * getExtraData.
     */
    private JSONObject originalConfigJsonCache;
    /**
     * The dirConfig object that mergeExtraInfo last merged into; it is the same reference, not a
     * copy. getData returns it.
     */
    private JSONObject mergedConfigJsonCache;
    /**
     * Grey functions by grey_key. initGreyFuncs replaces the whole map whenever grey_func is
     * present, and getGreyFunc reads it.
     */
    private ConcurrentHashMap<String, GreyFunc> greyFuncs = new ConcurrentHashMap<>();
    /**
     * JSON text of the grey keys whose auto_log is true and that the user is in, for example
     * {"k":true}. It is returned by getGreyFuncJson.
     */
    private String greyFuncJsonCache;
    /**
     * Reset to an empty list by every loadContent. getPeiziIcon fills it from peiziImageResConfig
     * on its next call.
     */
    private List<XyqPeiziModel> peiziModelsCache;
    /**
     * False while fields are still being initialized; start() loads nothing until the constructor
     * sets it.
     */
    private boolean initialized;
    /**
     * Cleared and refilled by every loadContent, so the list object itself stays the same.
     */
    public List<Pair<String, String>> preAuthorizedPayTipsList = new ArrayList<>();

    public ProductConfig(String productHash) {
        // For hash "xyq", the two files are "xyq/config/config.json" and
        // "xyq/config/config_env.json".
        super(
                String.format("%s/config/%s", productHash, "config.json"),
                String.format("%s/config/%s", productHash, "config_env.json")
        );
        // The groups are created here, after all field initializers, each with this as its source.
        h5AppPathConfigGroup = new H5AppPathConfigGroup(this);
        bargainPrepayConfigGroup = new BargainPrepayConfigGroup(this);
        downloadGameApkConfig = new DownloadGameApkConfigGroup(this);
        autoBargainAppConfig = new AutoBargainAppConfigGroup(this);
        homeTabPageConfig = new HomeTabPageConfigGroup(this);
        channelCommonConfig = new ChannelCommonConfigGroup(this);
        recentFilterConfig = new RecentFilterConfigGroup(this);
        recommendServerSelectConfig = new RecommendServerSelectConfigGroup(this);
        mainTabPublishGroup = new MainTabPublishV2ConfigGroup(this);
        onsaleConfig = new OnsaleConfigGroup(this);
        oneStepOnsaleConfig = new OneStepOnsaleConfigGroup(this);
        oneClickPricingConfig = new OneClickPricingConfigGroup(this);
        startAgentConfig = new StartAgentConfigGroup(this);
        equipDetailLongPictureConfig = new EquipDetailLongPictureConfigGroup(this);
        guideUrlConfig = new GuideUrlConfigGroup(this);
        msgPushSettingConfig = new MsgPushSettingConfigGroup(this);
        qrScanConfig = new QrScanConfigGroup(this);
        h5AppConfig = new H5AppConfigGroup(this);
        equipDetailEmbedH5Config = new EquipDetailEmbedH5ConfigGroup(this);
        roleTransferConfig = new RoleTransferConfigGroup(this);
        putOnSalePriceAssistantConfig = new PutOnSalePriceAssistantConfig(this);
        h5AppPreRenderConfig = new H5AppPreRenderConfigGroup(this);
        appointedTradeConfig = new AppointedTradeConfigGroup(this);
        equipListRefreshConfig = new EquipListRefreshConfigGroup(this);
        areaOrderConfig = new AreaOrderConfigGroup(this);
        coinTradeConfig = new CoinsHelperConfigGroup(this);
        configSearchV2Group = new ConfigSearchV2Group(this);
        channelServerInfoDisplayGroup = new ChannelServerInfoDisplayGroup(this);
        payResultTipConfig = new PayResultTipConfigGroup(this);
        paySuccessWelfareConfig = new PaySuccessWelfareConfigGroup(this);
        h5AppMessageConfig = new H5AppMessageConfigGroup(this);
        badChangePriceConfig = new BadChangePriceConfigGroup(this);
        drawBidConfig = new DrawBidConfig(this);
        sellOnPlayV2Config = new SellOnPlayV2ConfigGroup(this);
        equipDisplayUpgradeConfig = new EquipDisplayUpgradeConfigGroup(this);
        moreTopicGroup = new MoreTopicGroup(this);
        logConfig = new LogConfigGroup(this);
        autoTopicConfig = new AutoTopicConfigGroup(this);
        addOrderTipsConfig = new AddOrderTipsConfigGroup(this);
        allowanceActionV2Config = new AllowanceActionV2Config(this);
        activityTipConfig = new ActivityTipConfigGroup(this);
        gameRoleTryOnConfig = new GameRoleTryOnConfigGroup(this);
        thirdLoginConfig = new ThirdLoginConfigGroup(this);
        equipTypeRelateConfig = new EquipTypeRelateConfigGroup(this);
        authConfig = new com.netease.cbg.config.group.AuthConfigGroup(this);
        aiRecommendConfig = new AiRecommendConfigGroup(this);
        configSubscribeConfig = new ConfigSubscribeConfigGroup(this);
        mustHaveKeyGroup = new MustHaveKeyGroup(this);
        appStaticCoreFileConfig = new AppStaticCoreFileConfigGroup(this);
        collectInformationShieldConfig = new CollectInformationShieldConfigGroup(this);
        kindPageImgPathConfig = new KindPageImgPathConfig(this);
        functionSwitchConfig = new FunctionSwitchConfigGroup(this);
        splitEquipConfig = new SplitEquipConfigGroup(this);
        payLaterConfig = new PayLaterConfigGroup(this);
        crossServerLimitDiscountConfig = new CrossServerLimitDiscountConfig(this);
        onsaleShowVideoKindGroup = new OnsaleShowVideoKindGroup(this);
        mineSceneSupportSellRoleGroup = new MineSceneSupportSellRoleGroup(this);
        videoFeedPlayerConfig = new VideoFeedPlayerConfig(this);
        // Points the second name at the same group object.
        videoFeedConfig = videoFeedPlayerConfig;
        switchServerTipConfig = new SwitchServerTipConfigGroup(this);
        equipCanQuickBuyConfig = new EquipCanQuickBuyConfig(this);
        requestForGameConfigGroup = new RequestForGameConfigGroup(this);
        timeLockCrossServerConfig = new TimeLockCrossServerConfigGroup(this);
        equipDetailConfig = new EquipDetailConfigGroup(this);
        selectRoleConfig = new SelectRoleConfigGroup(this);
        passwdFreeConfig = new PasswdFreeConfigGroup(this);
        videoBadgeSettingConfig = new VideoBadgeSettingConfig(this);
        aiTradeConfig = new AiTradeConfig(this);
        batchShareConfig = new BatchShareConfigGroup(this);
        pointCardMineSceneConfig = new PointCardMineSceneConfig(this);
        h5ResourceProxyConfig = new H5ResourceProxyConfig(this);
        aiAssistConfig = new AiAssistConfigGroup(this);
        timeCardConfig = new TimeCardConfigGroup(this);
        longPictureShareConfig = new LongPictureShareConfigGroup(this);
        publishGotoMyEquipConfig = new PublishGotoMyEquipConfig(this);
        listRowCanBargainConfig = new ListRowCanBargainConfig(this);
        channelTranxConfig = new ChannelTranxConfigGroup(this);
        appBeianConfig = new AppBeianConfig(this);
        appInfoConfig = new AppInfoConfig(this);
        appStringsConfig = new AppStringsConfig(this);
        shareChannelsFilterConfig = new ShareChannelsFilterConfig(this);
        appStaticFileConfig = new AppStaticFileConfigGroup(this);
        sellerDiyDescGroup = new SellerDiyDescGroup(this);
        epayHelpConfig = new EpayHelpConfig(this);
        LogHelper.info("config", "new productConfig:" + productHash);
        // productName has to be set before initialized and start(), since loadContent and
        // mergeExtraInfo read it.
        productName = productHash;
        initialized = true;
        // Exact match against legacyProductNames; "tx3", for example, is not in the list.
        isLegacyProduct = legacyProductNames.contains(productHash);
        isXyqFlag = "xyq".equals(productHash);
        // The constructor's last step. Because initialized is now true, this start() passes
        // through to super.start().
        start();
    }

    /**
     * Used by diyDescLicenseForFee. The element object is turned into text and bound to
     * TitleContentItem.
     */
    private static TitleContentItem parseDiyFeeItem(JSONArray jsonArray, int i) throws JSONException {
        if (thunder != null) {
            Class[] paramTypes = {JSONArray.class, Integer.TYPE};
            // Static methods pass null as the target and true to canDrop and drop, where instance
            // methods pass this and false.
            if (ThunderUtil.canDrop(new Object[]{jsonArray, new Integer(i)}, paramTypes, null, thunder, true, 11595)) {
                return (TitleContentItem) ThunderUtil.drop(new Object[]{jsonArray, new Integer(i)}, paramTypes, null, thunder, true, 11595);
            }
        }
        ThunderUtil.canTrace(11595);
        return JsonBundleUtils.fromJson(jsonArray.getJSONObject(i).toString(), TitleContentItem.class);
    }

    /**
     * Same steps as parseDiyFeeItem, for the free list.
     */
    private static TitleContentItem parseDiyFreeItem(JSONArray jsonArray, int i) throws JSONException {
        if (thunder != null) {
            Class[] paramTypes = {JSONArray.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{jsonArray, new Integer(i)}, paramTypes, null, thunder, true, 11594)) {
                return (TitleContentItem) ThunderUtil.drop(new Object[]{jsonArray, new Integer(i)}, paramTypes, null, thunder, true, 11594);
            }
        }
        ThunderUtil.canTrace(11594);
        return JsonBundleUtils.fromJson(jsonArray.getJSONObject(i).toString(), TitleContentItem.class);
    }

    /**
     * Binds each publish_tab_sale_entrance_v2 object to PublishItemModel.
     */
    private static PublishItemModel parsePublishItem(JSONArray jsonArray, int i) throws JSONException {
        if (thunder != null) {
            Class[] paramTypes = {JSONArray.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{jsonArray, new Integer(i)}, paramTypes, null, thunder, true, 11593)) {
                return (PublishItemModel) ThunderUtil.drop(new Object[]{jsonArray, new Integer(i)}, paramTypes, null, thunder, true, 11593);
            }
        }
        ThunderUtil.canTrace(11593);
        return JsonBundleUtils.fromJson(jsonArray.getJSONObject(i).toString(), PublishItemModel.class);
    }

    /**
     * Each element is a two-color array. ["#ffffff", "#000000"] gives "#ffffff,#000000", and the
     * result is "" when either color is empty or missing.
     */
    private static String parseAutoTopicColorRange(JSONArray jsonArray, int i) throws JSONException {
        if (thunder != null) {
            Class[] paramTypes = {JSONArray.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{jsonArray, new Integer(i)}, paramTypes, null, thunder, true, 11592)) {
                return (String) ThunderUtil.drop(new Object[]{jsonArray, new Integer(i)}, paramTypes, null, thunder, true, 11592);
            }
        }
        ThunderUtil.canTrace(11592);
        StringBuilder ranges = new StringBuilder();
        JSONArray array = jsonArray.getJSONArray(i);
        return (TextUtils.isEmpty(array.optString(0)) || TextUtils.isEmpty(array.optString(1)))
                ? ""
                : ranges.append(array.optString(0)).append(",").append(array.optString(1)).toString();
    }

    /**
     * Returns the element's text; getString turns numbers into text and throws when the element is
     * null.
     */
    private static String parseAutoTopicTextColor(JSONArray jsonArray, int i) throws JSONException {
        if (thunder != null) {
            Class[] paramTypes = {JSONArray.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{jsonArray, new Integer(i)}, paramTypes, null, thunder, true, 11591)) {
                return (String) ThunderUtil.drop(new Object[]{jsonArray, new Integer(i)}, paramTypes, null, thunder, true, 11591);
            }
        }
        ThunderUtil.canTrace(11591);
        String textColor = jsonArray.getString(i);
        return TextUtils.isEmpty(textColor) ? "" : textColor;
    }

    /**
     * Each element object gives a model with its peizi_name and peizi_icon; optString gives "" for
     * a missing field.
     */
    private static XyqPeiziModel parsePeiziImage(JSONArray jsonArray, int i) throws JSONException {
        if (thunder != null) {
            Class[] paramTypes = {JSONArray.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{jsonArray, new Integer(i)}, paramTypes, null, thunder, true, 11590)) {
                return (XyqPeiziModel) ThunderUtil.drop(new Object[]{jsonArray, new Integer(i)}, paramTypes, null, thunder, true, 11590);
            }
        }
        ThunderUtil.canTrace(11590);
        JSONObject peiziImageJson = jsonArray.optJSONObject(i);
        XyqPeiziModel peziModel = new XyqPeiziModel();
        peziModel.setPeiziName(peiziImageJson.optString("peizi_name"));
        peziModel.setPeiziIcon(peiziImageJson.optString("peizi_icon"));
        return peziModel;
    }

    /**
     * Merges the first app_static_file_config entry that matches this product into mergedData,
     * entry by entry. Keys already in mergedData are overwritten.
     */
    private void mergeAppStaticConfig(JSONObject mergedData, JSONObject configJson) throws JSONException {
        if (thunder != null) {
            Class[] paramTypes = {JSONObject.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{mergedData, configJson}, paramTypes, this, thunder, false, 11550)) {
                ThunderUtil.dropVoid(new Object[]{mergedData, configJson}, paramTypes, this, thunder, false, 11550);
                return;
            }
        }
        ThunderUtil.canTrace(11550);
        JSONArray appStaticFileConfig = configJson.optJSONArray("app_static_file_config");
        // With no array or an empty one, mergedData is left as it is.
        if (appStaticFileConfig == null || appStaticFileConfig.length() <= 0) return;

        JSONObject matchedConfig = null;
        // The first entry that ConfigFilter.isValid accepts for productName wins, and later
        // matches are ignored.
        for (int i = 0; i < appStaticFileConfig.length(); i++) {
            JSONObject config = appStaticFileConfig.optJSONObject(i);
            if (ConfigFilter.isValid(config, productName)) {
                matchedConfig = config;
                break;
            }
        }
        if (matchedConfig != null) {
            JSONObject configJsonObj = matchedConfig.optJSONObject("config.json");
            JSONObject configEnvJsonObj = matchedConfig.optJSONObject("config_env.json");

            // Keys from config.json are put first.
            if (configJsonObj != null && configJsonObj.length() > 0) {
                Iterator<String> keys = configJsonObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    mergedData.put(key, configJsonObj.opt(key));
                }
            }
            // config_env.json comes second, so for a key in both objects its value wins.
            if (configEnvJsonObj != null && configEnvJsonObj.length() > 0) {
                Iterator<String> keys = configEnvJsonObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    mergedData.put(key, configEnvJsonObj.opt(key));
                }
            }
        }
    }

    /**
     * A function config counts as valid only when must_have_key is a non-empty array. Otherwise
     * the problem is reported as a static_file_error carrying the whole config text, and the
     * result is false.
     */
    private boolean isValidFunctionConfig(JSONObject configJson) {
        if (thunder != null) {
            Class[] paramTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{configJson}, paramTypes, this, thunder, false, 11554)) {
                return (Boolean) ThunderUtil.drop(new Object[]{configJson}, paramTypes, this, thunder, false, 11554);
            }
        }
        ThunderUtil.canTrace(11554);
        JSONArray mustHaveKeys = configJson.optJSONArray("must_have_key");
        boolean result;
        if (mustHaveKeys == null || mustHaveKeys.length() <= 0) {
            MainThreadErrorCatcher.reportWithType(new Throwable("invalid function str"), true, "static_file_error", configJson.toString());
            result = false;
        } else
            result = true;
        return result;
    }

    /**
     * True only for non-empty text starting with "http", so "https" urls pass too. null, "" and
     * relative paths fail.
     */
    private boolean isHttpUrl(String url) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, paramTypes, this, thunder, false, 11552)) {
                return (Boolean) ThunderUtil.drop(new Object[]{url}, paramTypes, this, thunder, false, 11552);
            }
        }
        ThunderUtil.canTrace(11552);
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    /**
     * Rewrites a url only for game-channel installs. Other installs get the url back unchanged.
     */
    private String appendChannelToUrl(String url) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, paramTypes, this, thunder, false, 11547)) {
                return (String) ThunderUtil.drop(new Object[]{url}, paramTypes, this, thunder, false, 11547);
            }
        }
        ThunderUtil.canTrace(11547);
        if (ChannelConfig.getInstance().isGameChannel()) {
            if (BuildType.isRelease()) {
                // In release builds, every occurrence of the product name gains "-" plus the
                // channel; String.replace changes them all. For "clx", "jianghu" is the text
                // replaced. With product "tx3" and channel c, each "tx3" becomes "tx3-c".
                String gameEnv = productName;
                if ("clx".equals(gameEnv)) {
                    gameEnv = "jianghu";
                }
                url = url.replace(gameEnv, gameEnv + "-" + CbgApp.getGameChannel());
            } else {
                url = url.replace("https://", "https://" + CbgApp.getGameChannel() + "-").replace("-h5", "");
            }
        }
        return url;
    }

    /**
     * Rebuilds the grey-function map from grey_func, then applies the xy2_20th_new_home home
     * override.
     */
    private void initGreyFuncs() throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11555)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11555);
            return;
        }
        ThunderUtil.canTrace(11555);
        // Without grey_func, the previous map and auto-log text stay as they were.
        if (getJson().has("grey_func")) {
            // A new map replaces the old one instead of being cleared in place.
            greyFuncs = new ConcurrentHashMap<>();
            JSONArray jsonArray = getJson().optJSONArray("grey_func");
            JSONObject autoLogJson = new JSONObject();
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject funcJsonObject = jsonArray.optJSONObject(index);
                String key = funcJsonObject.optString("grey_key");
                GreyFunc greyFunc = new GreyFunc(
                        key,
                        funcJsonObject.optString("grey_rate"),
                        funcJsonObject.optBoolean("use_gray_key_hash"),
                        funcJsonObject.optString("fingerprint_white_list")
                );
                // A key is recorded for auto-logging only when the user is in its grey list and
                // its auto_log flag is true.
                if (GreyManager.isInGreyList(greyFunc)) {
                    if (funcJsonObject.optBoolean("auto_log")) {
                        autoLogJson.put(key, true);
                    }
                }
                // Functions with an empty grey_key are not stored in the map.
                if (!TextUtils.isEmpty(key)) {
                    greyFuncs.put(key, greyFunc);
                }
            }
            greyFuncJsonCache = autoLogJson.toString();
        }
        // getGreyFunc returns null when the key is absent from the map.
        GreyFunc mainhomeV5GreyFunc = getGreyFunc("xy2_20th_new_home");
        if (GreyManager.isInGreyList(mainhomeV5GreyFunc)) {
            // Writes into the loaded JSON itself, so isNewMainhomeV4 and isNewMainhomeV5 then read
            // false and true.
            getJson().put("is_new_mainhome_v4", false);
            getJson().put("is_new_mainhome_v5", true);
        }
        // Called on every pass, whether or not grey_func was present.
        GreyManager.INSTANCE.refreshNetwork();
    }

    /**
     * h5ProductDomain's value after the channel rewrite of appendChannelToUrl.
     */
    private String getProductDomainUrl() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11546)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11546);
        }
        ThunderUtil.canTrace(11546);
        return appendChannelToUrl(h5ProductDomain.getValue());
    }

    public boolean canAcceptBargainOnly() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11557)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11557);
        }
        ThunderUtil.canTrace(11557);
        // True only for products with the first bargain flag and neither the v2 flag nor the v3
        // item.
        return canAcceptBargain && !canAcceptBargainV2 && !canAcceptBargainV3.isTrue();
    }

    @Override
    public void loadContent() throws JSONException, IOException {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11553)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11553);
            return;
        }
        ThunderUtil.canTrace(11553);
        // The superclass loads first; every read below goes through getJson().
        super.loadContent();
        isGuessYouLike = getJson().optBoolean("is_guess_you_like");
        useCpsTip = getJson().optBoolean("use_cps_tip");
        needConsignRoleTip = getJson().optBoolean("need_consign_role_tip");
        checkServerList = getJson().optBoolean("check_server_list");
        maxOnsaleDays = getJson().optInt("max_onsale_days");
        // A missing min_onsale_days gives 1, while a missing max_onsale_days gives 0.
        minOnsaleDays = getJson().optInt("min_onsale_days", 1);
        // can_appointed_me defaults to true, unlike most flags here.
        canAppointedMe = getJson().optBoolean("can_appointed_me", true);
        complexAppointedRole = getJson().optBoolean("complex_appointed_role", false);
        appointedRoleLabel = getJson().optString("appointed_role_label", "指定买家ID");
        onsaleRuleAppointedRole = getJson().optString("onsale_rule_appointed_role");
        onsaleRuleOther = getJson().optString("onsale_rule_other");
        hasCancelAccountEntrance = getJson().optBoolean("has_cancel_account_entrance");
        cgiRootUrlAndroid = getJson().optString("cgi_root_url_android");
        httpsCgiRootUrl = getJson().optString("https_cgi_root_url");
        // For products other than "xyq", the root url is the cgi root with "/cbg-center" removed.
        if (!"xyq".equals(productName)) {
            rootUrlAndroid = cgiRootUrlAndroid.replace("/cbg-center", "");
        } else {
            // For "xyq", both cgi roots are root urls plus "/app2-cgi-bin", overwriting the values
            // read just above.
            cgiRootUrlAndroid = getJson().optString("root_url_android") + "/app2-cgi-bin";
            httpsCgiRootUrl = getJson().optString("https_root_url_android") + "/app2-cgi-bin";
            rootUrlAndroid = getJson().optString("root_url_android");
        }
        // Both branches strip the part they added or found. With "xyq" and root R, the cgi root is
        // R + "/app2-cgi-bin" and the suffix is R again. Otherwise the suffix equals
        // rootUrlAndroid.
        if (!"xyq".equals(productName)) {
            cgiRootSuffix = cgiRootUrlAndroid.replace("/cbg-center", "");
        } else {
            cgiRootSuffix = cgiRootUrlAndroid.replace("/app2-cgi-bin", "");
        }
        // Defaults to true when is_must_select_server is absent.
        isMustSelectServer = getJson().optBoolean("is_must_select_server", true);
        canTakeBack = getJson().optBoolean("can_take_back", false);
        isNoArea = getJson().optBoolean("is_no_area", false);
        supportNoLimitServer = getJson().optBoolean("support_no_limit_server", false);
        showLastWebPrice = getJson().optBoolean("show_last_web_price", true);
        canAcceptBargain = getJson().optBoolean("can_accept_bargain", false);
        canAcceptBargainV2 = getJson().optBoolean("can_accept_bargain_v2", false);
        showFirstOnsalePrice = getJson().optBoolean("show_first_onsale_price", false);
        // optDouble without a fallback gives NaN when the key is absent, and every comparison with
        // NaN is false.
        onsalePriceMin = getJson().optDouble("onsale_price_min");
        onsalePriceMax = getJson().optDouble("onsale_price_max");
        bookChoosePageTip = getJson().optString("book_choose_page_tip");
        bookChooseRoleForEquipTip = getJson().optString("book_choose_role_for_equip_tip");
        onsalePoundagePlaceholder = getJson().optString("onsale_poundage_placeholder", "-.--");
        onsalePoundageLabel = getJson().optString("onsale_poundage_label");
        bookForSaleTip = getJson().optString("book_for_sale_tip");
        bookHelp = getJson().optString("book_help");
        consignHelp = getJson().optString("consign_help");
        licenseUrl = getJson().optString("license_url");
        searchEnabled = getJson().optBoolean("search_enabled");
        dataSource = getJson().optBoolean("data_source");
        registerRoleSuccessTip = getJson().optString("register_role_success_tip");
        bookInstructionTip = getJson().optString("book_instruction_tip");
        registerRoleFooterTip = getJson().optString("register_role_footer_tip");
        securityEnable = getJson().optBoolean("security_enable", false);
        orderTakeAwayTip = getJson().optString("order_take_away_tip");
        payResultHelpTip = getJson().optString("pay_result_help_tip");
        payResultTakeAwayTip1 = getJson().optString("pay_result_take_away_tip_1");
        payResultTakeAwayTip2 = getJson().optString("pay_result_take_away_tip_2");
        payResultHelpTipWebUrl = getJson().optString("pay_result_help_tip_web_url");
        headlineKindFlagText = getJson().optString("headline_kind_flag");
        homeHeadlineTitle = getJson().optString("home_headline_title");
        moveHelpWebUrl = getJson().optString("move_help_web_url");
        wechatPageFollowTips = getJson().optJSONObject("wechat_page_follow_tips");
        // Entries that are not objects make optJSONObject return null.
        JSONArray tabArrays = getJson().optJSONArray("recommend_tab");
        if (tabArrays != null) {
            recommendTabs = new ArrayList<>();
            for (int i = 0; i < tabArrays.length(); i++) {
                JSONObject tabJsonObject = tabArrays.optJSONObject(i);
                String tabName = tabJsonObject.optString("name");
                String tabKindId = tabJsonObject.optString("kindid");
                GameFragmentRecommendViewHolder.TabInfo recommendTab = new GameFragmentRecommendViewHolder.TabInfo(tabKindId, tabName, false);
                recommendTabs.add(recommendTab);
            }
        }

        JSONArray preAuthorizedPayTipsArray = getJson().optJSONArray("pre_authorized_pay_tips_list");
        // Cleared before refilling, so entries do not build up across loads. Entries that are not
        // objects are skipped.
        preAuthorizedPayTipsList.clear();
        if (preAuthorizedPayTipsArray != null) {
            for (int i = 0; i < preAuthorizedPayTipsArray.length(); i++) {
                JSONObject jsonObject = preAuthorizedPayTipsArray.optJSONObject(i);
                if (jsonObject != null) {
                    preAuthorizedPayTipsList.add(new Pair<>(jsonObject.optString("name"),
                            jsonObject.optString("desc")));
                }
            }
        }

        // A new list on every load, empty when role_info_classify is absent.
        roleInfoClassify = new ArrayList<>();
        JSONArray roleInfoClassifyJsonArray = getJson().optJSONArray("role_info_classify");
        if (roleInfoClassifyJsonArray != null) {
            for (int i = 0; i < roleInfoClassifyJsonArray.length(); i++) {
                roleInfoClassify.add(roleInfoClassifyJsonArray.getString(i));
            }
        }
        hasFairShowBuy = getJson().optInt("has_fair_show_buy");
        // The null fallback keeps this field null, not "", when the key is absent.
        overallSearchPage = getJson().optString("overall_search_page", null);
        simpleSearch = getJson().optBoolean("simple_search");
        onSaleRulePrice = getJson().optString("onsale_rule_price");
        mHeadLineTitle = getJson().optString("headline_title");
        // Reads the same headline_kind_flag key as headlineKindFlagText above.
        mHeadlineKingFlag = getJson().optString("headline_kind_flag");
        canAppointedRole = getJson().optBoolean("can_appointed_role");
        showCollect = getJson().optBoolean("show_collect", true);
        showEquipBasicAttrs = getJson().optBoolean("show_equip_basic_attrs");
        showCustomStorageTip = getJson().optBoolean("show_custom_storage_tip");
        picTextDescEnabled = getJson().optBoolean("pic_text_desc_enabled");
        useDisplayContentTabs = getJson().optBoolean("use_display_content_tabs");
        listItemDescLabels = new ArrayList<>();
        JSONArray listItemDescLabelsArray = getJson().optJSONArray("list_item_desc_labels");
        if (listItemDescLabelsArray != null) {
            for (int i = 0; i < listItemDescLabelsArray.length(); i++) {
                listItemDescLabels.add(listItemDescLabelsArray.getString(i));
            }
        }
        petInfoClassify = new ArrayList<>();
        JSONArray petInfoClassifyJsonArray = getJson().optJSONArray("pet_info_classify");
        if (petInfoClassifyJsonArray != null) {
            for (int i = 0; i < petInfoClassifyJsonArray.length(); i++) {
                petInfoClassify.add(petInfoClassifyJsonArray.getString(i));
            }
        }
        showKeywordSearch = getJson().optBoolean("show_keyword_search", false);
        showHomeSearch = getJson().optBoolean("show_home_search", false);
        showQrcodeScan = getJson().optBoolean("show_qrcode_scan", false);
        showForum = getJson().optBoolean("show_forum", false);
        canShareToForum = getJson().optBoolean("can_share_to_forum");
        forumShortName = getJson().optString("forum_short_name", null);
        onsaleTipMsg = getJson().optString("onsale_tip_msg", null);
        onsaleTipMsgV2 = getJson().optString("onsale_tip_msg_v2");
        // getJSONObject and getString throw when add_order_alert is not an object; otherwise each
        // value is coerced to text.
        if (getJson().has("add_order_alert")) {
            JSONObject jsonObject = getJson().getJSONObject("add_order_alert");
            addOrderAlert = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                addOrderAlert.put(key, jsonObject.getString(key));
            }
        }
        forumIdentifier = getJson().optString("forum_identifier", null);
        // Replaced only for a non-empty array, so an empty array keeps the earlier list.
        if (getJson().has("check_buy_info_storage_types")) {
            JSONArray array = getJson().optJSONArray("check_buy_info_storage_types");
            if (array != null && array.length() > 0) {
                checkBuyInfoStorageTypes = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    checkBuyInfoStorageTypes.add(array.optInt(i));
                }
            }
        }
        // Rebuilt on every load, empty when hot_kindids is absent.
        hotKindIds = new ArrayList<>();
        JSONArray hotKindIdsArray = getJson().optJSONArray("hot_kindids");
        if (hotKindIdsArray != null) {
            for (int i = 0; i < hotKindIdsArray.length(); i++) {
                hotKindIds.add(hotKindIdsArray.optInt(i));
            }
        }
        buyerBargainNoticeEnabled = getJson().optBoolean("buyer_bargain_notice_enabled");
        repriceTipTitle = getJson().optString("reprice_tip_title");
        repriceTipMsg = getJson().optString("reprice_tip_msg");
        repriceTipMsgV2 = getJson().optString("reprice_tip_msg_v2");
        canSetBargainExpect = getJson().optBoolean("can_set_bargain_expect", false);
        supportAutoTopic = getJson().optBoolean("support_auto_topic");
        migratePoundageTip = getJson().optString("migrate_poundage_tip");
        migrateBargainTip = getJson().optString("migrate_bargain_tip");
        migrateEquipTip = getJson().optString("migrate_equip_tip");
        tabImgs = getJson().optJSONObject("tab_imgs");
        // getJSONArray throws JSONException for a key that is not an array, or for entries that
        // are not arrays, and loadContent stops there.
        if (getJson().has("android_channel_packages")) {
            androidChannelPackages = new ArrayList<>();
            JSONArray packages = getJson().getJSONArray("android_channel_packages");
            for (int i = 0; i < packages.length(); i++) {
                JSONArray info = packages.getJSONArray(i);
                androidChannelPackages.add(new ChannelPackageInfo(info.getString(0), info.getString(1)));
            }
        }
        bargainTipMsg = getJson().optString("bargain_tip_msg");
        supportEid = getJson().optBoolean("support_eid");
        needConfirmPriceTwice = getJson().optBoolean("need_confirm_price_twice");
        inputPriceLowerConfirm = getJson().optBoolean("input_price_lower_confirm");
        consignPriceConfirm = getJson().optBoolean("consign_price_confirm");
        allowFairPassBuyTipsShow = getJson().optBoolean("allow_fair_pass_buy_tips_show");
        isEquipDetailV3 = getJson().optBoolean("is_equip_detail_v3");
        // The float literal 1.0f widens to the double 1.0.
        inputPriceLowerConfirmPercent = getJson().optDouble("input_price_lower_confirm_percent", 1.0f);
        diyDescGuide = getJson().optString("diy_desc_guide");
        dynamicInfoClassify = getJson().optBoolean("dynamic_info_classify");
        supportShareToGameFriend = getJson().optBoolean("support_share_to_game_friend");
        supportFairShowCountDown = getJson().optBoolean("support_fair_show_count_down");
        // Runs after most fields are set. A JSONException thrown inside ends loadContent here,
        // leaving registerH5UrlParams and peiziModelsCache untouched.
        initGreyFuncs();
        // Replaced only when register_h5_url_params is an object; otherwise the earlier map stays.
        JSONObject params = getJson().optJSONObject("register_h5_url_params");
        if (params != null) {
            registerH5UrlParams = new HashMap<>();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                registerH5UrlParams.put(key, params.optString(key));
            }
        }
        // Resets the cache so that getPeiziIcon reads the freshly loaded list.
        peiziModelsCache = new ArrayList<>();
    }

    /**
     * The forbidden list is JSON array text parsed on each call. With "[2,5]", storage type 5 is
     * forbidden and 3 is not.
     */
    public boolean isForbiddenBargainStorageType(int storageType) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(storageType)}, paramTypes, this, thunder, false, 11581)) {
                return (Boolean) ThunderUtil.drop(new Object[]{new Integer(storageType)}, paramTypes, this, thunder, false, 11581);
            }
        }
        ThunderUtil.canTrace(11581);
        // An empty or absent value forbids nothing.
        if (TextUtils.isEmpty(forbidBargainStorageTypes.getValue()))
            return false;
        else {
            try {
                // A parse failure is caught below, reported, and treated as not forbidden.
                JSONArray array = new JSONArray(forbidBargainStorageTypes.getValue());
                if (array.length() == 0)
                    return false;
                for (int i = 0; i < array.length(); i++) {
                    Object obj = array.get(i);
                    // Uses Integer equality on the parsed element, so a string element such as "5"
                    // does not match the int 5.
                    if (obj.equals(storageType)) return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReportManager.reportException(e);
            }

            return false;
        }
    }

    @Override
    protected String readContent() throws IOException {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11536)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11536);
        }
        ThunderUtil.canTrace(11536);
        String content = super.readContent();
        return TextUtils.isEmpty(content) ? "{}" : content;
    }

    public boolean isNavMoreBtnEnabled() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11588)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11588);
        }
        ThunderUtil.canTrace(11588);
        // isTrue() of equip_detail_nav_use_more_btn.
        return equipDetailNavUseMoreBtn.isTrue();
    }

    public boolean isNavServerHidden() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11575)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11575);
        }
        ThunderUtil.canTrace(11575);
        // Reads hide_nav_server through isOn() rather than isTrue().
        return hideNavServer.isOn();
    }

    /** The product is xy2 (the me page offers it the appointed entrance, as xyq). */
    public boolean isXy2() {
        // Exact, case-sensitive match on the product name.
        return "xy2".equals(productName);
    }

    public boolean isXyqProduct() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11556)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11556);
        }
        ThunderUtil.canTrace(11556);
        // The same check as isXyqFlag, made against productName on each call.
        return "xyq".equals(productName);
    }

    @Override
    public void mergeExtraInfo(JSONObject dirConfig) {
        if (thunder != null) {
            Class[] paramTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{dirConfig}, paramTypes, this, thunder, false, 11549)) {
                ThunderUtil.dropVoid(new Object[]{dirConfig}, paramTypes, this, thunder, false, 11549);
                return;
            }
        }
        ThunderUtil.canTrace(11549);
        super.mergeExtraInfo(dirConfig);
        // Only game-channel installs read "<product>/config/config_channel.json", and only when
        // that static file exists.
        if (ChannelConfig.getInstance().isGameChannel()) {
            String configChannelFilePath = String.format("%s/config/%s", productName, "config_channel.json");
            if (StaticFileManager.getInstance().getFile(configChannelFilePath).exists()) {
                ExtraInfoConfig.mergeJsonFromFile(dirConfig, configChannelFilePath);
            }
        }

        try {
            // The returned string is parsed directly as JSON text. Any parse failure lands in the
            // catch below.
            String cloudConfig = FunctionConfigManager.INSTANCE.getConfigFilePath(productName);
            JSONObject configJson = new JSONObject(cloudConfig);
            // An invalid function config returns early, so md5SumCache and both JSON caches keep
            // their previous values.
            if (!isValidFunctionConfig(configJson)) return;
            md5SumCache = configJson.optString("md5_sum");
            // The app static config is merged before ConfigFilter.appendConfigSafe runs on the
            // same dirConfig.
            mergeAppStaticConfig(dirConfig, configJson);
            ConfigFilter.appendConfigSafe(dirConfig, configJson, false, productName);
            // A fresh parse of the same text, kept apart from configJson, which the merge steps
            // above have used.
            originalConfigJsonCache = new JSONObject(cloudConfig);
            // Stores the dirConfig reference itself, so later changes to that object show through
            // getData.
            mergedConfigJsonCache = dirConfig;
            // The group keys are collected under the set's lock, then the observers are cleared
            // after the lock is released.
            final List<String> groupKeys = new ArrayList<>();
            synchronized (configListeners) {
                for (ConfigChangeListener configChangeListener : configListeners) {
                    if (configChangeListener.isEnabled()) {
                        groupKeys.add(configChangeListener.getGroupKey());
                    }
                }
            }
            // Each collected key's observers are cleared, then all those keys are removed in one
            // call.
            if (!CollectionUtils.isEmpty(groupKeys)) {
                for (String groupKey : groupKeys) {
                    ConfigGroup.Companion.clearChangeObserver(groupKey);
                }
                ConfigGroup.Companion.removeChangeObservers(groupKeys);
            }
        } catch (Exception e) {
            // Any exception in this block is reported as a static_file_error, and the caches keep
            // whatever they held before the failure.
            MainThreadErrorCatcher.reportWithType(new Throwable("invalid function str with error: ", e), true, "static_file_error", null);
        }
    }

    public boolean isCancelAccountEntranceOpen() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11584)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11584);
        }
        ThunderUtil.canTrace(11584);
        // No cancel_account entries means no entrance.
        List<JSONObject> cancelAccountConfigs = cancelAccount.getList();
        if (CollectionUtils.isEmpty(cancelAccountConfigs)) {
            return false;
        }
        for (JSONObject config : cancelAccountConfigs) {
            // The first entry whose channel_name equals the app's channel decides. If no entry
            // matches, the entrance is closed.
            if (TextUtils.equals(config.optString("channel_name"), CbgApp.getChannel())) {
                return config.optBoolean("open_cancel_account_entrance");
            }
        }
        return false;
    }

    public boolean isPrepayBargainAvailable(Equip equip) {
        if (thunder != null) {
            Class[] paramTypes = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, paramTypes, this, thunder, false, 11564)) {
                return (Boolean) ThunderUtil.drop(new Object[]{equip}, paramTypes, this, thunder, false, 11564);
            }
        }
        ThunderUtil.canTrace(11564);
        // All five conditions must hold: the URS bargain is available, the equip allows it, it has
        // prepay info that isAvail(), and the prepay switch is on. The null check comes before
        // isAvail().
        return isUrsBargainAvailable() && equip.allow_urs_bargain && equip.bargain_prepay_info_origin_local != null && equip.bargain_prepay_info_origin_local.isAvail() && bargainPrepayConfigGroup.getPrepayEnable()
                .isTrue();
    }

    public boolean isBargainEnabled() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11558)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11558);
        }
        ThunderUtil.canTrace(11558);
        // True when any of the three bargain flags is on.
        return canAcceptBargain || canAcceptBargainV2 || canAcceptBargainV3.isTrue();
    }

    public boolean shouldShowAlipay() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11587)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11587);
        }
        ThunderUtil.canTrace(11587);
        // Needs the alipay switch on, a login that is not a high-permission third-party login, and
        // an install that is not a game channel.
        return supportAlipay.getValue() && !LoginInformation.getInstance().isHighPermissionThirdLogin() && !ChannelConfig.getInstance().isGameChannel();
    }


    public boolean canBuyBargain(Equip equip) {
        if (thunder != null) {
            Class[] paramTypes = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, paramTypes, this, thunder, false, 11563)) {
                return (Boolean) ThunderUtil.drop(new Object[]{equip}, paramTypes, this, thunder, false, 11563);
            }
        }
        ThunderUtil.canTrace(11563);
        // Reads as (bargain enabled and storage type not forbidden) or prepay bargain available.
        // With only canAcceptBargain on, a forbidden storage type gives false, because the prepay
        // path requires canAcceptBargain to be off.
        return isBargainEnabled() && !isForbiddenBargainStorageType(equip.storage_type) || isPrepayBargainAvailable(equip);
    }

    public boolean isTopicFilterSupported() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11579)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11579);
        }
        ThunderUtil.canTrace(11579);
        // The switch alone is enough. Without it, the answer depends on whether the condition file
        // (v2 or not, per isFilterConditionV2) has any content for this product.
        if (supportTopicFilterConditions.isTrue()) {
            return true;
        }
        String conditionFilePath = AutoTopicConditionConfig.getConditionFileName(isFilterConditionV2.isTrue());
        String kindConfigJson = ProductResourceHandler.instance.loadConfigContent(productName, conditionFilePath);
        return !TextUtils.isEmpty(kindConfigJson);
    }

    public boolean isUrsBargainAvailable() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11560)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11560);
        }
        ThunderUtil.canTrace(11560);
        // Only for products with no first-generation, v2 or v3 bargain, and with the prepay switch
        // on.
        return !canAcceptBargain && !isBargainSupported() && bargainPrepayConfigGroup.getPrepayEnable().isTrue();
    }

    public boolean canShowRegisterFlow(boolean checkChannel) {
        if (thunder != null) {
            Class[] paramTypes = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(checkChannel)}, paramTypes, this, thunder, false, 11583)) {
                return (Boolean) ThunderUtil.drop(new Object[]{new Boolean(checkChannel)}, paramTypes, this, thunder, false, 11583);
            }
        }
        ThunderUtil.canTrace(11583);
        // The checks run in order: a normal channel type, then the v2 download switch. Skipping
        // the channel check stops there with true.
        if (!ChannelConfig.getInstance().isNormalType())
            return false;
        ProductContext productContext = ProductContext.getOrCreateFactory(productName);
        if (!productContext.getProductConfig().downloadGameApkConfig.supportDownloadGameApkV2.isTrue())
            return false;
        if (!checkChannel)
            return true;
        // With the channel check, special channels and channels listed in forbidDownloadChannel
        // give false.
        return !AppLauncher.isSpecialChannel() && !productContext.getProductConfig().downloadGameApkConfig.forbidDownloadChannel.getList().contains(CbgApp.getChannel());
    }

    public boolean isWechatUrlEnabled() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11585)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11585);
        }
        ThunderUtil.canTrace(11585);
        // Needs both the wechat_show_tip_entrance switch and a non-empty wechat_url.
        return wechatShowTipEntrance.getValue() && !TextUtils.isEmpty(wechatUrl.getValue());
    }

    public boolean isBargainSupported() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11559)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11559);
        }
        ThunderUtil.canTrace(11559);
        // Leaves out the first-generation canAcceptBargain flag, unlike isBargainEnabled.
        return canAcceptBargainV2 || canAcceptBargainV3.getValue();
    }

    public boolean isAppointedAccountEnabled() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11566)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11566);
        }
        ThunderUtil.canTrace(11566);
        // Needs the appointed-buyer function and the role_appointed_type_account switch together.
        return canAppointedMe && roleAppointedTypeAccount.isTrue();
    }

    public boolean isAppointedEquipType(int kindType) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(kindType)}, paramTypes, this, thunder, false, 11565)) {
                return (Boolean) ThunderUtil.drop(new Object[]{new Integer(kindType)}, paramTypes, this, thunder, false, 11565);
            }
        }
        ThunderUtil.canTrace(11565);
        // Without the appointed-buyer function, no type qualifies.
        if (!canAppointedMe) return false;
        // When the key is present, only listed types qualify, so an empty list allows none. When
        // it is absent, every type qualifies.
        if (getJson().has("appointed_roleid_equip_types")) {
            return appointedRoleidEquipTypes.getList().contains(kindType);
        }
        return true;
    }

    public boolean isBargainForEquip(Equip equip) {
        if (thunder != null) {
            Class[] paramTypes = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, paramTypes, this, thunder, false, 11562)) {
                return (Boolean) ThunderUtil.drop(new Object[]{equip}, paramTypes, this, thunder, false, 11562);
            }
        }
        ThunderUtil.canTrace(11562);
        // Reads as (v2/v3 bargain and the equip allows it and its storage type is not forbidden)
        // or prepay bargain available.
        return isBargainSupported() && equip.allow_urs_bargain && !isForbiddenBargainStorageType(equip.storage_type) || isPrepayBargainAvailable(equip);
    }

    public boolean canBargainAny() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11561)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11561);
        }
        ThunderUtil.canTrace(11561);
        // True for v2 or v3 bargain, for every "xyq" product, or when the URS prepay bargain is
        // available.
        return canAcceptBargainV2 || canAcceptBargainV3.getValue() || isXyqProduct() || isUrsBargainAvailable();
    }

    public boolean isUserFeedbackDialogEnabled(String dialogId) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{dialogId}, paramTypes, this, thunder, false, 11568)) {
                return (Boolean) ThunderUtil.drop(new Object[]{dialogId}, paramTypes, this, thunder, false, 11568);
            }
        }
        ThunderUtil.canTrace(11568);
        // The first entry whose user_feedback_dialog_id equals dialogId decides. With
        // [{"user_feedback_dialog_id":"a","enable_show_user_feedback_dialog":false}], "a" gives
        // false and "b" gives true.
        JSONArray feedbackConfigs = getJson().optJSONArray("user_feedback_dialog_config");
        if (feedbackConfigs != null && feedbackConfigs.length() > 0) {
            for (int i = 0; i < feedbackConfigs.length(); i++) {
                JSONObject config = feedbackConfigs.optJSONObject(i);
                String configDialogId = config.optString("user_feedback_dialog_id");
                if (configDialogId.equals(dialogId)) {
                    return config.optBoolean("enable_show_user_feedback_dialog");
                }
            }
        }
        return true; // 默认显示
    }

    public boolean isOnsaleAvailable() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11551)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11551);
        }
        ThunderUtil.canTrace(11551);
        // Needs the must-have key and three http urls: the file url, the channel-rewritten product
        // domain and the Android cgi root. The && chain stops at the first url that fails.
        boolean hasMustHaveKey = mustHaveKeyGroup.hasMustHaveKey();
        boolean validUrl = isHttpUrl(getFileUrl()) && isHttpUrl(getProductDomainUrl()) && isHttpUrl(getAndroidCgiUrl());
        return hasMustHaveKey && validUrl;
    }

    public boolean isNewMainhomeDisabled() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11574)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11574);
        }
        ThunderUtil.canTrace(11574);
        // True only when all four new-mainhome switches are off and the product is not "xyq".
        return !isNewMainhome.getValue() && !isNewMainhomeV2.getValue() && !isNewMainhomeV4.getValue() && !isNewMainhomeV5.getValue() && !"xyq".equals(productName);
    }

    @Override
    public void addListener(@NonNull ConfigChangeListener listener) {
        if (thunder != null) {
            Class[] paramTypes = {ConfigChangeListener.class};
            if (ThunderUtil.canDrop(new Object[]{listener}, paramTypes, this, thunder, false, 11537)) {
                ThunderUtil.dropVoid(new Object[]{listener}, paramTypes, this, thunder, false, 11537);
                return;
            }
        }
        ThunderUtil.canTrace(11537);
        // Locked on the same set that mergeExtraInfo iterates, so adding a listener never overlaps
        // that iteration.
        synchronized (configListeners) {
            configListeners.add(listener);
        }
    }

    public boolean isOverallSearchHidden(int kindid) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(kindid)}, paramTypes, this, thunder, false, 11577)) {
                return (Boolean) ThunderUtil.drop(new Object[]{new Integer(kindid)}, paramTypes, this, thunder, false, 11577);
            }
        }
        ThunderUtil.canTrace(11577);
        // An empty list hides nothing; otherwise only listed kind ids are hidden.
        if (CollectionUtils.isEmpty(hideOverallSearchKindid.getList())) {
            return false;
        }
        return hideOverallSearchKindid.contains(kindid);
    }

    /** A product with the cancel-account entrance logs in by role; ProductConfigKt adds its role-login group. */
    public boolean isRoleLoginEnabled() {
        // Returns hasCancelAccountEntrance as loaded; false until the first load.
        return hasCancelAccountEntrance;
    }

    /** The product's cgi roots for the legacy request path (ConfigAsyncHttp). */
    @Override
    public String getHttpUrl() {
        // Both roots are set in loadContent and are null before the first load.
        return cgiRootUrlAndroid;
    }

    @Override
    public String getHttpsUrl() {
        return httpsCgiRootUrl;
    }

    @Override
    public String getProxyApiUrl() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11544)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11544);
        }
        ThunderUtil.canTrace(11544);
        // rootUrlAndroid, unless the global test-server switch is on; then it is the user base url
        // built for this product's ProductContext.
        String cgiUrl = rootUrlAndroid;
        if (GlobalManualCenterConfig.getInstance().isTestServer.isTrue()) {
            cgiUrl = ApiUrlBuilder.getUserBaseUrl(ProductContext.getOrCreateFactory(productName));
        }
        return cgiUrl;
    }

    public boolean isShareTimelineSupported(int kindid) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(kindid)}, paramTypes, this, thunder, false, 11586)) {
                return (Boolean) ThunderUtil.drop(new Object[]{new Integer(kindid)}, paramTypes, this, thunder, false, 11586);
            }
        }
        ThunderUtil.canTrace(11586);
        // Needs the share-to-timeline switch on and the kind id absent from excludedKindid.
        return supportShareGameTimeline.getValue() && !excludedKindid.contains(kindid);
    }

    @Override
    public String getApiUrl() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11543)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11543);
        }
        ThunderUtil.canTrace(11543);
        // The Android cgi root, unless the test-server switch is on; then it is the center url
        // built for this product name.
        String cgiUrl = getAndroidCgiUrl();
        if (GlobalManualCenterConfig.getInstance().isTestServer.isTrue()) {
            cgiUrl = ApiUrlBuilder.getCenterUrl(CbgApp.getContext(), productName);
        }
        return cgiUrl;
    }

    public boolean canAppointedMe() {
        // Loaded from can_appointed_me, true when the key is absent.
        return canAppointedMe;
    }

    /** Subscribing is on when the subscribe group supports it. */
    public boolean isSubscribeEnabled() {
        // Delegates to the subscribe group's isSubscribeSupport() switch.
        return configSubscribeConfig.isSubscribeSupport().isTrue();
    }

    /** Notices of equips appointed to the user come with the appointed-buyer function. */
    public boolean isAppointedNoticeEnabled() {
        // The same flag as canAppointedMe(); no separate key is read.
        return canAppointedMe;
    }

    /** The me page shows "appointed to me" when the product can appoint a buyer. */
    public boolean showMeAppointed() {
        return canAppointedMe;
    }

    public boolean getDefaultShowBasicAttrs() {
        // Copied from show_equip_basic_attrs in loadContent, false when absent.
        return showEquipBasicAttrs;
    }

    /** The product's kind list (its kind file, app_kind_data2.json) and its server list among its installed static files (updatable/<p>/config/). */
    public String getKindJsPath() {
        // For "xyq", the path is "updatable/xyq/config/app_kind_data2.json".
        return "updatable/" + productName + "/config/app_kind_data2.json";
    }

    public String getServerListJsPath() {
        // Built like getKindJsPath, with app_server_list2.json as the file name.
        return "updatable/" + productName + "/config/app_server_list2.json";
    }

    public String getKindData() throws IOException {
        // Reads the kind file from the product's static files; IOException goes back to the
        // caller.
        return com.netease.cbg.util.FileUtil.readStaticFileString(getKindJsPath(), productName);
    }

    @Override
    public String getCgiUrl() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11545)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11545);
        }
        ThunderUtil.canTrace(11545);
        // The channel-rewritten product domain, unless the test-server switch is on; then the
        // rewrite is applied to this product's test server host instead.
        String cgiUrl = getProductDomainUrl();
        if (GlobalManualCenterConfig.getInstance().isTestServer.isTrue()) {
            cgiUrl = appendChannelToUrl(ApiUrlBuilder.getServerHost(ProductContext.getOrCreateFactory(productName)));
        }
        return cgiUrl;
    }

    private String getAndroidCgiUrl() {
        // The same value as getHttpUrl; isOnsaleAvailable and getApiUrl read it through this name.
        return cgiRootUrlAndroid;
    }

    @NonNull
    @Override
    public JSONObject getData() {
        // The merged dirConfig stored by the last mergeExtraInfo that got past
        // isValidFunctionConfig.
        return mergedConfigJsonCache;
    }

    @Override
    public String getName() {
        // The product hash given to the constructor.
        return productName;
    }

    @Override
    public String getFileUrl() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11548)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11548);
        }
        ThunderUtil.canTrace(11548);
        // Outside the test server, the file url is the h5_product_res_domain value as it stands.
        String fileUrl = h5ProductResDomain.getValue();
        if (GlobalManualCenterConfig.getInstance().isTestServer.isTrue()) {
            fileUrl = h5ProductResDomain.getValue();
            String cgiUrl = ApiUrlBuilder.getServerHost(ProductContext.getOrCreateFactory(productName));
            // On the test server with no resource domain, the file url is the server host joined
            // with "appstatic/".
            if (TextUtils.isEmpty(fileUrl)) {
                fileUrl = ApiClient.joinUrl(cgiUrl, "appstatic/");
            } else {
                // Otherwise, only the host is swapped for the test server's host, and only when
                // both hosts parse to non-empty text. String.replace changes every occurrence of
                // the old host.
                String cgiHost = Uri.parse(cgiUrl).getHost();
                String fileHost = Uri.parse(fileUrl).getHost();
                if (!TextUtils.isEmpty(cgiHost) && !TextUtils.isEmpty(fileHost)) {
                    fileUrl = fileUrl.replace(fileHost, cgiHost);
                }
            }
        }

        return fileUrl;
    }

    @NonNull
    public String getGreyFuncJson() {
        // The auto-log JSON text that initGreyFuncs last built.
        return greyFuncJsonCache;
    }

    public String getAddOrderAlert(int code) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(code)}, paramTypes, this, thunder, false, 11542)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(code)}, paramTypes, this, thunder, false, 11542);
            }
        }
        ThunderUtil.canTrace(11542);
        // Codes are looked up as text: code 3 reads the entry "3". The result is null when there
        // is no map or no entry.
        if (addOrderAlert == null) return null;
        return addOrderAlert.get(String.valueOf(code));
    }

    @Nullable
    public GreyFunc getGreyFunc(String greyKey) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{greyKey}, paramTypes, this, thunder, false, 11538)) {
                return (GreyFunc) ThunderUtil.drop(new Object[]{greyKey}, paramTypes, this, thunder, false, 11538);
            }
        }
        ThunderUtil.canTrace(11538);
        // The entry from the map initGreyFuncs last built; null when the key is unknown.
        return greyFuncs.get(greyKey);
    }

    @Override
    @NonNull
    public JSONObject getExtraData() {
        // The separate parse of the last valid cloud function config, not the merged result.
        return originalConfigJsonCache;
    }

    /**
     * @param name icon名称
     * @example {fileurl}/images/kind_icon/equip_type_{name}.png
     */
    public String getEquipTypeIconUrl(String name) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{name}, paramTypes, this, thunder, false, 11541)) {
                return (String) ThunderUtil.drop(new Object[]{name}, paramTypes, this, thunder, false, 11541);
            }
        }
        ThunderUtil.canTrace(11541);
        // With res root R and name "weapon", the url is R +
        // "/images/kind_icon/equip_type_weapon.png".
        return kindPageImgPathConfig.getResRoot().getValue() + "/images/kind_icon/equip_type_" + name + ".png";
    }

    /** The icon of a kind that names a search type: that type's equip-type icon. */
    public String getNameBySearchType(String searchType) {
        return getEquipTypeIconUrl(searchType);
    }

    /**
     * @param name icon名称
     * @example {fileurl}/images/kind_icon/kind_icon_{name}.png
     */
    public String getKindIconUrl(String name) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{name}, paramTypes, this, thunder, false, 11539)) {
                return (String) ThunderUtil.drop(new Object[]{name}, paramTypes, this, thunder, false, 11539);
            }
        }
        ThunderUtil.canTrace(11539);
        // With res root R and name "n", the url is R + "/images/kind_icon/kind_icon_n.png".
        return kindPageImgPathConfig.getResRoot().getValue() + "/images/kind_icon/kind_icon_" + name + ".png";
    }

    /**
     * @param name icon名称
     * @example {fileurl}/images/kind_icon/kind_icon_{name}.png
     */
    public String getKindIconPath(String name) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{name}, paramTypes, this, thunder, false, 11540)) {
                return (String) ThunderUtil.drop(new Object[]{name}, paramTypes, this, thunder, false, 11540);
            }
        }
        ThunderUtil.canTrace(11540);
        // Builds exactly the same string as getKindIconUrl for the same name.
        return kindPageImgPathConfig.getResRoot().getValue() + "/images/kind_icon/kind_icon_" + name + ".png";
    }

    public JSONObject getOrderConfig(int orderConfigKey) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(orderConfigKey)}, paramTypes, this, thunder, false, 11571)) {
                return (JSONObject) ThunderUtil.drop(new Object[]{new Integer(orderConfigKey)}, paramTypes, this, thunder, false, 11571);
            }
        }
        ThunderUtil.canTrace(11571);
        // Key 4 reads order_config["4"]. The result is null when either level is missing or not an
        // object.
        JSONObject orderConfigs = getJson().optJSONObject("order_config");
        if (orderConfigs != null) {
            return orderConfigs.optJSONObject(String.valueOf(orderConfigKey));
        }
        return null;
    }

    public String getUrlByKey(String key) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, paramTypes, this, thunder, false, 11578)) {
                return (String) ThunderUtil.drop(new Object[]{key}, paramTypes, this, thunder, false, 11578);
            }
        }
        ThunderUtil.canTrace(11578);
        UrlUtils urlUtils = UrlUtils.INSTANCE;
        // Joins the key onto the cgi base url built for this product's ProductContext.
        return urlUtils.joinUrl(urlUtils.getCgiBaseUrl(ProductContext.getOrCreateFactory(productName), ThunderInitializer.getAppContext()), key);
    }

    public JSONObject getOnsaleConfig(int configId) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(configId)}, paramTypes, this, thunder, false, 11569)) {
                return (JSONObject) ThunderUtil.drop(new Object[]{new Integer(configId)}, paramTypes, this, thunder, false, 11569);
            }
        }
        ThunderUtil.canTrace(11569);
        // configId + "" gives the same text as String.valueOf, so id 2 reads onsale_config["2"].
        JSONObject onsaleConfig = getJson().optJSONObject("onsale_config");
        if (onsaleConfig != null) {
            return onsaleConfig.optJSONObject(configId + "");
        }
        return null;
    }

    public String getDefaultTip() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11572)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11572);
        }
        ThunderUtil.canTrace(11572);
        // The tip for an ordinary sold-out draw, not the flash one.
        return getTipText(false);
    }

    public String getTipText(Boolean isFlashSoldout) {
        if (thunder != null) {
            Class[] paramTypes = {Boolean.class};
            if (ThunderUtil.canDrop(new Object[]{isFlashSoldout}, paramTypes, this, thunder, false, 11573)) {
                return (String) ThunderUtil.drop(new Object[]{isFlashSoldout}, paramTypes, this, thunder, false, 11573);
            }
        }
        ThunderUtil.canTrace(11573);
        // Flash sold-out tips always come from the global config, split by whether this product is
        // a mobile game.
        if (isFlashSoldout) {
            if (GameListConfig.getInstance().isMobileGame(productName)) {
                return GlobalManualCenterConfig.getInstance().tipFlashSoldoutDrawTimeMobile.getValue();
            } else {
                return GlobalManualCenterConfig.getInstance().tipFlashSoldoutDrawTimePc.getValue();
            }
        } else {
            // Otherwise, the product's own v2 tip wins unless it is empty, in which case the
            // global mobile or PC tip is used.
            if (tipSoldoutDrawTimeV2.isEmpty()) {
                if (GameListConfig.getInstance().isMobileGame(productName)) {
                    return GlobalManualCenterConfig.getInstance().tipSoldoutDrawTimeMobile.getValue();
                } else {
                    return GlobalManualCenterConfig.getInstance().tipSoldoutDrawTimePc.getValue();
                }
            }
            return tipSoldoutDrawTimeV2.getValue();
        }
    }

    public String getItemTagColor(String key) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, paramTypes, this, thunder, false, 11582)) {
                return (String) ThunderUtil.drop(new Object[]{key}, paramTypes, this, thunder, false, 11582);
            }
        }
        ThunderUtil.canTrace(11582);
        // Returns null when there are no pairs or no pair's key matches.
        final List<String[]> itemTagColors = itemTagColor.getList();
        if (CollectionUtils.isEmpty(itemTagColors)) {
            return null;
        }
        for (String[] itemTagColor : itemTagColors) {
            // Pairs without exactly two entries are skipped; the first matching key wins.
            if (itemTagColor.length != 2) continue;
            if (TextUtils.equals(itemTagColor[0], key)) {
                return itemTagColor[1];
            }
        }
        return null;
    }

    public boolean isOverallSearchInKindHidden() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11576)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11576);
        }
        ThunderUtil.canTrace(11576);
        // isTrue() of hide_all_overall_search_in_kind, false by default.
        return hideAllOverallSearchInKind.isTrue();
    }

    public List<JSONObject> getTopicConfigs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11567)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11567);
        }
        ThunderUtil.canTrace(11567);
        // Builds a new list on each call. Entries that are not objects are skipped after their
        // exception is printed.
        List<JSONObject> topicConfigs = new ArrayList<>();
        JSONArray jsonArray = getJson().optJSONArray("topic_config");
        if (jsonArray == null) return topicConfigs;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                topicConfigs.add(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return topicConfigs;
    }

    @Nullable
    public String getPeiziIcon(String peiziName) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{peiziName}, paramTypes, this, thunder, false, 11589)) {
                return (String) ThunderUtil.drop(new Object[]{peiziName}, paramTypes, this, thunder, false, 11589);
            }
        }
        ThunderUtil.canTrace(11589);
        // Loads the list only while the cache is empty, so an empty config list is read again on
        // every call.
        if (peiziModelsCache.isEmpty()) {
            peiziModelsCache = peiziImageResConfig.getList();
        }
        for (XyqPeiziModel xyqPeiziModel : peiziModelsCache) {
            // Exact name match; the first match gives the icon, and no match gives null.
            if (TextUtils.equals(peiziName, xyqPeiziModel.getPeiziName())) {
                return xyqPeiziModel.getPeiziIcon();
            }
        }
        return null;
    }

    public String getGradeLimitTip(int price, boolean isForBuyer) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(price), new Boolean(isForBuyer)}, paramTypes, this, thunder, false, 11570)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(price), new Boolean(isForBuyer)}, paramTypes, this, thunder, false, 11570);
            }
        }
        ThunderUtil.canTrace(11570);
        JSONObject gradeLimitCrossBuyTips;
        // Buyers read grade_limit_buy_tip; everyone else reads grade_limit_crossbuy_tip.
        if (!isForBuyer) {
            gradeLimitCrossBuyTips = getJson().optJSONObject("grade_limit_crossbuy_tip");
        } else {
            gradeLimitCrossBuyTips = getJson().optJSONObject("grade_limit_buy_tip");
        }
        if (gradeLimitCrossBuyTips != null) {
            // The price is the key: price 60 reads the entry "60", and optString gives "" when it
            // is absent.
            return gradeLimitCrossBuyTips.optString(price + "");
        }

        return "";
    }

    @Override
    public void start() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11535)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11535);
            return;
        }
        ThunderUtil.canTrace(11535);
        // 构造完成前不加载
        if (initialized) {
            super.start();
        }
    }

    public String getRootUrlSuffix() {
        // Set in loadContent; for both branches it normally equals rootUrlAndroid.
        return cgiRootSuffix;
    }

    public String getMd5Sum() {
        // Null until mergeExtraInfo has accepted a cloud function config.
        return md5SumCache;
    }
}
