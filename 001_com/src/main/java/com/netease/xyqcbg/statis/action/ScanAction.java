/*
 * Holds the source key for a "show_equip_detail" log event, built on BaseLogEvent and sent between
 * components as a Parcelable. Each instance keeps a payload string: a base key, then optionally
 * "|tag_key:" and a JSON object. It also keeps a display name and the inherited params map. The
 * static constants are shared instances for each source, the aliases point at those same objects,
 * and fromShareChannel picks the link constant for a share channel. Reader methods split the
 * payload into base key, tag text and tag JSON, while addTag, putParam and appendTagPayload
 * rebuild it in place. Every non-trivial method first checks the static thunder hook through
 * ThunderUtil.
 */
package com.netease.xyqcbg.statis.action;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.event.BaseLogEvent;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.unishare.TiebaShareTarget;
import com.netease.cbg.unishare.PasswordCopyShareTarget;
import com.netease.cbg.unishare.GameShareProvider;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbgbase.common.LogHelper;
import com.netease.ps.unisharer.CopyUrlProvider;
import com.netease.ps.unisharer.GodlikeFriendProvider;
import com.netease.ps.unisharer.GodlikeTimelineSharer;
import com.netease.ps.unisharer.OpenWebSharer;
import com.netease.ps.unisharer.QqFriendSharer;
import com.netease.ps.unisharer.QzoneSharer;
import com.netease.ps.unisharer.SaveToGallerySharer;
import com.netease.ps.unisharer.ShareProvider;
import com.netease.ps.unisharer.WeiboProvider;
import com.netease.ps.unisharer.WeixinFriendProvider;
import com.netease.ps.unisharer.WeixinTimelineProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanAction extends BaseLogEvent implements Parcelable {
    /**
     * Key under which setTagKey stores its value in params and getTagValue reads it back. That map
     * entry is separate from the "tag" field inside the payload JSON.
     */
    public static String tagKey = "tag_key";
    public static String viewLoc = "view_loc";
    public static String fromShareId = "from_shareid";
    /**
     * Marker between the base key and the tag JSON, used by getTagPayload and appendTagPayload.
     * For example, "equip_list" plus this marker plus {"tag":"hot"} makes the payload
     * equip_list|tag_key:{"tag":"hot"}.
     */
    public static String tagSeparator = "|tag_key:";
    /**
     * Hook checked at the start of the guarded methods. When it is non-null and
     * ThunderUtil.canDrop accepts the arguments, the method returns ThunderUtil.drop's result and
     * skips its own body. Otherwise ThunderUtil.canTrace is called with the same fixed number the
     * method passed to canDrop.
     */
    public static Thunder thunder;

    /**
     * Each constant is one shared instance, and the setters below change the receiver and return
     * it, so a setter called on a constant changes it for every caller. Constants with equal keys,
     * such as noRefer and noReferDefault, are still distinct objects: == tells them apart, but
     * getRawKey() does not.
     */
    public static final ScanAction noRefer = new ScanAction("no_refer");
    public static final ScanAction searchCond = new ScanAction("search_cond", 302);
    public static final ScanAction searchKey = new ScanAction("search_key", 303);
    public static final ScanAction homepageSearchKey = new ScanAction("homepage_search_key");
    public static final ScanAction recoHotSearchKey = new ScanAction("reco_hot_search_key");
    public static final ScanAction fullHotSearchKey = new ScanAction("full_hot_search_key");
    public static final ScanAction searchSuggest = new ScanAction("search_suggest");
    public static final ScanAction searchDiscover = new ScanAction("search_discover");
    public static final ScanAction searchRecent = new ScanAction("search_recent");
    public static final ScanAction recentView = new ScanAction("recent_view", 304);
    public static final ScanAction orderIn = new ScanAction("order_in");
    public static final ScanAction myEquip = new ScanAction("my_equip");
    public static final ScanAction myCollect = new ScanAction("my_collect", 305);
    public static final ScanAction myHaggle = new ScanAction("my_haggle", 306);
    public static final ScanAction hagMsg = new ScanAction("hag_msg");
    public static final ScanAction recoChoice = new ScanAction("reco_choice", 300);
    public static final ScanAction recoHome = new ScanAction("reco_home");
    public static final ScanAction appointMe = new ScanAction("appoint_me", 307);
    public static final ScanAction cartExpired = new ScanAction("cart_expired", 315);
    public static final ScanAction recoSim = new ScanAction("reco_sim", 309);
    public static final ScanAction recoMinelist = new ScanAction("reco_minelist");
    public static final ScanAction queryPrice = new ScanAction("query_price");
    public static final ScanAction recoCart = new ScanAction("reco_cart");
    public static final ScanAction equipList = new ScanAction("equip_list", 338);
    /**
     * The third argument becomes name, which getLocation() returns, so linkWeixin reports "微信好友"
     * while constants built without a name report "".
     */
    public static final ScanAction linkWeixin = new ScanAction("link_weixin", 326, "微信好友");
    public static final ScanAction linkWeixinZone = new ScanAction("link_weixin_zone", 327, "朋友圈");
    public static final ScanAction linkQq = new ScanAction("link_qq", 328, "QQ");
    public static final ScanAction linkQqZone = new ScanAction("link_qq_zone", 329, "QQ空间");
    public static final ScanAction linkWeibo = new ScanAction("link_weibo", 332, "微博");
    public static final ScanAction linkCopy = new ScanAction("link_copy", 333, "复制链接");
    public static final ScanAction passwordCopy = new ScanAction("password", "复制口令");
    public static final ScanAction linkShareLocal = new ScanAction("link_share_local", 0, "保存到相册");
    public static final ScanAction linkGodlike = new ScanAction("link_godlike", "大神好友");
    public static final ScanAction linkGodlikeZone = new ScanAction("link_godlike_zone", "大神动态");
    public static final ScanAction linkGame = new ScanAction("link_game", "游戏好友");
    public static final ScanAction linkTieba = new ScanAction("link_baidu_tieba", "百度贴吧");
    public static final ScanAction linkOpenWeb = new ScanAction("link_open_web", "浏览器打开");
    public static final ScanAction msgCutPrice = new ScanAction("msg_cut_price", 334, "降价信息");
    public static final ScanAction msgFail = new ScanAction("msg_fail", 335, "支付失败(过期未支付)");
    public static final ScanAction msgPayRemind = new ScanAction("msg_payremind", 336, "普通订单即将过期提醒(20min)");
    public static final ScanAction msgFair = new ScanAction("msg_fair", 337, "过了公示期");
    public static final ScanAction coinTool = new ScanAction("coin_tool", 339, "app游戏币 帮我买金");
    public static final ScanAction msgCrossCutAuto = new ScanAction("msg_cross_cut_auto", "站内信跨服降价自动化提醒");
    public static final ScanAction msgOnsale = new ScanAction("msg_onsale", "站内信-收藏物品重新上架");
    public static final ScanAction book = new ScanAction("book", 344, "订阅");
    public static final ScanAction recoTopicAuto = new ScanAction("reco_topic_auto", 345);
    public static final ScanAction orderDetail = new ScanAction("order_detail", "订单详情页面");
    public static final ScanAction recoGoldHall = new ScanAction("reco_gold_hall", "黄金会场");
    /**
     * Same key as equipList and equipListPlain, with an explicit empty name; all three are
     * separate objects.
     */
    public static final ScanAction equipListEmpty = new ScanAction("equip_list", "");

    public static final ScanAction sellerOthers = new ScanAction("seller_others", "卖家其他商品 进入浏览商品");
    public static final ScanAction recoHotSearch = new ScanAction("reco_hot_search", "人气热搜");
    public static final ScanAction noReferDefault = new ScanAction("no_refer");
    public static final ScanAction guessLike = new ScanAction("guess_like");
    public static final ScanAction recoTopic = new ScanAction("reco_topic");
    public static final ScanAction allList = new ScanAction("all_list");
    public static final ScanAction equipListPlain = new ScanAction("equip_list");
    public static final ScanAction searchCondAlt = new ScanAction("search_cond");
    public static final ScanAction search = new ScanAction("search");
    public static final ScanAction msg = new ScanAction("msg");
    public static final ScanAction myCollectAlt = new ScanAction("my_collect");
    public static final ScanAction myCollectHometab = new ScanAction("my_collect_hometab");
    public static final ScanAction myHaggleAlt = new ScanAction("my_haggle");
    public static final ScanAction recentViewAlt = new ScanAction("recent_view");
    public static final ScanAction recoHomeAlt = new ScanAction("reco_home");
    public static final ScanAction recoSimAlt = new ScanAction("reco_sim");
    public static final ScanAction recoNewhome = new ScanAction("reco_newhome");
    public static final ScanAction recoPaySuccList = new ScanAction("reco_pay_succ_list", "支付成功页商品列表推荐-猜你喜欢");
    public static final ScanAction recoOrderDetailList = new ScanAction("reco_order_detail_list", "订单详情页商品列表推荐-猜你喜欢");
    public static final ScanAction recoPaySuccSkillbook = new ScanAction("reco_pay_succ_skillbook", "支付成功页技能书入口-猜你喜欢");
    public static final ScanAction recoOrderDetailSkillbook = new ScanAction("reco_order_detail_skillbook", "订单详情页技能书入口-猜你喜欢");
    public static final ScanAction cxqLevel = new ScanAction("cxq_level", "藏小圈 - 实力圈");
    public static final ScanAction recoSimCxqLevel = new ScanAction("reco_sim_cxq_level", "藏小圈 - 实力圈");
    public static final ScanAction recoSameMeum = new ScanAction("reco_same_meum", "我的物品-查看相似商品");
    public static final ScanAction recoSameIdle = new ScanAction("reco_same_idle", "闲置商详页-相似物品推荐");
    public static final ScanAction msgIdleEquips = new ScanAction("msg_idle_equips", "站内信-查看闲置物品");
    public static final ScanAction msgRecoSimIdleEquips = new ScanAction("msg_reco_sim_idle_equips", "站内信-查看同类物品");
    public static final ScanAction msgDrawFail = new ScanAction("msg_draw_fail", "站内信-未中签 商品推荐");
    public static final ScanAction recoSimMyCollect = new ScanAction("reco_sim_my_collect", "我的收藏-找相似");
    public static final ScanAction recoSimRightKey = new ScanAction("reco_sim_right_key", "首页商品列表-右键-找相似");
    public static final ScanAction recoSimHaggle = new ScanAction("reco_sim_haggle", "我的还价-找相似");
    public static final ScanAction recoSimAddCollect = new ScanAction("reco_sim_add_collect", "商品详情页-点击收藏商品");
    public static final ScanAction myPurchaseList = new ScanAction("my_purchase_list", "我买到的列表-物品详情页");
    public static final ScanAction idleEquipOtherList = new ScanAction("idle_equip_other_list", "其他闲置物品列表-物品详情页");
    public static final ScanAction aiTradeListRecommend = new ScanAction("ai_trade_list_recommend", "ai交易建联推荐插入商品列表");
    public static final ScanAction newsHeadline = new ScanAction("news_headline", "【值得看】的物品");
    public static final ScanAction myEquipLookMarketprice = new ScanAction("my_equip_look_marketprice");
    public static final ScanAction combRecommend = new ScanAction("comb_recommend");
    public static final ScanAction hagHaggleListPrepaid = new ScanAction("hag_haggle_list_prepaid", "我的还价-去付尾款");
    public static final ScanAction hagShowEquipPrepaid = new ScanAction("hag_show_equip_prepaid", "商详-支付尾款");
    public static final ScanAction hagMsgPrepaid = new ScanAction("hag_msg_prepaid", "站内信-去支付");
    public static final ScanAction hagOrderlistPrepaid = new ScanAction("hag_orderlist_prepaid", "订单列表-立即支付");
    public static final ScanAction hagOrderdetPrepaid = new ScanAction("hag_orderdet_prepaid", "订单详情-立即支付");
    public static final ScanAction exposureCard = new ScanAction("exposure_card", "曝光卡业务-商品详情");
    public static final ScanAction simCollectList = new ScanAction("sim_collect_list", "收藏新页面 - 收藏的同类商品");
    public static final ScanAction recoSimMyCollectOutside = new ScanAction("reco_sim_my_collect_outside", "收藏新页面 - 相似在售商品");
    public static final ScanAction simCollectListMore = new ScanAction("sim_collect_list_more", "收藏新页面 - 收藏的同类商品 - 查看更多");
    public static final ScanAction recoSimMyCollectOutsideMore = new ScanAction("reco_sim_my_collect_outside_more", "收藏新页面 - 相似在售商品 - 查看更多");
    public static final ScanAction equiplistQuick = new ScanAction("equiplist_quick", "商品列表快立即购买下单");
    public static final ScanAction equiplistQuick2 = new ScanAction("equiplist_quick_2", "商品列表快立即购买下单");
    public static final ScanAction searchCondRecently = new ScanAction("search_cond_recently", "最近筛选");
    public static final ScanAction msgOffsaleEquips = new ScanAction("msg_offsale_equips", "点击暂存商品");
    public static final ScanAction msgRecoSimOffsaleEquips = new ScanAction("msg_reco_sim_offsale_equips", "点击暂存同类商品");
    public static final ScanAction msgUnsalableEquips = new ScanAction("msg_unsalable_equips", "点击滞销商品");
    public static final ScanAction msgRecoSimUnsalableEquips = new ScanAction("msg_reco_sim_unsalable_equips", "点击滞销同类商品");

    public static final ScanAction nosplitEquip = new ScanAction("nosplit_equip", "点击未拆售卡片或者列表item");
    public static final ScanAction crossDiscountExclusive = new ScanAction("cross_discount_exclusive", "跨服折扣卡片");
    public static final ScanAction cAiHelperRecoEquipReward = new ScanAction("c_ai_helper_reco_equip_reward", "藏小喵推荐激励");
    public static final ScanAction aiDsAnalyzeList = new ScanAction("ai_ds_analyze_list", "");

    /** Other names the callers use for the constants above. */
    public static final ScanAction DEFAULT = noReferDefault;
    /**
     * Each alias holds a reference to the constant it names, not a new ScanAction, so a change
     * made through an alias shows on the original too.
     */
    public static final ScanAction AUTO_TOPIC = recoTopicAuto;
    public static final ScanAction KEY_SCAN_AUTO_TOPIC = recoTopicAuto;
    public static final ScanAction TOPIC = recoTopic;
    public static final ScanAction KEY_SCAN_RECO_TOPIC = recoTopic;
    public static final ScanAction KEY_SCAN_ALL_LIST = allList;
    public static final ScanAction KEY_SCAN_HOME_RECO = recoHome;
    public static final ScanAction RECOMMEND_HOME = recoHomeAlt;
    public static final ScanAction MAIN_HOME = recoNewhome;
    public static final ScanAction KEY_SACN_RECO_HOT_SEARCH_KEY = recoHotSearchKey;
    public static final ScanAction KEY_SACN_FULL_HOT_SEARCH_KEY = fullHotSearchKey;
    public static final ScanAction KEY_SCAN_EQUIP_LIST_QUICK = equiplistQuick;
    public static final ScanAction KEY_SCAN_EQUIP_LIST_QUICK_2 = equiplistQuick2;
    public static final ScanAction KEY_SCAN_SHARE_WIXIN = linkWeixin;
    public static final ScanAction KEY_SCAN_SHARE_WIXIN_ZONE = linkWeixinZone;
    public static final ScanAction KEY_SCAN_SHARE_QQ = linkQq;
    public static final ScanAction KEY_SCAN_SHARE_QQ_ZONE = linkQqZone;
    public static final ScanAction KEY_SCAN_SHARE_WEIBO = linkWeibo;
    public static final ScanAction KEY_SCAN_SHARE_COPY = linkCopy;
    public static final ScanAction KEY_SCAN_SHARE_SAVE_LOCAL = linkShareLocal;
    public static final ScanAction KEY_SCAN_SHARE_YIXIN = linkGodlike;
    public static final ScanAction KEY_SCAN_SHARE_YINXIN_ZONE = linkGodlikeZone;
    public static final ScanAction FAVOR = myCollect;
    public static final ScanAction COLLECT = myCollectAlt;
    public static final ScanAction XYQ_COLLECT = myCollectHometab;
    public static final ScanAction LIST_DEFAULT = equipListPlain;
    public static final ScanAction LIST_FILTER = searchCond;
    public static final ScanAction ADVANCE_SEARCH = searchCondAlt;
    public static final ScanAction LIST_SEARCH = searchKey;
    public static final ScanAction LATEST_BROWSE = recentView;
    public static final ScanAction MY_BARGAIN = myHaggle;
    public static final ScanAction GUESS_YOU_LIKE = guessLike;
    public static final ScanAction GOLD_HALL = recoGoldHall;
    public static final ScanAction SKILL_BOOK = recoOrderDetailSkillbook;
    public static final ScanAction SKILL_BOOK_FROM_PAY_RESULT = recoPaySuccSkillbook;
    public static final ScanAction NOT_SPLIT_EQUIP = nosplitEquip;
    public static final ScanAction STRENGTH_CIRCLE_EQUIP = cxqLevel;
    public static final ScanAction STRENGTH_CIRCLE_FIND_SIMILAR = recoSimCxqLevel;
    public static final ScanAction myEquipLookMarketPrice = myEquipLookMarketprice;
    /** Sources that have no constant above. */
    public static final ScanAction ROLE_COMPARE = new ScanAction("role_compare", "角色对比");
    public static final ScanAction SHARE_PASSWORD_DIALOG = new ScanAction("share_password_dialog", "口令弹窗");
    public static final ScanAction SIMILAR_PRICE = new ScanAction("similar_price", "相似成交价");
    public static final ScanAction BELONG_ROLE_DETAIL = new ScanAction("belong_role_detail", "所属角色详情");
    public static final ScanAction EQUIP_CLICK = new ScanAction("equip_click");
    public static final ScanAction EQUIP_DETAIL_BUY = new ScanAction("equip_detail_buy", "商品详情-购买");
    public static final ScanAction FROM_PUBLISH_TAB = new ScanAction("from_publish_tab", "发布页");
    public static final ScanAction KEY_SCAN_FORUM = new ScanAction("forum", "论坛");
    /** The bundle key of getExtraInfo(). */
    public static final String KEY_EXTRA_INFO = "extra_info";

    /**
     * Rebuilds instances through the protected Parcel constructor. Its two methods go through the
     * same hook check as the outer class, but against the creator's own thunder field.
     */
    public static final Parcelable.Creator<ScanAction> CREATOR = new Parcelable.Creator<ScanAction>() {
        // Separate from ScanAction.thunder: setting one leaves the other's check unchanged.
        public static Thunder thunder;

        @Override
        public ScanAction createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] clsArray = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, clsArray, this, thunder, false, 24863)) {
                    return (ScanAction) ThunderUtil.drop(new Object[]{source}, clsArray, this, thunder, false, 24863);
                }
            }
            ThunderUtil.canTrace(24863);
            // Reads payload, name and params in the order writeToParcel wrote them.
            return new ScanAction(source);
        }

        @Override
        public ScanAction[] newArray(int size) {
            if (thunder != null) {
                Class[] clsArray = {Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, clsArray, this, thunder, false, 24864)) {
                    return (ScanAction[]) ThunderUtil.drop(new Object[]{new Integer(size)}, clsArray, this, thunder, false, 24864);
                }
            }
            ThunderUtil.canTrace(24864);
            // Returns an array whose slots are all null, as Parcelable.Creator expects for
            // newArray.
            return new ScanAction[size];
        }
    };

    /**
     * Format is base key, then optionally "|tag_key:" and a JSON object, e.g.
     * reco_sim|tag_key:{"tag":"x"}. The tag methods rewrite this field in place.
     */
    private String payload;

    /**
     * Leaves payload null, so getBaseKey and getRawKey return null and getTagPayload returns "".
     */
    protected ScanAction() {
    }

    /**
     * Maps a share channel to its link constant, or returns null and logs the class name when no
     * channel matches. The first matching instanceof wins, so a subclass must come before its
     * parent. TiebaShareTarget maps to linkTieba, and PasswordCopyShareTarget maps to
     * passwordCopy.
     */
    @Nullable
    public static ScanAction fromShareChannel(ShareProvider provider) {
        if (thunder != null) {
            Class[] clsArray = {ShareProvider.class};
            if (ThunderUtil.canDrop(new Object[]{provider}, clsArray, (Object) null, thunder, true, 24872)) {
                return (ScanAction) ThunderUtil.drop(new Object[]{provider}, clsArray, (Object) null, thunder, true, 24872);
            }
        }
        ThunderUtil.canTrace(24872);
        ScanAction action;
        // The chain stops at the first instanceof that matches, so in the Javadoc's rule a
        // subclass must be tested before its parent.
        if (provider instanceof QqFriendSharer) {
            action = linkQq;
        } else if (provider instanceof QzoneSharer) {
            action = linkQqZone;
        } else if (provider instanceof WeixinFriendProvider) {
            action = linkWeixin;
        } else if (provider instanceof WeixinTimelineProvider) {
            action = linkWeixinZone;
        } else if (provider instanceof WeiboProvider) {
            action = linkWeibo;
        } else if (provider instanceof CopyUrlProvider) {
            action = linkCopy;
        } else if (provider instanceof SaveToGallerySharer) {
            action = linkShareLocal;
        } else if (provider instanceof GodlikeFriendProvider) {
            action = linkGodlike;
        } else if (provider instanceof GodlikeTimelineSharer) {
            action = linkGodlikeZone;
        } else if (provider instanceof GameShareProvider) {
            action = linkGame;
        } else if (provider instanceof TiebaShareTarget) {
            action = linkTieba;
        } else if (provider instanceof OpenWebSharer){
            action = linkOpenWeb;
        } else if (provider instanceof PasswordCopyShareTarget){
            action = passwordCopy;
        } else {
            action = null;
        }
        // An unknown channel logs its simple class name under the "suntest" tag, and the method
        // still returns null, so callers must check the result.
        if (action == null) {
            LogHelper.k("suntest", "分享渠道未找到" + provider.getClass().getSimpleName());
        }
        return action;
    }

    /**
     * Returns the exposed_scene_id field of the tag JSON. The payload must contain both "tag_key:"
     * and "exposed_scene_id", otherwise null is returned. The JSON is taken from just after the
     * first "tag_key:", skipping its 8 characters. For example,
     * equip_list|tag_key:{"exposed_scene_id":"s1"} gives "s1". Malformed JSON is swallowed and
     * gives null. If the text "exposed_scene_id" appears only in the base key, optString returns
     * "".
     */
    @Nullable
    public String getExposedSceneId() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24880)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24880);
            }
        }
        ThunderUtil.canTrace(24880);
        String payload = getRawKey();
        try {
            if (!TextUtils.isEmpty(payload) && payload.contains("tag_key:")) {
                if (payload.contains("exposed_scene_id")) {
                    String tagPayload = payload.substring(payload.indexOf("tag_key:") + 8);
                    JSONObject tagJson = new JSONObject(tagPayload);
                    return tagJson.optString("exposed_scene_id");
                }
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Every shorter constructor delegates down to the four-argument one; a missing subcode becomes
     * 0 and a missing name becomes "".
     */
    public ScanAction(String payload) {
        this(payload, 0);
    }

    public ScanAction(String payload, String name) {
        this(payload, 0, name);
    }

    public ScanAction(String payload, int subcode) {
        this(payload, subcode, "");
    }

    /**
     * Sets the inherited log name to "show_equip_detail", sets valid to false, and stores payload
     * and name.
     */
    public ScanAction(String payload, int subCode, String name) {
        super();
        setLog("show_equip_detail");
        this.valid = false;
        this.payload = payload;
        this.name = name;
    }

    /**
     * Restores only payload, name and params, reading them in the order writeToParcel writes them.
     */
    protected ScanAction(Parcel in) {
        this.payload = in.readString();
        this.name = in.readString();
        this.params = in.readHashMap(ScanAction.class.getClassLoader());
    }

    /**
     * 获取打点时的原始数据（包含非tag的部分）
     * <p>
     * 如果要获取tag中的数据，使用getTagJson()
     */
    public String getRawKey() {
        return payload;
    }

    /**
     * Returns everything after the first "|tag_key:" marker. For example, a|tag_key:{"k":1} gives
     * {"k":1}. A null or empty payload, or one without the marker, gives "".
     */
    public String getTagPayload() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24867)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24867);
            }
        }
        ThunderUtil.canTrace(24867);
        if (TextUtils.isEmpty(payload)) {
            return "";
        }
        if (payload.contains(tagSeparator)) {
            return payload.substring(payload.indexOf(tagSeparator) + tagSeparator.length());
        }
        return "";
    }

    /**
     * Parses getTagPayload() into a new JSONObject on each call. Empty tag text gives an empty
     * object. Unparseable text is sent to CrashReportManager and also gives an empty object.
     * Editing the returned object does not change payload; putParam writes its changes back.
     */
    public JSONObject getTagJson() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24868)) {
                return (JSONObject) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24868);
            }
        }
        ThunderUtil.canTrace(24868);
        JSONObject jsonObject;
        String payload = getTagPayload();
        if (TextUtils.isEmpty(payload)) {
            jsonObject = new JSONObject();
        } else {
            try {
                jsonObject = new JSONObject(payload);
            } catch (JSONException e) {
                CrashReportManager.reportException(e);
                jsonObject = new JSONObject();
            }
        }
        return jsonObject;
    }

    /**
     * 获取打点时的基础信息（第一个“|”之前的部分）
     * <p>
     * 如果需要tag中的字段可以使用getTagJson()
     */
    public String getBaseKey() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24866)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24866);
            }
        }
        ThunderUtil.canTrace(24866);
        // Cuts at the first "|", not at the tag marker: a|b|tag_key:{} gives "a". A key with no
        // "|" is returned whole, and null stays null.
        if (payload != null && payload.contains("|")) {
            return payload.substring(0, payload.indexOf("|"));
        }
        return payload;
    }

    @Deprecated
    /**
     * 获取打点时的原始数据（包含非tag的部分），同getRawKey
     */
    public String getLegacyKey() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24865)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24865);
            }
        }
        ThunderUtil.canTrace(24865);
        // Returns the same value as getRawKey(), after the hook check.
        return getRawKey();
    }

    @Override
    public int describeContents() {
        // The parcel holds only strings and a map, with no file descriptors, so no content flags
        // are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] clsArray = {Parcel.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, clsArray, this, thunder, false, 24869)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, clsArray, this, thunder, false, 24869);
                return;
            }
        }
        ThunderUtil.canTrace(24869);
        // The write order here must stay in step with the reads in the Parcel constructor;
        // reordering either side shifts the fields.
        dest.writeString(payload);
        dest.writeString(name);
        dest.writeMap(params);
    }

    /**
     * Stores pos as a decimal string under "pos" in params and returns this, so it can be chained.
     * The JUnit assertEquals throws an AssertionError when valid is not Boolean.TRUE, so the put
     * runs only on an object whose valid flag is true.
     */
    public ScanAction setPos(int pos) {
        if (thunder != null) {
            Class[] clsArray = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(pos)}, clsArray, this, thunder, false, 24870)) {
                return (ScanAction) ThunderUtil.drop(new Object[]{new Integer(pos)}, clsArray, this, thunder, false, 24870);
            }
        }
        ThunderUtil.canTrace(24870);
        org.junit.Assert.assertEquals(this.valid, Boolean.TRUE);
        this.params.put("pos", String.valueOf(pos));
        return this;
    }

    @Override
    public ScanAction clone() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24871)) {
                return (ScanAction) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24871);
            }
        }
        ThunderUtil.canTrace(24871);
        // Returns what BaseLogEvent.clone() produces, cast back to ScanAction.
        ScanAction action = (ScanAction) super.clone();
        return action;
    }

    /**
     * Writes key into params under "tag_key" after the same valid check as setPos, and leaves
     * payload alone. getTagValue sees this value, but getTagPayload, getTagJson and getTagName do
     * not.
     */
    public ScanAction setTagKey(String key) {
        if (thunder != null) {
            Class[] clsArray = {String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, clsArray, this, thunder, false, 24878)) {
                return (ScanAction) ThunderUtil.drop(new Object[]{key}, clsArray, this, thunder, false, 24878);
            }
        }
        ThunderUtil.canTrace(24878);
        org.junit.Assert.assertEquals(this.valid, Boolean.TRUE);
        this.params.put(tagKey, key);
        return this;
    }

    public ScanAction withTagKey(String key) {
        // Another name for setTagKey with the same effect and return value.
        return setTagKey(key);
    }

    /** The source key as shares and web pages pass it on as view_loc, e.g. "link_weixin". */
    public String getViewLoc() {
        return getRawKey();
    }

    /**
     * Returns the display name given at construction, or "" when none was given, e.g. "复制链接" for
     * linkCopy.
     */
    public String getLocation() {
        return name;
    }

    /**
     * Returns the base key, the part before the first "|".
     */
    public String actionName() {
        return getBaseKey();
    }

    /**
     * Reads params[extra_info] and turns any stored object into text with String.valueOf; returns
     * null only when no value is stored.
     */
    public String getExtraInfo() {
        Object value = params.get(KEY_EXTRA_INFO);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Sets the "tag" field in the payload's tag JSON and rewrites payload, keeping other JSON
     * fields and replacing any earlier tag. For example, equip_list becomes
     * equip_list|tag_key:{"tag":"hot"}, and a|tag_key:{"x":1} keeps x and gains "tag":"hot". An
     * empty key or empty payload leaves the object unchanged. A parse error is printed and the
     * payload is kept as it was. It runs the same valid check as setPos first.
     */
    public ScanAction addTag(String key) {
        if (thunder != null) {
            Class[] clsArray = {String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, clsArray, this, thunder, false, 24876)) {
                return (ScanAction) ThunderUtil.drop(new Object[]{key}, clsArray, this, thunder, false, 24876);
            }
        }
        ThunderUtil.canTrace(24876);
        org.junit.Assert.assertEquals(this.valid, Boolean.TRUE);
        if (TextUtils.isEmpty(key)) {
            return this;
        }
        String payload = getRawKey();
        if (TextUtils.isEmpty(payload)) {
            return this;
        }

        try {
            JSONObject tagObj;
            String tmp;
            // Checks for "tag_key" without the colon, but the cuts below use "tag_key:" and
            // "|tag_key:". Both markers must appear for the split into base and JSON to line up.
            if (payload.contains("tag_key")) {
                int start = payload.indexOf("tag_key:") + 8;
                String json = payload.substring(start).trim();
                tmp = payload.substring(0, payload.indexOf("|tag_key:")).trim();

                tagObj = new JSONObject(json);
            } else {
                tmp = payload;
                tagObj = new JSONObject();
            }
            tagObj.put("tag", key);
            // Rebuilds the payload from the untagged part, the marker and the updated JSON, so the
            // payload never holds more than one tag section.
            String newPayload = String.format("%s|tag_key:%s", tmp, tagObj.toString());
            this.payload = newPayload;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 获取tag的具体内容
     */
    public String getTagValue() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24877)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24877);
            }
        }
        ThunderUtil.canTrace(24877);
        return getParam(tagKey);
    }

    /**
     * Matches the text "tag_key" anywhere in the payload, including the base key. This is the same
     * test appendTagPayload uses to refuse a second tag section.
     */
    public boolean hasTagKey() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24873)) {
                return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24873)).booleanValue();
            }
        }
        ThunderUtil.canTrace(24873);
        return !TextUtils.isEmpty(payload) && payload.contains("tag_key");
    }

    /**
     * 获取tag_key中JSON的tag值，没有时返回null
     */
    @Nullable
    public String getTagName() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24879)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24879);
            }
        }
        ThunderUtil.canTrace(24879);
        String tag = null;
        try {
            String rawKey = getRawKey();
            String[] rawKeys = rawKey.split("\\|");
            if (rawKeys.length > 1) {
                String rawKey1 = rawKeys[1];// tag_key:{"tag":"..."}
                if (rawKey1.contains("tag_key:")) {
                    rawKey1 = rawKey1.substring(8);// 去掉 tag_key:
                }

                JSONObject tagJson = new JSONObject(rawKey1);
                tag = tagJson.optString("tag");
            }
        } catch (Exception e) {

        }
        return tag;
    }

    /**
     * Adds or overwrites key in the tag JSON and writes the JSON back. For example,
     * a|tag_key:{"tag":"hot"} with ("k","v") becomes a|tag_key: followed by JSON holding both tag
     * and k. A JSONException from put, such as one caused by a null key, is rethrown unchecked.
     * Anything between the first "|" and the marker is dropped, because the rebuild starts from
     * getBaseKey().
     */
    public ScanAction putParam(String key, String value) {
        if (thunder != null) {
            Class[] clsArray = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{key, value}, clsArray, this, thunder, false, 24874)) {
                return (ScanAction) ThunderUtil.drop(new Object[]{key, value}, clsArray, this, thunder, false, 24874);
            }
        }
        ThunderUtil.canTrace(24874);
        JSONObject jo = getTagJson();
        try {
            jo.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Cutting back to the base key is required: appendTagPayload returns without change when
        // payload still contains "tag_key", so the updated JSON would otherwise be lost.
        payload = getBaseKey();
        appendTagPayload(jo.toString());
        return this;
    }

    /**
     * Adds the marker and appendKey to the payload only when it has no tag section yet. For
     * example, search_key with {"a":1} becomes search_key|tag_key:{"a":1}. An empty appendKey, or
     * a payload that already contains "tag_key", leaves it unchanged. It runs the same valid check
     * as setPos.
     */
    public ScanAction appendTagPayload(String appendKey) {
        if (thunder != null) {
            Class[] clsArray = {String.class};
            if (ThunderUtil.canDrop(new Object[]{appendKey}, clsArray, this, thunder, false, 24875)) {
                return (ScanAction) ThunderUtil.drop(new Object[]{appendKey}, clsArray, this, thunder, false, 24875);
            }
        }
        ThunderUtil.canTrace(24875);
        org.junit.Assert.assertEquals(this.valid, Boolean.TRUE);
        if (TextUtils.isEmpty(appendKey)) {
            return this;
        }
        String payload = getRawKey();
        if (!TextUtils.isEmpty(payload) && payload.contains("tag_key")) {
            return this;
        }
        // String.format renders a null payload as the text "null" before the marker.
        this.payload = String.format("%s%s%s", payload, tagSeparator, appendKey);
        return this;
    }
}
