package com.netease.cbg.utils;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbgbase.utils.NetworkUtils;
import com.netease.cbgbase.utils.ThreadUtils;

/**
 * Warms a server up before the page needs it: a HEAD request to the url on the work thread (DNS,
 * connection), its answer ignored. Nothing is sent while the device is offline.
 */
public class UrlPrefetcher {

    public static void prefetch(Context context, final String url) {
        if (TextUtils.isEmpty(url) || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        ThreadUtils.getWorkHandler().post(() -> NetworkUtils.isUrlReachable(url));
    }
}
