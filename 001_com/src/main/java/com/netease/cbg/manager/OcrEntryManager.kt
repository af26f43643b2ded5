/*
 * Wires the OCR scan library into the app and guards entry into scanning behind login and a ticket
 * check. init registers the environment, device ticket, one scan entrance, a navigation listener
 * and a permission handler with the OCR and permission helpers. A click on a bound scan view leads
 * to requestLogin, then LoginCallback, TicketCallback and ScanEnterCallback, which run in that
 * order. All three callbacks share the ocrReady flag: login success sets it, and ticket failure or
 * any check result clears it, so taps are ignored while a check is still pending.
 */
package com.netease.cbg.manager

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.ext.getViewContext
import app.ext.setVisibleIf
import app.ocr.CbgOcrManager
import ocrapi.EntranceBuilder
import ocrapi.NavigationListener
import app.permission.PermissionHelper
import app.permission.PermissionRequestHandler
import app.permission.ResultCallback
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.BuildType
import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.group.H5AppPathConfigGroup
import com.netease.cbg.ocr.base.CbgOCREnvironment
import com.netease.cbg.ocr.business.CbgPhotoPreviewFragment
import com.netease.cbg.react.CBGReactEventHelper
import com.netease.cbg.react.CbgReactStateHelper
import com.netease.cbg.react.ReactPageLauncher
import com.netease.cbg.urssdk.URSdkHelper
import com.netease.cbg.util.EquipUtil
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.loginapi.expose.vo.WebTicket
import com.netease.xyqcbg.activities.QRScanActivity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import account.login.LoginManager
import org.json.JSONObject
import login.LoginListener

object OcrEntryManager {

    // Set while a login/ticket check for the scan entrance is in progress
    private var ocrReady: Boolean = false

    /**
     * The environment is RELEASE only for release builds and TEST otherwise, and the device id
     * serves as the ticket until a web ticket is checked later.
     */
    fun init(context: Context) {
        CbgOcrManager.init(
            context,
            "cbg", if (BuildType.isRelease()) CbgOCREnvironment.RELEASE else CbgOCREnvironment.TEST,
            BuildType.isInternal(),
        )
        CbgOcrManager.setTicket(EquipUtil.getDeviceId())

        // Registers one entrance, whose click opens the QR scan activity from the clicked view's
        // context.
        CbgOcrManager.setHelper(EntranceBuilder().apply {
            addEntrance(EntranceBuilder.Entrance(R.drawable.ic_scan_img_rec_white, "Scan") { v ->
                QRScanActivity.start(v.getViewContext())
            })
        })

        CbgOcrManager.setListener(NavigationCallback())
        PermissionHelper.setHandler(PermissionHandler())
    }

    /**
     * Removes only the first photo preview fragment found in the activity's fragment list and
     * reports whether one was there, so the caller can tell if anything was dismissed.
     */
    fun dismissPreview(activity: AppCompatActivity): Boolean {
        for (fragment in activity.supportFragmentManager.fragments) {
            if (fragment is CbgPhotoPreviewFragment) {
                CbgPhotoPreviewFragment.removeFragment(fragment)
                return true
            }
        }
        return false
    }

    /**
     * Returns early while a previous check is still in flight, so repeated taps do not start a
     * second login and ticket chain.
     */
    fun requestLogin(context: Context) {
        if (ocrReady) {
            return
        }
        LoginManager.ensureLoggedIn(context, LoginCallback(context))
    }

    /**
     * Routes library navigation into either the React Native stack or plain web pages, depending
     * on the current React state.
     */
    class NavigationCallback : NavigationListener {

        override fun onPop() {
            // The pop event goes to React only in full React Native mode; otherwise nothing is
            // sent.
            if (CbgReactStateHelper.refreshUseFullRN()) {
                CBGReactEventHelper.sendEvent(CBGReactEventHelper.Event.NavigatorPop)
            }
        }

        override fun openUrl(context: Context, url: String) {

            // Default parameters are appended before branching, so both the React webview and the
            // web page receive the same URL.
            val webUrl = H5AppPathConfigGroup.appendDefaultParams(url)
            if (CbgReactStateHelper.refreshUseFullRN()) {
                val bundle = Bundle().apply {
                    putString("pageName", "webview_scene")
                    val props = JSONObject().put("url", webUrl)
                    putString("passProps", props.toString())
                    // The container id carries the current time in milliseconds, so two pages
                    // opened in different milliseconds get different ids.
                    putString(
                        "containerID",
                        "WebViewScene_" + System.currentTimeMillis() + "}"
                    )
                }
                ReactPageLauncher.startReactActivity(context, "CBGMain", bundle)
            } else {
                WebNavigator.openWebPage(context, webUrl)
            }
        }

