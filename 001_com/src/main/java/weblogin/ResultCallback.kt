package weblogin

import android.net.Uri
import com.netease.cbgbase.web.BaseWebView

/** The account system's web login, whose pages hand their result back to the app. */
object ResultCallback {
    private const val LOGIN_HOST = "reg.163.com"

    /**
     * Whether the web view shows a web login page (on the account system's login host): a
     * cbg_login asked for from there would start a login inside the login.
     */
    @JvmStatic
    fun checkLoginWebView(webView: BaseWebView): Boolean {
        val url = webView.lastUrl ?: return false
        val host = Uri.parse(url).host ?: return false
        return host == LOGIN_HOST || host.endsWith(".$LOGIN_HOST")
    }
}
