/*
 * Builds a multi-type RecyclerView adapter tied to an activity. On every bind it passes the
 * adapter's current scan action and page tag to the item binder for that row's view type, then
 * lets the parent bind the row. Instances come only from create. When the companion thunder is set
 * and canDrop agrees, create returns the result of ThunderUtil.drop; otherwise it builds a new
 * adapter whose lifecycle owner is the activity. onBindViewHolder takes the same route through
 * adapterThunder, so setScanAction only reaches rows bound after it is called.
 */
package com.netease.cbg.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder
import com.netease.xyqcbg.statis.action.ScanAction
import equip.scan.EquipScanBinder
import me.drakeet.multitype.ItemViewBinder

class EquipCbgMultiTypeAdapter private constructor() : CbgMultiTypeAdapter() {

    private var scanAction: ScanAction? = null
    private var pageName: String? = null

    companion object {

        @JvmField
        var adapterThunder: Thunder? = null
        var thunder: Thunder? = null
        fun create(activity: AppCompatActivity): EquipCbgMultiTypeAdapter {
            if (thunder != null) {
                val thunderParams = arrayOf<Class<*>>(AppCompatActivity::class.java)
                if (ThunderUtil.canDrop(arrayOf(activity), thunderParams, this, thunder, false,
                    3144)) return ThunderUtil.drop(arrayOf(activity), thunderParams, this, thunder,
                    false, 3144) as EquipCbgMultiTypeAdapter
            }
            ThunderUtil.canTrace(3144)
            // On this path lifecycleOwner is set on the new instance before the instance is
            // returned.
            return EquipCbgMultiTypeAdapter().apply { lifecycleOwner = activity }
        }

        fun forActivity(activity: AppCompatActivity): EquipCbgMultiTypeAdapter = create(activity)

    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        if (adapterThunder != null) {
            val thunderParams = arrayOf(
                RecyclerView.ViewHolder::class.java, Int::class.javaPrimitiveType!!
            )
            if (ThunderUtil.canDrop(
                    arrayOf(
                        viewHolder as Any?, pos as Any?
                    ), thunderParams, this, adapterThunder, false, 3169
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(viewHolder as Any?, pos as Any?),
                    thunderParams,
                    this,
                    adapterThunder,
                    false,
                    3169
                )
                return
            }
        }
        ThunderUtil.canTrace(3169)
        // Binders are looked up per view type, so one binder instance serves every row of that
        // type. The fields set below are overwritten on each bind, and they must be set before
        // super binds the row.
        val typeItemPool: ItemViewBinder<*, *> = typePool.getItemViewBinder(getItemViewType(pos))
        if (typeItemPool is EquipScanBinder) {
            (typeItemPool as EquipScanBinder).scanAction = scanAction
        }
        if (typeItemPool is BaseItemViewBinder<*>) {
            // A null pageName becomes an empty tag, so the binder's tag is set to a non-null value
            // here.
            var tag = pageName
            if (tag == null) tag = ""
            (typeItemPool as BaseItemViewBinder<*>).tag = tag
        }
        super.onBindViewHolder(viewHolder, pos)
    }

    fun setScanAction(scanAction: ScanAction?) {
        this.scanAction = scanAction
    }

}
