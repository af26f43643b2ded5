package com.netease.epay.sdk.base.model;

/** The checks a risk answer asks for before the request may go on (each set to the item's name). */
public class RiskChallengeType {
    public String pwd;
    public String shortPwd;
    public String smsContent;
    public boolean isQuickPayMobile;
    public String faceType;
    public FingerprintDto fingerPrint;
    public String voiceContent;
    public String voiceQPContent;
    public RiskVerify riskVerify;
    public RiskNotice riskNotice;
    /** Set when the checks come from the pay method's verify policy, not from a refused request. */
    public boolean fromBaseVerify;
}
