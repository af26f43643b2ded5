/*
 * A tab for area groups that inflates its own name label and arrow and shows the expanded or
 * collapsed state by rotating the arrow. The expanded flag sets the arrow's rotation both at
 * construction and in setExpanded.
 */
package com.netease.cbg.activities

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.netease.cbg.databinding.AreaGroupItemBinding
import com.netease.cbgbase.widget.JellyTabLayout
import condition.ConditionalPicker

/**
 * 大区分组 title tab.
 */
class AreaGroupTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JellyTabLayout.Tab(context, attrs, defStyleAttr) {

    private lateinit var binding: AreaGroupItemBinding
    private var expanded = false

    /**
     * Both start at -1 until a caller assigns them; this class never reads them.
     */
    var insertIntoTabPos: Int = -1
    var areaCount: Int = -1

    init {
        inflateBinding()
    }

    private fun inflateBinding() {
        // Clears any existing children so the inflated binding is the tab's only content.
        removeAllViews()
        binding = AreaGroupItemBinding.inflate(LayoutInflater.from(context), this, true)
        // The rotation is picked from 0 and -90 degrees by the expanded flag, which is false at
        // construction.
        binding.ivArrow.rotation = ConditionalPicker.pick(expanded, 0F, -90F)
    }

    fun setExpanded(expanded: Boolean) {
        // Returns early when the state is unchanged, leaving the arrow as it is.
        if (this.expanded == expanded) {
            return
        }
        this.expanded = expanded
        binding.ivArrow.rotation = ConditionalPicker.pick(expanded, 0F, -90F)
    }

    override fun getTabName(): String {
        return binding.tvName.text.toString()
    }

    override fun setTabName(name: String?) {
        binding.tvName.text = name
    }

    fun isExpanded(): Boolean {
        return expanded
    }
}
