/*
 * Base class for third-party authorization flows. The constructor copies the app key and scope
 * from the config. sendResult stamps the config's channel on a result and posts it to the handler
 * as message 255. The lifecycle hooks do nothing unless a subclass overrides them.
 */
package urs.login;

import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.netease.urs.modules.login.auth.AuthConfig;

public abstract class AuthProvider<T extends AuthConfig> implements AuthFlow<T> {

    protected final String appKey;
    protected final String scope;

    protected final T authConfig;
    private final Handler handler;

    public AuthProvider(@NonNull T config, Handler handler) {
        this.authConfig = config;
        this.handler = handler;
        this.appKey = config.getAppKey();
        this.scope = config.getScope();
    }

    public void sendResult(AuthResult result) {
        // A null handler or result is dropped silently.
        if (handler != null && result != null) {
            result.channel = authConfig.getAuthChannel();
            handler.obtainMessage(255, result).sendToTarget();
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
