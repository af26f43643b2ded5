/*
 * Thin wrappers over the push SDK. Both registerPush overloads register with the app id and ticket
 * from ServerConfig only when the SDK reports no existing registration, so repeated calls do not
 * register again; the second also hands the SDK an activity class.
 */
package com.netease.cbg.util;

import android.content.Context;

import com.netease.cbg.config.ServerConfig;
import com.netease.npnssdk.interfaces.NpnsSdkInterface;

public class NpnsMessagePushUtil {
	public static void registerPush(Context ctx) {
		if(!NpnsSdkInterface.isPushServiceRegistered()) {
			NpnsSdkInterface.registerPush(ctx, ServerConfig.NPNS_APP_ID, ServerConfig.NPNS_TICKET);
		}
	}
	public static void registerPush(Context ctx,
			Class<?> newMessageNotificationActivity) {
		if(!NpnsSdkInterface.isPushServiceRegistered()) {
			NpnsSdkInterface.registerPush(ctx, ServerConfig.NPNS_APP_ID, ServerConfig.NPNS_TICKET, newMessageNotificationActivity);
		}
	}

	public static void stopReceivePushMessage() {
		NpnsSdkInterface.stopReceivePushMessage();
	}

	public static void startReceivePushMessage() {
		NpnsSdkInterface.startReceivePushMessage();
	}
	
	public static String getDeviceToken() {
		return NpnsSdkInterface.getDeviceToken();
	}
	
	public static void setDebugMode(boolean debugMode) {
		NpnsSdkInterface.setDebugMode(debugMode);
	}
}
