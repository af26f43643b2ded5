/*
 * Keeps a fixed pool of player bridges keyed by video URL, so that one bridge plays the current
 * item while another prepares the next one. switchBridge is the entry point. It tops the pool up
 * to three models, binds the current item's bridge to the view through playItem and bindModel, and
 * then prepares the next item through preloadInCache; rekey moves each bridge from a placeholder
 * key to a URL key. The player field refers to the player bound most recently, and all playback
 * controls and state getters act on it. Each MediaBridgeModel holds its player weakly and keeps an
 * integer state from 0 to 3, which isIdle, isPreparing, isPlaying and isPaused test; after each
 * bind, the chosen bridge moves to 2 and every other bridge steps through advanceState.
 */
package video

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.media.exo.ExoPlayerController
import app.player.Player
import app.player.PlayerController
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.module.video.feed.VideoItem
import com.netease.cbg.module.video.modules.CbgMediaView2
import com.netease.cbgbase.common.LogHelper
import dranera.MainThreadErrorCatcher
import java.lang.ref.WeakReference

/**
 * MediaBridge缓存池：在固定数量的播放器之间轮转播放与预缓存
 */
class MediaBridgePool(private val context: Context) {
    /**
     * Hook shared by every instance of the pool. When it is non-null, each method first passes its
     * arguments to ThunderUtil.canDrop, and a true answer sends the call to ThunderUtil.drop or
     * dropVoid and skips the method's own body.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Maps a key to each bridge model. A key is either a placeholder of the form resume<n> set by
     * fillPool, or a video URL set by rekey. A model's key field must equal its map key, because
     * rekey removes entries by that field.
     */
    private val bridges = HashMap<String, MediaBridgeModel>()

    /**
     * Player of the bridge that bindModel bound last. It is null until the first bind, and while
     * it is null the getters return defaults and the controls do nothing.
     */
    private var player: PlayerController? = null

    /**
     * Both flags are written by bindModel and read once by the next play call, which then clears
     * them. restorePaused starts true, so the first play call before any bind takes the restore
     * branch, where stopPlayback and seekTo act on a null player.
     */
    private var restorePlaying = false
    private var restorePaused = true

    /**
     * Pending seek offset that play stores and that startPlayback or the restore branch applies.
     * It goes back to 0 after use, and a value of 0 or less is never applied.
     */
    private var seekPosition: Long = 0

    /**
     * The listeners are only stored by the setters. bindModel attaches them to the player it
     * binds, so a listener set after a bind takes effect on the next bind.
     */
    private var stateListener: Player.PlayerStateListener? = null
    private var eventListener: Player.PlayerEventListener? = null

