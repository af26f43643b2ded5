/*
 * Shows equip detail tab content in an expanded bottom sheet. The Bundle given to the constructor
 * becomes the fragment's arguments, and createContentView passes those same arguments to a single
 * EquipDetailTabFragment inside a WrapContentViewPager, reading the title from "key_title". The
 * sheet is dismissed either by the close button or by any "key_select_tab" value delivered through
 * BikeHelper. Each method and lambda first checks the shared patchThunder slot. If it is set and
 * ThunderUtil.canDrop accepts the call, drop or dropVoid handles the call and the body is skipped.
 */
package com.netease.cbg.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.netease.cbg.R
import com.netease.cbg.base.BaseBottomSheetDialogFragment
import com.netease.cbg.databinding.LayoutDialogEquipDetailExpandedBinding
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.viewholder.TabEquipDetailHelper
import com.netease.cbg.widget.WrapContentViewPager
import com.netease.cbgbase.adapter.ListFragmentAdapter
import com.netease.cbgbase.common.BaseDialog

/**
 * The Bundle defaults to null. In that case the title is set to null and the tab fragment gets no
 * arguments.
 */
class EquipDetailTabFragmentExpandedDialog(equipDetailTabArguments: Bundle? = null) : BaseBottomSheetDialogFragment() {

    init {
        // Kept as the dialog's arguments, so that a dialog the system re-creates (after a rotation)
        // shows the same tab again.
        arguments = equipDetailTabArguments
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
        val thunder = patchThunder
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java)
            // canDrop and drop receive the same arguments, types and number. Because drop's result
            // is cast to View, whatever replaces this method must return a View.
            if (ThunderUtil.canDrop(arrayOf<Any?>(inflater, container), paramTypes, this, thunder, false, 1727)) {
                return ThunderUtil.drop(arrayOf<Any?>(inflater, container), paramTypes, this, patchThunder, false, 1727) as View
            }
        }
        ThunderUtil.canTrace(1727)

        // attachToRoot is false, so the inflated view is returned unattached and
        // createContentView's caller decides where it goes.
        val binding = LayoutDialogEquipDetailExpandedBinding.inflate(inflater, container, false)
        val viewPager = binding.root.findViewById<WrapContentViewPager>(R.id.viewpager)
        // Using childFragmentManager ties the tab fragment's lifecycle to this dialog instead of
        // the hosting activity.
        val tabAdapter = ListFragmentAdapter(childFragmentManager)
        val tabFragment = TabEquipDetailHelper.EquipDetailTabFragment()
        // The dialog's own arguments Bundle is handed on, so the tab fragment sees the same keys
        // as the dialog, including "key_title".
        tabFragment.setArguments(arguments)
        tabAdapter.addFragment(tabFragment)
        viewPager.setAdapter(tabAdapter)
        // If the key is missing or there are no arguments, the title is set to null and shows no
        // text.
        binding.titleText.text = arguments?.getString("key_title")

        binding.closeButton.setOnClickListener { view ->
            val clickThunder = patchThunder
            if (clickThunder != null) {
                val clickParamTypes = arrayOf<Class<*>>(EquipDetailTabFragmentExpandedDialog::class.java, View::class.java)
                // Lambda checks pass the dialog as the first argument, a null target and true.
                // Method-level checks pass this as the target and false.
                if (ThunderUtil.canDrop(arrayOf<Any?>(this, view), clickParamTypes, null, clickThunder, true, 1729)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this, view), clickParamTypes, null, patchThunder, true, 1729)
                    return@setOnClickListener
                }
            }
            ThunderUtil.canTrace(1729)
            dismiss()
        }

        // The selected value is never read. Any value delivered for "key_select_tab" dismisses the
        // sheet, whichever tab it names.
        BikeHelper.observe("key_select_tab", this, Observer<String> { selected ->
            val selectThunder = patchThunder
            if (selectThunder != null) {
                val selectParamTypes = arrayOf<Class<*>>(EquipDetailTabFragmentExpandedDialog::class.java, String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(this, selected), selectParamTypes, null, selectThunder, true, 1730)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this, selected), selectParamTypes, null, patchThunder, true, 1730)
                    return@Observer
                }
            }
            ThunderUtil.canTrace(1730)
            dismiss()
        })

        return binding.root
    }

    /**
     * Returns a BaseDialog built on the current context instead of the superclass dialog. A
     * patched result must be a Dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val thunder = patchThunder
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), paramTypes, this, thunder, false, 1728)) {
                return ThunderUtil.drop(arrayOf<Any?>(savedInstanceState), paramTypes, this, patchThunder, false, 1728) as Dialog
            }
        }
        ThunderUtil.canTrace(1728)
        return BaseDialog(context)
    }

    /**
     * These three hooks all return true: the sheet opens expanded, the drag flag is hidden and
     * padding is cleared.
     */
    override fun shouldExpandSheet(): Boolean = true

    override fun shouldHideDragFlag(): Boolean = true

    override fun shouldClearPadding(): Boolean = true

    companion object {
        @JvmField
        var patchThunder: Thunder? = null
    }

}
