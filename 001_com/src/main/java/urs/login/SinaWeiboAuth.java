/*
 * Wraps the Weibo SDK as an AuthProvider: the constructor registers the app, start() launches
 * authorization, and onActivityResult passes the activity result back to the SDK. Each outcome
 * goes to sendResult, either as a token with its Oauth2AccessToken or as a URSException with a
 * code from 662030 to 662033. The activity is held through a weak reference, and result forwarding
 * is skipped once it is gone.
 */
package urs.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.netease.urs.err.URSException;
import com.netease.urs.modules.login.auth.sina.SinaWeiboAuthConfig;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.lang.ref.WeakReference;

public class SinaWeiboAuth extends AuthProvider<SinaWeiboAuthConfig>{
    private final IWBAPI weiboApi;
    private WeakReference<Activity> activityRef;
    public SinaWeiboAuth(Context ctx, SinaWeiboAuthConfig config, Handler dispatchHandler){
        super(config, dispatchHandler);
        AuthInfo authInfo = new AuthInfo(ctx, config.getAppKey(), config.getRedirectURL(), config.getScope());
        weiboApi = WBAPIFactory.createWBAPI(ctx);
        weiboApi.registerApp(ctx, authInfo, new SdkListener() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFailure(Exception e) {
                // A registration failure is sent through the same sendResult path as authorization
                // outcomes, with code 662030.
                sendResult(AuthResult.ofError(URSException.create(662030, "新浪微博SDK初始化失败", e)));
            }
        });
    }
    @Override
    public void start(Activity activity, String ...args) {
        activityRef = new WeakReference<>(activity);
        weiboApi.authorize(activity, new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken oauth2AccessToken) {
                // A completed authorization still ends as error 662033 when the session is not
                // valid.
                if(oauth2AccessToken.isSessionValid()){
                    sendResult(AuthResult.ofToken(oauth2AccessToken.getAccessToken(), oauth2AccessToken));
                }else{
                    sendResult(AuthResult.ofError(URSException.create(662033, "新浪微博授权token无效")));
                }
            }

            @Override
            public void onCancel() {
                sendResult(AuthResult.ofError(URSException.create(662032, "新浪微博授权取消")));
            }

            @Override
            public void onError(UiError uiError) {
                sendResult(AuthResult.ofError(URSException.create(662031, "新浪微博授权失败 : " + uiError.errorMessage)));

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is skipped when start() was never called or when the activity has since been
        // garbage-collected.
        if(this.activityRef != null){
            Activity activity = this.activityRef.get();
            if(activity != null && this.weiboApi != null){
                this.weiboApi.authorizeCallback(activity, requestCode, resultCode, data);
            }
        }
    }
}
