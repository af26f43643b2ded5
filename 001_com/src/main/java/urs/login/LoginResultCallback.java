package urs.login;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.IServiceTick;
import com.netease.android.extension.servicekeeper.service.observable.IObservableService;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.LoginResult;

/**
 * Hands a login call's result to the caller; a result that is a signed-in account is first
 * published as the instance's login result, which the login module keeps and stores.
 */
public class LoginResultCallback<T> extends UrsCallbackAdapter<T> {
    private final IServiceKeeperMaster master;

    public LoginResultCallback(IServiceKeeperMaster master, URSCallback<T> callback, Class<T> type) {
        super(callback, type);
        this.master = master;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int status, T result) {
        if (result instanceof LoginResult && master != null) {
            IServiceTick tick = master.obtainServiceOrNull(ServiceIds.loginResultObservable);
            if (tick instanceof IObservableService) {
                ((IObservableService<LoginResult>) tick).send((LoginResult) result);
            }
        }
        super.onSuccess(status, result);
    }
}
