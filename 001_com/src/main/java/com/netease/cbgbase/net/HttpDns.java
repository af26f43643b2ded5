/*
 * Resolves host names for OkHttp using the system resolver, an HTTP-based resolver and a fixed
 * host-to-IP map, and sends each step to analytics. Outside test mode lookup asks only the system
 * resolver. In test mode isHttpDnsPrior picks which of the two resolvers goes first, with the
 * other as fallback, and the config map is the last resort. Priority comes from a persisted random
 * sample number compared against sampleRate and is inverted after five recordError calls.
 * Successful results are cached per host for getCached and getCachedInfo, a failure removes the
 * host and throws UnknownHostException, and results may be reordered by IP version.
 */
package com.netease.cbgbase.net;

import android.os.SystemClock;
import android.text.TextUtils;

import app.AppGlobals;
import app.setting2.ReactBundleSetting;

import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.ThreadPoolManager;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DateUtils;
import com.netease.cbgbase.utils.LazyValue;
import com.netease.cbgbase.utils.NetworkUtils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dns;

public class HttpDns implements Dns {
    private static final String KEY_IP_LIST = "key_ip_list";
    private static final String KEY_ERROR_MSG = "key_error_msg";
    private final AtomicInteger errorCount = new AtomicInteger();
    /**
     * Last successful result per host; written by lookup, read by getCached and getCachedInfo.
     */
    private final Map<String, DnsResult> ipCache = new ConcurrentHashMap<>();
    /**
     * Set to true on the fifth recordError call; nothing in this class sets it back to false. It
     * inverts the resolver priority and changes address ordering.
     */
    private volatile boolean switchFlag = false;
    private boolean prioritySwitchOpen = true;
    /**
     * -1 means not loaded yet; otherwise holds the persisted random number this install is sampled
     * by.
     */
    private int sampleTarget = -1;
    private long sampleThreshold;
    private double sampleRate;
    private static String ipVersionPrefer;
    /**
     * Host name to literal IP strings, used when both resolvers return nothing.
     */
    private static Map<String, List<String>> configHosts = new HashMap<>();

    private static LazyValue<HttpDns> instanceHolder = new LazyValue<HttpDns>() {
        @Override
        protected HttpDns init() {
            return new HttpDns();
        }
    };

    public static HttpDns getInstance() {
        return instanceHolder.get();
    }

    private HttpDns() {
    }

    private synchronized void addIp(String host, DnsResult result) {
        try {
            ipCache.put(host, result);
            LogHelper.debug("http_dns_cbg", "ip-action--addIp->host: " + host + " |address.size: " + result.addresses.size());
        } catch (Exception e) {
        }
    }

    private synchronized void removeIp(String host) {
        try {
            ipCache.remove(host);
            LogHelper.debug("http_dns_cbg", "ip-action--removeIp->" + host);
        } catch (Exception e) {
        }
    }

