/*
 * Runs a verification step before the income account is changed. The fragment reads its endpoints,
 * the account, the check mode and display texts from its arguments, lets the user request an SMS
 * code through VerifyCodeSender and submits the typed code to the check endpoint. The check type
 * then picks the next step. One branch can publish a ChangeIncomeAccount through LiveDataCache and
 * finish the activity. The other shows a timed tip dialog that leads to
 * ChangeIncomeAccountFragment. State shared across the flow is pendingBindDialog, which links the
 * failed-verification dialog to the bind-card prompt shown on the next onResume, and
 * countDownTimer, which onDestroy cancels.
 */
package com.netease.cbg.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.VerifyCodeSender
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.ChangeIncomeAccount
import com.netease.cbg.util.EquipUtil
import com.netease.cbg.util.prepareView
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.dialog.PureViewDialog
import com.netease.xyqcbg.net.BaseHttpCallback
import app.livedata.LiveDataCache
import account.login.LoginManager
import org.json.JSONObject
import tracking.ClickEvent

/**
 * Every method here opens with the same guard. When the static thunder is set and
 * ThunderUtil.canDrop accepts the arguments, the call goes to ThunderUtil.drop or dropVoid and the
 * normal body is skipped. Otherwise ThunderUtil.canTrace runs first, then the body. Each method
 * passes one fixed number to all three calls.
 */
class ModifyMobileIncomeVerifyFragment : CbgBaseFragment() {
    /**
     * These seven values are filled only in onCreate from the fragment arguments and stay null
     * when no arguments were given; each consumer checks for null before use except sendUrl and
     * checkUrl, which are passed on as they are.
     */
    private var opType: String? = null
    private var sendUrl: String? = null
    private var checkUrl: String? = null
    private var changeUrs: String? = null
    private var checkType: String? = null
    private var title: String? = null
    private var descInfo: String? = null
    /**
     * Created in onViewCreated, so onDestroy and the send-button handler depend on the view having
     * been built first.
     */
    private lateinit var smsSender: VerifyCodeSender
    /**
     * Holds the single timer started by startCountDown; it is replaced rather than stacked, and
     * onDestroy cancels it so ticks stop once the fragment is gone.
     */
    internal var countDownTimer: CountDownTimer? = null
    /**
     * Set true once the verification-failed dialog has been shown, so the next onResume asks
     * whether binding is done; cleared only by the two buttons of that question.
     */
    private var pendingBindDialog: Boolean = false
    private lateinit var clearSmsIcon: ImageView
    private lateinit var smsCodeEditText: EditText

