package com.netease.loginapi.expose;

/** A carrier one-pass login ticket and the mobile it is for. */
public class OnePassLoginTicket {
    public String ticket;
    protected String mobile;

    public String getTicket() {
        return ticket;
    }

    public String getMobile() {
        return mobile;
    }
}
