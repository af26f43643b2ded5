/*
 * Logs in with a phone number and password. The login request is posted with a CaptchaVerifier as
 * its callback, and that verifier is handed a PhoneAccountCallback holding the credentials for the
 * captcha-validated login. loginByPhonePwd starts with no cp value, while doPhonePwdLogin also
 * accepts a cp value, which is sent as a header. The request is sent only after
 * ServiceLocator.ensureInitThen runs it.
 */
package urs.login;

import android.app.Activity;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.model.URSConfig;
import com.netease.urs.model.URSPhoneAccount;

import java.lang.ref.WeakReference;

public class PhonePwdLoginPresenter extends BaseLoginService {
    public PhonePwdLoginPresenter(UrsHttpClient config, IServiceKeeperMaster serviceMaster) {
        super(config, serviceMaster);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    public void loginByPhonePwd(String phone, String password, boolean isMd5, WeakReference<Activity> activityRef, ResultCallback<URSPhoneAccount> callback, CaptchaListener listener) {
        // Passes null for cp, so this entry point never sends a cp header.
        doPhonePwdLogin(phone, password, isMd5, activityRef, null, callback, listener);
    }

    void doPhonePwdLogin(String phone, String password, boolean isMd5, WeakReference<Activity> activityRef, String cp, final ResultCallback<URSPhoneAccount> callback, CaptchaListener listener) {
        // The start event is reported before validation, so rejected calls are logged too, with
        // the phone number as ssn.
        SdkLogBuilder.create("START_LOGIN").setLoginType("PhonePwd").setSsn(phone).putParam("isMD5", isMd5).report(serviceMaster);
        //参数验证
        if (CommonUtil.anyEmpty(phone, password)) {
            if (callback != null) {
                callback.onFailure(URSException.create(660002, "参数不能为空，请传入有效参数！"));
            }
            return;
        }
        URSConfig config;
        try {
            // A failed config lookup goes to the callback instead of being thrown to the caller.
            config = ServiceLocator.getConfig(serviceMaster);
        } catch (URSException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return;
        }

        CaptchaConfiguration.Builder builder = config.getCaptchaConfigBuilder();
        //二次校验之执行登录
        PhoneAccountCallback verifyResult = new PhoneAccountCallback(this, phone, password, isMd5, listener, activityRef, callback);
        //一次校验之防水墙校验
        CaptchaVerifier<URSPhoneAccount> callback1 = new CaptchaVerifier<>(serviceMaster, activityRef, builder, callback, listener, verifyResult);
        final RequestBuilder rb = new RequestBuilder()
                .setHost("/uns/sdk/login/mob/pwd/v1/login")
                .setAllowEmptyResponse(false)
                .putJsonField("username", phone)
                .putJsonField("isMd5", isMd5 ? 1 : 0)
                .putJsonField("pwd", password)
                .usePost();
        // Added only when the caller supplies cp.
        if (cp != null) {
            rb.putHeader("cp", cp);
        }

        ServiceLocator.ensureInitThen(serviceMaster, callback, new NFunc0() {
            @Override
            public void call() {
                // Uses the inherited HTTP client rather than the local URSConfig, and passes
                // callback1 so the response goes to the captcha verifier, not straight to
                // callback.
                PhonePwdLoginPresenter.this.config.executeAsync(rb, callback1);
            }
        });
    }
}
