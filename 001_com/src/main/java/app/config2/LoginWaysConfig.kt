/*
 * Answers whether mobile login is supported for a product, using the support_mobile_login_products
 * string list in the login_ways_config group.
 */
package app.config2

import configitem.ListConfigItem
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class LoginWaysConfig : ConfigGroup {
    /**
     * Private, so callers can query it only through isMobileLoginSupported.
     */
    private val supportMobileLoginProducts: ListConfigItem<String>

    constructor(configSource: ConfigSource) : super(
        "login_ways_config",
        configSource
    ) {
        this.supportMobileLoginProducts =
            ListConfigItem("support_mobile_login_products", this, ListConfigItem.STRING_PARSER)
    }

    /**
     * Returns the dropped Boolean when _klcThunder is set and call 348 is accepted. Otherwise it
     * delegates to the list item's contains check for product.
     */
    fun isMobileLoginSupported(product: String): Boolean {
        if (_klcThunder != null) {
            val _klcArguments = arrayOf<Any?>(product)
            val _klcArgumentsType = arrayOf<Class<*>?>(String::class.java)
            if (ThunderUtil.canDrop(
                    _klcArguments,
                    _klcArgumentsType,
                    this,
                    _klcThunder,
                    false,
                    348
                )
            ) {
                return ThunderUtil.drop(
                    _klcArguments,
                    _klcArgumentsType,
                    this,
                    _klcThunder,
                    false,
                    348
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(348)
        return supportMobileLoginProducts.contains(product)
    }

    companion object {
        @JvmField
        var _klcThunder: Thunder? = null
    }
}
