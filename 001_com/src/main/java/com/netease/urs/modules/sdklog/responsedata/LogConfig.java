package com.netease.urs.modules.sdklog.responsedata;

/** The log switch the server answers; absent, the given default holds. */
public class LogConfig {
    private Boolean logEnable;

    public boolean isLogEnable(boolean defaultValue) {
        return logEnable == null ? defaultValue : logEnable;
    }
}
