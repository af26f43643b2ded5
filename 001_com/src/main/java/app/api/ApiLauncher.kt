/*
 * Starts coroutines that carry a ProductContext and lets suspend code read it back. launchApi
 * wraps the given product in an ApiContext element and adds Dispatchers.Main.immediate when no
 * dispatcher is supplied. It then launches in the owner's lifecycleScope, or in GlobalScope when
 * there is no owner. currentApi, called inside such a coroutine, returns that product from
 * coroutineContext. Both functions first let ThunderUtil take over the call when thunder is set.
 */
package app.api

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Shared by both functions below; while it is null, ThunderUtil.canDrop is never asked and the
 * normal body always runs.
 */
@JvmField
var thunder: Thunder? = null

suspend fun currentApi(): ProductContext? {
    // If canDrop accepts the call, the result of drop, cast to ProductContext?, is returned
    // instead of the context lookup; 562 is the number this function passes in each ThunderUtil
    // call.
    if (thunder != null && ThunderUtil.canDrop(arrayOf(), arrayOf<Class<*>>(Continuation::class.java), null, thunder, true, 562)) {
        return ThunderUtil.drop(
            arrayOf<Any?>(),
            arrayOf<Class<*>>(Continuation::class.java), null, thunder, true, 562
        ) as ProductContext?
    }
    ThunderUtil.canTrace(562)

    // Null when the calling coroutine has no ApiContext element, or when its element was created
    // with a null product.
    return coroutineContext[ApiContext]?.api
}

fun launchApi(
    productContext: ProductContext?,
    owner: LifecycleOwner? = null,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
) {
    // When canDrop accepts, dropVoid receives the same five arguments and no coroutine is
    // launched.
    if (thunder != null && ThunderUtil.canDrop(
            arrayOf<Any?>(
                productContext,
                owner,
                context,
                start,
                block
            ),
            arrayOf<Class<*>>(
                ProductContext::class.java,
                LifecycleOwner::class.java,
                CoroutineContext::class.java,
                CoroutineStart::class.java,
                Function2::class.java
            ), null, thunder, true, 563
        )
    ) {
        ThunderUtil.dropVoid(
            arrayOf<Any?>(productContext, owner, context, start, block),
            arrayOf<Class<*>>(
                ProductContext::class.java,
                LifecycleOwner::class.java,
                CoroutineContext::class.java,
                CoroutineStart::class.java,
                Function2::class.java
            ), null, thunder, true, 563
        )
        return
    }
    ThunderUtil.canTrace(563)

    // Without an interceptor in the given context, run on the immediate main dispatcher
    val mergedContext =
        if (context[ContinuationInterceptor] == null) context + Dispatchers.Main.immediate
        else context
    // With an owner the job is tied to its lifecycleScope; without one it runs in GlobalScope and
    // no lifecycle cancels it.
    if (owner != null) {
        // The right side of + wins on equal keys, so an ApiContext already present in context
        // overrides productContext.
        owner.lifecycleScope.launch(
            context = ApiContext(productContext) + mergedContext,
            start = start,
            block = block,
        )
    } else {
        GlobalScope.launch(
            context = ApiContext(productContext) + mergedContext,
            start = start,
            block = block,
        )
    }
}
