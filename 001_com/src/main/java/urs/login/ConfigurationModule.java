/*
 * Fixes the URSConfig for a session, checks it, exposes it to other modules and passes it down the
 * launch chain. Before launch, it takes a clone of the chain's config on a cold launch or when it
 * holds none yet. It then validates that config, registers a getter service under
 * ServiceIds.configurationGetter and initialises AuthManagers with the product id. Launch forwards
 * the same config down the chain, and shutdown unregisters the getter if one was registered.
 */
package urs.login;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.modular.base.SDKConfigurationModule;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyService;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.login.auth.AuthManagers;
import com.netease.urs.utils.LogcatUtils;

public class ConfigurationModule extends AbstractSDKModule<URSConfig> implements SDKConfigurationModule {

    protected URSConfig config;

    private ProxyService<NFunc0R<URSConfig>> configProxy;

    /**
     * Throws IllegalArgumentException for a null config, or when the product id, app sign, access
     * id or either key path is null or empty.
     */
    private void validateConfig(URSConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("URSConfig is null!");
        }
        if (TextUtils.isEmpty(config.getProductId())) {
            throw new IllegalArgumentException("URSConfig ProductId is null!");
        }

        if (TextUtils.isEmpty(config.getAppSign())) {
            throw new IllegalArgumentException("URSConfig AppSign is null!");
        }

        if (TextUtils.isEmpty(config.getAccessId())) {
            throw new IllegalArgumentException("URSConfig AccessId is null!");
        }

        if (TextUtils.isEmpty(config.getPublicKeyPath())
                || TextUtils.isEmpty(config.getPrivateKeyPath())) {
            throw new IllegalArgumentException("URSConfig PublicKeyPath or PrivateKeyPath is null!");
        }
    }

    @Override
    protected void onPostModuleShutdown(SDKLaunchMode launchMode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPostModuleShutdown(launchMode, chain);
        if (configProxy != null) {
            getServiceKeeperMaster().unregister(configProxy);
        }
    }

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode launchMode, @NonNull final SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPreModuleLaunch(launchMode, chain);
        LogcatUtils.i("ConfigurationModule onPreModuleLaunch");
        // On a warm launch with a config already held, the earlier config is kept and the chain's
        // config is ignored.
        if (SDKLaunchMode.COLD == launchMode || this.config == null) {
            config = chain.config().clone();
        }

        //基本参数校验
        validateConfig(config);

        // The getter reads the field on each call, so it returns whatever config the module holds
        // at that moment.
        configProxy = getServiceKeeperMaster().register(new ProxyService<>(ServiceIds.configurationGetter, new NFunc0R<URSConfig>() {
            @Override
            public URSConfig call() {
                return config;
            }
        }));

        AuthManagers.INSTANCE.tryInitialize(config.getProductId());
    }

    @Override
    public URSConfig getConfig() {
        return this.config;
    }

    @Override
    protected void onModuleLaunch(SDKLaunchMode launchMode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        // Downstream modules receive the validated config held here, not the chain's own instance.
        chain.proceed(launchMode, this.config);
    }

    @Override
    protected ProxyServiceUniqueId<Object> serviceUniqueId() {
        return ServiceIds.configurationModule;
    }

}
