/*
 * Writes formatted records to log files on a dedicated HandlerThread that each instance starts
 * when it is constructed. append checks the level and posts the record to that thread, and it may
 * also echo the record to logcat on the caller's thread. On the handler thread, writeRecord asks
 * the resolver for a path for each record and reopens the writer whenever that path changes. flush
 * and close with inHandler false only post a message. With inHandler true they act directly, and
 * that form is only meant to run on the handler thread.
 */
package com.netease.cc.common.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class FileAppender implements com.netease.cc.common.log.Appender {

    /**
     * The writer, lastPath and lastError are touched only from handler messages, so they need no
     * locking as long as callers use the posting forms of flush and close.
     */
    private PrintWriter writer;
    private String lastPath;

    private LogFileResolver fileResolver;

    private boolean flushEachLine = false;
    /**
     * Buffer size in chars for the BufferedWriter; the builder default is 1024.
     */
    private int bufferSize;
    private HandlerThread thread;
    private Handler handler;
    private String lastError;


    public FileAppender(FileAppenderBuilder builder) {
        super();
        this.flushEachLine = builder.flushEachLine;
        this.bufferSize = builder.bufferSize;
        this.fileResolver = builder.fileResolver;

        thread = new HandlerThread(builder.threadName);
        thread.start();
        handler = new Handler(thread.getLooper()){

            @Override
            public void handleMessage(Message msg) {
                // Message codes other than the three below are ignored.
                switch (msg.what) {
                    case MSG_LOG: {
                        writeRecord((LogRecord) msg.obj);
                        break;
                    }
                    case MSG_FLUSH: {
                        flush(true);
                        break;
                    }
                    case MSG_CLOSE: {
                        close(true);
                        break;
                    }
                }
            }
        };
    }

    private static final int MSG_LOG = 0;
    private static final int MSG_FLUSH = 1;
    private static final int MSG_CLOSE = 2;

    private Message obtainMessage(int what, LogRecord obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }

    /**
     * If the file lookup fails, the old writer stays open. If creating the writer fails, the old
     * one is already closed and the writer stays null, so the next record tries to open the file
     * again.
     */
    private void openFile(String logPath) {
        File file = null;
        try {
            file = LogFiles.getFileFromPath(logPath);
        } catch (IOException e) {
            lastError = "getFileFromPath [" + logPath + "]:" + e;
        }

        if (file != null) {
            if (writer != null) {
                writer.close();
                writer = null;
            }

            try {
                // Opens in append mode, so reopening an existing path continues that file rather
                // than truncating it.
                writer = new PrintWriter(new BufferedWriter(new FileWriter(file, true), bufferSize));
            } catch (Throwable e) {
                lastError = "createWriter [" + logPath + "]:" + e;
            }
        }
    }

    private void writeRecord(LogRecord record) {
        String logPath = fileResolver.getLogFile(record.level);
        if (logPath != null) {
            // Reopens when the resolver rotates, for example from one timestamped file to a newer
            // one, or when the last open left no writer.
            if (writer == null || !logPath.equals(lastPath)) {
                lastPath = logPath;

                openFile(logPath);
            }

            if (writer != null) {
                writer.print(LogFormatter.format(record));
                // Without per-line flushing, text stays in the buffer until the buffer fills, a
                // flush message arrives or the writer is closed.
                if (flushEachLine) {
                    writer.flush();
                }
            }
        } else {
            // A null path is recorded only when no earlier error is already stored.
            if (lastError == null) {
                lastError = "doWriteLog2File filePath null";
            }
        }
    }


    @Override
    public void append(LogRecord record) {
        if (fileResolver.isLoggable(record.level)) {
            // The record object itself crosses to the handler thread, so it must not be changed
            // after append.
            handler.sendMessage(obtainMessage(MSG_LOG, record));
        }

        // The logcat echo happens on the caller's thread regardless of the file level check, and
        // usually before the file write runs.
        if (record.printToLogcat || fileResolver.isDebugFileExists()) {
            Log.println(record.level, record.tag, record.formatMessage());
        }
    }

    public void flush(boolean inHandler) {
        if (inHandler) {
            if (writer != null) {
                // PrintWriter.checkError flushes the stream before reporting, so this call is what
                // actually flushes.
                Log.i("cc-log-FileAppender", "刷写日志！ 是否有错误: " + writer.checkError());
            }
        } else {
            handler.sendMessage(obtainMessage(MSG_FLUSH, null));
        }
    }

    public void close(boolean inHandler) {
        if (inHandler) {
            if (writer != null) {
                Log.i("cc-log-FileAppender", "关闭日志！");
                writer.close();
            }
            // quitSafely still handles messages that are already due, but records posted after
            // this are dropped and never written.
            handler.getLooper().quitSafely();
        } else {
            handler.sendMessage(obtainMessage(MSG_CLOSE, null));
        }
    }

    public static class FileAppenderBuilder {

        private LogFileResolver fileResolver;

        private boolean flushEachLine = false;
        private int bufferSize = 1024;
        private String threadName;

        public FileAppenderBuilder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public FileAppenderBuilder setFlushEachLine(boolean flushEachLine) {
            this.flushEachLine = flushEachLine;
            return this;
        }

        public FileAppenderBuilder setFileResolver(LogFileResolver fileResolver) {
            this.fileResolver = fileResolver;
            return this;
        }

        public FileAppenderBuilder setThreadName(String threadName) {
            this.threadName = threadName;
            return this;
        }

        public FileAppender build() {
            // Defaults the thread name to "log" and rejects a missing resolver, because
            // writeRecord and append both call it without a null check.
            if (threadName == null) {
                threadName = "log";
            }
            if (fileResolver == null) {
                throw new IllegalArgumentException("logFileManager can not be null");
            }
            return new FileAppender(this);
        }
    }
}
