/*
 * Binds EquipType category entries into half-screen-width cards in a list. createCustomHolder
 * inflates the card layout and wraps it in a CategoryViewHolder. bindItem then sizes the card and
 * its image, sets the click handler and fills the name, description, price and selling count
 * through bindCategoryViews. loadCategoryImage adds an optional per-equip-type scale and offset
 * read from the product config, and a tap runs openH5CategoryDetail, which records traffic info
 * and opens the configured category-detail page with query parameters. Each method first checks
 * the shared static thunder: when it is set and ThunderUtil.canDrop accepts the arguments,
 * ThunderUtil.drop or dropVoid handles the call and the rest of the body is skipped.
 */
package com.netease.cbg.product.yjwujian

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ext.intDpToPx
import app.ext.setVisibleIf
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.ItemEquipCategoryCardBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.EquipType
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.viewholder.BaseAbsViewHolder
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.cbgbase.widget.PriceTextView
import params.ParamMap
import params.paramMap
import transformations.ScaleAndTranslateTransformation

/**
 * Every holder this binder creates is a CategoryViewHolder, and bindItem depends on that when it
 * casts holder.absViewHolder.
 */
class YjWuJianGameCategoryListItemViewBinder : BaseItemViewBinder<EquipType>() {

    override fun createCustomHolder(parent: ViewGroup, factory: ProductFactory?): BaseAbsViewHolder<EquipType> {
        // When thunder is set and ThunderUtil.canDrop accepts these arguments, ThunderUtil.drop
        // supplies the holder and the inflation below never runs.
        thunder?.run {
            if (ThunderUtil.canDrop(
                    arrayOf(parent, factory),
                    arrayOf(ViewGroup::class.java, ProductFactory::class.java),
                    this@YjWuJianGameCategoryListItemViewBinder,
                    thunder,
                    false,
                    10617
                )
            ) {
                // The drop result is cast to the holder type, so anything it returns that is not a
                // BaseAbsViewHolder makes this cast throw ClassCastException.
                return ThunderUtil.drop(
                    arrayOf(parent, factory),
                    arrayOf(ViewGroup::class.java, ProductFactory::class.java),
                    this@YjWuJianGameCategoryListItemViewBinder,
                    thunder,
                    false,
                    10617
                ) as BaseAbsViewHolder<EquipType>
            }
        }
        ThunderUtil.canTrace(10617)
        // Passing parent with attachToRoot false gives the card root its layout params from parent
        // without adding it to parent.
        val binding = ItemEquipCategoryCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: ViewHolder<EquipType>, item: EquipType, position: Int) {
        thunder?.run {
            if (ThunderUtil.canDrop(
                    arrayOf(holder, item, position),
                    arrayOf(ViewHolder::class.java, EquipType::class.java, Int::class.java),
                    this@YjWuJianGameCategoryListItemViewBinder,
                    thunder,
                    false,
                    10618
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(holder, item, position),
                    arrayOf(ViewHolder::class.java, EquipType::class.java, Int::class.java),
                    this@YjWuJianGameCategoryListItemViewBinder,
                    thunder,
                    false,
                    10618
                )
                return
            }
        }
        ThunderUtil.canTrace(10618)
        // This cast holds only for holders built by createCustomHolder; any other holder type
        // makes it throw.
        val viewHolder = holder.absViewHolder as CategoryViewHolder
        // 卡片宽度为屏幕宽度减去36dp间距后的一半
        val layoutParams = viewHolder.binding.layoutCategoryCard.layoutParams.apply {
            // Example: a 1080 px screen at density 3 gives 36dp = 108 px, so each card is (1080 -
            // 108) / 2 = 486 px wide.
            width = (ScreenUtils.getScreenWidth(viewHolder.mView.context) - intDpToPx(36)) / 2
        }
        viewHolder.binding.layoutCategoryCard.layoutParams = layoutParams

        val imageLayoutParams = viewHolder.binding.ivCategoryImage.layoutParams.apply {
            width = (ScreenUtils.getScreenWidth(viewHolder.mView.context) - intDpToPx(36)) / 2
            // The image is as wide as the card, and only a role_skin entry in the yjwujian product
            // gets the tall ratio. With width 486 that gives 685 px (486 × 1.41 = 685.26,
            // truncated by toInt), and 422 px for every other entry (486 × 0.87 = 422.82).
            height = if (getProductFactory()?.isYjwujian == true && item.search_type == "role_skin") {
                (width * 1.41).toInt()
            } else {
                (width * 0.87).toInt()
            }
        }
        viewHolder.binding.ivCategoryImage.layoutParams = imageLayoutParams
        // Holders are reused, and loadCategoryImage may switch this view to MATRIX. Restoring the
        // scale type captured at inflation keeps an earlier item's setting from carrying over to
        // the next bind.
        viewHolder.binding.ivCategoryImage.scaleType = viewHolder.defaultImageScaleType

        viewHolder.binding.layoutCategoryCard.setCornerRadius(intDpToPx(4))

        // The listener is replaced on every bind, so a recycled card opens the item it shows now
        // and not the one it showed before.
        viewHolder.binding.layoutCategoryCard.setOnClickListener {
            thunder?.run {
                // This guard is keyed on the binder, the item and the clicked view. A drop here
                // takes over the click, and openH5CategoryDetail does not run.
                if (ThunderUtil.canDrop(
                        arrayOf(this@YjWuJianGameCategoryListItemViewBinder, item, it),
                        arrayOf(
                            YjWuJianGameCategoryListItemViewBinder::class.java,
                            EquipType::class.java,
                            View::class.java
                        ),
                        null,
                        thunder,
                        true,
                        10622
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf(this@YjWuJianGameCategoryListItemViewBinder, item, it),
                        arrayOf(
                            YjWuJianGameCategoryListItemViewBinder::class.java,
                            EquipType::class.java,
                            View::class.java
                        ),
                        null,
                        thunder,
                        true,
                        10622
                    )
                    return@setOnClickListener
                }
            }
            ThunderUtil.canTrace(10622)
            openH5CategoryDetail(item, it)
        }

        viewHolder.binding.run {
            bindCategoryViews(
                item,
                ivCategoryImage,
                tvCategoryName,
                tvCategorySumupDesc,
                layoutSellPriceAndCount,
                tvCategoryLowestEquipPrice,
                tvCategoryTotalSellCount,
                tvNoSellCount
            )
        }

    }

