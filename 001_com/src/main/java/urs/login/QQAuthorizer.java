/*
 * Drives QQ login through the Tencent SDK and reports the outcome as an AuthResult via sendResult.
 * start launches the SDK login with this object as the listener. The host must forward
 * onActivityResult so that the SDK can call back onComplete, onCancel or onError, and each of
 * these sends one result. release logs the SDK session out.
 */
package urs.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.netease.urs.err.URSException;
import com.netease.urs.modules.login.auth.qq.QQAuthConfig;
import com.netease.urs.utils.LogcatUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQAuthorizer extends AuthProvider<QQAuthConfig> implements IUiListener {


    Tencent tencent;

    private final Context context;

    /**
     * Any failure while creating the Tencent instance is swallowed and leaves tencent null, so a
     * later start reports error 662020 instead of crashing.
     */
    public QQAuthorizer(Context context, QQAuthConfig config, Handler handler) {
        super(config, handler);
        this.context = context;
        try {
            Tencent.setIsPermissionGranted(true, Build.MODEL);
            tencent = Tencent.createInstance(this.appKey, context);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void start(Activity activity, String... extraScope) {
        // Login starts only when an instance exists and no valid session is held, so an already
        // valid session also ends in the 662020 error result.
        if (tencent != null && !tencent.isSessionValid()) {
            tencent.login(activity, scope, this);
        } else {
            sendResult(AuthResult.ofError(URSException.create(662020, "QQ SDK启动失败")));
        }
    }

    @Override
    public void release() {
        if (tencent != null) {
            tencent.logout(context);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request codes handled by the QQ SDK
        if (requestCode == 11101 || requestCode == 10102) {
            // The SDK parses the result and calls back this listener's onComplete, onCancel or
            // onError.
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    @Override
    public void onCancel() {
        LogcatUtils.d("QQAuthorizer onCancel");
        sendResult(AuthResult.ofError(URSException.create(662022, "QQ授权取消")));
    }

    @Override
    public void onComplete(Object o) {
        // Success requires a parsed token that carries an access token, and a null or tokenless
        // payload becomes error 662021.
        QQOAuthToken token = QQOAuthToken.fromJsonObject(o);
        if (token != null && token.hasAccessToken()) {
            LogcatUtils.d("QQAuthorizer onComplete success");
            sendResult(AuthResult.ofToken(token.accessToken, token));
        } else {
            LogcatUtils.d("QQAuthorizer onComplete error");
            sendResult(AuthResult.ofError(URSException.create(662021, "QQ授权token无效")));
        }
    }

    @Override
    public void onError(UiError uiError) {
        // The SDK error code is passed as the second argument and is also embedded with the
        // message in the text.
        sendResult(AuthResult.ofError(URSException.create(662023,
                uiError.errorCode,
                "QQ授权异常 { "
                        + "errorCode = " + uiError.errorCode
                        + "; className = " + uiError.getClass().getName()
                        + "; errorMessage = " + uiError.errorMessage + "}")));
    }

    @Override
    public void onWarning(int i) {
        // Warnings are only logged and send no result, so the pending authorization stays open.
        LogcatUtils.w("QQAuthorizer onWarning i = " + i);
    }
}
