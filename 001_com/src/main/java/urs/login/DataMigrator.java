/*
 * Reads login data left by an older account system out of a flat string map and turns it into
 * SpKey settings, preferring values the business side passed in through MetaLoginDataFromBusiness.
 * Subclasses change how keys are named and how stored values are read by overriding prefixKey and
 * getMapValue, which the base class leaves as plain lookups. When a required value is missing,
 * buildCompatParams hands the map to the next InterceptorChain step and returns that step's
 * result. The service master is held weakly and resolved through ServiceLocator whenever a lookup
 * needs it.
 */
package urs.login;

import android.text.TextUtils;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.constants.SpKey;
import com.netease.urs.err.URSException;
import com.netease.urs.modules.migration.MetaLoginDataFromBusiness;
import com.netease.urs.utils.LogcatUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 迁移旧数据
 */
public abstract class DataMigrator {

    protected MetaLoginDataFromBusiness loginData;

    /**
     * Being a WeakReference, get() returns null once the master has been collected. The lookups
     * below catch whatever exception that leads to.
     */
    protected final WeakReference<IServiceKeeperMaster> masterRef;

    public DataMigrator(IServiceKeeperMaster master, MetaLoginDataFromBusiness loginData) {
        masterRef = new WeakReference<>(master);
        this.loginData = loginData;
    }

    protected String getProductId() throws URSException {
        String pid = null;
        try {
            // Any failure reaching the config is swallowed, so callers get null instead of an
            // exception.
            pid = ServiceLocator.getConfig(masterRef.get()).getProductId();
        } catch (Exception e) {
            //ignore
        }
        return pid;
    }

    /**
     * 获取旧数据
     */
    protected String getKeyValue(String originKey) {
        String groupValue = null;
        try {
            // Decrypts with the security module's AES-ECB routine; any exception yields null.
            groupValue = ServiceLocator.getSecurityModule(masterRef.get()).decryptAesEcb(originKey);
        } catch (Exception e) {
            //ignore
        }
        return groupValue;
    }

    /**
     * 兼容老账号体系获取APPID和Key：优先使用业务方传入的数据，否则使用本地数据
     */
    protected Map<SpKey, String> buildCompatParams(InterceptorChain chain, Map<String, String> flatMap) {
        // Only APP_ID and the compat key are required. Token, SSN, alias and password flag are
        // added only when they pass their checks, so the returned map can hold as few as two
        // entries.
        String AppId = null;
        String Key = null;
        String token = null;
        String ssn = null;
        String aliasUser = null;
        String hasPassword = null;

        //-- APPID
        if (loginData != null && !TextUtils.isEmpty(loginData.getAppId())) {
            AppId = loginData.getAppId();
        } else {
            try {
                AppId = getMapValue(flatMap, prefixKey("id"));
            } catch (Exception e) {
                return chain.proceed(flatMap);
            }
        }
        // A missing APP_ID, from either source, ends migration here and defers to the rest of the
        // chain.
        if (TextUtils.isEmpty(AppId)) {
            return chain.proceed(flatMap);
        }

        final Map<SpKey, String> config = new HashMap<>();
        config.put(SpKey.APP_ID, AppId);

        //-- Key
        try {
            // The key is read only from the stored map. An exception is printed and then treated
            // like an empty value.
            Key = getMapValue(flatMap, prefixKey("key"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(Key)) {
            return chain.proceed(flatMap);
        }
        config.put(SpKey.ONLY_FOR_COMPAT_OLD_API__KEY, Key);

        //-- Token
        if (loginData != null && !TextUtils.isEmpty(loginData.getToken())) {
            token = loginData.getToken();
        } else {
            try {
                token = getMapValue(flatMap, prefixKey("token"));
            } catch (Exception e) {
                return chain.proceed(flatMap);
            }
        }
        // A token is kept only if it starts with yd_ or urs., or is exactly 38 characters long.
        // Any other token is dropped while migration continues.
        if (!TextUtils.isEmpty(token)
                && (token.startsWith("yd_") || token.startsWith("urs.") || token.length() == 38)) {
            config.put(SpKey.TOKEN, token);
        }

        //-- SSN
        if (loginData != null && !TextUtils.isEmpty(loginData.getSSN())) {
            ssn = loginData.getSSN();
        } else {
            try {
                ssn = getMapValue(flatMap, prefixKey("ssn"));
            } catch (Exception e) {
                //ignore
            }
        }
        // SSN and alias are each kept only when shorter than 64 characters.
        if (!TextUtils.isEmpty(ssn) && ssn.length() < 64) {
            config.put(SpKey.USERNAME, ssn);
        }

        //-- aliasUser
        try {
            aliasUser = getMapValue(flatMap, prefixKey("username"));
        } catch (Exception e) {
            //ignore
        }
        if (aliasUser != null && !TextUtils.isEmpty(aliasUser) && aliasUser.length() < 64) {
            config.put(SpKey.ALIASUSER, aliasUser);
        }

        //-- hasPassword
        try {
            // flag_pass is read straight from the map rather than through getMapValue, so a
            // subclass's decryption is not applied here. The caught URSException can only come
            // from prefixKey.
            String hpf = flatMap.get(prefixKey("flag_pass"));
            hasPassword = hpf;
        } catch (URSException e) {
            //ignore
        }
        // A raw value other than "0" or "1" is run through getKeyValue. For example, stored text
        // that decrypts to "1" gives HAS_PASSWORD=1, while any other result leaves the entry out.
        if (hasPassword == null || TextUtils.isEmpty(hasPassword)
                || !("0".equals(hasPassword) || "1".equals(hasPassword))) {
            //尝试从新key里面取
            String newKeyHasPwd = getKeyValue(hasPassword);
            if (newKeyHasPwd != null && !TextUtils.isEmpty(newKeyHasPwd) && ("0".equals(newKeyHasPwd) || "1".equals(newKeyHasPwd))) {
                config.put(SpKey.HAS_PASSWORD, newKeyHasPwd);
            }
        } else {
            config.put(SpKey.HAS_PASSWORD, hasPassword);
        }

        LogcatUtils.d("数据迁移..." + getClass().getSimpleName() + "..." + config);
        return config;
    }

    /**
     * 根据key值取map中的值
     *
     * @param flatMap 旧数据
     * @param key     老key
     */
    protected String getMapValue(Map<String, String> flatMap, String key) throws Exception {
        // The base lookup returns the stored value unchanged, or null when the key is absent.
        return flatMap.get(key);
    }

    /**
     * Identity by default, so old keys are looked up as they are.
     */
    protected String prefixKey(String oldKey) throws URSException {
        return oldKey;
    }
}
