/*
 * Handles JavaScript prompts whose prompt text is a JSON object with a cbg_callback key. For these
 * it builds an action event from the WebView, message, prompt and current URL, answers the
 * callback at once with the message and null, and marks the prompt as handled. Any other prompt
 * goes to the base handler.
 */
package app.webhook

import app.webview3.DefaultWebHandler
import com.netease.cbg.common.UrlActionRouter
import com.netease.cbg.web.NativeCallWebHook
import com.netease.cbgbase.common.LogHelper
import org.json.JSONException
import org.json.JSONObject

class CbgCallbackHook : DefaultWebHandler() {
    override fun onJsPrompt(url: String?, msg: String?, prompt: String?): Boolean {
        // Prompt text that is not valid JSON becomes an empty object, so the key check fails and
        // the prompt falls through to the base handler.
        val jsonObject = try {
            JSONObject(prompt)
        } catch (e: JSONException) {
            JSONObject()
        }
        return if (jsonObject.has("cbg_callback")) {
            val callback = UrlActionRouter.WebViewJsCallback(
                this.webView, NativeCallWebHook.buildActionEvent(
                    this.webView, msg, prompt, this.currentUrl, CbgCallbackHook::class.java.simpleName
                )
            )
            callback.onCallback(msg, null)
            LogHelper.info("inner-action", "loadMethod not support $msg")
            true
        } else {
            super.onJsPrompt(url, msg, prompt)
        }
    }
}
