package com.netease.ntunisdk.httpdns.anycast;

import com.netease.ntunisdk.httpdns.HttpDNSProxy;
import com.netease.ntunisdk.httpdns.utils.Utils;

import org.json.JSONObject;

/**
 * Gives the httpdns server addresses: the asset httpdns_config.txt, {"mainland":[...], "oversea":[...]}.
 * Without it no httpdns server is asked and lookups answer from the system resolver.
 */
public class AnyCastProxy {
    private static final AnyCastProxy INSTANCE = new AnyCastProxy();
    private String mConfigContent;

    public static AnyCastProxy getInstance() {
        return INSTANCE;
    }

    public synchronized String getConfigContent() {
        if (mConfigContent == null) {
            JSONObject config = Utils.getCfgFileContent(HttpDNSProxy.getInstance().getmContext());
            mConfigContent = config.toString();
        }
        return mConfigContent;
    }
}
