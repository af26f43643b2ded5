package com.netease.ccdsroomsdk.core.gift;

/**
 * Stand-in (live-room SDK, in no file): a gift to a user of the room. A gift goes to the live
 * server over the live-room login, which can't be had: each is refused (code 1).
 */
public class GiftSendRequest {
    public interface Callback {
        void onResult(int code, String message);
    }

    public GiftSendRequest toUid(int uid) {
        return this;
    }

    public GiftSendRequest saleId(int saleId) {
        return this;
    }

    public GiftSendRequest num(int num) {
        return this;
    }

    public GiftSendRequest roomId(int roomId) {
        return this;
    }

    public GiftSendRequest toNick(String nick) {
        return this;
    }

    public GiftSendRequest channelId(int channelId) {
        return this;
    }

    public GiftSendRequest build() {
        return this;
    }

    public GiftSendRequest setFromWeb(boolean fromWeb) {
        return this;
    }

    public void send(Callback callback) {
        callback.onResult(1, "no live-room login");
    }
}
