/*
 * Keeps app-wide on/off flags for onboarding guides and one-off prompts in a single preference
 * store. getInstance gets the instance from a LazyValue holder whose init constructs it. Each flag
 * is a BooleanPref bound to this wrapper under its own key and default value, and two public
 * fields are aliases rather than extra keys. The store name is settled during class
 * initialization, before the first instance can be built. getInstance and the holder's init first
 * ask ThunderUtil whether the call can be dropped while a thunder field is set, and if so return
 * ThunderUtil.drop's result.
 */
package app.setting;

import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.LazyValue;

import app.preference.BooleanPref;
import app.thunder.ThunderInitializer;

/**
 * 新手引导setting
 */

@Deprecated
public class GuideSetting extends PrefsWrapper {
    public static Thunder thunder;

    private static LazyValue<GuideSetting> instanceHolder = new LazyValue<GuideSetting>() {
        public static Thunder thunder;

        @Override
        protected GuideSetting init() {
            // This reads the anonymous holder's own thunder field, which shadows
            // GuideSetting.thunder, so setting the outer field does not change this branch.
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 21846)) {
                return (GuideSetting) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21846);
            }
            ThunderUtil.canTrace(21846);
            return new GuideSetting();
        }
    };
    public static GuideSetting getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 21903)) {
            return (GuideSetting) ThunderUtil.drop(new Object[0], null, null, thunder, true, 21903);
        }
        ThunderUtil.canTrace(21903);
        return instanceHolder.get();
    }

    /**
     * The constructor passes this name to the store, so it must be final before any instance
     * exists. That holds because instanceHolder only constructs on get, after class initialization
     * has run this assignment and the static block below.
     */
    private static String settingName = "default";
    static {
        if (ChannelConfig.getInstance().isNormalType()) {
            // Normal-type channels use the store "default_xyq" and all others use "default", so
            // the two kinds of channel never share flag values.
            settingName += "_xyq";
        }
    }
    //角色等级是否太低
    public final BooleanPref isGradeTooLow;
    //钱包是否显示提示
    public final BooleanPref hasShowWalletTips;
    //是否有跨藏宝阁购买的Guide
    public final BooleanPref hasCrossBuyGuide;

    //是否关闭可购提示
    public final BooleanPref turnOffCanBuyTip;
    //是否已经显示了收藏备忘引导
    public final BooleanPref hadShowCollectMemoGuide;

    //是否默认优先选择时间卡
    public final BooleanPref isTimeCardFirst;
    //不再提示收藏记录的提示
    public final BooleanPref showCollectHisTipClose;
    //是否通知过角色限制
    public final BooleanPref isNotifyRoleLimit;

    //是否显示过新的付款助手
    public final BooleanPref hasSeeNewPayHelper2;

    //显示等级太低弹窗
    public final BooleanPref showCollectGradeTooLowDialog;
    //是否开启引导（开启时收藏后不刷新详情页）
    public final BooleanPref guideSetting;
    //是否显示过跨服搜索说明
    public final BooleanPref introShown;
    //是否显示过侧滑筛选引导
    public final BooleanPref filterGuide;
    //收藏前是否已检查过等级
    public final BooleanPref collectSetting;
    //低等级收藏提示与收藏备忘引导的另一名称
    public final BooleanPref lowLevelCollectTip;
    public final BooleanPref memoTipsShown;


    protected GuideSetting() {
        super(ThunderInitializer.getAppContext(), settingName);
        // Grade-too-low here and time-card-first below start true; every other flag given an
        // explicit default starts false.
        isGradeTooLow = new BooleanPref("key_is_grade_too_low", this, true);

        // No default is passed, so the initial value is whatever BooleanPref's two-argument
        // constructor uses.
        hasShowWalletTips = new BooleanPref("has_show_wallet_tips", this);
        hasCrossBuyGuide = new BooleanPref("key_has_cross_buy_guide", this, false);
        turnOffCanBuyTip = new BooleanPref("key_turnoff_can_buy_tip", this, false);
        hadShowCollectMemoGuide = new BooleanPref("key_had_show_collect_memo_guide", this, false);
        isTimeCardFirst = new BooleanPref("key_is_time_card_first", this, true);
        showCollectHisTipClose = new BooleanPref("key_show_collect_his_tip_close", this, false);
        isNotifyRoleLimit = new BooleanPref("key_is_notify_role_limit", this, false);
        hasSeeNewPayHelper2 = new BooleanPref("key_has_see_new_pay_helper2", this, false);
        showCollectGradeTooLowDialog = new BooleanPref("key_show_collect_grade_too_low_dialog", this, false);
        guideSetting = new BooleanPref("key_guide_setting", this, false);
        introShown = new BooleanPref("key_intro_shown", this, false);
        filterGuide = new BooleanPref("key_filter_guide", this, false);
        collectSetting = new BooleanPref("key_collect_level_checked", this, false);
        // This line and the next reuse the existing BooleanPref objects instead of creating new
        // keys, so reading or writing through either name touches the same stored value.
        lowLevelCollectTip = showCollectGradeTooLowDialog;
        memoTipsShown = hadShowCollectMemoGuide;
    }

}
