/*
 * Plugs the verification manager into the SDK module lifecycle. Before launch it builds an HTTP
 * client with request-parameter, response-decryption and retry interceptors and creates the
 * manager with it. SDK start and stop are passed to the manager, and the two PuzzleCallback calls
 * are forwarded to it under the service id returned by serviceUniqueId.
 */
package com.netease.urs.modules.calculationverification;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.urs.ext.http.RequestExecutor;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

import urs.login.UrsHttpClient;
import urs.login.PuzzleCallback;
import urs.login.PuzzleResultCallback;
import urs.login.RequestParamsInterceptor;
import urs.login.ResponseDecryptInterceptor;
import urs.login.RetryInterceptor;
import urs.login.ServiceIds;
import urs.login.ServiceLocator;

public final class CalculationVerificationModule extends AbstractSDKModule<URSConfig>
        implements PuzzleCallback {

    /**
     * 算力验证管理类
     */
    private CalculationVerificationManager manager;

    @Override
    public void onSDKStart(SDKLaunchMode launchMode, @NonNull URSConfig attrs) throws Exception {
        super.onSDKStart(launchMode, attrs);

        // The manager exists only after onPreModuleLaunch, hence the null check.
        if (manager != null) manager.start();
    }

    @Override
    public void onSDKStop(SDKLaunchMode launchMode, @NonNull URSConfig attrs) throws Exception {
        super.onSDKStop(launchMode, attrs);

        if (manager != null) manager.stop();
    }

    /**
     * 提前构造好
     */
    @Override
    protected void onPreModuleLaunch(SDKLaunchMode launchMode, @NonNull SDKModule.Chain<URSConfig> attrs) throws Exception {
        super.onPreModuleLaunch(launchMode, attrs);
        LogcatUtils.i("SDKInitModule onPreModuleLaunch");
        IServiceKeeperMaster master = getServiceKeeperMaster();
        RequestExecutor requestExecutor = ServiceLocator.getHttpExecutor(master);
        // The interceptors are attached in this order to the client that all puzzle fetches go
        // through.
        UrsHttpClient requestChain = new UrsHttpClient(requestExecutor)
                .addInterceptor(new RequestParamsInterceptor(master))
                .addInterceptor(new ResponseDecryptInterceptor(master))
                .addInterceptor(new RetryInterceptor(master));
        manager = new CalculationVerificationManager(requestChain, master);
    }

    @Override
    @AnyThread
    public void onErrorNeedCalculationVerification(String api, @Nullable PuzzleData data) {
        // Requires onPreModuleLaunch to have run, since manager is not null-checked here;
        // threading is left to the manager.
        manager.onErrorNeedCalculationVerification(api, data);
    }

    @Override
    @AnyThread
    public void requestCalculationResult(@Nullable String api, PuzzleResultCallback callback) {
        manager.requestCalculationResult(api, callback);
    }


    @Override
    protected ProxyServiceUniqueId<PuzzleCallback> serviceUniqueId() {
        return ServiceIds.calculationVerificationModule;
    }
}
