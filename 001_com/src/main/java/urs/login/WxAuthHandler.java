/*
 * Starts a WeChat OAuth login through the WeChat SDK and reports the outcome through
 * AuthProvider's sendResult. The result is either an error when WeChat is not installed or the
 * OAuth code later given to handleAuthCode. handleWxIntent hands WeChat's callback intent to the
 * caller's event handler.
 */
package urs.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.netease.urs.err.URSException;
import com.netease.urs.modules.login.auth.wx.WXAuthConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权登录
 */
public class WxAuthHandler extends AuthProvider<WXAuthConfig> {

    private final IWXAPI wxApi;

    public WxAuthHandler(Context content, WXAuthConfig config,
                         Handler handler) {
        super(config, handler);
        wxApi = WXAPIFactory.createWXAPI(content, appKey, true);
        wxApi.registerApp(appKey);
    }

    @Override
    public void start(Activity activity, String... state) {
        // Only the first state argument is used; when none is given, the fixed default state
        // string is sent.
        String _state = state != null && state.length > 0 ? state[0]
                : "urs-sdk-android-oauth-wx";
        if (wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.state = _state;
            req.scope = scope;
            wxApi.sendReq(req);
        } else {
            // Sends error code 662010, and no auth request goes out in this case.
            sendResult(AuthResult.ofError(URSException
                    .create(662010, "微信未安装")));
        }
    }

    @Override
    public void init() {
        super.init();
        wxApi.unregisterApp();
    }

    public void handleWxIntent(Intent intent, IWXAPIEventHandler handler) {
        wxApi.handleIntent(intent, handler);
    }

    public void handleAuthCode(String code) {
        sendResult(AuthResult.ofOauthCode(code));
    }
}
