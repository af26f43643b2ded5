/*
 * Holds the phone number, password, its isMd5 flag and the captcha listener of a phone password
 * login so the login can run again once a captcha yields its cp, through the same presenter,
 * activity reference and result callback.
 */
package urs.login;

import android.app.Activity;

import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.model.URSPhoneAccount;

import java.lang.ref.WeakReference;

/** 手机号密码登录请求: run again with the captcha's result (cp) once the captcha passed. */
public final class PhoneAccountCallback extends WeakActivityRequest<URSPhoneAccount> {
    /**
     * Weak, so a pending captcha does not keep the presenter alive after its screen is gone.
     */
    private final WeakReference<PhonePwdLoginPresenter> presenterRef;
    private final String phone;
    /**
     * Kept as given and passed on unchanged together with isMd5; this class never hashes or checks
     * it.
     */
    private final String password;
    private final boolean isMd5;
    private final CaptchaListener listener;

    public PhoneAccountCallback(PhonePwdLoginPresenter presenter, String phone, String password, boolean isMd5, CaptchaListener listener, WeakReference<Activity> activityRef, ResultCallback<?> callback) {
        super(activityRef, callback);
        this.presenterRef = new WeakReference<>(presenter);
        this.phone = phone;
        this.password = password;
        this.isMd5 = isMd5;
        this.listener = listener;
    }

    @Override
    public void execute(String cp, ResultCallback<URSPhoneAccount> callback) {
        PhonePwdLoginPresenter presenter = presenterRef.get();
        // If the presenter was collected or stopped, execute does nothing and the given callback
        // is never called.
        if (presenter != null && !presenter.isStopped()) {
            presenter.doPhonePwdLogin(phone, password, isMd5, activityRef, cp, callback, listener);
        }
    }
}
