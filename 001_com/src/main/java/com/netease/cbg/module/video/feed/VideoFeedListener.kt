/*
 * Declares the callbacks a video feed implements for play state and position, page selection,
 * refresh, like changes and attached item views.
 */
package com.netease.cbg.module.video.feed

import android.view.View

interface VideoFeedListener {

    fun onPlayStateChanged(isPlaying: Boolean, currentPos: Int)

    fun onPageSelected(position: Int)

    fun onRefresh()

    fun onItemChanged(position: Int, isLiked: Boolean, animate: Boolean)

    fun onItemViewAttached(position: Int, parent: View)
}
