/*
 * Holds a lobby request as two plain objects, a header and a body. Each can turn itself into a
 * JSONObject matching the layout documented below. Header strings default to empty, so unset
 * values still serialize. ClientInfo is a nested holder of device, account and role fields and has
 * no serialization of its own here.
 */
package com.netease.ntunisdk.ngnetcore;

import org.json.JSONObject;

/**
 * 从业务层到大厅的json
 */
public class LobbyRequest {

    /**
     * 请求数据包的json
     * {
     * "header": {
     * "aid": "12345",
     * "role": 1,
     * "token": "hdsfvsdcnsdjcs",
     * "sauth": "",
     * "rpcid": "1",
     * "reconnect": true
     * },
     * "body": {
     * "cmd": 131,
     * "payload": ""
     * }
     * }
     */

    public static class LobbyRequestHeader {
        /**
         * 角色id
         */
        public String aid = "";

        public int role;
        /**
         * json web token. 供登录游戏大厅时进行身份验证
         */
        public String token = "";

        public String sauth = "";
        /**
         * 标识游戏大厅回包所对应的发包
         */
        public String rpcid = "";

        public boolean reconnect;
        /**
         * 版本号
         */
        public String version = "";

        public String extra = "";

        public String streamid = "";

        /**
         * The rpcid written comes from the rpcId argument as a string, so an id of 5 becomes "5";
         * the rpcid field itself is not read. If any put fails, an empty JSONObject is returned
         * instead of a partial header.
         */
        public JSONObject getJsonObject(RpcId rpcId) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("aid", aid);
                jsonObject.put("role", role);
                jsonObject.put("token", token);
                jsonObject.put("sauth", sauth);
                jsonObject.put("rpcid", String.valueOf(rpcId.getRpcId()));
                jsonObject.put("reconnect", reconnect);
                jsonObject.put("version", version);
                jsonObject.put("extra", extra);
                jsonObject.put("streamid", streamid);
                return jsonObject;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new JSONObject();
        }

        public static class ClientInfo {
            public String ip = "";
            public String device_model = "";
            public String device_height = "";
            public String device_width = "";
            public String os_name = "";
            public String os_ver = "";
            public String mac_addr = "";
            public String udid = "";
            public String isp = "";
            public String network = "";
            public String app_channel = "";
            public String app_ver = "";
            public String server = "";
            public String account_id = "";
            public String old_account_id = "";
            public String role_id = "";
            public int nation;
            public String role_name = "";
            public int role_level;
            public int aid;
            public long create_time;
            public int vip_level;
            public long login_time;

            public String imei = "";
            public String location = "";
            public String sauth_login_type = "";
            public String country_code = "";
            public String realname_msg = "";
            public String ass_msg = "";
        }

    }
    /**
     * Pairs a command number with its payload string. An untouched body serializes as cmd 0 with
     * an empty payload.
     */
    public static class LobbyRequestBody {
        public int cmd;
        public String payload = "";

        public String getJsonString() {
            return getJsonObject().toString();
        }

        /**
         * Declared as Object but always returns a JSONObject. On failure it returns an empty one,
         * so getJsonString then yields "{}".
         */
        public Object getJsonObject() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("cmd", cmd);
                jsonObject.put("payload", payload);
            } catch (Exception e) {
                e.printStackTrace();
                jsonObject = new JSONObject();
            }
            return jsonObject;
        }
    }
}
