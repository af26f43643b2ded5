package com.netease.cc.activity.more.feedback.model;

import java.io.Serializable;

/** Stand-in (live-room SDK): a feedback type: its name, id and the text that starts the report. */
public class FeedBackTypeModel implements Serializable {
    public String name;
    public String id;
    public String template;
}
