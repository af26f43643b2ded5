/*
 * Turns the advertising config JSON that the AdvertiseLoader base loads into per-placement lists
 * of Advertise, and serves them through getters that mostly keep only entries passing the per-user
 * show count and show interval checks. checkAndLoadConfig replaces configJson, skips work when the
 * text is unchanged, and otherwise parses each config key through loadAdvertises, which drops
 * entries rejected by ConfigFilter. It then rebuilds the home entrance and recommend tab lists and
 * has every registered AdvertiseFetcher reparse. onAdvertiseResponse writes the current login
 * display name into each fetched config, and isCurrentUrsMatched and getTopPopupV2 compare that
 * stored name with the current login. Nearly every method first offers its call to the ThunderUtil
 * hooks when the static thunder field is set.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.ConfigAdvertiseLoader;
import app.config.DeepseekFilterConfig;
import app.config.HideFeeConfig;
import app.config.InstallGuideConfig;
import app.config.XyqHomeConfig;
import app.advert.AdPreviewManager;
import app.advert.PasswordFreeGuideProvider;
import app.advert.PopupAdFrequencyFetcher;
import com.netease.cbg.config.ConfigFilter;
import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.HomeEntrance;
import com.netease.cbg.react.CbgReactStateHelper;
import com.netease.cbg.setting.AdvertiseSetting;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.viewholder.viewbinder.GameFragmentRecommendViewHolder;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.advertise.AdvertiseLoader;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one list field per config key, plus lazily parsed AdvertiseFetcher objects for further
 * keys. All fields are written by checkAndLoadConfig or by the fetchers, and the getters only read
 * them.
 */
public class HomeAdvertiseLoader extends AdvertiseLoader {
    /**
     * When set, most methods ask ThunderUtil.canDrop whether to hand the call to ThunderUtil.drop
     * or dropVoid instead of running their own body. While it is null, every body runs as written.
     */
    public static Thunder thunder;
    /**
     * Each list field below holds the parsed entries of one config key and is null until the first
     * successful checkAndLoadConfig. Most getters pass these lists through filterShowableList,
     * which turns null into an empty list outside preview mode.
     */
    private List<Advertise> bannerAdvertises;
    private List<Advertise> announcements;
    private List<Advertise> launchConfigs;
    private List<Advertise> topBanners;
    private List<Advertise> topBannerImgs;
    private List<Advertise> topPopupsV2;
    private List<Advertise> topPopupsExtra;
    private List<Advertise> payResultBanners;
    private List<Advertise> searchPageBanners;
    private List<Advertise> paymentBanners;
    private List<Advertise> equipListAnnouncements;
    private List<Advertise> payAds;
    private List<Advertise> payOthers;
    private List<Advertise> walletPrepares;
    private List<Advertise> walletBanners;
    private List<Advertise> walletServices;
    private List<Advertise> appSkins;
    @Deprecated
    private List<Advertise> homeBanners;
    private List<Advertise> mineAdvertises;
    private List<Advertise> homeTopPopupsV2List;
    private List<Advertise> homeFloatButtons;
    private List<Advertise> activityPreloadRes;
    private List<Advertise> mineServices;
    private List<Advertise> exclusiveServices;
    private List<Advertise> userCenters;
    private List<Advertise> onsaleShares;
    private List<Advertise> strengthMomentsBanners;
    private List<Advertise> homeTopicConfigs;
    private List<Advertise> h5EntranceGames;
    private List<Advertise> appNewHomeDoubleFloorsAds;
    private List<Advertise> homeEntranceAds;
    private List<Advertise> hotActivities;
    private List<Advertise> indexFloatButtons;
    private List<Advertise> homeGoldHalls;
    private List<Advertise> goldHallTopBanners;
    private List<Advertise> todayTopics;
    private List<Advertise> todayTopicBgs;
    private List<Advertise> topAdvertisesSpecial;
    /**
     * Public, so readers get the list exactly as parsed, without the filterShowable step the
     * getters apply.
     */
    public List<Advertise> meAdvertises;
    private List<Advertise> cartAnnouncements;
    /**
     * HomeEntrance objects mapped from the extraConfig of each "entrance_config_v2" entry. Null
     * before the first load, then replaced with a new list on each load.
     */
    private List<HomeEntrance> entranceConfigsV2;
    private List<Advertise> entranceBackground;
    private List<Advertise> shareToGameMsgOptions;
    private List<Advertise> guessULikePetBanners;
    private List<Advertise> recommendTabs;
    private List<Advertise> timeCards;
    /**
     * Same as entranceConfigsV2 but built from "entrance_config_v3". getHomeEntrancesV3 overlays
     * icons from the same home_entrance list.
     */
    private List<HomeEntrance> entranceConfigsV3;
    private List<Advertise> timeCardPayAds;
    private List<Advertise> timeCardPayOthers;
    private List<Advertise> activityFilters;
    private List<Advertise> roleEquipPriceActivities;
    private List<Advertise> productHomeTopImgs;
    private List<Advertise> myHistoryBought;
    private List<Advertise> crossServerDiscountAd;
    private List<Advertise> equipListActivityComponent;
    private List<Advertise> homeTabConfig;
    private List<Advertise> videoFeedAds;
    private List<Advertise> ccLiveTabAds;
    private List<Advertise> serverActivities;
    private List<Advertise> commonTopTips;
    private List<Advertise> videoFeedEnterAds;
    private List<Advertise> videoFeedExitAds;
    private List<Advertise> homeVideoFeedTabAds;
    /**
     * Text of the last config that checkAndLoadConfig processed. An identical text on the next
     * call skips all parsing. The field is set even when parsing threw part way.
     */
    private String lastConfigText;

    /**
     * Every AdvertiseFetcher adds itself here from its constructor so that checkAndLoadConfig can
     * reload it. Field initializers run in textual order, so this list must be declared above the
     * fetcher fields; otherwise their constructors would see null and throw.
     */
    private final List<AdvertiseFetcher> fetchers = new ArrayList<>();

    /**
     * Tab infos built from the "recommend_tab" entries. Each load assigns a new list, so a list
     * handed out earlier is not changed by later loads.
     */
    private List<GameFragmentRecommendViewHolder.TabInfo> recommendItems = new ArrayList<>();

    /**
     * Kept only so that checkUpdate can skip updating when the key is empty. The base class
     * receives its own copy through super.
     */
    private String configKey;
    /**
     * Latest config JSON, set by checkAndLoadConfig. It starts as an empty object rather than
     * null, so lookups made before the first load do not dereference null.
     */
    private JSONObject configJson = new JSONObject();

