/*
 * Holds one listed item as parsed from server JSON, and answers display and eligibility questions
 * about it from its status codes, flags and the config of its product. Static parse and parseList
 * turn JSON objects or arrays into instances, dropping any equip_desc key first. appendParse then
 * takes the raw JSON and fills fallbacks and derived fields such as status, pass_fair_show,
 * complex_highlights and the private bargain flag, and hands the JSON to extraAttributeLoader,
 * whose attribute classes are registered in the constructors and read back with getAttribute.
 * Identity is the server id joined with the order number or item_sn, and equals, hashCode and
 * isEquipEqual share it. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order; fields outside that list come back at their declared defaults.
 */
package com.netease.cbg.models;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import json.JsonKey;

import equality.Equatable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactoryKt;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.ProductConfig;
import com.netease.cbg.config.group.EquipShowStyleConfigGroup;
import com.netease.cbg.headline.library.model.Headline;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.attributes.SellerEquipHighlightSettingButtonInfo;
import com.netease.cbg.models.attributes.SellerEquipPromotionInfo;
import com.netease.cbg.models.attributes.equip.RandomDrawAttribute;
import com.netease.cbg.models.attributes.equip.SplitSaleAttribute;
import com.netease.cbg.models.attributes.equip.TestServerAttribute;
import com.netease.cbg.models.attributes.equip.TryFitInfoAttribute;
import com.netease.cbg.models.attributes.order.EquipDetailReportInfo;
import com.netease.cbg.module.aimessage.AiTradeEquipInfo;
import com.netease.cbg.module.onsale.QuoteBusinessBean;
import com.netease.cbg.module.video.feed.VideoItem;
import com.netease.cbg.module.xyqbargain.model.BargainPrepayInfo;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.json.JsonAppendParser;
import com.netease.cbgbase.utils.json.CbgKeep;
import com.netease.cbgbase.utils.json.ExtraAttribute;
import com.netease.cbgbase.utils.json.ExtraAttributeLoader;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.model.CCLiveInfo;
import com.netease.xyqcbg.model.Coupon;
import com.netease.xyqcbg.model.EquipRightsInfo;
import com.netease.xyqcbg.model.NoProguardModel;

import dranera.MainThreadErrorCatcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品条目信息
 */
public class Equip implements Serializable, Parcelable, Equatable<Equip>, JsonAppendParser, NoProguardModel, EquipKeys {
    /**
     * Static hook tested at the start of every method that begins with a thunder check; while it
     * is null those methods always run their own body. The nested classes and both CREATOR objects
     * declare their own field of the same name, which hides this one inside them.
     */
    public static Thunder thunder;

    public boolean is_flash_sell;
    public int eval_time;
    public int eval_price_min;
    public int eval_price_max;
    /**
     * Read by getEvaluateDescReason, which returns a reason only when evaluate_type is one of
     * EvaluateDesc.SUPPORT_TYPES. It is not written to the parcel, so a parcelled copy has it
     * null.
     */
    public EvaluateDesc evaluate_desc;
    /**
     * Rows read as name first, color second: transferXyqEquipToNormalEquip copies element 0 of
     * each non-empty row into highlights, and getHighLightList(true) uses element 1 as font and
     * border color for rows with at least two entries. It is parcelled through writeSerializable.
     */
    @Deprecated
    public String[][] highlight;

    public int platform_type;
    public long last_price;
    /**
     * Preferred display name. The "xyq" transfer fills it from equip_name when it is empty, and
     * getDisplayEquipName falls back to equip_name in the same way.
     */
    public String format_equip_name;
    public String price_desc;
    public String status_desc;
    public String addon_desc_tag;
    /**
     * Numeric state code. appendParse copies equip_status into it when the JSON has no status key,
     * and this gives 0 if that key is absent too. isInValid treats 0, 1, 4, 5, 6 and 7 as invalid;
     * 2 and 3 are the codes the selling and quick-buy checks accept.
     */
    public int status;
    public long price;
    public String icon;
    public String desc_sumup_short;
    /**
     * Private; reachable only through getLevelDesc, yet still carried through the parcel.
     */
    @Deprecated
    private String level_desc;
    public String area_name;
    public String collector;

    /**
     * First part of the getHashKey identity string.
     */
    public int serverid;
    /**
     * Two values change behavior: 3 switches "xyq" items to showing the subtitle as the name, and
     * 4 marks role items for isRoleType, getPronounName and getMigrateTips.
     */
    public int storage_type;
    /**
     * Key used to look up a ProductFactory. appendParse sets the default product key when the JSON
     * has none, and the value "xyq" triggers the field transfer and the "xyq" branches of several
     * checks.
     */
    public String product;
    /**
     * Preferred second part of getHashKey and first choice in getEidOrSn; when it is null or
     * empty, item_sn and eid are used in their place.
     */
    public String game_ordersn;
    public String server_name;
    public int server_type = 0;
    /**
     * -1 means not set. appendParse derives it from is_fair_show only when pass_fair_show itself
     * is absent. isFairShow is true only for 0, so the default -1 counts as not fair show.
     */
    public int pass_fair_show = -1;
    public String tag;
    /**
     * Besides its plain use, getExposedSceneId treats this as a JSON object string and reads
     * exposed_scene_id from it.
     */
    public String tag_key;
    public String view_loc;
    public int collect_num;
    /**
     * Plain highlight names. getHighLightList wraps each one in a ComplexHighLights with only the
     * name set, and it does so only when complex_highlights is empty.
     */
    public String[] highlights;

    /**
     * appendParse overwrites this with complex_highlights_v2 when that array is non-empty, so
     * readers only need to look here.
     */
    public ComplexHighLights[] complex_highlights;
    public String equipid;
    public String time_desc;
    /**
     * 可跨区购买的服务器列表
     */
    public int[] cross_buy_serverid_list;
    /**
     * Shown as the name in place of equip_name for "xyq" items with storage_type 3; for all other
     * items getDisplaySubTitle returns it when it is non-empty.
     */
    public String subtitle;
    /**
     * Fallback source for desc_sumup_short in transferXyqEquipToNormalEquip, used only when
     * desc_sumup_short is empty and this is not.
     */
    @Deprecated
    private String desc_sumup;
    /**
     * Looked up as a decimal string in the quick-buy and quick-order-confirm kind id lists; for
     * example kindid 27 is searched as "27".
     */
    public int kindid;
    public String eid;
    /**
     * 是否能购买
     */
    public boolean can_buy;
    /**
     * 是否支持多次下单
     */
    public boolean allow_multi_order;
    /**
     * 是否允许跨区购买
     */
    public boolean allow_cross_buy;
    public String search_type;
    public boolean is_own_role_full;
    public int is_due_offsale;

    /**
     * 是否限时区
     */
    public boolean is_time_server;

    public String game_channel;
    public int instalment_status;
    public String[] equip_tags;
    public boolean can_change_price;
    public String selling_time;
    public String fair_show_end_time;
    public String equip_lock_time_desc;
    /**
     * Compared with price in isPriceDown. appendParse fills it from origin_price_fen, without
     * conversion, when the JSON has no origin_price key.
     */
    public long origin_price;

    public BargainConfig bargain_info;

    /**
     * Private bargain flag, set by setAcceptBargain and by appendParse from accept_bargain. For
     * the "xyq" product, isEquipListAcceptBargain returns this flag directly.
     */
    private boolean accept_bargain_fix;
    /**
     * Starts as true, so an object whose JSON lacks this key allows putting on sale; the parcel
     * carries its actual value.
     */
    public boolean can_put_on_sale = true;
    public String equip_sn;
    public String anchor_comment;
    public int onsale_reviewing_remain_seconds;
    public boolean need_sale_days;
    public int sale_days;

    public boolean has_remind_onsale;

    /**
     * Keeps the private flag and allow_urs_bargain in step and can set both to false, whereas
     * appendParse only ever raises allow_urs_bargain to true.
     */
    public void setAcceptBargain(boolean accept_bargain) {
        this.accept_bargain_fix = accept_bargain;
        allow_urs_bargain = accept_bargain;
    }

    public boolean batch_put_onsale_by_default;
    public int holding_day;
    /**
     * -1 is the initial value. This field is not parcelled, so an unparcelled copy always has -1.
     */
    public long remindful_price = -1L;
    public String capital_lock_remain_time;

    /**
     * 商品名是否违规
     */
    public int is_equip_name_violate;
    /**
     * 商品名违规提示
     */
    public String equip_name_violate_tip;
    /**
     * Alternate status code. appendParse uses it only as the fallback for status, and both
     * getBasicEquipJson variants copy it next to status.
     */
    public int equip_status;
    public String equip_status_desc;
    public String equip_status_show_time_desc;
    public String selling_time_ago_desc;
    public String img_tips_bg_color;
    public String img_tips_text;

    public boolean is_recommend_choice;
    public boolean is_my_equip;

    public String list_item_type;
    public String list_item_id;

    /**
     * kol估价ID
     */
    public String kol_evaluate_order_id;

    /**
     * 是否有交易史
     */
    public boolean has_trade_history;
    /**
     * 估价范围
     */
    public long[] evaluate_price_range;
    public String season_theme;

    public String server_level_description;
    public String game_serverid;
    public String game_compete_serverid;

    public String equip_server_sn;
    public int equip_level;
    public String equip_type;
    public String owner_roleid;
    public int is_chl_server;

    public String tranx_goods_sn;
    /**
     * 商品名字
     */
    public String equip_name;

    public boolean is_show_skin;
    public boolean offsale_then_take_back = false;

    public boolean is_weijianding;

    public List<CCLiveInfo> liveList;

    /**
     * Starts as true; the parcel writes and reads its actual value.
     */
    public boolean last_onsale_accept_bargain = true;
    public boolean last_onsale_accept_bargain_sms;
    public boolean is_show_feedback = false;
    public boolean is_show_feedback_guide = false;
    public int xianyu;

    /**
     * Read by getSimilarPriceDesc, which needs at least two entries and uses the first two as the
     * lower and upper bound in cents.
     */
    public long[] similar_price_range;

    public boolean is_vip_protection;

    /**
     * Any non-zero value, negative ones included, makes isUnsalableEquip true.
     */
    public long unsalable_equip_price;

    /**
     * Not parcelled, so a parcelled copy always has it null.
     */
    @Nullable
    public AiAnalyse ai_analyse;

    public boolean show_market_price;
    public long min_onsale_price;
    /**
     * Survives parcelling only when it has exactly two entries; any other length is written as a
     * lone 0 flag byte and comes back null.
     */
    public long[] simi_equip_price_range;
    public float chance_ratio;

    public boolean cut_price_guide_flag;

    /**
     * 跨服手续费显示模式
     */
    @JsonKey("cross_server_poundage_display_mode")
    public int crossServerPoundageDisplayMode;
    /**
     * 跨服手续费
     */
    @JsonKey("cross_server_poundage")
    public long crossServerPoundage;
    /**
     * 跨服手续费折扣
     */
    @JsonKey("cross_server_poundage_discount")
    public long crossServerPoundageDiscount;
    /**
     * 跨服手续费折扣标签
     */
    @JsonKey("cross_server_poundage_discount_label")
    public String crossServerPoundageDiscountLabel;
    /**
     * 跨服手续费原价
     */
    @JsonKey("cross_server_poundage_origin")
    public long crossServerPoundageOrigin;
    /**
     * 跨服手续费展示格式
     */
    @JsonKey("cross_server_poundage_display_format")
    public String crossServerPoundageDisplayFormat;
    /**
     * Mapped from the snake_case key through JsonKey like the cross-server fee fields above; none
     * of these fields is parcelled.
     */
    @JsonKey("fair_show_poundage")
    public long fairShowPoundage;

