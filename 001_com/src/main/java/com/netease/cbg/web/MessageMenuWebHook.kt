/*
 * Adds the message-center menu to a web page hosted by a CustomWebActivity. setWebView creates a
 * MenuHelper for that activity. When either intent flag asks for a message entrance and a default
 * product factory exists, it also hides the helper's menu and asks the activity to rebuild its
 * options menu. onCreateOptionsMenu then lets the helper fill the menu it is given. setWebView
 * must run before the menu is built, or nothing is added. Both overrides first defer to the
 * Thunder check, as the other hooks here do.
 */
package com.netease.cbg.web

import android.view.Menu
import androidx.fragment.app.FragmentActivity
import app.webview3.DefaultWebHandler
import com.netease.cbg.common.MenuHelper
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.web.BaseWebView
import com.netease.cbgbase.web.CustomWebActivity

/**
 * 添加消息中心菜单
 */
class MessageMenuWebHook : DefaultWebHandler() {
    /**
     * Created only in setWebView when the host is a CustomWebActivity; while null,
     * onCreateOptionsMenu adds nothing.
     */
    private var messageMenu: MenuHelper? = null
    override fun setWebView(view: BaseWebView?) {
        if (thunder != null) {
            val paramArrayOfClass = arrayOf<Class<*>>(BaseWebView::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(view),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    622
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(view),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    622
                )
                return
            }
        }
        ThunderUtil.canTrace(622)
        super.setWebView(view)
        val context = this.context
        if (context is CustomWebActivity) {
            messageMenu = MenuHelper.factory.createHelper(context as FragmentActivity, null)
            // Missing extras or a missing key both read as false; the == true comparison turns the
            // nullable result into a plain Boolean.
            val showMessageMenu =
                    context.intent.extras?.getBoolean("key_param_show_message_menu", false) == true
            val shouldShowMsgEntrance =
                    context.intent.extras?.getBoolean("key_show_msg_entrance", false) == true
            // Only when a flag is set and a default factory exists is hideMenu called, and only
            // then is the activity asked to rebuild its options menu. Otherwise the helper exists,
            // but nothing is hidden or invalidated.
            if ((showMessageMenu || shouldShowMsgEntrance)
                && (ProductContext.getDefaultFactory() != null)) {
                if (messageMenu != null) {
                    messageMenu!!.hideMenu()
                }
                context.invalidateOptionsMenu()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu) {
        if (thunder!= null) {
            val paramArrayOfClass = arrayOf<Class<*>>(Menu::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any>(menu),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    623
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any>(menu),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    623
                )
                return
            }
        }
        ThunderUtil.canTrace(623)
        super.onCreateOptionsMenu(menu)
        // Skipped when setWebView never ran with a CustomWebActivity host.
        if (null != messageMenu) {
            messageMenu!!.createOptionsMenu(menu)
        }
    }

    companion object {
        @JvmField
        public var thunder: Thunder? = null
    }
}
