package com.netease.cbg.module.aimessage

import android.view.LayoutInflater
import android.view.ViewGroup
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutAiMessageEntranceIconBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.adapter.AbsViewHolder
import kotlin.jvm.internal.Lambda

class AiMessageEntranceInflater(val parent: ViewGroup) : Lambda<AbsViewHolder>(2), Function2<ProductFactory, Any?, AbsViewHolder> {
    override fun invoke(p: ProductFactory, any: Any?): AbsViewHolder {
        val thunder = thunder;
        val cs = arrayOf<Class<*>?>(ProductFactory::class.java, Any::class.java)
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(p, any), cs, this, thunder, false, 9755)) {
            return ThunderUtil.drop(arrayOf<Any?>(p, any), cs, this, thunder, false, 9755) as AbsViewHolder;
        } else {
            ThunderUtil.canTrace(9755);
            val binding =
                LayoutAiMessageEntranceIconBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AiMessageEntranceViewHolder(binding, p)
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
