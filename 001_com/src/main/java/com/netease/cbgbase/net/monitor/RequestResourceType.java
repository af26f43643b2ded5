package com.netease.cbgbase.net.monitor;

/** What a request fetches; {@link #type} is the value reported as "resource_type". */
public enum RequestResourceType {
    API("api"),
    LOG("log");

    public final String type;

    RequestResourceType(String type) {
        this.type = type;
    }
}
