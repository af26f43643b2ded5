package com.netease.epay.sdk.model;

/** What the device check found: "Y" or "N" for an emulator, and for a usable face camera. */
public class EmulatorInfo {
    public String hasEmulator;
    public String hasFace;
}
