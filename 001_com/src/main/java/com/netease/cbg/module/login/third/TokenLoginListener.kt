/*
 * Handles the result for loginByToken the same way as ThirdLoginListener, but with only a
 * BoolCallback. Success saves the account through applyLoginInfo and then reports true, while
 * failure shows a toast first and then reports false.
 */
package com.netease.cbg.module.login.third

import android.content.Context
import com.netease.cbg.urssdk.URSdkHelper
import com.netease.cbg.urssdk.model.ThirdLoginUrsAccountInfo
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ToastUtils
import login.LoginListener as LoginResultListener

class TokenLoginListener(private val context: Context,
                         private val boolCallback: URSdkHelper.BoolCallback,
                         private val info: ThirdLoginUrsAccountInfo
) : LoginResultListener() {
    override fun onLoginFail() {
        LogHelper.h("ThirdLogin", "third login fail")
        ToastUtils.showToastText(context, "登录失败")
        // Like ThirdLoginListener, a failure is reported to the caller as false.
        boolCallback.onResult(false)
    }
    override fun onLoginSuccess() {
        // Saving runs before the callback, so the stored list is already updated when true
        // arrives, unless applyLoginInfo returned early.
        ThirdLoginHelper.applyLoginInfo(info,context)
        boolCallback.onResult(true)
    }
}
