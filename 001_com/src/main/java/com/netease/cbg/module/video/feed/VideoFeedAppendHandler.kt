/*
 * Handles the response for a further page of the video feed. parseEntity turns the response's
 * video_list array into VideoItem objects, and onEntityParsed then adds them to the fragment's
 * lists, preloads the first one and tells the adapter about the new rows. The parse step comes
 * first, and EntityResponseHandler hands its list to onEntityParsed. The static thunder223 can
 * take over either method through ThunderUtil.
 */
package com.netease.cbg.module.video.feed

import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.net.EntityResponseHandler
import org.json.JSONObject
import video.MediaBridgePool

class VideoFeedAppendHandler(
    private val fragment: VideoFeedFragment,
    activity: CbgBaseActivity
) : EntityResponseHandler<List<VideoItem>>(activity, false) {
    override fun onEntityParsed(entity: List<VideoItem>, acquireResponse: JSONObject) {
        if (thunder223 != null && ThunderUtil.canDrop(
                arrayOf(entity, acquireResponse),
                arrayOf(List::class.java, JSONObject::class.java),
                this,
                thunder223,
                false,
                8575
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(entity, acquireResponse),
                arrayOf(List::class.java, JSONObject::class.java),
                this,
                thunder223,
                false,
                8575
            )
            return
        }
        ThunderUtil.canTrace(8575)
        // The new items go into getAllVideos(). Then only the new items are passed to
        // appendVideos.
        fragment.getAllVideos().addAll(entity)
        fragment.appendVideos(entity)
        if (entity.isNotEmpty()) {
            // Preloads the first of the items just received.
            fragment.mediaViewManager.preloadNext(entity[0])
        }
        // Reported as a range insertion covering the newly appended items.
        fragment.getAdapter().notifyItemRangeInserted(fragment.getAdapter().itemCount - entity.size, entity.size)
    }

    override fun parseEntity(acquireResponse: JSONObject): List<VideoItem> {
        if (thunder223 != null) {
            val thunder: Thunder? = thunder223
            if (ThunderUtil.canDrop(arrayOf(acquireResponse), arrayOf(JSONObject::class.java), this, thunder, false, 8574)) {
                return ThunderUtil.drop(arrayOf(acquireResponse), arrayOf(JSONObject::class.java), this, thunder223, false, 8574) as List<VideoItem>
            }
        }
        ThunderUtil.canTrace(8574)
        // A response without video_list yields an empty list, so nothing is added and no preload
        // starts.
        val videoArr = acquireResponse.optJSONArray("video_list") ?: return emptyList()
        // Items failing isValidData are dropped here, so entity can be shorter than video_list.
        return JsonBundleUtils.parseList(
            videoArr.toString(),
            Array<VideoItem>::class.java
        ).filter { it.isValidData() }
    }

    companion object {

        @JvmField
        var thunder223: Thunder? = null

    }
}
