/*
 * Fills the base-info block of an equipment detail screen from one Equip: tags, highlights, icon
 * and image tag, name, subtitle and server, summary text, team entrance and server markers. bind
 * is the entry point. It handles tags and highlights itself, then calls bindIconAndTags,
 * bindNameAndServer and bindDescription in that order, each reading only the Equip and the
 * ProductFactory given at construction. Optional layouts sit behind ViewStubs that are inflated
 * lazily, and each resulting binding is cached on its stub under R.id.tag_viewstub_viewbinding so
 * later binds reuse it. Many branches split on productFactory.isXyq or on product config switches.
 */
package com.netease.cbg.module.equipdetail

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewStub
import androidx.viewbinding.ViewBinding
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.group.EquipTypeRelateConfigGroup
import com.netease.cbg.databinding.IncludeEquipTagsBinding
import com.netease.cbg.databinding.LayoutEquipDetailV3EquipInfoBinding
import com.netease.cbg.databinding.LayoutInfoImageTagBinding
import com.netease.cbg.dialog.TipPopupHelper
import com.netease.cbg.helper.DhxyTeamTagHelper
import com.netease.cbg.models.Equip
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.util.AttrsParser
import com.netease.cbg.util.SpannableTextHelper
import com.netease.cbg.viewholder.EquipInfoHeaderViewHelper
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.ToastUtils
import dranera.MainThreadErrorCatcher
import java.lang.reflect.Method
import app.ext.setVisibleIf
import app.darkmode.DarkModeManager

/**
 * binding is the root layout of the section, and productFactory chooses the per-product branch in
 * every bind step.
 */
