/*
 * Renders the AI analysis block of an equipment item and keeps track of whether it is expanded or
 * collapsed. bind() prepares a freshly inflated binding and attaches a click handler, and show()
 * looks up the block inside an activity and reapplies its state. Both go through
 * updateExpandState. That method stores the current state as a Boolean tag on the analysis
 * TextView and sets maxLines and the view-all label. When preShowLineNum is not 0, it also posts
 * refreshViewAllVisibility to run after layout, once line counts exist. A preShowLineNum of 0
 * switches to a mode where a click opens the equipment detail page instead of toggling.
 */
package com.netease.cbg.helper

import android.content.Context
import android.os.Bundle
import android.view.View
import com.netease.cbg.widget.RoundLinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.LayoutAiAnalyseBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.util.ViewSpanUtils
import com.netease.cbgbase.common.LogHelper
import com.netease.xyqcbg.statis.action.ScanAction
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import ext.isVisible
import ext.setPaddingBottom
import account.login.EquipHelper
import util.textview.setRightDrawable
import tracking.ClickEvent

class AiAnalyseViewHolder private constructor() {
    private fun isTextEllipsized(textView: TextView?): Boolean {
        // When the static thunder hook is set and ThunderUtil.canDrop accepts the call, the method
        // is handed to ThunderUtil.drop (dropVoid for Unit methods) with the argument values and
        // their classes, and the body below is skipped. Every method in this file starts with the
        // same guard.
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(
                    textView
                ), arrayOf<Class<*>?>(
                    TextView::class.java
                ),
                this, thunder, false, 4117
            )
        ) {
            return ThunderUtil.drop(
                arrayOf<Any?>(
                    textView
                ), arrayOf<Class<*>?>(
                    TextView::class.java
                ),
                this, thunder, false, 4117
            ) as Boolean
        }
        if (ThunderUtil.canTrace(4117)) {
        }
        if (textView == null) return false
        val layout = textView.layout ?: return false
        val lines = layout.lineCount
        if (lines > 0) {
            val ellipsisCount = layout.getEllipsisCount(lines - 1)
            return ellipsisCount > 0
        }
        return false
    }

    /**
     * Rounds the root's corners, makes it visible, resets the expand state and wires clicks on the
     * content area. The listener captures this call's preShowLineNum and equip, so each rebind
     * replaces it with one for the new item.
     */
    fun bind(binding: LayoutAiAnalyseBinding, equip: Equip, preShowLineNum: Int) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(
                    binding,
                    equip,
                    preShowLineNum
                ), arrayOf<Class<*>?>(
                    LayoutAiAnalyseBinding::class.java,
                    Equip::class.java,
                    Int::class.javaPrimitiveType
                ),
                this, thunder, false, 4114
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(
                    binding,
                    equip,
                    preShowLineNum
                ), arrayOf<Class<*>?>(
                    LayoutAiAnalyseBinding::class.java,
                    Equip::class.java,
                    Int::class.javaPrimitiveType
                ),
                this, thunder, false, 4114
            )
            return
        }
        if (ThunderUtil.canTrace(4114)) {
        }
        (binding.root as RoundLinearLayout).setCornerRadius(10)
        binding.root.visibility = View.VISIBLE
        // The stored tag is cleared first so a rebound view starts from the server default
        // instead of flipping the state it held.
        binding.equipAiAnalyse.setTag(R.id.tag_ai_analyse_expand, null)
        updateExpandState(binding, equip, preShowLineNum, false)
        binding.analyseContent.setOnClickListener { v: View? ->
            onAnalyseClick(preShowLineNum, binding, equip, v)
        }
    }

    /**
     * Reapplies the state to the block already inside an activity's layout under
     * container_ai_analyse. A context that is not an AppCompatActivity, or a missing container,
     * makes this a no-op. It passes preShowLineNum 1, so with ignoreUserInteractionState false a
     * stored tag is flipped, while true forces the expanded state.
     */
    fun show(context: Context, equip: Equip, ignoreUserInteractionState: Boolean) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(
                    context,
                    equip,
                    ignoreUserInteractionState
                ), arrayOf<Class<*>?>(
                    Context::class.java,
                    Equip::class.java,
                    Boolean::class.javaPrimitiveType
                ),
                this, thunder, false, 4115
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(
                    context,
                    equip,
                    ignoreUserInteractionState
                ), arrayOf<Class<*>?>(
                    Context::class.java,
                    Equip::class.java,
                    Boolean::class.javaPrimitiveType
                ),
                this, thunder, false, 4115
            )
            return
        }
        if (ThunderUtil.canTrace(4115)) {
        }
        if (context !is AppCompatActivity) return
        val root = context.findViewById<View>(R.id.container_ai_analyse) ?: return
        // A new binding is made over the existing views on each call, so the expand tag stored on
        // equipAiAnalyse carries over between calls.
        val binding = LayoutAiAnalyseBinding.bind(root)
        updateExpandState(binding, equip, 1, ignoreUserInteractionState)
    }

    /**
     * Decides the new expand state and records it on the TextView tag. It then updates the text,
     * its line limit, the view-all label and the bottom padding.
     */
    private fun updateExpandState(
        binding: LayoutAiAnalyseBinding,
        equip: Equip,
        preShowLineNum: Int,
        ignoreUserInteractionState: Boolean,
    ) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(
                    binding,
                    equip,
                    preShowLineNum,
                    ignoreUserInteractionState
                ), arrayOf<Class<*>?>(
                    LayoutAiAnalyseBinding::class.java,
                    Equip::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType
                ),
                this, thunder, false, 4116
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(
                    binding,
                    equip,
                    preShowLineNum,
                    ignoreUserInteractionState
                ), arrayOf<Class<*>?>(
                    LayoutAiAnalyseBinding::class.java,
                    Equip::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType
                ),
                this, thunder, false, 4116
            )
            return
        }
        if (ThunderUtil.canTrace(4116)) {
        }
        val isExpand: Boolean
        // Example: a stored tag of true with preShowLineNum 2 gives false, so the text collapses.
        // With preShowLineNum 0 the tag is ignored. With no ai_analyse the text is collapsed.
        isExpand = if (ignoreUserInteractionState) {
            true
        } else {
            // a stored state is toggled; otherwise the server default applies
            val lastData = binding.equipAiAnalyse.getTag(R.id.tag_ai_analyse_expand)
            if (lastData is Boolean && preShowLineNum != 0) {
                !lastData
            } else {
                equip.ai_analyse != null && equip.ai_analyse!!.is_expand
            }
        }
        // The collapsed height comes from the server's pre_show_line_num, not from the
        // preShowLineNum argument, and is capped at 10 to match the expanded limit. A missing
        // ai_analyse gives 2, and a server value of 15 becomes 10.
        val actualPreShowLineNum = Math.min(
            10,
            if (equip.ai_analyse != null) equip.ai_analyse!!.pre_show_line_num else 2
        )
        LogHelper.log("AiAnalyseViewHolder", "updateShowExpand, new state = $isExpand")
        // The tag is written before the views change, so the next call can flip it.
        binding.equipAiAnalyse.setTag(R.id.tag_ai_analyse_expand, isExpand)
        // A missing reason is rendered as an empty string.
        binding.equipAiAnalyse.text = ViewSpanUtils.buildIconText(
            binding.root.context,
            equip.ai_analyse?.reason ?: ""
        )
        if (isExpand) {
            binding.equipAiAnalyse.maxLines = 10
        } else {
            binding.equipAiAnalyse.maxLines = actualPreShowLineNum
        }
        // In the preShowLineNum 0 mode the label only offers the full view, and its visibility is
        // set here directly without waiting for layout.
        if (preShowLineNum == 0) {
            if (isExpand) {
                binding.tvViewAll.visibility = View.GONE
            } else {
                binding.tvViewAll.visibility = View.VISIBLE
                binding.tvViewAll.text = "查看全部 >"
                binding.tvViewAll.setRightDrawable(null)
            }
        } else {
            if (isExpand) {
                binding.tvViewAll.text = "收起"
                binding.tvViewAll.setRightDrawable(
                    R.drawable.icon_arrow_up_1,
                    DarkModeManager.getAdaptiveColor(R.color.textColor)
                )
                // Expanded text gets 28 dp of bottom padding at once; refreshViewAllVisibility
                // recomputes it after layout.
                setPaddingBottom(binding.equipAiAnalyse, intDpToPx(28))
            } else {
                binding.tvViewAll.text = "查看全部"
                binding.tvViewAll.setRightDrawable(
                    R.drawable.icon_arrow_down_1,
                    DarkModeManager.getAdaptiveColor(R.color.textColor)
                )
            }
            // Line counts and ellipsis state exist only after the TextView has been laid out with
            // the new maxLines, so the visibility check is posted to run after that pass.
            binding.equipAiAnalyse.post { refreshViewAllVisibility(binding, actualPreShowLineNum, isExpand) }
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
        @JvmField
        val instance: AiAnalyseViewHolder = AiAnalyseViewHolder()

        /**
         * With preShowLineNum 0 this opens the equipment detail page with a bundle flag and a scan
         * action, and tracks a view-all click carrying game_ordersn. Otherwise it flips the expand
         * state, but only while the view-all label is visible, so text that already fits cannot be
         * toggled.
         */
        private fun onAnalyseClick(preShowLineNum: Int, binding: LayoutAiAnalyseBinding, equip: Equip, v: View?) {
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        preShowLineNum,
                        binding,
                        equip,
                        v
                    ), arrayOf<Class<*>?>(
                        Int::class.javaPrimitiveType,
                        LayoutAiAnalyseBinding::class.java,
                        Equip::class.java,
                        View::class.java
                    ), null, thunder, true, 4118)
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        preShowLineNum,
                        binding,
                        equip,
                        v
                    ), arrayOf<Class<*>?>(
                        Int::class.javaPrimitiveType,
                        LayoutAiAnalyseBinding::class.java,
                        Equip::class.java,
                        View::class.java
                    ), null, thunder, true, 4118)
                return
            }
            if (ThunderUtil.canTrace(4118)) {
            }
            if (preShowLineNum == 0) {
                val bundle = Bundle()
                bundle.putBoolean("KEY_WITH_EXPAND_AI_ANALYSE_DIALOG", true)
                EquipHelper.startEquipDetail(
                    binding.root.context,
                    equip,
                    ScanAction.aiDsAnalyzeList,
                    bundle
                )
                EventTracker.getInstance().track(
                    ClickEvent.aiAnalyseViewAllClick.clone().setText(equip.game_ordersn)
                )
            } else {
                // ignore repeated clicks within 300 ms
                val curTime = System.currentTimeMillis()
                // lastClickTime is shared by every bound block, so a click on one block within 300
                // ms of a click on another is also dropped.
                if (curTime - lastClickTime < 300) return
                lastClickTime = curTime
                if (isVisible(binding.tvViewAll)) {
                    // Passing false with a non-zero preShowLineNum makes updateExpandState flip
                    // the stored tag.
                    instance.updateExpandState(binding, equip, preShowLineNum, false)
                    EventTracker.getInstance().track(
                        ClickEvent.aiAnalyseExpandClick.clone().setText(equip.game_ordersn)
                    )
                }
            }
        }

        /**
         * Shows the label when the text has more lines than the collapsed count or its last line
         * is ellipsized. For example, expanded text of 6 lines with preShowLines 2 keeps the label
         * visible as the collapse control. Bottom padding is 28 dp only while the label is visible
         * under expanded text, and 10 dp otherwise.
         */
        private fun refreshViewAllVisibility(
            binding: LayoutAiAnalyseBinding,
            preShowLines: Int,
            isExpand: Boolean,
        ) {
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        binding,
                        preShowLines,
                        isExpand
                    ), arrayOf<Class<*>?>(
                        LayoutAiAnalyseBinding::class.java,
                        Int::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType
                    ),
                    null, thunder, true, 4119
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        binding,
                        preShowLines,
                        isExpand
                    ), arrayOf<Class<*>?>(
                        LayoutAiAnalyseBinding::class.java,
                        Int::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType
                    ),
                    null, thunder, true, 4119
                )
                return
            }
            if (ThunderUtil.canTrace(4119)) {
            }
            if (binding.equipAiAnalyse.lineCount > preShowLines || instance.isTextEllipsized(binding.equipAiAnalyse)) {
                binding.tvViewAll.visibility = View.VISIBLE
            } else {
                binding.tvViewAll.visibility = View.GONE
            }
            setPaddingBottom(binding.equipAiAnalyse, intDpToPx(if (isVisible(binding.tvViewAll) && isExpand) 28 else 10))
        }

        /**
         * Starting at -1 makes the first click's difference far above 300 ms, so the first click
         * always passes.
         */
        private var lastClickTime: Long = -1
    }
}
