/*
 * Typed keys for looking up services in an IServiceKeeperMaster. Each string id names one slot,
 * and the generic type fixes what obtainProxyOrNull or obtainServiceOrNull returns for it, so the
 * string and the type must stay paired wherever the slot is registered.
 */
package urs.login;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.servicekeeper.service.observable.ObservableServiceUniqueId;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.urs.URSInstance;
import com.netease.urs.ext.http.RequestExecutor;
import com.netease.urs.model.LoginResult;
import com.netease.urs.model.URSConfig;

public interface ServiceIds {

    ProxyServiceUniqueId<URSInstance> sdkInstance = new ProxyServiceUniqueId<URSInstance>("URS_SUID_BASIC_SDK_INSTANCE");
    ProxyServiceUniqueId<Object> configurationModule = new ProxyServiceUniqueId<Object>("MODULE_CONFIGURATION");
    /**
     * The configuration and the HTTP executor are registered as getters. ServiceLocator calls them
     * on every lookup, so callers get whatever instance the getter supplies at that moment.
     */
    ProxyServiceUniqueId<NFunc0R<URSConfig>> configurationGetter = new ProxyServiceUniqueId<NFunc0R<URSConfig>>("GET_CONFIGURATION");
    ProxyServiceUniqueId<NFunc0R<RequestExecutor>> httpExecutorGetter = new ProxyServiceUniqueId<NFunc0R<RequestExecutor>>("GET_HTTP_EXECUTOR");

    ProxyServiceUniqueId<SecurityApi> securityModule = new ProxyServiceUniqueId<SecurityApi>("MODULE_SECURITY");
    ProxyServiceUniqueId<NetworkStatusModule> networkStatusModule = new ProxyServiceUniqueId<NetworkStatusModule>("MODULE_NETWORK_STATUS");
    ProxyServiceUniqueId<SdkModuleApi> deviceModule = new ProxyServiceUniqueId<SdkModuleApi>("MODULE_DEVICE");

    ProxyServiceUniqueId<UrsModule> loginModule = new ProxyServiceUniqueId<UrsModule>("MODULE_LOGIN");
    /**
     * The only observable id here. ResponseDecryptInterceptor obtains it with obtainServiceOrNull,
     * not as a proxy, and sends null on it when clearing the appId.
     */
    ObservableServiceUniqueId<LoginResult> loginResultObservable = new ObservableServiceUniqueId<LoginResult>("OBSERVABLE_LOGIN_RESULT");

    ProxyServiceUniqueId<SdkLogUploader> sdkLogModule = new ProxyServiceUniqueId<SdkLogUploader>("MODULE_SDK_LOG");

    /**
     * Backs the init module. ServiceLocator's ensureInit helpers and getUrsInitModule, and the
     * appId clearing in ResponseDecryptInterceptor, all use this id.
     */
    ProxyServiceUniqueId<UrsSdkModule> urits = new ProxyServiceUniqueId<UrsSdkModule>("MODULE_URS_INIT");

    ProxyServiceUniqueId<PuzzleCallback> calculationVerificationModule = new ProxyServiceUniqueId<PuzzleCallback>("MODULE_CALCULATION_VERIFICATION");
}
