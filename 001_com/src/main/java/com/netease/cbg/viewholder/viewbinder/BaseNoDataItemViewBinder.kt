package com.netease.cbg.viewholder.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.common.ProductFactory

/**
 * A header or footer row of a multi-type list: it has no item of the list, only a layout that
 * the config may fill at its position.
 */
open class BaseNoDataItemViewBinder(val config: BinderConfig, @LayoutRes val layoutId: Int) {
    private var productFactory: ProductFactory? = null
    var lifecycleOwner: LifecycleOwner? = null

    fun getProductFactory(): ProductFactory? = productFactory

    fun setProductFactory(productFactory: ProductFactory?) {
        this.productFactory = productFactory
    }

    fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    open fun bindView(view: View, position: Int) {
        config.onBind?.invoke(view, position)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) = bindView(itemView, position)
    }
}
