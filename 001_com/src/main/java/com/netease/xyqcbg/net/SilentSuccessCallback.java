/*
 * Base callback whose onSuccess ignores the reply JSON unless a subclass overrides it.
 */
package com.netease.xyqcbg.net;

import android.content.Context;

import org.json.JSONObject;

public abstract class SilentSuccessCallback extends BaseHttpCallback {
	public SilentSuccessCallback(Context context) {
		super(context);
	}

	@Override
	public void onSuccess(JSONObject o) {
	}
}
