/*
 * Fills a JSONObject with a result: either a success code, or a failure code together with an
 * error message.
 */
package com.netease.pushclient;

import org.json.JSONObject;

public class ExtendFuncInfoInjector {

    public static void injectCodeError(JSONObject params, int code, String error) throws Exception {
        params.put(ExtendFuncConst.Common.code, code);
        params.put(ExtendFuncConst.Common.error, error);
    }

    public static void injectSuccess(JSONObject params) throws Exception {
        params.put(ExtendFuncConst.Common.code, ExtendFuncConst.CallbackMsg.codeSuccess);
    }
}
