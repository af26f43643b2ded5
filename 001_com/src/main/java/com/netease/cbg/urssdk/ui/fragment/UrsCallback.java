package com.netease.cbg.urssdk.ui.fragment;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSException;

/**
 * The older shape of a login SDK callback that UrsMobileLoginFragment implements: an error gives
 * its type, the server's code, the error's exposed data (an SMS limit's unlock code) and the result.
 */
abstract class UrsCallback implements URSAPICallback {
    public abstract void onError(URSAPI urs, int code, int originCode, Object exData, Object originResult);

    @Override
    public final void onError(URSAPI api, int errorType, int code, int subCode, String message, Object result, Object tag) {
        onError(api, errorType, code, result instanceof URSException ? ((URSException) result).getExposedErrorResponse() : result, result);
    }
}
