/*
 * A bottom share dialog that sorts share targets into up to three rows and sends the result of
 * each share to event tracking and to the caller. On first read, shareMap is filled either from
 * customChannels or from default lists. Slot 0 holds the game friend list, and slots 1 and 2 hold
 * ShareProvider lists. setupViews binds each slot to its grid. Friend data comes from a cached
 * JSON string and a network request, both passed through handleFriendsResponse and setFriendList,
 * which also create the game providers. Setters and factory methods must run before onCreate,
 * because shareMap is built only once. show waits for a share id, and onFinished logs the channel,
 * rewrites the target url and dismisses the dialog for some providers.
 */
package com.netease.cbg.dialog

import android.app.Activity
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import app.darkmode.DarkModeManager
import app.event.BaseLogEvent
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.activities.XyqGameFriendInfo
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ShareIdManager
import com.netease.cbg.databinding.DialogBottomShareEntranceBinding
import com.netease.cbg.helper.ShareToGameFriendHelper
import com.netease.cbg.models.Equip
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.unishare.TiebaShareTarget
import com.netease.cbg.unishare.PasswordCopyShareTarget
import com.netease.cbg.unishare.EquipShareProvider
import com.netease.cbg.unishare.GameShareProvider
import com.netease.cbg.unishare.LongScreenShareProvider
import com.netease.cbg.unishare.PosterShareProvider
import com.netease.cbg.unishare.hasShareCode
import com.netease.ps.unisharer.ShareGridChooserView
import com.netease.cbg.util.PayUtil
import com.netease.cbg.util.ShareUtil
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.adapter.ViewHolderAdapter
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.ps.unisharer.ShareResolver
import com.netease.ps.unisharer.CopyUrlProvider
import com.netease.ps.unisharer.GodlikeFriendProvider
import com.netease.ps.unisharer.GodlikeTimelineSharer
import com.netease.ps.unisharer.OpenWebSharer
import com.netease.ps.unisharer.QqFriendSharer
import com.netease.ps.unisharer.QzoneSharer
import com.netease.ps.unisharer.ShareCallback
import com.netease.ps.unisharer.ShareContent
import com.netease.ps.unisharer.ShareProvider
import com.netease.ps.unisharer.WeiboProvider
import com.netease.ps.unisharer.WeixinFriendProvider
import com.netease.ps.unisharer.WeixinTimelineProvider
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.xyqcbg.utils.ScreenShotHelper
import dranera.MainThreadErrorCatcher
import org.json.JSONObject
import java.util.HashMap

/**
 * productFactory may be null: then the password entry and the friend row are skipped, and every
 * filter lookup on its config lets the channel through.
 */
