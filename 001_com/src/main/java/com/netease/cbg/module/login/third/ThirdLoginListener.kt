/*
 * Passes a URS login result on to two callers. On success it saves the account through
 * ThirdLoginHelper.applyLoginInfo, then reports true to the BoolCallback and success to the
 * LoginCallback. On failure it reports false, calls onLoginFail and shows a toast.
 */
package com.netease.cbg.module.login.third

import android.content.Context
import com.netease.cbg.urssdk.URSdkHelper
import com.netease.cbg.urssdk.model.ThirdLoginUrsAccountInfo
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ToastUtils
import login.LoginCallback
import login.LoginListener as LoginResultListener

class ThirdLoginListener(private val boolCallback: URSdkHelper.BoolCallback,
                         private val loginCallback:LoginCallback,
                         private val context: Context,
                         private val info: ThirdLoginUrsAccountInfo): LoginResultListener() {
    override fun onLoginFail() {
        LogHelper.h("ThirdLogin", "third login fail")
        // The bool callback gets false on failure, as TokenLoginListener reports.
        boolCallback.onResult(false)
        loginCallback.onLoginFail()
        ToastUtils.showToastText(context, "登录失败")
    }
    override fun onLoginSuccess() {
        // applyLoginInfo may return without saving, yet success is still reported below.
        ThirdLoginHelper.applyLoginInfo(info,context)
        boolCallback.onResult(true)
        loginCallback.onLoginSuccess()
    }
}
