/*
 * Wraps a single SDKLogInfo that the chained setters fill in place, each returning the same
 * builder, and report passes that object to the instance's log module. Builders come only from the
 * two factory methods; nothing stops report being called more than once, and each call logs the
 * same object again.
 */
package urs.login;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.modules.sdklog.SDKLogInfo;

import java.util.Map;

/** Builds one SDK log event and hands it to the SDK-log module of the instance on report. */
public final class SdkLogBuilder {
    private final SDKLogInfo info;

    /**
     * Private, so every builder starts from create or createException with its event type fixed.
     */
    private SdkLogBuilder(String eventTypeCode) {
        info = new SDKLogInfo(eventTypeCode);
    }

    public static SdkLogBuilder create(String eventTypeCode) {
        return new SdkLogBuilder(eventTypeCode);
    }

    /**
     * A shortcut for create with the event type EXCEPTION.
     */
    public static SdkLogBuilder createException() {
        return new SdkLogBuilder("EXCEPTION");
    }

    /**
     * Returns this so calls can chain, as in create(type).putParam(k, v).report(master).
     */
    public SdkLogBuilder putParam(String key, Object value) {
        info.appendParam(key, value);
        return this;
    }

    public SdkLogBuilder putAllParams(Map<String, Object> params) {
        info.appendParam(params);
        return this;
    }

    public SdkLogBuilder setErrorCode(int code) {
        info.setErrorCode(code);
        return this;
    }

    public SdkLogBuilder setMessage(String message) {
        info.setMsg(message);
        return this;
    }

    /** The error's code and message. */
    public SdkLogBuilder setException(URSException e) {
        // A null exception leaves the info untouched; otherwise both the code and the message are
        // set, in that order.
        return e == null ? this : setErrorCode(e.getCode()).setMessage(e.getMsg());
    }

    public SdkLogBuilder setResult(Object result) {
        // Stored as an ordinary parameter under the key result, so it goes through the same
        // appendParam as putParam.
        return putParam("result", result);
    }

    public SdkLogBuilder setThrowable(Throwable t) {
        // The throwable object itself is passed as the value under the key throwable.
        return putParam("throwable", t);
    }

    public SdkLogBuilder setFunction(String function) {
        info.setFunction(function);
        return this;
    }

    public SdkLogBuilder setLoginType(String loginType) {
        info.setLoginType(loginType);
        return this;
    }

    public SdkLogBuilder setSmsOriginType(String smsOriginType) {
        info.setSmsOriginType(smsOriginType);
        return this;
    }

    public SdkLogBuilder setSsn(String ssn) {
        info.setSsn(ssn);
        return this;
    }

    /** Queued in the instance's SDK-log module; dropped when the instance has none. */
    public void report(IServiceKeeperMaster master) {
        // A null master gives the same outcome as an instance without the log module: the event is
        // silently dropped.
        SdkLogUploader uploader = master == null ? null : master.obtainProxyOrNull(ServiceIds.sdkLogModule);
        if (uploader != null) {
            uploader.log(info);
        }
    }
}
