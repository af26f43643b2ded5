/*
 * Connects a WebView's chrome callbacks for file choosing and permission requests to a FileChooser
 * and an ActivityHelper. setWebView creates both only when the handler is enabled, and links them
 * to each other. The other overrides forward to them, and return false or do nothing when they
 * were never created. Activity results and permission results are routed through the helper, so
 * they must reach this handler's onActivityResult and onRequestPermissionsResult.
 */
package app.webhook

import android.content.Intent
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import app.filechooser.ActivityHelper
import app.filechooser.FileChooser
import app.webview2.ValueCallbackAdapter
import app.webview2.WebChromeClientHelper
import app.webview3.DefaultWebHandler
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.web.BaseWebView

class WebChromeHook: DefaultWebHandler() {
    private var fileChooser: FileChooser? = null
    private var activityHelper: ActivityHelper? = null

    /**
     * Wraps the adapter so it also satisfies the platform ValueCallback type. Every value,
     * including null, is passed through unchanged.
     */
    class FileChooserCallback(private val callback: ValueCallbackAdapter<Array<Uri>>): ValueCallbackAdapter<Array<Uri>>, ValueCallback<Array<Uri>> {
        override fun onReceiveValue(value: Array<Uri>?) {
            callback.onReceiveValue(value)
        }
    }

    /**
     * Without a chooser, this handler leaves the request untouched.
     */
    override fun onPermissionRequest(request: PermissionRequest) {
        fileChooser?.onPermissionRequest(request)
    }

    override fun onShowFileChooser(
        uploadMsg: ValueCallbackAdapter<Array<Uri>>,
        fileChooserParams: WebChromeClientHelper.FileChooserParams
    ): Boolean {
        // With no chooser, because setWebView found the handler disabled, this returns false
        // rather than showing a picker.
        val result = fileChooser?.showFileChooser(webView, FileChooserCallback(uploadMsg), fileChooserParams) ?: false
        LogHelper.h("webtest", "onShowFileChooser:$result")
        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return activityHelper?.onActivityResult(requestCode, resultCode, data) ?: false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?): Boolean {
        return activityHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults) ?: false
    }

    /**
     * The helper is created first because the chooser is built from it. setFileChooser then gives
     * the helper a reference back to the chooser.
     */
    override fun setWebView(view: BaseWebView?) {
        super.setWebView(view)
        if (isEnabled()) {
            activityHelper = ActivityHelper(activity)
            fileChooser = FileChooser(activityHelper!!)
            activityHelper!!.setFileChooser(fileChooser!!)
        }
    }
}
