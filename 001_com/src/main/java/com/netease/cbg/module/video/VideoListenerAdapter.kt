/*
 * Gives every callback of the player's PlayerEventListener an empty body, so a subclass overrides
 * only the events it needs and ignores the others.
 */
package com.netease.cbg.module.video

import app.player.Player as VideoPlayer

open class VideoListenerAdapter: VideoPlayer.PlayerEventListener {
    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onRelease() {
    }

    override fun onCompletion() {

    }

    override fun onError(errorCode: Int, errorMsg: String) {

    }

    override fun onRotationChanged(rotateDegree: Int) {

    }

    override fun onVideoSizeChanged(width: Int, height: Int) {

    }

    override fun onProgress(progress: Long, percentage: Int, total: Long) {
    }
}
