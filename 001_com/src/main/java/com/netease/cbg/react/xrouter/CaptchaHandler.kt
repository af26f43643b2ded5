/*
 * Gets a captcha validation for the React side by running a captcha in an invisible, no-sense mode
 * on the current activity. handle() stores the two React callbacks in fields and then starts the
 * captcha. The anonymous listener later reads those fields: a successful validation goes to
 * callback and an init error goes to extraCallback. Each field is cleared after use. Calls
 * arriving within two seconds of the last accepted one are ignored.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.util.CrashReportManager
import com.netease.cbg.util.EquipUtil
import com.netease.cbgbase.common.LogHelper
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import org.json.JSONException
import org.json.JSONObject

class CaptchaHandler : RouterHandler() {

    /**
     * Gets validate, result and message from onValidate. It is set anew on every accepted handle()
     * call and nulled after use, because a React Native Callback may be invoked only once.
     */
    private var callback: Callback? = null
    /**
     * Gets initFailCode and initFailMsg from onError. Like callback, it is replaced on each
     * accepted call and nulled after use.
     */
    private var extraCallback: Callback? = null
    /**
     * Wall-clock time of the last call that passed the throttle. It is zero until the first one.
     */
    private var lastCaptchaTime: Long = 0

    override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?, extraCallback: Callback?) {
        // Contexts that are not a CbgBaseActivity, or whose activity is finishing, return without
        // invoking either callback.
        if (context !is CbgBaseActivity) {
            return
        }
        if (context.isFinishing) {
            return
        }

        // abs() also covers the clock moving backwards. Example: an accepted call at 10000 ms
        // followed by one at 11500 ms gives a gap of 1500 < 2000, so the second call returns
        // without any callback.
        if (Math.abs(System.currentTimeMillis() - lastCaptchaTime) < 2000) {
            return
        }
        lastCaptchaTime = System.currentTimeMillis()

        // These are stored in fields rather than captured, so the listener always answers the most
        // recent accepted request.
        this.extraCallback = extraCallback
        this.callback = callback

        val extraDataJSON = JSONObject()
        try {
            // If adding the device id fails, the error is reported and the captcha still starts
            // with whatever the object holds.
            extraDataJSON.put("device_id", EquipUtil.getDeviceId())
        } catch (e: JSONException) {
            CrashReportManager.reportException(e)
        }

        Captcha.getInstance().destroy()

        val listener = object : CaptchaListener {
            override fun onReady() {
                LogHelper.h("Captcha", "onReady")
            }

            override fun onValidate(result: String, validate: String, msg: String) {
                LogHelper.h("Captcha", "onValidate| result--> $result validate--> $validate msg--> $msg")
                this@CaptchaHandler.callback?.invoke(Arguments.createMap().apply {
                    putString("validate", validate)
                    putString("result", result)
                    putString("message", msg)
                }) ?: LogHelper.h("Captcha", "currentCallback is null")
                this@CaptchaHandler.callback = null
            }

            override fun onError(code: Int, errormsg: String) {
                LogHelper.h("Captcha", "onError| code--> $code errormsg--> $errormsg")
                this@CaptchaHandler.extraCallback?.invoke(Arguments.createMap().apply {
                    putInt("initFailCode", code)
                    putString("initFailMsg", errormsg)
                }) ?: LogHelper.h("Captcha", "currentExtraCallback is null")
                this@CaptchaHandler.extraCallback = null
            }

            override fun onClose(closeType: Captcha.CloseType) {
                LogHelper.h("Captcha", "onClose$closeType")
            }
        }

        // The id comes from global config. A 15-second timeout applies, and with no close button
        // and no dismissal on outside touch, the user cannot close the dialog by hand.
        val config = CaptchaConfiguration.Builder().captchaId(GlobalManualCenterConfig.getInstance().captchaConfig.captchaId)
                .mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                .timeout(15000L)
                .touchOutsideDisappear(false)
                .debug(LogHelper.d)
                .listener(listener)
                .extraData(extraDataJSON.toString())
                .hideCloseButton(true)
                .build(context)
        // Results arrive only asynchronously through the listener above.
        Captcha.getInstance().init(config).validate()
    }
}
