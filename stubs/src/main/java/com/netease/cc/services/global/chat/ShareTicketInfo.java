package com.netease.cc.services.global.chat;

import java.io.Serializable;

/** Stand-in (live-room SDK chat service): the ticket a shared room link carries. */
public class ShareTicketInfo implements Serializable {
    public String ticket;
}
