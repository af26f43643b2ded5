/*
 * Sits between callers and an ExoPlayerApi taken from ComponentRegistry: it forwards playback
 * calls to that player and passes the player's state and event callbacks on to two listener lists.
 * stop() does the wiring: it fetches the player, source provider and helper, registers this
 * controller on the player and gets the AudioManager. It must run before any forwarding call,
 * because those use player!!. Callbacks also have side effects: onStopped sets the keep-screen-on
 * flag and requests audio focus, while onPlaying, onBuffering, onError and release clear the flag.
 * release() undoes the wiring but leaves both listener lists filled.
 */
package app.media.exo

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.WindowManager
import app.player.Player
import app.player.PlayerContextAware
import app.player.PlayerProvider

class ExoPlayerController(private val context: Context) : PlayerApi, Player.PlayerStateListener, Player.PlayerEventListener {
    
    private var player : ExoPlayerApi?                  = null
    private var sourceProvider: PlayerProvider? = null
    private var playerHelper      : PlayerContextAware? = null
    private var audioManager      : AudioManager? = null
    private var initialized        = false
    private var mediaStateListener: Player.PlayerStateListener? = null
    private var mediaEventListener : Player.PlayerEventListener? = null

    /**
     * Holds the path from CacheFactory.getCacheDirPath, which stop() passes to preload as the
     * cache directory.
     */
    private var userAgent = CacheFactory.getCacheDirPath(context)

    private val stateListeners = ArrayList<Player.PlayerStateListener>()
    private val eventListeners = ArrayList<Player.PlayerEventListener>()

    /**
     * Callbacks go through dispatchFocusChange, so handleFocusChange always runs on the main
     * thread.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusState: Int ->
        dispatchFocusChange(this, focusState)
    }

    private fun handleFocusChange(focusState: Int) {
        // Loss and transient loss both pause playback. Gain and duck reach empty handlers, and any
        // other value is ignored.
        when (focusState) {
            AudioManager.AUDIOFOCUS_GAIN -> onFocusGained()
            AudioManager.AUDIOFOCUS_LOSS -> onFocusLost()
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> onFocusLostTransient()
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> onFocusDuck()
        }
    }

    private fun keepScreenOn() {
        // The flag is set only when the context is an Activity; with an application context, only
        // the focus request happens.
        if (context is Activity) {
            (context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        requestAudioFocus()
    }

    private fun clearKeepScreenOn() {
        if (context is Activity) {
            (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // Focus is only requested while the player is audible
    private fun requestAudioFocus() {
        // getVolume dereferences player, so this needs stop() to have run and no release() since.
        if (getVolume() > 0.0f) {
            audioManager?.requestAudioFocus(focusListener, 3, 2)
        }
    }

    private fun onFocusGained() {
    }

    private fun onFocusLostTransient() {
        pause()
    }

    private fun onFocusLost() {
        pause()
    }

    private fun onFocusDuck() {
    }

    /**
     * After the mute change, focus is requested again, which happens only if getVolume then
     * reports more than zero.
     */
    override fun setMuted(dry: Boolean) {
        player!!.setMuted(dry)
        requestAudioFocus()
    }

    /**
     * Removes the listener from eventListeners; addOnceListener is the method that adds one.
     */
    override fun addListener(mediaEventListener: Player.PlayerEventListener) {
        eventListeners.remove(mediaEventListener)
    }

    override fun stop() {
        val registry = ComponentRegistry
        // player, sourceProvider and playerHelper are replaced from ComponentRegistry on every
        // call, and this controller registers itself on the new player before initializing it.
        player = registry.getPlayer()
        sourceProvider = registry.getMediaSource()
        playerHelper = registry.getCacheManager()

        player?.let {
            it.addListener(this)
            it.addStateListener(this)
            it.initialize(context)
        }

        sourceProvider?.preload(context, userAgent)
        playerHelper?.attachContext(context)
        audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // release() does nothing until this flag is set.
        initialized = true
    }

    override fun setDataSource(url: String) {
        player!!.setDataSource(url, null, sourceProvider!!)
    }

    override fun onPlaying() {
        clearKeepScreenOn()
        for (stateListener in stateListeners) {
            stateListener.onPlaying()
        }
    }

    /**
     * Tracks a single listener: the one tracked before is removed, and the new one is added and
     * remembered. Example: removeListener(a) then removeListener(b) leaves b but not a, and
     * removeListener(null) then removes b and tracks nothing. The add skips the duplicate check,
     * so a listener already added by addOnceListener ends up in the list twice.
     */
    override fun removeListener(listener: Player.PlayerEventListener?) {
        mediaEventListener?.let {
            eventListeners.remove(it)
        }
        listener?.let {
            eventListeners.add(it)
        }
        mediaEventListener = listener
    }

    override fun onPaused() {
        for (stateListener in stateListeners) {
            stateListener.onPaused()
        }
    }

