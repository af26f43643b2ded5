/*
 * Nullable-Boolean helpers that run an optional action depending on the receiver and return the
 * receiver unchanged for chaining: no and noOrNull run it on false or null, yes only on true, and
 * yesOrNull on true or null.
 */
@file:JvmName("BooleanExtKt")

package com.netease.cbgbase.filesynchronizer.ktExt

public fun Boolean?.no(action: (() -> Unit)? = null): Boolean? {
    if (this != true) {
        action?.invoke()
    }
    return this
}

public fun Boolean?.noOrNull(action: (() -> Unit)? = null): Boolean? {
    if (this != true) {
        action?.invoke()
    }
    return this
}

public fun Boolean?.yes(action: (() -> Unit)? = null): Boolean? {
    if (this == true) {
        action?.invoke()
    }
    return this
}

public fun Boolean?.yesOrNull(action: (() -> Unit)? = null): Boolean? {
    if (this != false) {
        action?.invoke()
    }
    return this
}
