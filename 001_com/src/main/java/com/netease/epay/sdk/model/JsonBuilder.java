package com.netease.epay.sdk.model;

import android.text.TextUtils;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.util.LogicUtil;

import org.json.JSONObject;

/**
 * The common part of every pay server request: who asks (the credentials of the business's data)
 * for which order platform and session, and, when asked for, the business type.
 */
public class JsonBuilder {
    private CustomerDataBus bus;
    private String bizType;
    private boolean addBizType;
    private boolean changeBindMobile;

    public JsonBuilder bus(CustomerDataBus bus) {
        this.bus = bus;
        return this;
    }

    public JsonBuilder setBizType(String bizType) {
        this.bizType = bizType;
        return this;
    }

    /** Adds the running business's type to the request. */
    public JsonBuilder addBizType() {
        return addBizType(false);
    }

    /** The same; a change of the bound mobile is marked so. */
    public JsonBuilder addBizType(boolean isChangeBindMobile) {
        addBizType = true;
        changeBindMobile = isChangeBindMobile;
        return this;
    }

    public JSONObject build() {
        return build(new JSONObject());
    }

    /** Adds the common fields to json and returns it. */
    public JSONObject build(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        CustomerDataBus b = bus != null ? bus : BaseData.getBus();
        LogicUtil.jsonPut(json, "orderPlatformId", b.orderPlatformId);
        LogicUtil.jsonPut(json, "timeStamp", b.timeStamp);
        LogicUtil.jsonPut(json, "sessionId", b.sessionId);
        UserCredentialsInternal c = b.userCredentials;
        if (c != null) {
            LogicUtil.jsonPut(json, "loginId", c.loginId);
            LogicUtil.jsonPut(json, "loginToken", c.loginToken);
            LogicUtil.jsonPut(json, "loginKey", c.loginKey);
            LogicUtil.jsonPut(json, "cookie", c.cookie);
            LogicUtil.jsonPut(json, "cookieType", c.cookieType);
            LogicUtil.jsonPut(json, "outerAccountId", c.outerAccountId);
        }
        if (!TextUtils.isEmpty(bizType)) {
            LogicUtil.jsonPut(json, "bizType", bizType);
        } else if (addBizType) {
            LogicUtil.jsonPut(json, "bizType", CoreData.biz.getApiScene());
        }
        if (changeBindMobile) {
            LogicUtil.jsonPut(json, "isChangeBindMobile", true);
        }
        return json;
    }
}
