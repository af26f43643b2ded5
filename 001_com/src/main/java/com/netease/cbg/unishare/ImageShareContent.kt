/*
 * Shows a share image in a SubsamplingScaleImageView and later hands it out as a Bitmap. The
 * picture comes from presetBitmap directly, or from the Base64 text in imageData, which is decoded
 * on a ThreadPoolManager thread. Both routes end in fitImageToView, run on the main thread through
 * imageView.post, which scales loadedBitmap to the view width and sets isHeightFitted.
 * createBitmap reads that flag, so it depends on the fit having run. Every method first checks the
 * shared thunder: when it is set and ThunderUtil.canDrop agrees, ThunderUtil supplies the result
 * and the body is skipped; otherwise canTrace gets the same number and the body runs.
 */
package com.netease.cbg.unishare

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.netease.cbg.R
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbgbase.common.ThreadPoolManager
import com.netease.cbgbase.utils.ScreenUtils
import app.ext.dp2px

/**
 * Both image sources are optional. With neither presetBitmap nor a non-empty imageData, the view
 * stays empty and loadedBitmap stays null, so createBitmap uses the inherited result.
 */
class ImageShareContent(
    private val presetBitmap: Bitmap? = null,
    private val imageData: String? = null,
    private val showMode: String? = null
) : ClothShareContent {
    /**
     * Set in createLayout (preset) or by decodeImageData on a pool thread; read on the main thread
     * by fitImageToView and createBitmap.
     */
    private var loadedBitmap: Bitmap? = null
    /**
     * True only when fitImageToView found the scaled bitmap at least as tall as the view. It stays
     * false until a fit with a usable bitmap has run.
     */
    private var isHeightFitted = false
    override fun findClothLayout(view: View): View {
        if (thunder != null) {
            val thunderParam = arrayOf<Any>(view)
            val thunderTypes = arrayOf<Class<*>>(View::class.java)
            if (ThunderUtil.canDrop(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6004
                )
            ) return ThunderUtil.drop(
                thunderParam,
                thunderTypes,
                this,
                thunder,
                false,
                6004
            ) as View
        }
        ThunderUtil.canTrace(6004)
        return super.findClothLayout(view)
    }

    override fun createLayout(parent: ViewGroup): View {
        if (thunder != null) {
            val thunderParam = arrayOf<Any>(parent)
            val thunderTypes = arrayOf<Class<*>>(ViewGroup::class.java)
            if (ThunderUtil.canDrop(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    5999
                )
            ) return ThunderUtil.drop(
                thunderParam,
                thunderTypes,
                this,
                thunder,
                false,
                5999
            ) as View
        }
        ThunderUtil.canTrace(5999)
        val imageView: SubsamplingScaleImageView
        // Mode "1" fills the parent and leaves the real height to adjustHeightToTopLayout. That
        // method is posted, so it runs after createLayout has returned the view.
        if ("1" == showMode) {
            imageView = SubsamplingScaleImageView(parent.context)
            imageView.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            imageView.setMinimumScaleType(3)
            imageView.post { adjustHeightToTopLayout(imageView) }
        } else {
            // Card mode sets the width to the screen width minus 70.dp2px() and the height to 1.3
            // times that width. For a width of 1000 px the height is (1000 * 1.3).toInt() = 1300.
            val imageViewWidth = ScreenUtils.getScreenWidth(parent.context) - 70.dp2px()
            val imageViewHeight = (imageViewWidth * 1.3f).toInt()
            imageView = SubsamplingScaleImageView(parent.context)
            imageView.layoutParams = ViewGroup.LayoutParams(imageViewWidth, imageViewHeight)

            imageView.setMinimumScaleType(3)
        }
        // The fit is posted even for a preset bitmap because fitImageToView divides by
        // imageView.width, which is 0 until the view is laid out. In mode "1" this post is queued
        // after the height adjustment on the same view.
        if (presetBitmap != null) {
            loadedBitmap = presetBitmap
            imageView.post {
                fitImageOnPost(
                    this@ImageShareContent,
                    imageView
                )
            }
        } else {
            // When imageData is null or empty, nothing is scheduled and no image is ever set.
            if (!imageData.isNullOrEmpty()) {
                ThreadPoolManager.getInstance()
                    .execute(Runnable {
                        decodeImageData(
                            this@ImageShareContent,
                            imageView
                        )
                    })
            }
        }
        return imageView
    }

    /**
     * Sets the height to the larger of the top layout's height and 250.dp2px(). It searches from
     * rootView so the lookup covers the whole hierarchy, not only this view's children. A missing
     * top layout leaves topLayoutHeight at 0, so the height becomes 250.dp2px(); a 900 px top
     * layout against a 750 px floor gives 900.
     */
    private fun adjustHeightToTopLayout(imageView: SubsamplingScaleImageView) {
        if (thunder != null) {
            val thunderParam = arrayOf<Any>(imageView)
            val thunderTypes = arrayOf<Class<*>>(SubsamplingScaleImageView::class.java)
            if (ThunderUtil.canDrop(
                    thunderParam,
                    thunderTypes,
                    null as Any?,
                    thunder,
                    true,
                    6006
                )
            ) {
                ThunderUtil.dropVoid(
                    thunderParam,
                    thunderTypes,
                    null as Any?,
                    thunder,
                    true,
                    6006
                )
                return
            }
        }
        ThunderUtil.canTrace(6006)
        var topLayoutHeight = 0
        imageView.rootView.findViewById<View>(R.id.simple_share_top_layout)?.let {
            topLayoutHeight = it.height
        }

        imageView.layoutParams = imageView.layoutParams.apply {
            this.height = if (topLayoutHeight < 250.dp2px()) 250.dp2px() else topLayoutHeight
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
        /**
         * Entry point for the preset route after the post; it only forwards to fitImageToView.
         */
        private fun fitImageOnPost(content: ImageShareContent, imageView: SubsamplingScaleImageView) {
            if (thunder != null) {
                val thunderParam = arrayOf<Any>(content, imageView)
                val thunderTypes = arrayOf<Class<*>>(ImageShareContent::class.java, SubsamplingScaleImageView::class.java)
                if (ThunderUtil.canDrop(
                        thunderParam,
                        thunderTypes,
                        null as Any?,
                        thunder,
                        true,
                        6007
                    )
                ) {
                    ThunderUtil.dropVoid(
                        thunderParam,
                        thunderTypes,
                        null as Any?,
                        thunder,
                        true,
                        6007
                    )
                    return
                }
            }
            ThunderUtil.canTrace(6007)
            content.fitImageToView(imageView)
        }

        /**
         * Runs on a pool thread. The part of imageData between the first and second comma is
         * Base64-decoded and turned into a Bitmap. BitmapFactory.decodeByteArray returns null for
         * bytes it cannot decode, and then the later fit does nothing. loadedBitmap is written
         * before the post, so the main-thread fit sees it.
         */
        private fun decodeImageData(content: ImageShareContent, imageView: SubsamplingScaleImageView) {
            if (thunder != null) {
                val thunderParam = arrayOf<Any>(content, imageView)
                val thunderTypes = arrayOf<Class<*>>(ImageShareContent::class.java, SubsamplingScaleImageView::class.java)
                if (ThunderUtil.canDrop(
                        thunderParam,
                        thunderTypes,
                        null as Any?,
                        thunder,
                        true,
                        6009
                    )
                ) {
                    ThunderUtil.dropVoid(
                        thunderParam,
                        thunderTypes,
                        null as Any?,
                        thunder,
                        true,
                        6009
                    )
                    return
                }
            }
            ThunderUtil.canTrace(6009)
            val base64String = content.imageData?.split(",")?.get(1)
            val decoded = Base64.decode(base64String, 0)
            content.loadedBitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
            imageView.post { fitImageOnLayout(content, imageView) }
        }

        /**
         * Same forwarding as fitImageOnPost, reached from the decoded-data route.
         */
        private fun fitImageOnLayout(content: ImageShareContent, imageView: SubsamplingScaleImageView) {
            if (thunder != null) {
                val thunderParam = arrayOf<Any>(content, imageView)
                val thunderTypes =
                    arrayOf<Class<*>>(ImageShareContent::class.java, SubsamplingScaleImageView::class.java)
                if (ThunderUtil.canDrop(
                        thunderParam,
                        thunderTypes,
                        null as Any?,
                        thunder,
                        true,
                        6008
                    )
                ) {
                    ThunderUtil.dropVoid(
                        thunderParam,
                        thunderTypes,
                        null as Any?,
                        thunder,
                        true,
                        6008
                    )
                    return
                }
            }
            ThunderUtil.canTrace(6008)
            content.fitImageToView(imageView)
        }
    }

    /**
     * The scale is view width over bitmap width, and it also becomes minScale, so the image cannot
     * be zoomed out narrower than the view. If the scaled image is shorter than the view, the view
     * shrinks to the scaled height and isHeightFitted is false. Otherwise the height is kept and
     * the flag is true.
     */
    private fun fitImageToView(imageView: SubsamplingScaleImageView) {
        if (thunder != null) {
            val thunderParam = arrayOf<Any>(imageView)
            val thunderTypes = arrayOf<Class<*>>(SubsamplingScaleImageView::class.java)
            if (ThunderUtil.canDrop(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6000
                )
            ) {
                ThunderUtil.dropVoid(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6000
                )
                return
            }
        }
        ThunderUtil.canTrace(6000)
        loadedBitmap?.let {
            // A zero width would make the float division infinite, so such bitmaps are skipped and
            // isHeightFitted keeps its old value.
            if (it.width > 0 && it.height > 0) {
                // Example: a 1080 px view with a 540×2000 bitmap gives scale 2.0 and a scaled
                // height of 4000; a 1404 px tall view is shorter, so the flag becomes true. A
                // 1080×600 bitmap gives scale 1.0, and the view height becomes 601.
                val scale = 1.0f * imageView.width / it.width
                imageView.minScale = scale
                if (imageView.height > it.height * scale) {
                    isHeightFitted = false
                    imageView.layoutParams = imageView.layoutParams.apply {
                        // toInt truncates, so the +1 keeps the height at or above the scaled
                        // height; 600.7 becomes 601.
                        height = (it.height * scale).toInt() + 1
                    }
                } else {
                    isHeightFitted = true
                }

                imageView.setImage(ImageSource.bitmap(it))
                imageView.setScaleAndCenter(scale, PointF(0f, 0f))
            }
        }
    }

    override fun adjustContainerWidth(container: ViewGroup) {
        if (thunder != null) {
            val thunderParam = arrayOf<Any>(
                container
            )
            val thunderTypes = arrayOf<Class<*>>(
                ViewGroup::class.java
            )
            if (ThunderUtil.canDrop(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6001
                )
            ) {
                ThunderUtil.dropVoid(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6001
                )
                return
            }
        }
        ThunderUtil.canTrace(6001)
        // The inherited adjustment runs first, so the zero margins and square corners below
        // replace whatever it set. Margins change only when the params are MarginLayoutParams.
        if ("1" == showMode) {
            super.adjustContainerWidth(container)
            // 全出血
            val layoutParams = container.layoutParams
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginStart = 0
                it.marginEnd = 0
                it.topMargin = 0
                it.bottomMargin = 0
            }
            // Assigning layoutParams again requests a new layout; changing the object's fields
            // alone does not.
            container.layoutParams = layoutParams
            // 直角
            container.findViewById<RoundLinearLayout>(R.id.iv_long_screen_layout)?.let {
                it.setCornerRadius(0)
                it.setRoundMode(0)
            }
        } else {
            // 设置左右外边距
            val layoutParams = container.layoutParams
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // Card mode skips the inherited adjustment. The 35.dp2px() on each side adds up to
                // the 70.dp2px() taken off the image width in createLayout.
                it.marginStart = 35.dp2px()
                it.marginEnd = 35.dp2px()
            }
            container.layoutParams = layoutParams
        }
    }

    override fun createBitmap(): Bitmap? {
        if (thunder != null) {
            val thunderParam =
                arrayOfNulls<Any>(0)
            val thunderTypes: Array<Class<*>>? = null
            if (ThunderUtil.canDrop(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6002
                )
            ) return ThunderUtil.drop(
                thunderParam,
                thunderTypes,
                this,
                thunder,
                false,
                6002
            ) as Bitmap?
        }
        ThunderUtil.canTrace(6002)
        // When the flag is true, the view is shorter than the scaled image, so a new RGB_565 copy
        // of the whole loadedBitmap is returned. RGB_565 has no alpha channel, so transparency is
        // lost. When the flag is false, the inherited result is returned.
        return if (!isHeightFitted) {
            super.createBitmap()
        } else {
            loadedBitmap?.copy(Bitmap.Config.RGB_565, true)
        }
    }

    override fun checkReady(callback: ResultCallback2<Boolean>) {
        if (thunder != null) {
            val thunderParam = arrayOf<Any>(
                callback
            )
            val thunderTypes = arrayOf<Class<*>>(
                ResultCallback2::class.java
            )
            if (ThunderUtil.canDrop(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6005
                )
            ) {
                ThunderUtil.dropVoid(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6005
                )
                return
            }
        }
        ThunderUtil.canTrace(6005)
        super.checkReady(callback)
    }

    override fun getIdentifier(): String {
        if (thunder != null) {
            val thunderParam =
                arrayOfNulls<Any>(0)
            val thunderTypes: Array<Class<*>>? = null
            if (ThunderUtil.canDrop(
                    thunderParam,
                    thunderTypes,
                    this,
                    thunder,
                    false,
                    6003
                )
            ) return ThunderUtil.drop(
                thunderParam,
                thunderTypes,
                this,
                thunder,
                false,
                6003
            ) as String
        }
        ThunderUtil.canTrace(6003)
        return super.getIdentifier()
    }
}
