package com.netease.cbg.module.video.feed

/**
 * The videos of one equip as one row of the feed, paged sideways: the row stands for the video at
 * the start position, and the pager pages through all of them.
 */
class MultiVideoItem(videoList: List<VideoItem>, startPosition: Int) :
    VideoItem(videoList[startPosition.coerceIn(0, videoList.size - 1)]) {
    val videoList: ArrayList<VideoItem> = ArrayList(videoList)
}
