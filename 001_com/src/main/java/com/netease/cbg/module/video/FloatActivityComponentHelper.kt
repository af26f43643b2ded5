/*
 * Embeds the web page of the product's float advertise config into the container and passes its
 * events on to a Listener. show first runs release, then appends inner and video_loc to the page
 * URL, adds a transparent full-size web view and registers a dispatcher. That dispatcher handles
 * the "complete_task" action and watches JS prompts. A "show_round_web_dialog" prompt sets
 * isPaused and registers dismissListener on the activity's statsHelper, so closing the dialog
 * clears the pause and calls onResume. release undoes all of this, and events that arrive while no
 * listener is set are dropped.
 */
package com.netease.cbg.module.video

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import app.webhook.InnerActionBase
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.ProductContext
import com.netease.cbg.inneraction.InnerAction
import com.netease.cbg.util.WebNavigator
import com.netease.cbg.web.WebViewFactory
import com.netease.cbgbase.utils.UrlUtils
import com.netease.cbgbase.web.CustomWebView
import com.netease.xyqcbg.model.ActionEvent

/**
 * The video feed's float activity in component mode: the float advertise page fills the container
 * as a web component. The page reports finished tasks ("complete_task"), and a round web dialog it
 * opens pauses the video until the dialog closes.
 */
class FloatActivityComponentHelper(
    private val activity: CbgBaseActivity,
    private val container: ViewGroup,
    private val inner: String,
    private val videoLoc: String?
) {
    interface Listener {
        fun onTaskComplete(event: ActionEvent, taskName: String, taskID: Int)
        fun onPause()
        fun onResume()
        fun onShowStateChanged(isAd: Boolean)
    }

    private var webView: CustomWebView? = null
    private var url: String? = null
    private var listener: Listener? = null
    var isPaused = false
        private set
    /**
     * One shared instance, so release can remove the same object that onJsPrompt added; it also
     * removes itself on dismiss, so each dialog gives at most one onResume.
     */
    private val dismissListener = object : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            isPaused = false
            listener?.onResume()
            activity.statsHelper?.removeOnDismissListener(this)
        }
    }

    /**
     * Null when the config has no float advertise, so show adds nothing. A null videoLoc becomes
     * the text "null" in the string template, e.g. "inner=a&video_loc=null".
     */
    private fun buildUrl(context: ProductContext): String? {
        val advertise = context.configLoader.getFloatAdvertise() ?: return null
        return UrlUtils.appendQuery(advertise.url, "inner=$inner&video_loc=$videoLoc")
    }

    fun show(context: ProductContext) {
        // Clearing first means a repeated show never leaves an old web view in the container or a
        // stale dismiss listener registered.
        release()
        val url = buildUrl(context) ?: return
        // If the view can't be created, url stays null after the release above, so a later
        // refreshIfUrlChanged with a non-null URL calls show again.
        val webView = WebNavigator.createWebView(activity) ?: return
        webView.setBackgroundColor(0)
        val dispatcher = WebViewFactory.createWebView(webView)
        dispatcher.addListener(0, object : InnerActionBase() {
            override fun getInnerActions(): List<InnerAction> = listOf(object : InnerAction("complete_task", 20) {
                override fun execute(context: Context, event: ActionEvent) {
                    // A missing task_name becomes "", and a task_id that is missing or not an
                    // integer (e.g. "12a") becomes 0.
                    listener?.onTaskComplete(event, event.params["task_name"] ?: "",
                        event.params["task_id"]?.toIntOrNull() ?: 0)
                }
            })

            override fun onJsPrompt(url: String?, message: String?, defaultValue: String?): Boolean {
                if ("show_round_web_dialog" == message) {
                    isPaused = true
                    listener?.onPause()
                    this@FloatActivityComponentHelper.activity.statsHelper?.addOnDismissListener(dismissListener)
                }
                // The prompt still goes to the base handler, so the dialog prompt is only observed
                // here and not consumed.
                return super.onJsPrompt(url, message, defaultValue)
            }
        })
        webView.webHookDispatcher = dispatcher
        webView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.addView(webView)
        webView.loadUrl(url)
        this.webView = webView
        this.url = url
    }

    fun refreshIfUrlChanged(context: ProductContext) {
        // url is null after release or a failed show, so any non-null built URL reloads the page;
        // when both are null nothing happens.
        if (buildUrl(context) != url) show(context)
    }

    fun updateVisibility(visible: Boolean) {
        val view = webView ?: return
        // INVISIBLE keeps the page's layout space and state; the listener hears about it even when
        // visibility did not change.
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        listener?.onShowStateChanged(visible)
    }

    /**
     * Tells the page how the video plays now ("status") and whether its sound is on.
     */
    fun notifyVideoStatus(status: String, soundEnabled: Boolean) {
        // status becomes a quoted JS string and soundEnabled a true/false literal, e.g.
        // onVideoStatusChanged('s', false); nothing is sent without a web view.
        webView?.loadDataWithCallback("javascript:onVideoStatusChanged('$status', $soundEnabled);", null)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun release() {
        activity.statsHelper?.removeOnDismissListener(dismissListener)
        webView?.also {
            it.webHookDispatcher?.clearListeners()
            it.release()
            container.removeView(it)
        }
        webView = null
        url = null
        // Resumes only if a dialog pause is still open, so the listener's onPause and onResume
        // calls stay paired.
        if (isPaused) listener?.onResume()
        isPaused = false
    }
}
