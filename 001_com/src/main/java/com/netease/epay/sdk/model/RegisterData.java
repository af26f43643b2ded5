/*
 * Holds registration data, where each @JsonKey maps a JSON key to the field below it. The list
 * field takes several H5cRoute entries, and shortPwdEncodeFactor is a nested model.
 */
package com.netease.epay.sdk.model;

import json.JsonKey;

import com.netease.epay.sdk.base.model.H5cRoute;

import java.util.List;

import s9.BaseModel;

public class RegisterData extends BaseModel {
    @JsonKey("coreAccountId")
    public String coreAccountId;
    @JsonKey("sessionId")
    public String sessionId;
    @JsonKey("ssid")
    public String ssid;
    @JsonKey("showAccountName")
    public String showAccountName;
    @JsonKey("useLiteParam")
    public boolean useLiteParam;
    @JsonKey("h5cRoute")
    public List<H5cRoute> h5cRoutes;
    @JsonKey("epayCookie")
    public String epayCookie;
    @JsonKey("epayCookieTimeout")
    public long epayCookieTimeout;
    @JsonKey("certificateProvider")
    public String certificateProvider;
    @JsonKey("shortPwdEncodeFactor")
    public ShortPwdEncodeFactor shortPwdEncodeFactor;
    @JsonKey("accountId")
    public String accountId;
    @JsonKey("payOrderId")
    public String payOrderId;
    @JsonKey("crosId")
    public String crosId;

    public String screenMode;
    public EmulatorInfo emulatorInfo;
}
