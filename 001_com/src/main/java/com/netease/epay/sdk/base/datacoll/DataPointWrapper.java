/*
 * Extends the base wrapper with attributes read from BaseData, such as channel, order ids, the
 * account and a hashed session id. It also narrows the chained setters to return this subtype.
 */
package com.netease.epay.sdk.base.datacoll;

import android.text.TextUtils;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.util.DigestUtil;

import java.util.Map;

public class DataPointWrapper extends BaseDataPointWrapper {
    @Deprecated
    public DataPointWrapper() {
        super();
        appendAttrs("channel", BaseData.appChannel);
        // The account id is added only when non-empty; the other values pass through appendAttrs,
        // whose null check drops absent ones.
        if (!TextUtils.isEmpty(BaseData.getCurrentAccountId())) {
            appendAttrs("accid", BaseData.getCurrentAccountId());
        }
        appendAttrs("sdkChannel", "EPAY");
        appendAttrs("pfid", BaseData.getBus().orderPlatformId);
        appendAttrs("ordid", BaseData.getBus().orderId);
        appendAttrs("epaySDKVersion", "android7.13.4");
        if (!TextUtils.isEmpty(BaseData.getBus().sessionId)) {
            // The session id is sent only as its MD5 digest.
            appendAttrs("sessionid", DigestUtil.getMD5(BaseData.getBus().sessionId));
        }
        appendAttrs("crosId", BaseData.getCrosId());
        userId(BaseData.accountId);
        putDeviceUdid();
    }

    /**
     * Writes the SDK version and device UDID into the shared FIXED_PARAM map only while deviceUdid
     * is absent, so later data points all carry the first values.
     */
    private void putDeviceUdid() {
        if (!FIXED_PARAM.containsKey("deviceUdid")) {
            FIXED_PARAM.put("epaySDKVersion", "android7.13.4");
            FIXED_PARAM.put("deviceUdid", BaseData.uuid_HABO);
        }
    }

    public DataPointWrapper category(String category) {
        super.category(category);
        return this;
    }

    public DataPointWrapper eventId(String eventId) {
        super.eventId(eventId);
        return this;
    }

    public DataPointWrapper label(String label) {
        super.label(label);
        return this;
    }

    public DataPointWrapper userId(String userId) {
        super.userId(userId);
        return this;
    }

    /**
     * Applies the same rule as the base method: a null value removes the key.
     */
    public DataPointWrapper appendAttrs(String key, String value) {
        if (value == null) {
            dataPoint.attributes.remove(key);
        } else {
            dataPoint.attributes.put(key, value);
        }
        return this;
    }

    public DataPointWrapper attrs(Map<String, String> attrs) {
        if (attrs != null) {
            dataPoint.attributes.putAll(attrs);
        }
        return this;
    }

    public DataPoint build() {
        return dataPoint;
    }
}
