package com.vivo.push.listener;

/** Stand-in for the vivo push SDK (a vendor AAR, not on Maven Central): the result of a query. */
public interface IPushQueryActionListener {
    void onSuccess(String result);

    void onFail(Integer errorCode);
}
