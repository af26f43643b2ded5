/*
 * Adapts an optional INetCallback to the NetCallback type by forwarding each callback to the
 * wrapped instance. When there is no wrapped instance, value-returning methods fall back to the
 * NetCallback defaults, updateRiskParam returns its input, and void methods do nothing. success is
 * never forwarded, so the response reaches only a subclass that overrides it, such as the
 * verify-policy callback in PayMethodVerifyRequestInterceptor.
 */
package com.netease.epay.sdk.pay.netpreintercepter;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.INetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;

import org.json.JSONObject;

public class WrapperINetCallback<T> extends NetCallback<T> {

    /**
     * May be null; every override checks it before delegating.
     */
    private final INetCallback<T> originalCallback;

    public WrapperINetCallback(INetCallback<T> callback) {
        this.originalCallback = callback;
    }

    @Override
    public void onLaterDeal(FragmentActivity activity, NewBaseResponse response) {
        if (originalCallback != null) {
            originalCallback.onLaterDeal(activity, response);
        }
    }

    @Override
    public boolean onSuggestionError(FragmentActivity activity, String retCode, NewBaseResponse response, boolean canceled) {
        if (originalCallback != null) {
            // With a wrapped callback, its answer decides whether the error counts as handled, and
            // NetCallback's own logic is skipped.
            return originalCallback.onSuggestionError(activity, retCode, response, canceled);
        }
        return super.onSuggestionError(activity, retCode, response, canceled);
    }

    @Override
    public void onUIChanged(FragmentActivity activity, NewBaseResponse response) {
        if (originalCallback != null) {
            originalCallback.onUIChanged(activity, response);
        }
    }

    @Override
    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
        if (originalCallback != null) {
            originalCallback.onUnhandledFail(activity, response);
        }
    }

    @Override
    public T onBodyJson(String bodyRespJson) {
        if (originalCallback != null) {
            return originalCallback.onBodyJson(bodyRespJson);
        }
        return super.onBodyJson(bodyRespJson);
    }

    @Override
    public JSONObject updateRiskParam(FragmentActivity activity, JSONObject riskRequiredParams) {
        if (originalCallback != null) {
            return originalCallback.updateRiskParam(activity, riskRequiredParams);
        }
        return riskRequiredParams;
    }

    /**
     * Left empty: the parsed response is not forwarded to the wrapped callback, so subclasses must
     * override this to act on it.
     */
    @Override
    public void success(FragmentActivity activity, T resp) {
        // 不用把结果回传给业务方
    }

    @Override
    public boolean parseFailureBySelf(NewBaseResponse response) {
        if (originalCallback != null) {
            return originalCallback.parseFailureBySelf(response);
        }
        return super.parseFailureBySelf(response);
    }

    @Override
    public Class targetResponseClass() {
        // The wrapped callback decides the parse target unless a subclass overrides this, as the
        // verify interceptor does with VerifyPolicys.
        if (originalCallback != null) {
            return originalCallback.targetResponseClass();
        }
        return super.targetResponseClass();
    }

    @Override
    public void onRiskBlock(FragmentActivity activity, NewBaseResponse response) {
        if (originalCallback != null) {
            originalCallback.onRiskBlock(activity, response);
        }
    }

    @Override
    public void onResponseArrived() {
        if (originalCallback != null) {
            originalCallback.onResponseArrived();
        }
    }
}
