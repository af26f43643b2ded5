/*
 * Loads the "global_manual_center.json" config through the parent GlobalResourceConfig and serves
 * it as a ConfigSource, so every config item and group declared below reads its value from this
 * one object. setJson first merges the env file and the global-functions file into the incoming
 * JSON, and only then hands it to the parent. loadContent runs the parent's load, then
 * initUrlConfig, which calls initNetworkClient. initNetworkClient calls parseConfig to fill the
 * plain URL and string fields, builds the ApiClient, and pushes the scheme list out to
 * ExternalIntentHandler. loadContent then copies the DNS items into HttpDns. parseConfig also
 * empties the cached list fields, so later getters rebuild them from the fresh data.
 */
package com.netease.cbg.config;

import configitem.BooleanConfigItem;
import configitem.DoubleConfigItem;
import configitem.JsonConfigItem;
import configitem.ListConfigItem;
import configitem.LongConfigItem;
import configitem.StringConfigItem;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbg.BaseApp;
import com.netease.cbg.CbgApp;
import com.netease.cbg.autoissue.Submitter;
import com.netease.cbg.common.ApiUrlBuilder;
import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.HomeAdvertiseLoader;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.config.group.AppstorePraiseConfig;
import com.netease.cbg.config.group.ConfigChangeListener;
import com.netease.cbg.config.group.LogFilterConfig;
import com.netease.cbg.config.group.SyncTimeUrlConfig;
import com.netease.cbg.config.group.ConfigGroup;
import com.netease.cbg.config.group.ConfigSource;
import com.netease.cbg.config.group.MaintainConfigGroup;
import com.netease.cbg.config.group.OfflineFunctionConfigGroup;
import com.netease.cbg.config.group.WhiteScreenDetectConfig;
import com.netease.cbg.config.group.global.JaegerTracingConfigGroup;
import com.netease.cbg.helper.LogUploadConfigModel;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.manager.AdConfigManager;
import com.netease.cbg.models.GreyFunc;
import com.netease.cbg.models.PageInfo;
import com.netease.cbg.module.login.third.ThirdLoginHelper;
import com.netease.cbg.network.ApiClient;
import com.netease.cbg.urssdk.OperatorAgreements;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.UrsAuthLoginHelper;
import com.netease.cbgbase.common.FuncRateController;
import com.netease.cbgbase.common.KeyValue;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.HttpDns;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.LazyValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.webview3.ExternalIntentHandler;
import channel.huawei.GameChannelUtils;
import dranera.CatchRule;
import dranera.MainThreadErrorCatcher;
import app.config2.ActivityGrayConfig;
import app.config2.AppAuthSettingConfig;
import app.config2.AppBeianConfig;
import app.config2.AppInfoConfig;
import app.config2.AppStringsConfig;
import app.config2.CaptchaConfig;
import app.config2.GlobalClickConfig;
import app.config2.GuideDownloadCheckConfig;
import app.config2.HttpsRootCertConfig;
import app.config2.ForbidJumpHostConfigGroup;
import app.config2.IndependentXyqGameConfig;
import app.config2.InReviewConfig;
import app.config2.LoginWaysConfig;
import app.config2.MmkvConfig;
import app.config2.NotificationChannelConfig;
import app.config2.ReactGreyConfig;
import app.config2.RenderOptimizationConfig;
import app.config2.RequestDegradationConfig;
import app.config2.RiskControlConfig;
import app.config2.SchemeListConfig;
import app.config2.ShareConfig;
import app.config2.SmartBundleStrategyConfig;
import app.config2.TracePriorityConfig;
import app.config2.TranxDomainConfig;
import app.config2.UpgradeConfig;
import app.config2.UserProtocolConfig;
import app.config2.ViewPreRenderConfig;

/**
 * Acts as the ApiClient host provider, through getApiUrl and getProxyApiUrl, for the client it
 * builds itself. It also acts as the ConfigSource behind every item and group that is constructed
 * with this object.
 */
