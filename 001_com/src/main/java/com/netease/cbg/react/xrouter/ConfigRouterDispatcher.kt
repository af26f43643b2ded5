/*
 * Routes the two sync paths to factories that create their handlers.
 */
package com.netease.cbg.react.xrouter

class ConfigRouterDispatcher : RouterDispatcher() {
    init {
        addCreatorNode("common/do_rsync", DoRsyncHandlerFactory)
        addCreatorNode("common/need_rsync", NeedRsyncHandlerFactory)
    }
}
