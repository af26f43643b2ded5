/*
 * Acts as the login module of the SDK: it builds one HTTP client with a chain of interceptors,
 * gives it to a set of per-feature managers, and exposes its public login, registration, SMS,
 * token, QR code and logout calls mostly as thin forwarders to those managers. Many forwarders
 * wrap the caller's callback in an anonymous LoginResultCallback subclass that also reports a
 * success or failure event through SdkLogBuilder. The lifecycle has a fixed order:
 * onPreModuleLaunch creates the managers and registers the login-result observable, onSDKStart
 * starts them, onSDKStop stops them, and onPreModuleShutdown unbinds the auth manager and
 * unregisters the observable. The current LoginResult is cached in a field, filled lazily from
 * preferences, and rewritten together with the preferences whenever a result is published on the
 * observable service; logout publishes an empty result through the same path.
 */
package urs.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.IServiceTick;
import com.netease.android.extension.servicekeeper.service.observable.DefaultObservableService;
import com.netease.android.extension.servicekeeper.service.observable.IObservableService;
import com.netease.android.extension.servicekeeper.service.observable.subscriber.DefaultServiceSubscriber;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.constants.SpKey;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.CheckTokenResult;
import com.netease.urs.model.LoginResult;
import com.netease.urs.model.MailAccount;
import com.netease.urs.model.OAuthToken;
import com.netease.urs.model.PhoneAccountCheckResult;
import com.netease.urs.model.ReceiveSMSResult;
import com.netease.urs.model.Token2Ticket;
import com.netease.urs.model.URSConfig;
import com.netease.urs.model.URSPhoneAccount;
import com.netease.urs.model.URSPhoneNumber;
import com.netease.urs.modules.login.auth.AuthChannel;
import com.netease.urs.modules.login.auth.AuthConfig;
import com.netease.urs.modules.login.auth.AuthManagers;
import com.netease.urs.modules.login.manager.onepass.OperatorType;
import com.netease.urs.utils.LogcatUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the modular SDK base class, configured with URSConfig, and implements UrsModule, which
 * the service keeper resolves through serviceUniqueId.
 */
public class LoginModule extends AbstractSDKModule<URSConfig> implements UrsModule {

    /**
     * Observable channel for login results, keyed by ServiceIds.loginResultObservable. It is
     * registered with the service keeper at launch and unregistered at shutdown. Its subscriber
     * keeps loginResult and the stored preferences in step, and logout finds it by the same id to
     * publish an empty result.
     */
    private final DefaultObservableService<LoginResult> loginResultService = new DefaultObservableService<>(ServiceIds.loginResultObservable);
    /**
     * Assigned in onPreModuleLaunch. Every logging callback reports through this field rather than
     * calling getServiceKeeperMaster again, so those callbacks depend on launch having run first.
     */
    private IServiceKeeperMaster serviceKeeper;
    /**
     * This field and the other manager fields stay null until onPreModuleLaunch builds them. Any
     * public call made before launch dereferences null.
     */
    private EmailLoginService mailManager;
    private PhonePwdLoginPresenter phoneManager;
    private SmsLoginClient smsManager;
    private OnePassLoginClient onePassManager;
    private TokenPresenter tokenManager;
    private LogoutModule logoutManager;
    private PhoneRegistration registerManager;
    private ThirdPartyAuthManager oAuthManager;
    /**
     * Cached session. getLoginResult fills it lazily from preferences, and the loginResultService
     * subscriber replaces it with each published result.
     */
    private LoginResult loginResult;
    private QrCodeLogin qrCodeManager;
    private TransformedDataFetcher transformManager;

    /**
     * Shared by loginMailBySMS and loginMailByUpSMS. isUpSms picks the mode, and SMSCode is null
     * in the up-SMS case. The result is routed to the mail manager's verifySecondaryCode, and the
     * outcome is logged with the checkUpSms flag on failure.
     */
    private void verifySecondaryCertification(String ticket, boolean isUpSms, String SMSCode, final URSCallback<Object> callback) {
        LoginResultCallback<Object> c = new LoginResultCallback<Object>(getServiceKeeperMaster(), callback, Object.class) {
            @Override
            public void onSuccess(int responseCode, Object result) {
                super.onSuccess(responseCode, result);
                // The event is reported after super.onSuccess, so the base callback built around
                // the caller's callback runs before the log entry is sent.
                SdkLogBuilder.create("SECONDARY_CERTIFICATION_SUCCESS").report(serviceKeeper);
            }

            @Override
            public void onFailure(@NonNull URSException exception) {
                super.onFailure(exception);
                SdkLogBuilder.create("SECONDARY_CERTIFICATION_FAILED")
                        .putParam("checkUpSms", isUpSms).setException(exception).report(serviceKeeper);
            }
        };

        // The call goes through mailManager because this step completes a mail login that asked
        // for extra verification.
        mailManager.verifySecondaryCode(ticket, isUpSms, SMSCode, c);
    }

