/*
 * Buffers tracking events in a local log database and uploads them in batches from one background
 * thread. log checks that logging is enabled, adds a time and extra parameters when set, runs the
 * event through the filters and enqueues its query-string form, written to the store directly or
 * on the NetUtils executor. The worker, started by init, waits up to 10 seconds, then reads up to
 * 1000 logs per pass, drops expired ones, gzips and Base64-encodes the rest and sends them,
 * halving batches that are too big. Logs are removed only after a successful response, and the
 * lock object wakes the worker early. init must run before enqueue, which reads config.
 */
package app.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.netease.cbg.tracker.filter.ActionFilter;

import app.data.LabeledTimestamp;
import app.event.AppErrorEvent;
import app.event.BaseLogEvent;
import app.logdb.LogDatabaseHelper;
import app.logdb2.LogDbConfig;
import tracking2.TrackerSettings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

public class TraceUploader {

	private TrackerSettings deviceInfo;
	private boolean deviceReady;
	/**
	 * Set in init from the settings' sample rate, with volume from the local sample rate;
	 * isLoggable requires brightness to be at least volume.
	 */
	private float brightness;
	private float volume;

	private LogDbConfig config;

	// 上次处理之后新增的日志数量
	private AtomicInteger sentCount = new AtomicInteger(0);
	// 目前所有累计的日志数量
	private AtomicInteger logCount = new AtomicInteger(0);

	private Context context;
	/**
	 * Identity by default; each log label passes through it before the batch is joined for upload.
	 */
	private Transformer textProcessor = new Transformer() {
		@Override
		public String transform(String text) {
			return text;
		}
	};
	private LogDatabaseHelper store;
	private Thread worker;
	private final Object lock = new Object();
	/**
	 * Written by sendData after each response; the worker only loops again without waiting while
	 * this is true.
	 */
	private boolean uploadSucceeded = true;
	public static boolean debug = true;

