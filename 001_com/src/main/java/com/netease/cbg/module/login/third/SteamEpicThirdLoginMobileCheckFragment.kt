package com.netease.cbg.module.login.third

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.netease.cbg.R
import com.netease.cbg.base.SafePageFragment
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.databinding.FragmentSteamEpicThirdLoginMobileCheckBinding
import com.netease.cbg.http.cbgapi.ThirdLoginApi
import com.netease.cbg.network.ApiResult
import com.netease.cbg.urssdk.ui.fragment.UrsBaseFragment
import com.netease.cbgbase.utils.ToastUtils
import navigation.NavigationHelper
import app.ext.setGoneIf
import dialog.DialogFactory
import ui.richtext.RichText
import com.netease.cbgbase.common.SimpleTextWatcher

class SteamEpicThirdLoginMobileCheckFragment : SafePageFragment() {
    private lateinit var binding: FragmentSteamEpicThirdLoginMobileCheckBinding
    private var lastSendTime = 0L
    private var hintShown = false

    private val phoneWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            if (hintShown) {
                hintShown = false
                binding.layoutPhone.setBackgroundResource(R.drawable.urs_btn_grey_stoke_25dp)
                binding.layoutSmsCode.setBackgroundResource(R.drawable.urs_btn_grey_stoke_25dp)
            }
            binding.ivDeletePhone.setGoneIf(TextUtils.isEmpty(binding.etPhone.text))
            updateLoginButtonState()
        }
    }

    private val smsCodeWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            if (hintShown) {
                hintShown = false
                binding.layoutPhone.setBackgroundResource(R.drawable.urs_btn_grey_stoke_25dp)
                binding.layoutSmsCode.setBackgroundResource(R.drawable.urs_btn_grey_stoke_25dp)
            }
            updateLoginButtonState()
        }
    }

    // Ticks every half second while the 60-second resend countdown runs
    private val countdownHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                val diff = ((System.currentTimeMillis() - lastSendTime) / 1000).toInt()
                if (diff in 0..59) {
                    binding.tvGetSmsCode.text =
                        Html.fromHtml("<font color=\"#C6252D\">${60 - diff}s</font>后重新获取")
                    sendEmptyMessageDelayed(1, 500L)
                } else {
                    binding.tvGetSmsCode.text = Html.fromHtml("<font color=\"#C6252D\">重新获取</font>")
                    binding.tvGetSmsCode.setEnabled(true)
                }
            }
        }
    }

    private fun checkInput(): Boolean {
        if (TextUtils.isEmpty(binding.etPhone.text)) {
            ToastUtils.showCenterToast(context, "手机号码为空")
            return false
        }

        if (!validator.DialogFactory.isValidPhoneNumber(binding.etPhone.text.toString(), "")) {
            ToastUtils.showCenterToast(context, "手机格式错误")
            return false
        }

        if (!validator.DialogFactory.isNetworkAvailable(context)) {
            ToastUtils.showCenterToast(context, "")
            return false
        }
        return true
    }

    private fun sendSmsCode() {
        if (checkInput()) {
            requestSms(binding.etPhone.text.toString().trim { it <= ' ' })
        }
    }

    private fun buildAgreementText(): SpannableStringBuilder {
        val span = SpannableStringBuilder()
        UrsBaseFragment.appendAgreementText(activity, span)
        return span
    }

    private fun initAgreementView() {
        binding.ivAgreementCheck.setOnClickListener {
            if (binding.ivAgreementCheck.isSelected) {
                ToastUtils.showToastText(context, "")
            }
            binding.ivAgreementCheck.isSelected = !binding.ivAgreementCheck.isSelected
        }

        val content = SpannableStringBuilder()
        content.append("")
        content.append(buildAgreementText())
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgreement.highlightColor = Color.TRANSPARENT
        binding.tvAgreement.text = content
    }

    private fun loginBySms() {
        if (!checkInput()) {
            return
        }
        if (TextUtils.isEmpty(binding.etSmsCode.text.toString())) {
            ToastUtils.showCenterToast(context, "")
            return
        }
        if (!DialogFactory.isFormatValid(binding.etSmsCode.text.toString(), "")) {
            ToastUtils.showCenterToast(context, "")
            return
        }

        val mobile = binding.etPhone.text.toString().trim { it <= ' ' }
        val smsCodeText = binding.etSmsCode.text.toString()
        context?.run {
            lifeCycleScope {
                when (val resp = ThirdLoginApi.getThirdLoginMobileAccountList(this@run, nonNullProductFactory, mobile, smsCodeText)) {
                    is ApiResult.Success -> {
                        val data = Bundle()
                        data.putString("sms_code", smsCodeText)
                        data.putString("mobile", mobile)
                        data.putString("account_list", resp.result.optString("account_list"))
                        NavigationHelper.getInstance().startFragmentForResult(
                            this@SteamEpicThirdLoginMobileCheckFragment,
                            SteamEpicThirdLoginAccountListFragment::class.java,
                            data,
                            REQUEST_CODE_ACCOUNT_LIST,
                        )
                    }

                    else -> {
                        highlightButtons()
                    }
                }
            }
        }
    }

    private fun requestSms(mobile: String) {
        context?.run {
            lifeCycleScope {
                when (ThirdLoginApi.requestThirdLoginSmsCode(this@run, nonNullProductFactory, mobile)) {
                    is ApiResult.Success -> {
                        startCountdown()
                    }

                    else -> {
                        highlightButtons()
                    }
                }
            }
        }
    }

    private fun highlightButtons() {
        if (!hintShown) {
            hintShown = true
            binding.layoutPhone.setBackgroundResource(R.drawable.urs_btn_hint_red_with_grey_stoke_25dp)
            binding.layoutSmsCode.setBackgroundResource(R.drawable.urs_btn_hint_red_with_grey_stoke_25dp)
        }
    }

    private fun startCountdown() {
        binding.tvGetSmsCode.setEnabled(false)
        lastSendTime = System.currentTimeMillis()
        binding.etSmsCode.requestFocus()
        countdownHandler.removeMessages(1)
        countdownHandler.sendEmptyMessage(1)
    }

    private fun updateLoginButtonState() {
        binding.btnLogin.isEnabled = !TextUtils.isEmpty(binding.etPhone.text.toString()) && !TextUtils.isEmpty(
            binding.etSmsCode.text.toString()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_ACCOUNT_LIST && resultCode == Activity.RESULT_OK) {
            activity?.finish()
        }
    }

    override fun createPageView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentSteamEpicThirdLoginMobileCheckBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPageViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar()
        setTitle("")
        setDisplayHomeAsUpEnabled(true)

        binding.etSmsCode.addTextChangedListener(smsCodeWatcher)
        binding.etPhone.addTextChangedListener(phoneWatcher)

        binding.ivDeletePhone.setOnClickListener {
            binding.etPhone.setText(null)
        }

        binding.tvGetSmsCode.setOnClickListener {
            if (!binding.ivAgreementCheck.isSelected) {
                UrsBaseFragment.showAgreementDialog(activity, buildAgreementText()) { _, _ ->
                    binding.ivAgreementCheck.isSelected = true
                    sendSmsCode()
                }
            } else {
                sendSmsCode()
            }
        }

        binding.btnLogin.setOnClickListener {
            if (!binding.ivAgreementCheck.isSelected) {
                UrsBaseFragment.showAgreementDialog(activity, buildAgreementText()) { _, _ ->
                    binding.ivAgreementCheck.isSelected = true
                    loginBySms()
                }
            } else {
                loginBySms()
            }
        }

        val tip = nonNullProductFactory.productConfig.thirdLoginConfig.epicSteamLoginTipsConfig.value()
        if (!tip.isNullOrEmpty()) {
            RichText.of(tip).into(binding.tvTip)
        }

        initAgreementView()
    }

    companion object {
        // Request code for the account list page
        private const val REQUEST_CODE_ACCOUNT_LIST = 26913
    }
}
