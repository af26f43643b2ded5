/*
 * Switches the hosting activity between landscape and portrait from a request_orientation value.
 * The value comes either from the query of the current URL when a page starts or from an inner
 * action of the same name. Both paths call setOrientation, which does nothing while the handler is
 * disabled.
 */
package app.webhook

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import com.netease.cbg.inneraction.InnerAction
import com.netease.cbgbase.web.BaseWebView
import com.netease.xyqcbg.model.ActionEvent

class RequestOrientationHook : InnerActionBase() {

    /**
     * Returns a new list on each call, holding only the orientation action.
     */
    override fun getInnerActions(): List<InnerAction> {
        return ArrayList<InnerAction>().apply { add(orientationAction) }
    }

    override fun setWebView(webView: BaseWebView?) {
        super.setWebView(webView)
    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        super.onPageStarted(url, favicon)
        if (isEnabled) {
            // Parses currentUrl, not the url argument.
            val uri = Uri.parse(currentUrl)
            // Only a URL whose query names the parameter acts. For example,
            // ?request_orientation=landscape gives landscape, while an empty value ends as
            // portrait.
            if (uri.queryParameterNames.contains("request_orientation")) {
                val orientation = uri.getQueryParameter("request_orientation") ?: "portrait"
                setOrientation(orientation)
            }
        }
    }

    /**
     * Reads request_orientation from the event URI and falls back to portrait when the parameter
     * is absent.
     */
    private val orientationAction = object : InnerAction("request_orientation", 10) {
        override fun execute(context: Context, event: ActionEvent) {
            val orientation =
                event.uri.getQueryParameter("request_orientation") ?: "portrait"
            setOrientation(orientation)
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun setOrientation(orientation: String?) {
        if (isEnabled) {
            // Only the exact lower-case landscape selects landscape. Anything else, including
            // null, gives portrait.
            if ("landscape" == orientation)
                // A null activity leaves the orientation unchanged.
                this.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else
                this.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    companion object
}
