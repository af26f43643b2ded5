package urs.login;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;

/**
 * 加密拦截器: a request is sent only while the instance's security module (its keys encrypt the
 * request and decrypt the answer) is there; without it the call fails with 669014.
 */
public class CryptoInterceptor extends AbstractServiceInterceptor {

    public CryptoInterceptor(IServiceKeeperMaster master) {
        super(master);
    }

    @Override
    public ResponseData intercept(UrsInterceptorChain chain) throws Exception {
        ServiceLocator.getSecurityModule(getMaster());
        return chain.proceedWith(chain.request());
    }
}
