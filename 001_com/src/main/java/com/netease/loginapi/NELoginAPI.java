package com.netease.loginapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.loginapi.expose.vo.URSCaptchaConfiguration;
import com.netease.loginapi.expose.vo.WebTicket;

/**
 * The login calls of one product. Each runs against the sign-in service (its stand-in,
 * UrsSignInService) and answers its callback on the main thread: a URSAccount for a sign-in, a
 * WebTicket for a web ticket. A failure goes to the global error handlers first.
 */
public class NELoginAPI {
    /** Error type of a failure the service answered. */
    public static final int ERROR_TYPE_SERVICE = 1;

    private final String product;
    private final URSAPICallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    NELoginAPI(String product, URSAPICallback callback) {
        this.product = product;
        this.callback = callback;
    }

    private interface Call {
        Object run() throws UrsSignInService.Failure;
    }

    private void request(URSAPI api, Call call) {
        Object result;
        try {
            result = call.run();
        } catch (UrsSignInService.Failure f) {
            URSException e = new URSException(f.code, f.getMessage(), null, null);
            main.post(() -> {
                if (!URSdk.handleGlobally(URSdk.appContext, api, ERROR_TYPE_SERVICE, f.code, 0, f.getMessage(), e) && callback != null) {
                    callback.onError(api, ERROR_TYPE_SERVICE, f.code, 0, f.getMessage(), e, product);
                }
            });
            return;
        }
        if (callback != null) {
            main.post(() -> callback.onSuccess(api, result, product));
        }
    }

    public void requestInitMobApp() {
        request(URSAPI.INIT_MOB_APP, () -> product);
    }

    public void aquireSmsCode(String mobile) {
        aquireSmsCode(mobile, null);
    }

    public void aquireSmsCode(String mobile, URSCaptchaConfiguration captcha) {
        request(URSAPI.AQUIRE_SMS_CODE, () -> {
            UrsSignInService.sendSmsCode(mobile);
            return mobile;
        });
    }

    /** With a null code, checks an up-SMS the user sent; the service has none from here. */
    public void vertifySmsCode(String mobile, String code, LoginOptions options) {
        request(URSAPI.VERTIFY_SMS_CODE, () -> {
            String token = UrsSignInService.loginBySmsCode(mobile, code);
            return new URSAccount(mobile, token, LoginOptions.AccountType.MOBILE, mobile);
        });
    }

    public void requestURSLogin(String account, String password, URSCaptchaConfiguration captcha) {
        requestURSLogin(account, password, new LoginOptions(LoginOptions.AccountType.EMAIL), captcha);
    }

    public void requestURSLogin(String account, String password, LoginOptions options) {
        requestURSLogin(account, password, options, null);
    }

    public void requestURSLogin(String account, String password, LoginOptions options, URSCaptchaConfiguration captcha) {
        request(URSAPI.URS_LOGIN, () -> {
            String token = UrsSignInService.login(account, password);
            boolean mobile = options != null && options.accuntType == LoginOptions.AccountType.MOBILE;
            return new URSAccount(account, token, mobile ? LoginOptions.AccountType.MOBILE : LoginOptions.AccountType.EMAIL, mobile ? account : null);
        });
    }

    public void requestCheckToken(LoginOptions.AccountType type, String token) {
        request(URSAPI.CHECK_TOKEN, () -> {
            String account = UrsSignInService.checkToken(token);
            return new URSAccount(account, token, type, type == LoginOptions.AccountType.MOBILE ? account : null);
        });
    }

    public void requestLogout(String token) {
        request(URSAPI.LOGOUT, () -> {
            UrsSignInService.logout(token);
            return token;
        });
    }

    /** Signs in with a ticket another app of the same account handed over. */
    public void exchangeTokenByCrossAppTicket(String sourceProduct, String ticket) {
        request(URSAPI.EXCHANGE_TOKEN, () -> {
            String account = UrsSignInService.checkToken(ticket);
            return new URSAccount(account, ticket, LoginOptions.AccountType.UNKNOWN, null);
        });
    }

    /** A ticket for the token, and the site address carrying it (the error page is the service's). */
    public void aquireWebTicket(String siteUrl, String errorUrl, String domain, String token) {
        request(URSAPI.AQUIRE_WEB_TICKET, () -> {
            String ticket = UrsSignInService.webTicket(token);
            String url = TextUtils.isEmpty(siteUrl) ? siteUrl
                    : siteUrl + (siteUrl.contains("?") ? "&" : "?") + "ticket=" + ticket;
            return new WebTicket(ticket, url);
        });
    }

    /** The SDK's own handling of an error nobody else took: its message is shown. */
    public void processAllError(Activity activity, URSAPI api, int errorType, int code, String message, Object custom) {
        Context context = activity != null ? activity : URSdk.appContext;
        if (URSdk.handleGlobally(context, api, errorType, code, 0, message, custom) || context == null) {
            return;
        }
        Toast.makeText(context, TextUtils.isEmpty(message) ? "登录失败(" + code + ")" : message, Toast.LENGTH_SHORT).show();
    }
}
