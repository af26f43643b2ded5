package com.netease.epay.sdk.scheme;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.epay.sdk.base.util.LogicUtil;

/** Reads an SDK link such as "epaysdk://pay?orderId=..."; null for any other text. */
public class SchemeParser {
    public SchemeInfo parse(String link) {
        if (!LogicUtil.isInvokeSdk(link)) {
            return null;
        }
        String host = Uri.parse(link).getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return new SchemeInfo(host, LogicUtil.tearApart(link));
    }
}
