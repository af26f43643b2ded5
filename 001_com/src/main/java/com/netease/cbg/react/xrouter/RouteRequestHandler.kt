/*
 * Single-method callback that DispatchActionRoute hands each built RouterRequest.
 */
package com.netease.cbg.react.xrouter

fun interface RouteRequestHandler {
    fun dispatch(request: RouterRequest)
}