	/**
	 * SimpleDateFormat is not safe to share across threads, so each thread gets its own instance.
	 */
	private final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("", Locale.ENGLISH);
		}
	};
	public Map<String, Object> extraParams = new HashMap<>();

	/**
	 * Once the logs added since the worker's last pass reach config's count, wakes the worker so
	 * it uploads without waiting out its timeout; with a count of 50, the 50th log notifies.
	 */
	private void onLogAdded() {
		sentCount.incrementAndGet();
		logCount.incrementAndGet();
		if (sentCount.get() >= getMaxCount()) {
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	/**
	 * Synchronized on this; the recursive calls through splitAndSend re-enter the same monitor,
	 * which Java allows.
	 */
	private synchronized void sendBatch(List<LabeledTimestamp> logs) {
		if (logs == null || logs.size() == 0) {
			return;
		}
		try {
			// 某一批数据条数异常多（比如超过max_count的两倍）, 则对半拆分
			if (logs.size() > getMaxCount() * 2) {
				splitAndSend(logs);
				return;
			}
			byte[] gzipped = encodeLogs(logs);
			if (gzipped == null) return;
			String encoded = Base64.encodeToString(gzipped, Base64.DEFAULT);
			// 即使经过gzip，数据量也是超出限制, 则对半拆分
			if (encoded.length() > getMaxSize()) {
				splitAndSend(logs);
				return;
			}

			sendData(encoded, logs);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
			store.deleteLogs(logs);
			AppErrorEvent errorEvent = new AppErrorEvent("trace_log_send_fail",
					Log.getStackTraceString(e));
			errorEvent.putString("count", logs.size() + "");
			log(errorEvent);
		}
	}

	/**
	 * The config's table name serves as the URL, with the current millis appended as a bare
	 * parameter such as "?1234"; verbose mode posts the data as a form, otherwise it goes in the
	 * GET query string. A null or non-2xx response keeps the logs, and an exception leaves
	 * uploadSucceeded unchanged.
	 */
	private void sendData(String encoded, List<LabeledTimestamp> logs) {
		try {
			String url = config.getTableName();
			url = appendTimestamp(url);

			HashMap<String, String> data = new HashMap<>();
			data.put("data", encoded);

			Response response = null;
			if (config.isVerbose()) {
				response = HttpHelper.getInstance().post(url, data);
			} else {
				response = HttpHelper.getInstance().get(url, data);
			}

			boolean success = false;
			if (response != null) {
				success = response.isSuccessful();
			}

			uploadSucceeded = success;
			if (success) {
				store.deleteLogs(logs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Labels are joined with newlines and no trailing newline, so "a" and "b" become "a\nb" before
	 * gzip.
	 */
	private byte[] encodeLogs(List<LabeledTimestamp> logs) throws IOException {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < logs.size(); i++) {
			LabeledTimestamp log = logs.get(i);
			String data = textProcessor.transform(log.label);
			sb.append(data);
			if (logs.size() - 1 != i) {
				sb.append("\n");
			}

		}
		return NetUtils.gzip(sb.toString());
	}

	/**
	 * Keeps logs no older than the expire time and deletes the rest from the store; with 1000 ms
	 * expiry, a log 1500 ms old is deleted.
	 */
	private List<LabeledTimestamp> filterExpired(List<LabeledTimestamp> logs) {
		List<LabeledTimestamp> result = new ArrayList<>();
		List<LabeledTimestamp> expiredList = new ArrayList<>();
		result.addAll(logs);
		for (LabeledTimestamp log : logs) {
			if (System.currentTimeMillis() - log.timestamp > config
					.getExpireMillis()) {
				result.remove(log);
				expiredList.add(log);
			}
		}
		if (expiredList.size() > 0) {
			store.deleteLogs(expiredList);
		}
		return result;
	}

	/**
	 * A single log still too large cannot be split and is deleted; otherwise each half goes back
	 * through sendBatch and may split again, so 5 logs become batches of 2 and 3.
	 */
	private void splitAndSend(List<LabeledTimestamp> logs) {
		if (logs.size() == 1) {
			store.deleteLogs(logs);
		} else {
			sendBatch(logs.subList(0, logs.size() / 2));
			sendBatch(logs.subList(logs.size() / 2, logs.size()));
		}
	}

	public interface Transformer {
		String transform(String text);
	}

	private List<ActionFilter> filters = new ArrayList<>();

	/**
	 * The first filter returning a type other than null or NONE decides, so the order of addFilter
	 * calls matters; locking on filters keeps addFilter from changing the list mid-loop.
	 */
	private ActionFilter.Type filterAction(BaseLogEvent event) {
		synchronized (filters) {
			for (ActionFilter filter : filters) {
				ActionFilter.Type type = filter.classify(event);
				if (type != null && type != ActionFilter.Type.NONE) {
					return type;
				}
			}
		}
		return ActionFilter.Type.NONE;
	}

	/**
	 * Each entry becomes "key=" plus its URL-encoded value, with null or empty values leaving just
	 * "key=", joined by "&" with the last "&" trimmed; {a: "x y"} gives "a=x+y".
	 */
	private String buildQuery(Map<String, Object> params) {
		StringBuffer output = new StringBuffer();
		for (String key : params.keySet()) {
			try {

				Object value = params.get(key);
				String valueStr = (value == null) ? "" : value.toString();
				String queryString = key + "=";
				if (!TextUtils.isEmpty(valueStr)) {
					queryString += java.net.URLEncoder
							.encode(valueStr, "UTF-8");
				}
				output.append(queryString);
				output.append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return output.substring(0, output.length() - 1);
	}

	private void startWorker() {
		// A repeated call keeps the existing thread, so only one worker ever runs.
		if (worker != null) {
			return;
		}
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					try {
						logCount.set(store.countLogs());
						lock.wait(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				while (true) {
					try {
						// Clearing the counter marks the start of a pass; logs added during it
						// raise it again and can trigger the next pass without waiting.
						if (sentCount.get() > 0) {
							sentCount.set(0);
						}
						List<LabeledTimestamp> logs = store.queryLogs(1000);
						if (logs != null && logs.size() > 0) {
							List<LabeledTimestamp> validLogs = filterExpired(logs);
							sendBatch(validLogs);
						}
						logCount.set(store.countLogs());
						// Loops at once when the last upload succeeded and a full page of 1000 was
						// read, so more logs likely remain, or when enough new logs arrived;
						// otherwise sleeps up to five minutes unless notified.
						if ((uploadSucceeded && logs != null && logs.size() == 1000)
								|| sentCount.get() >= getMaxCount()) {
							continue;
						}
						synchronized (lock) {
							lock.wait(5 * 60 * 1000);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		worker.start();
	}

	public void enqueue(String data, boolean sync) {
		// Compares the running log count with the value from config.getMaxBytes(); both counters
		// are raised before the write, even if the write then fails.
		if (logCount.get() > config.getMaxBytes()) {
			Log.d("tracker", "日志积累数量大于最大值，日志丢弃");
			return;
		}
		onLogAdded();
		if (sync) {
			try {
				store.addLog(new LabeledTimestamp(System.currentTimeMillis(),
						data));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Queued on the shared single-thread executor, so asynchronous writes reach the store
			// in call order.
			NetUtils.execute(new Runnable() {
				@Override
				public void run() {
					try {
						store.addLog(new LabeledTimestamp(System
								.currentTimeMillis(), data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	public void addFilter(ActionFilter filter) {
		synchronized (filters) {
			filters.add(filter);
		}
	}

	public String currentTime() {
		Date now = new Date(System.currentTimeMillis());
		return dateFormat.get().format(now);
	}

	public String formatTime(long timestamp) {
		Date date = new Date(timestamp);
		return dateFormat.get().format(date);
	}

	/**
	 * Only the application context is kept, so the long-lived worker does not hold the caller's
	 * context; the settings values feed isLoggable.
	 */
	public void init(Context context, LogDbConfig config) {
		this.context = context.getApplicationContext();
		this.config = config;
		store = new LogDatabaseHelper(this.context, config.getDbName());
		deviceInfo = new TrackerSettings(context);
		this.deviceReady = deviceInfo.isEnabled();
		this.brightness = deviceInfo.getSampleRate();
		this.volume = deviceInfo.getLocalSampleRate();
		startWorker();
	}

	private int MSG_FLUSH = 1;
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_FLUSH) {
				// Going through the executor keeps the main thread from blocking on lock, and the
				// notify runs after any writes queued earlier, so the woken worker sees those
				// logs.
				NetUtils.execute(new Runnable() {
					@Override
					public void run() {
						synchronized (lock) {
							lock.notifyAll();
						}
					}
				});
			}
		}
	};

	/**
	 * Each call cancels a pending flush and schedules a new one 250 ms later, so a burst of calls
	 * gives one wakeup.
	 */
	public void scheduleFlush() {
		handler.removeMessages(MSG_FLUSH);
		handler.sendEmptyMessageDelayed(MSG_FLUSH, 250);
	}

	public void log(BaseLogEvent event, boolean sync) {
		if (!isLoggable()) {
			return;
		}
		if (debug) {
			Log.d("tracker", event.toJson().toString());
		}
		if (!extraParams.isEmpty()) {
			// An event whose isValid is false is cloned before the time and extra parameters are
			// added.
			if (!event.isValid()) {
				event = event.clone();
			}
			Map<String, Object> params = event.getParams();
			if (!params.containsKey("time")) {
				event.putString("time", currentTime());
			}
			event.addObjectParams(extraParams);
		}
		ActionFilter.Type type = filterAction(event);
		if (type == ActionFilter.Type.ABANDON) {
			return;
		} else if (type == ActionFilter.Type.SEND_IMMEDIATELY) {
			scheduleFlush();
		}
		String data = buildQuery(event.getParams());
		enqueue(data, sync);
	}

	public void log(BaseLogEvent event) {
		log(event, false);
	}

	private boolean isLoggable() {
		// With brightness 0.5 and volume 0.3 this is true when the device is ready and config is
		// enabled.
		return deviceReady && brightness >= volume && config.isEnabled();
	}

	private int getMaxSize() {
		return config.getSize();
	}

	private int getMaxCount() {
		return config.getCount();
	}

	private String appendTimestamp(String tableName) {
		return NetUtils
				.appendParam(tableName, System.currentTimeMillis() + "");
	}

	public LogDbConfig getConfig() {
		return config;
	}
}
