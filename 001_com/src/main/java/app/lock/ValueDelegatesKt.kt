/*
 * Lets NoArgProvider and ArgProvider back a delegated property. Each read calls invoke() again, so
 * nothing is cached.
 */
package app.lock

import kotlin.reflect.KProperty

operator fun <T> NoArgProvider<T?>.getValue(thisRef: Any?, property: KProperty<*>) = invoke()

operator fun <T> ArgProvider<T?>.getValue(thisRef: Any?, property: KProperty<*>) = invoke()
