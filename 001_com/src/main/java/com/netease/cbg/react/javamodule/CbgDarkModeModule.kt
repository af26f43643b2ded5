/*
 * Exposes dark mode to React Native under the name RNDarkMode. The constants report the initial
 * mode. initialize registers this module as a DarkModeManager listener, and a "currentModeChanged"
 * event carrying the mode name is emitted only when it differs from the last one emitted. The
 * companion keeps the most recently initialized instance, so onConfigurationChanged can forward to
 * it.
 */
package com.netease.cbg.react.javamodule

import android.text.TextUtils
import app.darkmode.DarkModeManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import java.util.HashMap

class CbgDarkModeModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(), DarkModeManager.DarkModeListener {

    /**
     * Seeded at construction, so no event fires until the mode actually differs from the starting
     * one.
     */
    private var lastEmittedMode: String = DarkModeManager.getModeName()

    override fun getName(): String = "RNDarkMode"

    override fun getConstants(): MutableMap<String, Any> {
        return HashMap<String, Any>().apply {
            this["initialMode"] = DarkModeManager.getModeName()
            this["supportsDarkMode"] = true
        }
    }

    override fun initialize() {
        super.initialize()
        DarkModeManager.addListener(this)
        current = this
    }

    override fun invalidate() {
        DarkModeManager.removeListener(this)
        // A newer instance may already have replaced this one; only clear the slot if it still
        // points here.
        if (current === this) {
            current = null
        }
        super.invalidate()
    }

    override fun onChanged() {
        notifyForChange()
    }

    private fun notifyForChange() {
        val modeName = DarkModeManager.getModeName()
        if (TextUtils.equals(modeName, lastEmittedMode)) {
            return
        }
        // Recorded before the emitter lookup, so if the emitter is null this change is dropped and
        // not retried.
        lastEmittedMode = modeName

        val emitter = reactContext.getJSModule<RCTDeviceEventEmitter>(
            RCTDeviceEventEmitter::class.java
        ) ?: return
        emitter.emit("currentModeChanged", modeName)
    }

    companion object {
        private var current: CbgDarkModeModule? = null

        /** Called by the RN host activity when the system configuration (dark mode) changes. */
        fun onConfigurationChanged() {
            current?.notifyForChange()
        }
    }
}
