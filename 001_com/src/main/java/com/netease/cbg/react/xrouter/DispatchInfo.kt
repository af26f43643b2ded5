package com.netease.cbg.react.xrouter

/** One route call's arguments under the name that BaseRouteHandler.dispatch and its overrides use. */
typealias DispatchInfo = RouterRequest
