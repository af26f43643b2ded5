/*
 * Phone-number registration calls: registration with an SMS code, one-tap registration carrying an
 * upstream message, sending a registration SMS through a captcha flow, and checking whether a
 * number is already registered. Every request method first reports a start event through
 * SdkLogBuilder and rejects empty arguments with error 660002 on the callback. It then builds a
 * POST request and runs it with the inherited config inside ServiceLocator.ensureInitThen. The
 * upstream message is instance state that setUpMessage fills before registerWithUpMessage builds
 * its request.
 */
package urs.login;

import android.app.Activity;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.model.PhoneAccountCheckResult;
import com.netease.urs.model.ReceiveSMSResult;
import com.netease.urs.model.URSConfig;
import com.netease.urs.model.URSPhoneAccount;

import java.lang.ref.WeakReference;

public class PhoneRegistration extends BaseLoginService {

    // 部分接口需要传递上行文本
    private String upMessage;

    /**
     * 手机号+验证码注册
     *
     * @param phone    手机号
     * @param smsCode  验证码
     * @param password 密码
     * @param callback 回调
     */
    public void registerWithPassword(
            String phone, String smsCode, String password,
            final ResultCallback<URSPhoneAccount> callback) {
        //-- report
        SdkLogBuilder
                .create("START_LOGIN")
                .setLoginType("PhoneRegister")
                .setSsn(phone)
                .putParam("checkUpSms", false)
                .putParam("SMSCode", smsCode)
                .report(this.serviceMaster);

        //-- check params
        if (CommonUtil.anyEmpty(phone, smsCode, password)) {
            // A null callback is allowed; the validation failure is then simply not delivered.
            if (callback != null) {
                callback.onFailure(URSException.create(660002, "参数不能为空，请传入有效参数！"));
            }
            return;
        }

        //-- request
        final RequestBuilder request = new RequestBuilder()
                .setHost("/uns/sdk/reg/mob/v1/register")
                .setAllowEmptyResponse(false)
                .putJsonField("smsCode", smsCode)
                .putJsonField("username", phone)
                .putJsonField("pwd", HashUtil.md5(password))
                .usePost();

        // The NFunc0 given to ensureInitThen captures the finished request, and executeAsync sends
        // it with the caller's callback as the result handler. The pwd field carries HashUtil.md5
        // of the password, not the password itself.
        ServiceLocator.ensureInitThen(
                this.serviceMaster,
                callback,
                new NFunc0() {
                    @Override
                    public void call() {
                        config.executeAsync(request, callback);
                    }
                });
    }

    /**
     * 手机一键注册
     *
     * @param phone    手机号
     * @param password 密码
     * @param callback 回调
     */
    public void registerWithUpMessage(
            String phone, String password,
            final ResultCallback<URSPhoneAccount> callback) {
        //-- report
        SdkLogBuilder
                .create("START_LOGIN")
                .setLoginType("PhoneRegister")
                .setSsn(phone)
                .putParam("checkUpSms", true)
                .putParam("phoneNum", phone)
                .report(this.serviceMaster);

        //-- check params
        if (CommonUtil.anyEmpty(phone, password)) {
            if (callback != null) {
                callback.onFailure(URSException.create(660002, "参数不能为空，请传入有效参数！"));
            }
            return;
        }

        //-- request
        final RequestBuilder request = new RequestBuilder()
                .setHost("/uns/sdk/reg/mob/v1/up/register")
                .setAllowEmptyResponse(false)
                .putJsonField("username", phone)
                .putJsonField("pwd", HashUtil.md5(password))
                .putJsonField("upMsg", upMessage)
                .usePost();

        // Same flow as registerWithPassword, but against the up/register path with no SMS code.
        // upMsg is whatever setUpMessage last stored, or null if it was never called.
        ServiceLocator.ensureInitThen(
                this.serviceMaster,
                callback,
                new NFunc0() {
                    @Override
                    public void call() {
                        config.executeAsync(request, callback);
                    }
                });
    }

