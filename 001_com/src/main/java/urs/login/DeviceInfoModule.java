/*
 * Sets up the device-id module when the SDK launches, then forwards each device-id call to one
 * DeviceIdManager. onPreModuleLaunch gets the HTTP executor from the service keeper and builds a
 * thread pool for upload work. It then assembles a UrsHttpClient with three interceptors and
 * creates the manager from that client, the application context and the chain's config. Every
 * public method dereferences deviceManager, so onPreModuleLaunch must run before any of them.
 */
package urs.login;

import androidx.annotation.NonNull;

import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.urs.export.URSCallback;
import com.netease.urs.ext.http.RequestExecutor;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DeviceInfoModule extends AbstractSDKModule<URSConfig> implements SdkModuleApi {
    /**
     * Assigned only in onPreModuleLaunch; the delegating methods use it without a null check.
     */
    private DeviceIdManager deviceManager;

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode launchMode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        // Lets the base class finish its own pre-launch step before this module builds its HTTP
        // stack.
        super.onPreModuleLaunch(launchMode, chain);
        LogcatUtils.i("DeviceModule onPreModuleLaunch");
        IServiceKeeperMaster master = getServiceKeeperMaster();
        RequestExecutor executor = ServiceLocator.getHttpExecutor(master);
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "urs_device_info_upload");
            }
        };
        // Core size 0 with a SynchronousQueue means no task ever waits in a queue. Each submission
        // goes to an idle thread or a new one, up to 64. Idle threads end after 30 seconds, and a
        // task arriving while 64 are busy goes to RejectedTaskReporter.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0,
                64,
                30, TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                threadFactory,
                new RejectedTaskReporter(master));

        // The interceptors are registered in this order, and the pool above is given to the client
        // as its executor.
        UrsHttpClient config = new UrsHttpClient(executor)
                .addInterceptor(new DeviceDataInterceptor(master))
                .addInterceptor(new RequestParamsInterceptor(master))
                .addInterceptor(new ResponseDecryptInterceptor(master))
                .setExecutor(threadPoolExecutor);
        deviceManager = new DeviceIdManager(config, master, AbstractSDKInstance.APPLICATION_CONTEXT, chain.config());
    }

    @Override
    protected ProxyServiceUniqueId<SdkModuleApi> serviceUniqueId() {
        // Key under which this module is exposed as a proxy service.
        return ServiceIds.deviceModule;
    }

    @Override
    public void fetchDeviceIdSilently() {
        deviceManager.fetchDeviceIdSilently();
    }

    @Override
    public void fetchDeviceIdIfMissing(String appId) {
        deviceManager.fetchDeviceIdIfMissing(appId);
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        // Returns the result of refreshStore, so each call goes through the manager's store
        // refresh rather than a field held here.
        return deviceManager.refreshStore();
    }

    @Override
    public void getDeviceId(URSCallback<String> callback) {
        deviceManager.getDeviceId(callback);
    }

    @Override
    public String getDeviceIdFromCache() {
        // Synchronous read of the manager's current value; unlike getDeviceId it involves no
        // callback.
        return deviceManager.getDeviceIdValue();
    }

}
