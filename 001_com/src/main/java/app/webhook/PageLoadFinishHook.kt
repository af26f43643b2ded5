/*
 * Lets subclasses react when a page signals that it has finished loading. The signal comes either
 * as a JavaScript prompt with the message page_load_finish or as a navigation to a URL containing
 * ://page_load_finish. Both are consumed.
 */
package app.webhook

import app.webview3.DefaultWebHandler

abstract class PageLoadFinishHook : DefaultWebHandler() {
    override fun onJsPrompt(url: String?, msg: String?, prompt: String?): Boolean {
        return if ("page_load_finish" == msg) {
            onPageLoadFinish(prompt)
            true
        } else {
            super.onJsPrompt(url, msg, prompt)
        }
    }

    override fun shouldOverrideUrlLoading(url: String): Boolean {
        return if (url.contains("://page_load_finish")) {
            onPageLoadFinish(url)
            true
        } else {
            super.shouldOverrideUrlLoading(url)
        }
    }

    /**
     * Receives the prompt text on the prompt path and the full URL on the navigation path.
     */
    abstract fun onPageLoadFinish(url: String?)
}
