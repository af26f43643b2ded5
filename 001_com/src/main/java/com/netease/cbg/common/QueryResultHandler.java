/*
 * Captures the arguments of a request when the handler is built. When MultiResultListener reports
 * all results, it passes them, together with the result map, unchanged to
 * UrsLoginManager.dispatchLoginResult.
 */
package com.netease.cbg.common;

import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.xyqcbg.net.MultiResultListener;

import java.util.HashMap;
import java.util.Map;

public final class QueryResultHandler implements MultiResultListener {
    public final UrsLoginManager callback;
    public final boolean autoRetry;
    public final CbgHttpRequest requestParams;
    public final CbgHttpRequest fallbackParams;
    public final HashMap extraParams;
    public final UrsAccountInfo accountInfo;
    public final ProductFactory gameDataHolder;
    public final boolean forceRefresh;

    public QueryResultHandler(UrsLoginManager callback, boolean autoRetry, CbgHttpRequest requestParams,
                              CbgHttpRequest fallbackParams, HashMap extraParams, UrsAccountInfo accountInfo,
                              ProductFactory gameDataHolder, boolean forceRefresh) {
        this.callback = callback;
        this.autoRetry = autoRetry;
        this.requestParams = requestParams;
        this.fallbackParams = fallbackParams;
        this.extraParams = extraParams;
        this.accountInfo = accountInfo;
        this.gameDataHolder = gameDataHolder;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void onAllDone(Map resultMap) {
        UrsLoginManager.dispatchLoginResult(
                this.callback, this.autoRetry, this.requestParams, this.fallbackParams,
                this.extraParams, this.accountInfo, this.gameDataHolder, this.forceRefresh, resultMap);
    }
}