        override fun createSvgaView(parent: ViewGroup, svgaAssetsName: String): View {
            val parser = SVGAParser(parent.context)

            val view = SVGAImageView(parent.context).apply {
                // The MATCH_PARENT and WRAP_CONTENT defaults are replaced right away by the
                // parent's own width and height, so the animation view takes the parent's size.
                layoutParams = ViewGroup.LayoutParams(-1, -2).apply {
                    height = parent.layoutParams.height
                    width = parent.layoutParams.width
                }
            }

            // Decoding finishes later in SvgaLoadCallback; the view is returned empty at once, and
            // a decode failure here is only logged.
            try {
                parser.decodeFromAssets(svgaAssetsName, SvgaLoadCallback(view))
            } catch (e: Exception) {
                LogHelper.z(e)
            }

            return view
        }

        class SvgaLoadCallback(private val view: SVGAImageView) : SVGAParser.ParseCompletion {

            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                val drawable = SVGADrawable(svgaVideoEntity)
                // If the view has left the window before decoding completes, the drawable is
                // dropped and no animation starts.
                if (view.isAttachedToWindow) {
                    view.setImageDrawable(drawable)
                    view.startAnimation()
                }
            }

            override fun onError() {
                LogHelper.z(Exception("SVGAParser error"))
            }
        }
    }

    class PermissionHandler : PermissionRequestHandler {

        override fun request(
            launcher: PermissionHelper.PermissionLauncher,
            permissions: Array<String>,
            defaultPermissionDesc: String,
            onConfirm: (Boolean) -> Unit,
        ) {
            // Suppresses the helper's notice before requesting, so only the supplied description
            // is shown.
            com.netease.cbgbase.utils.PermissionHelper.setSkipNotice()
            com.netease.cbgbase.utils.PermissionHelper.requestMultipleFull(
                launcher.context,
                permissions,
                defaultPermissionDesc,
                100001,
            ) { requestCode, _, grantResults ->
                if (requestCode == 100001) {
                    // All permissions must be granted; one denial makes ok false. For example,
                    // [GRANTED, DENIED] gives false, and an empty result array leaves ok true.
                    var ok = true
                    for (result in grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            ok = false
                            break
                        }
                    }
                    launcher.permissionResult(ok)
                }
            }
        }
    }

    class LoginCallback(private val context: Context) : LoginListener() {

        override fun onLoginSuccess() {
            // The flag is set here rather than in requestLogin, so it only blocks taps once login
            // has succeeded.
            ocrReady = true
            URSdkHelper.getInstance().getWebTicket("", TicketCallback(context))
        }

        class TicketCallback(private val context: Context) : URSdkHelper.WebTicketCallback {

            override fun onSuccess2(webTicket: WebTicket) {
                CbgOcrManager.checkTicket(webTicket.ticket, ScanEnterCallback(context))
            }

            override fun onFailure(code: Int, msg: String) {
                // Clearing the flag on failure lets the next tap retry; without it, scanning would
                // stay blocked.
                ocrReady = false
            }

            class ScanEnterCallback(private val context: Context) : ResultCallback<Boolean> {

                override fun onResult(result: Boolean) {
                    // Any outcome ends the check, so the flag is cleared before a failure toast is
                    // shown.
                    ocrReady = false
                    if (!result) {
                        ToastUtils.showToastText(context, "进入扫一扫失败")
                    }
                }
            }
        }
    }

    /**
     * A null context or view returns before anything is bound, which leaves the view's visibility
     * and listener unchanged.
     */
    fun bindScanEntrance(productContext: ProductContext?, view: View?, clickAction: ClickEvent) {
        if (productContext == null) {
            return
        }
        if (view == null) {
            return
        }
        view.setOnClickListener { v: View ->
            EventTracker.getInstance().trackViewEvent(v, clickAction)
            requestLogin(v.context)
        }

        // The entrance stays hidden unless the first entrance advertise has an extra config whose
        // show_ocr_entrance flag is true.
        var showOcrEntrance = false
        productContext.configLoader.ocrEntranceAdvertise.firstAdvertise?.let {
            showOcrEntrance = it.extraConfig?.getBoolean("show_ocr_entrance") ?: false
        }

        if (showOcrEntrance) {
            val commonData = hashMapOf(
                "tips_code" to "entrance_to_search",
                "tips_content" to "扫一扫入口曝光",
            )

            val params = ExposureHelper.createCommonExposure(
                "suggest_tips",
                true,
                commonData,
            )

            // Page info is filled into the exposure params before wrapping, so the exposure event
            // carries the page it was seen on.
            EventTracker.getInstance().fillPageInfo(params, view)

            ExposureHelper.wrapWithExposureView(view, params)
        }

        // The click listener set above stays attached even when the view is hidden.
        view.setVisibleIf(showOcrEntrance)
    }

}