    /**
     * 填充[bridges]MediaBridge缓存池
     */
    fun fillPool() {
        // Guard pattern used by every method in this file: canDrop decides whether the call is
        // handed over to ThunderUtil, and canTrace runs only when the method's own body goes
        // ahead.
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this@MediaBridgePool,
                    it,
                    false,
                    8809
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null,
                    this@MediaBridgePool,
                    it,
                    false,
                    8809
                )
                return
            }
        }
        ThunderUtil.canTrace(8809)
        // The pool size is fixed at three, and the loop adds only the missing count. Example: with
        // one bridge already present, the loop runs twice; with a full pool it does not run; after
        // releaseAll it creates three new models.
        val len = 3
        for (i in 0 until len - bridges.size) {
            // Placeholder keys start from the loop index and skip any key still in use. rekey
            // replaces them with URLs once a bridge is used.
            var n = i
            // Example: with two slots missing and resume1 still present, i=0 adds resume0, and i=1
            // finds resume1 taken and adds resume2.
            while (bridges.containsKey("resume$n")) n++
            val key = "resume$n"
            // The model creates no player here. Its player getter builds one on first access.
            val bridgeModel = MediaBridgeModel(context)
            bridgeModel.key = key
            bridges[key] = bridgeModel
        }
    }

    /**
     * 释放[bridges]中所有bridge
     */
    fun releaseAll() {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this@MediaBridgePool,
                    it,
                    false,
                    8810
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null,
                    this@MediaBridgePool,
                    it,
                    false,
                    8810
                )
                return
            }
        }
        ThunderUtil.canTrace(8810)
        // Each model releases its player before the map is emptied, so nothing in the pool keeps a
        // player after this. The player field is not cleared, and the next fillPool builds new
        // models.
        for (key in bridges.keys) {
            bridges[key]?.release()
        }
        bridges.clear()
    }

    fun setEventListener(listener: Player.PlayerEventListener) {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(listener),
                    arrayOf<Class<*>?>(Player.PlayerEventListener::class.java),
                    this@MediaBridgePool,
                    it,
                    false,
                    8828
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(listener),
                    arrayOf<Class<*>?>(Player.PlayerEventListener::class.java),
                    this@MediaBridgePool,
                    it,
                    false,
                    8828
                )
                return
            }
        }
        ThunderUtil.canTrace(8828)
        // Plain assignment. The listener reaches a player only when bindModel next runs.
        eventListener = listener
    }

    fun setStateListener(listener: Player.PlayerStateListener) {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(listener),
                    arrayOf<Class<*>?>(Player.PlayerStateListener::class.java),
                    this@MediaBridgePool,
                    it,
                    false,
                    8827
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(listener),
                    arrayOf<Class<*>?>(Player.PlayerStateListener::class.java),
                    this@MediaBridgePool,
                    it,
                    false,
                    8827
                )
                return
            }
        }
        ThunderUtil.canTrace(8827)
        stateListener = listener
    }

    /**
     * Returns the bound player's getCurrentIndex, not a bridge model's state. isStopped and
     * isCompleted compare the result with 4 and 5, and 0 is returned when no player is bound.
     */
    fun getState(): Int {
        thunder?.let {
            // Methods that return a value use ThunderUtil.drop in place of dropVoid, and cast its
            // result to the declared return type.
            if (ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this@MediaBridgePool, it, false, 8824)) {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this@MediaBridgePool, it, false, 8824) as Int
            }
        }
        ThunderUtil.canTrace(8824)
        return player?.getCurrentIndex() ?: 0
    }

    fun getCurrentPosition(): Long {
        thunder?.let {
            if (ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this@MediaBridgePool, it, false, 8825)) {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this@MediaBridgePool, it, false, 8825) as Long
            }
        }
        ThunderUtil.canTrace(8825)
        // Returns -1 when no player is bound, which callers can tell apart from a real position.
        return player?.getCurrentPosition() ?: -1L
    }

    fun getDuration(): Long {
        thunder?.let {
            if (ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this@MediaBridgePool, it, false, 8826)) {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this@MediaBridgePool, it, false, 8826) as Long
            }
        }
        ThunderUtil.canTrace(8826)
        // Returns -1 in the same way when no player is bound.
        return player?.getDuration() ?: -1L
    }

    /**
     * 切换bridge
     */
    fun switchBridge(view: CbgMediaView2?, curItem: VideoItem?, nextItem: VideoItem?, curPos: Long) {
        // Order of work: fill the pool, bind the current item if a view and an item are both
        // given, then prepare the next item. Binding first means the bridge just marked playing is
        // not picked for the preload by the lowest-state rule.
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        view,
                        curItem,
                        nextItem,
                        curPos
                    ),
                    arrayOf<Class<*>?>(
                        CbgMediaView2::class.java,
                        VideoItem::class.java,
                        VideoItem::class.java,
                        Long::class.javaPrimitiveType
                    ),
                    this@MediaBridgePool,
                    it,
                    false,
                    8812
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        view,
                        curItem,
                        nextItem,
                        curPos
                    ),
                    arrayOf<Class<*>?>(
                        CbgMediaView2::class.java,
                        VideoItem::class.java,
                        VideoItem::class.java,
                        Long::class.javaPrimitiveType
                    ),
                    this@MediaBridgePool,
                    it,
                    false,
                    8812
                )
                return
            }
        }
        ThunderUtil.canTrace(8812)

        // Refills any slots that rekey emptied by releasing a displaced bridge, so both selection
        // loops see three models.
        fillPool()
        LogHelper.log(
            "ExoMediaBridgePoolViewManager",
            "================开始轮转MediaBridge池================"
        )
        LogHelper.log("ExoMediaBridgePoolViewManager", "=======播放MediaBridge Start=======$curItem")
        // preloadNext passes a null view and a null item to skip this step, so only the preload
        // runs.
        if (curItem != null && null != view) playItem(view, curItem)
        LogHelper.log("ExoMediaBridgePoolViewManager", "=======播放的MediaBridge End=======")
        if (nextItem != null) {
            LogHelper.log("ExoMediaBridgePoolViewManager", "=======预缓存MediaBridge Start=======$nextItem")
            // curPos is passed on to prepareSource, which seeks the prepared player to it when it
            // is greater than 0.
            preloadInCache(nextItem, curPos)
            LogHelper.log("ExoMediaBridgePoolViewManager", "=======预缓存MediaBridge End=======")
        }
        LogHelper.log(
            "ExoMediaBridgePoolViewManager",
            "================结束轮转MediaBridge池================"
        )
    }

    /**
     * 只对[nextItem]进行预缓存，不切换当前播放
     */
    fun preloadNext(nextItem: VideoItem?, curPos: Long = 0) {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(nextItem, curPos),
                    arrayOf<Class<*>?>(VideoItem::class.java, Long::class.javaPrimitiveType),
                    this@MediaBridgePool,
                    it,
                    false,
                    8811
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(nextItem, curPos),
                    arrayOf<Class<*>?>(VideoItem::class.java, Long::class.javaPrimitiveType),
                    this@MediaBridgePool,
                    it,
                    false,
                    8811
                )
                return
            }
        }
        ThunderUtil.canTrace(8811)
        // Goes through switchBridge with no view and no current item, so only fillPool and
        // preloadInCache run, and the bound player is left alone.
        switchBridge(null, null, nextItem, curPos)
    }

    /**
     * 按需切换命中[bridges]缓存的bindPlayer：如果当前用于播放的MediaBridge已命中需要播放的Item, 则跳过轮转阶段
     */
    private fun playItem(view: CbgMediaView2, curItem: VideoItem) {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(view, curItem),
                    arrayOf<Class<*>?>(CbgMediaView2::class.java, VideoItem::class.java),
                    this@MediaBridgePool,
                    it,
                    false,
                    8813
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(view, curItem),
                    arrayOf<Class<*>?>(CbgMediaView2::class.java, VideoItem::class.java),
                    this@MediaBridgePool,
                    it,
                    false,
                    8813
                )
                return
            }
        }
        ThunderUtil.canTrace(8813)
        // An item without a URL leaves the view, the pool and the player field untouched.
        val newActiveKey = curItem.video_url ?: return
        var target = bridges[newActiveKey]
        // Reading target.player goes through the model's getter. If that player has been
        // reclaimed, the getter builds a new one and resets the state to 0, so the identity check
        // below fails and the item is bound again.
        val activeBridgePlayer = if (target == null) null else target.player
        //优先检查当前播放的MediaBridge是否命中当前需要播放的Item
        if (activeBridgePlayer != null && activeBridgePlayer == player) {
            // Fast path: the URL's bridge already owns the bound player. The view is rebound, but
            // bindModel does not run, so states, listeners and restore flags stay as they are.
            LogHelper.log("ExoMediaBridgePoolViewManager", "命中当前用于播放的MediaBridge，无需轮转")
            view.setBridge(activeBridgePlayer)
            return
        } else {
            //检查是否在缓存池命中当前需要播放的Item
            for (key in bridges.keys) {
                // Keys are unique, so this scan ends on the same bridge that the direct lookup
                // found. target is still null only when no bridge is stored under this URL.
                val bridge = bridges[key]
                if (bridge != null && key == newActiveKey) {
                    target = bridge
                }
            }
            if (null != target) {
                //命中缓存池
                LogHelper.log("ExoMediaBridgePoolViewManager", "缓存池命中")
                // restore=true tells bindModel that the bridge already holds this URL, so it skips
                // setDataSource and prepare.
                bindModel(view, target, curItem, true)
            } else {
                //没命中，查找闲置bridge
                LogHelper.log("ExoMediaBridgePoolViewManager", "缓存池未命中，查找闲置MediaBridge")
                // The first model visited becomes the candidate, and a later model replaces it
                // only if it is not playing and has a strictly lower state. Example: visiting
                // states 2, 1, 3 in that order picks the state-1 bridge. HashMap order is not
                // fixed, so which model is visited first depends on hashing.
                for (key in bridges.keys) {
                    var bridge = bridges[key] ?: continue
                    if (target == null) {
                        target = bridge
                    }
                    if (!bridge!!.isPlaying() && bridge.isLowerPriorityThan(target!!)) {
                        target = bridge
                    }
                }
                // restore=false makes bindModel load this item's URL into the chosen bridge and
                // prepare it.
                bindModel(view, target, curItem, false)
            }
        }
    }

    /**
     * 切换到[model1]进行播放，并更新缓存池中所有MediaBridge的状态
     *
     * @param view 需要绑定Player的View
     * @param model1 用于播放的MediaBridge
     * @param curItem 用于播放[model1]的Item
     * @param restore 是否需要恢复: true 直接绑定播放; false 设置数据源并prepare
     */
    private fun bindModel(
        view: CbgMediaView2,
        model1: MediaBridgeModel?,
        curItem: VideoItem,
        restore: Boolean
    ) {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        view,
                        model1,
                        curItem,
                        restore
                    ),
                    arrayOf<Class<*>?>(
                        CbgMediaView2::class.java,
                        MediaBridgeModel::class.java,
                        VideoItem::class.java,
                        Boolean::class.javaPrimitiveType
                    ),
                    this@MediaBridgePool,
                    it,
                    false,
                    8817
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        view,
                        model1,
                        curItem,
                        restore
                    ),
                    arrayOf<Class<*>?>(
                        CbgMediaView2::class.java,
                        MediaBridgeModel::class.java,
                        VideoItem::class.java,
                        Boolean::class.javaPrimitiveType
                    ),
                    this@MediaBridgePool,
                    it,
                    false,
                    8817
                )
                return
            }
        }
        ThunderUtil.canTrace(8817)
        // A null model is reported and the method returns before anything changes, so the previous
        // player stays bound.
        val model = model1 ?: run {
            LogHelper.log("ExoMediaBridgePoolViewManager", "找不到用于播放的MediaBridge")
            MainThreadErrorCatcher.reportException(Exception("illegal mediaViewBridgeModel, check why is null"))
            return
        }
        LogHelper.log("ExoMediaBridgePoolViewManager", "用于播放的MediaBridge: $model")
        // May build a new player through the getter, which resets that model's state to 0.
        val newBridgePlayer = model.player
        // These two calls go to the previously bound player, before it is paused and taken off the
        // view.
        if (eventListener != null) {
            player?.addListener(eventListener!!)
        }
        if (stateListener != null) {
            player?.addStateListener(stateListener!!)
        }
        // The old player is paused and removed from the view before the new one is attached, so
        // the view never holds both.
        player?.pause()
        player?.let { view.removeBridge(it) }
        // Without restore, the bridge gets this item's URL and is prepared. With restore, its
        // existing source and prepared state are used as they are.
        if (!restore) {
            curItem.video_url?.let {
                newBridgePlayer.setDataSource(it)
            }
            newBridgePlayer.prepare()
        }
        // From here on, every getter and control of the pool acts on the new player.
        player = newBridgePlayer
        if (eventListener != null) {
            // The new player gets the event listener through addOnceListener and the state
            // listener through setStateListener.
            player!!.addOnceListener(eventListener!!)
        }
        if (stateListener != null) {
            player!!.setStateListener(stateListener!!)
        }
        view.setBridge(newBridgePlayer)

        LogHelper.log("ExoMediaBridgePoolViewManager", "轮转前状态记录：")
        for (bridge in bridges.values) {
            LogHelper.log("ExoMediaBridgePoolViewManager", bridge.toString())
        }

        // rekey runs only after the bind, so the map entry moves to the URL. Any different bridge
        // already stored under that URL is released by rekey.
        curItem.video_url?.let {
            rekey(model, it)
        }
        //更新缓存池中所有Model的状态
        for (key in bridges.keys) {
            val bridge = bridges[key] ?: continue
            // The chosen bridge is matched by identity. Every other bridge advances one step, so
            // the bridge that was playing (state 2) moves to 3 and is paused.
            if (model === bridge) {
                // Both flags are read before markPlaying overwrites the state, so they record
                // where the bridge stood before the switch. Example: a bridge prepared by
                // preloadInCache is at state 1, so restorePlaying becomes false and restorePaused
                // becomes true, and the next play call takes the seek branch.
                if (restore) {
                    this.restorePlaying = model.isPaused()
                    this.restorePaused = model.isPreparing()
                } else {
                    // A freshly loaded source has nothing to restore, so the next play call goes
                    // through startPlayback.
                    this.restorePlaying = false
                    this.restorePaused = false
                }
                bridge.markPlaying()
            } else {
                bridge.advanceState()
            }
        }

        LogHelper.log("ExoMediaBridgePoolViewManager", "轮转后状态记录：")
        for (bridge in bridges.values) {
            LogHelper.log("ExoMediaBridgePoolViewManager", bridge.toString())
        }
    }

    /**
     * 为nextItem选取闲置的MediaBridge并预缓存
     */
    private fun preloadInCache(nextItem: VideoItem, curPos: Long) {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(nextItem, curPos),
                    arrayOf<Class<*>?>(VideoItem::class.java, Long::class.javaPrimitiveType),
                    this@MediaBridgePool,
                    it,
                    false,
                    8814
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(nextItem, curPos),
                    arrayOf<Class<*>?>(VideoItem::class.java, Long::class.javaPrimitiveType),
                    this@MediaBridgePool,
                    it,
                    false,
                    8814
                )
                return
            }
        }
        ThunderUtil.canTrace(8814)
        // An item without a URL gets no preload.
        val key = nextItem.video_url ?: return
        val mediaBridge = bridges[key]
        // A bridge already keyed by this URL and not idle is already preloaded or in use, so it is
        // logged and left alone. No further preload happens for this item.
        if (mediaBridge != null && !mediaBridge.isIdle()) {
            LogHelper.log("ExoMediaBridgePoolViewManager", "当前mediaSource状态异常，$mediaBridge")
            return
        }
        // An idle bridge already keyed by this URL is preloaded in place, so no other bridge takes
        // its key. Otherwise this is the same choice as in playItem: the lowest state among
        // non-playing bridges, starting from the first one visited.
        var bridge: MediaBridgeModel? = mediaBridge
        // With no idle bridge under this URL, bridge starts null and the first model visited
        // becomes the candidate, whatever its state.
        for (key1 in bridges.keys) {
            val bridge1 = bridges[key1] ?: continue
            if (bridge == null) {
                bridge = bridge1
            }
            // The same strict lower-state test as in playItem, so a tie keeps the earlier
            // candidate.
            if (!bridge1!!.isPlaying() && bridge1.isLowerPriorityThan(bridge!!)) {
                bridge = bridge1
            }
        }
        LogHelper.log("ExoMediaBridgePoolViewManager", "找到预缓存MediaBridge: $bridge")
        LogHelper.log("ExoMediaBridgePoolViewManager", "轮转前状态记录：")
        for (bridge1 in bridges.values) {
            LogHelper.log("ExoMediaBridgePoolViewManager", bridge1.toString())
        }
        // bridge stays null only when the map has no entries.
        if (bridge != null) {
            // Rekeying before preparing lets playItem and bindCachedVideo later find this bridge
            // under the URL.
            rekey(bridge!!, key)
            // prepareSource leaves the bridge at state 1, which bindCachedVideo requires and which
            // bindModel turns into restorePaused.
            bridge.prepareSource(key, curPos)
        }
        LogHelper.log("ExoMediaBridgePoolViewManager", "轮转后状态记录：")
        for (bridge1 in bridges.values) {
            LogHelper.log("ExoMediaBridgePoolViewManager", bridge1.toString())
        }
    }

    /**
     * 更换[MediaBridgeModel]缓存池中的key
     */
    @Synchronized
    private fun rekey(mediaBridge: MediaBridgeModel, key: String) {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(mediaBridge, key),
                    arrayOf<Class<*>?>(MediaBridgeModel::class.java, String::class.java),
                    this@MediaBridgePool,
                    it,
                    false,
                    8815
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(mediaBridge, key),
                    arrayOf<Class<*>?>(MediaBridgeModel::class.java, String::class.java),
                    this@MediaBridgePool,
                    it,
                    false,
                    8815
                )
                return
            }
        }
        ThunderUtil.canTrace(8815)
        // The bridge leaves its old key before taking the new one. If another bridge is already
        // stored under the new key, its map entry is replaced and that bridge is released and no
        // longer in the pool.
        bridges.remove(mediaBridge.key)
        // If the bridge already holds this key, remove takes it out and put puts it back, and
        // since put then returns null, nothing is released.
        mediaBridge.key = key
        bridges.put(mediaBridge.key, mediaBridge)?.release()
    }

    /**
     * 将当前Item绑定可用缓存的MediaBridge
     */
    fun bindCachedVideo(nextUrl: String, cbgVideo: CbgMediaView2, thumbView: ImageView?) {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(nextUrl, cbgVideo, thumbView),
                    arrayOf<Class<*>?>(String::class.java, CbgMediaView2::class.java, ImageView::class.java),
                    this@MediaBridgePool,
                    it,
                    false,
                    8816
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(nextUrl, cbgVideo, thumbView),
                    arrayOf<Class<*>?>(String::class.java, CbgMediaView2::class.java, ImageView::class.java),
                    this@MediaBridgePool,
                    it,
                    false,
                    8816
                )
                return
            }
        }
        ThunderUtil.canTrace(8816)
        // Only a bridge stored under this URL and still at state 1, that is, prepared but not yet
        // bound, is attached. Any other case returns and leaves the view unchanged.
        val model = bridges[nextUrl]
        if (model == null || !model.isPreparing()) {
            return
        }
        val cachedPlayer: PlayerController = model.player
        // The thumbnail is hidden only when the cached player's index is 3 or 5. In every other
        // case it stays visible, but the bridge is still set on the view.
        if (cachedPlayer.getCurrentIndex() == 3 || cachedPlayer.getCurrentIndex() == 5) {
            if (thumbView != null) {
                thumbView.visibility = View.GONE
            }
        }
        // Only the view gets this player. The pool's player field, the listeners and the bridge
        // states are not changed here.
        cbgVideo.setBridge(cachedPlayer)
    }

    fun pausePlayback() {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this@MediaBridgePool,
                    it,
                    false,
                    8822
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null,
                    this@MediaBridgePool,
                    it,
                    false,
                    8822
                )
                return
            }
        }
        ThunderUtil.canTrace(8822)
        // Pauses without changing any bridge state or restore flag.
        player?.pause()
    }

    /**
     * 处于状态4时暂停，处于状态5时重置播放器
     */
    fun onHostPause() {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this@MediaBridgePool,
                    it,
                    false,
                    8818
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null,
                    this@MediaBridgePool,
                    it,
                    false,
                    8818
                )
                return
            }
        }
        ThunderUtil.canTrace(8818)
        // getState returns 0 when no player is bound, so neither branch runs then. Any index other
        // than 4 or 5 also leaves the player as it is.
        if (isStopped()) {
            player?.pause()
        } else if (isCompleted()) {
            stopPlayback()
        }
    }

    /**
     * 按轮转时记录的状态恢复播放，否则从[seekPosition]开始播放[videoUrl]
     */
    fun play(videoUrl: String? = null, seekPosition: Long = 0) {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(videoUrl, seekPosition),
                    arrayOf<Class<*>?>(String::class.java, Long::class.javaPrimitiveType),
                    this@MediaBridgePool,
                    it,
                    false,
                    8819
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(videoUrl, seekPosition),
                    arrayOf<Class<*>?>(String::class.java, Long::class.javaPrimitiveType),
                    this@MediaBridgePool,
                    it,
                    false,
                    8819
                )
                return
            }
        }
        ThunderUtil.canTrace(8819)
        // A null URL returns before the restore flags are read, so they stay set for the next
        // call.
        if (videoUrl == null) return
        // Only the first play after a bind with restore can take this branch. It restores the
        // player already prepared instead of loading the URL again, so videoUrl is not used here.
        if (restorePlaying || restorePaused) {
            if (restorePlaying) {
                // Resumes when the player's index is 6, and resets the player for any other index.
                if (player?.getCurrentIndex() == 6) {
                    resumePlayback()
                } else {
                    stopPlayback()
                }
            } else {
                // The seek offset is stored before the reset and applied after it, then cleared so
                // that startPlayback will not apply it again.
                this.seekPosition = seekPosition
                stopPlayback()
                if (this.seekPosition > 0) {
                    seekTo(this.seekPosition)
                    this.seekPosition = 0L
                }
            }
            // Clearing both flags sends every later call to startPlayback until the next bind sets
            // them again.
            this.restorePlaying = false
            this.restorePaused = false
        } else {
            // The offset is kept in the field so that startPlayback can apply it after playback
            // starts.
            this.seekPosition = seekPosition
            startPlayback(videoUrl)
        }
    }

    fun seekTo(position: Long) {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(position),
                    arrayOf<Class<*>?>(Long::class.javaPrimitiveType),
                    this@MediaBridgePool, it, false, 8823
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(position),
                    arrayOf<Class<*>?>(Long::class.javaPrimitiveType),
                    this@MediaBridgePool, it, false, 8823
                )
                return
            }
        }
        ThunderUtil.canTrace(8823)
        // Does nothing while no player is bound.
        player?.seekTo(position)
    }

    fun resumePlayback() {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this@MediaBridgePool,
                    it,
                    false,
                    8820
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null,
                    this@MediaBridgePool,
                    it,
                    false,
                    8820
                )
                return
            }
        }
        ThunderUtil.canTrace(8820)
        // Calls play on the bound player. No source is set and no prepare happens here.
        player?.play()
    }

    fun stopPlayback() {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this@MediaBridgePool,
                    it,
                    false,
                    8821
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null,
                    this@MediaBridgePool,
                    it,
                    false,
                    8821
                )
                return
            }
        }
        ThunderUtil.canTrace(8821)
        // Resets the bound player. The bridge states in the pool stay as they are, so the model
        // may still report playing.
        player?.reset()
    }

    private fun startPlayback(videoUrl: String) {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(videoUrl),
                    arrayOf<Class<*>?>(String::class.java),
                    this@MediaBridgePool,
                    it,
                    false,
                    8829
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(videoUrl),
                    arrayOf<Class<*>?>(String::class.java),
                    this@MediaBridgePool,
                    it,
                    false,
                    8829
                )
                return
            }
        }
        ThunderUtil.canTrace(8829)
        // Order: set the source, start playing, then seek. No prepare call is made on this path.
        setSource(videoUrl)
        resumePlayback()
        // The offset is applied once and then cleared, so a later startPlayback begins at the
        // start unless play stores a new offset.
        if (seekPosition > 0) {
            player?.seekTo(seekPosition)
            seekPosition = 0
        }
    }

    private fun isStopped(): Boolean {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this@MediaBridgePool,
                    it,
                    false,
                    8830
                )
            ) {
                return ThunderUtil.drop(
                    arrayOfNulls<Any>(0),
                    null,
                    this@MediaBridgePool,
                    it,
                    false,
                    8830
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(8830)
        // Compares the bound player's index with 4. With no player, getState returns 0 and this is
        // false.
        return getState() == 4
    }

    private fun isCompleted(): Boolean {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this@MediaBridgePool,
                    it,
                    false,
                    8831
                )
            ) {
                return ThunderUtil.drop(
                    arrayOfNulls<Any>(0),
                    null,
                    this@MediaBridgePool,
                    it,
                    false,
                    8831
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(8831)
        // Compares the bound player's index with 5. With no player, this is false.
        return getState() == 5
    }

    private fun setSource(videoUrl: String) {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(videoUrl),
                    arrayOf<Class<*>?>(String::class.java),
                    this@MediaBridgePool,
                    it,
                    false,
                    8832
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(videoUrl),
                    arrayOf<Class<*>?>(String::class.java),
                    this@MediaBridgePool,
                    it,
                    false,
                    8832
                )
                return
            }
        }
        ThunderUtil.canTrace(8832)
        // Only sets the data source on the bound player, and does nothing when none is bound.
        player?.setDataSource(videoUrl)
    }


    /**
     * 缓存池中的单个MediaBridge：弱引用持有播放器，并记录轮转状态
     */
    class MediaBridgeModel(private val context: Context, private var state: Int = 0) {
        /**
         * Hook separate from the pool's own one, guarding only the methods of this model.
         */
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        /**
         * The player is held weakly. The pool's player field keeps the bound player reachable, but
         * other bridges' players may be reclaimed, after which the status checks report idle and
         * the getter builds a new player.
         */
        private var playerRef: WeakReference<PlayerController>? = null
        /**
         * Written by fillPool and rekey. The setter stores the value only after the guard lets the
         * call through.
         */
        var key = ""
            set(value) {
                thunder?.let {
                    if (ThunderUtil.canDrop(
                            arrayOf<Any?>(value),
                            arrayOf<Class<*>?>(String::class.java),
                            this@MediaBridgeModel,
                            it,
                            false,
                            8778
                        )
                    ) {
                        ThunderUtil.dropVoid(
                            arrayOf<Any?>(value),
                            arrayOf<Class<*>?>(String::class.java),
                            this@MediaBridgeModel,
                            it,
                            false,
                            8778
                        )
                        return
                    }
                }
                ThunderUtil.canTrace(8778)
                field = value
            }

        /**
         * 用于比较MediaBridgePool中缓存的MediaBridge优先级，优先级低的进行轮转
         */
        fun isLowerPriorityThan(mediaBridge: MediaBridgeModel): Boolean {
            thunder?.let {
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(mediaBridge),
                        arrayOf<Class<*>?>(MediaBridgeModel::class.java),
                        this@MediaBridgeModel,
                        it,
                        false,
                        8787
                    )
                ) {
                    return ThunderUtil.drop(
                        arrayOf<Any?>(mediaBridge),
                        arrayOf<Class<*>?>(MediaBridgeModel::class.java),
                        this@MediaBridgeModel,
                        it,
                        false,
                        8787
                    ) as Boolean
                }
            }
            ThunderUtil.canTrace(8787)
            // Strictly lower state wins, so equal states never replace the current candidate.
            // Example: 0 against 1 gives true, and 3 against 3 gives false.
            return state < mediaBridge.state
        }

        /**
         * 获取播放器，播放器已被回收时重新初始化
         */
        val player: PlayerController
            get() {
                thunder?.let {
                    if (ThunderUtil.canDrop(
                            arrayOfNulls<Any>(0),
                            null,
                            this@MediaBridgeModel,
                            it,
                            false,
                            8779
                        )
                    )
                        return ThunderUtil.drop(
                            arrayOfNulls<Any>(0),
                            null,
                            this@MediaBridgeModel,
                            it,
                            false,
                            8779
                        ) as PlayerController
                }
                ThunderUtil.canTrace(8779)
                // A missing or reclaimed reference both lead to a new player being built here.
                var mediaSource = if (null == playerRef) null else playerRef!!.get()
                if (mediaSource == null) {
                    // 初始化ExoPlayer环境
                    mediaSource = ExoPlayerController(context)
                    // The new player is stopped at once and stored only through a weak reference.
                    mediaSource.stop()
                    playerRef = WeakReference(mediaSource)
                    // A new player has no source, so the state goes back to idle whatever it was
                    // before.
                    state = 0
                    LogHelper.log("ExoMediaBridgePoolViewManager", "初始化MediaBridge  ==> $this")
                }
                return mediaSource
            }

        fun isIdle(): Boolean {
            thunder?.let {
                if (ThunderUtil.canDrop(
                        arrayOfNulls<Any>(0),
                        null,
                        this@MediaBridgeModel,
                        it,
                        false,
                        8783
                    )
                )
                    return ThunderUtil.drop(
                        arrayOfNulls<Any>(0),
                        null,
                        this@MediaBridgeModel,
                        it,
                        false,
                        8783
                    ) as Boolean
            }
            ThunderUtil.canTrace(8783)
            // A bridge with no live player counts as idle whatever its stored state, so
            // preloadInCache can pick it.
            return if (null == playerRef || playerRef!!.get() == null) true else state == 0
        }

        fun isPaused(): Boolean {
            thunder?.let {
                if (ThunderUtil.canDrop(
                        arrayOfNulls<Any>(0),
                        null,
                        this@MediaBridgeModel,
                        it,
                        false,
                        8785
                    )
                )
                    return ThunderUtil.drop(
                        arrayOfNulls<Any>(0),
                        null,
                        this@MediaBridgeModel,
                        it,
                        false,
                        8785
                    ) as Boolean
            }
            ThunderUtil.canTrace(8785)
            // Without a live player, this check and the other two state checks below return false.
            return if (null == playerRef || playerRef!!.get() == null) false else state == 3
        }

        fun isPreparing(): Boolean {
            thunder?.let {
                if (ThunderUtil.canDrop(
                        arrayOfNulls<Any>(0),
                        null,
                        this@MediaBridgeModel,
                        it,
                        false,
                        8786
                    )
                )
                    return ThunderUtil.drop(
                        arrayOfNulls<Any>(0),
                        null,
                        this@MediaBridgeModel,
                        it,
                        false,
                        8786
                    ) as Boolean
            }
            ThunderUtil.canTrace(8786)
            return if (null == playerRef || playerRef!!.get() == null) false else state == 1
        }

        fun isPlaying(): Boolean {
            thunder?.let {
                if (ThunderUtil.canDrop(
                        arrayOfNulls<Any>(0),
                        null,
                        this@MediaBridgeModel,
                        it,
                        false,
                        8784
                    )
                )
                    return ThunderUtil.drop(
                        arrayOfNulls<Any>(0),
                        null,
                        this@MediaBridgeModel,
                        it,
                        false,
                        8784
                    ) as Boolean
            }
            ThunderUtil.canTrace(8784)
            return if (null == playerRef || playerRef!!.get() == null) false else state == 2
        }

        fun markPlaying() {
            // Only sets the state. There is no guard here, and the player is not touched.
            state = 2
        }

        fun advanceState() {
            thunder?.let {
                if (ThunderUtil.canDrop(
                        arrayOfNulls<Any>(0),
                        null,
                        this@MediaBridgeModel,
                        it,
                        false,
                        8780
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOfNulls<Any>(0),
                        null,
                        this@MediaBridgeModel,
                        it,
                        false,
                        8780
                    )
                    return
                }
            }
            ThunderUtil.canTrace(8780)
            // Reading player first may build a new player, and that resets the state to 0 before
            // the transition below runs.
            val mediaSource = player
            // Transitions: 0 stays 0, 1 drops to 0, 2 goes to 3, and 3 goes to 4, which the modulo
            // turns into 0. A prepared bridge that is not chosen therefore falls back to idle.
            state = when (state) {
                0 -> {
                    0
                }

                1 -> {
                    0
                }

                else -> {
                    state + 1
                }
            }
            state %= 4
            // Only a bridge that was playing on the previous bind reaches 3, so this pauses the
            // player that just lost the view.
            if (state == 3) {
                mediaSource.pause()
            }
        }

        /**
         * 释放mediaSource资源指令，bridge状态标记为未初始化
         */
        fun release() {
            thunder?.let {
                if (ThunderUtil.canDrop(
                        arrayOfNulls<Any>(0),
                        null,
                        this@MediaBridgeModel,
                        it,
                        false,
                        8781
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOfNulls<Any>(0),
                        null,
                        this@MediaBridgeModel,
                        it,
                        false,
                        8781
                    )
                    return
                }
            }
            ThunderUtil.canTrace(8781)
            // Releases the player if it is still reachable, then drops the reference, so the next
            // player access builds a fresh one.
            if (null != playerRef) {
                val ref = playerRef!!.get()
                ref?.release()
            }
            playerRef = null
            state = 0
        }

        fun prepareSource(videoUrl: String, seekPos: Long) {
            thunder?.let {
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(videoUrl, seekPos),
                        arrayOf<Class<*>?>(String::class.java, Long::class.javaPrimitiveType),
                        this@MediaBridgeModel,
                        it,
                        false,
                        8782
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(videoUrl, seekPos),
                        arrayOf<Class<*>?>(String::class.java, Long::class.javaPrimitiveType),
                        this@MediaBridgeModel,
                        it,
                        false,
                        8782
                    )
                    return
                }
            }
            ThunderUtil.canTrace(8782)
            // Each player access goes through the getter. The player is paused before prepare, so
            // preparing does not start playback on this bridge.
            player.setDataSource(videoUrl)
            player.pause()
            player.prepare()
            // Seeks only for an offset greater than 0, so an offset of 0 keeps the start position.
            if (seekPos > 0) {
                player.seekTo(seekPos)
            }
            // State 1 marks the bridge as prepared. bindCachedVideo requires it, and bindModel
            // reads it into restorePaused.
            state = 1
        }

        override fun toString(): String {
            thunder?.let {
                if (ThunderUtil.canDrop(
                        arrayOfNulls<Any>(0),
                        null,
                        this@MediaBridgeModel,
                        it,
                        false,
                        8788
                    )
                )
                    return ThunderUtil.drop(
                        arrayOfNulls<Any>(0),
                        null,
                        this@MediaBridgeModel,
                        it,
                        false,
                        8788
                    ) as String
            }
            ThunderUtil.canTrace(8788)
            // Used by the pool's before-and-after logs. It shows the object identity, the state
            // and the current key.
            return super.toString() + " : " + " " + state + " -> " + key
        }
    }
}
