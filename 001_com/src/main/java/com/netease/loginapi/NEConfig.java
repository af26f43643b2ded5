/*
 * Holds the login SDK's configuration. NEConfigBuilder collects the settings, and the private
 * constructor copies them field by field. After build, the only setters are for account type,
 * location, language and the URSInstance. Runtime account data (token, username, device id, app
 * id, password flag) is not kept here; it is read on demand from the URSInstance given to
 * setDavinciInstance. While that instance is null, each of those getters returns null or does
 * nothing. The class also guesses the account type from ssn or token prefixes and reports whether
 * initialization is still needed.
 */
package com.netease.loginapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.expose.SDKInitException;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.privacy.PrivacyLevel;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.urs.URSInstance;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.LoginResult;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.migration.MetaLoginDataFromBusiness;
import com.netease.urs.utils.LogcatUtils;

import java.lang.reflect.Method;

public class NEConfig {

    /**
     * These are public static and not final, so any code can reassign them at runtime.
     */
    public static String SDK_VERSION = "1.6.14";
    public static int SDK_VERSION_CODE = 1;
    /**
     * getInitWay always returns NEW_INIT_WAY, and checkIfInit gives the same answer whatever way
     * it is passed.
     */
    public static int OLD_INIT_WAY = 1;
    public static int NEW_INIT_WAY = 2;
    private static final String TAG = "NEConfig";
    private final boolean SDK_DEBUG;
    private final String mProduct;
    private final String p_uniqueID;
    private final String p_uniqueID_cf;
    private final String currentHost;
    private final String mAccessId;
    private final String mAndroidId;
    private final String mMAC;
    private final String mImei;
    private final String mSimOperatorName;
    private String language;


    private final boolean useIpv6;
    private final boolean httpDnsEnable;

    /**
     * Stays UNKNOWN until setAccountType is called; neither getAccountTypeBySsn nor
     * getAccountTypeByToken writes to it.
     */
    private LoginOptions.AccountType mLoginOptions = LoginOptions.AccountType.UNKNOWN;

    private final PrivacyLevel mPrivacyLevel;

    private boolean enableLocation;
    // 是否需要打点
    private boolean enableEventLog = true;

    private String ursClientPrivateDatPath;
    private String ursServerPublicDatPath;

    private String appSign;

    /**
     * Null until setDavinciInstance is called; every method that delegates to it checks for null
     * first.
     */
    private URSInstance mURSInstance;

    private URSConfig.LocalSecurityMode localSecurityMode;
    private MetaLoginDataFromBusiness metaLoginDataFromBusiness;

    private CaptchaConfiguration.Builder captchaConfigBuilder;

    private boolean isMigrateMultiProductHistoriesOnly;

    public void reset() {
        if (mURSInstance == null) {
            return;
        }
        // Clears only the app id cached in the instance; the configuration fields stay as they
        // are.
        mURSInstance.clearAppId();
    }

