/*
 * Collects sharing helpers: extra share targets when a companion app is installed or can be
 * opened, the equipment detail share URL with page tracing info, bottom share dialogs,
 * authorization and install prompts, and saving a long poster to the gallery. The poster path runs
 * saveLongScreenshot, then createShareView (attached invisibly to the activity's decor view), then
 * ClothShareContent.checkReady, then ScreenshotSaveListener. After a 500 ms delay the listener
 * captures the layout through saveScreenshot and saveBitmapToFile. ScreenshotShareCallback then
 * inserts the image into the media store, deletes the temporary file and offers to open Tieba. The
 * object holds no fields of its own; state lives in the dialogs, views and config singletons it
 * calls.
 */
package com.netease.cbg.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import tracking.ClickEvent
import app.event.BaseLogEvent as ReportEvent
import com.netease.cbg.R
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.http.cbgapi.AuthConfigApi
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.unishare.ClothShareContent
import com.netease.cbg.unishare.EquipShareProvider
import com.netease.cbg.unishare.PosterShareHolder
import com.netease.cbg.widget.LoadingDialog
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbgbase.dialog.CustomDialog
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.web.BaseWebView
import com.netease.ps.unisharer.GodlikeFriendProvider
import com.netease.ps.unisharer.GodlikeTimelineSharer
import com.netease.ps.unisharer.ShareContent
import com.netease.ps.unisharer.ShareProvider
import com.netease.ps.unisharer.ShareResolver
import com.netease.ps.unisharer.ShareUtils
import com.netease.xyqcbg.dialog.BottomShareDialog
import com.netease.xyqcbg.utils.ScreenShotHelper
import gl.share.ApiFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File

object ShareUtil {

    /**
     * Adds the friend sharer before the timeline sharer, and only when isDownloadShareEnabled is
     * true; otherwise the resolver is left untouched.
     */
    fun registerShareProviders(context: Context, shareResolver: ShareResolver) {
        if (isDownloadShareEnabled(context)) {
            shareResolver.addInternalSharer(GodlikeFriendProvider(context))
            shareResolver.addInternalSharer(GodlikeTimelineSharer(context))
        }
    }

    /**
     * Uses the same check as registerShareProviders but appends to a plain list, and in the
     * opposite order: timeline sharer first, then friend provider.
     */
    fun addShareProviders(context: Context, shareProviderList: MutableList<ShareProvider>) {
        if (isDownloadShareEnabled(context)) {
            shareProviderList.add(GodlikeTimelineSharer(context))
            shareProviderList.add(GodlikeFriendProvider(context))
        }
    }

    fun isDownloadShareEnabled(context: Context): Boolean {
        // Because of the short-circuit `||`, AppLauncher.openApp is called only when the app for
        // the configured app id is not installed, and its result then decides the answer.
        return ApiFactory.create(ShareUtils.getGodlikeAppId(context), context).isAppInstalled()
                || AppLauncher.openApp("share_download_godlike")
    }

    /**
     * Builds the poster view off-screen, waits for the content to report ready, and then saves a
     * capture of the long-screen layout to the gallery. The QR code appears only when the caller
     * asks for it and the remote share config enables it.
     */
    fun saveLongScreenshot(
        activity: Activity,
        mShareContent: ShareContent,
        shareContentView: ClothShareContent,
        showQRCode: Boolean
    ) {
        // The QR code is only drawn when the remote config also allows it
        val showSlogan =
            showQRCode && GlobalManualCenterConfig.getInstance().shareConfig.enableShareQrcode.value()
        // Shown before the view is built and dismissed on the failure branch or after the save
        // call returns, so the user sees progress for the whole flow.
        val loadingDialog = EquipViewUtils.createDialog(activity, "正在保存海报")
        loadingDialog.show()
        val rootView = createShareView(activity, mShareContent, shareContentView, showSlogan)
        val ll = activity.window.decorView as ViewGroup
        // Attaching the view to the decor view lets it be measured and laid out so it can be drawn
        // to a bitmap. INVISIBLE, unlike GONE, keeps it in layout while hiding it.
        ll.addView(rootView)
        rootView.visibility = View.INVISIBLE
        val longScreenImg = rootView.findViewById<RoundLinearLayout>(R.id.iv_long_screen_layout)
        // A 0 dp radius gives the captured poster square corners.
        longScreenImg.setCornerRadius(DisplayUtil.dip2px(activity, 0f))
        // checkReady reports a Boolean to the listener, which decides whether to capture the
        // layout or show a failure toast.
        shareContentView.checkReady(ScreenshotSaveListener(activity, longScreenImg, loadingDialog))
    }

