package com.netease.epay.sdk.base.network;

/** The envelope of every pay server answer: its code ("000000" is success) and message. */
public class NewBaseResponse {
    public String retcode;
    public String retdesc;

    public boolean isSuccess() {
        return "000000".equals(retcode);
    }
}
