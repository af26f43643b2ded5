/*
 * Defines the "user_protocol" group with string items for the license, privacy and third-party SDK
 * documents. Its four URL getters do not read this instance's own items. Each one goes to
 * GlobalManualCenterConfig.getInstance().userProtocolConfig and returns the matching item's value
 * there. The productContext argument is used only as an argument to the ThunderUtil hook. When
 * thunderCache is set and canDrop agrees, a getter returns ThunderUtil.drop's result instead.
 */
package app.config2

import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

import configitem.StringConfigItem

class UserProtocolConfig(
    configSource: ConfigSource
) : ConfigGroup(
    "user_protocol",
    configSource
) {
    private val licenseUrl = StringConfigItem("license_url", this)
    private val privacyAgreementUrl = StringConfigItem("privacy_agreement_url", this)
    private val privacyLicenseUrl = StringConfigItem("privacy_license_url", this)
    private val thirdPartySdkUrl = StringConfigItem("third_party_sdk_url", this)
    val privacyAgreementContent = StringConfigItem(
        "privacy_agreement_content", this
    )
    private val licenseVersion = StringConfigItem("license_version", this)

    /**
     * The value is unwrapped with !!, so if the global instance's "privacy_agreement_url" item has
     * no value, this throws NullPointerException instead of returning. The return type is non-null
     * String, and a hook result is cast to String.
     */
    fun getPrivacyAgreementUrl(productContext: ProductContext?): String {
        val thunder = thunderCache
        if (thunder != null) {
            val types = arrayOf<Class<*>>(ProductContext::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(productContext), types, this, thunder, false, 313))
                return ThunderUtil.drop(arrayOf<Any?>(productContext), types, this, thunderCache, false, 313) as String
        }
        ThunderUtil.canTrace(313)

        return GlobalManualCenterConfig.getInstance().userProtocolConfig.privacyAgreementUrl.value()!!
    }

    /**
     * Follows the same path for the "privacy_license_url" item of the global instance, and throws
     * in the same way if it has no value.
     */
    fun getPrivacyLicenseUrl(productContext: ProductContext?): String {
        val thunder = thunderCache
        if (thunder != null) {
            val types = arrayOf<Class<*>>(ProductContext::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(productContext), types, this, thunder, false, 315))
                return ThunderUtil.drop(arrayOf<Any?>(productContext), types, this, thunderCache, false, 315) as String
        }
        ThunderUtil.canTrace(315)

        return GlobalManualCenterConfig.getInstance().userProtocolConfig.privacyLicenseUrl.value()!!
    }

    /**
     * Follows the same path for the global instance's "license_url" item, with the same non-null
     * unwrapping of its value.
     */
    fun getLicenseUrl(productContext: ProductContext?): String {
        val thunder = thunderCache
        if (thunder != null) {
            val types = arrayOf<Class<*>>(ProductContext::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(productContext), types, this, thunder, false, 314))
                return ThunderUtil.drop(arrayOf<Any?>(productContext), types, this, thunderCache, false, 314) as String
        }
        ThunderUtil.canTrace(314)

        return GlobalManualCenterConfig.getInstance().userProtocolConfig.licenseUrl.value()!!
    }

    /**
     * Follows the same path for the global instance's "third_party_sdk_url" item, and throws if
     * that item holds no value.
     */
    fun getThirdPartySdkUrl(productContext: ProductContext?): String {
        val thunder = thunderCache
        if (thunder != null) {
            val types = arrayOf<Class<*>>(ProductContext::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(productContext), types, this, thunder, false, 316))
                return ThunderUtil.drop(arrayOf<Any?>(productContext), types, this, thunderCache, false, 316) as String
        }
        ThunderUtil.canTrace(316)

        return GlobalManualCenterConfig.getInstance().userProtocolConfig.thirdPartySdkUrl.value()!!
    }

    companion object {
        // Patch hook checked through ThunderUtil before each guarded method
        @JvmField
        var thunderCache: Thunder? = null
    }
}
