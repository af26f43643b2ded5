/*
 * Adds a switch game menu item to CustomWebActivity pages opened with the
 * key_param_show_switch_game extra, and reloads the page for the new product after a switch
 * succeeds. setWebView has to run before onCreateOptionsMenu, because it creates the menu helper
 * that the menu is built from.
 */
package com.netease.cbg.web

import android.view.Menu
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.common.MenuHelper
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.inneraction.InnerActionRoutes
import com.netease.cbgbase.web.BaseWebView
import com.netease.cbgbase.web.CustomWebActivity
import app.webview3.DefaultWebHandler

class SwitchGameHook : DefaultWebHandler() {

    private var menuHelper: MenuHelper? = null

    override fun setWebView(view: BaseWebView?) {
        super.setWebView(view)
        val context = this.context
        if (context is CustomWebActivity) {
            menuHelper = MenuHelper.factory.createHelper(context, null)
            // A missing extras bundle or an absent key counts as false.
            if (context.intent.extras?.getBoolean("key_param_show_switch_game", false) == true) {
                menuHelper?.setItemEnabled(true, 1001)
                context.invalidateOptionsMenu()
                BikeHelper
                        .observe<Int>(ActionBroadcasts.ACTION_SWITCH_GAME_SUCCESS, context) {
                            // Only events carrying 1001, the item enabled above, trigger the
                            // reload; the title then becomes the current game name plus a fixed
                            // suffix.
                            if (it == 1001) {
                                menuHelper!!.resetMenu()
                                webView.loadUrl(InnerActionRoutes.resolve(ProductFactory.getCurrent()))
                                context.title = ProductFactory.getCurrent().gameName + "发布说明"
                            }
                        }

            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu) {
        super.onCreateOptionsMenu(menu)
        menuHelper?.createOptionsMenu(menu)
    }
}
