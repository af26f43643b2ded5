/*
 * Keeps a pool of up to three MediaBridge objects, each wrapping a lazily created
 * ExoPlayerController, and swaps their players into a CbgMediaView2 as a video feed moves. Bridges
 * sit in the map under placeholder "resumeN" keys from fillPool, or under a video url once used.
 * play and preload look the url up first and otherwise take the bridge with the lowest state. play
 * runs fillPool, switchToBridge and bindBridge, which make the chosen player the shared current
 * player, move the state listener to it and age every other bridge by one state step. bindBridge
 * leaves shouldResume and shouldPrepare for switchVideo, which is called afterwards to start,
 * resume or seek the current player.
 */
package com.netease.cbg.react.fabric.videoFeed

import android.content.Context
import app.media.exo.ExoPlayerController
import app.player.Player
import app.player.PlayerController
import com.netease.cbg.module.video.feed.VideoItem
import com.netease.cbg.module.video.modules.CbgMediaView2
import com.netease.cbgbase.common.LogHelper
import dranera.MainThreadErrorCatcher
import java.lang.ref.WeakReference

/**
 * 视频Feed流统一控制管理类
 *
 */
@Suppress("LongLogTag")
object VideoFeedManager {
    /**
     * Player currently bound to the view. The position, pause, seek, stop and play calls below act
     * on it and do nothing while it is null.
     */
    private var player: PlayerController? = null
    private var statusChangeCallback: ((Int) -> Unit)? = null
    /**
     * Only onStateChanged does work: it forwards the state to whatever callback play last stored,
     * read at the moment of the call.
     */
    private var playerListener: Player.PlayerStateListener? = object : Player.PlayerStateListener {
        override fun onStateChanged(state: Int) {
            statusChangeCallback?.invoke(state)
        }

        override fun onPlaying() {}

        override fun onPaused() {}

        override fun onBuffering() {}

        override fun onCreate() {}

        override fun onReady() {}

        override fun onStopped() {}

        override fun onCompleted() {}
    }
    private var playerListener2: Player.PlayerEventListener? = null
    /**
     * Seek target used by the next startPlayback or prepared-bridge switch; reset to 0 once
     * applied.
     */
    private var pendingSeekPosition: Long = 0
    /**
     * Set by bindBridge and read once by switchVideo, which clears both.
     */
    private var shouldResume = false
    private var shouldPrepare = true

    // 缓存队列
    private val mediaBridgeCache = HashMap<String, MediaBridge>()

    /**
     * 用于缓存和播放视频
     */
    class MediaBridge(private val appContext: Context, private var state: Int = 0) {
        // Key under which mediaBridgeCache holds this bridge; rekeyBridge keeps the two in step.
        var key: String = ""

        // Held weakly, so the player can be collected; getPlayer then builds a new one.
        private var playerRef: WeakReference<PlayerController>? = null

        // Lower state means less committed: 0 idle, 1 prepared, 2 bound for playback, 3 paused, as
        // the predicates below read it.
        fun isLessPrepared(other: MediaBridge): Boolean {
            return this.state < other.state
        }

        // Always returns a player: an empty reference gets a fresh, stopped controller, and state
        // drops to 0 because the earlier preparation is gone.
        fun getPlayer(): PlayerController {
            var player: PlayerController? = playerRef?.get()
            if (player == null) {
                player = ExoPlayerController(appContext)
                player.stop()
                playerRef = WeakReference(player)
                state = 0
                LogHelper.log("CBGVideoFeedManager", "初始化MediaBridge  ==> $this")
            }
            return player
        }

        // 是否未播放过资源
        fun isIdle(): Boolean {
            // A collected player counts as idle whatever state holds; the other predicates answer
            // false in that case.
            if (playerRef?.get() == null) {
                return true
            }
            return state == 0
        }

        // 是否处于播放暂停
        fun isPaused(): Boolean {
            if (playerRef?.get() == null) {
                return false
            }
            return state == 3
        }

        // 是否处于准备完成状态，使用前需要确保已经prepare
        fun isReady(): Boolean {
            if (playerRef?.get() == null) {
                return false
            }
            return state == 1
        }

        // 是否处于缓冲中，使用前需要确保已经prepare
        fun isBuffering(): Boolean {
            if (playerRef?.get() == null) {
                return false
            }
            return state == 2
        }

