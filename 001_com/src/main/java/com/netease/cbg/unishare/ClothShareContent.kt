/*
 * Content for a cloth share card. An implementation builds the card into a parent, names the view
 * to capture inside the shared container, and can resize that container. It reports readiness
 * through a callback and may hand over a bitmap directly. Each default delegates to a
 * ClothShareContentDefaults function, which receives the content as thiz. The helpers that do work
 * first check the thunder hook, with a null receiver and the static flag set to true. An accepted
 * hook replaces the default's result or side effect.
 */
package com.netease.cbg.unishare

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.ThreadUtils

/**
 * Content for a cloth share card. Only createLayout must be implemented; every other member defaults
 * to ClothShareContentDefaults.
 */
interface ClothShareContent {
    fun getIdentifier(): String {
        return ClothShareContentDefaults.defaultIdentifier(this)
    }

    fun createLayout(parent: ViewGroup): View

    /**
     * By default the whole shared container is the layout to capture.
     */
    fun findClothLayout(sharedContainer: View): View {
        return ClothShareContentDefaults.defaultSharedContainer(this, sharedContainer)
    }

    /**
     * By default readiness is never reported synchronously; true arrives on the main thread after
     * a short delay.
     */
    fun checkReady(callback: ResultCallback2<Boolean>) {
        ClothShareContentDefaults.postCallback(this, callback)
    }

    /**
     * 调整分享容器的属性。
     * 比如：布局宽度等
     */
    fun adjustContainerWidth(container: ViewGroup) {
        // The default leaves the container unchanged unless the hook takes over.
        ClothShareContentDefaults.defaultAdjustContainer(this, container)
    }

    /**
     * 用于直接分享bitmap的情况
     */
    fun createBitmap(): Bitmap? {
        // The default supplies no bitmap.
        return ClothShareContentDefaults.defaultBitmap(this)
    }

    object ClothShareContentDefaults {
        @JvmField
        var thunder: Thunder? = null

        fun defaultIdentifier(thiz: ClothShareContent): String {
            return ""
        }

        fun defaultSharedContainer(thiz: ClothShareContent, createdLayout: View): View {
            if (thunder != null) {
                val paramTypes = arrayOf<Class<*>>(ClothShareContent::class.java, View::class.java)
                // An accepted hook supplies the returned View in place of createdLayout.
                if (ThunderUtil.canDrop(arrayOf<Any?>(thiz, createdLayout), paramTypes, null, thunder, true, 5992)) {
                    return ThunderUtil.drop(
                        arrayOf<Any?>(thiz, createdLayout),
                        paramTypes,
                        null,
                        thunder,
                        true,
                        5992
                    ) as View
                }
            }
            ThunderUtil.canTrace(5992)
            return createdLayout
        }

        fun defaultAdjustContainer(thiz: ClothShareContent, container: ViewGroup) {
            if (thunder != null) {
                val paramTypes = arrayOf<Class<*>>(ClothShareContent::class.java, ViewGroup::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(thiz, container), paramTypes, null, thunder, true, 5991)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(thiz, container), paramTypes, null, thunder, true, 5991)
                    return
                }
            }
            ThunderUtil.canTrace(5991)
        }

        fun defaultBitmap(thiz: ClothShareContent): Bitmap? {
            return null
        }

        fun postCallback(thiz: ClothShareContent, callback: ResultCallback2<Boolean>) {
            if (thunder != null) {
                val paramTypes = arrayOf<Class<*>>(ClothShareContent::class.java, ResultCallback2::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(thiz, callback), paramTypes, null, thunder, true, 5993)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(thiz, callback), paramTypes, null, thunder, true, 5993)
                    return
                }
            }
            ThunderUtil.canTrace(5993)
            // Posts to the main handler with a 10 ms delay. The callback then goes through
            // invokeCallback, which makes its own hook check before calling back.
            ThreadUtils.getMainHandler().postDelayed({
                ClothShareContentDefaults.invokeCallback(callback)
            }, 10)
        }

        private fun invokeCallback(callback: ResultCallback2<Boolean>) {
            if (thunder != null) {
                val paramTypes = arrayOf<Class<*>>(ResultCallback2::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(callback), paramTypes, null, thunder, true, 5994)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(callback), paramTypes, null, thunder, true, 5994)
                    return
                }
            }
            ThunderUtil.canTrace(5994)
            // Without the hook, readiness is always reported as true.
            callback.onResult(true)
        }
    }
}
