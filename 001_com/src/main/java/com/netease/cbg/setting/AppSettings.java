/*
 * Keeps the app's persistent settings in the preference store named "default", one typed
 * preference object per field, each created with its key and this wrapper. The LazyValue holder's
 * init() builds the instance that getInstance hands out, and construction records the currently
 * selected product, if any, as a used game. Helpers derive data kept in these preferences: a
 * comma-joined, most-recent-first list of games logged into, per-day timestamps of when a
 * promotion was shown, and an HTTP debug flag that needs both a stored start time and a marker
 * file. Most methods first let ThunderUtil.canDrop decide whether ThunderUtil.drop supplies the
 * result instead of their body.
 */
package com.netease.cbg.setting;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductSelector;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DateUtils;
import com.netease.cbgbase.utils.LazyValue;
import app.preference.BooleanPref;
import app.preference.IntPref;
import app.preference.LongPref;
import app.preference.StringPref;
import app.preference.StringSetPref;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The settings are the public fields themselves: callers take getInstance() and call read or write
 * on a field, as clearHttpDebugFlag does with httpDebugModeStartTime.write(0L).
 */
public class AppSettings extends PrefsWrapper {
    /**
     * Hook state shared by getInstance and the instance methods that check it; while it is null,
     * ThunderUtil.canDrop is not consulted and each of those methods calls canTrace and runs its
     * own body.
     */
    public static Thunder thunderState;

