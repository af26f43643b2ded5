package com.netease.epay.sdk.base.model;

/** A risk check by face detection: the page to open and its message. */
public class RiskVerify {
    public String riskVerifyFaceDetectUrl;
    public String riskVerifyFaceDetectMsg;
}
