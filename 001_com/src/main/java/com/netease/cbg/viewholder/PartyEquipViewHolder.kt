package com.netease.cbg.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.GridItemPartyCardBinding
import com.netease.cbg.fragment.EquipVideoFragment
import com.netease.cbg.models.Equip
import com.netease.cbg.widget.CommonPlayerHelper
import com.netease.cbgbase.net.ImageLoader
import ext.dpToPx
import org.json.JSONObject
import params.paramMap
import tracking.ClickEvent

/**
 * Shows an equip as a row of four equal-width party cards, each built from one JSON object in the
 * equip's top_cards and opening a video page when tapped.
 */
class PartyEquipViewHolder(parent: ViewGroup) : BaseCardEquipViewHolder(parent) {

    override fun bindEquip(equip: Equip?, inStorage: Boolean) {
        super.bindEquip(equip, inStorage)
        // Runs after the base binding so the subtitle is set last; a null equip leaves the
        // subtitle text null.
        subTitleView.text = equip?.displaySubTitle
    }

    /**
     * bindCardViews uses this count, so exactly four card holders are created per row.
     */
    override val cardCount: Int
        get() = 4

    override fun parseTopCards(equip: Equip): MutableList<JSONObject> {
        return parseCardData(equip.otherInfo.top_cards)
    }

    override fun bindCardViews() {
        // party equip 直接创建四个卡片
        repeat(cardCount) {
            // A width of 0 with weight 1 makes the four cards share the row width equally.
            val layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f
            )
            val card = createCardViewHolder(mLayoutGridHero)
            mLayoutGridHero.addView(card.mView, layoutParams)
            // Each card is added to holders in the same order as its view in mLayoutGridHero.
            holders.add(card)
        }
        // The card container is shrunk to 1dp high; the 10dp side margins are set only when its
        // params support margins.
        cardContainer.layoutParams?.let { params ->
            params.height = dpToPx(1)
            if (params is ViewGroup.MarginLayoutParams) {
                params.leftMargin = dpToPx(10)
                params.rightMargin = dpToPx(10)
            }
            // The params are assigned back so the changed height and margins trigger a new layout.
            cardContainer.layoutParams = params
        }
    }

    override fun createCardViewHolder(parent: ViewGroup): BaseCardViewHolder {
        return CardViewHolder(
            GridItemPartyCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    class CardViewHolder(private val binding: GridItemPartyCardBinding) :
        BaseCardViewHolder(binding.root) {

        /**
         * optString gives an empty string for a missing key, so absent image fields pass "" to the
         * loader and the checks below.
         */
        override fun bindData(data: JSONObject, equipInfo: Equip?) {
            // 读取卡片的各个图片地址
            val bgSrc = data.optString("bg_src")
            val heroSrc = data.optString("img_src")
            val tagSrc = data.optString("tags_src")
            val stageSrc = data.optString("stage_src")

            ImageLoader.getInstance().displayWebp(binding.bgImage, bgSrc)
            ImageLoader.getInstance().displayWebp(binding.heroImage, heroSrc)

            // 检查是否可以显示，然后关联点击事件
            val canDisplay = data.optBoolean("can_display")
            val boxKey = data.optString("box_key")
            // Both branches set the badge and the click handler, so a reused card never keeps the
            // listener from an earlier bind.
            if (canDisplay) {
                binding.badge.visibility = View.VISIBLE
                binding.root.setOnClickListener {
                    EventTracker.getInstance().track(
                        ClickEvent.PARTY_CARD_CLICK.clone().apply {
                            // The order number is sent as an empty string when no equip is
                            // attached.
                            putString("game_ordersn", equipInfo?.game_ordersn ?: "")
                        }
                    )
                    enterEquipUpgradePage(boxKey, equipInfo)
                }
            } else {
                binding.badge.visibility = View.GONE
                binding.root.setOnClickListener(null)
                binding.root.isClickable = false
            }

            // Posting waits until the card has been measured, so width and height are real; e.g. a
            // 190px-high, 200px-wide card gets a 20px bottom margin and a 100×40px tag.
            binding.root.post {
                // 按卡片尺寸比例调整底部间距和标签图片尺寸
                val bgParams = binding.cardLayout.layoutParams
                if (bgParams != null && bgParams is ViewGroup.MarginLayoutParams) {
                    val bottomMargin = binding.root.height * (2f / 19f)
                    bgParams.bottomMargin = bottomMargin.toInt()
                    binding.cardLayout.layoutParams = bgParams
                }

                val tagParams = binding.tagImage.layoutParams
                if (tagParams != null) {
                    val tagWidth = binding.root.width * 0.5f
                    val tagHeight = binding.root.height * (4f / 19f)
                    tagParams.width = tagWidth.toInt()
                    tagParams.height = tagHeight.toInt()
                    binding.tagImage.layoutParams = tagParams
                }
            }


            // The tag is hidden for a missing or empty tags_src; otherwise it is shown and loaded.
            if (!tagSrc.isNullOrEmpty()) {
                binding.tagImage.visibility = View.VISIBLE
                ImageLoader.getInstance().displayWebp(binding.tagImage, tagSrc)
            } else {
                binding.tagImage.visibility = View.GONE
            }

            // The stage image follows the same rule with stage_src.
            if (!stageSrc.isNullOrEmpty()) {
                binding.stageImage.visibility = View.VISIBLE
                ImageLoader.getInstance().displayWebp(binding.stageImage, stageSrc)
            } else {
                binding.stageImage.visibility = View.GONE
            }
        }

        private fun enterEquipUpgradePage(boxKey: String, equip: Equip?) {
            // A null equip makes a tap do nothing, because every query parameter comes from the
            // equip.
            equip?.let {
                val params = paramMap {
                    put("eid", it.eid)
                    put("game_ordersn", it.game_ordersn)
                    put("equip_type", it.equip_type)
                    put("entrance_from", "equip_list")
                    put("serverid", it.serverid.toString())
                    put("type", "video")
                    put("suit_id", boxKey)
                    // The current mute and autoplay settings are passed as "1" or "0".
                    put("is_mute", if (EquipVideoFragment.isMuted()) "1" else "0")
                    put(
                        "auto_play", if (
                            CommonPlayerHelper.shouldAutoPlay(mContext)
                        ) "1" else "0"
                    )
                }
                // Opens the equip video page of the equip's own product config, with the
                // parameters above as the query string.
                ProductFactory.getOrCreateFactory(it.product)
                    .getConfig()
                    .h5AppPath
                    .equipVideoPath()
                    .newBuilder()
                    .setQueryParams(params)
                    .open(mContext)
            }
        }
    }
}
