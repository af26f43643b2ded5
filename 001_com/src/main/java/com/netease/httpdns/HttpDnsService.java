/*
 * Caches each host's addresses for 60 seconds in a concurrent map. getMultIpsWithAsync returns
 * only fresh entries and queues a resolve on one background thread for every other host; that
 * resolve replaces the entry or, on failure, removes it.
 */
package com.netease.httpdns;

import com.netease.httpdns.module.DomainInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Host resolution without blocking: a lookup answers what is cached and, for hosts not cached or
 * expired, resolves them in the background for the next lookup.
 */
public final class HttpDnsService {
    private static final long TTL_SECONDS = 60;
    private static final HttpDnsService INSTANCE = new HttpDnsService();

    /**
     * Concurrent because the executor thread writes while callers read.
     */
    private final Map<String, DomainInfo> cache = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static HttpDnsService getInstance() {
        return INSTANCE;
    }

    public List<DomainInfo> getMultIpsWithAsync(List<String> hosts, Object listener) {
        List<DomainInfo> result = new ArrayList<>();
        for (final String host : hosts) {
            DomainInfo info = cache.get(host);
            // Example: a host resolved at 0 s is returned at 30 s; at 61 s it is left out and
            // resolved again.
            if (info != null && !info.isCacheExpires()) {
                result.add(info);
            } else {
                // Queued hosts are not tracked, so repeated lookups before a resolve finishes
                // queue it again, and a host listed twice is handled twice.
                executor.execute(() -> resolve(host));
            }
        }
        return result;
    }

    private void resolve(String host) {
        try {
            List<String> ips = new ArrayList<>();
            for (InetAddress address : InetAddress.getAllByName(host)) {
                ips.add(address.getHostAddress());
            }
            cache.put(host, new DomainInfo(host, ips, TTL_SECONDS));
        } catch (Exception e) {
            // Removing the entry drops any expired result, so the host stays left out until a
            // resolve succeeds.
            cache.remove(host);
        }
    }
}
