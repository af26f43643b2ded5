/*
 * Shows a video anchor's details for an equipment, read from equip_video_info in the stored raw
 * JSON. The card is visible only when that object has an anchor_comment key, and hidden otherwise.
 * When visible, it fills the anchor name, declaration, source line, comment flag and cover image.
 * It also stores video_url and sets a click listener. A click passes that URL and the equipment
 * name to EquipHelper.showMessage, but only if the URL is non-empty.
 */
package com.netease.cbg.viewholder.equipdetail.delegate

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import account.login.EquipHelper
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbgbase.net.ImageLoader
import org.json.JSONObject

class NormalEquipAnchorCardViewDelegate(
    view: View,
    productFactory: ProductContext
) : BaseCardViewDelegate(view, productFactory) {

    companion object {
        /**
         * Takes the delegate explicitly so it can read the delegate's private videoUrl and stored
         * data.
         */
        private fun onAnchorClick(delegate: NormalEquipAnchorCardViewDelegate, view: View) {
            // optString returns an empty string when equip_name is missing.
            val equipName: String = delegate.mEquipData.optString("equip_name")
            if (!TextUtils.isEmpty(delegate.videoUrl)) {
                EquipHelper.showMessage(delegate.mContext, delegate.videoUrl, equipName)
            }
        }

        fun create(view: ViewGroup, productFactory: ProductContext): NormalEquipAnchorCardViewDelegate {
            val mView = LayoutInflater.from(view.context)
                .inflate(R.layout.activity_equip_detail_layout_anchor, view, false)
            return NormalEquipAnchorCardViewDelegate(mView, productFactory)
        }
    }

    /**
     * Views are looked up once at construction, so the layout must contain each of these ids.
     */
    private val anchorContainer: View = findViewById(R.id.layout_anchor_container)
    private val anchorName: TextView = findViewById(R.id.tv_anchor_name) as TextView
    private val videoDeclaration: TextView = findViewById(R.id.tv_video_tro) as TextView
    private val anchorFrom: TextView = findViewById(R.id.tv_anchor_from) as TextView
    private val anchorFlag: TextView = findViewById(R.id.tv_anchor_flag) as TextView
    private val anchorCover: ImageView = findViewById(R.id.iv_anchor_url) as ImageView
    private var videoUrl: String? = null

    private fun bindAnchor() {
        val videoInfo = mEquipData.optJSONObject("equip_video_info")
        // has() checks only that the key is present, so an empty anchor_comment still shows the
        // card.
        if (videoInfo != null && videoInfo.has("anchor_comment")) {
            anchorName.text = videoInfo.optString("anchor")
            videoDeclaration.text = videoInfo.optString("video_declaration")
            anchorFrom.text =
                String.format("视频来源：%s", videoInfo.optString("video_source"))
            anchorFlag.text = videoInfo.optString("anchor_comment")
            ImageLoader.getInstance()
                .displayWebp(anchorCover, videoInfo.optString("cover_url"))
            // A missing video_url becomes an empty string, and a click then does nothing.
            videoUrl = videoInfo.optString("video_url")
            anchorContainer.visibility = View.VISIBLE
            anchorContainer.setOnClickListener{ onAnchorClick(this, it) }
        } else {
            anchorContainer.visibility = View.GONE
        }
    }

    /**
     * The parameter is unused; bindAnchor reads mEquipData, which the base set to the same JSON
     * before calling this.
     */
    override fun bindEquipData(equipData: JSONObject) {
        bindAnchor()
    }
}
