/*
 * Resolves a domain's TXT record through the device's first DNS server with dnsjava and turns the
 * answer into a DnsJavaResult. getIps builds a TXT Lookup and points it at a SimpleResolver for
 * the first entry of Utils.getDNSServer(). It splits each returned record's text into integer-form
 * addresses plus a trailing checksum, then hands them to DnsJavaResult.check with the auth token,
 * which verifies the checksum and converts the numbers. Bad input, a missing server list or any
 * exception is logged, and the result comes back with whatever it held at that point.
 */
package com.netease.httpdns.dnsjava;

import android.text.TextUtils;

import com.netease.httpdns.utils.LogUtil;
import com.netease.httpdns.utils.Utils;

import java.util.ArrayList;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

/**
 * Process-wide singleton, created lazily on the first getInstance call.
 */
public class DnsJava {
    private static final String TAG = "JavaDns";
    private static DnsJava sJavaDns = null;

    private DnsJava() {
    }

    public static DnsJava getInstance() {
        if (sJavaDns == null) {
            sJavaDns = new DnsJava();
        }
        return sJavaDns;
    }

    public DnsJavaResult getIps(String domain, String authToken) {
        LogUtil.i(TAG, "JavaDns [getIps] start");
        DnsJavaResult dnsJavaResult = new DnsJavaResult();
        // With an empty domain or token no lookup is made, and the result has empty lists and a
        // null checksum.
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(authToken)) {
            LogUtil.i(TAG, "JavaDns [getIps] param error");
        } else {
            LogUtil.i(TAG, "JavaDns [getIps] domain=" + domain);
            try {
                Lookup lookup = new Lookup(domain, Type.TXT);
                ArrayList dNSServer = Utils.getDNSServer();
                int i = 0;
                Resolver resolver = null;
                if (dNSServer != null && dNSServer.size() > 0) {
                    LogUtil.i(TAG, "JavaDns [getIps] list=" + dNSServer.toString());
                    LogUtil.i(TAG, "JavaDns [getIps] dns=" + ((String) dNSServer.get(0)));
                    // Only the first server in the list is queried; the rest are logged but never
                    // tried.
                    resolver = new SimpleResolver((String) dNSServer.get(0));
                }
                if (resolver != null) {
                    // dnsjava's int overload of setTimeout takes seconds.
                    resolver.setTimeout(3);
                    lookup.setResolver(resolver);
                    Record[] records = lookup.run();
                    if (records != null && records.length > 0) {
                        while (i < records.length) {
                            String trim = records[i].toString().trim();
                            LogUtil.i(TAG, "JavaDns [getIps] record=" + records[i].toString());
                            // For record text ending in "111,222,abc", the pieces are the record
                            // header, 111, 222 and abc; Java's split drops the empty piece after
                            // the closing quote.
                            String[] split = trim.split(",|\\\"|INTXT");
                            if (split != null && split.length > 2) {
                                // Piece 0 is the header before the first quote and the last piece
                                // is the checksum, so only the pieces in between are addresses.
                                for (int i2 = 1; i2 < split.length - 1; i2++) {
                                    dnsJavaResult.addIntIp(split[i2]);
                                }
                                dnsJavaResult.setmDomain(domain);
                                dnsJavaResult.setmMd5Sum(split[split.length - 1]);
                            }
                            // Every record adds to the same result, so check hashes all numbers
                            // collected so far; when a record gave too few pieces and no checksum
                            // was set, check just returns.
                            dnsJavaResult.check(authToken);
                            LogUtil.i(TAG, "JavaDns [getIps] result1=" + dnsJavaResult.toString());
                            i++;
                        }
                        LogUtil.i(TAG, "================================================");
                    }
                } else {
                    LogUtil.i(TAG, "JavaDns [getIps] Resolver is null");
                }
            } catch (TextParseException e) {
                LogUtil.w(TAG, "JavaDns [getIps] TextParseException=" + e);
                e.printStackTrace();
            } catch (Exception e) {
                LogUtil.w(TAG, "JavaDns [getIps] Exception=" + e);
                e.printStackTrace();
            }
            LogUtil.i(TAG, "JavaDns [getIps] result2=" + dnsJavaResult.toString());
        }
        return dnsJavaResult;
    }
}
