/*
 * Builds and updates the action-bar menu of a host activity: a present item, a message item, a
 * favorites-style more item, a game-switch item and a popup-based more item, each drawn by an
 * inflated action view. Setters such as setSubtitle, bindEquip, setItemEnabled and
 * setMessageVisible record flags or data and call invalidateOptionsMenu. createOptionsMenu then
 * reads those flags, rebuilds the items in a fixed order and keeps the Menu for later lookups and
 * red-point refreshes. Nearly every method first asks ThunderUtil.canDrop with a shared hook; when
 * the hook is set and canDrop is true, drop or dropVoid supplies the outcome and the body is
 * skipped, otherwise canTrace runs and the body follows.
 */
package com.netease.cbg.common

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.activities.FavorContainerActivity
import com.netease.cbg.activities.MessageCategoryActivity
import com.netease.cbg.activities.NewMainActivity
import com.netease.cbg.config.GameListConfig
import com.netease.cbg.dialog.MoreOptionPopup
import com.netease.cbg.dialog.TipPopupHelper
import com.netease.cbg.enums.OPERATION
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.helper.GameSelectHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.module.account.ChooseFriendRoleActivity
import com.netease.cbg.module.account.InputUrsFragment
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.EquipUtils
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.util.TipsPopupHelper
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.xyqcbg.widget.MessageMenuView
import app.darkmode.DarkModeManager
import account.login.LoginManager
import login.LoginListener
import tracking.ClickEvent as StatisIds
import app.constants.ItemBinder

/**
 * State lives in fields and becomes menu items only when createOptionsMenu runs, so a flag changed
 * between rebuilds is visible only after the next rebuild.
 */
class CbgMenuHelper : MenuHelper {
    /**
     * Host used for inflation, resources, starting screens and invalidateOptionsMenu; set once by
     * either constructor.
     */
    private val activity: FragmentActivity
    /**
     * Last Menu passed to createOptionsMenu; null until the first build, and until then every
     * lookup returns null or does nothing.
     */
    private var menu: Menu? = null
    /**
     * Icon inside the switch-game action view, filled by resetMenu; it keeps pointing at the view
     * from the last build that had showSwitchGame true.
     */
    private var gameIcon: ImageView? = null
    /**
     * Kept so setItemEnabled can toggle visibility in place when this is still the item in the
     * current menu.
     */
    private var switchGameItem: MenuItem? = null
    /**
     * Set only in the showFavorItem branch of createOptionsMenu; the item added by
     * addMoreOptionItem is not stored here, so setRefreshing, setFavoriteVisible and
     * getBatchShareMenu only reach the favorites variant.
     */
    private var moreOptionItem: MenuItem? = null
    /**
     * Set by bindEquip; while non-null, the present item is added on each rebuild.
     */
    private var presentMenuBean: MenuHelper.EquipArgs? = null

    /**
     * Set by setSubtitle, and so by hideMenu; nothing in this class sets it back to false.
     */
    private var showMessageItem = false
    /**
     * Copy of setItemEnabled's flag; it is left unchanged when the channel is multi-type.
     */
    private var showSwitchGame = false
    /**
     * Set by setEditMode, which does not invalidate the menu.
     */
    private var showFavorItem = false
    /**
     * Set by setMessageVisible; when true, addMoreOptionItem runs on rebuild.
     */
    private var showMoreOption = false

    /**
     * darkSkin and whiteIcon choose icon tints. setLoading(true) sets both, setLoading(false)
     * clears only darkSkin, so whiteIcon stays true once it has been set.
     */
    private var darkSkin = false
    private var whiteIcon = false
    /**
     * Tag sent with the location click event; an empty value skips that event.
     */
    private var location = ""
    /**
     * Passed to the game selector on a switch-game click; -1 until setItemEnabled runs, and
     * setShareVisible writes -1.
     */
    private var gameIndex = -1
    /**
     * Page name for the favorites entry event; set by setTip, and null or empty skips the event.
     */
    private var fromPage: String? = null


    constructor(baseActivity: FragmentActivity) {
        this.activity = baseActivity
    }


    /**
     * Calls requireActivity, so the fragment must already be attached when the helper is built.
     */
    constructor(baseFragment: CbgBaseFragment) {
        this.activity = baseFragment.requireActivity()
    }

