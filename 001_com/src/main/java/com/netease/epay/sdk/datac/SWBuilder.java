/*
 * Extends Watch.Builder with values shared by every event in this package. The constructor copies
 * location, channel, app, device, network and SDK identifiers from BaseData. When a
 * CustomerDataBus is present it adds order and session data, and when an account ID is set it adds
 * a hashed and an encrypted form of that ID. build() runs the parent build and then appends
 * runtime details about screen, SDK levels, emulator flag, CPU ABIs and sampling to the watch's
 * main pairs. setLevel and addException store values under fixed keys in interceptParams, and
 * addTearApartUrl expands a URL into prefixed extras.
 */
package com.netease.epay.sdk.datac;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.crypto.Base64Wrapper;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.util.AES;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ModuleUtils;
import com.netease.epay.sdk.base.util.SentryUploadUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.soldier.Watch;
import com.netease.epay.sdk.model.EmulatorInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SWBuilder extends Watch.Builder {

    public SWBuilder() {
        longitude = String.valueOf(BaseData.lon1);
        latitude = String.valueOf(BaseData.lat1);
        appChannel = BaseData.appChannel;
        sdkChannel = "EPAY";
        hostAppVer = BaseData.appVersionFromSelf;
        hostAppId = BaseData.appId;
        deviceModel = BaseConstants.PHONE_MODEL_NAME;
        sdkVer = "android7.13.4";
        netWorkType = BaseData.networkType;
        interceptor = SentryUploadUtil.HzSentryInterceptor.INTERCEPTOR;

        // Order, session, timestamp and crosId fields are set only when the bus exists; otherwise
        // they keep whatever the parent builder holds.
        CustomerDataBus bus = ControllerRouter.getTheBus();
        if (bus != null) {
            orderPID = bus.orderPlatformId;
            sessionId(bus.sessionId);
            orderID(bus.orderId);
            // The bus timestamp goes through LogicUtil.convertTimestampToTime before being set.
            timeStamp(LogicUtil.convertTimestampToTime(bus.timeStamp));
            extra("crosId", BaseData.getCrosId());
        }

        // Account fields are skipped when there is no current account ID.
        if (!TextUtils.isEmpty(BaseData.getCurrentAccountId())) {
            try {
                // The MD5 of the account ID serves as the userName and also as the AES key for the
                // enName extra, which is then Base64 encoded.
                String md5AccountID = DigestUtil.getMD5(BaseData.getCurrentAccountId());
                userName(md5AccountID);
                extra("enName", Base64Wrapper.encode(AES.encode(BaseData.getCurrentAccountId(),
                        md5AccountID)));
            } catch (Exception e) {
                // A hashing or encryption failure only prints the trace, and any fields already
                // set stay in place, such as userName if MD5 succeeded.
                e.printStackTrace();
            }
        }
    }

    /**
     * Called only from build() inside a catch of Throwable, so an exception here stops adding
     * fields but the watch is still returned with whatever was added so far.
     */
    private void addCommonRuntimeInfo(Watch watch) {
        if (watch == null) {
            return;
        }
        Map<String, String> logs = watch.getMainPairs();
        // Context-dependent fields are skipped when no context is available, while emulator, cpu
        // and pvSampled are still added.
        Context ctx = getCurrentContext();
        if (ctx != null) {
            Configuration configuration = ctx.getResources().getConfiguration();
            logs.put("screenDirection", orientationToString(configuration.orientation));
            WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                // API 30 and above read the current window bounds, and older versions read the
                // default display metrics.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
                    if (windowMetrics != null) {
                        Rect bounds = windowMetrics.getBounds();
                        if (bounds != null) {
                            int width = bounds.width();
                            int height = bounds.height();
                            logs.put("screenWidth", String.valueOf(width));
                            logs.put("screenHeight", String.valueOf(height));
                            // The ratio is height over width to two decimals with an English
                            // locale, so the separator is a dot; e.g. 2400x1080 gives "2.22". It
                            // is left out when either side is 0, which avoids dividing by zero.
                            if (width > 0 && height > 0) {
                                String ratio = String.format(Locale.ENGLISH, "%.2f", (float) height / width);
                                logs.put("screenRatio", ratio);
                            }
                        }
                    }
                } else {
                    // This branch has its own catch, so a failure reading display metrics only
                    // drops the screen fields.
                    try {
                        DisplayMetrics dm = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getMetrics(dm);
                        int width = dm.widthPixels;
                        int height = dm.heightPixels;
                        logs.put("screenWidth", String.valueOf(width));
                        logs.put("screenHeight", String.valueOf(height));
                        if (width > 0 && height > 0) {
                            String ratio = String.format(Locale.ENGLISH, "%.2f", (float) height / width);
                            logs.put("screenRatio", ratio);
                        }
                    } catch (Throwable ignore) {
                    }
                }
            }
            ApplicationInfo applicationInfo = ctx.getApplicationInfo();
            logs.put("targetVersion", String.valueOf(applicationInfo.targetSdkVersion));
            logs.put("minSdkVersion", String.valueOf(applicationInfo.minSdkVersion));
        }
        EmulatorInfo emulatorInfo = BaseData.emulatorInfo;
        if (emulatorInfo != null) {
            logs.put("simulator", emulatorInfo.hasEmulator);
        }
        // All supported ABIs are joined by commas, e.g. "arm64-v8a,armeabi-v7a".
        logs.put("cpu", TextUtils.join(",", Build.SUPPORTED_ABIS));
        logs.put("pvSampled", String.valueOf(BaseData.pvSampled));
    }

    /**
     * Prefers the current activity from FrameworkActivityManager, and falls back to
     * ModuleUtils.getContext() when the manager or its current activity is null. The caller still
     * checks the result for null.
     */
    private Context getCurrentContext() {
        FrameworkActivityManager activityManager = FrameworkActivityManager.getRawInstance();
        if (activityManager == null) {
            return ModuleUtils.getContext();
        }
        Activity activity = activityManager.currentActivity();
        if (activity != null) {
            return activity;
        }
        return ModuleUtils.getContext();
    }

    /**
     * A null throwable is ignored. The map is created on first use, and a second call replaces the
     * stored throwable.
     */
    public SWBuilder addException(Throwable throwable) {
        if (throwable != null) {
            if (interceptParams == null) {
                interceptParams = new HashMap<>();
            }
            interceptParams.put("hz_sentry_interceptor_exception", throwable);
        }
        return this;
    }

    /**
     * Skipped when the prefix or url is empty. Each pair returned by LogicUtil.tearApart becomes
     * an extra named prefix + "." + key, so key a under prefix h5 becomes h5.a.
     */
    public SWBuilder addTearApartUrl(String extraNamePrefix, String url) {
        if (!TextUtils.isEmpty(extraNamePrefix)
                && !TextUtils.isEmpty(url)) {
            Map<String, String> params = LogicUtil.tearApart(url);
            if (params != null
                    && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    extra(extraNamePrefix + "." + entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }

    /**
     * Runtime info is added after the parent build, and any throwable from it is swallowed, so
     * build never fails because of it.
     */
    @Override
    public Watch build() {
        Watch watch = super.build();
        try {
            addCommonRuntimeInfo(watch);
        } catch (Throwable ignore) {
        }
        return watch;
    }

    /**
     * Creates interceptParams on first use, like addException, and a repeated call overwrites the
     * stored level.
     */
    public SWBuilder setLevel(int level) {
        if (interceptParams == null) {
            interceptParams = new HashMap<>();
        }
        interceptParams.put("hz_sentry_interceptor_level", level);
        return this;
    }

    /**
     * Maps Configuration orientation constants to names, and any other value becomes unknown_ plus
     * the number, e.g. 7 gives "unknown_7".
     */
    private static String orientationToString(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return "portrait";
            case Configuration.ORIENTATION_LANDSCAPE:
                return "landscape";
            case Configuration.ORIENTATION_SQUARE:
                return "square";
            case Configuration.ORIENTATION_UNDEFINED:
                return "undefined";
            default:
                return "unknown_" + orientation;
        }
    }
}
