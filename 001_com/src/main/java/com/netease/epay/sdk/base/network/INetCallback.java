package com.netease.epay.sdk.base.network;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

/** Told each step of a pay server request: its arrival, its parsed result and every kind of failure. */
public interface INetCallback<T> {
    void success(FragmentActivity activity, T response);

    /** True when the failure was shown to the user here; canceled when the user dismissed it. */
    boolean onSuggestionError(FragmentActivity activity, String retCode, NewBaseResponse response, boolean canceled);

    void onUIChanged(FragmentActivity activity, NewBaseResponse response);

    void onUnhandledFail(FragmentActivity activity, NewBaseResponse response);

    /** The result parsed from the body by the callback itself, or null to let the client parse it. */
    T onBodyJson(String bodyRespJson);

    JSONObject updateRiskParam(FragmentActivity activity, JSONObject riskRequiredParams);

    /** True when the callback handles a failed answer itself. */
    boolean parseFailureBySelf(NewBaseResponse response);

    /** The class of the result, or null to take it from the callback's type argument. */
    Class targetResponseClass();

    void onRiskBlock(FragmentActivity activity, NewBaseResponse response);

    void onResponseArrived();

    void onLaterDeal(FragmentActivity activity, NewBaseResponse response);
}
