/*
 * Handles the response for one page of the video feed, chosen by pageIndex. parseEntity builds the
 * VideoItem list from video_list. onEntityParsed then either merges or replaces for page 0, or
 * appends for a later page, updates the empty state for page 0 and records the loaded page on the
 * fragment. finishLoad is called after a parsed response and again from onFinish, and onError does
 * nothing beyond tracing. The static thunder222 can take over each method through ThunderUtil.
 */
package com.netease.cbg.module.video.feed

import android.graphics.Color
import android.view.View
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.EntityResponseHandler
import org.json.JSONObject
import video.MediaBridgePool

class VideoFeedLoadHandler(
    private val pageIndex: Int,
    private val keepCurrentVideo: Boolean,
    private val fragment: VideoFeedFragment,
    activity: CbgBaseActivity
) : EntityResponseHandler<List<VideoItem>>(activity, false) {
    override fun onEntityParsed(entity: List<VideoItem>, acquireResponse: JSONObject) {
        if (thunder222 != null && ThunderUtil.canDrop(
                arrayOf(entity, acquireResponse),
                arrayOf(List::class.java, JSONObject::class.java),
                this,
                thunder222,
                false,
                8571
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(entity, acquireResponse),
                arrayOf(List::class.java, JSONObject::class.java),
                this,
                thunder222,
                false,
                8571
            )
            return
        }
        ThunderUtil.canTrace(8571)
        if (pageIndex == 0) {
            // Page 0 appends to the existing list only when keepCurrentVideo is false and an
            // initial video exists; otherwise the list is cleared and replaced.
            if (!keepCurrentVideo && fragment.getInitialVideo() != null) {
                fragment.appendVideos(entity)
                if (entity.isNotEmpty()) {
                    fragment.mediaViewManager.preloadNext(entity[0])
                }
                fragment.getAdapter()
                    .notifyItemRangeInserted(fragment.videoList2.size - entity.size, entity.size);
            } else {
                // The current video is reset before the list is cleared, and the whole adapter is
                // redrawn because the old rows are gone.
                fragment.setCurrentVideo(null)
                fragment.videoList2.clear()
                fragment.appendVideos(entity)
                fragment.getAdapter().notifyDataSetChanged()
            }
            VideoFeedFragment.getBinding(fragment).run {
                emptyState.root.setBackgroundColor(Color.TRANSPARENT)
                emptyState.emptyText.setTextColor(Color.WHITE)
                // The empty state shows only when page 0 returned no valid items; later pages
                // never touch it.
                emptyState.root.visibility = if (entity.isNotEmpty()) View.GONE else View.VISIBLE
            }
        } else {
            fragment.appendVideos(entity)
            fragment.getAdapter().notifyItemRangeInserted(fragment.videoList2.size - entity.size, entity.size)
        }
        fragment.finishLoad()

        // pageIndex is stored only after a parsed response, so a failed request leaves the
        // previous page number.
        fragment.setPageIndex(pageIndex)
        fragment.setVideoLocation(null)
    }

    override fun parseEntity(acquireResponse: JSONObject): List<VideoItem> {
        if (thunder222 != null) {
            val thunder: Thunder? = thunder222
            if (ThunderUtil.canDrop(arrayOf(acquireResponse), arrayOf(JSONObject::class.java), this, thunder, false, 8570)) {
                return ThunderUtil.drop(arrayOf(acquireResponse), arrayOf(JSONObject::class.java), this, thunder222, false, 8570) as List<VideoItem>
            }
        }
        ThunderUtil.canTrace(8570)
        // A response with no video_list gives an empty list, which on page 0 shows the empty
        // state.
        val videoArr = acquireResponse.optJSONArray("video_list") ?: return emptyList()
        return JsonBundleUtils.parseList(
            videoArr.toString(),
            Array<VideoItem>::class.java
        ).filter { it.isValidData() }
    }

    override fun onError(errorInfo: ApiResponse) {
        if (thunder222 != null && ThunderUtil.canDrop(
                arrayOf(errorInfo),
                arrayOf(ApiResponse::class.java),
                this,
                thunder222,
                false,
                8572
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(errorInfo),
                arrayOf(ApiResponse::class.java),
                this,
                thunder222,
                false,
                8572
            )
            return
        }
        // Nothing happens here on error beyond the trace; loading is ended only in onFinish.
        ThunderUtil.canTrace(8572)
    }

    override fun onFinish() {
        if (thunder222 != null && ThunderUtil.canDrop(
                arrayOf(),
                null,
                this,
                thunder222,
                false,
                8573
            )
        ) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder222, false, 8573)
            return
        }
        ThunderUtil.canTrace(8573)
        // finishLoad is also called at the end of onEntityParsed.
        fragment.finishLoad()
    }

    companion object {

        @JvmField
        var thunder222: Thunder? = null

    }
}