    @Override
    public void authLogout() {
        // This no-argument form cancels all authorizers at once. The overload that takes an
        // AuthChannel cancels only that channel.
        oAuthManager.cancelAuthorizers();
    }

    @Override
    public void checkPhoneAccountExist(@NonNull final String phone, final URSCallback<PhoneAccountCheckResult> callback) {
        // Both log events carry the phone number as the ssn field, so failures can be tied to the
        // number that was checked.
        LoginResultCallback<PhoneAccountCheckResult> c = new LoginResultCallback<PhoneAccountCheckResult>(getServiceKeeperMaster(), callback, PhoneAccountCheckResult.class) {
            @Override
            public void onFailure(@NonNull URSException exception) {
                super.onFailure(exception);
                SdkLogBuilder.create("CHECK_PHONE_ACCOUNT_FAILED").setSsn(phone).setException(exception).report(serviceKeeper);
            }

            @Override
            public void onSuccess(int responseCode, PhoneAccountCheckResult result) {
                super.onSuccess(responseCode, result);
                SdkLogBuilder.create("CHECK_PHONE_ACCOUNT_SUCCESS").setSsn(phone).report(serviceKeeper);
            }
        };
        // Phone-existence checks go to the registration manager, which serves the registration
        // flow.
        registerManager.checkPhoneAccount(phone, c);
    }

    @Override
    public void checkQRCode(@NonNull final String qrCode, @NonNull final String token, final URSCallback<LoginResult> callback) {
        LoginResultCallback<LoginResult> c = new LoginResultCallback<LoginResult>(getServiceKeeperMaster(), callback, LoginResult.class) {
            @Override
            public void onFailure(@NonNull URSException exception) {
                super.onFailure(exception);
                // The failure event records the raw qrCode with isForMail set to false. That lets
                // it be told apart from the mail variant, which uses the same event name.
                SdkLogBuilder.create("CHECK_QRCODE_FAILED").setException(exception).putParam("isForMail", Boolean.FALSE).putParam("qrCode", qrCode).report(serviceKeeper);
            }

            @Override
            public void onSuccess(int responseCode, LoginResult result) {
                super.onSuccess(responseCode, result);
                SdkLogBuilder.create("CHECK_QRCODE_SUCCESS").putParam("isForMail", Boolean.FALSE).putParam("qrCode", qrCode).report(serviceKeeper);
            }
        };
        // The leading false marks the non-mail case. checkQRCodeForMail calls the same method with
        // true and the scanned text.
        qrCodeManager.checkQrCodeLogin(false, qrCode, token, c);
    }

    @Override
    public void checkQRCodeForMail(@NonNull final String scanResult, @NonNull final String token, final URSCallback<LoginResult> callback) {
        LoginResultCallback<LoginResult> c = new LoginResultCallback<LoginResult>(getServiceKeeperMaster(), callback, LoginResult.class) {
            @Override
            public void onFailure(@NonNull URSException exception) {
                super.onFailure(exception);
                // The event name matches the non-mail variant, so only isForMail=true and the
                // scanResult key distinguish the two in reports.
                SdkLogBuilder.create("CHECK_QRCODE_FAILED").setException(exception).putParam("isForMail", Boolean.TRUE).putParam("scanResult", scanResult).report(serviceKeeper);
            }

            @Override
            public void onSuccess(int responseCode, LoginResult result) {
                super.onSuccess(responseCode, result);
                SdkLogBuilder.create("CHECK_QRCODE_SUCCESS").putParam("isForMail", Boolean.TRUE).putParam("scanResult", scanResult).report(serviceKeeper);
            }
        };
        // The mail variant of the QR check, which passes the scan result instead of a QR code.
        qrCodeManager.checkQrCodeLogin(true, scanResult, token, c);
    }

    @Override
    public void checkToken(@NonNull final String token, final URSCallback<CheckTokenResult> callback) {
        LoginResultCallback<CheckTokenResult> c = new LoginResultCallback<CheckTokenResult>(getServiceKeeperMaster(), callback, CheckTokenResult.class) {
            @Override
            public void onFailure(@NonNull URSException exception) {
                super.onFailure(exception);
                SdkLogBuilder.create("CHECK_TOKEN_FAILED").setException(exception).report(serviceKeeper);
            }

            @Override
            public void onSuccess(int responseCode, CheckTokenResult result) {
                super.onSuccess(responseCode, result);
                // On success the CheckTokenResult is attached to the log event. The failure branch
                // reports only the exception.
                SdkLogBuilder.create("CHECK_TOKEN_SUCCESS").setResult(result).report(serviceKeeper);
            }
        };
        // Validation of the token is delegated to tokenManager; this method only adds logging
        // around the callback.
        tokenManager.checkToken(token, c);
    }

