/*
 * Shows a dialog that cannot be cancelled, asking the user to confirm login with an account
 * authorized from another app. The caller must assign ursAuthInfo before the dialog is shown,
 * because onCreate reads it to fill the texts and icon. Each of the three controls records a click
 * event under a shared key and then dismisses the dialog. Only the two buttons call back to the
 * listener.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.os.Bundle
import app.tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.DialogAuthorizeLoginBinding
import com.netease.cbg.util.UrsAuthLoginHelper
import com.netease.cbgbase.common.BaseDialog
import com.netease.cbgbase.net.ImageLoader
import logging.CbgLog

class AuthorizeLoginDialog(context: Context) : BaseDialog(context) {
    /**
     * Must be set before onCreate runs, or reading this lateinit property throws.
     */
    lateinit var ursAuthInfo: UrsAuthLoginHelper.AppAuthInfo

    /**
     * Inflated once, on first access, and the binding getter returns that same instance.
     */
    private val lazyBinding: DialogAuthorizeLoginBinding by lazy {
        DialogAuthorizeLoginBinding.inflate(this.layoutInflater)
    }
    val binding: DialogAuthorizeLoginBinding
        get() = lazyBinding

    private var listener: AuthorizeListener? = null

    init {
        // Back presses and outside touches cannot dismiss it, so the user must use one of the
        // three controls.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        CbgLog.log("CrossAppLoginActions", "AuthorizeLoginDialog onCreate")
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.tvAppName.text = ursAuthInfo.packageName
        binding.tvAppName.text = context.resources.getString(R.string.app_name)
        binding.tvDescription.text = String.format("使用%s账号%s登录%s", ursAuthInfo.packageName, "\"" + ursAuthInfo.account + "\"", context.resources.getString(R.string.app_name))
        ImageLoader.getInstance().displayImage(binding.ivAuthApp, ursAuthInfo.appName)
        binding.ivAppIcon.setImageResource(R.drawable.app_icon)
        // Tags all three click events, built as the package name, an underscore, then the app name
        // string.
        val key = ursAuthInfo.packageName + "_" + context.resources.getString(R.string.app_name)
        binding.btnAuthorizeLogin.setOnClickListener { view ->
            EventTracker.getInstance().trackEvent(view, ClickEvent.LOGIN_3.clone().setText(key))
            // With no listener set, the click is still tracked and the dialog still dismisses.
            listener?.onConfirm()
            dismiss()
        }
        binding.btnOtherLogin.setOnClickListener { view ->
            EventTracker.getInstance().trackEvent(view, ClickEvent.LOGIN_4.clone().setText(key))
            listener?.onOtherLogin()
            dismiss()
        }
        binding.ivClose.setOnClickListener { view ->
            EventTracker.getInstance().trackEvent(view, ClickEvent.LOGIN_5.clone().setText(key))
            // Closing triggers no listener callback.
            CbgLog.log("CrossAppLoginActions", "close AuthorizeLoginDialog, stop authorize login")
            dismiss()
        }
    }

    /**
     * The click handlers read the field when clicked, so this can be called before or after show.
     */
    fun setListener(listener: AuthorizeListener?) {
        this.listener = listener
    }

    interface AuthorizeListener {
        fun onOtherLogin()
        fun onConfirm()
    }
}
