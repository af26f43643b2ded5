/*
 * Supplies the normal proxy regexes from the product config, or none when that config is absent,
 * and leaves caching to the server's headers.
 */
package app.h5.intercept

import com.netease.cbg.common.ProductFactory

class ConfigRuleFilter : UrlRuleFilter() {
    override val urlRules: List<String>
        get() {
            val rules = ProductFactory.getDefaultFactory()
                    ?.productConfig
                    ?.h5ResourceProxyConfig
                    ?.normalProxyRegexes
            return rules ?: emptyList()
        }
}