    @Override
    public void onSDKStart(SDKLaunchMode mode, @NonNull URSConfig config) throws Exception {
        super.onSDKStart(mode, config);
        mailManager.start();
        phoneManager.start();
        smsManager.start();
        onePassManager.start();
        tokenManager.start();
        logoutManager.start();
        registerManager.start();
        oAuthManager.start();
        transformManager.start();
    }

    @Override
    public LoginResult getLoginResult() {
        // Lazy load. On first access, or after the cache has been dropped, the four session values
        // are read back from preferences stored under the application context.
        if (loginResult == null) {
            IServiceKeeperMaster master = getServiceKeeperMaster();
            loginResult = new LoginResult();
            loginResult.setToken(PreferenceStore.getString(master, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.TOKEN));
            loginResult.setUsername(PreferenceStore.getString(master, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.USERNAME));
            loginResult.setAliasuser(PreferenceStore.getString(master, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.ALIASUSER));
            // HAS_PASSWORD is stored as "1" or "0" by the subscriber. Comparing with "1".equals
            // gives false for "0", for any other text, or for null, without throwing.
            loginResult.setHasPassword("1".equals(PreferenceStore.getString(master, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.HAS_PASSWORD)));
        }
        // Later calls return this same cached object until the subscriber replaces it with a newly
        // published result.
        return loginResult;

    }

    @Override
    public void onSDKStop(SDKLaunchMode mode, @NonNull URSConfig config) throws Exception {
        // The managers are stopped in the same order they were started in onSDKStart, after the
        // base class has run its own stop step.
        super.onSDKStop(mode, config);
        mailManager.stop();
        phoneManager.stop();
        smsManager.stop();
        onePassManager.stop();
        tokenManager.stop();
        logoutManager.stop();
        registerManager.stop();
        oAuthManager.stop();
        transformManager.stop();
    }

    @Override
    public void loginByMail(@NonNull final String userName, @NonNull final String password, final boolean isMD5, @NonNull final Activity activity, final URSCallback<MailAccount> callback, CaptchaListener captchaListener) {
        LoginResultCallback<MailAccount> c = new LoginResultCallback<MailAccount>(getServiceKeeperMaster(), callback, MailAccount.class) {
            @Override
            public void onFailure(@NonNull URSException e) {
                // In this method the failure is logged before super.onFailure, so the report goes
                // out before the caller is notified. Most other methods here log after super.
                SdkLogBuilder.create("LOGIN_FAILED").setLoginType("EmailPwd").setSsn(userName).putParam("isMD5", isMD5).setException(e).report(serviceKeeper);
                super.onFailure(e);
            }

            @Override
            public void onSuccess(int responseCode, MailAccount result) {
                super.onSuccess(responseCode, result);
                SdkLogBuilder.create("LOGIN_SUCCEED").setLoginType("EmailPwd").setResult(result).report(serviceKeeper);
            }
        };
        // The Activity is wrapped in a WeakReference, so the mail manager cannot keep it from
        // being garbage-collected while the request, possibly with a captcha step, is in flight.
        mailManager.loginWithEmail(userName, password, isMD5, new WeakReference<Activity>(activity), c, captchaListener);
    }

    @Override
    public void loginByOnePass(final URSCallback<URSPhoneAccount> callback) {
        // No username is known for one-pass login, so neither log event sets an ssn. The only
        // inputs are the caller's callback and the manager's own state.
        LoginResultCallback<URSPhoneAccount> c = new LoginResultCallback<URSPhoneAccount>(getServiceKeeperMaster(), callback, URSPhoneAccount.class) {

            @Override
            public void onFailure(@NonNull URSException exception) {
                super.onFailure(exception);
                SdkLogBuilder.create("LOGIN_FAILED").setLoginType("YdOnePass").setException(exception).report(serviceKeeper);
            }

            @Override
            public void onSuccess(int responseCode, URSPhoneAccount result) {
                super.onSuccess(responseCode, result);
                SdkLogBuilder.create("LOGIN_SUCCEED").setLoginType("YdOnePass").setResult(result).report(serviceKeeper);
            }
        };
        // Authorization is handled by onePassManager, which was built with the business id from
        // config at launch.
        onePassManager.authorize(c);
    }

