package extra

import androidx.collection.ArrayMap
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ResultCallback
import com.netease.cbg.common.ValueCallback
import com.netease.cbg.config.ProductResourceHandler
import com.netease.cbgbase.common.ThreadPoolManager
import com.netease.cbgbase.utils.ThreadUtils
import org.json.JSONObject

/**
 * The product's downloadable resources that some pages need before they open: the resource
 * files themselves, and the filter conditions of a search type.
 */
class ExtraConfig(private val productContext: ProductContext) {

    /** Brings the product's resource files up to date off the main thread, then says whether all are there. */
    fun checkResource(callback: ValueCallback<Boolean>) {
        ThreadPoolManager.getInstance().execute {
            val handler = ProductResourceHandler.instance
            if (!handler.isAllConfigsReady(productContext)) {
                handler.checkProductResourceUpdate(productContext, false, true)
            }
            val ready = handler.isAllConfigsReady(productContext)
            ThreadUtils.getMainHandler().post { callback.onResult(ready) }
        }
    }

    /** The conditions of a search type from the product's filter config, by their labels. */
    fun loadFilterConfig(searchType: String?, callback: ResultCallback<ArrayMap<String, JSONObject>>) {
        val filters = ArrayMap<String, JSONObject>()
        val items = productContext.cachedConfig?.conditions?.optJSONArray(searchType)
        if (items != null) {
            for (i in 0 until items.length()) {
                items.optJSONObject(i)?.let { filters[it.optString("label")] = it }
            }
        }
        callback.onResult(items != null, filters)
    }
}
