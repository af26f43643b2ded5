/*
 * Buffers SDK event-log JSON strings in a local SQLite "log" table and uploads them in batches
 * over HTTPS, with the work run as messages on one background HandlerThread. enqueueLog posts
 * what=1, and writeLog stores the JSON as a Base64 row, trims the table and posts what=2 once at
 * least 10 rows exist and no upload is running. Both what=2 and the what=4 posted every ten
 * minutes run uploadPendingLogs, which reads up to 50 newest rows, bumps their upload_count and
 * hands them to reportLogs. A 200 response posts what=3, and clearLogs then deletes those ids. The
 * database is a static shared by every instance and guarded by databaseLock, and nothing is
 * written or uploaded until openDatabase has set it.
 */
package com.netease.urs.modules.sdklog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.sdklog.responsedata.LogConfig;
import com.netease.urs.utils.LogcatUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONObject;

import urs.login.UrsHttpClient;
import urs.login.DeviceInfo;
import urs.login.NetworkUtils;
import urs.login.ServiceLocator;

class SdkLogSqlHandler implements Handler.Callback {

    /**
     * Static, so every instance uses the same lock object as the static database below and their
     * transactions cannot overlap.
     */
    private static final Object databaseLock = new Object();
    private static SQLiteDatabase database;
    // 是否正在上报日志
    private volatile boolean uploading;
    private final String productId;
    private final Context context;
    private final IServiceKeeperMaster serviceKeeper;
    private final boolean enableEventLog;
    /**
     * Null means the remote config has not been fetched yet; once set, fetchLogConfig never
     * requests it again for this instance.
     */
    private Boolean logEnabled;
    private final UrsHttpClient httpRequest;
    private final Handler handler;
    private final HandlerThread handlerThread;

