/*
 * Shows a saved long screenshot as a fixed-height preview in the share sheet and, on request,
 * builds a final image by stacking that screenshot above a captured QR code panel. createLayout
 * only reads the file at imagePath. saveLongScreenshot decodes it again, captures the panel from
 * the given view, scales the panel to the screenshot's width and passes the merged bitmap to
 * saveScreenShot, which reports through the caller's callback.
 */
package com.netease.cbg.unishare

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.netease.cbg.R
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.util.saveScreenShot
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.xyqcbg.utils.ScreenShotHelper
import java.io.File

open class LongScreenshotSharer(private val imagePath: String) : ClothShareContent {
    override fun findClothLayout(content: View): View {
        return super.findClothLayout(content)
    }

    override fun createLayout(parent: ViewGroup): View {
        // The ScrollView and the image view both get a fixed 250dp height, so the preview area
        // does not grow with the image's height.
        val scrollView = ScrollView(parent.context)
        scrollView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            DisplayUtil.dpToPx(parent.context, 250f)
        )
        scrollView.isScrollbarFadingEnabled = false

        val imageView =
            com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView(parent.context)
        imageView.setImage(
            ImageSource.uri(Uri.fromFile(File(imagePath)))
        )
        imageView.setScaleAndCenter(0f, PointF(0f, 0f))
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
        imageView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            DisplayUtil.dpToPx(parent.context, 250f)
        )
        scrollView.addView(imageView)
        return scrollView
    }

    override fun adjustContainerWidth(container: ViewGroup) {
        super.adjustContainerWidth(container)
    }

    override fun createBitmap(): Bitmap? {
        return super.createBitmap()
    }

    override fun checkReady(callback: ResultCallback2<Boolean>) {
        if (imagePath.isNotEmpty()) {
            super.checkReady(callback)
            return
        }
        // An empty path gives nothing to load, so readiness is reported as true on the main thread
        // after a fixed 2000ms wait, skipping the parent's check.
        ThreadUtils.getMainHandler().postDelayed({ callback.onResult(true) }, 2000)
    }

    override fun getIdentifier(): String {
        return "生成长图"
    }

    fun getImagePath(): String {
        return imagePath
    }

    /**
     * 生成长截图
     */
    fun saveLongScreenshot(
        activity: Activity,
        longScreenView: View,
        callBack: ScreenShotHelper.ScreenShotCallback
    ) {
        try {
            val options = BitmapFactory.Options()
            // RGB_565 drops alpha to save memory on a tall image; this options object also
            // receives outWidth and outHeight from the decode below.
            options.inPreferredConfig = Bitmap.Config.RGB_565
            val previewPanel: View =
                longScreenView.findViewById(R.id.qrcode_area)
            // When the QR code area is hidden, nothing is appended: the decoded screenshot and its
            // original path go straight to onSuccess and no new file is saved.
            if (previewPanel.visibility == View.GONE) {
                val bmp = BitmapFactory.decodeFile(imagePath, options)
                callBack.onSuccess(imagePath, bmp)
                return
            }
            val bitmap = BitmapFactory.decodeFile(imagePath, options)
            // This factor scales the panel to the screenshot's width. For example, a 1080px image
            // and a 360px panel give 3.0, so a 360x120 capture becomes 1080x360.
            val ratio = options.outWidth * 1.0 / previewPanel.width
            // The screenshot's full height is the offset at which the panel is drawn. A 4000px
            // tall image therefore yields a 1080x4360 result with the panel starting at y=4000.
            val paddingTop = options.outHeight
            val bitmap1 = ScreenShotHelper.captureView(null, previewPanel)
            val m = Matrix()
            m.postScale(ratio.toFloat(), ratio.toFloat())
            val resized =
                Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.width, bitmap1.height, m, true)
            val result = Bitmap.createBitmap(
                resized.width, resized.height + paddingTop, Bitmap.Config.RGB_565
            )
            val cv = Canvas(result)
            cv.drawBitmap(bitmap, 0f, 0f, null)
            cv.drawBitmap(resized, 0f, paddingTop.toFloat(), null)
            saveScreenShot(activity, result, callBack)
        } catch (e: Exception) {
            // A failure in decoding, capture or bitmap creation is reported through onFail instead
            // of being thrown to the caller.
            callBack.onFail()
            e.printStackTrace()
        }
    }
}
