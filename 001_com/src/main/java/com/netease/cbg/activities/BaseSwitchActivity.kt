/*
 * Keeps an activity in step with the default product key. On resume it switches product when the
 * current factory's key differs from the default. It subscribes to the switch-success broadcast,
 * and on receiving it switches product, resets the menu, and calls the onGameSwitched hook. Switch
 * state is shown only through the menu's share item.
 */
package com.netease.cbg.activities

import android.content.Intent
import android.text.TextUtils
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.ProductContext
import com.netease.cbgbase.common.LogHelper

open class BaseSwitchActivity : BaseReceiverActivity() {

    protected fun setSwitchState(isOnline: Boolean) {
        // Multi-type channels leave the menu unchanged.
        if (ChannelConfig.getInstance().isMultiType) {
            return
        }
        if (menuHelper != null) {
            menuHelper!!.setShareVisible(isOnline)
        }
    }

    protected fun refreshAfterSwitch() {
        setSwitchState(true)
    }

    // Shows the toolbar's switch-game item, the view this screen switches games with.
    protected fun initSwitchView() {
        // Same effect as refreshAfterSwitch: it only makes the share item visible outside
        // multi-type channels.
        setSwitchState(true)
    }

    override fun onResume() {
        super.onResume()
        // An empty default key never triggers a switch.
        if (!TextUtils.isEmpty(ProductContext.getDefaultProductKey())) {
            val productFactory = mProductFactory
            // A missing factory or a different key both cause a switch.
            if (productFactory == null || !TextUtils.equals(productFactory.productKey, ProductContext.getDefaultProductKey())) {
                switchProduct(ProductContext.getDefaultProductKey())
            }
        }
    }

    override fun onReceiveAction(action: String, intent: Intent) {
        // The switch-success action is the only one handled.
        if (TextUtils.equals(action, ActionBroadcasts.ACTION_SWITCH_GAME_SUCCESS)) {
            switchProduct(ProductContext.getDefaultProductKey())
            if (menuHelper != null) {
                menuHelper!!.resetMenu()
            }
            onGameSwitched()
            LogHelper.log(
                "onSwitchGameSuccess",
                "onSwitchGameSuccess-->" + javaClass.simpleName
            )
        }
    }

    override fun addActions(actions: MutableList<String>) {
        // Registers the single action that onReceiveAction handles.
        actions.add(ActionBroadcasts.ACTION_SWITCH_GAME_SUCCESS)
    }

    /**
     * Runs after the menu has been reset on a successful switch. The default does nothing.
     */
    open fun onGameSwitched() {}
}