    public SdkLogSqlHandler(Context context, IServiceKeeperMaster serviceKeeper, URSConfig config,
            UrsHttpClient httpRequest) {
        this.serviceKeeper = serviceKeeper;
        this.httpRequest = httpRequest;
        this.productId = config.getProductId();
        this.enableEventLog = config.isEnableEventLog();
        this.context = context;
        // The thread is started before the Handler is built, so getLooper() has a looper to bind
        // the handler to.
        this.handlerThread = createHandlerThread();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * Runs on the first isReportAllowed call, which happens on the handler thread inside writeLog
     * or reportLogs; a failed request caches true, so logging stays enabled when the config cannot
     * be read.
     */
    private void fetchLogConfig() {
        if (logEnabled != null) {
            return;
        }
        try {
            RequestBuilder requestBuilder = new RequestBuilder()
                    .setHost("/uns/sdk/con/v1/pl")
                    .putParam("p3", ServiceLocator.getConfig(serviceKeeper).getAccessId())
                    .setAllowEmptyResponse(false)
                    .usePost();
            LogConfig logConfig = httpRequest.execute(requestBuilder, LogConfig.class);
            logEnabled = logConfig.isLogEnable(true);
        } catch (Exception e) {
            LogcatUtils.e(TAG, "Request Log Config Error", e);
            logEnabled = true;
        }
    }

    private static final String TAG = "f";

    /**
     * Receives the Set<Long> of ids that sendClearMessage posts after a successful report, and
     * deletes those rows in one transaction.
     */
    private synchronized void clearLogs(Message msg) {
        synchronized (databaseLock) {
            if (msg == null || !(msg.obj instanceof Set)) {
                return;
            }
            try {
                Set<Long> logIds = (Set<Long>) msg.obj;
                LogcatUtils.i("Clear logIds:" + logIds);
                if (logIds.size() == 0) {
                    LogcatUtils.e("Clear logIds:the set of log ids is empty");
                    return;
                }
                if (database == null || !database.isOpen()) {
                    LogcatUtils.w("SDKLogSqlHandler", "数据库未打开，无法上传日志");
                    return;
                }
                database.beginTransaction();
                try {
                    StringBuilder sb = new StringBuilder();
                    for (Long logId : logIds) {
                        sb.append(logId.longValue()).append(",");
                    }
                    // The empty set returned earlier, so the builder always ends in a comma, and
                    // the comma is dropped: ids {5, 9} become "5,9," and then "5,9".
                    String where = sb.substring(0, sb.length() - 1);
                    database.delete("log", "log_id in (" + where + ")", null);
                    LogcatUtils.i("Clear log: 完成");
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    LogcatUtils.e("clear:异常" + e.getMessage(), e);
                } finally {
                    try {
                        database.endTransaction();
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Runs synchronously inside uploadPendingLogs, while the lock and transaction are held; rows
     * that fail to decode or parse are skipped, but their ids stay in logIds and are cleared with
     * the rest on success.
     */
    private synchronized void reportLogs(List<String> dataList, Set<Long> logIds) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        HttpsURLConnection httpsURLConnection = null;
        try {
            if (!isReportAllowed()) {
                return;
            }

            URSConfig config = ServiceLocator.getConfig(serviceKeeper);
            String appId = ServiceLocator.getSdkInstance(serviceKeeper).getAppIdFromCache();
            DeviceInfo deviceInfo = ServiceLocator.getDeviceModule(serviceKeeper).getDeviceInfo();
            String deviceId = deviceInfo.getUniqueId();
            // The device id falls back from the unique id to the device id and then to the Android
            // id, using the first one that is not empty.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = deviceInfo.getDeviceId();
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = deviceInfo.getAndroidId();
            }
            JSONArray jsonArray = new JSONArray();
            for (String s : dataList) {
                try {
                    byte[] bytes = Base64.decode(s, Base64.NO_WRAP);
                    String decoded = new String(bytes, StandardCharsets.UTF_8);
                    //去除换行符
                    decoded = decoded.replace("\n", "");
                    JSONObject jsonObject = new JSONObject(decoded);
                    jsonObject.put("product", config.getProductId());
                    jsonObject.put("os", "android");
                    jsonObject.put("deviceId", deviceId);
                    jsonObject.put("appId", appId);
                    // getLong throws when "ts" is missing, and the catch below then drops that
                    // entry from the batch.
                    jsonObject.put("time", jsonObject.getLong("ts"));
                    jsonArray.put(jsonObject);
                } catch (Exception ignored) {
                }
            }

            LogcatUtils.i(TAG, "日志开始上报");
            uploading = true;
            LogcatUtils.i(TAG, "Log report events, body: " + jsonArray);
            URL url = new URL("https://log-collector.example");
            httpsURLConnection = (HttpsURLConnection) url.openConnection();
            httpsURLConnection.setHostnameVerifier(SdkLogSqlHandler::verifyHostname);
            httpsURLConnection.setRequestMethod("POST");
            httpsURLConnection.setConnectTimeout(20 * 1000);
            httpsURLConnection.setReadTimeout(20 * 1000);
            httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpsURLConnection.setRequestProperty("X-Auth-User", "YOUR_AUTH_USER");
            httpsURLConnection.setRequestProperty("X-Content-Type", "application/list");
            try (OutputStream outputStream = httpsURLConnection.getOutputStream()) {
                outputStream.write(jsonArray.toString().getBytes(StandardCharsets.UTF_8));
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            int responseCode = httpsURLConnection.getResponseCode();
            // Only a 200 response clears the rows; any other code leaves them in the table with
            // their raised upload_count, so they get one more try before the upload_count >= 2
            // delete removes them.
            uploading = false;
            if (responseCode == 200) {
                sendClearMessage(logIds);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Resets the flag when the connection or the write fails, so later write and upload
            // passes are not blocked.
            uploading = false;
        } finally {
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
    }

    /**
     * Passes the check straight to the platform's default hostname verifier.
     */
    private static boolean verifyHostname(String s, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }

    /**
     * The clear is queued rather than run directly, so clearLogs runs only after the current
     * uploadPendingLogs message has returned and its transaction has ended.
     */
    private void sendClearMessage(Set<Long> logIds) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 3;
            message.obj = logIds;
            handler.sendMessage(message);
        }
    }

    private synchronized void writeLog(Message msg) {
        synchronized (databaseLock) {
            try {
                if (database == null || !database.isOpen()) {
                    LogcatUtils.w("SDKLogSqlHandler", "数据库未打开，无法上传日志");
                    return;
                }
                if (msg.obj == null) {
                    LogcatUtils.e("msg obj is null");
                    return;
                }
                // When reporting is not allowed the log is dropped, not stored, and the first call
                // may make the config request on this thread.
                if (!isReportAllowed()) {
                    return;
                }
                database.beginTransaction();
                Cursor cursor = null;
                try {
                    ContentValues values = new ContentValues();
                    String jsonStr = msg.obj.toString();
                    byte[] bytes = jsonStr.getBytes(StandardCharsets.UTF_8);
                    // NO_WRAP keeps the stored text on one line, and reportLogs decodes it with
                    // the same flag.
                    String base64Str = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    values.put("log_json", base64Str);
                    values.put("log_time", System.currentTimeMillis());
                    // After the insert, rows whose upload_count reached 2 are deleted and the
                    // table is cut down to the 1000 newest by log_time. With 1003 rows, for
                    // example, offset 1000 in the subquery selects the 3 oldest for deletion.
                    database.insert("log", null, values);
                    LogcatUtils.i(TAG, "insert log data: " + base64Str);
                    //删除失败2次上传的日志
                    database.delete("log", "upload_count >= 2", null);
                    //删除1000条以上的日志
                    database.execSQL("delete from log where (" +
                            "select count(log_id) from log) > 1000 and log_id in (" +
                            "select log_id from log order by log_time desc limit (" +
                            "select count(log_id) from log) offset 1000)");
                    // The row count is checked only when no upload is running. A count of 10 or
                    // more queues a what=2 upload, which runs after this write message finishes.
                    if (!uploading) {
                        cursor = database.rawQuery("select count(log_id) from log", null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int count = cursor.getInt(0);
                            if (count >= 10) {
                                requestUploadCheck();
                            }
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    LogcatUtils.e("writeLog:" + msg.obj + " " + e.getMessage(), e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    try {
                        database.endTransaction();
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 判断日志是否可获取，并且缓存结果
     */
    private boolean isReportAllowed() {
        // The local switch is checked first, so the remote config is never requested when the app
        // has disabled event logging.
        if (!enableEventLog) {
            LogcatUtils.i(TAG, "enableEventLogLocal 未开启，不上报日志");
            return false;
        }
        fetchLogConfig();
        if (!logEnabled) {
            LogcatUtils.i(TAG, "enableEventLogRemote 未开启，不上报日志");
            return false;
        }
        return true;
    }

    private HandlerThread createHandlerThread() {
        // The product id in the thread name tells apart the threads of different instances, and
        // background priority keeps log I/O from competing with foreground work.
        HandlerThread handlerThread = new HandlerThread("UrsLogHandlerThread-" + productId,
                Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        return handlerThread;
    }

    /**
     * 安排定期日志上传
     */
    private void schedulePeriodicUpload() {
        if (handler != null) {

            // The runnable runs as soon as it is posted and then reposts itself every 600000 ms
            // (ten minutes). Each run queues a what=4 upload message.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(4);
                    handler.postDelayed(this, 600000);
                }
            });

        }
    }

    /**
     * 上传待处理的日志
     */
    private synchronized void uploadPendingLogs() {
        // Checked before taking the lock, so a pass that starts while a report is running does
        // nothing and leaves it to the next trigger.
        if (uploading) {
            return;
        }
        synchronized (databaseLock) {
            try {
                if (database == null || !database.isOpen()) {
                    LogcatUtils.w("SDKLogSqlHandler", "数据库未打开，无法上传日志");
                    return;
                }
                database.beginTransaction();
                Cursor cursor = null;
                try {
                    // Rows already sent twice are removed before reading, so they are never picked
                    // up for a third send.
                    database.delete("log", "upload_count >= 2", null);
                    // Takes at most the 50 newest rows by log_time; older rows wait for later
                    // passes or are removed by the 1000-row trim.
                    cursor = database.rawQuery("select * from log order by log_time desc limit 50", null);
                    List<String> list = new ArrayList<>();
                    Set<Long> logIds = new HashSet<>();
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            list.add(cursor.getString(cursor.getColumnIndex("log_json")));
                            long logId = cursor.getLong(cursor.getColumnIndex("log_id"));
                            logIds.add(logId);
                        }
                    }
                    // With no rows or no network, upload_count is left as it is and the
                    // transaction commits only the delete above.
                    if (list.size() > 0 && NetworkUtils.isNetworkAvailable()) {
                        // This increments only the rows just read. The
                        // increment commits even if the report fails, and rows reaching 2 are
                        // removed by the upload_count >= 2 deletes in the next write or upload
                        // pass.
                        database.execSQL("update log set upload_count = upload_count + 1 where log_id in ("
                                + TextUtils.join(",", Collections.nCopies(logIds.size(), "?")) + ")", logIds.toArray());
                        reportLogs(list, logIds);
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    LogcatUtils.e("上传数据失败:" + e.getMessage(), e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    try {
                        database.endTransaction();
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Used by writeLog once the row count reaches the threshold, and it can also be called
     * directly to force an upload pass.
     */
    void requestUploadCheck() {
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Can be called from any thread; the string is carried as msg.obj and written on the handler
     * thread by writeLog.
     */
    void enqueueLog(String json) {
        if (TextUtils.isEmpty(json)) {
            LogcatUtils.e("json is empty!");
            return;
        }
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = json;
            handler.sendMessage(message);
        }
    }

    /**
     * Replaces the shared static database. If opening fails, the previous value stays (null on the
     * first call), so writes and uploads log a warning and return, while the periodic upload is
     * still scheduled.
     */
    public synchronized void openDatabase() {
        try {
            database = new LogDatabaseHelper(context, productId).getWritableDatabase();
        } catch (Throwable e) {
            LogcatUtils.e("SDKLogSqlHandler : 数据库建连失败", e);
        }
        schedulePeriodicUpload();
    }

    /**
     * quitSafely lets messages that are already due finish and drops delayed ones such as the
     * ten-minute repost. Closing the static database also closes it for any other instance that
     * shares it.
     */
    public synchronized void release() {
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
        if (database != null) {
            database.close();
        }
    }

    /**
     * Message codes: 1 writes a log, 2 (threshold reached) and 4 (periodic) run an upload pass,
     * and 3 deletes reported ids. Returning true stops the Handler from handling the message any
     * further.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 1:
                writeLog(msg);
                break;
            case 2:
            case 4:
                uploadPendingLogs();
                break;
            case 3:
                clearLogs(msg);
                break;
            default:
                LogcatUtils.e("SDKLogSqlHandler : 未知消息，msg.what = " + msg.what);
                break;
        }
        return true;
    }
}
