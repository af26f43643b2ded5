package com.netease.android.extension.modular;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyService;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;

/**
 * Stand-in for the maker's Android extension library: a module launched in a chain. A module
 * with a service id is registered in the service keeper under it, so other modules find it.
 */
public abstract class AbstractSDKModule<Config> implements SDKModule<Config> {
    private IServiceKeeperMaster serviceKeeperMaster;

    protected IServiceKeeperMaster getServiceKeeperMaster() {
        return serviceKeeperMaster;
    }

    /** Runs this module's launch steps; the chain goes on to the next module from onModuleLaunch. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void launch(SDKLaunchMode mode, IServiceKeeperMaster master, Chain<Config> chain) throws Exception {
        serviceKeeperMaster = master;
        onPreModuleLaunch(mode, chain);
        ProxyServiceUniqueId id = serviceUniqueId();
        if (id != null) {
            master.register(new ProxyService(id, this));
        }
        onModuleLaunch(mode, chain);
    }

    protected void onPreModuleLaunch(SDKLaunchMode mode, Chain<Config> chain) throws Exception {
    }

    protected void onModuleLaunch(SDKLaunchMode mode, Chain<Config> chain) throws Exception {
        chain.proceed(mode, chain.config());
    }

    protected void onPreModuleShutdown(SDKLaunchMode mode, Chain<Config> chain) throws Exception {
    }

    protected void onPostModuleShutdown(SDKLaunchMode mode, Chain<Config> chain) throws Exception {
    }

    protected ProxyServiceUniqueId<?> serviceUniqueId() {
        return null;
    }

    @Override
    public void onSDKStart(SDKLaunchMode mode, Config config) throws Exception {
    }

    @Override
    public void onSDKStop(SDKLaunchMode mode, Config config) throws Exception {
    }
}
