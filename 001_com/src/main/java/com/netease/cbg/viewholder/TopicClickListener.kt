/*
 * Handles a click on a home topic item whose view tag holds the HotReco. It tracks the click with
 * the text topic_id and tag joined by an underscore, so 12 and "sale" give "12_sale", then opens
 * the first topic. Games equal to "xyq" go to XyqAutoTopicActivity by topic id, and all others go
 * to AutoTopicActivity2 with the whole topic and game. Both use the holder's context.
 */
package com.netease.cbg.viewholder

import android.text.TextUtils
import android.view.View
import tracking.ClickEvent
import com.netease.cbg.activities.AutoTopicActivity2
import com.netease.cbg.common.EventTracker
import com.netease.cbg.models.HotReco
import com.netease.xyqcbg.activities.XyqAutoTopicActivity
import com.netease.xyqcbg.model.TopicInfo
import com.netease.xyqcbg.statis.action.ScanAction

class TopicClickListener(private val holder: HomeTopicViewHolder) : (View) -> Unit {

    override fun invoke(view: View) {
        val tid = view.getTag();
        // The tag must be a HotReco with at least one topic; only topics[0] is used.
        val hotReco = tid as HotReco
        val topic: TopicInfo = hotReco.topics[0];
        val eventTracker: EventTracker = EventTracker.getInstance()
        eventTracker.trackEvent(view,
            ClickEvent.homeTopicClick.clone().setText(topic.topic_id.toString() + "_" + topic.tag));
        if (TextUtils.equals("xyq", hotReco.game)) {
            XyqAutoTopicActivity.startIntent(
                HomeTopicViewHolder.getContextOf(holder),
                topic.topic_id,
                ScanAction.recoTopicAuto.clone().setTagKey(topic.tag_key)
            )
        } else {
            AutoTopicActivity2.startIntent(
                HomeTopicViewHolder.getContextOf(holder),
                topic,
                ScanAction.recoTopicAuto.clone().setTagKey(topic.tag_key),
                hotReco.game
            )
        }
    }
}
