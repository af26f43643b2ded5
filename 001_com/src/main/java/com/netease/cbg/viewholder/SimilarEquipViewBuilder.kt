/*
 * Builds the similar-equipment section: a grid of Equip items appended to a container supplied by
 * the caller, followed by an 8dp spacer. addSimilarEquips inflates the grid layout and wires a
 * SimilarEquipAdapter and a click listener that opens equipment detail. It then adds the grid and
 * the spacer to the container in that order. Like the adapter, both the method body and the click
 * handler check the companion thunder hook first and return early when the hook takes over.
 */
package com.netease.cbg.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.Space
import app.ext.intDpToPx
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.xyqcbg.statis.action.ScanAction
import account.login.EquipHelper

class SimilarEquipViewBuilder {

    fun addSimilarEquips(context: Context, inflater: LayoutInflater, mLLMultiTypeContainer: ViewGroup, equipList: List<Equip>) {
        // hot-patch hook
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Context::class.java, LayoutInflater::class.java, ViewGroup::class.java, List::class.java)
            if (ThunderUtil.canDrop(arrayOf(context, inflater, mLLMultiTypeContainer, equipList), classes, this, thunder, false, 4618)) {
                ThunderUtil.dropVoid(arrayOf(context, inflater, mLLMultiTypeContainer, equipList), classes, this, thunder, false, 4618)
                return
            }
        }
        ThunderUtil.canTrace(4618)

        // An empty list adds nothing to the container, not even the spacer.
        if (equipList.isEmpty()) {
            return
        }
        // Inflated without attaching, so that it can be added below with its own margin layout
        // params.
        val similarEquipContainer = inflater.inflate(R.layout.similar_equip_container, mLLMultiTypeContainer, false)
        val similarEquipList = similarEquipContainer.findViewById<GridView>(R.id.gv_equip)
        val adapter = SimilarEquipAdapter(context)
        similarEquipList.adapter = adapter
        similarEquipList.setOnItemClickListener { parent, view, position, id ->
            // hot-patch hook
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(
                    SimilarEquipAdapter::class.java, Context::class.java, AdapterView::class.java,
                    View::class.java, Int::class.java, Long::class.java
                )
                // The listener's hook passes null as the instance and puts the captured adapter
                // and context ahead of the click arguments.
                if (ThunderUtil.canDrop(arrayOf(adapter, context, parent, view, position, id), classes, null, thunder, true, 4619)) {
                    ThunderUtil.dropVoid(arrayOf(adapter, context, parent, view, position, id), classes, null, thunder, true, 4619)
                    return@setOnItemClickListener
                }
            }
            ThunderUtil.canTrace(4619)

            val item = adapter.getItem(position)
            // Items with a view_loc build their own ScanAction from it and equip_refer; others
            // fall back to the shared msgRecoSimIdleEquips. The clicked position is set on a clone
            // before the detail screen opens.
            val scanAction: ScanAction? = if (item.view_loc != null) {
                ScanAction(item.view_loc, item.equip_refer)
            } else {
                ScanAction.msgRecoSimIdleEquips
            }
            EquipHelper.openEquipDetail(
                context, adapter.getItem(position),
                scanAction!!.clone().setPos(position)
            )
        }
        // Data is set after the listener is attached, and notifyDataSetChanged makes the grid draw
        // the new list.
        adapter.setDatas(equipList)
        adapter.notifyDataSetChanged()
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Margins of 10dp on both sides inset the grid within the container.
        layoutParams.setMarginStart(10.intDpToPx())
        layoutParams.setMarginEnd(10.intDpToPx())
        mLLMultiTypeContainer.addView(similarEquipContainer, layoutParams)

        // space view
        val space = Space(context)
        // -1 is MATCH_PARENT, so the spacer spans the full width with an 8dp height below the
        // grid.
        space.layoutParams = LinearLayout.LayoutParams(-1, 8.intDpToPx())
        mLLMultiTypeContainer.addView(space)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
