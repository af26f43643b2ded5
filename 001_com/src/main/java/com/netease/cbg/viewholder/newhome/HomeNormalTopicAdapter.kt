/*
 * Binds home-page topic cards in a list adapter. getView inflates or reuses a card, picks its
 * corner shape from its position and the list size, cycles six background gradients and subtitle
 * colours, fills in the title, image and tags, and attaches a click listener. A click goes to the
 * companion onTopicClick, which passes traffic info and opens a destination chosen by product and
 * by whether the topic has video. It then logs a click event. Both methods first check the shared
 * static thunder field and may hand the whole call to ThunderUtil instead of running their own
 * body.
 */
package com.netease.cbg.viewholder.newhome

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.activities.AutoTopicActivity2
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.fragment.EquipVideoFragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.widget.CommonPlayerHelper
import com.netease.cbg.widget.RoundRectLayout
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.adapter.ListBaseAdapter
import com.netease.cbgbase.net.ImageLoader
import com.netease.xyqcbg.activities.XyqAutoTopicActivity
import com.netease.xyqcbg.model.TopicInfo
import com.netease.xyqcbg.statis.action.ScanAction
import dranera.MainThreadErrorCatcher

/**
 * topicInfos maps topic_id to TopicInfo and is read only on the Xyq click path, where a null map
 * or a missing entry stops the click after the traffic info is passed.
 */
class HomeNormalTopicAdapter(context: Context, private val productFactory: ProductFactory, private val topicInfos: HashMap<String, TopicInfo>? = null) : ListBaseAdapter<TopicInfo>(context) {

    /**
     * Looks up the six views once, when a card is inflated; getView stores the holder on the card
     * under the layout id as tag key.
     */
    class ViewHolder(mView: View) : AbsViewHolder(mView) {
        val topicImage: ImageView
        val titleView: TextView
        val subTitleView: TextView
        val tagTextView: TextView
        val tagImage: ImageView
        val rootLayout: RoundRectLayout

        init {
            topicImage = mView.findViewById(R.id.iv_topic)
            titleView = mView.findViewById(R.id.tv_title)
            subTitleView = mView.findViewById(R.id.tv_subtitle)
            tagTextView = mView.findViewById(R.id.tv_topic_tag_text)
            tagImage = mView.findViewById(R.id.tv_topic_tag)
            rootLayout = mView.findViewById(R.id.layout_home_topic)
        }
    }

    /**
     * Indexed by position modulo the list size, so cards 0 to 5 get gradients 1 to 6 and card 6
     * wraps back to gradient 1.
     */
    private val backgroundResIds = arrayListOf(
        R.drawable.gradient_home_normal_topic1,
        R.drawable.gradient_home_normal_topic2,
        R.drawable.gradient_home_normal_topic3,
        R.drawable.gradient_home_normal_topic4,
        R.drawable.gradient_home_normal_topic5,
        R.drawable.gradient_home_normal_topic6
    )

    /**
     * Must stay the same length as backgroundResIds, because getView indexes this list with
     * backgroundResIds.size.
     */
    private val subTitleColorResIds = arrayListOf(
        R.color.home_normal_topic_sub_title_color1,
        R.color.home_normal_topic_sub_title_color2,
        R.color.home_normal_topic_sub_title_color3,
        R.color.home_normal_topic_sub_title_color4,
        R.color.home_normal_topic_sub_title_color5,
        R.color.home_normal_topic_sub_title_color6
    )

