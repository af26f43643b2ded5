/*
 * Static lookups of services in an IServiceKeeperMaster by their ServiceIds, each with a fixed
 * rule for a missing service. Lookups that must succeed throw URSException with a code specific to
 * that service. Callback-style helpers report the problem to the callback and skip the action
 * instead. The network status, SDK instance and started checks return null or false. Getter-backed
 * entries (configuration and HTTP executor) are called on each lookup, and a null result is
 * treated like a missing service.
 */
package urs.login;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.func.NFunc1;
import com.netease.android.extension.func.NFunc2;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.URSInstance;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.ext.http.RequestExecutor;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.networkstatus.NetWorkStatus;

public class ServiceLocator {

    /*--------------------------------------- config ---------------------------------------*/

    @NonNull
    public static URSConfig getConfig(IServiceKeeperMaster master) throws URSException {
        // A missing getter and a getter that returns null end in the same exception, which keeps
        // the @NonNull return.
        NFunc0R<URSConfig> getter = master.obtainProxyOrNull(ServiceIds.configurationGetter);
        if (getter != null) {
            URSConfig config = getter.call();
            if (config != null) {
                return config;
            }
        }
        throw URSException.create(669012, "config is null");
    }

    /*--------------------------------------- login ---------------------------------------*/

    public static <T> void withLoginModule(IServiceKeeperMaster master, URSCallback<T> callback, NFunc2<UrsModule, URSCallback<T>> consumer) {
        // Runs consumer with the login module and the same callback. If the module is missing, a
        // non-null callback receives the error and consumer is never called.
        UrsModule module = master.obtainProxyOrNull(ServiceIds.loginModule);
        if (module == null) {
            if (callback != null) {
                callback.onError(URSException.create(669016, "LoginModule is null"));
            }
            return;
        }
        consumer.call(module, callback);
    }

    /*--------------------------------------- init ---------------------------------------*/

    public static void ensureInitThen(IServiceKeeperMaster master, ResultCallback<?> callback, final NFunc0 call) {
        // The caller's callback is wrapped in AuthCallbackAdapter, which overrides only onSuccess
        // here to run the action. The action therefore runs only after ensureInit reports success,
        // never directly from this method.
        final UrsSdkModule module = master.obtainProxyOrNull(ServiceIds.urits);
        if (module == null) {
            if (callback != null) {
                callback.onFailure(URSException.create(669013, "InitModule is null"));
            }
            return;
        }
        module.ensureInit(new AuthCallbackAdapter(callback) {
            @Override
            public void onSuccess(int code, String appId) {
                call.call();
            }
        });
    }

    public static void ensureInitThenWith(IServiceKeeperMaster master, ResultCallback<?> callback, final NFunc1<String> call) {
        // Same flow as ensureInitThen, but the action receives the appId that ensureInit delivers
        // on success.
        final UrsSdkModule module = master.obtainProxyOrNull(ServiceIds.urits);
        if (module == null) {
            if (callback != null) {
                callback.onFailure(URSException.create(669013, "InitModule is null"));
            }
            return;
        }
        module.ensureInit(new AuthCallbackAdapter(callback) {
            @Override
            public void onSuccess(int code, String appId) {
                call.call(appId);
            }
        });
    }

    /*--------------------------------------- module ---------------------------------------*/

    public static SdkModuleApi getDeviceModule(IServiceKeeperMaster master) throws URSException {
        // Unlike getNetworkStatus, a missing device module is an error, not a null result.
        SdkModuleApi module = master.obtainProxyOrNull(ServiceIds.deviceModule);
        if (module == null) {
            throw URSException.create(669015, "DeviceInfoModule is null");
        }
        return module;
    }

    public static RequestExecutor getHttpExecutor(IServiceKeeperMaster master) throws URSException {
        // A missing getter and a getter returning null both throw the same exception.
        NFunc0R<RequestExecutor> getter = master.obtainProxyOrNull(ServiceIds.httpExecutorGetter);
        if (getter != null) {
            RequestExecutor executor = getter.call();
            if (executor != null) {
                return executor;
            }
        }
        throw URSException.create(669017, "线程池获取失败");
    }

    public static NetWorkStatus getNetworkStatus(IServiceKeeperMaster master) {
        // Returns null when no network-status module is registered, so callers must handle an
        // unknown status.
        NetworkStatusModule module = master.obtainProxyOrNull(ServiceIds.networkStatusModule);
        if (module != null) {
            return module.getNetworkStatus();
        }
        return null;
    }

    @NonNull
    public static SecurityApi getSecurityModule(IServiceKeeperMaster master) throws URSException {
        // ResponseDecryptInterceptor catches this exception, so a missing security module there
        // becomes a null payload rather than an error.
        SecurityApi module = master.obtainProxyOrNull(ServiceIds.securityModule);
        if (module == null) {
            throw URSException.create(669014, "SecurityModule is null");
        }
        return module;
    }

    public static UrsSdkModule getUrsInitModule(IServiceKeeperMaster master) throws URSException {
        UrsSdkModule module = master.obtainProxyOrNull(ServiceIds.urits);
        if (module == null) {
            throw URSException.create(669013, "UrsInitModule is null");
        }
        return module;
    }

    /*--------------------------------------- sdk info ---------------------------------------*/

    public static boolean isSdkStarted(IServiceKeeperMaster master) {
        // An unregistered SDK instance counts as not started, so isSdkNotStarted returns true in
        // that case.
        final URSInstance sdk = master.obtainProxyOrNull(ServiceIds.sdkInstance);
        return sdk != null && sdk.isSDKStarted();
    }

    public static URSInstance getSdkInstance(IServiceKeeperMaster master) {
        // Returns null when no instance is registered.
        return master.obtainProxyOrNull(ServiceIds.sdkInstance);
    }

    public static boolean isSdkNotStarted(IServiceKeeperMaster master) {
        return !isSdkStarted(master);
    }
}
