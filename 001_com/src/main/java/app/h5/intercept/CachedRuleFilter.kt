/*
 * Supplies the persistent proxy regexes from the product config and keeps matched responses for
 * thirty days, because the loader writes this Cache-Control onto both the request and the stored
 * response.
 */
package app.h5.intercept

import com.netease.cbg.common.ProductFactory
import okhttp3.CacheControl
import java.util.concurrent.TimeUnit

class CachedRuleFilter : UrlRuleFilter() {
    override val urlRules: List<String>
        get() {
            val rules = ProductFactory.getDefaultFactory()
                    ?.productConfig
                    ?.h5ResourceProxyConfig
                    ?.persistenceProxyRegexes
            return rules ?: emptyList()
        }

    override fun getCacheControl(): CacheControl {
        return CacheControl.Builder()
                .maxAge(30, TimeUnit.DAYS)
                .build()
    }
}
