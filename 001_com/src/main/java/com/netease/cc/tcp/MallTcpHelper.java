package com.netease.cc.tcp;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The room mall's requests to the live server: a bag's purchase (service 41239, command 5) and the
 * balance of a consume sale (41016, 22); their replies come as SID41239Event / SID41016Event.
 */
public class MallTcpHelper {
    private static final MallTcpHelper INSTANCE = new MallTcpHelper();

    public static MallTcpHelper getInstance() {
        return INSTANCE;
    }

    public void purchaseBag(int bagId, int num, int loginType, int uid) {
        send(41239, 5, "bagId", bagId, "num", num, "lt", loginType, "uid", uid);
    }

    public void queryConsumeBalance(int saleId) {
        send(41016, 22, "saleid", saleId);
    }

    private void send(int sid, int cid, Object... pairs) {
        try {
            JSONObject data = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                data.put((String) pairs[i], pairs[i + 1]);
            }
            TcpHelper.getInstance().send("MallTcpHelper", sid, cid, JsonData.obtain(data), true, null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
