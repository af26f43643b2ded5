/*
 * Exposes room features to a web page's JavaScript through the bridge. Each @JsMethod handler
 * takes a JSON string from the page and reads its fields with optX defaults. It then calls a room
 * service found through ServiceLocator, a singleton such as AppEnvironment, or the helper's
 * listener, and may answer through the ResponseCallback. Gift sending runs in two stages: a local
 * check (login, a main speaker who is not the current user, noble status for noble gifts), then
 * WebHelperService.sendGift with a callback object that holds this helper and finishes the
 * exchange. withCommonGiftParam turns the page's gift JSON into request parameters for those
 * callbacks.
 */
package com.netease.cc.js;

import androidx.fragment.app.FragmentActivity;

import com.netease.cc.session.UserSession;
import com.netease.cc.activity.channel.common.model.ActivityEffectModel;
import com.netease.cc.activity.channel.common.model.GiftModel;
import com.netease.cc.activity.noble.fragment.OpenNobleFragmentDialog;
import com.netease.cc.activity.noble.helper.NobleHelper;
import com.netease.cc.browser.OpenWebModel;
import com.netease.cc.common.config.GameTypeListConfig;
import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.model.GameTypeAttr;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.component.app.services.WebHelperService;
import com.netease.cc.component.api.room.voice.VoiceService;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.js.webview.WebViewLoader;
import com.netease.cc.network.request.RequestParamBuilder;
import com.netease.cc.room.core.callback.ResultCallback;
import com.netease.cc.data.channel.info.ChannelInfoProvider;
import com.netease.cc.room.core.event.RoomActivityEvent;
import com.netease.cc.room.core.gift.GiftManager;
import com.netease.cc.roomdata.micqueue.SpeakerModel;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.services.animation.AnimationService;
import com.netease.cc.services.gift.GiftBoardService;
import com.netease.cc.modules.locator.ServiceLocator;
import com.netease.cc.user.model.ReportModel;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.util.room.IRoomInteraction;
import com.netease.cc.util.room.RoomInteractionManager;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.UserRoomInteractionManager;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;
import com.netease.ccdsroomsdk.activity.interaction.UserRoomInteraction;
import com.netease.ccdsroomsdk.activity.personalinfo.report.ReportDialogFragment;
import com.netease.ccdsroomsdk.browser.launcher.ActivityLauncher;
import com.tencent.smtt.sdk.WebView;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handlers share one shape: log the input, parse it, act, then reply with getResult(1, "ok", ...)
 * or getErrorResult. Several handlers never call the callback on some or all paths, so the page
 * gets no answer from those calls.
 */
public class RoomWebHelper extends WebHelper {

    private static final String TAG = "RoomWebHelper";

    /**
     * Fallback room type that showGiftBoard stores when the helper was built without one.
     */
    public final static String ENTA_ROOM  = "enta_room";

    static final String GAME_ROOM   = "game_room";

    /** 版本号：0 代表 3rd */
    static final int    VERSION_3TH = 0;

    /**
     * Room type given by the creator. It may be null until showGiftBoard replaces it with
     * ENTA_ROOM, and destroy sets it back to null.
     */
    private String mRoomType;

    /**
     * The RoomWebViewClient receives this helper. onPageFinish is package-private, so a
     * same-package class like that client can reach it.
     */
    public RoomWebHelper(FragmentActivity activity, WebView webView, String roomType) {
        super(activity, webView);
        mRoomType = roomType;
        webView.setWebViewClient(new RoomWebViewClient(this));
    }

