/*
 * Declares the third-party sign-in calls a caller makes: set up the channel configs, start one
 * channel's login with an activity and optional scopes, forward activity results, and sign out
 * with or without naming a channel. Each login call hands its token or error to the URSCallback it
 * is given rather than returning it.
 */
package urs.login;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.OAuthToken;
import com.netease.urs.modules.login.auth.AuthChannel;
import com.netease.urs.modules.login.auth.AuthConfig;

import java.util.List;

/** Third-party (Alipay, QQ, WeChat, Weibo) sign-in of the login module. */
public interface OAuthModule {
    /**
     * Declared to throw URSException, so setting up the configs can fail and the caller must
     * handle it.
     */
    void setUpAuthConfigs(List<AuthConfig> configs) throws URSException;

    void setMinCallInterval(long interval);

    /**
     * Scopes are varargs, so a caller may pass none.
     */
    void loginByAliPayOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... scopes);

    void loginByQQOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... scopes);

    void loginByWechatOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... scopes);

    void loginByWeiboOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... scopes);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Same as the overload above but with the channel named by the caller.
     */
    void onActivityResult(@NonNull AuthChannel channel, int requestCode, int resultCode, Intent data);

    void authLogout();

    void authLogout(AuthChannel channel);
}
