package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.OnePassLoginTicket;

/** The one-pass ticket as the SDK fills it in. */
public class RGetOnePassLoginTicket extends OnePassLoginTicket {
    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
