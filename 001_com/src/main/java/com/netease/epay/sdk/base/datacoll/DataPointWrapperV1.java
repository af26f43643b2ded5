/*
 * Builds the v1 analytics event by filling a DataPointV1 instead of the inherited data point. The
 * event is prefilled with order, container app, trace and account attributes, and build returns
 * that v1 object. Module, page, position and an event tracking map are extra v1 fields.
 */
package com.netease.epay.sdk.base.datacoll;

import com.netease.epay.sdk.base.core.BaseData;

import java.util.Map;
import java.util.UUID;

public class DataPointWrapperV1 extends BaseDataPointWrapper {
    protected DataPointV1 dataPointV1;

    public DataPointWrapperV1() {
        // dataPointV1 must be assigned before addDefaultAttrs runs, because the overridden
        // appendAttrs writes into it; it shares the FIXED_PARAM map with all other points.
        dataPointV1 = new DataPointV1();
        dataPointV1.constants = FIXED_PARAM;
        addDefaultAttrs();
    }

    private void addDefaultAttrs() {
        appendAttrs("bizNo", BaseData.getBus().orderId);
        appendAttrs("platformId", BaseData.getBus().orderPlatformId);
        appendAttrs("terminal", "sdk");
        appendAttrs("terminalVersion", "android7.13.4");
        appendAttrs("containerAppName", BaseData.appNameFromSelf);
        appendAttrs("containerAppId", BaseData.appId);
        appendAttrs("containerAppVersion", BaseData.appVersionFromSelf);
        // Each event gets a fresh random eid. When BaseData.traceId is null it also gets a fresh
        // epayTraceId, so such events share no trace id.
        appendAttrs("eid", UUID.randomUUID().toString());
        String temp = BaseData.traceId;
        appendAttrs("epayTraceId", temp == null ? UUID.randomUUID().toString() : temp);
        appendAttrs("version", "v1");
        appendAttrs("crosId", BaseData.getCrosId());
        appendAttrs("ssid", BaseData.getBus().ssid);
        appendAttrs("coreId", BaseData.getBus().coreAccountId);
        // outerId is added only when both the credentials and their outer account id exist, so a
        // missing credential object is never dereferenced.
        if (BaseData.getBus().userCredentials != null && BaseData.getBus().userCredentials.outerAccountId != null) {
            appendAttrs("outerId", BaseData.getBus().userCredentials.outerAccountId);
        }
    }

    public DataPointWrapperV1 category(String category) {
        dataPointV1.category = category;
        return this;
    }

    public DataPointWrapperV1 eventId(String eventId) {
        dataPointV1.eventId = eventId;
        return this;
    }

    public DataPointWrapperV1 module(String module) {
        dataPointV1.module = module;
        return this;
    }

    public DataPointWrapperV1 page(String page) {
        dataPointV1.page = page;
        return this;
    }

    public DataPointWrapperV1 postion(String postion) {
        dataPointV1.position = postion;
        return this;
    }

    /**
     * Writes go to dataPointV1, not to the inherited dataPoint.
     */
    public DataPointWrapperV1 appendAttrs(String key, String value) {
        if (value == null) {
            dataPointV1.attributes.remove(key);
        } else {
            dataPointV1.attributes.put(key, value);
        }
        return this;
    }

    public DataPointWrapperV1 attrs(Map<String, String> attrs) {
        if (attrs != null) {
            dataPointV1.attributes.putAll(attrs);
        }
        return this;
    }

    /**
     * The return type is DataPoint, so the v1 event can be passed wherever a DataPoint is
     * accepted, such as DataCollect.append.
     */
    public DataPoint build() {
        return dataPointV1;
    }

    public DataPointWrapperV1 eventTrackingMap(Map<String, Object> eventTrackingMap) {
        dataPointV1.eventTrackingMap = eventTrackingMap;
        return this;
    }
}
