package com.netease.cc.js;

import com.netease.cc.component.app.services.WebHelperService;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.roomdata.micqueue.SpeakerModel;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.StringUtils;
import com.netease.ccdsroomsdk.core.gift.GiftSendRequest;

/**
 * A page's gift to the room's speaker: once the host lets the user give, the gift is sent and the
 * page told whether it went (true/false); a gift sent by a game page's call shows its refusal.
 */
class GiftSendCallback implements Runnable, GiftSendRequest.Callback {
    private final RoomWebHelper helper;
    private int saleId;
    private int num;
    private SpeakerModel speaker;
    private WebViewJavascriptBridge.ResponseCallback callback;

    GiftSendCallback(RoomWebHelper helper, WebHelperService service, int saleId, int num, SpeakerModel speaker,
                     WebViewJavascriptBridge.ResponseCallback callback) {
        this.helper = helper;
        this.saleId = saleId;
        this.num = num;
        this.speaker = speaker;
        this.callback = callback;
    }

    GiftSendCallback(RoomWebHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        new GiftSendRequest().toUid(StringUtils.toInt(speaker.uid)).saleId(saleId).num(num)
                .roomId(AppEnvironment.getInstance().getRoomId()).toNick(speaker.nick)
                .channelId(AppEnvironment.getInstance().getChannelId()).build().setFromWeb(true).send(this);
    }

    @Override
    public void onResult(int code, String message) {
        if (callback != null) {
            callback.onResult(helper.getResultWithObject(1, "ok", code == 0));
        } else if (code != 0) {
            ToastUtil.show(AppContext.getContext(), message, 0);
        }
    }
}
