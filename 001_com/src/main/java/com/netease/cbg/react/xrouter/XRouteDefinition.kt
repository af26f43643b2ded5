package com.netease.cbg.react.xrouter

class XRouteDefinition(path: String, creator: () -> RouterHandler) : LazyRouteHandler(
    if (path.startsWith("xrouter://")) path else "xrouter://" + path,
    creator
)
