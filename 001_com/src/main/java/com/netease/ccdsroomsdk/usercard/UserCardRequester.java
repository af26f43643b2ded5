/*
 * Keeps one process-wide requester that packs the user, the anchor and the room into a JSON body
 * and sends it through the TCP client. The reply does not come back through this class.
 */
package com.netease.ccdsroomsdk.usercard;

import android.content.Context;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.TCPClient;

import org.json.JSONException;

/** Asks the live server for a user's card (service 6166, command 6); the reply comes as SID6166Event. */
public class UserCardRequester {
    private static UserCardRequester instance;
    private final Context context;

    private UserCardRequester(Context context) {
        this.context = context;
    }

    public static synchronized UserCardRequester getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, not the caller's, and later calls ignore their
            // context argument.
            instance = new UserCardRequester(context.getApplicationContext());
        }
        return instance;
    }

    public void requestUserCard(int uid, int anchorUid, String roomKind, int roomId, int channelId) {
        JsonData data = JsonData.obtain();
        try {
            // JSONObject.put throws only for a null key or a non-finite number, neither possible
            // here, so the checked exception becomes an unchecked one. A null roomKind leaves the
            // "type" key out.
            data.mJsonData.put("uid", uid).put("anchor_uid", anchorUid).put("type", roomKind)
                    .put("roomid", roomId).put("channelid", channelId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        TCPClient.getInstance(context).send(6166, 6, 6166, 6, data, true, false);
    }
}
