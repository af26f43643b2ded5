/*
 * Each row view is inflated once from xyq_item_auto_topic and keeps its ViewHolder in its tag, so
 * a recycled row skips the findViewById calls. getView fills the row through bindTopicView and
 * starts XyqAutoTopicActivity with the topic's id and the AUTO_TOPIC scan action. bindTopicView
 * sits in the companion object and needs only a context, a holder and a topic, so it can be called
 * without an adapter instance.
 */
package com.netease.xyqcbg.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.adapter.ListBaseAdapter
import com.netease.cbgbase.net.ImageHelper
import com.netease.xyqcbg.activities.XyqAutoTopicActivity
import com.netease.xyqcbg.model.TopicInfo
import com.netease.xyqcbg.statis.action.ScanAction

/**
 * The home page's grid of auto topics: each card shows the topic's title, description, tag and
 * icon, and a tap opens the topic's equip list.
 */
class AutoTopicAdapter(context: Context) : ListBaseAdapter<TopicInfo>(context) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view already carries the ViewHolder set when it was first inflated, and the
        // cast below relies on that, so every convertView must come from this adapter.
        val view = convertView ?: LayoutInflater.from(mContext).inflate(R.layout.xyq_item_auto_topic, parent, false)
            .also { it.tag = ViewHolder(it) }
        val topic = getItem(position)
        bindTopicView(mContext, view.tag as ViewHolder, topic)
        // The listener is set again on every bind, so a recycled row opens the topic now at its
        // position rather than the one it showed before.
        view.setOnClickListener {
            // The scan action carries the topic's tag_key along with the topic id.
            XyqAutoTopicActivity.startIntent(mContext, topic.topic_id, ScanAction.AUTO_TOPIC.clone().setTagKey(topic.tag_key))
        }
        return view
    }

    class ViewHolder(view: View) : AbsViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.card_item_topic_title)
        val descView: TextView = view.findViewById(R.id.card_item_topic_desc)
        val tagView: TextView = view.findViewById(R.id.card_item_topic_tag)
        val iconView: ImageView = view.findViewById(R.id.card_item_topic_icon)
    }

    companion object {
        fun bindTopicView(context: Context, holder: ViewHolder, topic: TopicInfo) {
            holder.titleView.text = topic.title
            // sub_title wins whenever it is non-null, even when empty; desc is shown only when
            // sub_title is null.
            holder.descView.text = topic.sub_title ?: topic.desc
            holder.tagView.text = topic.tag_text ?: topic.rank
            // The tag falls back the same way, from tag_text to rank, and is hidden when the
            // result is null or empty: tag_text null and rank "" gives GONE.
            holder.tagView.visibility = if (holder.tagView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            ImageHelper.getInstance().display(holder.iconView, topic.icon_url)
        }
    }
}