    /**
     * Fills the card's text, price, counts and image. A null item returns right after the guard
     * and leaves every view untouched.
     */
    private fun bindCategoryViews(
        item: EquipType?,
        ivEquipIcon: ImageView,
        tvGameName: TextView,
        tvDesc: TextView,
        sellingContainer: View,
        tvPrice: PriceTextView,
        tvSellCount: TextView,
        tvSellCountEmpty: TextView,
    ) {
        thunder?.run {
            if (ThunderUtil.canDrop(
                    arrayOf(
                        item,
                        ivEquipIcon,
                        tvGameName,
                        tvDesc,
                        sellingContainer,
                        tvPrice,
                        tvSellCount,
                        tvSellCountEmpty
                    ), arrayOf(
                        EquipType::class.java, ImageView::class.java, TextView::class.java, TextView::class.java,
                        View::class.java, PriceTextView::class.java, TextView::class.java, TextView::class.java
                    ), this@YjWuJianGameCategoryListItemViewBinder, thunder, false, 10621
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(
                        item,
                        ivEquipIcon,
                        tvGameName,
                        tvDesc,
                        sellingContainer,
                        tvPrice,
                        tvSellCount,
                        tvSellCountEmpty
                    ),
                    arrayOf(
                        EquipType::class.java, ImageView::class.java, TextView::class.java, TextView::class.java,
                        View::class.java, PriceTextView::class.java, TextView::class.java, TextView::class.java
                    ), this@YjWuJianGameCategoryListItemViewBinder, thunder, false, 10621
                )
                return@bindCategoryViews
            }
        }
        ThunderUtil.canTrace(10621)
        if (item == null) {
            return
        }
        loadCategoryImage(ivEquipIcon, item.equip_type, item.equip_type_list_img_url)
        tvGameName.text = item.equip_type_name
        tvDesc.text = item.equip_type_desc

        // A null min_price hides the price view, but setPriceFen still receives 0, so the view
        // always holds a value.
        tvPrice.setVisibleIf(item.min_price != null)
        tvPrice.setPriceFen(item.min_price ?: 0)

        // Only the exact string "0" counts as nothing on sale. Any other value, for example "12",
        // shows the container with "12件在售".
        if ("0" == item.selling_count) {
            tvSellCountEmpty.visibility = View.VISIBLE
            sellingContainer.visibility = View.GONE
        } else {
            sellingContainer.visibility = View.VISIBLE
            tvSellCountEmpty.visibility = View.GONE
            tvSellCount.text = "${item.selling_count}件在售"
        }
    }

