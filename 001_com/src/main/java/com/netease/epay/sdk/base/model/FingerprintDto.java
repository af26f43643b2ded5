package com.netease.epay.sdk.base.model;

/** Whether fingerprint pay can be set up, is on and can be used, and how biometrics are shown. */
public class FingerprintDto {
    public boolean isCanSetFingerprintPay;
    public boolean isOpenFingerprintPay;
    public boolean isCanUseFingerprintPay;
    public BiometricsDisplayInfo biometricsDisplayInfo;
}
