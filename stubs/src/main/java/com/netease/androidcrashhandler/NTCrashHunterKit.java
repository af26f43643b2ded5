package com.netease.androidcrashhandler;

import android.content.Context;

import com.netease.androidcrashhandler.callback.NTEventOccurCallBack;
import com.netease.androidcrashhandler.javacrash.JavaCrashCallBack;
import com.netease.androidcrashhandler.other.NTAssociatedFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's crash-reporting SDK (CrashHunter), whose upload server can't be had.
 * It records what it is handed: params, branch, bound conditions and posted files; once started it
 * hands uncaught Java crashes to the JavaCrashCallBack, then to the previous handler.
 */
public final class NTCrashHunterKit {
    private static final NTCrashHunterKit KIT = new NTCrashHunterKit();

    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> conditions = new HashMap<>();
    public final List<NTAssociatedFile> postedFiles = new ArrayList<>();
    public String branch;
    private JavaCrashCallBack javaCrashCallBack;
    private NTEventOccurCallBack eventCallBack;
    private boolean hunting;

    public static NTCrashHunterKit sharedKit() {
        return KIT;
    }

    public void init(Context context) {
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void safelyBindCondition(String key, String value) {
        conditions.put(key, value);
    }

    public void safelyUnbindCondition(String key, String value) {
        if (value != null && value.equals(conditions.get(key))) {
            conditions.remove(key);
        }
    }

    public void setJavaCrashCallBack(JavaCrashCallBack callBack) {
        javaCrashCallBack = callBack;
    }

    public void setNTEventOccurCallBack(NTEventOccurCallBack callBack) {
        eventCallBack = callBack;
    }

    public synchronized void startHuntingCrash() {
        if (hunting) {
            return;
        }
        hunting = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (javaCrashCallBack != null) {
                javaCrashCallBack.crashCallBack(throwable);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public NTAssociatedFile initWithFile(String fileName, String content, String extra, String type) {
        return new NTAssociatedFile(fileName, content, type);
    }

    public void postFile(NTAssociatedFile file, String extra, String errorType) {
        if (file != null) {
            file.errorType = errorType;
            postedFiles.add(file);
        }
    }
}
