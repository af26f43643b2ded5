/*
 * Verifies the account's current phone by SMS code before the phone can be changed. When
 * MobileBindManager.shouldBindMobile() is true, it instead binds the phone already set on the
 * account, urs_mobile from MobileServer. onCreate reads the mobile and MobileServer arguments, and
 * onViewCreated sets up the screen for the mode shouldBindMobile selects and builds the
 * SmsCodeController that sends the code. The confirm click passes the entered code to
 * verifySmsCode, which posts it and opens the next screen. A second path, queryMobileInfo, fetches
 * the account's phone details and routes to a help page, LostMobileActivity or
 * BindUrsMobileFragment.
 */
package com.netease.cbg.fragment

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Nullable
import com.netease.cbg.R
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.activities.LostMobileActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.helper.SmsCodeController
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.util.MobileBindManager
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.model.MobileServer
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject
import tracking.ClickEvent

/**
 * State lives in three fields, filled from the arguments and in onViewCreated; the click handlers
 * sit in the companion and receive this instance as a parameter.
 */
class ModifyMobileVerifyOldFragment : CbgBaseFragment() {

    companion object {
        /**
         * Shared by every instance and by the click handlers. When it is set and
         * ThunderUtil.canDrop returns true for a method's arguments, that method passes them to
         * ThunderUtil.drop or dropVoid and returns without running its own body.
         */
        @JvmField
        var thunder: Thunder? = null

        // Hotfix hooks for the request callbacks
        @JvmField
        var mobileInfoCallbackThunder: Thunder? = null

        @JvmField
        var verifyCallbackThunder: Thunder? = null

        /**
         * Reads the code through smsCodeHelper, which onViewCreated assigns before any click can
         * be dispatched. The empty-code check is left to verifySmsCode.
         */
        @JvmStatic
        private fun onConfirmClick(fragment: ModifyMobileVerifyOldFragment, view: View?) {
            thunder?.let {
                val classes = arrayOf<Class<*>>(ModifyMobileVerifyOldFragment::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(fragment, view), classes, null, it, true, 6060)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(fragment, view), classes, null, thunder, true, 6060)
                    return
                }
            }
            ThunderUtil.canTrace(6060)

