/*
 * Response handler whose onError has an empty body and never calls super, so the parent's error
 * handling does not run. Its constructors forward the activity and the wait reason unchanged.
 */
package com.netease.cbg.network;

import android.app.Activity;

import com.netease.cbg.kylin.model.Thunder;

public abstract class SlientCbgAsyncHttpResponseHandler extends CbgAsyncHttpResponseHandler {
    public static Thunder thunder;

    public SlientCbgAsyncHttpResponseHandler(Activity activity) {
        super(activity);
    }

    public SlientCbgAsyncHttpResponseHandler(Activity activity, String waitReason) {
        super(activity, waitReason);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // get rid of super method
    }
}
