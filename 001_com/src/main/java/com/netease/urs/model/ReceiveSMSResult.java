package com.netease.urs.model;

import com.netease.urs.annotation.SDKExport;

/** The answer to an SMS-code request: the text to send up, where the service wants an upstream SMS. */
@SDKExport
public class ReceiveSMSResult {
    private String upMessage;

    public String getUpMessage() {
        return upMessage;
    }
}