class EquipBaseInfoModuleViewHolder(
    private val binding: LayoutEquipDetailV3EquipInfoBinding,
    private val productFactory: ProductFactory,
) : AbsViewHolder(binding.root) {

    /**
     * The subtitle divider and subtitle text are shown or hidden together, keyed on whether
     * displaySubTitle is empty.
     */
    private fun bindNameAndServer(equip: Equip) {
        binding.tvEquipName.text = equip.displayEquipName

        val subTitle = equip.displaySubTitle
        if (subTitle.isNotEmpty()) {
            binding.subTitleDivider.visibility = View.VISIBLE
            binding.tvSubTitle.visibility = View.VISIBLE
            binding.tvSubTitle.text = equip.displaySubTitle
        } else {
            binding.subTitleDivider.visibility = View.GONE
            binding.tvSubTitle.visibility = View.GONE
        }

        // For Xyq the server text is always "area[server]", so area "A" with server "B" gives
        // "A[B]". Otherwise it is empty when the config hides other servers' names and the equip
        // is not the user's own. In every other case AttrsParser formats it.
        val serverText: CharSequence? = if (productFactory.isXyq) {
            "${equip.area_name}[${equip.server_name}]"
        } else {
            if (productFactory.productConfig.hideOtherServerName.value() && !equip.is_my_equip) {
                ""
            } else {
                AttrsParser.formatTipFull(productFactory, equip.area_name, equip.server_name, "", "")
            }
        }
        // When the text is null or empty this step leaves tvServerName as it was; it only ever
        // sets the view visible.
        if (!serverText.isNullOrEmpty()) {
            binding.tvServerName.visibility = View.VISIBLE
            binding.tvServerName.text = serverText
        }
    }

    /**
     * For a role-type equip in a product listed in hideRoleIconProducts, the icon is hidden and
     * every other icon step here is skipped, including the time lock, image tag and type icon.
     */
    private fun bindIconAndTags(equip: Equip) {
        if (equip.isRoleType && EquipInfoHeaderViewHelper.hideRoleIconProducts.contains(productFactory.productKey)) {
            binding.ivEquipIcon.visibility = View.GONE
        } else {
            binding.ivEquipIcon.visibility = View.VISIBLE
            if (productFactory.isXyq) {
                ImageLoader.getInstance().displayWebp(binding.ivEquipIcon, equip.icon)
                // The time-lock badge is handled only in the Xyq branch.
                if (equip.is_time_lock) {
                    binding.ivTimeLock.setImageResource(R.drawable.icon_time_lock)
                    binding.ivTimeLock.visibility = View.VISIBLE
                } else {
                    binding.ivTimeLock.visibility = View.GONE
                }
            } else {
                EquipViewUtils.loadImageWithBorder(binding.ivEquipIcon, equip.icon, equip.product)
                EquipViewUtils.loadIconBackground(binding.ivEquipIcon, equip.otherInfo)

                // The image tag needs both a background colour and a text. The colour string goes
                // to Color.parseColor, which throws IllegalArgumentException if it cannot be
                // parsed.
                if (!equip.img_tips_bg_color.isNullOrEmpty() && !equip.img_tips_text.isNullOrEmpty()) {
                    val stub: ViewStub = binding.equipInfoImgTag
                    val tag = stub.getTag(R.id.tag_viewstub_viewbinding)
                    // Reuse the binding cached on the stub, otherwise inflate it once and cache it
                    val tagBinding: LayoutInfoImageTagBinding = if (tag is ViewBinding) {
                        tag as LayoutInfoImageTagBinding
                    } else {
                        // A ViewStub can be inflated only once, so the cached tag is what lets
                        // later binds succeed. The binding's static factory that takes a View is
                        // looked up by reflection and invoked with a null receiver. Any failure is
                        // reported to MainThreadErrorCatcher and then rethrown as
                        // IllegalStateException, which aborts bind.
                        val result = runCatching {
                            val view = stub.inflate()
                            val method: Method = LayoutInfoImageTagBinding::class.java.getMethod("", View::class.java)
                            method.isAccessible = true
                            (method.invoke(null, view) as LayoutInfoImageTagBinding).also {
                                stub.setTag(R.id.tag_viewstub_viewbinding, it)
                            }
                        }
                        result.exceptionOrNull()?.let { MainThreadErrorCatcher.reportException(it) }
                        result.getOrNull() ?: throw IllegalStateException("")
                    }
                    tagBinding.also {
                        it.root.visibility = View.VISIBLE
                        it.root.setBackgroundColor(Color.parseColor(equip.img_tips_bg_color))
                        it.tvImageTag.text = equip.img_tips_text
                    }
                }

                // The type icon is hidden when the config returns null or an empty URL for this
                // equip_type.
                val equipTypeIcon: String? = EquipTypeRelateConfigGroup.getTypeIconUrl(equip.equip_type, productFactory)
                if (TextUtils.isEmpty(equipTypeIcon)) {
                    binding.ivEquipTypeIcon.visibility = View.GONE
                } else {
                    binding.ivEquipTypeIcon.visibility = View.VISIBLE
                    ImageLoader.getInstance().displayWebp(binding.ivEquipTypeIcon, equipTypeIcon)
                }
            }
        }
    }

    /**
     * Shows the short summary and the extra summary, each hidden when its text is null or empty.
     */
    private fun bindDescription(equip: Equip) {
        if (equip.desc_sumup_short.isNullOrEmpty()) {
            binding.tvDescSumupShort.visibility = View.GONE
        } else {
            binding.tvDescSumupShort.visibility = View.VISIBLE
            val desc = SpannableStringBuilder(equip.desc_sumup_short)

            // With the tip switch open, a clickable icon span is appended after the summary, and
            // tapping it toasts descSumupTip. That value is read at tap time, not at bind time.
            // LinkMovementMethod is needed so the clickable span receives touches.
            if (productFactory.config.getEquipScoreDescConfigGroup().showDescSumupTipSwitch.isOpen()) {
                desc.append(
                    SpannableTextHelper.iconWithClick(
                        mContext, R.drawable.svg_icon_equip_detail_sumup_tips,
                        DarkModeManager.getAdaptiveColor(R.color.textColor3)
                    ) {
                        ToastUtils.show(
                            mContext,
                            productFactory.config.getEquipScoreDescConfigGroup().descSumupTip.value()
                        )
                    }
                )
                binding.tvDescSumupShort.movementMethod = LinkMovementMethod.getInstance()
                binding.tvDescSumupShort.isClickable = true
            } else {
                // Clears the drawables, click flag and movement method, so that state from an
                // earlier bind with the switch open does not carry over.
                binding.tvDescSumupShort.setCompoundDrawables(null, null, null, null)
                binding.tvDescSumupShort.isClickable = false
                binding.tvDescSumupShort.movementMethod = null
            }
            binding.tvDescSumupShort.text = desc
        }

        if (equip.extra_desc_sumup_short.isNullOrEmpty()) {
            binding.tvExtraDescSumupShort.visibility = View.GONE
        } else {
            binding.tvExtraDescSumupShort.visibility = View.VISIBLE
            binding.tvExtraDescSumupShort.text = equip.extra_desc_sumup_short
        }
    }

    /**
     * Must run on views from this layout binding. Each call rebinds every part of the section from
     * the given equip.
     */
    fun bind(equip: Equip) {
        // 标签
        binding.layoutBaseInfo.visibility = View.VISIBLE
        // The tag count picks one of two stubs. More than three tags, for example 4, uses
        // includeEquipTags; three or fewer uses includeEquipTags2. Only the chosen stub gets
        // inflated, and both are bound with the same arguments.
        if (EquipTagHelper.countTags(equip, productFactory) > 3) {
            val stub: ViewStub = binding.includeEquipTags
            val tag = stub.getTag(R.id.tag_viewstub_viewbinding)
            val tagsBinding: IncludeEquipTagsBinding = if (tag is ViewBinding) {
                tag as IncludeEquipTagsBinding
            } else {
                // This is the same inflate-once-and-cache pattern as the image tag: a failure is
                // reported and then rethrown as IllegalStateException.
                val result = runCatching {
                    val view = stub.inflate()
                    val method: Method = IncludeEquipTagsBinding::class.java.getMethod("", View::class.java)
                    method.isAccessible = true
                    (method.invoke(null, view) as IncludeEquipTagsBinding).also {
                        stub.setTag(R.id.tag_viewstub_viewbinding, it)
                    }
                }
                result.exceptionOrNull()?.let { MainThreadErrorCatcher.reportException(it) }
                result.getOrNull() ?: throw IllegalStateException("")
            }
            EquipTagHelper.bindTags(tagsBinding, equip, productFactory, true)
        } else {
            val stub: ViewStub = binding.includeEquipTags2
            val tag = stub.getTag(R.id.tag_viewstub_viewbinding)
            val tagsBinding: IncludeEquipTagsBinding = if (tag is ViewBinding) {
                tag as IncludeEquipTagsBinding
            } else {
                // This is the same pattern for the second stub, which has its own cached binding.
                val result = runCatching {
                    val view = stub.inflate()
                    val method: Method = IncludeEquipTagsBinding::class.java.getMethod("", View::class.java)
                    method.isAccessible = true
                    (method.invoke(null, view) as IncludeEquipTagsBinding).also {
                        stub.setTag(R.id.tag_viewstub_viewbinding, it)
                    }
                }
                result.exceptionOrNull()?.let { MainThreadErrorCatcher.reportException(it) }
                result.getOrNull() ?: throw IllegalStateException("")
            }
            EquipTagHelper.bindTags(tagsBinding, equip, productFactory, true)
        }

        // 物品亮点
        EquipViewUtils.showEquipHighlights(binding.layoutEquipHighlights, equip, true)

        // These three steps do not share state, so their order only affects which views are set
        // first.
        bindIconAndTags(equip)
        bindNameAndServer(equip)
        bindDescription(equip)

        // 队伍信息
        DhxyTeamTagHelper.bindTeamEntrance(binding.root.context, productFactory, binding.includeTeamEntrance.root, equip)

        binding.ivTimeServer.setVisibleIf(equip.is_time_server)
        // 服务器等级描述
        if (equip.server_level_description.isNullOrEmpty()) {
            binding.ivServerLevel.visibility = View.GONE
        } else {
            binding.ivServerLevel.visibility = View.VISIBLE
            // A tap shows a popup with the server level description after the fixed prefix,
            // passing the four boolean options as written. The listener captures this equip and is
            // replaced on each bind where the description is present.
            binding.ivServerLevel.setOnClickListener {
                TipPopupHelper.showTextTipWithOptions(
                    it,
                    "当前服务器等级：${equip.server_level_description}", false, false, true, false
                )
            }
        }
    }

}
