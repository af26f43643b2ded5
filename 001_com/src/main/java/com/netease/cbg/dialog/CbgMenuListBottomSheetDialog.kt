/*
 * A bottom-sheet fragment that lists menu labels as rows inside a rounded card and marks the row
 * at selectedIndex. onCreateView inflates the binding, and onViewCreated then builds one row per
 * label. Tapping a row reports its index and label through selectCallback, unless it is the row
 * already selected, and then closes the sheet. The constructor defaults allow a no-argument
 * construction.
 */
package com.netease.cbg.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ext.intDpToPx
import app.ext.setVisibleIf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.netease.cbg.databinding.DialogCbgMenuListBinding
import com.netease.cbg.databinding.DialogMenuListItemBinding

/**
 *
 * 基于 [BottomSheetDialogFragment] 实现的菜单选择列表对话框，支持圆角
 */
class CbgMenuListBottomSheetDialog(
    private val menuList: List<String> = emptyList(),
    private val selectedIndex: Int = -1,
    private val selectCallback: (Int, String) -> Unit = { _, _ -> },
) : BottomSheetDialogFragment() {

    private lateinit var binding: DialogCbgMenuListBinding

    // The divider is hidden only on the first row, so dividers sit between rows. The selector
    // shows only where index equals selectedIndex, so the default of -1 marks no row.
    private fun createItemView(index: Int, label: String): View {
        val inflater = this@CbgMenuListBottomSheetDialog.layoutInflater
        val itemBinding = DialogMenuListItemBinding.inflate(inflater, binding.cardMenuList, false)
        itemBinding.tvDialogMenuListItemLabel.text = label
        itemBinding.ivDialogMenuListItemSelector.setVisibleIf(index == selectedIndex)
        itemBinding.vMenuDivider.setVisibleIf(index != 0)
        itemBinding.root.setOnClickListener {
            // Tapping the already-selected row skips the callback but still dismisses.
            if (index != selectedIndex) {
                selectCallback.invoke(index, label)
            }
            this@CbgMenuListBottomSheetDialog.dismiss()
        }
        return itemBinding.root
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogCbgMenuListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty menu dismisses at once instead of showing a blank sheet; so does a sheet that the
        // system re-creates (after a rotation), which has lost its menu and callback.
        if (menuList.isEmpty()) {
            dismiss()
            return
        }

        binding.cardMenuList.setRoundMode(3)
        binding.cardMenuList.setCornerRadius(15.intDpToPx())

        // Rows are added in list order, so each row's index matches its label's position in
        // menuList.
        menuList.forEachIndexed { index, label ->
            val itemView = createItemView(index, label)
            binding.cardMenuList.addView(itemView)
        }
    }
}
