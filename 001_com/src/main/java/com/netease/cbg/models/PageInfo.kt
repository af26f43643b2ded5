/*
 * Holds two page names and a filter flag. equals and hashCode both use all three fields, so equal
 * instances hash alike. Each method first checks the thunder hook, whose drop result replaces the
 * computed value when canDrop accepts the call.
 */
package com.netease.cbg.models

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

/**
 * 注意这个类中的两个String不可以为空
 */
data class PageInfo(
    val unknownPage: String,
    val fixPage: String,
    val isFilterPage: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(other),
                    arrayOf<Class<*>>(Any::class.java),
                    this,
                    it,
                    false,
                    5743
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(other),
                    arrayOf<Class<*>>(Any::class.java),
                    this,
                    thunder,
                    false,
                    5743
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(5743)
        // Identity short-circuit; a null or non-PageInfo argument returns false on the next line.
        if (this === other) return true
        if (other !is PageInfo) return false

        if (unknownPage != other.unknownPage) return false
        if (fixPage != other.fixPage) return false
        if (isFilterPage != other.isFilterPage) return false

        return true
    }

    override fun hashCode(): Int {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    it,
                    false,
                    5742
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    thunder,
                    false,
                    5742
                ) as Int
            }
        }
        ThunderUtil.canTrace(5742)
        // With string hashes h1 and h2 and isFilterPage true, the result is 31*(31*h1 + h2) + 1,
        // computed in Int and wrapping on overflow.
        var result = unknownPage.hashCode()
        result = 31 * result + fixPage.hashCode()
        result = 31 * result + if (isFilterPage) 1 else 0
        return result
    }

    companion object {
        /**
         * Read by both overrides, shadowing the package-level thunder.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
