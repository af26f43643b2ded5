/*
 * Drives the email-and-password login flow: login, sending an SMS code for a ticket, and verifying
 * a second-step code. Each entry first reports a start event through SdkLogBuilder, then checks
 * its arguments and reports empty ones to the callback as URSException 660002. It then builds a
 * POST RequestBuilder and hands it to the inherited HTTP client only through
 * ServiceLocator.ensureInitThen. Login responses pass through a CaptchaVerifier, while the SMS and
 * verify calls deliver straight to the caller's callback.
 */
package urs.login;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.model.MailAccount;
import com.netease.urs.model.ReceiveSMSResult;
import com.netease.urs.model.URSConfig;

import java.lang.ref.WeakReference;

public class EmailLoginService extends BaseLoginService {

    /**
     * Compared by encryptPassword against the text after the last '@' in the username.
     */
    private static final String[] mailDomains = new String[]{
            "126.com",
            "188.com",
            "vip.163.com"
    };

    public EmailLoginService(UrsHttpClient config, IServiceKeeperMaster serviceKeeper) {
        super(config, serviceKeeper);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }


    // Passwords longer than 16 characters are cut to 16 unless the address is in one of mailDomains.
    private String encryptPassword(String username, String password) {
        // The result is always an MD5 hash. For example, a 20-character password on a domain
        // outside mailDomains is hashed from its first 16 characters, while the same password on
        // 126.com is hashed from all 20. A username without '@' never triggers truncation.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            if (password.length() > 16) {
                int index;
                if ((index = username.lastIndexOf("@")) != -1) {
                    if (!CommonUtil.containsObject(username.substring(index + 1), mailDomains)) {
                        return HashUtil.md5(password.substring(0, 16));
                    }
                    return HashUtil.md5(password);
                }
            }
        }
        return HashUtil.md5(password);
    }

    /**
     * Package-level form that also accepts a token, which is sent as the cp header when non-null.
     * Every early failure goes to the callback, if there is one, and returns without sending any
     * request.
     */
    void loginWithEmail(@NonNull String username, @NonNull
            String password, boolean isMD5, @NonNull final WeakReference<Activity> weakActivity, final String token, final ResultCallback<MailAccount>
                                callback, CaptchaListener captchaListener) {

        // The start event is reported before validation, so even rejected calls are logged.
        SdkLogBuilder.create("START_LOGIN").setLoginType("EmailPwd").setSsn(username).putParam("isMD5", isMD5).report(serviceMaster);

        if (CommonUtil.anyEmpty(username, password)) {
            if (callback != null) {
                callback.onFailure(URSException.create(660002, "邮箱、密码不能为空"));
            }
            return;
        }
        final URSConfig config;
        try {
            // A missing config is forwarded to the callback as the URSException thrown by
            // ServiceLocator.
            config = ServiceLocator.getConfig(serviceMaster);
        } catch (URSException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return;
        }
        CaptchaConfiguration.Builder builder = config.getCaptchaConfigBuilder();
        // The server result goes to the CaptchaVerifier, not directly to the callback. The
        // verifier also receives the callback, the captcha listener, the captcha builder from
        // config, and this MailLoginRequest holding the original login arguments.
        MailLoginRequest request = new MailLoginRequest(this, username, password, isMD5, captchaListener, weakActivity, callback);
        final ResultCallback verifier = new CaptchaVerifier(serviceMaster, weakActivity, builder, callback, captchaListener, request);
        // With isMD5 true the password is sent unchanged as pwd; otherwise encryptPassword hashes
        // it first.
        final RequestBuilder requestBuilder = new RequestBuilder().setHost("/uns/sdk/login/mail/pwd/v1/login").setAllowEmptyResponse(false).putJsonField("username", username).putJsonField(
                "pwd", isMD5 ? password : encryptPassword(username, password)).usePost();
        if (token != null) {
            requestBuilder.putHeader("cp", token);
        }

        ServiceLocator.ensureInitThen(serviceMaster, callback, new NFunc0() {
            @Override
            public void call() {
                // The qualified EmailLoginService.this.config reaches the inherited HTTP client
                // field, because the local URSConfig variable named config shadows it here.
                EmailLoginService.this.config.executeAsync(requestBuilder, verifier);
            }
        });

    }

    /**
     * Public entry that sends no cp header.
     */
    public void loginWithEmail(@NonNull String username, @NonNull String password, boolean isMD5, @NonNull final WeakReference<Activity> weakActivity, final ResultCallback<MailAccount> callback, CaptchaListener captchaListener) {
        loginWithEmail(username, password, isMD5, weakActivity, null, callback, captchaListener);
    }

    /**
     * Asks the server to send an SMS code for a ticket; a null or empty ticket fails with 660002
     * before any request is made.
     */
    public void sendSmsCode(String ticket, final ResultCallback<ReceiveSMSResult> callback) {
        SdkLogBuilder.create("SEND_SMS_START").setSmsOriginType("2").putParam("ticket", ticket).report(serviceMaster);
        if (CommonUtil.anyEmpty(ticket)) {
            if (callback != null) {
                callback.onFailure(URSException.create(660002, "ticket不能为空"));
            }
            return;
        }

        final RequestBuilder request = new RequestBuilder()
                .setHost("/uns/sdk/login/mail/pwd/v1/send")
                .setAllowEmptyResponse(false)
                .putJsonField("ticket", ticket)
                .usePost();
        ServiceLocator.ensureInitThen(serviceMaster, callback, new NFunc0() {
            @Override
            public void call() {
                config.executeAsync(request, callback);
            }
        });

    }

    public void verifySecondaryCode(final String ticket, boolean checkUpSms, final String
            verifyCode, final ResultCallback<Object> callback) {

        SdkLogBuilder.create("SECONDARY_CERTIFICATION_START").putParam("checkUpSms", checkUpSms).putParam(
                "ticket", ticket).putParam("SMSCode", verifyCode).report(serviceMaster);

        // The verify code is required only when checkUpSms is false. With checkUpSms true a ticket
        // alone passes validation, and whatever verifyCode holds is still put in the body.
        if (TextUtils.isEmpty(ticket) || (!checkUpSms && TextUtils.isEmpty(verifyCode))) {
            if (callback != null) {
                callback.onFailure(URSException.create(660002, "参数不能为空，请传入有效参数！"));
            }
            return;
        }
        final RequestBuilder request = new RequestBuilder()
                .setHost("/uns/sdk/login/mail/pwd/v1/verify")
                .putJsonField("checkUpSms", checkUpSms)
                .putJsonField("ticket", ticket)
                .putJsonField("verifyCode", verifyCode)
                .usePost();
        ServiceLocator.ensureInitThen(serviceMaster, callback, new NFunc0() {
            @Override
            public void call() {
                config.executeAsync(request, callback);
            }
        });

    }
}
