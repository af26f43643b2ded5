package com.netease.httpdns.module;

import java.util.List;

/** The addresses a host resolved to, with their time to live (seconds) from the resolve time. */
public class DomainInfo {
    private final String host;
    private final List<String> availableIps;
    private final long ttl;
    private final long resolvedAt = System.currentTimeMillis();

    public DomainInfo(String host, List<String> availableIps, long ttl) {
        this.host = host;
        this.availableIps = availableIps;
        this.ttl = ttl;
    }

    public String getHost() {
        return host;
    }

    public List<String> getAvailableIps() {
        return availableIps;
    }

    public long getTtl() {
        return ttl;
    }

    public boolean isCacheExpires() {
        return System.currentTimeMillis() - resolvedAt > ttl * 1000;
    }
}
