/*
 * Exposes the log uploader service as an SDK module and forwards each call to an SDKLogManager.
 * Before launch it builds a dedicated HTTP client with response decryption and its own thread
 * pool, then creates the manager with the launch config. The SDK start and stop callbacks then
 * start and stop that manager. Calls made before pre-launch has created the manager do nothing,
 * because the manager is still null.
 */
package com.netease.urs.modules.sdklog;

import androidx.annotation.NonNull;

import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.urs.ext.http.RequestExecutor;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import urs.login.UrsHttpClient;
import urs.login.RejectedTaskReporter;
import urs.login.ResponseDecryptInterceptor;
import urs.login.SdkLogUploader;
import urs.login.ServiceIds;
import urs.login.ServiceLocator;

public class SDKLogModule extends AbstractSDKModule<URSConfig> implements SdkLogUploader {

    private SDKLogManager logManager;

    public SDKLogModule() {
    }

    @Override
    public void log(SDKLogInfo log) {
        if (logManager != null) {
            logManager.log(log);
        }
    }

    @Override
    public void onSDKStart(SDKLaunchMode launchMode,
                           @NonNull URSConfig config) throws Exception {
        // The base callback runs first, then the manager, which exists only if pre-launch
        // completed.
        super.onSDKStart(launchMode, config);
        if (logManager != null) {
            logManager.start();
        }
    }

    @Override
    public void onSDKStop(SDKLaunchMode launchMode,
                          @NonNull URSConfig config) throws Exception {
        super.onSDKStop(launchMode, config);
        if (logManager != null) {
            logManager.stop();
        }
    }

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode launchMode,
                                     @NonNull SDKModule.Chain<URSConfig> chain)
            throws Exception {
        super.onPreModuleLaunch(launchMode, chain);
        LogcatUtils.i("SDKLogModule onPreModuleLaunch");
        IServiceKeeperMaster master = getServiceKeeperMaster();
        RequestExecutor executor =
                ServiceLocator.getHttpExecutor(master);
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                // All upload threads share this one name.
                return new Thread(r, "urs_error_log_upload");
            }
        };
        // 要求快速响应，不排队，不存储，无任务后30秒清理线程
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0,
                64,
                30,
                TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                factory,
                new RejectedTaskReporter(master));
        // The pool hands each request straight to a thread through a SynchronousQueue, so with at
        // most 64 threads a 65th concurrent request is rejected and passed to RejectedTaskReporter
        // rather than waiting.
        UrsHttpClient httpRequest2 = new UrsHttpClient(executor)
                .addInterceptor(new ResponseDecryptInterceptor(master))
                .setExecutor(pool);
        // Constructing the manager already starts its handler thread; the database is opened only
        // in the manager's onStart.
        logManager = new SDKLogManager(httpRequest2, master, chain.config());
    }

    @Override
    public void uploadImmediately() {
        if (logManager != null) {
            logManager.uploadImmediately();
        }
    }

    /**
     * Service id that identifies this module's SdkLogUploader proxy.
     */
    @Override
    protected ProxyServiceUniqueId<SdkLogUploader> serviceUniqueId() {
        return ServiceIds.sdkLogModule;
    }
}
