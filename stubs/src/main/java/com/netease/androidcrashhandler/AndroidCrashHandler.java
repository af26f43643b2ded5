package com.netease.androidcrashhandler;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

/**
 * Stand-in for the maker's older crash-handler SDK (AppDump). It records what it is handed and,
 * once started, calls the callback on an uncaught crash before the previous handler runs.
 */
public final class AndroidCrashHandler {
    private static final AndroidCrashHandler INSTANCE = new AndroidCrashHandler();
    private final MyNetworkUtils networkUtils = new MyNetworkUtils();
    private final String crashIdentity = UUID.randomUUID().toString();
    private MyCrashCallBack callBack;
    private boolean started;

    public static AndroidCrashHandler getInstance() {
        return INSTANCE;
    }

    public MyNetworkUtils getNetworkUtils() {
        return networkUtils;
    }

    public void setCallBack(MyCrashCallBack callBack) {
        this.callBack = callBack;
    }

    public String getCrashIdentity() {
        return crashIdentity;
    }

    public String getExceptionInfo(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        StringWriter out = new StringWriter();
        throwable.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    public synchronized void startCrashHandle(Context context) {
        if (started) {
            return;
        }
        started = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (callBack != null) {
                callBack.crashCallBack();
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