    /**
     * 发送验证码
     *
     * @param phone    手机号
     * @param callback 回调
     */
    public void sendSmsWithCaptcha(final String phone,
                                   final WeakReference<Activity> activity,
                                   final ResultCallback<ReceiveSMSResult> callback,
                                   final CaptchaListener customerCaptchaListener) {
        // The public entry always starts without a cp header value.
        sendSms(phone, activity, null, callback, customerCaptchaListener);
    }

    /**
     * The response goes to a CaptchaVerifier rather than straight to the caller's callback. The
     * verifier receives the captcha builder, the caller's listener and a CaptchaCallback tied to
     * this instance and phone number. cp is attached as a request header only when it is non-null.
     */
    void sendSms(final String phone,
                 final WeakReference<Activity> activity,
                 final String cp, // 首次调用为null
                 final ResultCallback<ReceiveSMSResult> callback,
                 final CaptchaListener customerCaptchaListener) {
        //-- report
        SdkLogBuilder
                .create("SEND_SMS_START")
                .setSmsOriginType("3")
                .setSsn(phone)
                .report(this.serviceMaster);

        //-- check params
        if (CommonUtil.anyEmpty(phone)) {
            if (callback != null) {
                callback.onFailure(URSException.create(660002, "参数不能为空，请传入有效参数！"));
            }
            return;
        }

        //-- preparing request
        final URSConfig config;
        // The config is fetched synchronously here because the captcha builder is needed before
        // the request runs. A URSException goes to the callback and stops the send.
        try {
            config = ServiceLocator.getConfig(this.serviceMaster);
        } catch (final URSException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return;
        }
        CaptchaConfiguration.Builder builder = config.getCaptchaConfigBuilder();
        CaptchaCallback captchaCallback =
                new CaptchaCallback(
                        PhoneRegistration.this,
                        phone,
                        customerCaptchaListener,
                        activity,
                        callback);
        final ResultCallback verifier = new CaptchaVerifier(this.serviceMaster,
                activity, builder, callback, customerCaptchaListener, captchaCallback);
        final RequestBuilder request = new RequestBuilder()
                .setHost("/uns/sdk/reg/mob/v1/send")
                .setAllowEmptyResponse(false)
                .putJsonField("username", phone)
                .usePost();
        if (cp != null) {
            request.putHeader("cp", cp);
        }

        //-- go
        ServiceLocator.ensureInitThen(
                this.serviceMaster,
                callback,
                new NFunc0() {
                    @Override
                    public void call() {
                        // Qualified with PhoneRegistration.this because the local config above
                        // shadows the inherited field.
                        PhoneRegistration.this.config.executeAsync(request, verifier);
                    }
                });
    }

    /**
     * 检测手机是否已注册过
     *
     * @param phone    手机号
     * @param callback 回调
     */
    public void checkPhoneAccount(
            String phone,
            final ResultCallback<PhoneAccountCheckResult> callback) {
        //-- report
        SdkLogBuilder
                .create("CHECK_PHONE_ACCOUNT_START")
                .setSsn(phone)
                .report(this.serviceMaster);

        //-- check params
        if (CommonUtil.anyEmpty(phone)) {
            if (callback != null) {
                callback.onFailure(URSException.create(660002, "参数不能为空，请传入有效参数！"));
            }
            return;
        }

        //-- request
        final RequestBuilder request = new RequestBuilder()
                .setHost("/uns/sdk/login/mob/ex/v1/check")
                .putJsonField("username", phone)
                .usePost();

        ServiceLocator.ensureInitThen(
                this.serviceMaster,
                callback,
                new NFunc0() {
                    @Override
                    public void call() {
                        config.executeAsync(request, callback);
                    }
                });
    }

    public PhoneRegistration(UrsHttpClient httpRequest, IServiceKeeperMaster master) {
        super(httpRequest, master);
    }

    /**
     * The lifecycle hooks from BaseLoginService are empty here.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Stored without validation. A later call replaces it, and the value stays in place for every
     * following registerWithUpMessage call.
     */
    public void setUpMessage(String message) {
        this.upMessage = message;
    }

}