    /**
     * Each fetcher binds one config key to this loader and parses it on the first request. The
     * two-argument constructor leaves requiresUrsMatch false. Fetchers built with true return
     * nothing unless the stored display name matches the current login.
     */
    public AdvertiseFetcher orderConfirmWalletTip = new AdvertiseFetcher(this, "order_confirm_wallet_tip");
    public AdvertiseFetcher enterpriseWechatServiceEntrance = new AdvertiseFetcher(this, "enterprise_wechat_customer_service_entrance");
    public AdvertiseFetcher equipListSearchTypeTip = new AdvertiseFetcher(this, "equip_list_search_type_tip");
    public AdvertiseFetcher videoFeedActivityComponent = new AdvertiseFetcher(this, "video_feed_activity_component");
    public AdvertiseFetcher equipDetailFloatButton = new AdvertiseFetcher(this, "equip_detail_float_button");
    public AdvertiseFetcher addOrderBottomAd = new AdvertiseFetcher(this, "add_order_bottom_ad");
    public AdvertiseFetcher equipListTopAd = new AdvertiseFetcher(this, "equip_list_top_ad");
    public AdvertiseFetcher checkStandFloatButton = new AdvertiseFetcher(this, "check_stand_float_button");
    public AdvertiseFetcher ocrEntranceAdvertise = new AdvertiseFetcher(this, "ocr_entrance_advertise");
    public AdvertiseFetcher equipPriceActivity = new AdvertiseFetcher(this, "equip_price_activity_v3");
    public AdvertiseFetcher sellerRedPocketAd = new AdvertiseFetcher(this, "seller_red_pocket_ad");
    /**
     * requiresUrsMatch is true here: getMatchedAdvertises returns an empty list whenever
     * isCurrentUrsMatched fails for this loader.
     */
    public AdvertiseFetcher minePopUp = new AdvertiseFetcher(this, "mine_scene_pop_up_v2", true);
    public AdvertiseFetcher equipListScenePopUp = new AdvertiseFetcher(this, "equip_list_scene_pop_up", true);
    public AdvertiseFetcher equipListFloatButton = new AdvertiseFetcher(this, "equip_list_float_button", true);
    public AdvertiseFetcher equipDetailStyleAd = new AdvertiseFetcher(this, "equip_detail_style_ad");
    public AdvertiseFetcher myBargainTopTip = new AdvertiseFetcher(this, "my_bargain_top_tip_advertise");
    public AdvertiseFetcher myCollectTopTip = new AdvertiseFetcher(this, "my_collect_top_tip_advertise");
    public AdvertiseFetcher orderConfirmPasswordFreeAd = new AdvertiseFetcher(this, "order_confirm_password_free_ad");
    public AdvertiseFetcher pointCardFunctionModule = new AdvertiseFetcher(this, "point_card_function_module");
    public AdvertiseFetcher paySuccessWelfareAd = new AdvertiseFetcher(this, "pay_success_welfare_ad");
    public AdvertiseFetcher gameSelectPageBanner = new AdvertiseFetcher(this, "game_select_page_banner");
    public AdvertiseFetcher gameHallSearchBarHint = new AdvertiseFetcher(this, "game_hall_search_bar_hint");
    public AdvertiseFetcher timeCardPopupInfo = new AdvertiseFetcher(this, "time_card_popup_info_config");
    /**
     * Typed config loaders receive this loader, a default config instance and a key. Their parsing
     * lives in ConfigAdvertiseLoader.
     */
    public ConfigAdvertiseLoader<InstallGuideConfig> gameCpsConfig = new ConfigAdvertiseLoader<>(this, new InstallGuideConfig(), "game_cps_config", true);
    public AdvertiseFetcher userCouponDelivery = new AdvertiseFetcher(this, "user_coupon_delivery", true);
    public AdvertiseFetcher wxBindAd = new AdvertiseFetcher(this, "wx_bind_ad", true);
    public AdvertiseFetcher ocrEntrance = new AdvertiseFetcher(this, "cbg_ocr_entrace");
    public AdvertiseFetcher equipDetailActivity = new AdvertiseFetcher(this, "equip_detail_activity", true);
    public AdvertiseFetcher equipDetailActivity2 = new AdvertiseFetcher(this, "equip_detail_activity2", true);
    public PasswordFreeGuideProvider passwdFreeOpenGuide = new PasswordFreeGuideProvider(this, "passwd_free_open_guide", true);
    public PopupAdFrequencyFetcher popupAdFrequencyControl = new PopupAdFrequencyFetcher(this, "popup_ad_frequency_control", false);
    public AdvertiseFetcher timeCardPaySettingConfig = new AdvertiseFetcher(this, "time_card_pay_setting_config", true);
    /**
     * Read only by updateIgnoreVersionGames. Because it needs a display name match, a config
     * fetched for another login makes that method store an empty ignore list.
     */
    private final AdvertiseFetcher gameSelectVisibility = new AdvertiseFetcher(this, "game_select_visibility", true);
    public ConfigAdvertiseLoader<DeepseekFilterConfig> aiAgentSearchConfig = new ConfigAdvertiseLoader<>(this, new DeepseekFilterConfig(), "ai_agent_search_config", true);
    public AdvertiseFetcher homeHotRecommend = new AdvertiseFetcher(this, "cbg_home_hot_recommend", false);
    public AdvertiseFetcher onsaleFoldItemConfig = new AdvertiseFetcher(this, "onsale_fold_item_config", false);
    public ConfigAdvertiseLoader<HideFeeConfig> epayGuideInterfereStrategy = new ConfigAdvertiseLoader<>(this, new HideFeeConfig(), "epay_guide_interfere_strategy", true);
    public ConfigAdvertiseLoader<XyqHomeConfig> xyqHomeNewStyle = new ConfigAdvertiseLoader<>(this, new XyqHomeConfig(), "xyq_home_new_style", true);
    public AdvertiseFetcher xyqHomeTopBackground = new AdvertiseFetcher(this, "xyq_home_top_background", true);
    public AdvertiseFetcher xyqRecallBanner = new AdvertiseFetcher(this, "xyq_recall_banner", true);
    public AdvertiseFetcher indexMarqueeBanner = new AdvertiseFetcher(this, "index_marquee_banner", true);
    /** The home promotion grid (HomePromotionViewHolder shows at most four). */
    public AdvertiseFetcher promotionAdvertises = new AdvertiseFetcher(this, "home_promotion");

    /**
     * Field initializers, including the registration of every fetcher, run after super returns and
     * before configKey is assigned below.
     */
    public HomeAdvertiseLoader(Context context, String configKey, String key) {
        super(context, configKey, key);
        this.configKey = configKey;
    }

