/*
 * Per-product preference store: each instance wraps one preferences file named from the product.
 * It exposes dozens of typed preference fields, plus accessors that build keys from a tab, type,
 * feedback id, login account or role. Beyond plain flags and timestamps it keeps three structured
 * JSON records: the selected server, a capped, most-recent-first list of login servers, and a
 * login-role history grouped by account and capped at 20 roles. The selected server also drives
 * the cached serverId and serverIds, which updateServerIds refreshes at construction and after
 * every setSelectedServerJson. Almost every method first checks the static thunder field: when it
 * is set and ThunderUtil.canDrop accepts the call, the result of ThunderUtil.drop or dropVoid is
 * used and the local body is skipped; otherwise ThunderUtil.canTrace runs and the body below
 * executes.
 */
package app.setting;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.ServerListConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbgbase.common.ExpiringValue;
import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.Md5Utils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.model.LoginRole;

import account.login.LoginManager;
import com.netease.cbg.config.ServerListData;

import app.preference.BooleanPref;
import app.preference.IntPref;
import app.preference.LongPref;
import app.preference.StringPref;

import dranera.MainThreadErrorCatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every pref field passes this as its store, so all of them read and write the one per-product
 * file opened in the constructor.
 */
public class ProductSettings extends PrefsWrapper {

    /**
     * Static, so one value covers every ProductSettings instance; while it is null, every guarded
     * method runs its own body.
     */
    public static Thunder thunder;

    /**
     * Product code given to the constructor. It selects the preferences file and the
     * ProductFactory used for server lists and role-login checks. The value "xyq" alone triggers
     * the empty-server report in setSelectedServerJson.
     */
    private String product;
    /**
     * Cached copy derived from selectedServer by updateServerIds, where -1 means no server is
     * stored; it is not re-read from storage when accessed.
     */
    private int serverId = -1;          // 当前选中服务器的id
    /**
     * Comma-joined ids with the selected server first and then each merged server; empty when no
     * server is stored.
     */
    private String serverIds = "";      // 合服后的所有服id
    /**
     * Holds the JSON of one Server, or empty for none. Writing it directly skips updateServerIds
     * and leaves serverId and serverIds stale, so go through setSelectedServerJson or
     * saveSelectedServer instead.
     */
    public final StringPref selectedServer = new StringPref("key_selected_server", this);        // 选中的服务器
    public final StringPref categoryRecommendKindId = new StringPref("key_category_recommend_kind_id", this);
    public final StringPref historySearchWords = new StringPref("history_search_words_key", this); // 搜索历史
    /**
     * JSON array of Server objects, newest first, written by addServerHistory and capped at 4
     * entries for xyq and 10 for other products; getServerHistory filters it on read.
     */
    public final StringPref recentLoginServers = new StringPref("key_recent_login_servers", this); // 最近登陆的服务器列表
    public final BooleanPref showInstalmentGuide = new BooleanPref("key_show_instalment_guide_v2", this);           // 是否显示分期购买指引
    public final BooleanPref registerWithOnsaleFlag = new BooleanPref("key_register_with_onsale_flag", this); // 登记时一并上架
    public final StringPref combineBuyerFilter = new StringPref("key_combine_buyer_filter", this); // 最近赠送的对象(json列表)
    public final StringPref yjWuJianStore = new StringPref("key_yjwujian_present_roles", this); // 最近赠送的角色(json列表)
    public final StringPref lastNotifyMsgId = new StringPref("last_notify_msg_id", this); // 上次横幅展示的消息id
    public final BooleanPref showSubscribeGuide = new BooleanPref("key_show_subscribe_guide", this);// 显示订阅的引导
    public final StringPref testServerUrl = new StringPref("key_test_server_url", this);         // 测试服务器地址
    public final StringPref testServerUrlHttps = new StringPref("key_test_server_url_https", this);// 测试服务器地址https
    public final StringPref testServerH5Url = new StringPref("key_test_server_h5_url", this);    // 测试服务器H5地址
    public final StringPref testServerH5UrlHttps = new StringPref("key_test_server_h5_url_https", this);// 测试服务器H5地址https
    /**
     * JSON array of single-key objects, each mapping an account urs to its roles, with the newest
     * group and the newest role first; mergeRoleHistory applies the 20-role cap.
     */
    public final StringPref recentLoginRoles = new StringPref("key_recent_login_roles", this);   // 最近登陆的角色列表
    public final StringPref lastSearchType = new StringPref("key_last_search_type", this);   // the filter page's last search type
    public final StringPref recentKindIds = new StringPref("key_recent_kind_ids", this);     // the category page's recent kind ids (a JSON int array)
    public final BooleanPref showTryOnSuccess = new BooleanPref("key_show_try_on_success", this); // 试穿成功后是否显示引导
    public final IntPref feedbackGuideTimes = new IntPref("key_feedback_guide_times", this, 0);   // 用户反馈引导模块次数
    public final BooleanPref showSaleProcess = new BooleanPref("key_show_sale_process", this, true);  // 显示上架流程
    public final BooleanPref summonTipShown = new BooleanPref("summon_tip_shown", this); // dhxy home: the one-time tip on the summon button
    public final StringPref agentIdList = new StringPref("key_agent_id_list", this);
    public final StringPref kindIds = new StringPref("key_kind_ids", this);           // 登录角色可用的种类id
    public final StringPref filterServerBase = new StringPref("key_filter_server_base", this);
    public final StringPref equipCloseTips = new StringPref("equip_close_tips_2", this);

    public final StringPref lastUserChannel = new StringPref("key_last_user_channel", this);
    public final LongPref lastAutoWithdrawTime = new LongPref("last_auto_withdraw_time", this);
    public final LongPref inquiryVisit = new LongPref("key_inquiry_visit", this);            // 我的询价 last visit (seconds)
    public final LongPref receiveInquiryVisit = new LongPref("key_receive_inquiry_visit", this); // 收到询价 last visit (seconds)
    public final StringPref registerListPref = new StringPref("key_register_list", this);     // the ready register list the register page restores
    public final LongPref lastMsgDetailPrepayBargainTipsTime = new LongPref("last_msg_detail_prepay_bargain_tips", this, 0L);// 上一次显示购前还价Tips的时间
    public final BooleanPref hasSetEquipDisplay = new BooleanPref("key_has_set_equip_display_v2", this); // 是否设置过装备展示角色、装备显示设置
    public final StringPref lastApkDownloadKey = new StringPref("key_last_apk_download_key", this);
    public final BooleanPref hasBargainDisplay = new BooleanPref("key_has_bargain_display", this, false);
    public final BooleanPref hasShownEntrancesTip = new BooleanPref("key_has_shown_entrances_tip", this, false);
    public final BooleanPref hasPutOnSaleDisplay = new BooleanPref("key_has_put_on_sale_display", this, false);
    public final BooleanPref hasLoginRole = new BooleanPref("key_has_login_role", this, false);
    public final BooleanPref hasShownUnpassFairGuideTip = new BooleanPref("has_show_unpass_fair_guide_tip", this); // 公平交易期期间引导提示

