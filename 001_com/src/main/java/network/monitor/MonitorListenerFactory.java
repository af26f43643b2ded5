/*
 * Supplies OkHttp with a factory that gives each Call its own MetricsEventListener, so no two
 * calls share one metrics record.
 */
package network.monitor;

import androidx.annotation.NonNull;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * 该类用于创建OkHttp事件监听器，监听OkHttp的请求、以收集上报监控必要的数据
 */
public class MonitorListenerFactory {
	public static EventListener.Factory listenerFactory() {
		return new EventListener.Factory() {
			@Override
			@NonNull
			public EventListener create(@NonNull Call call) {
				return new MetricsEventListener();
			}
		};
	}
}
