/*
 * Builds and binds a home-screen recall block made of an advertisement banner and two
 * auto-flipping card areas. The companion's loadData needs a non-empty advertisement list and
 * requests recall_banner_info. It keeps card groups of type 1 or 2 that have a non-empty detail
 * array, and only when exactly two remain does it inflate the layout into the parent and call
 * bind. bind applies the light or dark background, starts the banner and hands each group, by
 * type, to the binder for the top-right or bottom-right flipper. Card taps are tracked by cid and
 * open the card URL.
 */
package com.netease.cbg.viewholder

import android.graphics.Color
import com.netease.xyqcbg.widget.AdvertiseBanner
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import app.darkmode.DarkModeManager
import app.exposure.ExposureTracker
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutItemXyqRecallRandomDrawCardBinding
import com.netease.cbg.databinding.LayoutItemXyqRecallTeamCardBinding
import com.netease.cbg.databinding.LayoutItemXyqUserRecallBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.manager.XyqHomeNewStyleManager
import com.netease.cbg.network.suspendRequestWithOptions
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.net.ImageLoader
import org.json.JSONArray
import org.json.JSONObject
import ui.richtext.RichText

/**
 * Holds the inflated layout, the filtered card groups built by loadData and the optional
 * style_info object whose light and dark entries set the background; none of these is replaced
 * after construction.
 */