            EventTracker.getInstance().trackEvent(view, ClickEvent.MODIFY_MOBILE_VERIFY_OLD_CONFIRM)
            fragment.verifySmsCode(fragment.smsCodeHelper.getSmsCode())
        }

        /**
         * Wired up only in the non-bind mode, where the "use no more" link is shown; it starts the
         * mobile/info lookup rather than opening a screen directly.
         */
        @JvmStatic
        private fun onUseNoMoreClick(fragment: ModifyMobileVerifyOldFragment, view: View?) {
            thunder?.let {
                val classes = arrayOf<Class<*>>(ModifyMobileVerifyOldFragment::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(fragment, view), classes, null, it, true, 6059)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(fragment, view), classes, null, thunder, true, 6059)
                    return
                }
            }
            ThunderUtil.canTrace(6059)
            fragment.queryMobileInfo()

        }

        /**
         * Reachable only in bind mode, where the lost-phone tip is visible; the fragment's
         * MobileServer is forwarded as it stands to MobileBindManager.launchReportLoss.
         */
        @JvmStatic
        private fun onLostTipsClick(fragment: ModifyMobileVerifyOldFragment, view: View?) {
            thunder?.let {
                val classes = arrayOf<Class<*>>(ModifyMobileVerifyOldFragment::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(fragment, view), classes, null, it, true, 6058)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(fragment, view), classes, null, thunder, true, 6058)
                    return
                }
            }
            ThunderUtil.canTrace(6058)
            MobileBindManager.launchReportLoss(fragment.context, fragment.mobileServer)
        }
    }

    /**
     * Number passed in as key_mobile, or an empty string when the argument is missing, so it is
     * always initialised once onCreate has run. It is displayed only in the non-bind mode.
     */
    private lateinit var mobile: String
    /**
     * Account phone data from the mobile_server argument; forwarded to each follow-up screen and
     * used for urs_mobile in bind mode.
     */
    private var mobileServer: MobileServer? = null
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var smsCodeHelper: SmsCodeController

    override fun onCreate(savedInstanceState: Bundle?) {

        thunder?.let {
            val classes = arrayOf<Class<*>>(Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), classes, this, it, false, 6053)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(savedInstanceState), classes, this, thunder, false, 6053)
                return
            }
        }
        ThunderUtil.canTrace(6053)

        super.onCreate(savedInstanceState)


        // mobile is assigned before the possible early return below, so the lateinit holds a value
        // even when the screen closes at once.
        mobile = arguments?.getString("key_mobile") ?: ""
        mobileServer = arguments?.getParcelable<MobileServer?>("mobile_server")
        // A missing mobile_server argument finishes the hosting activity. With no activity
        // attached, onCreate carries on and mobileServer stays null.
        if (mobileServer == null && activity != null) {
            activity?.finish()
            return
        }
    }

    @Nullable
    override fun onCreateView(inflater: LayoutInflater, @Nullable container: ViewGroup?,
                              @Nullable savedInstanceState: Bundle?): View? {
        thunder?.let {
            val classes = arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(inflater, container, savedInstanceState), classes, this, it, false, 6054)) {
                return ThunderUtil.drop(arrayOf<Any?>(inflater, container, savedInstanceState), classes, this, thunder, false, 6054) as View?
            }
        }
        ThunderUtil.canTrace(6054)

        return inflater.inflate(R.layout.fragment_modify_mobile_verify_old, null)
    }

    /**
     * The toolbar, title and up navigation are set first; everything after that depends on the
     * mode.
     */
    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        thunder?.let {
            val classes = arrayOf<Class<*>>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, savedInstanceState), classes, this, it, false, 6055)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, savedInstanceState), classes, this, thunder, false, 6055)
                return
            }
        }
        ThunderUtil.canTrace(6055)

        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setTitle("修改手机")
        setDisplayHomeAsUpEnabled(true)

        (findViewById(R.id.tv_urs_mobile) as TextView).text = if (MobileBindManager.shouldBindMobile()) mobileServer?.urs_mobile else mobile
        val mobileTips = findViewById(R.id.mobile_tips) as TextView
        if (MobileBindManager.shouldBindMobile()) {
            mobileTips.text = "网易通行证设置的手机:"
        }
        // The two links never appear together: bind mode shows the underlined lost-phone tip, and
        // the other mode shows the struck-through "use no more" link.
        if (MobileBindManager.shouldBindMobile()) {
            val tvLostTips = findViewById(R.id.tv_lost_tips) as TextView
            tvLostTips.visibility = View.VISIBLE
            tvLostTips.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            tvLostTips.setOnClickListener { onLostTipsClick(this, it) }
        }

        if (!MobileBindManager.shouldBindMobile()) {
            val tvUseNoMore = findViewById(R.id.tv_use_no_more) as TextView
            tvUseNoMore.visibility = View.VISIBLE
            EquipViewUtils.setStrikeThrough(tvUseNoMore)
            tvUseNoMore.setOnClickListener { onUseNoMoreClick(this, it) }
        }

        val btnConfirm = findViewById(R.id.btn_confirm) as TextView
        btnConfirm.setOnClickListener { onConfirmClick(this, it) }
        if (MobileBindManager.shouldBindMobile()) {
            btnConfirm.text = "关联绑定"
        }

        // The same op_type, change_bind_check_old, goes with the code request here and with the
        // verification post in verifySmsCode.
        val params = HashMap<String, String>()
        params["op_type"] = "change_bind_check_old"
        // The send endpoint follows the mode: mobile/send_bind_sms when binding,
        // mobile/get_sms_code otherwise.
        this.smsCodeHelper = SmsCodeController(activity, view, if (MobileBindManager.shouldBindMobile()) "mobile/send_bind_sms" else "mobile/get_sms_code", params, mProductFactory)
        // Ties the confirm button's enabled state to text changes reported by SmsCodeController,
        // through ConfirmButtonWatcher.
        this.smsCodeHelper.textChangedListener = ConfirmButtonWatcher(btnConfirm)
        (findViewById(R.id.tv_tip) as TextView).text = if (!MobileBindManager.shouldBindMobile()) "为保障您的账号安全，需先验证您在藏宝阁绑定的手机号" else "网易安全中心验证到您的安全手机可以绑定藏宝阁安全手机，请使用此手机绑定。"
    }

    /**
     * Asks the server for the account's phone details, with is_block_mobile set to 1, and routes
     * according to the reply.
     */
    private fun queryMobileInfo() {
        val thunderHook = thunder
        if (thunderHook != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunderHook, false, 6056)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 6056)
            return
        }
        ThunderUtil.canTrace(6056)

        val params = HashMap<String?, String>()
        params["is_block_mobile"] = "1"

        GlobalManualCenterConfig.getInstance().networkClient.getApi("mobile/info", params, object : BaseHttpCallback(context, "跳转中...") {
            override fun onSuccess(json: JSONObject) {
                // Callback hooks use mobileInfoCallbackThunder and pass the anonymous callback,
                // not the fragment, as the receiver.
                mobileInfoCallbackThunder?.let {
                    val classes = arrayOf<Class<*>>(JSONObject::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(json), classes, this, it, false, 6179)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(json), classes, this, mobileInfoCallbackThunder, false, 6179)
                        return
                    }
                }
                ThunderUtil.canTrace(6179)
                // A missing flag reads as false through optBoolean.
                val isBindSame = json.optBoolean("is_bind_mobile_same_urs")

                // The cases are checked in order. With no urs_mobile key, the help page from
                // bindUrsMobileHelpUrl opens. With the key present and is_bind_mobile_same_urs
                // true, LostMobileActivity opens. Otherwise BindUrsMobileFragment opens with that
                // number as key_mobile; for example, a reply holding urs_mobile but no flag ends
                // there.
                if (!json.has("urs_mobile")) {
                    WebNavigator.openUrl(context, GlobalManualCenterConfig.getInstance().bindUrsMobileHelpUrl.value, "更换绑定手机")
                } else if (isBindSame) {
                    startActivity(Intent(activity, LostMobileActivity::class.java).putExtra("mobile_server", mobileServer))
                } else {
                    val args = Bundle().apply {
                        putParcelable("mobile_server", mobileServer)
                        putString("key_mobile", json.optString("urs_mobile"))
                    }
                    ContainerActivity.showFragment(context, BindUrsMobileFragment::class.java, args)
                }
            }

            // Errors that BaseHttpCallback does not handle itself show the server's msg as a
            // toast, and the fragment stays open.
            override fun onErrorWithoutIntercepted(json: JSONObject) {
                mobileInfoCallbackThunder?.let {
                    val classes = arrayOf<Class<*>>(JSONObject::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(json), classes, this, it, false, 6180)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(json), classes, this, mobileInfoCallbackThunder, false, 6180)
                        return
                    }
                }
                ThunderUtil.canTrace(6180)
                ToastUtils.showToastText(context, json.optString("msg"))
            }
        })
    }

    /**
     * Posts the entered code and moves on to the next step; shouldBindMobile decides the endpoint,
     * the parameter name and the next screen.
     */
    private fun verifySmsCode(smsCode: String) {
        thunder?.let {
            val classes = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(smsCode), classes, this, it, false, 6057)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(smsCode), classes, this, thunder, false, 6057)
                return
            }
        }
        ThunderUtil.canTrace(6057)
        // An empty code is rejected here with a prompt, so no request is sent.
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToastText(context, "请输入手机验证码")
            return
        }

        val params = HashMap<String?, String>()
        params["op_type"] = "change_bind_check_old"
        // The bind endpoint takes the code under verify_code, the verify endpoint under sms_code.
        if (MobileBindManager.shouldBindMobile()) {
            params["verify_code"] = smsCode
        } else {
            params["sms_code"] = smsCode
        }
        // Posts to mobile/bind when binding and to mobile/verify_sms_code otherwise; this callback
        // is built with the activity rather than the context.
        GlobalManualCenterConfig.getInstance().networkClient.doPost(if (MobileBindManager.shouldBindMobile()) "mobile/bind" else "mobile/verify_sms_code", params, object : BaseHttpCallback(activity, "验证中...") {
            override fun onSuccess(json: JSONObject) {
                // These hooks use verifyCallbackThunder, kept apart from the fragment's own hook.
                verifyCallbackThunder?.let {
                    val classes = arrayOf<Class<*>>(JSONObject::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(json), classes, this, it, false, 6126)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(json), classes, this, verifyCallbackThunder, false, 6126)
                        return
                    }
                }
                ThunderUtil.canTrace(6126)

                // The non-bind mode goes on to ModifyMobileBindNewFragment with no arguments. Bind
                // mode opens BindMobileSuccessFragment with the MobileServer, the mobile returned
                // by the server and key_op_type 1.
                if (!MobileBindManager.shouldBindMobile()) {
                    ContainerActivity.showFragment(context, ModifyMobileBindNewFragment::class.java)
                } else {
                    val intent = Bundle()
                    intent.putParcelable("mobile_server", mobileServer)
                    intent.putString("key_mobile", json.optString("mobile"))
                    intent.putInt("key_op_type", 1)
                    ContainerActivity.showFragment(context,
                        BindMobileSuccessFragment::class.java, intent)
                }
                // Finishing the host activity after the next screen starts keeps Back from
                // returning to this verification step, in both modes.
                this@ModifyMobileVerifyOldFragment.activity?.finish()
            }

            override fun onErrorWithoutIntercepted(json: JSONObject) {
                verifyCallbackThunder?.let {
                    val classes = arrayOf<Class<*>>(JSONObject::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(json), classes, this, it, false, 6127)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(json), classes, this, verifyCallbackThunder, false, 6127)
                        return
                    }
                }
                ThunderUtil.canTrace(6127)
                ToastUtils.showToastText(context, json.optString("msg"))
            }
        })
    }

    /**
     * Keeps the confirm button enabled only while the observed text is non-empty. It has its own
     * static Thunder hook, separate from the fragment's.
     */
    class ConfirmButtonWatcher(private val confirmButton: TextView) : SimpleTextWatcher() {
        companion object {
            @JvmField
            var thunder: Thunder? = null

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            thunder?.let {
                val intClass = Int::class.javaPrimitiveType
                val classes = arrayOf<Class<*>?>(CharSequence::class.java, intClass, intClass, intClass)
                if (ThunderUtil.canDrop(arrayOf<Any?>(s, start, before, count), classes, this, it, false, 6360)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(s, start, before, count), classes, this, thunder, false, 6360)
                    return
                }
            }
            ThunderUtil.canTrace(6360)
            // isEmpty treats null and "" alike, so deleting the last character disables the button
            // and typing one character enables it again.
            confirmButton.isEnabled = !TextUtils.isEmpty(s)
        }
    }

}
