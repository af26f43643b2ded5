/*
 * Manages a small web view for a floating ad in the bottom-end corner of a container. bindAdView
 * reads the float advertise from the ProductContext config loader and loads its URL with inner and
 * video_loc query parameters. The view stays GONE until the page fires the business_ready action;
 * after that, setShown decides whether it is visible. When the page sends the JS prompt
 * "show_round_web_dialog", the float is paused and a dismiss listener is put on the activity's
 * statsHelper. When that dialog is dismissed, onPopupDismiss resumes the listener, refreshes
 * progress and removes the dismiss listener. Every method first checks ThunderUtil.canDrop with
 * its own id and, when that accepts the call, hands it to ThunderUtil.drop or dropVoid and skips
 * the body.
 */
package com.netease.cbg.module.video

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

import app.ext.intDpToPx
import app.webhook.InnerActionBase

import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.ProductContext
import com.netease.cbg.dialog.TipPopupHelper
import com.netease.cbg.inneraction.InnerAction
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.WebNavigator
import com.netease.cbg.web.WebViewFactory
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.cbgbase.web.CustomWebView

class FloatAdWebHelper(
    private val activity: CbgBaseActivity,
    private val container: ViewGroup,
    private val innerSource: String,
    private val videoLocation: String?
) {
    /**
     * These static helpers take the window or the helper as an explicit argument and run the same
     * canDrop check as the instance methods.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Runs from the delayed runnable that setShown posts, 3000 ms after the tip popup is
         * built.
         */
        @JvmStatic
        private fun dismissPopup(window: PopupWindow) {
            val thunder = thunder
            if (thunder != null) {
                val paramTypes = arrayOf<Class<*>>(PopupWindow::class.java)
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(window),
                        paramTypes,
                        null,
                        thunder,
                        true,
                        8739
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(window),
                        paramTypes,
                        null,
                        this.thunder,
                        true,
                        8739
                    )
                    return
                }
            }

            ThunderUtil.canTrace(8739)
            window.dismiss()
        }

        /**
         * Undoes pauseFloat once the statsHelper dialog is dismissed. It then removes
         * dismissListener, so the next dialog needs a new "show_round_web_dialog" prompt before it
         * can resume the float again.
         */
        @JvmStatic
        private fun onPopupDismiss(helper: FloatAdWebHelper) {
            val thunder = thunder
            if (thunder != null) {
                val paramTypes = arrayOf<Class<*>>(FloatAdWebHelper::class.java)
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(helper),
                        paramTypes,
                        null,
                        thunder,
                        true,
                        8740
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(helper),
                        paramTypes,
                        null,
                        this.thunder,
                        true,
                        8740
                    )
                    return
                }
            }

            ThunderUtil.canTrace(8740)
            helper.dismissed = false
            helper.listener?.onResume()
            helper.refreshProgress()
            helper.removeDismissListener()
        }
    }

    /**
     * Holds at most one web view at a time; bindAdView replaces it and releaseWebView clears it.
     */
    private var webView: CustomWebView? = null
    /**
     * Only BusinessReadyAction sets this to true. bindAdView resets it to false each time it loads
     * a new page.
     */
    internal var webShown = false
    /**
     * Holds the visibility last passed to setShown. It is the default argument, so setShown() with
     * no argument re-applies the last request.
     */
    private var shown = false
    private var showTip = false
    /**
     * The URL loaded last, in the same form that buildAdUrl produces. It is null when there is no
     * advertise, and refreshIfChanged compares against it.
     */
    private var currentUrl: String? = null
    private var listener: FloatActivityComponentHelper.Listener? = null
    /**
     * True from pauseFloat until onPopupDismiss or destroy; isDismissed reports it.
     */
    private var dismissed = false
    /**
     * Set to true after a successful bind and to false by destroy. refreshIfChanged does nothing
     * while it is false.
     */
    private var adAttached = false
    /**
     * A single instance is kept so that addOnDismissListener and removeOnDismissListener receive
     * the same object.
     */
    private val dismissListener = PopupWindow.OnDismissListener { onPopupDismiss(this) }

    /**
     * Builds the ad URL in exactly the same form as bindAdView, so that refreshIfChanged can
     * compare it with currentUrl. It returns null when there is no advertise. Kotlin templates
     * render null as "null": with innerSource "home" and videoLocation null, the query appended is
     * "inner=home&video_loc=null".
     */
    private fun buildAdUrl(context: ProductContext): String? {
        val thunder = thunder
        return if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(ProductContext::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(context),
                    paramTypes,
                    this,
                    thunder,
                    false,
                    8738
                )
            ) {
                // If drop returns null, ?.let keeps the result null; any other value is cast to
                // String.
                ThunderUtil.drop(arrayOf<Any?>(context), paramTypes, this, FloatAdWebHelper.thunder, false, 8738)
                    ?.let { it as String }
            } else {
                ThunderUtil.canTrace(8738)
                val advertise = context.configLoader.getFloatAdvertise() ?: return null
                UrlUtils.appendQuery(advertise.url, "inner=$innerSource&video_loc=$videoLocation")
            }
        } else {
            ThunderUtil.canTrace(8738)
            val advertise = context.configLoader.getFloatAdvertise() ?: return null
            UrlUtils.appendQuery(advertise.url, "inner=$innerSource&video_loc=$videoLocation")
        }
    }

    /**
     * Rebuilds the ad view from scratch: the old view is always released first. With no advertise,
     * it clears the shown state and URL. Otherwise it creates, configures and attaches a new web
     * view that starts hidden.
     */
    private fun bindAdView(context: ProductContext) {
        val thunder = thunder
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(ProductContext::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(context),
                    paramTypes,
                    this,
                    thunder,
                    false,
                    8733
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(context),
                    paramTypes,
                    this,
                    FloatAdWebHelper.thunder,
                    false,
                    8733
                )
                return
            }
        }

        ThunderUtil.canTrace(8733)
        // Releasing first removes the previous view from the container, so at most one ad view is
        // attached after the new one is added.
        releaseWebView()
        val advertise = context.configLoader.getFloatAdvertise()
        if (advertise == null) {
            // Clearing shown means a later setShown() with no argument keeps the view hidden.
            shown = false
            webShown = false
            webView?.visibility = View.GONE
            currentUrl = null
            return
        }

        // The new view is stored in the field before the null check. If creation fails, the method
        // returns and leaves webView null.
        val webView = WebNavigator.createWebView(activity).also { webView = it } ?: return
        // Transparent background and alpha 0 let the page's own content be the only visible part
        // over the container.
        webView.setBackgroundColor(0)
        webView.background?.alpha = 0
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val dispatcher = WebViewFactory.createWebView(webView)
        // This listener serves the page's inner actions and intercepts its JS prompts.
        dispatcher.addListener(0, object : InnerActionBase() {
            // Each call builds a new list holding a single BusinessReadyAction bound to this
            // helper.
            override fun getInnerActions(): List<InnerAction> {
                val thunder = thunder
                return if (thunder != null) {
                    if (ThunderUtil.canDrop(
                            arrayOf<Any?>(),
                            null,
                            this,
                            thunder,
                            false,
                            8723
                        )
                    ) {
                        ThunderUtil.drop(
                            arrayOf<Any?>(),
                            null,
                            this,
                            FloatAdWebHelper.thunder,
                            false,
                            8723
                        ) as List<InnerAction>
                    } else {
                        ThunderUtil.canTrace(8723)
                        mutableListOf<InnerAction>().apply {
                            add(BusinessReadyAction(this@FloatAdWebHelper))
                        }
                    }
                } else {
                    ThunderUtil.canTrace(8723)
                    mutableListOf<InnerAction>().apply {
                        add(BusinessReadyAction(this@FloatAdWebHelper))
                    }
                }
            }

            // The "show_round_web_dialog" message pauses the float and registers dismissListener.
            // The result always comes from the base class, so the prompt is still handled
            // normally.
            override fun onJsPrompt(
                url: String?,
                message: String?,
                defaultValue: String?
            ): Boolean {
                val thunder = thunder
                return if (thunder != null) {
                    val paramTypes = arrayOf<Class<*>>(
                        String::class.java,
                        String::class.java,
                        String::class.java
                    )
                    if (ThunderUtil.canDrop(
                            arrayOf<Any?>(url, message, defaultValue),
                            paramTypes,
                            this,
                            thunder,
                            false,
                            8724
                        )
                    ) {
                        ThunderUtil.drop(
                            arrayOf<Any?>(url, message, defaultValue),
                            paramTypes,
                            this,
                            FloatAdWebHelper.thunder,
                            false,
                            8724
                        ) as Boolean
                    } else {
                        ThunderUtil.canTrace(8724)
                        if ("show_round_web_dialog" == message) {
                            pauseFloat()
                            this@FloatAdWebHelper.activity.statsHelper?.addOnDismissListener(dismissListener)
                        }
                        super.onJsPrompt(url, message, defaultValue)
                    }
                } else {
                    ThunderUtil.canTrace(8724)
                    if ("show_round_web_dialog" == message) {
                        pauseFloat()
                        this@FloatAdWebHelper.activity.statsHelper?.addOnDismissListener(dismissListener)
                    }
                    super.onJsPrompt(url, message, defaultValue)
                }
            }
        })
        webView.webHookDispatcher = dispatcher
        // Fixed size of 84 by 92 dp, converted to pixels, anchored at the bottom-end corner of the
        // FrameLayout container.
        webView.layoutParams = FrameLayout.LayoutParams(
            84.intDpToPx(), 92.intDpToPx()).apply {
            gravity = Gravity.BOTTOM or Gravity.END
        }
        // Starts GONE with webShown false, so it stays out of sight until the page reports
        // business_ready.
        webView.visibility = View.GONE
        webShown = false
        container.addView(webView)
        val adUrl = UrlUtils.appendQuery(advertise.url, "inner=$innerSource&video_loc=$videoLocation")
        webView.loadUrl(adUrl)
        // Stored so that refreshIfChanged can later compare it with a freshly built URL.
        currentUrl = adUrl
        adAttached = true
    }

    private fun removeDismissListener() {
        val thunder = thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    thunder,
                    false,
                    8732
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(),
                    null,
                    this,
                    FloatAdWebHelper.thunder,
                    false,
                    8732
                )
                return
            }
        }

        ThunderUtil.canTrace(8732)
        activity.statsHelper?.removeOnDismissListener(dismissListener)
    }

    /**
     * Clears the dispatcher listeners, releases the view, detaches it from the container and nulls
     * the field. It does nothing when no view exists.
     */
    private fun releaseWebView() {
        val thunder = thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    thunder,
                    false,
                    8734
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(),
                    null,
                    this,
                    FloatAdWebHelper.thunder,
                    false,
                    8734
                )
                return
            }
        }

        ThunderUtil.canTrace(8734)
        webView?.also {
            it.webHookDispatcher?.clearListeners()
            it.release()
            container.removeView(it)
            webView = null
        }
    }

    /**
     * The view becomes visible only when the page is ready and visible is true; in every other
     * case it is set to INVISIBLE. The tip popup can only appear on a change from not visible to
     * visible.
     */
    fun setShown(visible: Boolean = shown) {
        val thunder = thunder
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(visible),
                    paramTypes,
                    this,
                    thunder,
                    false,
                    8731
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(visible),
                    paramTypes,
                    this,
                    FloatAdWebHelper.thunder,
                    false,
                    8731
                )
                return
            }
        }

        ThunderUtil.canTrace(8731)
        shown = visible
        if (webShown && visible) {
            // Only reveal (and possibly show the tip) when not already visible
            if (webView?.visibility != View.VISIBLE) {
                webView?.visibility = View.VISIBLE
                // The tip is anchored on the web view, 20 dp above it, and closes after 3 seconds.
                // The setting is marked as shown, but showTip stays true until updateTipFlag reads
                // the setting again.
                if (showTip) {
                    val options = TipPopupHelper.TipOptions().apply {
                        offsetY = (-20).intDpToPx()
                    }
                    val popupWindow = TipPopupHelper.buildTextTipWindow(
                        webView,
                        "\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u4efb\u52a1\u8fdb\u5ea6",
                        options
                    )
                    ThreadUtils.getMainHandler().postDelayed(Runnable {
                        dismissPopup(popupWindow)
                    }, 3000L)
                    AppSettings.getInstance().showVideoGuideTips.markShown()
                }
            }
        } else {
            // INVISIBLE keeps the view's place in the layout; only bindAdView sets GONE.
            webView?.visibility = View.INVISIBLE
        }
    }

    /**
     * A null context is ignored. Otherwise the view is always rebuilt and reloaded, even when the
     * URL has not changed; compare refreshIfChanged.
     */
    fun updateAd(context: ProductContext?) {
        val thunder = thunder
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(ProductContext::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(context),
                    paramTypes,
                    this,
                    thunder,
                    false,
                    8728
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(context),
                    paramTypes,
                    this,
                    FloatAdWebHelper.thunder,
                    false,
                    8728
                )
                return
            }
        }

        ThunderUtil.canTrace(8728)
        context?.also { bindAdView(it) }
    }

    /**
     * Sets dismissed and notifies the listener's onPause. onPopupDismiss reverses both.
     */
    fun pauseFloat() {
        val thunder = thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    thunder,
                    false,
                    8736
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(),
                    null,
                    this,
                    FloatAdWebHelper.thunder,
                    false,
                    8736
                )
                return
            }
        }

        ThunderUtil.canTrace(8736)
        dismissed = true
        listener?.onPause()
    }

    /**
     * Removes the dismiss listener before releasing the view. Resetting adAttached makes
     * refreshIfChanged do nothing until updateAd binds again.
     */
    fun destroy() {
        val thunder = thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    thunder,
                    false,
                    8735
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(),
                    null,
                    this,
                    FloatAdWebHelper.thunder,
                    false,
                    8735
                )
                return
            }
        }

        ThunderUtil.canTrace(8735)
        removeDismissListener()
        releaseWebView()
        adAttached = false
        dismissed = false
    }

    /**
     * Calls the page's refreshProgress() script only when the page is ready and the view is
     * neither GONE nor INVISIBLE, so hidden or unloaded pages are skipped.
     */
    fun refreshProgress() {
        val thunder = thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    thunder,
                    false,
                    8737
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(),
                    null,
                    this,
                    FloatAdWebHelper.thunder,
                    false,
                    8737
                )
                return
            }
        }

        ThunderUtil.canTrace(8737)
        if (webShown &&
                webView != null &&
                webView?.visibility != View.GONE &&
                webView?.visibility != View.INVISIBLE) {
            webView?.loadDataWithCallback("javascript:refreshProgress();", null)
        }
    }

    /**
     * showTip is true only when the user is logged in and the showVideoGuideTips setting currently
     * returns true.
     */
    fun updateTipFlag(isLogin: Boolean) {
        val thunder = thunder
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(isLogin),
                    paramTypes,
                    this,
                    thunder,
                    false,
                    8730
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(isLogin),
                    paramTypes,
                    this,
                    FloatAdWebHelper.thunder,
                    false,
                    8730
                )
                return
            }
        }

        ThunderUtil.canTrace(8730)
        showTip = isLogin && AppSettings.getInstance().showVideoGuideTips.value()
    }

    /**
     * Rebinds only when a view has been attached and the freshly built URL differs from
     * currentUrl. If the advertise has been removed, buildAdUrl gives null, which differs from the
     * old URL, so bindAdView clears the state. If currentUrl is already null and there is still no
     * advertise, both are null and nothing happens.
     */
    fun refreshIfChanged(context: ProductContext?) {
        val thunder = thunder
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(ProductContext::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(context),
                    paramTypes,
                    this,
                    thunder,
                    false,
                    8729
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(context),
                    paramTypes,
                    this,
                    FloatAdWebHelper.thunder,
                    false,
                    8729
                )
                return
            }
        }

        ThunderUtil.canTrace(8729)
        if (adAttached && context != null && buildAdUrl(context) != currentUrl) {
            bindAdView(context)
        }
    }

    fun isDismissed(): Boolean {
        return dismissed
    }

    /**
     * The listener receives onPause from pauseFloat and onResume from onPopupDismiss; null stops
     * these calls.
     */
    fun setListener(listener: FloatActivityComponentHelper.Listener?) {
        this.listener = listener
    }
}
