/*
 * Rebuilds the host activity's options menu each time a page finishes loading, after the base
 * handler has run.
 */
package app.webhook

import app.webview3.DefaultWebHandler

class MenuRefreshDelegate: DefaultWebHandler() {
    override fun onPageFinished(url: String?) {
        super.onPageFinished(url)
        activity?.invalidateOptionsMenu()
    }
}
