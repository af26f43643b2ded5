/*
 * Adds a custom error page for WebViews hosted in a CustomWebActivity. When a WebView is attached
 * and the handler is enabled, it inflates an error layout with retry and back buttons into the
 * activity's common error container. The showErrorView and hideErrorView overrides then toggle
 * this view, and showing it also toasts a page-not-found message.
 */
package app.webhook

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.webview3.ErrorPageHandler
import com.netease.cbg.R
import com.netease.cbg.common.ChannelConfig
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.utils.ViewUtils
import com.netease.cbgbase.web.BaseWebView
import com.netease.cbgbase.web.CustomWebActivity

class WebErrorPageHook : ErrorPageHandler() {
    override fun setWebView(webView: BaseWebView?) {
        super.setWebView(webView)
        if (isEnabled) {
            // Other activity types get no error view, so hiding does nothing and showing only
            // toasts.
            when (activity) {
                is CustomWebActivity -> {
                    showErrorPage()
                }
            }
        }
    }

    /**
     * Set once by showErrorPage. A non-null value means the layout is already in place.
     */
    private var errorView: View? = null

    private fun showErrorPage() {
        // Prevents a second inflation when setWebView runs again.
        if (errorView != null) {
            return
        }
        (activity as CustomWebActivity).viewHelper.commonErrorLayout.removeAllViews()
        val view = (activity as CustomWebActivity).viewHelper.commonErrorLayout
        // Inflated without attaching, and added below with match-parent width and height.
        errorView = LayoutInflater.from(context).inflate(R.layout.comm_web_error_layout, view, false)
        errorView?.findViewById<View>(R.id.btn_retry)?.apply {
            setOnClickListener {
                // Each button is disabled for 500 ms after a click, so quick repeated taps cannot
                // fire repeated retries or finishes.
                ViewUtils.disableForDuration(it, 500)
                retryLoad()
            }
        }
        errorView?.findViewById<View>(R.id.btn_back)?.apply {
            setOnClickListener {
                ViewUtils.disableForDuration(it, 500)
                activity?.finish()
            }
        }
        view.addView(errorView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // For channels flagged isTypeFive, the tip text is replaced with the network tips string.
        if (ChannelConfig.getInstance().isTypeFive) {
            val textView = errorView?.findViewById<TextView>(R.id.tv_error_tip)
            textView?.setText(webView.context.getString(R.string.network_tips))
        }
    }

    override fun hideErrorView() {
        errorView?.visibility = View.GONE
    }

    override fun showErrorView() {
        // The toast shows even when no error view was inflated.
        ToastUtils.showToastText(activity, activity.getString(R.string.page_not_found))
        errorView?.visibility = View.VISIBLE
    }

}
