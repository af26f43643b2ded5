/*
 * Once login succeeds, opens the home screen from the login-limit activity and then closes it.
 */
package com.netease.cbg.activities

import com.netease.xyqcbg.activities.HomeActivity
import login.LoginListener

class LoginSuccessListener(private val activity: XyqLoginLimitActivity) : LoginListener() {

    override fun onLoginSuccess() {
        HomeActivity.start(activity)
        activity.finish()
    }
}
