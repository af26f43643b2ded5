package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.netease.epay.sdk.base.core.SdkConfig;

import java.util.HashSet;
import java.util.Set;

/** Cookies of the SDK's web pages; those set for the H5 cashier are dropped with it. */
public class CookieUtil {
    private static final Set<String> h5cCookies = new HashSet<>();

    private CookieUtil() {
    }

    /** Sets cookie for url; with a domain it is an H5 cashier cookie of that domain. */
    public static synchronized void setCookie(Context context, String domain, String url, String cookie) {
        if (TextUtils.isEmpty(url) || cookie == null) {
            return;
        }
        String value = TextUtils.isEmpty(domain) ? cookie : cookie + "; domain=" + domain;
        CookieManager.getInstance().setCookie(url, value);
        if (!TextUtils.isEmpty(domain)) {
            h5cCookies.add(url + "\n" + cookie + "\n" + domain);
        }
    }

    /** The value of the host's cookie of that name for the pay server, or null. */
    public static String readNTESCookie(Context context, String name) {
        String cookies = CookieManager.getInstance().getCookie(SdkConfig.getUrl());
        if (cookies == null || name == null) {
            return null;
        }
        for (String pair : cookies.split(";")) {
            String[] kv = pair.trim().split("=", 2);
            if (kv.length == 2 && name.equals(kv[0])) {
                return kv[1];
            }
        }
        return null;
    }

    /** Expires the H5 cashier cookies. */
    public static synchronized void clearH5cCookie() {
        CookieManager manager = CookieManager.getInstance();
        for (String entry : h5cCookies) {
            String[] parts = entry.split("\n", 3);
            String name = parts[1].split("=", 2)[0];
            manager.setCookie(parts[0], name + "=; domain=" + parts[2] + "; Max-Age=0");
        }
        h5cCookies.clear();
    }
}