    /**
     * Receives the ready result for the poster content and owns the loading dialog until the
     * outcome is handled.
     */
    private class ScreenshotSaveListener(
        private val activity: Activity,
        private val layout: RoundLinearLayout,
        private val loadingDialog: LoadingDialog
    ) : ResultCallback2<Boolean> {
        override fun onResult(result: Boolean) {
            onSaveResult(result)
        }

        private fun onSaveResult(success: Boolean) {
            if (success) {
                // The capture runs on the main thread 500 ms after the ready signal, and the
                // dialog stays up until it has run.
                ThreadUtils.getMainHandler().postDelayed({ saveAndDismiss(activity, layout, loadingDialog) }, 500)
            } else {
                ToastUtils.showToastText(activity, "生成失败，请稍后重试")
                loadingDialog.dismiss()
            }
        }

        companion object {
            /**
             * Captures the layout first and dismisses the dialog second, so the dialog closes only
             * after saveScreenshot returns.
             */
            private fun saveAndDismiss(activity: Activity, layout: RoundLinearLayout, loadingDialog: LoadingDialog) {
                saveScreenshot(activity, layout)
                loadingDialog.dismiss()
            }
        }
    }

    private fun saveScreenshot(activity: Activity, view: View) {
        try {
            val bitmap: Bitmap
            // A BaseWebView is passed as the first argument and any other view as the second. A
            // null bitmap makes `!!` throw, which the catch below turns into a toast.
            if (view is BaseWebView) {
                bitmap = ScreenShotHelper.getViewBitmap(view, null)!!
            } else {
                bitmap = ScreenShotHelper.getViewBitmap(null, view)!!
            }
            saveBitmapToFile(activity, bitmap, ScreenshotShareCallback(activity))
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showToastText(activity, "")
        }
    }

    /** Saves the bitmap under the storage root, then hands the file's path to the callback. */
    private fun saveBitmapToFile(context: Context, bitmap: Bitmap, callback: ScreenShotHelper.ScreenShotCallback) {
        // The file name is stamped with the current millisecond time, for example
        // screenshot_123.jpg. An empty returned path is treated as failure and routed to onFail.
        val path = bridge.handlers.SystemApiHandler.saveBitmapToFile(context, bitmap, "screenshot_${System.currentTimeMillis()}.jpg")
        if (path.isEmpty()) callback.onFail() else callback.onSuccess(path, bitmap)
    }

    /**
     * Returns "" when equipData is null. Otherwise it fills the detail path with the server id and
     * a second field, adds any share params and the shareSource param for normal channels, and
     * turns off default params. It then passes the URL through the page tracing helper, mapping a
     * null result to "".
     */
    fun buildShareUrl(context: Context?, productFactory: ProductContext, equipData: JSONObject?, shareParams: HashMap<String, String>? = null): String {
        if (equipData == null) {
            return ""
        }

        val webUrl = productFactory.productConfig.h5AppPathConfig.equipDetail.builder()
            .setPathParams(equipData.optString("serverid"), equipData.optString(""))
            .apply {
                // A null or empty map is skipped, so setQueryParams runs only with at least one
                // entry.
                if (shareParams != null && !shareParams.isNullOrEmpty()) {
                    setQueryParams(shareParams)
                }
            }.apply {
                if (ChannelConfig.getInstance().isNormalType()) {
                    addQueryParam("shareSource", "")
                }
                setAppendDefaults(false)
            }.build()
        // Page tracing info is added to the built URL here; a null result becomes an empty string.
        val url = UserPageTracingInfo.generateCurrentPageInfoToCertainUrl(context, webUrl)
        return url ?: ""
    }

    /**
     * Same as buildShareUrl with no extra share params.
     */
    fun buildDefaultShareUrl(context: Context?, productFactory: ProductContext, equipData: JSONObject?): String {
        return buildShareUrl(context, productFactory, equipData)
    }

    /**
     * When the Tieba package is missing, shows the suggestion text and returns without launching;
     * otherwise it opens the app.
     */
    fun launchTiebaOrSuggest(activity: Context, installSuggestText: String = "请下载贴吧后进行分享") {
        if (!PackageIntentHelper.isPackageInstalled(activity, "com.baidu.tieba")) {
            ToastUtils.showToastText(activity, installSuggestText)
            return
        }
        PackageIntentHelper.launchApp(activity, "com.baidu.tieba")
    }

