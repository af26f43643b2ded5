/*
 * Shared fields for SDK log events; three of them are fixed when the object is constructed.
 */
package com.netease.urs.modules.sdklog;

import android.os.Build;

import com.netease.urs.annotation.SDKExport;

@SDKExport
class BaseLogInfo {
    /**
     * Creation time in epoch milliseconds, later sent as the event time.
     */
    protected final long timestamp = System.currentTimeMillis();
    protected final String version = "1.6.14";
    protected String sessionId;
    protected final String systemVersion = String.valueOf(Build.VERSION.SDK_INT);
    protected String appId;
    protected String carrier;
    protected String network;
    protected String appVersion;

    BaseLogInfo() {
    }
}
