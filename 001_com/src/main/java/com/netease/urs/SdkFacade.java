/*
 * Routes each public login, registration, device and OAuth call to a service looked up in the
 * shared service keeper. Every public method first asks isSdkNotStarted whether the SDK instance
 * is running, and stops there if it is not. Callback-based calls report errors through the
 * callback, and value-returning calls fall back to null, false or OperatorType.UNKNOWN. Two
 * setters throw instead. Most account operations go through ServiceLocator.withLoginModule with a
 * small function that forwards the arguments to a UrsModule. The remaining calls cast the proxy
 * registered under ServiceIds.loginModule to OnePassService, OAuthModule or LoginResultProvider
 * and skip the work when that proxy is null.
 */
package com.netease.urs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.func.NFunc2;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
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
import com.netease.urs.utils.LogcatUtils;

import java.util.HashMap;
import java.util.List;

import urs.login.LoginResultProvider;
import urs.login.OAuthModule;
import urs.login.OnePassService;
import urs.login.SdkInitModule;
import urs.login.SdkLogUploader;
import urs.login.ServiceIds;
import urs.login.ServiceLocator;
import urs.login.UrsModule;
import urs.login.UrsSdkModule;

/**
 * Implements UrsApi by delegation only; it holds no state of its own beyond the service keeper, so
 * behaviour depends entirely on which services are registered there.
 */
class SdkFacade implements UrsApi {

    /**
     * Shared by every method for both the started check and the service lookups; protected so
     * subclasses can reach the same keeper.
     */
    protected final IServiceKeeperMaster serviceKeeper;

    /**
     * The keeper is stored as given with no null check, so a null keeper only surfaces later when
     * the ServiceLocator or obtainProxyOrNull calls use it.
     */
    public SdkFacade(IServiceKeeperMaster serviceKeeper) {
        this.serviceKeeper = serviceKeeper;
    }

    @Override
    public void ensureInit(URSCallback<String> pURSCallback) {
        // When the SDK is not started, isSdkNotStarted has already sent error 669010 to a non-null
        // callback, so returning here avoids a second report.
        if (isSdkNotStarted(pURSCallback)) return;
        try {
            UrsSdkModule ursInitModule = ServiceLocator.getUrsInitModule(serviceKeeper);
            ursInitModule.ensureInit(pURSCallback);
        } catch (URSException e) {
            // A lookup failure goes to the callback only when one was supplied; with a null
            // callback the exception is dropped without a log.
            if (null != pURSCallback) {
                pURSCallback.onError(e);
            }
        }
    }

