/*
 * Runs third-party sign-in on top of BaseLoginService. addAuthConfigs builds and initialises one
 * AuthFlow per channel, each bound to the main-looper handler. login records the caller and start
 * time, then starts the flow, and activity results are forwarded to the flows. The handler passes
 * each result to onAuthResult, which takes the pending callback and either fails it or posts the
 * credentials for a URS login. The maps are guarded by the instance lock, and callbacks are
 * answered outside it.
 */
package urs.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.model.OAuthToken;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.login.auth.AuthChannel;
import com.netease.urs.modules.login.auth.AuthConfig;

import java.util.EnumMap;
import java.util.Map;

/**
 * 三方授权登录: one authorizer per configured channel. An authorizer hands its result to the main
 * handler (message 255); a token or code is then exchanged for a URS login, a failure goes to the
 * caller. A new sign-in on a channel within the minimum interval of the last one is refused.
 */
public class ThirdPartyAuthManager extends BaseLoginService {
    private final Context context;
    private final Map<AuthChannel, AuthFlow<?>> authorizers = new EnumMap<>(AuthChannel.class);
    /**
     * Holds the caller waiting on each channel. A later accepted sign-in overwrites it, so only
     * the latest caller is answered.
     */
    private final Map<AuthChannel, URSCallback<OAuthToken>> callbacks = new EnumMap<>(AuthChannel.class);
    /**
     * Holds the time in milliseconds of the last accepted sign-in per channel; refused attempts
     * leave it unchanged.
     */
    private final Map<AuthChannel, Long> lastCalls = new EnumMap<>(AuthChannel.class);
    /**
     * The minimum gap in milliseconds between sign-ins on a channel. It stays 0 until
     * setAuthTimeout is called, and because the check is a strict less-than, 0 refuses nothing.
     */
    private long authTimeout;
    private final Handler main = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Other messages, and a 255 without an AuthResult, are ignored. This runs on the main
            // thread, so the exchange request is also started there.
            if (msg.what == 255 && msg.obj instanceof AuthResult) {
                onAuthResult((AuthResult) msg.obj);
            }
        }
    };

    public ThirdPartyAuthManager(Context context, UrsHttpClient request, IServiceKeeperMaster master, URSConfig config) {
        super(request, master);
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // Clears the pending callbacks and intervals only; the authorizers stay configured and are
        // not released.
        cancelAuthorizers();
    }

    public synchronized void addAuthConfigs(java.util.List<AuthConfig> list) throws URSException {
        if (list == null) {
            return;
        }
        for (AuthConfig config : list) {
            AuthChannel channel = config.getAuthChannel();
            // An existing flow for the channel is released before its replacement is built. If
            // createAuthorizer or init throws, the channel is left with no flow, while channels
            // earlier in the list keep their new ones.
            AuthFlow<?> old = authorizers.remove(channel);
            if (old != null) {
                old.release();
            }
            AuthFlow<?> authorizer = channel.createAuthorizer(context, config, main);
            authorizer.init();
            authorizers.put(channel, authorizer);
        }
    }

    public void setAuthTimeout(long interval) {
        authTimeout = interval;
    }

    public void loginWithAlipay(Activity activity, URSCallback<OAuthToken> callback, String... args) {
        login(AuthChannel.ALIPAY, activity, callback, args);
    }

    public void loginWithQQ(Activity activity, URSCallback<OAuthToken> callback, String... args) {
        login(AuthChannel.QQ, activity, callback, args);
    }

    public void loginWithWeixin(Activity activity, URSCallback<OAuthToken> callback, String... args) {
        login(AuthChannel.WEIXIN, activity, callback, args);
    }

    public void loginWithWeibo(Activity activity, URSCallback<OAuthToken> callback, String... args) {
        login(AuthChannel.SINAWEIBO, activity, callback, args);
    }

    private synchronized void login(AuthChannel channel, Activity activity, URSCallback<OAuthToken> callback, String... args) {
        AuthFlow<?> authorizer = authorizers.get(channel);
        if (authorizer == null) {
            fail(callback, URSException.create(662002, "未配置该三方授权: " + channel));
            return;
        }
        // Example with authTimeout 2000: last at 10000 and now at 11500 gives 1500 < 2000, so the
        // call is refused with 662003. Since lastCalls stays at 10000, a try at 12000 passes.
        long now = System.currentTimeMillis();
        Long last = lastCalls.get(channel);
        if (last != null && now - last < authTimeout) {
            fail(callback, URSException.create(662003, "三方授权调用过于频繁"));
            return;
        }
        lastCalls.put(channel, now);
        callbacks.put(channel, callback);
        authorizer.start(activity, args);
    }

    private void onAuthResult(AuthResult result) {
        final URSCallback<OAuthToken> callback;
        synchronized (this) {
            // Removing the callback under the lock delivers a result at most once. For a cancelled
            // or never-started channel this yields null, and the result is dropped.
            callback = callbacks.remove(result.channel);
        }
        if (callback == null) {
            return;
        }
        LoginFailureInfo info = result.toResponse();
        // The result's own exception wins; without one, missing credentials fail with 660001.
        if (info.getException() != null || !info.hasCredentials()) {
            fail(callback, info.getException() != null ? info.getException() : URSException.create(660001, "三方授权失败"));
            return;
        }
        // Sends the account as accessToken, the ticket as code and the channel's code as target.
        // LoginResultCallback then hands the parsed OAuthToken or the error to the caller.
        RequestBuilder request = new RequestBuilder()
                .setHost("/uns/sdk/login/oauth/v1/login")
                .setAllowEmptyResponse(false)
                .putJsonField("target", result.channel.code)
                .putJsonField("accessToken", info.getAccount())
                .putJsonField("code", info.getTicket())
                .usePost();
        config.executeAsync(request, new LoginResultCallback<>(serviceMaster, callback, OAuthToken.class));
    }

    private static void fail(URSCallback<OAuthToken> callback, URSException e) {
        if (callback != null) {
            callback.onError(e);
        }
    }

    /**
     * Every configured flow receives the result; no flow is chosen by request code here.
     */
    public synchronized void handleActivityResult(int requestCode, int resultCode, Intent data) {
        for (AuthFlow<?> authorizer : authorizers.values()) {
            authorizer.onActivityResult(requestCode, resultCode, data);
        }
    }

    public synchronized void handleChannelResult(AuthChannel channel, int requestCode, int resultCode, Intent data) {
        AuthFlow<?> authorizer = authorizers.get(channel);
        if (authorizer != null) {
            authorizer.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Without its callback, a later result for the channel is dropped. Removing the timestamp lets
     * the next sign-in start at once.
     */
    public synchronized void cancelAuth(AuthChannel channel) {
        callbacks.remove(channel);
        lastCalls.remove(channel);
    }

    public synchronized void cancelAuthorizers() {
        callbacks.clear();
        lastCalls.clear();
    }
}
