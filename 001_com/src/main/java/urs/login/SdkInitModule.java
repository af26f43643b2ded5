/*
 * An SDK module that builds an interceptor-wrapped HTTP client during pre-launch, creates an
 * AppIdManager around it, and starts that manager when the SDK starts. Every app-id operation is
 * forwarded to the manager. Before pre-launch has run, these operations do nothing, return null or
 * report false. The module is registered under ServiceIds.urits, the same id DeviceDataInterceptor
 * uses to look up the cached app id.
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

public class SdkInitModule extends AbstractSDKModule<URSConfig> implements UrsSdkModule{

    private AppIdManager delegate;
    @Override
    public void clearAppId() {
        if (null != delegate) {
            delegate.clearAppId();
        }
    }

    @Override
    public void onSDKStart(SDKLaunchMode launchMode, @NonNull URSConfig config) throws Exception {
        super.onSDKStart(launchMode, config);
        // AppIdManager is started through its BaseLoginService type; nothing is started if
        // pre-launch never created the delegate.
        if (null != delegate) ((BaseLoginService)delegate).start();
    }

    @Override
    public void ensureInit(URSCallback<String> callback) {
        // Without a delegate the callback is never invoked, so callers get no answer rather than
        // an error.
        if (null != delegate) {
            delegate.ensureInit(callback);
        }
    }

    @Override
    public String getAppIdFromCache() {
        return null != delegate? delegate.getAppIdFromCache() : null;
    }

    @Override
    @Deprecated
    public String getOnlyForCompatOldApiKey() {
        return null != delegate? delegate.getOnlyForCompatOldApiKey() : null;
    }

    @Deprecated
    public void restoreAppId(String appId) {
        if (null != delegate) {
            delegate.setAppId(appId);
        }
    }

    @Override
    public boolean isInited(){
        return null != delegate && delegate.isInited();
    }

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode launchMode, @NonNull SDKModule.Chain<URSConfig> context) throws Exception {
        super.onPreModuleLaunch(launchMode, context);
        LogcatUtils.i("SDKInitModule onPreModuleLaunch");
        IServiceKeeperMaster master = getServiceKeeperMaster();
        RequestExecutor executor = ServiceLocator.getHttpExecutor(master);
        // The six interceptors are added in this order, and the resulting client is handed to the
        // AppIdManager created below.
        UrsHttpClient request2 = new UrsHttpClient(executor)
                .addInterceptor(new CalculationVerificationInterceptor(master))
                .addInterceptor(new ProxyAwareInterceptor(master))
                .addInterceptor(new RequestParamsInterceptor(master))
                .addInterceptor(new ResponseDecryptInterceptor(master))
                .addInterceptor(new CryptoInterceptor(master))
                .addInterceptor(new RetryInterceptor(master));
        // delegate is assigned only here, so the forwarding methods above stay inert until this
        // hook has run.
        delegate = new AppIdManager(request2, master, AbstractSDKInstance.APPLICATION_CONTEXT);
    }

    @Override
    protected ProxyServiceUniqueId<UrsSdkModule> serviceUniqueId() {
        return ServiceIds.urits;
    }

}
