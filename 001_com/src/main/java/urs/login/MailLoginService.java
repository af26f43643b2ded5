package urs.login;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.MailAccount;
import com.netease.urs.model.ReceiveSMSResult;

/**
 * Login operations for mail-address accounts. Results come back through the supplied callbacks,
 * not through return values.
 */
public interface MailLoginService {

    void loginMailByUpSMS(@NonNull String mailAddress, URSCallback<Object> callback);

    void receiveMailCheckSMS(@NonNull String mailAddress, URSCallback<ReceiveSMSResult> callback);

    /**
     * 邮箱登录。
     *
     * @param mailAddress      邮箱地址
     * @param verifyCode       验证码
     * @param context          上下文
     * @param urscallback      登录回调
     * @param captchaListener  验证码回调
     */
    void loginByMail(@NonNull String mailAddress, @NonNull String verifyCode, boolean loginByAPICharge, @NonNull Activity context, URSCallback<MailAccount> urscallback, CaptchaListener captchaListener);

    /**
     * 邮箱登录。
     *
     * @param mailAddress 邮箱地址
     * @param verifyCode  验证码
     * @param context     上下文
     * @param callback    登录回调
     */
    default void loginByMail(@NonNull String mailAddress, @NonNull String verifyCode, @NonNull Activity context, URSCallback<MailAccount> callback) {
        loginByMail(mailAddress, verifyCode, false, context, callback, null);
    }

    void loginMailBySMS(@NonNull String mailAddress, @NonNull String smsCode, URSCallback<Object> callback);

}
