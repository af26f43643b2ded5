/*
 * Sends SMS login requests through the inherited config: sendSms requests a verification code,
 * loginBySms logs in with it, and checkUpSms asks whether an upstream SMS suffices, sending the
 * text set by setUpMessage. Each method reports a start event, rejects an empty mobile (and code)
 * with 660002 through the callback, then posts its request once ServiceLocator initialisation
 * finishes. Code requests are answered through a CaptchaVerifier wrapper rather than the caller's
 * callback directly.
 */
package urs.login;

import android.app.Activity;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.model.ReceiveSMSResult;
import com.netease.urs.model.URSConfig;
import com.netease.urs.model.URSPhoneAccount;

import java.lang.ref.WeakReference;

public class SmsLoginClient extends BaseLoginService {

    /**
     * Upstream message text sent by checkUpSms; null until setUpMessage is called.
     */
    private String upMsg;

    public SmsLoginClient(UrsHttpClient httpClient, IServiceKeeperMaster master) {
        super(httpClient, master);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {

    }


    // 发送短信
    public void sendSms(final String mobile, final WeakReference<Activity> sourceRef, final ResultCallback<ReceiveSMSResult> callback,
                        CaptchaListener captchaListener) {
        // Passes a null cp, so no cp header is added.
        sendSmsCode(mobile, sourceRef, null, callback, captchaListener);
    }

    /**
     * 使用短信验证码登录
     *
     * @param mobile   手机号
     * @param smsCode  短信验证码
     * @param callback 结果回调
     */
    public void loginBySms(final String mobile, final String smsCode, final ResultCallback<URSPhoneAccount> callback) {
        // Logged before validation, so empty input is still recorded as a login start.
        SdkLogBuilder.create("START_LOGIN")
                .setLoginType("PhoneSMS").setSsn(mobile)
                .putParam("checkUpSms", Boolean.FALSE)
                .putParam("SMSCode", smsCode)
                .report(serviceMaster);
        // Null or empty mobile or smsCode fails synchronously; with a null callback the call
        // simply returns.
        if (CommonUtil.anyEmpty(mobile, smsCode)) {
            if (callback != null) {
                URSException exception = URSException.create(660002,
                        "参数不能为空，请传入有效参数！");
                callback.onFailure(exception);
            }
            return;
        }
        final RequestBuilder requestBuilder = new RequestBuilder()
                .setHost("/uns/sdk/login/mob/sms/v1/login")
                .setAllowEmptyResponse(false)
                .putJsonField("username", mobile)
                .putJsonField("smsCode", smsCode)
                .usePost();
        // The callback receives init failures as well as the server response.
        ServiceLocator.ensureInitThen(serviceMaster, callback, new NFunc0() {
            @Override
            public void call() {
                config.executeAsync(requestBuilder, callback);
            }
        });
    }

    /**
     *  发送短信验证码
     *
     * @param mobile    手机号
     * @param cp        自定义参数，可为空
     */
    void sendSmsCode(final String mobile,
                             final WeakReference<Activity> sourceRef,
                             final String cp,
                             final ResultCallback<ReceiveSMSResult> callback,
                             CaptchaListener captchaListener) {
        SdkLogBuilder.create("SEND_SMS_START").setSsn(mobile)
                .setSmsOriginType("1").report(serviceMaster);
        if (CommonUtil.anyEmpty(mobile)) {
            if (callback != null) {
                URSException exception = URSException.create(660002,
                        "参数不能为空，请传入有效参数！");
                callback.onFailure(exception);
            }
            return;
        }
        URSConfig configuration;
        try {
            // A config lookup failure is delivered synchronously to callback before any request is
            // built.
            configuration = ServiceLocator.getConfig(serviceMaster);
        } catch (URSException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return;
        }
        CaptchaConfiguration.Builder configBuilder = configuration.getCaptchaConfigBuilder();
        // Server replies go to this CaptchaVerifier, built from the config's captcha builder, with
        // SmsCaptchaCallback holding the mobile, listener, activity reference and callback; init
        // failures below still go straight to callback.
        final ResultCallback<ReceiveSMSResult> normal = new CaptchaVerifier<ReceiveSMSResult>(serviceMaster,
                sourceRef, configBuilder, callback, captchaListener,
                new SmsCaptchaCallback(this, mobile, captchaListener, sourceRef, callback));

        final RequestBuilder requestBuilder = new RequestBuilder()
                .setHost("/uns/sdk/login/mob/sms/v1/send")
                .setAllowEmptyResponse(false)
                .putJsonField("username", mobile)
                .usePost();
        // cp travels as an HTTP header rather than a JSON field, and only when non-null.
        if (cp != null) {
            requestBuilder.putHeader("cp", cp);
        }
        ServiceLocator.ensureInitThen(serviceMaster, callback, new NFunc0() {
            @Override
            public void call() {
                config.executeAsync(requestBuilder, normal);
            }
        });
    }

    /**
     * 检查是否可以直接过上行
     *
     * @param mobile   手机号
     * @param callback 结果接口
     */
    public void checkUpSms(final String mobile, final ResultCallback<URSPhoneAccount> callback) {
        SdkLogBuilder.create("UP_SMS_CHECK_START").setSsn(mobile)
                .putParam("checkUpSms", Boolean.TRUE)
                .report(serviceMaster);
        if (CommonUtil.anyEmpty(mobile)) {
            if (callback != null) {
                URSException exception = URSException.create(660002,
                        "参数不能为空，请传入有效参数！");
                callback.onFailure(exception);
            }
            return;
        }
        // upMsg is read when the request is built, so setUpMessage must come before checkUpSms; a
        // null upMsg is passed to putJsonField as is.
        final RequestBuilder requestBuilder = new RequestBuilder()
                .setHost("/uns/sdk/login/mob/sms/v1/check")
                .setAllowEmptyResponse(false)
                .putJsonField("username", mobile)
                .putJsonField("upMsg", upMsg)
                .usePost();
        ServiceLocator.ensureInitThen(serviceMaster, callback, new NFunc0() {
            @Override
            public void call() {
                config.executeAsync(requestBuilder, callback);
            }
        });
    }

    /**
     * Kept for every later checkUpSms; it is not cleared after use.
     */
    public void setUpMessage(String message) {
        this.upMsg = message;
    }
}
