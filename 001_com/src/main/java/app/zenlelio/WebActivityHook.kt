/*
 * Web page lifecycle hook: on create, a CustomWebActivity is registered with H5Navigator under a
 * fresh random UUID and unregistered by instance on destroy, and each web view handed in gets an
 * H5AppJsInterface exposed to pages as "H5App".
 */
package app.zenlelio

import android.app.Activity
import h5core.H5Navigator
import app.webview3.DefaultWebHandler
import com.netease.cbg.h5appcore.H5AppJsInterface
import com.netease.cbgbase.web.BaseWebView
import com.netease.cbgbase.web.CustomWebActivity
import java.util.UUID

class WebActivityHook : DefaultWebHandler() {

    override fun onActivityCreate(activity: Activity) {
        super.onActivityCreate(activity)
        if (activity is CustomWebActivity) {
            H5Navigator.navigator().register(UUID.randomUUID().toString(), activity)
        }

    }

    override fun onActivityDestroy() {
        super.onActivityDestroy()
        activity.let {
            if (it is CustomWebActivity) {
                H5Navigator.navigator().unregister(it)
            }
        }
    }

    override fun setWebView(webView: BaseWebView?) {
        super.setWebView(webView)
        // A null web view skips adding the interface.
        webView?.addJavascriptInterface(H5AppJsInterface(webView), "H5App")
    }
}
