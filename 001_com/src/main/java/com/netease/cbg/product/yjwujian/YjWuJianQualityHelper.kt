/*
 * Shows variation quality badges for an equipment item in two layouts: a detail layout that is
 * built dynamically with one item per variation, and a list layout with four fixed slots. Both
 * read a JSON string whose fields hold dash-separated ids, qualities and unlock flags (the detail
 * layout also reads names). Both hide the view unless each of the three required fields has three
 * or four segments. Each slot shows the quality icon, or the icon for sealedValue together with
 * blank text when its unlock flag equals sealedValue. The instance is an equipment event listener,
 * and only bindEquip does any work: it inflates the list layout into the holder's quality
 * container once and reuses it on later binds.
 */
package com.netease.cbg.product.yjwujian

import com.netease.cbg.widget.RoundLinearLayout
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import app.ext.setVisibleIf
import com.netease.cbg.R
import com.netease.cbg.common.EquipViewHolderFactory
import com.netease.cbg.databinding.ItemYjwujianEquipDetailQualityBinding
import com.netease.cbg.databinding.LayoutYjwujianEquipDetailQualityBinding
import com.netease.cbg.databinding.LayoutYjwujianEquipListQualityBinding
import com.netease.cbg.fragments.FavorFragment
import com.netease.cbg.viewholder.EquipBargainViewHolder
import com.netease.cbg.viewholder.EquipInfoHeaderViewHelper
import com.netease.cbg.viewholder.EquipSaleViewHolder
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbg.viewholder.OrderViewHolder
import com.netease.cbg.viewholder.newhome.HomeEquipNewStyleHolder
import org.json.JSONObject

/**
 * Listener hooks are called per view holder; this class keeps no instance state, so one instance
 * can serve any number of holders.
 */
