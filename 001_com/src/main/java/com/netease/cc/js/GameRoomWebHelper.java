/*
 * JavaScript bridge handlers for game room web pages, built on RoomWebHelper under the name
 * "game_room". Each @JsMethod takes a JSON string and a callback and usually answers with
 * getResult(1, "ok", ...) or WebHelper.getErrorResult. The play activity handler answers through
 * bridge.callHandler("onCallBack") instead, and the gift and window-loaded handlers do not use the
 * callback on their success path. When built from a FullscreenActDialogFragment, the helper also
 * tells that fragment whether the page window loaded; destroy drops the fragment.
 */
package com.netease.cc.js;

import androidx.fragment.app.FragmentActivity;

import com.netease.cc.session.UserSession;
import com.netease.cc.activity.channel.common.fragment.FullscreenActDialogFragment;
import com.netease.cc.data.channel.info.ChannelInfoProvider;
import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.log.CLog;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.roomdata.micqueue.SpeakerModel;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.services.play.PlayActivityService;
import com.netease.cc.modules.locator.ServiceLocator;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.StringUtils;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;
import com.netease.ccdsroomsdk.core.gift.GiftSendRequest;
import com.netease.ccdsroomsdk.core.tcp.TcpConnectionManager;
import com.tencent.smtt.sdk.WebView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRoomWebHelper extends RoomWebHelper {

    private String                       TAG = "GameRoomWebHelper";


    /**
     * Set only by the fragment constructor; with the activity constructor it stays null and
     * roomWindowLoaded does nothing.
     */
    private FullscreenActDialogFragment           mFullscreenActDialogFragment;

    public GameRoomWebHelper(FragmentActivity context, WebView webView) {
        super(context, webView, "game_room");
    }

    public GameRoomWebHelper(FullscreenActDialogFragment fragment, WebView webView) {
        super(fragment.getActivity(), webView, "game_room");
        mFullscreenActDialogFragment = fragment;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dropped after super.destroy so later bridge calls skip the fragment.
        mFullscreenActDialogFragment = null;
    }

    /**
     * 视频游戏类型
     */
    private int obtainGameType() {
        // Game type is read only inside a CCGRoomActivity; anywhere else the page gets -1.
        if (context != null && context instanceof CCGRoomActivity) {
            return AppEnvironment.getInstance().getGameRoomData().getGameType();
        }
        // -1默认
        return -1;
    }

    @JsMethod
    public void roomWindowLoaded(String jsonData, final WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "roomWindowLoaded %s", jsonData);
        if (mFullscreenActDialogFragment != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // A missing "success" key gives false, and invalid JSON also reports false below.
                boolean success = jsonObject.optBoolean("success", false);
                mFullscreenActDialogFragment.setWindowLoaded(success);
            } catch (JSONException e) {
                mFullscreenActDialogFragment.setWindowLoaded(false);
            }
        }
    }

    @JsMethod
    public void getVideoGameType(String jsonData, final WebViewJavascriptBridge.ResponseCallback callback) {
        try {
            JSONObject jsonDataObject = new JSONObject();
            // Outside a game room activity this gives {"gametype":-1}.
            jsonDataObject.put("gametype", obtainGameType());
            callback.onResult(getResult(1, "ok", jsonDataObject));
            CLog.i(TAG, "getVideoGameType %s", jsonDataObject);
            return;
        } catch (JSONException e) {
            CLog.e("WebHelper", e);
        }
        // Reached only after a JSONException, since the success path returns early.
        callback.onResult(WebHelper.getErrorResult(""));
    }

    @JsMethod
    public void getConsumeType(String jsonData, final WebViewJavascriptBridge.ResponseCallback callback) {
        try {
            JSONObject jsonDataObject = new JSONObject();
            jsonDataObject.put("type", AppEnvironment.getInstance().getGameRoomData().getConsumeType());
            callback.onResult(getResult(1, "ok", jsonDataObject));
            CLog.i(TAG, "getConsumeType %s", jsonDataObject);
            return;
        } catch (JSONException e) {
            CLog.e("WebHelper", e);
        }
        callback.onResult(WebHelper.getErrorResult(""));
    }


    /**
     * 直接选择礼物赠送。
     */
    @Deprecated
    @JsMethod
    public void sendGamePackageGift(String jsonData, final WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "sendGamePackageGift %s", jsonData);
        try {
            JSONObject jsonDataObject = new JSONObject(jsonData);
            // Missing "saleid" or "num" keys give 0.
            int saleid = jsonDataObject.optInt("saleid");
            int num = jsonDataObject.optInt("num");
            // Without a TCP login a reconnect is started (only when context is present) and an
            // error is returned at once; the gift is not retried.
            if (!UserConfig.isTcpLogin()) {
                if (context != null) {
                    TcpConnectionManager.reconnect();
                }
                callback.onResult(WebHelper.getErrorResult(""));
                return;
            }
            // No current speaker means no one to receive the gift, so a toast and an error are
            // returned.
            SpeakerModel sp = AppEnvironment.getInstance().getRoomInfo().getCurrentSpeaker();
            if (sp == null) {
                ToastUtil.show(AppContext.getContext(), R.string.tip_empty_speaker, 0);
                callback.onResult(WebHelper.getErrorResult(""));
                return;
            }
            // Sending to oneself is refused by comparing the speaker uid with the session uid.
            if (sp.uid.equals(UserSession.getUid())) {
                ToastUtil.show(AppContext.getContext(), R.string.tip_sent_gift_error_1, 0);
                callback.onResult(WebHelper.getErrorResult(""));
                return;
            }
            GiftSendRequest request = new GiftSendRequest();
            // The speaker uid string is turned into an int for the request; the outcome goes to
            // GiftSendCallback, and the JS callback is not called on this path.
            request.toUid(StringUtils.toInt(sp.uid))
                    .saleId(saleid)
                    .num(num)
                    .roomId(AppEnvironment.getInstance().getRoomId())
                    .toNick(sp.nick)
                    .channelId(ChannelInfoProvider.getInstance().getChannelId())
                    .build()
                    .setFromWeb(true).send(new GiftSendCallback(this));
            return;
        } catch (JSONException e) {
            CLog.e("WebHelper", e);
        }
        callback.onResult(WebHelper.getErrorResult(""));
    }

    @JsMethod
    public void getActivityPageParameter(String jsonData, final WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "getActivityPageParameter %s", jsonData);
        // mPageDataListener comes from the base class; without it the page gets an error.
        if (mPageDataListener == null) {
            callback.onResult(WebHelper.getErrorResult("getActivityPageParameter error"));
        } else {
            callback.onResult(getResult(1, "ok", mPageDataListener.getData()));
        }
    }


    @JsMethod
    public void showRoomMessageInputView(String jsonData, final WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "showRoomMessageInputView %s", jsonData);
        if (getIUserRoomInteraction() != null) {
            // Opens the room message input with argument 0 and reports success right away.
            getIUserRoomInteraction().showMessageInput(0);
            callback.onResult(getResult(1, "ok", null));
        } else {
            callback.onResult(WebHelper.getErrorResult(""));
        }
    }

    @JsMethod
    public void showRoomActivityByPlayId(String jsonData, final WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "showRoomActivityByPlayId %s", jsonData);
        try {
            JSONObject jsonDataObject = new JSONObject(jsonData);
            // A missing "playid" gives an empty string, which is still passed on and echoed.
            String playId = jsonDataObject.optString("playid");
            PlayActivityService playActivityService = ServiceLocator.get(PlayActivityService.class);
            if (playActivityService != null) {
                // The service's boolean becomes code 1 or 0, sent through the bridge, not the
                // callback.
                boolean ret = playActivityService.showActivityByPlayId(playId);
                int code = ret ? 1 : 0;
                if (bridge != null) {
                    // Locale.US keeps the %d code in ASCII digits.
                    String script = String.format(Locale.US,
                                    "{\"method\":\"showRoomActivityByPlayId\",\"result\":{\"code\":%d,\"playid\":\"%s\"}}",
                                    code, playId);
                    bridge.callHandler("onCallBack", script);
                } else {
                    callback.onResult(WebHelper.getErrorResult(""));
                }
            } else if (bridge != null) {
                String script =
                        String.format("{\"method\":\"showRoomActivityByPlayId\",\"result\":{\"code\":0,\"playid\":\"%s\"}}",
                                playId);
                bridge.callHandler("onCallBack", script);
            } else {
                callback.onResult(WebHelper.getErrorResult(""));
            }
        } catch (JSONException e) {
            // Invalid JSON is answered through the callback with an error.
            CLog.e("WebHelper", e);
            callback.onResult(WebHelper.getErrorResult(""));
        }
    }
}
