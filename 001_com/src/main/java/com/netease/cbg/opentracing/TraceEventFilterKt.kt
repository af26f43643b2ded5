/*
 * Classifies trace event names by exact string match into launch events, app-level launch events
 * and video playback events. Any name not listed, including null, leaves result false.
 */
package com.netease.cbg.opentracing

/**
 * Description:app启动事件
 */
fun isLaunchEvent(event: String?): Boolean {
    var result = false
    // The when has no else branch, so every unmatched value falls through with result still false.
    when (event) {
        "cold_launching" -> {
            result = true
        }
        "application_create" -> {
            result = true
        }
        "activity_create" -> {
            result = true
        }
    }
    return result
}

/**
 * Narrower than isLaunchEvent: "activity_create" is excluded here, so only process-level launch
 * stages count.
 */
fun isAppLaunchEvent(event: String?): Boolean {
    var result = false
    when (event) {
        "cold_launching" -> {
            result = true
        }
        "application_create" -> {
            result = true
        }
    }
    return result
}

/**
 * Covers both feed playback events and the media prepare, ready and start stages.
 */
fun isVideoEvent(event: String?): Boolean {
    var result = false
    when (event) {
        "video_feed_play" -> {
            result = true
        }
        "video_feed_first_play" -> {
            result = true
        }
        "media_prepare" -> {
            result = true
        }
        "media_ready" -> {
            result = true
        }
        "media_start" -> {
            result = true
        }
    }
    return result
}