class YjWuJianQualityHelper: EquipViewHolderFactory.EquipEventListener {
    /**
     * The icon table and both render functions are static and share no mutable state, so
     * showDetailQuality and showListQuality can be called without a listener instance.
     */
    companion object {
        // 品质对应的图标
        private val qualityIcons: HashMap<String, Int> = hashMapOf(
            "0" to R.drawable.icon_yjwujian_rareskin_quality_00,
            "1" to R.drawable.icon_yjwujian_rareskin_quality_01,
            "2" to R.drawable.icon_yjwujian_rareskin_quality_02,
            "3" to R.drawable.icon_yjwujian_rareskin_quality_03,
            "4" to R.drawable.icon_yjwujian_rareskin_quality_04,
            "5" to R.drawable.icon_yjwujian_rareskin_quality_05,
        )
        /**
         * The sealed icon is looked up with this same key, so a sealed slot uses the icon mapped
         * to quality "0". The icon table maps the quality strings "0" to "5"; any other quality
         * leaves the background unchanged because the let block is skipped.
         */
        private val sealedValue = "0" // 0 表示是封印中
        private val unsealedValue = "1" // 1表示已解锁

        // 只接受以 "-" 分隔的 3 段或 4 段
        private fun isValidVariationIds(ids: String?): Boolean {
            if (ids == null) return false
            // For example, "12-34-56" (3 segments) and "12-34-56-78" (4 segments) pass, while
            // "12-34" and "1-2-3-4-5" fail.
            return ids.split("-").size == 4 || ids.split("-").size == 3
        }

        /**
         * Renders the detail badges. Validation runs synchronously, but the items are built in a
         * posted runnable because their widths depend on the measured root width.
         */
        fun showDetailQuality(binding: LayoutYjwujianEquipDetailQualityBinding, variationInfoStr: String?) {
            if (variationInfoStr == null) {
                binding.root.setVisibleIf(false)
                return
            }
            // 此为固定的顺序，ID，品质，是否解锁
            var variationIds = ""
            var qualityIds = ""
            var unlockIds = ""
            var nameIds = ""

            // Malformed JSON does not throw out of this method; the fields keep their initial
            // values and then go through the segment check.
            runCatching {
                val variationInfoJson = JSONObject(variationInfoStr)
                variationIds = variationInfoJson.optString("variation_id")
                qualityIds = variationInfoJson.optString("variation_quality")
                unlockIds = variationInfoJson.optString("variation_unlock")
                // Names are not validated, so this field may have any number of segments; missing
                // names are handled per index when the items are bound.
                nameIds = variationInfoJson.optString("variation_name")
            }

            // The three fields only need 3 or 4 segments each and may differ in count; an id
            // without a matching quality or unlock entry is skipped later.
            if (!isValidVariationIds(variationIds)
                || !isValidVariationIds(qualityIds)
                || !isValidVariationIds(unlockIds)) {
                binding.root.setVisibleIf(false)
                return
            }

            binding.root.setVisibleIf(true)

            (binding.root as RoundLinearLayout).apply {
                setRoundMode(1)
                cornerRadius = intDpToPx(2)
            }
            // Clears items from an earlier bind, so a reused binding does not pile up duplicate
            // children.
            binding.llContainer.removeAllViews()

            val idList = variationIds.split("-").toList()
            val qualityList = qualityIds.split("-").toList()
            val lockStatusList = unlockIds.split("-").toList()
            val nameList = nameIds.split("-").toList()

            // Posting waits for layout, so binding.root.width is measured before each item is
            // sized to half of it.
            binding.root.post {
                bindDetailQualityItems(
                        idList,
                        binding,
                        qualityList,
                        lockStatusList,
                        nameList
                )
            }
        }

        private fun bindDetailQualityItems(idList: List<String>,
                                           binding: LayoutYjwujianEquipDetailQualityBinding,
                                           qualityList: List<String>,
                                           lockStatusList: List<String>,
                                           nameList: List<String>) {
            // The outer id is the variation id text shown on the badge. Inside the let blocks, id
            // is shadowed by the drawable resource id.
            idList.forEachIndexed { index, id ->
                if (qualityList.size <= index
                        || lockStatusList.size <= index) {
                    // For example, with 4 ids and 3 qualities, the fourth id produces no item.
                    return@forEachIndexed
                }
                val ivBinding = ItemYjwujianEquipDetailQualityBinding.inflate(
                        LayoutInflater.from(binding.llContainer.context), binding.llContainer, false
                )
                ivBinding.root.apply {
                    layoutParams = layoutParams.apply {
                        // Each item takes half of the root width. If the post ran before layout,
                        // this would be 0.
                        width = binding.root.width / 2
                    }
                }
                // 如果处于封印状态
                if (sealedValue == lockStatusList[index]) {
                    // A sealed slot hides its variation id and ignores its quality value.
                    ivBinding.tvQuality.text = ""
                    qualityIcons[sealedValue]?.let { id ->
                        ivBinding.iv.setBackgroundResource(id)
                    }
                } else {
                    // 真实的幻化数值
                    ivBinding.tvQuality.text = id
                    // The quality string at the same index selects the icon; an unknown quality
                    // keeps the layout's default background.
                    qualityIcons[qualityList[index]]?.let { id ->
                        ivBinding.iv.setBackgroundResource(id)
                    }
                }
                // 外观名字
                if (nameList.size <= index) {
                    // When there are fewer names than ids, the trailing items show no name line.
                    ivBinding.tvQualityName.setVisibleIf(false)
                } else {
                    // Visibility depends on the real name even when the item is sealed. For
                    // example, an empty name with unlock flag "0" is hidden, so "封印中" is not shown
                    // for it.
                    ivBinding.tvQualityName.setVisibleIf(nameList[index].isNotEmpty())
                    if (sealedValue == lockStatusList[index]) {
                        ivBinding.tvQualityName.text = "封印中"
                    } else {
                        ivBinding.tvQualityName.text = nameList[index]
                    }
                }
                binding.llContainer.addView(ivBinding.root)
            }
            // 布局完成后让标签高度与容器一致
            binding.llContainer.post {
                // A second post lets the container lay out its newly added children before its
                // height is read.
                syncBadgeHeight(binding)
            }
        }

        /**
         * Copies the container's current height onto the tag view, so the tag spans every row of
         * items.
         */
        private fun syncBadgeHeight(binding: LayoutYjwujianEquipDetailQualityBinding) {
            binding.vAttrTag.layoutParams = binding.vAttrTag.layoutParams.apply {
                height = binding.llContainer.height
            }
        }

        /**
         * Renders the four fixed list slots synchronously. Parsing and validation match
         * showDetailQuality, but names are not read.
         */
        fun showListQuality(binding: LayoutYjwujianEquipListQualityBinding, variationInfoStr: String?) {
            if (variationInfoStr == null) {
                binding.root.setVisibleIf(false)
                return
            }
            // 此为固定的顺序，ID，品质, 是否解锁
            var variationIds = ""
            var qualityIds = ""
            var unlockIds = ""
            runCatching {
                val variationInfoJson = JSONObject(variationInfoStr)
                variationIds = variationInfoJson.optString("variation_id")
                qualityIds = variationInfoJson.optString("variation_quality")
                unlockIds = variationInfoJson.optString("variation_unlock")
            }

            if (!isValidVariationIds(variationIds)
                    || !isValidVariationIds(qualityIds)
                    || !isValidVariationIds(unlockIds)) {
                binding.root.setVisibleIf(false)
                return
            }

            binding.root.setVisibleIf(true)

            val variationIdsList = variationIds.split("-").toList()
            val qualitiesList = qualityIds.split("-").toList()
            val unlocksList = unlockIds.split("-").toList()

            // Slot 3 is hidden first so a recycled view does not keep a stale fourth badge.
            // Validation guarantees at least three ids, so slots 0 to 2 are always rewritten.
            binding.layoutStar4.setVisibleIf(false)
            // The index selects the slot. Validation caps ids at four, so no index falls outside 0
            // to 3.
            variationIdsList.forEachIndexed { index, id ->
                when(index) {
                    0 -> {
                        // 如果处于封印状态
                        if (sealedValue == unlocksList[index]) {
                            binding.tvSkin0.text = ""
                            qualityIcons[sealedValue]?.let { id ->
                                binding.ivSkin0.setBackgroundResource(id)
                            }
                        } else {
                            binding.tvSkin0.text = id
                            qualityIcons[qualitiesList[index]]?.let { id ->
                                binding.ivSkin0.setBackgroundResource(id)
                            }
                        }
                    }
                    1 -> {
                        // 如果处于封印状态
                        if (sealedValue == unlocksList[index]) {
                            binding.tvSkin1.text = ""
                            qualityIcons[sealedValue]?.let { id ->
                                binding.ivSkin1.setBackgroundResource(id)
                            }
                        } else {
                            binding.tvSkin1.text = id
                            qualityIcons[qualitiesList[index]]?.let { id ->
                                binding.ivSkin1.setBackgroundResource(id)
                            }
                        }
                    }
                    2 -> {
                        // 如果处于封印状态
                        if (sealedValue == unlocksList[index]) {
                            binding.tvSkin2.text = ""
                            qualityIcons[sealedValue]?.let { id ->
                                binding.ivSkin2.setBackgroundResource(id)
                            }
                        } else {
                            binding.tvSkin2.text = id
                            qualityIcons[qualitiesList[index]]?.let { id ->
                                binding.ivSkin2.setBackgroundResource(id)
                            }
                        }
                    }
                    3 -> {
                        // The fourth slot is shown only when the id field has four segments.
                        binding.layoutStar4.setVisibleIf(true)
                        if (sealedValue == unlocksList[index]) {
                            binding.tvSkin3.text = ""
                            qualityIcons[sealedValue]?.let { id ->
                                binding.ivSkin3.setBackgroundResource(id)
                            }
                        } else {
                            binding.tvSkin3.text = id
                            qualityIcons[qualitiesList[index]]?.let { id ->
                                binding.ivSkin3.setBackgroundResource(id)
                            }
                        }
                    }
                }
            }


        }
    }

