/*
 * Resolves a host through the HTTPDNS service, returning the first available IP of a matching,
 * unexpired record, formatted for IPv6 when that is both allowed and supported. A separate static
 * map stores host-to-IP pairs so isCached can tell whether an IP was stored for some host; resolve
 * itself does not consult that map.
 */
package urs.login;

import android.text.TextUtils;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.module.DomainInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDnsHelper {
    //预存host与解析后ip的映射
    private static final ConcurrentHashMap<String, String> dnsCache = new ConcurrentHashMap<>();

    public static String resolve(boolean forWifi, boolean acceptIPV6, String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        List<String> lstHosts = new ArrayList<>();
        lstHosts.add(host);

        //异步调用,非阻塞
        List<DomainInfo> serverInfo = HttpDnsService.getInstance().getMultIpsWithAsync(lstHosts, null);
        // A null or empty result means no resolution is available, so the caller must fall back to
        // other hosts.
        if (serverInfo == null || serverInfo.size() == 0) {
            return null;
        }
        for (DomainInfo domain : serverInfo) {
            if (domain == null) {
                continue;
            }
            String domainCheck = domain.getHost();
            if (host.equals(domainCheck)) {
                List<String> lstIps = domain.getAvailableIps();
                if (lstIps == null || lstIps.isEmpty()) {
                    // An empty IP list on the matching host ends the search at once, even if later
                    // entries also match.
                    return null;
                }

                //根据httpdns的 ttl 判断解析结果是否过期
                long ttl = domain.getTtl();
                boolean cacheExpires = domain.isCacheExpires();
                // An expired or zero-TTL record is skipped, and the search continues with later
                // entries.
                if (ttl <= 0 || cacheExpires) {
                    //解析结果不可用，跳过该条
                    continue;
                }

                // Only the first available IP is used.
                String ip = lstIps.get(0);
                return AddressUtils.formatIp(acceptIPV6 && AddressUtils.isIPV6Supported(forWifi), ip);
            }
        }
        return null;
    }

    public static void putCache(String host, String ip) {
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        dnsCache.putIfAbsent(host, ip);
    }

    public static boolean isCached(String ip) {
        // containsValue scans every entry, so the cost grows with the number of cached hosts.
        return dnsCache.containsValue(ip);
    }


}
