/*
 * Wraps another AbsViewHolder so it can be built late: the container stores a factory lambda and,
 * once a ProductContext is available, calls it to make innerHolder and takes that holder's mView
 * as its own. Containers are made through the companion's create method, and the HolderFactory
 * variants wrap a HolderFactory in a lambda and end in create. With a context at construction the
 * inner holder is built at once; otherwise a later ensureInnerHolder call builds it. Lifecycle
 * owner and visibility calls go to the inner holder and do nothing before it exists, and most
 * methods first hand the call to ThunderUtil when the companion's thunder is set.
 */
package com.netease.cbg.viewholder

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.adapter.AbsViewHolder

class ProductContainerViewHolder private constructor(
    productContext: ProductContext?,
    extraData: Any?,
    private val constructorInvoke: (ProductContext, Any?) -> AbsViewHolder
) : AbsViewHolder() {

    /**
     * Set by the init block or by ensureInnerHolder and not replaced afterwards; stays null while
     * no ProductContext has been supplied.
     */
    var innerHolder: AbsViewHolder? = null
        private set

    /**
     * Runs the stored factory and copies the new holder's mView into this container, so the
     * container and innerHolder share one view; callers store the returned holder in innerHolder.
     */
    private fun createHolder(pcg: ProductContext, extraData: Any?): AbsViewHolder {
        // When thunder is set and canDrop accepts the arguments, ThunderUtil.drop supplies the
        // holder and the factory is not called; the other methods here follow the same pattern
        // with their own numbers.
        if (thunder != null) {
            val clazzArray = arrayOf(ProductContext::class.java, Any::class.java)
            if (ThunderUtil.canDrop(arrayOf(pcg, extraData), clazzArray, this, thunder, false, 4455)) {
                val res = ThunderUtil.drop(arrayOf(pcg, extraData), clazzArray, this, thunder, false, 4455)
                return (res as AbsViewHolder)
            }
        }
        ThunderUtil.canTrace(4455)
        val holder = constructorInvoke(pcg, extraData)
        this.mView = holder.mView
        return holder
    }

    override fun enableInitViewHolder(): Boolean {
        return false
    }

    override fun setLifecycleOwner(owner: LifecycleOwner?) {
        if (thunder != null) {
            val clazzArray = arrayOf(LifecycleOwner::class.java)
            if (ThunderUtil.canDrop(arrayOf(owner), clazzArray, this, thunder, false, 4457)) {
                ThunderUtil.dropVoid(arrayOf(owner), clazzArray, this, thunder, false, 4457)
                return
            }
        }
        ThunderUtil.canTrace(4457)
        // Forwarded only if the inner holder exists; before that the owner is not stored for
        // later.
        innerHolder?.setLifecycleOwner(owner)
    }

    override fun setVisibility(visibility: Int, vararg views: View) {
        if (thunder != null) {
            val clazzArray = arrayOf(Int::class.javaPrimitiveType, Array<View>::class.java)
            if (ThunderUtil.canDrop(arrayOf(visibility, views), clazzArray, this, thunder, false, 4456)) {
                ThunderUtil.dropVoid(arrayOf(visibility, views), clazzArray, this, thunder, false, 4456)
                return
            }
        }
        ThunderUtil.canTrace(4456)
        // The spread operator passes the views on as the same vararg; nothing happens while
        // innerHolder is null.
        innerHolder?.setVisibility(visibility, *views)
    }

    /**
     * 初始化前置数据后懒加载创建 innerHolder
     */
    fun ensureInnerHolder(productContext: ProductContext?) {
        if (thunder != null) {
            val clazzArray = arrayOf(ProductContext::class.java)
            if (ThunderUtil.canDrop(arrayOf(productContext), clazzArray, this, thunder, false, 4454)) {
                ThunderUtil.dropVoid(arrayOf(productContext), clazzArray, this, thunder, false, 4454)
                return
            }
        }
        ThunderUtil.canTrace(4454)
        // A null context leaves the container empty, and a later call with a context still builds
        // the holder.
        if (productContext == null) {
            return
        }
        // The null check makes repeat calls harmless; the factory gets null extra data here,
        // whatever extraData the container was created with.
        if (innerHolder == null) {
            innerHolder = createHolder(productContext, null)
        }
    }

    companion object {
        fun createGeneratorHolder(
            productContext: ProductContext? = null,
            extraData: Any? = null,
            generator: HolderFactory
        ): ProductContainerViewHolder {
            if (thunder != null) {
                val clazzArray = arrayOf(ProductContext::class.java, Any::class.java, HolderFactory::class.java)
                if (ThunderUtil.canDrop(arrayOf(productContext, extraData, generator), clazzArray,
                        this, thunder, false, 5101)
                ) {
                    return ThunderUtil.drop(arrayOf(productContext, extraData, generator), clazzArray,
                        this, thunder, false, 5101) as ProductContainerViewHolder
                }
            }
            ThunderUtil.canTrace(5101)
            // Adapts the HolderFactory to create's lambda; the lambda's own ThunderUtil check runs
            // each time a holder is built, not when the container is made.
            return create(productContext, extraData) { pcg, extra ->
                if (thunder != null) {
                    val clazzArray = arrayOf(ProductContext::class.java, Any::class.java)
                    if (ThunderUtil.canDrop(arrayOf(pcg, extra), clazzArray, this, thunder, false, 4234)) {
                        return@create ThunderUtil.drop(arrayOf(pcg, extra), clazzArray,
                            this, thunder, false, 4234) as AbsViewHolder
                    }
                }
                ThunderUtil.canTrace(4234)
                generator.createHolder(pcg, extra)
            }
        }

        fun createFromGenerator(generator: HolderFactory): ProductContainerViewHolder {
            if (thunder != null) {
                val clazzArray = arrayOf(HolderFactory::class.java)
                if (ThunderUtil.canDrop(arrayOf(generator), clazzArray,
                        this, thunder, false, 5103)
                ) {
                    return ThunderUtil.drop(arrayOf(generator), clazzArray,
                        this, thunder, false, 5103) as ProductContainerViewHolder
                }
            }
            ThunderUtil.canTrace(5103)
            // No context is passed, so the returned container has no innerHolder until
            // ensureInnerHolder is called with a non-null context.
            return createGeneratorHolder(generator = generator)
        }

        fun createWithGenerator(
            productContext: ProductContext?,
            generator: HolderFactory
        ): ProductContainerViewHolder {
            if (thunder != null) {
                val clazzArray = arrayOf(ProductContext::class.java, HolderFactory::class.java)
                if (ThunderUtil.canDrop(arrayOf(productContext, generator), clazzArray,
                        this, thunder, false, 5102)
                ) {
                    return ThunderUtil.drop(arrayOf(productContext, generator), clazzArray,
                        this, thunder, false, 5102) as ProductContainerViewHolder
                }
            }
            ThunderUtil.canTrace(5102)
            return createGeneratorHolder(productContext, generator = generator)
        }

        fun create(
            productContext: ProductContext? = null,
            extraData: Any? = null,
            constructorInvoke: (ProductContext, Any?) -> AbsViewHolder
        ): ProductContainerViewHolder {
            if (thunder != null) {
                val clazzArray = arrayOf(ProductContext::class.java, Any::class.java, Function2::class.java)
                if (ThunderUtil.canDrop(arrayOf(productContext, extraData, constructorInvoke), clazzArray,
                        this, thunder, false, 5100)
                ) {
                    return ThunderUtil.drop(arrayOf(productContext, extraData, constructorInvoke), clazzArray,
                        this, thunder, false, 5100) as ProductContainerViewHolder
                }
            }
            ThunderUtil.canTrace(5100)
            return ProductContainerViewHolder(
                productContext,
                extraData,
                constructorInvoke
            )
        }

        /**
         * While this is null, the methods that check it always run their own body.
         */
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * On the normal path createHolder gets a non-null context, since create's lambda is only
     * called with one; the parameter is nullable only in its type.
     */
    fun interface HolderFactory {
        fun createHolder(productContext: ProductContext?, extraData: Any?): AbsViewHolder
    }

    /**
     * Must stay below the innerHolder declaration: Kotlin runs property initializers and init
     * blocks in source order, so moving it above would let innerHolder's null initializer
     * overwrite the holder built here.
     */
    init {
        if (productContext != null) {
            innerHolder = createHolder(productContext, extraData)
        }
    }
}
