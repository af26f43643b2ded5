/*
 * Sends words and a review type to the review-words query and returns the ApiResult from the
 * client's suspend post.
 */
package com.netease.cbg.http.cbgapi

import android.content.Context
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.network.ApiResult
import com.netease.cbg.network.suspendPostResult

object ReviewWordsApi {

    suspend fun queryReviewWords(
        productFactory: ProductContext, context: Context,
        words: String, reviewType: String
    ): ApiResult {
        val mApi = "cgi/api/query/review_words"
        val apiClient = productFactory.http
        // Both strings are sent unchanged under their own keys. The fourth argument to
        // suspendPostResult is a Chinese "loading" message.
        val mParams = HashMap<String, String?>().apply {
            put("words", words)
            put("review_type", reviewType)
        }
        // Uses suspendPostResult rather than getApi, and returns the ApiResult without inspecting it.
        return apiClient.suspendPostResult(context, mApi, mParams, "加载中...")
    }
}
