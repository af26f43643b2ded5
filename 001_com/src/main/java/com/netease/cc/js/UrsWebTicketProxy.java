package com.netease.cc.js;

import android.content.Context;

/** Set by the host: gets an account web ticket for a page that needs a signed-in account. */
public interface UrsWebTicketProxy {
    interface Callback {
        void onResult(boolean success, String url);
    }

    void acquireWebTicket(Context context, String redirectUrl, String errorUrl, Callback callback);
}
