/*
 * Declares login by phone number and SMS code with a phoneReg flag, sending the result to a
 * URSCallback and captcha events to a CaptchaListener.
 */
package urs.login;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.URSPhoneAccount;

public interface PhoneLoginApi {
    void loginByPhoneNum(@NonNull String phoneNum,@NonNull String smsCode, boolean phoneReg,@NonNull Activity activity, URSCallback<URSPhoneAccount> callback, CaptchaListener clientCallback);

}