    /**
     * 非预留方法，不应该调用
     */
    @Deprecated
    public void setTempAppId(String appId) {
        if (mURSInstance == null) {
            return;
        }
        try {
            // getDeclaredMethod looks only at the instance's exact runtime class, not inherited
            // methods. setAccessible allows calling a non-public method. A missing method or any
            // error it throws is logged and swallowed.
            Method declaredMethod = mURSInstance.getClass().getDeclaredMethod("setTempAppId", String.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(mURSInstance, appId);
        } catch (Throwable t) {
            LogcatUtils.e("NEConfig setTempAppId error", t);
        }
    }

    public void clearLoginData() {
        if (mURSInstance == null) {
            return;
        }
        // Logs out with null arguments, so the caller gets no result back.
        mURSInstance.logout(null, null);
    }

    public String getDeviceId() {
        if (mURSInstance == null) {
            return null;
        }
        // Returns only the cached value. The callback overload below leaves the request to the
        // instance, and when the instance is null the callback is never called.
        return mURSInstance.getDeviceIdFromCache();
    }

    public void getDeviceId(URSCallback<String> callback) {
        if (mURSInstance == null) {
            return;
        }
        mURSInstance.getDeviceId(callback);
    }

    public String getToken() {
        if (mURSInstance == null) {
            return null;
        }
        // Returns null both when there is no instance and when nobody is logged in yet.
        LoginResult loginResult = mURSInstance.getLoginResult();
        if (loginResult == null) {
            return null;
        }
        return loginResult.getToken();
    }

    public String getId() {
        if (mURSInstance == null) {
            return null;
        }
        return mURSInstance.getAppIdFromCache();
    }

    public String getUniqueId(Context context) {
        if (mURSInstance == null) {
            return null;
        }
        // The cast assumes the instance's config is a URSConfig; any other type would throw
        // ClassCastException.
        return ((URSConfig) mURSInstance.getConfig()).getpUniqueId();
    }

    @Deprecated
    public String getKey() {
        if (mURSInstance == null) {
            return null;
        }
        // Logs a deprecation warning on every call before returning the compatibility key.
        Log.w(TAG, "NEConfig::getKey() 已弃用！请不要使用这个 Key！请不要使用这个 Key！请不要使用这个 Key！\n" +
                "URS 不保证该 Key 的有效性和可靠性，若执意使用，自行承担一切后果！\n" +
                "- 如果你的业务中目前没有使用过这个 Key，请保持现状：不要使用这个 Key\n" +
                "- 如果你的业务中目前使用到了这个 Key，请尽快去掉对此 Key 的依赖\n" +
                "有疑问请联系 URS 团队");
        return mURSInstance.getOnlyForCompatOldApiKey();
    }

    public String getSSN() {
        if (mURSInstance == null) {
            return null;
        }
        LoginResult loginResult = mURSInstance.getLoginResult();
        if (loginResult == null) {
            return null;
        }
        // getSSN returns the login username, while getUserName below returns the alias user.
        return loginResult.getUsername();
    }

    public int getInitWay() {
        // Logs at error level on every call and always returns 2.
        LogcatUtils.e("getInitWay()已废弃，固定返回NEW_INIT_WAY(2)!");
        return NEW_INIT_WAY;
    }

    public void setDavinciInstance(URSInstance instance) {
        this.mURSInstance = instance;
    }

    public String getUserName() {
        if (mURSInstance == null) {
            return null;
        }
        LoginResult loginResult = mURSInstance.getLoginResult();
        if (loginResult == null) {
            return null;
        }
        return loginResult.getAliasuser();
    }

    public void setAccountType(LoginOptions.AccountType loginOptions) {
        mLoginOptions = loginOptions;
    }

    public LoginOptions.AccountType getAccountType() {
        return mLoginOptions;
    }

    public String getFlagPass() {
        if (mURSInstance == null) {
            return null;
        }
        LoginResult loginResult = mURSInstance.getLoginResult();
        if (loginResult == null) {
            return null;
        }
        // Turns the password flag into a string: "1" if the account has a password, "0" if not. It
        // is null when there is no instance or login result.
        return loginResult.hasPassword() ? "1" : "0";
    }


    public LoginOptions.AccountType getAccountTypeBySsn(String ssn) {
        // The check ignores case: "YD.123" becomes "yd.123" and gives MOBILE, "user@x" gives
        // EMAIL, and null or "" gives UNKNOWN.
        if (!TextUtils.isEmpty(ssn)) {
            String lowerCaseSsn = ssn.toLowerCase();
            return lowerCaseSsn.startsWith("yd.") ? LoginOptions.AccountType.MOBILE : LoginOptions.AccountType.EMAIL;
        }
        return LoginOptions.AccountType.UNKNOWN;
    }

    public LoginOptions.AccountType getAccountTypeByToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            String lowerCaseToken = token.toLowerCase();
            // Unlike the ssn check, the token prefix uses an underscore: "Yd_abc" gives MOBILE,
            // while "yd.abc" gives EMAIL here.
            return lowerCaseToken.startsWith("yd_") ? LoginOptions.AccountType.MOBILE : LoginOptions.AccountType.EMAIL;
        }
        return LoginOptions.AccountType.UNKNOWN;
    }

    /**
     * Copies each builder field once, so later calls on the builder do not change this config.
     * Object fields such as captchaConfigBuilder and metaLoginDataFromBusiness are shared
     * references. mURSInstance and mLoginOptions do not come from the builder.
     */
    private NEConfig(NEConfigBuilder builder) {
        SDK_DEBUG = builder.SDK_DEBUG;
        useIpv6 = builder.useIpv6;
        currentHost = builder.currentHost;
        mAccessId = builder.mAccessId;
        mProduct = builder.mProduct;
        mAndroidId = builder.mAndroidId;
        mMAC = builder.mMAC;
        mImei = builder.mImei;
        mSimOperatorName = builder.mSimOperatorName;
        p_uniqueID = builder.p_uniqueID;
        p_uniqueID_cf = builder.p_uniqueID_cf;
        httpDnsEnable = builder.httpDnsEnable;
        mPrivacyLevel = builder.mPrivacyLevel;
        ursServerPublicDatPath = builder.ursServerPublicDatPath;
        ursClientPrivateDatPath = builder.ursClientPrivateDatPath;
        appSign = builder.appSign;
        metaLoginDataFromBusiness = builder.metaLoginDataFromBusiness;
        captchaConfigBuilder = builder.captchaConfigBuilder;
        isMigrateMultiProductHistoriesOnly = builder.isMigrateMultiProductHistoriesOnly;
        localSecurityMode = builder.localSecurityMode;
        enableEventLog = builder.enableEventLog;
        enableLocation = builder.enableLocation;
        language = builder.language;
    }

    public String getUrsServerPublicDatPath() {
        return ursServerPublicDatPath;
    }

    public String getUrsClientPrivateDatPath() {
        return ursClientPrivateDatPath;
    }

    public String getCurrentHost() {
        return currentHost;
    }

    public String getAccessId() {
        return mAccessId;
    }

    public boolean isUseIpv6() {
        return useIpv6;
    }

    public String getProduct() {
        return mProduct;
    }

    public String getP_uniqueID() {
        return p_uniqueID;
    }

    public String getP_uniqueID_cf() {
        return p_uniqueID_cf;
    }

    public String getAndroidId() {
        return mAndroidId;
    }

    public String getMacAddress() {
        return mMAC;
    }

    public String getImei() {
        return mImei;
    }

    public String getSimOperatorName() {
        return mSimOperatorName;
    }

    public boolean isDebug() {
        return SDK_DEBUG;
    }

    public PrivacyLevel getPrivacyLevel() {
        return mPrivacyLevel;
    }

    public boolean isEnableEventLog() {
        return enableEventLog;
    }

    public void setEnableLocation(boolean enableLocation) {
        this.enableLocation = enableLocation;
    }

    public boolean isEnableLocation() {
        return enableLocation;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public URSConfig.LocalSecurityMode getLocalSecurityMode() {
        return localSecurityMode;
    }

    public boolean isHttpDnsEnable() {
        return httpDnsEnable;
    }

    public String getAppSign() {
        return appSign;
    }

    public MetaLoginDataFromBusiness getMetaLoginDataFromBusiness() {
        return metaLoginDataFromBusiness;
    }

    public CaptchaConfiguration.Builder getCaptchaConfigBuilder() {
        return captchaConfigBuilder;
    }

    public boolean isMigrateMultiProductHistoriesOnly() {
        return isMigrateMultiProductHistoriesOnly;
    }

    public boolean needMobInit() {
        if (mURSInstance != null) {
            // Returns true when there is no instance or the instance reports it is not initialized
            // yet.
            return !mURSInstance.isInited();
        }
        return true;
    }

    public boolean checkIfInit(int way) {
        if (mURSInstance != null) {
            // Gives the same result as needMobInit for any value of way.
            return !mURSInstance.isInited();
        }
        return true;
    }

    /**
     * Defaults when nothing is set: HttpDns on, privacy LOOSE, event logging on, and every other
     * flag false or field null.
     */
    public static class NEConfigBuilder implements Reserved {

        private boolean SDK_DEBUG;
        private String currentHost;
        private String mAccessId;
        private String mProduct;
        private String mAndroidId;
        private String mMAC;
        private String mImei;
        private String mSimOperatorName;
        private String p_uniqueID;
        private String p_uniqueID_cf;

        private boolean useIpv6;
        private boolean httpDnsEnable = true;
        private PrivacyLevel mPrivacyLevel = PrivacyLevel.LOOSE;

        private String ursServerPublicDatPath;
        private String ursClientPrivateDatPath;

        private String appSign;

        private boolean enableEventLog = true;
        private boolean enableLocation;

        private URSConfig.LocalSecurityMode localSecurityMode;

        private MetaLoginDataFromBusiness metaLoginDataFromBusiness;

        private CaptchaConfiguration.Builder captchaConfigBuilder;

        private boolean isMigrateMultiProductHistoriesOnly;

        private String language;

        /**
         * 设置是否开启debug模式
         */
        public NEConfigBuilder openSdkDebug() {
            this.SDK_DEBUG = true;
            return this;

        }

        public NEConfigBuilder setDebug(boolean debug) {
            // Unlike openSdkDebug, which can only switch debug on, this setter can also switch it
            // off.
            SDK_DEBUG = debug;
            return this;
        }

        public NEConfigBuilder setLocalSecurityMode(URSConfig.LocalSecurityMode localSecurityMode) {
            this.localSecurityMode = localSecurityMode;
            return this;
        }

        /**
         * 是否开启ipv6
         */
        public NEConfigBuilder setUseIpv6(boolean useIpv6) {
            this.useIpv6 = useIpv6;
            return this;
        }

        public NEConfigBuilder setHost(String host) {
            currentHost = host;
            return this;
        }

        public NEConfigBuilder accessId(String mAccessId) {
            this.mAccessId = mAccessId;
            return this;
        }

        public NEConfigBuilder product(String mProduct) {
            this.mProduct = mProduct;
            return this;
        }

        public NEConfigBuilder setDeviceUniqueID(String p_uniqueID,
                                                 String p_uniqueID_cf) {
            // Both ids are always replaced together, so passing null for one clears any value set
            // before.
            this.p_uniqueID = p_uniqueID;
            this.p_uniqueID_cf = p_uniqueID_cf;
            return this;
        }

        public NEConfigBuilder setAndroidId(String mAndroidId) {
            this.mAndroidId = mAndroidId;
            return this;
        }

        public NEConfigBuilder setMAC(String mMAC) {
            this.mMAC = mMAC;
            return this;
        }

        public NEConfigBuilder setImei(String mImei) {
            this.mImei = mImei;
            return this;
        }

        public NEConfigBuilder setSimOperatorName(String mSimOperatorName) {
            this.mSimOperatorName = mSimOperatorName;
            return this;
        }

        public NEConfigBuilder setPrivacyLevel(PrivacyLevel mPrivacyLevel) {
            this.mPrivacyLevel = mPrivacyLevel;
            return this;
        }

        public NEConfigBuilder setEnableEventLog(boolean enableEventLog) {
            this.enableEventLog = enableEventLog;
            return this;
        }

        public NEConfigBuilder setEnableLocation(boolean enableLocation) {
            this.enableLocation = enableLocation;
            return this;
        }

        public NEConfigBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public NEConfigBuilder setUrsServerPublicDatPath(String ursServerPublicDatPath) {
            // This check runs in the setter, not in build, so a path that is never set stays null
            // without any error.
            if (TextUtils.isEmpty(ursServerPublicDatPath)) {
                throw new SDKInitException("无法创建SDK[ursServerPublicDatPath为空]");
            }
            this.ursServerPublicDatPath = ursServerPublicDatPath;
            return this;
        }

        public NEConfigBuilder setUrsClientPrivateDatPath(String ursClientPrivateDatPath) {
            // Null or empty input throws SDKInitException at once.
            if (TextUtils.isEmpty(ursClientPrivateDatPath)) {
                throw new SDKInitException("无法创建SDK[ursClientPrivateDatPath为空]");
            }
            this.ursClientPrivateDatPath = ursClientPrivateDatPath;
            return this;
        }

        /**
         * 控制是否开启HttpDns，默认开启
         */
        public NEConfigBuilder setHttpDnsEnable(boolean httpDnsEnable) {
            this.httpDnsEnable = httpDnsEnable;
            return this;
        }

        public NEConfigBuilder setAppSign(String sign) {
            // Null or empty input throws SDKInitException at once, so appSign is never set to an
            // empty value.
            if (TextUtils.isEmpty(sign)) {
                throw new SDKInitException("无法创建SDK[appSign为空]");
            }
            this.appSign = sign;
            return this;
        }

        /**
         * 设置从业务方迁移的旧版本登录数据
         */
        public NEConfigBuilder setMetaLoginDataFromBusiness(MetaLoginDataFromBusiness info) {
            this.metaLoginDataFromBusiness = info;
            return this;
        }

        /**
         * 设置当前URS SDK 实例对应产品的图形验证码配置
         */
        public NEConfigBuilder setCaptchaConfigBuilder(CaptchaConfiguration.Builder builder) {
            this.captchaConfigBuilder = builder;
            return this;
        }

        /**
         * 设置是否只需要从URL参数中迁移历史的多产品登录数据
         */
        public NEConfigBuilder setMigrateMultiProductHistoriesOnly(boolean isMigrateMultiProductHistoriesOnly) {
            this.isMigrateMultiProductHistoriesOnly = isMigrateMultiProductHistoriesOnly;
            return this;
        }

        public NEConfig build() {
            // build checks nothing, so any required field that was never set reaches NEConfig as
            // null.
            return new NEConfig(this);
        }
    }
}
