/*
 * Shows a centered dialog that compares picture quality and offers a button leading to another
 * app. initViews wires the close and go-to listeners, hides that button when PlatformHelper asks,
 * and loads a guide image into the comparison view. A click reaches openCcOrWebsite through
 * checkCcInstalledFor. When the package is installed, it sends an HTTP pincode request; otherwise
 * it opens a web page in a browser.
 */
package com.netease.ccdsroomsdk.activity.roomcontrollers.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.netease.cc.base.BaseDialogFragment
import com.netease.cc.common.config.UserConfig
import com.netease.cc.common.log.CLog
import com.netease.cc.common.ui.BottomDialog
import com.netease.cc.network.http.HttpManager
import com.netease.cc.constants.ApiConstants
import com.netease.cc.constants.ApiKey
import com.netease.cc.network.http.api.HttpApi
import com.netease.cc.channel.ChannelDataController
import com.netease.cc.platform.util.PlatformHelper
import com.netease.cc.sdkwrapper.R
import com.netease.cc.image.loader.ImageLoader
import com.netease.cc.utils.DensityUtils as ScreenUtils

class CCHighQualityDialogFragment : BaseDialogFragment() {
    companion object {
        private const val TAG = "CCHighQualityDialogFragment"

        // 供点击监听调用
        @JvmStatic
        fun CCHighQualityDialogFragment.checkCcInstalledFor(activity: Activity?) {
            // This is an extension on the fragment, so a listener calls it on its own fragment
            // instance. It only forwards to the private openCcOrWebsite.
            openCcOrWebsite(activity)
        }
    }

    /**
     * Sends the pincode request asynchronously with four parameters. The response goes to
     * PincodeInfoCallback, which receives this fragment.
     */
    private fun requestPincodeInfo() {
        CLog.d(TAG, "request pincode info dsqxdylcc")

        val requestParam = HashMap<String, String>(3)
        requestParam["act_id"] = "dsqxdylcc"
        requestParam["uid"] = UserConfig.getUserUID("0")
        // Channel and room IDs are read from the shared ChannelDataController singleton at the
        // moment of the click.
        requestParam["channel_id"] = ChannelDataController.getInstance().getChannelId().toString()

        val roomId = ChannelDataController.getInstance().getRoomId().toString()
        requestParam["room_id"] = roomId


        (HttpManager.instance().service(ApiConstants.getUrl(ApiKey.PINCODE_INFO)) as HttpApi)
                .request(requestParam)
                .execute().enqueue(PincodeInfoCallback(this))
    }

    /**
     * The dialog width is fixed at 303dp and centered, and its height wraps the inflated layout.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
        = BottomDialog.Builder()
           .setTheme(R.style.TransparentPopUpDownDialog)
           .setContext(activity)
           .setGravity(Gravity.CENTER)
           .setWidth(ScreenUtils.dpToPx(303))
           .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
           .build()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        var rootView = inflater.inflate(R.layout.ccgroomsdk__dialog_cc_quality_tips, container, true)
        return rootView
    }

    /**
     * 处理点击CC画质按钮
     * 1. 若安装了CC，那么请求口令信息
     * 2. 否则打开H5网页
     */
    private fun openCcOrWebsite(activity: Activity?) {
        // With a null activity, nothing happens: neither the request nor the browser.
        if (activity != null) {
            try {
                // getApplicationInfo throws NameNotFoundException when the package is absent, so
                // the catch below is the not-installed path.
                if (activity.packageManager.getApplicationInfo("com.netease.cc",
                        0) != null) {
                    requestPincodeInfo()

                    // Returning here skips the web fallback below.
                    return
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // This only logs; control then falls through to opening the web page.
                CLog.w("CCHighQualityDialogFragment", e.message)
            }

            val cc_website_url = "https://website.example/"
            val uri = Uri.parse(cc_website_url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(intent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wiring happens after onCreateView has returned the inflated layout, so the ids can be
        // found.
        initViews(view)
    }

    private fun initViews(view: View) {
        /* 画质对比 */
        val imgComparison = view.findViewById<ImageView>(R.id.img_comparison)

        /* 关闭按钮 */
        view.findViewById<ImageView>(R.id.img_close).setOnClickListener(
           CloseClickListener(this)
        )


        /* 跳转到CC */
        val btnGotoCc = view.findViewById<Button>(R.id.btn_goto_cc)
        btnGotoCc.setOnClickListener(GotoCcClickListener(this))

        // The button is still wired above, but as GONE it cannot be clicked.
        if (PlatformHelper.shouldHideCcEntry()) {
            btnGotoCc.setVisibility(View.GONE)
        }

        val userGuideImgUrl = "http://cdn.example/file/6317f7441d34493f5a26edcfcNjzf0h204"

        // The guide image is fetched from a fixed remote address each time the view is created.
        ImageLoader.loadImage(userGuideImgUrl, imgComparison)

    }
}