        // 主动更新播放器状态
        fun advanceState() {
            // Ages a bridge not chosen for playback: 1 goes to 0, 0 stays, 2 goes to 3 and its
            // player is paused, 3 goes to 4 and wraps to 0. A played video thus stays paused
            // through one more switch before it is free for reuse.
            val player = getPlayer()
            when (state) {
                1 -> state = 0
                0 -> {}
                else -> state += 1
            }
            state %= 4
            if (state == 3) {
                player.pause()
            }
        }

        // 准备url，但是不能调用start，调用start必须保证video已经prepare完成
        fun prepareUrl(url: String, seekTo: Long) {
            // Loading here makes a later switch to this url a cache hit, which skips setDataSource
            // and prepare in bindBridge; state 1 then makes isReady true.
            getPlayer().setDataSource(url)
            getPlayer().pause()
            getPlayer().prepare()
            if (seekTo > 0) {
                getPlayer().seekTo(seekTo)
            }
            state = 1
        }

        // Marks the bridge bound to the view; isBuffering keeps it from replacing another choice
        // in the selection loops.
        fun markBuffering() {
            state = 2
        }

        override fun toString(): String {
            return "${super.toString()} :  $state -> $key"
        }
    }

    // 预缓存下一条视频资源
    fun preload(videoItem: VideoItem?, seekTimeMs: Long) {
        // A null item only logs; the closing rotation log is written either way.
        if (videoItem != null) {
            LogHelper.log(
                "CBGVideoFeedManager",
                "=======预缓存MediaBridge Start=======$videoItem"
            )
            preloadBridge(videoItem, seekTimeMs)
            LogHelper.log("CBGVideoFeedManager", "=======预缓存MediaBridge End=======")
        }
        LogHelper.log("CBGVideoFeedManager", "================结束轮转MediaBridge池================")
    }

    /**
     * fillPool runs first so lookups see a full pool. The callback is stored after switching, so a
     * state change raised during the switch reaches the previous callback.
     */
    fun play(
        cbgMediaView2: CbgMediaView2,
        videoItem: VideoItem?,
        changeCallback: (Int) -> Unit
    ) {
        val context = cbgMediaView2.context
        fillPool(context)

        LogHelper.log("CBGVideoFeedManager", "================开始轮转MediaBridge池================")

        LogHelper.log("CBGVideoFeedManager", "=======播放MediaBridge Start=======$videoItem")
        if (videoItem != null) {
            switchToBridge(cbgMediaView2, videoItem)
        }

        LogHelper.log("CBGVideoFeedManager", "=======播放的MediaBridge End=======")

        this.statusChangeCallback = changeCallback
    }

    private fun setVideoUrl(url: String) {
        player?.setDataSource(url)
    }

    /**
     * position and duration read -1, and playbackState reads 0, while no player is bound.
     */
    val position: Long
        get() {
            return player?.getCurrentPosition() ?: -1L
        }

    val playbackState: Int
        get() {
            return player?.getCurrentIndex() ?: 0
        }

    val duration: Long
        get() {
            return player?.getDuration() ?: -1L
        }

    val isPlaying: Boolean
        get() {
            return playbackState == 4
        }

    fun pause2() {
        player?.pause()
    }

    fun stop() {
        player?.stop()
    }

    // 初始化mediaBridgeImpl池子
    fun fillPool(context: Context) {
        // Tops the pool up to three entries under the lowest unused resumeN keys; three or more
        // entries add none. Example: keys resume0 and a url give restCapacity 1, resume0 is taken,
        // so resume1 is added.
        val restCapacity = 3 - mediaBridgeCache.size
        var index = 0
        for (i in 0 until restCapacity) {
            // index is not reset between iterations, so each search starts after the last key
            // taken.
            while (mediaBridgeCache.containsKey("resume${index}")) index++
            val mediaBridgeKey = "resume${index}"
            mediaBridgeCache[mediaBridgeKey] = MediaBridge(context).apply {
                key = mediaBridgeKey
            }
        }
    }

    fun seekTo2(position: Long) {
        player?.seekTo(position)
    }

