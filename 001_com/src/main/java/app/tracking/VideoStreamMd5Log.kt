package app.tracking

import app.event.BaseLogEvent

/** The md5 of a played video stream, to compare with the server's. */
class VideoStreamMd5Log : BaseLogEvent("video_stream_md5", "视频流校验", true)
