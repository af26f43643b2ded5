/*
 * Builds in-room app entry models from server JSON and sorts each entry into an integer play type.
 * fromJSONString reads the top-level "data" array and hands it to fromJSONArray, which builds one
 * model per object element through the JSONObject constructor. getPlayType chooses its mapping by
 * kind of model: models made by createMockModelForInit go by playId alone, web-jump models go by
 * playId, and all others go by link and then playId. newInstance copies a model so that the copy's
 * ccid list is separate from the original's.
 */
package com.netease.cc.roomdata.channel;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.common.utils.CollectionUtils;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.JsonModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomAppModel implements Serializable , Cloneable {

    public static final int SCREEN_ORIENTATION_USER = 0;
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 2;

    /**
     * 即将上线
     */
    public static final int STATE_COMING_SOON = 3;
    /**
     * 可使用
     */
    public static final int STATE_AVAILABLE = 4;

    /**
     * Declared before name because field initializers run in order, and name takes this value as
     * its default.
     */
    private String nameComingSoon = ResourceUtil.getString(R.string.text_room_app_coming_soon);
    public String link = ""; // 跳转链接
    public String icon = ""; // 图标
    public String lightIcon; // 发光 图标
    public String name = nameComingSoon; // 名称
    public int state = STATE_COMING_SOON; // 状态
    public String jumpType = ""; // 跳转类型
    public int showType = 0; // 展示类型
    public List<Double> anchorCCIDConfigList = new ArrayList<>(); // 展示限定ccid
    public int shareEnabled = 0;

    public String shareTitle; // 分享的标题
    public String sharePic; // 分享的图片
    public String shareDetail; // 分享的详情
    public int isNewPlay; // 是否展示小NEW标识

    public String landscapeBgColor; // 背景色
    public String shareBtnPicUrl; // 分享按钮图标
    public String closeBtnPicUrl; // 关闭按钮图标
    public String shareBtnPressPicUrl; // 按下时分享按钮图标
    public String closeBtnPressPicUrl; // 按下时关闭按钮图标

    // webview加载进度条显示逻辑
    public int webHideProgress;

    public int browser_style;

    public double browserRatio = 0.0; // 弹窗占屏幕的高度比例

    public String playId; // 区分运营位哪个功能

    public int showNoLive;//未开播时是否显示

    public List<Integer> roleTypeList; // 显示配置的角色类型列表

    public boolean modelForInit = false; // 是否是用于初始化桌面入口的model

    public RoomAppModel() {
    }

    /**
     * A null object leaves the defaults, with state STATE_COMING_SOON and the placeholder name.
     * Any non-null object marks the entry STATE_AVAILABLE whatever its content, and absent string
     * keys become empty strings through optString.
     */
    public RoomAppModel(JSONObject jsonObject) {
        if (jsonObject == null) {
            state = STATE_COMING_SOON;
        } else {
            state = STATE_AVAILABLE; // 默认可用
            link = jsonObject.optString("link");
            icon = jsonObject.optString("icon");
            lightIcon = jsonObject.optString("light_icon");
            // The placeholder name is used only when the key is absent.
            name = jsonObject.optString("name", nameComingSoon);
            showType = jsonObject.optInt("showtype", 0);
            jumpType = jsonObject.optString("type");
            shareEnabled = jsonObject.optInt("share_enabled");
            shareTitle = jsonObject.optString("share_title");
            sharePic = jsonObject.optString("share_pic");
            shareDetail = jsonObject.optString("share_detail");
            isNewPlay = jsonObject.optInt("is_new");
            // Only web-jump entries read "ccids". jumpType is never null here because optString
            // returns "" for a missing key.
            if (jumpType.equals(JUMP_TYPE_WEB) && jsonObject.optJSONArray("ccids") != null) {
                try {
                    // Gson parses an untyped ArrayList with numbers as Double, which fits
                    // List<Double>. On a syntax error the list stays the empty one from the field
                    // initializer.
                    this.anchorCCIDConfigList = JsonModel.parseObject(jsonObject.optJSONArray("ccids").toString(),
                            ArrayList.class);
                } catch (JsonSyntaxException e) {
                    CLog.i(TAG, e);
                }
            }
            landscapeBgColor = jsonObject.optString("bg_color", "ffffff");
            shareBtnPicUrl = jsonObject.optString("share_button");
            closeBtnPicUrl = jsonObject.optString("close_button");
            shareBtnPressPicUrl = jsonObject.optString("share_click");
            closeBtnPressPicUrl = jsonObject.optString("close_click");
            webHideProgress = jsonObject.optInt("web_hide_progress");
            browser_style = jsonObject.optInt("browser_style");
            // org.json's optDouble gives NaN, not 0, when the key is missing or not numeric.
            browserRatio = jsonObject.optDouble("browser_ratio");
            playId = jsonObject.optString("play_id");
            showNoLive = jsonObject.optInt("show_nolive");
            // roleTypeList stays null unless the array has at least one element. Elements that are
            // not numbers are stored as 0 by optInt.
            JSONArray roles = jsonObject.optJSONArray("role_type_list");
            if(roles!=null && roles.length()>0){
                if(roleTypeList==null){
                    roleTypeList = new ArrayList<>();
                }
                for(int i=0;i<roles.length();i++){
                    roleTypeList.add(roles.optInt(i));
                }

            }
        }
    }

    // 创建用于初始化桌面图标的model
    public static RoomAppModel createMockModelForInit(String playId) {
        // The text fields are set to "" rather than null, while link, icon and jumpType keep their
        // "" defaults and state stays STATE_COMING_SOON. Setting modelForInit sends getPlayType
        // into its playId-only mapping.
        RoomAppModel result = new RoomAppModel();
        result.name = "";
        result.shareTitle = "";
        result.sharePic = "";
        result.shareDetail = "";
        result.landscapeBgColor = "";
        result.shareBtnPicUrl = "";
        result.closeBtnPicUrl = "";
        result.shareBtnPressPicUrl = "";
        result.closeBtnPressPicUrl = "";
        result.playId = playId;
        result.modelForInit = true;
        result.webHideProgress = 0; // 默认值
        return result;
    }

    /**
     * Returns null for a null array. Elements that are not JSON objects are skipped, so the result
     * can be shorter than the array. The list is wrapped with Collections.synchronizedList.
     */
    private static List<RoomAppModel> fromJSONArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<RoomAppModel> roomApps = Collections.synchronizedList(new ArrayList<>());
        int len = jsonArray.length();
        Object object;
        RoomAppModel chnApp;
        for (int i = 0; i < len; i++) {
            object = jsonArray.opt(i);
            if (object == null || !(object instanceof JSONObject)) {
                continue;
            }
            JSONObject jsonObject = (JSONObject) object;
            chnApp = new RoomAppModel(jsonObject);
            roomApps.add(chnApp);
        }

        return roomApps;
    }

    /**
     * Returns null for null input or text that is not a JSON object, with the parse error logged.
     * It also returns null when the object has no "data" array.
     */
    public static List<RoomAppModel> fromJSONString(String message) {
        if (message == null) {
            return null;
        }

        JSONObject jsonMessage;
        try {
            jsonMessage = new JSONObject(message);
        } catch (JSONException e) {
            CLog.i(TAG, e);
            return null;
        }

        return fromJSONArray(jsonMessage.optJSONArray("data"));
    }

    /**
     * Returns -1 for a null model. Otherwise type starts at 1, which a web-jump model keeps when
     * its playId matches no case.
     */
    public static int getPlayType(RoomAppModel model) {
        if (model == null) return -1;
        int type = 1;
        // For a model made by createMockModelForInit, an empty playId or one not listed gives -1.
        // For example, "recording" gives 8.
        if (model.modelForInit) { // 初始化桌面图标的model
            if (TextUtils.isEmpty(model.playId)) {
                return -1;
            }
            switch (model.playId) {
                case "activity_vote":
                    type = 10;
                    break;
                case "anchorwish":
                case "gamecbg":
                    type = 1;
                    break;
                case "recording":
                    type = 8;
                    break;
                case "game_lottery":
                    type = 4;
                    break;
                case "game_guess":
                    type = 2;
                    break;
                case "restrictedmall":
                    type = 5;
                    break;
                case "youxi_karaoke":
                case "star_karaoke":
                    type = 12;
                    break;
                case "star_show_manor":
                    type = 14;
                    break;
                case "room_multi_voice":
                    type = 13;
                    break;
                default:
                    type = -1;
                    break;
            }
    } else if (model.jumpType.equals(JUMP_TYPE_WEB)) {
        switch (model.playId) {
            case "youxi_karaoke":
            case "star_karaoke":
                type = 12;
                break;
            case "star_show_manor":
                type = 14;
                break;
            case "gamecliffdraw":
                type = 11;
                break;
            case "gamevotex":
                type = 17;
                break;
            case "minigame":
                type = 19;
                break;
            case "ccpet":
                type = 21;
                break;
            case "jifenshangchengv2":
            case "wodejifen":
                type = 20;
                break;
            case "jifenhappypig":
                type = 29;
                break;
            case "anchoraccompanyorder_video":
                type = 226181543;
                break;
            case "taowa":
                type = 22;
                break;
            default:
        }
    } else {
        // Matching is exact, so a link with extra characters falls to the default case. The
        // default link "" gives -1 unless the playId switch below overrides it.
        switch (model.link) {
            case LINK_LOTTERY:// 守望
                type = 4;
                break;
            case LINK_VOICE_LINK:// 多人连麦
                type = 13;
                break;
            case LINK_GUESS:// 竟猜
                type = 2;
                break;
            case LINK_MALL:
                type = 5;
                break;
            case LINK_WONDERFUL_TIME:// 精彩时刻
                type = 8;
                break;
            case LINK_ACTIVITY_VOTE:
                type = 10;
                break;
            case MORE_APP:
                type = 0;
                break;
            default:
                // Listed cc links are matched above, so any other link starting with "cc:" becomes
                // 23.
                if (model.link.startsWith("cc:")) {
                    type = 23;
                } else {
                    type = -1;
                }
                break;
        }
        switch (model.playId) {
            case "room_background_select":
                type = 28;
                break;
            case "audio_hall_list":
                type = 27;
                break;
            case "room_ui_mode":
                type = 24;
                break;
            default:
        }
    }
        return type;
}

    /**
     * Values compared with jumpType; "2" selects the web branches in the constructor and in
     * getPlayType.
     */
    public static final String JUMP_TYPE_APP = "1";
    public static final String JUMP_TYPE_WEB = "2";
    private static final String TAG = "RoomAppModel";
    private static final String LINK_VOICE_LINK = "cc://open-multi-voice";
    private static final String LINK_LOTTERY = "cc://open-shouwang";
    private static final String LINK_GUESS = "cc://open-guess";
    private static final String MORE_APP = "more-app";
    private static final String LINK_ACTIVITY_VOTE = "cc://open-activityvote";
    private static final String LINK_WONDERFUL_TIME = "cc://open-highmoment";
    private static final String LINK_MALL = "cc://open-mall";

    /**
     * A null base gives a fresh default model rather than null.
     */
    public static RoomAppModel newInstance(RoomAppModel base) throws CloneNotSupportedException {
        if (base == null) {
            return new RoomAppModel();
        } else {
            // Object.clone makes a shallow copy, so reference fields such as roleTypeList still
            // point at base's objects. The ccid list alone is replaced with a new list holding the
            // same elements, so adding to or removing from it leaves base untouched.
            RoomAppModel model = (RoomAppModel) base.clone();
            model.anchorCCIDConfigList = new ArrayList<>();
            if(CollectionUtils.isNotEmpty(base.anchorCCIDConfigList)){
                model.anchorCCIDConfigList.addAll(base.anchorCCIDConfigList);
            }
            return model;
        }
    }

    /**
     * The argument is parsed as JSON text, not used as a plain id. Malformed text logs an error
     * and returns 0. Otherwise the "request_from" value, or "" when absent, goes to
     * StringUtils.toInt with 0 as the fallback.
     */
    public static int getRequestType(String gamePlayId) {
        JSONObject obj;
        try {
            obj = new JSONObject(gamePlayId);
        } catch (JSONException error) {
            CLog.e("DynamicPlayConfig", "getRequestType, error = " + error);
            return 0;
        }
        String requestType = obj.optString("request_from");
        return StringUtils.toInt(requestType, 0);
    }
}
