package com.netease.cbg.react.config

import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.JSBundleLoaderDelegate

/** Loads the app's JS bundle from where BundleResourceHandler applies the downloaded one. */
object CbgJSBundleLoader : JSBundleLoader() {
    override fun loadScript(delegate: JSBundleLoaderDelegate): String {
        val path = BundleResourceHandler.bundlePath
        delegate.loadScriptFromFile(path, path, false)
        return path
    }
}
