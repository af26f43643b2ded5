/*
 * Receives WeChat SDK callbacks. On creation and on each new intent it passes the activity's
 * intent to the shared WechatSdkHelper API, with the activity itself as the event handler, and the
 * SDK then calls onReq or onResp. Requests are traced but otherwise ignored. onResp acts only on
 * SendAuth login responses. A failure is logged with a readable code name, and an empty
 * wechat_authorize_login event is sent through BikeHelper. On success, the auth code is sent only
 * when the returned state matches the helper's random state value.
 */
package com.netease.cbg.wxapi

import android.content.Intent
import android.os.Bundle
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.helper.WechatSdkHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import com.netease.ps.unisharer.ShareEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class MyWxEntryActivity : ShareEntryActivity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        if (thunder != null) {
            val tClasses = arrayOf(Bundle::class.java)
            val tParams = arrayOf<Any?>(savedInstanceState)
            if (ThunderUtil.canDrop(tParams, tClasses, this, thunder, false, 7640)) {
                ThunderUtil.dropVoid(tParams, tClasses, this, thunder, false, 7640)
                return
            }
        }
        ThunderUtil.canTrace(7640)
        super.onCreate(savedInstanceState)
        try {
            // Any exception thrown while the intent is handled is printed and swallowed, so the
            // activity's creation is not interrupted.
            WechatSdkHelper.getInstance().wxApi.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        if (thunder != null) {
            val tClasses = arrayOf(Intent::class.java)
            val tParams = arrayOf<Any?>(intent)
            if (ThunderUtil.canDrop(tParams, tClasses, this, thunder, false, 7641)) {
                ThunderUtil.dropVoid(tParams, tClasses, this, thunder, false, 7641)
                return
            }
        }
        ThunderUtil.canTrace(7641)
        super.onNewIntent(intent)
        try {
            // As in onCreate, a failure while this intent is handled is only printed.
            WechatSdkHelper.getInstance().wxApi.handleIntent(getIntent(), this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReq(baseReq: BaseReq) {
        if (thunder != null) {
            val tClasses = arrayOf(BaseReq::class.java)
            val tParams = arrayOf<Any?>(baseReq)
            if (ThunderUtil.canDrop(tParams, tClasses, this, thunder, false, 7642)) {
                ThunderUtil.dropVoid(tParams, tClasses, this, thunder, false, 7642)
                return
            }
        }
        // Incoming requests need no reply here, so after the trace call the method does nothing.
        ThunderUtil.canTrace(7642)
    }

    override fun onResp(baseResp: BaseResp) {
        if (thunder != null) {
            val tClasses = arrayOf(BaseResp::class.java)
            val tParams = arrayOf<Any?>(baseResp)
            if (ThunderUtil.canDrop(tParams, tClasses, this, thunder, false, 7643)) {
                ThunderUtil.dropVoid(tParams, tClasses, this, thunder, false, 7643)
                return
            }
        }
        ThunderUtil.canTrace(7643)
        // Turns the four known error codes into names used only in the failure log; any other code
        // gives an empty string, so the log then holds just ", type=" and the type.
        var result: String?
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> result = "ERR_OK"
            BaseResp.ErrCode.ERR_AUTH_DENIED -> result = "ERR_AUTH_DENIED"
            BaseResp.ErrCode.ERR_UNSUPPORT -> result = "ERR_UNSUPPORT"
            BaseResp.ErrCode.ERR_USER_CANCEL -> result = "ERR_USER_CANCEL"
            else -> result = ""
        }

        if (baseResp is SendAuth.Resp) {
            // Any result other than OK, including a denial or a cancel, sends the event with no
            // payload, so listeners on that key still get an answer.
            if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                LogHelper.h("MyWxEntryActivity", result + ", type=" + baseResp.type)
                BikeHelper.sendEmpty("wechat_authorize_login")
            } else if (WechatSdkHelper.getInstance().randomStateValue() == baseResp.state) {
                BikeHelper.sendEvent("wechat_authorize_login", baseResp.code)
            }
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