    /**
     * getInstance returns whatever this holder's get() yields; init() below is where the
     * AppSettings is constructed.
     */
    private static LazyValue<AppSettings> instanceHolder = new LazyValue<AppSettings>() {
        public static Thunder thunder;

        @Override
        protected AppSettings init() {
            // The anonymous holder has its own static thunder, separate from thunderState; when it
            // is set and canDrop accepts, the object from ThunderUtil.drop is returned and no
            // AppSettings is constructed.
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11422)) {
                return (AppSettings) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11422);
            } else {
                ThunderUtil.canTrace(11422);
                return new AppSettings();
            }
        }

    };

    /// 静态更新，判断当前版本是否已经更新过（使用版本名称）
    public StringPref staticUpdateVersion = new StringPref("key_static_update_version", this, AppUtils.getVersionName(mContext));

    ///test html
    public final StringPref testHtmlUrl = new StringPref("key_test_html_url", this);

    ///设置中的测试服务器地址
    public final StringPref testServerUrl = new StringPref("key_test_server_url_v2", this);

    ///设置中的测试服务器https地址
    public final StringPref testServerUrlHttps = new StringPref("key_test_server_url_https", this);


    ///测试服务器是否使用http_s2
    public final BooleanPref testServerHttps2 = new BooleanPref("key_test_server_https2", this, true);

    ///应用的原始渠道
    public final StringPref originChannel = new StringPref("key_origin_channel", this);

    /// 当前使用的channel
    public final StringPref currentChannel = new StringPref("key_current_channel", this);

    ///华为渠道id
    public final StringPref huaweiChannelId = new StringPref("huawei_channel_id", this);

    ///附加信息
    public final StringPref additionalInfo = new StringPref("additional_info", this);

    //是否申请过电话权限
    public final BooleanPref hasRequestPhoneStatePermission = new BooleanPref("key_has_request_phone_state_permission", this, false);

    ///最后一次打开测试页面的URL
    public final StringPref lastTestUrlOpen = new StringPref("key_last_test_url_open", this);

    ///最后一次打开测试游戏包页面的URL
    public final StringPref lastTestUrlGamePackage = new StringPref("key_last_test_url_game_package", this);

    ///最后一次打开测试游戏字符串(h5)
    public final StringPref lastTestUrlGameH5 = new StringPref("key_last_test_url_game_h5", this);

    /// 是否打开内存泄漏检测
    public final BooleanPref toggleLeakCanary = new BooleanPref("key_toggle_leak_canary", this, false);

    //最后登录的Aid
    public final StringPref lastAid = new StringPref("key_last_aid", this);

    ///最后登录的用户名
    public final StringPref lastUserName = new StringPref("key_last_user_name", this);

    // 钱包被锁定，第一次提示
    public final BooleanPref hasShowWalletLockedV2 = new BooleanPref("has_show_wallet_locked_v2", this);
    /**
     * Not a second preference: both names refer to the same BooleanPref, so reading or writing
     * either one uses the key has_show_wallet_locked_v2.
     */
    public final BooleanPref hasShowWalletLockedAlias = hasShowWalletLockedV2;

    ///测试环境新条件选择框
    public final BooleanPref conditionUiDebug = new BooleanPref("key_condition_ui_debug", this);

    ///测试环境中使用线上服务器
    public final BooleanPref debugOnlineServer = new BooleanPref("key_debug_online_server", this);

    ///测试环境是否打开url转换
    public final BooleanPref fixUrl = new BooleanPref("key_fix_url", this, false);

    ///用户使用过的游戏
    public final StringSetPref userUsedGames = new StringSetPref("key_user_used_games", this);

    ///用户是否已经查看过过滤条件选择条件提示
    public final BooleanPref hasShowFilterSelectTip = new BooleanPref("has_show_filter_select_tip", this);

    /// 是否已经显示过排序区域可以滑动的提示
    public final BooleanPref hasShowSortScrollTip = new BooleanPref("has_show_sort_scroll_tip2", this);

    /// 是否显示滑动隐藏的提示
    public final BooleanPref showSwipeHideTip = new BooleanPref("show_swipe_hide_tip", this, true);

    ///当前登录游戏标识
    public final StringPref currentLoginGame = new StringPref("key_current_login_game", this, "");

    ///最近登录的游戏，逗号分隔
    private final StringPref recentLoginGames = new StringPref("key_recent_login_games", this);

    ///是否更新过登录信息
    public final BooleanPref hasUpdateLoginOnce = new BooleanPref("key_has_update_login_once", this);

    // 是否为5.0新用户
    @Deprecated
    public final BooleanPref app50NewUser = new BooleanPref("app_5_0_new_user", this, true);

    /* 游戏切换引导提示是否已显示 */
    public final BooleanPref hasChangeGameGuideTipsShown = new BooleanPref("has_change_game_guide_tips_shown", this, false);

    /* 用户已经关闭了push推荐的条目 */
    public final LongPref hasClosePushTipsItem = new LongPref("has_clost_push_tips_item", this);

    // 显示5.0更新后的更新导航
    public final BooleanPref showNew50HomeGuide = new BooleanPref("app_show_new_5_0_home_guide", this, false);

    // 订单确认引导提示是否已显示
    public final BooleanPref hasOrderConfirmGuideTipsShown = new BooleanPref("has_order_confirm_guide_tips_shown", this, false);

    // 显示开发阶段的测试消息
    public final BooleanPref showTestTraceToast = new BooleanPref("show_test_trace_toast", this, false);

    ///是否开启显示余额，默认显示
    public final BooleanPref booleanShowWalletBalance = new BooleanPref("boolean_show_wallet_balance", this, true);

    /* 触屏时间戳 */
    public final LongPref touchScreenTimeStamp = new LongPref("touch_screen_time_stamp", this);

    //配置了下载功能的游戏
    public final StringPref downloadFunctionConfigGames = new StringPref("key_download_function_config_games", this);

    //钱包工具广告ID列表
    public final StringSetPref walletToolsAdvertiseIds = new StringSetPref("wallet_tools_advertise_ids", this);

    // 是否首次点击发布
    public final BooleanPref isFirstClickPublish = new BooleanPref("is_first_click_publish", this, true);

    // 用户已经确认YHP登陆了
    public final BooleanPref hasUserConfirmYhpLogin = new BooleanPref("has_user_confirm_yhp_login", this, false);

    // 协议链接是否已勾选
    public final BooleanPref isAgreementUrlChecked = new BooleanPref("is_agreement_url_checked", this, false);

    // 跟随系统深色模式是否打开，默认打开
    public final BooleanPref isOpenFollowDarkMode = new BooleanPref("is_open_follow_dark_mode", this, true);
    // 深色模式状态
    public final IntPref darkModeState = new IntPref("dark_mode_state", this, 0);

    // 不再显示指定服务器提示
    public final BooleanPref doNotShowAppointServerHint = new BooleanPref("do_not_show_appoint_server_hint", this, false);

    // Http调试模式开启时间
    public final LongPref httpDebugModeStartTime = new LongPref("http_debug_mode_start_time", this, 0L);

    // 未登录时的个性化推荐开关
    private final BooleanPref hasSwitchPersonalizedRecommendNew = new BooleanPref("has_switch_personalized_recommend_new", this, true);

    /**
     * Being static, it passes null as the target and true as the flag to canDrop and drop, where
     * the instance methods pass this and false; otherwise it returns the holder's value.
     */
    public static AppSettings getInstance() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, null, thunderState, true, 11405)) {
            return (AppSettings) ThunderUtil.drop(new Object[0], null, null, thunderState, true, 11405);
        }
        ThunderUtil.canTrace(11405);
        return instanceHolder.get();
    }

    /* 智能销售个性化销售建议 */
    public final BooleanPref hasSwitchOpenSellingSuggest = new BooleanPref("has_switch_open_selling_suggest", this, true);
    /*智能销售个性化销售建议气泡*/
    public final BooleanPref hasSwitchOpenSellingSuggestTips = new BooleanPref("has_switch_open_selling_suggest_tips", this, true);

    //个人中心砍价引导标记
    public final BooleanPref hasShowUserBargainGuide = new BooleanPref("has_show_user_bargain_guide", this, false);

    /**
     * Each bargain guide flag has its own key with default false, so setting one leaves the others
     * unchanged.
     */
    public final BooleanPref hasShowXyqUserBargainGuide = new BooleanPref("has_show_xyq_user_bargain_guide", this, false);

    public final BooleanPref hasShowEquipInfoBargainGuide = new BooleanPref("has_show_equip_info_bargain_guide", this, false);

    /* 首页机型UI样式 */
    public final IntPref homeEquipUiStyle = new IntPref("home_equip_ui_style", this, -1);

    /**
     * Created without an explicit default, unlike homeEquipUiStyle, which defaults to -1; the
     * paired click flag below also passes none.
     */
    public final IntPref showNewRoleStyleNum = new IntPref("show_new_role_style_num", this);

    public final BooleanPref showNewRoleStyleClick = new BooleanPref("show_new_role_style_click", this);

    //使用曝光卡是否给出提示
    public final BooleanPref showDialogWhenUseExposureCard = new BooleanPref("show_dialog_when_use_exposure_card", this, true);

    //是否显示过购物车页面引导
    public final BooleanPref hasShowShoppingCartHomeGuide = new BooleanPref("has_show_shopping_cart_home_guide", this);
    //是否显示过视频页面引导
    public final BooleanPref hasVideoFeedHomeGuide = new BooleanPref("has_video_feed_home_guide", this);
    //是否显示过默认区服角色设置引导
    public final BooleanPref hasShowDefaultRoleSettingGuide = new BooleanPref("has_show_default_role_setting_guide", this);
    // 是否显示过我的-全部订单引导
    public final BooleanPref hasShowMeAllOrderGuide = new BooleanPref("has_show_me_all_order_guide", this);

    ///是否显示新角色风格切换，默认显示
    public final BooleanPref showNewRoleSwitchStyle = new BooleanPref("show_new_role_switch_style", this, true);

    ///是否显示风格切换，默认显示
    public final BooleanPref showSwitchStyle = new BooleanPref("show_switch_style", this, true);

    ///是否显示快速上架弹窗
    public final BooleanPref showFastSellDialog = new BooleanPref("show_fast_sell_dialog", this, false);

    ///支付后的AI反馈弹窗
    public final StringPref aiUserFeedbackDialogForPay = new StringPref("ai_user_feedback_dialog_for_pay", this);

    ///首次点击查询历史
    public final BooleanPref firstClickQueryHistory = new BooleanPref("first_click_query_histroy", this, true);

    ///是否展示交易历史查询规则
    public final BooleanPref showRuleTradeHistoryQuery = new BooleanPref("show_rule_trade_history_query", this, true);

    ///首次进入砍价记录时是否显示弹窗
    public final BooleanPref showDialogWhenFirstVisitBargainRecord = new BooleanPref("show_dialog_when_first_visit_bargain_record", this, true);

    ///是否接受使用历史交易查询
    public final BooleanPref acceptUseHistoryTradeQuery = new BooleanPref("accept_use_history_trade_query", this, false);

    ///是否首次展示二楼
    public final BooleanPref firstShowSecondFloor = new BooleanPref("first_show_second_floor", this, true);

    /**
     * Deprecated but still created and bound to its key along with the other fields whenever
     * AppSettings is constructed.
     */
    @Deprecated
    public final BooleanPref checkShowXyqBargainH5 = new BooleanPref("check_show_xyq_bargain_h5", this);

    public final StringPref originGameChannel = new StringPref("origin_game_channel", this);
    /**
     * Kept as a StringPref, so this time is stored as text, unlike the LongPref timestamps
     * elsewhere in this class.
     */
    public final StringPref checkChannelWithPackageTime = new StringPref("check_channel_with_package_time", this);

    //预授权提示是否展示过
    public final BooleanPref preAuthTipsHasShown = new BooleanPref("pre_auth_tips_has_shown", this);
    //商品详情预授权引导是否展示过
    public final BooleanPref preAuthGuideForEquipDetailHasShown = new BooleanPref("pre_auth_guide_for_equip_detail_has_shown", this);
    //推荐排序TIP是否展示过
    public final BooleanPref newRecommendSortTipHasShown = new BooleanPref("new_recommend_sort_tip_has_shown", this);
    // 是否显示过活动入口的提示
    public final BooleanPref hasShownTxChlTip = new BooleanPref("has_shown_tx_chl_tip", this);

    public final StringPref lastUserOpenCcAppQueryDate = new StringPref("last_user_open_cc_app_query_date", this);

    public final BooleanPref lastUserOpenCcAppFirst = new BooleanPref("last_user_open_cc_app_first", this);

    /**
     * No default is passed here, unlike lastPasswdFreePromptTime and other LongPrefs that pass 0L
     * explicitly.
     */
    public final LongPref lastTimeShowAiUserFeedback = new LongPref("last_time_show_ai_user_feedback", this);

    /** 收藏成功次数 */
    public final IntPref collectSuccessTimes = new IntPref("collect_success_times", this, -1);

    // 是否开启分期类型评价配置
    public final BooleanPref hasInstalmentTypePraise = new BooleanPref("has_instalment_type_praise", this);
    // 各类型评价弹窗的展示记录
    public final TimedValueRecorder collectTypePraiseDialog = new TimedValueRecorder("collect_type_praise_dialog", this);
    /**
     * Every dialog recorder gets its own key, so the collect, modify, transfer, instalment and
     * combined records are stored under separate keys.
     */
    public final TimedValueRecorder modifyTypePraiseDialog = new TimedValueRecorder("modify_type_praise_dialog", this);
    public final TimedValueRecorder transferTypePraiseDialog = new TimedValueRecorder("transfer_type_praise_dialog", this);
    public final TimedValueRecorder instalmentTypePraiseDialog = new TimedValueRecorder("instalment_type_praise_dialog", this);
    public final TimedValueRecorder allTypePraiseDialog = new TimedValueRecorder("all_type_praise_dialog", this);

    // 各类型评价的展示记录
    public final TimedValueRecorder collectTypePraise = new TimedValueRecorder("collect_type_praise", this);
    public final TimedValueRecorder modifyTypePraise = new TimedValueRecorder("modify_type_praise", this);
    public final TimedValueRecorder transferTypePraise = new TimedValueRecorder("transfer_type_praise", this);
    /**
     * The instalment recorder's key ends in _limit and does not follow the pattern of its siblings
     * or of instalmentTypePraiseDialog; keep the exact string when renaming, or it reads a
     * different stored value.
     */
    public final TimedValueRecorder instalmentTypePraiseLimit = new TimedValueRecorder("instalment_type_praise_limit", this);
    public final TimedValueRecorder allTypePraise = new TimedValueRecorder("all_type_praise", this);

    ///是否展示过详情页试用引导
    public final BooleanPref showDetailTryOnGuide = new BooleanPref("key_show_detail_try_on_guide", this, false);

    ///是否展示过收藏页试用引导
    public final BooleanPref showCollectTryOnGuide = new BooleanPref("key_show_collect_try_on_guide", this, false);

    ///是否展示过标题栏试用动画
    public final BooleanPref showTitleBarTryOnAnim = new BooleanPref("key_show_title_bar_try_on_anim", this, false);

    ///每天异常退出登录的记录
    public final StringPref logoutAbnormalPerDayStr = new StringPref("logout_abnormal_per_day_str", this);

    //收藏页面排序order和field
    public final StringPref collectPageSortOrderField = new StringPref("collect_page_sort_order_field", this);
    //排序提示是否展示
    public final BooleanPref collectPageSortOrderTipsShow = new BooleanPref("collect_page_sort_order_tips_show", this);
    // 推广免密支付弹出框的展示时间记录
    public final StringSetPref passwordFreePromoteShowCount = new StringSetPref("password_free_promote_show_count", this);

    // 支付方式推荐弹窗的展示时间
    public final LongPref epayPayTypeRecommendAlertTime = new LongPref("epay_pay_type_recommend_alert_time", this);

    // 免密支付提示的上次展示时间（0 表示可再次提示）
    public final LongPref lastPasswdFreePromptTime = new LongPref("last_passwd_free_prompt_time", this, 0L);
    // 视频 tab 的信息（首页视频 tab 页的参数）
    public final StringPref videoTabInfo = new StringPref("video_tab_info", this);
    /**
     * Defaults to true, so it reads as enabled until false is written.
     */
    public final BooleanPref homePopupAdEnabled = new BooleanPref("home_popup_ad_enabled", this, true);
    // 用户从首页打开过商品的游戏
    public final StringSetPref visitedProducts = new StringSetPref("visited_products", this);

    /**
     * Passes the product straight to the set preference; unlike addUsedGame it does no contains
     * check and no ThunderUtil hook runs here.
     */
    public void addVisitedProduct(String product) {
        visitedProducts.add(product);
    }

    //是否展示过试用申请H5引导
    public final BooleanPref hasShowTryApplyH5Guide = new BooleanPref("has_show_try_apply_h5_guide", this);

    // H5游戏的入口URL
    public final StringPref lastOpenH5GameEntranceUrl = new StringPref("last_open_h5_game_entrance_url", this);

    // 视频二筛使用状态
    public final IntPref equipVideoSecondFilterState = new IntPref("equip_video_second_filter_state", this, -1);

    // 上次弹出不开启免密支付弹窗的时间
    public final LongPref lastTimeShowConfirmNotShowQuickDialog = new LongPref("last_time_show_confirm_not_show_quick_dialog", this);

    /**是否展示过分销引导提示*/
    public final BooleanPref hasShowDistributionGuideTip = new BooleanPref("hasShowDistributionGuideTip", this);

    // 粘贴板检查相关
    public final StringPref userLastClipTextHash = new StringPref("user_last_clip_text_hash", this);
    public final StringPref currentApkFlag = new StringPref("current_apk_flag", this);
    public final StringPref currentApkMd5 = new StringPref("current_apk_md5", this);

    // 上一次关闭机型列表页顶部广告的时间
    public final LongPref lastTimeCloseEquipListTopAdvertise = new LongPref("last_time_close_equip_list_top_advertise", this);
    /**
     * Separate key from lastTimeCloseEquipListTopAdvertise above, so closing times for the two
     * lists are kept independently.
     */
    public final LongPref lastTimeCloseXyqEquipListTopAdvertise = new LongPref("last_time_close_xyq_equip_list_top_advertise", this);
    // 上一次关闭我的砍价页面顶部广告的时间
    public final LongPref lastTimeCloseMyBargainTopAdvertise = new LongPref("last_time_close_my_bargain_top_advertise", this);
    // 上一次关闭我的收藏页面顶部广告的时间
    public final LongPref lastTimeCloseMyCollectTopAdvertise = new LongPref("last_time_close_my_collect_top_advertise", this);

    // 记录视频模块选择自动播放状态
    public final IntPref videoAutoPlaySelectIndex = new IntPref("video_auto_play_select_index", this, 0);

    // 历史成交查询说明页是否已经展示过（只展示一次）
    public final BooleanPref tradeHistoryAlert = new BooleanPref("trade_history_alert_shown", this, false);

    // 视频模块默认使用静音播放
    public final BooleanPref videoPlayDefaultMute = new BooleanPref("video_play_default_mute", this, true);

    // 视频模块缓存下一次可以播放的视频
    public final StringPref mayBeCachedVideoItemCanPlayNextTime = new StringPref("may_be_cached_video_item_can__play_next_time", this);

    // 视频模块提示气泡
    public final BooleanPref showVideoGuideTips = new BooleanPref("show_video_guide_tips", this, true);

    //用户上次关闭画中画的时间
    public final LongPref lastClosePipTime = new LongPref("last_close_pip_time", this, 0L);

    //是否展示过收藏页面的批量分享引导
    public final BooleanPref hasShowCollectPageBatchShareTip = new BooleanPref("has_show_collect_page_batch_share_tip", this, false);

    // 砍价页面AI气泡提示
    public final IntPref showAiPopWindowInBargainPage = new IntPref("show_ai_pop_window_in_bargain_page", this, 0);
    // 仅第一次出现时间
    public final LongPref firstTimeShowAiPopWindowInBargainPage = new LongPref("first_time_show_ai_pop_window_in_bargain_page", this);

    //用户上次拒绝开通免密支付的时间
    public final LongPref lastTimeUserRefuseOpenAndFreePay = new LongPref("last_time_user_refuse_open_and_free_pay", this, 0L);

    // 上次展示tima卡片弹窗的时间
    public final LongPref lastTimeShowTimaCardDialog = new LongPref("last_time_show_tima_card_dialog", this, 0L);

    // 是否展示过免密挽留弹窗
    public final BooleanPref hasShowPasswdFreeDetainmentDialog = new BooleanPref("has_show_passwd_free_detainment_dialog", this, false);
    //用户上次点击删除下载框的时间
    public final LongPref lastUserClickDeleteDownloadBar = new LongPref("last_user_click_delete_download_bar", this);

    // app上次打开和登录的时间
    public final LongPref appLastOpenTime = new LongPref("app_last_open_time", this, -1L);
    /**
     * Both times default to -1 rather than 0, so a reader can tell a never-written value from a
     * stored 0.
     */
    public final LongPref appLastLoginTime = new LongPref("app_last_login_time", this, -1L);

    // 开始下载，但是下载没有结束的列表
    public final StringPref startDownloadButNotEndList = new StringPref("start_download_but_not_end_list", this);

    //是否展示过亮点新提示
    public final BooleanPref hasShowHighlightNewTips = new BooleanPref("has_show_highlight_new_tips", this, false);

    //是否可以展示在售亮点提示
    public final BooleanPref canShowOnsaleHighlightQiweiTips = new BooleanPref("can_show_onsale_highlight_qiwei_tips", this, true);

    //重置上次使用条件
    public final BooleanPref resetLastUseConditions = new BooleanPref("reset_last_use_conditions", this);

    public final BooleanPref hasNotifyWebViewAutoExpanded = new BooleanPref("has_notify_web_view_auto_expanded", this);

    //引导用户安装cps apk的气泡
    public final BooleanPref shouldGuideInstallCpsApkTipsShow = new BooleanPref("should_guide_install_cps_apk_tips_show", this, false);

    //游戏apk的cps信息
    public final JsonSetting gameApkCpsInfoV2 = new JsonSetting("game_apk_cps_info_v2", this, null);

    //忽略版本检查的游戏列表
    public final StringPref ignoreCheckVersionProductList = new StringPref("ignore_check_version_product_list", this, "");

    // 测试bundle版本
    public final StringPref testBundleVersion = new StringPref("test_bundle_version", this,"");

    //预览广告
    public final JsonSetting previewAdvertiseJson = new JsonSetting("preview_advertise_json", this, null);

    //提示机型列表有视频高亮
    public final BooleanPref showVideoHighlightTips = new BooleanPref("show_video_highlight_tips", this, true);

    //已预下载的游戏列表
    public final StringPref hasPreDownloadProductList = new StringPref("has_pre_download_product_list", this);

    // 测试服地址：非空时替换各产品的服务器地址
    public final StringPref serverHostOverride = new StringPref("key_server_host_override", this);
    // 列表"可购买"提示不再显示
    public final BooleanPref noShowCanBuyTip = new BooleanPref("no_show_can_buy_tip", this, false);
    // 列表进入时沿用上次的筛选条件
    public final BooleanPref useHistoryConds = new BooleanPref("use_history_conds", this, true);
    // 关闭列表的默认排序
    public final BooleanPref disableDefaultOrder = new BooleanPref("disable_default_order", this, false);
    // 上报华为纯净模式
    public final BooleanPref huaweiPureModeSwitch = new BooleanPref("huawei_pure_mode_switch", this, false);
    // 开启还价的提示已显示
    public final BooleanPref openBargainTipsShown = new BooleanPref("open_bargain_tips_shown", this, false);
    public final BooleanPref preAuthorizedPayTipsShown = new BooleanPref("pre_authorized_pay_tips_shown", this, false);

    /**
     * Returns the same object as the public field, so a write through this getter changes
     * disableDefaultOrder too.
     */
    public BooleanPref getDisableDefaultOrder() {
        return disableDefaultOrder;
    }

    /**
     * Field initialisers run after the PrefsWrapper constructor returns and before this body, in
     * declaration order, so every preference here, including those declared after getInstance,
     * already exists when addUsedGame is called below.
     */
    protected AppSettings() {
        super(CbgApp.getContext(), "default");

        // 添加当前Product
        if (!TextUtils.isEmpty(ProductSelector.getCurrentIdentifier())) {
            // Skipped when the current identifier is null or empty, so an unset product is never
            // added to userUsedGames.
            addUsedGame(ProductSelector.getCurrentIdentifier());
        }
    }

    /**
     * Moves gameName to the front of the comma-joined recentLoginGames, or stores it alone when
     * nothing is stored yet. Example: stored "a,b,c" and gameName "b" give the list [a, b, c],
     * then [a, c] after remove, then [b, a, c] after the insert at index 0, written back as
     * "b,a,c".
     */
    public void addRecentLoginGame(String gameName) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{gameName}, new Class[]{String.class}, this, thunderState, false, 11407)) {
            ThunderUtil.dropVoid(new Object[]{gameName}, new Class[]{String.class}, this, thunderState, false, 11407);
            return;
        }
        ThunderUtil.canTrace(11407);
        if (TextUtils.isEmpty(gameName)) {
            return;
        }

        // Nothing is recorded while no role is logged in, so logged-out visits never reach the
        // list.
        if (!LoginInformation.getInstance().hasLoggedInRole()) {
            return;
        }

        String recentStr = recentLoginGames.read();
        if (TextUtils.isEmpty(recentStr)) {
            recentLoginGames.write(gameName);
        } else {
            String[] recentGames = recentStr.split(",");
            List<String> recentGamesList = new ArrayList<>(Arrays.asList(recentGames));
            // Removes only the first match; since this is the only method that writes the private
            // recentLoginGames and it always removes before inserting, a name it stores appears at
            // most once.
            recentGamesList.remove(gameName);
            recentGamesList.add(0, gameName);
            StringBuilder stringBuilder = new StringBuilder();
            for (String tmp : recentGamesList) {
                stringBuilder.append(tmp).append(",");
            }
            // Drops the trailing comma left by the loop; the list holds at least gameName, so the
            // builder is never empty here.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            recentLoginGames.write(stringBuilder.toString());
        }
    }

    /**
     * Records one more showing for today, first discarding the set if none of its entries is from
     * today. Example: the set holds two timestamps from an earlier day, so getTodayRecordCount()
     * is 0, the set is replaced with an empty one, the current timestamp is added and the count
     * becomes 1; a later call the same day finds 1 and keeps the set.
     */
    public void markTodayShown() {
        // The check is inverted compared with most methods: the body runs when thunderState is
        // null or canDrop declines, and only otherwise does dropVoid handle the call.
        if (thunderState == null || !ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 11413)) {
            ThunderUtil.canTrace(11413);
            // The isEmpty check skips a needless write when there is nothing to discard.
            if (getTodayRecordCount() == 0 && !passwordFreePromoteShowCount.isEmpty()) {
                passwordFreePromoteShowCount.write(new HashSet<String>());
            }
            // The stored text starts with the date in yyyy-MM-dd form, which is exactly the prefix
            // getTodayRecordCount compares against.
            String currentTimeString = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            passwordFreePromoteShowCount.add(currentTimeString);
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 11413);
    }

    /**
     * Adds game to userUsedGames only if it is absent; uses the same inverted hook check as
     * markTodayShown.
     */
    public void addUsedGame(String game) {
        if (thunderState == null || !ThunderUtil.canDrop(new Object[]{game}, new Class[]{String.class}, this, thunderState, false, 11406)) {
            ThunderUtil.canTrace(11406);
            if (!userUsedGames.contains(game)) {
                userUsedGames.add(game);
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[]{game}, new Class[]{String.class}, this, thunderState, false, 11406);
    }

    /**
     * Splits the stored string on commas into a new ArrayList, most recent first as
     * addRecentLoginGame writes it, e.g. "b,a,c" gives [b, a, c]; when nothing is stored the list
     * is empty. The list is fresh on each call, so changing it does not change the stored value.
     */
    public List<String> getRecentLoginGames() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 11408)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 11408);
        }
        ThunderUtil.canTrace(11408);
        List<String> recentGamesList = new ArrayList<>();

        String recentStr = recentLoginGames.read();
        if (TextUtils.isEmpty(recentStr)) {
            return recentGamesList;
        }

        String[] recentGames = recentStr.split(",");
        if (recentGames.length <= 0) {
            return recentGamesList;
        }

        recentGamesList.addAll(Arrays.asList(recentGames));
        return recentGamesList;
    }

    /**
     * Counts the entries of passwordFreePromoteShowCount that begin with today's date. Example:
     * entries written by markTodayShown at two times today and one on an earlier day give 2.
     */
    public int getTodayRecordCount() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 11414)) {
            return (int) ((Integer) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 11414));
        }
        ThunderUtil.canTrace(11414);
        // Formatted once and captured by the predicate, so every entry is compared with the same
        // day even if midnight passes during filtering.
        final String today = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        return CollectionUtils.filter(this.passwordFreePromoteShowCount.read(), new CollectionUtils.Predicate<String>() {
            // The predicate carries its own static hook field; if canDrop accepts, the drop result
            // decides the entry instead of the prefix test.
            public static Thunder thunder;

            @Override
            public boolean filter(String s) {
                if (thunder == null || !ThunderUtil.canDrop(new Object[]{s}, new Class[]{String.class}, this, thunder, false, 11416)) {
                    ThunderUtil.canTrace(11416);
                    // Null entries are counted as not matching rather than throwing.
                    return s != null && s.startsWith(today);
                }
                return (boolean) ((Boolean) ThunderUtil.drop(new Object[]{s}, new Class[]{String.class}, this, thunder, false, 11416));
            }
        }).size();
    }

    /**
     * Builds a new BooleanPref on each call, keyed per game as game +
     * "_has_show_ocr_entrance_guide" with default false; for game "x" the key is
     * "x_has_show_ocr_entrance_guide". A null game yields a key starting with "null_" by Java
     * string concatenation.
     */
    public BooleanPref getOcrEntranceGuide(String game) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{game}, new Class[]{String.class}, this, thunderState, false, 11415)) {
            return (BooleanPref) ThunderUtil.drop(new Object[]{game}, new Class[]{String.class}, this, thunderState, false, 11415);
        } else {
            ThunderUtil.canTrace(11415);
            BooleanPref booleanPref = new BooleanPref(game + "_" + "has_show_ocr_entrance_guide", this, false);
            return booleanPref;
        }
    }

    /**
     * True only when httpDebugModeStartTime is positive and a file named http_debug.bat exists in
     * the app's external files directory; either alone is not enough, so a start time without the
     * file reads as disabled.
     */
    public boolean isHttpDebugEnabled() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 11409)) {
            return (boolean) ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 11409));
        }
        ThunderUtil.canTrace(11409);
        return httpDebugModeStartTime.read() > 0 && new File(CbgApp.getContext().getExternalFilesDir(null), "http_debug.bat").exists();
    }

    @SuppressLint("CatchBlockNoDeal")
    public void clearHttpDebugFlag() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 11410)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 11410);
            return;
        }
        ThunderUtil.canTrace(11410);
        try {
            AppSettings.getInstance().httpDebugModeStartTime.write(0L);
            new File(CbgApp.getContext().getExternalFilesDir(null), "http_debug.bat").delete();
        } catch (Exception ignore) {
        }
    }

    /** The switches the pages read as getSwitchConfig(): these settings. */
    public AppSettings getSwitchConfig() {
        return this;
    }

    /** Similar items on the item page follow the user's personalized recommend switch. */
    public boolean isSimilarRecommendOpen() {
        // Reads whichever switch getPersonalizedRecommendSwitch picks, so the answer follows login
        // state and, when logged in, the current display name.
        return getPersonalizedRecommendSwitch().isEnabled();
    }

    /** 获取个性化推荐功能是否开启 */
    public BooleanPref getPersonalizedRecommendSwitch() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 11411)) {
            return (BooleanPref) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 11411);
        }
        ThunderUtil.canTrace(11411);
        // Logged out, the shared switch stored under has_switch_personalized_recommend_new is
        // used, defaulting to true.
        if (!LoginInformation.getInstance().hasLoggedInRole()) {
            return hasSwitchPersonalizedRecommendNew;
        }
        String name = LoginInformation.getCurrentDisplayName();
        // Logged in, each display name gets its own key, e.g. name "u" uses
        // "u-has_switch_personalized_recommend", defaulting to true; a new BooleanPref wraps that
        // key on every call.
        BooleanPref switchComb = new BooleanPref(name + "-" + "has_switch_personalized_recommend", this, true);
        return switchComb;
    }
}
