/*
 * Asks the server whether the service agreement has been accepted and, if not, shows a dialog that
 * only the agree or exit buttons can close. checkLicense sends the check_license request, and
 * LicenseCheckCallback opens the dialog from buildLicenseDialog when check_valid is not true.
 * Agreeing sends accept_license through acceptLicense, and LicenseAcceptCallback dismisses the
 * dialog when that succeeds. The exit button dismisses it and calls CbgApp.exitApp(false). A
 * privacy link inside the dialog shows the product's privacy policy URL.
 */
package com.netease.cbg.common

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.netease.cbg.CbgApp
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.DialogHelper
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import account.login.EquipHelper
import org.json.JSONObject

/**
 * 检查并弹出服务协议弹窗
 */
object LicenseDialogHelper {

    /**
     * Read by this object's own methods; each of the two callback classes reads its own companion
     * thunder instead.
     */
    @JvmField
    var thunder: Thunder? = null

    fun checkLicense(activity: Activity, productFactory: ProductContext) {
        var thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any?>(activity, productFactory)
            val paramTypes = arrayOf<Class<*>>(
                Activity::class.java,
                ProductContext::class.java,
            )
            if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5513)) {
                ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5513)
                return
            }
        }

        ThunderUtil.canTrace(5513)
        // No request parameters are sent. The callback keeps the activity and product so the
        // dialog can be built for them when the reply arrives.
        productFactory.networkClient.request(
            "login.py?act=check_license",
            null,
            LicenseCheckCallback(activity, productFactory)
        )
    }

    private fun buildLicenseDialog(activity: Activity, productContext: ProductContext) {
        var thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any?>(activity, productContext)
            val paramTypes = arrayOf<Class<*>>(
                Activity::class.java,
                ProductContext::class.java,
            )
            if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5514)) {
                ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5514)
                return
            }
        }

        ThunderUtil.canTrace(5514)
        val customView = LayoutInflater.from(activity).inflate(
            R.layout.layout_eu_privacy_license, null
        )
        // R.id.tv_privacy must be present in layout_eu_privacy_license; a null lookup fails the
        // cast to TextView.
        val tvPrivacy = customView.findViewById<View>(R.id.tv_privacy) as TextView
        tvPrivacy.setOnClickListener { view ->
            openPrivacyPolicy(activity, productContext, view)
        }
        // With cancelable and cancel-on-outside-touch both false, back and outside taps do not
        // close the dialog. The agree and exit buttons are the only ways out.
        DialogHelper.createBuilder(activity).setView(customView).setCancelable(false).setCanceledOnTouchOutside(false)
            .setPositiveButton(R.string.agree) { dialog, which ->
                onAgreeClicked(
                    activity, productContext, dialog, which
                )
            }.setNegativeButton(R.string.exit_app) { dialog, which ->
                onExitClicked(
                    dialog, which
                )
            }.create().show()
    }

    private fun acceptLicense(activity: Activity, dialog: DialogInterface, productContext: ProductContext) {
        var thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any?>(activity, dialog, productContext)
            val paramTypes = arrayOf<Class<*>>(
                Activity::class.java,
                DialogInterface::class.java,
                ProductContext::class.java,
            )
            if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5515)) {
                ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5515)
                return
            }
        }

        ThunderUtil.canTrace(5515)
        // The dialog is passed on so LicenseAcceptCallback can dismiss it once the server confirms
        // acceptance.
        productContext.networkClient.request(
            "login.py?act=accept_license",
            null,
            LicenseAcceptCallback(activity, dialog)
        )
    }

    @JvmStatic
    private fun openPrivacyPolicy(activity: Activity, productFactory: ProductContext, view: View) {
        var thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any?>(activity, productFactory, view)
            val paramTypes = arrayOf<Class<*>>(
                Activity::class.java,
                ProductContext::class.java,
                View::class.java,
            )
            if (ThunderUtil.canDrop(params, paramTypes, null, thunder, true, 5516)) {
                ThunderUtil.dropVoid(params, paramTypes, null, thunder, true, 5516)
                return
            }
        }

        ThunderUtil.canTrace(5516)
        // Shows the URL held in the product's privacyPolicyUrl setting, under a fixed title.
        EquipHelper.showMessage(activity, productFactory.getSettings().privacyPolicyUrl.getValue(), "隐私政策")
    }

    @JvmStatic
    private fun onAgreeClicked(activity: Activity, productFactory: ProductContext, dialog: DialogInterface?, which: Int) {
        var thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any?>(activity, productFactory, dialog, which)
            val paramTypes = arrayOf<Class<*>>(
                Activity::class.java,
                ProductContext::class.java,
                DialogInterface::class.java,
                java.lang.Integer.TYPE,
            )
            if (ThunderUtil.canDrop(params, paramTypes, null, thunder, true, 5517)) {
                ThunderUtil.dropVoid(params, paramTypes, null, thunder, true, 5517)
                return
            }
        }

        ThunderUtil.canTrace(5517)
        // The !! relies on the dialog builder passing the clicked dialog; which is ignored.
        acceptLicense(activity, dialog!!, productFactory)
    }

    @JvmStatic
    private fun onExitClicked(dialog: DialogInterface, which: Int) {
        var thunder = thunder
        if (thunder != null) {
            val params = arrayOf<Any?>(dialog, which)
            val paramTypes = arrayOf<Class<*>>(
                DialogInterface::class.java, java.lang.Integer.TYPE
            )
            if (ThunderUtil.canDrop(params, paramTypes, null, thunder, true, 5518)) {
                ThunderUtil.dropVoid(params, paramTypes, null, thunder, true, 5518)
                return
            }
        }

        ThunderUtil.canTrace(5518)
        // Only the dialog is dismissed and the app exits through CbgApp.exitApp(false); no accept
        // request is sent.
        dialog.dismiss()
        CbgApp.exitApp(false)
    }

    /**
     * Keeps the activity and product so that a negative check can open the dialog for them.
     */
    private class LicenseCheckCallback(private val activity: Activity, private val productContext: ProductContext) : BaseHttpCallback(
        activity, false
    ) {
        override fun onSuccess(result: JSONObject) {
            var thunder = thunder
            if (thunder != null) {
                val params = arrayOf<Any>(result)
                val paramTypes = arrayOf<Class<*>>(
                    JSONObject::class.java,
                )
                if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5370)) {
                    ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5370)
                    return
                }
            }

            ThunderUtil.canTrace(5370)
            // optBoolean returns false when check_valid is missing or cannot be read as a boolean,
            // so such a reply also opens the dialog.
            val checkValid = result.optBoolean("check_valid")
            if (!checkValid) {
                buildLicenseDialog(activity, productContext)
            }
        }

        override fun onError(errorInfo: ApiResponse) {
            var thunder = thunder
            if (thunder != null) {
                val params = arrayOf<Any>(errorInfo)
                val paramTypes = arrayOf<Class<*>>(
                    ApiResponse::class.java,
                )
                if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5371)) {
                    ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5371)
                    return
                }
            }

            // This override only traces the error and opens no dialog, so a failed check shows
            // nothing from this class.
            ThunderUtil.canTrace(5371)
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Only the dialog is kept; the activity goes straight to BaseHttpCallback. onSuccess is the
     * only place in this class that dismisses the dialog.
     */
    private class LicenseAcceptCallback(activity: Activity, private val dialog: DialogInterface) : BaseHttpCallback(
        activity, true
    ) {
        override fun onSuccess(result: JSONObject) {
            var thunder = thunder
            if (thunder != null) {
                val params = arrayOf<Any>(result)
                val paramTypes = arrayOf<Class<*>>(
                    JSONObject::class.java,
                )
                if (ThunderUtil.canDrop(params, paramTypes, this, thunder, false, 5519)) {
                    ThunderUtil.dropVoid(params, paramTypes, this, thunder, false, 5519)
                    return
                }
            }

            ThunderUtil.canTrace(5519)
            dialog.dismiss()
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }
}