    /**
     * Empty data gets an error reply. When logged in, the activity fields default to 0 and "" if
     * absent, and the reply is ok whether or not a GiftBoardService exists. When not logged in, a
     * login prompt appears only if a room interaction with a live activity exists, and the reply
     * is an error either way.
     */
    @JsMethod
    public void showGiftBoard(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "showGiftBoard data= " + data);
        if (StringUtils.isNotEmpty(data)) {
            try {
                // Fetched before the login check but read only in the not-logged-in branch.
                IRoomInteraction interaction = getIRoomInteraction();
                if (UserConfig.isTcpLogin()) {
                    JSONObject info = new JSONObject(data);
                    int activityId = info.optInt("activityId");
                    String activityName = info.optString("activityName");
                    String activityType = info.optString("activityLocation");
                    // The default is written to the field, so it stays for every later call on
                    // this helper.
                    if (mRoomType == null) {
                        mRoomType = ENTA_ROOM;
                    }
                    GiftBoardService giftBoardService = ServiceLocator.getService(GiftBoardService.class);
                    if (giftBoardService != null) {
                        giftBoardService.showGiftBoard(activityId, activityName, activityType);
                    }
                    callback.onResult(getResult(1, "ok", null));
                } else {
                    // Both the interaction and its activity must exist before the login prompt is
                    // requested.
                    if (interaction != null && interaction.getActivity() != null) {
                        WebHelperService service = ServiceLocator.getService(WebHelperService.class);
                        if (service != null) {
                            service.showLoginPrompt();
                        }
                    }
                    callback.onResult(getErrorResult(""));
                }
            } catch (Exception err) {
                CLog.e("WebHelper", err);
                callback.onResult(getErrorResult("JSONException"));
            }
        } else {
            callback.onResult(getErrorResult(""));
        }
    }

    /**
     * Reads saleid and num (0 when absent) and leaves the reply to checkAndSendGift. Empty data
     * gets no reply. A parse failure answers with an ok code and a false value, the same shape as
     * a refused send.
     */
    @JsMethod
    @Deprecated
    public void sendGiftProtocol(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "sendGiftProtocol data= " + data);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                checkAndSendGift(obj.optInt("saleid"), obj.optInt("num"), callback);
            } catch (Exception e) {
                CLog.e("WebHelper", e);
                callback.onResult(getResultWithObject(1, "ok", false));
            }
        }
    }

    /**
     * Acknowledges with ok and does nothing else; the data is only logged.
     */
    @JsMethod
    public void refreshPackage(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "refreshPackage data= " + data);
        callback.onResult(getResult(1, "ok", null));
    }

    /**
     * Logs the request only; the callback is never called.
     */
    @JsMethod
    public void closeFindFriendPage(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "closeFindFriendPage %s", data);
    }

    /**
     * Replies with an object holding the video top margin, for example {"top":120} for a margin of
     * 120. Only the put can throw JSONException here.
     */
    @JsMethod
    public void getVideoTopMargin(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        try {
            int topMargin = AppEnvironment.getInstance().getVideoTopMargin();
            callback.onResult(getResult(1, "ok", new JSONObject().put("top", topMargin)));
            CLog.i(TAG, "getVideoTopMargin top= " + topMargin);
        } catch (JSONException e) {
            CLog.e(TAG, "getVideoTopMargin error", e, false);
            callback.onResult(WebHelper.getErrorResult(""));
        }
    }

    /**
     * activityId defaults to 0 when missing and is passed on with the flag true. No path replies
     * to the page.
     */
    @JsMethod
    public void jumpActivityPage(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "jumpActivityPage data= " + data);
        CLog.d("TAG_GAME_ROOM_PLAY_TAB", "jumpActivityPage", false);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                int activityId = obj.optInt("activityId");
                if (getIUserRoomInteraction() != null) {
                    getIUserRoomInteraction().jumpToActivity(activityId, true);
                }
            } catch (JSONException e) {
                CLog.e("WebHelper", e);
            }
        }
    }

    /**
     * Only effects whose model reports isMp4Effect are played, using the model's url. Other effect
     * kinds, a null parse result and a missing AnimationService are ignored silently, with no
     * reply.
     */
    @JsMethod
    public void playActivityEffect(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "playActivityEffect data= " + data);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                ActivityEffectModel effect = JsonModel.parseObject(obj, ActivityEffectModel.class);
                if (effect != null && effect.isMp4Effect()) {
                    AnimationService animationService = ServiceLocator.getService(AnimationService.class);
                    if (animationService != null) {
                        animationService.playMp4Effect(effect.url);
                    }
                }
            } catch (JSONException e) {
                CLog.e("WebHelper", e);
            }
        }
    }

    /**
     * Nothing is parsed when there is no listener. hide equal to 1 hides the button, and any other
     * value, including the default 0, shows it. Margins default to -1 and the icon to "". For
     * example, {"hide":1,"topMargin":20} gives visible=false, top 20, right -1, icon "". No reply
     * is sent.
     */
    @Override
    @JsMethod
    public void setCloseButtonConfig(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "setCloseButtonConfig data= " + data);
        try {
            if (mWebHelperListener != null) {
                JSONObject obj = new JSONObject(data);
                int hide = obj.optInt("hide", 0);
                int topMargin = obj.optInt("topMargin", -1);
                int rightMargin = obj.optInt("rightMargin", -1);
                String iconUrl = obj.optString("iconUrl", "");
                mWebHelperListener.setCloseButtonConfig(hide != 1, topMargin, rightMargin, iconUrl);
            }
        } catch (JSONException e) {
            CLog.e(TAG, "setCloseButtonConfig error", e, false);
        }
    }

    /**
     * Same mapping as setCloseButtonConfig, but the whole parsed object is also passed so the
     * listener can read other share fields. No reply is sent.
     */
    @JsMethod
    public void setShareButtonConfig(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "setShareButtonConfig data= " + data);
        try {
            if (mWebHelperListener != null) {
                JSONObject obj = new JSONObject(data);
                int hide = obj.optInt("hide", 0);
                int topMargin = obj.optInt("topMargin", -1);
                int rightMargin = obj.optInt("rightMargin", -1);
                String iconUrl = obj.optString("iconUrl", "");
                mWebHelperListener.setShareButton(hide != 1, topMargin, rightMargin, iconUrl, obj);
            }
        } catch (JSONException e) {
            CLog.e(TAG, "setShareButtonConfig error", e, false);
        }
    }

    /**
     * Missing url becomes "" and is forwarded with the flag true. No reply is sent.
     */
    @JsMethod
    public void jumpPage(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "jumpPage data= " + data);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                if (getIUserRoomInteraction() != null) {
                    getIUserRoomInteraction().jumpToUrl(obj.optString("url"), true);
                }
            } catch (JSONException e) {
                CLog.e("WebHelper", e);
            }
        }
    }

    /**
     * Non-immersive entry point; innerOpenActivityPage does the work and the reply.
     */
    @JsMethod
    public void openActivityPageWithParameter(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "openActivityPageWithParameter data= " + data);
        innerOpenActivityPage(data, callback, false);
    }

    /**
     * Answers error when isOpen() is false, and sends nothing for empty data. The url and activity
     * id are set only when non-empty or non-zero, so otherwise the model keeps its own defaults.
     * Other fields always overwrite the model: browser_ratio defaults to 0, the colours to "", and
     * parameter to null when absent. The reply is ok even when no WebHelperService is available to
     * open the page.
     */
    protected void innerOpenActivityPage(String data, WebViewJavascriptBridge.ResponseCallback callback, boolean immersive) {
        if (!isOpen()) {
            callback.onResult(getErrorResult(""));
            return;
        }
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                String url = obj.optString("url");
                int id = obj.optInt("activity_id");
                OpenWebModel model = new OpenWebModel();
                if (StringUtils.isNotEmpty(url)) {
                    model.setUrl(url);
                }
                if (id != 0) {
                    model.setActivityId(id);
                }
                model.setBrowserRatio(obj.optDouble("browser_ratio", 0));
                model.setParameter(obj.optJSONObject("parameter"));
                // -1 is passed when browser_style is absent; its meaning is left to
                // BROWSER_TYPE.valueOf(int).
                model.setBrowserStyle(OpenWebModel.BROWSER_TYPE.valueOf(obj.optInt("browser_style", -1)));
                model.setBgColor(obj.optString("bg_color", ""));
                model.setLandscapeBgColor(obj.optString("landscape_bg_color", ""));
                // fitKeyboard is overridden only when the key is present. getBoolean throws
                // JSONException for a value that is not a boolean or a "true"/"false" string, and
                // that ends in the error reply.
                if (obj.has("fitKeyboard")) {
                    model.fitKeyboard = obj.getBoolean("fitKeyboard");
                }
                model.setImmersive(immersive);
                CLog.i("TAG_GAME_ROOM_PLAY_TAB", "openActivityPage with url " + url + " activityid " + id);
                WebHelperService service = ServiceLocator.getService(WebHelperService.class);
                if (service != null) {
                    service.openWebPage(model);
                }
                callback.onResult(getResult(1, "ok", null));
            } catch (JSONException e) {
                CLog.e("WebHelper", e);
                callback.onResult(getErrorResult(""));
            }
        }
    }

    /**
     * Loads the url into this helper's own WebView rather than a new page, with "" when the key is
     * absent. No reply is sent.
     */
    @JsMethod
    public void openLinkUrl(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "openLinkUrl   data = " + (StringUtils.isNotEmpty(data) ? data : ""), false);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject param = new JSONObject(data);
                String url = param.optString("url");
                WebViewLoader.loadUrl(webView, url);
            } catch (JSONException e) {
                CLog.e("WebHelper", e);
            }
        }
    }

    /**
     * isHalfSize is false when absent or not a boolean, and is autoboxed before reaching the
     * listener. No reply is sent.
     */
    @JsMethod
    public void webSizeChanged(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "webSizeChanged data= " + data);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject param = new JSONObject(data);
                Boolean isHalfSize = param.optBoolean("isHalfSize");
                if (mWebHelperListener != null) {
                    mWebHelperListener.onHalfSizeChanged(isHalfSize);
                }
            } catch (JSONException e) {
                CLog.e("WebHelper", e);
            }
        }
    }

    /**
     * With a room interaction present it always reports {"value":1}. Without one it replies with
     * an error.
     */
    @JsMethod
    public void isPageBlur(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        if (getIRoomInteraction() == null) {
            callback.onResult(getErrorResult(""));
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("value", 1);
            callback.onResult(getResult(1, "ok", obj));
            CLog.i(TAG, "isPageBlur resultData= " + obj);
        } catch (JSONException e) {
            CLog.e("WebHelper", e);
            callback.onResult(getErrorResult(""));
        }
    }

    /**
     * Reports the first entry of the mic queue's speaker list, plus version 0. An empty list gets
     * an error reply. getSpeakers is expected to return a list, not null, since size() is called
     * directly.
     */
    @JsMethod
    public void getAnchorInfo(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        try {
            JSONObject resultData = new JSONObject();
            List<SpeakerModel> speakerList = AppEnvironment.getInstance().getMicQueueManager().getSpeakers();
            if (speakerList.size() > 0) {
                resultData.put("uid", speakerList.get(0).uid);
                resultData.put("nick", speakerList.get(0).nick);
                resultData.put("purl", speakerList.get(0).pUrl);
                resultData.put("ptype", speakerList.get(0).pType);
                resultData.put("version", VERSION_3TH);
                callback.onResult(getResult(1, "ok", resultData));
                CLog.i(TAG, "getAnchorInfo resultData= " + resultData);
            } else {
                callback.onResult(getErrorResult(""));
            }
        } catch (JSONException e) {
            CLog.e("TAG_GAME_MLIVE_BANNER_SEND_MSG", "getAnchorInfo call back err JSONException....", e, true);
            callback.onResult(getErrorResult(""));
        }
    }

    /**
     * The reply is a literal string built by concatenation with code 0, not getResult, so role 3
     * yields {"code":0,"result":{"role":3}}. resultData only feeds the log line.
     */
    @JsMethod
    public void getUserRole(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        try {
            JSONObject resultData = new JSONObject();
            int role = ChannelInfoProvider.get().getRole();
            resultData.put("role", role);
            callback.onResult("{\"code\":0,\"result\":{\"role\":" + role + "}}");
            CLog.i(TAG, "getUserRole data= " + resultData);
        } catch (JSONException e) {
            CLog.e("WebHelper", e);
            callback.onResult(getErrorResult(""));
        }
    }

    /**
     * No reply at all when there is no room interaction. ccid is always included. Speaker fields
     * are added only when the main speaker's ccId string equals the operator's ccId as text. For
     * example, operator 12345 with speaker ccId "12345" gets uid, nick, purl, ptype and version,
     * while speaker "67890" leaves only ccid.
     */
    @JsMethod
    public void getLiveOperatorInfo(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, String.format("getLiveOperatorInfo: %s", data));
        JSONObject resultData = new JSONObject();
        try {
            if (getIRoomInteraction() != null) {
                int ccId = AppEnvironment.getInstance().getOperator().getCcId();
                resultData.put("ccid", ccId);
                SpeakerModel mainSpeakerInfo = AppEnvironment.getInstance().getMicQueueManager().getMainSpeaker();
                if (mainSpeakerInfo != null && StringUtils.isNotEmpty(mainSpeakerInfo.ccId) && mainSpeakerInfo.ccId.equals(String.valueOf(ccId))) {
                    resultData.put("uid", mainSpeakerInfo.uid);
                    resultData.put("nick", mainSpeakerInfo.nick);//用户昵称
                    resultData.put("purl", mainSpeakerInfo.pUrl);//用户头像
                    resultData.put("ptype", mainSpeakerInfo.pType);
                    resultData.put("version", VERSION_3TH);//版本
                }
                callback.onResult(getResult(1, "ok", resultData));
                CLog.i(TAG, "getUserRole resultData= " + resultData);
            }
        } catch (JSONException e) {
            CLog.e("WebHelper", e);
            callback.onResult(getErrorResult(""));
        }
    }

    /**
     * show defaults to true and activity_id to -1 when missing. The room interaction decides what
     * those mean. No reply is sent.
     */
    @JsMethod
    public void showPluginView(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "showPluginView data= " + data);
        if (StringUtils.isNotEmpty(data)) {
            CLog.d(TAG, "showPluginView call back ok", false);
            try {
                JSONObject param = new JSONObject(data);
                boolean show = param.optBoolean("show", true);
                int activityId = param.optInt("activity_id", -1);
                if (getIUserRoomInteraction() != null) {
                    getIUserRoomInteraction().showPlugin(show, activityId);
                }

            } catch (JSONException e) {
                CLog.e("WebHelper", e);
            }
        }
    }

    /**
     * Path used by the deprecated openActivityPage. It skips the isOpen() check and
     * WebHelperService and opens through ActivityLauncher. browser_style defaults to 2 here
     * instead of -1. Empty data gets no reply.
     */
    protected void openActivityPageInner(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                String url = obj.optString("url");
                int activityId = obj.optInt("activity_id");
                JSONObject params = obj.optJSONObject("parameter");
                int browserStyle = obj.optInt("browser_style", 2);
                ActivityLauncher.getInstance().openPage(url, activityId, params, browserStyle);
                callback.onResult(getResult(1, "ok", null));
            } catch (JSONException e) {
                CLog.e(TAG, e);
                callback.onResult(getErrorResult(""));
            }
        }
    }

    /**
     * Posts a RoomActivityEvent to the default EventBus, so any registered subscriber handles it.
     * The reply is ok as soon as it is posted. room_activity_id becomes "" and data becomes null
     * when absent.
     */
    @JsMethod
    public void openRoomActivity(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "openRoomActivity data= " + data);
        if (StringUtils.isNotEmpty(data)) {
            if (StringUtils.isNotEmpty(data)) {
                try {
                    JSONObject param = new JSONObject(data);
                    String roomActivityId = param.optString("room_activity_id");
                    JSONObject obj = param.optJSONObject("data");
                    EventBus.getDefault().post(new RoomActivityEvent(roomActivityId, obj));
                    callback.onResult(getResult(1, "ok", null));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResult(getErrorResult("data error"));
                }
            }
        } else {
            callback.onResult(getErrorResult("data null"));
        }
    }

    /**
     * Replies with roomid, channelid and topcid taken from AppEnvironment at call time.
     */
    @JsMethod
    public void getCurRoomInfo(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        try {
            JSONObject resultData = new JSONObject();
            int roomId = AppEnvironment.getInstance().getRoomId();
            int channelId = AppEnvironment.getInstance().getChannelId();
            int topChanneld = AppEnvironment.getInstance().getTopChannelId();
            resultData.put("roomid", roomId);
            resultData.put("channelid", channelId);
            resultData.put("topcid", topChanneld);

            callback.onResult(getResult(1, "ok", resultData));
            CLog.d("WebHelper", "getCurRoomInfo call back ok ..." + resultData.toString(), false);
        } catch (JSONException e) {
            CLog.e("WebHelper", "getCurRoomInfo call back err JSONException....", e, true);
            callback.onResult(getErrorResult(""));
        }
    }

    /**
     * Always answers with an error; no bubble data is looked up.
     */
    @JsMethod
    public void getCurrentBubbleInfo(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "getCurrentBubbleInfo data= " + data);
        callback.onResult(getErrorResult(""));
    }

    /**
     * Opens chat style settings with argument 0 when a user room interaction exists, and replies
     * with an error otherwise.
     */
    @JsMethod
    public void invokeChatStyleSettingWindow(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "invokeChatStyleSettingWindow data= " + data);
        if (getIUserRoomInteraction() != null) {
            getIUserRoomInteraction().showChatStyleSetting(0);
            callback.onResult(getResult(1, "ok", null));
        } else {
            callback.onResult(getErrorResult(""));
        }
    }

    /**
     * Logs only; the callback is not called.
     */
    @JsMethod
    public void windowLoaded(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "windowLoaded   data = " + (StringUtils.isNotEmpty(data) ? data : ""), false);
    }

    /**
     * Always answers with an error; the clipboard is not read.
     */
    @JsMethod
    public void getClipboardData(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "getClipboardData data= " + data);
        callback.onResult(getErrorResult(""));
    }

    /**
     * The reply depends only on whether the hosting context is a CCGRoomActivity: ok if so, error
     * otherwise.
     */
    @JsMethod
    public void openJoinFansClubConfirmView(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "openJoinFansClubConfirmView data= " + data);
        if (!(context instanceof CCGRoomActivity)) {
            callback.onResult(getErrorResult(""));
        } else {
            AppEnvironment.getInstance().getMicQueueManager().getMainSpeaker();
            callback.onResult(getResult(1, "ok", null));
        }
    }

    @JsMethod
    public void openRoomImpeachView(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "openReportChannelPage %s", data);
        // The report fragment is built with zero ids and empty strings before the context check.
        // It is shown only inside CCGRoomActivity, using that activity's support FragmentManager.
        ReportDialogFragment fragment = ReportDialogFragment.newInstance(new ReportModel(0, 0, 0, "", ""));
        if (context instanceof CCGRoomActivity) {
            DialogUtil.showDialog(context, context.getSupportFragmentManager(), fragment);
            callback.onResult(getResult(1, "ok", null));
        } else {
            callback.onResult(getErrorResult(""));
        }
    }

    /**
     * Ignores data and sends no reply. It does nothing if no AnimationService is registered.
     */
    @JsMethod
    public void showEnterPKingRoomAnimation(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "showEnterPKingRoomAnimation data= " + data);
        AnimationService animationService = ServiceLocator.getService(AnimationService.class);
        if (animationService != null) {
            animationService.showEnterPKingRoom();
        }
    }

    /**
     * Same pattern as showEnterPKingRoomAnimation, triggering the cross-room PK animation instead.
     */
    @JsMethod
    public void showCrossRoomPkAnimation(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "showCrossRoomPkAnimation data= " + data);
        AnimationService animationService = ServiceLocator.getService(AnimationService.class);
        if (animationService != null) {
            animationService.showCrossRoomPk();
        }
    }

    /**
     * Unlike most handlers, this tolerates a null callback. The service's JSON is forwarded as
     * returned, inside an ok reply.
     */
    @JsMethod
    public void getAudioHallOwnerInfo(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        VoiceService service = ServiceLocator.getService(VoiceService.class);
        if (service == null) {
            CLog.e(TAG, "getAudioHallOwnerInfo, ICCVoiceService is null");
            if (callback != null) {
                callback.onResult(getErrorResult("getAudioHallOwnerInfo, ICCVoiceService is null"));
            }
            return;
        }

        JSONObject resultData = service.getOwnerInfo();
        if (callback != null) {
            callback.onResult(getResult(1, "ok", resultData));
            CLog.i(TAG, "getAudioHallOwnerInfo resultData= " + resultData);
        }
    }

    /**
     * Same null-tolerant pattern as getAudioHallOwnerInfo, forwarding the service's link-user
     * JSON.
     */
    @JsMethod
    public void getAudioHallLinkUsers(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        VoiceService service = ServiceLocator.getService(VoiceService.class);
        if (service == null) {
            CLog.e(TAG, "getAudioHallLinkUsers, ICCVoiceService is null");
            if (callback != null) {
                callback.onResult(getErrorResult("getAudioHallLinkUsers, ICCVoiceService is null"));
            }
            return;
        }

        JSONObject resultData = service.getLinkUsers();
        if (callback != null) {
            callback.onResult(getResult(1, "ok", resultData));
            CLog.i(TAG, "getAudioHallLinkUsers resultData= " + resultData);
        }
    }

    /**
     * Converts the service's boolean to 1 or 0 under "isOwner". A JSONException from put is
     * reported with its message as the error text.
     */
    @JsMethod
    public void isAudioHallOwner(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        VoiceService service = ServiceLocator.getService(VoiceService.class);
        if (service == null) {
            CLog.e(TAG, "isAudioHallOwner, ICCVoiceService is null");
            if (callback != null) {
                callback.onResult(getErrorResult("isAudioHallOwner, ICCVoiceService is null"));
            }
            return;
        }

        JSONObject resultData = new JSONObject();
        try {
            resultData.put("isOwner", service.isOwner() ? 1 : 0);
            if (callback != null) {
                callback.onResult(getResult(1, "ok", resultData));
                CLog.i(TAG, "isAudioHallOwner resultData= " + resultData);
            }
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            if (callback != null) {
                callback.onResult(getErrorResult(e.getMessage()));
            }
        }
    }

    /**
     * game_type comes from data and falls back to the current game type when data is empty or the
     * key is missing or empty. The category defaults to "game" unless the config for that type has
     * a non-blank categoryattr. For example, data "{}" uses AppEnvironment's type, and a type with
     * no config entry yields {"categoryattr":"game"}. Unparseable data gives an error reply.
     */
    @JsMethod
    public void getCategoryAttr(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "getCategoryAttr data= " + data);
        try {
            String gameType = "";
            if (StringUtils.isNotEmpty(data)) {
                JSONObject param = new JSONObject(data);
                gameType = param.optString("game_type");
            }

            if (StringUtils.isEmpty(gameType)) {
                gameType = String.valueOf(AppEnvironment.getGameType());
            }

            String categoryAttr = "game";
            GameTypeAttr gameTypeAttr = GameTypeListConfig.getConfig(gameType);
            if (gameTypeAttr != null && !StringUtils.isBlank(gameTypeAttr.categoryattr)) {
                categoryAttr = gameTypeAttr.categoryattr;
            }

            CLog.i(TAG, "getCategoryAttr gameType:%s, categoryAttr:%s", gameType, categoryAttr);

            JSONObject resultData = new JSONObject();
            resultData.put("categoryattr", categoryAttr);
            callback.onResult(getResult(1, "ok", resultData));
        } catch (JSONException e) {
            CLog.e(TAG, "getCategoryAttr error", e, false);
            callback.onResult(WebHelper.getErrorResult(""));
        }
    }

    /**
     * No path replies to the page. When not logged in, it asks for a login prompt without the
     * room-activity check that showGiftBoard makes. tab, selectedGiftId and num default to -1.
     * additions, when present, is passed as a JSON string to the four-argument overload. Any
     * exception, including a parse failure, is only logged.
     */
    @JsMethod
    public void showGiftDialog(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "showGiftDialog data= " + data);
        try {
            if (!UserConfig.isTcpLogin()) {
                WebHelperService service = ServiceLocator.getService(WebHelperService.class);
                if (service != null) {
                    service.showLoginPrompt();
                }
            } else {
                JSONObject param = new JSONObject(data);
                int tabId = param.optInt("tab", -1);
                int fixedGiftId = param.optInt("selectedGiftId", -1);
                int fixedNum = param.optInt("num", -1);
                JSONObject additions = param.optJSONObject("additions");
                GiftBoardService giftBoardService = ServiceLocator.getService(GiftBoardService.class);
                if (giftBoardService != null) {
                    if (additions == null) {
                        giftBoardService.showGiftDialog(tabId, fixedGiftId, fixedNum);
                    } else {
                        giftBoardService.showGiftDialog(tabId, fixedGiftId, fixedNum, additions.toString());
                    }
                }
            }
        } catch (Exception err) {
            CLog.e("WebHelper", err);
        }
    }

    /**
     * Missing coordinates or sizes become 0 and go to the listener unchanged. Nothing happens
     * without a listener, and no reply is sent.
     */
    @JsMethod
    public void setRoomAnywhereBrowserLocation(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "setRoomAnywhereBrowserLocation data= " + data);
        try {
            if (mWebHelperListener != null) {
                JSONObject obj = new JSONObject(data);
                int x = obj.optInt("x");
                int y = obj.optInt("y");
                int width = obj.optInt("width");
                int height = obj.optInt("height");
                mWebHelperListener.setLocation(x, y, width, height);
            }
        } catch (JSONException e) {
            CLog.e(TAG, "setRoomAnywhereBrowserLocation error", e, false);
        }
    }

    /**
     * Kept for older pages; openActivityPageInner handles parsing and the reply.
     */
    @JsMethod
    @Deprecated
    public void openActivityPage(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "openActivityPage data= " + data);
        openActivityPageInner(data, callback);
    }

    /**
     * 检测并发送礼物
     *
     * @param saleId   礼物 id
     * @param num      赠送数量
     * @param callback js调用回调
     */
    private void checkAndSendGift(final int saleId, final int num, final WebViewJavascriptBridge.ResponseCallback callback) {
        // Every refusal answers getResultWithObject(1, "ok", false): the call succeeded but the
        // gift was not sent. The login prompt is asked for only when a context exists.
        if (!UserConfig.isTcpLogin()) {
            if (context != null) {
                WebHelperService service = ServiceLocator.getService(WebHelperService.class);
                if (service != null) {
                    service.showLoginPrompt();
                }
            }
            callback.onResult(getResultWithObject(1, "ok", false));
            return;
        }

        // A main speaker must exist and must not be the current user. The uid comparison uses
        // equals on the speaker's uid string.
        final SpeakerModel speaker = AppEnvironment.getInstance().getMicQueueManager().getMainSpeaker();
        if (speaker == null) {
            ToastUtil.show(AppContext.get(), R.string.tip_empty_speaker, 0);
            callback.onResult(getResultWithObject(1, "ok", false));
            return;
        }

        if (speaker.uid.equals(UserSession.getUid())) {
            ToastUtil.show(AppContext.get(), R.string.tip_sent_gift_error_1, 0);
            callback.onResult(getResultWithObject(1, "ok", false));
            return;
        }

        // An unknown saleId (getGift returns null) falls through to the false reply without a
        // toast. A noble gift without an opened noble status shows the open-noble dialog instead.
        GiftModel giftModel = GiftManager.getGift(saleId);
        if (giftModel != null) {
            if (giftModel.isNobleGift()) {
                if (!NobleHelper.isNobleOpened()) {
                    OpenNobleFragmentDialog.show(context);
                    callback.onResult(getResultWithObject(1, "ok", false));
                    return;
                }
            }
            WebHelperService service = ServiceLocator.getService(WebHelperService.class);
            if (service != null) {
                // On this path GiftSendCallback, holding saleId, num, speaker and the page
                // callback, is responsible for the reply. The return keeps the false reply below
                // from also being sent.
                service.sendGift(new GiftSendCallback(this, service, saleId, num, speaker, callback));
                return;
            }
        }
        // Reached when the gift is unknown or no WebHelperService is registered.
        callback.onResult(getResultWithObject(1, "ok", false));
    }

    /**
     * 赠送礼物本地检查
     *
     * @param saleId          礼物 id
     * @param skipSpeakerCheck 是否跳过 speaker 检查
     * @param callback        检查通过回调， true 通过， false 不通过
     */
    private void preCheckForSendGift(final int saleId,
                                     final boolean skipSpeakerCheck,
                                     final ResultCallback<Boolean> callback) {

        // Mirrors checkAndSendGift but reports through a ResultCallback<Boolean>, and the speaker
        // check can be skipped. Each refusal calls back false. When checks pass, the outcome is
        // left to PreCheckGiftCallback given to sendGift.
        if (!UserConfig.isTcpLogin()) {
            if (context != null) {
                WebHelperService service = ServiceLocator.getService(WebHelperService.class);
                if (service != null) {
                    service.showLoginPrompt();
                }
            }
            callback.onResult(false);
            CLog.i(TAG, "preCheckForSendGift: not login");
            return;
        }

        // sendAudioHallGift sets the skip flag from isAudioHall, so audio halls send without a
        // main-speaker check. sendLiveGift always passes false.
        if (!skipSpeakerCheck) {
            CLog.i(TAG, "preCheckForSendGift: check speaker");
            SpeakerModel speaker = AppEnvironment.getInstance().getMicQueueManager().getMainSpeaker();
            if (speaker == null) {
                ToastUtil.show(AppContext.get(), R.string.tip_empty_speaker, 0);
                callback.onResult(false);
                return;
            }

            if (speaker.uid.equals(UserSession.getUid())) {
                ToastUtil.show(AppContext.get(), R.string.tip_sent_gift_error_1, 0);
                callback.onResult(false);
                return;
            }
        }

        // Unknown gift ids and a missing WebHelperService both end with false.
        GiftModel giftModel = GiftManager.getGift(saleId);
        if (giftModel != null) {
            if (giftModel.isNobleGift()) {
                if (!NobleHelper.isNobleOpened()) {
                    OpenNobleFragmentDialog.show(context);
                    callback.onResult(false);
                    return;
                }
            }
            WebHelperService service = ServiceLocator.getService(WebHelperService.class);
            if (service != null) {
                service.sendGift(new PreCheckGiftCallback(this, service, callback));
            } else {
                callback.onResult(false);
            }
        } else {
            callback.onResult(false);
        }
    }

    /**
     * Forwards page-load completion to the listener if one is set. destroy clears that listener,
     * so later calls do nothing.
     */
    final void onPageFinish(){
        if (mPageLoadFinishListener != null){
            mPageLoadFinishListener.onPageLoadFinish();
        }
    }

    /**
     * The payload must hold a "param" object. Only param.saleid is read here, and it becomes 0
     * when absent. The whole json goes to LiveGiftCallback together with saleId, for example
     * {"isPackage":1,"param":{"saleid":5,"num":2}}. Empty data, a missing param or any exception
     * answers with an ok code and a false value.
     */
    @JsMethod
    public void sendLiveGift(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "sendGift:" + data);
        if (StringUtils.isEmpty(data)) {
            callback.onResult(getResultWithObject(1, "ok", false));
            return;
        }

        try {
            JSONObject json = new JSONObject(data);
            JSONObject param = json.optJSONObject("param");
            if (param == null) {
                callback.onResult(getResultWithObject(1, "ok", false));
                return;
            }

            int saleId = param.optInt("saleid");
            preCheckForSendGift(saleId, false, new LiveGiftCallback(this, saleId, json, callback));
        } catch (Exception err) {
            CLog.e("WebHelper", err);
            callback.onResult(getResultWithObject(1, "ok", false));
        }
    }

    /**
     * Same flow as sendLiveGift, except the speaker check is skipped in an audio hall. The same
     * flag is handed to AudioHallGiftCallback.
     */
    @JsMethod
    public void sendAudioHallGift(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "sendAudioHallGift:" + data);
        if (StringUtils.isEmpty(data)) {
            callback.onResult(getResultWithObject(1, "ok", false));
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            JSONObject param = json.optJSONObject("param");
            if (param == null) {
                callback.onResult(getResultWithObject(1, "ok", false));
                return;
            }

            boolean skipSpeakerCheck = AppEnvironment.getInstance().isAudioHall();
            int saleId = param.optInt("saleid");
            preCheckForSendGift(saleId, skipSpeakerCheck, new AudioHallGiftCallback(this, skipSpeakerCheck, json, callback));
        } catch (Exception err) {
            CLog.e("WebHelper", err);
            callback.onResult(getResultWithObject(1, "ok", false));
        }
    }

    /**
     * Looked up from the singleton manager on every call, so the result can change between calls
     * and may be null. Callers check for null before use.
     */
    public UserRoomInteraction getIUserRoomInteraction() {
        return UserRoomInteractionManager.getInstance().getInteraction();
    }

    /**
     * Same per-call lookup as getIUserRoomInteraction, through RoomInteractionManager; it may
     * return null.
     */
    public IRoomInteraction getIRoomInteraction() {
        return RoomInteractionManager.getInstance().getInteraction();
    }

    /**
     * Precondition: json must contain a "param" object, otherwise keys() is called on null. The
     * send handlers check this before calling. Fixed fields are source "JSSDK", type 1 and the
     * current channel role. isPackage and isPlayBack count as true only when equal to 1. The same
     * builder is returned for chaining.
     */
    final RequestParamBuilder withCommonGiftParam(RequestParamBuilder requestParamBuilder, JSONObject json, boolean isLiveGift) {
        int role = ChannelInfoProvider.get().getRole();
        requestParamBuilder.setSource("JSSDK")
                .setEnabled(true)
                .setRole(role)
                .setCommon()
                .setSecure()
                .setType(1)
                .setPackage(json.optInt("isPackage") == 1)
                .setPlayback(json.optInt("isPlayBack") == 1);

        // Copies every top-level param entry except "additional". For example,
        // {"saleid":5,"num":2,"additional":{"x":1}} puts saleid=5 and num=2, and the block below
        // adds x=1 through putAdditional.
        JSONObject param = json.optJSONObject("param");
        Iterator<String> keys = param.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.equals("additional")) continue;
            requestParamBuilder.put(key, param.opt(key));
        }

        // Entries of the nested "additional" object go through putAdditional rather than put. An
        // absent or non-object value adds nothing.
        JSONObject additional = param.optJSONObject("additional");
        if (additional != null) {
            keys = additional.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                requestParamBuilder.putAdditional(key, additional.opt(key));
            }
        }
        return requestParamBuilder;
    }

    /**
     * Runs the parent teardown first, then drops the page-load listener and room type so they are
     * not kept alive after destroy.
     */
    @Override
    public void destroy() {
        CLog.d("TAG_MEN_LEACK", "Room Web Helper onDestroy ", false);
        super.destroy();
        mPageLoadFinishListener = null;
        mRoomType = null;
    }
}