    private fun preloadBridge(
        target: VideoItem,
        seekTime: Long
    ) {
        // An item without a url prepares nothing.
        val url = target.video_url ?: return

        // 用备份的mediaBridge来准备下一条视频
        val preloadResource = mediaBridgeCache[url]
        // A bridge already keyed by this url and not idle is left as is, and no other bridge is
        // prepared.
        if (preloadResource != null && !preloadResource.isIdle()) {
            LogHelper.log("CBGVideoFeedManager", "当前mediaSource状态异常，$preloadResource")
            return
        }

        // 首先是找到负载最低的mediaBridge(状态码最低的)
        // An idle bridge already keyed by this url is the starting choice, so no other bridge
        // takes its url.
        var mediaBridgeImpl: MediaBridge? = preloadResource
        // Picks the lowest state; a buffering bridge never replaces the current choice, and ties
        // keep the earlier one in HashMap order. Example: states 3, 1, 0 in iteration order take
        // 3, then 1 (1 < 3), then 0, so the idle bridge wins.
        mediaBridgeCache.keys.forEach { key ->
            mediaBridgeCache[key]?.let {
                if (mediaBridgeImpl == null) {
                    mediaBridgeImpl = it
                } else {
                    mediaBridgeImpl = if (it.isBuffering() || !it.isLessPrepared(mediaBridgeImpl!!)) {
                        mediaBridgeImpl
                    } else {
                        it
                    }
                }
            }
        }

        LogHelper.log("CBGVideoFeedManager", "找到预缓存MediaBridge: $mediaBridgeImpl")
        LogHelper.log("CBGVideoFeedManager", "轮转前状态记录：")
        mediaBridgeCache.values.forEach {
            LogHelper.log("CBGVideoFeedManager", "$it")
        }

        // Rekeying moves the bridge out of its old slot, so the url it held before is no longer
        // found by play.
        mediaBridgeImpl?.let {
            // 更新缓存key
            rekeyBridge(it, url)
            it.prepareUrl(url, seekTime)
        }

        LogHelper.log("CBGVideoFeedManager", "轮转后状态记录：")
        mediaBridgeCache.values.forEach {
            LogHelper.log("CBGVideoFeedManager", "$it")
        }
    }

    private fun switchToBridge(cbgMediaView2: CbgMediaView2, target: VideoItem) {
        val url = target.video_url ?: return

        val proxyBridge: MediaBridge? = mediaBridgeCache[url]

        // 当前持有的mediaPlayer正好对应目标视频
        val proxyPlayer = proxyBridge?.getPlayer()
        // Same player already bound: it is only re-attached to the view, and states and flags from
        // the last bind stay as they were.
        if (proxyPlayer != null && proxyPlayer == player) {
            LogHelper.log("CBGVideoFeedManager", "命中当前用于播放的MediaBridge，无需轮转")
            cbgMediaView2.setBridge(proxyPlayer)
            return
        }

        // 先从缓存里找，如果没找到，挑出缓存池中负载最低的桥接类
        var mediaBridgeImpl: MediaBridge? = null
        // This scan finds the same bridge as the direct lookup above, so a hit means the url was
        // played or preloaded and its bridge still holds it.
        mediaBridgeCache.keys.forEach {
            val ele = mediaBridgeCache[it]
            if (ele != null && it == url) {
                mediaBridgeImpl = ele
            }
        }
        if (mediaBridgeImpl != null) {
            LogHelper.log("CBGVideoFeedManager", "缓存池命中")
            bindBridge(cbgMediaView2, mediaBridgeImpl, target, true)
        } else {
            LogHelper.log("CBGVideoFeedManager", "缓存池未命中，查找闲置MediaBridge")
            // 首先是找到负载最低的mediaBridge(状态码最低的)
            mediaBridgeCache.keys.forEach { key ->
                mediaBridgeCache[key]?.let {
                    if (mediaBridgeImpl == null) {
                        mediaBridgeImpl = it
                    } else {
                        mediaBridgeImpl = if (it.isBuffering() || !it.isLessPrepared(mediaBridgeImpl!!)) {
                            mediaBridgeImpl
                        } else {
                            it
                        }
                    }
                }
            }

            // bindBridge reports a null choice instead of binding.
            bindBridge(cbgMediaView2, mediaBridgeImpl, target, false)
        }
    }

    /**
     * The old entry is removed first; if another bridge already sat under the url, the put
     * replaces it and it leaves the pool.
     */
    @Synchronized
    private fun rekeyBridge(itemMediaBridge: MediaBridge, url: String) {
        mediaBridgeCache.remove(itemMediaBridge.key)
        itemMediaBridge.key = url
        mediaBridgeCache[itemMediaBridge.key] = itemMediaBridge
    }

