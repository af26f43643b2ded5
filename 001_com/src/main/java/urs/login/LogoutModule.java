/*
 * Logout service that reports a start event with the token and builds a POST request carrying the
 * token as a JSON field. It sends the request asynchronously once ServiceLocator.ensureInitThen
 * runs the deferred action, and the same callback receives the result. onStart and onStop do
 * nothing.
 */
package urs.login;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.ext.http.RequestBuilder;

public class LogoutModule extends BaseLoginService {

    public LogoutModule(UrsHttpClient config, IServiceKeeperMaster master) {
        super(config, master);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {

    }

    public void logout(final String userToken, final ResultCallback<Object> callback) {
        SdkLogBuilder.create("LOGOUT_START").putParam("token", userToken).report(serviceMaster);
        final RequestBuilder builder = new RequestBuilder().setHost("/uns/sdk/tk/v1/loginout")
                .putJsonField("token", userToken).usePost();
        ServiceLocator.ensureInitThen(serviceMaster, callback, new NFunc0() {
            @Override
            public void call() {
                config.executeAsync(builder, callback);
            }
        });
    }
}
