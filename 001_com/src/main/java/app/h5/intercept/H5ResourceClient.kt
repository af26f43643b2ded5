/*
 * Routes web view resource requests through the interceptors before the default handling and
 * returns the first non-null response.
 */
package app.h5.intercept

import app.webview2.WebResourceRequestInfo
import app.webview2.WebResourceResponseInfo
import app.webview3.DefaultWebHandler
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.GlobalManualCenterConfig

class H5ResourceClient : DefaultWebHandler() {

    private val interceptors = ArrayList<ResourceInterceptor>()

    /**
     * The filters are added only when the proxy config is enabled at construction time, and the
     * cached filter is tried before the config filter.
     */
    init {
        val proxyConfig = ProductFactory.getDefaultFactory()?.productConfig?.h5ResourceProxyConfig
        val enabled = proxyConfig?.enabled?.value == true
        if(enabled) {
            interceptors.add(CachedRuleFilter())
            interceptors.add(ConfigRuleFilter())
        }
    }

    override fun shouldInterceptRequest(request: WebResourceRequestInfo?): WebResourceResponseInfo? {
        val url = request?.url?.toString()
        H5ResourceInterceptor.logMessage("shouldInterceptRequest:$url")
        // A null or empty URL, or one that the global rule rejects, skips the interceptors and
        // goes straight to the default handler.
        if (!url.isNullOrEmpty() && GlobalManualCenterConfig.getInstance().h5ResourceProxyRule.isMatch(url)) {
            interceptors.forEach {
                val response = it.intercept(url)
                if (response != null) {
                    return response
                }
            }
        }
        return super.shouldInterceptRequest(request)
    }
}