    private fun bindBridge(
        cbgMediaView2: CbgMediaView2,
        mediaBridge: MediaBridge?,
        target: VideoItem,
        cacheHit: Boolean
    ) {
        // A null bridge is reported and no player, listener or state changes.
        if (mediaBridge == null) {
            LogHelper.log("CBGVideoFeedManager", "找不到用于播放的MediaBridge")
            MainThreadErrorCatcher.reportException(Exception("illegal mediaViewBridgeModel, check why is null"))
            return
        }
        LogHelper.log("CBGVideoFeedManager", "用于播放的MediaBridge: $mediaBridge")

        val nextPlayer = mediaBridge.getPlayer()

        // 处理当前播放器上的监听
        playerListener2?.let { player?.addListener(it) }
        playerListener?.let { player?.addStateListener(it) }

        // 暂停当前播放器并从cbgMediaView2上解绑
        player?.pause()
        player?.let { cbgMediaView2.removeBridge(it) }

        // A cache hit already has this url set and prepared by prepareUrl or an earlier play, so
        // only a fresh bridge is loaded here.
        if (!cacheHit) {
            target.video_url?.let { nextPlayer.setDataSource(it) }
            nextPlayer.prepare()
        }

        // 切换当前播放器
        player = nextPlayer

        // 给新的播放器挂上事件
        playerListener2?.let { nextPlayer.addOnceListener(it) }
        // playerListener now forwards the new player's states to the callback from play.
        playerListener?.let { player?.setStateListener(it) }

        // 更新渲染层
        cbgMediaView2.setBridge(nextPlayer)

        // mediaBridgeCache变更了，更新状态，cacheHit命中缓存池中的视频需要加载resume
        LogHelper.log("CBGVideoFeedManager", "轮转前状态记录：")
        mediaBridgeCache.values.forEach {
            LogHelper.log("CBGVideoFeedManager", "$it")
        }

        // Rekeying comes before the state pass, which matches the bound bridge by identity.
        target.video_url?.let { rekeyBridge(mediaBridge, it) }
        // The bound bridge goes to 2 and all others age once. Example: A playing on X (2), B
        // preloaded on Y (1), Z idle (0); play(B) hits Y, giving shouldPrepare true, Y 2, X 3 and
        // paused, Z 0. Playing A next hits X at 3 and sets shouldResume.
        mediaBridgeCache.keys.forEach { iterKey ->
            mediaBridgeCache[iterKey]?.let {
                if (mediaBridge === it) {
                    // 设置视频是否resume
                    if (cacheHit) {
                        shouldResume = it.isPaused()
                        shouldPrepare = it.isReady()
                    } else {
                        shouldResume = false
                        shouldPrepare = false
                    }
                    it.markBuffering()
                } else {
                    it.advanceState()
                }
            }
        }
        LogHelper.log("CBGVideoFeedManager", "轮转后状态记录：")
        mediaBridgeCache.values.forEach {
            LogHelper.log("CBGVideoFeedManager", "$it")
        }
    }

    /**
     * Starts the current player; does nothing with none bound.
     */
    fun resume() {
        player?.play()
    }

    /**
     * Acts on the flags from the last bindBridge. A fresh bind, or a hit on an idle or buffering
     * bridge, loads url again and plays from position. A paused hit resumes only when
     * getCurrentIndex returns 6 and stops otherwise. A ready hit stops and seeks to position
     * without playing.
     */
    fun switchVideo(
        url: String?,
        position: Long
    ) {
        if (url == null) return

        if (!shouldResume && !shouldPrepare) {
            pendingSeekPosition = position
            startPlayback(url)
        } else {
            if (shouldResume) {
                if (player?.let { it.getCurrentIndex() == 6 } == true) {
                    resume()
                } else {
                    stop()
                }
            } else {
                pendingSeekPosition = position
                stop()
                if (pendingSeekPosition > 0) {
                    seekTo2(pendingSeekPosition)
                    pendingSeekPosition = 0
                }
            }
            // Clearing both flags sends any later call for the same bind down the startPlayback
            // path.
            shouldResume = false
            shouldPrepare = false
        }
    }

    /**
     * Sets the url again on the current player, plays, then applies and clears any pending seek
     * above 0.
     */
    private fun startPlayback(url: String) {
        setVideoUrl(url)
        resume()
        if (pendingSeekPosition > 0) {
            player?.seekTo(pendingSeekPosition)
            pendingSeekPosition = 0
        }
    }


}
