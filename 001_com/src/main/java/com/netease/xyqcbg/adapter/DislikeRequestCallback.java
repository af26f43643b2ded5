/*
 * HTTP callback for the dislike post: it passes only the context to BaseHttpCallback and does
 * nothing with a successful JSON response.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;

import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

public class DislikeRequestCallback extends BaseHttpCallback {

    DislikeRequestCallback(DislikeRequestRunnable runnable, Context context) {
        super(context);
    }

    @Override
    protected void onSuccess(JSONObject json) {
    }
}
