/*
 * Replays a click on the stored view once login succeeds, restarting the interrupted action.
 */
package com.netease.cbg.viewholder

import android.view.View
import login.LoginListener

class LoginSuccessAction(
    private val view: View
) : LoginListener() {
    override fun onLoginSuccess() {
        view.performClick()
    }
}
