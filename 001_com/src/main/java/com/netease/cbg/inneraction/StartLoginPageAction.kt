/*
 * Handles the start_login_page inner action by switching to the product named in the event params
 * and then starting login. Both steps need a FragmentActivity. Any other context gets a toast, and
 * no product switch or login happens. The Thunder hook can take over the call first.
 */
package com.netease.cbg.inneraction

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.netease.cbg.helper.GameSelectHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.model.ActionEvent
import account.login.LoginManager

class StartLoginPageAction : InnerAction("start_login_page", 10) {
    public override fun execute(context: Context, actionEvent: ActionEvent) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(context, actionEvent),
                arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java),
                this,
                thunder,
                false,
                95
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(context, actionEvent),
                arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java),
                this,
                thunder,
                false,
                95
            )
            return
        }
        ThunderUtil.canTrace(95)
        // GameSelectHelper is built on the activity, so the product switch and login only run when
        // the context is a FragmentActivity.
        if (context is FragmentActivity) {
            // The product is selected before LoginManager.login is called, so login runs for the
            // chosen product. The value comes straight from params["product"] and may be null.
            GameSelectHelper(context).select(actionEvent.params["product"])
            LoginManager.login(context)
        } else {
            // Other contexts, such as an application context, only show a toast, and no product
            // switch or login happens.
            ToastUtils.showToastText(context, "暂不支持该功能")
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
