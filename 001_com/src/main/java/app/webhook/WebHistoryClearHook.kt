/*
 * After a page finishes loading, clears the WebView history once if the
 * clear_web_history_when_page_finish tag is set.
 */
package app.webhook

import app.webview3.DefaultWebHandler
import com.netease.cbg.R

class WebHistoryClearHook : DefaultWebHandler() {

    override fun onPageFinished(url: String) {
        super.onPageFinished(url)
        webView?.apply {
            if (getTag(R.id.clear_web_history_when_page_finish) != null) {
                // The tag is removed first, so only this page load clears the history.
                setTag(R.id.clear_web_history_when_page_finish, null)
                clearHistory()
            }
        }
    }

}
