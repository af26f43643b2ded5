/*
 * Keeps the verification switch, timeout, sid and API whitelist, and writes each change to
 * PreferenceStore so that loadCache can restore it later. The switch and the sid are written only
 * when a non-null value arrives. The timeout is written only when it differs from the held value,
 * and API lists only when they differ from the current list. isApiIncluded matches by substring
 * against the whitelist, or against DEFAULT_APIS while the whitelist is empty.
 */
package com.netease.urs.modules.calculationverification;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.constants.SpKey;
import com.netease.urs.utils.GsonHelper;
import com.netease.urs.utils.LogcatUtils;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import urs.login.PreferenceStore;
import com.google.gson.reflect.TypeToken;

class ConfigWorker {
    private final String logTag = "ConfigWorker";

    /**
     * API白名单为空时默认接入算力的API
     */
    private static final String[] DEFAULT_APIS = {
            "/uns/sdk/login/mail/pwd/v1/login",
            "/uns/sdk/login/mail/pwd/v1/send",
            "/uns/sdk/login/mob/ex/v1/check",
            "/uns/sdk/login/mob/pwd/v1/login",
            "/uns/sdk/login/mob/sms/v1/send",
            "/uns/sdk/reg/mob/v1/send",
    };

    private final IServiceKeeperMaster serviceKeeper;
    /**
     * Defaults to on, so qualifying APIs are verified before any config has been loaded; volatile
     * for readers on other threads.
     */
    private volatile boolean switchOn = true;
    /**
     * Empty means DEFAULT_APIS apply.
     */
    private final ArrayDeque<String> apis = new ArrayDeque<>();
    private String sid;
    /**
     * Null until the server or the cache supplies a value.
     */
    private Long timeout = null;

    public ConfigWorker(IServiceKeeperMaster serviceKeeper) {
        this.serviceKeeper = serviceKeeper;
    }

