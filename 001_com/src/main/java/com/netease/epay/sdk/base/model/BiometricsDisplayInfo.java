package com.netease.epay.sdk.base.model;

/** How the cashier offers biometric verification: its type and whether it starts switched on. */
public class BiometricsDisplayInfo {
    public String biometricsType;
    public boolean defaultStatus;
}
