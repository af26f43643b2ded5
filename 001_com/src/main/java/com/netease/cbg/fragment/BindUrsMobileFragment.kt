/*
 * Shows the current mobile number passed in the arguments and rebinds the account to a new number
 * confirmed by an SMS code. onCreate reads the number, and onViewCreated builds the toolbar and a
 * struck-through link to LostMobileActivity. It also connects the bind button to a
 * SmsCodeController, whose SmsCodeWatcher enables the button only while code text is present.
 * bindMobile posts the code to "mobile/bind". On success it opens BindMobileSuccessFragment with
 * the returned number and finishes the host activity; on error it shows the server's message.
 */
package com.netease.cbg.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.activities.LostMobileActivity
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.helper.SmsCodeController
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

class BindUrsMobileFragment : CbgBaseFragment() {

    private lateinit var mobile: String
    private lateinit var smsCodeHelper: SmsCodeController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string, so the number label then shows nothing.
        mobile = arguments?.getString("key_mobile").orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_bind_urs_mobile, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setTitle("修改手机")
        setDisplayHomeAsUpEnabled(true)
        val tvCurrentMobile = findViewById<TextView>(R.id.tv_urs_mobile)
        tvCurrentMobile.text = mobile
        val tvReportLost = findViewById<TextView>(R.id.tv_report_lost)
        EquipViewUtils.setStrikeThrough(tvReportLost)
        tvReportLost.setOnClickListener {
            startActivity(Intent(context, LostMobileActivity::class.java))
        }
        val button = findViewById<TextView>(R.id.btn_bind)
        // The lambda reads smsCodeHelper only when the button is clicked, and by then the next
        // line has initialised it.
        button.setOnClickListener { bindMobile(smsCodeHelper.getSmsCode()) }
        // The controller sends SMS requests through the "mobile/send_bind_sms" path. No extra
        // parameters are given.
        smsCodeHelper = SmsCodeController(activity, getView(), "mobile/send_bind_sms", null, mProductFactory)
        smsCodeHelper.textChangedListener = SmsCodeWatcher(button)
    }

    private fun bindMobile(smsCode: String) {
        // An empty code is rejected locally with a toast, and no request is sent.
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToastText(context, "请输入手机验证码")
            return
        }
        val params = HashMap<String, String>()
        params["verify_code"] = smsCode
        GlobalManualCenterConfig.getInstance().networkClient.doPost("mobile/bind", params, object : BaseHttpCallback(activity, "绑定中...") {
            override fun onSuccess(response: JSONObject) {
                val bundle = Bundle()
                // The success screen shows the number from the server response, not the one this
                // fragment displayed.
                bundle.putString(
                    "key_mobile", response.optString(
                        "mobile"
                    )
                )
                bundle.putInt("key_op_type", 2)
                ContainerActivity.showFragment(context, BindMobileSuccessFragment::class.java, bundle)
                // Finishes the host activity after launching the success screen, so this form is
                // removed from the back stack.
                this@BindUrsMobileFragment.activity?.finish()
            }

            override fun onErrorWithoutIntercepted(response: JSONObject) {
                ToastUtils.showToastText(context, response.optString("msg"))
            }
        })
    }
}
