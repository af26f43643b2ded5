/*
 * Shows an item's inspection image on a detail screen with up to three entrances (inspection
 * image, 3D, video), each opening the same H5 page with a different type parameter. The init block
 * may rebuild the entrance views and hide the render image when the product config picks upgrade
 * style 2. bind then stores the item, loads one of two image views, toggles entrances through the
 * three support getters, and adjusts margins and spacers to the visible count. The getters and
 * enterDetailPage read the stored item, so they only give item-based answers after bind. Each
 * method, getter and click listener first offers its call to a Thunder hook and, when
 * ThunderUtil.canDrop accepts it, returns through ThunderUtil instead of running its own body.
 */
package com.netease.cbg.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.ProductConfig
import com.netease.cbg.databinding.ItemTx3EquipDetailUpgradeUiEntranceBinding
import com.netease.cbg.databinding.ItemYjwjEquipDetailUpgradeUiEntranceBinding
import com.netease.cbg.databinding.LayoutEquipDetailInspectionViewBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.net.ImageLoader
import app.ext.intDpToPx
import ext.isVisible
import ext.setVisibleIf
import params.ParamMap
import params.paramMap
import tracking.ClickEvent as ClickAction
import transformations.ScaleAndTranslateTransformation

/**
 * The product factory is consulted on construction and again on every bind, getter call and click,
 * so the config it returns is read live rather than cached here.
 */
