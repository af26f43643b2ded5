/*
 * Registers itself under ServiceIds.securityModule so other modules can reach SecurityApi through
 * the service keeper. The DatCryptoManager is built in onPreModuleLaunch from the application
 * context, the service keeper master and the launch config. Before that hook has run, every API
 * method that depends on it returns null instead of throwing, so callers must handle a null
 * result. After launch each call passes its arguments through unchanged and returns the manager's
 * result or exception.
 */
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
 * Exposes SecurityApi as an SDK module and forwards each call to a DatCryptoManager created at
 * launch.
 */
public class SecurityModule extends AbstractSDKModule<URSConfig> implements SecurityApi {

    /**
     * Null until onPreModuleLaunch runs, and the only state each forwarding method checks.
     */
    private DatCryptoManager delegate;

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode mode, @NonNull SDKModule.Chain<URSConfig> chain)
            throws Exception {
        // The base class step runs first, so the service keeper master used below is available.
        super.onPreModuleLaunch(mode, chain);
        LogcatUtils.i("SecurityModule onPreModuleLaunch");
        // The config comes from the launch chain, so the manager reflects the settings the SDK was
        // started with.
        delegate = new DatCryptoManager(AbstractSDKInstance.APPLICATION_CONTEXT, null,
                getServiceKeeperMaster(), chain.config());
    }

    @Override
    protected ProxyServiceUniqueId<SecurityApi> serviceUniqueId() {
        // The id under which this module is registered as the SecurityApi service.
        return ServiceIds.securityModule;
    }

    @Override
    public String encryptForLocal(String data) throws URSException {
        // Null here means the module has not launched yet, not that encryption failed; the same
        // check opens each method below.
        if (delegate == null) {
            return null;
        }
        return delegate.encryptForLocal(data);
    }

    @Override
    public String decryptSm4(String encryptedKey, String encryptedIv, String data) throws URSException {
        if (delegate == null) {
            return null;
        }
        return delegate.decryptSm4(encryptedKey, encryptedIv, data);
    }

    @Override
    public String encryptWithServerKey(String data) throws URSException {
        if (delegate == null) {
            return null;
        }
        return delegate.encryptWithServerKey(data);
    }

    @Override
    public String decryptForLocal(String data) throws URSException {
        if (delegate == null) {
            return null;
        }
        return delegate.decryptForLocal(data);
    }

    @Override
    public String getAppSignature() throws URSException {
        if (delegate == null) {
            return null;
        }
        return delegate.getAppSignature();
    }

    @Override
    public Sm4EncryptedData encryptSm4(String data) throws URSException {
        // Returns null instead of an Sm4EncryptedData before launch.
        if (delegate == null) {
            return null;
        }
        return delegate.encryptSm4(data);
    }

    @Override
    public String encryptWithDeviceInfoKey(String data) throws URSException {
        if (delegate == null) {
            return null;
        }
        return delegate.encryptWithDeviceInfoKey(data);
    }

    @Override
    public String getLocalEncryptorName() {
        // Null before launch, so the local encryptor name cannot be read until the module has
        // started.
        if (delegate == null) {
            return null;
        }
        return delegate.getLocalEncryptorName();
    }

    @Override
    public String decryptAesEcb(String data) throws URSException {
        if (delegate == null) {
            return null;
        }
        return delegate.decryptAesEcb(data);
    }

}