    @Override
    public boolean isInited() {
        // Passing null means a stopped SDK only logs, and the caller just sees false.
        if (isSdkNotStarted(null)) return false;
        try {
            return ServiceLocator.getUrsInitModule(serviceKeeper).isInited();
        } catch (URSException e) {
            // A failed module lookup is printed and treated the same as not initialised, so
            // callers cannot tell the two cases apart from the boolean.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void receiveSMSCode(@NonNull final String phone, @NonNull final Activity activity, URSCallback<ReceiveSMSResult> callback, final CaptchaListener captchaListener) {
        if (isSdkNotStarted(callback)) return;
        // The anonymous NFunc2 receives a UrsModule and a callback from
        // ServiceLocator.withLoginModule and only forwards the captured phone, activity and
        // captcha listener. The arguments are final so the inner class can capture them.
        ServiceLocator.withLoginModule(serviceKeeper, callback, new NFunc2<UrsModule, URSCallback<ReceiveSMSResult>>() {
            @Override
            public void call(UrsModule ursModule, URSCallback<ReceiveSMSResult> pURSCallback) {
                ursModule.receiveSMSCode(phone, activity, pURSCallback, captchaListener);
            }
        });
    }

    @Override
    public void receiveMailCheckSMS(@NonNull final String mail, URSCallback<ReceiveSMSResult> callback) {
        if (isSdkNotStarted(callback)) return;
        // Same forwarding pattern as receiveSMSCode, but without an activity or captcha listener.
        ServiceLocator.withLoginModule(serviceKeeper, callback, new NFunc2<UrsModule, URSCallback<ReceiveSMSResult>>() {
            @Override
            public void call(UrsModule ursModule, URSCallback<ReceiveSMSResult> pURSCallback) {
                ursModule.receiveMailCheckSMS(mail, pURSCallback);
            }
        });
    }

    @Override
    public void getDeviceId(URSCallback<String> callback) {
        if (isSdkNotStarted(callback)) return;
        try {
            // Unlike the login calls, the device id comes from a separate device module, not from
            // the login module.
            ServiceLocator.getDeviceModule(serviceKeeper).getDeviceId(callback);
        } catch (URSException e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }

    @Override
    public String getDeviceIdFromCache() {
        // Returns null both when the SDK is not started and when the device module lookup throws,
        // so null does not show which of the two happened.
        if (isSdkNotStarted(null)) return null;
        try {
            return ServiceLocator.getDeviceModule(serviceKeeper).getDeviceIdFromCache();
        } catch (URSException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void clearAppId() {
        // With no return value and no callback, every failure here only leaves a log or stack
        // trace.
        if (isSdkNotStarted(null)) return;
        try {
            UrsSdkModule ursInitModule = ServiceLocator.getUrsInitModule(serviceKeeper);
            ursInitModule.clearAppId();
        } catch (URSException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void setOnlyForCompatOldApiKey(String pOnlyForCompatOldApiKey) {
        if (isSdkNotStarted(null)) return;
        try {
            UrsSdkModule ursInitModule = ServiceLocator.getUrsInitModule(serviceKeeper);
            // The old key is restored only when the init module is exactly an SdkInitModule; any
            // other UrsSdkModule implementation makes this call do nothing.
            if (ursInitModule instanceof SdkInitModule) {
                ((SdkInitModule) ursInitModule).restoreAppId(pOnlyForCompatOldApiKey);
            }
        } catch (URSException e) {
            e.printStackTrace();
        }
    }

    @Override
    @Deprecated
    public String getOnlyForCompatOldApiKey() {
        // Reads through the init module interface, so it needs no type check, unlike the setter
        // above.
        if (isSdkNotStarted(null)) return null;
        try {
            UrsSdkModule ursInitModule = ServiceLocator.getUrsInitModule(serviceKeeper);
            return ursInitModule.getOnlyForCompatOldApiKey();
        } catch (URSException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getAppIdFromCache() {
        // Returns null when not started, when the lookup throws, or when the module itself returns
        // null.
        if (isSdkNotStarted(null)) return null;
        try {
            UrsSdkModule ursInitModule = ServiceLocator.getUrsInitModule(serviceKeeper);
            return ursInitModule.getAppIdFromCache();
        } catch (URSException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void updateBusinessId(String pBusinessId) throws URSException {
        // Unlike most setters, this one throws error 669010 so the caller must handle a stopped
        // SDK explicitly.
        if (isSdkNotStarted(null)) throw URSException.create(669010, "SDKInstance is not started");
        // The login proxy is cast to OnePassService here, while other methods cast the same
        // service id to OAuthModule or LoginResultProvider. The registered proxy must implement
        // each of those interfaces, or the cast throws ClassCastException. A missing proxy is
        // skipped without any error.
        OnePassService login = (OnePassService) serviceKeeper.obtainProxyOrNull(ServiceIds.loginModule);
        if (login != null) login.updateBusinessId(pBusinessId);
    }

    @Override
    public void setMinCallInterval(long pMinIntervalMilles) {
        if (isSdkNotStarted(null)) return;
        // A missing login proxy makes this a silent no-op, since there is no callback and nothing
        // is thrown.
        OAuthModule login = (OAuthModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginModule);
        if (login != null) login.setMinCallInterval(pMinIntervalMilles);
    }

    @Override
    public void setUpAuthConfigs(List<AuthConfig> pConfigs) throws URSException {
        // Throws 669010 like updateBusinessId when stopped, but a null login proxy is still
        // ignored without error.
        if (isSdkNotStarted(null)) throw URSException.create(669010, "SDKInstance is not started");
        OAuthModule login = (OAuthModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginModule);
        if (login != null) login.setUpAuthConfigs(pConfigs);
    }

    @Override
    public void loginByAliPayOauth(@NonNull final Activity activity, final URSCallback<OAuthToken> callback, final String... permissions) {
        if (isSdkNotStarted(callback)) return;
        // With a null callback there is no way to deliver a result, so the OAuth login is never
        // started, even when the SDK is running.
        if (null == callback) return;
        OAuthModule login = (OAuthModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginModule);
        // Error 669016 separates a missing login proxy from a stopped SDK (669010). For example, a
        // started SDK with no registered login module and a non-null callback gets 669016 here,
        // and the platform login is never called.
        if (null == login) callback.onError(URSException.create(669016, "LoginModule is null"));
        else login.loginByAliPayOauth(activity, callback, permissions);
    }

    @Override
    public void loginByOnePass(URSCallback<URSPhoneAccount> callback) {
        if (isSdkNotStarted(callback)) return;
        // One-pass login is routed through withLoginModule, even though the other one-pass calls
        // below use the OnePassService cast directly.
        ServiceLocator.withLoginModule(serviceKeeper, callback, new NFunc2<UrsModule, URSCallback<URSPhoneAccount>>() {
            @Override
            public void call(UrsModule ursModule, URSCallback<URSPhoneAccount> pURSCallback) {
                ursModule.loginByOnePass(pURSCallback);
            }
        });
    }

    @Override
    public OperatorType getOperatorType(Context context) {
        // UNKNOWN doubles as the answer for a stopped SDK and for a missing login proxy, so
        // callers get a usable value instead of null.
        if (isSdkNotStarted(null)) return OperatorType.UNKNOWN;
        OnePassService login = (OnePassService) serviceKeeper.obtainProxyOrNull(ServiceIds.loginModule);
        if (null == login) return OperatorType.UNKNOWN;
        return login.getOperatorType(context);
    }

    @Override
    public boolean isPreLoginResultValid() {
        // False covers three cases: a stopped SDK, a missing proxy, or a result the service itself
        // reports as invalid.
        if (isSdkNotStarted(null)) return false;
        OnePassService login = (OnePassService) serviceKeeper.obtainProxyOrNull(ServiceIds.loginModule);
        if (null == login) return false;
        return login.isPreLoginResultValid();
    }

    @Override
    public void loginByQQOauth(@NonNull final Activity activity, final URSCallback<OAuthToken> callback, final String... permissions) {
        // Same guard order as the Alipay login: the started check first, then the null callback,
        // then the proxy lookup.
        if (isSdkNotStarted(callback)) return;
        if (null == callback) return;
        OAuthModule login = (OAuthModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginModule);
        if (null == login) callback.onError(URSException.create(669016, "LoginModule is null"));
        else login.loginByQQOauth(activity, callback, permissions);
    }

    @Override
    public void loginByWechatOauth(@NonNull final Activity activity, final URSCallback<OAuthToken> callback, final String... permissions) {
        // Mirrors loginByQQOauth; only the delegated OAuthModule method differs.
        if (isSdkNotStarted(callback)) return;
        if (null == callback) return;
        OAuthModule login = (OAuthModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginModule);
        if (null == login) callback.onError(URSException.create(669016, "LoginModule is null"));
        else login.loginByWechatOauth(activity, callback, permissions);
    }

    @Override
    public void loginByWeiboOauth(@NonNull final Activity activity, final URSCallback<OAuthToken> callback, final String... permissions) {
        // Mirrors the other OAuth logins; a null callback returns before the proxy is looked up.
        if (isSdkNotStarted(callback)) return;
        if (null == callback) return;
        OAuthModule login = (OAuthModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginModule);
        if (null == login) callback.onError(URSException.create(669016, "LoginModule is null"));
        else login.loginByWeiboOauth(activity, callback, permissions);
    }

    @Override
    public void authLogout(AuthChannel pChannel) {
        // Logs out of one channel only; when stopped or the proxy is missing, nothing happens and
        // nothing is reported.
        if (isSdkNotStarted(null)) return;
        OAuthModule ssoLogin = (OAuthModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginModule);
        if (null != ssoLogin) ssoLogin.authLogout(pChannel);
    }

    @Override
    public void authLogout() {
        // Takes no channel argument, so the choice of which channels to clear is left to
        // OAuthModule.
        if (isSdkNotStarted(null)) return;
        OAuthModule ssoLogin = (OAuthModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginModule);
        if (null != ssoLogin) ssoLogin.authLogout();
    }

    @Override
    public void requestTicketByToken(@NonNull final String pToken, @NonNull URSCallback<Token2Ticket> pURSCallback) {
        if (isSdkNotStarted(pURSCallback)) return;
        // The token is captured by the anonymous function; the callback goes to withLoginModule,
        // which supplies the callback the function forwards.
        ServiceLocator.withLoginModule(
                serviceKeeper, pURSCallback,
                new NFunc2<UrsModule, URSCallback<Token2Ticket>>() {
                    @Override
                    public void call(UrsModule pP, URSCallback<Token2Ticket> pU) {
                        pP.requestTicketByToken(pToken, pU);
                    }
                });
    }

    @Override
    public void checkPhoneAccountExist(@NonNull final String pPhoneNumber, URSCallback<PhoneAccountCheckResult> pCallback) {
        if (isSdkNotStarted(pCallback)) return;
        // Forwards the phone number unchanged; any format checks belong to the UrsModule
        // implementation.
        ServiceLocator.withLoginModule(
                serviceKeeper, pCallback,
                new NFunc2<UrsModule, URSCallback<PhoneAccountCheckResult>>() {
                    @Override
                    public void call(UrsModule pP, URSCallback<PhoneAccountCheckResult> pU) {
                        pP.checkPhoneAccountExist(pPhoneNumber, pU);
                    }
                });
    }

    @Override
    public void checkQRCode(@NonNull final String pToken, @NonNull final String pUuid, URSCallback<LoginResult> pCallback) {
        if (isSdkNotStarted(pCallback)) return;
        // The phone variant of the QR check; checkQRCodeForMail below differs only in the
        // UrsModule method it calls.
        ServiceLocator.withLoginModule(
                serviceKeeper, pCallback,
                new NFunc2<UrsModule, URSCallback<LoginResult>>() {
                    @Override
                    public void call(UrsModule pP, URSCallback<LoginResult> pU) {
                        pP.checkQRCode(pToken, pUuid, pU);
                    }
                });
    }

    @Override
    public void checkQRCodeForMail(@NonNull final String pToken, @NonNull final String pUuid, URSCallback<LoginResult> pCallback) {
        if (isSdkNotStarted(pCallback)) return;
        // Same token and uuid pair as checkQRCode, routed to the mail-account variant.
        ServiceLocator.withLoginModule(
                serviceKeeper, pCallback,
                new NFunc2<UrsModule, URSCallback<LoginResult>>() {
                    @Override
                    public void call(UrsModule pP, URSCallback<LoginResult> pU) {
                        pP.checkQRCodeForMail(pToken, pUuid, pU);
                    }
                });
    }

    @Override
    public void checkToken(@NonNull final String pToken, URSCallback<CheckTokenResult> pCallback) {
        if (isSdkNotStarted(pCallback)) return;
        // Uses the same guard-then-delegate shape as the other token calls.
        ServiceLocator.withLoginModule(
                serviceKeeper, pCallback,
                new NFunc2<UrsModule, URSCallback<CheckTokenResult>>() {
                    @Override
                    public void call(UrsModule ursModule, URSCallback<CheckTokenResult> pURSCallback) {
                        ursModule.checkToken(pToken, pURSCallback);
                    }
                });
    }

    @Override
    public void uploadImmediately() {
        if (isSdkNotStarted(null)) return;
        // The log uploader sits under its own service id, so it works even when no login module is
        // registered. A missing uploader is skipped without error.
        SdkLogUploader sdkLogUploader = serviceKeeper.obtainProxyOrNull(ServiceIds.sdkLogModule);
        if (sdkLogUploader != null) {
            sdkLogUploader.uploadImmediately();
        }
    }

    @Override
    public void registerPhoneAccountBySMS(@NonNull final String pPhoneNumber, @NonNull final String pSmsCode, final String pIdentifyCodeInImage, URSCallback<URSPhoneAccount> pURSCallback) {
        if (isSdkNotStarted(pURSCallback)) return;
        // The image identify code is not marked @NonNull, unlike the phone number and SMS code,
        // and is passed through as given.
        ServiceLocator.withLoginModule(
                serviceKeeper, pURSCallback,
                new NFunc2<UrsModule, URSCallback<URSPhoneAccount>>() {
                    @Override
                    public void call(UrsModule ursModule, URSCallback<URSPhoneAccount> pURSCallback) {
                        ursModule.registerPhoneAccountBySMS(pPhoneNumber, pSmsCode, pIdentifyCodeInImage, pURSCallback);
                    }
                });
    }

    @Override
    public void registerPhoneAccountByUpSMS(@NonNull final String pPhoneNumber, final String pIdentifyCodeInImage, URSCallback<URSPhoneAccount> pURSCallback) {
        if (isSdkNotStarted(pURSCallback)) return;
        // Uplink-SMS registration takes no SMS code, only the phone number and the optional image
        // code.
        ServiceLocator.withLoginModule(
                serviceKeeper, pURSCallback,
                new NFunc2<UrsModule, URSCallback<URSPhoneAccount>>() {
                    @Override
                    public void call(UrsModule ursModule, URSCallback<URSPhoneAccount> pURSCallback) {
                        ursModule.registerPhoneAccountByUpSMS(pPhoneNumber, pIdentifyCodeInImage, pURSCallback);
                    }
                });
    }

    @Override
    public void logout(final String pPhoneNumber, URSCallback<Object> pURSCallback) {
        if (isSdkNotStarted(pURSCallback)) return;
        // The phone number has no @NonNull marker here and is forwarded as given, including null.
        ServiceLocator.withLoginModule(
                serviceKeeper, pURSCallback,
                new NFunc2<UrsModule, URSCallback<Object>>() {
                    @Override
                    public void call(UrsModule ursModule, URSCallback<Object> pURSCallback) {
                        ursModule.logout(pPhoneNumber, pURSCallback);
                    }
                });
    }

    @Override
    public void loginByPhoneNum(@NonNull final String pPhoneNumber, @NonNull final String pPassword, final boolean pEncrypted, @NonNull final Activity activity, URSCallback<URSPhoneAccount> pCallback, final CaptchaListener captchaListener) {
        if (isSdkNotStarted(pCallback)) return;
        // The pEncrypted flag is forwarded untouched, so the caller decides whether pPassword is
        // already encrypted.
        ServiceLocator.withLoginModule(
                serviceKeeper, pCallback,
                new NFunc2<UrsModule, URSCallback<URSPhoneAccount>>() {
                    @Override
                    public void call(UrsModule pP, URSCallback<URSPhoneAccount> pU) {
                        pP.loginByPhoneNum(pPhoneNumber, pPassword, pEncrypted, activity, pU, captchaListener);
                    }
                });
    }

    @Override
    public void loginBySMS(@NonNull final String pPhoneNumber, @NonNull final String pSMSCode, URSCallback<URSPhoneAccount> pCallback) {
        if (isSdkNotStarted(pCallback)) return;
        // Forwards the phone number and SMS code; it has no activity or captcha listener, unlike
        // loginByPhoneNum.
        ServiceLocator.withLoginModule(
                serviceKeeper, pCallback,
                new NFunc2<UrsModule, URSCallback<URSPhoneAccount>>() {
                    @Override
                    public void call(UrsModule pP, URSCallback<URSPhoneAccount> pU) {
                        pP.loginBySMS(pPhoneNumber, pSMSCode, pU);
                    }
                });
    }

    @Override
    public void loginByUpSMS(@NonNull final String pPhoneNumber, URSCallback<URSPhoneAccount> pCallback) {
        if (isSdkNotStarted(pCallback)) return;
        // Needs only the phone number; the login relies on the user's uplink SMS rather than a
        // code typed into the app.
        ServiceLocator.withLoginModule(
                serviceKeeper, pCallback,
                new NFunc2<UrsModule, URSCallback<URSPhoneAccount>>() {
                    @Override
                    public void call(UrsModule pP, URSCallback<URSPhoneAccount> pU) {
                        pP.loginByUpSMS(pPhoneNumber, pU);
                    }
                });
    }

    @Override
    public void loginByMail(@NonNull String pMailAccount, @NonNull String pPassword, @NonNull Activity activity, URSCallback<MailAccount> pCallback) {
        if (isSdkNotStarted(pCallback)) return;
        // The short form fixes pEncrypted to false and the captcha listener to null, so the
        // password must be plain text. The full overload repeats the started check; when stopped,
        // the check above already returned, so the callback sees only one error.
        loginByMail(pMailAccount, pPassword, false, activity, pCallback, null);
    }

    @Override
    public void loginByMail(@NonNull final String pMailAccount, @NonNull final String pPassword, final boolean pEncrypted, @NonNull final Activity activity, URSCallback<MailAccount> pCallback, final CaptchaListener captchaListener) {
        if (isSdkNotStarted(pCallback)) return;
        // The full mail login; both overloads end in this one forwarding call.
        ServiceLocator.withLoginModule(serviceKeeper, pCallback,
                new NFunc2<UrsModule, URSCallback<MailAccount>>() {
                    @Override
                    public void call(UrsModule pP, URSCallback<MailAccount> pU) {
                        pP.loginByMail(pMailAccount, pPassword, pEncrypted, activity, pU, captchaListener);
                    }
                });
    }

    @Override
    public void loginMailBySMS(@NonNull final String pMailAccount, @NonNull final String pSMSCode, URSCallback<Object> pCallback) {
        if (isSdkNotStarted(pCallback)) return;
        // Mail login by a received SMS code, with a plain Object result type.
        ServiceLocator.withLoginModule(serviceKeeper, pCallback,
                new NFunc2<UrsModule, URSCallback<Object>>() {
                    @Override
                    public void call(UrsModule pP, URSCallback<Object> pU) {
                        pP.loginMailBySMS(pMailAccount, pSMSCode, pU);
                    }
                });
    }

    @Override
    public void loginMailByUpSMS(@NonNull final String pMailAccount, URSCallback<Object> pCallback) {
        if (isSdkNotStarted(pCallback)) return;
        // Uplink-SMS variant of the mail login; it takes only the mail account.
        ServiceLocator.withLoginModule(serviceKeeper, pCallback,
                new NFunc2<UrsModule, URSCallback<Object>>() {
                    @Override
                    public void call(UrsModule pP, URSCallback<Object> pU) {
                        pP.loginMailByUpSMS(pMailAccount, pU);
                    }
                });
    }

    @Override
    public void loginByQRCode(@NonNull final String pToken, @NonNull final String pUuid, URSCallback<LoginResult> pCallback) {
        if (isSdkNotStarted(pCallback)) return;
        // Login by a scanned QR token and uuid for a phone account.
        ServiceLocator.withLoginModule(serviceKeeper, pCallback,
                new NFunc2<UrsModule, URSCallback<LoginResult>>() {
                    @Override
                    public void call(UrsModule pP, URSCallback<LoginResult> pU) {
                        pP.loginByQRCode(pToken, pUuid, pU);
                    }
                });
    }

    @Override
    public void loginByQRCodeForMail(@NonNull final String pToken, @NonNull final String pUuid, URSCallback<LoginResult> pCallback) {
        if (isSdkNotStarted(pCallback)) return;
        // The mail-account counterpart of loginByQRCode, with the same arguments.
        ServiceLocator.withLoginModule(serviceKeeper, pCallback,
                new NFunc2<UrsModule, URSCallback<LoginResult>>() {
                    @Override
                    public void call(UrsModule pP, URSCallback<LoginResult> pU) {
                        pP.loginByQRCodeForMail(pToken, pUuid, pU);
                    }
                });
    }

    @Override
    public void receivePhoneAccountRegisterSMSCode(@NonNull final String pPhoneNumber, @NonNull final Activity activity, URSCallback<ReceiveSMSResult> pURSCallback, final CaptchaListener captchaListener) {
        if (isSdkNotStarted(pURSCallback)) return;
        // Register-flow SMS request; it takes the same activity and captcha listener as
        // receiveSMSCode.
        ServiceLocator.withLoginModule(
                serviceKeeper, pURSCallback,
                new NFunc2<UrsModule, URSCallback<ReceiveSMSResult>>() {
                    @Override
                    public void call(UrsModule ursModule, URSCallback<ReceiveSMSResult> pURSCallback) {
                        ursModule.receivePhoneAccountRegisterSMSCode(pPhoneNumber, activity, pURSCallback, captchaListener);
                    }
                });
    }

    @Override
    public void prefetchPhoneNumbers(URSCallback<URSPhoneNumber> callback) {
        if (isSdkNotStarted(callback)) return;
        // The callback receives a URSPhoneNumber result from the login module.
        ServiceLocator.withLoginModule(
                serviceKeeper, callback,
                new NFunc2<UrsModule, URSCallback<URSPhoneNumber>>() {
                    @Override
                    public void call(UrsModule ursModule, URSCallback<URSPhoneNumber> urs_callback) {
                        ursModule.prefetchPhoneNumbers(urs_callback);
                    }
                });
    }

    @Override
    public void requestPhoneNum(final URSCallback<String> callback) {
        if (isSdkNotStarted(callback)) return;
        // Same shape as prefetchPhoneNumbers, but the result type is a plain String.
        ServiceLocator.withLoginModule(
                serviceKeeper, callback,
                new NFunc2<UrsModule, URSCallback<String>>() {
                    @Override
                    public void call(UrsModule ursModule, URSCallback<String> urs_callback) {
                        ursModule.requestPhoneNum(urs_callback);
                    }
                });
    }

    @Override
    public LoginResult getLoginResult() {
        if (isSdkNotStarted(null)) return null;
        // The same login-module proxy is cast to LoginResultProvider; final lets the expression
        // below read it in one place.
        final LoginResultProvider login = (LoginResultProvider) serviceKeeper.obtainProxyOrNull(ServiceIds.loginModule);
        // Null covers a stopped SDK, a missing proxy, or no result held by the provider.
        return null != login ? login.getLoginResult() : null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the activity result lets OAuthModule finish a pending platform login. When
        // stopped or missing, the result is dropped without notice.
        if (isSdkNotStarted(null)) return;
        OAuthModule ssoLogin = (OAuthModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginModule);
        if (null != ssoLogin) ssoLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(@NonNull AuthChannel pChannel, int requestCode, int resultCode, Intent data) {
        // The channel-specific form passes pChannel so OAuthModule can route the result to that
        // channel's handler.
        if (isSdkNotStarted(null)) return;
        OAuthModule ssoLogin = (OAuthModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginModule);
        if (null != ssoLogin) ssoLogin.onActivityResult(pChannel, requestCode, resultCode, data);
    }

    @Override
    public void getMobileSecureCenterUrl(final String appId, final String extra, @NonNull URSCallback<String> callback) {
        if (isSdkNotStarted(callback)) return;
        // appId and extra carry no null markers and are forwarded as given.
        ServiceLocator.withLoginModule(
                serviceKeeper, callback,
                new NFunc2<UrsModule, URSCallback<String>>() {
                    @Override
                    public void call(UrsModule ursModule, URSCallback<String> urs_callback) {
                        ursModule.getMobileSecureCenterUrl(appId, extra, urs_callback);
                    }
                });
    }

    @Override
    public void getWebLoginUrl(@NonNull final String appId, @Nullable final String extendUrl, @Nullable final String visitor, @Nullable final String language, @NonNull URSCallback<Token2Ticket> callback) {
        if (isSdkNotStarted(callback)) return;
        // Only appId is required; extendUrl, visitor and language may be null and are passed
        // through unchanged.
        ServiceLocator.withLoginModule(
                serviceKeeper, callback,
                new NFunc2<UrsModule, URSCallback<Token2Ticket>>() {
                    @Override
                    public void call(UrsModule ursModule, URSCallback<Token2Ticket> urs_callback) {
                        ursModule.getWebLoginUrl(appId, extendUrl, visitor, language, urs_callback);
                    }
                });
    }

    @Override
    public void fetchTransformedData(@NonNull final HashMap<String, String> data, @NonNull final String appKey, URSCallback<HashMap<String, String>> callback) {
        if (isSdkNotStarted(callback)) return;
        // The map and app key are passed as the same references; any copying is up to the
        // UrsModule.
        ServiceLocator.withLoginModule(
                serviceKeeper, callback,
                new NFunc2<UrsModule, URSCallback<HashMap<String, String>>>() {
                    @Override
                    public void call(UrsModule ursModule, URSCallback<HashMap<String, String>> urs_callback) {
                        ursModule.fetchTransformedData(data, appKey, urs_callback);
                    }
                });
    }

    // Returns true when the SDK instance is not started, reporting the error to the callback if given.
    protected boolean isSdkNotStarted(URSCallback<?> pCallback) {
        // The running state comes from ServiceLocator through the shared keeper, so every method
        // sees the same answer for the same keeper.
        boolean notStarted = ServiceLocator.isSdkNotStarted(serviceKeeper);
        // The log line is written on every failed check, including calls made with a null
        // callback.
        if (notStarted) {
            LogcatUtils.e("SDKInstance is not started");
            // Every callback-based method depends on this error being sent, so a method that
            // returns on true must not report the failure again.
            if (null != pCallback) pCallback.onError(URSException.create(669010, "SDKInstance is not started"));
        }
        return notStarted;
    }
}
