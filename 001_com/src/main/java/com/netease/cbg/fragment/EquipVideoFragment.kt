/*
 * Shows one video of an item in a card and drives its playback through a CommonPlayerHelper, with
 * the mute, enabled and resume flags kept in the companion object for all instances. newInstance
 * packs the video, its index, the full video list and the item into arguments. onCreate reads them
 * back, onCreateView inflates the card, and onViewCreated builds the helper, applies the shared
 * mute, attaches listeners set earlier and registers a connectivity receiver. The play, pause and
 * toggle methods first bring the helper's mute in line with the shared value, which
 * AutoPlayListener updates whenever a player's mute changes. Nearly every method first offers the
 * call to ThunderUtil when the matching thunder field is set and returns if canDrop allows;
 * otherwise it calls canTrace with the method's number and runs its own body.
 */
package com.netease.cbg.fragment

import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.databinding.ItemEquipVideoCardViewBinding
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.module.video.feed.VideoItem
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.widget.CommonPlayerHelper
import com.netease.cbgbase.adapter.ListFragmentAdapter
import java.util.ArrayList
import java.util.HashMap

/**
 * 商品视频页
 */
class EquipVideoFragment : CbgBaseFragment(), ListFragmentAdapter.PageTitleProvider {

    /**
     * Fields here are static, so every EquipVideoFragment reads and writes the same flags, and a
     * change made on one page is seen by all the others.
     */
    companion object {
        /**
         * Only read and written through isResumeFlag and setResumeFlag; nothing else in this class
         * consults it.
         */
        private var resumeFlag = false
        @JvmField
        var thunderPatch: Thunder? = null
        @JvmField
        var companionThunderPatch: Thunder? = null

        /**
         * Holds the value passed to setMute. It starts from the default-mute setting, and
         * AutoPlayListener writes every mute change back here, so all instances share one mute
         * state.
         */
        private var autoPlay: Boolean = AppSettings.getInstance().videoPlayDefaultMute.value()
        /**
         * Exposed through getEnabled and setEnabled; the playback methods in this class do not
         * check it.
         */
        private var enabled = true

        /**
         * With companionThunderPatch set and canDrop true, ThunderUtil.drop supplies the result,
         * cast to Boolean; otherwise canTrace runs and the field is returned.
         */
        fun isResumeFlag(): Boolean {
            val thunder = companionThunderPatch
            if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6275)) {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, companionThunderPatch, false, 6275) as Boolean
            }
            ThunderUtil.canTrace(6275)
            return resumeFlag
        }

        fun getEnabled(): Boolean {
            val thunder = companionThunderPatch
            if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6277)) {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, companionThunderPatch, false, 6277) as Boolean
            }
            ThunderUtil.canTrace(6277)
            return enabled
        }

        /**
         * Returns the shared mute value kept in autoPlay, the same value startPlayback,
         * pausePlayback and togglePlayback push into each player.
         */
        fun isMuted(): Boolean {
            val thunder = companionThunderPatch
            if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6273)) {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, companionThunderPatch, false, 6273) as Boolean
            }
            ThunderUtil.canTrace(6273)
            return autoPlay
        }

        fun setEnabled(enable: Boolean) {
            if (companionThunderPatch != null) {
                val args = arrayOf<Any?>(enable)
                val types = arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!)
                if (ThunderUtil.canDrop(args, types, this, companionThunderPatch, false, 6278)) {
                    // dropVoid replaces the body, so on this path the field keeps its old value.
                    ThunderUtil.dropVoid(args, types, this, companionThunderPatch, false, 6278)
                    return
                }
            }
            ThunderUtil.canTrace(6278)
            enabled = enable
        }

        /**
         * Writes only the shared value; existing players pick it up the next time a play, pause or
         * toggle call compares their muted state with it.
         */
        fun setMute(enabled: Boolean) {
            if (companionThunderPatch != null) {
                val args = arrayOf<Any?>(enabled)
                val types = arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!)
                if (ThunderUtil.canDrop(args, types, this, companionThunderPatch, false, 6274)) {
                    ThunderUtil.dropVoid(args, types, this, companionThunderPatch, false, 6274)
                    return
                }
            }
            ThunderUtil.canTrace(6274)
            autoPlay = enabled
        }

        fun setResumeFlag(flag: Boolean) {
            if (companionThunderPatch != null) {
                val args = arrayOf<Any?>(flag)
                val types = arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!)
                if (ThunderUtil.canDrop(args, types, this, companionThunderPatch, false, 6276)) {
                    ThunderUtil.dropVoid(args, types, this, companionThunderPatch, false, 6276)
                    return
                }
            }
            ThunderUtil.canTrace(6276)
            resumeFlag = flag
        }

        /** Whether the next network query still gets the once-per-run reminder about mobile data. */
        private var cellularRemind = true

        fun needCellularRemind(): Boolean = cellularRemind

        /**
         * Because the field lives in the companion, setting it false turns the reminder off for
         * every instance until it is set true again or the process restarts.
         */
        fun setNeedCellularRemind(need: Boolean) {
            cellularRemind = need
        }

        /** Videos play on mobile data only with the auto-play setting "always" (0). */
        fun isCellularPlayAllowed(): Boolean = AppSettings.getInstance().videoAutoPlaySelectIndex.value == 0

        /**
         * The keys written here must match those read in onCreate, and the list is copied into an
         * ArrayList because putParcelableArrayList takes that type. For example, position 1 makes
         * onViewCreated start playback at once.
         */
        fun newInstance(info: Equip.VideoInfo, position: Int, allVideoInfos: List<Equip.VideoInfo>, equip: Equip): EquipVideoFragment {
            if (companionThunderPatch != null) {
                val args = arrayOf<Any?>(info, position, allVideoInfos, equip)
                val types = arrayOf<Class<*>>(Equip.VideoInfo::class.java, Int::class.javaPrimitiveType!!, List::class.java, Equip::class.java)
                if (ThunderUtil.canDrop(args, types, this, companionThunderPatch, false, 6279)) {
                    return ThunderUtil.drop(args, types, this, companionThunderPatch, false, 6279) as EquipVideoFragment
                }
            }
            ThunderUtil.canTrace(6279)
            val fragment = EquipVideoFragment()
            val bundle = Bundle()
            bundle.putParcelable("video_info", info)
            bundle.putInt("video_position", position)
            bundle.putParcelableArrayList("all_video_info", ArrayList<Equip.VideoInfo>(allVideoInfos))
            bundle.putParcelable("equip", equip)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set in onCreateView and read in onViewCreated, so it must not be touched before the view
     * exists.
     */
    private lateinit var cardBinding: ItemEquipVideoCardViewBinding
    /**
     * Null until onViewCreated finds videoInfo and a context, and null again after onDestroyView,
     * which is why every use is a safe call.
     */
    private var playerHelper: CommonPlayerHelper? = null
    /**
     * Kept so that a setSearchContext call made before onViewCreated is still copied into
     * videoInfo once the view is built.
     */
    private var videoViewLoc: String? = null
    private var searchConds: String? = null
    private var videoInfo: Equip.VideoInfo? = null
    private var allVideoInfos: List<Equip.VideoInfo>? = null
    private var equip: Equip? = null
    private var videoPosition: Int = 0
    private var serverId: String? = null
    private var gameOrderSn: String? = null
    /**
     * Held so that the same object registered in onViewCreated can be unregistered in
     * onDestroyView.
     */
    private var networkReceiver: CommonPlayerHelper.NetworkChangeReceiver? = null
    /**
     * Stored until onViewCreated hands it to the helper; a listener set after that point is not
     * attached to the current helper.
     */
    private var stateListener: CommonPlayerHelper.PlayQuitListener? = null
    private var progressListener: CommonPlayerHelper.SeekListener? = null
    private var totalVideoNum = 1

    /**
     * False when no helper exists, that is before the view is built or after it is destroyed.
     */
    val isPlaying: Boolean
        get() {
            val thunder = thunderPatch
            if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6171)) {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunderPatch, false, 6171) as Boolean
            }
            ThunderUtil.canTrace(6171)
            return playerHelper?.isPlaying() ?: false
        }

    val isPaused: Boolean
        get() {
            val thunder = thunderPatch
            if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6170)) {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunderPatch, false, 6170) as Boolean
            }
            ThunderUtil.canTrace(6170)
            return playerHelper?.isPaused() ?: false
        }

    /**
     * Serves the page title and can run before onCreate. In that case videoInfo is still null, so
     * the title comes from the arguments, and it falls back to 视频 when there is no short
     * description.
     */
    override fun getTitle2(): CharSequence? {
            var info = videoInfo

            val thunder = thunderPatch
            if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6176)) {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunderPatch, false, 6176) as CharSequence?
            }
            ThunderUtil.canTrace(6176)

            if (info == null) {
                info = arguments?.getParcelable("video_info")
            }
            return info?.video_type_short_desc ?: "视频"
        }

    val isFullScreen: Boolean
        get() {
            val thunder = thunderPatch
            if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6169)) {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunderPatch, false, 6169) as Boolean
            }
            ThunderUtil.canTrace(6169)

            // Reports false when no helper exists.
            return playerHelper?.isFullScreen() ?: false
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (thunderPatch != null) {
            val args = arrayOf<Any?>(requestCode, resultCode, data)
            val types = arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!, Intent::class.java)
            if (ThunderUtil.canDrop(args, types, this, thunderPatch, false, 6164)) {
                ThunderUtil.dropVoid(args, types, this, thunderPatch, false, 6164)
                return
            }
        }
        ThunderUtil.canTrace(6164)
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 550 is handled; any other code just reaches the superclass.
        when (requestCode) {
            550 -> {
                // A missing intent or a missing KEY_VIDEO_INFO extra returns without touching the
                // player.
                if (data == null) {
                    return
                }
                // 取出返回的播放进度，恢复播放位置
                val videoItem = data.getParcelableExtra<VideoItem>("KEY_VIDEO_INFO")
                        ?: return
                // Hands the returned play time and continue flag to the helper; if the helper is
                // already gone, the result is dropped.
                playerHelper?.restorePlayState(videoItem.currentPlayTime, videoItem.shouldContinuePlay)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (thunderPatch != null) {
            val args = arrayOf<Any?>(savedInstanceState)
            val types = arrayOf<Class<*>>(Bundle::class.java)
            if (ThunderUtil.canDrop(args, types, this, thunderPatch, false, 6159)) {
                ThunderUtil.dropVoid(args, types, this, thunderPatch, false, 6159)
                return
            }
        }
        ThunderUtil.canTrace(6159)
        super.onCreate(savedInstanceState)
        // With no arguments, every field keeps its default, videoInfo stays null, and
        // onViewCreated leaves the view hidden.
        val args: Bundle? = arguments
        if (args != null) {
            videoInfo = args.getParcelable("video_info")
            videoPosition = args.getInt("video_position")
            totalVideoNum = args.getInt("total_video_num")
            // newInstance does not write serverid or game_ordersn, so these are null unless the
            // caller adds them to the bundle.
            serverId = args.getString("serverid")
            gameOrderSn = args.getString("game_ordersn")
            allVideoInfos = args.getParcelableArrayList<Equip.VideoInfo>("all_video_info")
            equip = args.getParcelable("equip")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (thunderPatch != null) {
            val args = arrayOf<Any?>(inflater, container, savedInstanceState)
            val types = arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(args, types, this, thunderPatch, false, 6160)) {
                return ThunderUtil.drop(args, types, this, thunderPatch, false, 6160) as View?
            }
        }
        ThunderUtil.canTrace(6160)
        // The single-argument inflate passes no parent, so the root gets no layout params from
        // container.
        cardBinding = ItemEquipVideoCardViewBinding.inflate(inflater)
        return cardBinding.root
    }

    /**
     * In the normal lifecycle this runs after onDestroyView has already nulled playerHelper, so
     * releasePlayer here only acts if a helper is still held.
     */
    override fun onDestroy() {
        val thunder = thunderPatch
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6162)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunderPatch, false, 6162)
            return
        }
        ThunderUtil.canTrace(6162)

        super.onDestroy()
        releasePlayer()
    }

    override fun onDestroyView() {
        val thunder = thunderPatch
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6166)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunderPatch, false, 6166)
            return
        }
        ThunderUtil.canTrace(6166)
        super.onDestroyView()
        // Clearing the field afterwards keeps a second call from unregistering the same receiver
        // again.
        networkReceiver?.let { context?.unregisterReceiver(it) }
        networkReceiver = null
        // Releasing and nulling the helper here makes a recreated view build a fresh helper
        // instead of reusing one bound to the old container.
        playerHelper?.release()
        playerHelper = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (thunderPatch != null) {
            val args = arrayOf<Any?>(view, savedInstanceState)
            val types = arrayOf<Class<*>>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(args, types, this, thunderPatch, false, 6161)) {
                ThunderUtil.dropVoid(args, types, this, thunderPatch, false, 6161)
                return
            }
        }
        ThunderUtil.canTrace(6161)
        super.onViewCreated(view, savedInstanceState)
        // 没有视频信息时不显示
        mView.visibility = View.GONE
        videoInfo?.let {
            // Copies the search context stored by setSearchContext, which may have run before the
            // view existed.
            it.video_view_loc = videoViewLoc
            it.search_conds = searchConds
            videoInfo = it
            // Position drives the auto-start check below: with videoPosition 1, clickPlay runs
            // right away; with 0 or 2, the video waits for a play call.
            it.position = videoPosition
            // 有视频信息时显示
            mView.visibility = View.VISIBLE
            val parameters = HashMap<String, String>()
            if (serverId != null) {
                parameters["serverid"] = serverId!!
            }
            if (gameOrderSn != null) {
                parameters["game_ordersn"] = gameOrderSn!!
            }
            // The helper is only built when the fragment has a context, and AutoPlayListener is
            // what feeds its mute changes back into the shared state.
            playerHelper = context?.let { ctx ->
                CommonPlayerHelper(this, cardBinding.rrVideoContainer,
                        it, AutoPlayListener(), allVideoInfos, equip)
            }
            // A new player starts with the shared mute so it matches the other pages from its
            // first frame.
            playerHelper?.applyMute(autoPlay)
            // Listeners set before the view existed are attached now, and a null listener is
            // skipped.
            stateListener?.let{
                playerHelper?.setPlayQuitListener(it)
            }
            progressListener?.let{
                playerHelper?.setSeekListener(it)
            }
            if (it.position == 1) {
                playerHelper?.clickPlay()
            }
            // NetworkChangeReceiver is an inner class of the helper, so each receiver is tied to
            // this page's player; it listens for connectivity broadcasts until onDestroyView
            // removes it.
            networkReceiver = playerHelper?.NetworkChangeReceiver()
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            context?.registerReceiver(networkReceiver, filter)
        }
    }

    /**
     * Updates videoInfo directly when it exists, and also keeps the values so onViewCreated
     * applies them if the view is built later.
     */
    fun setSearchContext(videoViewLoc: String, searchConds: String?) {
        if (thunderPatch != null) {
            val args = arrayOf<Any?>(videoViewLoc, searchConds)
            val types = arrayOf<Class<*>>(String::class.java, String::class.java)
            if (ThunderUtil.canDrop(args, types, this, thunderPatch, false, 6165)) {
                ThunderUtil.dropVoid(args, types, this, thunderPatch, false, 6165)
                return
            }
        }
        ThunderUtil.canTrace(6165)

        videoInfo?.video_view_loc = videoViewLoc
        videoInfo?.search_conds = searchConds
        this.videoViewLoc = videoViewLoc
        this.searchConds = searchConds
    }

    /**
     * Only stores the listener; it reaches a player when onViewCreated builds the helper.
     */
    fun setStateListener(stateListener: CommonPlayerHelper.PlayQuitListener) {
        if (thunderPatch != null) {
            val args = arrayOf<Any?>(stateListener)
            val types = arrayOf<Class<*>>(CommonPlayerHelper.PlayQuitListener::class.java)
            if (ThunderUtil.canDrop(args, types, this, thunderPatch, false, 6174)) {
                ThunderUtil.dropVoid(args, types, this, thunderPatch, false, 6174)
                return
            }
        }
        ThunderUtil.canTrace(6174)

        this.stateListener = stateListener
    }

    /**
     * Only stores the listener; it reaches a player when onViewCreated builds the helper.
     */
    fun setProgressListener(listener: CommonPlayerHelper.SeekListener) {
        if (thunderPatch != null) {
            val args = arrayOf<Any?>(listener)
            val types = arrayOf<Class<*>>(CommonPlayerHelper.SeekListener::class.java)
            if (ThunderUtil.canDrop(args, types, this, thunderPatch, false, 6175)) {
                ThunderUtil.dropVoid(args, types, this, thunderPatch, false, 6175)
                return
            }
        }
        ThunderUtil.canTrace(6175)

        this.progressListener = listener
    }

    /**
     * Another page may have changed the shared mute since this player was set up, so the mute is
     * re-applied when it differs before autoPlay starts.
     */
    fun startPlayback() {
        val thunder = thunderPatch
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6168)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunderPatch, false, 6168)
            return
        }
        ThunderUtil.canTrace(6168)

        // With no helper, null != autoPlay is true, but both safe calls then do nothing.
        if (playerHelper?.muted != autoPlay) {
            playerHelper?.applyMute(autoPlay)
        }
        playerHelper?.autoPlay()
    }

    /**
     * Unlike the play, pause and toggle calls, this one leaves the mute state as it is.
     */
    fun stopPlayback() {
        val thunder = thunderPatch
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6172)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunderPatch, false, 6172)
            return
        }
        ThunderUtil.canTrace(6172)
        playerHelper?.stop()
    }

    /**
     * Syncs the shared mute before pausing, so the player already matches it when it resumes.
     */
    fun pausePlayback() {
        val thunder = thunderPatch
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6173)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunderPatch, false, 6173)
            return
        }
        ThunderUtil.canTrace(6173)
        if (playerHelper?.muted != autoPlay) {
            playerHelper?.applyMute(autoPlay)
        }
        playerHelper?.onPause()
    }

    /**
     * Keeps the reference, so a later call reaches the same released helper; only onDestroyView
     * clears the field.
     */
    fun releasePlayer() {
        val thunder = thunderPatch
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6163)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunderPatch, false, 6163)
            return
        }
        ThunderUtil.canTrace(6163)
        playerHelper?.release()
    }

    /**
     * clickPlay is the same call onViewCreated uses to auto-start the video at position 1.
     */
    fun togglePlayback() {
        val thunder = thunderPatch
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6167)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunderPatch, false, 6167)
            return
        }
        ThunderUtil.canTrace(6167)
        if (playerHelper?.muted != autoPlay) {
            playerHelper?.applyMute(autoPlay)
        }
        playerHelper?.clickPlay()
    }

    // 播放器静音状态变化时同步到全局状态
    class AutoPlayListener : CommonPlayerHelper.MuteListener {
        /**
         * Has its own thunder field, separate from the fragment's, checked only by onMuteChanged.
         */
        companion object {
            @JvmField
            var thunderPatch: Thunder? = null
        }

        /**
         * Writes the player's new mute into the companion through setMute. That makes it the value
         * every other page applies on its next play, pause or toggle, and the value new players
         * start with.
         */
        override fun onMuteChanged(mute: Boolean) {
            if (thunderPatch != null) {
                val args = arrayOf<Any?>(mute)
                val types = arrayOf<Class<*>>(Boolean::class.java)
                if (ThunderUtil.canDrop(args, types, this, thunderPatch, false, 6495)) {
                    ThunderUtil.dropVoid(args, types, this, thunderPatch, false, 6495)
                    return
                }
            }
            ThunderUtil.canTrace(6495)
            setMute(mute)
        }
    }
}