    @Override
    public void loginByPhoneNum(@NonNull final String username, @NonNull final String password, final boolean isMD5, @NonNull final Activity activity, final URSCallback<URSPhoneAccount> callback, CaptchaListener captchaListener) {
        LoginResultCallback<URSPhoneAccount> c = new LoginResultCallback<URSPhoneAccount>(getServiceKeeperMaster(), callback, URSPhoneAccount.class) {
            @Override
            public void onFailure(@NonNull URSException e) {
                // Like loginByMail, this method reports the failure before passing it to super,
                // and records the isMD5 flag with the username.
                SdkLogBuilder.create("LOGIN_FAILED").setLoginType("PhonePwd").setSsn(username).putParam("isMD5", isMD5).setException(e).report(serviceKeeper);
                super.onFailure(e);
            }

            @Override
            public void onSuccess(int responseCode, URSPhoneAccount result) {
                super.onSuccess(responseCode, result);
                SdkLogBuilder.create("LOGIN_SUCCEED").setLoginType("PhonePwd").setResult(result).report(serviceKeeper);
            }
        };
        // The Activity is again held only weakly for the captcha flow run by the phone-password
        // manager.
        phoneManager.loginByPhonePwd(username, password, isMD5, new WeakReference<Activity>(activity), c, captchaListener);
    }

    @Override
    public void loginByQRCode(@NonNull final String qrCode, @NonNull final String token, final URSCallback<LoginResult> callback) {
        LoginResultCallback<LoginResult> c = new LoginResultCallback<LoginResult>(getServiceKeeperMaster(), callback, LoginResult.class) {

            @Override
            public void onFailure(@NonNull URSException exception) {
                super.onFailure(exception);
                // Scan logins reuse the LOGIN_FAILED and LOGIN_SUCCEED event names with login type
                // ScanQRCode, logged under the scanResult key even in the non-mail case.
                SdkLogBuilder.create("LOGIN_FAILED").setLoginType("ScanQRCode").setException(exception).putParam("isForMail", Boolean.FALSE).putParam("scanResult", qrCode).report(serviceKeeper);
            }

            @Override
            public void onSuccess(int responseCode, LoginResult result) {
                super.onSuccess(responseCode, result);
                SdkLogBuilder.create("LOGIN_SUCCEED").setLoginType("ScanQRCode").putParam("isForMail", Boolean.FALSE).putParam("scanResult", qrCode).setResult(result).report(serviceKeeper);
            }
        };
        // Uses scanQrCodeLogin rather than the checkQrCodeLogin call used by checkQRCode. In both
        // cases false selects the non-mail mode.
        qrCodeManager.scanQrCodeLogin(false, qrCode, token, c);
    }

    @Override
    public void loginByQRCodeForMail(@NonNull final String scanResult, @NonNull final String token, final URSCallback<LoginResult> callback) {
        LoginResultCallback<LoginResult> c = new LoginResultCallback<LoginResult>(getServiceKeeperMaster(), callback, LoginResult.class) {

            @Override
            public void onFailure(@NonNull URSException exception) {
                super.onFailure(exception);
                SdkLogBuilder.create("LOGIN_FAILED").setLoginType("ScanQRCode").setException(exception).putParam("isForMail", Boolean.TRUE).putParam("scanResult", scanResult).report(serviceKeeper);
            }

            @Override
            public void onSuccess(int responseCode, LoginResult result) {
                super.onSuccess(responseCode, result);
                SdkLogBuilder.create("LOGIN_SUCCEED").setLoginType("ScanQRCode").putParam("isForMail", Boolean.TRUE).putParam("scanResult", scanResult).setResult(result).report(serviceKeeper);
            }
        };
        // This is the same scan-login call as loginByQRCode, with true marking the mail variant.
        qrCodeManager.scanQrCodeLogin(true, scanResult, token, c);
    }

    @Override
    public void loginBySMS(@NonNull final String username, @NonNull final String SMSCode, final URSCallback<URSPhoneAccount> callback) {
        LoginResultCallback<URSPhoneAccount> c = new LoginResultCallback<URSPhoneAccount>(getServiceKeeperMaster(), callback, URSPhoneAccount.class) {
            @Override
            public void onFailure(@NonNull URSException e) {
                super.onFailure(e);
                // checkUpSms is recorded as false here to separate code-based SMS login from the
                // up-SMS path in loginByUpSMS.
                SdkLogBuilder.create("LOGIN_FAILED").setLoginType("PhoneSMS").setSsn(username).setException(e).putParam("checkUpSms", Boolean.FALSE).report(serviceKeeper);
            }

            @Override
            public void onSuccess(int responseCode, URSPhoneAccount result) {
                super.onSuccess(responseCode, result);
                SdkLogBuilder.create("LOGIN_SUCCEED").setLoginType("PhoneSMS").setSsn(username).setResult(result).report(serviceKeeper);
            }
        };
        // The code is checked against the username by smsManager. receiveSMSCode uses the same
        // manager to request the code beforehand.
        smsManager.loginBySms(username, SMSCode, c);
    }

