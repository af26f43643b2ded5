/*
 * Adds two always-visible toolbar items to a seller quote list fragment. One item toggles edit
 * mode and reports each change through onEditModeChange; the other calls the fragment's openPage.
 * setupMenu must run before setEditMode, because both item fields are lateinit and setEditMode
 * touches editMenuItem whenever the mode changes. When thunder is set and ThunderUtil.canDrop
 * accepts a call, each method and click handler returns the ThunderUtil result instead of running
 * its body.
 */
package com.netease.cbg.module.onsale

import android.view.MenuItem
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class QuoteListMenuHelper(
    private val fragment: SellerQuoteListFragment,
    private val onEditModeChange: (Boolean) -> Unit
) {

    companion object {
        @JvmField var thunder: Thunder? = null
    }

    private lateinit var otherQuoteListItem: MenuItem
    private lateinit var editMenuItem: MenuItem

    /**
     * Starts false, so the first edit click switches to edit mode.
     */
    private var editMode = false

    /**
     * Each call adds another pair of items to the toolbar menu and rebinds both fields to the new
     * pair.
     */
    fun setupMenu(hideOtherListOption: Boolean) {
        if (thunder != null) {
            val argumentTypes = arrayOf<Class<*>>(Boolean::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any>(hideOtherListOption), argumentTypes, this, thunder, false, 9619)) {
                ThunderUtil.dropVoid(arrayOf<Any>(hideOtherListOption), argumentTypes, this, thunder, false, 9619)
                return
            }
        }
        ThunderUtil.canTrace(9619)
        otherQuoteListItem = fragment.getToolbar().menu.add(0, R.menu.action_help, 0, "")
        editMenuItem = fragment.getToolbar().menu.add(0, R.menu.action_help, 0, "")
        otherQuoteListItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        editMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Hiding the item leaves its click listener set, but a hidden item cannot be tapped.
        otherQuoteListItem.setVisible(!hideOtherListOption)

        editMenuItem.setOnMenuItemClickListener { item ->
            if (thunder != null) {
                val argumentTypes = arrayOf<Class<*>>(QuoteListMenuHelper::class.java, MenuItem::class.java)
                if (ThunderUtil.canDrop(arrayOf(this, item), argumentTypes, null, thunder, true, 9620)) {
                    return@setOnMenuItemClickListener ThunderUtil.drop(arrayOf(this, item), argumentTypes, null, thunder, true, 9620) as Boolean
                }
            }
            ThunderUtil.canTrace(9620)
            setEditMode(!editMode)
            // Returning true marks the click as handled.
            true
        }
        otherQuoteListItem.setOnMenuItemClickListener { item ->
            if (thunder != null) {
                val argumentTypes = arrayOf<Class<*>>(QuoteListMenuHelper::class.java, MenuItem::class.java)
                if (ThunderUtil.canDrop(arrayOf(this, item), argumentTypes, null, thunder, true, 9621)) {
                    return@setOnMenuItemClickListener ThunderUtil.drop(arrayOf(this, item), argumentTypes, null, thunder, true, 9621) as Boolean
                }
            }
            ThunderUtil.canTrace(9621)
            fragment.openPage()
            true
        }
    }

    fun setEditMode(editMode: Boolean) {
        if (thunder != null) {
            val argumentTypes = arrayOf<Class<*>>(Boolean::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any>(editMode), argumentTypes, this, thunder, false, 9618)) {
                ThunderUtil.dropVoid(arrayOf<Any>(editMode), argumentTypes, this, thunder, false, 9618)
                return
            }
        }
        ThunderUtil.canTrace(9618)
        // Setting the current mode again does nothing, so onEditModeChange fires only on a real
        // change: from false, setEditMode(false) does nothing and setEditMode(true) calls it with
        // true.
        if (editMode == this.editMode) {
            return
        }
        this.editMode = editMode
        editMenuItem.setTitle(if (editMode) "" else "")
        onEditModeChange(editMode)
    }

}