    fun traceShare(source: String, text: String) {
        // Records the share with type "0".
        traceShareEvent(source, "0", text)
    }

    /**
     * share_from is always "0"; source and type come from the caller, and text is passed as the
     * event's second argument.
     */
    fun traceShareEvent(source: String, type: String, text: String) {
        EventTracker.getInstance().trackPopupEvent(
            ClickEvent.SHARE_SOURCE_CLICK.clone().putString("share_source", source)
                .putString("share_from", "0").putString("share_type", type), text
        )
    }

    fun showInstallGodLikeDialog(context: Context, reportEvent: ReportEvent?, localEvent: String?) {
        // Inflated with a null parent; the dialog hosts it, and its context is reused later to
        // start the download.
        val alertView = LayoutInflater.from(context).inflate(R.layout.dialog_guide_install_god_like, null)
        DialogHelper.showViewTwoButtonDialog(context, alertView, "", "") { _, _ -> onInstallGodLikeClick(reportEvent, alertView, localEvent) }
    }

    /**
     * Tracks the event only when reportEvent is non-null, then opens the configured download URL
     * with ACTION_VIEW. If starting that activity throws, for example because nothing handles the
     * intent, the same URL goes to WebNavigator.openUrl. The toast is shown on both paths.
     */
    private fun onInstallGodLikeClick(reportEvent: ReportEvent?, alertView: View, localEvent: String?) {
        reportEvent?.let {
            EventTracker.getInstance().trackPopupEvent(it, localEvent)
        }
        val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(GlobalManualCenterConfig.getInstance().godlikeDownloadUrlAndroid.value()))
        try {
            alertView.context.startActivity(intent)
        } catch (e: Exception) {
            WebNavigator.openUrl(alertView.context, GlobalManualCenterConfig.getInstance().godlikeDownloadUrlAndroid.value())
        }
        ToastUtils.showToastText(alertView.context, "")
    }

    fun showShareContentDialog(context: Context, shareContent: ShareContent, shareContentView: ClothShareContent, showQRCode: Boolean) {
        // Non-Activity contexts are ignored and no dialog appears.
        if (context is Activity) {
            BottomShareDialog.show(context) { shareDialog -> setupShareDialog(shareContentView, showQRCode, shareContent, shareDialog) }
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside but can be cancelled with back. The QR
     * flag is passed through unchanged, and the share type is fixed at 2.
     */
    private fun setupShareDialog(shareContentView: ClothShareContent, showQRCode: Boolean, shareContent: ShareContent, shareDialog: BottomShareDialog) {
        shareDialog.setShareSource(shareContentView)
        shareDialog.setCanceledOnTouchOutside(false)
        shareDialog.setCancelable(true)
        shareDialog.setEnableQrCode(showQRCode)
        shareDialog.setShareContent(shareContent)
        shareDialog.setShareType2(2)
        shareDialog.show()
    }

    private fun createShareView(activity: Activity, shareContent: ShareContent, shareContentView: ClothShareContent, showQRCode: Boolean): View {
        val rootView = View.inflate(activity, R.layout.dialog_bottom_share, null)
        // Hides the simple share row so the capture contains only the poster area.
        rootView.findViewById<View>(R.id.simple_share_layout).visibility = View.GONE

        val layoutParams = rootView.layoutParams
        // Inflating with a null parent usually leaves layoutParams null. Either way the view ends
        // up full width and wrap-content height for the decor view.
        if (layoutParams == null) {
            rootView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            rootView.layoutParams = layoutParams
        }

        val qrcodeLayout = rootView.findViewById<View>(R.id.qrcode_area)
        if (showQRCode) {
            qrcodeLayout.visibility = View.VISIBLE
            try {
                val shareQRCode = rootView.findViewById<ImageView>(R.id.share_qrcode)
                // The QR code encodes targetUrl as a 76 dp square; any exception hides the QR area
                // so the poster still renders without it.
                shareQRCode.setImageBitmap(QrCodeGenerator.createQrCode(activity, shareContent.targetUrl, DisplayUtil.dip2px(activity, 76f), DisplayUtil.dip2px(activity, 76f)))
            } catch (e: Exception) {
                qrcodeLayout.visibility = View.GONE
                e.printStackTrace()
            }

        } else {
            qrcodeLayout.visibility = View.GONE
        }

        val shareContentLayout = rootView.findViewById<View>(R.id.share_content)
        val contentParent = shareContentLayout as ViewGroup
        // The container width is set before createLayout, so the item view is built against the
        // adjusted width.
        shareContentView.adjustContainerWidth(contentParent)

        val shareContentItemView = shareContentView.createLayout(contentParent)
        // Keeps the item's left, top and right padding but zeroes the bottom.
        shareContentItemView.setPadding(shareContentItemView.paddingLeft, shareContentItemView.paddingTop, shareContentItemView.paddingRight, 0)
        // Adds the item only if createLayout did not attach it already; addView throws when a
        // child already has a parent.
        if (shareContentItemView.parent == null) {
            contentParent.addView(shareContentItemView)
        }
        return rootView
    }

    fun showAuthorizeDialog(context: Context, content: String, authorizeType: String, productFactory: ProductContext, confirmRunnable: Runnable) {
        val dialog = CustomDialog(context, (CustomDialog.Builder(context).setTitle("")
                .setMessage(content)
                .setNegativeText("") { _, _ ->
                    // Store the refusal in the local record for this authorize type
                    val nonAuthDetail = productFactory.serverInfoStore.getItem(authorizeType)
                    // Reads the stored record for this authorize type, passes it to recordReject,
                    // and writes the result back as a string.
                    nonAuthDetail.write(EquipShareProvider.recordReject(nonAuthDetail.read()).toString())
                }
                .setPositiveText("") { _, _ ->
                    GlobalScope.launch(Dispatchers.Main) {
                        val result = AuthConfigApi.setAuthConfigFlag(
                                context, productFactory, authorizeType, true) as JSONObject?
                        if (result != null && result.has(authorizeType) && result.optBoolean(authorizeType)) {
                            ToastUtils.showToastText(context, "")
                            confirmRunnable.run()
                        } else {
                            ToastUtils.showToastText(context, "")
                        }
                    }
                }) as CustomDialog.Builder)
        dialog.show()
    }

    private class ScreenshotShareCallback(private val activity: Activity) : ScreenShotHelper.ScreenShotCallback {

        override fun onSuccess(filePath: String, bitmap: Bitmap?) {
            BikeHelper.sendEvent("KEY_SCREENSHOT_BY_MYSELF", true)
            // The name keeps the leading slash, so "/a/b/c.jpg" gives "/c.jpg".
            val imgName = filePath.substring(filePath.lastIndexOf("/"))
            // insertImage writes its own copy into the media store, which is why the temporary
            // file can be deleted right after scanning.
            MediaStore.Images.Media.insertImage(activity.contentResolver, filePath, imgName, null)
            MediaScannerConnection.scanFile(activity, arrayOf(filePath), null, null)
            val file = File(filePath)
            if (file.exists()) file.delete()
            // The positive button tracks the Tieba click and then launches Tieba or shows the
            // install suggestion.
            DialogHelper.builder(activity).apply {
                setTitle("已保存到相册")
                setMessage("海报已保存到相册，请到贴吧发布图片进行分享")
                setPositiveText("分享到百度贴吧") { _, _ -> onTiebaShareClick(activity) }
                setNegativeText("", null)
            }.create().show()
        }

        override fun onFail() {
            ToastUtils.showToastText(activity, "")
        }

        /**
         * Nothing needs to happen when the capture starts.
         */
        override fun onStart() {}

        companion object {
            private fun onTiebaShareClick(activity: Activity) {
                EventTracker.getInstance().trackPopupEvent(
                    ClickEvent.TIEBA_SHARE_CLICK.clone(),
                    activity.resources.getString(R.string.ntes_ps_unisharer__share_with__tieba)
                )
                launchTiebaOrSuggest(activity)
            }
        }
    }

    /**
     * Shares an equipment poster built from equipData and the share target URL, with the QR code
     * turned off.
     */
    fun showEquipShareDialog(activity: Activity, shareContent: ShareContent, equipData: JSONObject, productFactory: ProductContext?) {
        BottomShareDialog.show(activity) { shareDialog -> setupEquipShareDialog(equipData, shareContent, productFactory, shareDialog) }
    }

    private fun setupEquipShareDialog(equipData: JSONObject, shareContent: ShareContent, productFactory: ProductContext?, shareDialog: BottomShareDialog) {
        shareDialog.setShareSource(PosterShareHolder(equipData, shareContent.targetUrl, productFactory))
        shareDialog.setCanceledOnTouchOutside(false)
        shareDialog.setCancelable(true)
        shareDialog.setEnableQrCode(false)
        shareDialog.setShareContent(shareContent)
        shareDialog.setShareType2(2)
        shareDialog.show()
    }
}
