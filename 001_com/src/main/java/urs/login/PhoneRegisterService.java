package urs.login;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.PhoneAccountCheckResult;
import com.netease.urs.model.ReceiveSMSResult;
import com.netease.urs.model.URSPhoneAccount;

/**
 * Registration and lookup for phone-number accounts. Every method reports its outcome through the
 * supplied callback rather than through a return value.
 */
public interface PhoneRegisterService {

    /**
     * 获取手机号账号注册的短信验证码。
     *
     * @param phoneNumber   用户的手机号
     * @param context       上下文
     * @param callback      接收短信的回调
     * @param captchaListener 验证码Listener
     */
    void receivePhoneAccountRegisterSMSCode(@NonNull String phoneNumber, @NonNull Activity context, URSCallback<ReceiveSMSResult> callback, CaptchaListener captchaListener);

    /**
     * 用接收得到的短信验证码注册手机号账号.
     *
     * @param tk            Token
     * @param smsCode       用户填写的短信验证码。
     * @param pwd           注册时的密码。
     * @param urscallback   回调
     */
    void registerPhoneAccountBySMS(@NonNull String tk, @NonNull String smsCode, String pwd, URSCallback<URSPhoneAccount> urscallback);

    /**
     * 通过上行短信方式注册手机号码账号。
     *
     * @param number   手机号
     * @param password 密码
     * @param callback 回调
     */
    void registerPhoneAccountByUpSMS(@NonNull String number, String password, URSCallback<URSPhoneAccount> callback);

    /**
     * 判断某个手机账号是否存在。
     *
     * @param number   要查询的手机号。
     * @param urscallback 回调
     */
    void checkPhoneAccountExist(@NonNull String number, URSCallback<PhoneAccountCheckResult> urscallback);

}
