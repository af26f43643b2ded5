/*
 * Pairs a product's NEConfig with a business id and exposes the URS SDK's settings as getters.
 * Each getter other than getyBusinessId reads the wrapped NEConfig on every call, so nothing is
 * copied at construction. clone gives a shallow copy that shares the same NEConfig.
 */
package com.netease.urs.model;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.privacy.PrivacyLevel;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.urs.annotation.SDKExport;
import com.netease.urs.modules.migration.MetaLoginDataFromBusiness;

/**
 * Settings of one URS SDK instance: its product and the device's unique id, and the rest as the
 * login config of the product (NEConfig) gives them.
 */
@SDKExport
public class URSConfig implements Cloneable {
    /** How local data is protected: by speed or by strength. */
    public enum LocalSecurityMode {
        PERFORMANCE_PREFER,
        SECURITY_PREFER
    }

    private final NEConfig source;
    private final String yBusinessId;

    /**
     * Neither argument is checked. With a null source, every getter but getyBusinessId throws
     * NullPointerException.
     */
    public URSConfig(NEConfig source, String yBusinessId) {
        this.source = source;
        this.yBusinessId = yBusinessId;
    }

    public String getProductId() {
        return source.getProduct();
    }

    public String getpUniqueId() {
        return source.getP_uniqueID();
    }

    public String getyBusinessId() {
        return yBusinessId;
    }

    public String getpUniqueIdCf() {
        return source.getP_uniqueID_cf();
    }

    public String getAccessId() {
        return source.getAccessId();
    }

    public String getAppSign() {
        return source.getAppSign();
    }

    /**
     * The getter names here differ from the source's. The public and private key paths come from
     * the server-public and client-private dat paths, and getHost comes from the current host.
     */
    public String getPublicKeyPath() {
        return source.getUrsServerPublicDatPath();
    }

    public String getPrivateKeyPath() {
        return source.getUrsClientPrivateDatPath();
    }

    public String getHost() {
        return source.getCurrentHost();
    }

    public String getLanguage() {
        return source.getLanguage();
    }

    public boolean isIPV6() {
        return source.isUseIpv6();
    }

    public boolean isHttpDnsToggle() {
        return source.isHttpDnsEnable();
    }

    public boolean isEnableEventLog() {
        return source.isEnableEventLog();
    }

    public boolean isEnableLocation() {
        return source.isEnableLocation();
    }

    public PrivacyLevel getPrivacyLevel() {
        return source.getPrivacyLevel();
    }

    public String getSimOperatorName() {
        return source.getSimOperatorName();
    }

    public String getImei() {
        return source.getImei();
    }

    public String getMacAddress() {
        return source.getMacAddress();
    }

    public String getAndroidId() {
        return source.getAndroidId();
    }

    /**
     * The source must answer with this class's own nested LocalSecurityMode enum.
     */
    public LocalSecurityMode getLocalSecurityMode() {
        return source.getLocalSecurityMode();
    }

    public CaptchaConfiguration.Builder getCaptchaConfigBuilder() {
        return source.getCaptchaConfigBuilder();
    }

    public MetaLoginDataFromBusiness getMetaLoginDataFromBusiness() {
        return source.getMetaLoginDataFromBusiness();
    }

    public boolean isMigrateMultiProductHistoriesOnly() {
        return source.isMigrateMultiProductHistoriesOnly();
    }

    /**
     * Object.clone copies the two fields as references, so the clone and the original read the
     * same NEConfig.
     */
    @Override
    public URSConfig clone() {
        try {
            return (URSConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            // URSConfig implements Cloneable, so super.clone cannot throw here; the catch only
            // turns that case into an AssertionError.
            throw new AssertionError(e);
        }
    }
}
