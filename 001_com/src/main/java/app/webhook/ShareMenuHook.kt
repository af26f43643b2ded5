/*
 * Adds a share button to the options menu of a CustomWebActivity, for pages that have a share
 * listener registered under their URL. Listeners enter menuClickListeners from
 * setupShareFromIntent, when the launching intent's URL carries the share marker. They also come
 * from outside through bindMenuListener, which finds this hook through a tag that setWebView puts
 * on the web view. Each change invalidates the options menu, and the rebuild calls
 * addShareMenuItem, which adds the button only when the current URL has a listener. A tap on the
 * button's custom view reaches the listener through onShareClick.
 */
package app.webhook

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MenuItem.OnMenuItemClickListener
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import account.login.H5ShareHelper
import app.darkmode.DarkModeManager
import app.webview3.DefaultWebHandler
import com.netease.cbg.R
import com.netease.cbg.common.MenuHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.web.BaseWebView
import com.netease.cbgbase.web.CustomWebActivity

class ShareMenuHook : DefaultWebHandler() {
    private var menuHelper: MenuHelper? = null
    /**
     * Share listeners keyed by page URL. putMenuListener never stores an empty key, and a null
     * listener removes the entry.
     */
    private val menuClickListeners: MutableMap<String, OnMenuItemClickListener> = HashMap()

