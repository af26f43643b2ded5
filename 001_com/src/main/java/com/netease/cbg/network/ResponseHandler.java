/*
 * Abstract CbgAsyncHttpResponseHandler that forwards the activity and the optional wait reason,
 * adding nothing.
 */
package com.netease.cbg.network;

import android.app.Activity;

public abstract class ResponseHandler extends CbgAsyncHttpResponseHandler {
    public ResponseHandler(Activity activity) {
        super(activity);
    }

    public ResponseHandler(Activity activity, String waitReason) {
        super(activity, waitReason);
    }
}