    /**
     * Copies every launch argument into fields before any view exists, so onViewCreated and the
     * network callbacks can read them later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(savedInstanceState),
                arrayOf<Class<*>?>(Bundle::class.java), this, thunder, false, 6128
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(savedInstanceState), arrayOf<Class<*>?>(Bundle::class.java),
                this, thunder, false, 6128
            )
        } else {
            ThunderUtil.canTrace(6128)
            super.onCreate(savedInstanceState)
            // Each key is read separately with a null check on arguments; a missing key simply
            // leaves its field null.
            opType = if (arguments != null) arguments!!.getString("key_opt_type") else null
            sendUrl = if (arguments != null) arguments!!.getString("key_send_url") else null
            checkUrl = if (arguments != null) arguments!!.getString("key_check_url") else null
            changeUrs = if (arguments != null) arguments!!.getString("key_change_urs") else null
            checkType = if (arguments != null) arguments!!.getString("key_check_type") else null
            title = if (arguments != null) arguments!!.getString("key_title") else null
            descInfo = if (arguments != null) arguments!!.getString("key_desc_info") else null
        }
    }

    /**
     * Only inflates the layout without attaching it; all wiring of the inflated views happens in
     * onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(inflater, container, savedInstanceState),
                arrayOf<Class<*>?>(
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Bundle::class.java
                ), this, thunder, false, 6133
            )
        ) {
            return ThunderUtil.drop(
                arrayOf<Any?>(inflater, container, savedInstanceState), arrayOf<Class<*>?>(
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Bundle::class.java
                ), this, thunder, false, 6133
            ) as View
        }
        ThunderUtil.canTrace(6133)
        return inflater.inflate(
            R.layout.fragment_mobile_income_verify,
            container, false
        )
    }

    /**
     * Stops both countdowns after the base class tears down, so neither the SMS button timer nor
     * the tip dialog timer keeps firing for a destroyed fragment.
     */
    override fun onDestroy() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOfNulls<Any>(0),
                null as Array<Class<Any>>?, this, thunder, false, 6140
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls<Any>(0), null as Array<Class<Any>>?,
                this, thunder, false, 6140
            )
        } else {
            ThunderUtil.canTrace(6140)
            super.onDestroy()
            // smsSender is lateinit, so this line relies on onViewCreated having run before
            // destruction.
            smsSender.cancelCountDown()
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
        }
    }

    /**
     * Resuming is the point where the user comes back from the external verification started by
     * openEpayUrl, so the pending prompt is checked here.
     */
    override fun onResume() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOfNulls<Any>(0), null as Array<Class<Any>>?, this, thunder, false, 6129
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls<Any>(0), null as Array<Class<Any>>?, this, thunder,
                false, 6129
            )
        } else {
            ThunderUtil.canTrace(6129)
            super.onResume()
            // The flag is not cleared here, so if neither dialog button is pressed the prompt
            // appears again on every later resume.
            if (pendingBindDialog) showBindCardDialog()
        }
    }

    /**
     * Asks whether card binding and real-name verification are finished. Confirming re-checks the
     * payment account, while cancelling only drops the pending flag.
     */
    private fun showBindCardDialog() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOfNulls<Any>(0),
                null as Array<Class<Any>>?, this, thunder, false, 6130
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls<Any>(0), null as Array<Class<Any>>?,
                this, thunder, false, 6130
            )
        } else {
            ThunderUtil.canTrace(6130)
            DialogHelper.builder(activity).setTitle("绑卡与实名认证")
                .setMessage("已完成绑卡与实名认证？")
                .setPositiveButton("已完成") { dialogInterface: DialogInterface?, which: Int ->
                    onBindDone(
                        dialogInterface,
                        which
                    )
                }
                .setNegativeButton("取消") { dialogInterface: DialogInterface?, which: Int ->
                    onBindCancel(
                        dialogInterface,
                        which
                    )
                }
                .create()
                .show()
        }
    }

    /**
     * Called from the dialog lambda, so the guard passes the fragment inside the argument array
     * with a null target and the flag set to true, unlike the instance-method guards.
     */
    private fun onBindDone(dialogInterface: DialogInterface?, which: Int) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(this, dialogInterface, which),
                arrayOf<Class<*>?>(
                    ModifyMobileIncomeVerifyFragment::class.java,
                    DialogInterface::class.java,
                    Int::class.javaPrimitiveType
                ), null, thunder, true, 6141
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(this, dialogInterface, which), arrayOf<Class<*>?>(
                    ModifyMobileIncomeVerifyFragment::class.java,
                    DialogInterface::class.java,
                    Int::class.javaPrimitiveType
                ), null, thunder, true, 6141
            )
        } else {
            ThunderUtil.canTrace(6141)
            // The account is validated before the flag is cleared, so the request goes out even
            // though the prompt will not return on the next resume.
            validateEpayAccount()
            pendingBindDialog = false
        }
    }

    /**
     * Only clears the flag; the user stays on this screen and can retry the SMS check.
     */
    private fun onBindCancel(dialogInterface: DialogInterface?, which: Int) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(this, dialogInterface, which),
                arrayOf<Class<*>?>(
                    ModifyMobileIncomeVerifyFragment::class.java,
                    DialogInterface::class.java,
                    Int::class.javaPrimitiveType
                ), null, thunder, true, 6142
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(this, dialogInterface, which), arrayOf<Class<*>?>(
                    ModifyMobileIncomeVerifyFragment::class.java,
                    DialogInterface::class.java,
                    Int::class.javaPrimitiveType
                ), null, thunder, true, 6142
            )
        } else {
            ThunderUtil.canTrace(6142)
            pendingBindDialog = false
        }
    }

    /**
     * Re-checks the payment account for changeUrs after the user says binding is done, and reuses
     * the same success path as a direct check.
     */
    private fun validateEpayAccount() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOfNulls<Any>(0),
                null as Array<Class<Any>>?, this, thunder, false, 6131
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls<Any>(0), null as Array<Class<Any>>?,
                this, thunder, false, 6131
            )
        } else {
            ThunderUtil.canTrace(6131)
            val params = HashMap<String?, String?>()
            // The urs parameter is included only when the account argument was present; otherwise
            // the request carries no parameters.
            changeUrs?.let { params["urs"] = it }
            nonNullProductFactory.getHttp()
                .getApi(
                    "user_info.py?act=cria_validate_epay_account",
                    params,
                    object : BaseHttpCallback(context, true) {
                        override fun onSuccess(data: JSONObject) {
                            if (thunder != null && ThunderUtil.canDrop(
                                    arrayOf<Any?>(data),
                                    arrayOf<Class<*>?>(JSONObject::class.java), this, thunder, false,
                                    6428
                                )
                            ) {
                                ThunderUtil.dropVoid(
                                    arrayOf<Any?>(data), arrayOf<Class<*>?>(JSONObject::class.java),
                                    this, thunder, false, 6428
                                )
                                return
                            } else {
                                ThunderUtil.canTrace(6428)
                                // A response without epay_display_name is ignored, so the user
                                // stays on the screen with no message; only a named account counts
                                // as success.
                                if (data.has("epay_display_name")) {
                                    onSubmitSuccess(data)
                                }
                            }
                        }
                    })
        }
    }

    /**
     * Offers to open the payment identity page after the check reports that the account must be
     * activated. The flag set at the end makes the bind-card question appear when the fragment
     * resumes.
     */
    private fun showVerifyFailedDialog(epayUrl: String) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(epayUrl),
                arrayOf<Class<*>?>(String::class.java), this, thunder, false, 6139
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(epayUrl), arrayOf<Class<*>?>(
                    String::class.java
                ), this, thunder, false, 6139
            )
        } else {
            ThunderUtil.canTrace(6139)
            DialogHelper.builder(activity).setTitle("验证失败").setNegativeButton("确认", null)
                .setMessage("请绑定银行卡完成实名认证或实名升级后重试")
                .setPositiveButton("立即前往") { dialogInterface: DialogInterface?, which: Int ->
                    openEpayUrl(
                        dialogInterface, which, epayUrl
                    )
                }
                .setNegativeButton("确认") { dialog: DialogInterface?, which: Int -> dismissDialog(dialog, which) }
                .create().show()
            // Set right after the dialog is shown, before the user picks a button, so even
            // dismissing with the confirm button arms the bind-card prompt.
            pendingBindDialog = true
        }
    }

    /**
     * Opens the identity page through LoginManager.loginWithUrs with the given URL rather than a
     * plain browser intent; the result is delivered to VerifyTicketListener built around this
     * fragment and the same URL.
     */
    private fun openEpayUrl(dialogInterface: DialogInterface?, which: Int, epayUrl: String) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(this, epayUrl, dialogInterface, which),
                arrayOf<Class<*>?>(
                    ModifyMobileIncomeVerifyFragment::class.java,
                    String::class.java,
                    DialogInterface::class.java,
                    Int::class.javaPrimitiveType
                ), null, thunder, true, 6149
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(this, epayUrl, dialogInterface, which), arrayOf<Class<*>?>(
                    ModifyMobileIncomeVerifyFragment::class.java,
                    String::class.java,
                    DialogInterface::class.java,
                    Int::class.javaPrimitiveType
                ), null, thunder, true, 6149
            )
        } else {
            ThunderUtil.canTrace(6149)
            val callback = VerifyTicketListener(this, epayUrl)
            LoginManager.getInstance().loginWithUrs(context, epayUrl, callback)
        }
    }

    /**
     * Closes the dialog for the confirm button. The non-null assertion assumes the dialog
     * framework always passes the dialog in.
     */
    private fun dismissDialog(dialog: DialogInterface?, which: Int) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(dialog, which),
                arrayOf<Class<*>?>(
                    DialogInterface::class.java,
                    Int::class.javaPrimitiveType
                ), null, thunder, true, 6150
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(dialog, which), arrayOf<Class<*>?>(
                    DialogInterface::class.java,
                    Int::class.javaPrimitiveType
                ), null, thunder, true, 6150
            )
        } else {
            ThunderUtil.canTrace(6150)
            dialog!!.dismiss()
        }
    }

    /**
     * Shared by every instance. While it is null, every guard skips straight to the normal body.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Builds the screen once the view exists. It sets the toolbar and tip text, fills in the
     * mobile number, wires the send, confirm and clear controls, and enables confirming only while
     * a code has been typed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(
                    view,
                    savedInstanceState
                ), arrayOf<Class<*>?>(
                    View::class.java,
                    Bundle::class.java
                ), this, thunder, false, 6134
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(
                    view,
                    savedInstanceState
                ), arrayOf<Class<*>?>(
                    View::class.java,
                    Bundle::class.java
                ), this, thunder, false,
                6134
            )
        } else {
            ThunderUtil.canTrace(6134)
            super.onViewCreated(view, savedInstanceState)
            setupToolbar()
            if (title != null) {
                setTitle(title)
            }
            setDisplayHomeAsUpEnabled(true)
            val tvTip = findViewById(R.id.tv_tip) as TextView
            if (descInfo != null) {
                tvTip.text = descInfo
            }
            EquipUtil.setLeadingIcon(context, tvTip, R.drawable.icon_warn)
            val tvMobile = findViewById(R.id.tv_urs_mobile) as TextView
            tvMobile.text = arguments?.getString("key_mobile").toString()
            val confirmView = findViewById(R.id.btn_confirm) as TextView
            confirmView.setOnClickListener { v: View -> onConfirmClick(v) }
            val sendSmsView = findViewById(R.id.btn_send_sms_code) as Button
            smsCodeEditText = findViewById(R.id.edit_text_sms_code) as EditText
            clearSmsIcon = findViewById(R.id.iv_clear_sms) as ImageView
            // The map is built once here and captured by the send-button lambda, so every later
            // tap sends the same op_type and urs values read at view creation.
            val params = HashMap<String?, String?>()
            opType?.let { params["op_type"] = it }
            changeUrs?.let { params["urs"] = it }
            // The button labels passed in are "get code" and "get again"; sendUrl is resolved into
            // a full API URL before the sender is built.
            smsSender = VerifyCodeSender(
                activity, sendSmsView, "获取验证码", "重新获取",
                nonNullProductFactory.getHttp().resolveApiUrl(sendUrl), nonNullProductFactory
            )
            sendSmsView.setOnClickListener { v: View -> sendSmsCode(params, v) }
            smsCodeEditText.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (thunder != null && ThunderUtil.canDrop(
                            arrayOf<Any?>(s, start, before, count),
                            arrayOf<Class<*>?>(
                                CharSequence::class.java,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            ), this, thunder, false, 6437
                        )
                    ) {
                        ThunderUtil.dropVoid(
                            arrayOf<Any?>(s, start, before, count), arrayOf<Class<*>?>(
                                CharSequence::class.java,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            ), this, thunder,
                            false, 6437
                        )
                    } else {
                        ThunderUtil.canTrace(6437)
                        // Empty or null text hides the clear icon and disables confirm, and any
                        // character shows and enables them. Clearing the field through the icon
                        // triggers this watcher too, so both reset together.
                        clearSmsIcon.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
                        confirmView.isEnabled = !TextUtils.isEmpty(s)
                    }
                }
            })
            clearSmsIcon.setOnClickListener { v: View -> clearSmsCode(v) }
        }
    }

    /**
     * Calls prepareView on the tapped view before submitting.
     */
    private fun onConfirmClick(view: View) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(this, view),
                arrayOf<Class<*>?>(
                    ModifyMobileIncomeVerifyFragment::class.java,
                    View::class.java
                ), null, thunder, true, 6144
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(this, view), arrayOf<Class<*>?>(
                    ModifyMobileIncomeVerifyFragment::class.java,
                    View::class.java
                ), null, thunder, true, 6144
            )
        } else {
            ThunderUtil.canTrace(6144)
            view.prepareView()
            submitSmsCode()
        }
    }

    /**
     * Hands the captured parameter map to VerifyCodeSender, which owns the request and its resend
     * countdown.
     */
    private fun sendSmsCode(params: HashMap<String?, String?>, view: View) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(this, params, view),
                arrayOf<Class<*>?>(
                    ModifyMobileIncomeVerifyFragment::class.java,
                    HashMap::class.java,
                    View::class.java
                ), null, thunder, true, 6145
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(this, params, view), arrayOf<Class<*>?>(
                    ModifyMobileIncomeVerifyFragment::class.java,
                    HashMap::class.java,
                    View::class.java
                ), null, thunder, true, 6145
            )
        } else {
            ThunderUtil.canTrace(6145)
            smsSender.sendCode(params)
        }
    }

    /**
     * Setting empty text fires the text watcher, which hides this icon and disables confirm.
     */
    private fun clearSmsCode(view: View) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(this, view),
                arrayOf<Class<*>?>(
                    ModifyMobileIncomeVerifyFragment::class.java,
                    View::class.java
                ), null, thunder, true, 6146
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(this, view), arrayOf<Class<*>?>(
                    ModifyMobileIncomeVerifyFragment::class.java,
                    View::class.java
                ), null, thunder, true, 6146
            )
        } else {
            ThunderUtil.canTrace(6146)
            smsCodeEditText.setText("")
        }
    }

    /**
     * Sends the typed code to checkUrl with the same op_type and urs used to request it, then
     * branches on checkType. An empty field stops early with a toast, as a second guard alongside
     * the disabled confirm button.
     */
    private fun submitSmsCode() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOfNulls<Any>(0),
                null as Array<Class<Any>>?, this, thunder, false, 6137
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls<Any>(0), null as Array<Class<Any>>?,
                this, thunder, false, 6137
            )
        } else {
            ThunderUtil.canTrace(6137)
            val smsCode = smsCodeEditText.text.toString()
            // The toast asks the user to enter the phone verification code; no request is made.
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtils.showToastText(activity, "请输入手机验证码")
                return
            }
            // sms_code is always set, while op_type and urs are added only when non-null.
            val params = HashMap<String?, String?>()
            opType?.let { params["op_type"] = it }
            changeUrs?.let { params["urs"] = it }
            params["sms_code"] = smsCode
            nonNullProductFactory.getHttp()
                .getApi(checkUrl, params, object : BaseHttpCallback(context, true) {
                    override fun onSuccess(data: JSONObject) {
                        if (thunder != null && ThunderUtil.canDrop(
                                arrayOf<Any?>(data),
                                arrayOf<Class<*>?>(JSONObject::class.java), this, thunder, false,
                                6365
                            )
                        ) {
                            ThunderUtil.dropVoid(
                                arrayOf<Any?>(data), arrayOf<Class<*>?>(JSONObject::class.java),
                                this, thunder, false, 6365
                            )
                            return
                        } else {
                            ThunderUtil.canTrace(6365)
                            // The string literal comes first in each comparison so a null
                            // checkType compares false instead of throwing; any value other than
                            // these two makes a successful check do nothing.
                            if (("change_account_type" == checkType)) {
                                handleAccountResponse(data)
                            } else if ("normal_check_type" == checkType) {
                                showChangeAccountTip()
                            }
                        }
                    }
                })
        }
    }

    /**
     * Handles the change-account check result in two ways. If activation is required, it shows the
     * failure dialog. Otherwise a response carrying epay_display_name counts as success. A
     * response with neither leaves the screen unchanged.
     */
    private fun handleAccountResponse(data: JSONObject) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(data),
                arrayOf<Class<*>?>(JSONObject::class.java), this, thunder, false, 6138
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(data), arrayOf<Class<*>?>(JSONObject::class.java),
                this, thunder, false, 6138
            )
        } else {
            ThunderUtil.canTrace(6138)
            // optBoolean with a false default means a missing or non-boolean field is treated as
            // no activation needed.
            if (data.optBoolean("req_active_epay_account", false)) {
                var epayUrl = data.optString("epay_identity_url")
                // optString returns an empty string for a missing key, so a response like
                // {"req_active_epay_account": true} without a URL falls back to the globally
                // configured payment URL.
                if (TextUtils.isEmpty(epayUrl)) {
                    epayUrl = GlobalManualCenterConfig.getInstance().epayUrl
                }
                showVerifyFailedDialog(epayUrl!!)
            } else if (data.has("epay_display_name")) {
                onSubmitSuccess(data)
            }
        }
    }

    /**
     * Shows a tip dialog that the user cannot dismiss by back press or outside tap, so leaving it
     * requires the go or cancel button; a countdown is attached to the go button right after it is
     * shown.
     */
    private fun showChangeAccountTip() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOfNulls<Any>(0),
                null as Array<Class<Any>>?, this, thunder, false, 6135
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls<Any>(0), null as Array<Class<Any>>?,
                this, thunder, false, 6135
            )
        } else {
            ThunderUtil.canTrace(6135)
            val dialog = PureViewDialog(activity)
            val view = LayoutInflater.from(context).inflate(
                R.layout.dialog_change_income_account_tip,
                null
            )
            val tvGo = view.findViewById<TextView>(R.id.tv_go)
            val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
            tvCancel.setOnClickListener { v: View -> onTipCancel(dialog, tvCancel, v) }
            tvGo.setOnClickListener { v: View -> onTipGo(dialog, tvGo, v) }
            // Both cancel flags are off, so only the two buttons can close the dialog.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCustomView(view)
            dialog.show()
            // Started after show so the timer works on a visible button; any earlier timer is
            // cancelled inside startCountDown.
            startCountDown(tvGo)
        }
    }

    /**
     * Closes the tip and records a click event tagged "2" against the cancel view; the user
     * remains on this screen.
     */
    private fun onTipCancel(dialog: PureViewDialog, tvCancel: TextView, v: View) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(dialog, tvCancel, v),
                arrayOf<Class<*>?>(
                    PureViewDialog::class.java,
                    TextView::class.java, View::class.java
                ), null, thunder, true, 6147
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(dialog, tvCancel, v), arrayOf<Class<*>?>(
                    PureViewDialog::class.java, TextView::class.java,
                    View::class.java
                ), null, thunder, true, 6147
            )
        } else {
            ThunderUtil.canTrace(6147)
            dialog.dismiss()
            EventTracker.getInstance().trackEventWithTag(tvCancel, ClickEvent.changeIncomeAccountTip, "2")
        }
    }

    /**
     * Closes the tip, opens ChangeIncomeAccountFragment in a ContainerActivity, then finishes the
     * current activity so going back skips this verification screen. Afterwards it records a click
     * tagged "1".
     */
    private fun onTipGo(dialog: PureViewDialog, tvGo: TextView, v: View) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(dialog, this, tvGo, v),
                arrayOf<Class<*>?>(
                    PureViewDialog::class.java,
                    ModifyMobileIncomeVerifyFragment::class.java,
                    TextView::class.java, View::class.java
                ), null, thunder, true, 6148
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(dialog, this, tvGo, v), arrayOf<Class<*>?>(
                    PureViewDialog::class.java,
                    ModifyMobileIncomeVerifyFragment::class.java,
                    TextView::class.java,
                    View::class.java
                ), null, thunder, true, 6148
            )
        } else {
            ThunderUtil.canTrace(6148)
            dialog.dismiss()
            // The new screen is launched before finish so it is started from a still-valid
            // activity.
            ContainerActivity.showFragment(activity, ChangeIncomeAccountFragment::class.java)
            if (activity != null) {
                activity!!.finish()
            }
            EventTracker.getInstance().trackEventWithTag(tvGo, ClickEvent.changeIncomeAccountTip, "1")
        }
    }

    /**
     * Runs at most one SmsCountDownTimer at a time, built around the go button and this fragment.
     */
    private fun startCountDown(tvGo: TextView) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(tvGo),
                arrayOf<Class<*>?>(TextView::class.java), this, thunder, false, 6136
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(tvGo), arrayOf<Class<*>?>(
                    TextView::class.java
                ), this, thunder, false, 6136
            )
        } else {
            ThunderUtil.canTrace(6136)
            // Any previous timer is cancelled and cleared first; without this, showing the tip
            // twice would leave two timers updating buttons.
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
                countDownTimer = null
            }
            countDownTimer = SmsCountDownTimer(tvGo, this)
            countDownTimer!!.start()
        }
    }

    /**
     * Completes the flow. It tracks the submit event, shows a "submitted" toast, and publishes the
     * account and display name under the bike_key_send_info key of LiveDataCache, where other
     * screens can observe it. The activity is closed after a short delay.
     */
    private fun onSubmitSuccess(data: JSONObject) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(data),
                arrayOf<Class<*>?>(JSONObject::class.java), this, thunder, false, 6132
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(data), arrayOf<Class<*>?>(JSONObject::class.java),
                this, thunder, false, 6132
            )
        } else {
            ThunderUtil.canTrace(6132)
            EventTracker.getInstance().track(ClickEvent.changeIncomeAccountSubmit)
            ToastUtils.showToastText(activity, "提交成功")
            val urs = changeUrs
            val name = data.optString("epay_display_name")
            // urs may be null when no account argument was given. name is read with optString, but
            // both callers only reach here when epay_display_name exists.
            LiveDataCache.setValue(
                "bike_key_send_info",
                ChangeIncomeAccount(urs, name)
            )
            // The finish is posted to the main handler 500 ms later, which leaves the toast a
            // moment on screen before the activity closes.
            ThreadUtils.getMainHandler().postDelayed({
                finishActivityDelayed()
            }, 500)
        }
    }

    /**
     * Runs from the delayed post, when the fragment may already be detached, so it finishes only
     * if an activity is still attached.
     */
    private fun finishActivityDelayed() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(this),
                arrayOf<Class<*>?>(ModifyMobileIncomeVerifyFragment::class.java), null, thunder, true, 6143
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(this), arrayOf<Class<*>?>(ModifyMobileIncomeVerifyFragment::class.java),
                null, thunder, true, 6143
            )
        } else {
            ThunderUtil.canTrace(6143)
            // activity is read again inside the check; after detachment it is null and nothing
            // happens.
            if (activity != null) {
                activity!!.finish()
            }
        }
    }
}
