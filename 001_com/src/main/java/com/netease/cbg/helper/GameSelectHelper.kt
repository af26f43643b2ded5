package com.netease.cbg.helper

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductSelector
import com.netease.cbg.enums.OPERATION

/**
 * Makes a product the user's current game before an operation on it: an item of another game can
 * only be bought, favoured, bargained... once the app is switched to that game.
 */
class GameSelectHelper(private val context: Context) {

    fun interface Callback {
        fun onSelected()
    }

    private var listener: Callback? = null

    fun setOnSelected(listener: Callback?) {
        this.listener = listener
    }

    /**
     * Switches to productKey and tells the listener. With no product given, the user picks one on
     * the game list, which calls [onGameSelected].
     */
    fun select(productKey: String?) {
        if (productKey.isNullOrEmpty()) {
            pending = listener
            return
        }
        ProductSelector.getInstance().setCurrentIdentifier(productKey)
        listener?.onSelected()
    }

    companion object {
        private var pending: Callback? = null

        /** The user picked a game on the game list: the operation that waited for it goes on. */
        @JvmStatic
        fun onGameSelected() {
            val callback = pending
            pending = null
            callback?.onSelected()
        }

        /**
         * True when productKey is the current game (or no game is named), so the operation goes
         * on. Otherwise asks whether to switch, and after a switch calls callback; returns false.
         */
        @JvmStatic
        fun checkGame(context: Context, productKey: String?, operation: OPERATION?, callback: Callback?): Boolean {
            if (productKey.isNullOrEmpty() || productKey == ProductSelector.getCurrentIdentifier()) {
                return true
            }
            val gameName = ProductContext.getOrCreateFactory(productKey)?.gameName ?: productKey
            val action = operation?.tip ?: "继续"
            AlertDialog.Builder(context)
                .setMessage("需要切换到${gameName}才能${action}，是否切换？")
                .setPositiveButton("切换") { _, _ ->
                    GameSelectHelper(context).apply { setOnSelected(callback) }.select(productKey)
                }
                .setNegativeButton("取消", null)
                .show()
            return false
        }
    }
}
