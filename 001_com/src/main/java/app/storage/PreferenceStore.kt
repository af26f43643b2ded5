/*
 * Routes string reads and writes to the product context's statusStore when one is given. Otherwise
 * they go to a single shared GlobalPrefs built with a null argument. Null or empty keys are
 * rejected, and a write or removal with a valid key always reports true.
 */
package app.storage

import android.annotation.SuppressLint
import app.setting.GlobalPrefs
import com.netease.cbg.common.ProductContext

object PreferenceStore {

    @SuppressLint("StaticFieldLeak")
    private val fallbackPrefs = GlobalPrefs(null)

    fun getString(productContext: ProductContext?, key: String?): String? {
        if (key.isNullOrEmpty()) return null
        return if (productContext != null) productContext.statusStore.getString(key) else fallbackPrefs.getString(key)
    }

    fun putString(productContext: ProductContext?, key: String?, value: String?): Boolean {
        if (key.isNullOrEmpty()) return false
        if (productContext != null) {
            productContext.statusStore.putString(key, value)
        } else {
            fallbackPrefs.putString(key, value)
        }
        return true
    }

    fun removeString(productContext: ProductContext?, key: String?): Boolean {
        if (key.isNullOrEmpty()) return false
        if (productContext != null) {
            productContext.statusStore.remove(key)
        } else {
            fallbackPrefs.remove(key)
        }
        return true
    }
}
