package com.netease.cbg.viewholder.newhome

import android.view.View
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbgbase.adapter.AbsViewHolder

/**
 * Watches the login state for a home section that only shows to a logged-in, real role: the
 * callback gets the current answer at once and again after each home login change.
 */
class HomePersonalizedViewHolder(view: View, productFactory: ProductFactory?) : AbsViewHolder(view) {
    private var loginObserver: ((Boolean) -> Unit)? = null

    fun observeLoginState(observer: (Boolean) -> Unit) {
        loginObserver = observer
        observer(canShow())
    }

    override fun registerEvent() {
        register<String>("home_login_state_changed") { loginObserver?.invoke(canShow()) }
    }

    private fun canShow(): Boolean {
        val login = LoginInformation.getInstance()
        return login.hasLoggedInRole() && !login.isFakeRole
    }
}
