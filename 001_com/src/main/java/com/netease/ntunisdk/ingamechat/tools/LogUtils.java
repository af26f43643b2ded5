/*
 * Wraps android.util.Log so that debug, verbose and info output, and the framed call traces,
 * appear only while ClientConfig.DEBUG is set, while warnings and errors always log. The trace
 * helpers decode base64 payloads through JsonTools before logging. They also take a class-wide
 * lock, so the framed lines of one call are not interleaved with those of another trace-helper
 * call.
 */
package com.netease.ntunisdk.ingamechat.tools;

import android.util.Log;

import com.netease.ntunisdk.ingamechat.ClientConfig;

import java.util.concurrent.atomic.AtomicInteger;

public class LogUtils {
    private static AtomicInteger logCounter = new AtomicInteger(0);

    private static String line = "------------------------------------------------------------------------------------------------------------------------------";

    //对结果中的payload解码后进行log
    public static void LogUnDecode(String functionName, String result) {
        synchronized (LogUtils.class) {
            if (ClientConfig.DEBUG) {
                // If result has no body.payload, parseSecondInfo and getDecode leave the decoded
                // line empty and only the raw result carries information.
                String payload = JsonTools.parseSecondInfo("payload", result);
                payload = JsonTools.getDecode(payload);
                Log.d(ClientConfig.DEBUG_TAG + functionName, line);
                Log.d(ClientConfig.DEBUG_TAG, result);
                Log.d(ClientConfig.DEBUG_TAG + " after decode:", payload);
                Log.d(ClientConfig.DEBUG_TAG, line);
            }
        }
    }

    //进行解码后进行log
    public static void LogDecode(String functionName, String decodedResult) {
        synchronized (LogUtils.class) {
            if (ClientConfig.DEBUG) {
                Log.d(ClientConfig.DEBUG_TAG + functionName, line);
                Log.d(ClientConfig.DEBUG_TAG, decodedResult);
                Log.d(ClientConfig.DEBUG_TAG, line);
            }
        }
    }


    //Invoke方法的traceLog
    public static void LogInvokeFuncParams(String... para) {
        // Expects the function name followed by name/value pairs, so the count must be odd; e.g.
        // ("send", "channelId", "c1") logs one pair, while an even count logs nothing.
        int len = para.length;
        if (len % 2 != 1) {
            return;
        }
        synchronized (LogUtils.class) {
            if (ClientConfig.DEBUG) {
                Log.d(ClientConfig.DEBUG_TAG_INVOKE, line);
                Log.d(ClientConfig.DEBUG_TAG_INVOKE + "调用函数名称: ", para[0]);
                for (int i = 1; i < len; i += 2) {
                    Log.d(ClientConfig.DEBUG_TAG_INVOKE + "参数名称: ", para[i]);
                    Log.d(ClientConfig.DEBUG_TAG_INVOKE + "参数值: ", para[i + 1]);
                }
                Log.d(ClientConfig.DEBUG_TAG_INVOKE, line);
            }
        }
    }


    //传进来的是函数名+返回值+参数
    public static void LogFuncParams(String... para) {
        // Expects the function name, the raw result, then name/value pairs, so the count must be
        // even; the result's decoded body.payload is logged in place of the raw result.
        int len = para.length;
        if (len % 2 != 0) {
            return;
        }
        synchronized (LogUtils.class) {
            if (ClientConfig.DEBUG) {
                String payLoad = JsonTools.getDecode(JsonTools.parseSecondInfo("payload", para[1]));
                Log.d(ClientConfig.DEBUG_TAG, line);
                Log.d(ClientConfig.DEBUG_TAG + "运行函数名称: ", para[0]);
                Log.d(ClientConfig.DEBUG_TAG + "运行函数结果: ", payLoad);
                for (int i = 2; i < len; i += 2) {
                    Log.d(ClientConfig.DEBUG_TAG + "参数名称: ", para[i]);
                    Log.d(ClientConfig.DEBUG_TAG + "参数值: ", para[i + 1]);
                }
                Log.d(ClientConfig.DEBUG_TAG, line);
            }
        }
    }

    /**
     * d, v and i print only while ClientConfig.DEBUG is set.
     */
    public static void d(String tag, String content) {
        if (ClientConfig.DEBUG)
            Log.d(tag, content);
    }

    public static void v(String tag, String content) {
        if (ClientConfig.DEBUG)
            Log.v(tag, content);
    }

    public static void i(String tag, String content) {
        if (ClientConfig.DEBUG)
            Log.i(tag, content);
    }

    /**
     * Warnings and errors ignore ClientConfig.DEBUG and always reach the log.
     */
    public static void w(String tag, String content) {
        Log.w(tag, content);
    }

    public static void e(String tag, String content) {
        Log.e(tag, content);
    }
}