    /**
     * Removes from stateListeners; setStateListener is the method that adds one, without
     * duplicates.
     */
    override fun addStateListener(mediaStateListener: Player.PlayerStateListener) {
        stateListeners.remove(mediaStateListener)
    }

    override fun setStateListener(mediaStateListener: Player.PlayerStateListener) {
        if (!stateListeners.contains(mediaStateListener)) {
            stateListeners.add(mediaStateListener)
        }
    }

    override fun onCompleted() {
        for (stateListener in stateListeners) {
            stateListener.onCompleted()
        }
    }

    override fun onProgress(progress: Long, percentage: Int, total: Long) {
        for (eventListener in eventListeners) {
            eventListener.onProgress(progress, percentage, total)
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        for (eventListener in eventListeners) {
            eventListener.onVideoSizeChanged(width, height)
        }
    }

    override fun onCreate() {
        for (stateListener in stateListeners) {
            stateListener.onCreate()
        }
    }

    override fun onError(errorCode: Int, errorMsg: String) {
        clearKeepScreenOn()
        for (eventListener in eventListeners) {
            eventListener.onError(errorCode, errorMsg)
        }
    }

    override fun onReady() {
        for (stateListener in stateListeners) {
            stateListener.onReady()
        }
    }

    override fun onResume() {
        for (eventListener in eventListeners) {
            eventListener.onResume()
        }
    }

    override fun onRotationChanged(rotateDegree: Int) {
        for (eventListener in eventListeners) {
            eventListener.onRotationChanged(rotateDegree)
        }
    }

    override fun onStart() {
        for (eventListener in eventListeners) {
            eventListener.onStart()
        }
    }

    override fun onStateChanged(state: Int) {
        for (stateListener in stateListeners) {
            stateListener.onStateChanged(state)
        }
    }

    override fun addOnceListener(mediaEventListener: Player.PlayerEventListener) {
        if (!eventListeners.contains(mediaEventListener)) {
            eventListeners.add(mediaEventListener)
        }
    }

    override fun onPause() {
        for (eventListener in eventListeners) {
            eventListener.onPause()
        }
    }

    /**
     * Does the same swap as removeListener, on stateListeners and mediaStateListener.
     */
    override fun removeStateListener(listener: Player.PlayerStateListener?) {
        mediaStateListener?.let {
            stateListeners.remove(it)
        }
        listener?.let {
            stateListeners.add(it)
        }
        mediaStateListener = listener
    }

    /**
     * Returns early if stop() never ran. The listener lists are not cleared, so callbacks
     * registered earlier stay registered for a later stop().
     */
    override fun release() {
        if (!initialized) return
        clearKeepScreenOn()
        audioManager?.abandonAudioFocus(focusListener)
        audioManager = null
        player?.release()
        player = null
        sourceProvider = null
        playerHelper = null
    }

    override fun onStopped() {
        keepScreenOn()
        for (stateListener in stateListeners) {
            stateListener.onStopped()
        }
    }

    override fun onBuffering() {
        clearKeepScreenOn()
        for (stateListener in stateListeners) {
            stateListener.onBuffering()
        }
    }

    override fun onCompletion() {
        for (eventListener in eventListeners) {
            eventListener.onCompletion()
        }
    }

    override fun onRelease() {
        for (eventListener in eventListeners) {
            eventListener.onRelease()
        }
    }

    /**
     * This and the forwarding methods below use player!!, so each throws NullPointerException
     * before stop() or after release().
     */
    override fun getCurrentIndex(): Int {
        return player!!.getCurrentIndex()
    }

    override fun getCurrentPosition(): Long {
        return player!!.getCurrentPosition()
    }

    override fun reset() {
        player!!.reset()
    }

    override fun getState(): Int {
        return player!!.getState()
    }

    override fun getDuration(): Long {
        return player!!.getDuration()
    }

    override fun setSurface(surface: Surface) {
        player!!.setSurface(surface)
    }

    override fun pause() {
        player!!.pause()
    }

    override fun play() {
        player!!.play()
    }

    override fun prepare() {
        player!!.prepare()
    }

    override fun seekTo(position: Long) {
        player!!.seekTo(position)
    }

    override fun getBufferPercentage(): Int {
        return player!!.getBufferPercentage()
    }

    /**
     * requestAudioFocus compares this value against zero; it has the same null requirement as the
     * forwarding methods.
     */
    fun getVolume(): Float {
        return player!!.getVolume()
    }

    companion object {
        // Focus changes may arrive off the main thread; handle them on it
        private fun dispatchFocusChange(controller: ExoPlayerController, focusState: Int) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                controller.handleFocusChange(focusState)
                return
            }
            // Each change from another thread is posted to a new Handler on the main looper, and
            // the posts run in order on the main thread.
            Handler(Looper.getMainLooper()).post {
                controller.handleFocusChange(focusState)
            }
        }
    }
}
