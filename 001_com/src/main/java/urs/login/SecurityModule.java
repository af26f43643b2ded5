package urs.login;

import androidx.annotation.NonNull;

import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.urs.err.URSException;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

/**
 * Exposes AccountApi as an SDK module and forwards each call to a DatCryptoManager created at
 * launch.
 */
public class SecurityModule extends AbstractSDKModule<URSConfig> implements AccountApi {

    private DatCryptoManager delegate;

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode mode, @NonNull SDKModule.Chain<URSConfig> chain)
            throws Exception {
        super.onPreModuleLaunch(mode, chain);
        LogcatUtils.i("SecurityModule onPreModuleLaunch");
        // The delegate exists only after this runs. Until then every null-checked method returns
        // null instead of throwing.
        delegate = new DatCryptoManager(AbstractSDKInstance.APPLICATION_CONTEXT, null,
                getServiceKeeperMaster(), chain.config());
    }

    @Override
    protected ProxyServiceUniqueId<AccountApi> serviceUniqueId() {
        // The id under which this module is registered as the AccountApi service.
        return ServiceIds.securityModule;
    }

    @Override
    public String sendVerifyCode(String url) throws URSException {
        if (delegate == null) {
            return null;
        }
        return delegate.sendVerifyCode(url);
    }

    @Override
    public String verifyCode(String url, String verifyCode, String cellphone) throws URSException {
        if (delegate == null) {
            return null;
        }
        return delegate.verifyCode(url, verifyCode, cellphone);
    }

    @Override
    public String queryAccount(String url) throws URSException {
        if (delegate == null) {
            return null;
        }
        return delegate.queryAccount(url);
    }

    @Override
    public String register(String regParams) throws URSException {
        if (delegate == null) {
            return null;
        }
        return delegate.register(regParams);
    }

    @Override
    public String logout() throws URSException {
        if (delegate == null) {
            return null;
        }
        return delegate.logout();
    }

    @Override
    public AccountInfo getAccountInfo(String url) throws URSException {
        if (delegate == null) {
            return null;
        }
        return delegate.getAccountInfo(url);
    }

    @Override
    public String bindDevice(String url) throws URSException {
        if (delegate == null) {
            return null;
        }
        return delegate.bindDevice(url);
    }

    @Override
    public String getToken() {
        if (delegate == null) {
            return null;
        }
        return delegate.getToken();
    }

    @Override
    public String unbindDevice(String url) throws URSException {
        if (delegate == null) {
            return null;
        }
        return delegate.unbindDevice(url);
    }

}
