/*
 * Base for MultiType item binders that wraps a BaseAbsViewHolder in a RecyclerView holder.
 * onCreateViewHolder first asks createHomeViewHolder for a holder keyed by viewType. If none is
 * returned, the subclass hooks are tried in order: getLayoutRes, then createItemView, then
 * createCustomHolder, and finally an InvalidHolderView placeholder. onBindViewHolder resets the
 * height, records the position and wires click listeners unless clicks are disabled. It then
 * either lets a home holder apply the item or calls bindItem. productFactory must be set before
 * holders are created for it to reach them.
 */
package com.netease.cbg.viewholder.viewbinder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.util.createHomeViewHolder
import com.netease.cbg.viewholder.BaseAbsViewHolder
import me.drakeet.multitype.ItemViewBinder

/**
 * <p>
 * 重写类ItemViewBinder,实现最后一项的获取
 */
abstract class BaseItemViewBinder<T> :
    ItemViewBinder<T, BaseItemViewBinder.ViewHolder<T>>() {

    /**
     * Set whenever createHomeViewHolder returns a holder; the bind branch checks this field rather
     * than the holder being bound.
     */
    private var cachedHolder: BaseAbsViewHolder<T>? = null

    /**
     * Passed to the home holder on every bind.
     */
    open var tag: String = ""
    private var itemListener: OnItemClickListener? = null
    @JvmField
    protected var productFactory: ProductFactory? = null

    /**
     * Empty by default; subclasses override it to choose which home holder createHomeViewHolder
     * builds.
     */
    open val viewType: String = ""


    @SuppressLint("CatchBlockNoDeal")
    override fun onBindViewHolder(holder: ViewHolder<T>, item: T & Any) {
        // Runs before binding so a height left on a recycled view does not carry over to the next
        // item.
        resetItemHeight(holder)
        // Fixed at bind time and used for isLastItem and bindItem, while the click callbacks read
        // adapterPosition when the click happens.
        holder.itemPosition = holder.layoutPosition
        try {
            if (!isClickDisabled()) {
                holder.itemView.setOnClickListener { v: View? ->
                    if (itemListener != null) {
                        itemListener!!.onItemClick(
                            holder.itemView,
                            holder.adapterPosition,
                            item
                        )
                    }
                }

                // Returns false when no listener is set, so the long click is not consumed.
                holder.itemView.setOnLongClickListener { v: View? ->
                    // The listener's return value decides whether the long click is consumed.
                    itemListener?.onItemLongClick(
                        holder.itemView,
                        holder.adapterPosition,
                        item
                    ) ?: false
                }
            }
        } catch (e: Exception) {
        }
        if (cachedHolder != null) {
            holder.absViewHolder.setTag(tag)
            // When shouldIntercept returns true, applyItem is skipped and the holder handles the
            // item itself.
            if (!holder.absViewHolder.shouldIntercept(item, isLastItem(holder), holder.itemPosition)) {
                holder.absViewHolder.applyItem(item, isLastItem(holder))
            }
        } else {
            // Subclasses that do not use a home holder do their binding here.
            bindItem(holder, item, holder.itemPosition)
        }
    }

    public final override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder<T> {
        // A null result falls back to the subclass hooks in createViewHolder.
        val absViewHolder: BaseAbsViewHolder<T>? =
            createHomeViewHolder(viewType, productFactory, parent) as BaseAbsViewHolder<T>?
        return absViewHolder?.let {
            cachedHolder = it
            ViewHolder(it)
        } ?: createViewHolder(parent, productFactory)
    }

    private fun createViewHolder(
        parent: ViewGroup,
        productFactory: ProductFactory?
    ): ViewHolder<T> {
        // A non-zero layout wins, so createItemView and createCustomHolder are not called.
        if (getLayoutRes() != 0) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(
                getLayoutRes(), parent, false
            )
            val absViewHolder = BaseAbsViewHolder<T>(itemView)
            return ViewHolder(absViewHolder)
        }
        val itemView = createItemView(parent, productFactory)
        return if (itemView != null) {
            val absViewHolder = BaseAbsViewHolder<T>(itemView)
            ViewHolder(absViewHolder)
        } else {
            val absViewHolder = createCustomHolder(parent, productFactory)
            // Last resort: if every hook returns nothing, an InvalidHolderView placeholder sized
            // to wrap content is used so creation never fails.
            absViewHolder?.let { ViewHolder(it) }
                ?: return ViewHolder(
                    BaseAbsViewHolder(
                        InvalidHolderView(parent.context).apply {
                            layoutParams =
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                        }
                    )
                )
        }
    }

    open fun getLayoutRes(): Int {
        return 0
    }

    open fun createItemView(parent: ViewGroup, productFactory: ProductContext?): View? {
        return null
    }

    open fun createCustomHolder(
        parent: ViewGroup,
        productFactory: ProductFactory?,
    ): BaseAbsViewHolder<T>? {
        return null
    }

    open fun bindItem(holder: ViewHolder<T>, item: T, position: Int) {}

    open fun resetItemHeight(holder: ViewHolder<T>) {
        holder.itemView.layoutParams?.run {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    open fun isClickDisabled(): Boolean = false

    class ViewHolder<T> internal constructor(val absViewHolder: BaseAbsViewHolder<T>) :
        RecyclerView.ViewHolder(absViewHolder.mView) {
        /**
         * Stays -1 until the holder is first bound.
         */
        var itemPosition = -1
    }

    fun isLastItem(holder: ViewHolder<T>): Boolean {
        // Example: with itemCount 5, only itemPosition 4 counts as last.
        return holder.itemPosition == adapter.itemCount - 1
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, data: Any)

        fun onItemLongClick(view: View, position: Int, data: Any): Boolean
    }

    /**
     * Implementers supply only onItemClick; long clicks report false and are not consumed.
     */
    abstract class DefaultItemClickListener : OnItemClickListener {
        override fun onItemLongClick(view: View, position: Int, data: Any): Boolean {
            return false
        }
    }

    fun getProductFactory(): ProductFactory? {
        return productFactory
    }

    fun setItemListener(itemListener: OnItemClickListener?) {
        this.itemListener = itemListener
    }

    fun getItemListener(): OnItemClickListener? {
        return itemListener
    }

    fun setProductFactory(productFactory: ProductFactory?) {
        this.productFactory = productFactory
    }
}
