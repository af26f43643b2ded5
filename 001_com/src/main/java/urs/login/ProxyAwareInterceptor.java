package urs.login;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;

public class ProxyAwareInterceptor extends AbstractServiceInterceptor {
    @Override
    public ResponseData intercept(UrsInterceptorChain chain) throws Exception {
        // Every request except the device query /uns/dv/v1/dq has the device module drop its
        // collected info (and fetch a missing device id) first. The request is then passed on
        // unchanged.
        if (!"/uns/dv/v1/dq".equals(chain.request().getHost())) {
            SdkModuleApi proxy = getMaster().obtainProxyOrNull(ServiceIds.deviceModule);
            if (proxy != null) {
                proxy.fetchDeviceIdSilently();
            }
        }
        return chain.proceedWith(chain.request());
    }

    public ProxyAwareInterceptor(IServiceKeeperMaster master) {
        super(master);
    }
}
