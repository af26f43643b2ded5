/*
 * Shows an equip's description inside a caller-supplied FrameLayout, choosing the view by the
 * equip's storage type. For storage types 1 to 3 it builds a fresh web view, attaches a dispatcher
 * whose script provider injects the equip JSON through a setup call, and loads a product page with
 * the server id and order number. Storage type 4 gets a native vertical list of labelled rows, and
 * each row opens MultiEquipDescActivity at its own index. Every method first checks the shared
 * thunderState hook, and when canDrop accepts, it hands its arguments to ThunderUtil and skips its
 * own body.
 */
package com.netease.cbg.module.idle

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import app.webview.WebViewListenerGroup as WebHookDispatcher

import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.util.WebNavigator
import com.netease.cbg.util.EquipUtils
import com.netease.cbg.web.WebViewFactory
import com.netease.cbgbase.utils.UrlUtil
import com.netease.cbgbase.utils.ToastUtil
import com.netease.cbgbase.utils.ResUtil
import com.netease.cbgbase.web.BaseWebView
import com.netease.cbgbase.web.CustomWebView
import com.netease.xyqcbg.activities.MultiEquipDescActivity
import com.netease.xyqcbg.widget.HorizontalItem

import com.netease.cbg.util.CrashReportManager as ExceptionReporter

import org.json.JSONException
import org.json.JSONObject

/**
 * One instance serves one context and product; productFactory supplies config, page URLs and the
 * product key, and buildSetupScript reads it too.
 */
class EquipDescView(private val context: Context, private val productFactory: ProductFactory) {
    /**
     * A getter with no backing field, so each read builds a new, non-focusable web view;
     * showEquipDesc reads it once into a local so the same instance gets the dispatcher, is added
     * and loads the page.
     */
    private val webView: CustomWebView
        get() {
            val thunder = thunderState
            if (thunder != null && ThunderUtil.canDrop(emptyArray<Any?>(), null, this, thunder, false, 8913)) {
                return ThunderUtil.drop(emptyArray<Any?>(), null, this, thunderState, false, 8913) as CustomWebView
            }
            ThunderUtil.canTrace(8913)
            val webView = WebNavigator.createWebView(context)
            webView.isFocusableInTouchMode = false
            webView.isFocusable = false
            return webView
        }

