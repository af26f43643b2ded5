/*
 * Reads device state from Android system services: whether the active network is a connected Wi-Fi
 * link, and the device's total memory.
 */
package com.netease.ps.gamecenter;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.cbgbase.CbgBase;

public class DeviceUtils {

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both yield false.
		NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
		return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The device's memory in bytes. */
	public static long getTotalMemory() {
		// Uses the context held by CbgBase, not one passed in by the caller.
		ActivityManager am = (ActivityManager) CbgBase.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info.totalMem;
	}
}