    public final BooleanPref hasShownGameFragmentOverallSearchGuideTip = new BooleanPref("has_show_game_fragment_overall_search_guide_tip", this); // 引导提示：全区搜索
    public final BooleanPref hasShownGameFragmentAllKindGuideTip = new BooleanPref("has_show_game_fragment_all_kind_guide_tip", this); // 引导提示：所有条件

    public final StringPref spriteNewMsgMd5 = new StringPref("key_sprite_new_msg_md5", this);// 记录精灵最新一条消息的md5值
    public final StringPref thirdAccountLoginInfo = new StringPref("third_account_login_info", this);//第三方平台登录信息
    public final StringPref recentlyFindRole = new StringPref("recently_find_role", this);//最近查询的角色

    public final StringPref lastShownIdleEquipMessageId = new StringPref("last_shown_idle_equip_messageid", this);//最后显示的闲置装备的消息Id
    public final LongPref lastNotifyNewCouponTime = new LongPref("last_notify_new_coupon_time", this);//上次通知优惠券到账的时间
    public final LongPref lastQuoteNotifyTime = new LongPref("last_quote_notify_time", this, 0L);// 上次显示报价浮层的时间（秒）
    public final LongPref lastNoticeTime = new LongPref("last_notice_time", this, 0L);// 上次收到用户通知的时间（秒）
    public final StringPref lastUsername = new StringPref("key_last_username", this);// 上次登录的用户名

    public final StringPref diyDescFreeTips = new StringPref("diy_desc_free_tips", this);// DIY描述免费的Tips
    /**
     * Private: only isDataStale and saveDataShowHash touch it, storing a JSON object with the
     * fields time (milliseconds) and lastDataShowHash.
     */
    private final StringPref powerUpgradeDialogLastShow = new StringPref("power_upgrade_dialog_last_show", this);// 权限升级弹窗最近一次展示的信息
    public final LongPref circleEntranceLastRequestTime = new LongPref("circle_entrance_last_request_time", this);// 最近一次请求显示圈子入口的时间

    public final StringPref equipInfoDiyDescString = new StringPref("key_equip_info_diy_desc_string", this);
    public final BooleanPref hasShownEquipInfoDiyTips = new BooleanPref("key_has_shown_equip_info_diy_tips", this, false);

    public final BooleanPref equipInfoPresentMenuTipsHasShown = new BooleanPref("equip_info_present_menu_tips_has_shown", this);//是否显示过装备详情页赠送menu tip
    public final BooleanPref coinHelperNewHasShown = new BooleanPref("coin_helper_new_has_shown", this);// 新版金币助手是否已经显示过

    public final BooleanPref checkShowDepositBargainGuide = new BooleanPref("check_show_deposit_bargain_guide", this); //检查是否支持显示订金还价指引

    public final BooleanPref equipInfoScoreTipHasShown = new BooleanPref("equip_info_score_tip_has_shown", this);//是否显示过分数tips

    public final BooleanPref autoBargainTipsHasShown = new BooleanPref("auto_bargain_tips_has_shown", this);// 自主还价总开关tips
    public final BooleanPref bargainTipShown = new BooleanPref("bargain_tip_shown", this); // the open-bargain success toast was shown once

    public final BooleanPref isAllowShowTyrOnEntranceInDetail = new BooleanPref("is_allow_show_tyr_on_entrance_in_detail", this, true);// 详情页是否展示试穿入口

    public final BooleanPref isAllowShowTyrOnEntranceInCollect = new BooleanPref("is_allow_show_tyr_on_entrance_in_collect", this, true);// 收藏页是否展示试穿入口

    public final BooleanPref isShowPriceAssistantLastTime = new BooleanPref("is_show_price_assistant_last_time", this);// 上次是否展示价格助手关注弹窗
    public final BooleanPref checkShowBargainH5 = new BooleanPref("check_show_bargain_h5", this);// 是否展示H5还价页面

    public final BooleanPref firstClickQueryHistory = new BooleanPref("first_click_query_histroy", this, true);// 是否首次点击查询历史

    public final BooleanPref showHistoryTradeTip = new BooleanPref("show_history_trade_tip", this, true);// 是否显示历史交易Tip

    public final BooleanPref videoEntranceRemainder = new BooleanPref("video_entrance_remainder", this, true);//是否显示视频秀入口

    public final BooleanPref videoEntranceRemainderNew = new BooleanPref("video_entrance_remainder_new", this, true);//是否显示视频秀入口

    public final BooleanPref showOpenBargainSuccessTips = new BooleanPref("show_open_bargain_success_tips", this);//是否显示开通自主还价成功指引

    public final BooleanPref hasCloseChlTips = new BooleanPref("has_close_chl_tips", this);//是否关闭过chl tips

    public final BooleanPref startDownloadWhenWifiConnected = new BooleanPref("start_download_when_wifi_connected", this);//记录是不是因为wifi连接成功而下载的安装包

    public final BooleanPref isShowStableTeamTips = new BooleanPref("is_show_stable_team_tips", this);// 稳定队伍tip是否已经显示
    public final StringPref lastSelectSortInEquipList = new StringPref("last_select_sort_in_equip_list", this);// 装备列表上次选择的排序
    public final BooleanPref presentTip = equipInfoPresentMenuTipsHasShown;// 赠送menu tip（同上，另一名称）
    public final BooleanPref subscribeFlag = new BooleanPref("key_subscribe_entrance_flag", this, false);// 首页订阅入口的提醒是否已看过
    public final BooleanPref toolFlag = new BooleanPref("key_tool_entrance_flag", this, false);// 首页工具入口的提醒是否已看过
    public final LongPref circleReadTime = new LongPref("key_circle_read_time", this, 0L);// 上次查看圈子的时间
    public final LongPref walletArrivedTag = new LongPref("key_wallet_arrived_tag", this);// 已查看到账提醒的钱包id
    public final BooleanPref scoreTabNewFlagShown = new BooleanPref("key_score_tab_new_flag_shown", this, false);// 详情页评分tab的new标记是否显示过

    /**
     * Built per instance with a key that includes the product, so each product tracks its own ping
     * interval; the 5 * 60F argument evaluates to 300.
     */
    public ExpiringValue pingInterval;   // ping间隔，超时后需要重新请求