    /**
     * Wraps the web view in a dispatcher with default settings and adds a script provider that
     * builds the setup script only when the provider is called, not while the dispatcher is built.
     */
    private fun createWebHookDispatcher(webView: BaseWebView, equipData: JSONObject): WebHookDispatcher {
        val thunder = thunderState
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(webView, equipData), arrayOf<Class<*>>(
                    BaseWebView::class.java,
                    JSONObject::class.java
                ), this, thunder, false, 8914)) {
            return ThunderUtil.drop(arrayOf<Any?>(webView, equipData), arrayOf<Class<*>>(
                BaseWebView::class.java,
                JSONObject::class.java
            ), this, thunderState, false, 8914) as WebHookDispatcher
        }
        ThunderUtil.canTrace(8914)
        val dispatcher: WebHookDispatcher = WebViewFactory.createWebViewWithDefaults(webView)
        dispatcher.addListener(webscript.ScriptProvider { buildSetupScript(equipData, this@EquipDescView) })
        return dispatcher
    }

    /**
     * Appends to layContainer and never clears it, and a storage type outside 1 to 4 adds nothing.
     */
    fun showEquipDesc(equip: Equip, equipData: JSONObject, layContainer: FrameLayout) {
        val thunder = thunderState
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(equip, equipData, layContainer), arrayOf<Class<*>>(
                    Equip::class.java,
                    JSONObject::class.java,
                    FrameLayout::class.java
                ), this, thunder, false, 8915)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(equip, equipData, layContainer), arrayOf<Class<*>>(
                Equip::class.java,
                JSONObject::class.java,
                FrameLayout::class.java
            ), this, thunderState, false, 8915)
            return
        }
        ThunderUtil.canTrace(8915)
        when (equip.storage_type) {
            1, 2, 3 -> {
                val web: String
                // The pet page is used only for type 2 with the pet switch open; types 1 and 3 and
                // type 2 with the switch closed fall back to the generic description page.
                if (equip.storage_type == 2 && productFactory.getConfig().petDescSwitch.isOpen()) {
                    web = "www/pet.html"
                    // The pet page gets no container padding, while the generic page gets
                    // padding_L on all four sides.
                    layContainer.setPadding(0, 0, 0, 0)
                } else {
                    val defaultPadding: Int = ResUtil.getDimen(R.dimen.padding_L)
                    web = "www/equip_desc.html"
                    layContainer.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding)
                }
                val webView: CustomWebView = webView
                val dispatcher: WebHookDispatcher = createWebHookDispatcher(webView, equipData)
                webView.setWebHookDispatcher(dispatcher)
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                layContainer.addView(webView, -1, -2)
                // The query carries serverid and ordersn, for example serverid=12&ordersn=abc
                // appended to the product URL of the chosen page.
                webView.loadUrl(
                    UrlUtil.appendQuery(
                        productFactory.buildProductUrl(web),
                        "serverid=" + equip.serverid + "&ordersn=" + equip.game_ordersn
                    )
                )
            }
            4 -> {
                // If getConfig returns null, no list is built and only an error toast is shown.
                if (productFactory.getConfig() != null) {
                    val itemHeight: Int = ResUtil.getDimen(R.dimen.horizontal_item_height)
                    val layout = LinearLayout(context)
                    layout.orientation = LinearLayout.VERTICAL
                    // Row count and text come from the config's tab labels for this equip JSON, so
                    // an empty label list adds an empty layout.
                    val items = productFactory.getConfig().getTabLabels(equipData)
                    val itemCount = items.size
                    for (i in 0 until itemCount) {
                        val item = HorizontalItem(context)
                        // The tag holds the row index, which the click handler reads back as the
                        // index the activity opens at.
                        item.tag = i
                        item.setText(items[i])
                        item.setOnClickListener { view ->
                            val thunder = thunderState
                            // The click handler has its own hook id, so a patch can replace the
                            // click behaviour alone.
                            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this, equipData, item, equip, view), arrayOf<Class<*>>(
                                        EquipDescView::class.java,
                                        JSONObject::class.java,
                                        HorizontalItem::class.java,
                                        Equip::class.java,
                                        View::class.java
                                    ), null, thunder, true, 8917)) {
                                ThunderUtil.dropVoid(arrayOf<Any?>(this, equipData, item, equip, view), arrayOf<Class<*>>(
                                    EquipDescView::class.java,
                                    JSONObject::class.java,
                                    HorizontalItem::class.java,
                                    Equip::class.java,
                                    View::class.java
                                ), null, thunderState, true, 8917)
                            } else {
                                ThunderUtil.canTrace(8917)
                                // The activity gets the whole equip JSON as a string plus the
                                // server, product, order number and eid needed for its own
                                // display.
                                val intent = Intent(context, MultiEquipDescActivity::class.java)
                                intent.putExtra("key_is_show_role", true)
                                intent.putExtra("key_role_data", equipData.toString())
                                intent.putExtra("key_show_index", item.tag as Int)
                                intent.putExtra("serverid", equip.serverid)
                                intent.putExtra("product", productFactory.getProductKey())
                                intent.putExtra("ordersn", equip.game_ordersn)
                                intent.putExtra("eid", equip.eid)
                                context.startActivity(intent)
                            }
                        }
                        layout.addView(item, -1, itemHeight)
                        // Dividers go only between rows: with 3 labels a divider follows rows 0
                        // and 1 but not row 2, and a single row gets none.
                        if (itemCount <= 1 || i == itemCount - 1) {
                            continue
                        }
                        LayoutInflater.from(context).inflate(
                            R.layout.divider_line_content, layout)
                    }
                    layContainer.addView(layout, -1, -2)
                } else {
                    ToastUtil.show(context, "角色属性配置错误")
                }
            }
        }
    }

    companion object {
        /**
         * Builds the JavaScript URL that the web page runs to receive the equip data.
         */
        private fun buildSetupScript(equipData: JSONObject, equipDescView: EquipDescView): String {
            var thunder = thunderState
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(equipData, equipDescView), arrayOf<Class<*>>(
                        JSONObject::class.java,
                        EquipDescView::class.java
                    ), null, thunder, true, 8916)) {
                return ThunderUtil.drop(arrayOf<Any?>(equipData, equipDescView), arrayOf<Class<*>>(
                    JSONObject::class.java,
                    EquipDescView::class.java
                ), null, thunderState, true, 8916) as String
            }
            ThunderUtil.canTrace(8916)
            // The equip JSON is nested under "data", so the page is called as
            // setup({"data":{...}}).
            val data = JSONObject()
            try {
                data.put("data", equipData)
                // putDisplayConf runs after the put, with the equip JSON and this view's
                // productFactory.
                EquipUtils.putDisplayConf(equipData, equipDescView.productFactory)
            } catch (e: JSONException) {
                // A JSONException is only reported, and the script is still returned with whatever
                // data was put before the failure.
                ExceptionReporter.reportException(e)
            }
            // %s uses the JSON object's string form, giving for example
            // javascript:setup({"data":{"eid":"x"}});.
            return String.format("javascript:setup(%s);", data)
        }

        // Hot-patch hook; when set, patched implementations replace the methods above.
        @JvmField
        var thunderState: Thunder? = null
    }
}
