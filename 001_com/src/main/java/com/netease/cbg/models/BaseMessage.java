package com.netease.cbg.models;

import java.io.Serializable;

/** What every message of the message centre carries: its id, subject, subtitle and send time. */
public class BaseMessage implements Serializable {
    public String msgid;
    public String subject;
    public String subtitle;
    public String send_time;
}