    /**
     * Runs on every menu rebuild. The share item is added only when the current URL has a
     * listener, but menuHelper, when present, always adds its own items afterwards.
     */
    private fun addShareMenuItem(menu: Menu) {
        val thunder = thunderHolder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Menu::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(menu), classes, this, thunder, false, 807)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(menu), classes, this, thunderHolder, false, 807)
                return
            }
        }
        ThunderUtil.canTrace(807)
        // The lookup uses url and falls back to originalUrl only when url is empty. If a page's
        // URL changes after registration, for example through a redirect, the page gets no share
        // item.
        var url = webView.url
        if (TextUtils.isEmpty(url)) {
            url = webView.originalUrl
        }
        if (menuClickListeners.containsKey(url)) {
            // The item gets a custom action view, so its icon can be tinted with the adaptive icon
            // colour and sized to menu_item_height.
            val item = menu.add(0, R.id.action_share, 0, "分享")
            //自定义分享按钮样式
            val view = LayoutInflater.from(context).inflate(R.layout.layout_menu_share, null)
            val ivShare = view.findViewById<ImageView>(R.id.iv_menu_share)
            EquipViewUtils.tintImageView(
                ivShare,
                DarkModeManager
                    .getAdaptiveColor(context, R.color.icon_color)
            )
            val height = context.resources
                .getDimension(R.dimen.menu_item_height).toInt()
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
            item.actionView = view
            // The item always shows in the bar. Because it has an action view, taps come from the
            // view's click listener below, not from a menu item click.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // url is non-null here because it was found as a key in menuClickListeners.
            item.getActionView()?.setOnClickListener { v ->
                onShareClick(this, url!!, item, v)
            }
        }
        if (menuHelper != null) {
            menuHelper!!.createOptionsMenu(menu)
        }
    }

    /**
     * Runs the listener stored for url on hook, passing the menu item, and ignores the returned
     * result. canDrop gets null as its target and true as its flag, with the hook as the first
     * argument.
     */
    private fun onShareClick(
        hook: ShareMenuHook?,
        url: String,
        item: MenuItem,
        v: View?,
    ) {
        val thunder = thunderHolder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(
                ShareMenuHook::class.java,
                String::class.java,
                MenuItem::class.java,
                View::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(hook, url, item, v), classes, null, thunder, true, 811)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(hook, url, item, v), classes, null, thunderHolder, true, 811)
                return
            }
        }
        ThunderUtil.canTrace(811)
        val listener = hook!!.menuClickListeners[url]
        listener!!.onMenuItemClick(item)
    }

    /**
     * Registers a share listener for the URL in the intent extra key_param_url when that URL
     * carries support_cbg_share=1. Nothing happens when the extras are missing or the URL is
     * missing or empty.
     */
    private fun setupShareFromIntent(activity: CustomWebActivity) {
        val thunder = thunderHolder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(CustomWebActivity::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity), classes, this, thunder, false, 805)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity), classes, this, thunderHolder, false, 805)
                return
            }
        }
        ThunderUtil.canTrace(805)
        val fragment = activity.intent
        val bundle = fragment.extras
        var url: String? = null
        if (bundle != null) {
            url = bundle.getString("key_param_url")
        }
        if (TextUtils.isEmpty(url)) {
            return
        }
        // A plain substring test, so the marker counts wherever it appears in the URL.
        if (url!!.contains("support_cbg_share=1")) {
            // parseShareParams gets a one-entry map holding the full URL; flagOption and shareKey
            // are then set on its result.
            val query = HashMap<String, String>()
            query["url"] = url
            val info = ShareActionProvider.parseShareParams(query)
            info.flagOption = true
            info.shareKey = "activity"
            // The helper and the info are built once here and captured by the listener, so every
            // tap shares the same info.
            val shareHelper = H5ShareHelper(activity, webView)
            registerMenuListener(url) { item ->
                shareFromMenu(shareHelper, info, item)
            }
        }
    }

    /**
     * Shares the info through the helper and reports the click as handled.
     */
    private fun shareFromMenu(
        shareHelper: H5ShareHelper,
        info: H5ShareHelper.ShareInfo,
        item: MenuItem?,
    ): Boolean {
        val thunder = thunderHolder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(
                H5ShareHelper::class.java,
                H5ShareHelper.ShareInfo::class.java,
                MenuItem::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(shareHelper, info, item), classes, null, thunder, true, 810)) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(shareHelper, info, item),
                    classes,
                    null,
                    thunderHolder,
                    true,
                    810
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(810)
        shareHelper.share(info)
        return true
    }

    /**
     * Writes or removes the entry, then asks the activity to rebuild its options menu. An empty
     * url leaves the map untouched and requests no rebuild.
     */
    private fun putMenuListener(
        url: String,
        listenerMap: MutableMap<String, OnMenuItemClickListener>,
        listener: OnMenuItemClickListener?,
    ) {
        val thunder = thunderHolder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(
                String::class.java,
                Map::class.java,
                OnMenuItemClickListener::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(url, listenerMap, listener), classes, this, thunder, false, 809)) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(url, listenerMap, listener),
                    classes,
                    this,
                    thunderHolder,
                    false,
                    809
                )
                return
            }
        }
        ThunderUtil.canTrace(809)
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (listener == null) {
            listenerMap.remove(url)
        } else {
            listenerMap[url] = listener
        }
        if (activity != null) {
            activity.invalidateOptionsMenu()
        }
    }

    /**
     * Adds, replaces or, given a null listener, removes the share action for url; bindMenuListener
     * calls this on the tagged hook.
     */
    fun registerMenuListener(url: String, listener: OnMenuItemClickListener?) {
        val thunder = thunderHolder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(String::class.java, OnMenuItemClickListener::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(url, listener), classes, this, thunder, false, 808)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(url, listener), classes, this, thunderHolder, false, 808)
                return
            }
        }
        ThunderUtil.canTrace(808)
        putMenuListener(url, menuClickListeners, listener)
    }

    override fun setWebView(webView: BaseWebView?) {
        val thunder = thunderHolder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(BaseWebView::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(webView), classes, this, thunder, false, 804)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(webView), classes, this, thunderHolder, false, 804)
                return
            }
        }
        ThunderUtil.canTrace(804)
        super.setWebView(webView)
        // The tag lets bindMenuListener find this hook from the web view alone; it is written
        // after the base setup runs.
        if (webView != null) {
            webView.setTag(R.id.tag_menu_web_hook, this)
        }
        val context = this.context
        // Outside a CustomWebActivity, no MenuHelper is made and the intent is not read.
        if (context is CustomWebActivity) {
            menuHelper = MenuHelper.factory.createHelper(context, null)
            setupShareFromIntent(context)
        }
    }

    /**
     * The base menu comes first, then the share item and the MenuHelper items.
     */
    override fun onCreateOptionsMenu(menu: Menu) {
        val thunder = thunderHolder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Menu::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(menu), classes, this, thunder, false, 806)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(menu), classes, this, thunderHolder, false, 806)
                return
            }
        }
        ThunderUtil.canTrace(806)
        super.onCreateOptionsMenu(menu)
        addShareMenuItem(menu)
    }

    /**
     * Always reports that it can handle back, whatever the page state.
     */
    override fun canHandleBack(): Boolean {
        return true
    }

    companion object {
        @JvmField
        var thunderHolder: Thunder? = null

        /**
         * Read only by bindMenuListener; the instance methods read thunderHolder instead.
         */
        @JvmField
        var companionThunderHolder: Thunder? = null

        /**
         * Does nothing when webView or url is null, or when no hook is tagged on the web view. The
         * cast expects the tag written in setWebView.
         */
        fun bindMenuListener(
            webView: BaseWebView?,
            url: String?,
            listener: OnMenuItemClickListener?
        ) {
            val thunder = companionThunderHolder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(
                    BaseWebView::class.java,
                    String::class.java,
                    OnMenuItemClickListener::class.java
                )
                if (ThunderUtil.canDrop(arrayOf<Any?>(webView, url, listener), classes, this, thunder, false, 697)) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(webView, url, listener),
                        classes,
                        this,
                        companionThunderHolder,
                        false,
                        697
                    )
                    return
                }
            }
            ThunderUtil.canTrace(697)
            // A null listener is passed straight on, which removes the share item registered for
            // url.
            if (webView != null) {
                val tag = webView.getTag(R.id.tag_menu_web_hook)
                if (tag != null&& url!=null) {
                    (tag as ShareMenuHook)
                        .registerMenuListener(url, listener)
                }
            }
        }
    }
}
