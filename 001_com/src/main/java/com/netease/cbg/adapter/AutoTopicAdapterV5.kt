/*
 * Supplies rows for a list of recommended topics, with an optional fixed red-packet entry in the
 * second row. getItemViewType picks that entry only for position 1, and only when the first
 * configured gold-hall banner enables it. getView then inflates a row or reuses its holder, which
 * is stored as a view tag keyed by the layout's id. Each topic row keeps its TopicInfo on the root
 * view, and the shared click listener reads it back to open the topic page and record a click,
 * asking for login first if needed.
 */
package com.netease.cbg.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.netease.cbg.R
import com.netease.cbg.activities.AutoTopicActivity2
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.widget.CornerTextView
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.adapter.ListBaseAdapter
import com.netease.cbgbase.net.ImageLoader
import com.netease.xyqcbg.model.TopicInfo
import com.netease.xyqcbg.statis.action.ScanAction
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import tracking.ClickEvent

class AutoTopicAdapterV5(context: Context) : ListBaseAdapter<TopicInfo?>(context) {
    private var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * One listener is shared by all topic rows. When the user is logged out it defers the open to
     * runIfLoggedIn, which needs the adapter's context to be a CbgBaseActivity or the cast throws.
     */
    private val itemClickListener = View.OnClickListener {
        if (LoginInformation.getInstance().isLoggedIn()) {
            onTopicClick(it)
        } else {
            // 未登录时先完成登录再打开专题
            (mContext as CbgBaseActivity).runIfLoggedIn {
                onTopicClick(it)
            }
        }
    }

    private fun onTopicClick(view: View) {
        // The tag is written in getView each time a non-null topic is bound, so it names the topic
        // this view currently shows.
        val topicInfo = view.tag as TopicInfo
        AutoTopicActivity2.startIntentFromGameHome(context, topicInfo, ScanAction.AUTO_TOPIC.clone().setTagKey(topicInfo.tag_key))
        // The tracking text joins the id and tag with a pipe; for example, topic 12 tagged hot is
        // sent as 12|hot.
        EventTracker.getInstance().track(ClickEvent.RECO_TOPIC_AUTO.clone().setText("${topicInfo.topic_id}|${topicInfo.tag}"))
    }

