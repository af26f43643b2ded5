/*
 * Adds headline sharing and a kind entry to a web page hosted in CustomWebActivity, keeping url,
 * extras and contentType as shared state. On creation it reads the intent extras. When c_type is
 * "headline" it shows the kind icon and name, prefetches the share icon and binds the share menu.
 * onContentReady later replaces that state with the page's own values. A share click downloads the
 * icon and scales it on a pool thread, then returns to the UI thread, may overlay a video flag,
 * and passes the image and a ShareInfo to H5ShareHelper.
 */
package com.netease.cbg.web

import android.app.Activity
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.headline.library.model.Headline
import com.netease.cbg.util.ShareUtil
import com.netease.cbgbase.common.ThreadPoolManager
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.UrlUtils
import com.netease.cbgbase.web.CustomWebActivity
import com.netease.cbgbase.web.WebContainerViewHelper
import com.netease.xyqcbg.activities.ColumnActivity

import account.login.EquipHelper
import account.login.H5ShareHelper

import app.tracking.ClickEvent
import app.webhook.ShareMenuHook
import app.webview3.DefaultWebHandler

import webcontent.WebContentListener

class HeadlineSharePlugin : DefaultWebHandler(), WebContentListener {

    /**
     * Holds the intent extras or the latest onContentReady bundle; unique_id, icon, desc and
     * share_video are read from it when the user shares.
     */
    var extras: Bundle? = null
        private set
    private var url: String? = null
    private var contentType: String? = null
    private var webContainerHelper: WebContainerViewHelper? = null

    private var kindIconView: ImageView? = null
    private var kindNameView: TextView? = null

    private var shareDispatcher: H5ShareHelper? = null

    override fun onActivityCreate(activity: Activity) {
        super.onActivityCreate(activity)
        // Set before the host type check, so url is filled even when the host is not a
        // CustomWebActivity; onContentReady overwrites it.
        url = activity.intent.extras?.getString("key_param_url")
        if (activity is CustomWebActivity) {
            webContainerHelper = activity.viewHelper
            kindIconView = activity.viewHelper.kindIconView
            kindNameView = activity.viewHelper.kindNameView
            shareDispatcher = H5ShareHelper(activity, webView)
            extras = activity.intent.extras
            // The also assigns contentType whenever c_type is present, because && stops only when
            // the key is missing, so a non-headline value is stored too.
            if (extras?.containsKey("c_type") == true
                && "headline" == extras?.getString("c_type").also { contentType = it }
            ) {
                // extras cannot be null here, because containsKey returned true on it.
                showKindEntry(extras!!)
                // Prefetch the share icon so it is cached when the user shares
                ImageLoader.getInstance().downloadBitmap(extras!!.getString("icon"), null)
                setupShareMenu(true)
            }
        }
    }

    private fun showKindEntry(extras: Bundle) {
        val kindInfo = extras.getParcelable<Headline.KindInfo>("kind_info")
        // The entry appears only when kind_info has a non-empty name and image; otherwise the
        // views are left as they were.
        if (kindInfo != null && !TextUtils.isEmpty(kindInfo.kind_name) && !TextUtils.isEmpty(kindInfo.kind_image)) {
            // One listener serves both views: it opens the column for kind_flag and logs a click
            // tagged with the kind name.
            val listener = View.OnClickListener { v: View? ->
                ColumnActivity.startActivity(context, ProductContext.getDefaultFactory(), kindInfo.kind_flag)
                EventTracker.getInstance().trackEventWithTag(v, ClickEvent.KIND_CLICK, kindInfo.kind_name)
            }
            kindNameView?.setOnClickListener(listener)
            kindIconView?.visibility = View.VISIBLE
            kindIconView?.setOnClickListener(listener)
            kindNameView?.text = kindInfo.kind_name
            ImageLoader.getInstance().displayImage(kindIconView, kindInfo.kind_image)
        }
    }

