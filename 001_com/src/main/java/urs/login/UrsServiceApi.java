package urs.login;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.ReceiveSMSResult;
import com.netease.urs.model.URSPhoneAccount;

/** SMS sign-in of a mobile: the code sent down, or a message sent up. */
public interface UrsServiceApi {
    void receiveSMSCode(@NonNull String username, @NonNull Activity activity, URSCallback<ReceiveSMSResult> callback, CaptchaListener captchaListener);

    void loginBySMS(@NonNull String username, @NonNull String SMSCode, URSCallback<URSPhoneAccount> callback);

    void loginByUpSMS(@NonNull String username, URSCallback<URSPhoneAccount> callback);
}
