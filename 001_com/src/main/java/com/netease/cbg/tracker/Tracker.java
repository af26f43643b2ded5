/*
 * Collects tracking actions in a local LogDB and uploads them in batches to the configured trace
 * URL. trace() checks sampling and filters, merges global fields, turns the params into a query
 * string, and queues the database write on the single-thread Utils executor. A background send
 * thread first waits up to 10 s, then loops: drop expired rows, split and gzip batches, upload
 * them, delete rows on success, and sleep up to 10 minutes. onLogAdded reaching maxNum or a
 * sendAll() message notifies lock and wakes it early. init must run before trace or sending,
 * because traceConfig, logDB and setting are assigned there.
 */
package com.netease.cbg.tracker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.netease.cbg.autotracker.AutoTracker;
import com.netease.cbg.autotracker.config.TraceConfig;
import com.netease.cbg.tracker.action.Action;
import com.netease.cbg.tracker.action.AppErrorAction;
import com.netease.cbg.tracker.db.LogDB;
import com.netease.cbg.tracker.entity.LogEntity;
import com.netease.cbg.tracker.filter.ActionFilter;
import com.netease.cbg.tracker.setting.TrackerSetting;

import app.event.BaseLogEvent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Tracker {

    public static final String ENCODING = "UTF-8";
    public static boolean DEBUG = false;
    private Context context;
    private TrackerSetting setting;

    private boolean enabled;

    private float localSampleRate; // 本地缓存采样率
    private float sampleRate; // 上报采样率

    private LogDB logDB;
    /**
     * Counts actions saved since the send thread last reset it. It is compared with getMaxNum() to
     * trigger an early flush.
     */
    private int logCount = 0;
    private Thread sendThread;
    /**
     * Monitor the send thread waits on. notifyAll on it ends the wait early.
     */
    private final Object lock = new Object();

    private List<ActionFilter> filters;

    // 全局通用上报字段
    public Map<String, String> mCustomTrackInfo = new HashMap<>();

    /**
     * Message 1 does not notify on the main thread. It queues the notify on the single-thread
     * executor, so it runs after every saveLog write already queued there.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Utils.execute(new Runnable() {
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
     * Holder idiom: the instance is built on the first get(), and the JVM's class initialization
     * makes that thread-safe.
     */
    static class InstanceHolder {

        private static Tracker instance = new Tracker();
    }

    public void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static Tracker get() {
        return InstanceHolder.instance;
    }

    private Tracker() {
        filters = new ArrayList<>();
    }

    public void init(Context context) {
        final TraceConfig traceConfig = new TraceConfig(context);
        init(context, traceConfig);
    }

    public void init(Context context, TraceConfig traceConfig) {
        // Stores the application context rather than the caller's context.
        this.context = context.getApplicationContext();
        this.traceConfig = traceConfig;
        this.logDB = new LogDB(this.context, traceConfig.getDbName());
        this.setting = new TrackerSetting(context);
        enabled = setting.isEnable();
        sampleRate = setting.getSampleRate();
        localSampleRate = setting.getLocalSampleRate();

        // startSendThread does nothing if the thread exists, so calling init again does not start
        // a second sender.
        startSendThread();

        AutoTracker.get().init(context);
    }

    private boolean isSampling() {
        // Actions are recorded only when enabled and sampleRate >= localSampleRate. For example,
        // sampleRate 0.3 with localSampleRate 0.2 records every action; 0.1 with 0.2 drops every
        // action.
        return sampleRate >= localSampleRate && enabled;
    }

    public int getLogCount() {
        return logCount;
    }

    private void onLogAdded() {
        this.logCount++;
        // Once the count reaches the configured maximum, the send thread wakes now instead of
        // finishing its ten-minute wait.
        if (logCount >= getMaxNum()) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    public void sendAll() {

        // 延迟250ms开始执行
        handler.removeMessages(1);
        // Removing the pending message first collapses repeated calls within 250 ms into a single
        // wake-up.
        handler.sendEmptyMessageDelayed(1, 250);
    }

    private List<LogEntity> removeExpired(List<LogEntity> logs) {
        List<LogEntity> result = new ArrayList<>();
        // Loops over the original list while removing from the copy, which avoids
        // ConcurrentModificationException. For example, with logKeepTime of one day, a row two
        // days old is deleted from the DB and left out of the batch.
        result.addAll(logs);
        for (LogEntity log : logs) {
            // 超过保存时间, 直接删除
            if (System.currentTimeMillis() - log.time > traceConfig.logKeepTime()) {
                logDB.deleteLog(log.id);
                result.remove(log);
            }
        }
        return result;
    }

    private void startSendThread() {
        if(sendThread != null) return;
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (lock) {
                        // Initial delay of up to 10 s before the first pass, shortened if
                        // something notifies lock.
                        lock.wait(10000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                while (true) {
                    try {
                        if (logCount > 0) {
                            // Reset at the start of each pass, so only logs added during or after
                            // this pass count toward the next early flush.
                            logCount = 0;
                        }

                        List<LogEntity> logs = null;
                        logs = logDB.queryAll();
                        if (logs != null && logs.size() > 0) {
                            logs = removeExpired(logs);
                            sendLogs(logs);
                        }

                        // If maxNum logs arrived during the pass, the wait is skipped and the next
                        // pass starts at once. Otherwise the thread sleeps up to 10 minutes or
                        // until notified.
                        if (logCount < getMaxNum()) {
                            synchronized (lock) {
                                lock.wait(10 * 60 * 1000);
                            }
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        sendThread.start();
    }

    /**
     * Joins each logStr with "\n", with no trailing newline, then gzips the result. If the joined
     * text is empty, compress returns null.
     */
    private byte[] buildPayload(List<LogEntity> logs) throws IOException {

        StringBuffer buffer = new StringBuffer();
        for (int i=0; i<logs.size(); i++) {
            LogEntity log = logs.get(i);
            buffer.append(log.logStr);
            if (logs.size()-1 != i) {
                buffer.append("\n");
            }
        }
        return Utils.compress(buffer.toString());
    }

    /**
     * Recursive calls re-enter this synchronized method freely, because Java monitors are
     * reentrant.
     */
    private synchronized void sendLogs(List<LogEntity> logs) {

        if (logs == null || logs.size() == 0) {
            return;
        }

        try {

            // Batches over twice maxNum are halved before compressing. For example, maxNum 50 and
            // 230 logs gives 115 + 115; each half is still over 100, so it splits again into 57 +
            // 58.
            if (logs.size() > getMaxNum() * 2) {
                sendLogs(logs.subList(0, logs.size() / 2));
                sendLogs(logs.subList(logs.size() / 2, logs.size()));
                return;
            }

            byte[] bytes = buildPayload(logs);
            if (bytes == null) {
                return;
            }

            String base64Str = Base64.encodeToString(bytes, Base64.DEFAULT);
            // Base64 text over maxSize is halved recursively. A single log that is too large alone
            // is deleted, so it is not retried on every pass.
            if (base64Str.length() > getMaxSize()) {

                if (logs.size() == 1) {
                    logDB.deleteAll(logs);
                } else {
                    sendLogs(logs.subList(0, logs.size() / 2));
                    sendLogs(logs.subList(logs.size() / 2, logs.size()));
                }

            } else {

                uploadLogs(base64Str, logs);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
            logDB.deleteAll(logs);
            AppErrorAction action = new AppErrorAction("trace_log_send_fail", Log.getStackTraceString(e));
            action.addParam("count", logs.size() + "");
            Tracker.get().trace(action);
        }
    }

    /**
     * Rows are deleted only when the request returned 200. Otherwise they stay for the next pass.
     */
    private void uploadLogs(String base64Str, List<LogEntity> logs) {
        try {
            boolean sent = false;
            // POST sends the body "data=<URL-encoded Base64>". GET appends the same pair to the
            // query string.
            if (traceConfig.isPost()) {
                sent = NetUtil.post(addTimestampParam(traceConfig.getTraceUrl()), "data=" + URLEncoder.encode(base64Str, ENCODING));
            } else {
                sent = NetUtil.get(Utils.appendUrlParams(addTimestampParam(traceConfig.getTraceUrl()), "data=" + URLEncoder.encode(base64Str, ENCODING)));
            }

            if (sent) {
                logDB.deleteAll(logs);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String addTimestampParam(String url) {
        // Adds a millisecond timestamp as v_l_t, so each request URL differs.
        return Utils.appendUrlParams(url, "v_l_t=" + (System.currentTimeMillis()));
    }

    private int getMaxSize() {
        return traceConfig.getMaxSize();
    }

    private int getMaxNum() {
        return traceConfig.getMaxNum();
    }

    public void trace(Action action) {

        if(!isSampling()) {
            return;
        }

        if(DEBUG) {
            Log.d("tracker", "params:" + action.getParams());
        }

        if(!mCustomTrackInfo.isEmpty()) {
            // Unless the action reports itself changeable, the extra params go onto the clone()
            // result rather than the caller's object.
            action = action.isChangeable() ? action : action.clone();
            // "time" is added only when global fields exist, and only if the action has not set
            // it.
            if(!action.getParams().containsKey("time")) {
                action.addParam("time", getCurTimeString());
            }
            action.addAllParams(mCustomTrackInfo);
        }

        // ABANDON drops the action. SEND_IMMEDIATELY schedules sendAll but still saves the log;
        // the notify lands on the executor after this save, so the log goes out in that pass.
        ActionFilter.Type result = filterAction(action);
        if(result == ActionFilter.Type.ABANDON) {
            return;
        } else if(result == ActionFilter.Type.SEND_IMMEDIATELY) {
            sendAll();
        }

        final String log = toQueryString(action.getParams());

        saveLog(log);
    }

    private void saveLog(final String log) {
        // The count is raised at once, before the database write is queued.
        onLogAdded();

        Utils.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    logDB.saveMsgLog(new LogEntity(System.currentTimeMillis(), log));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds "key=value&..." with values URL-encoded as UTF-8 and keys left as is. A null or empty
     * value gives "key=", and the final '&' is cut off. For example, {a:"x y", b:""} becomes
     * "a=x+y&b=".
     */
    private String toQueryString(Map<String, String> params) {
        StringBuffer buffer = new StringBuffer();

        for (String key : params.keySet()) {
            try {
                String value = params.get(key);
                String nv = key + "=";
                if (!TextUtils.isEmpty(value)) {
                    nv += URLEncoder.encode(value, ENCODING);
                }
                buffer.append(nv).append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return buffer.substring(0, buffer.length() - 1);
    }

    private TraceConfig traceConfig;

    public TraceConfig getTraceConfig() {
        return traceConfig;
    }

    /**
     * 每个日志都会添加的通用信息
     */
    public void addCustomInfo(String key, String value) {
        mCustomTrackInfo.put(key, value);
        if(DEBUG) {
            Log.d("tracker", "common params:" + mCustomTrackInfo);
        }
    }

    public void addCustomInfos(Map<String, String> map) {
        if(map != null) {
            mCustomTrackInfo.putAll(map);
        }
        if(DEBUG) {
            Log.d("tracker", "common params:" + mCustomTrackInfo);
        }
    }

    public void clearCustomInfo() {
        mCustomTrackInfo.clear();
    }

    public void addActionFilter(ActionFilter filter) {
        synchronized (filters) {
            filters.add(filter);
        }
    }

    /**
     * 对日志进行过滤
     * @return 值类型
     */
    private ActionFilter.Type filterAction(Action action) {
        synchronized (filters) {
            for(ActionFilter filter : filters) {
                // Filters run in the order they were added, and each gets a fresh BaseLogEvent.
                // The first type that is neither null nor NONE wins.
                ActionFilter.Type type = filter.classify(new BaseLogEvent(action.getLog(), action.getDescribe(), true).addStringParams(action.getParams()));
                if(type != null && type != ActionFilter.Type.NONE) {
                    return type;
                }
            }
        }

        return ActionFilter.Type.NONE;
    }

    public String getCurTimeString() {
        // Day without padding, English month abbreviation, 24-hour time and numeric zone offset. A
        // new SimpleDateFormat is built on each call because the class is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("d/MMM/yyyy:HH:mm:ss Z", Locale.ENGLISH);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public void setSampleRate(float sampleRate) {
        this.sampleRate = sampleRate;
        // Also stored in setting, which is where init reads the rate from.
        setting.setSampleRate(sampleRate);
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
        // Also stored in setting, which is where init reads the flag from.
        setting.setEnable(enable);
    }

    public void setAutoTraceSampleRate(float sampleRate) {
        AutoTracker.get().setSampleRate(sampleRate);
    }
}
