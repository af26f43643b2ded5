/*
 * Defines the menu contract for pages with a toolbar menu: subclasses implement the abstract show,
 * hide, visibility, title and option-menu methods, while this base class only stores click
 * listeners and an AssistantConfig for them to read. Pages get an implementation from the shared
 * factory, whose createHelper picks MenuPresenter when the product's isXyq() is true and
 * CbgMenuHelper otherwise. handleMenuClick maps a tapped item's id to a ClickEvent and sends it to
 * EventTracker. reloadMenu reads MenuHelper's thunder and the factory methods read the factory's
 * own, each skipping its body when ThunderUtil.canDrop accepts the call.
 */
package com.netease.cbg.common

import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.module.aimessage.AiAssistantManager.AssistantConfig
import account.login.MenuPresenter
import org.json.JSONObject
import tracking.ClickEvent

abstract class MenuHelper {
    /**
     * The listeners are only held here; this class attaches none of them to a MenuItem, so setting
     * one takes effect only where a subclass reads it through its getter.
     */
    private var homeClickListener: MenuItem.OnMenuItemClickListener? = null
    private var cartClickListener: MenuItem.OnMenuItemClickListener? = null
    private var editClickListener: MenuItem.OnMenuItemClickListener? = null
    private var shareClickListener: MenuItem.OnMenuItemClickListener? = null
    private var helpClickListener: MenuItem.OnMenuItemClickListener? = null
    private var serverClickListener: MenuItem.OnMenuItemClickListener? = null
    /**
     * Held alongside the listeners; read and written only through getAssistantConfig and
     * setAssistantConfig.
     */
    private var assistantConfig: AssistantConfig? = null

    abstract fun hideMenu()

    abstract fun release()

    abstract fun resetMenu()

    abstract fun showDefaultMenu()

