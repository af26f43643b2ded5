/*
 * Single-method callback that hands one result of type T back.
 */
package app.permission

/**
 * 结果回调
 */
fun interface ResultCallback<T> {
    fun onResult(value: T)
}