    @Override
    public void loginByUpSMS(@NonNull final String username, final URSCallback<URSPhoneAccount> callback) {
        LoginResultCallback<URSPhoneAccount> c = new LoginResultCallback<URSPhoneAccount>(getServiceKeeperMaster(), callback, URSPhoneAccount.class) {
            @Override
            public void onFailure(@NonNull URSException e) {
                super.onFailure(e);
                // The up-SMS path logs its own UP_SMS_CHECK events rather than LOGIN_SUCCEED or
                // LOGIN_FAILED.
                SdkLogBuilder.create("UP_SMS_CHECK_FAILED").setSsn(username).putParam("checkUpSms", Boolean.TRUE).setException(e).report(serviceKeeper);
            }

            @Override
            public void onSuccess(int responseCode, URSPhoneAccount result) {
                super.onSuccess(responseCode, result);
                SdkLogBuilder.create("UP_SMS_CHECK_SUCCESS").setSsn(username).report(serviceKeeper);
            }
        };
        // This call goes to the same smsManager instance that receiveSMSCode calls setUpMessage on
        // when the send response carries an up message.
        smsManager.checkUpSms(username, c);
    }

    @Override
    public void logout(final String token, final URSCallback<Object> callback) {
        // Only the success branch does more than log. On failure the stored session is left as it
        // was.
        LoginResultCallback<Object> logoutCallback = new LoginResultCallback<Object>(getServiceKeeperMaster(), callback, Object.class) {
            @Override
            public void onFailure(@NonNull URSException e) {
                super.onFailure(e);
                SdkLogBuilder.create("LOGOUT_FAILED").setException(e).report(serviceKeeper);
            }

            @Override
            public void onSuccess(int responseCode, Object result) {
                // Publish an empty login result so the stored session is cleared
                IServiceTick tick = serviceKeeper.obtainServiceOrNull(ServiceIds.loginResultObservable);
                // obtainServiceOrNull may return null or another service type. The instanceof
                // check covers both cases, and then no empty result is sent.
                if (tick instanceof IObservableService) {
                    ((IObservableService<LoginResult>) tick).send(new LoginResult());
                }
                // The session reset is requested and logged before super.onSuccess, so the
                // caller's callback runs after the empty result has been handed to the observable.
                SdkLogBuilder.create("LOGOUT_SUCCESS").report(serviceKeeper);
                super.onSuccess(responseCode, result);
            }
        };

        // The token to revoke is passed in by the caller; it is not read from the cached
        // loginResult.
        logoutManager.logout(token, logoutCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This form lets the third-party auth manager pick the matching channel from the request
        // code. The AuthChannel overload routes straight to one channel.
        oAuthManager.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode mode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        // Runs before onSDKStart and builds every collaborator that the public methods and the
        // start and stop hooks rely on.
        super.onPreModuleLaunch(mode, chain);
        LogcatUtils.i("LoginModule onPreModuleLaunch");
        // The field is set here first, because every manager constructor below and every logging
        // callback uses it.
        serviceKeeper = getServiceKeeperMaster();
        com.netease.urs.ext.http.RequestExecutor serviceKeeperHttpExecutor = ServiceLocator.getHttpExecutor(serviceKeeper);
        // A single client, with its interceptors added in the order shown, is shared by every
        // manager below, so a change to this chain affects every request the module sends.
        UrsHttpClient request = new UrsHttpClient(serviceKeeperHttpExecutor)
                .addInterceptor(new CalculationVerificationInterceptor(serviceKeeper))
                .addInterceptor(new ProxyAwareInterceptor(serviceKeeper))
                .addInterceptor(new RequestParamsInterceptor(serviceKeeper))
                .addInterceptor(new ResponseDecryptInterceptor(serviceKeeper))
                .addInterceptor(new CryptoInterceptor(serviceKeeper))
                .addInterceptor(new RetryInterceptor(serviceKeeper));

        mailManager = new EmailLoginService(request, serviceKeeper);
        phoneManager = new PhonePwdLoginPresenter(request, serviceKeeper);
        smsManager = new SmsLoginClient(request, serviceKeeper);
        URSConfig config = chain.config();
        // onePassManager is the only manager here that takes the business id from config.
        // updateBusinessId can replace it later.
        onePassManager = new OnePassLoginClient(request, serviceKeeper, config.getyBusinessId());
        tokenManager = new TokenPresenter(request, serviceKeeper);
        logoutManager = new LogoutModule(request, serviceKeeper);
        registerManager = new PhoneRegistration(request, serviceKeeper);
        // The auth manager also gets the application context and the full config, which it needs
        // in addition to the shared client.
        oAuthManager = new ThirdPartyAuthManager(AbstractSDKInstance.APPLICATION_CONTEXT, request, serviceKeeper, chain.config());
        // The binding is keyed by product id. onPreModuleShutdown unbinds with the same product
        // id, so both must read the same config value.
        AuthManagers.INSTANCE.bindManager(config.getProductId(), oAuthManager);
        qrCodeManager = new QrCodeLogin(request, serviceKeeper);
        transformManager = new TransformedDataFetcher(request,serviceKeeper);
        // Registering makes the service reachable by id, as logout relies on. The subscription
        // then connects published results to the cache and the preferences.
        serviceKeeper.register(loginResultService);
        loginResultService.subscribe(new DefaultServiceSubscriber<LoginResult>() {
            @Override
            public void onReceive(LoginResult result) {
                // A null publication is treated as an empty LoginResult, so the cache is never
                // null after any publication and the getters below cannot throw.
                loginResult = result == null ? new LoginResult() : result;
                IServiceKeeperMaster master = getServiceKeeperMaster();
                PreferenceStore.putString(master, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.USERNAME, loginResult.getUsername());
                PreferenceStore.putString(master, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.ALIASUSER, loginResult.getAliasuser());
                PreferenceStore.putString(master, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.TOKEN, loginResult.getToken());
                // The flag is written as "1" or "0", matching what getLoginResult compares against
                // when it reloads.
                PreferenceStore.putString(master, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.HAS_PASSWORD, loginResult.hasPassword() ? "1" : "0");
            }
        });
    }

    @Override
    protected void onPreModuleShutdown(SDKLaunchMode mode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPreModuleShutdown(mode, chain);
        // Undoes the bindManager call made at launch, using the same product id.
        AuthManagers.INSTANCE.unBindManager(chain.config().getProductId());
        // Undoes the register call made at launch. After this, logout's lookup no longer finds the
        // service.
        getServiceKeeperMaster().unregister(loginResultService);
    }

    @Override
    public void receiveMailCheckSMS(@NonNull final String ticket, final URSCallback<ReceiveSMSResult> callback) {
        LoginResultCallback<ReceiveSMSResult> c = new LoginResultCallback<ReceiveSMSResult>(getServiceKeeperMaster(), callback, ReceiveSMSResult.class) {
            @Override
            public void onFailure(@NonNull URSException exception) {
                super.onFailure(exception);
                // SMS-send events carry an origin type. This mail-check path uses "2",
                // registration uses "3", and SMS login uses "1".
                SdkLogBuilder.create("SEND_SMS_FAILED").setSmsOriginType("2").setException(exception).report(serviceKeeper);
            }

            @Override
            public void onSuccess(int responseCode, ReceiveSMSResult result) {
                super.onSuccess(responseCode, result);
                SdkLogBuilder.create("SEND_SMS_SUCCESS").setSmsOriginType("2").report(serviceKeeper);
            }
        };
        // The ticket from the mail login that asked for extra verification is passed to
        // mailManager, which sends the SMS.
        mailManager.sendSmsCode(ticket, c);
    }

    @Override
    public void receivePhoneAccountRegisterSMSCode(@NonNull final String PhoneAccountAddress, @NonNull final Activity activity, final URSCallback<ReceiveSMSResult> callback, CaptchaListener captchaListener) {
        LoginResultCallback<ReceiveSMSResult> c = new LoginResultCallback<ReceiveSMSResult>(getServiceKeeperMaster(), callback, ReceiveSMSResult.class) {
            @Override
            public void onFailure(@NonNull URSException exception) {
                super.onFailure(exception);
                SdkLogBuilder.create("SEND_SMS_FAILED").setSmsOriginType("3").setSsn(PhoneAccountAddress).setException(exception).report(serviceKeeper);
            }

            @Override
            public void onSuccess(int responseCode, ReceiveSMSResult result) {
                super.onSuccess(responseCode, result);
                // Code 12020 carries an up-SMS message that the next step needs
                if (responseCode == 12020 && result != null) {
                    // In this registration path the up message is stored after super.onSuccess has
                    // already run.
                    registerManager.setUpMessage(result.getUpMessage());
                }
                SdkLogBuilder.create("SEND_SMS_SUCCESS").setSmsOriginType("3").setSsn(PhoneAccountAddress).report(serviceKeeper);
            }
        };
        // The Activity is held weakly for the captcha step of the registration SMS request.
        registerManager.sendSmsWithCaptcha(PhoneAccountAddress, new WeakReference<Activity>(activity), c, captchaListener);
    }

    @Override
    public void receiveSMSCode(@NonNull final String username, @NonNull final Activity activity, final URSCallback<ReceiveSMSResult> callback, CaptchaListener captchaListener) {
        LoginResultCallback<ReceiveSMSResult> c = new LoginResultCallback<ReceiveSMSResult>(getServiceKeeperMaster(), callback, ReceiveSMSResult.class) {
            @Override
            public void onFailure(@NonNull URSException exception) {
                super.onFailure(exception);
                SdkLogBuilder.create("SEND_SMS_FAILED").setSsn(username).setSmsOriginType("1").setException(exception).report(serviceKeeper);
            }

            @Override
            public void onSuccess(int responseCode, ReceiveSMSResult data) {
                // Code 12020 carries an up-SMS message that the next step needs
                if (responseCode == 12020 && data != null) {
                    // Unlike the registration path, the up message is stored before
                    // super.onSuccess runs. It is on smsManager by the time the caller's callback
                    // fires.
                    smsManager.setUpMessage(data.getUpMessage());
                }
                super.onSuccess(responseCode, data);
                SdkLogBuilder.create("SEND_SMS_SUCCESS").setSsn(username).setSmsOriginType("1").setResult(data).report(serviceKeeper);
            }
        };
        smsManager.sendSms(username, new WeakReference<Activity>(activity), c, captchaListener);
    }

    @Override
    public void registerPhoneAccountBySMS(@NonNull final String username, @NonNull final String SMSCode, final String password, final URSCallback<URSPhoneAccount> callback) {
        LoginResultCallback<URSPhoneAccount> c = new LoginResultCallback<URSPhoneAccount>(getServiceKeeperMaster(), callback, URSPhoneAccount.class) {
            @Override
            public void onFailure(@NonNull URSException exception) {
                super.onFailure(exception);
                // Registration is logged as a login of type PhoneRegister. checkUpSms=false marks
                // the code-and-password path.
                SdkLogBuilder.create("LOGIN_FAILED").setLoginType("PhoneRegister").setSsn(username).putParam("checkUpSms", Boolean.FALSE).setException(exception).report(serviceKeeper);
            }

            @Override
            public void onSuccess(int responseCode, URSPhoneAccount result) {
                super.onSuccess(responseCode, result);
                SdkLogBuilder.create("LOGIN_SUCCEED").setLoginType("PhoneRegister").setSsn(username).setResult(result).report(serviceKeeper);
            }
        };
        // Sends the phone number, SMS code and password together; password is not marked @NonNull
        // here.
        registerManager.registerWithPassword(username, SMSCode, password, c);
    }

    @Override
    public void registerPhoneAccountByUpSMS(@NonNull final String PhoneAccountAddress, final String code, final URSCallback<URSPhoneAccount> callback) {
        LoginResultCallback<URSPhoneAccount> c = new LoginResultCallback<URSPhoneAccount>(getServiceKeeperMaster(), callback, URSPhoneAccount.class) {
            @Override
            public void onFailure(@NonNull URSException exception) {
                super.onFailure(exception);
                // checkUpSms=true separates this registration from registerPhoneAccountBySMS under
                // the same event names.
                SdkLogBuilder.create("LOGIN_FAILED").setLoginType("PhoneRegister").setSsn(PhoneAccountAddress).putParam("checkUpSms", Boolean.TRUE).setException(exception).report(serviceKeeper);
            }

            @Override
            public void onSuccess(int responseCode, URSPhoneAccount result) {
                super.onSuccess(responseCode, result);
                SdkLogBuilder.create("LOGIN_SUCCEED").setLoginType("PhoneRegister").setSsn(PhoneAccountAddress).setResult(result).report(serviceKeeper);
            }
        };
        // Goes to the same registrationManager instance that receiveAccountRegisterSMSCode calls
        // setUpMessage on.
        registerManager.registerWithUpMessage(PhoneAccountAddress, code, c);
    }

    @Override
    public void requestTicketByToken(@NonNull final String token, final URSCallback<Token2Ticket> callback) {
        LoginResultCallback<Token2Ticket> c = new LoginResultCallback<Token2Ticket>(getServiceKeeperMaster(), callback, Token2Ticket.class) {
            @Override
            public void onFailure(@NonNull URSException exception) {
                super.onFailure(exception);
                // The token exchange is logged as a login of type Token2Ticket, and the resulting
                // ticket object is attached on success.
                SdkLogBuilder.create("LOGIN_FAILED").setLoginType("Token2Ticket").setException(exception).report(serviceKeeper);
            }

            @Override
            public void onSuccess(int responseCode, Token2Ticket result) {
                super.onSuccess(responseCode, result);
                SdkLogBuilder.create("LOGIN_SUCCEED").setLoginType("Token2Ticket").setResult(result).report(serviceKeeper);
            }
        };
        // Exchange of the token for a ticket is delegated to tokenManager, the same manager that
        // checkToken uses.
        tokenManager.exchangeToken(token, c);
    }

    @Override
    public void authLogout(AuthChannel channel) {
        // Cancels a single channel; the no-argument authLogout cancels all authorizers.
        oAuthManager.cancelAuth(channel);
    }

    @Override
    public void onActivityResult(@NonNull AuthChannel channel, int requestCode, int resultCode, Intent data) {
        // Passes the activity result straight to the named channel.
        oAuthManager.handleChannelResult(channel, requestCode, resultCode, data);
    }

    @Override
    public void fetchTransformedData(@NonNull HashMap<String, String> urlParams, @NonNull String encodeParams, URSCallback<HashMap<String,String>> callback) {
        // The caller's callback is passed through unwrapped, so no LoginResultCallback handling or
        // event logging applies here.
        transformManager.fetchTransformedData(urlParams,encodeParams,callback);
    }

    @Override
    public void getMobileSecureCenterUrl(String certType, String wid, URSCallback<String> callback) {
        // Wrapped in a plain LoginResultCallback with no overrides, so the base handling applies
        // but nothing is logged.
        tokenManager.getSecurityUrl(certType, wid, new LoginResultCallback<String>(getServiceKeeperMaster(), callback, String.class));
    }

    @Override
    public OperatorType getOperatorType(Context context) {
        // Reads operator type through onePassManager with the caller's context, without starting a
        // request callback.
        return onePassManager.getOperatorType(context);
    }

    @Override
    public void getWebLoginUrl(@NonNull String webUrl, @Nullable String product, @Nullable String procSyn, @Nullable String targetUrl, URSCallback<Token2Ticket> callback) {
        // Wrapped like getMobileSecureCenterUrl, with base callback handling and no logging.
        // product, procSyn and targetUrl may be null.
        tokenManager.requestTicket(webUrl, product, procSyn, targetUrl, new LoginResultCallback<Token2Ticket>(getServiceKeeperMaster(), callback, Token2Ticket.class));
    }

    @Override
    public boolean isPreLoginResultValid() {
        // Returns the pre-login state kept by onePassManager; nothing is cached in this class.
        return onePassManager.isPreLoginValid();
    }

    @Override
    public void loginByAliPayOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... scopes) {
        // This and the other OAuth login methods hand the Activity and callback to oAuthManager
        // unwrapped. Unlike the password logins, nothing is logged here and the Activity is not
        // held weakly.
        oAuthManager.loginWithAlipay(activity, callback, scopes);
    }