    /**
     * Converts "HH:mm" into minutes since midnight, for example "09:30" gives 9 * 60 + 30 = 570.
     * Results above 1440, and any failure such as a null input, a missing colon or a non-digit
     * part, give 0. "24:00" gives exactly 1440 and is kept.
     */
    private int parseTimeToMinutes(String timeStr) {
        if (thunder != null) {
            // When thunder is set and canDrop accepts this call, drop supplies the result and the
            // body is skipped. The same guard, with a per-method number, opens most methods below.
            if (ThunderUtil.canDrop(new Object[]{timeStr}, new Class[]{String.class}, this, thunder, false, 16353)) {
                return ((Integer) ThunderUtil.drop(new Object[]{timeStr}, new Class[]{String.class}, this, thunder, false, 16353)).intValue();
            }
        }
        ThunderUtil.canTrace(16353);
        try {
            String[] timeArray = timeStr.split(":");
            // Only the first two parts after splitting are used, so "12:30:45" ignores the seconds
            // and "9:5" gives 545.
            int time = (Integer.parseInt(timeArray[0]) * 60) + Integer.parseInt(timeArray[1]);
            if (time > 1440) {
                return 0;
            }
            return time;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Serves the advertises of one config key. It parses lazily from the owner's configJson on the
     * first request and reparses when the owner reloads. Subclasses can override onLoaded and
     * accepts to react to a parse or to narrow the results.
     */
    public static class AdvertiseFetcher {
        public static Thunder thunder;
        /**
         * The loader whose configJson and display name check this fetcher uses, and whose fetchers
         * list it joins.
         */
        private final HomeAdvertiseLoader owner;
        private final String key;
        /**
         * Parsed entries of key: null before the first parse, an empty list after a reload whose
         * parse failed.
         */
        private List<Advertise> advertises;
        /**
         * True once requestLoad has parsed since the last reload. reload only reparses fetchers
         * with this flag set, and the others stay unparsed until asked.
         */
        private boolean requested = false;
        /**
         * When true, getMatchedAdvertises returns an empty list unless the owner's stored display
         * name matches the current login.
         */
        private boolean requiresUrsMatch = false;

        /**
         * Same as the three-argument constructor with requiresUrsMatch false.
         */
        @Deprecated
        public AdvertiseFetcher(HomeAdvertiseLoader owner, String key) {
            this(owner, key, false);
        }

        public AdvertiseFetcher(HomeAdvertiseLoader owner, String key, boolean requiresUrsMatch) {
            this.owner = owner;
            this.key = key;
            // Registration lets the owner's checkAndLoadConfig reach this fetcher through reload.
            owner.fetchers.add(this);
            this.requiresUrsMatch = requiresUrsMatch;
        }

        /**
         * Parses key through owner.loadAdvertises, so entries that fail ConfigFilter are already
         * gone. On JSONException the error is reported and advertises keeps its earlier value.
         * onLoaded runs after both outcomes.
         */
        private void loadFromConfig() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16623)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16623);
                    return;
                }
            }
            ThunderUtil.canTrace(16623);
            try {
                LogHelper.log("AdvertiseFetcher", "checkInitAdvertise.init:" + key);
                advertises = owner.loadAdvertises(key);
            } catch (JSONException e) {
                CrashReportManager.reportException(e);
            }
            onLoaded();
        }

        /**
         * Hook run after every parse attempt, including failed ones. The default does nothing.
         */
        protected void onLoaded() {

        }

        /**
         * Called by the owner after a new config is parsed. Fetchers never requested are skipped.
         * A requested one is cleared and parsed at once, but requested stays false, so the next
         * requestLoad parses the config again.
         */
        private void reload() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16624)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16624);
                    return;
                }
            }
            ThunderUtil.canTrace(16624);
            if (requested) {
                requested = false;
                // A fresh empty list means a failed parse leaves no entries from the previous
                // config behind.
                advertises = new ArrayList<>();
                loadFromConfig();
            }
        }

        /**
         * Extra per-entry filter applied last in getMatchedAdvertises. The default keeps every
         * entry.
         */
        protected boolean accepts(Advertise advertise) {
            return true;
        }

        /**
         * Parses at most once between reloads. Later calls return immediately because requested is
         * already true.
         */
        public void requestLoad() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16622)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16622);
                    return;
                }
            }
            ThunderUtil.canTrace(16622);
            if (!requested) {
                requested = true;
                loadFromConfig();
            }
        }

        /**
         * Order: lazy parse, then the display name gate, then the show count and interval filter,
         * then accepts. For example, with requiresUrsMatch true, a stored name "a" and a current
         * login "b", the result is an empty list whatever the config holds.
         */
        public List<Advertise> getMatchedAdvertises() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16626)) {
                    return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16626);
                }
            }
            ThunderUtil.canTrace(16626);
            requestLoad();
            if (requiresUrsMatch && !checkUrsMatched(owner)) {
                LogHelper.log(owner.TAG, "checkCurrentUrsMatched.refuse:" + key);
                return new ArrayList<>();
            }
            LogHelper.log(owner.TAG, "checkCurrentUrsMatched.accept:" + key);
            // Only logs in debug or beta builds. The result is unaffected, since a fetcher without
            // requiresUrsMatch still returns entries when the names differ.
            if (!checkUrsMatched(owner) && BuildType.isDebugOrBeta()) {
                LogHelper.log(owner.TAG, "checkCurrentUrsMatched.false:" + key);
            }
            // filterShowableList turns a null list into an empty one outside preview mode.
            List<Advertise> res = filterShowableList(advertises);
            res = CollectionUtils.filter(res, this::accepts);
            return res;
        }

        /** The first matched advertise, null when none matches. */
        @Nullable
        public Advertise get() {
            return getFirstAdvertise();
        }

        @Nullable
        public Advertise getFirstAdvertise() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16625)) {
                    return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16625);
                }
            }
            ThunderUtil.canTrace(16625);
            List<Advertise> advertises = getMatchedAdvertises();
            return advertises == null || advertises.isEmpty() ? null : advertises.get(0);
        }
    }

    /**
     * Compares the display name stored in configJson by onAdvertiseResponse with the current
     * login. A missing key reads as "", so a missing key with a null current name gives false,
     * because TextUtils.equals("", null) is false.
     */
    private boolean isCurrentUrsMatched() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16348)) {
                return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16348)).booleanValue();
            }
        }
        ThunderUtil.canTrace(16348);
        // When refreshUseFullRN reports true, every config counts as matching and the name
        // comparison is skipped.
        if (CbgReactStateHelper.INSTANCE.refreshUseFullRN()) {
            return true;
        }
        return TextUtils.equals(configJson.optString("local_key_current_urs"), LoginInformation.getInstance().getDisplayName());
    }

    /**
     * Decides whether now, formatted as "HH:mm" in GMT+8, lies within the day_start_time and
     * day_end_time of the entry, inclusive at both ends, by comparing strings. For example, start
     * "9:00" padded to "09:00", end "18:30" and now "12:05" gives "09:00" <= "12:05" <= "18:30",
     * so true. A missing bound leaves that side open. A window like "22:00" to "02:00" never
     * passes, because both bounds must hold at once.
     */
    private boolean isWithinDayTimeRange(Advertise advertise) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{advertise}, new Class[]{Advertise.class}, this, thunder, false, 16355)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{advertise}, new Class[]{Advertise.class}, this, thunder, false, 16355)).booleanValue();
            }
        }
        ThunderUtil.canTrace(16355);
        String startTime = advertise.extraConfig.getString("day_start_time");
        String endTime = advertise.extraConfig.getString("day_end_time");
        // formatTime returns "" on failure. Any non-empty start then compares greater than "", so
        // the entry is rejected.
        String current = formatTime(System.currentTimeMillis(), "HH:mm", "GMT+8");
        if (startTime != null) {
            startTime = startTime.toLowerCase();
        }
        if (endTime != null) {
            endTime = endTime.toLowerCase();
        }
        // Padding makes string order match clock order: unpadded "9:00" would sort after "10:00".
        endTime = padHour(endTime);
        startTime = padHour(startTime);
        if (current != null) {
            current = current.toLowerCase();
        }
        // A start later than now means the window has not opened yet. A start equal to now passes.
        if (!TextUtils.isEmpty(startTime) && startTime.compareTo(current) > 0) {
            return false;
        }
        if (!TextUtils.isEmpty(endTime)) {
            return endTime.compareTo(current) >= 0;
        }
        return true;
    }

    /**
     * Showable wallet service entries, empty when none are loaded.
     */
    public List<Advertise> getWalletServices() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16319)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16319);
            }
        }
        ThunderUtil.canTrace(16319);
        return filterShowableList(walletServices);
    }

    /**
     * First showable "app_skin" entry, or null when none remains.
     */
    public Advertise getAppSkin() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16367)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16367);
            }
        }
        ThunderUtil.canTrace(16367);
        List<Advertise> advertiseList = filterShowableList(appSkins);
        if (advertiseList != null && advertiseList.size() > 0) {
            return advertiseList.get(0);
        }
        return null;
    }

    /**
     * Only the first showable "home_tab_config" entry decides; with none, the answer is false.
     */
    public boolean supportsDynamicThirdTab() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16346)) {
                return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16346)).booleanValue();
            }
        }
        ThunderUtil.canTrace(16346);
        List<Advertise> advertiseList = filterShowableList(homeTabConfig);
        if (CollectionUtils.isEmpty(advertiseList)) {
            return false;
        }
        return advertiseList.get(0).extraConfig.getBoolean("support_dynamic_third_tab");
    }

    /**
     * Null both before the first load and when every cart announcement fails the show checks.
     */
    public Advertise getCartAnnouncement() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16394)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16394);
            }
        }
        ThunderUtil.canTrace(16394);
        if (cartAnnouncements == null) {
            return null;
        }
        List<Advertise> cartAnnounce = filterShowableList(cartAnnouncements);
        if (cartAnnounce.size() > 0) {
            return cartAnnounce.get(0);
        }
        return null;
    }

    /**
     * Reads the "support_video_tab" flag of the first showable "home_tab_config" entry; false when
     * there is none.
     */
    public boolean supportsVideoTab() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16347)) {
                return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16347)).booleanValue();
            }
        }
        ThunderUtil.canTrace(16347);
        List<Advertise> advertiseList = filterShowableList(homeTabConfig);
        if (CollectionUtils.isEmpty(advertiseList)) {
            return false;
        }
        return advertiseList.get(0).extraConfig.getBoolean("support_video_tab");
    }

    /**
     * Content of the first showable wallet prepare entry; "" when none remains.
     */
    public String getWalletPrepareContent() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16336)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16336);
            }
        }
        ThunderUtil.canTrace(16336);
        List<Advertise> prepares = filterShowableList(walletPrepares);
        Advertise prepare = null;
        if (!CollectionUtils.isEmpty(prepares)) {
            prepare = prepares.get(0);
        }
        return prepare != null ? prepare.content : "";
    }

    /**
     * Parses the array under configKey from the current configJson, then removes in place every
     * entry whose extraConfig JSON fails ConfigFilter.isValid. The result is not cached: each call
     * parses again. checkAndLoadConfig, the fetchers, onAdvertiseResponse and the by-key getters
     * all go through here.
     */
    public List<Advertise> loadAdvertises(String configKey) throws JSONException {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{configKey}, new Class[]{String.class}, this, thunder, false, 16317)) {
                return (List) ThunderUtil.drop(new Object[]{configKey}, new Class[]{String.class}, this, thunder, false, 16317);
            }
        }
        ThunderUtil.canTrace(16317);
        List<Advertise> advertises = Advertise.parseList(configJson.optJSONArray(configKey), configKey);
        CollectionUtils.removeIf(advertises, new CollectionUtils.Predicate<Advertise>() {
            public static Thunder thunder;

            @Override
            public boolean filter(Advertise advertise) {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{advertise}, new Class[]{Advertise.class}, this, thunder, false, 16621)) {
                        return ((Boolean) ThunderUtil.drop(new Object[]{advertise}, new Class[]{Advertise.class}, this, thunder, false, 16621)).booleanValue();
                    }
                }
                ThunderUtil.canTrace(16621);
                // removeIf drops entries for which this returns true, so the negation keeps only
                // valid entries.
                return !ConfigFilter.isValid(advertise.extraConfig.getJson());
            }
        });
        return advertises;
    }

    /**
     * First showable "common_top_tips" entry whose match_key equals matchKey. An empty matchKey
     * returns null without scanning.
     */
    public Advertise findByMatchKey(String matchKey) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{matchKey}, new Class[]{String.class}, this, thunder, false, 16331)) {
                return (Advertise) ThunderUtil.drop(new Object[]{matchKey}, new Class[]{String.class}, this, thunder, false, 16331);
            }
        }
        ThunderUtil.canTrace(16331);
        List<Advertise> advertises = filterShowableList(commonTopTips);
        if (!matchKey.isEmpty()) {
            for (Advertise ad : advertises) {
                String key = ad.extraConfig.getString("match_key");
                if (key != null && TextUtils.equals(key, matchKey)) {
                    return ad;
                }
            }
        }
        return null;
    }

    @Nullable
    public Advertise getCrossServerDiscountAd() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16344)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16344);
            }
        }
        ThunderUtil.canTrace(16344);
        List<Advertise> advertises = filterShowableList(crossServerDiscountAd);
        if (CollectionUtils.isEmpty(advertises)) {
            return null;
        }
        return advertises.get(0);
    }


    /**
     * Collects the activity_id of each entry whose ui_type is "activity_webview" and passes them,
     * with passVersionCheck, to H5ResourceCache.fetchResourceInfos. A null list does nothing, and
     * any exception is printed and swallowed so config handling goes on. checkAndLoadConfig passes
     * false, and onAdvertiseResponse passes true.
     */
    public void reportActivityIds(List<Advertise> activityPreloadRes, boolean passVersionCheck) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{activityPreloadRes, Boolean.valueOf(passVersionCheck)}, new Class[]{List.class, boolean.class}, this, thunder, false, 16318)) {
                ThunderUtil.dropVoid(new Object[]{activityPreloadRes, Boolean.valueOf(passVersionCheck)}, new Class[]{List.class, boolean.class}, this, thunder, false, 16318);
                return;
            }
        }
        ThunderUtil.canTrace(16318);
        if (activityPreloadRes != null) {
            try {
                List<String> ratingConfigIds = new ArrayList<>();
                for (Advertise advertise : activityPreloadRes) {
                    // ui_type defaults to "", so entries without it never match.
                    String uiType = advertise.extraConfig.getString("ui_type", "");
                    if ("activity_webview".equals(uiType)) {
                        ratingConfigIds.add(advertise.extraConfig.getString("activity_id"));
                    }
                }
                H5ResourceCache.INSTANCE.fetchResourceInfos(ratingConfigIds, passVersionCheck);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    public Advertise getEquipListActivity() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16345)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16345);
            }
        }
        ThunderUtil.canTrace(16345);
        List<Advertise> advertises = filterShowableList(equipListActivityComponent);
        if (CollectionUtils.isEmpty(advertises)) {
            return null;
        }
        return advertises.get(0);
    }

    /**
     * Showable activity filter entries.
     */
    public List<Advertise> getActivityFilters() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16330)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16330);
            }
        }
        ThunderUtil.canTrace(16330);
        return filterShowableList(activityFilters);
    }

    public List<Advertise> getHotActivities() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16393)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16393);
            }
        }
        ThunderUtil.canTrace(16393);
        return filterShowableList(goldHallTopBanners);
    }

    /**
     * Empty whenever refreshUseFullRN reports true, whatever the config holds.
     */
    public List<Advertise> getH5EntranceGames() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16320)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16320);
            }
        }
        ThunderUtil.canTrace(16320);
        if (CbgReactStateHelper.INSTANCE.refreshUseFullRN()) {
            return new ArrayList<>();
        }
        return filterShowableList(h5EntranceGames);
    }

    public List<Advertise> getGoldHallTopBanners() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16375)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16375);
            }
        }
        ThunderUtil.canTrace(16375);
        return filterShowableList(homeTopicConfigs);
    }

    /**
     * Null before the first load. Otherwise pairs entrance i with showable "home_entrance" entry i
     * and copies a non-empty icon onto it. For example, five entrances and three showable entries
     * update entrances 0 to 2 and leave 3 and 4 as configured. The HomeEntrance objects are
     * changed in place, so an icon set once stays on them until the next load builds new ones. The
     * returned list is a new list holding those same objects.
     */
    public List<HomeEntrance> getHomeEntrances() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16387)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16387);
            }
        }
        ThunderUtil.canTrace(16387);
        if (entranceConfigsV2 == null) {
            return null;
        }
        try {
            List<Advertise> homeEntranceAdList = filterShowableList(homeEntranceAds);
            if (homeEntranceAdList != null) {
                // Pairing is by position only, not by any id, so reordering either config list
                // changes which icon lands where.
                for (int i = 0; i < entranceConfigsV2.size(); ++i) {
                    HomeEntrance entrance = entranceConfigsV2.get(i);
                    if (i > homeEntranceAdList.size() - 1) {
                        break;
                    }
                    String iconUrl = homeEntranceAdList.get(i).icon;
                    if (!TextUtils.isEmpty(iconUrl)) {
                        entrance.icon = iconUrl;
                    }
                    // second_icon is replaced only for entrances that have a second_action and
                    // only with a non-empty icon.
                    if (!TextUtils.isEmpty(entrance.second_action) && !TextUtils.isEmpty(iconUrl)) {
                        entrance.second_icon = iconUrl;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>(entranceConfigsV2);
    }

    /**
     * Same overlay as getHomeEntrances, applied to the v3 entrances with the same "home_entrance"
     * list.
     */
    public List<HomeEntrance> getHomeEntrancesV3() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16388)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16388);
            }
        }
        ThunderUtil.canTrace(16388);
        if (entranceConfigsV3 == null) {
            return null;
        }
        try {
            List<Advertise> homeEntranceAdList = filterShowableList(homeEntranceAds);
            if (homeEntranceAdList != null) {
                for (int i = 0; i < entranceConfigsV3.size(); ++i) {
                    HomeEntrance entrance = entranceConfigsV3.get(i);
                    if (i > homeEntranceAdList.size() - 1) {
                        break;
                    }
                    String iconUrl = homeEntranceAdList.get(i).icon;
                    if (!TextUtils.isEmpty(iconUrl)) {
                        entrance.icon = iconUrl;
                    }
                    if (!TextUtils.isEmpty(entrance.second_action) && !TextUtils.isEmpty(iconUrl)) {
                        entrance.second_icon = iconUrl;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>(entranceConfigsV3);
    }

    /**
     * First showable home float button, or null.
     */
    public Advertise getHomeFloatButton() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16370)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16370);
            }
        }
        ThunderUtil.canTrace(16370);
        List<Advertise> floatButtonList = filterShowableList(homeFloatButtons);
        return CollectionUtils.isEmpty(floatButtonList) ? null : floatButtonList.get(0);
    }

    /**
     * Showable home gold hall entries.
     */
    public List<Advertise> getHomeGoldHalls() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16392)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16392);
            }
        }
        ThunderUtil.canTrace(16392);
        return filterShowableList(homeGoldHalls);
    }

    /**
     * Takes the showable home top popups, optionally keeps those inside their daily window, and
     * returns the first, or null.
     */
    public Advertise getHomeTopPopup(boolean useDayTime) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{Boolean.valueOf(useDayTime)}, new Class[]{boolean.class}, this, thunder, false, 16371)) {
                return (Advertise) ThunderUtil.drop(new Object[]{Boolean.valueOf(useDayTime)}, new Class[]{boolean.class}, this, thunder, false, 16371);
            }
        }
        ThunderUtil.canTrace(16371);
        List<Advertise> topPopupList = filterShowableList(homeTopPopupsV2List);
        if (useDayTime) {
            topPopupList = filterByDayTime(topPopupList);
        }
        return CollectionUtils.isEmpty(topPopupList) ? null : topPopupList.get(0);
    }

    @NonNull
    public List<Advertise> getEntranceBackground() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16321)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16321);
            }
        }
        ThunderUtil.canTrace(16321);
        return filterShowableList(appNewHomeDoubleFloorsAds);
    }

    /** Whether the product offers the video feed: its home has a video feed tab to show. */
    public boolean supportVideoFeed() {
        return getHomeVideoFeedTabAd() != null;
    }

    /**
     * First showable home video feed tab entry. supportVideoFeed relies on it being null when none
     * remains.
     */
    @Nullable
    public Advertise getHomeVideoFeedTabAd() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16333)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16333);
            }
        }
        ThunderUtil.canTrace(16333);
        List<Advertise> videoFeedTabAds = filterShowableList(homeVideoFeedTabAds);
        if (!CollectionUtils.isEmpty(videoFeedTabAds)) {
            return videoFeedTabAds.get(0);
        }
        return null;
    }

    /**
     * Showable hot activity entries.
     */
    public List<Advertise> getHotActivityList() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16391)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16391);
            }
        }
        ThunderUtil.canTrace(16391);
        return filterShowableList(hotActivities);
    }

    /**
     * First showable "entrance_background" entry, or null.
     */
    public Advertise getEntranceBackgroundFirst() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16389)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16389);
            }
        }
        ThunderUtil.canTrace(16389);
        List<Advertise> entranceBackgrounds = filterShowableList(entranceBackground);
        if (entranceBackgrounds != null && entranceBackgrounds.size() > 0) {
            return entranceBackgrounds.get(0);
        } else {
            return null;
        }
    }

    public Advertise getIndexFloatButton() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16379)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16379);
            }
        }
        ThunderUtil.canTrace(16379);
        // The local shares the field's name, so this. is needed to read the field.
        List<Advertise> indexFloatButtons = filterShowableList(this.indexFloatButtons);
        if (indexFloatButtons != null && indexFloatButtons.size() > 0) {
            return indexFloatButtons.get(0);
        } else {
            return null;
        }
    }

    /**
     * Showable mine advertise entries.
     */
    public List<Advertise> getMineAdvertises() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16372)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16372);
            }
        }
        ThunderUtil.canTrace(16372);
        return filterShowableList(mineAdvertises);
    }

    /**
     * Showable exclusive service entries.
     */
    public List<Advertise> getExclusiveServices() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16361)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16361);
            }
        }
        ThunderUtil.canTrace(16361);
        return filterShowableList(exclusiveServices);
    }

    /**
     * Showable user center entries.
     */
    public List<Advertise> getUserCenter() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16360)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16360);
            }
        }
        ThunderUtil.canTrace(16360);
        return filterShowableList(userCenters);
    }

    @Nullable
    public Advertise findByShowPosition(String scene) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{scene}, new Class[]{String.class}, this, thunder, false, 16343)) {
                return (Advertise) ThunderUtil.drop(new Object[]{scene}, new Class[]{String.class}, this, thunder, false, 16343);
            }
        }
        ThunderUtil.canTrace(16343);

        List<Advertise> advertises = filterShowableList(myHistoryBought);
        if (CollectionUtils.isEmpty(advertises)) {
            return null;
        }
        for (Advertise advertise : advertises) {
            if (TextUtils.equals(advertise.extraConfig.getString("show_position"), scene)) {
                return advertise;
            }
        }
        return null;
    }

    /**
     * First showable "onsale_share" entry whose show_scene contains "onsale_audit". This is a
     * substring test, so a scene like "onsale_audit_v2" also matches.
     */
    public Advertise getOnsaleAuditAd() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16351)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16351);
            }
        }
        ThunderUtil.canTrace(16351);
        List<Advertise> advertises = filterShowableList(onsaleShares);
        if (advertises != null && advertises.size() > 0) {
            for (Advertise advertise : advertises) {
                if (advertise.extraConfig.getString("show_scene").contains("onsale_audit")) {
                    return advertise;
                }
            }
        }
        return null;
    }

    /**
     * Counterpart of getOnsaleAuditAd: the first showable "onsale_share" entry whose show_scene
     * does not contain "onsale_audit".
     */
    public Advertise getOnsaleNormalAd() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16350)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16350);
            }
        }
        ThunderUtil.canTrace(16350);
        List<Advertise> advertises = filterShowableList(onsaleShares);
        if (advertises != null && advertises.size() > 0) {
            for (Advertise advertise : advertises) {
                if (!advertise.extraConfig.getString("show_scene").contains("onsale_audit")) {
                    return advertise;
                }
            }
        }
        return null;
    }

    /**
     * Hands the raw "pay_ad" list, not filtered by show checks, to PayAdvertiseHelper.formatText
     * with the two values.
     */
    public CharSequence formatPayAdText(String value, String total) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{value, total}, new Class[]{String.class, String.class}, this, thunder, false, 16364)) {
                return (CharSequence) ThunderUtil.drop(new Object[]{value, total}, new Class[]{String.class, String.class}, this, thunder, false, 16364);
            }
        }
        ThunderUtil.canTrace(16364);
        return PayAdvertiseHelper.formatText(payAds, value, total);
    }

    @Override
    public void checkAndLoadConfig() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16315)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16315);
                return;
            }
        }
        ThunderUtil.canTrace(16315);
        // A null load keeps every list from the previous config.
        JSONObject configJsonLoc = super.load();
        if (configJsonLoc == null) {
            return;
        }
        // configJson is replaced before the unchanged check, so lookups that parse on demand read
        // the newest object even when its text matches.
        configJson = configJsonLoc;
        // Identical text skips parsing, the fetcher reloads, activity reporting and
        // updateIgnoreVersionGames.
        if (TextUtils.equals(configJsonLoc.toString(), lastConfigText)) {
            return;
        }
        // All keys share one try: an exception stops the rest of this pass and leaves later lists
        // holding the previous config. lastConfigText is still recorded below, so the same text is
        // not parsed again.
        try {
            bannerAdvertises = loadAdvertises("banner_advertise");
            announcements = loadAdvertises("announcement");
            launchConfigs = loadAdvertises("launch_config");
            topBanners = loadAdvertises("top_banner");
            topBannerImgs = loadAdvertises("top_banner_img");
            topPopupsV2 = loadAdvertises("top_popup_v2");
            topPopupsExtra = loadAdvertises("top_popup_extra");
            payResultBanners = loadAdvertises("pay_result_banner");
            searchPageBanners = loadAdvertises("search_page_banner");
            paymentBanners = loadAdvertises("payment_banner");
            equipListAnnouncements = loadAdvertises("equip_list_announcement");
            payAds = loadAdvertises("pay_ad");
            payOthers = loadAdvertises("pay_other");
            walletPrepares = loadAdvertises("cbg_wallet_prepare");
            walletBanners = loadAdvertises("wallet_banner");
            walletServices = loadAdvertises("wallet_service");
            appSkins = loadAdvertises("app_skin");
            homeBanners = loadAdvertises("home_banner");
            mineAdvertises = loadAdvertises("mine_advertise");
            homeTopPopupsV2List = loadAdvertises("home_top_popup_v2");
            homeFloatButtons = loadAdvertises("home_float_button");
            activityPreloadRes = loadAdvertises("activity_preload_res");
            mineServices = loadAdvertises("mine_service");
            exclusiveServices = loadAdvertises("exclusive_services");
            userCenters = loadAdvertises("user_center");
            onsaleShares = loadAdvertises("onsale_share");
            strengthMomentsBanners = loadAdvertises("strength_moments_banner");
            homeTopicConfigs = loadAdvertises("home_topic_config");
            h5EntranceGames = loadAdvertises("h5_entrance_games");
            appNewHomeDoubleFloorsAds = loadAdvertises("app_new_home_double_floors_ad");
            homeEntranceAds = loadAdvertises("home_entrance");
            hotActivities = loadAdvertises("hot_activity");
            indexFloatButtons = loadAdvertises("index_float_button");
            homeGoldHalls = loadAdvertises("home_gold_hall");
            goldHallTopBanners = loadAdvertises("gold_hall_top_banner");
            todayTopics = loadAdvertises("today_topic");
            todayTopicBgs = loadAdvertises("today_topic_bg");
            topAdvertisesSpecial = loadAdvertises("top_advertise_special");
            entranceBackground = loadAdvertises("entrance_background");
            meAdvertises = loadAdvertises("me_advertise");
            cartAnnouncements = loadAdvertises("cart_announcements");
            ccLiveTabAds = loadAdvertises("cc_live_tab");
            // Kept in locals because these become HomeEntrance lists below, not Advertise fields.
            List<Advertise> entranceV2List = loadAdvertises("entrance_config_v2");
            List<Advertise> entranceV3List = loadAdvertises("entrance_config_v3");
            shareToGameMsgOptions = loadAdvertises("share_to_game_msg_options");
            guessULikePetBanners = loadAdvertises("guess_u_like_pet_banner");
            recommendTabs = loadAdvertises("recommend_tab");
            timeCards = loadAdvertises("time_card");
            timeCardPayAds = loadAdvertises("time_card_pay_ad");
            timeCardPayOthers = loadAdvertises("time_card_pay_other");
            activityFilters = loadAdvertises("activity_filter");
            roleEquipPriceActivities = loadAdvertises("role_equip_price_activity_v2");
            productHomeTopImgs = loadAdvertises("product_home_top_img_v5");
            myHistoryBought = loadAdvertises("my_history_bought");
            crossServerDiscountAd = loadAdvertises("cross_server_limit_discount_ad");
            equipListActivityComponent = loadAdvertises("equip_list_activity_component");
            homeTabConfig = loadAdvertises("home_tab_config");
            videoFeedAds = loadAdvertises("video_feed_ad");
            serverActivities = loadAdvertises("server_activity");
            commonTopTips = loadAdvertises("common_top_tips");
            videoFeedEnterAds = loadAdvertises("video_feed_enter_ad");
            videoFeedExitAds = loadAdvertises("video_feed_exit_ad");
            homeVideoFeedTabAds = loadAdvertises("home_video_feed_tab_ad");

            entranceConfigsV2 = new ArrayList<>();
            // Runs after configJson and all list fields are updated, so each requested fetcher
            // reparses the new config.
            for (AdvertiseFetcher fetcher : fetchers) {
                fetcher.reload();
            }
            if (entranceV2List != null) {
                for (Advertise advertise : entranceV2List) {
                    // Maps the whole extraConfig JSON of the entry onto HomeEntrance, and
                    // rawAdvertise keeps the entry it came from.
                    HomeEntrance entrance = JsonBundleUtils.fromJson(advertise.extraConfig.getJson().toString(),
                            HomeEntrance.class);
                    entrance.rawAdvertise = advertise;
                    entranceConfigsV2.add(entrance);
                }
            }

            entranceConfigsV3 = new ArrayList<>();
            if (entranceV3List != null) {
                for (Advertise advertise : entranceV3List) {
                    HomeEntrance entrance = JsonBundleUtils.fromJson(advertise.extraConfig.getJson().toString(),
                            HomeEntrance.class);
                    entrance.rawAdvertise = advertise;
                    entranceConfigsV3.add(entrance);
                }
            }
            // Each recommend tab becomes a TabInfo from the "kindid" and "name" strings, with
            // optString giving "" for a missing field.
            recommendItems = new ArrayList<>();
            if (!CollectionUtils.isEmpty(recommendTabs)) {
                for (Advertise advertise : recommendTabs) {
                    String name = advertise.extraConfig.getJson().optString("name");
                    String id = advertise.extraConfig.getJson().optString("kindid");
                    GameFragmentRecommendViewHolder.TabInfo data = new GameFragmentRecommendViewHolder.TabInfo(id, name, false);
                    recommendItems.add(data);
                }
            }
            // Passes false for passVersionCheck, unlike the call in onAdvertiseResponse.
            reportActivityIds(activityPreloadRes, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recorded whether or not parsing succeeded, and then the ignore list is synced.
        lastConfigText = configJsonLoc.toString();
        updateIgnoreVersionGames();
    }

    /**
     * Takes the ignore_version_check_game_list array of the first gameSelectVisibility entry and
     * stores its JSON text in AppSettings. GameListConfig.updateIgnoreVersionList runs only when
     * that text differs from the stored value. With no entry, or no array so that toString throws
     * and is logged, the value is "". For example, a stored "[1]" becomes "", which is written and
     * triggers the update.
     */
    private void updateIgnoreVersionGames() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16316)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16316);
                return;
            }
        }
        ThunderUtil.canTrace(16316);
        String ignoreVersionCheckGameList = "";
        try {
            Advertise advertise = gameSelectVisibility.getFirstAdvertise();
            if (advertise != null) {
                ignoreVersionCheckGameList = advertise.extraConfig.getJson().optJSONArray("ignore_version_check_game_list").toString();
            }
        } catch (Exception e) {
            LogHelper.logException(e);
        }
        if (!ignoreVersionCheckGameList.equals(AppSettings.getInstance().ignoreCheckVersionProductList.getValue())) {
            AppSettings.getInstance().ignoreCheckVersionProductList.setValue(ignoreVersionCheckGameList);
            GameListConfig.updateIgnoreVersionList();
        }
    }

    @Override
    public void checkUpdate() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16358)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16358);
                return;
            }
        }
        ThunderUtil.canTrace(16358);
        if (TextUtils.isEmpty(configKey)) {
            return;
        }
        super.checkUpdate();
    }

    /**
     * First showable "guess_u_like_pet_banner" entry, or null.
     */
    public Advertise getGuessULikePetBanner() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16378)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16378);
            }
        }
        ThunderUtil.canTrace(16378);
        List<Advertise> advertises = filterShowableList(guessULikePetBanners);
        if (advertises != null && advertises.size() > 0) {
            return advertises.get(0);
        }
        return null;
    }

    /**
     * In preview mode every entry counts as showable. Otherwise both the show count and the show
     * interval checks of the entry must pass for the current display name.
     */
    private static boolean isShowable(Advertise advertise) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{advertise}, new Class[]{Advertise.class}, null, thunder, true, 16362)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{advertise}, new Class[]{Advertise.class}, null, thunder, true, 16362)).booleanValue();
            }
        }
        ThunderUtil.canTrace(16362);
        if (AdPreviewManager.INSTANCE.isPreviewActive()) {
            return true;
        }
        return advertise.checkAdvertiseShowCount(LoginInformation.getCurrentDisplayName()) &&
                advertise.checkAdvertiseShowInterval(LoginInformation.getCurrentDisplayName());
    }

    /** The banners of the cc-live tab. */
    public List<Advertise> getCcLiveTabAds() {
        return filterShowableList(ccLiveTabAds);
    }

    public List<Advertise> getVideoFeedAds() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16340)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16340);
            }
        }
        ThunderUtil.canTrace(16340);
        return filterShowableList(payResultBanners);
    }

    /**
     * Scans the raw "pay_other" list, without show checks, for the first entry whose type equals
     * type; null when absent or unloaded.
     */
    public Advertise findPayOtherByType(String type) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{type}, new Class[]{String.class}, this, thunder, false, 16366)) {
                return (Advertise) ThunderUtil.drop(new Object[]{type}, new Class[]{String.class}, this, thunder, false, 16366);
            }
        }
        ThunderUtil.canTrace(16366);
        if (payOthers != null) {
            for (int i = 0; i < payOthers.size(); i++) {
                Advertise ad = payOthers.get(i);
                if (TextUtils.equals(ad.type, type)) {
                    return ad;
                }
            }
        }
        return null;
    }

    /**
     * Index of the first "pay_other" entry of that type. When absent or unloaded it returns
     * Integer.MAX_VALUE, which is larger than any real index and so sorts last if used as a sort
     * key.
     */
    public int indexOfPayOther(String type) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{type}, new Class[]{String.class}, this, thunder, false, 16365)) {
                return ((Integer) ThunderUtil.drop(new Object[]{type}, new Class[]{String.class}, this, thunder, false, 16365)).intValue();
            }
        }
        ThunderUtil.canTrace(16365);
        if (payOthers != null) {
            for (int i = 0; i < payOthers.size(); i++) {
                Advertise ad = payOthers.get(i);
                if (TextUtils.equals(ad.type, type)) {
                    return i;
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * First showable payment banner, or null.
     */
    public Advertise getPaymentBanner() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16363)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16363);
            }
        }
        ThunderUtil.canTrace(16363);
        List<Advertise> advertises = filterShowableList(paymentBanners);
        if (advertises != null && advertises.size() > 0) {
            return advertises.get(0);
        }
        return null;
    }

    /**
     * Null when nothing is showable. Otherwise a subList view holding only the first showable
     * entry, so later entries are never returned.
     */
    public List<Advertise> getProductHomeTopImgs() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16373)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16373);
            }
        }
        ThunderUtil.canTrace(16373);
        List<Advertise> advertises = filterShowableList(productHomeTopImgs);
        if (CollectionUtils.isEmpty(advertises)) {
            return null;
        }
        return advertises.subList(0, 1);
    }

    /**
     * Showable role equip price activity entries.
     */
    public List<Advertise> getRoleEquipPriceActivities() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16329)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16329);
            }
        }
        ThunderUtil.canTrace(16329);
        return filterShowableList(roleEquipPriceActivities);
    }

    /**
     * Picks one showable "search_page_banner" entry by priority. For example, priorities 5, 2 and
     * 9 sort to 2, 5, 9 and the entry with 2 is returned. The sort reorders the list that
     * filterShowableList returned; in preview mode that is the field itself. findByPosition ranks
     * the other way and picks the highest priority.
     */
    public Advertise getSearchPageBanner() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16384)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16384);
            }
        }
        ThunderUtil.canTrace(16384);
        List<Advertise> advertises = filterShowableList(searchPageBanners);
        if (CollectionUtils.isEmpty(advertises)) {
            return null;
        }
        // A single entry is returned without reading its priority.
        if (advertises.size() == 1) {
            return advertises.get(0);
        }
        // ascending by priority, the smallest value wins
        Collections.sort(advertises, new Comparator<Advertise>() {
            public static Thunder thunder;

            @Override
            public int compare(Advertise first, Advertise second) {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{first, second}, new Class[]{Advertise.class, Advertise.class}, this, thunder, false, 17004)) {
                        return ((Integer) ThunderUtil.drop(new Object[]{first, second}, new Class[]{Advertise.class, Advertise.class}, this, thunder, false, 17004)).intValue();
                    }
                }
                ThunderUtil.canTrace(17004);
                // Subtraction yields the sign of the difference for the small priority values used
                // here.
                return first.extraConfig.getInt("priority") - second.extraConfig.getInt("priority");
            }
        });
        return advertises.get(0);
    }

    /**
     * First showable server activity entry, or null.
     */
    public Advertise getServerActivity() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16385)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16385);
            }
        }
        ThunderUtil.canTrace(16385);
        List<Advertise> advertises = filterShowableList(serverActivities);
        if (advertises != null && advertises.size() > 0) {
            return advertises.get(0);
        }
        return null;
    }

    /**
     * Static bridge that lets the nested AdvertiseFetcher run the owner's private display name
     * check.
     */
    private static boolean checkUrsMatched(HomeAdvertiseLoader fl) {
        return fl.isCurrentUrsMatched();
    }

    /**
     * Static bridge used by the anonymous predicate in filterShowable.
     */
    private static boolean checkShowable(Advertise ad) {
        return isShowable(ad);
    }

    /**
     * Raw List types let any of the list fields pass without casts; the entries are still used as
     * Advertise inside.
     */
    private static List filterShowableList(List advertises) {
        return filterShowable(advertises);
    }

    /**
     * In preview mode the input comes back as it is, unfiltered and possibly null. Otherwise null
     * gives a new empty list, and the rest keeps only entries that pass isShowable.
     */
    private static List<Advertise> filterShowable(List<Advertise> advertises) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{advertises}, new Class[]{List.class}, null, thunder, true, 16349)) {
                return (List) ThunderUtil.drop(new Object[]{advertises}, new Class[]{List.class}, null, thunder, true, 16349);
            }
        }
        ThunderUtil.canTrace(16349);
        if (AdPreviewManager.INSTANCE.isPreviewActive()) {
            return advertises;
        }
        if (advertises == null) {
            return new ArrayList<>();
        }
        return CollectionUtils.filter(advertises, new CollectionUtils.Predicate<Advertise>() {
            public static Thunder thunder;

            @Override
            public boolean filter(Advertise advertise) {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{advertise}, new Class[]{Advertise.class}, this, thunder, false, 16698)) {
                        return ((Boolean) ThunderUtil.drop(new Object[]{advertise}, new Class[]{Advertise.class}, this, thunder, false, 16698)).booleanValue();
                    }
                }
                ThunderUtil.canTrace(16698);
                return checkShowable(advertise);
            }
        });
    }

    /**
     * Collects the non-empty "option" strings of the raw share-to-game entries in config order,
     * without show checks. The list is empty before the first load.
     */
    public List<String> getShareToGameOptions() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16377)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16377);
            }
        }
        ThunderUtil.canTrace(16377);
        List<String> result = new ArrayList<>();
        if (shareToGameMsgOptions != null) {
            for (Advertise advertise : shareToGameMsgOptions) {
                String option = advertise.extraConfig.getString("option");
                if (!TextUtils.isEmpty(option)) {
                    result.add(option);
                }
            }
        }
        return result;
    }

    /**
     * Showable today topic entries.
     */
    public List<Advertise> getTodayTopics() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16390)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16390);
            }
        }
        ThunderUtil.canTrace(16390);
        return filterShowableList(todayTopics);
    }

    @Override
    protected void onAdvertiseResponse(JSONObject adConfig) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{adConfig}, new Class[]{JSONObject.class}, this, thunder, false, 16376)) {
                ThunderUtil.dropVoid(new Object[]{adConfig}, new Class[]{JSONObject.class}, this, thunder, false, 16376);
                return;
            }
        }
        ThunderUtil.canTrace(16376);
        try {
            AdPreviewManager.INSTANCE.attachPreview(adConfig);
            adConfig.put("local_key_current_urs", LoginInformation.getInstance().getDisplayName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // These read configJson, the config from the last checkAndLoadConfig, not adConfig.
            // They gather all three popup lists so their webview activities are reported with
            // passVersionCheck true.
            List<Advertise> topPopup = loadAdvertises("top_popup_v2");
            List<Advertise> topPopupExtra = loadAdvertises("top_popup_extra");
            List<Advertise> homePopups = loadAdvertises("home_top_popup_v2");

            List<Advertise> allPopups = new ArrayList<>();
            if (topPopup != null) {
                allPopups.addAll(topPopup);
            }
            if (topPopupExtra != null) {
                allPopups.addAll(topPopupExtra);
            }
            if (homePopups != null) {
                allPopups.addAll(homePopups);
            }
            reportActivityIds(allPopups, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called last, after the name is written, and even when popup parsing failed.
        super.onAdvertiseResponse(adConfig);
    }

    /**
     * First showable today topic background, or null.
     */
    public Advertise getTodayTopicBg() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16382)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16382);
            }
        }
        ThunderUtil.canTrace(16382);
        List<Advertise> advertises = filterShowableList(todayTopicBgs);
        if (advertises != null && advertises.size() > 0) {
            return advertises.get(0);
        }
        return null;
    }

    /**
     * Showable top banner entries.
     */
    public List<Advertise> getTopBanners() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16325)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16325);
            }
        }
        ThunderUtil.canTrace(16325);
        return filterShowableList(topBanners);
    }

    /**
     * First showable equip list announcement whose search_type equals searchType; null when none
     * matches.
     */
    public Advertise findEquipListAnnouncement(String searchType) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{searchType}, new Class[]{String.class}, this, thunder, false, 16341)) {
                return (Advertise) ThunderUtil.drop(new Object[]{searchType}, new Class[]{String.class}, this, thunder, false, 16341);
            }
        }
        ThunderUtil.canTrace(16341);
        List<Advertise> advertises = filterShowableList(equipListAnnouncements);
        if (advertises != null) {
            for (Advertise advertise : advertises) {
                if (TextUtils.equals(advertise.extraConfig.getString("search_type"), searchType)) {
                    return advertise;
                }
            }
        }
        return null;
    }

    /**
     * First showable "top_banner_img" entry, or null.
     */
    public Advertise getTopBannerImg() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16327)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16327);
            }
        }
        ThunderUtil.canTrace(16327);
        List<Advertise> advertises = filterShowableList(topBannerImgs);
        return CollectionUtils.isEmpty(advertises) ? null : advertises.get(0);
    }

    /**
     * Triggers the lazy parse of equipListSearchTypeTip, filters its matched entries again, and
     * returns the first whose search_type equals searchType, or null.
     */
    public Advertise findSearchTypeTip(String searchType) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{searchType}, new Class[]{String.class}, this, thunder, false, 16342)) {
                return (Advertise) ThunderUtil.drop(new Object[]{searchType}, new Class[]{String.class}, this, thunder, false, 16342);
            }
        }
        ThunderUtil.canTrace(16342);
        List<Advertise> advertises = filterShowableList(equipListSearchTypeTip.getMatchedAdvertises());
        if (CollectionUtils.isEmpty(advertises)) {
            return null;
        }

        for (Advertise advertise : advertises) {
            if (TextUtils.equals(advertise.extraConfig.getString("search_type"), searchType)) {
                return advertise;
            }
        }
        return null;
    }

    /**
     * First showable special top advertise, or null.
     */
    public Advertise getTopAdvertiseSpecial() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16383)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16383);
            }
        }
        ThunderUtil.canTrace(16383);
        List<Advertise> advertises = filterShowableList(topAdvertisesSpecial);
        if (advertises != null && advertises.size() > 0) {
            return advertises.get(0);
        }
        return null;
    }

    @Override
    public void setOnAdvertiseUpdateListener(final OnAdvertiseUpdateListener b) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{b}, new Class[]{AdvertiseLoader.OnAdvertiseUpdateListener.class}, this, thunder, false, 16368)) {
                ThunderUtil.dropVoid(new Object[]{b}, new Class[]{AdvertiseLoader.OnAdvertiseUpdateListener.class}, this, thunder, false, 16368);
                return;
            }
        }
        ThunderUtil.canTrace(16368);
        if (b != null) {
            super.setOnAdvertiseUpdateListener(new OnAdvertiseUpdateListener() {
                public static Thunder thunder;

                @Override
                public void onAdvertiseUpdate() {
                    if (thunder != null) {
                        if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16588)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16588);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(16588);
                    // Posting defers the callback to a later main-thread message, even when the
                    // update already fires on the main thread.
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null) {
                                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17103)) {
                                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17103);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(17103);
                            b.onAdvertiseUpdate();
                        }
                    });
                }
            });
        } else {
            super.setOnAdvertiseUpdateListener(null);
        }
    }

    /**
     * Scans the showable search page banners for entries whose "position" array contains position
     * and returns the one with the highest priority, keeping the earlier entry on ties. Entries
     * flagged check_login are skipped while no role is logged in. For example, position 2 with A
     * (priority 1, position ["2"]) and B (priority 4, position [2, 3]) matches both, since
     * optString renders 2 as "2", and returns B.
     */
    public Advertise findByPosition(int position) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(position)}, new Class[]{int.class}, this, thunder, false, 16386)) {
                return (Advertise) ThunderUtil.drop(new Object[]{Integer.valueOf(position)}, new Class[]{int.class}, this, thunder, false, 16386);
            }
        }
        ThunderUtil.canTrace(16386);
        List<Advertise> actives = filterShowableList(searchPageBanners);
        // Guards preview mode, where filterShowableList can pass a null field through.
        if (actives == null) {
            return null;
        }
        Advertise topPriorityAd = null;
        for (int i = 0; i < actives.size(); i++) {
            Advertise active = actives.get(i);
            if (!active.extraConfig.getBoolean("check_login") || LoginInformation.getInstance().hasLoggedInRole()) {
                JSONArray positionArray = active.extraConfig.getJson().optJSONArray("position");
                if (positionArray != null) {
                    for (int k = 0; k < positionArray.length(); k++) {
                        if (String.valueOf(position).equals(positionArray.optString(k))) {
                            if (topPriorityAd == null || topPriorityAd.extraConfig.getInt("priority") < active.extraConfig.getInt("priority")) {
                                topPriorityAd = active;
                            }
                        }
                    }
                }
            }
        }
        return topPriorityAd;
    }

    /**
     * First showable "top_banner_img" entry, or null; the same source as getTopBannerImg.
     */
    public Advertise getEquipDetailFloatTop() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16381)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16381);
            }
        }
        ThunderUtil.canTrace(16381);
        List<Advertise> advertises = filterShowableList(topBannerImgs);
        if (advertises != null && advertises.size() > 0) {
            return advertises.get(0);
        }
        return null;
    }

    /**
     * 查找关联的将要被关闭的弹窗
     */
    public Advertise findCloseRelatedDialog(Advertise advertiseTarget) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{advertiseTarget}, new Class[]{Advertise.class}, this, thunder, false, 16338)) {
                return (Advertise) ThunderUtil.drop(new Object[]{advertiseTarget}, new Class[]{Advertise.class}, this, thunder, false, 16338);
            }
        }
        ThunderUtil.canTrace(16338);
        // No extra popups means no related dialog to find.
        if (CollectionUtils.sizeOf(topPopupsExtra) == 0) {
            return null;
        }
        // The target names its related dialog by id. An empty or missing id returns null without
        // scanning.
        String dialogId = advertiseTarget.extraConfig.getString("close_related_dialog_id");
        if (TextUtils.isEmpty(dialogId)) {
            return null;
        }
        // Scans the raw extra popups, without show checks, and matches the id as text. For
        // example, a close_related_dialog_id of "123" finds the popup whose id is 123.
        for (Advertise advertise : topPopupsExtra) {
            if (TextUtils.equals(advertise.id + "", dialogId)) {
                return advertise;
            }
        }
        return null;
    }

    /**
     * Returns null unless the display name stored in configJson and the current login are both
     * empty, or are equal. For example, stored "" with a null current name passes, while stored
     * "x" with current "y" returns null. It then applies the show checks, the optional daily
     * window filter, and returns the first entry.
     */
    public Advertise getTopPopupV2(boolean checkInTimeRange) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{Boolean.valueOf(checkInTimeRange)}, new Class[]{boolean.class}, this, thunder, false, 16337)) {
                return (Advertise) ThunderUtil.drop(new Object[]{Boolean.valueOf(checkInTimeRange)}, new Class[]{boolean.class}, this, thunder, false, 16337);
            }
        }
        ThunderUtil.canTrace(16337);
        if (this.configJson == null) {
            return null;
        }
        boolean signInWrongRole = (TextUtils.isEmpty(configJson.optString("local_key_current_urs"))
                && TextUtils.isEmpty(LoginInformation.getInstance().getDisplayName())) 
                || TextUtils.equals(configJson.optString("local_key_current_urs"), LoginInformation.getInstance().getDisplayName());
        if (!signInWrongRole) {
            return null;
        }
        List<Advertise> advertises = filterShowableList(topPopupsV2);
        if (checkInTimeRange) {
            advertises = filterByDayTime(advertises);
        }
        if (!CollectionUtils.isEmpty(advertises)) {
            return advertises.get(0);
        }
        return null;
    }

    /**
     * 距离下一个顶部弹窗开始时间的剩余秒数，没有则返回 -1
     */
    public int getTopPopupTimeLeft() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16352)) {
                return (int) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16352);
            }
        }
        ThunderUtil.canTrace(16352);
        // Before the first load there are no popups, which gives -1.
        if (topPopupsV2 == null) {
            return -1;
        }
        // Iterates a copy; entries are not filtered by the show checks here.
        List<Advertise> configs = new ArrayList<>(topPopupsV2);

        // Same GMT+8 "HH:mm" clock that isWithinDayTimeRange uses, so start times are compared
        // consistently.
        String currentTime = formatTime(System.currentTimeMillis(), "HH:mm", "GMT+8");
        String minStartTimeStr = "";
        for (Advertise advertise : configs) {
            // Keeps the smallest padded start time that is not earlier than now, compared as
            // strings. A start equal to the current minute still counts.
            String startTimeStr = padHour(advertise.extraConfig.getString("day_start_time"));
            if (startTimeStr != null && currentTime.compareTo(startTimeStr) <= 0) {
                startTimeStr = startTimeStr.toLowerCase();
                if (TextUtils.isEmpty(minStartTimeStr) || startTimeStr.compareTo(minStartTimeStr) < 0) {
                    minStartTimeStr = startTimeStr;
                }
            }
        }
        // No start at or after now, including no start times at all, gives -1.
        if (TextUtils.isEmpty(minStartTimeStr)) {
            return -1;
        }

        int startTime = parseTimeToMinutes(minStartTimeStr);
        int currentTimeInMinutes = parseTimeToMinutes(currentTime);
        // Minutes until the start, times 60, minus the seconds already past in the current minute.
        // For example, at 14:30:20 with start "15:00", (900 - 870) * 60 - 20 = 1780. A start equal
        // to the current minute gives a small negative value, here -20.
        int timeLeft = (startTime - currentTimeInMinutes)*60 - (int) (System.currentTimeMillis() / 1000 % 60);
        LogHelper.log(TAG,"timeLeft:"+timeLeft);
        return timeLeft;
    }

    /**
     * First showable video feed entry, or null.
     */
    public Advertise getVideoFeedAd() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16380)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16380);
            }
        }
        ThunderUtil.canTrace(16380);
        List<Advertise> advertises = filterShowableList(videoFeedAds);
        if (advertises != null && advertises.size() > 0) {
            return advertises.get(0);
        }
        return null;
    }

    /**
     * Parses key from configJson on every call, since nothing is cached, then applies the show
     * checks. Null only when parsing throws a JSONException, which is reported.
     */
    @Nullable
    public List<Advertise> getAdvertisesByKey(String key) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{key}, new Class[]{String.class}, this, thunder, false, 16374)) {
                return (List) ThunderUtil.drop(new Object[]{key}, new Class[]{String.class}, this, thunder, false, 16374);
            }
        }
        ThunderUtil.canTrace(16374);
        try {
            return filterShowableList(loadAdvertises(key));
        } catch (JSONException e) {
            CrashReportManager.reportException(e);
        }
        return null;
    }

    /**
     * First showable video feed enter entry, or null.
     */
    public Advertise getVideoFeedEnterAd() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16334)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16334);
            }
        }
        ThunderUtil.canTrace(16334);
        List<Advertise> videoFeedAds = filterShowableList(videoFeedEnterAds);
        if (!CollectionUtils.isEmpty(videoFeedAds)) {
            return videoFeedAds.get(0);
        }
        return null;
    }

    /** The first showable advertise of a placement (config key), null when there is none. */
    public Advertise getAdvertise(String key) {
        // Null both when parsing failed and when nothing is showable.
        List<Advertise> advertises = getAdvertisesByKey(key);
        return CollectionUtils.isEmpty(advertises) ? null : advertises.get(0);
    }

    /** The activity component that floats over the video feed pages. */
    public Advertise getFloatAdvertise() {
        // Goes through the fetcher, so the first call parses its key.
        return videoFeedActivityComponent.getFirstAdvertise();
    }

    public Advertise getAdvertiseIfAllowed(String key) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{key}, new Class[]{String.class}, this, thunder, false, 16398)) {
                return (Advertise) ThunderUtil.drop(new Object[]{key}, new Class[]{String.class}, this, thunder, false, 16398);
            }
        }
        ThunderUtil.canTrace(16398);
        List<Advertise> advertiseList = null;
        try {
            advertiseList = loadAdvertises(key);
        } catch (JSONException jsonException) {
            CrashReportManager.reportException(jsonException);
        }
        if (advertiseList == null || advertiseList.isEmpty()) {
            return null;
        }
        Advertise advertise = advertiseList.get(0);
        if (AdvertiseSetting.Companion.getInstance().isDismissed(advertise)) {
            return advertise;
        }
        return null;
    }

    /**
     * First showable video feed exit entry, or null.
     */
    public Advertise getVideoFeedExitAd() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16335)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16335);
            }
        }
        ThunderUtil.canTrace(16335);
        List<Advertise> videoFeedAds = filterShowableList(videoFeedExitAds);
        if (!CollectionUtils.isEmpty(videoFeedAds)) {
            return videoFeedAds.get(0);
        }
        return null;
    }

    /**
     * Bubble-sorts the showable "common_top_tips" entries by descending priority. The swap happens
     * only on a strict less-than, so equal priorities keep config order. For example, priorities
     * 1, 3, 2 become 3, 2, 1. In preview mode the list sorted is the field itself.
     */
    public List<Advertise> getSortedCommonTopTips() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16332)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16332);
            }
        }
        ThunderUtil.canTrace(16332);
        List<Advertise> result = filterShowableList(commonTopTips);
        for (int i = 0; i < result.size() - 1; i++) {
            for (int j = 0; j < result.size() - i - 1; j++) {
                if (result.get(j).extraConfig.getInt("priority") <
                        result.get(j + 1).extraConfig.getInt("priority")) {
                    Advertise temp = result.get(j);
                    result.set(j, result.get(j + 1));
                    result.set(j + 1, temp);
                }
            }
        }
        return result;
    }

    /**
     * Reads the raw wallet banner list with no show checks: the first entry, or null.
     */
    public Advertise getWalletBanner() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16322)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16322);
            }
        }
        ThunderUtil.canTrace(16322);
        return CollectionUtils.isEmpty(walletBanners) ? null : walletBanners.get(0);
    }

    /**
     * Reads the raw announcement list with no show checks: the first entry, or null.
     */
    public Advertise getAnnouncement() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16323)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16323);
            }
        }
        ThunderUtil.canTrace(16323);
        return CollectionUtils.isEmpty(announcements) ? null : announcements.get(0);
    }

    /**
     * Returns the live home top popup field, unfiltered and null before the first load.
     */
    public List<Advertise> getAdvertiseConfigs() {
        return homeTopPopupsV2List;
    }

    /**
     * Adds a leading zero when the colon sits at index 1, so "9:05" becomes "09:05". "09:05", "",
     * and null come back unchanged. Callers compare times as strings, and unpadded "9:05" would
     * sort after "10:00".
     */
    private String padHour(String time) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{time}, new Class[]{String.class}, this, thunder, false, 16354)) {
                return (String) ThunderUtil.drop(new Object[]{time}, new Class[]{String.class}, this, thunder, false, 16354);
            }
        }
        ThunderUtil.canTrace(16354);
        if (!TextUtils.isEmpty(time) && time.indexOf(":") == 1) {
            time = "0" + time;
        }
        return time;
    }

    /**
     * Returns the live list; each load replaces it rather than changing it.
     */
    public List<GameFragmentRecommendViewHolder.TabInfo> getRecommendItems() {
        return recommendItems;
    }

    /**
     * Formats timeMS with the given pattern in the given zone, building a new SimpleDateFormat
     * each call because that class must not be shared across threads. An invalid pattern gives "".
     * TimeZone.getTimeZone falls back to GMT for ids it does not recognise.
     */
    public static String formatTime(long timeMS, String format, String timeZoneId) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{Long.valueOf(timeMS), format, timeZoneId}, new Class[]{long.class, String.class, String.class}, null, thunder, true, 16357)) {
                return (String) ThunderUtil.drop(new Object[]{Long.valueOf(timeMS), format, timeZoneId}, new Class[]{long.class, String.class, String.class}, null, thunder, true, 16357);
            }
        }
        ThunderUtil.canTrace(16357);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            return sdf.format(new Date(timeMS));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Keeps the entries whose daily window contains the current GMT+8 time. A null input gives an
     * empty list, so callers can take the head after an emptiness check.
     */
    private List<Advertise> filterByDayTime(final List<Advertise> advertises) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{advertises}, new Class[]{List.class}, this, thunder, false, 16356)) {
                return (List) ThunderUtil.drop(new Object[]{advertises}, new Class[]{List.class}, this, thunder, false, 16356);
            }
        }
        ThunderUtil.canTrace(16356);
        if (advertises == null) {
            return new ArrayList<>();
        }
        return CollectionUtils.filter(advertises, new CollectionUtils.Predicate<Advertise>() {
            public static Thunder thunder;

            @Override
            public boolean filter(Advertise advertise) {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{advertise}, new Class[]{Advertise.class}, this, thunder, false, 16531)) {
                        return ((Boolean) ThunderUtil.drop(new Object[]{advertise}, new Class[]{Advertise.class}, this, thunder, false, 16531)).booleanValue();
                    }
                }
                ThunderUtil.canTrace(16531);
                return HomeAdvertiseLoader.this.isWithinDayTimeRange(advertise);
            }
        });
    }
}
