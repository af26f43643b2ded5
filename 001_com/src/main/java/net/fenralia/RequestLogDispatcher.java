/*
 * Hands a finished call's metrics, plus optional extra arguments, to one process-wide listener.
 * The metrics entry is removed from the shared map as it is read, so a second dispatch for the
 * same call finds nothing and is reported through onError.
 */
package net.fenralia;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import app.common.OcrLog;
import okhttp3.Call;

public class RequestLogDispatcher {

	public interface Listener {
		void onLog(@NonNull HashMap<String, Object> args);
		void onError(@NonNull String err);
	}

	/**
	 * A single static listener; setting a new one replaces the old one.
	 */
	private static Listener listener;
	
	public static void setListener(Listener listener) {
		RequestLogDispatcher.listener = listener;
	}

	static void dispatch(Call call, @Nullable Map<String, Object> args) {
		try {
			HashMap<String, Object> argList = getMetricsArgs(call);
			if (argList == null) {
				if (listener != null) {
					String err = "getArgs is null,url=" + call.request().url().url();
					OcrLog.error("RequestLogDispatcher", err);
					listener.onError(err);
				}
				return;
			}

			// The caller's args are merged last, so they override metric keys with the same name,
			// including isCancel.
			argList.put("isCancel", "" + call.isCanceled());
			if (args != null) argList.putAll(args);

			if (listener != null) listener.onLog(argList);

		} catch (Exception e) {
			OcrLog.error("RequestLogDispatcher", "RequestLogDispatcher Error:" + Log.getStackTraceString(e));
		}
	}

	@Nullable
	private static HashMap<String, Object> getMetricsArgs(Call call) {
		CallMetrics metrics = RequestLogListener.removeMetrics(call);
		if (metrics != null) {
			return metrics.buildAttributes();
		}
		return null;
	}
}
