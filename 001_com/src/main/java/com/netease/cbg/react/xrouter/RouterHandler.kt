package com.netease.cbg.react.xrouter

/** The route handlers' base under the name that the dispatchers and handlers use. */
typealias RouterHandler = BaseRouteHandler
