package com.netease.cbg.react.config

/** Whether the running bundle's modules have loaded (then every bundle a page asks for is there). */
object BundleStateHelper {
    @JvmStatic
    var isReady: Boolean = false
        private set

    @JvmStatic
    fun onRNModuleLoaded() {
        isReady = true
    }
}
