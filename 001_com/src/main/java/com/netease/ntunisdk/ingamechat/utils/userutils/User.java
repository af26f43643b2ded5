/*
 * Sends login, profile update, profile lookup and user-list requests through NetCore.request. It
 * keeps the last UserEntity given to Login, updateUser or setUserEntity in a public static field.
 * Login records the entity but sends an empty body.
 */
package com.netease.ntunisdk.ingamechat.utils.userutils;

import com.netease.ntunisdk.ingamechat.models.UserEntity;
import com.netease.ntunisdk.ngnetcore.NetCore;
import com.netease.ntunisdk.ngnetcore.RpcId;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class User {

    private static final int CMD_LOGIN = 37;
    private static final int CMD_UPDATE_USER = 39;
    private static final int CMD_GET_USER_INFO = 41;
    private static final int CMD_GET_USER_LIST = 167;

    private static String token = "YOUR_TOKEN";

    /**
     * As a public static field it holds one entity for the whole process, and each of the three
     * setters overwrites it.
     */
    public static UserEntity userEntity;

    public static void Login(long connectId, UserEntity userEntity, RpcId rpcId) {
        try {
            User.userEntity = userEntity;
            JSONObject body = new JSONObject();

            NetCore.request(connectId, CMD_LOGIN, body, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getUser(long connectId, String aid, RpcId rpcId) {
        try {
            JSONObject body = new JSONObject();
            body.put("aid", aid);
            NetCore.request(connectId, CMD_GET_USER_INFO, body, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method has no try block, so exceptions reach the caller. userEntity is replaced before
     * the payload is built, so it changes even when user is null and the call then throws.
     */
    public static void updateUser(long connectId, UserEntity user, RpcId rpcId) {
        User.userEntity = user;
        NetCore.request(connectId, CMD_UPDATE_USER, user.getUpdateJsonObject(), rpcId);
    }

    public static void setUserEntity(UserEntity user) {
        userEntity = user;
    }

    public static void getUserList(long connectId, List<String> aids, RpcId rpcId) {
        try {
            JSONObject body = new JSONObject();
            // A null list leaves the aids key out entirely, because org.json's put drops a key
            // whose value is null.
            if (aids == null) {
                body.put("aids", null);
            } else {
                JSONArray jsonArray = new JSONArray(aids);
                body.put("aids", jsonArray);
            }
            NetCore.request(connectId, CMD_GET_USER_LIST, body, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
