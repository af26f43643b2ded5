package com.netease.cbg.module.onsale

import androidx.core.content.ContextCompat
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.LayoutProtocalTextBinding
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.models.AlipayUserInfo
import util.DialogFactory
import com.netease.cbg.util.WebNavigator
import com.netease.cbg.widget.ClearableEditText
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ViewUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

class AlipayOpenAccountFragment : CbgBaseFragment() {

    /**
     * FormViewHolder looks its views up once, when it is built, so it must first be used after the
     * layout is inflated. Its first use is in initView, called from onViewCreated.
     */
    private val viewHolder: FormViewHolder by lazy { FormViewHolder(this) }

    private var lastFocusedView: View? = null
    private var lastErrorView: TextView? = null


    private fun submitForm(view: View) {
        EventTracker.getInstance().trackEvent(view, ClickEvent.ALIPAY_ACCOUNT_SUBMIT)
        submitAuth(
            viewHolder.userNameInput.text.toString(),
            viewHolder.cardNoInput.text.toString(),
            viewHolder.accountInput.text.toString(),
            viewHolder.phoneInput.text.toString()
        )
    }

    private fun submitAuth(userName: String, no: String, account: String, phone: String) {
        // These keys are the field names sent in the registration request.
        val params = HashMap<String, String>().apply {
            put("id_card_name", userName)
            put("id_card_no", no)
            put("alipay_account", account)
            put("mobile", phone)
        }

        productFactoryChecked.httpClient.doPost("app-api/user_info.py?act=cbgpay_reg_merchant",
            params, object : BaseHttpCallback(context, true) {

            override fun onSuccess(json: JSONObject) {
                // The stored user info is refreshed before the screen closes, so later screens see
                // the new binding state.
                productFactoryChecked.cacheSource.refresh(context)
                showToast("提交审核成功")
                BikeHelper.sendEvent("KEY_BIND_ALIPAY_REQUEST_SUCCESS", true)
                activity?.finish()
            }
        })
    }