    @JsonKey("is_user_booking_equip")
    public boolean isUserBookingEquip;
    public boolean is_shield_push_msg;

    /**
     * Private; canTryOn returns it directly for "xyq" factories whose cache source passes isHp().
     */
    private boolean is_equip_can_try;

    public boolean show_idle_tag;

    public long last_order_price;

    public int visitors;

    public int views;

    public boolean can_bid_random_draw;

    public boolean is_random_draw_period;

    public long allow_taken_time;

    public Coupon default_coupon;

    public boolean appreciated;
    public int remind_onsale_count;

    /**
     * canBidRandomDrawWithOfferPrice requires at least two entries here.
     */
    public long[] bid_random_draw_price_range;
    public int random_draw_buyer_num;
    public String random_draw_finish_time;

    public String fid;

    public boolean is_rule_base_pdg_act_valid;

    public RuleBasedCrossPdgDiscountInfo rule_based_cross_pdg_discount_info;

    public String equip_type_inspection_view_url;

    /**
     * Preferred highlight array. appendParse copies it over complex_highlights when it is
     * non-empty.
     */
    public ComplexHighLights[] complex_highlights_v2;

    public long first_onsale_price;

    /**
     * 是否是主号
     */
    public boolean is_main_equip;

    public BargainPrepayInfo bargain_prepay_info;

    /**
     * Set to the bargain_prepay_info reference as the last step of appendParse, so it keeps
     * pointing at the parsed value if bargain_prepay_info is later reassigned. Both fields are
     * parcelled separately.
     */
    public BargainPrepayInfo bargain_prepay_info_origin_local;

    public boolean is_equip_offer_trade;
    /**
     * transient, so Java serialization skips it, and writeToParcel does not write it either.
     */
    public transient boolean isShowCrossBuyPoundageGuide;
    /**
     * Kept as a raw JsonElement. checkExposureInfoValid requires a JSON object before
     * getDisplayEquipName, getExposureRecommendReason or reinforceHighLights read its
     * title_ad_str, recommend_reasons and reinforce keys. It is not parcelled, so a parcelled copy
     * shows no title prefix.
     */
    public JsonElement exposure_info;

    public List<String> pet_skill_icon;

    public boolean idle_equip_invalid;
    public SellSuggestConfig sell_suggest;

    public List<DynamicTag> dynamic_tags;

    /**
     * Parcelled through EquipOtherInfo.writeJsonElement and read back with
     * EquipOtherInfo.readJsonElement, since a JsonElement has no Parcel method of its own.
     */
    public JsonElement diy_sell_points;

    @Nullable
    public QuoteBusinessBean equip_offer_tips;

    public boolean has_sim_trade_history;
    public boolean is_appointed_buyer_equip;
    public boolean is_appointed_trade_white_equip;
    public boolean has_not_match_sell_points;
    public int role_migrate_lock_show_remain_days;

    /**
     * Private; supportGameTryPlay combines it with the product's gameRoleTryOnConfig switch.
     */
    private boolean is_support_game_role_try_on;
    public boolean support_3d_preview;
    public boolean support_video_preview;

    public boolean is_game_maintained;

    public boolean is_inventory_type;
    public boolean is_support_kol;

    public boolean joined_seller_activity;

    public boolean use_sell_point;
    public String cbg_team_sn;

    /**
     * getHighLightList always lists these first, ahead of any complex or plain highlights.
     */
    public ComboHighlight[] combo_highlights;

    /**
     * Private. When present, appendParse makes price_explanation point to it, so a seller price
     * block replaces any price_explanation from the same JSON.
     */
    private PriceExplanation seller_price_info;
    /**
     * Source for getChoosePrice, getChoosePriceItem and the activity and discount checks; only the
     * last three also require isValid().
     */
    public PriceExplanation price_explanation;
    /**
     * Built in appendParse from the other_info JSON object. isShowQuickBuy, isShowCart and
     * showEquipBasicAttrs read it and treat null as no.
     */
    private EquipOtherInfo other_info_fix;

    public String activity_info;
    public int apply_sec_kill_status;
    public String auto_desc;
    public boolean bargainer_is_buyer;
    public List<AddPriceItem> bid_random_draw_buyer_options;
    public String change_down_price_desc;
    public String dynamic_type;
    public boolean equip_locked;
    public int equip_refer;
    public EquipRightsInfo equip_rights_info;
    private String hash;
    public Headline headline;
    public transient boolean isSimilarRecommend;
    public boolean is_instalment_paid;
    public boolean is_need_realtime_insert;
    public boolean is_show_alipay_privilege;
    public boolean is_sold;
    public String item_tag;
    public String memo;
    public String onsale_expire_time_desc;
    public boolean open_fair_show_end_notice;
    public String operation_time;
    public String operation_time_desc;
    public long purchase_price;
    public int rank;
    public String rec_desc;
    public int remain_lock_day;
    public boolean show_open_bargain_button;
    public boolean show_transfer_to_combat_area_tips;
    public int sub_status;
    public String sub_status_desc;
    public String sub_status_long_desc;
    public int pass_fair_show_exposure = -1;
    public String unit_price_extra_info;
    public boolean is_limit_onsale_near_fair_show_end;
    /**
     * isEquipListAcceptBargain requires it for every product except "xyq". appendParse forces it
     * to true when the private accept flag is set.
     */
    public boolean allow_urs_bargain;
    public int unreplied_bargain_count;
    public boolean bargain_seen;
    /**
     * Its bargainid feeds getBargainHashKey and the Equatable isEqual comparison.
     */
    public BargainRecord bargain;
    public String receive_income_account_name;
    public boolean has_collect;
    public String[] agg_added_attrs;
    public boolean is_agent_role_keep_online;
    public String diy_desc;
    public String diy_desc_status;
    public boolean block_diy_description;
    public int ideal_price_fen;
    public boolean if_seller_have_more_equips;
    public boolean has_migrate_lock;
    public String migrate_from_server_name;
    public int total_bargain_times;
    public String appointed_roleid;
    public boolean is_onsale_protection_period;
    public String onsale_protection_end_time;
    public long equip_count;
    public String reco_request_id;
    public boolean need_selling_guide;
    public boolean is_can_wrap;
    public long agent_trans_time;
    public boolean is_time_lock;
    public int time_lock_days;
    public boolean is_in_exposure;
    public int exposure_num;
    public String exposure_card_id;
    public boolean has_change_price_tips;
    public String extra_desc_sumup_short;
    public boolean is_play_sell_same_time;
    public int unhandle_offer_count;
    public boolean is_equip_trying;
    public String platform_desc;
    public String fairshow_exposure_tips;
    public String fairshow_exposure_end_time;
    public boolean is_split_sale;
    public boolean is_split_main_role;
    public boolean is_split_independent_role;
    public boolean is_split_independent_equip;
    public boolean show_split_equip_sold_remind;
    /**
     * Read by isMainSplitRolePriceChanged, where it only counts for the main role of a split sale.
     */
    public boolean is_changed;
    public boolean is_invalid;
    public String unsale_reason;
    public boolean split_equip_sold_happen;
    public String whole_game_ordersn;
    public boolean is_show_special_highlight;
    public boolean is_support_inquiry;
    public int viewer_num;
    public VideoInfo video_info;
    public String migrate_lock_remain_days_desc;
    public String time_lock_exchange_coupon_tips;
    public int can_grab_seller_activity;
    public boolean is_classic_server;
    public String insert_reason;
    public boolean is_seller_redpacket_flag;
    public int play_team_cnt;
    public String equip_play_team;

    /**
     * Returns true for status 0, 1, 4, 5, 6 and 7, and false for 2, 3 and any code outside 0 to 7.
     * For example status 3 passes here and also counts as selling in isSellingStatusInAiTrade.
     */
    public boolean isInValid() {
        return status == 0
                || status == 7
                || status == 5
                || status == 4
                || status == 1
                || status == 6;
    }

    /**
     * A subset of the invalid codes: only 4 and 5.
     */
    public boolean isWaitingTaked() {
        return status == 4
                || status == 5;
    }

    /**
     * Needs the maintenance flag together with status 4; status 5 counts as waiting to be taken
     * here but never as this.
     */
    public boolean isWaitingTradeFinish() {
        return is_game_maintained && status == 4;
    }

    /**
     * A time_lock_days of 0 or less hides the tips even when is_time_lock is set.
     */
    public boolean isCanShowTimeLockTips() {
        return is_time_lock && time_lock_days > 0;
    }