    /**
     * Looks up a scale config for the equip type under the key home_equip_type_list_image_size,
     * using an empty string when the type is null, and then loads imageUrl into the view. When
     * there is no product factory or no matching config, the image loads with no transformation.
     */
    private fun loadCategoryImage(ivEquipIcon: ImageView, equipType: String?, imageUrl: String?) {
        thunder?.run {
            if (ThunderUtil.canDrop(
                    arrayOf(ivEquipIcon, equipType, imageUrl), arrayOf(
                        ImageView::class.java, String::class.java, String::class.java
                    ), this@YjWuJianGameCategoryListItemViewBinder, thunder, false, 10619
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(
                        ivEquipIcon, equipType, imageUrl
                    ), arrayOf(
                        ImageView::class.java, String::class.java, String::class.java
                    ), this@YjWuJianGameCategoryListItemViewBinder, thunder, false, 10619
                )
                return
            }
        }
        ThunderUtil.canTrace(10619)
        val imageSizeConfig =
            getProductFactory()?.productConfig?.equipTypeRelateConfig?.findScaleConfig(
                equipType.orEmpty(),
                "home_equip_type_list_image_size"
            )
        val imageRequest = ImageLoader.ImageRequest(ivEquipIcon, imageUrl)
        if (imageSizeConfig != null) {
            // A missing scale defaults to 1.0 and missing offsets fall back to optInt's default.
            // Offsets are in dp, so translatex 10 becomes 30 px at density 3.
            val scale = imageSizeConfig.optDouble("scale", 1.0)
            val translateX = imageSizeConfig.optInt("translatex")
            val translateY = imageSizeConfig.optInt("translatey")
            // MATRIX keeps the view from fitting the image itself on top of the transformation.
            // bindItem resets the scale type on the next bind.
            ivEquipIcon.scaleType = ImageView.ScaleType.MATRIX
            imageRequest.addTransformation(
                ScaleAndTranslateTransformation(
                    scale,
                    intDpToPx(translateX),
                    intDpToPx(translateY)
                )
            )
        }
        ImageLoader.getInstance().load2(imageRequest)
    }

    /**
     * Passes traffic info to the target page and then, if a product factory exists, opens the
     * categoryDetail H5 path with the item's search_type and equip_type and fixed view_loc and
     * pass_fair_show values.
     */
    private fun openH5CategoryDetail(equipType: EquipType, view: View) {
        thunder?.run {
            if (ThunderUtil.canDrop(
                    arrayOf(equipType, view),
                    arrayOf(EquipType::class.java, View::class.java),
                    this@YjWuJianGameCategoryListItemViewBinder,
                    thunder,
                    false,
                    10620
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(equipType, view),
                    arrayOf(EquipType::class.java, View::class.java),
                    this@YjWuJianGameCategoryListItemViewBinder,
                    thunder,
                    false,
                    10620
                )
                return
            }
        }
        ThunderUtil.canTrace(10620)
        // This runs before the factory check, so the traffic info is passed even when no page
        // opens.
        UserPageTracingInfo.passTrafficInfoToCertainPage(view.context, "f_reco_home", "c_reco_home")

        getProductFactory()?.let { factory ->
            factory.productConfig.h5AppPathConfigGroup.categoryDetail.builder().setQueryParams(paramMap {
                // The query builder has its own guard. A dropped call returns its ParamMap from
                // the builder block, and none of the four set calls below run.
                thunder?.run {
                    if (ThunderUtil.canDrop(
                            arrayOf(this@paramMap),
                            arrayOf(ParamMap::class.java),
                            this@YjWuJianGameCategoryListItemViewBinder,
                            thunder,
                            false,
                            10635
                        )
                    ) {
                        return@paramMap ThunderUtil.drop(
                            arrayOf(this@paramMap),
                            arrayOf(ParamMap::class.java),
                            this@YjWuJianGameCategoryListItemViewBinder,
                            thunder,
                            false,
                            10635
                        ) as ParamMap
                    }
                }
                ThunderUtil.canTrace(10635)
                set("search_type", equipType.search_type)
                set("equip_type", equipType.equip_type)
                set("view_loc", "equip_type_detail")
                set("pass_fair_show", "1")
            }).open(view.context)
        }
    }

    inner class CategoryViewHolder(val binding: ItemEquipCategoryCardBinding) :
        BaseAbsViewHolder<EquipType>(binding.root) {
        /**
         * This is captured once from the inflated layout, before any bind can change the scale
         * type, so bindItem always restores the layout's original value.
         */
        val defaultImageScaleType: ImageView.ScaleType = binding.ivCategoryImage.scaleType
    }

    companion object {
        /**
         * A single static hook shared by every binder instance. While it is null, every canDrop
         * guard in this class is skipped.
         */
        @JvmField
        var thunder: Thunder? = null
    }

}