class EquipDetailDisplayUpgradeViewHolder(
    private val binding: LayoutEquipDetailInspectionViewBinding,
    private val productFactory: ProductFactory,
) : AbsViewHolder(binding.root) {

    /**
     * Last item passed to bind; stays null until then, which makes every support getter return
     * false and enterDetailPage do nothing.
     */
    private var equip: Equip? = null

    /**
     * Captured once from the inflated layout so bind can restore the container's margins before
     * applying the 80dp single-entrance margins; without this a recycled holder would keep 80dp
     * after rebinding to an item with more entrances.
     */
    private val defaultEntranceMarginStart =
        (binding.layoutEntranceContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0

    private val defaultEntranceMarginEnd =
        (binding.layoutEntranceContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0


    /**
     * When upgrade style 2 is off, the entrance groups keep whatever the layout defines and the
     * render image stays as inflated.
     */
    init {
        val config = productFactory.getProductConfig()
        if (config.equipDisplayUpgradeConfig.isUpgradeStyle2()) {
            // The two checks choose which item layout fills the groups; both branches pass the
            // same icons and labels.
            if (productFactory.isTx2() || productFactory.isTianxia2()) {
                setupTx3Entrance(
                    binding.layoutInspectionViewEntrance, R.drawable.icon_inspection_view_white, "检视图"
                )
                setupTx3Entrance(
                    binding.layoutVideoEntrance, R.drawable.icon_video_preview_white, "视频"
                )
                setupTx3Entrance(
                    binding.layout3dEntrance, R.drawable.icon_3d_preview_white, "3D检视图"
                )
            } else {
                setupYjwjEntrance(
                    binding.layoutInspectionViewEntrance, R.drawable.icon_inspection_view_white, "检视图"
                )
                setupYjwjEntrance(
                    binding.layoutVideoEntrance, R.drawable.icon_video_preview_white, "视频"
                )
                setupYjwjEntrance(
                    binding.layout3dEntrance, R.drawable.icon_3d_preview_white, "3D检视图"
                )
            }

            // Hiding the render image here is what later sends bind down the detail-image branch,
            // since bind tests this view's visibility.
            binding.ivEquipRenderImage.visibility = View.GONE
            binding.layoutUpgradeContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Replaces the group's contents with one inflated item showing the given icon and label.
     */
    private fun setupYjwjEntrance(group: ViewGroup, res: Int, text: String) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(group, res, text),
                arrayOf(ViewGroup::class.java, Int::class.java, String::class.java),
                this,
                thunder,
                false,
                5118
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(group, res, text),
                arrayOf(ViewGroup::class.java, Int::class.java, String::class.java),
                this,
                thunder,
                false,
                5118
            )
            return
        }
        ThunderUtil.canTrace(5118)
        // Clearing first matters because inflate below attaches to the group; calling this twice
        // without it would stack duplicate items.
        group.removeAllViews()
        // The group's own layout background is dropped so only the inflated item's look shows.
        group.setBackgroundResource(R.color.transparent)
        val itemBinding =
            ItemYjwjEquipDetailUpgradeUiEntranceBinding.inflate(LayoutInflater.from(mContext), group, true)
        itemBinding.ivIcon.setImageResource(res)
        itemBinding.tvName.setText(text)
    }

    /**
     * Same as setupYjwjEntrance but with the other item layout, whose background view also gets a
     * 4dp corner radius converted to pixels.
     */
    private fun setupTx3Entrance(group: ViewGroup, res: Int, text: String) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(group,res,text),
                arrayOf(ViewGroup::class.java,Int::class.java,String::class.java),
                this,
                thunder,
                false,
                5119
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(group,res,text),
                arrayOf(ViewGroup::class.java,Int::class.java,String::class.java),
                this,
                thunder,
                false,
                5119
            )
            return
        }
        ThunderUtil.canTrace(5119)
        group.removeAllViews()
        group.setBackgroundResource(R.color.transparent)
        val itemBinding =
            ItemTx3EquipDetailUpgradeUiEntranceBinding.inflate(LayoutInflater.from(mContext), group, true)
        itemBinding.layoutBackground.setCornerRadius(intDpToPx(4))
        itemBinding.ivIcon.setImageResource(res)
        itemBinding.tvName.setText(text)
    }

    /**
     * Must run before the entrance clicks or getters give item-based results, because they all
     * read the field set here.
     */
    fun bind(equip: Equip) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(equip),
                arrayOf(Equip::class.java),
                this,
                thunder,
                false,
                5120
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(equip),
                arrayOf(Equip::class.java),
                this,
                thunder,
                false,
                5120
            )
            return
        }
        ThunderUtil.canTrace(5120)
        this.equip = equip
        // Mirrors shouldShowEntrance: for example an empty inspection URL with is_inventory_type
        // false hides the whole row, while the same URL with is_inventory_type true still shows
        // it.
        if (equip.equip_type_inspection_view_url.isNullOrEmpty() && !equip.is_inventory_type) {
            mView.visibility = View.GONE
            return
        } else {
            mView.visibility = View.VISIBLE
        }
        // Only one of the two image views is loaded per bind; inventory items use their icon,
        // others the inspection URL.
        if (isVisible(binding.ivEquipRenderImage)) {
            if (equip.is_inventory_type) {
                ImageLoader.getInstance().displayWebp(binding.ivEquipRenderImage, equip.icon)
            } else {
                ImageLoader.getInstance()
                    .displayWebp(binding.ivEquipRenderImage, equip.equip_type_inspection_view_url)
            }
        } else {
            // The config lookup is null-safe here, so a missing scale config falls through to the
            // plain CENTER_CROP load.
            val config: ProductConfig? = productFactory.getProductConfig()
            val scaleParams =
                config?.equipTypeRelateConfig?.findScaleConfig(equip.equip_type, "equip_detail_image_size")
            if (scaleParams != null) {
                // Apply the configured scale and offset to the detail image
                binding.ivEquipDetailImage.scaleType = ImageView.ScaleType.MATRIX
                val request: ImageLoader.ImageRequest =
                    ImageLoader.ImageRequest(binding.ivEquipDetailImage, equip.equip_type_inspection_view_url)
                // A missing scale falls back to 1.0; the offsets are in dp and converted to
                // pixels, so translatex 10 becomes intDpToPx(10).
                val scale = scaleParams.optDouble("scale", 1.0)
                val offsetX = scaleParams.optInt("translatex")
                val offsetY = scaleParams.optInt("translatey")
                request.addTransformation(
                    ScaleAndTranslateTransformation(
                        scale,
                        intDpToPx(offsetX),
                        intDpToPx(offsetY)
                    )
                )
                ImageLoader.getInstance().load2(request)
            } else {
                // Scale type is set on every bind in both branches so a reused view does not keep
                // MATRIX from an earlier item.
                binding.ivEquipDetailImage.scaleType = ImageView.ScaleType.CENTER_CROP
                ImageLoader.getInstance()
                    .displayWebp(binding.ivEquipDetailImage, equip.equip_type_inspection_view_url)
            }
        }
        // Listeners are reassigned on each bind but read the equip field when clicked, so a click
        // always uses the most recently bound item.
        setVisibleIf(binding.layoutInspectionViewEntrance, isInspectionViewSupported)
        // Each listener logs a click event tagged with a copy of EQUIP_DISPLAY_ENTRANCE carrying
        // its own label, then opens the page with its type string; the event is cloned so setText
        // does not change the shared constant.
        binding.layoutInspectionViewEntrance.setOnClickListener { v: View ->
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf(this, v),
                    arrayOf(EquipDetailDisplayUpgradeViewHolder::class.java, View::class.java),
                    null,
                    thunder,
                    true,
                    5125
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(this, v),
                    arrayOf(EquipDetailDisplayUpgradeViewHolder::class.java, View::class.java),
                    null,
                    thunder,
                    true,
                    5125
                )
            } else {
                ThunderUtil.canTrace(5125)
                EventTracker.getInstance()
                    .trackViewEvent(v, ClickAction.EQUIP_DISPLAY_ENTRANCE.clone().setText("检视图") as ClickAction)
                enterDetailPage("picture")
            }
        }
        setVisibleIf(binding.layout3dEntrance, isSupport3dPreview)
        binding.layout3dEntrance.setOnClickListener { v: View ->
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf(this, v),
                    arrayOf(EquipDetailDisplayUpgradeViewHolder::class.java, View::class.java),
                    null,
                    thunder,
                    true,
                    5126
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(this, v),
                    arrayOf(EquipDetailDisplayUpgradeViewHolder::class.java, View::class.java),
                    null,
                    thunder,
                    true,
                    5126
                )
            } else {
                ThunderUtil.canTrace(5126)
                EventTracker.getInstance()
                    .trackViewEvent(v, ClickAction.EQUIP_DISPLAY_ENTRANCE.clone().setText("3D检视图") as ClickAction)
                enterDetailPage("model")
            }
        }
        setVisibleIf(binding.layoutVideoEntrance, isVideoPreviewSupported)
        binding.layoutVideoEntrance.setOnClickListener { v: View ->
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf(this, v),
                    arrayOf(EquipDetailDisplayUpgradeViewHolder::class.java, View::class.java),
                    null,
                    thunder,
                    true,
                    5127
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(this, v),
                    arrayOf(EquipDetailDisplayUpgradeViewHolder::class.java, View::class.java),
                    null,
                    thunder,
                    true,
                    5127
                )
            } else {
                ThunderUtil.canTrace(5127)
                EventTracker.getInstance()
                    .trackViewEvent(v, ClickAction.EQUIP_DISPLAY_ENTRANCE.clone().setText("道具视频") as ClickAction)
                enterDetailPage("video")
            }
        }

        // Adjust margins and spacers to the number of visible entrances
        val showCount = (if (isVisible(binding.layoutInspectionViewEntrance)) 1 else 0) +
            (if (isVisible(binding.layout3dEntrance)) 1 else 0) +
            (if (isVisible(binding.layoutVideoEntrance)) 1 else 0)
        val containerLp = binding.layoutEntranceContainer.layoutParams
        // Margins are reset to the captured defaults first so the branches below start from the
        // layout's values each bind.
        if (containerLp is ViewGroup.MarginLayoutParams) {
            containerLp.marginStart = defaultEntranceMarginStart
            containerLp.marginEnd = defaultEntranceMarginEnd
        }
        // Reassigning the params object makes the container apply the changed margins.
        binding.layoutEntranceContainer.layoutParams = containerLp
        when (showCount) {
            // With one entrance, 80dp margins on both sides narrow the container and both spacers
            // are hidden.
            1 -> {
                val lp = binding.layoutEntranceContainer.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    lp.marginStart = intDpToPx(80)
                    lp.marginEnd = intDpToPx(80)
                }
                binding.layoutEntranceContainer.layoutParams = lp
                setVisibleIf(binding.vSpace1, false)
                setVisibleIf(binding.vSpace2, false)
            }
            2 -> {
                // With two entrances, vSpace1 is shown when the inspection entrance is one of
                // them; the 3D and video pair shows vSpace2 instead.
                if (isVisible(binding.layoutInspectionViewEntrance)) {
                    setVisibleIf(binding.vSpace1, true)
                    setVisibleIf(binding.vSpace2, false)
                } else {
                    setVisibleIf(binding.vSpace1, false)
                    setVisibleIf(binding.vSpace2, true)
                }
            }
            else -> {
                setVisibleIf(binding.vSpace1, true)
                setVisibleIf(binding.vSpace2, true)
            }
        }
    }

    /**
     * Opens the shared H5 path with the item's identifiers, the entrance's type ("picture",
     * "model" or "video") and both support flags.
     */
    private fun enterDetailPage(type: String) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(type),
                arrayOf(String::class.java),
                this,
                thunder,
                false,
                5124
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(type),
                arrayOf(String::class.java),
                this,
                thunder,
                false,
                5124
            )
            return
        }
        ThunderUtil.canTrace(5124)

        // Does nothing when bind has not stored an item yet.
        equip?.apply {
            // Inside this builder the receiver is the ParamMap, which is what the hook receives as
            // this; the item's properties still resolve through the apply receiver.
            val queryParams = paramMap {
                if (thunder != null && ThunderUtil.canDrop(
                        arrayOf(this),
                        arrayOf(ParamMap::class.java),
                        this,
                        thunder,
                        false,
                        5085
                    )
                ) {
                    return@paramMap ThunderUtil.drop(
                        arrayOf(this),
                        arrayOf(ParamMap::class.java),
                        this,
                        thunder,
                        false,
                        5085
                    ) as ParamMap
                }
                ThunderUtil.canTrace(5085)

                put("eid", eid)
                put("game_ordersn", game_ordersn)
                put("equip_type", equip_type)
                put("entrance_from", "equip_detail")
                // serverid is put as text, as are both support flags below, which become "1" or
                // "0".
                put("serverid", serverid.toString())
                put("type", type)
                put("support_3d_preview", if (isSupport3dPreview) "1" else "0")
                put("support_video_preview", if (isVideoPreviewSupported) "1" else "0")
            }
            // The path comes from the product config at click time, opened with the holder's
            // context.
            productFactory.getProductConfig().h5AppPathConfigGroup.category3DView
                .builder()
                .setQueryParams(queryParams)
                .open(mContext)
        }
    }

    /**
     * True only when the stored item flags 3D support and the product config allows 3D preview; a
     * null item gives false through the == true check.
     */
    private val isSupport3dPreview: Boolean
        get() {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 5121)) {
                return ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 5121) as Boolean
            }
            ThunderUtil.canTrace(5121)
            return equip?.support_3d_preview == true &&
                productFactory.getProductConfig().equipDisplayUpgradeConfig.canPreview3d()
        }

    private val isInspectionViewSupported: Boolean
        get() {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 5123)) {
                return ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 5123) as Boolean
            }
            ThunderUtil.canTrace(5123)
            // With a null item the safe call yields null, which isNullOrEmpty treats as empty, so
            // the result is false.
            return !equip?.equip_type_inspection_view_url.isNullOrEmpty()
                    && productFactory.getProductConfig().equipDisplayUpgradeConfig.supportInspectionImagePreview.value()
        }

    /**
     * Same pattern as isSupport3dPreview, using the item's video flag and the config's
     * supportVideoPreview value.
     */
    private val isVideoPreviewSupported: Boolean
        get() {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 5122)) {
                return ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 5122) as Boolean
            }
            ThunderUtil.canTrace(5122)
            return equip?.support_video_preview == true &&
                productFactory.getProductConfig().equipDisplayUpgradeConfig.supportVideoPreview.value()
        }

    companion object {
        // Hotfix patch hooks
        @JvmField
        var thunder: Thunder? = null

        /**
         * Separate hook used only by the companion's own function.
         */
        @JvmField
        var companionThunder: Thunder? = null

        /**
         * Lets a caller check whether the row would be shown before creating a holder; the rule
         * matches the hide check in bind.
         */
        fun shouldShowEntrance(equip: Equip): Boolean {
            if (companionThunder != null && ThunderUtil.canDrop(
                    arrayOf(equip),
                    arrayOf(Equip::class.java),
                    this,
                    companionThunder,
                    false,
                    4229
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf(equip),
                    arrayOf(Equip::class.java),
                    this,
                    companionThunder,
                    false,
                    4229
                ) as Boolean
            }
            ThunderUtil.canTrace(4229)
            // True when the inspection URL is non-empty or the item is inventory type, so an
            // inventory item with no URL still returns true.
            return !equip.equip_type_inspection_view_url.isNullOrEmpty() || equip.is_inventory_type
        }
    }
}
