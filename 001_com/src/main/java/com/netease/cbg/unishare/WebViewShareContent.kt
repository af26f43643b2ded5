/*
 * Builds a share view around a web page and reports when that page is ready. createLayout inflates
 * a layout holding a CustomWebView, installs a listener group with two handlers and loads url. The
 * page can call the JS action get_share_data to get a copy of equipData shaped for the product,
 * plus shareInfo. It signals completion by navigating to a scheme URL containing
 * share_equip_webview_loaded. checkReady stores a callback and starts a five-second timeout;
 * notifyResult delivers whichever of the loaded signal or the timeout comes first, then clears the
 * callback. Every method except getIdentifier opens with the thunder check: when thunder is set
 * and canDrop agrees, ThunderUtil supplies the result instead.
 */
package com.netease.cbg.unishare

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.common.UrlActionRouter
import com.netease.cbg.inneraction.InnerAction
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.EquipUtils
import com.netease.cbg.web.WebViewFactory
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.web.CustomWebView
import com.netease.xyqcbg.model.ActionEvent
import logging.CbgLog
import org.json.JSONException
import org.json.JSONObject
import app.webview3.DefaultWebHandler
import app.webhook.InnerActionBase

/**
 * productFactory only decides the shape of the get_share_data reply. url is loaded again on each
 * createLayout call.
 */
