/*
 * Registers seven session-check route paths under "common/" when the dispatcher is constructed,
 * binding each path to a fresh instance of its own nested RouteRequestHandler.
 */
package com.netease.cbg.react.xrouter

class SessionCheckDispatcher : RouterDispatcher() {
    /**
     * Kotlin nested classes are not inner classes, so these handlers have no reference to the
     * dispatcher instance.
     */
    class OpenSessionCheckTouchHandler : RouteRequestHandler {
        override fun dispatch(dispatchInfo: RouterRequest) {}
    }

    class CloseSessionCheckTouchHandler : RouteRequestHandler {
        override fun dispatch(dispatchInfo: RouterRequest) {}
    }

    class OpenSessionCheckQuestHandler : RouteRequestHandler {
        override fun dispatch(dispatchInfo: RouterRequest) {}
    }

    class CloseSessionCheckQuestHandler : RouteRequestHandler {
        override fun dispatch(dispatchInfo: RouterRequest) {}
    }

    class SetSessionResetTimeHandler : RouteRequestHandler {
        override fun dispatch(dispatchInfo: RouterRequest) {}
    }

    class CheckSessionHandler : RouteRequestHandler {
        override fun dispatch(dispatchInfo: RouterRequest) {}
    }

    class CheckSessionIdHandler : RouteRequestHandler {
        override fun dispatch(dispatchInfo: RouterRequest) {}
    }

    /**
     * All registrations happen in init, so the routes exist as soon as the dispatcher is
     * constructed, and each dispatcher gets its own handler instances.
     */
    init {
        addSimpleNode("common/open_session_check_touch", OpenSessionCheckTouchHandler())
        addSimpleNode("common/close_session_check_touch", CloseSessionCheckTouchHandler())
        addSimpleNode("common/open_session_check_quest", OpenSessionCheckQuestHandler())
        addSimpleNode("common/close_session_check_quest", CloseSessionCheckQuestHandler())
        addSimpleNode("common/set_session_reset_time", SetSessionResetTimeHandler())
        addSimpleNode("common/check_session", CheckSessionHandler())
        addSimpleNode("common/check_session_id", CheckSessionIdHandler())
    }
}
