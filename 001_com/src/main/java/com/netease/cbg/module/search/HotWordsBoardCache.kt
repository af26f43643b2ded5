/*
 * Supplies hot-word board data for a product, answering from a key-value cache when a fresh enough
 * entry exists and otherwise querying SearchBoardApi. fetchHotWords first honors a blocking
 * switch, then asks getCachedResult, and on a hit posts the cached result to the main handler
 * after 100 ms. On a network success, HotWordsCallback hands the result to the caller and then
 * stores it through writeCache, together with the requested count and the current time.
 */
package com.netease.cbg.module.search

import android.content.Context
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.http.cbgapi.SearchBoardApi
import com.netease.cbg.util.KeyValueStore
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject
import java.util.Calendar
import java.util.Date

object HotWordsBoardCache {
    fun fetchHotWords(
        context: Context,
        productFactory: ProductFactory,
        count: Int,
        asSilence: Boolean,
        onSuccess: (obj: JSONObject) -> Unit
    ) {
        if (productFactory.isSwitchOn("hot_words_blocked")) {
            return
        }

        val oldCache: JSONObject? = getCachedResult(productFactory, count)
        if (oldCache != null) {
            // The cached result is delivered asynchronously on the main thread, like a network
            // reply would be, rather than inside this call.
            ThreadUtils.getMainHandler().postDelayed(
                {
                    onSuccess(oldCache)
                },
                100
            )
            return
        }

        SearchBoardApi.querySearchBoard(productFactory, count,
            HotWordsCallback(context, asSilence,
                onSuccess,
                productFactory,
                count
            )
        )
    }

    private fun getCachedResult(app: ProductFactory, count: Int): JSONObject? {
        // Entries are keyed per product key, so products never share a cache entry; a missing or
        // empty value is a miss.
        val value = KeyValueStore.getValue(CACHE_FILE_NAME + "_" + app.productKey)
        if (value == null || value.isEmpty()) {
            return null
        }
        var cachedResult: JSONObject? = null
        try {
            val obj = JSONObject(value)
            val time = obj.optLong("time")
            // With the option off the cache is never used; with it on, a result cached in the
            // second half of an hour is not reused in the first half of the next one
            var expired = true
            if (app.productConfig.halfHourWindowEnabled.isEnabled) {
                val cacheCal = Calendar.getInstance()
                cacheCal.time = Date(time)
                val cacheMinute: Int = cacheCal.get(Calendar.MINUTE)
                val currentCal = Calendar.getInstance()
                val currentMinute: Int = currentCal.get(Calendar.MINUTE)
                // Example: if the entry was cached at minute 45 and it is now minute 10, expired
                // stays true and the cache is skipped.
                if (!(cacheMinute in 30..59 && currentMinute in 0..29)) {
                    expired = false
                }
            }
            // Example: an entry stored with top_num 10 cannot serve a request for 20 items. A
            // missing time of 0, or an age of 30 minutes or more, is also a miss.
            if (!expired && obj.optInt("top_num") >= count && time != 0L && System.currentTimeMillis() - time < CACHED_TIME) {
                cachedResult = obj.optJSONObject("result")
            }
        } catch (e: Exception) {
        }
        return cachedResult
    }

    private fun writeCache(
        app: ProductFactory,
        count: Int,
        data: JSONObject?
    ) {
        val cache = JSONObject()
        cache.put("time", System.currentTimeMillis())
        cache.put("top_num", count)
        cache.put("result", data)
        KeyValueStore
            .putValue(CACHE_FILE_NAME + "_" + app.productKey, cache.toString())
    }

    class HotWordsCallback(
        context: Context,
        asSilence: Boolean,
        private val callback: (obj: JSONObject) -> Unit,
        private val productFactory: ProductFactory,
        private val count: Int
    ) : BaseHttpCallback(context, asSilence) {
        override fun onSuccess(result: JSONObject) {
            // The caller is notified before the cache is written, so if the callback throws,
            // nothing is stored.
            callback(result)

            HotWordsBoardCache.writeCache(productFactory, count, result)
        }
    }


    private const val CACHE_FILE_NAME = "HotWordsBoard"
    /**
     * 30 × 60 × 1000 gives 1,800,000 ms, which is 30 minutes.
     */
    private const val CACHED_TIME = (30 * 60 * 1000).toLong()
}
