/*
 * Lets listeners override only the callbacks they need. onStateChanged stays abstract, so every
 * subclass must implement it.
 */
package app.player

/**
 * PlayerStateListener 的空实现
 */
abstract class PlayerStateAdapter : Player.PlayerStateListener {
    override fun onCreate() {}
    override fun onReady() {}
    override fun onPlaying() {}
    override fun onStopped() {}
    override fun onPaused() {}
    override fun onCompleted() {}
    override fun onBuffering() {}
}