    companion object {
        // Static, so one value is shared by every adapter instance; while it is null both methods
        // always run their own body.
        @JvmField
        var thunder: Thunder? = null

        private fun onTopicClick(adapter: HomeNormalTopicAdapter, info: TopicInfo, view: View) {
            // hotfix hook: a loaded patch may take over this call
            val patch = thunder
            if (patch != null) {
                val classTypes = arrayOf<Class<*>>(
                    HomeNormalTopicAdapter::class.java,
                    TopicInfo::class.java,
                    View::class.java
                )
                val args = arrayOf<Any?>(adapter, info, view)
                // When canDrop accepts, dropVoid runs instead and nothing below executes: no
                // traffic info, navigation or click tracking.
                if (ThunderUtil.canDrop(args, classTypes, null, patch, true, 4749)) {
                    ThunderUtil.dropVoid(args, classTypes, null, thunder, true, 4749)
                    return
                }
            }
            ThunderUtil.canTrace(4749)
            // Casts the adapter's context to Activity, so an adapter built with any other Context
            // throws ClassCastException on click.
            UserPageTracingInfo.passTrafficInfoToCertainPage(
                adapter.context as Activity,
                "f_reco_topic_auto_new_home"
            )
            if (adapter.productFactory.isXyq) {
                // This return also skips the click tracking at the end of the method.
                val topicInfoForTrack = adapter.topicInfos?.get(info.topic_id) ?: return
                // Video topics open an H5 page whose query reflects the current player state, e.g.
                // a muted player with autoplay off gives is_mute=1 and auto_play=0.
                if (null != info.video_info) {
                    adapter.productFactory.productConfig.h5AppPathConfigGroup.plTopic
                        .builder()
                        .addQueryParam("from_app", "1")
                        .addQueryParam("topic_id", info.topic_id)
                        .addQueryParam(
                            "is_mute",
                            if (EquipVideoFragment.isMuted()) "1" else "0"
                        )
                        .addQueryParam(
                            "auto_play",
                            if (CommonPlayerHelper.shouldAutoPlay(adapter.mContext)) "1" else "0"
                        )
                        .open(adapter.context)
                } else {
                    // Non-video Xyq topics use the map's TopicInfo, not the clicked list item,
                    // both for the scan tag and as the parcelable under KEY_TOPIC_INFO.
                    XyqAutoTopicActivity.startIntent(
                        adapter.context,
                        topicInfoForTrack.topic_id,
                        ScanAction.recoTopicAuto.clone().appendTagPayload(topicInfoForTrack.tag_key)
                            .addTag(topicInfoForTrack.tag),
                        Bundle().apply { putParcelable("KEY_TOPIC_INFO", topicInfoForTrack) }
                    )
                }
            } else {
                AutoTopicActivity2.startIntent(
                    adapter.context,
                    info,
                    ScanAction.recoTopicAuto.clone().setTagKey(info.tag_key),
                    null
                )
            }
            // Joins id and tag with an underscore, e.g. topic_id "12" and tag "hot" give "12_hot".
            EventTracker.getInstance().trackEvent(view, ClickEvent.homeTopicClick.clone().setText("${info.topic_id}_${info.tag}"))
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // hotfix hook: a loaded patch may take over this call
        val patch = thunder
        if (patch != null) {
            val classTypes = arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, View::class.java, ViewGroup::class.java)
            val args = arrayOf<Any?>(position, convertView, parent)
            if (ThunderUtil.canDrop(args, classTypes, this, thunder, false, 4748)) {
                // The delegated result replaces the normal binding and must be a View, or this
                // cast throws.
                return ThunderUtil.drop(args, classTypes, this, thunder, false, 4748) as View
            }
        }
        ThunderUtil.canTrace(4748)

        var convertView = convertView
        var holder: ViewHolder? = null
        // Only a fresh view gets a new holder; a reused view must come from this adapter's layout,
        // or the cast below fails.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_topic, parent, false)
            holder = ViewHolder(convertView)
            convertView.setTag(R.layout.item_home_topic, holder)
        } else {
            holder = convertView.getTag(R.layout.item_home_topic) as ViewHolder
        }
        holder.rootLayout.setCornerRadius(intDpToPx(10))

        // rounded corners depend on where the item sits in the grid
        try {
            // With exactly two items, position 0 gets mode 2 and position 1 gets mode 4.
            if (mDatas.size == 2) {
                when (position) {
                    0 -> {
                        holder.rootLayout.setRoundMode(2)
                    }
                    1 -> {
                        holder.rootLayout.setRoundMode(4)
                    }
                }
            } else {
                // The branches are tried top-down, so in small lists earlier cases win. With size
                // 1, position 0 takes 11 rather than 14, and with size 3, position 1 takes 12
                // rather than 13. With size 4 the modes are 11, 12, 13, 14, and middle items of
                // longer lists get 0.
                when (position) {
                    0 -> holder.rootLayout.setRoundMode(11)
                    1 -> holder.rootLayout.setRoundMode(12)
                    mDatas.size - 2 -> holder.rootLayout.setRoundMode(13)
                    mDatas.size - 1 -> holder.rootLayout.setRoundMode(14)
                    else -> holder.rootLayout.setRoundMode(0)
                }
            }
        } catch (e: Exception) {
            // A failure while setting the shape is reported and binding continues with the rest of
            // the card.
            MainThreadErrorCatcher.reportException(e)
        }
        convertView.setBackgroundResource(backgroundResIds[position % backgroundResIds.size])
        holder.subTitleView.setTextColor(DarkModeManager.getAdaptiveColor(
            subTitleColorResIds[position % backgroundResIds.size]
        ))
        val info = mDatas[position]
        // The listener is replaced on every bind so that a recycled view opens the topic now at
        // this position.
        convertView.setOnClickListener { view: View? -> onTopicClick(this, info, view!!) }
        EquipViewUtils.loadImageWithRoundBorder(holder.topicImage, info.icon_url, 10)
        // Titles longer than six characters keep their first five plus "...", so "ABCDEFG" becomes
        // "ABCDE...", while a six-character title is shown whole.
        var title = if (info.title.length > 6)
            info.title.substring(0, 5) + "..."
        else info.title
        holder.titleView.text = title
        holder.subTitleView.text = info.sub_title

        // The tag image and tag text are shown independently. Each is set to GONE when its value
        // is null or empty, so a recycled card does not keep a stale tag.
        if (!info.tag_bg_img.isNullOrEmpty()) {
            holder.tagImage.visibility = View.VISIBLE
            ImageLoader.getInstance().displayWebp(holder.tagImage, info.tag_bg_img)
        } else {
            holder.tagImage.visibility = View.GONE
        }

        if (!info.tag_text.isNullOrEmpty()) {
            holder.tagTextView.visibility = View.VISIBLE
            holder.tagTextView.text = info.tag_text
        } else {
            holder.tagTextView.visibility = View.GONE
        }

        return convertView
    }
}