    override fun getItemViewType(position: Int): Int {
        var type = 1
        val advertise = ProductContext.getDefaultFactory().configLoader.goldHallTopBanners.firstOrNull()
        // Row 1 is replaced only when a first banner exists and its extra config sets
        // show_red_pocket_topic_entrance to true. In that case the topic stored at index 1 is not
        // displayed.
        if (position == 1 && advertise != null && advertise.extraConfig.getBoolean("show_red_pocket_topic_entrance")) {
            type = 0
        }
        return type
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        if (getItemViewType(position) == 0) {
            val holder: RedPocketViewHolder
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cbg_red_pocket_topic, parent, false)
                holder = RedPocketViewHolder(convertView)
                holder.mView.setOnClickListener {
                    EventTracker.getInstance().trackEvent(it, ClickEvent.RED_POCKET_TOPIC.clone().setText("每日红包专题"))
                    // Opens the H5 topic page with the query k=redpacket. This is set once, when
                    // the view is first inflated.
                    ProductContext.getDefaultFactory().productConfig.h5AppPath.topicPath().builder().addQueryParam("k", "redpacket").open(context)
                }
                // Holders are stored under their layout id, so each layout's holder is read back
                // only with its own key.
                convertView.setTag(R.layout.cbg_red_pocket_topic, holder)
            } else {
                holder = convertView.getTag(R.layout.cbg_red_pocket_topic) as RedPocketViewHolder
            }
        } else {
            val holder: ViewHolder
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_auto_topic_v5, parent, false)
                holder = ViewHolder(convertView)
                holder.mView.setOnClickListener(itemClickListener)
                convertView.setTag(R.layout.item_auto_topic_v5, holder)
            } else {
                holder = convertView.getTag(R.layout.item_auto_topic_v5) as ViewHolder
            }
            // mDatas may hold null entries, and a null topic leaves the recycled view's earlier
            // content in place.
            val topic = mDatas[position]
            if (topic != null) {
                holder.titleView.text = topic.title
                holder.subtitleView.text = topic.sub_title
                if (topic.has_coupon) {
                    val drawable = DarkModeManager.getAdaptiveDrawable(mContext, R.drawable.icon_coupon_tag_text_v5)
                    if (drawable != null) {
                        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                        holder.titleView.compoundDrawablePadding = intDpToPx(4)
                    }
                } else {
                    // The coupon icon is removed here because a recycled view may still carry one
                    // from a topic bound earlier.
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
                holder.mView.tag = topic
                ImageLoader.getInstance()
                        .displayWithCorners(holder.iconView, topic.icon_url, 10, true)
                // Backgrounds and text colours cycle through six entries by position; for example,
                // position 7 uses index 1, the same entry as position 1.
                holder.containerView.setBackgroundResource(gradientDrawables[position % gradientDrawables.size])
                // Clips the row to its background's outline, so the gradient's shape also bounds
                // the row's content.
                holder.mView.outlineProvider = ViewOutlineProvider.BACKGROUND
                holder.mView.clipToOutline = true

                holder.titleView.setTextColor(DarkModeManager.getAdaptiveColor(titleColors[position % titleColors.size]))
                holder.subtitleView.setTextColor(DarkModeManager.getAdaptiveColor(titleColors[position % titleColors.size]))

                // Tag visibility and subtitle line count change only while the rank switch is
                // open. Otherwise they keep the layout's values or whatever an earlier bind set.
                if (ProductContext.getDefaultFactory().productConfig.moreTopicGroup.showTopicRank.isOpen()) {
                    if (topic.rank.isNullOrEmpty()) {
                        holder.tagView.isVisible = false
                        // Without a rank the subtitle may use two lines; with a rank it shrinks to
                        // one line so the tag has room.
                        holder.subtitleView.maxLines = 2
                        holder.subtitleView.text = topic.sub_title
                    } else {
                        holder.subtitleView.maxLines = 1
                        holder.subtitleView.text = topic.sub_title
                        holder.tagView.isVisible = true
                        holder.tagView.text = topic.rank
                        holder.tagView.setBgColor(DarkModeManager.getAdaptiveColor(descBgColors[position % descBgColors.size]))
                    }
                }
            }
        }
        return convertView
    }

    /**
     * Looks up the topic row's child views once, so rebinding in getView does not search the view
     * tree again.
     */
    class ViewHolder(mView: View) : AbsViewHolder(mView) {
        val titleView: TextView = mView.findViewById(R.id.tv_title)
        val subtitleView: TextView = mView.findViewById(R.id.tv_subtitle)
        val containerView: View = mView.findViewById(R.id.layout_container)
        val iconView: ImageView = mView.findViewById(R.id.iv_auto_equip_icon)
        val tagView: CornerTextView = mView.findViewById(R.id.card_item_tag)
    }

    class RedPocketViewHolder(mView: View) : AbsViewHolder(mView)

    companion object {
        /**
         * These companion lists are shared by every adapter instance. Each has six entries and is
         * indexed by position modulo its size.
         */
        val gradientDrawables = arrayListOf(
                R.drawable.gradient_xy2_topic1,
                R.drawable.gradient_xy2_topic2,
                R.drawable.gradient_xy2_topic3,
                R.drawable.gradient_xy2_topic4,
                R.drawable.gradient_xy2_topic5,
                R.drawable.gradient_xy2_topic6,
        )
        val titleColors = arrayListOf(
                R.color.xy2_topic_title_color1,
                R.color.xy2_topic_title_color2,
                R.color.xy2_topic_title_color3,
                R.color.xy2_topic_title_color4,
                R.color.xy2_topic_title_color5,
                R.color.xy2_topic_title_color6,
        )
        private val descBgColors = arrayListOf(
                R.color.xy2_topic_desc_bg_color1,
                R.color.xy2_topic_desc_bg_color2,
                R.color.xy2_topic_desc_bg_color3,
                R.color.xy2_topic_desc_bg_color4,
                R.color.xy2_topic_desc_bg_color5,
                R.color.xy2_topic_desc_bg_color6,
        )
    }
}
