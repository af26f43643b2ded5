/*
 * Lazily created singleton that passes requests, push registrations, setup, key setting, update
 * and teardown on to the static ElmeRelNetWrapper, and keeps a list of module listeners and a list
 * of net clients. Outgoing parameter maps are turned into JSON with JsonUtils. Each reply or push
 * comes back as an error code, a message and a JSON string. That string is parsed into a HashMap
 * and packed into an ElmeRelNetCallbackItemBean before the caller's callback runs. The listeners
 * are notified when the setup callback from init fires, so only listeners added before then are
 * called.
 */
package app.elmerel;

import android.app.Activity;

import com.netease.unisdk.socialmatrix.SocialMatrixNet.ElmeRelNetWrapper;
import com.netease.unisdk.socialmatrix.SocialMatrixNet.bean.ElmeRelNetCallbackItemBean;
import com.netease.unisdk.socialmatrix.SocialMatrixNet.callback.ErrorCallback;
import com.netease.unisdk.socialmatrix.SocialMatrixNet.callback.OnListModuleActionListener;
import com.netease.unisdk.socialmatrix.SocialMatrixNet.callback.SocialMatrixNetCallback;
import com.netease.unisdk.socialmatrix.SocialMatrixNet.state.ISocialMatrixNetClient;

import app.talmevik.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A process-wide singleton over ElmeRelNetWrapper. It turns JSON results into maps before
 * invoking callbacks.
 */
public class ElmeRelManager {
    /**
     * Declared volatile so that a thread reading a non-null instance outside the lock also sees it
     * fully built, which the double-checked locking in getInstance depends on.
     */
    private static volatile ElmeRelManager instance;
    private Activity activity;
    /**
     * Called in insertion order each time the init setup callback fires; duplicates are not
     * filtered, so a listener added twice runs twice.
     */
    private List<OnListModuleActionListener> moduleActionListeners = new ArrayList<>();
    private List<ISocialMatrixNetClient> netClients = new ArrayList<>();
    private String sdkVersion = "1.2.3";
    private String buildDate = "20210722";

    /**
     * The first null check skips the lock once the instance exists; the second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static ElmeRelManager getInstance() {
        if (instance == null) {
            synchronized (ElmeRelManager.class) {
                if (instance == null) {
                    instance = new ElmeRelManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null payload leaves the bean's payload null instead of parsing, and a null callback means
     * the bean is built but not delivered.
     */
    private static void dispatchServerPush(SocialMatrixNetCallback elmeRelNetCallback, int errorCode, String errorMsg, String payload) {

        HashMap<String, Object> payloadMap = null;
        if (payload != null) {
            payloadMap = JsonUtils.parseHashMap(payload);
        }

        ElmeRelNetCallbackItemBean bean = new ElmeRelNetCallbackItemBean();
        bean.errorCode = errorCode;
        bean.errorMsg = errorMsg;
        bean.payload = payloadMap;
        if (elmeRelNetCallback != null) {
            elmeRelNetCallback.invoke(bean);
        }
    }

    /**
     * Does the same conversion as dispatchServerPush, for replies to callServer: a non-null JSON
     * string becomes the map from JsonUtils.parseHashMap, and the error code and message are
     * copied unchanged.
     */
    private static void dispatchServerResponse(
            SocialMatrixNetCallback elmeRelNetCallback,
            int errorCode, String errorMsg, String payload) {

        HashMap<String, Object> payloadMap = null;

        if (payload != null) {
            payloadMap = JsonUtils.parseHashMap(payload);
        }

        ElmeRelNetCallbackItemBean bean = new ElmeRelNetCallbackItemBean();
        bean.errorCode = errorCode;
        bean.errorMsg = errorMsg;
        bean.payload = payloadMap;
        if (elmeRelNetCallback != null) {
            elmeRelNetCallback.invoke(bean);
        }
    }

    /**
     * app请求server
     *
     * @param connectTimeout    请求超时设置
     * @param responseTimeout   响应超时设置
     * @param urlParams         请求的参数表
     * @param elmeRelNetCallback 请求的回调
     */
    public void callServer(
            int connectTimeout,
            int responseTimeout,
            HashMap<String, Object> urlParams,
            SocialMatrixNetCallback elmeRelNetCallback) {
        // The map is serialized once, here, and the wrapper receives only the string, so later
        // changes to urlParams do not affect this request.
        String urlParamsJSON = JsonUtils.mapToJson(urlParams);
        // The lambda captures the caller's callback, and the wrapper calls it back with the raw
        // JSON string, which is converted before delivery.
        ElmeRelNetWrapper.callServerMethod(connectTimeout, responseTimeout, urlParamsJSON, (ErrorCode, errorMsg, jsonResult) -> {
            dispatchServerResponse(elmeRelNetCallback, ErrorCode, errorMsg, jsonResult);
        });
    }

    public void addModuleActionListener(OnListModuleActionListener listActionListener) {
        // The listener only takes effect for setup callbacks that fire after it is added.
        this.moduleActionListeners.add(listActionListener);
    }

    /**
     * 注册server推送回调函数
     *
     * @param msgId             消息id
     * @param callbackChannelId 回调通道id
     * @param elmeRelNetCallback 注册的回调
     */

    public void registerServerPush(int msgId, int callbackChannelId, SocialMatrixNetCallback elmeRelNetCallback) {
        // The lambda keeps elmeRelNetCallback reachable for as long as the wrapper holds it.
        ElmeRelNetWrapper.addServerPushCallback(msgId, callbackChannelId, (ErrorCode, errorMsg, jsonResult) -> {
            // Every push for this msgId and channel pair goes through the same null-checked parse
            // as server responses.
            dispatchServerPush(elmeRelNetCallback, ErrorCode, errorMsg, jsonResult);
        });
    }

    /**
     * 释放资源
     */
    public void shutdown() {
        // Teardown reaches only the wrapper; the listener and client lists kept here are not
        // cleared, and the singleton instance stays in place.
        ElmeRelNetWrapper.destroy();
    }

    /**
     * 获取AppId。
     *
     * @return AppId。
     */
    public String getAid() {
        return ElmeRelNetWrapper.jniGetAid();
    }

    /**
     * 获取已添加的客户端列表
     *
     * @return 客户端NetClient列表
     */
    public List<ISocialMatrixNetClient> getNetClients() {
        // Returns the live list rather than a copy, so changes made through it show up in later
        // calls.
        return this.netClients;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 增加客户端
     *
     * @param client 客户端NetClient实例
     */
    public void addNetClient(ISocialMatrixNetClient client) {
        this.netClients.add(client);
    }

    /**
     * 设置通信密钥
     */
    public void setSecureKey(String key) {
        ElmeRelNetWrapper.setSecure(key);
        return;
    }

    /**
     * 初始化SDK，完成后通知模块监听器并回调
     */
    public void init(String env, ErrorCallback callback) {
        ElmeRelNetWrapper.setup(env, new ErrorCallback() {
            @Override
            public void invoke(int success, String errorString) {
                // Module listeners run first; the caller's callback then gets the same success
                // value and error string, whatever that value is.
                if (ElmeRelManager.this.moduleActionListeners != null) {
                    for (OnListModuleActionListener listener : ElmeRelManager.this.moduleActionListeners) {
                        listener.invoke();
                    }
                }
                callback.invoke(success, errorString);
            }
        });
    }

    /**
     * 调用SDK更新
     */
    public void refresh() {
        ElmeRelNetWrapper.update();
    }
}
