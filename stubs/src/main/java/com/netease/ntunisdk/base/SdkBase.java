package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's UniSDK channel base (sign-in and billing are not rebuilt). It keeps the
 * features a channel sets, the channels registered by name, and the JSON handed back through
 * extendFuncCall.
 */
public abstract class SdkBase {
    protected Context myCtx;
    private final Map<String, Boolean> features = new HashMap<>();
    private final Map<String, SdkBase> sdkInstMap = new HashMap<>();
    public String lastExtendFuncCall;

    public SdkBase(Context ctx) {
        myCtx = ctx;
    }

    public void setFeature(String name, boolean value) {
        features.put(name, value);
    }

    public Map<String, SdkBase> getSdkInstMap() {
        return sdkInstMap;
    }

    public void extendFuncCall(String json) {
        lastExtendFuncCall = json;
    }

    public void sdkOnNewIntent(Intent intent) {
    }

    public abstract void init(OnFinishInitListener listener);

    public abstract void login();

    public abstract void logout();

    public abstract void checkOrder(OrderInfo orderInfo);

    protected abstract String getUniSDKVersion();

    public abstract String getLoginUid();

    public abstract String getLoginSession();

    public abstract String getChannel();

    public abstract String getSDKVersion();

    public abstract Context getContext();

    public abstract void openManager();

    public abstract void upLoadUserInfo();

    public abstract void extendFunc(String json);
}
