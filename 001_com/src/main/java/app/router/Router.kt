package app.router

import xrouter.XRouter
import xrouter.RouteRequest

/**
 * GroupRouter asks canHandle first and passes a request to handleRequest only when it returns
 * true.
 */
interface Router {

    /**
     * 处理请求
     * @param request   请求的数据
     * @param callback  处理结果回调
     */
    fun handleRequest(request: RouteRequest, callback: XRouter.RouteCallback?)

    /**
     * 是否可以处理请求
     * @param request   请求的数据
     */
    fun canHandle(request: RouteRequest): Boolean
}