    /**
     * A rate outside (0, 1] disables sampling. The target is loaded from the persisted setting or,
     * if that holds -1, drawn at random and saved, so an install stays in the same bucket. With
     * rate 0.25 the threshold is round(0.25 * 2147483647) = 536870912, and a target at or below it
     * is sampled, about a quarter of installs.
     */
    public synchronized boolean isSampled() {
        if (sampleRate <= 0 || sampleRate > 1) {
            return false;
        }
        if (!prioritySwitchOpen) {
            return false;
        }
        boolean sampled;
        if (sampleTarget == -1) {
            sampleTarget = ReactBundleSetting.getInstance().httpDnsPrior.get().intValue();
            if (sampleTarget == -1) {
                sampleTarget = new Random().nextInt(Integer.MAX_VALUE);
                ReactBundleSetting.getInstance().httpDnsPrior.set(sampleTarget);
            }
        }

        try {
            sampleThreshold = Math.round(sampleRate * Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        sampled = sampleTarget <= sampleThreshold;
        return sampled;
    }

    /**
     * Looks up by the URL's host. It returns "type | source | addresses" when cached, the
     * exception message for a malformed URL, and "" when nothing is cached.
     */
    public synchronized String getCachedInfo(String originUrl) {
        try {
            URL url = new URL(originUrl);
            DnsResult result = ipCache.get(url.getHost());
            if (result != null) {
                return result.type.value + " | " + result.source + " | " + result.addresses;
            }
        } catch (Exception e) {
            return e.getMessage();
        }
        return "";
    }

    public synchronized DnsResult getCached(String host) {
        return ipCache.get(host);
    }

    /**
     * Counts failures until the fifth, which sets switchFlag; later calls return early, so the
     * count stops at 5.
     */
    public synchronized void recordError() {
        if (switchFlag) {
            return;
        }
        int errorTime = errorCount.incrementAndGet();
        if (errorTime >= 5) {
            switchFlag = true;
        }
        LogHelper.debug("http_dns_cbg", "ip-action--error count ---> " + errorTime + "| switchFlag--> " + switchFlag + " | httpDnsPrior--> " + isHttpDnsPrior());
    }

    /**
     * A sampled install normally tries HTTP DNS first; once switchFlag is set, sampled installs
     * try the system resolver first and the rest try HTTP DNS first.
     */
    public synchronized boolean isHttpDnsPrior() {
        return switchFlag ? !isSampled() : isSampled();
    }

    @Override
    public List<InetAddress> lookup(final String host) throws UnknownHostException {
        logEvent("access", host, "", AccessType.ENTRANCE);
        LogHelper.debug("http_dns_cbg", "lookup begin --> " + host + " | " + this + " | " + Thread.currentThread().getId() + " |httpDnsPrior-> " + isHttpDnsPrior() + " |httpDnsPriorSwitchOpen-> " + prioritySwitchOpen + " |targetInt-> " + sampleTarget + " |sampleInt-> " + sampleThreshold + " |httpdnsPriorSampleRate-> " + sampleRate);
        final long startTime = SystemClock.elapsedRealtime();
        DnsResult dnsResult;
        if (!AppGlobals.isTestMode()) {
            dnsResult = new DnsResult(DNSType.LOCAL, queryLocalDns(host), "local");
        } else {
            if (isHttpDnsPrior()) {
                dnsResult = resolveHttpFirst(host);
            } else {
                dnsResult = resolveLocalFirst(host);
            }
        }

        //resolve from config
        if (CollectionUtils.isEmpty(dnsResult.addresses)) {
            dnsResult = resolveConfig(host, dnsResult.source);
        }

        final long costTime = SystemClock.elapsedRealtime() - startTime;
        boolean success = !CollectionUtils.isEmpty(dnsResult.addresses);
        // An empty result evicts any cached entry for the host before throwing, so getCached no
        // longer returns stale addresses.
        if (!success) {
            removeIp(host);
            logDnsResolve(host, dnsResult, getSamplePrior(), costTime, false);
            throw new UnknownHostException(host);
        }

        addIp(host, dnsResult);
        logDnsResolve(host, dnsResult, getSamplePrior(), costTime, true);
        LogHelper.debug("http_dns_cbg", "lookup end --> addressList.size:" + dnsResult.addresses.size() + " | " + host);

        // The list is sorted in place after it has been cached, so the cached entry shows the
        // sorted order too.
        if (!TextUtils.isEmpty(ipVersionPrefer) || switchFlag) {
            Collections.sort(dnsResult.addresses, (o1, o2) -> compareAddress(o1, o2));
        }

        return dnsResult.addresses;
    }

    /**
     * Always returns a non-null list, empty when the host has no entry, and typed CONFIG even
     * then.
     */
    private DnsResult resolveConfig(String host, String source) throws UnknownHostException {
        final List<String> configHost = configHosts.get(host);
        List<InetAddress> addressList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(configHost)) {
            for (String ip : configHost) {
                addressList.add(InetAddress.getByName(ip));
            }
        }
        return new DnsResult(DNSType.CONFIG, addressList, source + "-config");
    }

    /**
     * Uses HTTP DNS only when the system result is null or empty; the source then reads
     * "local-http".
     */
    private DnsResult resolveLocalFirst(String host) {
        DNSType dnsType = DNSType.LOCAL;
        String source = "local";
        List<InetAddress> addresses = queryLocalDns(host);
        if (CollectionUtils.isEmpty(addresses)) {
            dnsType = DNSType.HTTP;
            addresses = queryHttpDns(host);
            source = source + '-' + "http";
        }
        return new DnsResult(dnsType, addresses, source);
    }

    /**
     * Mirror of resolveLocalFirst: tries the system resolver only when HTTP DNS gives nothing,
     * recording the source as "http-local".
     */
    private DnsResult resolveHttpFirst(String host) {
        DNSType dnsType = DNSType.HTTP;
        String source = "http";
        List<InetAddress> addresses = queryHttpDns(host);
        if (CollectionUtils.isEmpty(addresses)) {
            dnsType = DNSType.LOCAL;
            addresses = queryLocalDns(host);
            source = source + '-' + "local";
        }
        return new DnsResult(dnsType, addresses, source);
    }

    /**
     * Returns null when the resolver reports an error message or returns no map, and an empty or
     * filled list otherwise. Error and empty outcomes also start a background network probe.
     */
    private List<InetAddress> queryHttpDns(String host) {
        final long saveStart = SystemClock.elapsedRealtime();
        logEvent("access", host, null, AccessType.HTTP);
        HttpDnsResolver.ensureInitialized();
        List<InetAddress> addressList = null;
        HttpDnsResolver resolver = new HttpDnsResolver();
        Map<String, Object> result = resolver.resolve(host);

        //http或解析错误处理
        if (result != null) {
            final String errorMsg = (String) result.get(KEY_ERROR_MSG);
            if (!TextUtils.isEmpty(errorMsg)) {
                LogHelper.debug("http_dns_cbg", errorMsg);
                logEvent("error", host, errorMsg, AccessType.NONE);
                checkNetwork(host);
                return null;
            }
            List<String> ipList = (List<String>) result.get(KEY_IP_LIST);
            LogHelper.debug("http_dns_cbg", "http dns ipList --> " + ipList);
            if (!CollectionUtils.isEmpty(ipList)) {
                addressList = new ArrayList<>();
                for (String ipStr : ipList) {
                    List<InetAddress> addresses = null;
                    try {
                        // Each returned string is expanded with getAllByName; a string that fails
                        // to resolve is skipped, not fatal.
                        addresses = Arrays.asList(InetAddress.getAllByName(ipStr));
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                    if (!CollectionUtils.isEmpty(addresses)) {
                        addressList.addAll(addresses);
                    }
                }
                if (!CollectionUtils.isEmpty(addressList)) {
                    logEvent("success", host, "", AccessType.NONE);
                } else {
                    logEvent("error", host, "dns_addressList_is_empty(1)", AccessType.NONE);
                    checkNetwork(host);
                }
            } else {
                logEvent("error", host, "dns_addressList_is_empty(2)", AccessType.NONE);
                checkNetwork(host);
            }

            LogHelper.debug("http_dns_cbg", "http dns final addressList--> " + (CollectionUtils.isEmpty(addressList) ? "null" : ("size:" + addressList.size())));
        }
        // Loopback, private and similar addresses are only reported, not removed from the list.
        if (!CollectionUtils.isEmpty(addressList)) {
            if (containsErrorIp(addressList)) {
                logEvent("error", host, "containErrorIp", AccessType.NONE);
            }
        }
        return addressList;
    }

    private boolean containsErrorIp(List<InetAddress> addressList) {
        try {
            for (InetAddress address : addressList) {
                if (isBadAddress(address)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same reporting of bad addresses as the HTTP path, but no network probe on failure.
     */
    private List<InetAddress> queryLocalDns(String host) {
        logEvent("access", host, null, AccessType.LOCAL);
        //使用系统DNS做域名解析
        final long systemStart = SystemClock.elapsedRealtime();
        List<InetAddress> addressList = lookupSystem(host);
        if (!CollectionUtils.isEmpty(addressList)) {
            if (containsErrorIp(addressList)) {
                logEvent("error", host, "containErrorIp", AccessType.NONE);
            }
        }
        return addressList;
    }

    /**
     * Returns null when the system resolver throws UnknownHostException; the error is only logged.
     */
    private List<InetAddress> lookupSystem(String host) {
        List<InetAddress> addressList = null;
        try {
            LogHelper.debug("http_dns_cbg", "local dns lookup begin--> " + host);
            addressList = Dns.SYSTEM.lookup(host);
            LogHelper.debug("http_dns_cbg", "local dns lookup end--> " + host + " - result is empty --> " + CollectionUtils.isEmpty(addressList));
        } catch (UnknownHostException e) {
            LogHelper.debug("http_dns_cbg", "local dns has error , add error record --> " + host + " time --> " + DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        }
        return addressList;
    }

    /**
     * With the preference "ipv6" and no switch, IPv6 sorts first: for a v6 and a v4 address,
     * Boolean.compare(false, true) is -1, so the v6 one comes first. In every other case IPv4
     * comes first. Collections.sort is stable, so order within each family is kept.
     */
    private int compareAddress(InetAddress address, InetAddress address2) {
        boolean ip1V6 = address instanceof Inet6Address;
        boolean ip2V6 = address2 instanceof Inet6Address;

        if (TextUtils.equals(ipVersionPrefer, "ipv6") && !switchFlag) {
            return Boolean.compare(ip2V6, ip1V6);
        } else {
            return Boolean.compare(ip1V6, ip2V6);
        }
    }

    /**
     * Loopback, wildcard, link-local, multicast and site-local private addresses all count as bad.
     */
    private boolean isBadAddress(InetAddress inetAddress) {
        return inetAddress.isLoopbackAddress() || inetAddress.isAnyLocalAddress() || inetAddress.isLinkLocalAddress() || inetAddress.isMulticastAddress() || inetAddress.isSiteLocalAddress();
    }

    public synchronized boolean isSwitchFlag() {
        return switchFlag;
    }

    public synchronized void setSampleRate(double rate) {
        sampleRate = rate;
    }

    public synchronized void setPrioritySwitchOpen(boolean open) {
        prioritySwitchOpen = open;
    }

    /**
     * Does nothing when no analytics sink is set; an empty info is left out and an empty host is
     * sent as "null".
     */
    public void logEvent(String logType, String host, String info,
                         AccessType access) {
        if (AppGlobals.analytics != null) {
            Map<String, String> map = new HashMap<>();
            map.put("log_type", logType);
            map.put("log_domain", TextUtils.isEmpty(host) ? "null" : host);
            if (!TextUtils.isEmpty(info)) {
                map.put("log_info", info);
            }
            map.put("access", access.label);
            map.put("switch_flag", isSwitchFlag() ? "1" : "0");
            map.put("type", "http_dns_log");
            AppGlobals.analytics.track("develop_performance_log", map);
        }
    }

    /**
     * Runs on the shared pool so lookup is not blocked; the second URL is tried only when the
     * first is unreachable.
     */
    private void checkNetwork(final String host) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean isNetworkOK = NetworkUtils.isUrlReachable("http://203.0.113.10");
                if (!isNetworkOK) {
                    isNetworkOK = NetworkUtils.isUrlReachable("http://203.0.113.20");
                }
                logEvent("error", host, isNetworkOK ? "network_success" : "network_fail", AccessType.NONE);
                LogHelper.debug("http_dns_cbg", "network_check_result:" + isNetworkOK);
            }
        });
    }

    private ResolvePrior getSamplePrior() {
        return isHttpDnsPrior() ? ResolvePrior.HTTP_DNS : ResolvePrior.LOCAL_DNS;
    }

    /**
     * Only the exact value "ipv6" puts IPv6 first, but any non-empty value turns the sort in
     * lookup on.
     */
    public static void setIpVersion(String ipVersion) {
        ipVersionPrefer = ipVersion;
    }

    /**
     * A null map is ignored, so the previous map stays in force; the map is kept by reference.
     */
    public static void setConfigHosts(Map<String, List<String>> configHosts) {
        if (configHosts == null) {
            return;
        }
        HttpDns.configHosts = configHosts;
    }

    enum ResolvePrior {
        HTTP_DNS("1"), LOCAL_DNS("0");

        String label;

        ResolvePrior(String label) {
            this.label = label;
        }
    }

    enum AccessType {
        ENTRANCE("entrance"), LOCAL("local_dns"), HTTP("http_dns"), NONE("none");

        String label;

        AccessType(String label) {
            this.label = label;
        }
    }

    public enum DNSType {
        HTTP("http_dns"), LOCAL("local_dns"), CONFIG("config");

        public String value;

        DNSType(String value) {
            this.value = value;
        }
    }

    /**
     * A null result is tolerated and only skips the resolve-detail fields; samplePrior must not be
     * null.
     */
    public static void logDnsResolve(String host, DnsResult result, ResolvePrior samplePrior, long costTime, boolean success) {
        if (AppGlobals.analytics != null) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "dns_resolve_log");
            map.put("host_name", host);
            if (result != null) {
                map.put("dns_resolve_process", result.getSource());
                map.put("dns_resolve_type", result.getType().value);
                map.put("dns_resolve_address_size", result.getAddresses().size() + "");
            }
            map.put("http_dns_prior", samplePrior.label);
            map.put("is_success", String.valueOf(success));
            map.put("duration", String.valueOf(costTime));
            AppGlobals.analytics.track("develop_performance_log", map);
        }
    }

    /**
     * The type and source describe the step that produced addresses; addresses may be null when
     * the system or HTTP path failed.
     */
    public static class DnsResult {
        DNSType type;
        List<InetAddress> addresses;
        String source;

        DnsResult(DNSType type, List<InetAddress> addresses, String source) {
            this.type = type;
            this.addresses = addresses;
            this.source = source;
        }

        public List<InetAddress> getAddresses() {
            return addresses;
        }

        public DNSType getType() {
            return type;
        }

        public String getSource() {
            return source;
        }
    }
}
