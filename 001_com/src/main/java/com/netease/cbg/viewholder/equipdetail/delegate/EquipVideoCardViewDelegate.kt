package com.netease.cbg.viewholder.equipdetail.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.netease.cbg.common.ProductContext
import com.netease.cbg.databinding.ItemViewpagerVideoBinding
import com.netease.cbg.databinding.ItemViewpagerVideoV3Binding
import com.netease.cbgbase.net.ImageHelper
import org.json.JSONObject

/**
 * The video card of an equip's detail page: the cover of the equip's video (video_info of the detail, on its own or
 * inside "equip"), 16:9 across the card's width; hidden when the equip has no video.
 */
class EquipVideoCardViewDelegate(private val container: LinearLayout, productFactory: ProductContext) :
    BaseCardViewDelegate(container, productFactory) {

    constructor(binding: ItemViewpagerVideoBinding, productFactory: ProductContext) : this(binding.root, productFactory)

    constructor(binding: ItemViewpagerVideoV3Binding, productFactory: ProductContext) : this(binding.root, productFactory)

    private val coverView = ImageView(container.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    /** Where the detail page was opened from, and the scan value when it was opened by a scan. */
    var source: String? = null
        private set
    var scanValue: String? = null
        private set
    var videoUrl: String? = null
        private set

    /** The card's view. */
    val view: View
        get() = mView

    init {
        container.addView(coverView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0))
    }

    override fun bindEquipData(equipData: JSONObject) {
        val info = videoInfo(equipData)
        if (info == null) {
            hide()
            return
        }
        mView.visibility = View.VISIBLE
        videoUrl = info.optString("video_url")
        coverView.layoutParams = coverView.layoutParams.apply { height = getVideoHeight() }
        ImageHelper.getInstance().display(coverView, info.optString("cover"))
    }

    fun bindData(equipDetailJson: JSONObject) {
        bindEquipData(equipDetailJson)
    }

    fun bindSource(source: String?, scanValue: String?) {
        this.source = source
        this.scanValue = scanValue
    }

    fun bindTraceInfo(source: String?, scanValue: String?) {
        bindSource(source, scanValue)
    }

    /** 16:9 of the card's width (of the screen's width before the card is laid out). */
    fun getVideoHeight(): Int {
        val width = if (mView.width > 0) mView.width else mView.resources.displayMetrics.widthPixels
        return width * 9 / 16
    }

    fun onDestroy() {
        coverView.setImageDrawable(null)
        videoUrl = null
    }

    companion object {
        private fun videoInfo(detail: JSONObject?): JSONObject? {
            detail ?: return null
            val info = detail.optJSONObject("video_info") ?: detail.optJSONObject("equip")?.optJSONObject("video_info")
            return info?.takeIf { it.optBoolean("has_video") && it.optString("video_url").isNotEmpty() }
        }

        /** Whether the detail carries a video to show in this card. */
        @JvmStatic
        fun hasVideoCard(detail: JSONObject?, context: Context?): Boolean = videoInfo(detail) != null

        @JvmStatic
        fun create(parent: ViewGroup, productFactory: ProductContext): EquipVideoCardViewDelegate {
            val binding = ItemViewpagerVideoV3Binding.inflate(LayoutInflater.from(parent.context), parent, false)
            return EquipVideoCardViewDelegate(binding, productFactory)
        }
    }
}