class XyqHomeUserRecallViewHolder(
    private val binding: LayoutItemXyqUserRecallBinding,
    private val cardsInfo: JSONArray,
    private val styleInfo: JSONObject?,
) : AbsViewHolder(binding.root) {

    /**
     * Runs after a binder has inflated its cards into the flipper. A 5000 ms interval means that
     * with three cards, each stays five seconds and the full cycle takes fifteen.
     */
    private fun setupFlipper(flipper: ViewFlipper) {
        // When thunder is set and ThunderUtil.canDrop accepts the call, ThunderUtil.dropVoid
        // handles it and the body is skipped; the other methods here open with the same kind of
        // guard, each with its own number.
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(flipper),
                arrayOf<Class<*>>(ViewFlipper::class.java),
                this,
                thunder,
                false,
                4915
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(flipper),
                arrayOf<Class<*>>(ViewFlipper::class.java),
                this,
                thunder,
                false,
                4915
            )
            return
        }
        ThunderUtil.canTrace(4915)
        flipper.setInAnimation(flipper.context, R.anim.scroll_in)
        flipper.setOutAnimation(flipper.context, R.anim.scroll_out)
        flipper.flipInterval = 5000
        // A flipper holding a single card stays still; flipping starts only when the binder
        // inflated two or more cards.
        if (flipper.childCount > 1) {
            flipper.startFlipping()
        }
    }

    /**
     * Picks style_info.dark or style_info.light from DarkModeManager, so calling it again after a
     * mode or skin change restyles the same holder; a missing style_info or mode entry leaves the
     * background as it is.
     */
    private fun applyBackground() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(),
                null,
                this,
                thunder,
                false,
                4912
            )
        ) {
            ThunderUtil.dropVoid(arrayOf<Any>(), null, this, thunder, false, 4912)
            return
        }
        ThunderUtil.canTrace(4912)
        styleInfo?.let {
            it.optJSONObject(if (DarkModeManager.isDarkMode()) "dark" else "light")?.let { d ->
                val color = d.optString("color")
                val image = d.optString("image")
                // Color.parseColor throws on a malformed value such as "#12"; runCatching swallows
                // that, so the background image below is still loaded.
                runCatching {
                    if (color.isNotEmpty()) {
                        binding.root.setBackgroundColor(Color.parseColor(color))
                        binding.root.setBackgroundResource(-1)
                    }
                }
                // The image is handled separately from the color, so an entry may supply either
                // one, both or neither.
                if (image.isNotEmpty()) {
                    ImageLoader.getInstance().displayWebp(binding.ivBackground, image)
                }
            }
        }
    }

    /**
     * Receives the advertisements from bind. loadData has already returned early for a null or
     * empty list and removed null entries.
     */
    private fun setupBanner(ads: List<Advertise>) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(ads),
                arrayOf<Class<*>>(List::class.java),
                this,
                thunder,
                false,
                4917
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(ads),
                arrayOf<Class<*>>(List::class.java),
                this,
                thunder,
                false,
                4917
            )
            return
        }
        ThunderUtil.canTrace(4917)
        binding.bannerView.supportLoop(true)
        (binding.bannerView as AdvertiseBanner).isSupportExposure = true
        binding.bannerView.setBanners(ads, 4)
        binding.bannerView.startPlay()
    }

    /**
     * Inflates one team card per entry into the bottom-right flipper, then starts that flipper.
     * The parameter shadows the holder's cardsInfo field; bindCards passes a single group's detail
     * array here.
     */
    private fun bindTeamCards(cardsInfo: JSONArray, cardLoc: JSONObject?) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(cardsInfo, cardLoc),
                arrayOf<Class<*>>(JSONArray::class.java, JSONObject::class.java),
                this,
                thunder,
                false,
                4916
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(cardsInfo, cardLoc),
                arrayOf<Class<*>>(JSONArray::class.java, JSONObject::class.java),
                this,
                thunder,
                false,
                4916
            )
            return
        }
        ThunderUtil.canTrace(4916)
        for (i in 0 until cardsInfo.length()) {
            val item = cardsInfo.optJSONObject(i)
            val title = item.optString("title")
            val tag = item.optString("tag")
            val msg = item.optString("msg")
            val url = item.optString("url")
            val icon = item.optString("icon")
            val iconMark = item.optString("icon_mark")
            // attachToParent is true, so each card becomes a child of rightBottomVf in array
            // order, and that is the order the flipper shows them.
            val teamCardViewBinding = LayoutItemXyqRecallTeamCardBinding.inflate(
                LayoutInflater.from(mContext),
                binding.rightBottomVf,
                true
            )
            RichText.of(title).into(teamCardViewBinding.tvTitle)
            // Empty icon_mark, msg or tag values leave those views as the layout defines them;
            // text is written only when it is present.
            if (iconMark.isNotEmpty()) {
                teamCardViewBinding.tvIconMark.visibility = View.VISIBLE
                teamCardViewBinding.tvIconMark.text = iconMark
            }
            if (msg.isNotEmpty()) {
                teamCardViewBinding.tvMsg.text = msg
            }
            if (tag.isNotEmpty()) {
                teamCardViewBinding.tvTag.visibility = View.VISIBLE
                teamCardViewBinding.tvTag.text = tag
            }
            ImageLoader.getInstance().displayWebp(teamCardViewBinding.ivIcon, icon)
            // cid comes from the group's card_loc, not from the card, so every card in the group
            // reports the same cid; without card_loc it is null and taps are not tracked.
            val cid = cardLoc?.optString("cid")
            teamCardViewBinding.root.setOnClickListener { view ->
                onTeamCardClick(cid, this, url, view)
            }
            // Exposure is reported on the shared rightBottomExposureView, built from card_loc's
            // tips_code and tips_content, rather than on the card view.
            cardLoc?.let { c ->
                ExposureTracker.getInstance().setExposureTarget(
                    binding.rightBottomExposureView,
                    ExposureHelper.createTipsExposure(c.optString("tips_code"), c.optString("tips_content"))
                )
                ExposureTracker.getInstance().startExposuresFor(
                    binding.rightBottomExposureView.context,
                    binding.rightBottomExposureView
                )
            }
        }
        val flipper = binding.rightBottomVf
        setupFlipper(flipper)
    }

    /**
     * Follows the same flow as bindTeamCards but fills the top-right flipper. Each card has a
     * level description, an equipment name and up to two highlight lines.
     */
    private fun bindRandomDrawCards(cardsInfo: JSONArray, cardLoc: JSONObject?) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(cardsInfo, cardLoc),
                arrayOf<Class<*>>(JSONArray::class.java, JSONObject::class.java),
                this,
                thunder,
                false,
                4914
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(cardsInfo, cardLoc),
                arrayOf<Class<*>>(JSONArray::class.java, JSONObject::class.java),
                this,
                thunder,
                false,
                4914
            )
            return
        }
        ThunderUtil.canTrace(4914)
        for (i in 0 until cardsInfo.length()) {
            val item = cardsInfo.optJSONObject(i)
            val title = item.optString("title")
            val levelDesc = item.optString("level_desc")
            val url = item.optString("url")
            val name = item.optString("equip_name")
            val icon = item.optString("icon")
            // highlight is an array of arrays, and only the first string of each inner array is
            // kept. For [["a","x"],[],["b"],["c"]], tips becomes a, b, c, because the empty inner
            // array is skipped.
            val highlight = item.optJSONArray("highlight") ?: JSONArray()
            val tips = mutableListOf<String>()
            for (i in 0 until highlight.length()) {
                val tip = highlight.optJSONArray(i)
                if (tip.length() > 0) tips.add(tip.optString(0))
            }
            val randomDrawCardViewBinding = LayoutItemXyqRecallRandomDrawCardBinding.inflate(
                LayoutInflater.from(mContext),
                binding.rightTopVf,
                true
            )
            RichText.of(title).into(randomDrawCardViewBinding.tvTitle)
            randomDrawCardViewBinding.tvLevelDesc.text = levelDesc
            randomDrawCardViewBinding.tvEquipName.text = name
            ImageLoader.getInstance().displayWebp(randomDrawCardViewBinding.ivIcon, icon)
            // Only indexes 0 and 1 have a view, so in the example above a and b are shown and c is
            // dropped.
            for (i in tips.indices) {
                val tip = tips[i]
                when (i) {
                    0 -> {
                        randomDrawCardViewBinding.tvHighlight1.visibility = View.VISIBLE
                        randomDrawCardViewBinding.tvHighlight1.text = tip
                    }

                    1 -> {
                        randomDrawCardViewBinding.tvHighlight2.visibility = View.VISIBLE
                        randomDrawCardViewBinding.tvHighlight2.text = tip
                    }
                }
            }
            // As in bindTeamCards, the cid is shared by the whole group; taps are tracked under
            // recall_right_top.
            val cid = cardLoc?.optString("cid")
            randomDrawCardViewBinding.root.setOnClickListener { view ->
                onRandomDrawCardClick(
                    cid,
                    this,
                    url,
                    view
                )
            }
            cardLoc?.let { c ->
                ExposureTracker.getInstance().setExposureTarget(
                    binding.rightTopExposureView,
                    ExposureHelper.createTipsExposure(c.optString("tips_code"), c.optString("tips_content"))
                )
                ExposureTracker.getInstance().startExposuresFor(
                    binding.rightTopExposureView.context,
                    binding.rightTopExposureView
                )
            }
        }
        val flipper = binding.rightTopVf
        setupFlipper(flipper)
    }

    /**
     * Dispatches each stored group by type: 1 goes to the top-right flipper and 2 to the
     * bottom-right one. Other types are ignored, and a group without a detail array is skipped;
     * loadData has already kept only type 1 and 2 groups with non-empty detail.
     */
    private fun bindCards() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(),
                null,
                this,
                thunder,
                false,
                4913
            )
        ) {
            ThunderUtil.dropVoid(arrayOf<Any>(), null, this, thunder, false, 4913)
            return
        }
        ThunderUtil.canTrace(4913)
        for (i in 0 until cardsInfo.length()) {
            val item = cardsInfo.optJSONObject(i)
            val type = item.optInt("type")
            val cardList = item.optJSONArray("detail") ?: continue
            val cardLoc = item.optJSONObject("card_loc")
            // If two groups share the same type, both feed the same flipper, and its cards are
            // appended in group order.
            when (type) {
                1 -> bindRandomDrawCards(cardList, cardLoc)
                2 -> bindTeamCards(cardList, cardLoc)
            }
        }
    }

    /**
     * Called from loadData just after inflation with the non-null advertisements; the root is made
     * visible here rather than by the caller.
     */
    fun bind(ads: List<Advertise>) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(ads),
                arrayOf<Class<*>>(List::class.java),
                this,
                thunder,
                false,
                4910
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(ads),
                arrayOf<Class<*>>(List::class.java),
                this,
                thunder,
                false,
                4910
            )
            return
        }
        ThunderUtil.canTrace(4910)
        this.mView.visibility = View.VISIBLE
        applyBackground()
        setupBanner(ads)
        bindCards()
    }

    /**
     * Besides the base class's registrations, it subscribes to key_change_skin_event with a String
     * payload. The handler calls onSkinChange, which only reapplies the background and does not
     * use the skin name.
     */
    override fun registerEvent() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(),
                null,
                this,
                thunder,
                false,
                4911
            )
        ) {
            ThunderUtil.dropVoid(arrayOf<Any>(), null, this, thunder, false, 4911)
            return
        }
        ThunderUtil.canTrace(4911)
        super.registerEvent()
        register<String>("key_change_skin_event") {
            onSkinChange(
                this,
                it
            )
        }
    }

    // companion object 方法
    companion object {
        /**
         * Guard object checked by the companion's static helpers and by loadData.
         */
        @JvmField
        var thunder: Thunder? = null

        /**
         * Runs when the skin event arrives. It takes the holder explicitly and reapplies the
         * background for the current light or dark mode.
         */
        @JvmStatic
        private fun onSkinChange(
            xyqHomeUserRecallViewHolder: XyqHomeUserRecallViewHolder,
            skinName: String,
        ) {
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf(xyqHomeUserRecallViewHolder, skinName),
                    arrayOf<Class<*>>(
                        XyqHomeUserRecallViewHolder::class.java,
                        String::class.java
                    ),
                    null,
                    thunder,
                    true,
                    4918
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(xyqHomeUserRecallViewHolder, skinName),
                    arrayOf<Class<*>>(
                        XyqHomeUserRecallViewHolder::class.java,
                        String::class.java
                    ),
                    null,
                    thunder,
                    true,
                    4918
                )
                return
            }
            ThunderUtil.canTrace(4918)
            xyqHomeUserRecallViewHolder.applyBackground()
        }

        /**
         * Handles a tap on a bottom-right card. With a cid, it tracks a click labelled
         * recall_right_bottom on the tapped view; it then opens the card URL with the holder's
         * mContext, whether or not the tap was tracked.
         */
        @JvmStatic
        private fun onTeamCardClick(
            cid: String?,
            xyqHomeUserRecallViewHolder: XyqHomeUserRecallViewHolder,
            url: String,
            view: View,
        ) {
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf(cid, xyqHomeUserRecallViewHolder, url, view),
                    arrayOf<Class<*>>(
                        String::class.java,
                        XyqHomeUserRecallViewHolder::class.java,
                        String::class.java,
                        View::class.java
                    ),
                    null,
                    thunder,
                    true,
                    4920
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(cid, xyqHomeUserRecallViewHolder, url, view),
                    arrayOf<Class<*>>(
                        String::class.java,
                        XyqHomeUserRecallViewHolder::class.java,
                        String::class.java,
                        View::class.java
                    ),
                    null,
                    thunder,
                    true,
                    4920
                )
                return
            }
            ThunderUtil.canTrace(4920)
            cid?.let {
                EventTracker.getInstance().trackEvent(view, ClickEvent(it, "recall_right_bottom"))
            }
            // 跳转
            WebNavigator.openUrl(xyqHomeUserRecallViewHolder.mContext, url)
        }

        /**
         * Same as onTeamCardClick, but the click is labelled recall_right_top for the top-right
         * cards.
         */
        @JvmStatic
        private fun onRandomDrawCardClick(
            cid: String?,
            xyqHomeUserRecallViewHolder: XyqHomeUserRecallViewHolder,
            url: String,
            view: View,
        ) {
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf(cid, xyqHomeUserRecallViewHolder, url, view),
                    arrayOf<Class<*>>(
                        String::class.java,
                        XyqHomeUserRecallViewHolder::class.java,
                        String::class.java,
                        View::class.java
                    ),
                    null,
                    thunder,
                    true,
                    4919
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(cid, xyqHomeUserRecallViewHolder, url, view),
                    arrayOf<Class<*>>(
                        String::class.java,
                        XyqHomeUserRecallViewHolder::class.java,
                        String::class.java,
                        View::class.java
                    ),
                    null,
                    thunder,
                    true,
                    4919
                )
                return
            }
            ThunderUtil.canTrace(4919)
            cid?.let {
                EventTracker.getInstance().trackEvent(view, ClickEvent(it, "recall_right_top"))
            }
            // 跳转
            WebNavigator.openUrl(xyqHomeUserRecallViewHolder.mContext, url)
        }

        /**
         * Suspends for the network request and adds the recall block to parent only when every
         * check passes; any failed check returns before parent is touched.
         */
        suspend fun loadData(productFactory: ProductFactory, parent: ViewGroup) {
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf(productFactory, parent),
                    arrayOf<Class<*>>(
                        ProductFactory::class.java,
                        ViewGroup::class.java
                    ),
                    this,
                    thunder,
                    false,
                    5069
                )
            ) {
                ThunderUtil.drop(
                    arrayOf(productFactory, parent),
                    arrayOf<Class<*>>(
                        ProductFactory::class.java,
                        ViewGroup::class.java
                    ),
                    this,
                    thunder,
                    false,
                    5069
                )
                return
            }
            ThunderUtil.canTrace(5069)
            // Advertisements are checked before the request, so when there are none, no network
            // call is made.
            val ads = XyqHomeNewStyleManager.getAdvertises(productFactory)
            if (ads == null || ads.isEmpty()) {
                return
            }
            // A null response, or a response without cards_info, ends loading with nothing shown.
            val data =
                productFactory.networkClient.suspendRequestWithOptions(
                    parent.context,
                    "/cgi/api/recall_banner_info",
                    HashMap()
                ) ?: return
            val cards = data.optJSONArray("cards_info") ?: return
            val targetArray = JSONArray()
            // Keeps groups of type 1 or 2 that have a non-empty detail array, in response order.
            // For example, types 1 (two cards), 2 (empty detail) and 3 leave a single group, so
            // the count check below returns.
            for (i in 0 until cards.length()) {
                val card = cards.optJSONObject(i)
                val type = card.optInt("type")
                if (type != 1 && type != 2) continue
                val cardList = card.optJSONArray("detail") ?: continue
                if (cardList.length() <= 0) continue
                targetArray.put(card)
            }
            // 两类卡片都有内容时才展示
            if (targetArray.length() != 2) {
                return
            }
            // Inflated with attachToParent true, so the block is already inside parent when bind
            // fills it.
            val binding = LayoutItemXyqUserRecallBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                true
            )
            // style_info is optional, and when it is null applyBackground has nothing to apply;
            // null advertisements are filtered out before bind.
            XyqHomeUserRecallViewHolder(binding, targetArray, data.optJSONObject("style_info"))
                .bind(ads.filterNotNull())
        }
    }
}
