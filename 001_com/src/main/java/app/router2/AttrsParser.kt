package app.router2

import app.router.Router
import bridge.handlers.BrowserOpenHandler
import bridge.handlers.FilePickerModule
import bridge.handlers.FileUploadHandler
import bridge.handlers.NetworkHandler
import bridge.handlers.SettingHandler
import bridge.handlers.ShareHandler
import bridge.handlers.StorageHandler
import bridge.handlers.SystemApiHandler
import bridge.handlers.ToastHandler
import bridge.handlers.TraceHandler
import bridge.handlers.WebPageHandler
import xrouter.RouteRequest
import xrouter.XRouter.RouteCallback

/**
 * The web and RN bridge's handlers (network, system, trace, storage, setting, toast, browser,
 * share, file picking and upload) as one router; the page opener comes last, as it takes any
 * xrouter url that carries a page url.
 */
object AttrsParser : Router {

    private val handlers: List<Router> by lazy {
        listOf(NetworkHandler, SystemApiHandler, TraceHandler, StorageHandler, SettingHandler, ToastHandler,
            BrowserOpenHandler, ShareHandler, FileUploadHandler, FilePickerModule, WebPageHandler)
    }

    override fun canHandle(request: RouteRequest): Boolean = handlers.any { it.canHandle(request) }

    override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
        val handler = handlers.firstOrNull { it.canHandle(request) }
        if (handler == null) {
            callback?.onResult(false, null)
        } else {
            handler.handleRequest(request, callback)
        }
    }
}
