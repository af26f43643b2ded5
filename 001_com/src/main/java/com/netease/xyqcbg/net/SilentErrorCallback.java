/*
 * Base callback whose onError does nothing, so error replies are ignored unless a subclass
 * overrides it.
 */
package com.netease.xyqcbg.net;

import android.content.Context;

import com.netease.cbg.kylin.model.Thunder;

public abstract class SilentErrorCallback extends BaseHttpCallback {
	public static Thunder thunder;

	public SilentErrorCallback(Context context) {
		super(context, false);
	}

	@Override
	protected void onError(ApiResponse status) {
	}
}
