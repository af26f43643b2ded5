/*
 * Keeps a fragment's product in step with ProductContext's default product key. It registers for
 * the game-switch success broadcast, and on that action it sets the product, resets the menu and
 * calls the onSwitchSuccess hook. onResume and setUserVisibleHint also call syncRoleIfChanged,
 * which only replaces the product when the default key is non-empty and differs. Each method first
 * asks ThunderUtil, through the companion thunder, whether to skip its own body.
 */
package com.netease.cbg.fragment

import android.content.Intent
import android.text.TextUtils
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.ProductContext
import com.netease.cbg.fragments.BaseReceiverFragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper

open class BaseSwitchFragment : BaseReceiverFragment() {

    /**
     * Subscribes this fragment to ACTION_SWITCH_GAME_SUCCESS so that onAction receives it; if the
     * hook claims this call, nothing is added and switch events never arrive.
     */
    override fun collectActions(actions: MutableList<String>) {
        // Every method opens this way: with a non-null hook and canDrop true, dropVoid runs
        // instead and the method returns; otherwise canTrace gets the method's number and the body
        // runs.
        val thunder = Companion.thunder
        if (thunder != null) {
            val cs = arrayOf<Class<*>?>(List::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(actions), cs, this, thunder, false, 6156)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(actions), cs, this, Companion.thunder, false, 6156)
                return
            }
        }
        ThunderUtil.canTrace(6156)
        actions.add(ActionBroadcasts.ACTION_SWITCH_GAME_SUCCESS)
    }

    override fun onAction(action: String, intent: Intent) {
        val thunder = Companion.thunder
        if (thunder != null) {
            val cs = arrayOf<Class<*>?>(String::class.java, Intent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(action, intent), cs, this, thunder, false, 6157)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(action, intent), cs, this, Companion.thunder, false, 6157)
                return
            }
        }
        ThunderUtil.canTrace(6157)
        if (TextUtils.equals(action, ActionBroadcasts.ACTION_SWITCH_GAME_SUCCESS)) {
            // The product is set first so the menu reset and the subclass hook run after it has
            // changed.
            setProduct(ProductContext.getDefaultProductKey())
            menuHelper?.resetMenu()
            onSwitchSuccess()
            LogHelper.h("onSwitchGameSuccess", "onSwitchGameSuccess-->" + javaClass.getSimpleName())
        }
    }

    /**
     * Empty by default; it is called only from onAction, after the product and menu are updated,
     * so subclasses can refresh there.
     */
    open fun onSwitchSuccess() {
        // do nothing
    }

    protected fun notifyHeaderState(visible: Boolean) {
        if (Companion.thunder != null) {
            val cs = arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(visible), cs, this, Companion.thunder, false, 6153)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(visible), cs, this, Companion.thunder, false, 6153)
                return
            }
        }
        ThunderUtil.canTrace(6153)
        // In multi-type channel configs the share item is left unchanged, whatever visible says.
        if (ChannelConfig.getInstance().isMultiType()) {
            return
        }
        menuHelper?.setShareVisible(visible)
    }

    protected fun refreshHeaderVisible() {
        val thunder = Companion.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 6152)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, Companion.thunder, false, 6152)
            return
        }
        ThunderUtil.canTrace(6152)
        // Thin wrapper, so it is also a no-op in multi-type channels.
        notifyHeaderState(true)
    }

    override fun onResume() {
        val thunder = Companion.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 6155)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, Companion.thunder, false, 6155)
            return
        }
        ThunderUtil.canTrace(6155)
        super.onResume()
        // Runs after super.onResume, and again from setUserVisibleHint, so the product is
        // rechecked whenever the fragment comes back into view.
        syncRoleIfChanged()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (Companion.thunder != null) {
            val cs = arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(isVisibleToUser), cs, this, Companion.thunder, false, 6154)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(isVisibleToUser), cs, this, Companion.thunder, false, 6154)
                return
            }
        }
        ThunderUtil.canTrace(6154)
        super.setUserVisibleHint(isVisibleToUser)
        syncRoleIfChanged()
    }

    private fun syncRoleIfChanged() {
        val thunder = Companion.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 6158)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, Companion.thunder, false, 6158)
            return
        }
        ThunderUtil.canTrace(6158)
        // A null or empty default key changes nothing; a null product or a key differing from the
        // default triggers setProduct, while equal keys skip it, so repeated calls do not reset
        // the product.
        if (!TextUtils.isEmpty(ProductContext.getDefaultProductKey())) {
            if (product == null || !TextUtils.equals(product.getProductKey(), ProductContext.getDefaultProductKey())) {
                setProduct(ProductContext.getDefaultProductKey())
            }
        }
    }

    companion object {
        // Patch hook consulted by ThunderUtil before each method body runs
        @JvmField
        var thunder: Thunder? = null
    }
}