    @Override
    public void loginByQQOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... scopes) {
        oAuthManager.loginWithQQ(activity, callback, scopes);
    }

    @Override
    public void loginByWechatOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... scopes) {
        oAuthManager.loginWithWeixin(activity, callback, scopes);
    }

    @Override
    public void loginByWeiboOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... scopes) {
        oAuthManager.loginWithWeibo(activity, callback, scopes);
    }

    @Override
    public void loginMailBySMS(@NonNull final String ticket, @NonNull final String SMSCode, final URSCallback<Object> callback) {
        // Code-based second step: isUpSms is false and the SMS code is forwarded.
        verifySecondaryCertification(ticket, false, SMSCode, callback);
    }


    @Override
    public void loginMailByUpSMS(@NonNull final String ticket, final URSCallback<Object> callback) {
        // Up-SMS second step: isUpSms is true and no code is sent, so null is passed.
        verifySecondaryCertification(ticket, true, null, callback);
    }

    @Override
    public void prefetchPhoneNumbers(URSCallback<URSPhoneNumber> callback) {
        // Wrapped without logging, with URSPhoneNumber as the expected result type.
        onePassManager.fetchPhoneNumber(new LoginResultCallback<URSPhoneNumber>(getServiceKeeperMaster(), callback, URSPhoneNumber.class));
    }

    @Override
    public void requestPhoneNum(URSCallback<String> callBack) {
        // Same manager as prefetchPhoneNumbers, but it uses the async prefetch and expects a
        // String result.
        onePassManager.prefetchPhoneNumberAsync(new LoginResultCallback<String>(getServiceKeeperMaster(), callBack, String.class));
    }

    @Override
    protected ProxyServiceUniqueId<UrsModule> serviceUniqueId() {
        // The id under which the service keeper exposes this module as a UrsModule.
        return ServiceIds.loginModule;
    }

    @Override
    public void setMinCallInterval(long interval) {
        // The interval is passed to oAuthManager.setAuthTimeout, so only the third-party auth
        // manager is affected.
        oAuthManager.setAuthTimeout(interval);
    }

    @Override
    public void setUpAuthConfigs(List<AuthConfig> configs) throws URSException {
        // Any URSException from adding the configs reaches the caller unchanged.
        oAuthManager.addAuthConfigs(configs);
    }

    @Override
    public void updateBusinessId(String yBusinessId) throws URSException {
        // Replaces the business id that onePassManager received at launch. An exception thrown by
        // the manager reaches the caller.
        onePassManager.updateBusinessId(yBusinessId);
    }

}