    /**
     * Reloading means redrawing the default menu; subclasses decide what that looks like by
     * implementing showDefaultMenu.
     */
    fun reloadMenu() {
        val localThunder = thunder
        if (localThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, localThunder, false, 5511)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 5511)
            return
        }
        ThunderUtil.canTrace(5511)
        this.showDefaultMenu()
    }

    abstract fun updateMenu()

    abstract fun setLoading(loading: Boolean)

    abstract fun setRefreshing(refreshing: Boolean)

    abstract fun setBadgeCount(badgeCount: Int)

    /**
     * The signature allows a null EquipArgs; EquipArgs bundles the product context, the Equip and
     * its JSON.
     */
    abstract fun bindEquip(equipArgs: EquipArgs?)

    /**
     * Both item hooks here default to null, meaning no such item; a subclass overrides them to
     * expose its own items.
     */
    open fun getFirstMenuItem(): MenuItem? {
        return null
    }

    open val secondMenuItem: MenuItem?
        get() = null

    fun getHomeClickListener(): MenuItem.OnMenuItemClickListener? {
        return homeClickListener
    }

    fun getCartClickListener(): MenuItem.OnMenuItemClickListener? {
        return cartClickListener
    }

    fun getEditClickListener(): MenuItem.OnMenuItemClickListener? {
        return editClickListener
    }

    fun getShareClickListener(): MenuItem.OnMenuItemClickListener? {
        return shareClickListener
    }

    fun getHelpClickListener(): MenuItem.OnMenuItemClickListener? {
        return helpClickListener
    }

    fun getServerClickListener(): MenuItem.OnMenuItemClickListener? {
        return serverClickListener
    }

    /**
     * Each setter replaces the previous listener; passing null clears it.
     */
    fun setHomeClickListener(onMenuItemClickListener: MenuItem.OnMenuItemClickListener?) {
        this.homeClickListener = onMenuItemClickListener
    }

    fun setEditClickListener(onMenuItemClickListener: MenuItem.OnMenuItemClickListener?) {
        this.editClickListener = onMenuItemClickListener
    }

    fun setCartClickListener(onMenuItemClickListener: MenuItem.OnMenuItemClickListener?) {
        this.cartClickListener = onMenuItemClickListener
    }

    fun setShareClickListener(onMenuItemClickListener: MenuItem.OnMenuItemClickListener?) {
        this.shareClickListener = onMenuItemClickListener
    }

    fun setHelpClickListener(onMenuItemClickListener: MenuItem.OnMenuItemClickListener?) {
        this.helpClickListener = onMenuItemClickListener
    }

    fun setAssistantConfig(assistantConfig: AssistantConfig?) {
        this.assistantConfig = assistantConfig
    }

    fun getAssistantConfig(): AssistantConfig? {
        return assistantConfig
    }

    fun setServerClickListener(onMenuItemClickListener: MenuItem.OnMenuItemClickListener?) {
        this.serverClickListener = onMenuItemClickListener
    }

    abstract fun setPageIndex(index: Int)

    abstract fun setFavoriteVisible(visible: Boolean)

    /**
     * The enabled flag comes before the item id.
     */
    abstract fun setItemEnabled(enabled: Boolean, itemId: Int)

    abstract fun setBargainVisible(visible: Boolean)

    abstract fun setMessageVisible(visible: Boolean)

    abstract fun setSearchVisible(visible: Boolean)

    abstract fun setHelpVisible(visible: Boolean)

    abstract fun setServerVisible(visible: Boolean)

    abstract fun setShareVisible(visible: Boolean)

    abstract fun setCartVisible(visible: Boolean)

    abstract fun setTitle(title: String)

    abstract fun setTip(tip: String)

    abstract fun setSubtitle(subtitle: String)

    abstract fun setEditMode(editMode: Boolean)

    abstract fun createOptionsMenu(menu: Menu): Boolean

    abstract fun handleOptionsItem(menuItem: MenuItem): Boolean

    abstract fun findMenuItem(itemId: Int): MenuItem?

    class EquipArgs(
        val productFactory: ProductContext,
        val equip: Equip,
        val equipJson: JSONObject
    )

    /**
     * The internal constructor keeps other modules from building their own factory; callers share
     * the one in the companion's factory field.
     */
    class MenuHelperFactory internal constructor() {
        // A null productFactory is treated like a non-xyq one and gets CbgMenuHelper; the nullable
        // return type only comes into play when ThunderUtil.drop supplies the result.
        fun createHelper(activity: FragmentActivity, productFactory: ProductContext?): MenuHelper? {
            val localThunder = thunder
            if (localThunder != null) {
                val types = arrayOf<Class<*>>(FragmentActivity::class.java, ProductContext::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(activity, productFactory), types, this, localThunder, false, 5362)) {
                    return ThunderUtil.drop(
                        arrayOf<Any?>(activity, productFactory),
                        types,
                        this,
                        thunder,
                        false,
                        5362
                    ) as MenuHelper?
                }
            }
            ThunderUtil.canTrace(5362)
            if (productFactory != null && productFactory.isXyq()) {
                return MenuPresenter(activity)
            }
            return CbgMenuHelper(activity)
        }

        // Only records a click event; it neither performs the menu action nor reports whether the
        // click was consumed, so callers must still handle the item themselves.
        fun handleMenuClick(item: MenuItem) {
            val localThunder = thunder
            if (localThunder != null) {
                val types = arrayOf<Class<*>>(MenuItem::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(item), types, this, localThunder, false, 5363)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(item), types, this, thunder, false, 5363)
                    return
                }
            }
            ThunderUtil.canTrace(5363)
            // Each known id selects one ClickEvent constant, calls clone() on it and sets the
            // item's title as text before tracking; for example action_share titled "Share" tracks
            // MENU_SHARE's clone with text "Share". Ids not listed reach else and track nothing.
            when (item.getItemId()) {
                R.id.action_cancel -> {
                    EventTracker
                        .getInstance()
                        .track(
                            ClickEvent.MENU_CANCEL.clone().setText(item.getTitle().toString())
                        )
                    return
                }

                R.id.action_cart -> {
                    EventTracker
                        .getInstance()
                        .track(
                            ClickEvent.MENU_CART.clone().setText(item.getTitle().toString())
                        )
                    return
                }

                R.id.action_clear -> {
                    EventTracker
                        .getInstance()
                        .track(
                            ClickEvent.MENU_CLEAR.clone().setText(item.getTitle().toString())
                        )
                    return
                }

                R.id.action_confirm -> {
                    EventTracker
                        .getInstance()
                        .track(
                            ClickEvent.MENU_CONFIRM.clone().setText(item.getTitle().toString())
                        )
                    return
                }

                R.id.action_edit -> {
                    EventTracker
                        .getInstance()
                        .track(
                            ClickEvent.MENU_EDIT.clone().setText(item.getTitle().toString())
                        )
                    return
                }

                R.id.action_finish -> {
                    EventTracker
                        .getInstance()
                        .track(
                            ClickEvent.MENU_FINISH.clone().setText(item.getTitle().toString())
                        )
                    return
                }

                R.id.action_help -> {
                    EventTracker
                        .getInstance()
                        .track(
                            ClickEvent.MENU_HELP.clone().setText(item.getTitle().toString())
                        )
                    return
                }

                // Two ids share one event: the home message layout and the message action both
                // track MENU_MESSAGE.
                R.id.layout_home_message, R.id.action_message -> {
                    EventTracker
                        .getInstance()
                        .track(
                            ClickEvent.MENU_MESSAGE.clone().setText(item.getTitle().toString())
                        )
                    return
                }

                R.id.action_other_bargain -> {
                    EventTracker
                        .getInstance()
                        .track(
                            ClickEvent.MENU_OTHER_BARGAIN.clone().setText(item.getTitle().toString())
                        )
                    return
                }

                R.id.action_put_on_rule -> {
                    EventTracker
                        .getInstance()
                        .track(
                            ClickEvent.MENU_PUT_ON_RULE.clone().setText(item.getTitle().toString())
                        )
                    return
                }

                R.id.action_reset -> {
                    EventTracker
                        .getInstance()
                        .track(
                            ClickEvent.MENU_RESET.clone().setText(item.getTitle().toString())
                        )
                    return
                }

                R.id.action_server -> {
                    EventTracker
                        .getInstance()
                        .track(
                            ClickEvent.MENU_SERVER.clone().setText(item.getTitle().toString())
                        )
                    return
                }

                R.id.action_share -> {
                    EventTracker
                        .getInstance()
                        .track(
                            ClickEvent.MENU_SHARE.clone().setText(item.getTitle().toString())
                        )
                    return
                }

                R.id.action_switch_game -> {
                    EventTracker
                        .getInstance()
                        .track(
                            ClickEvent.MENU_SWITCH_GAME.clone().setText(item.getTitle().toString())
                        )
                    return
                }

                else -> return
            }
        }

        companion object {
            /**
             * Separate from MenuHelper's own thunder; this one governs createHelper and
             * handleMenuClick.
             */
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        /**
         * Governs reloadMenu only; the factory's methods read the factory's own thunder.
         */
        @JvmField
        var thunder: Thunder? = null

        /**
         * One factory object created with the class and shared by every caller.
         */
        @JvmField
        val factory: MenuHelperFactory = MenuHelperFactory()
    }
}