    /**
     * Header, bargain, order, favor, home and sale hooks are empty, so this listener changes only
     * equipment list items.
     */
    override fun bindInfoHeader(helper: EquipInfoHeaderViewHelper?) {

    }

    override fun bindEquip(holder: EquipViewHolder?) {
        holder ?: return

        // The list layout is inflated only on the first bind of a holder; later binds of a
        // recycled holder reuse that child.
        if (holder.qualityContainer.childCount == 0) {
            LayoutYjwujianEquipListQualityBinding.inflate(
                    LayoutInflater.from(holder.mView.context), holder.qualityContainer, true
            )
        }
        // Child 0 is assumed to be the quality layout inflated above.
        val binding = LayoutYjwujianEquipListQualityBinding.bind(holder.qualityContainer.getChildAt(0))
        
        // A missing otherInfo or variation_info passes null, which hides the badge row.
        Companion.showListQuality(binding, holder.equip.otherInfo?.variation_info?.toString())

        // 给品质边框设置描边背景
        if (holder.qualityBorder != null && holder.qualityLabel != null) {
            val shape = GradientDrawable()
            shape.setStroke(intDpToPx(1), DarkModeManager.getAdaptiveColor(R.color.textColor4))
            holder.qualityBorder?.background = shape
        }
    }

    override fun bindBargain(holder: EquipBargainViewHolder?) {
    }

    override fun bindOrder(holder: OrderViewHolder?) {

    }

    override fun bindFavor(holder: FavorFragment.MyFavorEquipHolder?) {
    }

    override fun bindHome(holder: HomeEquipNewStyleHolder?) {
    }

    override fun bindSale(holder: EquipSaleViewHolder?) {
    }
}
