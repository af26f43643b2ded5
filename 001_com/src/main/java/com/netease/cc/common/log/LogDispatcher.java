/*
 * Holds log records created before Logger has an appender and replays them once a sink is set. All
 * list and counter changes happen on the main looper, so posts and the flush are handled in the
 * order they were sent. Up to 50 records are kept, and the rest are only counted. The replay ends
 * with a summary record giving the kept and dropped counts.
 */
package com.netease.cc.common.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 在主线程缓存初始化完成之前的日志
 */
public class LogDispatcher {

    private static int maxPending = 50;
    private static int droppedCount;
    private static int MSG_LOG = 1;
    private static int MSG_FLUSH = 2;
    private static List<LogRecord> pendingLogs;

    /**
     * Running every change on the main thread is what lets the static list and counter do without
     * locks.
     */
    private static Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_LOG) {
                if (pendingLogs == null) {
                    pendingLogs = new ArrayList<>();
                }
                // For example, 60 early records keep the first 50 and leave droppedCount at 10.
                if (pendingLogs.size() < maxPending) {
                    pendingLogs.add((LogRecord) msg.obj);
                } else {
                    droppedCount++;
                }
            } else if (msg.what == MSG_FLUSH){
                // With nothing queued or no sink, the flush does nothing and the state is left as
                // it is.
                if (pendingLogs == null || pendingLogs.size() == 0 || sink == null) {
                    return true;
                }

                for (LogRecord pendingLog : pendingLogs) {
                    sink.write(pendingLog);
                }
                LogRecord record = LogRecord.create(4, "CLog", null, "------LOG初始化完成，初始化之前保存了%s条日志，丢失了%s条日志------", pendingLogs.size(), droppedCount);
                sink.write(record);
                pendingLogs.clear();
                // Nulling the list lets a later early record start a fresh buffer.
                pendingLogs = null;
                droppedCount = 0;
            }
            return true;
        }
    });

    private static Sink sink;

    public static void flushPending() {
        Message message = Message.obtain();
        message.what = MSG_FLUSH;
        handler.sendMessage(message);
    }

    public static void post(LogRecord record) {
        Message message = Message.obtain();
        message.what = MSG_LOG;
        message.obj = record;
        handler.sendMessage(message);
    }

    interface Sink {
        void write(LogRecord record);
    }

    public static void setSink(Sink sink) {
        LogDispatcher.sink = sink;
    }
}
