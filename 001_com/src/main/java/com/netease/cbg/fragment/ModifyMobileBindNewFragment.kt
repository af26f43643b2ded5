/*
 * Lets a user bind a new mobile number by picking an area, typing a number, requesting an SMS
 * code, and then submitting the number and code. Text watchers enable the send-code and bind
 * buttons from the field contents. The VerifyCodeSender runs the code request and its countdown on
 * btnSendSms. The area picker returns through onActivityResult to fill tvCountrySelect and
 * tvAreaId, and requestSmsCode reads that text. Binding goes through the network client with
 * BindMobileCallback. onViewCreated must run before any click, watcher or onDestroy touches the
 * lateinit views and sender.
 */
package com.netease.cbg.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.FindCountryAndAreaActivity
import com.netease.cbg.common.VerifyCodeSender
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.util.EquipUtil
import com.netease.cbgbase.utils.KeyboardUtils
import com.netease.cbgbase.utils.ToastUtils

class ModifyMobileBindNewFragment : CbgBaseFragment(), View.OnClickListener {
    private lateinit var tvCountrySelect: TextView
    /**
     * Holds the area id text that requestSmsCode puts in front of the number; if it is empty, the
     * request is blocked.
     */
    private lateinit var tvAreaId: TextView
    private lateinit var editTextMobile: EditText
    private lateinit var editTextSmsCode: EditText
    // Read by MobileTextWatcher
    internal lateinit var btnSendSms: Button
    /**
     * MobileTextWatcher also reads this, through isCounting. It is created in onViewCreated and
     * cancelled in onDestroy.
     */
    internal lateinit var mSmsSender: VerifyCodeSender

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_modify_mobile_bind_new, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setTitle("修改手机")
        setDisplayHomeAsUpEnabled(true)
        tvCountrySelect = findViewById<TextView>(R.id.tv_country_select)
        tvCountrySelect.setOnClickListener(this)
        tvAreaId = findViewById<TextView>(R.id.tv_area_id)
        editTextMobile = findViewById<EditText>(R.id.edit_text_mobile)
        val ivClearMobile = findViewById<ImageView>(R.id.iv_clear_mobile)
        ivClearMobile.setOnClickListener(this)
        editTextMobile.addTextChangedListener(MobileTextWatcher(ivClearMobile, this))
        editTextSmsCode = findViewById<EditText>(R.id.edit_text_sms_code)
        val ivClearSms = findViewById<ImageView>(R.id.iv_clear_sms)
        ivClearSms.setOnClickListener(this)
        val btnBind = findViewById<TextView>(R.id.btn_bind)
        btnBind.setOnClickListener(this)
        editTextSmsCode.addTextChangedListener(SmsCodeTextWatcher(ivClearSms, btnBind))
        btnSendSms = findViewById<Button>(R.id.btn_send_sms_code)
        // Starts disabled; MobileTextWatcher enables it once the number field has text and no
        // countdown is running.
        btnSendSms.isEnabled = false
        btnSendSms.setOnClickListener(this)
        // The sender is given btnSendSms, the two button labels and the get_sms_code URL;
        // requestSmsCode later passes it only the form parameters.
        mSmsSender = VerifyCodeSender(
            activity, btnSendSms, "获取验证码", "重发",
            GlobalManualCenterConfig.getInstance().networkClient.getUrl("mobile/get_sms_code"), mProductFactory
        )
        // Once a code has been sent, focus moves to the code field and the keyboard opens.
        mSmsSender.setCallback(VerifyCodeSender.OnCodeSentListener { focusSmsCodeInput() })
        EquipUtil.bindClearIcon(editTextMobile, ivClearMobile)
        EquipUtil.bindClearIcon(editTextSmsCode, ivClearSms)
    }

    override fun onDestroy() {
        super.onDestroy()
        mSmsSender.cancelCountDown()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_send_sms_code -> requestSmsCode()
            R.id.iv_clear_mobile -> editTextMobile.setText("")
            R.id.iv_clear_sms -> editTextSmsCode.setText("")
            R.id.tv_country_select -> {
                val intent = Intent(context, FindCountryAndAreaActivity::class.java)
                // AREA_RES_CODE tags this request so that onActivityResult can pick out the area
                // result.
                startActivityForResult(intent, AREA_RES_CODE)
            }
            R.id.btn_bind -> {
                // Both fields are trimmed here, so spaces around the number or code are not sent;
                // requestSmsCode does not trim.
                val mobile = editTextMobile.text.toString().trim()
                val smsCode = editTextSmsCode.text.toString().trim()
                bindMobile(mobile, smsCode)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // resultCode is not checked. A null data Intent, or empty area and areaId extras,
            // leave the shown values unchanged.
            AREA_RES_CODE -> if (data != null) {
                val area = data.getStringExtra("area")
                val areaId = data.getStringExtra("areaId")
                if (!TextUtils.isEmpty(area)) {
                    tvCountrySelect.text = area
                }
                if (!TextUtils.isEmpty(areaId)) {
                    tvAreaId.text = areaId
                }
            }
            else -> {}
        }
    }

    private fun requestSmsCode() {
        val mobile = editTextMobile.text.toString()
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToastText(context, "手机号格式有误")
            return
        }
        val areaId = tvAreaId.text.toString()
        if (TextUtils.isEmpty(areaId)) {
            ToastUtils.showToastText(context, "区号有误")
            return
        }
        val params: MutableMap<String, String> = HashMap()
        // The number is sent with its area id, so area id 86 and number 12345 become "86-12345".
        params["mobile"] = "$areaId-$mobile"
        params["op_type"] = "change_bind_check_new"
        mSmsSender.sendCode(params)
    }

    private fun bindMobile(mobile: String, smsCode: String) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToastText(context, "请输入手机号码")
            return
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToastText(context, "请输入手机验证码")
            return
        }
        val params: MutableMap<String, String> = HashMap()
        params["sms_code"] = smsCode
        // Unlike in requestSmsCode, the mobile here is sent without the area id prefix.
        params["mobile"] = mobile
        GlobalManualCenterConfig.getInstance().networkClient.request(
            "mobile/change_bind_mobile", params,
            BindMobileCallback(this@ModifyMobileBindNewFragment, context)
        )
    }

    private fun focusSmsCodeInput() {
        editTextSmsCode.requestFocus()
        // The keyboard is shown after a 200 delay instead of at once.
        KeyboardUtils.showKeyboardDelayed(editTextSmsCode, 200)
    }

    companion object {
        /**
         * Request code for the area picker, matched in onActivityResult.
         */
        private const val AREA_RES_CODE = 101
    }
}