class WebViewShareContent(
    private val productFactory: ProductFactory,
    private val equipData: JSONObject,
    private val shareInfo: JSONObject?,
    private val url: String
) : ClothShareContent {
    /**
     * Written by checkReady and cleared by notifyResult, so each stored callback gets at most one
     * result.
     */
    private var callback: ResultCallback2<Boolean>? = null

    override fun findClothLayout(sharedContainer: View): View {
        if (thunder != null) {
            val thunderParam = arrayOf<Any>(sharedContainer)
            val thunderTypes = arrayOf<Class<*>>(View::class.java)
            if (ThunderUtil.canDrop(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6032
                )
            ) return ThunderUtil.drop(
                thunderParam,
                thunderTypes,
                this,
                thunder,
                false,
                6032
            ) as View
        }
        ThunderUtil.canTrace(6032)
        // Returns the web view itself rather than the whole inflated layout.
        return sharedContainer.findViewById(R.id.web_view)
    }

    override fun createLayout(parent: ViewGroup): View {
        if (thunder != null) {
            val thunderParam = arrayOf<Any>(parent)
            val thunderTypes = arrayOf<Class<*>>(ViewGroup::class.java)
            if (ThunderUtil.canDrop(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6031
                )
            ) return ThunderUtil.drop(
                thunderParam,
                thunderTypes,
                this,
                thunder,
                false,
                6031
            ) as View
        }
        ThunderUtil.canTrace(6031)
        // With attachToRoot false, inflate returns the new root unattached, while parent still
        // supplies its layout params; the caller adds the view.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_share_webview, parent, false)
        val webView = view.findViewById<CustomWebView>(R.id.web_view)
        // The group returned here gathers both handlers below. It becomes the web view's
        // dispatcher just before loadUrl.
        val webListenerGroup = WebViewFactory.createWebView(webView)
        webListenerGroup.addListener(object : InnerActionBase() {
            override fun getInnerActions(): List<InnerAction> {
                if (thunder != null) {
                    val thunderParam =
                        arrayOfNulls<Any>(0)
                    val thunderTypes: Array<Class<*>>? = null
                    if (ThunderUtil.canDrop(
                            thunderParam,
                            thunderTypes,
                            this,
                            thunder,
                            false,
                            5995
                        )
                    ) return ThunderUtil.drop(
                        thunderParam,
                        thunderTypes,
                        this,
                        thunder,
                        false,
                        5995
                    ) as List<InnerAction>
                }
                ThunderUtil.canTrace(5995)
                // Exposes a single action, get_share_data, whose reply goes back to the page
                // through event.callbackToJs.
                return ArrayList<InnerAction>().apply {
                        add(object : InnerAction("get_share_data") {
                            override fun execute(context: Context, event: ActionEvent) {
                                if (thunder != null) {
                                    val thunderParam = arrayOf<Any>(
                                        context,
                                        event
                                    )
                                    val thunderTypes = arrayOf<Class<*>>(
                                        Context::class.java,
                                        ActionEvent::class.java
                                    )
                                    if (ThunderUtil.canDrop(
                                            thunderParam,
                                            thunderTypes,
                                            this,
                                            thunder,
                                            false,
                                            6038
                                        )
                                    ) {
                                        ThunderUtil.dropVoid(
                                            thunderParam,
                                            thunderTypes,
                                            this,
                                            thunder,
                                            false,
                                            6038
                                        )
                                        return
                                    }
                                }
                                ThunderUtil.canTrace(6038)
                                try {
                                    // Parsing equipData.toString() makes a separate object, so the
                                    // puts below never change equipData for later calls. For xyq,
                                    // EquipUtils adds the display config using the factory fetched
                                    // by name "xyq". For any other product, the original data is
                                    // also put as a string under "equip". share_info is added only
                                    // when shareInfo is non-null.
                                    val equip = JSONObject(equipData.toString())
                                    if (productFactory.isXyq) {
                                        val xyqFactory = ProductFactory.getProduct("xyq")
                                        EquipUtils.putDisplayConf(equip, xyqFactory)
                                    } else {
                                        equip.put("equip", equipData.toString())
                                    }
                                    shareInfo?.let {
                                        equip.put("share_info", it)
                                    }
                                    event.callbackToJs(equip)
                                } catch (e: JSONException) {
                                    // On a JSONException the error is logged, and the page gets no
                                    // callback for this call.
                                    CbgLog.logException(e)
                                }
                            }
                        })
                }
            }
        })
        webListenerGroup.addListener(0, object : DefaultWebHandler() {
            override fun shouldOverrideUrlLoading(url: String): Boolean {
                if (thunder != null) {
                    val thunderParam = arrayOf<Any>(
                        url
                    )
                    val thunderTypes = arrayOf<Class<*>>(
                        String::class.java
                    )
                    if (ThunderUtil.canDrop(
                            thunderParam,
                            thunderTypes,
                            this,
                            thunder,
                            false,
                            5961
                        )
                    ) return ThunderUtil.drop(
                        thunderParam,
                        thunderTypes,
                        this,
                        thunder,
                        false,
                        5961
                    ) as Boolean
                }
                ThunderUtil.canTrace(5961)
                // The loaded signal counts as success and returns true, so super never handles
                // that URL. Any other URL falls through to the default handling.
                if (UrlActionRouter.getInstance().isSchemeUrl(url) && url.contains("share_equip_webview_loaded")) {
                    LogHelper.log("RoleWebViewShareContentView", "share_equip_webview_loaded---> $url")
                    notifyResult(true)
                    return true
                }
                return super.shouldOverrideUrlLoading(url)
            }
        })
        // The dispatcher must be in place before loadUrl so the listeners see the first load.
        webView.setWebHookDispatcher(webListenerGroup)
        webView.loadUrl(url)
        return view
    }

    override fun adjustContainerWidth(container: ViewGroup) {
        if (thunder != null) {
            val thunderParam = arrayOf<Any>(
                container
            )
            val thunderTypes = arrayOf<Class<*>>(
                ViewGroup::class.java
            )
            if (ThunderUtil.canDrop(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6034
                )
            ) {
                ThunderUtil.dropVoid(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6034
                )
                return
            }
        }
        ThunderUtil.canTrace(6034)
        // The inherited adjustment runs first, so the zero margins and square corners set next
        // override it.
        super.adjustContainerWidth(container)
        // 全出血
        val layoutParams = container.layoutParams
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.marginStart = 0
            it.marginEnd = 0
            it.topMargin = 0
            it.bottomMargin = 0
        }
        // Reassigning the params makes the container request a layout with the new margins.
        container.layoutParams = layoutParams
        // 直角
        container.findViewById<RoundLinearLayout>(R.id.iv_long_screen_layout)?.let {
            it.setCornerRadius(0)
            it.setRoundMode(0)
        }
    }

    override fun createBitmap(): Bitmap? {
        if (thunder != null) {
            val thunderParam =
                arrayOfNulls<Any>(0)
            val thunderTypes: Array<Class<*>>? = null
            if (ThunderUtil.canDrop(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6036
                )
            ) return ThunderUtil.drop(
                thunderParam,
                thunderTypes,
                this,
                thunder,
                false,
                6036
            ) as Bitmap?
        }
        ThunderUtil.canTrace(6036)
        return super.createBitmap()
    }

    override fun checkReady(callback: ResultCallback2<Boolean>) {
        if (thunder != null) {
            val thunderParam = arrayOf<Any>(
                callback
            )
            val thunderTypes = arrayOf<Class<*>>(
                ResultCallback2::class.java
            )
            if (ThunderUtil.canDrop(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6033
                )
            ) {
                ThunderUtil.dropVoid(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6033
                )
                return
            }
        }
        ThunderUtil.canTrace(6033)
        // The callback is stored before the timeout is scheduled, so a loaded signal during the
        // wait can reach it.
        this.callback = callback
        // After 5000 ms on the main handler, onTimeout reports false unless a result was already
        // delivered. The delayed task is never cancelled; after a success it finds callback null
        // and does nothing. It also keeps this object referenced until it runs.
        ThreadUtils.getMainHandler().postDelayed({ onTimeout(this@WebViewShareContent) }, 5000)
    }

    /**
     * Calls onResult and then sets callback to null, so the later of the loaded signal and the
     * timeout finds nothing to call. A loaded signal that comes before checkReady has stored a
     * callback reaches nobody, and the timeout later reports false.
     */
    fun notifyResult(success: Boolean) {
        if (thunder != null) {
            val thunderParam = arrayOf<Any>(
                success
            )
            val thunderTypes = arrayOf<Class<*>>(
                Boolean::class.javaPrimitiveType!!
            )
            if (ThunderUtil.canDrop(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6035
                )
            ) {
                ThunderUtil.dropVoid(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6035
                )
                return
            }
        }
        ThunderUtil.canTrace(6035)
        callback?.onResult(success)
        callback = null
    }

    override fun getIdentifier(): String {
        // Returns a fixed label instead of the inherited identifier, with no thunder check.
        return "生成长图"
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
        /**
         * Static helper called by the delayed Runnable with the instance; it always reports false.
         */
        private fun onTimeout(share: WebViewShareContent) {
            if (thunder != null) {
                val thunderParam = arrayOf<Any>(share)
                val thunderTypes = arrayOf<Class<*>>(WebViewShareContent::class.java)
                if (ThunderUtil.canDrop(
                        thunderParam,
                        thunderTypes,
                        null as Any?,
                        thunder,
                        true,
                        6037
                    )
                ) {
                    ThunderUtil.dropVoid(
                        thunderParam,
                        thunderTypes,
                        null as Any?,
                        thunder,
                        true,
                        6037
                    )
                    return
                }
            }
            ThunderUtil.canTrace(6037)
            share.notifyResult(false)
        }
    }
}
