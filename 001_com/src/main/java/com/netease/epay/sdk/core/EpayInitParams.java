/*
 * Carries the init values as one object. The three constructor values are final, and bizParamInfo
 * can be set later. The other four fields have no setter in this class, so their getters return
 * null.
 */
package com.netease.epay.sdk.core;

/**
 * What the app hands the SDK before a business: the user's credentials, the platform arguments
 * its server signed (appParam) and that signature.
 */
public class EpayInitParams {
    /**
     * Stored as given; the constructor checks none of its arguments, so any of them may be null.
     */
    private final UserCredentials userCredentials;
    private final String appParam;
    private final String platformSign;
    private String platformSignExpireTime;
    private String appPlatformId;
    private String orderPlatformId;
    private String timeStamp;
    private String bizParamInfo;

    public EpayInitParams(UserCredentials userCredentials, String appParam, String platformSign) {
        this.userCredentials = userCredentials;
        this.appParam = appParam;
        this.platformSign = platformSign;
    }

    public UserCredentials getUserCredentials() {
        return userCredentials;
    }

    public String getAppParam() {
        return appParam;
    }

    public String getPlatformSign() {
        return platformSign;
    }

    public String getPlatformSignExpireTime() {
        return platformSignExpireTime;
    }

    public String getAppPlatformId() {
        return appPlatformId;
    }

    public String getOrderPlatformId() {
        return orderPlatformId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getBizParamInfo() {
        return bizParamInfo;
    }

    /**
     * The only value that can change after construction.
     */
    public void setBizParamInfo(String bizParamInfo) {
        this.bizParamInfo = bizParamInfo;
    }
}
