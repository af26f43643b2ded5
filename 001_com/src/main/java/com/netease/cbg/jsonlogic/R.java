package com.netease.cbg.jsonlogic;

public final class R {
    private R() {
    }
}