    override fun onContentReady(contentType: String, url: String, bundle: Bundle) {
        this.url = url
        // The menu gets a click handler only when both url and unique_id are non-empty; otherwise
        // it is bound with a null listener.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(bundle.getString("unique_id"))) {
            setupShareMenu(true)
        } else {
            setupShareMenu(false)
        }
        // The menu callback reads extras and contentType only at click time, so assigning them
        // after setupShareMenu still affects the next share.
        extras = bundle
        this.contentType = contentType
        showKindEntry(bundle)
        ImageLoader.getInstance().downloadBitmap(bundle.getString("icon"), null)
    }


    private fun setupShareMenu(isHeadline: Boolean) {
        // Nothing is bound unless the host is a CustomWebActivity.
        activity?.let {
            if (it is CustomWebActivity) {
                if (isHeadline) {
                    ShareMenuHook.bindMenuListener(
                        webView, url
                    ) { item: MenuItem -> onShareMenuItemClick(item) }
                } else {
                    ShareMenuHook.bindMenuListener(webView, url, null)
                }
            }
        }
    }

    private fun onShareMenuItemClick(item: MenuItem): Boolean {
        // For any other content type the click does nothing but is still reported as handled.
        if (TextUtils.equals(contentType, "headline")) {
            loadShareIcon()
            val unique_id = extras?.getString("unique_id")
            ShareUtil.traceShare("headline", "headline|$unique_id")
        }
        return true
    }

    private fun loadShareIcon() {
        // Every path must dismiss this dialog: the failure callback, shareOnUiThread, the
        // missing-icon fallback and the catch block.
        val dialog = ProgressDialog(activity).apply { setMessage("加载中，请稍候...") }
        dialog.show()
        try {
            extras?.let {
                if (!TextUtils.isEmpty(it.getString("icon"))) {
                    val imageLoader = ImageLoader.getInstance()
                    imageLoader.downloadBitmap(
                        it.getString("icon"),
                        object : ImageLoader.SimpleBitmapCallback() {
                            override fun onFailure(data: Any?) {
                                dialog.dismiss()
                                doShare(null)
                            }

                            override fun onReady(bitmap: Bitmap) {
                                // Scale off the main thread, then share on the UI thread
                                ThreadPoolManager.getInstance().execute {
                                    val scaledBitmap = EquipHelper.cropAndScaleSquare(
                                        bitmap, DisplayUtil.dpToPx(
                                            context, 75f
                                        )
                                    )
                                    // The result is posted back to the UI thread because the
                                    // dialog and the share sheet touch views.
                                    activity!!.runOnUiThread { shareOnUiThread(scaledBitmap, dialog) }
                                }
                            }
                        })
                    // Returning skips the no-icon fallback below, so the download callbacks now
                    // own dismissing the dialog.
                    return
                }
            }
            // Reached when extras is null or icon is empty; the page is shared without an image.
            dialog.dismiss()
            doShare(null)
        } catch (e: Exception) {
            e.printStackTrace()
            dialog.dismiss()
            doShare(null)
        }
    }

    private fun shareOnUiThread(
        bitmap: Bitmap?,
        dialog: ProgressDialog
    ) {
        // The plain bitmap is shared when extras is null, when share_video is false, or when the
        // overlay returns null.
        extras?.let {
            // Video content gets a play-flag overlay on its share image
            if (it.getBoolean("share_video")) {
                val overlayBitmap = composeShareImage(bitmap)
                if (overlayBitmap != null) {
                    doShare(overlayBitmap)
                } else {
                    doShare(bitmap)
                }
            } else {
                doShare(bitmap)
            }
        } ?: doShare(bitmap)
        dialog.dismiss()
    }

    private fun doShare(bitmap: Bitmap?) {
        shareBitmap(bitmap)
    }

    private fun composeShareImage(bitmap: Bitmap?): Bitmap? {
        return try {
            // A null input returns null, so the caller shares without an image.
            bitmap?.let {
                val flagBitmap =
                    BitmapFactory.decodeResource(context.resources, R.drawable.icon_headline_play_video_flag_small)
                var mixBitmap = EquipHelper.overlayBitmap(it, flagBitmap)
                // If the flag cannot be placed on the downloaded image, the app share icon is
                // cropped to 75dp and used as the base instead.
                if (mixBitmap == null) {
                    // Fall back to the app icon as the base image
                    mixBitmap = EquipHelper.overlayBitmap(
                        EquipHelper.cropAndScaleSquare(
                            BitmapFactory.decodeResource(context.resources, R.drawable.app_icon_share),
                            DisplayUtil.dpToPx(context, 75f)
                        ), flagBitmap
                    )
                }
                mixBitmap
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception becomes null, so the caller falls back to the bitmap without the flag.
            null
        }
    }

    private fun shareBitmap(bitmap: Bitmap?) {
        val shareParam = H5ShareHelper.ShareInfo()
        val activity: Activity? = activity
        // A CustomWebActivity supplies its own titleText; any other host falls back to
        // Activity.title.
        if (activity is CustomWebActivity) {
            shareParam.title = activity!!.titleText.toString()
        } else {
            shareParam.title = activity!!.title.toString()
        }
        if (TextUtils.equals(contentType, "headline")) {
            shareParam.description = extras!!.getString("desc")
            shareParam.fallbackImageUrl = extras!!.getString("icon")
            // Because the url field itself is rewritten, the contains check keeps repeated shares
            // from appending app_share_from more than once; sharing twice still leaves a single
            // parameter.
            url =
                if (!url!!.contains("app_share_from=share_headline")) UrlUtils.appendQuery(
                    url!!,
                    "app_share_from=share_headline"
                ) else url!!
            shareParam.pageType = "key_share_type_headline"
        }
        // For non-headline content only the title and this url are set, with no description or
        // fallback image.
        shareParam.linkUrl = url
        try {
            // shareDispatcher is set only for CustomWebActivity hosts, and any exception from the
            // share dialog is swallowed.
            if (shareDispatcher != null) shareDispatcher!!.showShareDialog(bitmap, shareParam)
        } catch (ignore: Exception) {
        }
    }
}
