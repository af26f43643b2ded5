/*
 * Application hook for the ngpush channel. After the base onCreate handling it registers the push
 * library's application lifecycle listening, and logs any failure instead of throwing it.
 */
package com.netease.ntunisdk;

import android.app.Application;
import android.content.Context;

import com.netease.ntunisdk.base.SdkApplication;
import com.netease.push.utils.PushLog;
import com.netease.pushclient.PushManager;

public class ApplicationNgPush extends SdkApplication {
	private static final String TAG = ApplicationNgPush.class.getSimpleName();
	public ApplicationNgPush(Context context) { super(context); }

	@Override
	public void handleOnApplicationOnCreate(Context ctx, Application app) {
		super.handleOnApplicationOnCreate(ctx, app);
		try {
			PushManager.applicationLifeListenInner(app);
		} catch (Exception e) {
			if (PushLog.isS_bDebug()) e.printStackTrace();
			PushLog.e(TAG, "handleOnApplicationOnCreate -> e: " + e);
		}
	}

	@Override
	public String getChannel() {
		// This is the same channel string that SdkNgPush returns.
		return "ngpush";
	}
}