    /**
     * Field initializers run before this body, so selectedServer already exists when
     * updateServerIds reads it to prime serverId and serverIds from storage. The file name is
     * product_setting_ plus the product, e.g. product_setting_xyq for "xyq".
     */
    public ProductSettings(String product) {
        super(CbgApp.getContext(), String.format("product_setting_%s", product));
        this.product = product;
        pingInterval = new ExpiringValue("key_ping_interval" + product, 5 * 60F, false);
        updateServerIds();
    }

    public BooleanPref getHomeEntranceNewShown(String key) {
        if (thunder != null) {
            Class[] clz = {String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, clz, this, thunder,false, 21898)) {
                return (BooleanPref) ThunderUtil.drop(new Object[]{key}, clz, this, thunder, false, 21898);
            }
        }
        ThunderUtil.canTrace(21898);
        // The key uses key.hashCode() rather than the key itself, so two keys with equal hash
        // codes share one flag; e.g. "abc" hashes to 96354, giving
        // key_home_entrance_new_has_shown_96354. A null key throws NullPointerException here.
        return new BooleanPref("key_home_entrance_new_has_shown_" + key.hashCode(), this);
    }

    public StringPref getNotAuthorizeShareTimeline(String type) {
        if (thunder != null) {
            Class[] clz = {String.class};
            if (ThunderUtil.canDrop(new Object[]{type}, clz, this, thunder,false, 21897)) {
                return (StringPref) ThunderUtil.drop(new Object[]{type}, clz, this, thunder, false, 21897);
            }
        }
        ThunderUtil.canTrace(21897);
        // String.format renders a null type as "null", giving
        // null_not_authorize_share_to_game_timeline; each call builds a fresh StringPref over the
        // derived key, while the value lives in the file.
        return new StringPref(String.format("%s_not_authorize_share_to_game_timeline", type), this);
    }

    public LongPref getLastShowTabIdleUpgradeTime(String tab) {
        if (thunder != null) {
            Class[] clz = {String.class};
            if (ThunderUtil.canDrop(new Object[]{tab}, clz, this, thunder,false, 21902)) {
                return (LongPref) ThunderUtil.drop(new Object[]{tab}, clz, this, thunder, false, 21902);
            }
        }
        ThunderUtil.canTrace(21902);
        // Per-tab timestamp key, so the same tab string always maps to the same stored value; e.g.
        // tab "home" gives last_show_tab_idle_upgrade_time_home.
        return new LongPref(String.format("last_show_tab_idle_upgrade_time_%s", tab), this);
    }

    public LongPref getLastShowTabTipsTime(String tab) {
        if (thunder != null) {
            Class[] clz = {String.class};
            if (ThunderUtil.canDrop(new Object[]{tab}, clz, this, thunder,false, 21901)) {
                return (LongPref) ThunderUtil.drop(new Object[]{tab}, clz, this, thunder, false, 21901);
            }
        }
        ThunderUtil.canTrace(21901);
        // A separate key family from getLastShowTabIdleUpgradeTime, so the tips time and the
        // idle-upgrade time of one tab are stored apart.
        return new LongPref(String.format("last_show_tab_tips_time_%s", tab), this);
    }

    public BooleanPref getHasClickedFeedback(String feedbackId) {
        if (thunder != null) {
            Class[] clz = {String.class};
            if (ThunderUtil.canDrop(new Object[]{feedbackId}, clz, this, thunder,false, 21900)) {
                return (BooleanPref) ThunderUtil.drop(new Object[]{feedbackId}, clz, this, thunder, false, 21900);
            }
        }
        ThunderUtil.canTrace(21900);
        return new BooleanPref(String.format("has_click_feedback_%s", feedbackId), this);
    }

    /**
     * Companion of getHasClickedFeedback for the same feedback id: a show count kept under its own
     * key, so the click flag and the count are tracked per id.
     */
    public IntPref getShowFeedbackNum(String feedbackId) {
        if (thunder != null) {
            Class[] clz = {String.class};
            if (ThunderUtil.canDrop(new Object[]{feedbackId}, clz, this, thunder,false, 21899)) {
                return (IntPref) ThunderUtil.drop(new Object[]{feedbackId}, clz, this, thunder, false, 21899);
            }
        }
        ThunderUtil.canTrace(21899);
        return new IntPref(String.format("show_feedback_num_in_feedback_id_%s", feedbackId), this);
    }

    /**
     * 数据有变化且距上次展示超过30天时，重新提示用户
     */
    public boolean isDataStale(JSONObject data) {
        if (thunder != null) {
            Class[] clz = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, clz, this, thunder,false, 21896)) {
                return (boolean) ThunderUtil.drop(new Object[]{data}, clz, this, thunder, false, 21896);
            }
        }
        ThunderUtil.canTrace(21896);
        // With no saved record (saveDataShowHash never ran, or the value was cleared), the data
        // counts as stale.
        String info = powerUpgradeDialogLastShow.read();
        if (TextUtils.isEmpty(info)) {
            return true;
        }
        try {
            // The MD5 is taken over data.toString(). A null data throws here and lands in the
            // catch below, which returns true.
            String currentDataShowHash = Md5Utils.md5String(data.toString());

            JSONObject json = new JSONObject(info);
            String lastDataShowHash = json.optString("lastDataShowHash");
            if (!lastDataShowHash.equals(currentDataShowHash)) {
                // 2592000000 ms is 30 days (30 × 24 × 3600 × 1000). A missing time reads as 0, so
                // a changed hash with no saved time always passes. An equal hash returns false
                // however old the record is, and a changed hash within 30 days also returns false.
                if (System.currentTimeMillis() - json.optLong("time", 0L) > 2592000000L) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A stored record that cannot be parsed counts as stale.
            return true;
        }
        return false;
    }

    /**
     * Call after showing the content, so isDataStale has a baseline to compare: stores the current
     * time in milliseconds and the MD5 of data.toString(). On a null data or a JSON failure the
     * error is reported and nothing is written.
     */
    public void saveDataShowHash(JSONObject data) {
        if (thunder != null) {
            Class[] clz = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, clz, this, thunder,false, 21895)) {
                ThunderUtil.dropVoid(new Object[]{data}, clz, this, thunder, false, 21895);
                return;
            }
        }
        ThunderUtil.canTrace(21895);
        try {
            String currentDataShowHash = Md5Utils.md5String(data.toString());

            JSONObject json = new JSONObject();
            json.put("time", System.currentTimeMillis());
            json.put("lastDataShowHash", currentDataShowHash);
            powerUpgradeDialogLastShow.write(json.toString());
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    public StringPref getEquipDisplayConfig() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false, 21894)) {
            return (StringPref) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21894);
        }
        ThunderUtil.canTrace(21894);
        // Keyed by the current display name with no separator, while the version key below adds an
        // underscore; each account keeps its own config, defaulting to empty.
        return new StringPref("equip_display_config" + LoginInformation.getCurrentDisplayName(), this, "");
    }

    public IntPref getEquipDisplayConfigVersion() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false, 21893)) {
            return (IntPref) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21893);
        }
        ThunderUtil.canTrace(21893);
        // Reads 0 when no version has been saved for this display name.
        return new IntPref("equip_display_config_version_" + LoginInformation.getCurrentDisplayName(), this, 0);
    }

    public void setServerUnlimited() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false, 21862)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 21862);
            return;
        }
        ThunderUtil.canTrace(21862);
        // The "不限" (unlimited) server, with area and server ids 0, means no server restriction.
        // Saving it through saveSelectedServer makes getServerId return 0.
        Server server = new Server();
        server.areaid = 0;
        server.area_name = "不限";
        server.serverid = 0;
        server.server_name = "不限";
        saveSelectedServer(server);
    }

    public void saveFilterHistory(String type, JSONObject data) {
        if (thunder != null) {
            Class[] clz = {String.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{type, data}, clz, this, thunder,false, 21882)) {
                ThunderUtil.dropVoid(new Object[]{type, data}, clz, this, thunder, false, 21882);
                return;
            }
        }
        ThunderUtil.canTrace(21882);
        // A null data is stored as "{}", the same value getFilterHistory returns for a type never
        // saved.
        if (data == null) {
            data = new JSONObject();
        }
        new StringPref("key_filter_history_" + type, this, "{}").write(data.toString());
    }

    public String getFilterHistory(String type) {
        if (thunder != null) {
            Class[] clz = {String.class};
            if (ThunderUtil.canDrop(new Object[]{type}, clz, this, thunder,false, 21884)) {
                return (String) ThunderUtil.drop(new Object[]{type}, clz, this, thunder, false, 21884);
            }
        }
        ThunderUtil.canTrace(21884);
        StringPref pref = new StringPref("key_filter_history_" + type, this, "{}");
        return pref.read();
    }

    public void saveFilterHistoryBase(JSONObject data) {
        if (thunder != null) {
            Class[] clz = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, clz, this, thunder,false, 21883)) {
                ThunderUtil.dropVoid(new Object[]{data}, clz, this, thunder, false, 21883);
                return;
            }
        }
        ThunderUtil.canTrace(21883);
        if (data == null) {
            data = new JSONObject();
        }
        // Kept apart from the per-type histories, although saveFilterHistory with the type "base"
        // would build this same key and share the value.
        new StringPref("key_filter_history_base", this, "{}").write(data.toString());
    }

    public String getFilterHistoryBase() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false, 21885)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21885);
        }
        ThunderUtil.canTrace(21885);
        StringPref pref = new StringPref("key_filter_history_base", this, "{}");
        return pref.read();
    }

    public void saveSearchType(String type) {
        if (thunder != null) {
            Class[] clz = {String.class};
            if (ThunderUtil.canDrop(new Object[]{type}, clz, this, thunder,false, 21880)) {
                ThunderUtil.dropVoid(new Object[]{type}, clz, this, thunder, false, 21880);
                return;
            }
        }
        ThunderUtil.canTrace(21880);
        // This key equals what saveFilterHistory builds for the type "search_type", so the two
        // would share one stored value.
        new StringPref("key_filter_history_search_type", this, "").write(type);
    }

    public String getSearchType() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false, 21881)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21881);
        }
        ThunderUtil.canTrace(21881);
        StringPref pref = new StringPref("key_filter_history_search_type", this, "");
        return pref.read();
    }

    public void saveShareRoleInfo(String openId, String data) {
        if (thunder != null) {
            Class[] clz = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{openId, data}, clz, this, thunder,false, 21886)) {
                ThunderUtil.dropVoid(new Object[]{openId, data}, clz, this, thunder, false, 21886);
                return;
            }
        }
        ThunderUtil.canTrace(21886);
        // Both null and empty are stored as ""; openId is appended to the key with no separator.
        if (TextUtils.isEmpty(data)) {
            data = "";
        }
        new StringPref("key_share_role_info" + openId, this).write(data);
    }

    public String getShareRoleInfo(String openId) {
        if (thunder != null) {
            Class[] clz = {String.class};
            if (ThunderUtil.canDrop(new Object[]{openId}, clz, this, thunder,false, 21887)) {
                return (String) ThunderUtil.drop(new Object[]{openId}, clz, this, thunder, false, 21887);
            }
        }
        ThunderUtil.canTrace(21887);
        StringPref pref = new StringPref("key_share_role_info" + openId, this);
        return pref.read();
    }

    public LongPref getLastCouponUptime() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false, 21888)) {
            return (LongPref) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21888);
        }
        ThunderUtil.canTrace(21888);
        // Keyed by the raw URS of the current login, so each account keeps its own coupon time.
        // The URS is read at each call, so a pref fetched before an account switch still points at
        // the old account's key.
        return new LongPref("key_last_coupon_uptime2_" + LoginInformation.getInstance().getRawUrs(), this);
    }

    /** The bargain-prepay counterpart of getLastCouponUptime: sent as last_bargain_prepay_up_time. */
    public LongPref getLastBargainPrepayUptime() {
        // Unlike its neighbours, this method and getLastQuoteUptime have no thunder guard and
        // always build the key locally.
        return new LongPref("key_last_bargain_prepay_uptime_" + LoginInformation.getInstance().getRawUrs(), this);
    }

    /** The quote counterpart of getLastCouponUptime: sent as last_quote_up_time. */
    public LongPref getLastQuoteUptime() {
        return new LongPref("key_last_quote_uptime_" + LoginInformation.getInstance().getRawUrs(), this);
    }

    public LongPref getLastMyInquiry() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false, 21889)) {
            return (LongPref) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21889);
        }
        ThunderUtil.canTrace(21889);
        return new LongPref("key_last_my_inquiry_" + LoginInformation.getInstance().getRawUrs(), this);
    }

    public LongPref getLastMyReceiveInquiry() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false, 21890)) {
            return (LongPref) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21890);
        }
        ThunderUtil.canTrace(21890);
        // Same per-account keying as getLastMyInquiry, under its own prefix.
        return new LongPref("key_last_my_receive_inquiry_" + LoginInformation.getInstance().getRawUrs(), this);
    }

    public LongPref getLastWaitHandleBargainTime() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false, 21891)) {
            return (LongPref) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21891);
        }
        ThunderUtil.canTrace(21891);
        // The base key is the prefix plus the raw URS. With role login enabled and a current role,
        // it gains "__" and the role id, so each role keeps its own time; e.g. URS u1 and role r9
        // give key_last_wait_handle_bargain_time2u1__r9.
        String time = "key_last_wait_handle_bargain_time2" + LoginInformation.getInstance().getRawUrs();

        ProductFactory productFactory = ProductFactory.getOrCreateFactory(product);
        if (productFactory.getProductConfig().isRoleLoginEnabled()) {
            LoginRole currentRole = LoginInformation.getInstance().getCurrentRole();
            if (currentRole != null) {
                time = time + "__" + currentRole.role.roleid;
            }
        }

        return new LongPref(time, this);
    }

    public LongPref getLastWaitHandleQuoteTime() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false, 21892)) {
            return (LongPref) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21892);
        }
        ThunderUtil.canTrace(21892);
        // Same keying scheme as getLastWaitHandleBargainTime; when the factory is null, the key
        // stays URS-only.
        String time = "key_last_wait_handle_quote_time" + LoginInformation.getInstance().getRawUrs();

        ProductFactory productFactory = ProductFactory.getOrCreateFactory(product);
        if (productFactory != null) {
            if (productFactory.getProductConfig().isRoleLoginEnabled()) {
                LoginRole currentRole = LoginInformation.getInstance().getCurrentRole();
                if (currentRole != null) {
                    time = time + "__" + currentRole.role.roleid;
                }
            }
        }

        return new LongPref(time, this);
    }

    /** The server the user logs in and buys on: the selected server. */
    // the names other pages read these by: the last-seen times of my and received inquiries, the
    // per-type record of refused share authorizations, the saved filter args, the login role
    public LongPref getMyInquiryUpTime() {
        // Delegates unchanged, so this alias and getLastMyInquiry give views over the same stored
        // key.
        return getLastMyInquiry();
    }

    public LongPref getReceiveInquiryUpTime() {
        return getLastMyReceiveInquiry();
    }

    public StringPref getItem(String key) {
        // Despite the generic name, returns only the share-refusal record for key.
        return getNotAuthorizeShareTimeline(key);
    }

    /**
     * Same per-key storage as getFilterHistory; keys never saved read as "{}".
     */
    public String getSavedArgs(String searchKey) {
        return getFilterHistory(searchKey);
    }

    public void saveArgs(String searchKey, JSONObject args) {
        saveFilterHistory(searchKey, args);
    }

    /**
     * Writes the shared key_filter_history_base record, not a per-key one.
     */
    public void saveCommonArgs(JSONObject args) {
        saveFilterHistoryBase(args);
    }

    public void setLoginRole(LoginRole role) {
        // Only records role in the role history; nothing else about the current login changes
        // here.
        saveRoleHistory(role);
    }

    public Server getLoginServer() {
        // Both server getters parse the stored JSON on each call and return null when nothing is
        // stored.
        return getSelectedServer();
    }

    public Server getCurrentServer() {
        return getSelectedServer();
    }

    public void saveServer(Server server) {
        saveSelectedServer(server);
    }

    public void saveSelectedServer(Server server) {
        if (thunder != null) {
            Class[] clz = {Server.class};
            if (ThunderUtil.canDrop(new Object[]{server}, clz, this, thunder,false, 21863)) {
                ThunderUtil.dropVoid(new Object[]{server}, clz, this, thunder, false, 21863);
                return;
            }
        }
        ThunderUtil.canTrace(21863);
        // A null server is stored as an empty string, which getSelectedServer reads back as null
        // and updateServerIds turns into serverId -1.
        setSelectedServerJson(server == null ? "" : JsonBundleUtils.toJson(server));
    }

    public void setSelectedServerJson(String serverJson) {
        if (thunder != null) {
            Class[] clz = {String.class};
            if (ThunderUtil.canDrop(new Object[]{serverJson}, clz, this, thunder,false, 21861)) {
                ThunderUtil.dropVoid(new Object[]{serverJson}, clz, this, thunder, false, 21861);
                return;
            }
        }
        ThunderUtil.canTrace(21861);
        try {
            // 仅上报空服务器信息，不中断保存
            if (TextUtils.isEmpty(serverJson) && TextUtils.equals(product, "xyq")) {
                // The exception never leaves the method: it is created for the stack trace handed
                // to CrashReportManager, and only "xyq" triggers it.
                throw new NullPointerException("服务器信息为空");
            }
        }catch (NullPointerException e){
            e.printStackTrace();
            CrashReportManager.reportException(e);
        }

        selectedServer.write(serverJson);
        // Must follow the write, because updateServerIds reads the stored JSON back; called
        // earlier, it would cache the previous server.
        updateServerIds();
    }

    private void updateServerIds() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false, 21864)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 21864);
            return;
        }
        ThunderUtil.canTrace(21864);
        // Example: serverid 12 with merged servers 15 and 18 gives serverId 12 and serverIds
        // "12,15,18"; with no merge list it gives "12".
        Server selectedServer = getSelectedServer();
        if (selectedServer != null) {
            serverId = selectedServer.serverid;
            if (selectedServer.mergeServerList != null) {
                List<String> serverIds = new ArrayList<>();
                serverIds.add(String.valueOf(selectedServer.serverid));
                for (Server server : selectedServer.mergeServerList) {
                    serverIds.add(String.valueOf(server.serverid));
                }
                this.serverIds = UrlUtils.joinNonEmpty(serverIds, ",");
            } else {
                this.serverIds = String.valueOf(serverId);
            }
        } else {
            // With no stored server, the cache resets to -1 and an empty id string.
            serverId = -1;
            serverIds = "";
        }
    }

    /**
     * 记录服务器历史
     */
    public void addServerHistory(Server server) {
        if (thunder != null) {
            Class[] clz = {Server.class};
            if (ThunderUtil.canDrop(new Object[]{server}, clz, this, thunder,false, 21868)) {
                ThunderUtil.dropVoid(new Object[]{server}, clz, this, thunder, false, 21868);
                return;
            }
        }
        ThunderUtil.canTrace(21868);
        if (server == null) {
            return;
        }
        try {
            String json = recentLoginServers.read();
            JSONArray data;
            // Stays 4 when no history is stored; the cap only matters when merging with existing
            // entries.
            int maxServerHistorySize = 4;
            if (!TextUtils.isEmpty(json)) {
                data = new JSONArray();
                JSONArray original = new JSONArray(json);
                // If no factory is obtained, the method returns before writing and leaves the
                // stored history as it was.
                ProductFactory productFactory = ProductFactory.getOrCreateFactory(product);
                if (productFactory == null) {
                    return;
                }
                // Stored entries whose serverid is no longer in the current server list are
                // dropped before merging. xyq checks its order store and keeps 4 entries; other
                // products check their registry and keep 10.
                if (productFactory.isXyq()) {
                    ServerListData areaList = productFactory.getOrderStore();
                    for (int i = 0; i < original.length(); i++) {
                        JSONObject json1 = original.getJSONObject(i);
                        if (areaList.findServerById(json1.optInt("serverid")) != null) {
                            data.put(json1);
                        }
                    }
                    maxServerHistorySize = 4;
                } else {
                    ServerListConfig serverListConfig = productFactory.getProductRegistry();
                    maxServerHistorySize = 10;
                    for (int i = 0; i < original.length(); i++) {
                        JSONObject json1 = original.getJSONObject(i);
                        int serverid = json1.optInt("serverid");
                        if (serverListConfig.findServerById(serverid) != null) {
                            data.put(json1);
                        }
                    }
                }
            } else {
                data = new JSONArray();
            }

            // When nothing is left after filtering, the history restarts with just this server.
            if (data.length() > 0) {
                data = mergeServerHistory(data, server, maxServerHistorySize);
            } else {
                data.put(0, new JSONObject(JsonBundleUtils.toJson(server)));
            }
            recentLoginServers.write(data.toString());
        } catch (JSONException e) {
            recentLoginServers.write(null);
            e.printStackTrace();
        }
    }

    /**
     * 合并服务器历史
     */
    private JSONArray mergeServerHistory(JSONArray array,
                                         Server server,
                                         int maxServerHistorySize) throws JSONException {
        if (thunder != null) {
            Class[] clz = {JSONArray.class, Server.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{array, server, maxServerHistorySize}, clz, this, thunder,false, 21869)) {
                return (JSONArray) ThunderUtil.drop(new Object[]{array, server, maxServerHistorySize}, clz, this, thunder, false, 21869);
            }
        }
        ThunderUtil.canTrace(21869);
        List<Server> serverList = new ArrayList<Server>();
        // indexToRemove ends at the last entry whose areaid and serverid both match, so only that
        // one copy is removed before the new server goes to the front.
        int indexToRemove = -1;
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Server server1 = JsonBundleUtils.fromJson(o.toString(), Server.class);
            serverList.add(server1);
            if (server1 == null || server1.areaid != server.areaid ||
                    server1.serverid != server.serverid) {
                continue;
            }
            indexToRemove = i;
        }
        if (indexToRemove != -1) {
            serverList.remove(indexToRemove);
        }
        // Example with a cap of 4: history A,B,C,D plus C gives C,A,B,D; plus a new E it gives
        // E,A,B,C, dropping D.
        serverList.add(0, server);
        if (serverList.size() > maxServerHistorySize) {
            serverList = serverList.subList(0, maxServerHistorySize);
        }
        JSONArray data = new JSONArray();
        for (Server server1 : serverList) {
            data.put(new JSONObject(JsonBundleUtils.toJson(server1)));
        }
        return data;
    }

    public void addServerHistoryList(List<Server> serverList) {
        if (thunder != null) {
            Class[] clz = {List.class};
            if (ThunderUtil.canDrop(new Object[]{serverList}, clz, this, thunder,false, 21867)) {
                ThunderUtil.dropVoid(new Object[]{serverList}, clz, this, thunder, false, 21867);
                return;
            }
        }
        ThunderUtil.canTrace(21867);
        // Only the last 10 input servers are kept, and they are added in order, so the final
        // element ends at the front of the history. With 12 servers, for example, the first two
        // are ignored. Each add rewrites the preference, and a null list throws
        // NullPointerException.
        if (serverList.size() > 10) {
            serverList = serverList.subList(serverList.size() - 10, serverList.size());
        }
        for (Server server : serverList) {
            addServerHistory(server);
        }
    }

    public List<Server> getServerHistory() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false, 21866)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21866);
        }
        ThunderUtil.canTrace(21866);
        String json = recentLoginServers.read();
        // Returns null, not an empty list, when nothing is stored.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<Server> list = null;
        try {
            list = JsonBundleUtils.parseList(json, Server[].class);

            // Servers missing from the current list are filtered from the returned list only; the
            // stored JSON is not rewritten here.
            ProductFactory productFactory = ProductFactory.getOrCreateFactory(product);
            if (productFactory.isXyq()) {
                final ServerListData areaList = productFactory.getOrderStore();
                CollectionUtils.removeIf(list, new CollectionUtils.Predicate<Server>() {
                    // This anonymous class has its own static thunder, separate from
                    // ProductSettings.thunder; the predicate below has another.
                    public static Thunder thunder;

                    @Override
                    public boolean filter(Server server) {
                        if (thunder != null) {
                            Class[] clz = {Server.class};
                            if (ThunderUtil.canDrop(new Object[]{server}, clz, this, thunder,false, 21859)) {
                                return (boolean) ThunderUtil.drop(new Object[]{server}, clz, this, thunder, false, 21859);
                            }
                        }
                        ThunderUtil.canTrace(21859);
                        // True for a server whose id the order store no longer knows, marking it
                        // for removal from list.
                        return areaList.findServerById(server.serverid) == null;
                    }
                });
            } else {
                final ServerListConfig serverListConfig = productFactory.getProductRegistry();
                CollectionUtils.removeIf(list, new CollectionUtils.Predicate<Server>() {
                    public static Thunder thunder;

                    @Override
                    public boolean filter(Server server) {
                        if (thunder != null) {
                            Class[] clz = {Server.class};
                            if (ThunderUtil.canDrop(new Object[]{server}, clz, this, thunder,false, 21904)) {
                                return (boolean) ThunderUtil.drop(new Object[]{server}, clz, this, thunder, false, 21904);
                            }
                        }
                        ThunderUtil.canTrace(21904);
                        return serverListConfig.findServerById(server.serverid) == null;
                    }
                });
            }
        } catch (Exception e) {
            // Any failure, including a null factory, clears the stored history; list may then be
            // null or only partly filtered when returned.
            recentLoginServers.write(null);
            e.printStackTrace();
        }

        return list;
    }

    public Server getSelectedServer() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false, 21865)) {
            return (Server) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21865);
        }
        ThunderUtil.canTrace(21865);
        String json = selectedServer.read();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Parsed from the stored JSON on each call rather than cached; use getServerId for the
        // cached id.
        return JsonBundleUtils.fromJson(json, Server.class);
    }

    public void saveRoleHistory(LoginRole role) {
        if (thunder != null) {
            Class[] clz = {LoginRole.class};
            if (ThunderUtil.canDrop(new Object[]{role}, clz, this, thunder,false, 21870)) {
                ThunderUtil.dropVoid(new Object[]{role}, clz, this, thunder, false, 21870);
                return;
            }
        }
        ThunderUtil.canTrace(21870);
        if (role == null) {
            return;
        }
        try {
            String json = recentLoginRoles.read();
            JSONArray data;
            // The first role ever stored creates the list with a single group for its account.
            if (TextUtils.isEmpty(json)) {
                data = new JSONArray();
                data.put(0, buildJSON(role));
            } else {
                JSONArray original = new JSONArray(json);
                data = mergeRoleHistory(original, role);
            }
            recentLoginRoles.write(data.toString());
        } catch (Exception e) {
            // Any failure, in parsing or in merging, wipes the role history.
            recentLoginRoles.write(null);
            e.printStackTrace();
        }
    }

    /**
     * 添加一个账号的角色获取历史
     *
     * @return obj[[obj1,obj2]]
     */
    private JSONArray mergeRoleHistory(JSONArray array, LoginRole role) throws JSONException {
        if (thunder != null) {
            Class[] clz = {JSONArray.class, LoginRole.class};
            if (ThunderUtil.canDrop(new Object[]{array, role}, clz, this, thunder,false, 21872)) {
                return (JSONArray) ThunderUtil.drop(new Object[]{array, role}, clz, this, thunder, false, 21872);
            }
        }
        ThunderUtil.canTrace(21872);
        int length = array.length();
        List<JSONObject> result = new ArrayList<JSONObject>();
        int indexToRemove = -1;
        for (int i = 0; i < length; i++) {
            JSONObject o = array.getJSONObject(i);
            result.add(o);
            // Groups are matched by the account key role.role.urs; if several objects carry that
            // key, the last one wins.
            if (o.has(role.role.urs)) {
                indexToRemove = i;
            }
        }
        JSONArray data;
        if (indexToRemove != -1) {
            JSONObject jsonObject = array.getJSONObject(indexToRemove);
            JSONArray roleData = jsonObject.getJSONArray(role.role.urs);

            int size = roleData.length();
            List<LoginRole> tmp = new ArrayList<LoginRole>();
            int index1 = -1;
            for (int i = 0; i < size; i++) {
                LoginRole oldRole = JsonBundleUtils.fromJson(
                        roleData.getJSONObject(i).toString(),
                        LoginRole.class);
                tmp.add(oldRole);
                // Within the account, an earlier entry with the same roleid is dropped, so the
                // role appears once, at the front.
                if (TextUtils.equals(oldRole.role.roleid, role.role.roleid)) {
                    index1 = i;
                }
            }
            if (index1 != -1) {
                tmp.remove(index1);
            }
            tmp.add(0, role);

            roleData = roleListToJson(tmp);
            jsonObject.put(role.role.urs, roleData);
            result.remove(indexToRemove);
            // The updated group moves to the front, so the most recently used account is listed
            // first. Example: [{a:[r1,r2]},{b:[r3]}] plus r2 of a gives [{a:[r2,r1]},{b:[r3]}];
            // plus r4 of a new account c gives [{c:[r4]},{a:[r1,r2]},{b:[r3]}].
            result.add(0, jsonObject);

            data = new JSONArray();
            for (JSONObject o : result) {
                data.put(o);
            }
        } else {
            result.add(0, buildJSON(role));
            data = new JSONArray();
            for (JSONObject o : result) {
                data.put(o);
            }
        }
        // Each merge adds at most one role, so a single removeOldest brings a total of 21 back to
        // 20.
        if (countItems(data) > 20) {
            removeOldest(data);
        }
        return data;
    }

    /**
     * 获取[[]]的item数
     *
     * @param data [[obj]]
     */
    private int countItems(JSONArray data) {
        if (thunder != null) {
            Class[] clz = {JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{data}, clz, this, thunder,false, 21876)) {
                return (int) ThunderUtil.drop(new Object[]{data}, clz, this, thunder, false, 21876);
            }
        }
        ThunderUtil.canTrace(21876);
        // Sums the role arrays under every key of every group; on a JSONException it prints the
        // error and returns the partial count.
        int count = 0;
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject json = data.getJSONObject(i);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String urs = iterator.next();
                    JSONArray roleArray = json.getJSONArray(urs);
                    count = count + roleArray.length();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 对于[[]]，删除最后一个，即最早被记录的item
     *
     * @param data [[obj]]
     */
    private void removeOldest(JSONArray data) throws JSONException {
        if (thunder != null) {
            Class[] clz = {JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{data}, clz, this, thunder,false, 21874)) {
                ThunderUtil.dropVoid(new Object[]{data}, clz, this, thunder, false, 21874);
                return;
            }
        }
        ThunderUtil.canTrace(21874);
        // Works on the last group, the least recently used account, and only on its first key.
        int indexToRemove = data.length() - 1;
        JSONObject json = data.getJSONObject(indexToRemove);
        Iterator<String> iterator = json.keys();
        if (iterator.hasNext()) {
            String urs = iterator.next();
            JSONArray roleArray = json.getJSONArray(urs);
            int size = roleArray.length();
            // A group with one role is removed entirely, so no empty group remains; otherwise only
            // its last, oldest role goes. roleArray is the array held inside data, so the removal
            // edits data in place.
            if (size == 1) {
                removeItem(data, indexToRemove);
            } else {
                removeItem(roleArray, size - 1);
            }
        }
    }

    // 从角色历史中移除给定列表里的角色
    public void syncRoleHistory(List<LoginRole> roleList, boolean hasFavoriteTask) {
        if (thunder != null) {
            Class[] clz = {List.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{roleList, hasFavoriteTask}, clz, this, thunder,false, 21879)) {
                ThunderUtil.dropVoid(new Object[]{roleList, hasFavoriteTask}, clz, this, thunder, false, 21879);
                return;
            }
        }
        ThunderUtil.canTrace(21879);
        // With hasFavoriteTask set, the whole history is wiped instead of filtered.
        if (hasFavoriteTask) {
            recentLoginRoles.write(null);
            return;
        }
        String json = recentLoginRoles.read();
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONArray array = new JSONArray(json);
            int arraySize = array.length();
            List<List<LoginRole>> oldRoleListArray = new ArrayList<List<LoginRole>>();

            for (int i = 0; i < arraySize; i++) {
                JSONObject o = array.getJSONObject(i);
                Iterator<String> iterator = o.keys();
                // Per object, only the last key with a non-empty array survives, since oldRoleList
                // is replaced for each key; objects written by this class have one key each.
                List<LoginRole> oldRoleList = null;
                while (iterator.hasNext()) {
                    String urs = iterator.next();
                    JSONArray roleData = o.getJSONArray(urs);
                    if (roleData == null || roleData.length() == 0) {
                        continue;
                    }
                    int size = roleData.length();
                    oldRoleList = new ArrayList<LoginRole>();
                    for (int i1 = 0; i1 < size; i1++) {
                        LoginRole oldRole = JsonBundleUtils.fromJson(
                                roleData.getJSONObject(i1).toString(),
                                LoginRole.class);
                        oldRoleList.add(oldRole);
                    }
                }
                if (oldRoleList != null) {
                    oldRoleListArray.add(oldRoleList);
                }
            }

            for (List<LoginRole> oldRoles : oldRoleListArray) {
                List<LoginRole> tobeDeleted = new ArrayList<LoginRole>();
                for (LoginRole oldRole : oldRoles) {
                    for (LoginRole trueRole : roleList) {
                        // Matches by roleid only, across every account group.
                        if (TextUtils.equals(oldRole.role.roleid, trueRole.role.roleid)) {
                            tobeDeleted.add(oldRole);
                        }
                    }
                }
                oldRoles.removeAll(tobeDeleted);
            }

            JSONArray data = new JSONArray();
            for (List<LoginRole> oldRoles : oldRoleListArray) {
                // Groups left empty are dropped, and each remaining group is rekeyed by the urs
                // field of its roles.
                if (oldRoles.size() == 0) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                JSONArray roleArray = new JSONArray();
                String urs = null;
                for (LoginRole role : oldRoles) {
                    urs = role.role.urs;
                    roleArray.put(new JSONObject(JsonBundleUtils.toJson(role)));
                }
                jsonObject.put(urs, roleArray);
                data.put(jsonObject);
            }
            recentLoginRoles.write(data.toString());
        } catch (Exception e) {
            // Any failure clears the history, including a null roleList while the history holds
            // roles.
            recentLoginRoles.write(null);
            e.printStackTrace();
        }
    }

    /**
     * Builds one group {urs: [role]}, the unit that mergeRoleHistory, removeOldest and
     * syncRoleHistory work with.
     */
    private JSONObject buildJSON(LoginRole role) throws JSONException {
        if (thunder != null) {
            Class[] clz = {LoginRole.class};
            if (ThunderUtil.canDrop(new Object[]{role}, clz, this, thunder,false, 21871)) {
                return (JSONObject) ThunderUtil.drop(new Object[]{role}, clz, this, thunder, false, 21871);
            }
        }
        ThunderUtil.canTrace(21871);
        JSONObject jsonObject = new JSONObject();
        JSONArray roleArray = new JSONArray();
        roleArray.put(new JSONObject(JsonBundleUtils.toJson(role)));
        jsonObject.put(role.role.urs, roleArray);
        return jsonObject;
    }

    private JSONArray roleListToJson(List<LoginRole> roles) throws JSONException {
        if (thunder != null) {
            Class[] clz = {List.class};
            if (ThunderUtil.canDrop(new Object[]{roles}, clz, this, thunder,false, 21873)) {
                return (JSONArray) ThunderUtil.drop(new Object[]{roles}, clz, this, thunder, false, 21873);
            }
        }
        ThunderUtil.canTrace(21873);
        JSONArray array = new JSONArray();
        for (LoginRole role : roles) {
            array.put(new JSONObject(JsonBundleUtils.toJson(role)));
        }
        return array;
    }

    /**
     * Edits array in place through JSONArray.remove, so callers see the change in the array they
     * passed.
     */
    private void removeItem(JSONArray array, int pos) throws JSONException {
        if (thunder != null) {
            Class[] clz = {JSONArray.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{array, pos}, clz, this, thunder,false, 21875)) {
                ThunderUtil.dropVoid(new Object[]{array, pos}, clz, this, thunder, false, 21875);
                return;
            }
        }
        ThunderUtil.canTrace(21875);
        array.remove(pos);
    }

    /**
     * 返回在游戏用role列表
     */
    public List<LoginRole> getLoginRoles(Activity activity) {
        if (thunder != null) {
            Class[] clz = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, clz, this, thunder,false, 21878)) {
                return (List) ThunderUtil.drop(new Object[]{activity}, clz, this, thunder, false, 21878);
            }
        }
        ThunderUtil.canTrace(21878);
        List<LoginRole> result = new ArrayList<LoginRole>();
        try {
            String json = recentLoginRoles.read();
            // With no stored history, a logged-in role is rebuilt from LoginInformation, given the
            // display name as urs and the login token as ursAccount. It is then saved to the
            // history, so later calls read it from there, and returned alone.
            if (TextUtils.isEmpty(json) || new JSONArray(json).length() == 0) {
                if (!LoginInformation.getInstance().hasLoggedInRole()) { // 如果没有选角
                    return result;
                }
                LoginRole loginRole = JsonBundleUtils.fromJson(LoginInformation.getInstance().getCurrentRoleJson(), LoginRole.class);
                loginRole.role.urs = LoginInformation.getInstance().getDisplayName();
                loginRole.role.ursAccount = LoginManager.getInstance().getLoginToken(activity);
                result.add(loginRole);
                saveRoleHistory(loginRole);
            } else {
                JSONArray arrayData = new JSONArray(json);
                int arraySize = arrayData.length();
                // Roles come out in stored order: the most recent account first, and the most
                // recent role first inside each account.
                for (int i = 0; i < arraySize; i++) {
                    JSONObject o = arrayData.getJSONObject(i);
                    Iterator<String> iterator = o.keys();
                    while (iterator.hasNext()) {
                        String urs = iterator.next();
                        JSONArray array = o.getJSONArray(urs);
                        int size = array.length();
                        for (int j = 0; j < size; j++) {
                            LoginRole loginRole = JsonBundleUtils.fromJson(array.getJSONObject(j).toString(), LoginRole.class);
                            // Fake roles are skipped only in groups holding more than one role, so
                            // an account whose sole role is fake still appears.
                            if (size > 1 && loginRole.role.is_fake_role) {
                                continue;
                            }
                            result.add(loginRole);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On any failure, the roles gathered so far are returned; a history that cannot be
            // parsed is not cleared here.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取当前选中服务器的id
     */
    public int getServerId() {
        // Cached by updateServerIds; reflects the last setSelectedServerJson call, or the stored
        // value at construction.
        return serverId;
    }

    /**
     * 获取当前选中服务器及其合服的所有id，以逗号分隔
     */
    public String getServerIds() {
        // Same cache as getServerId; a write made straight to selectedServer does not show here
        // until setSelectedServerJson or saveSelectedServer runs again.
        return serverIds;
    }
}
