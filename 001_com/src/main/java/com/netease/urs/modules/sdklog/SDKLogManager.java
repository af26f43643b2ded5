/*
 * Filters SDK log events on the caller's thread, then fills in session and device context on a
 * dedicated handler thread and queues their JSON for the SQL-backed uploader. A start-code event
 * creates a new session id, which is stamped on every later event until the next start code
 * arrives. The constructor creates the thread, onStart opens the database, and onStop releases the
 * uploader on that same thread before quitting it.
 */
package com.netease.urs.modules.sdklog;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.constants.SDKCode;
import com.netease.urs.model.LoginResult;
import com.netease.urs.model.URSConfig;

import java.util.Arrays;
import java.util.List;

import urs.login.BaseLoginService;
import urs.login.UrsHttpClient;
import urs.login.DeviceInfo;
import urs.login.LoginResultProvider;
import urs.login.SdkLogUploader;
import urs.login.ServiceIds;
import urs.login.ServiceLocator;
import urs.login.HashUtil;

class SDKLogManager extends BaseLoginService implements SdkLogUploader {
    private final String productId;

    private String traceId;

    private SdkLogSqlHandler uploader;

    private HandlerThread handlerThread;
    private final List<String> startEventCodes =
            Arrays.asList("START_LOGIN",
                    "THIRD_PARTY_AUTHORIZE_START",
                    "YIDUN_PREFETCH_NUM_START",
                    "SEND_SMS_START",
                    "CHECK_TOKEN_START",
                    "CHECK_PHONE_ACCOUNT_START",
                    "LOGOUT_START",
                    "CHECK_QRCODE_START",
                    "MIGRATION_DATA_START");

    /**
     * Events with these codes are reported whatever their error code.
     */
    private final List<String> skipEventCodes =
            Arrays.asList("API_CLEAR_APPID", "SET_APPID_BY_BUSINESS");

    private Handler handler;

    public SDKLogManager(UrsHttpClient client,
                         IServiceKeeperMaster serviceMaster,
                         URSConfig config) {
        super(client, serviceMaster);
        this.productId = config.getProductId();
        uploader = new SdkLogSqlHandler(
                AbstractSDKInstance.APPLICATION_CONTEXT,
                serviceMaster,
                config,
                client);

        // The thread is started here so the handler can take its looper; each fillAndUpload then
        // runs on it in posting order.
        handlerThread = new HandlerThread("SDKLogManagerThread-" + this.productId,
                10);
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * An event is kept if its code is in the listed set; otherwise it needs a six-digit error code
     * starting with 66 or 77 that is not in the SDKCode set, and any exception drops it.
     */
    private boolean shouldReport(SDKLogInfo log) {
        try {
            String eventTypeCode = log.getEventTypeCode();
            if (eventTypeCode != null) {
                if (skipEventCodes.contains(eventTypeCode)) {
                    return true;
                }
            }
            Integer errorCode = log.getErrorCode();
            if (errorCode == null) {
                return false;
            }

            String errCodeStr = errorCode.toString();

            // For example, 660123 passes unless it is in the SDKCode set, while 1001 fails on
            // length and -66012 fails because it starts with a minus sign.
            boolean maybeGeyeCode = true
                    && 6 == errCodeStr.length()
                    && (errCodeStr.startsWith("66") || errCodeStr.startsWith("77"));

            return maybeGeyeCode && !SDKCode.NO_NEED_TO_PAY_ATTENTION_SDK_CODES.contains(errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void fillAndUpload(SDKLogInfo log) {
        String eventTypeCode = log.getEventTypeCode();
        // Must run before the session id is copied, so a start event already carries the new id.
        startNewSession(eventTypeCode);

        log.sessionId = this.traceId;
        try {
            // Only when no ssn was set, the logged-in username from the login module is used,
            // provided the module and a result both exist.
            if (TextUtils.isEmpty(log.getSsn())) {
                LoginResultProvider proxy
                        = serviceMaster.obtainProxyOrNull(ServiceIds.loginModule);

                if (proxy != null) {
                    LoginResult result = proxy.getLoginResult();
                    if (result != null) {
                        String ssn = result.getUsername();
                        log.setSsn(ssn);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each lookup has its own try, so one failing service does not stop the other fields from
        // being filled.
        try {
            log.appId = ServiceLocator.getUrsInitModule(serviceMaster).getAppIdFromCache();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            DeviceInfo info = ServiceLocator.getDeviceModule(serviceMaster).getDeviceInfo();
            log.carrier = info.getCarrier();
            log.network = info.getNetwork();
            log.appVersion = String.valueOf(info.getAppVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uploader != null) {
            uploader.enqueueLog(log.makeJsonLog().toString());
        }
    }

    private void startNewSession(String eventTypeCode) {
        if (!startEventCodes.contains(eventTypeCode)) {
            return;
        }

        // The trace id is the product id followed by the current millis, then MD5-hashed; if
        // hashing throws, the unhashed string is kept.
        this.traceId = productId + System.currentTimeMillis();
        try {
            this.traceId = HashUtil.md5(this.traceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void log(SDKLogInfo log) {
        if (log == null) {
            return;
        }

        if (!shouldReport(log)) {
            return;
        }

        // Read once into a local so that an onStop clearing the field cannot cause a null
        // dereference between the check and the post.
        Handler h = handler;
        if (h != null) {
            h.post(() -> fillAndUpload(log));
        }
    }

    @Override
    public void onStart() {
        if (uploader != null) {
            uploader.openDatabase();
        }
    }

    @Override
    public void onStop() {
        if (this.handlerThread != null) {
            // The release is posted before quitSafely, so events already queued are still written
            // first and the uploader is freed on its own thread.
            handler.post(() -> {
                if (uploader != null) {
                    uploader.release();
                }
                uploader = null;
            });
            handlerThread.quitSafely();
            handlerThread = null;
        }
        // With the handler cleared, later log calls are dropped.
        handler = null;
    }

    @Override
    public void uploadImmediately() {
        if (uploader != null) {
            uploader.requestUploadCheck();
        }
    }
}
