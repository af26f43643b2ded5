/*
 * Packages an email login's account, password, keep-login flag and captcha listener so that it can
 * be executed later with a request id. The login service is held only weakly, alongside the weak
 * activity and callback references of the base class.
 */
package urs.login;

import android.app.Activity;

import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.model.MailAccount;

import java.lang.ref.WeakReference;

/**
 * Description: 邮箱登录请求
 */
public final class MailLoginRequest extends WeakActivityRequest<MailAccount> {

    private final WeakReference<EmailLoginService> authRef;
    private final boolean keepLogin;
    private final String account;
    private final String password;
    private final CaptchaListener captchaListener;

    public MailLoginRequest(EmailLoginService authFlow, String account, String password, boolean keepLogin, CaptchaListener captchaListener, WeakReference<Activity> activityRef, ResultCallback<?> callback) {
        super(activityRef, callback);
        this.authRef = new WeakReference<>(authFlow);
        this.account = account;
        this.password = password;
        this.keepLogin = keepLogin;
        this.captchaListener = captchaListener;
    }

    @Override
    public void execute(String uuid, ResultCallback<MailAccount> callback) {
        EmailLoginService auth = authRef.get();
        // If the service has been collected or stopped, execute does nothing, and the callback is
        // never invoked.
        if (auth != null && !auth.isStopped()) {
            auth.loginWithEmail(account, password, keepLogin, activityRef, uuid, callback, captchaListener);
        }
    }
}