    private fun fillFromArguments() {
        // With no parcelable under this key, the fields stay empty.
        arguments?.getParcelable<AlipayUserInfo>("key_alipay_user_info")?.apply {
            viewHolder.cardNoInput.setText(id_card_no)
            viewHolder.phoneInput.setText(mobile)
            viewHolder.userNameInput.setText(id_card_name)
            viewHolder.accountInput.setText(alipay_account)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_alipay_open_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setDisplayHomeAsUpEnabled(true)
        setTitle("支付宝账户绑定")

        initView()
        // Runs after initView so that setText fires the text watchers and the button state
        // reflects the prefilled values.
        fillFromArguments()

        val faqUrl = productFactoryChecked.config().alipayFaqUrl.value()
        // The FAQ item is added only when a non-empty URL is configured. clear() removes any
        // existing items first.
        if (faqUrl?.isNotEmpty() == true) {
            mToolbar.menu?.run {
                clear()
                add("常见问题").apply {
                    setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    // Returning true consumes the click.
                    setOnMenuItemClickListener { WebNavigator.openUrl(requireActivity(), faqUrl);true }
                }
                menuHelper?.createOptionsMenu(this)
            }
        }
    }

    private fun initView() {
        viewHolder.userNameInput.extraOnFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onFieldFocusChanged(v, hasFocus)
        }
        viewHolder.cardNoInput.extraOnFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onFieldFocusChanged(v, hasFocus)
        }
        viewHolder.accountInput.extraOnFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onFieldFocusChanged(v, hasFocus)
        }
        viewHolder.phoneInput.extraOnFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onFieldFocusChanged(v, hasFocus)
        }

        val textWatcher = object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable?) {
                updateConfirmState(
                    viewHolder.userNameInput,
                    viewHolder.cardNoInput,
                    viewHolder.accountInput,
                    viewHolder.phoneInput
                )
            }
        }
        viewHolder.userNameInput.addTextChangedListener(textWatcher)
        viewHolder.cardNoInput.addTextChangedListener(textWatcher)
        viewHolder.accountInput.addTextChangedListener(textWatcher)
        viewHolder.phoneInput.addTextChangedListener(textWatcher)

        // Posted so that focus is requested after the view is attached and laid out.
        viewHolder.userNameInput.post { viewHolder.userNameInput.requestFocus() }

        viewHolder.confirmButton.setOnClickListener {

            // Guards against a double tap sending the request twice.
            ViewUtils.disableTemporarily(it)
            if (viewHolder.agreementCheckBox.isChecked) {
                submitForm(it)
            } else {
                DialogHelper.builder(requireContext())
                    .setCustomView(createProtocolView())
                    .setButtonColor(ContextCompat.getColor(requireContext(), R.color.color_blue_alipay))
                    .setPositiveButton("同意并提交") { _, _ ->
                        viewHolder.agreementCheckBox.setChecked(true)
                        submitForm(it)
                    }
                    .setNegativeButton("不同意", null)
                    .create()
                    .show()
            }
        }
        viewHolder.agreementCheckBox.setOnCheckedChangeListener { _, _ ->
            updateConfirmState(
                viewHolder.userNameInput,
                viewHolder.cardNoInput,
                viewHolder.accountInput,
                viewHolder.phoneInput
            )
        }

        (findViewById(R.id.tv_protocol) as TextView).apply {
            text = productFactoryChecked.config().alipayProtocolTitle.value()
            setOnClickListener { WebNavigator.openUrl(context, productFactoryChecked.config().alipayProtocolUrl.value()) }
        }
        (findViewById(R.id.tv_tips) as TextView).apply {
            text = productFactoryChecked.config().alipayOpenAccountTips.value()
        }
    }

    private fun onFieldFocusChanged(v: View, hasFocus: Boolean) {
        if (v !is TextView) {
            return
        }
        if (hasFocus) {
            lastFocusedView = v
        }
        // Only the field that last gained focus is checked when it loses focus. If it passes and
        // another field still holds the reported error, that field is checked again so its message
        // is either shown again or cleared.
        if (v == lastFocusedView && !hasFocus) {
            if (validateField(v, true)) {
                if (v != lastErrorView) {
                    validateField(lastErrorView, true)
                }
            }
            lastFocusedView = null
        }
    }

    /**
     * Silent check behind the confirm button. Any empty or malformed field keeps it disabled.
     */
    private fun updateConfirmState(vararg views: TextView) {
        var canClick = true
        // The button stays disabled while a previously reported error is still present
        if (lastErrorView == null || validateField(lastErrorView, false)) {
            views.forEach {
                if (!validateField(it, false)) {
                    canClick = false
                }
            }
        } else {
            canClick = false
        }
        viewHolder.confirmButton.isEnabled = canClick
    }

    /**
     * Returns true for null, and false for an empty field without touching the error line. Only
     * et_no and et_phone have format rules, so any other non-empty field passes.
     */
    private fun validateField(field: TextView?, showError: Boolean): Boolean {
        if (field == null) {
            return true
        }
        val text = field.text.toString()
        if (text.isEmpty()) {
            return false
        }

        val errorText = when (field.id) {
            R.id.et_no -> {
                // Accepts 15 digits, 18 digits, or 17 digits followed by X or x. For example,
                // "12345678901234567X" passes and "1234567890123456" (16 digits) fails.
                if (!DialogFactory.matches(text, "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)")) {
                    (findViewById(R.id.tv_no) as TextView).text.toString() + "格式有误"
                } else {
                    null
                }
            }
            // Eleven digits starting with 1. For example, "13800000000" passes and "23800000000"
            // fails.
            R.id.et_phone -> if (!DialogFactory.matches(text, "^1[0-9]{10}$")) {
                (findViewById(R.id.tv_phone) as TextView).text.toString() + "格式有误"
            } else {
                null
            }

            else -> null
        }

        // Any call that does not show an error hides the error line, including silent checks.
        // lastErrorView is cleared only when this field owned it.
        if (errorText?.isNotEmpty() == true && showError) {
            viewHolder.errorInfoView.visibility = View.VISIBLE
            viewHolder.errorInfoView.text = errorText
            lastErrorView = field
        } else {
            viewHolder.errorInfoView.visibility = View.INVISIBLE
            if (field == lastErrorView) {
                lastErrorView = null
            }
        }
        // True whenever no error text was produced, so a field with no format rule passes once it
        // is non-empty.
        return errorText?.isNotEmpty() != true
    }

    private fun createProtocolView(): View {
        val binding = LayoutProtocalTextBinding.inflate(layoutInflater)
        binding.tvProtocol.apply {
            text = productFactory.config().alipayProtocolTitle.value()
            setOnClickListener {
                WebNavigator.openUrl(requireActivity(), productFactory.config().alipayProtocolUrl.value())
            }
        }
        return binding.root
    }

    /**
     * Each lookup is cast directly, so a layout without one of these ids fails here.
     */
    private class FormViewHolder(fragment: CbgBaseFragment) {
        val confirmButton: TextView = fragment.findViewById(R.id.btn_confirm) as TextView
        val userNameInput: ClearableEditText = fragment.findViewById(R.id.et_user_name) as ClearableEditText
        val cardNoInput: ClearableEditText = fragment.findViewById(R.id.et_no) as ClearableEditText
        val accountInput: ClearableEditText = fragment.findViewById(R.id.et_account) as ClearableEditText
        val phoneInput: ClearableEditText = fragment.findViewById(R.id.et_phone) as ClearableEditText
        val agreementCheckBox: CheckBox = fragment.findViewById(R.id.checkbox) as CheckBox
        val errorInfoView: TextView = fragment.findViewById(R.id.tv_error_info) as TextView
    }

    companion object {
        fun start(context: Context, info: AlipayUserInfo) {
            val bundle = Bundle().apply {
                // This key must match the one read in fillFromArguments.
                putParcelable("key_alipay_user_info", info)
            }
            ContainerActivity.showFragment(
                context, AlipayOpenAccountFragment::class.java, bundle
            )
        }
    }

}
