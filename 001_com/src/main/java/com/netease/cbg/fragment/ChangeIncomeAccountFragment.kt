/*
 * Lets the user enter a new payout account (a phone number or an email), checks its format, and
 * then asks the server for the mobile number linked to that account. The views are bound once in
 * onViewCreated and then shared by the text watcher, the click listeners and submitAccount.
 * Submitting runs isAccountValid, then a request whose MobileLookupCallback either opens a
 * verification fragment with the account and mobile, or shows a dialog that points the user to the
 * account centre to bind a phone.
 */
package com.netease.cbg.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.login.ui.EmailSuffixAdapter
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.utils.DialogHelper
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject
import util.DialogFactory
import ui.richtext.RichText

class ChangeIncomeAccountFragment : CbgBaseFragment() {

    private lateinit var accountInput: EditText
    private lateinit var clearButton: ImageView

    private lateinit var tipOneView: TextView
    private lateinit var tipTwoView: TextView

    /**
     * The error container and the tip text inside it are always shown or hidden together; the tip
     * text is set by isAccountValid before they are made visible.
     */
    private lateinit var errorView: View
    private lateinit var errorTipView: TextView

    private lateinit var ursListView: ListView
    /**
     * Gives completion suggestions for the text typed so far, and is refreshed through updateInput
     * on every edit.
     */
    private lateinit var adapter: EmailSuffixAdapter
    private lateinit var containerView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_income_account_change, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setTitle("")
        setDisplayHomeAsUpEnabled(true)

        errorView = findViewById(R.id.layout_account_format_error)
        errorTipView = findViewById(R.id.tv_error_tip)

        val nextButton = findViewById<TextView>(R.id.btn_next)
        // The click is tracked whether or not the account passes validation.
        nextButton.setOnClickListener {
            submitAccount()
            EventTracker.getInstance().trackEvent(it, ClickEvent.NEXT_BUTTON)
        }

        accountInput = findViewById(R.id.et_change_account)
        // The watcher uses clearButton and adapter, which are assigned further down. This works
        // because text change callbacks only fire after onViewCreated has finished.
        accountInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                errorTipView.visibility = View.GONE
                errorView.visibility = View.GONE
                clearButton.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
                // The button is enabled for any non-empty raw text, including whitespace only.
                // submitAccount trims the text and then rejects it as empty.
                nextButton.isEnabled = !TextUtils.isEmpty(s)
                adapter.updateInput(accountInput.text.toString())
                adapter.notifyDataSetChanged()
            }
        })

        clearButton = findViewById(R.id.iv_delete_user)
        clearButton.setOnClickListener {
            accountInput.setText("")
            errorView.visibility = View.GONE
            errorTipView.visibility = View.GONE
        }

        tipOneView = findViewById(R.id.tv_tip_one)
        tipTwoView = findViewById(R.id.tv_tip_two)

        // For both tips, the click lambda ignores the link target and opens a URL from
        // GlobalManualCenterConfig, and only while the fragment has an activity.
        val richText1 = String.format("•请确保填写的账号已在%s完成手机号关联", "<a href=ekey>网易账号中心</a>")
        RichText.of(richText1).setUrlClickListener {
            activity?.let { WebNavigator.PageRouter.openUrl(it, GlobalManualCenterConfig.getInstance().paySuccessRealNameUrl.getValue()) }
            true
        }.into(tipOneView)

        val richText2 = String.format("•请确保填写的账号已在%s绑定银行卡", "<a href=ekey>网易支付</a>")
        RichText.of(richText2).setUrlClickListener {
            activity?.let { WebNavigator.PageRouter.openUrl(it, GlobalManualCenterConfig.getInstance().epayUrl) }
            true
        }.into(tipTwoView)

        ursListView = findViewById(R.id.lv_urs_fix)
        adapter = EmailSuffixAdapter(context)
        ursListView.adapter = adapter
        // Picking a suggestion replaces the input and moves the cursor to the end. The setText
        // call fires the watcher, which hides any error and refreshes the suggestions with the
        // chosen text.
        ursListView.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val account = adapter.getItem(position)
            accountInput.setText(account)
            accountInput.setSelection(account.length)
        }

        containerView = findViewById(R.id.ll_view)
        // Clear the account suggestions
        containerView.setOnClickListener {
            adapter.updateInput("")
            adapter.notifyDataSetChanged()
        }
    }

    private fun submitAccount() {
        val account = accountInput.text.toString().trim()
        if (!isAccountValid(account)) {
            errorView.visibility = View.VISIBLE
            errorTipView.visibility = View.VISIBLE
            return
        }

        val params = HashMap<String, String>()
        params[""] = account
        // The account is passed to the callback so that it can be forwarded to the verification
        // screen.
        productFactory.http.getApi("user_info.py?act=cria_get_urs_mobile", params, MobileLookupCallback(account, this, context))
    }

    /**
     * This is a nested class, not an inner one, so it holds the fragment explicitly in order to
     * reach its activity and dialog.
     */
    private class MobileLookupCallback(private val account: String, private val fragment: ChangeIncomeAccountFragment, context: Context?) : BaseHttpCallback(context, true) {
        override fun onSuccess(result: JSONObject) {
            // optString returns an empty string when "mobile" is missing, so a missing mobile
            // falls through to the bind check.
            val mobile = result.optString("mobile")
            if (!TextUtils.isEmpty(mobile)) {
                val bundle = Bundle()
                bundle.putString("key_check_type", "change_account_type")
                bundle.putString("key_mobile", mobile)
                bundle.putString("key_send_url", "user_info.py?act=cria_send_urs_mobile_sms")
                bundle.putString("key_check_url", "user_info.py?act=cria_validate_urs_mobile_sms")
                bundle.putString("key_change_urs", account)
                bundle.putString("key_title", "网易通行证手机验证页")
                bundle.putString("key_desc_info", "为保障收款账号安全，需验证[收款账号]在网易账号中心绑定手机号。")
                // The verification fragment receives the endpoints for sending and checking the
                // SMS code, together with the new account. The current activity is then finished
                // so that Back does not return to this form.
                ContainerActivity.showFragment(fragment.activity, ModifyMobileIncomeVerifyFragment::class.java, bundle)
                fragment.activity?.finish()
            } else if (result.optBoolean("req_bind_urs_mobile", false)) {
                fragment.showBindAccountDialog()
            }
        }
    }

    /**
     * Only the positive button has a listener. It opens the same configured URL as the first tip.
     */
    private fun showBindAccountDialog() {
        DialogHelper.builder(activity)
                .setTitle("")
                .setNegativeButton("", null)
                .setMessage("请到网易账号中心完成手机绑定")
                .setPositiveButton("") { _, _ ->
                    activity?.let { WebNavigator.PageRouter.openUrl(it, GlobalManualCenterConfig.getInstance().paySuccessRealNameUrl.getValue()) }
                }
                .create()
                .show()
    }

    private fun isAccountValid(account: String): Boolean {
        errorView.visibility = View.GONE
        errorTipView.visibility = View.GONE

        if (TextUtils.isEmpty(account)) {
            errorTipView.text = "手机号码或者邮箱账号不能为空"
            return false
        }

        if (account.contains("@")) {
            if (!DialogFactory.matches(account, "")) {
                errorTipView.text = ""
                return false
            }
        } else {
            if (!DialogFactory.matches(account, "")) {
                errorTipView.text = "手机格式错误"
                return false
            }
        }

        // Reaching this line means the account is non-empty and passed the check for its branch.
        return true
    }
}
