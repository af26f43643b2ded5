package com.netease.cbg.module.video.feed

/** A highlight of a video (highlight_points): the second it starts at; negative ones aren't shown. */
class VideoHighlightPoint {
    var point_time: Int = 0
}
