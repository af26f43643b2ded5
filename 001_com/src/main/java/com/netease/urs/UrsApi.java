/*
 * Declares the full call set of the URS SDK: setup and configuration, SMS and captcha steps, and
 * sign-in by phone, mail, SMS, QR code, one-pass and third-party OAuth. It also covers
 * registration, token and ticket exchange, and logout. The interface is package-private, so only
 * types in com.netease.urs can name or implement it, and URSInstance repeats several of these
 * signatures for callers outside. Most calls are asynchronous and end in one URSCallback. The two
 * setters updateBusinessId and setUpAuthConfigs instead declare URSException and fail at the call
 * itself.
 */
package com.netease.urs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.CheckTokenResult;
import com.netease.urs.model.LoginResult;
import com.netease.urs.model.MailAccount;
import com.netease.urs.model.OAuthToken;
import com.netease.urs.model.PhoneAccountCheckResult;
import com.netease.urs.model.ReceiveSMSResult;
import com.netease.urs.model.Token2Ticket;
import com.netease.urs.model.URSPhoneAccount;
import com.netease.urs.model.URSPhoneNumber;
import com.netease.urs.modules.login.auth.AuthChannel;
import com.netease.urs.modules.login.auth.AuthConfig;
import com.netease.urs.modules.login.manager.onepass.OperatorType;

import java.util.HashMap;
import java.util.List;

/** Every call of the URS SDK, as its facade serves them. */
interface UrsApi {
    void ensureInit(URSCallback<String> pURSCallback);
    boolean isInited();
    /**
     * The pair of an Activity and a CaptchaListener also appears on the register-code request and
     * on the password logins for phone and mail.
     */
    void receiveSMSCode(@NonNull String phone, @NonNull Activity activity, URSCallback<ReceiveSMSResult> callback, CaptchaListener captchaListener);
    void receiveMailCheckSMS(@NonNull String mail, URSCallback<ReceiveSMSResult> callback);
    void getDeviceId(URSCallback<String> callback);
    String getDeviceIdFromCache();
    void clearAppId();
    String getAppIdFromCache();
    String getOnlyForCompatOldApiKey();
    void updateBusinessId(String pBusinessId) throws URSException;
    void setMinCallInterval(long pMinIntervalMilles);
    void setUpAuthConfigs(List<AuthConfig> pConfigs) throws URSException;
    /**
     * permissions is varargs, so a caller may leave it out and it then arrives as an empty array;
     * the same holds for the QQ, WeChat and Weibo calls.
     */
    void loginByAliPayOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... permissions);
    void loginByOnePass(URSCallback<URSPhoneAccount> callback);
    OperatorType getOperatorType(Context context);
    boolean isPreLoginResultValid();
    void loginByQQOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... permissions);
    void loginByWechatOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... permissions);
    void loginByWeiboOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... permissions);
    /**
     * One overload takes the channel to log out of; the other takes no argument.
     */
    void authLogout(AuthChannel pChannel);
    void authLogout();
    void requestTicketByToken(@NonNull String pToken, @NonNull URSCallback<Token2Ticket> pURSCallback);
    void checkPhoneAccountExist(@NonNull String pPhoneNumber, URSCallback<PhoneAccountCheckResult> pCallback);
    void checkQRCode(@NonNull String pToken, @NonNull String pUuid, URSCallback<LoginResult> pCallback);
    void checkQRCodeForMail(@NonNull String pToken, @NonNull String pUuid, URSCallback<LoginResult> pCallback);
    void checkToken(@NonNull String pToken, URSCallback<CheckTokenResult> pCallback);
    void uploadImmediately();
    /**
     * The by-UpSMS variant below takes no SMS code, and both variants accept an image identify
     * code next to the phone number.
     */
    void registerPhoneAccountBySMS(@NonNull String pPhoneNumber, @NonNull String pSmsCode, String pIdentifyCodeInImage, URSCallback<URSPhoneAccount> pURSCallback);
    void registerPhoneAccountByUpSMS(@NonNull String pPhoneNumber, String pIdentifyCodeInImage, URSCallback<URSPhoneAccount> pURSCallback);
    void logout(String pPhoneNumber, URSCallback<Object> pURSCallback);
    /**
     * pEncrypted tells in which form pPassword is passed; the shorter loginByMail overload has
     * neither this flag nor a CaptchaListener.
     */
    void loginByPhoneNum(@NonNull String pPhoneNumber, @NonNull String pPassword, boolean pEncrypted, @NonNull Activity activity, URSCallback<URSPhoneAccount> pCallback, CaptchaListener captchaListener);
    void loginBySMS(@NonNull String pPhoneNumber, @NonNull String pSMSCode, URSCallback<URSPhoneAccount> pCallback);
    void loginByUpSMS(@NonNull String pPhoneNumber, URSCallback<URSPhoneAccount> pCallback);
    void loginByMail(@NonNull String pMailAccount, @NonNull String pPassword, @NonNull Activity activity, URSCallback<MailAccount> pCallback);
    void loginByMail(@NonNull String pMailAccount, @NonNull String pPassword, boolean pEncrypted, @NonNull Activity activity, URSCallback<MailAccount> pCallback, CaptchaListener captchaListener);
    void loginMailBySMS(@NonNull String pMailAccount, @NonNull String pSMSCode, URSCallback<Object> pCallback);
    void loginMailByUpSMS(@NonNull String pMailAccount, URSCallback<Object> pCallback);
    void loginByQRCode(@NonNull String pToken, @NonNull String pUuid, URSCallback<LoginResult> pCallback);
    void loginByQRCodeForMail(@NonNull String pToken, @NonNull String pUuid, URSCallback<LoginResult> pCallback);
    void receivePhoneAccountRegisterSMSCode(@NonNull String pPhoneNumber, @NonNull Activity activity, URSCallback<ReceiveSMSResult> pURSCallback, CaptchaListener captchaListener);
    void prefetchPhoneNumbers(URSCallback<URSPhoneNumber> callback);
    void requestPhoneNum(URSCallback<String> callback);
    LoginResult getLoginResult();
    /**
     * One overload takes an AuthChannel in addition to the request code, the result code and the
     * Intent; the other takes no channel.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onActivityResult(@NonNull AuthChannel pChannel, int requestCode, int resultCode, Intent data);
    void getMobileSecureCenterUrl(String appId, String extra, @NonNull URSCallback<String> callback);
    /**
     * extendUrl, visitor and language may be null. The answer is a Token2Ticket, whose
     * buildAuthorizedUrl makes an https /ticketlogin URL from its ticket.
     */
    void getWebLoginUrl(@NonNull String appId, @Nullable String extendUrl, @Nullable String visitor, @Nullable String language, @NonNull URSCallback<Token2Ticket> callback);
    /**
     * Takes a map of string pairs together with appKey and answers with a map of string pairs.
     */
    void fetchTransformedData(@NonNull HashMap<String, String> data, @NonNull String appKey, URSCallback<HashMap<String, String>> callback);
}
