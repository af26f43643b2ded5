/*
 * Drives the favourites toolbar. It builds the menu through the fragment's MenuHelper, keeps a
 * single editMode flag, and redraws the second menu item's action view as a cancel text, an edit
 * text or a more icon that opens a popup. Every edit entry point (first menu item, action view,
 * popup option) funnels into toggleEditMode. toggleEditMode calls setEditMode, which updates the
 * toolbar and then reports the new mode through onEditModeChange. The channel's multi-type setting
 * decides which toolbar layout is used. Each method and each static click handler first offers the
 * call to ThunderUtil through the shared thunder field, and skips its own body when canDrop
 * accepts.
 */
package com.netease.cbg.module.collect

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.MessageCategoryActivity
import com.netease.cbg.common.MenuHelper
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.group.H5AppPathConfigGroup
import com.netease.cbg.dialog.MoreOptionPopup
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.ToastUtils

/**
 * onEditModeChange is called at the end of every setEditMode call, after the toolbar already shows
 * the new mode, including calls that set the same value again.
 */
class FavorEditMenu(
    private val fragment: FavorFragmentNew,
    private val context: Context,
    private val onEditModeChange: (isEditMode: Boolean) -> Unit
) {

    /**
     * Taken from the fragment once at construction, so the fragment must already provide its
     * toolbar menu helper when this object is created.
     */
    private val toolbarMenu: MenuHelper = fragment.getToolbarMenuHelper()
    /**
     * Starts false and changes only in setEditMode; canShowEditMenu, toggleEditMode and
     * refreshActionView all read it to pick the toolbar state.
     */
    private var editMode = false

    /**
     * Builds the toolbar menu for the current channel type and attaches its click handling;
     * requireToolbar is used, so the fragment's toolbar must exist when this runs.
     */
    fun setupMenu() {
        // When the shared hook is set and canDrop accepts id 9919, the whole call goes to
        // ThunderUtil.dropVoid and nothing below runs; the same guard, each with its own id, opens
        // every method in this class.
        val thunder = FavorEditMenu.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9919)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, FavorEditMenu.thunder, false, 9919)
            return
        }
        ThunderUtil.canTrace(9919)
        toolbarMenu.setHelpVisible(true)
        // The cart item leads to goToPkList through onEditMenuClick in both layouts.
        toolbarMenu.setCartClickListener { item -> onEditMenuClick(this, item) }
        // Single-type channel: the helper is told edit mode is supported, and share visibility
        // follows canShowEditMenu, so share shows only outside edit mode.
        if (!ChannelConfig.getInstance().isMultiType()) {
            toolbarMenu.setEditMode(true)
            toolbarMenu.setShareVisible(canShowEditMenu())
            toolbarMenu.createOptionsMenu(fragment.requireToolbar().menu)
        } else {
            toolbarMenu.setShareVisible(false)
            toolbarMenu.hideMenu()
            toolbarMenu.setCartVisible(true)
            toolbarMenu.createOptionsMenu(fragment.requireToolbar().menu)
            toolbarMenu.getFirstMenuItem()?.setOnMenuItemClickListener {
                onToggleMenuClick(this, it)
            }
        }
        // Runs after the menu is built because it reads the second menu item's action view to
        // style it.
        refreshActionView()
    }

    /**
     * The only place that changes editMode. It stores the flag, recomputes share visibility and
     * the action view from it, retitles the first item, and then notifies, so the callback sees a
     * toolbar that already matches.
     */
    fun setEditMode(editMode: Boolean) {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(java.lang.Boolean.TYPE)
            if (ThunderUtil.canDrop(arrayOf<Any?>(editMode), types, this, thunder, false, 9918)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(editMode), types, this, thunder, false, 9918)
                return
            }
        }
        ThunderUtil.canTrace(9918)
        this.editMode = editMode
        toolbarMenu.setShareVisible(canShowEditMenu())
        refreshActionView()
        // The title shows what a tap will do: 取消 (cancel) while editing, 编辑 (edit) otherwise.
        toolbarMenu.getFirstMenuItem()?.title = if (editMode) "取消" else "编辑"
        onEditModeChange(editMode)
    }

    fun isEditMode(): Boolean = editMode

    /**
     * True only outside edit mode on a single-type channel: single-type and not editing gives
     * true, entering edit mode flips it to false, and a multi-type channel always gives false.
     */
    private fun canShowEditMenu(): Boolean {
        val thunder = FavorEditMenu.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9920)) {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, FavorEditMenu.thunder, false, 9920) as Boolean
        }
        ThunderUtil.canTrace(9920)
        return !editMode && !ChannelConfig.getInstance().isMultiType()
    }

    /**
     * Shared by all edit entry points. Leaving edit mode is always allowed; entering it is refused
     * with a toast when the fragment reports no data, so edit mode never starts on an empty list.
     */
    private fun toggleEditMode() {
        val thunder = FavorEditMenu.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9923)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, FavorEditMenu.thunder, false, 9923)
            return
        }
        ThunderUtil.canTrace(9923)
        if (!editMode && fragment.isDataEmpty()) {
            ToastUtils.showToastText(context, context.resources.getString(R.string.edit_after_collect))
            return
        }
        setEditMode(!editMode)
    }

    /**
     * Puts the second menu item's action view into one of three states and rebinds its click.
     * While editing it shows a 取消 text that toggles back; on a multi-type channel outside editing
     * it shows a 编辑 text that toggles in. Otherwise it shows the icon, with a red dot for new
     * messages, and a click opens the more popup. The view is left alone when the item or its
     * action view is absent.
     */
    private fun refreshActionView() {
        val thunder = FavorEditMenu.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9921)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, FavorEditMenu.thunder, false, 9921)
            return
        }
        ThunderUtil.canTrace(9921)
        val actionView = toolbarMenu.secondMenuItem?.actionView
        if (actionView != null) {
            // Each sub view is null-checked, so a layout missing one of these ids only skips that
            // view.
            val ivIcon = actionView.findViewById<ImageView>(R.id.iv_icon)
            val ivRedPoint = actionView.findViewById<ImageView>(R.id.iv_red_point)
            val tvOption = actionView.findViewById<TextView>(R.id.tv_option)
            if (editMode) {
                ivIcon?.visibility = View.GONE
                ivRedPoint?.visibility = View.GONE
                tvOption?.visibility = View.VISIBLE
                tvOption?.text = "取消"
                actionView.setOnClickListener { view -> onCancelClick(this, view) }
            } else if (ChannelConfig.getInstance().isMultiType()) {
                ivIcon?.visibility = View.GONE
                ivRedPoint?.visibility = View.GONE
                tvOption?.visibility = View.VISIBLE
                tvOption?.text = "编辑"
                actionView.setOnClickListener { view -> onEditClick(this, view) }
            } else {
                ivIcon?.visibility = View.VISIBLE
                // The red dot appears only when the new-message count is above zero, e.g. 3 shows
                // it and 0 hides it.
                ivRedPoint?.visibility =
                    if (fragment.nonNullProductFactory.cacheSource.getNewMsgNum() > 0) View.VISIBLE else View.GONE
                tvOption?.visibility = View.GONE
                actionView.setOnClickListener { view -> onMoreClick(this, view) }
            }
        }
        // This only ever shows the favorite item; when batch sharing is off, its visibility is
        // left as it was.
        if (ProductFactory.getDefaultFactory() != null &&
            ProductFactory.getDefaultFactory().productConfig.batchShareConfig.batchShareSupport.isOpen
        ) {
            toolbarMenu.setFavoriteVisible(true)
        }
    }

    /**
     * Builds and shows a popup anchored at the tapped view with up to three options; each option's
     * handler does its work and then dismisses the popup.
     */
    private fun showMoreOptions(view: View) {
        val thunder = FavorEditMenu.thunder
        if (thunder != null) {
            val types = arrayOf<Class<*>>(View::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view), types, this, thunder, false, 9922)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view), types, this, FavorEditMenu.thunder, false, 9922)
                return
            }
        }
        ThunderUtil.canTrace(9922)
        // A new popup and a freshly inflated option layout are made on every tap.
        val popup = MoreOptionPopup(fragment.activity)
        val popupView = LayoutInflater.from(context)
            .inflate(R.layout.layout_menu_more_option, null)
        val options1 = popupView.findViewById<View>(R.id.layout_option_1)
        val optionItem1 = MoreOptionPopup.OptionItem(options1)
        optionItem1.functionTextView.text = "编辑"
        optionItem1.functionImageView.setImageResource(R.drawable.icon_edit)
        options1.setOnClickListener { view ->
            onEditOptionClick(this, popup, view)
        }
        // Batch share appears only when the default factory exists and its batch share switch is
        // open; otherwise the second slot is hidden.
        if (ProductFactory.getDefaultFactory() != null &&
            ProductFactory.getDefaultFactory().productConfig.batchShareConfig.batchShareSupport.isOpen
        ) {
            val options2 = popupView.findViewById<View>(R.id.layout_option_2)
            val optionItem2 = MoreOptionPopup.OptionItem(options2)
            optionItem2.functionTextView.text = "批量分享"
            optionItem2.functionImageView.setImageResource(R.drawable.icon_batch_share)
            options2.setOnClickListener { view ->
                onBatchShareClick(this, popup, view)
            }
        } else {
            popupView.findViewById<View>(R.id.layout_option_2).visibility = View.GONE
        }
        // Slot three is made visible explicitly and labelled as the messages entry, with the same
        // red-dot rule as the toolbar icon.
        val options3 = popupView.findViewById<View>(R.id.layout_option_3)
        options3.visibility = View.VISIBLE
        val optionItem3 = MoreOptionPopup.OptionItem(options3)
        optionItem3.functionTextView.text = "站内信"
        optionItem3.functionImageView.setImageResource(R.drawable.icon_msg)
        options3.setOnClickListener { view ->
            onMessageClick(this, popup, view)
        }
        optionItem3.redPointView.visibility =
            if (fragment.nonNullProductFactory.cacheSource.getNewMsgNum() > 0) View.VISIBLE else View.GONE
        popup.addOptionView(popupView)
        popup.setFunctionWidth(115f)
        popup.showPopupWindow(view)
    }

    /**
     * The click handlers are static and take the menu explicitly; the lambdas above pass this.
     * Their guards pass null in place of the instance and true where instance methods pass false.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Cart click: opens the list through goToPkList only while the fragment is attached to an
         * activity, and returns false either way.
         */
        @JvmStatic
        private fun onEditMenuClick(menu: FavorEditMenu, item: MenuItem): Boolean {
            val thunder = FavorEditMenu.thunder
            if (thunder != null) {
                val types = arrayOf<Class<*>>(FavorEditMenu::class.java, MenuItem::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(menu, item), types, null, thunder, true, 9924)) {
                    return ThunderUtil.drop(arrayOf<Any?>(menu, item), types, null, FavorEditMenu.thunder, true, 9924) as Boolean
                }
            }
            ThunderUtil.canTrace(9924)
            if (menu.fragment.activity != null) {
                menu.fragment.goToPkList()
            }
            return false
        }

        /**
         * Handler for the first menu item in the multi-type layout; it returns true, so Android
         * treats the click as handled.
         */
        @JvmStatic
        private fun onToggleMenuClick(menu: FavorEditMenu, item: MenuItem): Boolean {
            val thunder = FavorEditMenu.thunder
            if (thunder != null) {
                val types = arrayOf<Class<*>>(FavorEditMenu::class.java, MenuItem::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(menu, item), types, null, thunder, true, 9925)) {
                    return ThunderUtil.drop(arrayOf<Any?>(menu, item), types, null, FavorEditMenu.thunder, true, 9925) as Boolean
                }
            }
            ThunderUtil.canTrace(9925)
            menu.toggleEditMode()
            return true
        }

        /**
         * Toggles before dismissing, so when entry is refused on empty data, the toast shows and
         * the popup still closes.
         */
        @JvmStatic
        private fun onEditOptionClick(
            menu: FavorEditMenu,
            popup: MoreOptionPopup,
            view: View
        ) {
            val thunder = FavorEditMenu.thunder
            if (thunder != null) {
                val types = arrayOf<Class<*>>(FavorEditMenu::class.java, MoreOptionPopup::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(menu, popup, view), types, null, thunder, true, 9929)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(menu, popup, view), types, null, FavorEditMenu.thunder, true, 9929)
                    return
                }
            }
            ThunderUtil.canTrace(9929)
            menu.toggleEditMode()
            popup.dismiss()
        }

        /**
         * Opens the choice-share H5 page configured for the fragment's product, then closes the
         * popup.
         */
        @JvmStatic
        private fun onBatchShareClick(
            menu: FavorEditMenu,
            popup: MoreOptionPopup,
            view: View
        ) {
            val thunder = FavorEditMenu.thunder
            if (thunder != null) {
                val types = arrayOf<Class<*>>(FavorEditMenu::class.java, MoreOptionPopup::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(menu, popup, view), types, null, thunder, true, 9930)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(menu, popup, view), types, null, FavorEditMenu.thunder, true, 9930)
                    return
                }
            }
            ThunderUtil.canTrace(9930)
            menu.fragment.nonNullProductFactory.productConfig.h5AppPathConfig.choiceShare.builder().open(menu.context)
            popup.dismiss()
        }

        /**
         * Opens the message category screen, then closes the popup.
         */
        @JvmStatic
        private fun onMessageClick(
            menu: FavorEditMenu,
            popup: MoreOptionPopup,
            view: View
        ) {
            val thunder = FavorEditMenu.thunder
            if (thunder != null) {
                val types = arrayOf<Class<*>>(FavorEditMenu::class.java, MoreOptionPopup::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(menu, popup, view), types, null, thunder, true, 9931)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(menu, popup, view), types, null, FavorEditMenu.thunder, true, 9931)
                    return
                }
            }
            ThunderUtil.canTrace(9931)
            MessageCategoryActivity.openMessageCategoryActivity(menu.context)
            popup.dismiss()
        }

        /**
         * Bound only while editing, so toggling here leaves edit mode.
         */
        @JvmStatic
        private fun onCancelClick(menu: FavorEditMenu, view: View) {
            val thunder = FavorEditMenu.thunder
            if (thunder != null) {
                val types = arrayOf<Class<*>>(FavorEditMenu::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(menu, view), types, null, thunder, true, 9926)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(menu, view), types, null, FavorEditMenu.thunder, true, 9926)
                    return
                }
            }
            ThunderUtil.canTrace(9926)
            menu.toggleEditMode()
        }

        /**
         * Bound only on a multi-type channel outside edit mode; toggleEditMode still refuses entry
         * when the data is empty.
         */
        @JvmStatic
        private fun onEditClick(menu: FavorEditMenu, view: View) {
            val thunder = FavorEditMenu.thunder
            if (thunder != null) {
                val types = arrayOf<Class<*>>(FavorEditMenu::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(menu, view), types, null, thunder, true, 9927)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(menu, view), types, null, FavorEditMenu.thunder, true, 9927)
                    return
                }
            }
            ThunderUtil.canTrace(9927)
            menu.toggleEditMode()
        }

        /**
         * Bound in the icon state; opens the more-options popup anchored at the action view.
         */
        @JvmStatic
        private fun onMoreClick(menu: FavorEditMenu, view: View) {
            val thunder = FavorEditMenu.thunder
            if (thunder != null) {
                val types = arrayOf<Class<*>>(FavorEditMenu::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(menu, view), types, null, thunder, true, 9928)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(menu, view), types, null, FavorEditMenu.thunder, true, 9928)
                    return
                }
            }
            ThunderUtil.canTrace(9928)
            menu.showMoreOptions(view)
        }
    }
}
