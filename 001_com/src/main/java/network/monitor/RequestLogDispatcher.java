/*
 * Turns a call's stored metrics into a parameter map and passes it to a single static LogCallback,
 * reporting an error through that callback when no metrics were recorded for the call.
 */
package network.monitor;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class RequestLogDispatcher {

    private static LogCallback callback;

    /**
     * Any Exception is caught and logged, so monitoring does not throw back into the listener
     * callbacks.
     */
    static void dispatchLog(Call call, @Nullable Map<String, Object> extras) {
        try {
            HashMap<String, Object> args = collectMetrics(call);
            if (args == null) {
                if (callback != null) {
                    String url = "getArgs is null,url=" + call.request().url().url().toString();
                    network.monitor.MonitorLog.logError("RequestLogDispatcher", url);
                    callback.onError(url);
                }
                return;
            }
            // Extras are merged after the cancel flag, so an extra with the same key overrides it.
            args.put("isCancel", "" + call.isCanceled());
            if (extras != null) {
                args.putAll(extras);
            }
            // Logs how many entries remain in the shared map after this call's entry was removed.
            network.monitor.MonitorLog.logDebug("RequestLogDispatcher", "remainMapSize:" + network.monitor.MetricsEventListener.metricsByCall.size());
            network.monitor.MonitorLog.logObject("RequestLogDispatcher", args);
            if (callback != null) {
                callback.onLogReady(args);
            }
        } catch (Exception e) {
            network.monitor.MonitorLog.logError("RequestLogDispatcher", "RequestLogDispatcher Error:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 取出该请求记录的网络数据
     *
     * @param call 请求
     * @return key-value参数集合，无记录时为null
     */
    @Nullable
    public static HashMap<String, Object> collectMetrics(Call call) {
        // Removing here means a second collect or dispatch for the same call gets null.
        RequestMetrics metrics = MetricsEventListener.removeMetrics(call);
        if (metrics != null) {
            return metrics.toParamMap();
        }
        return null;
    }

    public interface LogCallback {

        void onLogReady(@NonNull Map<String, Object> args);

        void onError(@NonNull String message);
    }

    /**
     * Only one callback is held; setting another replaces it, and with none set, dispatched
     * metrics are still removed but dropped.
     */
    public static void setCallback(LogCallback callback) {
        RequestLogDispatcher.callback = callback;
    }
}
