/*
 * Lets a web page add one confirm-style button to the options menu of the CustomWebActivity
 * hosting it. The page raises the show_nav_btn inner action. Its handler stores a title and a
 * click listener, keyed by the web view's URL, through addMenuAction and putMenuListener, and then
 * invalidates the options menu. On the rebuild, onCreateOptionsMenu calls addConfirmMenuItem,
 * which looks up the current URL in both maps and inflates the confirm item only on a match.
 * Tapping the item reaches the stored listener through onConfirmClick.
 */
package app.webhook

import android.content.Context
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.MenuItem.OnMenuItemClickListener
import app.tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.MenuHelper
import com.netease.cbg.common.EventTracker
import com.netease.cbg.inneraction.InnerAction
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.web.BaseWebView
import com.netease.cbgbase.web.CustomWebActivity
import com.netease.xyqcbg.model.ActionEvent

class ActionMenuHook : InnerActionBase() {
    private var menuHelper: MenuHelper? = null
    /**
     * Listeners keyed by the URL of the page that raised show_nav_btn. putMenuListener returns
     * early on an empty URL, so no empty or null key ever gets an entry here, and a null listener
     * removes the entry.
     */
    private val menuClickListeners: MutableMap<String, OnMenuItemClickListener> = HashMap()
    /**
     * Titles keyed by the same URL as menuClickListeners. addMenuAction writes here before the
     * empty-URL check in putMenuListener, so an empty URL can get a title but never a listener,
     * and then no item is shown for it.
     */
    private val menuTitles: MutableMap<String, String> = HashMap()
    /**
     * Handler for the page's show_nav_btn action. It needs type, title and url in event.params;
     * tid and text are optional and only feed click tracking.
     */
    private var showNavAction = object : InnerAction("show_nav_btn", 10) {
        override fun execute(context: Context, event: ActionEvent) {
            // When showNavThunderHolder is set and canDrop accepts these arguments, the call goes
            // to dropVoid and the body below never runs. The same integer is passed to canDrop,
            // dropVoid and canTrace, and each method in this class uses its own.
            val thunder = showNavThunderHolder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(context, event), classes, this, thunder, false, 816)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(context, event), classes, this, showNavThunderHolder, false, 816)
                    return
                }
            }
            ThunderUtil.canTrace(816)
            val type = event.params["type"]
            val title = event.params["title"]
            val url = event.params["url"]
            val tid = event.params["tid"]
            val text = event.params["text"]
            // If any of the three required params is missing, the action ends silently and the
            // menu is not changed.
            if (type == null || title == null || url == null) {
                return
            }
            // Only type webview inside a CustomWebActivity adds an item; other types and other
            // hosts are ignored.
            if (type == "webview") {
                if (context is CustomWebActivity) {
                    // The item is keyed by event.webUrl, the page that raised the action, while
                    // the click opens the params url. Example: page A sends url B with title T; an
                    // item titled T appears while the web view shows A, and tapping it opens B
                    // titled T.
                    addMenuAction(title, event.webUrl, object : OnMenuItemClickListener {
                        override fun onMenuItemClick(item: MenuItem): Boolean {
                            // The click listener has its own holder, menuClickThunderHolder,
                            // checked the same way; when the call is dropped, the drop result
                            // becomes the click result.
                            val clickThunder = menuClickThunderHolder
                            if (clickThunder != null) {
                                val classes = arrayOf<Class<*>>(MenuItem::class.java)
                                if (ThunderUtil.canDrop(arrayOf<Any?>(item), classes, this, clickThunder, false, 753)) {
                                    return ThunderUtil.drop(
                                        arrayOf<Any?>(item),
                                        classes,
                                        this,
                                        menuClickThunderHolder,
                                        false,
                                        753
                                    ) as Boolean
                                }
                            }
                            ThunderUtil.canTrace(753)
                            // The click is tracked only when tid is non-empty; the cloned
                            // ClickEvent carries text, which may be null.
                            if (!TextUtils.isEmpty(tid)) {
                                val cp = ClickEvent(tid, "点击右上角menu").clone()
                                cp.text = text
                                EventTracker.getInstance().trackEvent(item.actionView, cp)
                            }
                            // Navigation runs whether or not tracking ran, and returning true
                            // marks the click as handled.
                            WebNavigator.PageRouter.open(context, url, title)
                            return true
                        }
                    })
                }
            }
        }
    }

    /**
     * Runs on every menu rebuild. It adds nothing when no listener is stored, or when the current
     * URL lacks either a listener or a title.
     */
    private fun addConfirmMenuItem(menu: Menu) {
        val thunder = thunderHolder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Menu::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(menu), classes, this, thunder, false, 766)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(menu), classes, this, thunderHolder, false, 766)
                return
            }
        }
        ThunderUtil.canTrace(766)
        if (menuClickListeners.isEmpty()) {
            return
        }
        // The lookup key is url, with originalUrl used only when url is null or empty, so the item
        // appears only while that string equals the URL used at registration.
        var url = webView.url
        if (TextUtils.isEmpty(url)) {
            url = webView.originalUrl
        }
        if (menuClickListeners.containsKey(url) && menuTitles.containsKey(
                url
            )
        ) {
            val title = menuTitles[url]
            // The confirm item comes from the action_confirm menu resource and takes the stored
            // title.
            activity?.menuInflater?.inflate(R.menu.action_confirm, menu)
            val item = menu.findItem(R.id.action_confirm)
            item.title = title
            // url is non-null here because it was found as a key in menuClickListeners. The item
            // from this inflate, not the clicked one, is handed on to the stored listener.
            item.setOnMenuItemClickListener { clickedItem ->
                onConfirmClick(url!!, this, item, clickedItem)
            }
        }
    }

    /**
     * Runs the listener stored for url on hook with item and returns its result. Both hook and
     * listener are force-unwrapped; addConfirmMenuItem passes this as hook and only adds the item
     * once the listener is present.
     */
    private fun onConfirmClick(
        url: String,
        hook: ActionMenuHook?,
        item: MenuItem,
        clickedItem: MenuItem,
    ): Boolean {
        val thunder = thunderHolder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(
                ActionMenuHook::class.java,
                String::class.java,
                MenuItem::class.java,
                MenuItem::class.java
            )
            // Unlike the instance methods, canDrop gets null as its target and true as its flag,
            // with the hook passed as the first argument.
            if (ThunderUtil.canDrop(arrayOf<Any?>(hook, url, item, clickedItem), classes, null, thunder, true, 767)) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(hook, url, item, clickedItem),
                    classes,
                    null,
                    thunderHolder,
                    true,
                    767
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(767)
        val listener = hook!!.menuClickListeners[url]
        return listener!!.onMenuItemClick(item)
    }

    /**
     * Stores the listener for url, or removes the entry when the listener is null; an empty url
     * changes nothing. A change then calls invalidateOptionsMenu, so the menu is rebuilt and
     * addConfirmMenuItem sees the new state.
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
            if (ThunderUtil.canDrop(arrayOf<Any?>(url, listenerMap, listener), classes, this, thunder, false, 765)) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(url, listenerMap, listener),
                    classes,
                    this,
                    thunderHolder,
                    false,
                    765
                )
                return
            }
        }
        ThunderUtil.canTrace(765)
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (listener == null) {
            listenerMap.remove(url)
        } else {
            listenerMap[url] = listener
        }
        // Without an activity the map still changes, but the menu only reflects it on its next
        // rebuild.
        if (activity != null) {
            activity.invalidateOptionsMenu()
        }
    }

    /**
     * Exposes showNavAction as the only inner action of this hook.
     */
    override fun getInnerActions(): List<InnerAction> {
        val thunder = thunderHolder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 762)) {
            @Suppress("UNCHECKED_CAST")
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunderHolder, false, 762) as List<InnerAction>
        }
        ThunderUtil.canTrace(762)
        return listOf(showNavAction)
    }

    /**
     * Adds or replaces the item for url: a second call with the same url overwrites both the title
     * and the listener.
     */
    fun addMenuAction(title: String, url: String, listener: OnMenuItemClickListener) {
        val thunder = thunderHolder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(
                String::class.java,
                String::class.java,
                OnMenuItemClickListener::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(title, url, listener), classes, this, thunder, false, 764)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(title, url, listener), classes, this, thunderHolder, false, 764)
                return
            }
        }
        ThunderUtil.canTrace(764)
        // The title is stored before putMenuListener runs, because that call triggers the menu
        // rebuild that reads the title.
        menuTitles[url] = title
        putMenuListener(url, menuClickListeners, listener)
    }

    /**
     * Keeps the base setup, then creates a MenuHelper only when the context is a
     * CustomWebActivity.
     */
    override fun setWebView(webView: BaseWebView?) {
        val thunder = thunderHolder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(BaseWebView::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(webView), classes, this, thunder, false, 761)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(webView), classes, this, thunderHolder, false, 761)
                return
            }
        }
        ThunderUtil.canTrace(761)
        super.setWebView(webView)
        val context = this.context
        if (context is CustomWebActivity) {
            menuHelper = MenuHelper.factory.createHelper(context, null)
        }
    }

    /**
     * The base menu comes first, and the confirm item is added after whatever the base handler
     * puts in.
     */
    override fun onCreateOptionsMenu(menu: Menu) {
        val thunder = thunderHolder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Menu::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(menu), classes, this, thunder, false, 763)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(menu), classes, this, thunderHolder, false, 763)
                return
            }
        }
        ThunderUtil.canTrace(763)
        super.onCreateOptionsMenu(menu)
        addConfirmMenuItem(menu)
    }

    /**
     * Holders read at the start of the methods; while one is null, every method reading it runs
     * its own body.
     */
    companion object {
        @JvmField
        var thunderHolder: Thunder? = null

        @JvmField
        var showNavThunderHolder: Thunder? = null

        @JvmField
        var menuClickThunderHolder: Thunder? = null
    }
}
