/*
 * Lays out a gift-style poster with a rotating message and a QR code for webUrl, then adjusts that
 * layout in findClothLayout. createLayout binds the views and the switch button, and
 * findClothLayout uses those same fields. It must therefore run after createLayout, or its safe
 * calls change nothing. updateDesc keeps the visible description and the share-only text on the
 * same message.
 */
package com.netease.cbg.unishare

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import com.google.zxing.WriterException
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.util.QrCodeGenerator
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbgbase.adapter.AbsViewHolder
import dranera.MainThreadErrorCatcher
import org.json.JSONObject

class PosterShareHolder(
    json: JSONObject?,
    private val webUrl: String,
    productInfo: ProductContext?
) : EquipPosterProvider(json) {

    private val messages = listOf(
        "送你个小礼物，请收下我的心意~",
        "你的愿望，我来实现！好兄弟，拿好了！",
        "发现好的宝贝，就要送给对的人~"
    ).run {
        // Configured share messages replace the three defaults only when that list is non-empty,
        // so messages is never empty and the modulo in the click handler cannot divide by zero.
        productInfo?.config()?.shareMessages?.datas?.takeIf { it.isNotEmpty() } ?: this
    }

    private var currentIndex = 0

    private var descView: TextView? = null

    private var descLayout: View? = null
    private var shareDescText: TextView? = null
    private var switchButton: View? = null
    private var contentLayout: View? = null

    override fun getLayoutId(): Int = R.layout.poster_share_layout_present

    override fun createLayout(parent: ViewGroup): View {
        val view = super.createLayout(parent)

        descView = view.findViewById(R.id.poster_tv_desc)
        descLayout = view.findViewById(R.id.layout_desc)
        shareDescText = view.findViewById(R.id.poster_tv_desc_share)

        switchButton = view.findViewById(R.id.btn_switch)

        updateDesc()

        switchButton?.setOnClickListener { v ->
            currentIndex = (currentIndex + 1) % messages.size
            updateDesc()
        }

        contentLayout = view.findViewById(R.id.layout_view)
        (contentLayout as? RoundLinearLayout)?.setCornerRadius(intDpToPx(10))

        val qrcode = view.findViewById<ImageView>(R.id.share_qrcode)
        // Posting waits until the view is laid out, so its width and height are measured; the
        // bitmap is requested 10dp larger than the view in each dimension.
        qrcode.post {
            try {
                qrcode.setImageBitmap(
                    QrCodeGenerator.createQrCode(
                        view.context,
                        webUrl,
                        qrcode.width + intDpToPx(10),
                        qrcode.height + intDpToPx(10)
                    )
                )
            } catch (e: WriterException) {
                MainThreadErrorCatcher.reportException(e)
            }
        }

        return view
    }

    override fun findClothLayout(sharedContainer: View): View {
        // Swaps the switchable description for the plain share text and sets the content view's
        // corners, rounded in createLayout, back to zero.
        descLayout?.visibility = View.GONE
        shareDescText?.visibility = View.VISIBLE

        (contentLayout as? RoundLinearLayout)?.setCornerRadius(0)

        return sharedContainer.findViewById(R.id.layout_view)
    }

    override fun onHolderBound(viewHolder: AbsViewHolder) {
        viewHolder.mView.background = ColorDrawable(
            DarkModeManager.getAdaptiveColor(
                viewHolder.mView.context,
                R.color.bg_grey_area
            )
        )
    }

    private fun updateDesc() {
        descView?.text = messages[currentIndex]
        shareDescText?.text = messages[currentIndex]
    }
}
