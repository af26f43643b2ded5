/*
 * Routes app logging through one background HandlerThread: the static entry points pack tag, text,
 * level and extra params into a JSONObject, and the handler prints the text to Logcat, appends
 * tag, text and params to a dated file when file logging is on, and hands file-route and
 * remote-route messages to a registered listener. Nothing is queued until getInstance has created
 * the instance and its handler. setEnabled, setFileLogEnabled and setListener on that instance
 * control Logcat output, file output and delivery. logWithCaller and logWarning skip the queue and
 * write directly on the calling thread, but only while debugEnabled is set.
 */
package com.netease.cbgbase.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import app.AppGlobals;

import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.DateUtils;
import com.netease.cbgbase.utils.FileUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogHelper {
    /**
     * Each level pairs the name string carried in queued messages with a numeric priority;
     * printByLevel chooses the Logcat call by that name.
     */
    public enum LogLevel {
        /**
         * 标准log日志有且只有这7种,对外界使用时最好也只用这7种
         */
        FATAL_EXCEPTION("fatal_exception", 6),
        ERROR("error", 5),
        WARN("warning", 4),
        INFO("info", 3),
        DEBUG("debug", 2),
        VERBOSE("verbose", 1),
        ALL("all", 0);

        LogLevel(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }

        String name;
        int priority;

        public String getName() {
            return name;
        }

        public int getPriority() {
            return priority;
        }
    }

    /**
     * Declared volatile so the unlocked null test in getInstance sees a fully built instance.
     */
    private static volatile LogHelper instance;
    /**
     * Set only in getInstance; while it is null, sendMessage queues nothing, so every log made
     * before the first getInstance call is lost.
     */
    private static Handler handler;
    /**
     * Computed once when the class loads, so the app context must already be available by then;
     * the field itself stays writable.
     */
    public static boolean debugEnabled = AppUtils.isDebuggable(AppGlobals.getAppContext());
    /** The same flag under the names its callers read. */
    public static final boolean d = debugEnabled, DEBUG = debugEnabled, IS_DEBUG = debugEnabled;
    /**
     * Started only in getInstance, on first creation, since a thread can be started only once.
     */
    private static final HandlerThread logThread = new HandlerThread("cbg_log_handle");
    private LogListener listener;
    /**
     * Both switches start off, so once an instance exists nothing reaches Logcat or a file until
     * setEnabled or setFileLogEnabled turn them on.
     */
    private boolean enabled = false;
    private boolean fileLogEnabled = false;

    static LogHelper currentInstance() {
        return instance;
    }

    /**
     * Puts each remaining key on its own line after the message: the message pay failed with
     * order_id 7 gives pay failed, a line break, then order_id：7; a null message leaves only the
     * key lines.
     */
    static StringBuilder buildMessage(String message, JSONObject json) {
        StringBuilder sb = new StringBuilder();
        final Iterator iterator = json.keys();
        if (message != null) {
            sb.append(message);
        }
        while (iterator.hasNext()) {
            final String key = (String) iterator.next();
            sb.append("\n");
            sb.append(key);
            sb.append("：");
            sb.append(json.optString(key));
        }
        return sb;
    }

    static LogListener getListener(LogHelper instance) {
        return instance.listener;
    }

    static void writeTagged(String tag, String message) {
        writeTaggedToFile(tag, message);
    }

    static void printLog(String level, String tag, String message) {
        printByLevel(level, tag, message);
    }

    private static void printByLevel(String level, String tag, String message) {
        // Returns only when an instance exists with Logcat output off; messages reach this method
        // only through the handler built with that instance, so in practice output needs
        // setEnabled(true).
        if (!(instance == null || instance.enabled)) {
            return;
        }
        if (null == level) {
            level = LogLevel.DEBUG.getName();
        }
        // 超长日志分段输出
        int len = message.length();
        // Long text is printed in pieces: each pass prints the first 3950 chars plus a trailing
        // marker, then keeps the rest behind a 6-char prefix made of a space, a line break and
        // ===>. A 9000-char message prints as 3950 chars, then 3950 of the 5056 left, then the
        // last 1112.
        int lines = 4000;
        int index = 0;
        while (len > lines) {
            String subMsg = message.substring(index, lines - 50);
            subMsg += "   ===>";
            printByLevel(level, tag, subMsg);
            message = " \n===>" + message.substring(lines - 50);
            len = message.length();
        }
        // Error and fatal both use Log.e; a name outside these six throws
        // IllegalArgumentException.
        switch (level) {
            case "verbose":
                Log.v(tag, message);
                break;
            case "debug":
                Log.d(tag, message);
                break;
            case "info":
                Log.i(tag, message);
                break;
            case "warning":
                Log.w(tag, message);
                break;
            case "error":
            case "fatal_exception":
                Log.e(tag, message);
                break;
            default:
                throw new IllegalArgumentException("unknown log level:" + level);
        }
    }

    /**
     * Runs on the calling thread and appends to one file per day in a log folder under the app's
     * files directory, named log_ plus the date as yyyy-MM-dd. Each entry is a bracketed date-time
     * stamp, the message and a line of eight equals signs.
     */
    public static void writeToFile(String msg) {
        String logPath = AppGlobals.getAppContext().getFilesDir() + "/log/";
        String fileName = "log_" + DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd") + ".txt";
        String timeStr = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        sb.append("[" + timeStr + "] ");
        sb.append(msg).append("\n");
        sb.append("========").append("\n");
        String content = sb.toString();
        FileUtils.writeString(new File(logPath, fileName), content, true);
    }

    private static void sendMessage(String level, String tag, String text, String index, HashMap<String, String> param, int what) {
        // SEND_NONE is dropped unless an enabled instance exists, while SEND_FILE and SEND_REMOTE
        // are queued regardless of setEnabled, so their listener delivery works even with Logcat
        // off.
        if (what == Message.SEND_NONE && (instance == null || !instance.enabled)) {
            return;
        }
        if (handler != null) {
            JSONObject jsonObject = new JSONObject();
            android.os.Message msg = android.os.Message.obtain();
            msg.what = what;
            try {
                jsonObject.put(JsonObjKey.TAG, tag);
                jsonObject.put(JsonObjKey.CONTENT, text);
                jsonObject.put(JsonObjKey.LEVEL, level);
                // With org.json, putting a null value removes the key, so a null index or text is
                // left out and is later read back as an empty string by optString.
                jsonObject.put(JsonObjKey.INDEX, index);
                // Params go in after the four fixed keys, so a param named tag, log, log_level or
                // log_index replaces that field.
                if (param != null) {
                    Set<String> keys = param.keySet();
                    for (String key : keys) {
                        jsonObject.put(key, param.get(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msg.obj = jsonObject;
            handler.sendMessage(msg);
        }
    }

    public static void verbose(String tag, String message) {
        verboseWithMap(tag, message, null);
    }

    public static void debug(String tag, String message) {
        debugWithMap(tag, message, null);
    }

    public static void warning(String tag, String message) {
        warningWithMap(tag, message, null);
    }

    public static void error(String tag, String message) {
        errorWithMap(tag, message, null);
    }

    public static void infoDefault(String message) {
        // Unlike logInfo, this takes the remote route, so the listener receives it with local set
        // to false.
        infoWithTag("cbg", message);
    }

    public static void logInfo(String tag, String message) {
        logInfoWithMap(tag, message, null);
    }

    public static void debugDefault(String message) {
        debug("cbg", message);
    }

    public static void errorDefault(String message) {
        error("cbg", message);
    }

    public static void debugWithMap(String tag, String message, HashMap<String, String> param) {
        logWithLevel(LogLevel.DEBUG.name, tag, message, param);
    }

    public static void verboseWithMap(String tag, String message, HashMap<String, String> param) {
        logWithLevel(LogLevel.VERBOSE.name, tag, message, param);
    }

    public static void warningWithMap(String tag, String message, HashMap<String, String> param) {
        logWithLevel(LogLevel.WARN.name, tag, message, param);
    }

    public static void errorWithMap(String tag, String message, HashMap<String, String> param) {
        logWithLevel(LogLevel.ERROR.name, tag, message, param);
    }

    public static void logInfoWithMap(String tag, String message, HashMap<String, String> param) {
        logWithLevel(LogLevel.INFO.name, tag, message, param);
    }

    public static void logFatal(String tag, Throwable e) {
        logFatalWithMap(tag, e, null);
    }

    public static void logFatalWithMap(String tag, Throwable e, HashMap<String, String> param) {
        String errorMessage = stackTraceToString(e);
        // Fatal logs take the file route and reach the listener with local set to true; an empty
        // or null tag becomes cbg_error_tag.
        dispatch(LogLevel.FATAL_EXCEPTION.name, TextUtils.isEmpty(tag) ? "cbg_error_tag" : tag, errorMessage, param, Message.SEND_FILE);
    }

    public static void reportFatalThrowable(String tag, Throwable error) {
        reportFatalWithMap(tag, error, null);
    }

    public static void reportFatalWithMap(String tag, Throwable e, HashMap<String, String> param) {
        String errorMessage = stackTraceToString(e);
        // Same as logFatalWithMap but on the remote route, so the listener gets local set to
        // false.
        dispatch(LogLevel.FATAL_EXCEPTION.name, TextUtils.isEmpty(tag) ? "cbg_error_tag" : tag, errorMessage, param, Message.SEND_REMOTE);
    }

    public static void infoWithIndex(String tag, String text, String index, HashMap<String, String> param) {
        // The only path that sets an index; it calls sendMessage directly because dispatch always
        // passes null.
        sendMessage(LogLevel.INFO.name, tag, text, index, param, Message.SEND_REMOTE);
    }

    public static void reportInfoWithIndex(String level, String tag, String text, HashMap<String, String> param) {
        dispatch(level, tag, text, param, Message.SEND_REMOTE);
    }

    public static void reportError(Throwable e) {
        reportThrowable(e);
    }

    public static void reportError(String tag, String message, HashMap<String, String> param) {
        reportInfoWithIndex(LogLevel.ERROR.name, tag, message, param);
    }

    public static void reportThrowable(Throwable error) {
        reportFatalWithMap("cbg_error_tag", error, null);
    }

    /**
     * 调试打印带上输出栈调用
     */
    public static void logWithCaller(String msg) {
        // Only when debugEnabled is set; it bypasses the queue and the enabled switch and writes
        // on the calling thread.
        if (debugEnabled) {
            final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // 跳过 getStackTrace、本方法及直接调用方所在的栈帧
            StackTraceElement caller = stackTrace[3];
            String className = caller.getClassName();
            className = className.substring(className.lastIndexOf(".") + 1);
            // Yields, for example, MainActivity.onCreate()_42->msg from the simple class name, the
            // method and the line; the file copy gets msg without this prefix.
            String callerString = String.format("%s.%s()_%s", className, caller.getMethodName(), String.valueOf
                    (caller.getLineNumber()));
            final String msgWithCaller = callerString + "->" + msg;
            String infoTag = "cbg";
            Log.i(infoTag, msgWithCaller);
            writeIfFileEnabled(msg);
        }
    }

    private static void writeIfFileEnabled(String message) {
        if (instance != null && instance.fileLogEnabled) {
            writeToFile(message);
        }
    }

    private static void writeTaggedToFile(String tag, String message) {
        if (instance != null && instance.fileLogEnabled) {
            writeToFile("tag= " + tag + " | " + message);
        }
    }

    private static void writeThrowableToFile(Throwable error) {
        if (instance != null && instance.fileLogEnabled) {
            writeToFile(stackTraceToString(error));
        }
    }

    /**
     * 输出 warning 级别的日志
     */
    public static void logWarning(Throwable error) {
        // Logcat gets an empty message followed by the throwable's stack; the file, when enabled,
        // gets the stack text.
        if (debugEnabled) {
            final String message = "";
            Log.w("cbg", message, error);
            writeThrowableToFile(error);
        }
    }

    public static String stackTraceToString(Throwable e) {
        // A null throwable yields a fixed placeholder text rather than throwing.
        if (e == null) {
            return "null error response";
        }
        StringWriter strWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(strWriter);
        e.printStackTrace(printWriter);

        printWriter.close();
        return strWriter.toString();
    }

    public static void logLocal(String logLevel, String tag, String msg, HashMap<String, String> param) {
        dispatch(logLevel, tag, msg, param, Message.SEND_FILE);
    }

    private static void logWithLevel(String logLevel, String tag, String msg, HashMap<String, String> param) {
        dispatch(logLevel, tag, msg, param, Message.SEND_NONE);
    }

    private static void dispatch(String logLevel, String tag, String msg, HashMap<String, String> param, int way) {
        // Every level-named entry point ends here, so index is always null on this path.
        sendMessage(logLevel, tag, msg, null, param, way);
    }

    public static void verbose(String message) {
        verbose("cbg", message);
    }

    public static void infoWithTag(String tag, String message) {
        reportInfo(tag, message, null);
    }

    public static void reportInfo(String tag, String message, HashMap<String, String> param) {
        reportInfoWithIndex("info", tag, message, param);
    }

    public static void infoLocal(String tag, String message) {
        infoLocalWithMap(tag, message, null);
    }

    public static void infoLocalWithMap(String tag, String message, HashMap<String, String> param) {
        logLocal(LogLevel.INFO.name, tag, message, param);
    }


    /**
     * local is true for file-route messages and false for remote ones; param holds only the
     * caller's extra keys, because the handler removes the fixed fields first.
     */
    public interface LogListener {
        void onLog(boolean local, String logLevel, String tag, String msg, String index, JSONObject param);
    }

    /**
     * Route codes, also used as the what of android.os.Message; inside this class the simple name
     * Message means this one, so the framework class is written out in full.
     */
    private static class Message {
        public static final int SEND_NONE = 0;
        public static final int SEND_FILE = 1;
        public static final int SEND_REMOTE = 2;
    }

    /**
     * Keys of the fixed fields in each queued JSONObject; the content key is log.
     */
    private static class JsonObjKey {
        static final String TAG = "tag";
        static final String CONTENT = "log";
        static final String LEVEL = "log_level";
        static final String INDEX = "log_index";
    }

    /**
     * Double-checked locking: the instance, the started thread and the handler are created
     * together, once, under the class lock.
     */
    public static LogHelper getInstance() {
        if (instance == null) {
            synchronized (LogHelper.class) {
                if (instance == null) {
                    instance = new LogHelper();
                    logThread.start();
                    handler = new Handler(logThread.getLooper()) {
                        @Override
                        public void handleMessage(android.os.Message msg) {
                            // SEND_NONE prints and writes the file but skips the listener;
                            // SEND_FILE also calls the listener with local set to true, and
                            // SEND_REMOTE with local set to false; other codes are ignored.
                            switch (msg.what) {
                                case Message.SEND_NONE:
                                    handleLogMessage(msg, false, false);
                                    break;
                                case Message.SEND_FILE:
                                    handleLogMessage(msg, true, true);
                                    break;
                                case Message.SEND_REMOTE:
                                    handleLogMessage(msg, true, false);
                                    break;
                            }
                        }

                        private void handleLogMessage(android.os.Message msg, boolean listen, boolean onlyLocal) {
                            JSONObject object = (JSONObject) msg.obj;
                            String writeTag = object.optString(JsonObjKey.TAG);
                            String priority = object.optString(JsonObjKey.CONTENT);
                            String index = object.optString(JsonObjKey.INDEX);
                            String logLevel = object.optString(JsonObjKey.LEVEL);

                            // Removing the fixed fields leaves only the caller's params, so
                            // buildMessage and the listener see just those extra keys.
                            object.remove(JsonObjKey.TAG);
                            object.remove(JsonObjKey.CONTENT);
                            object.remove(JsonObjKey.INDEX);
                            object.remove(JsonObjKey.LEVEL);
                            final String finalMessage = LogHelper.buildMessage(priority, object).toString();
                            // Logcat shows the text alone, while the file entry, written only with
                            // file logging on, starts with tag= and a bar and includes the param
                            // lines.
                            LogHelper.printLog(logLevel, writeTag, priority);
                            LogHelper.writeTagged(writeTag, finalMessage);
                            // The listener is read from the instance as each message is handled,
                            // so setListener also affects messages already queued.
                            if (listen && LogHelper.getListener(LogHelper.currentInstance()) != null) {
                                LogHelper.getListener(LogHelper.currentInstance())
                                        .onLog(onlyLocal, logLevel, writeTag, priority, index, object);
                            }
                        }
                    };
                }
            }
        }
        return instance;
    }

    /**
     * Setters return this so they can chain after getInstance().
     */
    public LogHelper setListener(LogListener listener) {
        this.listener = listener;
        return this;
    }

    public LogHelper setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public LogHelper setFileLogEnabled(boolean enabled) {
        this.fileLogEnabled = enabled;
        return this;
    }

    // The other names the callers give these logs.
    public static void log(String tag, String message) { debug(tag, message); }
    /**
     * Each alias forwards its arguments unchanged and so follows its target's route. The debug,
     * info, warning and error forms take SEND_NONE and are dropped unless enabled. The local-info
     * form takes the file route, and the report forms take the remote route. The Throwable forms
     * go to logWarning, which writes only when debugEnabled is set, to reportThrowable, to
     * logFatal or, for logError, to error.
     */
    public static void log(String message) { debugDefault(message); }
    public static void logDebug(String tag, String message) { debug(tag, message); }
    public static void d(String tag, String message) { debug(tag, message); }
    public static void dTag(String tag, String message) { debug(tag, message); }
    public static void h(String tag, String message) { debug(tag, message); }
    public static void a(String tag, String message) { debug(tag, message); }
    public static void R(String tag, String message) { debug(tag, message); }
    public static void logWithTag(String tag, String message) { debug(tag, message); }
    public static void g(String message) { debugDefault(message); }
    public static void print(String message) { debugDefault(message); }
    public static void info(String tag, String message) { logInfo(tag, message); }
    public static void t(String tag, String message) { logInfo(tag, message); }
    public static void trace(String tag, String message) { logInfo(tag, message); }
    public static void L(String tag, String message) { infoLocal(tag, message); }
    public static void N(String tag, String message, HashMap<String, String> param) { reportInfo(tag, message, param); }
    public static void D(String tag, String text, String index, HashMap<String, String> param) { infoWithIndex(tag, text, index, param); }
    public static void warn(String tag, String message) { warning(tag, message); }
    public static void warningWithTag(String tag, String message) { warning(tag, message); }
    public static void T(String tag, String message) { warning(tag, message); }
    public static void F(String tag, String message) { warning(tag, message); }
    public static void w(String message) { warning("cbg", message); }
    public static void k(String tag, String message) { error(tag, message); }
    public static void e(String tag, String message) { error(tag, message); }
    public static void e(String message) { errorDefault(message); }
    public static void j(String message) { errorDefault(message); }
    public static void logError(String message) { errorDefault(message); }
    public static void logError(String tag, String message) { error(tag, message); }
    /**
     * Logs the stack text at error level, or a placeholder when e is null.
     */
    public static void logError(String tag, Throwable e) { error(tag, stackTraceToString(e)); }
    public static String p(Throwable e) { return stackTraceToString(e); }
    public static String getStackTraceString(Throwable e) { return stackTraceToString(e); }
    public static void logException(Throwable e) { logWarning(e); }
    public static void printException(Throwable e) { logWarning(e); }
    public static void C(Throwable e) { logWarning(e); }
    public static void z(Throwable e) { reportThrowable(e); }
    public static void logThrowable(Throwable e) { reportThrowable(e); }
    public static void I(String tag, Throwable e) { logFatal(tag, e); }
    public static void reportException(String tag, Throwable e, HashMap<String, String> param) { reportFatalWithMap(tag, e, param); }

    /**
     * Same as setListener, under another name.
     */
    public LogHelper setLogListener(LogListener listener) {
        return setListener(listener);
    }
}