public class GlobalManualCenterConfig extends GlobalResourceConfig implements ApiClient.ApiHostProvider, ConfigSource {
    /**
     * Holds the single instance and builds it on the first getInstance call. The constructor loads
     * the file at that point, so the first reader gets a filled config.
     */
    private static LazyValue<GlobalManualCenterConfig> instanceHolder = new LazyValue<GlobalManualCenterConfig>() {
        // Per-class hook. While it is null, init always constructs a new instance.
        public static Thunder thunder;

        @Override
        protected GlobalManualCenterConfig init() {
            // When the hook is set and ThunderUtil.canDrop accepts the call, the value comes from
            // ThunderUtil.drop and the body below is skipped. Every hooked method in this class
            // follows the same shape.
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11525)) {
                return (GlobalManualCenterConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11525);
            }
            ThunderUtil.canTrace(11525);
            return new GlobalManualCenterConfig();
        }
    };
    /**
     * The JSONObject most recently passed to parseConfig, kept as it was given.
     */
    public JSONObject configJson;

    /**
     * Replaced with a new client on every initNetworkClient call. That client sends "/cgi/" paths
     * to getProxyApiUrl and all other paths to the default resolution.
     */
    public ApiClient networkClient;
    /**
     * The raw "root_url_config" array. initUrlConfig sets it only after the network client has
     * been built.
     */
    public JSONArray rootUrlConfig;

    public JSONObject homePage;
    public String commonCookieDomain;
    private String cgiBaseUrl;
    public String cgiRootUrlAndroid;

    public String httpsCgiRootUrl;
    public String epayUrl;
    /**
     * Maps each platform key to its list of login ways, as built by parseLoginWays.
     * getLoginWaysByAccount reads it.
     */
    public HashMap<String, ArrayList<String>> loginWays;
    public String forumClientSource;
    public String forumClientType;
    public String spriteUrl;
    public String bindUrsMobileHelp;
    public String urlBindMobile;
    public String normalChangeBindHelp;
    public String mobileModifyHelp;
    public String mobileChangeBindHelp;
    public String bindUrsMobileHelpAlt;
    public String normalModifyHelp;
    /**
     * Rebuilt by each loadStaticFileConfig call. For example, product ["a","b"] with file_type
     * "img" gives the keys "a_img" and "b_img", both mapped to the same file_regex.
     */
    private HashMap<String, String> staticFileRegex; //产品Id_资源类型
    /**
     * The data object after the env and global-function merge. getData returns it, and only a
     * successful mergeAppendConfig assigns it.
     */
    private JSONObject mergedConfig;
    /**
     * A separate object parsed from the text of app_global_functions.json. getExtraData returns
     * it.
     */
    private JSONObject globalFunctions;
    /**
     * Maps an entity_name to its list of field names. parseConfig replaces it only when the JSON
     * has the key, and getLoginWaysFor reads it.
     */
    private HashMap<String, List<String>> entityFieldWhiteList;
    public JSONArray overseaMobileList;
    /**
     * Lazy cache for getLogUploadStrategies. parseConfig sets it back to null so the next call
     * parses again.
     */
    private List<LogUploadConfigModel> logUploadStrategies;
    /**
     * Lazy cache for getHomeViewComponents, cleared the same way by parseConfig.
     */
    private List<JSONObject> homeViewComponents;
    private JSONObject androidChannelGameIcons;
    /**
     * Every access synchronizes on the set itself, in both addListener and mergeAppendConfig.
     */
    private final Set<ConfigChangeListener> listeners = new HashSet<>();
    /**
     * Written only by updateAllBrandsEnabled. When the phone-model list is empty, the flag keeps
     * its earlier value, which starts as false.
     */
    private boolean allBrandsEnabled = false;

    /**
     * parseConfig swaps in a whole new map when "grey_func" is present. Readers in getGreyFunc
     * therefore see either the old map or the new one, never a half-built one.
     */
    private ConcurrentHashMap<String, GreyFunc> greyFuncs = new ConcurrentHashMap<>();
    /**
     * Each element is kept as a JSON object. updateSchemeList indexes these objects by their
     * "scheme" field.
     */
    public final ListConfigItem<JSONObject> schemeList = new ListConfigItem<>(
            "android_scheme_list", this, ListConfigItem.JSON_OBJECT_PARSER);

    /**
     * Parsed by parseRootUrlConfig, which needs both "name" and "prefix" on each entry.
     */
    public final ListConfigItem<ApiUrlBuilder.DevProxyEntry> rootUrlConfigs = new ListConfigItem<>(
            "root_url_config", this, GlobalManualCenterConfig::parseRootUrlConfig);
    /**
     * Parsed with optString. A missing name, suffix or prefix becomes "" instead of failing the
     * entry.
     */
    public final ListConfigItem<ApiUrlBuilder.DevProxyEntry> centerRootUrlConfigs = new ListConfigItem<>(
            "center_root_url_config", this, GlobalManualCenterConfig::parseCenterRootUrlConfig);
    // 开发环境代理：开启时把第一个代理主机插到 .dev 地址前
    // 资料区渠道里除梦幻外保留的产品
    public final StringConfigItem dataAreaIdentifier = new StringConfigItem("data_area_identifier", this);
    public final BooleanConfigItem devProxyEnabled = new BooleanConfigItem("dev_proxy_enabled", this, false);
    /**
     * Shares the parser of rootUrlConfigs, so each proxy entry needs "name" and "prefix", and the
     * prefix becomes the host.
     */
    public final ListConfigItem<ApiUrlBuilder.DevProxyEntry> devProxyList = new ListConfigItem<>(
            "dev_proxy_list", this, GlobalManualCenterConfig::parseRootUrlConfig);

    /**
     * Each element is itself a two-item array of [name, id]. For example, ["Account","12"] gives
     * KeyValue("Account","12").
     */
    public final ListConfigItem<KeyValue<String, String>> feedbackCategories = new ListConfigItem<>(
            "feedback_categories", this, new ListConfigItem.ListConfigOptions<KeyValue<String, String>>() {
        public static Thunder thunder;

        @Override
        public KeyValue<String, String> parse(JSONArray array, int index) throws JSONException {
            if (thunder != null) {
                Class[] clzArray = new Class[]{JSONArray.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{array, index}, clzArray, this, thunder, false, 11508)) {
                    return (KeyValue) ThunderUtil.drop(new Object[]{array, index}, clzArray, this, thunder, false, 11508);
                }
            }
            ThunderUtil.canTrace(11508);
            // getJSONArray and getString throw JSONException when the element is not an array or
            // has fewer than two items.
            JSONArray contact = array.getJSONArray(index);
            String name = contact.getString(0);
            String id = contact.getString(1);
            return new KeyValue<>(name, id);
        }
    });
    /**
     * Same [name, id] element format as feedbackCategories, parsed by an identical parser under
     * its own key.
     */
    public final ListConfigItem<KeyValue<String, String>> xyqFeedbackCategories = new ListConfigItem<>(
            "xyq_feedback_categories", this, new ListConfigItem.ListConfigOptions<KeyValue<String, String>>() {
        public static Thunder thunder;

        @Override
        public KeyValue<String, String> parse(JSONArray array, int index) throws JSONException {
            if (thunder != null) {
                Class[] clzArray = new Class[]{JSONArray.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{array, index}, clzArray, this, thunder, false, 11600)) {
                    return (KeyValue<String, String>) ThunderUtil.drop(new Object[]{array, index}, clzArray, this, thunder, false, 11600);
                }
            }
            ThunderUtil.canTrace(11600);
            JSONArray contact = array.getJSONArray(index);
            String name = contact.getString(0);
            String id = contact.getString(1);
            return new KeyValue<>(name, id);
        }
    });


    public final ListConfigItem<UrsAuthLoginHelper.AppAuthInfo> schemeAuthInfoList = new ListConfigItem<>("scheme_auth_info_list", this, GlobalManualCenterConfig::parseSchemeAuthInfo);
    /**
     * Defaults to "". shouldReset treats an empty value as a reason to reset.
     */
    public final StringConfigItem traceUrl = new StringConfigItem("trace_url", this, "");
    public final BooleanConfigItem isTestServer = new BooleanConfigItem("is_test_server", this);
    public final StringConfigItem homePageUrl = new StringConfigItem("home_page_url", this);
    public final ListConfigItem<GameChannelUtils.GameChannelItem> channelEntranceConfig = new ListConfigItem<>("channel_entrance_config", this, GlobalManualCenterConfig::parseChannelEntrance);
    /**
     * shouldReset also checks this one for emptiness.
     */
    public final StringConfigItem fileUpdateRootUrlAndroid = new StringConfigItem("file_update_root_url_android", this);
    public final StringConfigItem rootUrlAndroid = new StringConfigItem("root_url_android", this);
    public final StringConfigItem epayDrawcashUrl = new StringConfigItem("epay_drawcash_url", this);
    public final StringConfigItem tipSoldoutDrawTimeMobile = new StringConfigItem("tip_soldout_draw_time_mobile", this);
    public final StringConfigItem tipSoldoutDrawTimePc = new StringConfigItem("tip_soldout_draw_time_pc", this);
    public final StringConfigItem tipFlashSoldoutDrawTimeMobile = new StringConfigItem("tip_flash_soldout_draw_time_mobile", this);
    public final StringConfigItem tipFlashSoldoutDrawTimePc = new StringConfigItem("tip_flash_soldout_draw_time_pc", this);
    public final StringConfigItem tipAlipaySoldoutDrawTime = new StringConfigItem("tip_alipay_soldout_draw_time", this);
    public final StringConfigItem tipAlipayFlashSoldoutDrawTime = new StringConfigItem("tip_alipay_flash_soldout_draw_time", this);
    public final StringConfigItem adProductsAppName = new StringConfigItem("ad_products_app_name", this);
    public final StringConfigItem payEndLimitMoneyUrl = new StringConfigItem("pay_end_limit_money_url", this);
    public final StringConfigItem adProductsAppNameChannels = new StringConfigItem("ad_products_app_name_channels", this);
    public final StringConfigItem epayViewUrl = new StringConfigItem("epay_view_url", this);
    public final StringConfigItem faceDetectPrivacyUrl = new StringConfigItem("face_detect_privacy_url", this);
    public final ListConfigItem<String> innerActionWhiteList = new ListConfigItem<>("inner_action_white_list", this, ListConfigItem.STRING_PARSER);
    public final ListConfigItem<String> faceTracerErrorWhitelist = new ListConfigItem<>("face_tracer_error_whitelist", this, ListConfigItem.STRING_PARSER);
    /**
     * Each element is an object with "action_name" and an "action_url_white_list" array, giving a
     * KeyValue of the action to its URL list.
     */
    public final ListConfigItem<KeyValue<String, List<String>>> innerActionAdditionWhiteList = new ListConfigItem<>("inner_action_addition_white_list", this, new ListConfigItem.ListConfigOptions<KeyValue<String, List<String>>>() {
        public static Thunder thunder;

        @Override
        public KeyValue<String, List<String>> parse(JSONArray array, int index) throws JSONException {
            if (thunder != null) {
                Class[] clzArray = new Class[]{JSONArray.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{array, index}, clzArray, this, thunder, false, 11523)) {
                    return (KeyValue<String, List<String>>) ThunderUtil.drop(new Object[]{array, index}, clzArray, this, thunder, false, 11523);
                }
            }
            ThunderUtil.canTrace(11523);
            JSONObject obj = array.getJSONObject(index);
            // optString yields "" when action_name is absent. The URL list below is required, and
            // getJSONArray throws when it is missing.
            String actionName = obj.optString("action_name");
            List<String> actionAddWhiteList = JsonBundleUtils.parseList(obj.getJSONArray("action_url_white_list").toString(),
                    String[].class);
            return new KeyValue<>(actionName, actionAddWhiteList);
        }
    });
    public final BooleanConfigItem checkInnerActionPermission = new BooleanConfigItem("check_inner_action_permission", this, false);
    public final StringConfigItem epayChangeMobileNumUrl = new StringConfigItem("epay_change_mobile_num_url", this);
    public final StringConfigItem bindUrsMobileHelpUrl = new StringConfigItem("bind_urs_mobile_help", this);
    public final StringConfigItem godlikeDownloadUrlAndroid = new StringConfigItem("godlike_download_url_android", this);

    /**
     * Reads the same "is_test_server" key as isTestServer.
     */
    public final BooleanConfigItem testServerFlag = new BooleanConfigItem("is_test_server", this);
    public final StringConfigItem urlBindMobileConfig = new StringConfigItem("url_bind_mobile", this);
    /**
     * Reads the same "root_url_android" key as rootUrlAndroid.
     */
    public final StringConfigItem rootUrlAndroidSecond = new StringConfigItem("root_url_android", this);
    public final StringConfigItem httpsRootUrlAndroid = new StringConfigItem("https_root_url_android", this);
    /**
     * loadContent passes the negation to HttpDns.setPrioritySwitchOpen, so true here turns the
     * priority switch off.
     */
    public final BooleanConfigItem closeHttpDnsPrior = new BooleanConfigItem("close_http_dns_prior", this);
    public final BooleanConfigItem hostSwitch = new BooleanConfigItem("host_switch", this, false);
    /** The global push setting; PushHelper.init does nothing while "push_config" says disabled. */
    public final PushConfig pushConfig = new PushConfig(this);

    /**
     * A nested group under the "push_config" key with a single "disabled" flag that defaults to
     * false.
     */
    public static class PushConfig extends com.netease.cbg.config.group.ConfigGroup {
        private final BooleanConfigItem disabled = new BooleanConfigItem("disabled", this, false);

        public PushConfig(com.netease.cbg.config.group.ConfigSource source) {
            super("push_config", source, false, false);
        }

        /**
         * Returns the group itself, not a copy.
         */
        public PushConfig getConfig() {
            return this;
        }

        public boolean isDisabled() {
            return disabled.isTrue();
        }
    }
    /**
     * Defaults to 0 when the key is absent.
     */
    public final DoubleConfigItem traceSampleRate = new DoubleConfigItem("trace_sample_rate", this, 0);
    /**
     * One group object shared by this field and the four aliases below, so a change is visible
     * through every name.
     */
    public final com.netease.cbg.config.group.GlobalSwitchConfigGroup switchConfig = new com.netease.cbg.config.group.GlobalSwitchConfigGroup(this);
    public final com.netease.cbg.config.group.GlobalSwitchConfigGroup subscribeConfig = switchConfig;
    public final com.netease.cbg.config.group.GlobalSwitchConfigGroup switchGroup = switchConfig;
    public final com.netease.cbg.config.group.GlobalSwitchConfigGroup treeConfig = switchConfig;
    public final com.netease.cbg.config.group.GlobalSwitchConfigGroup webViewConfigGroup = switchConfig;
    public final BooleanConfigItem h5OfflineResourceLoad = new BooleanConfigItem("h5_offline_resource_load", this);
    /** Only H5 resources whose url matches one of these go through the H5 resource interceptors (H5ResourceClient). */
    public final configitem.RegexListConfigItem h5ResourceProxyRule = new configitem.RegexListConfigItem("h5_resource_proxy_rule", this);
    /** The request urls that get the cbg-auth signature headers (ResponseActionHandler.shouldHandleUrl). */
    public final configitem.RegexListConfigItem handledUrls = new configitem.RegexListConfigItem("sign_url_rules", this);
    /** The wallet's "balance under review" tip, shown under its help icon (hidden when empty). */
    public final StringConfigItem balanceCheckingHelp = new StringConfigItem("balance_checking_help", this);
    public final StringConfigItem paySuccessRealNameUrl = new StringConfigItem("pay_success_real_name_url", this);
    public final StringConfigItem homeGameList = new StringConfigItem("home_game_list", this);
    public final StringConfigItem yhpRootUrl = new StringConfigItem("yhp_root_url", this);
    public final StringConfigItem yhpPrivacyUrl = new StringConfigItem("yhp_privacy_url", this);
    public final StringConfigItem yhpUserProtocolUrl = new StringConfigItem("yhp_user_protocol_url", this);
    /**
     * loadContent hands this to HttpDns.setSampleRate.
     */
    public final DoubleConfigItem httpDnsPriorSampleRate = new DoubleConfigItem("http_dns_prior_sample_rate", this);
    /**
     * loadContent hands this string to HttpDns.setIpVersion.
     */
    public final StringConfigItem dnsPriorRule = new StringConfigItem("dns_prior_rule", this);
    public final BooleanConfigItem darkModeEnabled = new BooleanConfigItem("dark_mode_enabled", this);
    public final BooleanConfigItem yhpUseH5 = new BooleanConfigItem("yhp_use_h5", this);
    public final BooleanConfigItem webviewConsoleJsErrorLogEnable = new BooleanConfigItem("webview_console_js_error_log_enable", this);
    /**
     * isCatchMainThreadErrorEnabled passes this rate to EquipUtil.isInRollout.
     */
    public final DoubleConfigItem catchMainThreadErrorSampleRate = new DoubleConfigItem("catch_main_thread_error_sample_rate", this);
    /**
     * Kept as a raw JSON object.
     */
    public final JsonConfigItem rsyncCookiesAndroid = new JsonConfigItem("rsync_cookies_android", this);
    //自定义曝光有效时长
    public final LongConfigItem exposureValidDuration = new LongConfigItem("exposure_valid_duration", this, 1000L);
    //最小点击间隔
    public final LongConfigItem minClickInterval = new LongConfigItem("min_click_interval", this, 300L);
    /**
     * The default 3 * 1024 * 1024L works out to 3145728. The L suffix keeps the product in long
     * arithmetic. The two items below use the same default.
     */
    public final LongConfigItem embroidDbFileTraceSize = new LongConfigItem("embroid_db_file_trace_size", this, 3 * 1024 * 1024L);
    public final LongConfigItem embroidSpFileTraceSize = new LongConfigItem("embroid_sp_file_trace_size", this, 3 * 1024 * 1024L);
    public final LongConfigItem embroidDpmFileTraceSize = new LongConfigItem("embroid_dpm_file_trace_size", this, 3 * 1024 * 1024L);

    public final BooleanConfigItem syncLoadAutoTopicData = new BooleanConfigItem("sync_load_auto_topic_data", this, false);

    /**
     * Defaults to 30000, and the display duration below defaults to 5000.
     */
    public final LongConfigItem floatNotifyCoolDownDuration = new LongConfigItem("float_notify_cool_down_duration", this, 30000L);
    public final LongConfigItem floatNotifyDisplayDuration = new LongConfigItem("float_notify_display_duration", this, 5000L);

    //Transaction 过大开关
    public final BooleanConfigItem transactionTooLargeSwitchV2 = new BooleanConfigItem("transaction_too_large_switch_v2", this, false);

    //Transaction 过大检测阈值
    public final LongConfigItem transactionTooLargeThreshold = new LongConfigItem("transaction_too_large_threshold", this, 512L);

    //Transaction 过大检测忽略的品牌列表
    public final ListConfigItem<String> transactionIgnoreBrandList = new ListConfigItem<>("transaction_ignore_brand_list", this, ListConfigItem.STRING_PARSER);
    public final BooleanConfigItem useLoginIdRound = new BooleanConfigItem("use_login_id_round", this, false);

    /**
     * Not final, unlike most of the items above, so it can be reassigned.
     */
    public AppstorePraiseConfig optionalConfigGroup = new AppstorePraiseConfig(this);

    //主线程异常捕获配置
    public final ListConfigItem<CatchRule> androidCatchMainThreadErrorAction = new ListConfigItem<>(
            "android_catch_main_thread_error_action", this, GlobalManualCenterConfig::parseCatchMainThreadError);
    //异常提单接口使用白名单
    public final ListConfigItem<Submitter> issueSubmitterList = new ListConfigItem<>(
            "issue_submitter_list", this, GlobalManualCenterConfig::parseIssueSubmitter);
    //未知页面 页面ID配置
    public final ListConfigItem<PageInfo> unknownPageList = new ListConfigItem<>(
            "unknow_page", this, GlobalManualCenterConfig::parseUnknownPage);
    //虚拟商品页面白名单
    @SuppressLint("JSONGetValueError")
    public final ListConfigItem<KeyValue<String, List<String>>> virtualGameConfig = new ListConfigItem<>(
            "virtual_game_config", this, GlobalManualCenterConfig::parseVirtualGame);
    //支持 WebView 硬件加速的机型
    public final ListConfigItem<String> enableWebviewHardwareAccelerateConfig = new ListConfigItem<>(
            "enable_webview_hardware_accelerate_config", this, GlobalManualCenterConfig::parsePhoneModelForHardwareAccel);
    /**
     * An object mapping each domain to an array of addresses. getDnsPriorMap converts it for
     * HttpDns.
     */
    private final JsonConfigItem domainIpMapping = new JsonConfigItem("domain_ip_mapping", this);
    /**
     * Each element yields channel_type, channel_name and channel_icon_url, each "" when absent.
     */
    public final ListConfigItem<ThirdLoginHelper.ThirdAccountLoginChannelConfig> thirdLoginChannelConfig = new ListConfigItem<>(
            "third_login_channel_config", this, GlobalManualCenterConfig::parseThirdLoginChannel);
    public final BooleanConfigItem isTraceAppFileConfig = new BooleanConfigItem("is_trace_app_file_config", this, true);
    /**
     * Parsed by parseLogUploadStrategy, which filters entries by rate, build type and log-level
     * range.
     */
    public final ListConfigItem<LogUploadConfigModel> androidLogUploadStrategy = new ListConfigItem<>(
            "android_log_upload_strategy", this, GlobalManualCenterConfig::parseLogUploadStrategy);
    public final StringConfigItem virtualTradeRuleUrl = new StringConfigItem("virtual_trade_rule_url", this);
    public final StringConfigItem accountRepairUrl = new StringConfigItem("account_repair_url", this);
    public final StringConfigItem gameChannelUpdateTips = new StringConfigItem("game_channel_update_tips", this);
    /**
     * Parsed by parseHomeViewComponent, which keeps only objects whose component_name is
     * non-empty.
     */
    public final ListConfigItem<JSONObject> homeViewComponentConfig = new ListConfigItem<>(
            "home_view_component_config", this, GlobalManualCenterConfig::parseHomeViewComponent);

    public final BooleanConfigItem redundancyFieldCheckIsEnable = new BooleanConfigItem("redundancy_field_check_is_enable", this);

    /**
     * Each group from here down is constructed with this object as its source, so it reads its own
     * key from the same loaded JSON.
     */
    public final UserProtocolConfig userProtocolConfig = new UserProtocolConfig(this);

    //版本更新的组
    public UpgradeConfig upgradeConfig = new UpgradeConfig(this);

    // 活动灰度相关的配置组
    public ActivityGrayConfig activityGrayConfig = new ActivityGrayConfig(this);

    public WhiteScreenDetectConfig whiteScreenDetectConfig = new WhiteScreenDetectConfig(this);

    public MaintainConfigGroup maintainConfig = new MaintainConfigGroup(this);

    public JaegerTracingConfigGroup jaegerTracingConfig = new JaegerTracingConfigGroup(this);

    // 视图预渲染组
    public ViewPreRenderConfig viewPreRenderConfig = new ViewPreRenderConfig(this);

    // 视图渲染优化组
    public RenderOptimizationConfig renderOptimizationConfig = new RenderOptimizationConfig(this);

    //禁止跳转host列表
    public ForbidJumpHostConfigGroup forbidJumpHostConfigGroup = new ForbidJumpHostConfigGroup(this);

    public RequestDegradationConfig requestDegradationConfig = new RequestDegradationConfig(this);

    public HttpsRootCertConfig httpsRootCertConfig = new HttpsRootCertConfig(this);

    public final LogFilterConfig logFilterConfig = new LogFilterConfig(this);

    public final SyncTimeUrlConfig syncTimeUrlConfig = new SyncTimeUrlConfig(this);

    public SchemeListConfig schemeListConfig = new SchemeListConfig(this);

    public AppAuthSettingConfig appAuthSettingConfig = new AppAuthSettingConfig(this);

    public InReviewConfig inReviewConfig = new InReviewConfig(this);

    public GuideDownloadCheckConfig guideDownloadCheckConfig = new GuideDownloadCheckConfig(this);

    public ShareConfig shareConfig = new ShareConfig(this);

    public NotificationChannelConfig notificationChannelConfig = new NotificationChannelConfig(this);

    public TracePriorityConfig tracePriorityConfig = new TracePriorityConfig(this);

    public AppBeianConfig beianConfig = new AppBeianConfig(this);

    public GlobalClickConfig globalClickConfig = new GlobalClickConfig(this);

    public TranxDomainConfig tranxConfigGroup = new TranxDomainConfig(this);

    public AppInfoConfig copyrightConfig = new AppInfoConfig(this);

    public AppStringsConfig appStringConfig = new AppStringsConfig(this);

    public LoginWaysConfig loginWaysConfig = new LoginWaysConfig(this);

    public MmkvConfig mmkvConfig = new MmkvConfig(this);

    public RiskControlConfig riskControlConfig = new RiskControlConfig(this);

    public ReactGreyConfig reactGreyConfig = new ReactGreyConfig(this);

    public OfflineFunctionConfigGroup offlineFunctionConfigGroup = new OfflineFunctionConfigGroup(this);
    public CaptchaConfig captchaConfig = new CaptchaConfig(this);

    public IndependentXyqGameConfig independentXyqGameConfig = new IndependentXyqGameConfig(this);

    public SmartBundleStrategyConfig smartBundleStrategyConfig = new SmartBundleStrategyConfig(this);

    /**
     * Hook shared by every static and instance method of the outer class. While it is null, each
     * method runs its own body.
     */
    public static Thunder thunderState2;


    /**
     * Returns true only when "must_have_key" is a non-empty array. Otherwise it reports the whole
     * config text under "static_file_error", and mergeAppendConfig then stops before merging the
     * global functions.
     */
    private boolean validateGlobalFunctions(JSONObject globalFunctionConfig) {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{globalFunctionConfig}, argTypes, this, thunderState2, false, 11455)) {
                return (Boolean) ThunderUtil.drop(new Object[]{globalFunctionConfig}, argTypes, this, thunderState2, false, 11455);
            }
        }
        ThunderUtil.canTrace(11455);
        JSONArray keys = globalFunctionConfig.optJSONArray("must_have_key");
        //must_have_key 为空时视为无效配置并上报
        if (keys != null && keys.length() > 0) {
            return true;
        } else {
            MainThreadErrorCatcher.reportWithType(new Throwable("invalid global function str"), true, "static_file_error", globalFunctionConfig.toString());
            return false;
        }
    }

    /**
     * Passes the file name to the parent, then loads at once, so instanceHolder never hands out an
     * unloaded instance.
     */
    private GlobalManualCenterConfig() {
        super("global_manual_center.json");
        initialize();
    }

    /** Loads the config file now, so the first reader finds it filled. */
    private void initialize() {
        start();
    }

    /**
     * Static form of the hook check, with a null target and the static flag set to true. Otherwise
     * it returns the lazily built singleton.
     */
    public static GlobalManualCenterConfig getInstance() {
        if (thunderState2 != null && ThunderUtil.canDrop(new Object[0], null, null, thunderState2, true, 11445)) {
            return (GlobalManualCenterConfig) ThunderUtil.drop(new Object[0], null, null, thunderState2, true, 11445);
        }
        ThunderUtil.canTrace(11445);
        return instanceHolder.get();
    }

    /**
     * Builds a scheme-to-object map from schemeList. A duplicate scheme keeps the last object, and
     * an object without "scheme" is stored under "". It then pushes the map and the
     * show-jump-dialog flag to ExternalIntentHandler, logs the raw list, and applies the
     * forbid-jump-host group. It runs at the end of initNetworkClient, so it sees the freshly
     * parsed config.
     */
    private void updateSchemeList() {
        if (thunderState2 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderState2, false, 11450)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderState2, false, 11450);
                return;
            }
        }
        ThunderUtil.canTrace(11450);
        Map<String, JSONObject> schemeMap = new HashMap<>();
        List<JSONObject> result = this.schemeList.getList();
        // The size check only skips the loop. An empty list still reaches setSchemeConfigs as an
        // empty map.
        if (result.size() > 0) {
            for (JSONObject object : result) {
                schemeMap.put(object.optString("scheme"), object);
            }
        }

        ExternalIntentHandler.setSchemeConfigs(schemeMap);
        ExternalIntentHandler.setShowConfirmDialog(schemeListConfig.getShowJumpDialog().getValue());
        LogHelper.info("android_scheme_cbg", "scheme列表，后台配置：" + result.toString());
        this.forbidJumpHostConfigGroup.apply();

    }

    /**
     * Sets allBrandsEnabled when the list contains this device's model or the literal "all_brand".
     * For example, ["all_brand"] enables every device. An empty list returns early and changes
     * nothing.
     */
    private void updateAllBrandsEnabled() {
        if (thunderState2 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderState2, false, 11456)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderState2, false, 11456);
                return;
            }
        }
        ThunderUtil.canTrace(11456);
        List<String> phoneModels = enableWebviewHardwareAccelerateConfig.getList();
        if (CollectionUtils.isEmpty(phoneModels)) {
            return;
        }

        allBrandsEnabled = phoneModels.contains(AppUtils.getDeviceModelCompat()) ||
                phoneModels.contains("all_brand");
    }

    /**
     * Parses the fields first, so cgiBaseUrl and cgiRootUrlAndroid are set before the client asks
     * for them. It then replaces networkClient and refreshes the scheme list. A JSONException from
     * parseConfig aborts the whole method before the client is built.
     */
    private void initNetworkClient(JSONObject data) throws JSONException {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, argTypes, this, thunderState2, false, 11449)) {
                ThunderUtil.dropVoid(new Object[]{data}, argTypes, this, thunderState2, false, 11449);
                return;
            }
        }
        ThunderUtil.canTrace(11449);

        parseConfig(data);
        // The client gets this object as host provider and "" as its second argument.
        networkClient = new ApiClient(this, "") {
            public static Thunder thunder;

            @Override
            public String resolveApiUrl(String apiUrl) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{String.class};
                    if (ThunderUtil.canDrop(new Object[]{apiUrl}, argTypes, this, thunder, false, 11444)) {
                        return (String) ThunderUtil.drop(new Object[]{apiUrl}, argTypes, this, thunder, false, 11444);
                    }
                }
                ThunderUtil.canTrace(11444);
                // Empty paths and paths not starting with "/cgi/" fall back to the parent's
                // resolution. For example, "/cgi/api/x" is joined to the host provider's proxy
                // URL, which is cgiBaseUrl outside test mode.
                if (TextUtils.isEmpty(apiUrl) || !apiUrl.startsWith("/cgi/")) {
                    return super.resolveApiUrl(apiUrl);
                }
                return joinUrl(hostProvider.getProxyApiUrl(), apiUrl);
            }
        };

        // Must follow parseConfig, since schemeListConfig and forbidJumpHostConfigGroup read the
        // just-loaded data.
        updateSchemeList();
    }

    /**
     * Goes through getInstance, so the first call here also builds and loads the config.
     */
    public static boolean isTestServer() {
        if (thunderState2 != null && ThunderUtil.canDrop(new Object[0], null, null, thunderState2, true, 11472)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, null, thunderState2, true, 11472);
        }
        ThunderUtil.canTrace(11472);
        return getInstance().isTestServer.getValue();
    }

    /**
     * getString throws JSONException when "name" or "prefix" is missing. The prefix becomes the
     * entry's host. For example, {"name":"d1","prefix":"p."} gives name "d1" and host "p.".
     */
    private static ApiUrlBuilder.DevProxyEntry parseRootUrlConfig(JSONArray array, int index) throws JSONException {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONArray.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11485)) {
                return (ApiUrlBuilder.DevProxyEntry) ThunderUtil.drop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11485);
            }
        }
        ThunderUtil.canTrace(11485);
        JSONObject obj = array.getJSONObject(index);
        ApiUrlBuilder.DevProxyEntry entry = new ApiUrlBuilder.DevProxyEntry();
        entry.name = obj.getString("name");
        entry.host = obj.getString("prefix");
        return entry;
    }

    /**
     * Unlike parseRootUrlConfig, every field is optional here, and suffix fills path.
     */
    private static ApiUrlBuilder.DevProxyEntry parseCenterRootUrlConfig(JSONArray array, int index) throws JSONException {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONArray.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11484)) {
                return (ApiUrlBuilder.DevProxyEntry) ThunderUtil.drop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11484);
            }
        }
        ThunderUtil.canTrace(11484);
        JSONObject obj = array.getJSONObject(index);
        ApiUrlBuilder.DevProxyEntry entry = new ApiUrlBuilder.DevProxyEntry();
        entry.name = obj.optString("name");
        entry.path = obj.optString("suffix");
        entry.host = obj.optString("prefix");
        return entry;
    }

    /**
     * Keeps an entry only if it passes four filters, in order. First, FuncRateController must
     * match its "rate" under "log_upload". Second, "build_type" must be non-empty. Third,
     * build_type must be "all" or the current build name. Fourth, both levels must parse. An empty
     * min level means ALL and an empty max level means FATAL_EXCEPTION. Any failed step returns
     * null.
     */
    private static LogUploadConfigModel parseLogUploadStrategy(JSONArray array, int index) throws JSONException {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONArray.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11474)) {
                return (LogUploadConfigModel) ThunderUtil.drop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11474);
            }
        }
        ThunderUtil.canTrace(11474);
        JSONObject jsonObject = array.optJSONObject(index);
        String rate = jsonObject.optString("rate");
        FuncRateController rateController = FuncRateController.getInstance();
        boolean isMatch = rateController.matchesRateRange("log_upload", rate, true);
        if (!isMatch) {
            return null;
        }
        String buildType = jsonObject.optString("build_type");
        if (TextUtils.isEmpty(buildType)) {
            return null;
        }
        if (!buildType.equals("all") && !buildType.equals(BuildType.getBuildName())) {
            return null;
        }
        final LogHelper.LogLevel minLogLevel, maxLogLevel;
        try {
            String minLogLevelString = jsonObject.optString("min_log_level");
            String maxLogLevelString = jsonObject.optString("max_log_level");
            // Level names are upper-cased before valueOf, so "fatal_exception" matches
            // FATAL_EXCEPTION. An unknown name throws IllegalArgumentException, which the catch
            // below turns into null.
            minLogLevel = TextUtils.isEmpty(minLogLevelString) ? LogHelper.LogLevel.ALL : LogHelper.LogLevel.valueOf(minLogLevelString.toUpperCase());
            maxLogLevel = TextUtils.isEmpty(maxLogLevelString) ? LogHelper.LogLevel.FATAL_EXCEPTION : LogHelper.LogLevel.valueOf(maxLogLevelString.toUpperCase());
            // Rejects a min level whose priority is above FATAL_EXCEPTION, or a max level whose
            // priority is below ALL. The model keeps the priorities as numbers, not the enum
            // values.
            if (minLogLevel.getPriority() > LogHelper.LogLevel.FATAL_EXCEPTION.getPriority()
                    || maxLogLevel.getPriority() < LogHelper.LogLevel.ALL.getPriority()) {
                return null;
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        String tag = jsonObject.optString("tag");
        return new LogUploadConfigModel(minLogLevel.getPriority(), maxLogLevel.getPriority(), tag);
    }

    /**
     * Returns the element object itself, or null when component_name is absent or empty.
     */
    private static JSONObject parseHomeViewComponent(JSONArray array, int index) throws JSONException {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONArray.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11473)) {
                return (JSONObject) ThunderUtil.drop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11473);
            }
        }
        ThunderUtil.canTrace(11473);
        JSONObject obj = array.getJSONObject(index);
        String componentName = obj.optString("component_name");
        return !componentName.isEmpty() ? obj : null;
    }

    /**
     * All five keys are required, and a missing one throws JSONException. urs_product_icon fills
     * appName and urs_product_name fills packageName. getBoolean also accepts the strings "true"
     * and "false".
     */
    private static UrsAuthLoginHelper.AppAuthInfo parseSchemeAuthInfo(JSONArray array, int index) throws JSONException {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONArray.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11483)) {
                return (UrsAuthLoginHelper.AppAuthInfo) ThunderUtil.drop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11483);
            }
        }
        ThunderUtil.canTrace(11483);
        JSONObject obj = array.getJSONObject(index);
        UrsAuthLoginHelper.AppAuthInfo authInfo = new UrsAuthLoginHelper.AppAuthInfo();
        authInfo.setScheme(obj.getString("urs_scheme"));
        authInfo.setAppName(obj.getString("urs_product_icon"));
        authInfo.setNeedUrsAuth(obj.getBoolean("check_or_append_urs_auth"));
        authInfo.setPackageName(obj.getString("urs_product_name"));
        authInfo.setUrsProduct(obj.getString("urs_product"));
        return authInfo;
    }

    /**
     * Builds a channel entry whose identifier is the product string minus two characters at each
     * end. For example, "xxabcxx" becomes "abc". A product shorter than four characters throws
     * StringIndexOutOfBoundsException. When a channel package is set, release builds that are not
     * pre-release drop the entry unless is_show_in_release is true. An empty package skips that
     * check.
     */
    private static GameChannelUtils.GameChannelItem parseChannelEntrance(JSONArray jsonArray, int index) throws JSONException {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONArray.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{jsonArray, index}, argTypes, null, thunderState2, true, 11482)) {
                return (GameChannelUtils.GameChannelItem) ThunderUtil.drop(new Object[]{jsonArray, index}, argTypes, null, thunderState2, true, 11482);
            }
        }
        ThunderUtil.canTrace(11482);
        GameChannelUtils.GameChannelItem item = new GameChannelUtils.GameChannelItem();
        JSONObject obj = jsonArray.getJSONObject(index);
        String product = obj.optString("product");
        item.setIdentifier(product.substring(2, product.length() - 2));
        item.setAvatar(obj.optString("android_channel_game_icon"));
        String channelPkg = obj.optString("android_channel_game_package");
        if (!TextUtils.isEmpty(channelPkg)) {
            boolean isForRelease = obj.optBoolean("is_show_in_release");
            if (BuildType.isRelease() && !isForRelease && !BaseApp.sIsPreRelease) {
                return null;
            }
        }
        // The fields map across as follows: package to name, min version code to priority,
        // download URL to title, and bind-phone guide URL to image.
        item.setName(channelPkg);
        item.setPriority(obj.optInt("game_support_min_version_code"));
        item.setTitle(obj.optString("game_download_url"));
        item.setImage(obj.optString("bind_phone_guide_url"));
        return item;
    }

    /**
     * Builds a CatchRule. A non-object element yields null. Each optional field is copied only
     * when non-empty, so CatchRule's own defaults stay otherwise.
     */
    private static CatchRule parseCatchMainThreadError(JSONArray array, int index) throws JSONException {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONArray.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11481)) {
                return (CatchRule) ThunderUtil.drop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11481);
            }
        }
        ThunderUtil.canTrace(11481);
        JSONObject obj = array.optJSONObject(index);
        if (obj == null) {
            return null;
        }
        CatchRule rule = new CatchRule();
        // 异常捕获 配置的从属页面信息
        String activityFullName = obj.optString("activity_full_name");
        if (!TextUtils.isEmpty(activityFullName)) {
            rule.setPageName(activityFullName);
        }
        // 异常捕获 配置的从属类名
        String packageName = obj.optString("package");
        if (!TextUtils.isEmpty(packageName)) {
            rule.setClassName(packageName);
        }
        String keyword = obj.optString("catch_main_thread_error_stack_info");
        if (!TextUtils.isEmpty(keyword)) {
            rule.setMessageKeyword(keyword);
        }
        String extra = obj.optString("msg");
        if (!TextUtils.isEmpty(extra)) {
            rule.setExtraInfo(extra);
        }
        String errorType = obj.optString("error_type");
        if (!TextUtils.isEmpty(errorType)) {
            rule.setErrorType(errorType);
        }
        // The "donothing" fallback applies only when "type" is absent. A present empty string
        // stays "".
        String action = obj.optString("type", "donothing");
        rule.setAction(action);
        return rule;
    }

    /**
     * "platform" is required. The check matches a substring of the serialized array, so an empty
     * array or any entry containing "android" qualifies, and then "mail", "submitter_id" and
     * "name" are required too.
     */
    private static Submitter parseIssueSubmitter(JSONArray array, int index) throws JSONException {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONArray.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11480)) {
                return (Submitter) ThunderUtil.drop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11480);
            }
        }
        ThunderUtil.canTrace(11480);
        JSONObject obj = array.getJSONObject(index);
        JSONArray platform = obj.getJSONArray("platform");
        if (JsonBundleUtils.isEmptyArray(platform) || platform.toString().contains("android")) {
            String toEmail = obj.getString("mail");
            int toId = obj.getInt("submitter_id");
            String name = obj.getString("name");
            return new Submitter(toEmail, toId, name, "");
        } else {
            return null;
        }
    }

    /**
     * Uses the same platform rule as parseIssueSubmitter. The two page IDs default to "" and the
     * filter flag defaults to false.
     */
    private static PageInfo parseUnknownPage(JSONArray array, int index) throws JSONException {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONArray.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11479)) {
                return (PageInfo) ThunderUtil.drop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11479);
            }
        }
        ThunderUtil.canTrace(11479);
        JSONObject obj = array.getJSONObject(index);
        JSONArray platform = obj.getJSONArray("platform");
        if (JsonBundleUtils.isEmptyArray(platform) || platform.toString().contains("android")) {
            String unknow = obj.optString("unknow_page_id");
            String fix = obj.optString("fix_page_id");

            boolean enableFilter = obj.optBoolean("is_filter_unknow_page");

            return new PageInfo(unknow, fix, enableFilter);
        } else {
            return null;
        }


    }

    /**
     * Uses optJSONArray for platform and the white list. virtual_product is required, and an empty
     * value returns null. Any exception while turning the white list into strings, including a
     * missing action_white_list, is reported and yields null.
     */
    private static KeyValue parseVirtualGame(JSONArray array, int index) throws JSONException {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONArray.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11478)) {
                return (KeyValue) ThunderUtil.drop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11478);
            }
        }
        ThunderUtil.canTrace(11478);
        JSONObject obj = array.optJSONObject(index);
        JSONArray platform = obj.optJSONArray("platform");
        if (JsonBundleUtils.isEmptyArray(platform) || platform.toString().contains("android")) {

            JSONArray actionWhiteList = obj.optJSONArray("action_white_list");
            String virtualProduct = obj.getString("virtual_product");
            if (TextUtils.isEmpty(virtualProduct)) {
                return null;
            }

            try {
                List<String> whiteList = JsonBundleUtils.parseList(actionWhiteList.toString(), String[].class);
                return new KeyValue(virtualProduct, whiteList);
            } catch (Exception exception) {
                MainThreadErrorCatcher.reportException(exception);
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * Each element must be an object. A missing phone_model gives "". updateAllBrandsEnabled
     * compares these values with the device model and "all_brand".
     */
    private static String parsePhoneModelForHardwareAccel(JSONArray array, int index) throws JSONException {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONArray.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11477)) {
                return (String) ThunderUtil.drop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11477);
            }
        }
        ThunderUtil.canTrace(11477);
        return array.optJSONObject(index).optString("phone_model");
    }

    /**
     * Every field is optional, and missing values become "".
     */
    private static ThirdLoginHelper.ThirdAccountLoginChannelConfig parseThirdLoginChannel(JSONArray array, int index) throws JSONException {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONArray.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11476)) {
                return (ThirdLoginHelper.ThirdAccountLoginChannelConfig) ThunderUtil.drop(new Object[]{array, index}, argTypes, null, thunderState2, true, 11476);
            }
        }
        ThunderUtil.canTrace(11476);
        JSONObject object = array.getJSONObject(index);
        final String channelType = object.optString("channel_type");
        final String channelName = object.optString("channel_name");
        final String channelIconUrl = object.optString("channel_icon_url");
        return new ThirdLoginHelper.ThirdAccountLoginChannelConfig(channelType, channelName, channelIconUrl);
    }

    /**
     * Runs only for its side effect on staticFileRegex, and returns null on both paths.
     * loadStaticFileConfig must create the map before this runs. An entry with no products is
     * skipped, and a repeated product_type key takes the later regex.
     */
    private Object parseStaticFileRegex(JSONArray array, int index) throws JSONException {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONArray.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{array, index}, argTypes, this, thunderState2, false, 11475)) {
                return ThunderUtil.drop(new Object[]{array, index}, argTypes, this, thunderState2, false, 11475);
            }
        }
        ThunderUtil.canTrace(11475);
        JSONObject config = array.optJSONObject(index);
        JSONArray productIds = config.optJSONArray("product");
        String fileType = config.optString("file_type");
        String regex = config.optString("file_regex");
        if (productIds == null || productIds.length() == 0) {
            return null;
        }
        for (int i = 0; i < productIds.length(); i++) {
            String productId = productIds.getString(i);
            staticFileRegex.put(productId + "_" + fileType, regex);
        }

        return null;
    }

    /**
     * "login_ways" is required. Values that are not arrays are skipped. For example,
     * {"cbg":["a","b"],"x":1} becomes {cbg=[a, b]}.
     */
    private HashMap<String, ArrayList<String>> parseLoginWays(JSONObject data) throws JSONException {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, argTypes, this, thunderState2, false, 11458)) {
                return (HashMap) ThunderUtil.drop(new Object[]{data}, argTypes, this, thunderState2, false, 11458);
            }
        }
        ThunderUtil.canTrace(11458);
        HashMap<String, ArrayList<String>> loginWays = new HashMap<>();
        JSONObject loginWayConfig = data.getJSONObject("login_ways");
        Iterator<String> keys = loginWayConfig.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray val = loginWayConfig.optJSONArray(key);
            if (val != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < val.length(); i++) {
                    String item = val.getString(i);
                    list.add(item);
                }
                loginWays.put(key, list);
            }
        }
        return loginWays;
    }

    /**
     * Creates a fresh map first, then builds a throwaway item whose getList runs
     * parseStaticFileRegex over every entry. The returned list is discarded because the parser
     * fills the map directly.
     */
    public void loadStaticFileConfig() {
        if (thunderState2 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderState2, false, 11469)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderState2, false, 11469);
                return;
            }
        }
        ThunderUtil.canTrace(11469);
        staticFileRegex = new HashMap<>();
        new ListConfigItem<>("static_file_config", this, this::parseStaticFileRegex).getList();
    }

    /**
     * The order matters. The parent loads the file, initUrlConfig then parses it and builds the
     * client, and only then are the DNS items read and copied into HttpDns.
     */
    @Override
    public void loadContent() throws JSONException, IOException {
        if (thunderState2 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderState2, false, 11453)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderState2, false, 11453);
                return;
            }
        }
        ThunderUtil.canTrace(11453);
        super.loadContent();
        initUrlConfig();
        HttpDns.getInstance().setPrioritySwitchOpen(!closeHttpDnsPrior.getValue());
        HttpDns.getInstance().setSampleRate(httpDnsPriorSampleRate.getValue());
        HttpDns.setConfigHosts(getDnsPriorMap());
        HttpDns.setIpVersion(dnsPriorRule.getValue());
    }

    /**
     * apply-override 配置处理
     */
    public void mergeAppendConfig(JSONObject data) {
        // Runs before the parent's setJson and changes data in place. Env keys overwrite
        // same-named keys, so env {"is_test_server":true} replaces the file's value. Invalid
        // global functions return early, leaving the env overrides in data while mergedConfig and
        // globalFunctions keep their old values. Any exception is reported under
        // "static_file_error" and swallowed.
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, argTypes, this, thunderState2, false, 11452)) {
                ThunderUtil.dropVoid(new Object[]{data}, argTypes, this, thunderState2, false, 11452);
                return;
            }
        }
        ThunderUtil.canTrace(11452);
        // 合并 处理
        try {
            String envContent = GlobalResourceHandler.instance.loadAppStaticFile("global_manual_center_env.json");
            JSONObject json = new JSONObject(envContent);
            Iterator iterator = json.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                data.put(key, json.opt(key));
            }

            //app_global_functions作为增量配置进行处理
            String globalFunctionContent = GlobalResourceHandler.instance.loadAppStaticFile("app_global_functions.json");
            JSONObject globalFunctionConfig = new JSONObject(globalFunctionContent);
            if (validateGlobalFunctions(globalFunctionConfig)) {
                ConfigFilter.appendConfigSafe(data, globalFunctionConfig, true, null);
                // Reparsed from the text, so globalFunctions is a separate object from the one
                // merged into data.
                globalFunctions = new JSONObject(globalFunctionContent);
                mergedConfig = data;
            } else {
                // Skips the listener refresh below as well.
                return;
            }
            //动态配置热更
            List<String> refreshGroup = new ArrayList<>();
            // Only the group keys are collected under the lock. The ConfigGroup calls run after it
            // is released.
            synchronized (listeners) {
                for (ConfigChangeListener listener : listeners) {
                    if (listener.isEnabled()) {
                        refreshGroup.add(listener.getGroupKey());
                    }
                }
            }

            if (!CollectionUtils.isEmpty(refreshGroup)) {
                //标记热更
                for (String groupKey : refreshGroup) {
                    ConfigGroup.Companion.clearChangeObserver(groupKey);
                }
                //分发变化数据
                ConfigGroup.Companion.removeChangeObservers(refreshGroup);
            }
        } catch (Exception e) {
            MainThreadErrorCatcher.reportWithType(new Throwable("invalid global append config, with error: " + e, e), true, "static_file_error", null);
        }
    }


    /**
     * Converts domainIpMapping into domain-to-list form, for example {"h":["ip1","ip2"]}. A value
     * that is not an array throws inside the loop, and that exception is reported. The caller
     * still gets whatever entries were added before the failure.
     */
    public Map<String, List<String>> getDnsPriorMap() {
        if (thunderState2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState2, false, 11467)) {
            return (Map) ThunderUtil.drop(new Object[0], null, this, thunderState2, false, 11467);
        }
        ThunderUtil.canTrace(11467);
        Map<String, List<String>> resultMap = new HashMap<>();
        try {
            JSONObject domainIpJson = domainIpMapping.getValue();
            if (domainIpJson != null) {
                Iterator iterator = domainIpJson.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    JSONArray ipArray = domainIpJson.optJSONArray(key);
                    List<String> ipList = new ArrayList<>();
                    for (int i = 0; i < ipArray.length(); ++i) {
                        ipList.add(ipArray.optString(i));
                    }
                    resultMap.put(key, ipList);
                }
            }
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
        return resultMap;
    }

    /**
     * Reads entityFieldWhiteList. It returns an empty list while that map was never built, and
     * null when src has no entry.
     */
    @Nullable
    public List<String> getLoginWaysFor(String src) {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{src}, argTypes, this, thunderState2, false, 11471)) {
                return (List) ThunderUtil.drop(new Object[]{src}, argTypes, this, thunderState2, false, 11471);
            }
        }
        ThunderUtil.canTrace(11471);
        if (entityFieldWhiteList == null) {
            return new ArrayList<>();
        } else {
            return entityFieldWhiteList.get(src);
        }

    }

    /**
     * Delegates to AdConfigManager for the default ProductContext factory.
     */
    @Deprecated
    public HomeAdvertiseLoader getAccountManager() {
        if (thunderState2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState2, false, 11466)) {
            return (HomeAdvertiseLoader) ThunderUtil.drop(new Object[0], null, this, thunderState2, false, 11466);
        }
        ThunderUtil.canTrace(11466);
        return AdConfigManager.INSTANCE.getAdConfig(ProductContext.getDefaultFactory());
    }

    /**
     * Returns null for any key that the last grey_func list did not define.
     */
    @Nullable
    public GreyFunc getGreyFunc(String key) {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, argTypes, this, thunderState2, false, 11461)) {
                return (GreyFunc) ThunderUtil.drop(new Object[]{key}, argTypes, this, thunderState2, false, 11461);
            }
        }
        ThunderUtil.canTrace(11461);
        return greyFuncs.get(key);
    }

    public String getHomePageUrl() {
        if (thunderState2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState2, false, 11459)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunderState2, false, 11459);
        }
        ThunderUtil.canTrace(11459);
        return homePageUrl.getValue();
    }


    /**
     * Caches the parsed list on the first call. parseConfig clears the cache, so the next call
     * re-reads the current config.
     */
    public List<JSONObject> getHomeViewComponents() {
        if (thunderState2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState2, false, 11470)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunderState2, false, 11470);
        }
        ThunderUtil.canTrace(11470);
        if (homeViewComponents == null) {
            this.homeViewComponents = homeViewComponentConfig.getList();
        }
        return homeViewComponents;
    }


    /**
     * A HashSet, so adding an equal listener twice keeps one entry. mergeAppendConfig later asks
     * each enabled listener for its group key.
     */
    @Override
    public void addListener(@NonNull ConfigChangeListener listener) {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{ConfigChangeListener.class};
            if (ThunderUtil.canDrop(new Object[]{listener}, argTypes, this, thunderState2, false, 11447)) {
                ThunderUtil.dropVoid(new Object[]{listener}, argTypes, this, thunderState2, false, 11447);
                return;
            }
        }
        ThunderUtil.canTrace(11447);
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Same lazy cache as getHomeViewComponents, reset by parseConfig.
     */
    public List<LogUploadConfigModel> getLogUploadStrategies() {
        if (thunderState2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState2, false, 11468)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunderState2, false, 11468);
        }
        ThunderUtil.canTrace(11468);

        if (logUploadStrategies == null) {
            this.logUploadStrategies = androidLogUploadStrategy.getList();
        }
        return logUploadStrategies;
    }

    /**
     * In test mode this uses ApiUrlBuilder's base URL. Otherwise it uses cgiBaseUrl, which is the
     * cgi root with "/cgi" removed.
     */
    @Override
    public String getProxyApiUrl() {
        if (thunderState2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState2, false, 11463)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunderState2, false, 11463);
        }
        ThunderUtil.canTrace(11463);
        return getInstance().isTestServer.isTrue() ? ApiUrlBuilder.getBaseUrl(CbgApp.getContext()) : cgiBaseUrl;
    }

    /**
     * A type-five channel that is not available for the given product gets the "cbg" login ways.
     * Every other case uses the entry for the channel's platform, and a missing entry gives null.
     */
    public ArrayList<String> getLoginWaysByAccount(ProductContext mAccountManager) {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{mAccountManager}, argTypes, this, thunderState2, false, 11460)) {
                return (ArrayList) ThunderUtil.drop(new Object[]{mAccountManager}, argTypes, this, thunderState2, false, 11460);
            }
        }
        ThunderUtil.canTrace(11460);
        if (ChannelConfig.getInstance().isTypeFive() && !ChannelConfig.getInstance().isAvailableFor((ProductFactory) mAccountManager)) {
            return loginWays.get("cbg");
        }
        return loginWays.get(ChannelConfig.getInstance().getPlatform());
    }

    /**
     * In test mode this uses ApiUrlBuilder's cgi base URL. Otherwise it uses the parsed
     * cgi_root_url_android.
     */
    @Override
    public String getApiUrl() {
        if (thunderState2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState2, false, 11462)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunderState2, false, 11462);
        }
        ThunderUtil.canTrace(11462);
        return getInstance().isTestServer.isTrue() ? ApiUrlBuilder.getCgiBaseUrl(CbgApp.getContext()) : cgiRootUrlAndroid;
    }

    /**
     * This method, getName and getFileUrl all return null here, so callers through ApiHostProvider
     * receive null.
     */
    @Override
    public String getCgiUrl() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    /**
     * True when this device falls inside the "catch_main_thread_error" rollout at the configured
     * rate.
     */
    public boolean isCatchMainThreadErrorEnabled() {
        if (thunderState2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState2, false, 11464)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState2, false, 11464);
        }
        ThunderUtil.canTrace(11464);
        return EquipUtil.isInRollout("catch_main_thread_error", catchMainThreadErrorSampleRate.getValue());
    }

    @Override
    public String getFileUrl() {
        return null;
    }

    /**
     * Returns mergedConfig, which only a successful mergeAppendConfig assigns.
     */
    @Override
    @NonNull
    public JSONObject getData() {
        return mergedConfig;
    }

    /**
     * The merge must come first because it edits json in place, so the parent stores the merged
     * object.
     */
    @Override
    public void setJson(JSONObject json) {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, argTypes, this, thunderState2, false, 11451)) {
                ThunderUtil.dropVoid(new Object[]{json}, argTypes, this, thunderState2, false, 11451);
                return;
            }
        }
        ThunderUtil.canTrace(11451);
        mergeAppendConfig(json);
        super.setJson(json);
    }

    @NonNull
    @Override
    public JSONObject getExtraData() {
        return globalFunctions;
    }

    /**
     * True when any of the file-update URL, trace URL, cgi root or https cgi root is empty. For
     * example, a config with no https_cgi_root_url_android forces a reset.
     */
    @Override
    protected boolean shouldReset() {
        if (thunderState2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState2, false, 11457)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState2, false, 11457);
        }
        ThunderUtil.canTrace(11457);
        return fileUpdateRootUrlAndroid.isEmpty() || traceUrl.isEmpty() || TextUtils.isEmpty(cgiRootUrlAndroid) || TextUtils.isEmpty(httpsCgiRootUrl);
    }

    /**
     * The keys read with get* are required: home_page, common_cookie_domain, both cgi roots,
     * epay_url and login_ways. A missing one throws JSONException and leaves the later fields
     * unchanged. The rest use opt* and fall back to "" or null.
     */
    @SuppressLint("JSONGetValueError")
    public void parseConfig(JSONObject data) throws JSONException {
        if (thunderState2 != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, argTypes, this, thunderState2, false, 11454)) {
                ThunderUtil.dropVoid(new Object[]{data}, argTypes, this, thunderState2, false, 11454);
                return;
            }
        }
        ThunderUtil.canTrace(11454);
        configJson = data;

        homePage = data.getJSONObject("home_page");
        commonCookieDomain = data.getString("common_cookie_domain");

        cgiRootUrlAndroid = data.getString("cgi_root_url_android");
        if (!TextUtils.isEmpty(cgiRootUrlAndroid)) {
            cgiBaseUrl = cgiRootUrlAndroid.replace("/cgi", "");
        }
        httpsCgiRootUrl = data.getString("https_cgi_root_url_android");
        epayUrl = data.getString("epay_url");

        loginWays = parseLoginWays(data);

        forumClientSource = data.optString("forum_client_source");
        forumClientType = data.optString("forum_client_type");
        spriteUrl = data.optString("sprite_url");
        bindUrsMobileHelp = data.optString("bind_urs_mobile_help");
        urlBindMobile = data.optString("url_bind_mobile");
        overseaMobileList = data.optJSONArray("oversea_mobile_list");
        androidChannelGameIcons = data.optJSONObject("android_channel_game_icons");

        normalChangeBindHelp = data.optString("normal_change_bind_help");
        mobileModifyHelp = data.optString("mobile_modify_help");
        // Reads the same key as bindUrsMobileHelp above.
        bindUrsMobileHelpAlt = data.optString("bind_urs_mobile_help");
        mobileChangeBindHelp = data.optString("mobile_change_bind_help");
        normalModifyHelp = data.optString("normal_modify_help");

        // Reads getJson() rather than data. initUrlConfig passes getJson() in, so both are the
        // same object on that path. An entry with an empty grey_key is dropped, and a repeated key
        // keeps the later entry.
        if (getJson().has("grey_func")) {
            greyFuncs = new ConcurrentHashMap<>();
            JSONArray array = getJson().optJSONArray("grey_func");
            for (int i = 0; i < array.length(); i++) {
                JSONObject oneObject = array.optJSONObject(i);
                String greyKey = oneObject.optString("grey_key");
                GreyFunc func = new GreyFunc(greyKey, oneObject.optString("grey_rate"),
                        oneObject.optBoolean("use_gray_key_hash"),
                        oneObject.optString("fingerprint_white_list"));
                if (!TextUtils.isEmpty(greyKey)) {
                    greyFuncs.put(greyKey, func);
                }
            }
        }

        // Entries without a field array are skipped. Without the top-level key, the previous map
        // stays in place.
        if (getJson().has("entity_field_white_list")) {
            entityFieldWhiteList = new HashMap<>();
            JSONArray array = getJson().optJSONArray("entity_field_white_list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject oneObject = array.optJSONObject(i);
                String entityName = oneObject.optString("entity_name");
                JSONArray fieldArray = oneObject.optJSONArray("entity_field_white_list");
                if (fieldArray == null) {
                    continue;
                }
                List<String> whiteList = new ArrayList<>();
                for (int k = 0; k < fieldArray.length(); k++) {
                    whiteList.add(fieldArray.optString(k));
                }
                entityFieldWhiteList.put(entityName, whiteList);
            }
        }
        // Runs after the lists above and resets both caches. OperatorAgreements.newsPageUrl
        // changes only when virtual_trade_rule_url is non-empty.
        updateAllBrandsEnabled();
        logUploadStrategies = null;
        homeViewComponents = null;
        loadStaticFileConfig();
        if (!virtualTradeRuleUrl.isEmpty()) {
            OperatorAgreements.newsPageUrl = virtualTradeRuleUrl.getValue();
        }
    }

    /**
     * Builds the client from the loaded JSON, then keeps the raw root_url_config array.
     */
    protected void initUrlConfig() throws JSONException {
        if (thunderState2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState2, false, 11448)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState2, false, 11448);
            return;
        }
        ThunderUtil.canTrace(11448);
        initNetworkClient(getJson());
        rootUrlConfig = getJson().optJSONArray("root_url_config");
    }

    /**
     * Reflects the phone-model list as of the last parseConfig.
     */
    public boolean isAllBrandsEnabled() {
        return allBrandsEnabled;
    }

    /**
     * True only when the "yhp_use_h5" item is true.
     */
    public boolean isYhpUseH5() {
        if (thunderState2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState2, false, 11465)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState2, false, 11465);
        }
        ThunderUtil.canTrace(11465);
        return yhpUseH5.isTrue();
    }
}
