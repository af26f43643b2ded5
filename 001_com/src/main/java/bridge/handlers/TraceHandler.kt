/*
 * Routes /trace/send events to per-project listeners: the send handler flattens the request into a
 * string map and passes it to the TraceCallback registered for its project. Listeners are added
 * with registerCallback. A project with no listener drops the event but still answers success.
 */
package bridge.handlers

import xrouter.RouteRequest as ApiRequest
import xrouter.XRouter.RouteCallback as ResultCallback
import app.router.GroupRouter
import app.router.BaseRouter
import java.util.HashMap

/**
 * 埋点路由
 * /trace/send
 */
object TraceHandler : GroupRouter("/trace", "xrouter") {

    private val callbacks = HashMap<String, TraceCallback>()

    init {
        addHandler(object : BaseRouter("send") {
            override fun handleRequest(request: ApiRequest, callback: ResultCallback?) {
                // Every value under content is turned into a string with optString. name is then
                // stored under "log" and overrides a content key of that name, e.g. content
                // {"log":"x"} with name "y" gives log=y.
                val logMap = HashMap<String, String>()
                val content = request.params().optJSONObject("content")
                if (content != null) {
                    val keys = content.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val value = content.optString(key)
                        logMap[key] = value
                    }
                }

                val name = request.params().optString("name")
                if (request.params().has("name")) {
                    logMap["log"] = name
                }

                val immediately = request.params().optString("immediately")
                if (request.params().has("immediately")) {
                    logMap["immediately"] = immediately
                }

                // project defaults to "default" when absent, so events without it go to the
                // listener registered under "default".
                val project = request.params().optString("project", "default")
                val traceCallback = callbacks[project]
                traceCallback?.onTrace(logMap)
                callback?.onResult(true, null)
            }
        })
    }

    /**
     * A later registration for the same project replaces the earlier listener.
     */
    fun registerCallback(project: String, traceCallback: TraceCallback) {
        callbacks[project] = traceCallback
    }

    interface TraceCallback {
        fun onTrace(params: Map<String, String>)
    }
}
