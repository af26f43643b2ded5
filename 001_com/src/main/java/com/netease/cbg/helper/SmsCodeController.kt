/*
 * Wires an SMS verification-code form inside a given view. It looks up the send button, the code
 * field and the clear icon, and hands the button to a VerifyCodeSender built for the configured
 * path. Clicks on the button and the icon come back through onClick: send passes the stored params
 * to the sender, and clear empties the field. Emptying the field hides the icon through
 * ClearButtonWatcher. Every text change also reaches textChangedListener, which callers may set at
 * any time after construction.
 */
package com.netease.cbg.helper

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.VerifyCodeSender
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.util.EquipUtil
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.utils.KeyboardUtils
import tracking.ClickEvent

class SmsCodeController(
    private val activity: Activity?,
    view: View?,
    private val cgiPath: String,
    private val params: Map<String, String>?,
    private var productFactory: ProductFactory
) : View.OnClickListener {

    private var requestParams: Map<String, String>?
    var textChangedListener: SimpleTextWatcher? = null

    private var sendButtonText = "获取验证码"
    private var resendButtonText = "重发"
    private val smsCodeEditText: EditText
    private var smsSender: VerifyCodeSender

    init {
        requestParams = params
        // A null view, or a view without any one of these three ids, makes these casts throw
        // during construction, so the passed view must contain all of them.
        val sendSmsCodeButton = view?.findViewById<View>(R.id.btn_send_sms_code) as Button
        smsCodeEditText = view.findViewById<View>(R.id.edit_text_sms_code) as EditText
        val ivClearSmsCode = view.findViewById<View>(R.id.iv_clear_sms) as ImageView

        smsSender = VerifyCodeSender(
            activity,
            sendSmsCodeButton,
            sendButtonText,
            resendButtonText,
            GlobalManualCenterConfig.getInstance().networkClient.buildUrl(cgiPath),
            productFactory
        )
        // Whenever the sender invokes this callback, focus moves to the code field and the
        // keyboard is shown after a 200 ms delay.
        smsSender.setCallback {
            smsCodeEditText.requestFocus()
            KeyboardUtils.showKeyboardDelayed(smsCodeEditText, 200L)
        }
        sendSmsCodeButton.setOnClickListener(this)
        ivClearSmsCode.setOnClickListener(this)
        smsCodeEditText.addTextChangedListener(
            ClearButtonWatcher(
                ivClearSmsCode,
                this
            )
        )
        EquipUtil.bindClearIcon(smsCodeEditText, ivClearSmsCode)
    }

    /**
     * Only cancels the sender's running countdown; nothing here starts a new one.
     */
    fun restartCountdown() {
        smsSender.cancelCountDown()
    }

    /**
     * Surrounding whitespace is trimmed, so a field holding only spaces yields an empty result.
     */
    fun getSmsCode(): String {
        return smsCodeEditText.text.toString().trim()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_send_sms_code -> {
                EventTracker.getInstance().trackEvent(view, ClickEvent.SEND_SMS_CODE)
                smsSender.sendCode(requestParams)
            }
            R.id.iv_clear_sms -> {
                EventTracker.getInstance().trackEvent(view, ClickEvent.CLEAR_SMS_CODE)
                // Setting empty text fires ClearButtonWatcher, which hides the clear icon and
                // notifies textChangedListener.
                smsCodeEditText.setText("")
            }
            else -> {}
        }
    }
}
