/*
 * Holds the SDK's process-wide settings as static fields shared by every caller: a mutable base
 * API URL, debug and logging flags, and a crash-check switch. mergeUrl and isTestUrl derive
 * request addresses and the environment flag from the current URL. setEpaySdkUrl and reSetUrl
 * replace that URL. disposeCrash turns a throwable into a stack-trace string, keeps only traces
 * from the SDK's own package, and hands a JSON report to a background dispatcher, blocking the
 * caller until the upload finishes or times out.
 */
package com.netease.epay.sdk.base.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.netease.epay.sdk.base.util.BackgroundDispatcher;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.SentryUploadUtil;
import com.netease.epay.sdk.host.HostChecker;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SdkConfig {
    private static String url = "https://wallet.example/sdk_api/v1/";
    private static final String URL_SDKAPI = "sdk_api/";
    private static final String URL_H5_DIR = "wap/h5/";
    public static boolean isLogEnable = false;
    public static boolean isDebug = false;
    public static final int[] BTN_COLOR = new int[]{-1819349, -503489, -1996992193};
    public static String customerCachePath = null;

    public static boolean enableCrashCheck = true;

    /**
     * Returns false for the default URL and for any URL containing both "pre" and the default host
     * name; every other URL counts as a test URL, so a custom host gives true.
     */
    public static boolean isTestUrl() {
        if ("https://wallet.example/sdk_api/v1/".equals(url)) {
            return false;
        }
        return !(url.contains("pre") && url.contains("wallet.example"));
    }

    /**
     * Paths containing sdk_api/ are re-rooted onto the current server domain. With the default
     * URL, "x/sdk_api/foo" becomes the default domain followed by "sdk_api/foo". A path without
     * that marker, such as "pay.htm", is appended after "sdk_api/v1/".
     */
    public static String mergeUrl(String path) {
        String newUrl;
        if (path.contains(URL_SDKAPI)) {
            int pathIndex = url.indexOf(URL_SDKAPI);
            // If the current URL lacks sdk_api/, or starts with it, there is no domain to keep, so
            // the result is null and callers must handle that.
            if (pathIndex > 0) {
                String serverDomain = url.substring(0, pathIndex);
                if (path.startsWith(URL_SDKAPI)) {
                    newUrl = serverDomain + path;
                } else {
                    int index = path.indexOf(URL_SDKAPI);
                    newUrl = serverDomain + path.substring(index);
                }
            } else {
                newUrl = null;
            }
        } else {
            newUrl = url + path;
        }
        return newUrl;
    }

    @Keep
    public static void reSetUrl() {
        url = "https://wallet.example/sdk_api/v1/";
    }

    public static void setEpaySdkUrl(Context context, String epaySdkUrl) {
        if (context == null || epaySdkUrl == null)
            return;
        url = epaySdkUrl;
        // The new URL must contain sdk_api/, otherwise indexOf gives -1 and substring throws. The
        // domain before it is grafted onto the wap/h5/ tail of the H5 login URL so both addresses
        // point at the same server.
        String oldServerDomain = url.substring(0, url.indexOf(URL_SDKAPI));
        String url_h5_comp = BaseConstants.EPAY_H5_LOGIN_URL.substring(BaseConstants.EPAY_H5_LOGIN_URL.indexOf(URL_H5_DIR));
        BaseConstants.EPAY_H5_LOGIN_URL = oldServerDomain + url_h5_comp;
    }

    public static void disposeCrash(Throwable throwable) {
        try {
            String cause = getStackTrace(throwable);
            disposeCrash("java", cause);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    private static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        String result = writer.toString();
        return result;
    }


    /**
     * Only causes mentioning the SDK's package are logged and reported; empty causes and host-app
     * traces are ignored.
     */
    public static void disposeCrash(final String errorType, final String cause) {
        if (!TextUtils.isEmpty(cause) && cause.contains("com.netease.epay")) {
            LogUtil.e(errorType + " error: " + cause);


            // The report carries the environment flag, the host's target SDK version and fixed
            // action and error codes, and is uploaded synchronously inside the task.
            FutureTask<Void> futureTask = new FutureTask<>(() -> {
                JSONObject dataJson = new JSONObject();
                LogicUtil.jsonPut(dataJson, "testEnv", isTestUrl());
                LogicUtil.jsonPut(dataJson, "targetVerEnv", String.valueOf(HostChecker.targetSdkVersion));
                LogicUtil.jsonPut(dataJson, "snapshot", Boolean.FALSE);
                LogicUtil.jsonPut(dataJson, "errorCode", "FC0019");
                LogicUtil.jsonPut(dataJson, "action", "appError");
                LogicUtil.jsonPut(dataJson, "errorType", errorType);
                SentryUploadUtil.syncSend2Sentry(cause, dataJson);
                return null;
            });
            BackgroundDispatcher.getInstance().execute(futureTask);
            // wait at most 5 seconds for the report to be sent
            try {
                // Timeouts and upload failures are swallowed so crash handling itself never
                // throws; an interrupt is re-asserted on the thread instead of being lost.
                futureTask.get(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (Exception e) {
            }

        }
    }

    /**
     * Only clears the flag; acting on enableCrashCheck is left to whoever reads it.
     */
    public static void disableCrashCheck() {
        enableCrashCheck = false;
    }


    public static String getUrl() {
        return url;
    }
}