class CustomShareDialogNew(private val activity2: Activity, private val productFactory: ProductFactory?) :
    BaseShareDialog(
        activity2
    ) {
    /**
     * Called after the base class has handled a finished share, with the same provider and success
     * flag.
     */
    private var shareListener: ShareCallback? = null
    /**
     * After handleFriendsResponse it can hold a leading placeholder at index 0, up to 10 friends
     * and a trailing placeholder; for 10 friends that are not the last page that is 12 entries,
     * with the trailing one at index 11.
     */
    private var friendList: MutableList<XyqGameFriendInfo>? = null
    private var screenShotHelper: ScreenShotHelper? = null
    /**
     * Either this flag or showSaleShare adds a LongScreenShareProvider to the second row;
     * showSaleShare adds it disabled and also moves PosterShareProvider after the ShareUtil
     * providers.
     */
    private var showLocalShare = false
    private var showSaleShare = false
    /**
     * Keys 1 and 2 hold channel names that createShareProvider turns into the first and second
     * rows; when nothing usable comes out, the default lists are built instead.
     */
    private var customChannels: SparseArray<List<String>>? = null
    private var showTieba = false
    private var showEquipShare = false
    private var showHeadline = false
    private var isEquipMode = false
    /**
     * Set by createForEquip or as a side effect of building a "game" entry; it gates friend
     * loading for Xyq products, the game provider for other products, and cancelPendingShare.
     */
    private var isGameShare = false
    private var friendAdapter: XyqGameFriendAdapter? = null
    /**
     * Can be assigned in setFriendList (only when null), createShareProvider and buildShareLists
     * (always a new instance), so the last of these to run decides which instance the friend and
     * "more" clicks use.
     */
    private var gameShareProvider: GameShareProvider? = null
    /**
     * Executed when the first friend cell, the timeline entry, is clicked.
     */
    private var gameTimelineProvider: EquipShareProvider? = null
    /**
     * Display name plus role id; while it is empty the cached friend response is neither read nor
     * written.
     */
    private var cacheKey: String = ""

    /**
     * Runs only for a game share on a product whose isXyq is false; a null productFactory makes
     * the comparison false, so nothing runs.
     */
    fun cancelPendingShare() {
        if (isGameShare && productFactory?.isXyq == false) {
            gameShareProvider?.action?.execute()
        }
    }

    /**
     * Can be called before onCreate, since binding is inflated when the dialog is constructed; the
     * content reaches the stored share info, the game provider if it exists and both grids.
     */
    fun setShareContent(shareContent: ShareContent) {
        ShareIdManager.appendFromShareId(shareContent)
        shareInfo.provider = shareContent
        gameShareProvider?.setContent(shareContent)
        (binding.firstShareGrid as ShareGridChooserView).setShareContent(shareContent)
        (binding.secondShareGrid as ShareGridChooserView).setShareContent(shareContent)
    }

    /**
     * Built during construction, so the grids exist for setShareContent before onCreate sets this
     * root as the content view.
     */
    private val binding: DialogBottomShareEntranceBinding =
        DialogBottomShareEntranceBinding.inflate(layoutInflater)

    /**
     * A null list leaves friendList null and creates no providers. Each provider is created once,
     * with the content current at that moment.
     */
    fun setFriendList(list: MutableList<XyqGameFriendInfo>?) {
        friendList = list?.let {
            if (gameShareProvider == null) {
                gameShareProvider = GameShareProvider(activity2, productFactory).apply {
                    setContent(shareInfo.provider)
                }
            }
            if (gameTimelineProvider == null) {
                gameTimelineProvider =
                    EquipShareProvider(activity2, productFactory, "equip_detail_share_to_game_pyq")
                        .apply { setContent(shareInfo.provider) }
            }

            // A list of more than 10 keeps 10 entries: 25 friends become indexes 0 through
            // 9. subList returns a view backed by the parsed list, and later adds go through that
            // view.
            if (it.size > 10)
                return@let it.subList(0, 10)

            it
        }
    }

    /**
     * The base class and the listener are notified first, then tracking, url rewriting and
     * dismissal follow; the success flag is not checked by these later steps.
     */
    override fun onFinished(shareProvider: ShareProvider, success: Boolean) {
        super.onFinished(shareProvider, success)
        shareListener?.onFinished(shareProvider, success)

        // A null action means ScanAction does not know the channel, and both the tracking event
        // and the url rewrite are skipped.
        val action = ScanAction.fromShareChannel(shareProvider)
        if (action != null) {
            // share_type is "3" for the "mysale" content and otherwise the secondary type as text.
            val time =
                if (shareInfo.content == "mysale") {
                    "3"
                } else {
                    shareInfo.secondaryType.toString()
                }

            EventTracker.getInstance().trackPopupEvent(
                ClickEvent.shareBaseEvent.clone().also {
                    it.putString("share_from", shareInfo.type.toString())
                    it.putString("share_type", time)
                    it.putString("share_source", shareInfo.content)
                    addGameOrderSn(it, shareInfo)
                },
                action.name
            )
        }

        // Adds view_loc to the target url, for example "link_onsale" for "mysale" content and
        // otherwise the action's rawKey. The url is replaced only when buildShareUrl returns a
        // non-empty string. Because the content object itself is changed, any later share from
        // this dialog uses the rewritten url.
        if (!TextUtils.isEmpty(shareInfo.provider.targetUrl) && action != null) {
            val params: MutableMap<String, String> = HashMap()
            val location =
                (if (shareInfo.content == "mysale") "link_onsale" else action.rawKey)
            params["view_loc"] = location
            val s =
                buildShareUrl(
                    shareInfo.provider!!.targetUrl,
                    params
                )
            if (!TextUtils.isEmpty(s)) {
                shareInfo.provider!!.targetUrl = s
            }
            LogHelper.debug("share", "mUrl=" + shareInfo.provider!!.targetUrl)
        }

        // A long screenshot share is tracked under its channel name, tells the dialog listener it
        // is done and closes the dialog.
        if (shareProvider is LongScreenShareProvider) {
            EventTracker.getInstance().trackPopupEvent(
                ClickEvent.shareActionEvent.clone()
                    .also { event -> addGameOrderSn(event, shareInfo) },
                shareProvider.createActionFor(shareInfo.provider, null).channelName
            )
            if (listener != null) {
                listener!!.onShareDone()
            }
            scheduleDismiss()
        }
        // A poster share is tracked and closes the dialog but does not call onShareDone.
        if (shareProvider is PosterShareProvider) {
            EventTracker.getInstance().trackPopupEvent(
                ClickEvent.shareActionEvent.clone()
                    .also { event -> addGameOrderSn(event, shareInfo) },
                shareProvider.createActionFor(shareInfo.provider, null).channelName
            )
            scheduleDismiss()
        }
        // Tieba only closes the dialog, with no extra event.
        if (shareProvider is TiebaShareTarget) {
            scheduleDismiss()
        }
    }

    /**
     * Leaves the event unchanged when the extras hold no "equip" parcelable or its game_ordersn is
     * null or empty.
     */
    private fun addGameOrderSn(event: BaseLogEvent, shareInfo: BaseShareDialog.ShareInfo) {
        val equip = shareInfo.provider?.extras?.getParcelable<Equip>("equip") ?: return
        if (!equip.game_ordersn.isNullOrEmpty()) {
            event.putString("game_ordersn", equip.game_ordersn)
        }
    }

    /**
     * Friends are loaded only for an Xyq product with isGameShare set and a valid role for its
     * product key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val factory = productFactory
        if (factory != null && factory.isXyq && isGameShare && LoginInformation.getInstance()
                .hasValidRole(factory.productKey)
        ) {
            // If building the key throws, the exception is reported and cacheKey stays empty, so
            // the cache is skipped but the network request still runs.
            try {
                cacheKey =
                    LoginInformation.getCurrentDisplayName() + LoginInformation.getInstance()
                        .currentRole?.role?.roleid
            } catch (e: Exception) {
                MainThreadErrorCatcher.reportException(e)
            }
            if (cacheKey.isNotEmpty()) {
                val friendsStr = AppSettings.getInstance().getString(cacheKey)
                if (!friendsStr.isNullOrEmpty()) {
                    // The cached path does not touch the views; it only fills friendList, which
                    // setupViews below puts into slot 0 through shareMap. That is why setupViews
                    // runs after this block.
                    handleFriendsResponse(JSONObject(friendsStr))
                }
            }
            // Its success callback passes true, which selects the branch of handleFriendsResponse
            // that updates the friend row directly.
            requestFriendsList()
        }
        setupViews()
    }

    private fun requestFriendsList() {
        val factory = productFactory ?: return
        PayUtil.loadFriends(factory, object : BaseHttpCallback(activity2) {
            override fun onSuccess(result: JSONObject) {
                handleFriendsResponse(result, true)
            }
        })
    }

    /**
     * needCache false only fills the list, while true also updates the visible friend grid. In
     * both cases the raw response is stored under cacheKey before any placeholder is added, so the
     * cached JSON parses back to the same friends.
     */
    private fun handleFriendsResponse(response: JSONObject?, needCache: Boolean = false) {
        response?.let {
            setFriendList(
                JsonBundleUtils.parseList(
                    it.optJSONArray("friends_list").toString(), Array<XyqGameFriendInfo>::class.java
                )
            )
            // The trailing placeholder is added only when friends exist and is_last_page is
            // present and false; a missing flag counts as the last page.
            if (!friendList.isNullOrEmpty() && !it.optBoolean("is_last_page", true)) {
                friendList!!.add(XyqGameFriendInfo("", "", 0, "", null))
            }
            if (!friendList.isNullOrEmpty() && cacheKey.isNotEmpty()) {
                AppSettings.getInstance().putString(cacheKey, it.toString())
            }
            // Index 0 is rendered as the game timeline entry by the adapter, so this placeholder's
            // fields are never shown. Both the network path and the cached path insert it.
            friendList?.add(0, XyqGameFriendInfo("", "", 0, "", ""))
            // The cached path ends here, and setupViews later binds the list.
            if (!needCache) {
                return@let
            }

            // After the index-0 insert, a non-null list has at least one entry, so the row is
            // hidden only when friendList is null.
            if (CollectionUtils.isEmpty(friendList)) {
                binding.friendScrollView.visibility = GONE
                binding.friendDivider.visibility = GONE
            } else {
                binding.friendScrollView.visibility = VISIBLE
                binding.friendDivider.visibility = VISIBLE
                // For example, 12 entries give 12 columns in a scrollable row.
                val count = friendList?.size ?: 0

                // Created here when setupViews ran with no friends, so putFriendList never made an
                // adapter.
                if (friendAdapter == null) {
                    friendAdapter = XyqGameFriendAdapter(activity2)
                    binding.gridView.adapter = friendAdapter
                }
                friendAdapter?.setDatas(friendList)
                setGridColumns(count, binding.gridView)
                friendAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Slot 0 exists only when putFriendList stored friends, and in that case friendAdapter already
     * holds them. Slot 1 may be missing when custom channels fell back, which leaves the first
     * grid as laid out.
     */
    private fun setupViews() {
        val highGradeShares = shareMap.get(0)
        if (highGradeShares != null) {
            // Slot 0 is filled only with friendList, so this cast matches what putFriendList
            // stored.
            val shares: List<XyqGameFriendInfo> = highGradeShares as List<XyqGameFriendInfo>
            val count = shares.size
            setGridColumns(count, binding.gridView)
            binding.gridView.adapter = friendAdapter
            friendAdapter?.notifyDataSetChanged()
        } else {
            binding.friendScrollView.visibility = GONE
            binding.friendDivider.visibility = GONE
        }

        val firstShares = shareMap.get(1)

        if (firstShares != null) {
            val shares: List<ShareProvider> = firstShares as List<ShareProvider>

            // Each grid gets its own resolver. setShowOnlyInternal(true) lists only the added providers.
            val firstgroupResolver = ShareResolver(activity2.application)
            shares.forEach { firstgroupResolver.addInternalSharer(it) }
            firstgroupResolver.setShowOnlyInternal(true)

            (binding.firstShareGrid as ShareGridChooserView).apply {
                setOnShareTargetSelectedListener(this@CustomShareDialogNew)
                setShareContent(shareInfo.provider)
                setResolver(firstgroupResolver)
                // The column count comes from the grid adapter's count, read after the resolver is
                // set.
                setGridColumns(adapter.count, binding.firstShareGrid)
            }
        }
        val secondShare = shareMap.get(2)

        // Slot 2 is set whenever buildShareLists ran, even with an empty list, and then this row
        // is shown.
        if (secondShare != null) {
            binding.secondShareGrid.visibility = VISIBLE
            binding.secondDivider.visibility = VISIBLE
            val shares: List<ShareProvider> = secondShare as List<ShareProvider>

            val secondgroupResolver = ShareResolver(activity2.application)
            shares.forEach { secondgroupResolver.addInternalSharer(it) }
            secondgroupResolver.setShowOnlyInternal(true)

            (binding.secondShareGrid as ShareGridChooserView).apply {
                setOnShareTargetSelectedListener(this@CustomShareDialogNew)
                setShareContent(shareInfo.provider)
                setResolver(secondgroupResolver)
                setGridColumns(adapter.count, binding.secondShareGrid)
            }
        } else {
            binding.secondShareGrid.visibility = GONE
            binding.secondDivider.visibility = GONE
        }
        binding.cancelButton.setOnClickListener { dismiss() }
    }

    /**
     * The dialog appears only from inside the share id callback, after the id has been added to
     * the content.
     */
    override fun show() {
        appendShareId {
            super.show()
        }
    }

    /**
     * Built on first read, which is in setupViews, so flags and custom channels changed after
     * onCreate have no effect on the rows.
     */
    private val shareMap: SparseArray<Any> by lazy {
        val sMap = SparseArray<Any>()
        fillShareMap(sMap)
        return@lazy sMap
    }

    /**
     * Each column is the screen width divided by 5.3, truncated: a 1080 px screen gives 203 px, so
     * 6 columns make the grid 1218 px, wider than the screen.
     */
    private fun setGridColumns(count: Int, gridView: GridView) {
        val gridViewParams: ViewGroup.LayoutParams = gridView.getLayoutParams()
        gridViewParams.width =
            (ScreenUtils.getScreenWidth(context) / 5.3).toInt() * count
        gridView.setLayoutParams(gridViewParams)
        gridView.numColumns = count
        gridView.requestLayout()
        gridView.invalidate()
    }

    /**
     * Custom channels take precedence, and the default lists are built only when they produce no
     * provider.
     */
    private fun fillShareMap(sMap: SparseArray<Any>) {
        if (fillFromCustomChannels(sMap).not()) {
            buildShareLists(sMap)
        }
    }

    private fun appendShareId(block: () -> Unit) {
        ShareIdManager.getShareId(activity2, productFactory) { shareId ->
            shareInfo.provider?.let { ShareIdManager.appendFromShareId(it, shareId) }
            block()
        }
    }

    /**
     * Unknown names give null and are dropped by the callers.
     */
    private fun createShareProvider(name: String, activity: Activity): ShareProvider? {
        return when (name) {
            "qq_friend" -> QqFriendSharer(activity)
            "qq_qzone" -> QzoneSharer(activity)
            "weixin_friend" -> WeixinFriendProvider(activity.applicationContext)
            "weixin_timeline" -> WeixinTimelineProvider(activity.applicationContext)
            "weibo" -> WeiboProvider(activity)
            "tieba" -> TiebaShareTarget(activity)
            "password" -> productFactory?.let { PasswordCopyShareTarget(activity, it) }
            "copy_url" -> CopyUrlProvider(activity, true)
            "godlike_friend" -> GodlikeFriendProvider(activity, true)
            "godlike_timeline" -> GodlikeTimelineSharer(activity, true)
            "game" -> {
                // Returns null for Xyq products or when sharing to game friends is not supported. Otherwise it
                // sets isGameShare and gameShareProvider as a side effect of building the entry.
                if (productFactory?.isXyq == true) null
                else if (productFactory?.productConfig?.supportShareToGameFriend == false) null
                else GameShareProvider(activity, productFactory).also {
                    isGameShare = true
                    gameShareProvider = it
                }
            }

            else -> null
        }
    }

    /**
     * Returns false when customChannels is null, has neither key, or yields no allowed provider.
     * Each accepted name is built twice, once to test and once to keep, so a "game" entry leaves
     * gameShareProvider pointing at the kept instance. When only the second group yields
     * providers, they move into slot 1, e.g. {1: ["x"], 2: ["copy_url"]} with "x" unknown gives
     * slot 1 = [copy_url] and no slot 2.
     */
    private fun fillFromCustomChannels(sMap: SparseArray<Any>): Boolean {
        customChannels?.let { channels ->
            if (channels.get(1) == null && channels.get(2) == null)
                return false

            // If this method then returns false, buildShareLists stores the same list in slot 0
            // again.
            putFriendList(sMap)

            val firstShares = mutableListOf<ShareProvider>()
            channels.get(1)?.filter {
                val share = createShareProvider(it, activity2)
                share?.let { provider ->
                    isShareAllowed(productFactory, context, provider)
                } ?: false
            }?.forEach { channel ->
                createShareProvider(channel, activity2)?.let(firstShares::add)
            }

            val secondShares = mutableListOf<ShareProvider>()
            if (!channels.get(2).isNullOrEmpty()) {
                channels.get(2)?.filter {
                    val share = createShareProvider(it, activity2)
                    share?.let { provider ->
                        isShareAllowed(productFactory, context, provider)
                    } ?: false
                }?.forEach { channel ->
                    createShareProvider(channel, activity2)?.let(secondShares::add)
                }
            }

            if (firstShares.isEmpty() && secondShares.isEmpty()) {
                return false
            }

            if (firstShares.isEmpty()) {
                if (!secondShares.isEmpty()) {
                    sMap.put(1, secondShares)
                }
            } else {
                sMap.put(1, firstShares)
                if (!secondShares.isEmpty()) {
                    sMap.put(2, secondShares)
                }
            }

            return true
        }
        return false
    }

    /**
     * Slot 1 holds the chat and social channels; a game channel gets only the two Weixin
     * providers. Any channel whose title is in the product's filter list is removed from both
     * rows.
     */
    private fun buildShareLists(sMap: SparseArray<Any>) {
        putFriendList(sMap)

        // First group: WeChat, QQ, Tieba and Weibo channels
        mutableListOf<ShareProvider>().apply {
            add(WeixinFriendProvider(context.applicationContext))
            add(WeixinTimelineProvider(context.applicationContext))
            if (!ChannelConfig.getInstance().isGameChannel) {
                add(QqFriendSharer(activity2))
                add(QzoneSharer(activity2))
                if (showTieba) {
                    add(TiebaShareTarget(activity2))
                }
                if (!ChannelConfig.getInstance().isTypeThreeExact) {
                    add(WeiboProvider(activity2))
                }
            }
        }.filter {
            productFactory?.productConfig?.shareChannelsFilterConfig?.shareChannelTitles?.contains(it.action.channelName) != true
        }.let {
            sMap.put(1, it)
        }

        val otherShareTo = mutableListOf<ShareProvider>()

        if (!ChannelConfig.getInstance().isGameChannel && (showSaleShare || showLocalShare)) {
            val localProvider = LongScreenShareProvider(activity2)
            if (showSaleShare) localProvider.disable()
            otherShareTo.add(localProvider)
        }

        otherShareTo.add(CopyUrlProvider(activity2, true))

        // The password entry needs both a share code in the content and a productFactory.
        if (getShareContent2()?.hasShareCode() == true) {
            productFactory?.let { otherShareTo.add(PasswordCopyShareTarget(activity2, it)) }
        }

        if (showHeadline) {
            otherShareTo.add(OpenWebSharer(activity2))
        }

        if (!ChannelConfig.getInstance().isGameChannel) {
            // Replaces any game provider that setFriendList created earlier, so the friend row's
            // "more" cell runs this instance.
            if (productFactory != null && !productFactory.isXyq() && isGameShare) {
                gameShareProvider = GameShareProvider(activity2, productFactory)
                otherShareTo.add(gameShareProvider!!)
            }

            // The flags decide only the order: without sale or local sharing the poster comes
            // before the ShareUtil providers, otherwise after them.
            if (!showSaleShare && !showLocalShare) {
                if (showEquipShare) {
                    otherShareTo.add(PosterShareProvider(activity2))
                }
                ShareUtil.addShareProviders(activity2, otherShareTo)
            } else {
                ShareUtil.addShareProviders(activity2, otherShareTo)
                if (showEquipShare) {
                    otherShareTo.add(PosterShareProvider(activity2))
                }
            }
        }

        otherShareTo.filter {
            productFactory?.productConfig?.shareChannelsFilterConfig?.shareChannelTitles?.contains(it.action.channelName) != true
        }.let {
            sMap.put(2, it)
        }
    }

    fun setShareListener(shareListener: ShareCallback?) {
        this.shareListener = shareListener
    }

    fun setShowHeadline(showHeadline: Boolean) {
        this.showHeadline = showHeadline
    }

    fun setScreenShotHelper(screenShotHelper: ScreenShotHelper?) {
        this.screenShotHelper = screenShotHelper
    }

    /**
     * Only read when shareMap is first built in onCreate, so it must be set before the dialog is
     * shown.
     */
    fun setCustomChannels(customChannels: SparseArray<List<String>>?) {
        this.customChannels = customChannels
    }

    fun setEquipMode(equipMode: Boolean) {
        this.isEquipMode = equipMode
    }

    fun setShowLocalShare(showLocalShare: Boolean) {
        this.showLocalShare = showLocalShare
    }

    fun setShowSaleShare(showSaleShare: Boolean) {
        this.showSaleShare = showSaleShare
    }

    fun setShowEquipShare(showEquipShare: Boolean) {
        this.showEquipShare = showEquipShare
    }

    fun setShowTieba(showTieba: Boolean) {
        this.showTieba = showTieba
    }

    /**
     * Only Xyq products with a non-empty list get slot 0; the adapter is created here and given
     * the data so setupViews can attach it.
     */
    private fun putFriendList(sMap: SparseArray<Any>) {
        val factory1 = productFactory
        if (friendList.isNullOrEmpty() || factory1?.isXyq() != true) {
            return
        }
        sMap.put(0, friendList)
        if (friendAdapter == null) {
            friendAdapter = XyqGameFriendAdapter(activity2)
        }
        friendAdapter!!.setDatas(friendList)
    }


    /**
     * An inner class, so each click reads the dialog's current providers and share content.
     */
    inner class XyqGameFriendAdapter(context: Context) :
        ViewHolderAdapter<XyqGameFriendInfo, XyqGameFriendAdapter.ViewHolder>(context) {
        private val gameType = 1
        private val friendType = 2
        private val moreType = 3

        // Position 0 is the game timeline entry, position 11 the "more" entry.
        override fun getItemViewType(position: Int): Int {
            when (position) {
                0 -> return gameType
                11 -> return moreType
            }
            return friendType
        }

        override fun createViewHolder(viewType: Int, parent: ViewGroup): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.xyq_game_friend_list_item, parent, false)
            )
        }

        /**
         * Every branch sets the icon's color filter, because recycled cells keep the previous one.
         */
        override fun setUpdateView(holder: ViewHolder, position: Int) {
            val viewType = getItemViewType(position)
            if (viewType == gameType) {
                holder.icon.colorFilter = null
                ImageLoader.getInstance().displayResource(
                    holder.icon,
                    DarkModeManager.getAdaptiveResource(R.drawable.icon_game_timeline)
                )
                holder.title.text = "游戏朋友圈"
                holder.loginFlag.visibility = GONE
                holder.mView.setOnClickListener {
                    gameTimelineProvider?.createActionFor(shareInfo.provider, null)?.execute()
                }
            } else if (viewType == friendType) {
                val colorMatrix = ColorMatrix()
                colorMatrix.setSaturation(0f)
                val colorMatrixColorFilter = ColorMatrixColorFilter(colorMatrix)

                val item = getItem(position)
                ImageLoader.getInstance().load2(
                    ImageLoader.ImageRequest(holder.icon, item.icon).setCircleOverlay(true, 1)
                )
                holder.title.text = item.name
                holder.loginFlag.visibility = VISIBLE
                // Any login value other than 1 grays out the icon and flag with a zero-saturation
                // matrix; login 1 clears the filter.
                if (item.login != 1) {
                    holder.icon.colorFilter = colorMatrixColorFilter
                    holder.loginFlag.colorFilter = colorMatrixColorFilter
                } else {
                    holder.icon.colorFilter = null
                    holder.loginFlag.colorFilter = null
                }
                holder.mView.setOnClickListener {
                    val activity = activity2
                    val factory = productFactory ?: return@setOnClickListener

                    val helper = ShareToGameFriendHelper(activity, factory)

                    // If reading the equip fails, for example with null content or extras, the
                    // error is printed and the friend share dialog still opens.
                    try {
                        helper.setShareCallback(this@CustomShareDialogNew)
                        helper.setSharer(gameShareProvider)
                        helper.setEquip(shareInfo.provider!!.extras!!.getParcelable("equip"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    helper.showShareDialog(item, shareInfo.provider)
                }
            } else if (viewType == moreType) {
                holder.icon.colorFilter = null
                ImageLoader.getInstance().displayResource(
                    holder.icon,
                    DarkModeManager.getAdaptiveResource(R.drawable.more_icon)
                )
                holder.title.text = "更多"
                holder.loginFlag.visibility = GONE
                // The trailing placeholder opens the game provider's own share flow; nothing
                // happens when no game provider exists.
                holder.mView.setOnClickListener {
                    gameShareProvider?.let { provider -> provider.createActionFor(shareInfo.provider!!, null)?.execute() }
                }
            }
        }

        inner class ViewHolder(view: View) : AbsViewHolder(view) {
            val loginFlag: ImageView = view.findViewById(R.id.login_state_flag)
            val icon: ImageView = view.findViewById(R.id.icon)
            val title: TextView = view.findViewById(R.id.title)
        }
    }

    /**
     * Read by buildShareLists to decide whether the password entry is offered.
     */
    fun getShareContent2(): ShareContent? {
        return shareInfo.provider;
    }

    /**
     * Each factory stores the same tag as the share_type extra and as shareInfo.content, and
     * onFinished reports that content as share_source.
     */
    companion object Factory {
        fun createForActivity(activity: Activity, productFactory: ProductFactory): CustomShareDialogNew {
            return CustomShareDialogNew(
                activity,
                productFactory
            ).also {
                it.putExtra("share_type", "activity")
                it.shareInfo.content = "activity"
            }
        }

        fun createForTopic(activity: Activity, productFactory: ProductFactory): CustomShareDialogNew {
            return CustomShareDialogNew(
                activity,
                productFactory
            ).also {
                it.putExtra("share_type", "topic")
                it.shareInfo.content = "topic"
            }
        }

        fun createForHeadline(activity: Activity, productFactory: ProductFactory): CustomShareDialogNew {
            return CustomShareDialogNew(
                activity,
                productFactory
            ).also {
                it.putExtra("share_type", "headline")
                it.shareInfo.content = "headline"
            }
        }

        /**
         * Tieba and the poster entry are turned on, and isGame sets isGameShare, which loads
         * friends for Xyq products and adds the game entry for other products.
         */
        fun createForEquip(activity: Activity, productFactory: ProductFactory, isGame: Boolean): CustomShareDialogNew {
            return CustomShareDialogNew(
                activity,
                productFactory
            ).also {
                it.setShowTieba(true)
                it.setShowEquipShare(true)
                it.setEquipMode(true)
                it.isGameShare = isGame
                it.putExtra("share_type", "equip")
                it.shareInfo.content = "equip"
            }
        }

        /**
         * Checks run in order: a title in the product's filter list, a WeiboProvider on a
         * type-three channel, then the two Godlike providers, which depend on download sharing;
         * everything else is allowed.
         */
        fun isShareAllowed(productFactory: ProductFactory?, context: Context, share: ShareProvider): Boolean {
            val noProvider =
                productFactory?.productConfig?.shareChannelsFilterConfig?.shareChannelTitles?.contains(share.action.channelName) == true

            if (noProvider) {
                return false
            }

            if (ChannelConfig.getInstance().isTypeThreeExact && share is WeiboProvider) {
                return false
            }

            if (share is GodlikeFriendProvider) {
                return ShareUtil.isDownloadShareEnabled(context)
            } else if (share is GodlikeTimelineSharer) {
                return ShareUtil.isDownloadShareEnabled(context)
            } else {
                return true
            }
        }
    }
}
