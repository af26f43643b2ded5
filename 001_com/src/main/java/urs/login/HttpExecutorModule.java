/*
 * Provides the login SDK's HTTP request executor. During pre-launch a lazily built thread pool is
 * wrapped in a RequestExecutor, and a proxy service registered with the service keeper hands that
 * executor to other code. The registration is removed again after module shutdown.
 */
package urs.login;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyService;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.android.extension.usage.NLazy;
import com.netease.urs.ext.http.RequestExecutor;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpExecutorModule extends AbstractSDKModule<URSConfig> {


    /**
     * The pool is built only on the first get, so it is created once per module instance and
     * reused across relaunches. With zero core threads and a SynchronousQueue, no task waits in a
     * queue: each runs on an idle thread or a new one, up to 64 at once. Idle threads end after 30
     * seconds, and a 65th concurrent task goes to RejectedTaskReporter.
     */
    private final NLazy<ExecutorService> executorLazy = new NLazy<>(new NFunc0R<ExecutorService>() {

        @Override
        public ExecutorService call() {
            ThreadFactory tf = new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "urs_business_request");
                }
            };
            return new ThreadPoolExecutor(0, 64,
                    30L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), tf,
                    new RejectedTaskReporter(getServiceKeeperMaster()));
        }
    });

    private RequestExecutor executor;
    private ProxyService<NFunc0R<RequestExecutor>> proxyService;


    @Override
    protected void onPostModuleShutdown(SDKLaunchMode launchMode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPostModuleShutdown(launchMode, chain);
        if (this.proxyService != null) {
            getServiceKeeperMaster().unregister(proxyService);
        }
    }

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode launchMode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPreModuleLaunch(launchMode, chain);
        LogcatUtils.i("HttpExecutorModule onPreModuleLaunch");
        // A new RequestExecutor is made on a cold launch or when none exists yet; other launch
        // modes keep the previous one. Either way it wraps the same lazily built pool.
        if (SDKLaunchMode.COLD == launchMode || executor == null) {
            this.executor = new RequestExecutor(executorLazy.get(), getServiceKeeperMaster());
        }
        ProxyServiceUniqueId id = ServiceIds.httpExecutorGetter;
        // The getter reads the executor field at each call, so callers see any executor replaced
        // by a later launch.
        this.proxyService = getServiceKeeperMaster().register(new ProxyService<NFunc0R<RequestExecutor>>(id, new NFunc0R<RequestExecutor>() {
            @Override
            public RequestExecutor call() {
                return executor;
            }
        }));
    }
}
