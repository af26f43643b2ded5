/*
 * Carries an image view together with the JSON result tied to it, with equality and hashing
 * written out over both fields.
 */
package com.netease.cbg.module.collect

import android.widget.ImageView
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import org.json.JSONObject

data class TryOnSuccessData(
    val imageView: ImageView,
    val result: JSONObject
) {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Equal when it is the same instance, or another TryOnSuccessData whose imageView and result
     * are both equal. org.json.JSONObject does not override equals, so two results with the same
     * content but different objects compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        val thunder = TryOnSuccessData.thunder
        if (thunder != null) {
            val types = arrayOf<Class<*>>(Any::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(other), types, this, thunder, false, 10165)) {
                return ThunderUtil.drop(arrayOf<Any?>(other), types, this, TryOnSuccessData.thunder, false, 10165) as Boolean
            }
        }
        ThunderUtil.canTrace(10165)
        if (this === other) return true
        if (other !is TryOnSuccessData) return false
        if (imageView != other.imageView) return false
        if (result != other.result) return false
        return true
    }

    /**
     * Combines both fields as imageView hash * 31 + result hash, consistent with equals; e.g.
     * hashes 2 and 5 give 67, and large values wrap on Int overflow.
     */
    override fun hashCode(): Int {
        val thunder = TryOnSuccessData.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 10164)) {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, TryOnSuccessData.thunder, false, 10164) as Int
        }
        ThunderUtil.canTrace(10164)
        return imageView.hashCode() * 31 + result.hashCode()
    }
}
