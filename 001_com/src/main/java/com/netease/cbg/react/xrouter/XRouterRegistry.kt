/*
 * Builds the router tree once at construction by adding nineteen dispatcher and router nodes to
 * itself.
 */
package com.netease.cbg.react.xrouter

class XRouterRegistry : UnsupportedRouter() {

    val tag = "XRouter"

    /**
     * Alias of this, so the addNode calls below act on this registry.
     */
    private var router = this

    /**
     * Runs during construction, so every node is registered before the instance can be used.
     */
    init {
        registerDispatchers()
    }

    private fun registerDispatchers() {
        router.addNode(CommonRouterDispatcher())
        router.addNode(ConfigRouterDispatcher())
        router.addNode(AuthDispatcher())
        router.addNode(UrsLoginRouterDispatcher())
        router.addNode(AccountRouterDispatcher())
        router.addNode(SecurityRouterDispatcher())
        router.addNode(SystemActivityRouterDispatcher())
        router.addNode(SessionCheckDispatcher())
        router.addNode(ShareActivityRouterDispatcher())
        router.addNode(EPayRouterDispatcher())
        router.addNode(ReactPageDispatcher())
        router.addNode(CustomPopupDispatcher())
        router.addNode(SocialIMRouterDispatcher())
        router.addNode(WebViewUaHandlers())
        router.addNode(CookieManageDispatcher())
        router.addNode(AccountRouter())
        router.addNode(GameCpsRouterDispatcher())
        router.addNode(AppSmallWidgetRouterDispatcher())
        router.addNode(GlobalBroadcastReceiverRouterDispatcher())
    }
}
