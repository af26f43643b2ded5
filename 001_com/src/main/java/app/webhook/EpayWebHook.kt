package app.webhook

import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.EventTracker
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.web.BaseWebView
import com.netease.epay.sdk.base.event.EpayEvent
import com.netease.epay.sdk.core.EpayHelper
import android.content.Context
import android.net.Uri
import app.webview3.DefaultWebHandler

class EpayWebHook : DefaultWebHandler() {

    override fun shouldOverrideUrlLoading(url: String): Boolean {
        // Returning true stops the WebView from loading the URL itself.
        if (EpayWebUtil.handleUrl(url, context, webView)) {
            return true
        }
        return super.shouldOverrideUrlLoading(url)
    }

    companion object EpayWebUtil {

        private fun reportEpayEvent(e: EpayEvent) {
            // Only failed events are tracked, with a message shaped like h5_pay_<code>:<desp>;
            // every event is logged.
            if (!e.isSucc) {
                val msg = String.format("h5_pay_%s:%s", e.code, e.desp)
                EventTracker.getInstance().trackException("app_epay_sdk", msg)
            }
            LogHelper.h("suntest", "EpayUEPayWebHook:" + e.desp)
        }

        /**
         * Returns null on game channels, so callers get no payment user agent there.
         */
        fun getUserAgent(context: Context): String? {
            return if (!ChannelConfig.getInstance().isGameChannel) {
                EpayHelper.userAgentForUEPay(context)
            } else {
                null
            }
        }

        fun handleUrl(url: String, context: Context, webView: BaseWebView?): Boolean {
            if (url.startsWith("epaysdk://")) {
                if (url.startsWith("epaysdk://redirect?")) {
                    var redirectUrl = Uri.parse(url).getQueryParameter("redirectUrl")
                    if (redirectUrl == null) {
                        redirectUrl = ""
                    }
                    if (redirectUrl.isNotEmpty() && webView != null) {
                        webView.loadUrl(redirectUrl)
                    }
                } else {
                    // Passes the whole epaysdk URL and the channel platform to the payment SDK,
                    // and the lambda receives the result event.
                    EpayHelper.uePay(context, url, ChannelConfig.getInstance()
                        .platform) { epayEvent: EpayEvent ->
                        reportEpayEvent(epayEvent)
                    }
                }
                return true
            }
            return false
        }
    }
}
