/*
 * Adapts the push client to the SDK framework as the "ngpush" channel, with login, order, account
 * and manager methods left empty or returning null. The push client gets the application context
 * on construction, the launching intent on init and each new intent afterwards. extendFunc JSON is
 * passed to the push client, and replies come back through the static extendFuncCallback, which
 * finds this channel's registered instance.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.push.utils.PushLog;
import com.netease.pushclient.PushManagerImpl;

public class SdkNgPush extends SdkBase {
	private static final String TAG = SdkNgPush.class.getSimpleName();
	private static final String CHANNEL = "ngpush";

	public SdkNgPush(Context ctx) {
		super(ctx);
		setFeature("INNER_MODE_NO_PAY", true);
		setFeature("INNER_MODE_SECOND_CHANNEL", true);
		try {
			// Only the application context is stored, so the static field never holds the Activity
			// passed in.
			PushManagerImpl.s_context = ctx.getApplicationContext();
		} catch (Exception ignored) {
		}
	}

	@Override
	public void init(OnFinishInitListener onFinishInitListener) {
		if (onFinishInitListener != null) {
			// Init is reported finished with code 0 before the push setup runs, so the listener
			// fires even if the setup below throws.
			onFinishInitListener.finishInit(0);
		}
		try {
			PushLog.init(myCtx.getApplicationContext());
			// This assumes myCtx is an Activity. Otherwise the cast throws, the error is only
			// logged and the launching intent is never passed on.
			PushManagerImpl.activityOnCreate(((Activity) myCtx).getIntent());
		} catch (Exception e) {
			if (PushLog.isS_bDebug()) e.printStackTrace();
			PushLog.e(TAG, "init -> e: " + e);
		}
	}

	@Override
	public void login() {
	}

	@Override
	public void checkOrder(OrderInfo orderInfo) {
	}

	@Override
	protected String getUniSDKVersion() {
		return getSDKVersion();
	}

	@Override
	public String getLoginUid() {
		return null;
	}

	@Override
	public String getLoginSession() {
		return null;
	}

	@Override
	public String getChannel() {
		return CHANNEL;
	}

	@Override
	public String getSDKVersion() {
		return "3.6.4";
	}

	@Override
	public Context getContext() {
		return myCtx;
	}

	@Override
	public void openManager() {
	}

	@Override
	public void logout() {
	}

	@Override
	public void sdkOnNewIntent(Intent intent) {
		super.sdkOnNewIntent(intent);
		try {
			PushManagerImpl.activityOnNewIntent(intent);
		} catch (Exception e) {
			if (PushLog.isS_bDebug()) e.printStackTrace();
			PushLog.e(TAG, "sdkOnNewIntent -> e: " + e);
		}
	}

	@Override
	public void upLoadUserInfo() {
	}

	@Override
	public void extendFunc(String json) {
		PushManagerImpl.ntExtendFunc(myCtx, json, false);
	}

	/**
	 * 将 json 回调给 ngpush 渠道实例的 extendFuncCall
	 */
	public static void extendFuncCallback(String json) {
		try {
			// The instance is found by the channel key in the manager's instance map. When there
			// is no entry, the JSON is dropped without a log.
			SdkBase sdk = (SdkBase) ((SdkBase) SdkMgr.getInst()).getSdkInstMap().get(CHANNEL);
			if (sdk != null) {
				sdk.extendFuncCall(json);
			}
		} catch (Exception e) {
			if (PushLog.isS_bDebug()) PushLog.d(TAG, "extendFuncCallback -> json callback: " + json);
		}
	}
}
