/*
 * Runs a suspend block on a coroutine scope chosen from the context. A LifecycleOwner context uses
 * its lifecycleScope, so the block is cancelled when that lifecycle is destroyed. Any other
 * context falls back to GlobalScope on the main dispatcher, which no lifecycle cancels. A set
 * top-level scopeThunder may take over the call first, as in the binders.
 */
package com.netease.cbg.business.exposure

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Top-level, so one value serves every call to lifeCycleScope.
 */
@JvmField
var scopeThunder: Thunder? = null

fun Context.lifeCycleScope(block: suspend CoroutineScope.() -> Unit) {
    var thunder: Thunder? = scopeThunder
    // Lets a Thunder patch take over this call
    val clazzArray = arrayOf(
        Context::class.java,
        Function2::class.java
    )
    val argsArray =
        arrayOf(this, block)
    if (thunder != null && ThunderUtil.canDrop(
            argsArray,
            clazzArray,
            null,
            thunder,
            true,
            1053
        )
    ) {
        ThunderUtil.dropVoid(argsArray, clazzArray, null, thunder, true, 1053)
        return
    }
    ThunderUtil.canTrace(1053)
    // Only contexts such as activities that implement LifecycleOwner get a lifecycle-bound scope.
    if (this is LifecycleOwner) {
        // lifecycleScope runs on the main dispatcher, so both branches start the block on the main
        // thread.
        lifecycleScope.launch { block() }
    } else {
        GlobalScope.launch(Dispatchers.Main) { block() }
    }
}

/** The same, with the context as the first argument. */
@JvmName("lifeCycleScopeOf")
fun lifeCycleScope(context: Context, block: suspend CoroutineScope.() -> Unit) = context.lifeCycleScope(block)
