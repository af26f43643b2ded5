package com.netease.cc.constants;

/** Stand-in (live-room SDK): how a page was reached; REDIRECT_APP is a page opened from a web page's link. */
public enum IntentPath {
    REDIRECT_APP
}
