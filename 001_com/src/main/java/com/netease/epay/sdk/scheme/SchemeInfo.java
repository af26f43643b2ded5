package com.netease.epay.sdk.scheme;

import java.util.Map;

/** An SDK link: the business it names (its host) and its query parameters. */
public class SchemeInfo {
    public final String action;
    public final Map<String, String> params;

    public SchemeInfo(String action, Map<String, String> params) {
        this.action = action;
        this.params = params;
    }
}
