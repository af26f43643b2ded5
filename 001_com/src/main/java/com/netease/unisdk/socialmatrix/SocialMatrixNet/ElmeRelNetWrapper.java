/*
 * Bridges Java to the native-lib library. Public static wrappers forward setup, update, destroy,
 * debug, server calls, push registration, the secret and hello-property changes to matching native
 * methods, adding a length where the native side takes one. Three static methods go the other way:
 * they take a reconnect status, a server error or an unhandled push and pass it to every client in
 * ElmeRelManager's list. The class holds no state of its own, and every wrapper depends on the
 * library load in the static block.
 */
package com.netease.unisdk.socialmatrix.SocialMatrixNet;

import com.netease.unisdk.socialmatrix.SocialMatrixNet.callback.ErrorCallback;
import com.netease.unisdk.socialmatrix.SocialMatrixNet.callback.UniMatrixCallback;
import com.netease.unisdk.socialmatrix.SocialMatrixNet.state.ISocialMatrixNetClient;
import com.netease.unisdk.socialmatrix.SocialMatrixNet.state.ReconnectStatus;

import java.util.HashMap;
import java.util.List;

import app.elmerel.ElmeRelManager;
import app.talmevik.JsonUtils;

/**
 * 封装
 */
public class ElmeRelNetWrapper {

    /**
     * 加载本地的so
     */
    static {
        // Loading runs once, at class initialisation. A failure is only printed, so the class
        // still loads and the first native call then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("native-lib");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static String getVersion() {
        return jniGetVersion();
    }

    /**
     * 重连状态回调，通知所有客户端
     */
    public static void OnReconnect(int status_int) {
        // The int is read as an ordinal of ReconnectStatus, so 0 picks the first declared
        // constant. A negative value, or one at or past the number of constants, throws
        // ArrayIndexOutOfBoundsException before any client is told.
        final ReconnectStatus status = ReconnectStatus.values()[status_int];
        List<ISocialMatrixNetClient> clients = ElmeRelManager.getInstance().getNetClients();
        for (final ISocialMatrixNetClient client : clients) {
            client.OnReconnect(status);
        }
    }

    public static void OnServerError(int err, String err_mod) {
        List<ISocialMatrixNetClient> clients = ElmeRelManager.getInstance().getNetClients();

        for (final ISocialMatrixNetClient client : clients) {
            client.OnServerError(err, err_mod);
        }
    }

    public static void OnUnhandleServerPush(int push_reason, int push_type, int seq_id, String push_desp, String in_json_str) {

        // A null JSON string reaches clients as null params, not as an empty map.
        HashMap<String, Object> params = null;
        if (null != in_json_str) {
            params = JsonUtils.parseHashMap(in_json_str);
        }

        List<ISocialMatrixNetClient> clients = ElmeRelManager.getInstance().getNetClients();

        for (final ISocialMatrixNetClient client : clients) {
            client.OnUnhandleServerPush(push_reason, push_type, seq_id, push_desp, params);
        }
    }

    public static native String jniGetAid();

    public static native void jniSetup(String cfgs, int nfgs, ErrorCallback callback);

    public static native void jniUpdate();

    public static native void jniDestroy();

    public static native void jniEnableDebug(int enable);

    public static native String jniGetVersion();

    public static native void jniCallServerMethod(int mod_id, int method_id, String in_json_str, int len, UniMatrixCallback callback);

    public static native void jniAddServerPushCallback(int notify_id, int sub_notify_id, UniMatrixCallback callback);

    public static native void jniSetSecure(String secret, int len);

    public static native void jniAddDataHelloPropInt(String key, int value);

    public static native void jniAddDataHelloPropLong(String key, long value);

    public static native void jniAddDataHelloPropFloat(String key, float value);

    public static native void jniAddDataHelloPropStr(String key, String value);

    public static native void jniRemoveDataHelloProp(String key);

    public static native void jniResetDataHelloProp();

    public static native int jniGetModuleCmd(String cmd_name);

    public static void setup(String cfgs, ErrorCallback callback) {
        // The length passed is the byte count of cfgs in the platform default charset, not its
        // char count; with UTF-8, "a中" gives 4. A null cfgs throws NullPointerException here,
        // before native code runs.
        jniSetup(cfgs, cfgs.getBytes().length, callback);
    }

    public static void update() {
        jniUpdate();
    }

    public static void destroy() {
        jniDestroy();
    }

    public static void enableDebug(int enable) {
        jniEnableDebug(enable);
    }

    /**
     * 调用服务器方法
     * @param mod_id
     * @param method_id
     * @param in_json_str
     * @param resp_callback
     */
    public static void callServerMethod(int mod_id, int method_id, String in_json_str, UniMatrixCallback resp_callback) {

        // As in setup, the native side receives the encoded byte length, and a null in_json_str
        // throws NullPointerException before the native call.
        jniCallServerMethod(mod_id, method_id, in_json_str, in_json_str.getBytes().length, resp_callback);

    }

    public static void addServerPushCallback(int notify_id, int sub_notify_id, UniMatrixCallback callback) {

        jniAddServerPushCallback(notify_id, sub_notify_id, callback);

    }

    public static void setSecure(String secret) {
        // Here the length is secret.length(), the count of UTF-16 chars, so "a中" gives 2.
        jniSetSecure(secret, secret.length());
    }

    public static void addDataPropInt(String key, int value) {
        jniAddDataHelloPropInt(key, value);
    }

    public static void addDataPropLong(String key, long value) {
        jniAddDataHelloPropLong(key, value);
    }

    public static void addDataPropFloat(String key, float value) {
        jniAddDataHelloPropFloat(key, value);
    }

    public static void addDataPropStr(String key, String value) {
        jniAddDataHelloPropStr(key, value);
    }

    public static void removeDataHelloProp(String key) {
        jniRemoveDataHelloProp(key);
    }

    public static void resetDataHelloProp() {
        jniResetDataHelloProp();
    }

    public static int getModuleCmd(String cmd_name) {
        return jniGetModuleCmd(cmd_name);
    }
}
