/*
 * Tracks whether the user has selected one main tab and tells a MainTabHelper whether back-to-top
 * should be enabled for this controller's tab key. onTabSelected records the selection even when
 * the tab is hidden or no helper is set, so a later refreshTab can apply it once setTabHelper has
 * supplied a helper. Both public methods first offer the call to the companion thunder and return
 * early if it takes over.
 */
package com.netease.cbg.common

import android.app.Activity
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.viewholder.MainTabHelper

class TabSelectionController(
    private val activity: Activity,
    private val tabKey: String
) {

    /**
     * Last selected value passed to onTabSelected; read by refreshTab and isUserSelected.
     */
    private var userSelected = false
    private var tabHelper: MainTabHelper? = null

    fun refreshTab(visible: Boolean) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(java.lang.Boolean.TYPE)
            // When canDrop agrees, dropVoid runs in place of the body with the same argument and
            // id, and the method returns without touching the helper.
            if (ThunderUtil.canDrop(arrayOf<Any?>(visible), classes, this, thunder, false, 5447)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(visible), classes, this, thunder, false, 5447)
                return
            }
        }
        ThunderUtil.canTrace(5447)
        tabHelper ?: return
        // Back-to-top is enabled only when both flags hold; for example, selected but visible =
        // false turns it off.
        if (userSelected && visible) {
            tabHelper?.setBackToTopEnabled(tabKey, true)
        } else {
            tabHelper?.setBackToTopEnabled(tabKey, false)
        }
        // Unlike onTabSelected, this path also asks the helper to redraw its tabs after changing
        // the flag.
        tabHelper?.refreshTabs()
    }

    fun onTabSelected(visible: Boolean, selected: Boolean) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(java.lang.Boolean.TYPE, java.lang.Boolean.TYPE)
            if (ThunderUtil.canDrop(arrayOf<Any?>(visible, selected), classes, this, thunder, false, 5446)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(visible, selected), classes, this, thunder, false, 5446)
                return
            }
        }
        ThunderUtil.canTrace(5446)
        // Stored before the visibility and helper checks, so the selection survives either early
        // return.
        userSelected = selected
        if (!visible) {
            return
        }
        tabHelper ?: return
        if (selected) {
            tabHelper?.setBackToTopEnabled(tabKey, true)
        } else {
            tabHelper?.setBackToTopEnabled(tabKey, false)
        }

    }

    fun setTabHelper(tabHelper: MainTabHelper?) {
        this.tabHelper = tabHelper
    }

    fun isUserSelected(): Boolean {
        return userSelected
    }

    companion object {
        // 非空时可拦截本类方法的执行
        @JvmField
        var thunder: Thunder? = null
    }
}
