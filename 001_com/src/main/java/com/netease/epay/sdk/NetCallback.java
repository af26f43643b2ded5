/*
 * Fills every hook of AbsNetCallback with a default and leaves subclasses to supply whatever
 * AbsNetCallback still leaves abstract. Unhandled failures and risk blocks show the server's
 * retdesc as a toast. Risk parameters pass through unchanged, and no body parsing or target class
 * is given.
 */
package com.netease.epay.sdk;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.AbsNetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.cbgbase.utils.ToastUtil;

import org.json.JSONObject;

/** A request's callback that only needs success: a failure is shown as a toast of the server's message. */
public abstract class NetCallback<T> extends AbsNetCallback<T> {

    @Override
    public boolean onSuggestionError(FragmentActivity activity, String retCode, NewBaseResponse response, boolean canceled) {
        return false;
    }

    @Override
    public void onUIChanged(FragmentActivity activity, NewBaseResponse response) {
    }

    @Override
    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
        // No toast appears when the activity or the response is null or retdesc is empty.
        if (activity != null && response != null && !TextUtils.isEmpty(response.retdesc)) {
            ToastUtil.show(activity, response.retdesc);
        }
    }

    @Override
    public T onBodyJson(String bodyRespJson) {
        return null;
    }

    @Override
    public JSONObject updateRiskParam(FragmentActivity activity, JSONObject riskRequiredParams) {
        // The risk parameters go back as the same object, untouched.
        return riskRequiredParams;
    }

    @Override
    public boolean parseFailureBySelf(NewBaseResponse response) {
        return false;
    }

    @Override
    public Class targetResponseClass() {
        return null;
    }

    @Override
    public void onRiskBlock(FragmentActivity activity, NewBaseResponse response) {
        // A risk block is shown exactly like an unhandled failure, as a toast of retdesc.
        onUnhandledFail(activity, response);
    }

    @Override
    public void onResponseArrived() {
    }

    @Override
    public void onLaterDeal(FragmentActivity activity, NewBaseResponse response) {
    }
}