    /**
     * Uses the host's current product when it is a CbgBaseActivity, else the default factory; the
     * hook may return null, so callers null-check.
     */
    fun getGameContext(): ProductContext? {
        if (menuThunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, menuThunder, false, 5521)) {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, menuThunder, false, 5521) as ProductContext?
        } else {
            ThunderUtil.canTrace(5521)
        }
        val baseActivity = activity
        return if (baseActivity is CbgBaseActivity) {
            baseActivity.currentProduct
        } else ProductContext.getDefaultFactory()
    }

    /**
     * Looks the id up in the stored menu, so it returns whichever more-option item the last
     * rebuild added, from either branch of createOptionsMenu, or null before the first build.
     */
    override val secondMenuItem: MenuItem?
        get() {
            if (menuThunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, menuThunder, false, 5536)) {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, menuThunder, false, 5536) as MenuItem?
            } else {
                ThunderUtil.canTrace(5536)
            }
            return menu?.findItem(R.id.action_more_option)
        }

    /**
     * Adds an always-shown more item whose custom view opens a MoreOptionPopup with a message row
     * and a favorites row.
     */
    private fun addMoreOptionItem(menu: Menu) {
        if (menuThunder != null) {
            val args = arrayOf<Class<*>>(Menu::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(menu), args, this, menuThunder, false, 5542)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(menu), args, this, menuThunder, false, 5542)
                return
            }
        }
        ThunderUtil.canTrace(5542)
        // unread count, refreshed again when the popup opens
        var unreadCount: Int = getGameContext()?.cacheSource?.getNewMsgNum() ?: 0


        // Because the item is given an action view, taps arrive through moreView's listener rather
        // than through handleOptionsItem.
        val moreItem = menu.add(0, R.id.action_more_option, 0, "更多")
        val moreView = LayoutInflater.from(activity).inflate(R.layout.layout_more_option, null)
        moreView.setTag(R.id.tree_click_event_log_action, StatisIds.MORE_OPTION)
        val iconView = moreView.findViewById<ImageView>(R.id.iv_icon)
        val redPointView = moreView.findViewById<ImageView>(R.id.iv_red_point)
        iconView.setImageResource(R.drawable.icon_new_more_view)
        // The red point reflects the count read at build time; showDefaultMenu and the click
        // handler read it again later.
        redPointView.visibility = if (unreadCount > 0) View.VISIBLE else View.GONE
        // The cast requires the icon's parent in layout_more_option to be a ConstraintLayout; the
        // icon is then sized to 32 by 20 dp.
        val iconParams = iconView.getLayoutParams() as ConstraintLayout.LayoutParams
        iconParams.height = DisplayUtil.dpToPx(activity, 20f)
        iconParams.width = DisplayUtil.dpToPx(activity, 32f)
        // Light skin tints with icon_color and dark skin with white_without_skin; unlike
        // addPresentItem, whiteIcon is not consulted here.
        if (!darkSkin) {
            EquipViewUtils.tintImageView(iconView, DarkModeManager.getAdaptiveColor(activity, R.color.icon_color))
        } else {
            EquipViewUtils.tintImageView(iconView, DarkModeManager.getAdaptiveColor(activity, R.color.white_without_skin))
        }
        moreItem.actionView = moreView

        moreItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        moreView.setOnClickListener(object : View.OnClickListener {
            // Hook checked by this listener's own methods in place of menuThunder.
            var thunder: Thunder? = null

            // Hands the tap to onMessageClicked with the row view and then closes the popup.
            private fun onMessageOptionClick(helper: CbgMenuHelper, popup: MoreOptionPopup, view: View) {
                if (thunder != null) {
                    val args = arrayOf<Class<*>>(CbgMenuHelper::class.java, MoreOptionPopup::class.java, View::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(helper, popup, view), args, null, thunder, true, 5401)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(helper, popup, view), args, null, thunder, true, 5401)
                        return
                    }
                }
                ThunderUtil.canTrace(5401)
                helper.onMessageClicked(view)
                popup.dismiss()
            }

            // Starts the favorites screen on tab index 1 and sets is_single_page to false only
            // when the current product's config has showSellFasterMessage enabled; a null context,
            // config or flag gives true.
            private fun onFavorOptionClick(helper: CbgMenuHelper, anchorView: View, popup: MoreOptionPopup, view: View) {
                var bool = false
                if (thunder != null) {
                    val args = arrayOf<Class<*>>(CbgMenuHelper::class.java, View::class.java, MoreOptionPopup::class.java, View::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(helper, anchorView, popup, view), args, null, thunder, true, 5403)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(helper, anchorView, popup, view), args, null, thunder, true, 5403)
                        return
                    }
                }
                ThunderUtil.canTrace(5403)
                if (!helper.fromPage.isNullOrEmpty()) {
                    EventTracker.getInstance().trackPopupEvent(StatisIds.FAVOR_ENTRY, helper.fromPage)
                }
                val intent = Intent(anchorView.context, FavorContainerActivity::class.java)
                intent.putExtra("key_is_collect_data_load", true)
                intent.putExtra("tab_index_select", 1)
                val gameContext = helper.getGameContext()
                if (gameContext != null) {
                    val config = gameContext.config
                    if (config != null) {
                        val sellFasterMessage = config.showSellFasterMessage
                        if (sellFasterMessage != null && sellFasterMessage.isEnabled()) {
                            bool = true
                        }
                    }
                }
                intent.putExtra("is_single_page", !bool)
                helper.activity.startActivity(intent)
                // Two seconds after the launch, the product cache source is asked to show its
                // login dialog; the delay is posted on the option row view.
                view.postDelayed({ onFavorOpened(helper) }, 2000L)
                popup.dismiss()
            }

            // Runs from the delayed post; does nothing when there is no product context or cache
            // source.
            private fun onFavorOpened(helper: CbgMenuHelper) {
                if (thunder != null) {
                    val args = arrayOf<Class<*>>(CbgMenuHelper::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(helper), args, null, thunder, true, 5402)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(helper), args, null, thunder, true, 5402)
                        return
                    }
                }
                ThunderUtil.canTrace(5402)
                helper.getGameContext()?.cacheSource?.showLoginDialog(helper.activity)
            }

            // The help click listener gets the first chance, and a true return swallows the tap so
            // no popup opens. Otherwise the unread count is read again so the message row's red
            // point matches the moment of the tap.
            override fun onClick(v: View) {
                if (thunder != null) {
                    val args = arrayOf<Class<*>>(View::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(v), args, this, thunder, false, 5400)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(v), args, this, thunder, false, 5400)
                        return
                    }
                }
                ThunderUtil.canTrace(5400)
                val listener = getHelpClickListener()
                if (listener != null && listener.onMenuItemClick(moreItem)) {
                    return
                }
                unreadCount = getGameContext()?.cacheSource?.getNewMsgNum() ?: 0
                // Rows are added in the order divider, message, divider, favorites; only the
                // message row can show a red point.
                val popup = MoreOptionPopup(activity, DisplayUtil.dpToPx(activity, 6f))
                companion.addDivider(popup)
                val hasUnread = unreadCount > 0
                val helper = this@CbgMenuHelper
                companion.addOptionItem(popup, "站内信", R.drawable.icon_menu_msg_gray_normal, hasUnread, View.OnClickListener { optionView ->
                    onMessageOptionClick(helper, popup, optionView)
                })
                companion.addDivider(popup)
                companion.addOptionItem(popup, "收藏夹", R.drawable.icon_menu_favorite, false, View.OnClickListener { optionView ->
                    onFavorOptionClick(helper, v, popup, optionView)
                })
                // The width is set after the rows are added, then the popup is anchored to the
                // tapped view.
                popup.setFunctionWidth(140f)
                popup.showPopupWindow(v)
            }
        })
    }

    /**
     * Adds the present item for the bound equip. The click handler is registered only when the
     * host is a CbgBaseActivity; in other hosts the icon shows but this code gives it no action.
     */
    private fun addPresentItem(menu: Menu, presentMenuBean: MenuHelper.EquipArgs) {

        if (menuThunder != null) {
            val args = arrayOf<Class<*>>(Menu::class.java, MenuHelper.EquipArgs::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(menu, presentMenuBean), args, this, menuThunder, false, 5541)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(menu, presentMenuBean), args, this, menuThunder, false, 5541)
                return
            }
        }
        ThunderUtil.canTrace(5541)
        val presentItem = menu.add(0, R.id.id_menu_present, 0, "赠送")
        val presentView = LayoutInflater.from(activity).inflate(R.layout.layout_menu_present, null)
        val presentIcon = presentView.findViewById<ImageView>(R.id.iv_menu_present)
        // Light skin tints with icon_color; dark skin tints white only when whiteIcon is true,
        // otherwise the drawable keeps its own colour.
        if (!darkSkin) {
            EquipViewUtils.tintImageView(presentIcon, DarkModeManager.getAdaptiveColor(activity, R.color.icon_color))
        } else if (whiteIcon) {
            EquipViewUtils.tintImageView(presentIcon, DarkModeManager.getAdaptiveColor(activity, R.color.white_without_skin))
        }
        presentItem.setActionView(presentView)
        presentItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        val baseActivity = activity
        if (baseActivity is CbgBaseActivity) {
            ItemBinder.bind(presentView, baseActivity, object : (View) -> Unit {
                override fun invoke(view: View) {
                    // Uses presentMenuThunder, a separate hook slot from menuThunder.
                    if (presentMenuThunder != null) {
                        val args = arrayOf<Class<*>>(View::class.java)
                        if (ThunderUtil.canDrop(arrayOf<Any?>(view), args, this, presentMenuThunder, false, 5512)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(view), args, this, presentMenuThunder, false, 5512)
                            return
                        }
                    }
                    ThunderUtil.canTrace(5512)
                    EventTracker.getInstance().trackEvent(presentView, StatisIds.PRESENT_ENTRY)
                    // Equips that pass isStorageAllowed open account input. Others open role
                    // picking: for example allow_cross_buy true passes cross_buy_serverid_list,
                    // false passes null, and serverid is passed as well.
                    if (EquipUtils.isStorageAllowed(presentMenuBean.equip, presentMenuBean.productFactory.asProductFactory())) {
                        ContainerActivity.showFragment(activity, InputUrsFragment::class.java)
                    } else {
                        val crossBuyServerIds = if (presentMenuBean.equipJson.optBoolean("allow_cross_buy"))
                            presentMenuBean.equipJson.optString("cross_buy_serverid_list") else null
                        val serverId = presentMenuBean.equipJson.optInt("serverid")
                        ChooseFriendRoleActivity.launch(activity, 1, presentMenuBean.productFactory.productKey, crossBuyServerIds, serverId)
                    }
                }
            })
        }
        val gameContext = getGameContext()
        // The tip shows once per presentTip store. It is marked right away, before the posted tip
        // runs, so a rebuild in between does not queue it again.
        if (gameContext != null && !gameContext.serverInfoStore.presentTip.isShown()) {
            // Posted to run after the menu build returns, once the view is in the bar.
            presentView.post { showPresentTip(presentView) }
            gameContext.serverInfoStore.presentTip.markShown()
        }
    }

    /**
     * Drives showMoreOption, which controls the popup-based more item from addMoreOptionItem, and
     * rebuilds the menu.
     */
    override fun setMessageVisible(flag: Boolean) {
        if (menuThunder != null) {
            val args = arrayOf<Class<*>>(java.lang.Boolean.TYPE)
            if (ThunderUtil.canDrop(arrayOf<Any?>(flag), args, this, menuThunder, false, 5531)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(flag), args, this, menuThunder, false, 5531)
                return
            }
        }
        ThunderUtil.canTrace(5531)
        showMoreOption = flag
        activity.invalidateOptionsMenu()
    }

    /**
     * Goes through setSubtitle with an empty location, which still sets showMessageItem and
     * rebuilds; the empty location only turns off the location click event.
     */
    override fun hideMenu() {
        if (menuThunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, menuThunder, false, 5539)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, menuThunder, false, 5539)
            return
        }
        ThunderUtil.canTrace(5539)
        setSubtitle("")
    }

    /**
     * Stores the location tag, turns the message item on and rebuilds.
     */
    override fun setSubtitle(location: String) {
        if (menuThunder != null) {
            val args = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(location), args, this, menuThunder, false, 5538)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(location), args, this, menuThunder, false, 5538)
                return
            }
        }
        ThunderUtil.canTrace(5538)
        this.location = location
        showMessageItem = true
        activity.invalidateOptionsMenu()
    }

    /**
     * A null argument drops the present item at the next build.
     */
    override fun bindEquip(equipArgs: MenuHelper.EquipArgs?) {
        if (menuThunder != null) {
            val args = arrayOf<Class<*>>(MenuHelper.EquipArgs::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(equipArgs), args, this, menuThunder, false, 5532)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(equipArgs), args, this, menuThunder, false, 5532)
                return
            }
        }
        ThunderUtil.canTrace(5532)
        presentMenuBean = equipArgs
        activity.invalidateOptionsMenu()
    }

    /**
     * Takes the setItemEnabled path with index -1, so it also overwrites gameIndex.
     */
    override fun setShareVisible(flag: Boolean) {
        if (menuThunder != null) {
            val args = arrayOf<Class<*>>(java.lang.Boolean.TYPE)
            if (ThunderUtil.canDrop(arrayOf<Any?>(flag), args, this, menuThunder, false, 5526)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(flag), args, this, menuThunder, false, 5526)
                return
            }
        }
        ThunderUtil.canTrace(5526)
        setItemEnabled(flag, -1)
    }

    /**
     * gameIndex is written even on multi-type channels, where nothing else changes.
     */
    override fun setItemEnabled(flag: Boolean, index: Int) {
        if (menuThunder != null) {
            val args = arrayOf<Class<*>>(java.lang.Boolean.TYPE, java.lang.Integer.TYPE)
            if (ThunderUtil.canDrop(arrayOf<Any?>(flag, index), args, this, menuThunder, false, 5524)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(flag, index), args, this, menuThunder, false, 5524)
                return
            }
        }
        ThunderUtil.canTrace(5524)
        gameIndex = index
        if (!ChannelConfig.getInstance().isMultiType()) {
            showSwitchGame = flag
            val switchItem = switchGameItem
            // If the stored switch item is missing or is not the instance in the current menu, a
            // full rebuild is needed to create it. Otherwise visibility is toggled in place with
            // no rebuild.
            if (switchItem == null || menu?.findItem(R.id.action_switch_game) !== switchItem) {
                activity.invalidateOptionsMenu()
            } else {
                switchItem.setVisible(flag)
            }
        }
    }

    /**
     * Refreshes the red points of the message item and the more item from the product's
     * new-message count. It needs a built menu and a product context, and cacheSource must be
     * non-null when either item exists.
     */
    override fun showDefaultMenu() {
        if (menuThunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, menuThunder, false, 5523)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, menuThunder, false, 5523)
            return
        }
        ThunderUtil.canTrace(5523)
        val gameContext = getGameContext()
        val currentMenu = menu
        if (currentMenu != null && gameContext != null) {
            // Requires the message item's action view to be a MessageMenuView, as
            // createOptionsMenu sets it.
            var info = currentMenu.findItem(R.id.action_message)
            if (info != null) {
                (info.getActionView() as MessageMenuView).updateRedPoint(gameContext.cacheSource!!.getNewMsgNum() > 0)
            }
            // Finds the first item with this id, which may come from either more-item branch.
            info = currentMenu.findItem(R.id.action_more_option)
            if (info != null) {
                val actionView = info.getActionView()
                if (actionView != null) {
                    val redPointView = actionView.findViewById<ImageView>(R.id.iv_red_point)
                    if (redPointView != null) {
                        val redPointVisibility = if (gameContext.cacheSource!!.getNewMsgNum() > 0) View.VISIBLE else View.GONE
                        redPointView.visibility = redPointVisibility
                    }
                }
            }
        }
    }

    /**
     * Shows the default product's icon rather than the host's current product; missing game info
     * passes null to the image loader.
     */
    override fun resetMenu() {
        if (menuThunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, menuThunder, false, 5530)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, menuThunder, false, 5530)
            return
        }
        ThunderUtil.canTrace(5530)
        val gameInfo = GameListConfig.getInstance().getGameInfo(ProductContext.getDefaultProductKey())
        val icon = gameIcon
        if (icon != null) {
            ImageLoader.getInstance().displayImage(icon, gameInfo?.icon)
        }
    }

    /**
     * Removes every item from the last menu; the flags are kept, so the next rebuild adds the
     * items back.
     */
    override fun release() {
        if (menuThunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, menuThunder, false, 5522)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, menuThunder, false, 5522)
            return
        }
        ThunderUtil.canTrace(5522)
        menu?.clear()
    }

    /**
     * Returns null before the first build.
     */
    override fun findMenuItem(itemId: Int): MenuItem? {
        if (menuThunder != null) {
            val args = arrayOf<Class<*>>(java.lang.Integer.TYPE)
            if (ThunderUtil.canDrop(arrayOf<Any?>(itemId), args, this, menuThunder, false, 5533)) {
                return ThunderUtil.drop(arrayOf<Any?>(itemId), args, this, menuThunder, false, 5533) as MenuItem?
            }
        }
        ThunderUtil.canTrace(5533)
        return menu?.findItem(itemId)
    }

    /**
     * With no product key the user is sent to game selection. Otherwise checkGame gates the
     * SHOW_MESSAGE operation and a false result returns here; the callback, if GameSelectHelper
     * calls it, replays the tap through clickView and so re-enters this method. Then a user with
     * no logged-in role logs in first, and the message screen opens only on success.
     */
    fun onMessageClicked(view: View) {
        if (menuThunder != null) {
            val args = arrayOf<Class<*>>(View::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view), args, this, menuThunder, false, 5529)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view), args, this, menuThunder, false, 5529)
                return
            }
        }
        ThunderUtil.canTrace(5529)
        if (!location.isNullOrEmpty()) {
            EventTracker.getInstance().trackEventWithTag(view, StatisIds.LOCATION_CLICK, location)
        }
        if (TextUtils.isEmpty(getGameContext()?.productKey)) {
            NewMainActivity.selectGame(activity, true)
        } else {
            val callback = GameSelectHelper.Callback { clickView(view) }
            val baseActivity = activity
            val productKey = getGameContext()?.productKey
            if (!GameSelectHelper.checkGame(baseActivity, productKey, OPERATION.SHOW_MESSAGE, callback)) {
                return
            }

            if (!LoginInformation.getInstance().hasLoggedInRole()) {
                LoginManager.loginWithOptions(activity, object : LoginListener() {
                    var thunder: Thunder? = null

                    // Opens the message screen unless this listener's own hook takes the call.
                    override fun onLoginSuccess() {
                        if (thunder == null || !ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 5442)) {
                            ThunderUtil.canTrace(5442)
                            MessageCategoryActivity.openMessageCategoryActivity(activity)
                        } else {
                            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 5442)
                        }
                    }
                })
            } else {
                MessageCategoryActivity.openMessageCategoryActivity(activity)
            }
        }
    }

    /**
     * Unless the hook answers, it returns false; every item added here has an action view that
     * handles its own taps.
     */
    override fun handleOptionsItem(item: MenuItem): Boolean {
        if (menuThunder != null) {
            val args = arrayOf<Class<*>>(MenuItem::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(item), args, this, menuThunder, false, 5527)) {
                return ThunderUtil.drop(arrayOf<Any?>(item), args, this, menuThunder, false, 5527) as Boolean
            }
        }
        ThunderUtil.canTrace(5527)
        return false
    }

    /**
     * Rebuilds from the flags in the order present, message, favorites more, switch game, popup
     * more. All items use order 0 and SHOW_AS_ACTION_ALWAYS, and the method returns true unless
     * the hook answers.
     */
    override fun createOptionsMenu(menu: Menu): Boolean {
        if (menuThunder != null) {
            val args = arrayOf<Class<*>>(Menu::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(menu), args, this, menuThunder, false, 5528)) {
                return ThunderUtil.drop(arrayOf<Any?>(menu), args, this, menuThunder, false, 5528) as Boolean
            }
        }
        ThunderUtil.canTrace(5528)
        // Stored before any item is added so that showDefaultMenu and resetMenu, called during the
        // build, can see it.
        this.menu = menu
        // Used only for the message view's height.
        val itemHeight = activity.resources.getDimension(R.dimen.menu_item_height).toInt()
        presentMenuBean?.let {
            addPresentItem(menu, it)
        }

        if (showMessageItem) {
            val messageItem = LayoutInflater.from(activity).inflate(R.layout.layout_menu_message, null)
            val messageMenuView = messageItem as MessageMenuView
            messageMenuView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight)
            // The red point starts hidden; showDefaultMenu, called right after the item is added,
            // sets it from the unread count.
            messageMenuView.hideRedPoint()
            if (darkSkin) {
                EquipViewUtils.tintImageView(messageMenuView.findViewById<ImageView>(R.id.iv_msg), DarkModeManager.getAdaptiveColor(activity, R.color.color_white))
            }
            val menuItem = menu.add(0, R.id.action_message, 0, "消息")
            menuItem.actionView = messageMenuView
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            messageMenuView.setOnClickListener { view: View ->
                onMessageItemClick(this, view)
            }
            showDefaultMenu()
        }

        if (showFavorItem) {
            // Shares the id with addMoreOptionItem's item, but its taps go to the help click
            // listener through onMoreItemClick instead of opening a popup.
            val favMoreOptionItem = menu.add(0, R.id.action_more_option, 0, "更多")
            moreOptionItem = favMoreOptionItem
            val favAction = LayoutInflater.from(activity).inflate(R.layout.layout_more_option, null)
            if (!darkSkin) {
                EquipViewUtils.tintImageView(favAction.findViewById<ImageView>(R.id.iv_icon), DarkModeManager.getAdaptiveColor(activity, R.color.icon_color))
            } else if (whiteIcon) {
                EquipViewUtils.tintImageView(favAction.findViewById<ImageView>(R.id.iv_icon), DarkModeManager.getAdaptiveColor(activity, R.color.color_white))
            }
            val favRedPoint = favAction.findViewById<ImageView>(R.id.iv_red_point)
            val num = getGameContext()?.cacheSource?.getNewMsgNum() ?: 0
            val favRedVisibled = if (num > 0) View.VISIBLE else View.GONE
            favRedPoint.visibility = favRedVisibled
            moreOptionItem!!.actionView = favAction
            moreOptionItem!!.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            favAction.setOnClickListener { view: View ->
                onMoreItemClick(this, favMoreOptionItem, view)
            }
        }

        if (showSwitchGame) {
            // resetMenu runs after gameIcon points at the new view, so the icon loads into this
            // build's view.
            switchGameItem = menu.add(0, R.id.action_switch_game, 0, "切换游戏")
            val switchMenuView = LayoutInflater.from(activity).inflate(R.layout.layout_menu_switch_game, null)
            gameIcon = switchMenuView.findViewById(R.id.iv_game_icon)
            resetMenu()
            switchGameItem?.actionView = switchMenuView
            switchGameItem?.actionView?.setOnClickListener { onSwitchGameClick(this, it) }
            switchGameItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        // Added last, so it appears after every other item.
        if (showMoreOption) {
            addMoreOptionItem(menu)
        }
        return true
    }

    /**
     * Only records the tint flags and has no hook; the new colours appear at the next
     * createOptionsMenu.
     */
    override fun setLoading(dark: Boolean) {
        darkSkin = dark
        if (dark) {
            whiteIcon = dark
        }
    }

    /**
     * Shows or hides the red point on the favorites-branch more item; has no effect if that item
     * was never built.
     */
    override fun setRefreshing(refresh: Boolean) {
        if (menuThunder != null) {
            val args = arrayOf<Class<*>>(java.lang.Boolean.TYPE)
            if (ThunderUtil.canDrop(arrayOf<Any?>(refresh), args, this, menuThunder, false, 5534)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(refresh), args, this, menuThunder, false, 5534)
                return
            }
        }
        ThunderUtil.canTrace(5534)
        val redPointIv = moreOptionItem?.actionView?.findViewById<View>(R.id.iv_red_point)
        if (redPointIv != null) {
            redPointIv.visibility = if (refresh) View.VISIBLE else View.GONE
        }
    }

    /**
     * Replaces the message item's icon with the given drawable id; has no effect before the
     * message item exists.
     */
    override fun setBadgeCount(iconRes: Int) {
        if (menuThunder != null) {
            val args = arrayOf<Class<*>>(java.lang.Integer.TYPE)
            if (ThunderUtil.canDrop(arrayOf<Any?>(iconRes), args, this, menuThunder, false, 5537)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(iconRes), args, this, menuThunder, false, 5537)
                return
            }
        }
        ThunderUtil.canTrace(5537)
        val menu = this.menu
        if (menu != null && menu.findItem(R.id.action_message) != null) {
            val messageMenuView = menu.findItem(R.id.action_message).actionView as MessageMenuView
            messageMenuView.messageView?.setImageResource(iconRes)
        }
    }

    /**
     * Stores the page name used by the favorites entry event.
     */
    override fun setTip(from: String) {
        if (menuThunder != null) {
            val args = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(from), args, this, menuThunder, false, 5540)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(from), args, this, menuThunder, false, 5540)
                return
            }
        }
        ThunderUtil.canTrace(5540)
        fromPage = from
    }

    /**
     * Returns at once unless the favorites more item has a view. The setting is enabled before the
     * post, so the batch-share tip is queued only once while the setting stays enabled, and it
     * appears one second later.
     */
    override fun setFavoriteVisible(isVisible: Boolean) {
        if (menuThunder != null) {
            val args = arrayOf<Class<*>>(java.lang.Boolean.TYPE)
            if (ThunderUtil.canDrop(arrayOf<Any?>(isVisible), args, this, menuThunder, false, 5535)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(isVisible), args, this, menuThunder, false, 5535)
                return
            }
        }
        ThunderUtil.canTrace(5535)

        moreOptionItem?.actionView ?: return
        if (!AppSettings.getInstance().hasShowCollectPageBatchShareTip.isTrue()) {
            AppSettings.getInstance().hasShowCollectPageBatchShareTip.enable()
            ThreadUtils.getMainHandler().postDelayed(Runnable { showBatchShareTip(this@CbgMenuHelper, "支持批量分享啦，可将多个商品快速分享给好友！") }, 1000L)
        }
    }

    /** The favor page's "more" item, which holds batch share. */
    fun getBatchShareMenu(): MenuItem? = moreOptionItem

    override fun setCartVisible(visible: Boolean) {
    }

    /**
     * Takes effect only at the next rebuild, because nothing here invalidates the menu.
     */
    override fun setEditMode(editMode: Boolean) {
        showFavorItem = editMode
    }

    override fun setHelpVisible(visible: Boolean) {}

    override fun setSearchVisible(visible: Boolean) {
    }

    override fun setServerVisible(visible: Boolean) {
    }

    override fun updateMenu() {
    }

    /**
     * Runs the hook check and trace only; nothing is stored or changed.
     */
    override fun setTitle(favoriteFrom: String) {
        if (menuThunder != null) {
            val args = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(favoriteFrom), args, this, menuThunder, false, 5525)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(favoriteFrom), args, this, menuThunder, false, 5525)
                return
            }
        }
        ThunderUtil.canTrace(5525)
    }

    override fun setPageIndex(index: Int) {
    }

    override fun setBargainVisible(visible: Boolean) {
    }

    /**
     * Shared by every helper instance: one hook slot for menu methods and companion click
     * handlers, a second for the present click, and one OptionHelper.
     */
    companion object {
        @JvmField
        var menuThunder: Thunder? = null
        @JvmField
        var presentMenuThunder: Thunder? = null
        @JvmField
        val companion = OptionHelper()

        /**
         * Anchors a text tip to the present item's view.
         */
        private fun showPresentTip(view: View) {
            if (menuThunder != null) {
                val args = arrayOf<Class<*>>(View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(view), args, null, menuThunder, true, 5548)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(view), args, null, menuThunder, true, 5548)
                    return
                }
            }
            ThunderUtil.canTrace(5548)
            TipPopupHelper.showTextTip(view, "赠送入口放这里啦 ~\n站内信、收藏夹放在【更多】里啦 ~")
        }

        /**
         * Replays a tap on the view so its original click handler runs again after game selection.
         */
        private fun clickView(view: View) {
            if (menuThunder != null) {
                val args = arrayOf<Class<*>>(View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(view), args, null, menuThunder, true, 5546)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(view), args, null, menuThunder, true, 5546)
                    return
                }
            }
            ThunderUtil.canTrace(5546)
            view.performClick()
        }

        /**
         * Routes a message-item tap to the owning helper's onMessageClicked.
         */
        private fun onMessageItemClick(cbgMenuInfo: CbgMenuHelper, view: View) {
            if (menuThunder != null) {
                val args = arrayOf<Class<*>>(CbgMenuHelper::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(cbgMenuInfo, view), args, null, menuThunder, true, 5543)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(cbgMenuInfo, view), args, null, menuThunder, true, 5543)
                    return
                }
            }
            ThunderUtil.canTrace(5543)
            cbgMenuInfo.onMessageClicked(view)
        }

        /**
         * Reads menuThunder once into a local, then forwards the item to the help click listener;
         * nothing happens when there is none.
         */
        private fun onMoreItemClick(cbgMenuInfo: CbgMenuHelper, menuItem: MenuItem, view: View) {
            val thunder: Thunder? = menuThunder
            if (thunder != null) {
                val args = arrayOf<Class<*>>(CbgMenuHelper::class.java, MenuItem::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(cbgMenuInfo, menuItem, view), args, null, thunder, true, 5544)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(cbgMenuInfo, menuItem, view), args, null, thunder, true, 5544)
                    return
                }
            }
            ThunderUtil.canTrace(5544)

            cbgMenuInfo.getHelpClickListener()?.onMenuItemClick(menuItem)
        }

        /**
         * Opens game selection with the last gameIndex written by setItemEnabled or
         * setShareVisible.
         */
        private fun onSwitchGameClick(cbgMenuInfo: CbgMenuHelper, view: View) {
            if (menuThunder != null) {
                val args = arrayOf<Class<*>>(CbgMenuHelper::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(cbgMenuInfo, view), args, null, menuThunder, true, 5545)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(cbgMenuInfo, view), args, null, menuThunder, true, 5545)
                    return
                }
            }
            ThunderUtil.canTrace(5545)
            NewMainActivity.selectGame(cbgMenuInfo.activity, true, true, cbgMenuInfo.gameIndex)
        }

        /**
         * Requires the favorites more item's view to exist when the delayed call runs, since the
         * tip is anchored to it.
         */
        private fun showBatchShareTip(cbgMenuInfo: CbgMenuHelper, str: String) {
            if (menuThunder != null) {
                val args = arrayOf<Class<*>>(CbgMenuHelper::class.java, String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(cbgMenuInfo, str), args, null, menuThunder, true, 5547)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(cbgMenuInfo, str), args, null, menuThunder, true, 5547)
                    return
                }
            }
            ThunderUtil.canTrace(5547)
            TipsPopupHelper.showTipsWithButton(cbgMenuInfo.moreOptionItem?.actionView!!, str, false, true)
        }

    }

    /**
     * Builds popup rows and dividers; its hook slot thunder is shared by all instances.
     */
    class OptionHelper {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        /**
         * Inflates the row with the popup's function layout as parent but not attached, so it gets
         * that parent's layout params. The icon is tinted white, and isVisible only controls the
         * row's red point.
         */
        fun addOptionItem(pop: MoreOptionPopup, title: String, @DrawableRes icon: Int, isVisible: Boolean, onClickListener: View.OnClickListener) {
            if (thunder != null) {
                val args = arrayOf<Class<*>>(MoreOptionPopup::class.java, String::class.java, Int::class.java, java.lang.Boolean.TYPE, View.OnClickListener::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(pop, title, icon, isVisible, onClickListener), args, this, thunder, false, 5387)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(pop, title, icon, isVisible, onClickListener), args, this, thunder, false, 5387)
                    return
                }
            }
            ThunderUtil.canTrace(5387)
            val moreOptionLayout = LayoutInflater.from(pop.context).inflate(R.layout.function_item, pop.functionLayout, false)
            val optionItem = MoreOptionPopup.OptionItem(moreOptionLayout)
            optionItem.functionImageView.setColorFilter(ContextCompat.getColor(pop.context, R.color.color_white))
            optionItem.functionImageView.setImageResource(icon)
            optionItem.functionTextView.text = title
            optionItem.redPointView.visibility = if (isVisible) View.VISIBLE else View.GONE
            moreOptionLayout.setOnClickListener(onClickListener)
            pop.addOptionView(moreOptionLayout)
        }

        /**
         * Adds a full-width (-1), 1 px tall view filled with a translucent colour as its own row.
         */
        fun addDivider(pop: MoreOptionPopup) {
            if (thunder != null) {
                val args = arrayOf<Class<*>>(MoreOptionPopup::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(pop), args, this, thunder, false, 5388)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(pop), args, this, thunder, false, 5388)
                    return
                }
            }
            ThunderUtil.canTrace(5388)
            val view = View(pop.context)
            view.layoutParams = ViewGroup.LayoutParams(-1, 1)
            ViewCompat.setBackground(view, ColorDrawable(Color.parseColor("#0DE5E5E5")))
            pop.addOptionView(view)
        }
    }

}