    public String getEidOrSn() {
        // When thunder is set and canDrop accepts the call, the value from drop is returned and
        // the rest is skipped; otherwise canTrace runs with the same integer and the real body
        // follows. The methods below repeat this pattern.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17252)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17252);
        }
        ThunderUtil.canTrace(17252);
        // Prefers game_ordersn and falls back to eid when game_ordersn is null or empty.
        return TextUtils.isEmpty(game_ordersn) ? eid : game_ordersn;
    }

    /**
     * Replaces the block appendParse built from other_info; unlike appendParse, this setter leaves
     * extra_desc_sumup_short unchanged.
     */
    public void setOtherInfo(EquipOtherInfo info) {
        other_info_fix = info;
    }

    public EquipOtherInfo getOtherInfo() {
        return other_info_fix;
    }

    /**
     * Builds the identity key from serverid and game_ordersn, or item_sn when game_ordersn is
     * empty. Example: serverid 12 with game_ordersn "A1" gives "12_A1"; with an empty game_ordersn
     * and item_sn "B2" it gives "12_B2", and with item_sn null String.format writes "12_null".
     * equals, hashCode and isEquipEqual all compare this string, so changing its format changes
     * identity everywhere.
     */
    public String getHashKey() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17214)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17214);
        }
        ThunderUtil.canTrace(17214);
        if (TextUtils.isEmpty(game_ordersn)) {
            return String.format("%s_%s", serverid, item_sn);
        } else {
            return String.format("%s_%s", serverid, game_ordersn);
        }
    }

    /**
     * Adds the bargain id as a third part; for example serverid 12, game_ordersn "A1" and
     * bargainid 7 give "12_A1_7". bargain is dereferenced, so it must be non-null, and there is no
     * item_sn fallback here.
     */
    public String getBargainHashKey() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17215)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17215);
        }
        ThunderUtil.canTrace(17215);
        return String.format("%s_%s_%s", serverid, game_ordersn, bargain.bargainid);
    }

    /**
     * Two Equip objects are equal when their hash keys match, whatever their other fields hold;
     * anything that is not an Equip falls back to Object identity.
     */
    @Override
    public boolean equals(Object o) {
        if (thunder != null) {
            Class[] types = {Object.class};
            if (ThunderUtil.canDrop(new Object[]{o}, types, this, thunder, false, 17217)) {
                return (Boolean) ThunderUtil.drop(new Object[]{o}, types, this, thunder, false, 17217);
            }
        }
        ThunderUtil.canTrace(17217);
        if (o instanceof Equip) {
            return isEquipEqual(this, (Equip) o);
        }
        return super.equals(o);
    }

    /**
     * Built from the same key as equals, which keeps hashCode and equals consistent for hashed
     * collections. Changing serverid, game_ordersn or item_sn while an object sits in such a
     * collection changes its hash.
     */
    @Override
    public int hashCode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17216)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17216);
        }
        ThunderUtil.canTrace(17216);
        return getHashKey().hashCode();
    }

    /**
     * When it succeeds, Object.clone copies fields shallowly, so arrays, bargain,
     * price_explanation and extraAttributeLoader are shared between the copy and this object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17241)) {
            return ThunderUtil.drop(new Object[0], null, this, thunder, false, 17241);
        }
        ThunderUtil.canTrace(17241);
        return super.clone();
    }

    /**
     * Compares bargains, not hash keys: true only when both sides hold a bargain with the same
     * bargainid. Two objects with no bargain are never isEqual, even when equals holds for them.
     */
    @Override
    public boolean isEqual(Equip other) {
        if (other == null) {
            return false;
        }
        return bargain != null && other.bargain != null && bargain.bargainid == other.bargain.bargainid;
    }

    /**
     * Takes the answer from other_info; false when other_info was absent or was not a JSON object.
     */
    public boolean isShowQuickBuy() {
        if (other_info_fix != null) {
            return other_info_fix.can_quick_buy;
        }
        return false;
    }

    /**
     * 是否支持快速购买
     */
    public boolean isSupportQuickBuy(@Nullable ProductFactory factory) {
        // The other_info flag wins outright, whatever the status or factory. Otherwise status must
        // be 2 or 3 and the product config must list kindid in quickBuyKindIdList or equip_type in
        // quickBuyEquipTypeList; a null factory then gives false.
        if (thunder != null) {
            Class[] types = {ProductFactory.class};
            if (ThunderUtil.canDrop(new Object[]{factory}, types, this, thunder, false, 17238)) {
                return (Boolean) ThunderUtil.drop(new Object[]{factory}, types, this, thunder, false, 17238);
            }
        }
        ThunderUtil.canTrace(17238);
        if (this.isShowQuickBuy()) {
            return true;
        }
        if (factory == null) return false;
        boolean isOnSaleEquip = (status == 2 || status == 3);
        boolean isSupportProduct = factory.getProductConfig().equipCanQuickBuyConfig.quickBuyKindIdList.contains(String.valueOf(kindid))
                || factory.getProductConfig().equipCanQuickBuyConfig.quickBuyEquipTypeList.contains(equip_type);
        return isOnSaleEquip && isSupportProduct;
    }

    /**
     * 是否支持快速确认订单
     */
    public boolean isSupportQuickOrderConfirm(@Nullable ProductFactory factory) {
        // Stricter than quick buy. A null factory gives false even when other_info allows quick
        // buy, and besides status 2 or 3, kindid or equip_type must appear in the
        // quickOrderConfirm lists and quick buy must also hold.
        if (thunder != null) {
            Class[] types = {ProductFactory.class};
            if (ThunderUtil.canDrop(new Object[]{factory}, types, this, thunder, false, 17239)) {
                return (Boolean) ThunderUtil.drop(new Object[]{factory}, types, this, thunder, false, 17239);
            }
        }
        ThunderUtil.canTrace(17239);
        if (factory == null) return false;
        boolean isOnSaleEquip = (status == 2 || status == 3);
        boolean isSupportProduct = factory.getProductConfig().equipCanQuickBuyConfig.quickOrderConfirmKindIdList.contains(String.valueOf(kindid))
                || factory.getProductConfig().equipCanQuickBuyConfig.quickOrderConfirmEquipTypeList.contains(equip_type);
        return isOnSaleEquip && isSupportProduct &&
                (isSupportQuickBuy(factory) || this.isShowQuickBuy());
    }

    public boolean isSupportRemindOnsale(ProductConfig config) {
        // config is dereferenced, so it must be non-null; only status 1 qualifies, and then the
        // product's remind switch decides.
        if (thunder != null) {
            Class[] types = {ProductConfig.class};
            if (ThunderUtil.canDrop(new Object[]{config}, types, this, thunder, false, 17253)) {
                return (Boolean) ThunderUtil.drop(new Object[]{config}, types, this, thunder, false, 17253);
            }
        }
        ThunderUtil.canTrace(17253);
        return status == 1 && config.remindOnsaleSwitch.isEnabled();
    }

    /**
     * 是否展示加入购物车按钮
     */
    public boolean isShowCart() {
        // Takes the answer from other_info; false when other_info was absent.
        if (other_info_fix != null) {
            return other_info_fix.can_add_cart;
        }
        return false;
    }

    public boolean isEquipListAcceptBargain() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17219)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17219);
        }
        ThunderUtil.canTrace(17219);
        // For "xyq" the private accept flag decides alone. For other products allow_urs_bargain
        // must be true; a missing factory then counts as yes, and otherwise isBargainForEquip or
        // the listRowCanBargainConfig rule must accept this item.
        if ("xyq".equals(product)) {
            return accept_bargain_fix;
        }
        ProductFactory factory = ProductFactory.getOrCreateFactory(product);
        return allow_urs_bargain && (factory == null
                || factory.getProductConfig().isBargainForEquip(this)
                || factory.getProductConfig().listRowCanBargainConfig.canBargain(this));
    }

    /**
     * Copied into both getBasicEquipJson variants and carried by the parcel.
     */
    public String equip_onsale_version;
    /**
     * Second part of getHashKey when game_ordersn is empty.
     */
    public String item_sn;

    /**
     * A nested Equip, parcelled recursively with writeParcelable and read back through
     * Equip.CREATOR.
     */
    public Equip belong_role_info;
    public String split_role_ordersn;
    public boolean can_edit_highlight_video;

    /**
     * Guard for the exposure readers: null, JSON null, arrays and primitives all fail, and only a
     * JSON object passes.
     */
    public boolean checkExposureInfoValid() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17237)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17237);
        }
        ThunderUtil.canTrace(17237);
        return exposure_info != null && exposure_info.isJsonObject();
    }

    public boolean checkShowDiyDesc() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17247)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17247);
        }
        ThunderUtil.canTrace(17247);
        // The local checks come first, so the product factory is looked up only when the
        // description is unblocked and non-empty. Status 0 hides the description even when the
        // product switch is on.
        return !block_diy_description && !TextUtils.isEmpty(diy_desc)
                && ProductFactory.getOrCreateFactory(product).getProductConfig().diyDescSwitch.isEnabled()
                && status != 0;
    }

    @Nullable
    public String getEvaluateDescReason() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17248)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17248);
        }
        ThunderUtil.canTrace(17248);
        // Null unless evaluate_desc and its evaluate_info both exist and the type is KOL or AI.
        // The full reason is returned here, whereas EvaluateInfo.getShowReason keeps only its
        // first line.
        if (evaluate_desc != null && evaluate_desc.evaluate_info != null && evaluate_desc.isSupport()) {
            return evaluate_desc.evaluate_info.reason;
        }
        return null;
    }

    @Nullable
    public String getExposedSceneId() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17254)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17254);
        }
        ThunderUtil.canTrace(17254);
        try {
            // The substring test avoids parsing tag_key when it cannot hold the key. When the test
            // passes, tag_key must be a JSON object: for example {"exposed_scene_id":"s1"} gives
            // "s1". If the text appears only nested or as a value, optString gives an empty
            // string, and text that is not a JSON object throws and the method returns null.
            if (!TextUtils.isEmpty(tag_key) && tag_key.contains("exposed_scene_id")) {
                return new JSONObject(tag_key).optString("exposed_scene_id");
            }
        } catch (Exception e) {
            // tag_key 不是合法 JSON 时忽略
        }
        return null;
    }

    @NonNull
    public String getDisplaySubTitle() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17231)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17231);
        }
        ThunderUtil.canTrace(17231);
        // Never returns null. For "xyq" items with storage_type 3 it returns an empty string,
        // which pairs with getDisplayEquipName using the subtitle as the name for those items.
        if (ProductFactory.getOrCreateFactory(product).isXyq() && storage_type == 3)
            return "";
        if (!TextUtils.isEmpty(subtitle)) {
            return subtitle;
        }
        return "";
    }

    public String getDisplayEquipName() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17232)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17232);
        }
        ThunderUtil.canTrace(17232);
        // For "xyq" items with storage_type 3 the subtitle, possibly null, is the whole name and
        // no exposure prefix is added.
        if (ProductFactory.getOrCreateFactory(product).isXyq() && storage_type == 3) {
            return subtitle;
        }
        // The name is format_equip_name, or equip_name when that is empty. It gets exposure_info's
        // title_ad_str as a prefix when that is a non-empty string: title_ad_str "[AD]" and name
        // "Sword" give "[AD]Sword". A title_ad_str that cannot be read as a string is reported,
        // and the bare name is returned.
        String titleAdValue = format_equip_name;
        if (TextUtils.isEmpty(titleAdValue)) {
            titleAdValue = equip_name;
        }
        if (checkExposureInfoValid()) {
            try {
                if (!exposure_info.getAsJsonObject().has("title_ad_str")) {
                    return titleAdValue;
                }
                String titleAdStr = exposure_info.getAsJsonObject().get("title_ad_str").getAsString();
                if (!TextUtils.isEmpty(titleAdStr)) {
                    return titleAdStr + titleAdValue;
                }
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
        }
        return titleAdValue;
    }

    public String getExposureRecommendReason() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17233)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17233);
        }
        ThunderUtil.canTrace(17233);
        // Only the first entry of recommend_reasons is used. A missing key, an empty array or a
        // read error gives null, and a read error is reported first.
        if (checkExposureInfoValid()) {
            try {
                if (!exposure_info.getAsJsonObject().has("recommend_reasons")) {
                    return null;
                }
                JsonArray recommend_reasons = exposure_info.getAsJsonObject().get("recommend_reasons").getAsJsonArray();
                if (recommend_reasons.size() <= 0) {
                    return null;
                }
                return recommend_reasons.get(0).getAsString();
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
        }
        return null;
    }

    public boolean reinforceHighLights() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17234)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17234);
        }
        ThunderUtil.canTrace(17234);
        // True only when the first entry of exposure_info's reinforce array is exactly
        // "highlights"; later entries are ignored, and a read error is reported and gives false.
        if (checkExposureInfoValid()) {
            try {
                if (!exposure_info.getAsJsonObject().has("reinforce")) {
                    return false;
                }
                JsonArray reinforce = exposure_info.getAsJsonObject().get("reinforce").getAsJsonArray();
                if (reinforce.size() <= 0) {
                    return false;
                }
                return "highlights".equals(reinforce.get(0).getAsString());
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
        }
        return false;
    }

    public boolean supportGameTryPlay() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17222)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17222);
        }
        ThunderUtil.canTrace(17222);
        // Without a product key the item's own flag decides alone; with one, the product's
        // gameRoleTryOnConfig switch must also be on.
        ProductFactory factory = getCurrentProductFactory();
        if (factory == null) return is_support_game_role_try_on;
        return is_support_game_role_try_on &&
                factory.getProductConfig().gameRoleTryOnConfig.getSupportGameRoleTryOn().getValue();
    }

    @Nullable
    private ProductFactory getCurrentProductFactory() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17223)) {
            return (ProductFactory) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17223);
        }
        ThunderUtil.canTrace(17223);
        // Null for an empty product key; otherwise whatever getOrCreateFactory returns for that
        // key.
        if (TextUtils.isEmpty(product)) return null;
        return ProductFactory.getOrCreateFactory(product);
    }

    public boolean showEquipBasicAttrs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17243)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17243);
        }
        ThunderUtil.canTrace(17243);
        // Requires a non-empty basicAttrsList from other_info and a factory for which
        // EquipShowStyleConfigGroup is enabled; any missing piece gives false.
        if (other_info_fix != null && !CollectionUtils.isEmpty(other_info_fix.basicAttrsList)) {
            ProductFactory factory = ProductFactory.getOrCreateFactory(product);
            if (factory != null) {
                return EquipShowStyleConfigGroup.Companion.isEnabledFor(factory);
            }
        }
        return false;
    }

    /**
     * Shares its name with the int field; only the value 1 counts as true, while getIsDueOffsale
     * returns the raw value.
     */
    public boolean is_due_offsale() {
        return is_due_offsale == 1;
    }

    /**
     * Only the value 1 counts as true.
     */
    public boolean isChlServer() {
        return this.is_chl_server == 1;
    }

    @Override
    public void appendParse(JSONObject json, JsonElement context) {
        if (thunder != null) {
            Class[] types = {JSONObject.class, JsonElement.class};
            if (ThunderUtil.canDrop(new Object[]{json, context}, types, this, thunder, false, 17242)) {
                ThunderUtil.dropVoid(new Object[]{json, context}, types, this, thunder, false, 17242);
                return;
            }
        }
        ThunderUtil.canTrace(17242);
        // Steps run in this order: extra attributes, the status fallbacks, the accept flag,
        // other_info, the default product, seller price info, allow_urs_bargain, the v2
        // highlights, the pass_fair_show and origin_price fallbacks, and the "xyq" transfer. The
        // default product must be set before the transfer check, and the prepay snapshot must stay
        // last so that it sees the final bargain_prepay_info.
        extraAttributeLoader.appendParse(json, context);
        // 缺少 status 相关字段时使用 equip_status 相关字段
        if (!json.has("status")) {
            // optInt gives 0 when equip_status is missing too, and isInValid counts 0 as invalid.
            status = json.optInt("equip_status");
        }
        if (!json.has("status_desc")) {
            status_desc = json.optString("equip_status_desc");
        }
        // accept_bargain may arrive as a JSON boolean or as an integer. For an integer only 1 sets
        // the flag, and any other type, a string included, leaves the flag unchanged.
        Object acceptBargainObject = json.opt("accept_bargain");

        if (acceptBargainObject instanceof Boolean) {
            accept_bargain_fix = (Boolean) acceptBargainObject;
        } else if (acceptBargainObject instanceof Integer) {
            accept_bargain_fix = ((Integer) (acceptBargainObject) == 1);
        }
        if (json.has("other_info")) {
            // other_info is used only when it is a JSON object. It is turned back into text and
            // parsed into EquipOtherInfo, and a non-empty extra_desc_sumup_short in it overrides
            // the top-level one.
            Object otherInfoObj = json.opt("other_info");
            if (otherInfoObj instanceof JSONObject) {
                // 复用下短描述
                other_info_fix = JsonBundleUtils.fromJson(((JSONObject) otherInfoObj).toString(), EquipOtherInfo.class);
                if (other_info_fix != null && !TextUtils.isEmpty(other_info_fix.extra_desc_sumup_short)) {
                    extra_desc_sumup_short = other_info_fix.extra_desc_sumup_short;
                }
            }
        }
        // A missing product key falls back to the default product, so the product checks below,
        // the "xyq" transfer included, see that default.
        if (!json.has("product")) {
            product = ProductFactory.getDefaultProductKey();
        }
        // seller_price_info wins over price_explanation whenever it is present.
        if (seller_price_info != null) {
            price_explanation = seller_price_info;
        }
        // Only raises allow_urs_bargain; a false accept flag never clears a true allow_urs_bargain
        // that came from the JSON.
        if (accept_bargain_fix) {
            allow_urs_bargain = true;
        }

        if (complex_highlights_v2 != null && complex_highlights_v2.length > 0) {
            complex_highlights = complex_highlights_v2;
        }
        // Inverted mapping: is_fair_show true gives 0, which isFairShow reads as fair show, and
        // false gives 1. An explicit pass_fair_show key takes precedence.
        if (json.has("is_fair_show") && !json.has("pass_fair_show")) {
            pass_fair_show = !json.optBoolean("is_fair_show") ? 1 : 0;
        }
        // origin_price_fen is copied into origin_price unchanged, and only when origin_price
        // itself is absent.
        if (json.has("origin_price_fen") && !json.has("origin_price")) {
            origin_price = json.optLong("origin_price_fen");
        }

        if ("xyq".equals(product)) {
            transferXyqEquipToNormalEquip(this);
        }

        // Reference snapshot of the parsed prepay info, taken after every other step.
        bargain_prepay_info_origin_local = bargain_prepay_info;
    }

    /**
     * 将梦幻西游商品的字段转换为通用字段
     */
    public static void transferXyqEquipToNormalEquip(Equip equip) {
        // Fills the generic fields from the older ones: format_equip_name from equip_name when it
        // is empty, highlights from element 0 of each non-empty highlight row, and
        // desc_sumup_short from desc_sumup. Whenever highlight is non-null, highlights is
        // replaced, even by an empty array. Example: rows ["Fast","#f00"] and an empty row give
        // highlights ["Fast"].
        if (thunder != null) {
            Class[] types = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, types, null, thunder, true, 17229)) {
                ThunderUtil.dropVoid(new Object[]{equip}, types, null, thunder, true, 17229);
                return;
            }
        }
        ThunderUtil.canTrace(17229);
        if (TextUtils.isEmpty(equip.format_equip_name)) {
            equip.format_equip_name = equip.equip_name;
        }
        if (equip.highlight != null) {
            List<String> names = new ArrayList<>();
            for (String[] highLightStrings : equip.highlight) {
                if (highLightStrings != null && highLightStrings.length > 0) {
                    names.add(highLightStrings[0]);
                }
            }
            equip.highlights = names.toArray(new String[0]);
        }
        if (TextUtils.isEmpty(equip.desc_sumup_short) && !TextUtils.isEmpty(equip.desc_sumup)) {
            equip.desc_sumup_short = equip.desc_sumup;
        }
    }

    public long getChoosePrice() {
        // Uses chose_price whenever price_explanation exists, without the isValid check the other
        // price helpers apply; otherwise it uses the plain price.
        return price_explanation != null ? price_explanation.chose_price : price;
    }

    @Nullable
    public PriceExplanation.PriceItem getChoosePriceItem() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17224)) {
            return (PriceExplanation.PriceItem) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17224);
        }
        // Finds the choice whose type equals chose_type, two nulls counting as equal; null when
        // there is no valid explanation or no entry matches.
        ThunderUtil.canTrace(17224);
        // 没有多种价格，没有选中项
        if (!hasPriceExplanation()) {
            return null;
        }
        for (PriceExplanation.PriceItem priceItem : price_explanation.choice_list) {
            if (TextUtils.equals(priceItem.type, price_explanation.chose_type)) {
                return priceItem;
            }
        }
        return null;
    }

    private boolean hasPriceExplanation() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17225)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17225);
        }
        // Gate shared by getChoosePriceItem, isPromotionEquip, activityPriceCount and
        // hasDiscountPriceExplanation; those methods iterate choice_list only after it passes.
        ThunderUtil.canTrace(17225);
        return price_explanation != null && price_explanation.isValid();
    }

    /**
     * 是否有参与活动的价格
     */
    public boolean isPromotionEquip() {
        // True as soon as one choice is marked is_activity, which matches activityPriceCount() >
        // 0.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17227)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17227);
        }
        ThunderUtil.canTrace(17227);
        if (!hasPriceExplanation()) {
            return false;
        }
        for (PriceExplanation.PriceItem priceItem : price_explanation.choice_list) {
            if (priceItem.is_activity) {
                return true;
            }
        }
        return false;
    }

    /**
     * 参与活动的价格数量
     */
    public int activityPriceCount() {
        // Example: choices marked activity, not activity and activity give 2; no valid explanation
        // gives 0.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17228)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17228);
        }
        ThunderUtil.canTrace(17228);
        if (!hasPriceExplanation()) {
            return 0;
        }
        int count = 0;
        for (PriceExplanation.PriceItem priceItem : price_explanation.choice_list) {
            if (priceItem.is_activity) {
                count++;
            }
        }
        return count;
    }

    /**
     * 除原价外是否还有其它折扣价格
     */
    public boolean hasDiscountPriceExplanation() {
        // Any choice whose type is not "origin" counts, whether it is an activity or not. Example:
        // types origin and discount give true, and a list holding only origin gives false.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17226)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17226);
        }
        ThunderUtil.canTrace(17226);
        if (!hasPriceExplanation()) {
            return false;
        }
        for (PriceExplanation.PriceItem priceItem : price_explanation.choice_list) {
            if (!"origin".equals(priceItem.type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty list_item_type counts as a real item, as does "equip"; any other value gives
     * false.
     */
    public boolean isRealEquip() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17220)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17220);
        }
        ThunderUtil.canTrace(17220);
        return TextUtils.equals(list_item_type, "equip") || TextUtils.isEmpty(list_item_type);
    }

    @Nullable
    public String getMigrateTips() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17221)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17221);
        }
        ThunderUtil.canTrace(17221);
        // Null without a migration lock. Role items need a positive day count and a source server
        // name, which are formatted into the role_migrate_tips resource as server name then days.
        // Other items use migrate_lock_remain_days_desc as given, and a role item never falls back
        // to that text.
        if (!has_migrate_lock) {
            return null;
        }
        if (isRoleType()) {
            // 角色类商品，优先取迁区锁定天数
            if (role_migrate_lock_show_remain_days > 0
                    && !TextUtils.isEmpty(migrate_from_server_name)) {
                return String.format(CbgApp.getContext().getResources().getString(R.string.role_migrate_tips),
                        migrate_from_server_name, role_migrate_lock_show_remain_days);
            }
        } else {
            // 非角色类商品，取迁区描述
            if (!TextUtils.isEmpty(migrate_lock_remain_days_desc)) {
                return migrate_lock_remain_days_desc;
            }
        }
        return null;
    }

    public boolean isMainSplitRolePriceChanged() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17240)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17240);
        }
        ThunderUtil.canTrace(17240);
        // Requires a split sale, the main-role flag and is_changed all at once.
        return isMainSplitRole() && is_changed;
    }

    public boolean isMainSplitRole() {
        // is_split_main_role counts only when is_split_sale is also set.
        return is_split_sale && is_split_main_role;
    }

    public boolean isRoleType() {
        return storage_type == 4;
    }

    /**
     * Status 2 always counts; status 3 counts only when multiple orders are allowed.
     * isSellingStatusInAiTrade accepts 3 without that condition.
     */
    public boolean isSellingStatus() {
        return status == 2 || (status == 3 && allow_multi_order);
    }

    public boolean isSellingStatusInAiTrade() {
        return status == 2 || status == 3;
    }

    public List<ComplexHighLights> getNormalHighLightList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17246)) {
            return (List<ComplexHighLights>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17246);
        }
        ThunderUtil.canTrace(17246);
        // Uses the non-"xyq" path of getHighLightList, then keeps only ComplexHighLights entries
        // with an empty icon_type. It always returns a new list, empty when there are no
        // highlights.
        List<ComplexHighLights> normalHighLight = new ArrayList<>();
        List<IHighlight> highLightList = getHighLightList();
        if (CollectionUtils.isEmpty(highLightList)) {
            return normalHighLight;
        }
        for (IHighlight highLights : highLightList) {
            if (highLights instanceof ComplexHighLights) {
                ComplexHighLights complexHighLights = (ComplexHighLights) highLights;
                if (TextUtils.isEmpty(complexHighLights.icon_type)) {
                    normalHighLight.add(complexHighLights);
                }
            }
        }
        return normalHighLight;
    }

    public static boolean isEquipEqual(Equip e1, Equip e2) {
        // Neither argument may be null, since getHashKey is called on both.
        if (thunder != null) {
            Class[] types = {Equip.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{e1, e2}, types, null, thunder, true, 17211)) {
                return (Boolean) ThunderUtil.drop(new Object[]{e1, e2}, types, null, thunder, true, 17211);
            }
        }
        ThunderUtil.canTrace(17211);
        return TextUtils.equals(e1.getHashKey(), e2.getHashKey());
    }

    @SuppressLint("CatchBlockNoDeal")
    public static JSONObject getBasicEquipJson(@NonNull JSONObject json) {
        if (thunder != null) {
            Class[] types = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, types, null, thunder, true, 17212)) {
                return (JSONObject) ThunderUtil.drop(new Object[]{json}, types, null, thunder, true, 17212);
            }
        }
        ThunderUtil.canTrace(17212);
        // Builds a small summary from raw JSON. Each key is copied only when present and always as
        // a string, for example kindid 27 becomes "27". is_seller_redpacket_flag is written as "1"
        // whenever the key exists, whatever its value. A JSONException ends the copying, and the
        // partial object is returned.
        JSONObject basic = new JSONObject();
        try {
            if (json.has("eid")) {
                basic.put("eid", json.optString("eid"));
            }
            if (json.has("game_ordersn")) {
                basic.put("game_ordersn", json.optString("game_ordersn"));
            }
            if (json.has("kindid")) {
                basic.put("kindid", json.optString("kindid"));
            }
            if (json.has("status")) {
                basic.put("status", json.optString("status"));
            }
            if (json.has("equip_status")) {
                basic.put("equip_status", json.optString("equip_status"));
            }
            if (json.has("equip_onsale_version")) {
                basic.put("equip_onsale_version", json.optString("equip_onsale_version"));
            }
            if (json.has("item_sn")) {
                basic.put("item_sn", json.optString("item_sn"));
            }
            if (json.has("equip_sn")) {
                basic.put("equip_sn", json.optString("equip_sn"));
            }
            if (json.has("is_seller_redpacket_flag")) {
                basic.put("is_seller_redpacket_flag", "1");
            }
            if (json.optJSONArray("video_list") != null) {
                // The array is copied through its text form so the duration edits below leave the
                // input JSON untouched. Durations change from seconds to milliseconds as floats,
                // for example "2.5" becomes 2500.0.
                JSONArray videoList = new JSONArray(json.optJSONArray("video_list").toString());
                for (int i = 0; i < videoList.length(); i++) {
                    JSONObject video = videoList.optJSONObject(i);
                    String duration = video.optString("duration");
                    if (!TextUtils.isEmpty(duration)) {
                        // 秒转换为毫秒
                        video.put("duration", Float.valueOf(Float.parseFloat(duration) * 1000.0F));
                    }
                }
                // True whenever video_list is an array, even an empty one.
                basic.put("is_have_cbg_video", true);
                basic.put("video_list", videoList);
            } else {
                basic.put("is_have_cbg_video", false);
            }
        } catch (JSONException e) {
        }
        return basic;
    }

    @SuppressLint("CatchBlockNoDeal")
    public JSONObject getBasicEquipJson() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17213)) {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17213);
        }
        ThunderUtil.canTrace(17213);
        // Unlike the static variant, kindid, status, equip_status and price are always written and
        // as numbers, and string keys are skipped when empty rather than when absent.
        JSONObject basic = new JSONObject();
        try {
            if (!TextUtils.isEmpty(eid)) {
                basic.put("eid", eid);
            }
            if (!TextUtils.isEmpty(game_ordersn)) {
                basic.put("game_ordersn", game_ordersn);
            }
            basic.put("kindid", kindid);
            basic.put("status", status);
            basic.put("equip_status", equip_status);
            basic.put("price", price);
            if (!TextUtils.isEmpty(equip_onsale_version)) {
                basic.put("equip_onsale_version", equip_onsale_version);
            }
            if (!TextUtils.isEmpty(item_sn)) {
                basic.put("item_sn", item_sn);
            }
            if (!TextUtils.isEmpty(equip_sn)) {
                basic.put("equip_sn", equip_sn);
            }
        } catch (JSONException e) {
        }
        return basic;
    }

    public static boolean checkIsCustomIncomeMode(JSONObject root_node) {
        if (thunder != null) {
            Class[] types = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{root_node}, types, null, thunder, true, 17249)) {
                return (Boolean) ThunderUtil.drop(new Object[]{root_node}, types, null, thunder, true, 17249);
            }
        }
        ThunderUtil.canTrace(17249);
        // Modes 3 and 4 count as custom; a missing income_mode reads as 0 and does not.
        int mode = root_node.optInt("income_mode");
        return mode == 4 || mode == 3;
    }

    public static String getIncomeModeDesc(JSONObject root_node) {
        if (thunder != null) {
            Class[] types = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{root_node}, types, null, thunder, true, 17250)) {
                return (String) ThunderUtil.drop(new Object[]{root_node}, types, null, thunder, true, 17250);
            }
        }
        ThunderUtil.canTrace(17250);
        // Modes 4 and 3 each get their own fixed label marked yes. Every other mode, including a
        // missing one read as 0, gets the wallet label, marked yes only for mode 1.
        int mode = root_node.optInt("income_mode");
        if (mode == 4) {
            return "售出货款授权兑换仙玉：" + "是";
        } else if (mode == 3) {
            return "售出货款授权充值信用点：" + "是";
        } else {
            return "售出货款留在钱包：" + (root_node.optInt("income_mode") == 1 ? "是" : "否");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] types = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, flags}, types, this, thunder, false, 17218)) {
                ThunderUtil.dropVoid(new Object[]{dest, flags}, types, this, thunder, false, 17218);
                return;
            }
        }
        // Each write here has a matching read at the same position in Equip(Parcel); inserting,
        // removing or reordering one side without the other shifts every later field. New fields
        // belong at the end of both. Fields not written here, such as exposure_info,
        // evaluate_desc, ai_analyse, dynamic_tags and remindful_price, are not carried.
        ThunderUtil.canTrace(17218);
        dest.writeInt(platform_type);
        dest.writeString(format_equip_name);
        dest.writeString(price_desc);
        dest.writeString(status_desc);
        dest.writeString(addon_desc_tag);
        dest.writeInt(status);
        dest.writeLong(price);
        dest.writeString(icon);
        dest.writeString(desc_sumup_short);
        dest.writeString(level_desc);
        dest.writeString(area_name);
        dest.writeString(collector);
        dest.writeInt(serverid);
        dest.writeInt(storage_type);
        dest.writeString(product);
        dest.writeString(game_ordersn);
        dest.writeString(server_name);
        dest.writeInt(server_type);
        dest.writeInt(pass_fair_show);
        dest.writeString(tag);
        dest.writeInt(collect_num);
        dest.writeStringArray(highlights);
        // Typed arrays and parcelables need the matching CREATOR or class loader on the read side;
        // complex_highlights is read back with ComplexHighLights.CREATOR.
        dest.writeTypedArray(complex_highlights, flags);
        dest.writeString(equipid);
        dest.writeString(time_desc);
        dest.writeByte(can_buy ? (byte) 1 : (byte) 0);
        dest.writeByte(allow_multi_order ? (byte) 1 : (byte) 0);
        dest.writeByte(allow_cross_buy ? (byte) 1 : (byte) 0);
        dest.writeIntArray(cross_buy_serverid_list);
        dest.writeByte(is_own_role_full ? (byte) 1 : (byte) 0);
        dest.writeInt(is_due_offsale);
        dest.writeByte(is_time_server ? (byte) 1 : (byte) 0);
        dest.writeInt(onsale_reviewing_remain_seconds);
        dest.writeString(unit_price_extra_info);
        dest.writeByte((byte) (is_appointed_buyer_equip ? 1 : 0));
        dest.writeString(capital_lock_remain_time);
        dest.writeLong(origin_price);
        dest.writeString(fair_show_end_time);
        dest.writeByte((byte) (can_change_price ? 1 : 0));
        dest.writeByte((byte) (is_limit_onsale_near_fair_show_end ? 1 : 0));
        dest.writeByte((byte) (allow_urs_bargain ? 1 : 0));
        dest.writeInt(unreplied_bargain_count);
        dest.writeByte((byte) (bargain_seen ? 1 : 0));
        dest.writeParcelable(bargain, flags);
        dest.writeParcelable(bargain_info, flags);
        dest.writeByte((byte) (last_onsale_accept_bargain ? 1 : 0));
        dest.writeByte((byte) (last_onsale_accept_bargain_sms ? 1 : 0));
        dest.writeString(eid);
        dest.writeString(game_channel);
        dest.writeInt(instalment_status);
        dest.writeString(equip_name);
        dest.writeString(subtitle);
        dest.writeString(desc_sumup);
        dest.writeInt(kindid);
        dest.writeString(view_loc);
        dest.writeString(tag_key);
        dest.writeParcelable(other_info_fix, flags);
        dest.writeString(receive_income_account_name);
        dest.writeString(equip_lock_time_desc);
        // Parcel has no typed method for a two-dimensional String array, so the deprecated rows go
        // through Java serialization.
        dest.writeSerializable(highlight);
        dest.writeByte(has_collect ? (byte) 1 : (byte) 0);
        dest.writeStringArray(agg_added_attrs);
        dest.writeByte(accept_bargain_fix ? (byte) 1 : (byte) 0);
        dest.writeInt(is_equip_name_violate);
        dest.writeString(equip_name_violate_tip);
        dest.writeInt(equip_status);
        dest.writeString(equip_status_desc);
        dest.writeString(equip_status_show_time_desc);
        dest.writeString(selling_time_ago_desc);
        dest.writeString(img_tips_bg_color);
        dest.writeString(img_tips_text);
        dest.writeByte(is_agent_role_keep_online ? (byte) 1 : (byte) 0);
        dest.writeString(diy_desc);
        dest.writeString(diy_desc_status);
        dest.writeByte(block_diy_description ? (byte) 1 : (byte) 0);
        dest.writeInt(ideal_price_fen);
        dest.writeByte(if_seller_have_more_equips ? (byte) 1 : (byte) 0);
        dest.writeByte(has_migrate_lock ? (byte) 1 : (byte) 0);
        dest.writeString(migrate_from_server_name);
        dest.writeByte(offsale_then_take_back ? (byte) 1 : (byte) 0);
        dest.writeInt(views);
        dest.writeInt(total_bargain_times);
        dest.writeString(game_serverid);
        dest.writeString(appointed_roleid);
        dest.writeString(equip_type);
        dest.writeString(equip_server_sn);
        dest.writeInt(equip_level);
        dest.writeByte(is_onsale_protection_period ? (byte) 1 : (byte) 0);
        dest.writeString(onsale_protection_end_time);
        dest.writeLong(equip_count);
        dest.writeString(reco_request_id);
        dest.writeString(equip_sn);
        dest.writeByte(need_selling_guide ? (byte) 1 : (byte) 0);
        dest.writeByte(is_can_wrap ? (byte) 1 : (byte) 0);
        dest.writeLong(agent_trans_time);
        dest.writeByte(is_time_lock ? (byte) 1 : (byte) 0);
        dest.writeInt(time_lock_days);
        dest.writeByte(is_in_exposure ? (byte) 1 : (byte) 0);
        dest.writeInt(exposure_num);
        dest.writeString(exposure_card_id);
        dest.writeByte(is_recommend_choice ? (byte) 1 : (byte) 0);
        dest.writeByte(is_my_equip ? (byte) 1 : (byte) 0);
        dest.writeByte(has_trade_history ? (byte) 1 : (byte) 0);
        dest.writeInt(sale_days);
        dest.writeByte(has_change_price_tips ? (byte) 1 : (byte) 0);
        dest.writeString(owner_roleid);
        dest.writeByte(is_random_draw_period ? (byte) 1 : (byte) 0);
        dest.writeParcelable(bargain_prepay_info, flags);
        dest.writeParcelable(bargain_prepay_info_origin_local, flags);
        dest.writeLongArray(bid_random_draw_price_range);
        dest.writeString(fid);
        dest.writeByte(show_idle_tag ? (byte) 1 : (byte) 0);
        dest.writeLong(last_order_price);
        dest.writeInt(visitors);
        dest.writeByte(is_main_equip ? (byte) 1 : (byte) 0);
        dest.writeString(game_compete_serverid);
        dest.writeString(extra_desc_sumup_short);
        dest.writeByte(is_equip_offer_trade ? (byte) 1 : (byte) 0);
        dest.writeByte(is_play_sell_same_time ? (byte) 1 : (byte) 0);
        dest.writeInt(unhandle_offer_count);
        dest.writeParcelable(equip_offer_tips, flags);
        dest.writeByte(has_sim_trade_history ? (byte) 1 : (byte) 0);
        dest.writeLong(min_onsale_price);
        dest.writeInt(role_migrate_lock_show_remain_days);
        dest.writeByte(is_equip_can_try ? (byte) 1 : (byte) 0);
        dest.writeByte(is_equip_trying ? (byte) 1 : (byte) 0);
        dest.writeString(platform_desc);
        dest.writeString(fairshow_exposure_tips);
        dest.writeString(fairshow_exposure_end_time);
        dest.writeByte(is_split_sale ? (byte) 1 : (byte) 0);
        dest.writeByte(is_split_main_role ? (byte) 1 : (byte) 0);
        dest.writeByte(is_split_independent_role ? (byte) 1 : (byte) 0);
        dest.writeByte(is_split_independent_equip ? (byte) 1 : (byte) 0);
        dest.writeByte(show_split_equip_sold_remind ? (byte) 1 : (byte) 0);
        dest.writeByte(is_changed ? (byte) 1 : (byte) 0);
        dest.writeByte(is_invalid ? (byte) 1 : (byte) 0);
        dest.writeByte(can_put_on_sale ? (byte) 1 : (byte) 0);
        dest.writeString(unsale_reason);
        dest.writeByte(split_equip_sold_happen ? (byte) 1 : (byte) 0);
        dest.writeString(whole_game_ordersn);
        dest.writeByte(is_show_special_highlight ? (byte) 1 : (byte) 0);
        dest.writeInt(pass_fair_show_exposure);
        dest.writeString(server_level_description);

        // A flag byte of 1 followed by the array is written only for exactly two entries,
        // otherwise a lone 0, so the reader can allocate a fixed long[2].
        if (simi_equip_price_range != null && simi_equip_price_range.length == 2) {
            dest.writeByte((byte) 1);
            dest.writeLongArray(simi_equip_price_range);
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeByte(is_game_maintained ? (byte) 1 : (byte) 0);
        dest.writeByte(is_support_game_role_try_on ? (byte) 1 : (byte) 0);
        dest.writeByte(joined_seller_activity ? (byte) 1 : (byte) 0);
        dest.writeParcelable(price_explanation, flags);
        dest.writeString(equip_onsale_version);
        dest.writeString(item_sn);
        dest.writeByte(is_support_inquiry ? (byte) 1 : (byte) 0);
        // belong_role_info is itself an Equip, so this writes its whole field list recursively.
        dest.writeParcelable(belong_role_info, flags);
        dest.writeString(split_role_ordersn);
        dest.writeString(search_type);
        dest.writeInt(viewer_num);

        dest.writeByte(is_rule_base_pdg_act_valid ? (byte) 1 : (byte) 0);

        dest.writeParcelable(video_info, flags);
        dest.writeLong(unsalable_equip_price);

        // The loader, with whatever it parsed, travels in the parcel and replaces the freshly
        // built loader on the read side.
        dest.writeParcelable(extraAttributeLoader, flags);
        dest.writeString(migrate_lock_remain_days_desc);
        dest.writeByte(is_inventory_type ? (byte) 1 : (byte) 0);
        dest.writeByte(is_support_kol ? (byte) 1 : (byte) 0);
        dest.writeString(tranx_goods_sn);
        EquipOtherInfo.writeJsonElement(diy_sell_points, dest);
        dest.writeString(season_theme);
        dest.writeString(time_lock_exchange_coupon_tips);
        dest.writeInt(is_chl_server);
        dest.writeInt(can_grab_seller_activity);
        dest.writeByte(is_classic_server ? (byte) 1 : (byte) 0);
        dest.writeString(insert_reason);
        dest.writeByte(has_not_match_sell_points ? (byte) 1 : (byte) 0);
        dest.writeByte(is_seller_redpacket_flag ? (byte) 1 : (byte) 0);
        dest.writeByte(is_appointed_trade_white_equip ? (byte) 1 : (byte) 0);
        dest.writeInt(play_team_cnt);
        dest.writeString(equip_play_team);
        dest.writeByte(can_edit_highlight_video ? (byte) 1 : (byte) 0);
        dest.writeByte(use_sell_point ? (byte) 1 : (byte) 0);
        dest.writeString(cbg_team_sn);
        // Last write, matching the last read in Equip(Parcel).
        dest.writeTypedArray(combo_highlights, flags);
    }

    /**
     * 原价对比逻辑
     */
    public boolean isPriceDown() {
        // Needs a positive origin price above the current one: origin 10000 with price 8000 gives
        // true, while equal prices or an origin of 0 give false.
        return origin_price > 0 &&
                origin_price > price;
    }

    public String getVideoTypeDesc() {
        // Falls back to a fixed default label when there is no video_info or its description is
        // null; an empty description is returned as it is.
        if (video_info != null && video_info.video_type_desc != null) {
            return video_info.video_type_desc;
        }
        return "视频";
    }

    public static JSONArray getParseListJson(JSONObject json) {
        if (thunder != null) {
            Class[] types = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, types, null, thunder, true, 17205)) {
                return (JSONArray) ThunderUtil.drop(new Object[]{json}, types, null, thunder, true, 17205);
            }
        }
        ThunderUtil.canTrace(17205);
        // Uses result only when equip_list is missing or is not an array; gives null when neither
        // key holds an array.
        JSONArray equipList = json.optJSONArray("equip_list");
        return equipList == null ? json.optJSONArray("result") : equipList;
    }

    public static Equip parse(JSONObject json) throws JSONException {
        if (thunder != null) {
            Class[] types = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, types, null, thunder, true, 17209)) {
                return (Equip) ThunderUtil.drop(new Object[]{json}, types, null, thunder, true, 17209);
            }
        }
        ThunderUtil.canTrace(17209);
        // Delegates to the generic parse with Equip as the target class.
        return parse(json, Equip.class);
    }

    public static List<Equip> parseList(JSONArray json) throws JSONException {
        if (thunder != null) {
            Class[] types = {JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{json}, types, null, thunder, true, 17207)) {
                return (List<Equip>) ThunderUtil.drop(new Object[]{json}, types, null, thunder, true, 17207);
            }
        }
        ThunderUtil.canTrace(17207);
        // Delegates to the generic parseList with Equip as the target class.
        return parseList(json, Equip.class);
    }

    public static List<Equip> parseListFromRequest(JSONObject json) throws JSONException {
        if (thunder != null) {
            Class[] types = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, types, null, thunder, true, 17206)) {
                return (List<Equip>) ThunderUtil.drop(new Object[]{json}, types, null, thunder, true, 17206);
            }
        }
        ThunderUtil.canTrace(17206);
        // Combines getParseListJson and parseList; a response with neither array gives an empty
        // list.
        return parseList(getParseListJson(json));
    }

    public static <T extends Equip> List<Equip> parseList(JSONArray json, Class<T> clz) throws JSONException {
        if (thunder != null) {
            Class[] types = {JSONArray.class, Class.class};
            if (ThunderUtil.canDrop(new Object[]{json, clz}, types, null, thunder, true, 17208)) {
                return (List<Equip>) ThunderUtil.drop(new Object[]{json, clz}, types, null, thunder, true, 17208);
            }
        }
        ThunderUtil.canTrace(17208);
        // A null array gives an empty list. Elements are parsed in order and null results skipped;
        // the first failure, such as a non-object element, is printed, reported and ends the loop,
        // so the list holds only the items before it. Example: if element 3 is a string, elements
        // 0 to 2 are returned.
        List<Equip> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        try {
            for (int i = 0; i < json.length(); i++) {
                JSONObject equipItem = json.getJSONObject(i);
                Equip equip = parse(equipItem, clz);
                if (equip != null) {
                    list.add(equip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportManager.reportException(e);
        }
        return list;
    }

    public static <T extends Equip> T parse(JSONObject object, Class<T> clz) throws JSONException {
        if (thunder != null) {
            Class[] types = {JSONObject.class, Class.class};
            if (ThunderUtil.canDrop(new Object[]{object, clz}, types, null, thunder, true, 17210)) {
                return (T) ThunderUtil.drop(new Object[]{object, clz}, types, null, thunder, true, 17210);
            }
        }
        ThunderUtil.canTrace(17210);
        T equip;
        // 解析时去掉 equip_desc 字段
        if (object.has("equip_desc")) {
            JSONObject objectTmp = new JSONObject();
            Iterator<String> keyIterator = object.keys();

            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                if ("equip_desc".equals(key)) {
                    continue;
                }
                objectTmp.put(key, object.opt(key));
            }
            equip = JsonBundleUtils.fromJson(objectTmp.toString(), clz);
        } else {
            equip = JsonBundleUtils.fromJson(object.toString(), clz);
        }
        return equip;
    }

    public int getIsDueOffsale() {
        return is_due_offsale;
    }

    private boolean strEquals(String o1, String o2) {
        if (thunder != null) {
            Class[] types = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{o1, o2}, types, this, thunder, false, 17251)) {
                return (Boolean) ThunderUtil.drop(new Object[]{o1, o2}, types, this, thunder, false, 17251);
            }
        }
        ThunderUtil.canTrace(17251);
        // Treats null and the empty string as equal, so (null, "") gives true, which
        // TextUtils.equals alone would not.
        if (TextUtils.isEmpty(o1) && TextUtils.isEmpty(o2)) {
            return true;
        }
        return TextUtils.equals(o1, o2);
    }

    public List<IHighlight> getHighLightList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17244)) {
            return (List<IHighlight>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17244);
        }
        ThunderUtil.canTrace(17244);
        // The default form never takes the "xyq" color-row branch.
        return getHighLightList(false);
    }

    public List<IHighlight> getHighLightList(boolean isXyqHighLight) {
        if (thunder != null) {
            Class[] types = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{isXyqHighLight}, types, this, thunder, false, 17245)) {
                return (List<IHighlight>) ThunderUtil.drop(new Object[]{isXyqHighLight}, types, this, thunder, false, 17245);
            }
        }
        ThunderUtil.canTrace(17245);
        // Builds a new list on each call: combo_highlights first, then complex_highlights when it
        // is non-empty. Only when complex_highlights is empty does it fall back, for "xyq" with
        // isXyqHighLight, to colored entries made from highlight rows; otherwise each plain
        // highlights name becomes a ComplexHighLights with only the name set.
        List<IHighlight> highlights = new ArrayList<>();
        if (combo_highlights != null && combo_highlights.length > 0) {
            highlights.addAll(Arrays.asList(combo_highlights));
        }
        if (complex_highlights != null && complex_highlights.length > 0) {
            highlights.addAll(Arrays.asList(complex_highlights));
        } else {
            ProductFactory factory = ProductFactory.getOrCreateFactory(product);
            if (factory != null && factory.isXyq() && isXyqHighLight) {
                // 梦幻西游商品用 highlight 中的名称和颜色生成高亮
                if (highlight != null) {
                    for (String[] highLightStrings : highlight) {
                        // Rows with fewer than two entries have no color and are skipped; element
                        // 1 supplies both the font and the border color.
                        if (highLightStrings.length >= 2) {
                            ComplexHighLights complexHighLights = new ComplexHighLights();
                            complexHighLights.name = highLightStrings[0];
                            complexHighLights.font_color = highLightStrings[1];
                            complexHighLights.bg_border_color = highLightStrings[1];
                            complexHighLights.bg_color = "#00000000";// 透明背景
                            highlights.add(complexHighLights);
                        }
                    }
                    // Returns even when no row qualified, so plain highlights are never added on
                    // this path.
                    return highlights;
                }
            }
            if (this.highlights != null) {
                for (String item : this.highlights) {
                    ComplexHighLights complexHighLights = new ComplexHighLights();
                    complexHighLights.name = item;
                    highlights.add(complexHighLights);
                }
            }
        }

        return highlights;
    }

    public boolean canBidRandomDrawWithOfferPrice() {
        // Needs both random-draw flags and a price range with at least two entries.
        return can_bid_random_draw && is_random_draw_period &&
                bid_random_draw_price_range != null && bid_random_draw_price_range.length >= 2;
    }

    @Nullable
    public String getSimilarPriceDesc() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17230)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17230);
        }
        ThunderUtil.canTrace(17230);
        // Only the first two entries are used, as lower and upper bound: each is formatted as
        // cents by MoneyFormatter.formatCents, prefixed with the yuan sign and joined by a tilde.
        // Fewer than two entries gives null.
        if (similar_price_range != null && similar_price_range.length >= 2) {
            return String.format("￥%s~￥%s", MoneyFormatter.formatCents(similar_price_range[0]),
                    MoneyFormatter.formatCents(similar_price_range[1]));
        }
        return null;
    }

    public boolean checkCanChangePrice() {
        // Status 2 only; status 3 is excluded even when isSellingStatus accepts it.
        return can_change_price && status == 2;
    }

    public boolean isUnsalableEquip() {
        return unsalable_equip_price != 0L;
    }

    /**
     * AI analysis text with display hints. Equip does not parcel it, so a parcelled Equip has
     * ai_analyse null.
     */
    public static class AiAnalyse {
        public static Thunder thunder;

        /**
         * ai分析结果
         */
        public String reason;

        public int pre_show_line_num;

        public boolean is_expand;

        public boolean isValid() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17143)) {
                return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17143);
            }
            ThunderUtil.canTrace(17143);
            // Needs a non-empty reason and a positive line count.
            return !TextUtils.isEmpty(reason) && pre_show_line_num > 0;
        }
    }

    /**
     * VideoItem with list-specific extras. has_video, video_type_desc, topic_id, auto_play and the
     * inherited video_type_short_desc are parcelled after the parent's own fields.
     */
    @CbgKeep
    public static class VideoInfo extends VideoItem {
        public static final int VIDEO_TYPE_MATCH_HIGHLIGHT = 10;
        public static Thunder thunder;
        public boolean has_video;
        public String video_type_desc;

        public String topic_id;
        public int auto_play = -1;

        /**
         * These three fields are transient, so Java serialization skips them, and writeToParcel
         * does not write them either; after a parcel round trip they hold their defaults.
         */
        transient public String video_view_loc;
        transient public int position;
        //商品筛选条件
        transient public String search_conds;

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            if (thunder != null) {
                Class[] types = {Parcel.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{dest, flags}, types, this, thunder, false, 17277)) {
                    ThunderUtil.dropVoid(new Object[]{dest, flags}, types, this, thunder, false, 17277);
                    return;
                }
            }
            ThunderUtil.canTrace(17277);
            // Parent fields come first, then these five. The Parcel constructor reads them in the
            // same order.
            super.writeToParcel(dest, flags);
            dest.writeByte((byte) (has_video ? 1 : 0));
            dest.writeString(video_type_desc);
            dest.writeString(topic_id);
            dest.writeInt(auto_play);
            dest.writeString(video_type_short_desc);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public VideoInfo() {
        }

        protected VideoInfo(Parcel in) {
            // super(in) must run first because the parent wrote its fields first; the five reads
            // that follow mirror the writes in writeToParcel.
            super(in);
            has_video = in.readByte() != 0;
            video_type_desc = in.readString();
            topic_id = in.readString();
            auto_play = in.readInt();
            video_type_short_desc = in.readString();
        }

        public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {
            public static Thunder thunder;

            @Override
            public VideoInfo createFromParcel(Parcel source) {
                if (thunder != null) {
                    Class[] types = {Parcel.class};
                    if (ThunderUtil.canDrop(new Object[]{source}, types, this, thunder, false, 17284)) {
                        return (VideoInfo) ThunderUtil.drop(new Object[]{source}, types, this, thunder, false, 17284);
                    }
                }
                ThunderUtil.canTrace(17284);
                // Equip reads video_info with readParcelable, which finds this CREATOR and
                // rebuilds the object through the Parcel constructor.
                return new VideoInfo(source);
            }

            @Override
            public VideoInfo[] newArray(int size) {
                if (thunder != null) {
                    Class[] types = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{size}, types, this, thunder, false, 17285)) {
                        return (VideoInfo[]) ThunderUtil.drop(new Object[]{size}, types, this, thunder, false, 17285);
                    }
                }
                ThunderUtil.canTrace(17285);
                return new VideoInfo[size];
            }
        };

        public HashMap<String, String> getTraceParams() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17276)) {
                return (HashMap<String, String>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17276);
            }
            ThunderUtil.canTrace(17276);
            // Builds a new map on each call. video_id, video_title, video_loc, feed_id and
            // topic_id are put even when null, which HashMap allows. feed_tags is left out when
            // null, search_conds when empty, and video_tag becomes an empty string when null.
            HashMap<String, String> params = new HashMap<>();
            params.put("video_id", video_id);
            params.put("video_title", video_title);
            params.put("video_type", String.valueOf(video_type));
            params.put("video_loc", video_view_loc);
            params.put("feed_id", feed_id);
            params.put("topic_id", topic_id);
            if (getFeed_tags_fix() != null) {
                params.put("feed_tags", getFeed_tags_fix());
            }
            if (!TextUtils.isEmpty(search_conds)) {
                params.put("search_conds", search_conds);
            }
            params.put("video_time", String.valueOf(durationMs));
            if (getVideo_tag_fix() != null) {
                params.put("video_tag", getVideo_tag_fix());
            } else {
                params.put("video_tag", "");
            }
            return params;
        }
    }

    public Equip() {
        // Field initializers, including extraAttributeLoader declared further down, run right
        // after super() and before these lines, so the loader already exists here. Equip(Parcel)
        // repeats the same registrations.
        super();

        extraAttributeLoader.addAttributeClass(RandomDrawAttribute.class);
        extraAttributeLoader.addAttributeClass(SplitSaleAttribute.class);
        extraAttributeLoader.addAttributeClass(TryFitInfoAttribute.class);
        extraAttributeLoader.addAttributeClass(TestServerAttribute.class);
        extraAttributeLoader.addSubAttributeClass(EquipDetailReportInfo.class, "equip_detail_report_format_info");
    }

    /**
     * transient, so Java serialization does not restore it; the parcel path writes and reads it
     * explicitly.
     */
    protected transient ExtraAttributeLoader extraAttributeLoader = new ExtraAttributeLoader();

    public static final Parcelable.Creator<Equip> CREATOR = new Parcelable.Creator<Equip>() {
        public static Thunder thunder;

        @Override
        public Equip createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] types = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, types, this, thunder, false, 17282)) {
                    return (Equip) ThunderUtil.drop(new Object[]{source}, types, this, thunder, false, 17282);
                }
            }
            ThunderUtil.canTrace(17282);
            // Always builds through Equip(Parcel); newArray only allocates.
            return new Equip(source);
        }

        @Override
        public Equip[] newArray(int size) {
            if (thunder != null) {
                Class[] types = {int.class};
                if (ThunderUtil.canDrop(new Object[]{size}, types, this, thunder, false, 17283)) {
                    return (Equip[]) ThunderUtil.drop(new Object[]{size}, types, this, thunder, false, 17283);
                }
            }
            ThunderUtil.canTrace(17283);
            return new Equip[size];
        }
    };

    protected Equip(Parcel in) {
        // Registers the same attribute classes as Equip(), then reads the fields in exactly the
        // order writeToParcel wrote them.
        extraAttributeLoader.addAttributeClass(RandomDrawAttribute.class);
        extraAttributeLoader.addAttributeClass(SplitSaleAttribute.class);
        extraAttributeLoader.addAttributeClass(TryFitInfoAttribute.class);
        extraAttributeLoader.addAttributeClass(TestServerAttribute.class);
        extraAttributeLoader.addSubAttributeClass(EquipDetailReportInfo.class, "equip_detail_report_format_info");
        platform_type = in.readInt();
        format_equip_name = in.readString();
        price_desc = in.readString();
        status_desc = in.readString();
        addon_desc_tag = in.readString();
        status = in.readInt();
        price = in.readLong();
        icon = in.readString();
        desc_sumup_short = in.readString();
        level_desc = in.readString();
        area_name = in.readString();
        collector = in.readString();
        serverid = in.readInt();
        storage_type = in.readInt();
        product = in.readString();
        game_ordersn = in.readString();
        server_name = in.readString();
        server_type = in.readInt();
        pass_fair_show = in.readInt();
        tag = in.readString();
        collect_num = in.readInt();
        highlights = in.createStringArray();
        complex_highlights = in.createTypedArray(ComplexHighLights.CREATOR);
        equipid = in.readString();
        time_desc = in.readString();
        can_buy = in.readByte() != 0;
        allow_multi_order = in.readByte() != 0;
        allow_cross_buy = in.readByte() != 0;
        cross_buy_serverid_list = in.createIntArray();
        is_own_role_full = in.readByte() != 0;
        is_due_offsale = in.readInt();
        is_time_server = in.readByte() != 0;
        onsale_reviewing_remain_seconds = in.readInt();
        unit_price_extra_info = in.readString();
        is_appointed_buyer_equip = in.readByte() != 0;
        capital_lock_remain_time = in.readString();
        origin_price = in.readLong();
        fair_show_end_time = in.readString();
        can_change_price = in.readByte() != 0;
        is_limit_onsale_near_fair_show_end = in.readByte() != 0;
        allow_urs_bargain = in.readByte() != 0;
        unreplied_bargain_count = in.readInt();
        bargain_seen = in.readByte() != 0;
        // The read order must mirror the two writeParcelable calls for bargain and bargain_info.
        bargain = (BargainRecord) in.readParcelable(getClass().getClassLoader());
        bargain_info = (BargainConfig) in.readParcelable(getClass().getClassLoader());
        last_onsale_accept_bargain = in.readByte() != 0;
        last_onsale_accept_bargain_sms = in.readByte() != 0;
        eid = in.readString();
        game_channel = in.readString();
        instalment_status = in.readInt();
        equip_name = in.readString();
        subtitle = in.readString();
        desc_sumup = in.readString();
        kindid = in.readInt();
        view_loc = in.readString();
        tag_key = in.readString();
        other_info_fix = (EquipOtherInfo) in.readParcelable(EquipOtherInfo.class.getClassLoader());
        receive_income_account_name = in.readString();
        equip_lock_time_desc = in.readString();
        // Cast back from Java serialization, matching the writeSerializable call for highlight.
        highlight = (String[][]) in.readSerializable();
        has_collect = in.readByte() != 0;
        agg_added_attrs = in.createStringArray();
        accept_bargain_fix = in.readByte() != 0;
        is_equip_name_violate = in.readInt();
        equip_name_violate_tip = in.readString();
        equip_status = in.readInt();
        equip_status_desc = in.readString();
        equip_status_show_time_desc = in.readString();
        selling_time_ago_desc = in.readString();
        img_tips_bg_color = in.readString();
        img_tips_text = in.readString();
        is_agent_role_keep_online = in.readByte() != 0;
        diy_desc = in.readString();
        diy_desc_status = in.readString();
        block_diy_description = in.readByte() != 0;
        ideal_price_fen = in.readInt();
        if_seller_have_more_equips = in.readByte() != 0;
        has_migrate_lock = in.readByte() != 0;
        migrate_from_server_name = in.readString();
        offsale_then_take_back = in.readByte() != 0;
        views = in.readInt();
        total_bargain_times = in.readInt();
        game_serverid = in.readString();
        appointed_roleid = in.readString();
        equip_type = in.readString();
        equip_server_sn = in.readString();
        equip_level = in.readInt();
        is_onsale_protection_period = in.readByte() != 0;
        onsale_protection_end_time = in.readString();
        equip_count = in.readLong();
        reco_request_id = in.readString();
        equip_sn = in.readString();
        need_selling_guide = in.readByte() != 0;
        is_can_wrap = in.readByte() != 0;
        agent_trans_time = in.readLong();
        is_time_lock = in.readByte() != 0;
        time_lock_days = in.readInt();
        is_in_exposure = in.readByte() != 0;
        exposure_num = in.readInt();
        exposure_card_id = in.readString();
        is_recommend_choice = in.readByte() != 0;
        is_my_equip = in.readByte() != 0;
        has_trade_history = in.readByte() != 0;
        sale_days = in.readInt();
        has_change_price_tips = in.readByte() != 0;
        owner_roleid = in.readString();
        is_random_draw_period = in.readByte() != 0;
        bargain_prepay_info = (BargainPrepayInfo) in.readParcelable(BargainPrepayInfo.class.getClassLoader());
        bargain_prepay_info_origin_local = (BargainPrepayInfo) in.readParcelable(BargainPrepayInfo.class
                .getClassLoader());
        bid_random_draw_price_range = in.createLongArray();
        fid = in.readString();
        show_idle_tag = in.readByte() != 0;
        last_order_price = in.readLong();
        visitors = in.readInt();
        is_main_equip = in.readByte() != 0;
        game_compete_serverid = in.readString();
        extra_desc_sumup_short = in.readString();
        is_equip_offer_trade = in.readByte() != 0;
        is_play_sell_same_time = in.readByte() != 0;
        unhandle_offer_count = in.readInt();
        equip_offer_tips = (QuoteBusinessBean) in.readParcelable(QuoteBusinessBean.class.getClassLoader());
        has_sim_trade_history = in.readByte() != 0;
        min_onsale_price = in.readLong();
        role_migrate_lock_show_remain_days = in.readInt();
        is_equip_can_try = in.readByte() != 0;
        is_equip_trying = in.readByte() != 0;
        platform_desc = in.readString();
        fairshow_exposure_tips = in.readString();
        fairshow_exposure_end_time = in.readString();
        is_split_sale = in.readByte() != 0;
        is_split_main_role = in.readByte() != 0;
        is_split_independent_role = in.readByte() != 0;
        is_split_independent_equip = in.readByte() != 0;
        show_split_equip_sold_remind = in.readByte() != 0;
        is_changed = in.readByte() != 0;
        is_invalid = in.readByte() != 0;
        can_put_on_sale = in.readByte() != 0;
        unsale_reason = in.readString();
        split_equip_sold_happen = in.readByte() != 0;
        whole_game_ordersn = in.readString();
        is_show_special_highlight = in.readByte() != 0;
        pass_fair_show_exposure = in.readInt();
        server_level_description = in.readString();
        // 写入时以一个字节标记是否带有两个元素的价格区间
        if (in.readByte() == 1) {
            // readLongArray fills an existing array and requires its length to equal the written
            // one, which the writer keeps at two.
            simi_equip_price_range = new long[2];
            in.readLongArray(simi_equip_price_range);
        }
        is_game_maintained = in.readByte() != 0;
        is_support_game_role_try_on = in.readByte() != 0;
        joined_seller_activity = in.readByte() != 0;
        price_explanation = (PriceExplanation) in.readParcelable(PriceExplanation.class.getClassLoader());
        equip_onsale_version = in.readString();
        item_sn = in.readString();
        is_support_inquiry = in.readByte() != 0;
        // Recursive read of a nested Equip through Equip.CREATOR.
        belong_role_info = (Equip) in.readParcelable(Equip.class.getClassLoader());
        split_role_ordersn = in.readString();
        search_type = in.readString();
        viewer_num = in.readInt();
        is_rule_base_pdg_act_valid = in.readByte() != 0;
        video_info = (VideoInfo) in.readParcelable(getClass().getClassLoader());
        unsalable_equip_price = in.readLong();
        // Replaces the loader registered at the top of this constructor with the one writeToParcel
        // wrote.
        extraAttributeLoader = (ExtraAttributeLoader) in.readParcelable(getClass().getClassLoader());
        migrate_lock_remain_days_desc = in.readString();
        is_inventory_type = in.readByte() != 0;
        is_support_kol = in.readByte() != 0;
        tranx_goods_sn = in.readString();
        diy_sell_points = EquipOtherInfo.readJsonElement(in);
        season_theme = in.readString();
        time_lock_exchange_coupon_tips = in.readString();
        is_chl_server = in.readInt();
        can_grab_seller_activity = in.readInt();
        is_classic_server = in.readByte() != 0;
        insert_reason = in.readString();
        has_not_match_sell_points = in.readByte() != 0;
        is_seller_redpacket_flag = in.readByte() != 0;
        is_appointed_trade_white_equip = in.readByte() != 0;
        play_team_cnt = in.readInt();
        equip_play_team = in.readString();
        can_edit_highlight_video = in.readByte() != 0;
        use_sell_point = in.readByte() != 0;
        cbg_team_sn = in.readString();
        // Last read; keep it in step with the last write in writeToParcel.
        combo_highlights = in.createTypedArray(ComboHighlight.CREATOR);
    }

    public <T extends ExtraAttribute> T getAttribute(Class<T> clazz) {
        if (thunder != null) {
            Class[] types = {Class.class};
            if (ThunderUtil.canDrop(new Object[]{clazz}, types, this, thunder, false, 17255)) {
                return (T) ThunderUtil.drop(new Object[]{clazz}, types, this, thunder, false, 17255);
            }
        }
        ThunderUtil.canTrace(17255);
        // Delegates to extraAttributeLoader, whose classes are registered in the constructors and
        // which receives the JSON in appendParse.
        return extraAttributeLoader.getAttribute(clazz);
    }

    public String getPronounName() {
        // Uses the same storage_type 4 test as isRoleType to pick the role label; every other item
        // gets the item label.
        return storage_type == 4 ? "角色" : "商品";
    }

    public boolean isFairShow() {
        // True only for 0, the value appendParse derives from is_fair_show true; the default -1
        // gives false.
        return pass_fair_show == 0;
    }

    public boolean canTryOn(ProductFactory productFactory) {
        if (thunder != null) {
            Class[] types = {ProductFactory.class};
            if (ThunderUtil.canDrop(new Object[]{productFactory}, types, this, thunder, false, 17235)) {
                return (Boolean) ThunderUtil.drop(new Object[]{productFactory}, types, this, thunder, false, 17235);
            }
        }
        ThunderUtil.canTrace(17235);
        // A null factory, or a cache source that fails isHp(), gives false. "xyq" factories use
        // the private try flag; every other product needs a TryFitInfoAttribute that reports
        // isSupport.
        if (productFactory != null && productFactory.getCacheSource().isHp()) {
            if (productFactory.isXyq()) {
                return is_equip_can_try;
            } else {
                TryFitInfoAttribute tryFitInfoAttribute = getAttribute(TryFitInfoAttribute.class);
                return tryFitInfoAttribute != null && tryFitInfoAttribute.isSupport();
            }
        }
        return false;
    }

    public int getTryFitPos() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17236)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17236);
        }
        ThunderUtil.canTrace(17236);
        // Gives -1 when the item carries no TryFitInfoAttribute.
        TryFitInfoAttribute tryFitInfoAttribute = getAttribute(TryFitInfoAttribute.class);
        if (tryFitInfoAttribute != null) {
            return tryFitInfoAttribute.getFitPos();
        }
        return -1;
    }

    public static class RuleBasedCrossPdgDiscountInfo {
        public boolean have_discount_equips;
        public int rule_id;
    }

    public static class DynamicTag {
        public static Thunder thunder;
        public String name;
        public String value;
        public String type;

        @NonNull
        @Override
        public String toString() {
            // Returns the name, or an empty string when the name is null or empty, so the result
            // is never null.
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17322)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17322);
            }
            ThunderUtil.canTrace(17322);
            if (TextUtils.isEmpty(name)) {
                return "";
            }
            return name;
        }
    }

    public static class AddPriceItem {
        /**
         * Boxed Long, so an entry without a price holds null rather than 0.
         */
        public Long price;
        public String rate_desc;
    }

    public static class EvaluateDesc {
        public static final int TYPE_KOL = 1;
        public static final int TYPE_AI = 2;
        public static Thunder thunder;

        public static final List<Integer> SUPPORT_TYPES = Arrays.asList(TYPE_KOL, TYPE_AI);

        /**
         * Starts at TYPE_KOL; isSupport accepts only 1 and 2, the two members of SUPPORT_TYPES.
         */
        public int evaluate_type = 1;
        public EvaluateInfo evaluate_info;

        public boolean isSupport() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17278)) {
                return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17278);
            }
            ThunderUtil.canTrace(17278);
            return SUPPORT_TYPES.contains(evaluate_type);
        }

        public boolean isAiEvaluate() {
            return TYPE_AI == evaluate_type;
        }

        public boolean isKolEvaluate() {
            return TYPE_KOL == evaluate_type;
        }

        public static class EvaluateInfo {
            public static Thunder thunder;
            public long evaluate_price_min;
            public long evaluate_price_max;
            public String reason;

            public String getShowReason() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17144)) {
                    return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17144);
                }
                ThunderUtil.canTrace(17144);
                // Returns the first line of reason; null and empty pass through. split drops
                // trailing empty strings, so a reason made only of line breaks, such as "\n",
                // yields an empty array and is returned unchanged, while "a\nb" gives "a".
                if (!TextUtils.isEmpty(reason)) {
                    String[] reasons = reason.split("\n");
                    if (reasons.length > 0) {
                        return reasons[0];
                    }
                    return reason;
                }
                return reason;
            }
        }
    }

    public static class SellerEquip extends Equip {
        public static Thunder thunder;

        public SellerEquip() {
            // Adds the seller promotion and highlight-setting-button attribute classes after the
            // base constructor has registered its own.
            super();
            extraAttributeLoader.addAttributeClass(SellerEquipPromotionInfo.class);
            extraAttributeLoader.addAttributeClass(SellerEquipHighlightSettingButtonInfo.class);
        }
    }

    public static class AiTradeEquip extends Equip {
        public static Thunder thunder;

        public AiTradeEquip() {
            // Adds the AI trade attribute class after the base constructor has registered its own.
            super();
            extraAttributeLoader.addAttributeClass(AiTradeEquipInfo.class);
        }
    }

    public String getLevelDesc() {
        // Only accessor for the private deprecated level_desc.
        return level_desc;
    }
}
