/*
 * Builds the view to share for a bargain share. createLayout inflates the dialog layout and shows
 * either the set description or the default description block. It also draws one QR code into two
 * image views, using qrCodeUrl or, when that is null or empty, the download_url string resource.
 * findClothLayout picks which of the two share views in that layout is the one to use.
 * setDescription must be called before createLayout, because the description is read only while
 * inflating.
 */
package com.netease.cbg.unishare

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.zxing.WriterException
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.databinding.DialogBargainShareBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.QrCodeGenerator

class QrCodeShareItem(private val qrCodeUrl: String? = null) : ClothShareContent {

    /**
     * Read only inside createLayout, so changing it afterwards does not update a layout that was
     * already inflated.
     */
    private var description: String? = null

    override fun getIdentifier(): String {
        val localThunder = thunder
        if (localThunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, localThunder, false, 6016)) {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 6016) as String
        }
        ThunderUtil.canTrace(6016)
        return super.getIdentifier()
    }

    fun setDescription(description: String?) {
        this.description = description
    }

    override fun findClothLayout(contentView: View): View {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(View::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(contentView), classes, this, localThunder, false, 6015)) {
                return ThunderUtil.drop(arrayOf<Any?>(contentView), classes, this, thunder, false, 6015) as View
            }
        }
        ThunderUtil.canTrace(6015)
        var clothContainer = contentView.findViewById<View>(R.id.bargain_share_view)
        val clothShown = contentView.findViewById<View>(R.id.bargain_share_shown_view)
        // Both candidates hidden: a "share_error" exception event is tracked and the whole
        // contentView is returned as the fallback.
        if (clothContainer.visibility == View.GONE && clothShown.visibility == View.GONE) {
            EventTracker.getInstance().trackException("share_error", "要分享的view异常")
            return contentView
        }
        // Any state other than VISIBLE, including INVISIBLE, switches to the alternate view; for
        // example, bargain_share_view GONE with bargain_share_shown_view VISIBLE returns the shown
        // view.
        if (clothContainer.visibility != View.VISIBLE) {
            clothContainer = clothShown
        }
        return clothContainer
    }

    override fun createLayout(parent: ViewGroup): View {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(ViewGroup::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(parent), classes, this, localThunder, false, 6014)) {
                return ThunderUtil.drop(arrayOf<Any?>(parent), classes, this, thunder, false, 6014) as View
            }
        }
        ThunderUtil.canTrace(6014)
        // attachToParent is false, so parent only supplies layout parameters and the returned root
        // is not yet attached to it.
        val binding = DialogBargainShareBinding.inflate(LayoutInflater.from(parent.context), parent, false)/*只展示一条描述信息*/
        // isNullOrEmpty treats an empty description like null, so both fall back to the default
        // description block.
        if (description.isNullOrEmpty()) {
            binding.layoutDefaultDesc.visibility = View.VISIBLE
            binding.layoutDesc.visibility = View.GONE
        } else {
            binding.tvDesc.text = description
            binding.layoutDefaultDesc.visibility = View.GONE
            binding.layoutDesc.visibility = View.VISIBLE
        }
        // 设置二维码
        binding.ivQrCode.visibility = View.VISIBLE
        // A null or empty qrCodeUrl falls back to the download_url string resource; any other
        // constructor value is encoded unchanged.
        val shareUrl = if (qrCodeUrl.isNullOrEmpty()) {
            binding.root.resources.getString(R.string.download_url)
        } else {
            qrCodeUrl
        }
        // Rendering is posted because a freshly inflated ImageView has not been laid out and
        // reports zero width and height, and QrCodeGenerator is given exactly those dimensions.
        binding.ivQrCode.post {
            renderQrCode(binding.ivQrCode, shareUrl)
        }
        // The second image view encodes the same URL but through its own renderer, so its bitmap
        // is sized to its own width and height.
        binding.ivQrCodeShown.post {
            renderQrCodeAlt(binding.ivQrCodeShown, shareUrl)
        }
        return binding.root
    }

    override fun createBitmap(): Bitmap? {
        val localThunder = thunder
        if (localThunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, localThunder, false, 6018)) {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 6018) as Bitmap?
        }
        ThunderUtil.canTrace(6018)
        return super.createBitmap()
    }

    override fun adjustContainerWidth(parent: ViewGroup) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(ViewGroup::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(parent), classes, this, localThunder, false, 6017)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(parent), classes, this, thunder, false, 6017)
                return
            }
        }
        ThunderUtil.canTrace(6017)
        super.adjustContainerWidth(parent)
    }

    /**
     * Readiness is decided by ClothShareContent; the callback is passed through untouched unless
     * ThunderUtil takes the call.
     */
    override fun checkReady(callback: ResultCallback2<Boolean>) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(ResultCallback2::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(callback), classes, this, localThunder, false, 6019)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(callback), classes, this, thunder, false, 6019)
                return
            }
        }
        ThunderUtil.canTrace(6019)
        super.checkReady(callback)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Only WriterException is caught; in that case the image view is hidden and the stack
         * trace is printed, while other exceptions propagate to the posted runnable.
         */
        private fun renderQrCode(view: ImageView, content: String) {
            val localThunder = thunder
            if (localThunder != null) {
                val classes = arrayOf<Class<*>>(ImageView::class.java, String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(view, content), classes, null, localThunder, true, 6020)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(view, content), classes, null, thunder, true, 6020)
                    return
                }
            }
            ThunderUtil.canTrace(6020)
            try {
                view.setImageBitmap(QrCodeGenerator.createQrCode(view.context, content, view.width, view.height))
            } catch (e: WriterException) {
                view.visibility = View.GONE
                e.printStackTrace()
            }
        }

        /**
         * Same steps as renderQrCode, applied to the alternate image view under its own
         * ThunderUtil id.
         */
        private fun renderQrCodeAlt(view: ImageView, content: String) {
            val localThunder = thunder
            if (localThunder != null) {
                val classes = arrayOf<Class<*>>(ImageView::class.java, String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(view, content), classes, null, localThunder, true, 6021)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(view, content), classes, null, thunder, true, 6021)
                    return
                }
            }
            ThunderUtil.canTrace(6021)
            try {
                view.setImageBitmap(QrCodeGenerator.createQrCode(view.context, content, view.width, view.height))
            } catch (e: WriterException) {
                view.visibility = View.GONE
                e.printStackTrace()
            }
        }
    }
}
