package com.netease.loginapi.expose.vo;

/** When free SMS codes are used up: the text to send and the number to send it to. */
public class SmsUnlockCode {
    private final String number;
    private final String unlockCode;

    public SmsUnlockCode(String number, String unlockCode) {
        this.number = number;
        this.unlockCode = unlockCode;
    }

    public String getNumber() {
        return number;
    }

    public String getUnlockCode() {
        return unlockCode;
    }
}
