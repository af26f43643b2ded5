/*
 * Binds one video-feed row: its title and description, action tags, one promo card, playback
 * progress, time labels, play icon and full-screen player, and it turns row taps into page opens
 * plus tracked click events. bind(item, equip) fills a single list of exposure events from
 * setActionTags and setVideoCard and then registers it for the root view. Callers are expected to
 * set videoLoc first, because every exposure and click event reads it. bindVideoItem records the
 * item tied to the player, and updatePlayTimeFromItem only saves a position for an item matching
 * that record. onPlayStateChanged, refreshProgress and updateProgress route player state and
 * progress either to this row or to the full-screen holder when it is showing.
 */
package com.netease.cbg.module.video.feed

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.util2.ColorParser
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.group.H5AppPathConfigGroup
import com.netease.cbg.databinding.ItemVideoFeedBinding
import com.netease.cbg.databinding.LayoutVideoItemActionTagBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.module.video.modules.CbgMediaView2
import com.netease.cbg.util.DurationFormatter
import com.netease.cbg.util.EquipUtils
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.util.WebNavigator
import com.netease.cbg.viewholder.BaseEquipViewHolder
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.JsonUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.xyqcbg.statis.action.ScanAction
import dranera.MainThreadErrorCatcher
import app.exposure.ExposureTracker
import app.event.BaseLogEvent
import org.json.JSONObject
import params.json
import params.paramMap
import tracking.ClickEvent
import ext.dpToPx
import ext.isVisible as isViewVisible

