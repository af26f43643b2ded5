package com.netease.cc.constants;

/** Stand-in (live-room SDK): paths of its web pages on its web host. */
public class WebUrlConstants {
    public static final String FEEDBACK_PAGE = "feedback";
}
