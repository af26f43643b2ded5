/*
 * Handles the page's "goto_my_share" action, choosing by the show_type param: base_show shares at
 * once, btn_show installs a menu listener that shares only when the item is tapped, and btn_hide
 * clears that listener. Share details come from ShareActionProvider.parseShareParams, and share
 * results go back to the page through a WebViewJsCallback. Any exception thrown while handling the
 * action is reported and swallowed, so the action simply does nothing.
 */
package app.webhook

import account.login.H5ShareHelper
import android.app.Activity
import android.content.Context
import android.view.MenuItem
import com.netease.cbg.common.CallbackRegistry
import com.netease.cbg.common.UrlActionRouter
import com.netease.cbg.inneraction.InnerAction
import com.netease.xyqcbg.model.ActionEvent
import dranera.MainThreadErrorCatcher
import org.json.JSONObject

internal class ShareActionBinder(private val provider: ShareActionProvider) : InnerAction("goto_my_share", 20) {
    override fun execute(context: Context?, actionConfig: ActionEvent) {
        // A null or non-Activity context ends the action silently.
        if (context !is Activity) {
            return
        }
        try {
            val params = actionConfig.params
            // Null params make this throw, which the catch below reports; an unknown show_type
            // does nothing.
            val showType = params!!["show_type"]
            when (showType) {
                "base_show" -> {
                    val shareModel = ShareActionProvider.parseShareParams(params)
                    shareModel.flagOption = true
                    val helper =
                        H5ShareHelper(context, provider.webView)
                    helper.setJsCallback(UrlActionRouter.WebViewJsCallback(actionConfig.getWebView(), actionConfig),
                        params["cbg_callback"])
                    helper.shareWithTracking(shareModel, false)
                }
                "btn_show" -> {
                    val model = ShareActionProvider.parseShareParams(params)
                    model.flagOption = true
                    val helper =
                        H5ShareHelper(context, provider.webView)
                    // The helper and model are built now but used only on click, so a later
                    // btn_show replaces them with fresh ones.
                    ShareMenuHook.bindMenuListener(actionConfig.webView, actionConfig.webUrl,
                        MenuItem.OnMenuItemClickListener { item ->
                            shareFromMenu(helper, params, model, context, actionConfig, item)
                        })
                }
                "btn_hide" -> {
                    ShareMenuHook.bindMenuListener(actionConfig.webView, actionConfig.webUrl, null)
                }
            }
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
    }

    companion object {
        private fun shareFromMenu(helper: H5ShareHelper,
                                  params: HashMap<String, String>,
                                  model: H5ShareHelper.ShareInfo,
                                  context: Context?,
                                  actionConfig: ActionEvent,
                                  item: MenuItem): Boolean {
            // The callback is set at click time; it broadcasts "web_share_finish" app-wide, then
            // forwards the share result to the page.
            helper.setJsCallback({ type, `object` -> onShareFinished(context, actionConfig, type, `object`) },
                params["cbg_callback"])
            helper.share(model)
            // Returning true marks the menu click as consumed.
            return true
        }

        private fun onShareFinished(context: Context?, actionConfig: ActionEvent, type: String?, `object`: JSONObject?) {
            // A null context skips only the broadcast; the page still gets its callback.
            if (context != null) CallbackRegistry.dispatchValue(context, "web_share_finish", "")
            val webViewCallback =
                UrlActionRouter.WebViewJsCallback(actionConfig.getWebView(), actionConfig)
            webViewCallback.onCallback(type, `object`)
        }
    }
}