class VideoFeedItemViewHolder(val binding: ItemVideoFeedBinding) :
    RecyclerView.ViewHolder(binding.root) {


    /**
     * Taken from the root view. The click handlers use it to open pages, and showFullScreen only
     * creates a full-screen holder when the context it is given is an Activity.
     */
    private val context: Context = binding.root.context
    /**
     * Set from outside the class. It is copied into every exposure event, every click event and
     * every record id built here, so it should be set before bind runs.
     */
    var videoLoc: String? = null
    /**
     * Set once in init from binding.cbgMediaView. Its mediaViewBridge supplies position, duration
     * and state, and any of these reads as 0 when the bridge is null.
     */
    var mediaView: CbgMediaView2? = null
        private set
    val likeViewHolder: VideoLikeViewHolder
    /**
     * Set only through bindVideoItem. updatePlayTimeFromItem compares its video_id and playId
     * against the item passed in.
     */
    private var videoItem: VideoItem? = null
    /**
     * Created lazily by showFullScreen and then kept for the rest of the holder's life. Until it
     * exists, isFullScreen is false and progress and state go only to this row.
     */
    private var fullScreenViewHolder: CbgFullScreenViewHolder? = null
    /**
     * Starts at 1 and is changed only by setPosition. Nothing else in this class reads it.
     */
    var state: Int = 1
        private set
    /**
     * Reused across binds so that only one equip card view is ever inflated for this holder.
     */
    private var equipViewHolder: BaseEquipViewHolder? = null
    /**
     * While true, updateProgress leaves the seek bar where it is. setSeeking is the only writer.
     */
    private var isSeeking = false
    private val inflater: LayoutInflater = LayoutInflater.from(binding.root.context)

    companion object {
        // Static and visible to Java through @JvmField. Every method checks it before running its
        // own body.
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Runs once per holder. Fixing seekBar.max at 10000 lets updateProgress map a position to a
     * fraction with 0.01% steps.
     */
    init {
        mediaView = binding.cbgMediaView
        likeViewHolder = VideoLikeViewHolder(binding.layoutVideoLike)
        binding.seekBar.max = 10000
        binding.root.setFullCheck(true)
    }

    fun setTitleAndDesc(title: String?, desc: String?) {
        // Shared guard used by every method. When thunder is set and ThunderUtil.canDrop accepts
        // the arguments, their types and this method's number, dropVoid receives the same values
        // and the method returns without running its body. Otherwise canTrace gets the number and
        // the normal body runs. Each method passes its own distinct number to all three calls.
        if (thunder != null) {
            val argTypes = arrayOf<Class<*>>(
                String::class.java,
                String::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf(title, desc),
                    argTypes,
                    this,
                    thunder,
                    false,
                    8491
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(title, desc),
                    argTypes,
                    this,
                    thunder,
                    false,
                    8491
                )
                return
            }
        }
        ThunderUtil.canTrace(8491)
        // Null and empty text both hide the view instead of leaving an empty line. This matters
        // because a recycled holder may still be showing the previous row's title.
        if (title.isNullOrEmpty()) {
            binding.tvTitle.visibility = View.GONE
        } else {
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.text = title
        }
        if (desc.isNullOrEmpty()) {
            binding.tvDesc.visibility = View.GONE
        } else {
            binding.tvDesc.visibility = View.VISIBLE
            // setInitState(0) is called before setContentText on every bind that has text. A state
            // left over from an earlier item is therefore replaced each time.
            binding.tvDesc.setInitState(0)
            binding.tvDesc.setContentText(desc)
        }
    }

    /** The number of videos in the row this page sits in (the binder sets it; 1 for a lone video). */
    private var videoCount = 1

    fun setVideoCount(count: Int) {
        videoCount = count
    }

    /**
     * Returns the stored videoCount unchanged, which stays at 1 until setVideoCount is called.
     */
    fun horizontalCount(): Int = videoCount

    fun setMaskGradient() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(),
                null,
                this,
                thunder,
                false,
                8490
            )
        ) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 8490)
            return
        }
        ThunderUtil.canTrace(8490)
        // The gradient runs from top to bottom: transparent, black at 0.54, black at 0.43, then
        // transparent again. Only the middle band darkens, and both edges blend into the video.
        val colors = intArrayOf(
            ColorParser.parseColor("rgba(0, 0, 0, 0)"),
            ColorParser.parseColor("rgba(0, 0, 0, 0.54)"),
            ColorParser.parseColor("rgba(0, 0, 0, 0.43)"),
            ColorParser.parseColor("rgba(0, 0, 0, 0)")
        )
        val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        // Integer arithmetic gives 255 * 3 / 5 = 765 / 5 = 153. That is the drawable's own alpha,
        // and the alpha set by setMaskAlpha on viewMask multiplies on top of it.
        drawable.alpha = 255 * 3 / 5
        binding.viewMask.background = drawable
    }

    fun bind(item: VideoItem, equip: Equip?) {
        if (thunder != null) {
            val argTypes = arrayOf<Class<*>>(
                VideoItem::class.java,
                Equip::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf(item, equip),
                    argTypes,
                    this,
                    thunder,
                    false,
                    8493
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(item, equip),
                    argTypes,
                    this,
                    thunder,
                    false,
                    8493
                )
                return
            }
        }
        ThunderUtil.canTrace(8493)
        // One list collects events from both setActionTags and setVideoCard. It is handed to
        // ExposureTracker only after both have finished, so the two calls must stay before that
        // line.
        val events = ArrayList<BaseLogEvent>()
        setActionTags(item, events)
        setVideoCard(item, events, equip)
        ExposureTracker.getInstance().setExposureTarget(binding.root, events)
    }

    private fun setActionTags(item: VideoItem, events: MutableList<BaseLogEvent>) {
        if (thunder != null) {
            val argTypes = arrayOf<Class<*>>(
                VideoItem::class.java,
                MutableList::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf(item, events),
                    argTypes,
                    this,
                    thunder,
                    false,
                    8494
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(item, events),
                    argTypes,
                    this,
                    thunder,
                    false,
                    8494
                )
                return
            }
        }
        ThunderUtil.canTrace(8494)
        // A null or empty service list hides the whole tag strip and adds no exposure events.
        if (item.video_service.isNullOrEmpty()) {
            binding.layoutActionTags.visibility = View.GONE
            return
        }
        // One base builder is shared by the loop. Each tag clones it, so every event carries its
        // own diver_card_info while the common params are written only once.
        val builder = ExposureHelper.createCommonExposure("video_stream", true, params = paramMap {
            put("video_loc", videoLoc)
            put("video_type", item.video_type.toString())
            put("video_id", item.video_id)
            put("tips_code", "stream_card")
            put("tips_content", "藏宝阁视频流-卡片")
            put("card_type", "diver_card")
        })
        binding.layoutActionTags.visibility = View.VISIBLE
        // Clears tags left by an earlier bind of this recycled holder. Without it, the new tags
        // would be appended after the old ones.
        binding.llActionTags.removeAllViews()
        item.video_service?.forEach { service ->
            val binding = LayoutVideoItemActionTagBinding.inflate(inflater, this.binding.llActionTags, false)
            events.add(
                builder.clone()
                    .putString(
                        "diver_card_info", json {
                            put("title", service.title)
                            put("action_url", service.action_url)
                        }.toString()
                    )
            )
            // If the background colour cannot be parsed, the exception is reported and the tag is
            // still added, only without the rounded coloured background.
            try {
                binding.root.background = GradientDrawable().apply {
                    setColor(ColorParser.parseColor(service.background))
                    cornerRadius = dpToPx(8).toFloat()
                }
            } catch (e: Exception) {
                MainThreadErrorCatcher.reportException(e)
            }
            binding.tvTitle.text = service.title
            ImageLoader.getInstance().load2(ImageLoader.ImageRequest(binding.ivIcon, service.icon))
            // Opens the service's action_url and then tracks a click. The click's text field is
            // the JSON of a one-entry map holding the title, and it also carries videoLoc and the
            // item's current equip_param_fix.
            binding.root.setOnClickListener { view ->
                if (thunder != null) {
                    val argTypes = arrayOf<Class<*>>(
                        VideoFeedItemViewHolder::class.java,
                        VideoItem.VideoService::class.java,
                        VideoItem::class.java,
                        View::class.java
                    )
                    // Inside the listener the guard passes the holder and the captured values as
                    // arguments with a null target and true. This differs from the member methods,
                    // which pass this and false.
                    if (ThunderUtil.canDrop(
                            arrayOf<Any?>(this, service, item, view),
                            argTypes,
                            null,
                            thunder,
                            true,
                            8510
                        )
                    ) {
                        ThunderUtil.dropVoid(
                            arrayOf<Any?>(this, service, item, view),
                            argTypes,
                            null,
                            thunder,
                            true,
                            8510
                        )
                        return@setOnClickListener
                    }
                }
                ThunderUtil.canTrace(8510)
                WebNavigator.openUrl(context, service.action_url)
                ClickEvent.videoServiceTagClick.clone()
                    .putString("text", JsonUtils.toJson(hashMapOf<String, String?>("title" to service.title)))
                    .putString("video_loc", videoLoc)
                    .putString("equip_param", item.equip_param_fix)
                    .apply {
                        EventTracker.getInstance().track(this)
                    }
            }
            this.binding.llActionTags.addView(binding.root)
        }
    }

    /**
     * Sets viewMask's view alpha. That value multiplies the drawable alpha of 153 from
     * setMaskGradient, so passing 0.5 gives about 0.3 of the gradient's colours.
     */
    fun setMaskAlpha(alpha: Float) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(alpha),
                arrayOf<Class<*>>(
                    Float::class.javaPrimitiveType!!
                ),
                this,
                thunder,
                false,
                8507
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(alpha),
                arrayOf<Class<*>>(
                    Float::class.javaPrimitiveType!!
                ),
                this,
                thunder,
                false,
                8507
            )
            return
        }
        ThunderUtil.canTrace(8507)
        binding.viewMask.alpha = alpha
    }

    /**
     * At most one card is shown, and the order of priority is topic, then gift category, then
     * equip. The equip comes from item.equip and falls back to the element argument. All three
     * cards are hidden first, so an item with none of them shows no card.
     */
    private fun setVideoCard(
        item: VideoItem,
        events: MutableList<BaseLogEvent>,
        element: Equip?
    ) {
        if (thunder != null) {
            val argTypes = arrayOf<Class<*>>(
                VideoItem::class.java,
                MutableList::class.java,
                Equip::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf(item, events, element),
                    argTypes,
                    this,
                    thunder,
                    false,
                    8495
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(item, events, element),
                    argTypes,
                    this,
                    thunder,
                    false,
                    8495
                )
                return
            }
        }
        ThunderUtil.canTrace(8495)
        val topic = item.topic
        val equip = item.equip ?: element
        val category = item.equipCategory
        binding.layoutTopicCard.root.visibility = View.GONE
        binding.layoutGiftCard.root.visibility = View.GONE
        binding.flEquipCard.visibility = View.GONE

        val builder = ExposureHelper.createCommonExposure("video_stream", true, params = paramMap {
            put("video_loc", videoLoc)
            put("video_type", item.video_type.toString())
            put("video_id", item.video_id)
            put("tips_code", "stream_card")
            put("tips_content", "藏宝阁视频流-卡片")
        }).apply {
            // The when chooses the same card as the if-chain below and adds a matching exposure
            // event. When none of the three exists, return@apply skips events.add, so no card
            // event is recorded.
            when {
                topic != null -> {
                    putString("card_type", "topic_card")
                    putString("id_auto", topic.id)
                }
                category != null -> {
                    putString("card_type", "gift_card")
                }
                equip != null -> {
                    putString("card_type", "goods_card")
                    putString("game_ordersn", equip.game_ordersn)
                    putString("kindid", equip.kindid.toString())
                }
                else -> return@apply
            }
            events.add(this)
        }
        if (topic != null) {
            binding.layoutTopicCard.root.background = GradientDrawable().apply {
                setColor(ColorParser.parseColor("rgba(43, 43, 43, 0.86)"))
                cornerRadius = dpToPx(8).toFloat()
            }
            // A missing icon hides the image and also clears it with resource 0. Otherwise a
            // recycled holder would keep the previous topic's picture.
            if (topic.icon.isNullOrEmpty()) {
                binding.layoutTopicCard.ivIcon.visibility = View.GONE
                binding.layoutTopicCard.ivIcon.setImageResource(0)
            } else {
                binding.layoutTopicCard.ivIcon.visibility = View.VISIBLE
                ImageLoader.getInstance().displayRoundedWithRadius(
                    binding.layoutTopicCard.ivIcon, topic.icon,
                    dpToPx(8)
                )
            }
            binding.layoutTopicCard.tvTitle.text = topic.title
            binding.layoutTopicCard.tvDesc.text = topic.desc
            binding.layoutTopicCard.root.visibility = View.VISIBLE
            binding.layoutTopicCard.root.setOnClickListener {
                onTopicCardClick(topic, item, it)
            }
        } else if (category != null) {
            binding.layoutGiftCard.root.background = GradientDrawable().apply {
                setColor(ColorParser.parseColor("rgba(43, 43, 43, 0.86)"))
                cornerRadius = dpToPx(8).toFloat()
            }
            ImageLoader.getInstance().displayRoundedWithRadius(binding.layoutGiftCard.ivIcon, category.icon, dpToPx(8))
            // A null title or subtitle becomes an empty string, so text from an earlier bind is
            // replaced.
            binding.layoutGiftCard.tvTitle.text = category.title ?: ""
            binding.layoutGiftCard.tvSubTitle.text = category.sub_title ?: ""
            binding.layoutGiftCard.root.visibility = View.VISIBLE
            binding.layoutGiftCard.root.setOnClickListener {
                onGiftCardClick(category, item, it)
            }
        } else if (equip != null) {
            // The same mView is added again on every bind. Removing all children first detaches it
            // from this container, because ViewGroup.addView throws when a child already has a
            // parent.
            binding.flEquipCard.removeAllViews()
            val vh = equipViewHolder ?: (EquipViewHolder.create(binding.flEquipCard).apply {
                // Clears the background resource before setting the rounded grey drawable. This is
                // done once, when the equip holder is first created.
                mView.setBackgroundResource(0)
                mView.background = GradientDrawable().apply {
                    setColor(ColorParser.parseColor("rgba(43, 43, 43, 0.86)"))
                    cornerRadius = dpToPx(8).toFloat()
                }
            })
            equipViewHolder = vh
            vh.bindEquip(equip, true)
            (vh as? EquipViewHolder)?.adjustForVideoCard()
            // Fills equip_param_fix only when it is empty, with a JSON object of video_rec_tag
            // "random_rec" plus the equip's kindid and game_ordersn. The value is written into the
            // item itself, so a value that already exists is kept, and later clicks and tracking
            // read whichever value is there.
            if (TextUtils.isEmpty(item.equip_param_fix)) {
                val json = JSONObject().apply {
                    put("video_rec_tag", "random_rec")
                    put("kindid", equip.kindid)
                    put("game_ordersn", equip.game_ordersn)
                }
                item.equip_param_fix = json.toString()
            }
            vh.mView.setOnClickListener {
                onEquipCardClick(item, this@VideoFeedItemViewHolder, equip, it)
            }
            binding.flEquipCard.addView(vh.mView)
            binding.flEquipCard.visibility = View.VISIBLE
        }
    }

    /**
     * Tracks the click with equip_param and videoLoc, then opens the equip detail page.
     * equip_param_fix is parsed as JSON, its video_rec_tag goes into the record JSON, and that
     * JSON is attached as the ScanAction's extra. When equip_param_fix is null, the tag passed
     * along is null.
     */
    private fun onEquipCardClick(
        item: VideoItem,
        holder: VideoFeedItemViewHolder,
        equip: Equip,
        view: View
    ) {
        if (thunder != null) {
            val argTypes = arrayOf<Class<*>>(
                VideoItem::class.java,
                VideoFeedItemViewHolder::class.java,
                Equip::class.java,
                View::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any>(item, holder, equip, view),
                    argTypes,
                    null,
                    thunder,
                    true,
                    8513
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any>(item, holder, equip, view),
                    argTypes,
                    null,
                    thunder,
                    true,
                    8513
                )
                return
            }
        }
        ThunderUtil.canTrace(8513)
        ClickEvent.videoEquipCardClick.clone()
            .putString("equip_param", item.equip_param_fix)
            .putString("video_loc", holder.videoLoc)
            .apply {
                val json = item.equip_param_fix?.let { JSONObject(it) }
                EventTracker.getInstance().track(this)
                val context = holder.context
                val action = ScanAction(
                    this@VideoFeedItemViewHolder.videoLoc
                ).clone().putParam("extra", 
                    VideoFeedTracker.buildRecordJson(
                        item,
                        json?.optString("video_rec_tag"),
                        this@VideoFeedItemViewHolder.videoLoc
                    )
                )
                // The options bundle asks openEquipDetail for the dialog mode through
                // KEY_DIALOG_MODE.
                val options = Bundle().apply {
                    putBoolean("KEY_DIALOG_MODE", true)
                }
                EquipUtils.openEquipDetail(context, equip, action, options)
            }
    }

    private fun onGiftCardClick(category: VideoItem.VideoCategory, item: VideoItem, view: View) {
        if (thunder != null) {
            val argTypes = arrayOf<Class<*>>(
                VideoItem.VideoCategory::class.java,
                VideoItem::class.java,
                VideoFeedItemViewHolder::class.java,
                View::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any>(category, item, this, view),
                    argTypes,
                    null,
                    thunder,
                    true,
                    8512
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any>(category, item, this, view),
                    argTypes,
                    null,
                    thunder,
                    true,
                    8512
                )
                return
            }
        }
        ThunderUtil.canTrace(8512)
        // With no action_url, the method returns before tracking anything, so a tap on a link-less
        // gift card leaves no click event.
        val targetUrl = category.action_url ?: return
        ClickEvent.videoGiftCardClick.clone()
            .putString("equip_param", item.equip_param_fix)
            .putString("video_loc", this@VideoFeedItemViewHolder.videoLoc)
            .apply {
                EventTracker.getInstance().track(this)
            }
        // Appends record_id, which is the sign built from the item and videoLoc, together with
        // record_id_from=cbg. H5AppPathConfigGroup.appendDefaultParams is then applied before the
        // page is opened.
        val url = UrlUtils.appendQuery(
            targetUrl,
            "record_id=" + VideoFeedTracker.buildVideoParamSign(item, this@VideoFeedItemViewHolder.videoLoc) + "&record_id_from=cbg"
        )

        WebNavigator.openUrl(context, H5AppPathConfigGroup.appendDefaultParams(url))
    }

    private fun onTopicCardClick(topic: VideoItem.Topic, item: VideoItem, view: View) {
        if (thunder != null) {
            val argTypes = arrayOf<Class<*>>(
                VideoItem.Topic::class.java,
                VideoItem::class.java,
                VideoFeedItemViewHolder::class.java,
                View::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any>(topic, item, this, view),
                    argTypes,
                    null,
                    thunder,
                    true,
                    8511
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any>(topic, item, this, view),
                    argTypes,
                    null,
                    thunder,
                    true,
                    8511
                )
                return
            }
        }
        ThunderUtil.canTrace(8511)
        // The URL is built in the same way as in onGiftCardClick, but here it is opened only when
        // the result is non-empty. The click is tracked after the open attempt, and it is tracked
        // even when nothing was opened.
        val url = UrlUtils.appendQuery(
            topic.actionUrl,
            "record_id=" + VideoFeedTracker.buildVideoParamSign(item, this@VideoFeedItemViewHolder.videoLoc) + "&record_id_from=cbg"
        )
        if (!url.isNullOrEmpty()) {
            WebNavigator.openUrl(context, H5AppPathConfigGroup.appendDefaultParams(url))
        }
        ClickEvent.videoTopicCardClick.clone()
            .putString("equip_param", item.equip_param_fix)
            .putString("video_loc", this@VideoFeedItemViewHolder.videoLoc)
            .apply {
                EventTracker.getInstance().track(this)
            }
    }

    fun isFullScreen(): Boolean {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(),
                null,
                this,
                thunder,
                false,
                8502
            )
        ) {
            // In the guard branch, the result of drop is cast to Boolean and returned in place of
            // the body's answer.
            return ThunderUtil.drop(
                arrayOf(),
                null,
                this,
                thunder,
                false,
                8502
            ) as Boolean
        }
        ThunderUtil.canTrace(8502)
        // This is false until showFullScreen has created a holder, and false afterwards whenever
        // that holder is not showing.
        return fullScreenViewHolder?.isShowing() == true
    }

    fun showFullScreen(
        context: Context,
        item: VideoItem,
        listener: CbgFullScreenViewHolder.Listener,
        isLandscape: Boolean
    ) {
        if (thunder != null) {
            val argTypes = arrayOf<Class<*>>(
                Context::class.java,
                VideoItem::class.java,
                CbgFullScreenViewHolder.Listener::class.java,
                Boolean::class.javaPrimitiveType!!
            )
            if (ThunderUtil.canDrop(
                    arrayOf(context, item, listener, isLandscape),
                    argTypes,
                    this,
                    thunder,
                    false,
                    8501
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(context, item, listener, isLandscape),
                    argTypes,
                    this,
                    thunder,
                    false,
                    8501
                )
                return
            }
        }
        ThunderUtil.canTrace(8501)
        val mediaView = mediaView

        // The holder is created only for an Activity context whose window decor view is a
        // FrameLayout. The elvis return leaves the whole method when it is not. For a non-Activity
        // context with no holder yet, the show call below does nothing.
        if (fullScreenViewHolder == null && context is Activity) {
            fullScreenViewHolder = CbgFullScreenViewHolder(
                context,
                context.window?.decorView as? FrameLayout ?: return
            )
        }
        // The row's media view is passed to the full-screen holder, which may receive null if
        // mediaView is unset.
        fullScreenViewHolder?.show(
            mediaView,
            item,
            listener,
            isLandscape
        )
    }

    fun hideLikeAnimated() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(),
                null,
                this,
                thunder,
                false,
                8505
            )
        ) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 8505)
            return
        }
        ThunderUtil.canTrace(8505)
        // Fades the cover to 0.3 over 100 ms. The end action then hides it and restores alpha 1,
        // so the next time it is shown it starts fully opaque.
        binding.ivCover.animate()
            .alpha(0.3f)
            .setDuration(100)
            .withEndAction {
                resetLikeView(this)
            }
            .start()
    }

    fun bindVideoItem(item: VideoItem) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(item),
                arrayOf<Class<*>>(
                    VideoItem::class.java
                ),
                this,
                thunder,
                false,
                8506
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(item),
                arrayOf<Class<*>>(
                    VideoItem::class.java
                ),
                this,
                thunder,
                false,
                8506
            )
            return
        }
        ThunderUtil.canTrace(8506)
        // Records the item tied to the player. updatePlayTimeFromItem only saves positions for an
        // item with the same video_id and playId.
        videoItem = item
    }

    fun bind(item: VideoItem) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(item),
                arrayOf<Class<*>>(
                    VideoItem::class.java
                ),
                this,
                thunder,
                false,
                8508
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(item),
                arrayOf<Class<*>>(
                    VideoItem::class.java
                ),
                this,
                thunder,
                false,
                8508
            )
            return
        }
        ThunderUtil.canTrace(8508)
        // Hides the play icon and then saves the current playback position into the item.
        binding.ivPlayIcon.visibility = View.GONE
        updatePlayTimeFromItem(item)
    }

    fun updatePlayTimeFromItem(item: VideoItem?) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(item),
                arrayOf<Class<*>>(
                    VideoItem::class.java
                ),
                this,
                thunder,
                false,
                8509
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(item),
                arrayOf<Class<*>>(
                    VideoItem::class.java
                ),
                this,
                thunder,
                false,
                8509
            )
            return
        }
        ThunderUtil.canTrace(8509)
        // Both ids must match the item stored by bindVideoItem. This keeps one video's position
        // from being written into a different item that reuses this holder. A null item, or a
        // holder never given a videoItem, saves nothing.
        if (item != null && item.video_id == videoItem?.video_id && item.playId == videoItem?.playId) {
            // in play state 6 the saved position goes back to the start
            item.setCurrentPlayTime(
                if (mediaView?.mediaViewBridge?.getState() == 6) {
                    0L
                } else {
                    // A missing media view or bridge saves 0.
                    mediaView?.mediaViewBridge?.getCurrentPosition() ?: 0L
                }
            )
        }
    }

    private fun setLikeBadge() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(),
                null,
                this,
                thunder,
                false,
                8503
            )
        ) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 8503)
            return
        }
        ThunderUtil.canTrace(8503)
        // Shows ivPlayIcon. onPlayStateChanged calls this for states 5 and 6.
        binding.ivPlayIcon.visibility = View.VISIBLE
    }

    private fun removeLikeBadge() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(),
                null,
                this,
                thunder,
                false,
                8504
            )
        ) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 8504)
            return
        }
        ThunderUtil.canTrace(8504)
        // Hides the play icon and also fades and hides the cover through hideLikeAnimated.
        binding.ivPlayIcon.visibility = View.GONE
        hideLikeAnimated()
    }

    fun onPlayStateChanged(state: Int) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(state),
                arrayOf<Class<*>>(
                    Int::class.javaPrimitiveType!!
                ),
                this,
                thunder,
                false,
                8496
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(state),
                arrayOf<Class<*>>(
                    Int::class.javaPrimitiveType!!
                ),
                this,
                thunder,
                false,
                8496
            )
            return
        }
        ThunderUtil.canTrace(8496)
        // The two when blocks are independent, so one state can trigger both. State 5 enables the
        // seek bar, refits the highlight mask and shows the play icon. State 4 does the first two
        // and removes the badge. State 6 only shows the icon.
        when (state) {
            4, 5 -> {
                binding.seekBar.isEnabled = true
                updateHighlightMask()
            }
        }
        when (state) {
            4 -> {
                removeLikeBadge()
            }
            5, 6 -> {
                setLikeBadge()
            }
        }
        // Every state, including those not handled above, is forwarded to the full-screen holder,
        // but only while that holder is showing.
        fullScreenViewHolder?.takeIf { it.isShowing() }?.onPlayStateChange(state)
    }

    fun refreshProgress() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(),
                null,
                this,
                thunder,
                false,
                8498
            )
        ) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 8498)
            return
        }
        ThunderUtil.canTrace(8498)
        // With no media view, nothing is updated. A missing bridge sends 0 for both position and
        // duration.
        val mediaView = mediaView ?: return

        // Progress goes to the full-screen player while it is showing and to this row's seek bar
        // otherwise, never to both.
        if (fullScreenViewHolder?.isShowing() == true) {
            fullScreenViewHolder?.updateProgress(
                mediaView.mediaViewBridge?.getCurrentPosition() ?: 0L,
                mediaView.mediaViewBridge?.getDuration() ?: 0L
            )
        } else {
            updateProgress(
                mediaView.mediaViewBridge?.getCurrentPosition() ?: 0L,
                mediaView.mediaViewBridge?.getDuration() ?: 0L
            )
        }
    }

    fun updateProgress(position: Long, duration: Long) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(position, duration),
                arrayOf<Class<*>>(
                    Long::class.javaPrimitiveType!!,
                    Long::class.javaPrimitiveType!!
                ),
                this,
                thunder,
                false,
                8499
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(position, duration),
                arrayOf<Class<*>>(
                    Long::class.javaPrimitiveType!!,
                    Long::class.javaPrimitiveType!!
                ),
                this,
                thunder,
                false,
                8499
            )
            return
        }
        ThunderUtil.canTrace(8499)
        // Skips updates while a seek is in progress, so playback progress does not move the bar
        // away from the position being chosen.
        if (isSeeking) {
            return
        }
        // Maps position onto the 10000-step bar, so position 30000 with duration 120000 gives
        // 10000 × 0.25 = 2500. With duration 0, a zero position gives NaN, which converts to 0,
        // and a positive position gives infinity, which converts to Int.MAX_VALUE.
        val progress = (binding.seekBar.max * (position * 1.0 / duration)).toInt()
        binding.seekBar.progress = progress
    }

    fun updateDurationLabels(position: Long, duration: Long) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(position, duration),
                arrayOf<Class<*>>(
                    Long::class.javaPrimitiveType!!,
                    Long::class.javaPrimitiveType!!
                ),
                this,
                thunder,
                false,
                8500
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(position, duration),
                arrayOf<Class<*>>(
                    Long::class.javaPrimitiveType!!,
                    Long::class.javaPrimitiveType!!
                ),
                this,
                thunder,
                false,
                8500
            )
            return
        }
        ThunderUtil.canTrace(8500)
        val mediaView = mediaView ?: return
        // Treats position / duration as a fraction and scales it by the player's real duration.
        // For example, 2500 of 10000 with a 60000 ms video gives p = 15000. The math is done in
        // Float, and a missing bridge makes both p and d zero.
        val p = (position * 1.0f / duration * (mediaView.mediaViewBridge?.getDuration() ?: 0L))
        val d = mediaView.mediaViewBridge?.getDuration() ?: 0L
        // Makes the time row visible and then fills it with the scaled current time and the
        // player's total duration.
        binding.layoutSeekTime.llTime.visibility = View.VISIBLE
        binding.layoutSeekTime.tvCurrentTime.text = DurationFormatter.formatDuration(p.toLong())
        binding.layoutSeekTime.tvTotalTime.text = DurationFormatter.formatDuration(d)
    }

    /**
     * Works on the holder passed in, not on this. The guard uses a null target, as it does for the
     * click handlers.
     */
    private fun resetLikeView(holder: VideoFeedItemViewHolder) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(holder),
                arrayOf<Class<*>>(
                    VideoFeedItemViewHolder::class.java
                ),
                null,
                thunder,
                true,
                8514
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any>(holder),
                arrayOf<Class<*>>(
                    VideoFeedItemViewHolder::class.java
                ),
                null,
                thunder,
                true,
                8514
            )
            return
        }
        ThunderUtil.canTrace(8514)
        holder.binding.ivCover.visibility = View.GONE
        // Restores full opacity after the 0.3 fade, so the hidden cover is ready to show again.
        holder.binding.ivCover.alpha = 1f
    }

    /**
     * Stores its argument in state, and nothing else in this class reads it.
     */
    fun setPosition(position: Int) {
        state = position
    }

    private fun updateHighlightMask() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(),
                null,
                this,
                thunder,
                false,
                8497
            )
        ) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 8497)
            return
        }
        ThunderUtil.canTrace(8497)
        // Only a visible mask is resized. Its ratio is the container's height-to-width ratio times
        // 0.28, so a 1080 × 1920 container gives 1.778 × 0.28 ≈ 0.498, and requestLayout applies
        // the new ratio.
        if (isViewVisible(binding.rflMyHighlightVideoMask)) {
            binding.rflMyHighlightVideoMask.ratio = (binding.flVideoContainer.height * 1f / binding.flVideoContainer.width) * 0.28f
            binding.rflMyHighlightVideoMask.requestLayout()
        }
    }

    /**
     * Callers set this to true while a seek is in progress and back to false when it ends. Until
     * it is cleared, updateProgress leaves the seek bar unchanged.
     */
    fun setSeeking(isSeeking: Boolean) {
        this.isSeeking = isSeeking
    }
}
