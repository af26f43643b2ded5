package app.tracking

import app.event.BaseLogEvent

/** One video playback's report. */
class VideoPlaybackLog : BaseLogEvent("video_play", "视频播放", true)