    /**
     * Compares as equal-sized collections with containment, ignoring order; null or empty input
     * matches only an empty list.
     */
    private boolean isSameApis(List<String> apis) {
        if (apis == null || apis.size() == 0) {
            return this.apis.isEmpty();
        }
        if (this.apis.size() != apis.size()) {
            return false;
        }
        for (String api0 : apis) {
            if (!this.apis.contains(api0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置是否采用算力验证
     */
    public void setSwitch(Boolean switching) {
        if (switching == null) return;
        // Stored as "true" or "false", which loadCache reads back with parseBoolean.
        this.switchOn = switching;
        PreferenceStore.putString(serviceKeeper,
                AbstractSDKInstance.APPLICATION_CONTEXT,
                SpKey.CALCULATION_VERIFICATION_SWITCH,
                String.valueOf(switchOn));
    }

    /**
     * 更新算力超时时间
     */
    public void setTimeout(Long timeout) {
        LogcatUtils.i(logTag, "服务端配置下发算力超时时间为 " + timeout);
        if (timeout == null) return;
        // 只有与本地缓存不一致的情况下 才去刷新本地缓存
        if (this.timeout == null || this.timeout.equals(timeout) == false) {
            this.timeout = timeout;
            PreferenceStore.putString(serviceKeeper,
                    AbstractSDKInstance.APPLICATION_CONTEXT,
                    SpKey.CALCULATION_VERIFICATION_TIMEOUT,
                    String.valueOf(timeout));
        }
    }

    /**
     * 将新API添加到白名单，后期将用于判断其是否需要接入算力验证
     */
    public void addApi(String api) {
        if (TextUtils.isEmpty(api)) return;

        // 如果接入白名单为空，需要先添加所有默认接入的API
        if (this.apis.isEmpty()) {
            for (String apiName : DEFAULT_APIS) {
                if (Objects.equals(apiName, api)) return;
            }
            this.apis.add(api);
            this.apis.addAll(Arrays.asList(DEFAULT_APIS));
        } else {
            if (this.apis.contains(api)) return;
            this.apis.add(api);
        }

        // 更新后需要同步更新到本地缓存
        String json = GsonHelper.INSTANCE.objectToJson(this.apis);
        PreferenceStore.putString(serviceKeeper,
                AbstractSDKInstance.APPLICATION_CONTEXT,
                SpKey.CALCULATION_VERIFICATION_APIS,
                json);
    }

    /**
     * 使用服务端下发的列表覆盖原有的api白名单
     */
    public void setApis(List<String> apis) {
        // Identical lists skip both the clear and the preference write.
        if (isSameApis(apis)) {
            LogcatUtils.i(logTag, "服务端配置下发接入算力的API列表与本地相同，无需更新");
            return;
        }

        this.apis.clear();
        if (apis == null || apis.size() == 0) {
            LogcatUtils.i(logTag, "服务端配置下发接入算力的API列表为空");

            // 清空本地缓存的白名单
            PreferenceStore.putString(serviceKeeper,
                    AbstractSDKInstance.APPLICATION_CONTEXT,
                    SpKey.CALCULATION_VERIFICATION_APIS,
                    null);
        } else {
            LogcatUtils.i(logTag, "服务端配置下发接入算力的API列表：" + apis);
            this.apis.addAll(apis);

            // 更新后需要同步更新到本地缓存
            String json = GsonHelper.INSTANCE.objectToJson(apis);
            PreferenceStore.putString(serviceKeeper,
                    AbstractSDKInstance.APPLICATION_CONTEXT,
                    SpKey.CALCULATION_VERIFICATION_APIS,
                    json);
        }
    }

    /**
     * 检查当前的api是否需要接入算力
     *
     * @param api 需要检查的api
     * @return true-需要接入，false-不需要
     */
    public boolean isApiIncluded(@Nullable String api) {
        if (TextUtils.isEmpty(api)) return false;

        // 如果白名单为空，使用默认的接入白名单，校验是否需要接入算力
        if (this.apis.isEmpty()) {
            for (String apiName : DEFAULT_APIS) {
                if (api.contains(apiName)) {
                    return true;
                }
            }
            return false;
        } else {
            for (String apiName : this.apis) {
                if (api.contains(apiName)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 更新sid
     */
    public void setSid(String sid) {
        // Null or unchanged sids are ignored, so the stored value is never cleared here.
        if (sid == null || sid.equals(this.sid)) return;
        this.sid = sid;
        PreferenceStore.putString(serviceKeeper,
                AbstractSDKInstance.APPLICATION_CONTEXT,
                SpKey.CALCULATION_VERIFICATION_SID,
                sid);
    }

    /**
     * Each field is read in its own try block so one bad value does not stop the others from
     * loading.
     */
    public void loadCache() {
        try {
            String switching = PreferenceStore.getString(serviceKeeper,
                    AbstractSDKInstance.APPLICATION_CONTEXT,
                    SpKey.CALCULATION_VERIFICATION_SWITCH);
            if (TextUtils.isEmpty(switching)) { // 默认开启算力开关
                this.switchOn = true;
            } else {
                // parseBoolean yields true only for "true" ignoring case; any other stored text
                // turns the switch off.
                this.switchOn = Boolean.parseBoolean(switching);
            }
        } catch (Throwable throwable) {
            LogcatUtils.w(logTag, "加载算力开关缓存异常", throwable);
        }
        try {
            String timeOut = PreferenceStore.getString(serviceKeeper,
                    AbstractSDKInstance.APPLICATION_CONTEXT,
                    SpKey.CALCULATION_VERIFICATION_TIMEOUT);
            // A missing value makes parseLong throw, which is caught and leaves timeout unchanged.
            this.timeout = Long.parseLong(timeOut);
        } catch (Exception e) {
            LogcatUtils.w(logTag, "加载本地超时时间缓存异常", e);
        }

        try {
            this.sid = PreferenceStore.getString(serviceKeeper,
                    AbstractSDKInstance.APPLICATION_CONTEXT,
                    SpKey.CALCULATION_VERIFICATION_SID);
        } catch (Exception e) {
            LogcatUtils.w(logTag, "加载本地sid缓存异常", e);
        }

        try {
            String json = PreferenceStore.getString(serviceKeeper,
                    AbstractSDKInstance.APPLICATION_CONTEXT,
                    SpKey.CALCULATION_VERIFICATION_APIS);
            List<String> cache = (List<String>) GsonHelper.INSTANCE.jsonToList(json, new TypeToken<List<String>>() {
            }.getType());
            if (cache != null && !cache.isEmpty()) {
                // Cached entries are appended to whatever the list already holds.
                this.apis.addAll(cache);
            }
        } catch (Exception e) {
            LogcatUtils.w(logTag, "加载本地api列表缓存异常", e);
        }
    }

    public String getSid() {
        return sid;
    }

    @Nullable
    public Long getTimeout() {
        return timeout;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }
}
