/*
 * Routes React Native calls into a per-module XRouterRegistry. JS passes a map with a url and an
 * optional params string; these are parsed and wrapped in a RouterRequest together with the
 * current activity and the callbacks. router posts the dispatch to the main thread and returns at
 * once, while routerSync dispatches on the calling thread and returns whatever the callback
 * received during that dispatch. The registry is created in init and released in invalidate, which
 * also sends a bundle_destroy event.
 */
package com.netease.cbg.react.turbomodules

import com.facebook.fbreact.specs.NativeXRouterSpec
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import com.netease.cbg.common.EventTracker
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.react.CbgReactDataUtils
import com.netease.cbg.react.ReactTestLogger
import com.netease.cbg.react.xrouter.ArgConvertingCallback
import com.netease.cbg.react.xrouter.RouterRequest
import com.netease.cbg.react.xrouter.XRouterRegistry
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import org.json.JSONObject

@ReactModule(name = XRouterTurboModule.NAME)
class XRouterTurboModule(
    reactApplicationContext: ReactApplicationContext
) : NativeXRouterSpec(reactApplicationContext) {

    /**
     * Owned by this module instance and released in invalidate, so it must not be used after that
     * call.
     */
    private var xRouter: XRouterRegistry

    companion object {
        const val NAME = "RTNXRouter"
    }

    override fun getName(): String {
        return NAME
    }

    init {
        ReactTestLogger.logRNTest(true) { "XRouterTurboModule init-$this" }
        xRouter = XRouterRegistry()
    }

    override fun invalidate() {
        super.invalidate()
        xRouter.release()
        BikeHelper.sendEmpty("bundle_destroy")
        ReactTestLogger.logRNTest(true) { "XRouterTurboModule onDestroy-$this" }
    }

    private fun routerInner(
        passObj: ReadableMap,
        callback: Callback?,
        extraCallback: Callback?,
        isSync: Boolean = false
    ) {
        // The cast needs a non-null url. This line and the params parsing below sit outside the
        // try, so failures here reach the caller uncaught.
        val url = passObj.getString("url") as String
        var jsonObject = JSONObject()
        if (passObj.hasKey("params")) {
            val params = passObj.getString("params") ?: "{}"
            // A missing, empty or literal "null" params string leaves an empty JSONObject; for
            // example, "null" gives {}.
            if (params.isNotEmpty() && params != "null") {
                jsonObject = JSONObject(params)
            }
        }
        try {
            // Uses the React context's activity first and falls back to the app-wide current
            // activity. A null target is only reported: the runnable then does nothing and no
            // callback is invoked.
            val targetActivity = currentActivity ?: AppContext.getInstance().getCurrentActivity()
            if (targetActivity == null) {
                EventTracker.getInstance().trackException("XRouterExecError",
                    "targetActivity is null:$url")
            }
            val action = Runnable {
                if (targetActivity != null) {
                    xRouter.dispatch(
                        RouterRequest(
                            targetActivity,
                            url,
                            jsonObject,
                            callback,
                            extraCallback
                        )
                    )
                }
            }
            // The sync path runs on the caller's thread so routerSync can read the captured result
            // right after; the async path posts to the main handler.
            if (isSync) {
                action.run()
            } else {
                ThreadUtils.getMainHandler().post(action)
            }
        } catch (e: Exception) {
            LogHelper.logError("xrouter $url 调用异常: ${e.message} ==> ${e.stackTrace}")
        }
    }

    @ReactMethod
    override fun router(passObj: ReadableMap, callback: Callback?, extraCallback: Callback?) {
        LogHelper.log(
            xRouter.tag,
            "router: $passObj，thread name:${Thread.currentThread().name}"
        )
        routerInner(
            passObj,
            ArgConvertingCallback(callback),
            ArgConvertingCallback(extraCallback)
        )
    }

    @ReactMethod
    override fun routerSync(passObj: ReadableMap): WritableMap? {
        val begin = System.currentTimeMillis()
        LogHelper.log(
            xRouter.tag,
            "routerSync: $passObj, thread name:${Thread.currentThread().name}"
        )
        // Holds the args array passed to the callback. This works only if the handler calls back
        // during dispatch; a later call leaves it null, and routerSync then returns null.
        var resultSync: Any? = null
        routerInner(
            passObj,
            Callback { args: Array<out Any>? -> resultSync = args },
            null,
            true
        )
        val uTime = System.currentTimeMillis() - begin
        // Calls over 100 ms are logged because this path blocks the JS caller.
        if (uTime > 100) {
            LogHelper.log(
                xRouter.tag,
                "routerSync.CostTooLong: $passObj, thread name:${Thread.currentThread().name}, cost time: $uTime"
            )
        }
        // Only a non-empty args array produces a result. For example, callback(true, "ok") gives
        // {result: [true, "ok"]}, while no call or zero args returns null.
        resultSync?.let {
            if (it is Array<*> && it.isNotEmpty()) {
                return Arguments.createMap().apply {
                    putArray(
                        "result",
                        CbgReactDataUtils.listToWritableArray(it.toList())
                    )
                }
            }
        }
        return null
    }

}
