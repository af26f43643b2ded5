/*
 * Fills a row with a headline's title, publisher and cover image, and gives Java callers static
 * helpers that turn a headline into the strings its logs use. bind, the adapter's entry point,
 * casts the data and passes it to setHeadline. The companion helpers read only the headline they
 * are given, never holder state.
 */
package com.netease.xyqcbg.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.headline.library.model.Headline
import com.netease.cbg.viewholder.BaseRichContentViewHolder
import com.netease.cbgbase.net.ImageHelper

/**
 * A headline article shown as a list row: its title, publisher and first image. The headline's
 * aid names it in exposure logs.
 */
class SimpleHeadlineHolder(view: View) : BaseRichContentViewHolder(view) {
    private val tvTitle: TextView = view.findViewById(R.id.tv_title)
    private val tvPublisher: TextView = view.findViewById(R.id.tv_publisher)
    private val ivCover: ImageView = view.findViewById(R.id.iv_cover)

    override fun bind(data: Any?) {
        setHeadline(data as? Headline)
    }

    /**
     * A null headline or card meta leaves the title and publisher blank and hides the cover. The
     * cover is the first listed image, falling back to the video's cover.
     */
    fun setHeadline(headline: Headline?) {
        val meta = headline?.card_meta
        tvTitle.text = meta?.title ?: meta?.content
        tvPublisher.text = meta?.publisher?.name
        val image = meta?.image?.firstOrNull() ?: meta?.video_info?.cover
        ivCover.visibility = if (image.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!image.isNullOrEmpty()) ImageHelper.getInstance().display(ivCover, image)
    }

    fun exposureView(): View? = mView.findViewById(R.id.layout_simple_headline)

    fun getExposureView(): View? = exposureView()

    fun interface HeadlineFormatter {
        fun format(headline: Headline?): String
    }

    companion object {
        @JvmField
        val headlineFormatter = HeadlineFormatter { getHeadlineId(it) }

        /**
         * A headline without an aid, or no headline at all, gives "", so the formatter and the
         * exposure params both return an empty string rather than null.
         */
        fun getHeadlineId(headline: Headline?): String = headline?.aid ?: ""

        @JvmStatic
        fun buildExposureParams(headline: Headline?): String = getHeadlineId(headline)

        /**
         * A missing card type counts as 0, so a null headline gives "0".
         */
        @JvmStatic
        fun getDurTypeKey(headline: Headline?): String = (headline?.card_type ?: 0).toString()
    }
}
