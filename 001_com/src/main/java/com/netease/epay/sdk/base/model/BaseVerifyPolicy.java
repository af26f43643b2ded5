package com.netease.epay.sdk.base.model;

/**
 * How a pay method must be verified: the verify item the server asks for, the one the user may
 * switch to, and what the item needs (face check page, risk notice).
 */
public class BaseVerifyPolicy {
    public String baseVerifyItem;
    public String switchVerifyItem;
    public BaseItemRelateInfo baseItemRelateInfo;

    /** What the verify item needs from the server. */
    public static class BaseItemRelateInfo {
        public String riskVerifyFaceDetectUrl;
        public String riskVerifyFaceDetectMsg;
        public String riskNoticeToken;
        public String riskNoticeMsg;
        public String maskMobile;
    }
}
