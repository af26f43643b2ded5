/*
 * Stores an optional ProductContext as a coroutine context element, found by its companion KEY.
 */
package app.api

import com.netease.cbg.common.ProductContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ApiContext(val api: ProductContext?) : AbstractCoroutineContextElement(KEY) {
    companion object KEY : CoroutineContext.Key<ApiContext>
}
