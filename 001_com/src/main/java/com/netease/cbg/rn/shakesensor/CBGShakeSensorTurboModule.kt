/*
 * Watches the accelerometer and sends the JS device event CBGShakeSensorDidShake whenever
 * acceleration beyond gravity passes a threshold, with at most one event per interval.
 * startListening reads the options, looks up the sensor, sets isListeningByJs and registers the
 * listener. The host lifecycle callbacks then unregister and re-register it across pause and
 * resume, but only while that flag is set, and invalidate tears everything down. The listener
 * reads the threshold, interval and debug fields written by startListening, and keeps its own
 * lastShakeTime and window-peak state between samples.
 */
package com.netease.cbg.rn.shakesensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.Log
import com.facebook.fbreact.specs.NativeCBGShakeSensorSpec
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import kotlin.math.sqrt

@ReactModule(name = CBGShakeSensorTurboModule.NAME)
class CBGShakeSensorTurboModule(reactContext: ReactApplicationContext) :
    NativeCBGShakeSensorSpec(reactContext), LifecycleEventListener {

    companion object {
        const val NAME: String = "CBGShakeSensor"
        private const val TAG = "CBGShakeSensor"
        private const val EVENT_SHAKE = "CBGShakeSensorDidShake"
        private const val DEFAULT_THRESHOLD = 2.0f
        private const val DEFAULT_INTERVAL_MS = 1000L
    }

    /**
     * Resolved on first use; the safe cast leaves it null if the service is not a SensorManager,
     * so every later use goes through ?.
     */
    private val sensorManager: SensorManager? by lazy {
        reactContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    }

    private var accelerometer: Sensor? = null

    private var threshold: Float = DEFAULT_THRESHOLD
    private var intervalMs: Long = DEFAULT_INTERVAL_MS
    private var debug: Boolean = false

    /**
     * Set only once a sensor has been found, so lifecycle callbacks never register a listener that
     * JS did not ask for.
     */
    private var isListeningByJs = false

    private var lastShakeTime = 0L

    private var lastLogTime = 0L
    /**
     * Highest delta seen since the last debug log line; it is reset to 0 after each log.
     */
    private var windowMaxDelta = 0f

    private val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]
            val mag = sqrt(x * x + y * y + z * z)
            // Acceleration magnitude in g, minus the 1 g of gravity at rest
            val delta = mag / SensorManager.GRAVITY_EARTH - 1.0f
            val now = System.currentTimeMillis()

            // The peak is tracked even with debug off, so it is never reset and just holds the
            // largest delta since the last debug log.
            if (delta > windowMaxDelta) {
                windowMaxDelta = delta
            }
            if (debug && now - lastLogTime >= 100L) {
                lastLogTime = now
                Log.d(
                    TAG,
                    "delta=${windowMaxDelta} g, threshold=$threshold g, over=${windowMaxDelta > threshold}"
                )
                windowMaxDelta = 0f
            }

            // Both tests are strict: at the default 2.0 threshold a 3 g jolt (delta 2.0) does not
            // fire, and with a 1000 ms interval a shake at 6000 ms after one at 5000 ms is dropped
            // while one at 6001 ms fires.
            if (delta > threshold && now - lastShakeTime > intervalMs) {
                lastShakeTime = now
                if (debug) {
                    Log.d(TAG, "shake triggered: delta=$delta g, threshold=$threshold g")
                }
                reactApplicationContext.emitDeviceEvent(EVENT_SHAKE)
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    override fun initialize() {
        super.initialize()
        reactApplicationContext.addLifecycleEventListener(this)
    }

    /**
     * Runs when the module is torn down, for example on a JS reload, so listening must be started
     * again from JS afterwards.
     */
    override fun invalidate() {
        super.invalidate()
        reactApplicationContext.removeLifecycleEventListener(this)
        sensorManager?.unregisterListener(sensorListener)
        accelerometer = null
        isListeningByJs = false
        if (debug) {
            Log.d(TAG, "invalidate: stop listening on reload")
        }
    }

    override fun onHostResume() {
        if (isListeningByJs) {
            registerSensorListener()
            if (debug) {
                Log.d(TAG, "onHostResume: resume listening")
            }
        }
    }

    override fun onHostPause() {
        if (isListeningByJs) {
            unregisterSensorListener()
            if (debug) {
                Log.d(TAG, "onHostPause: pause listening")
            }
        }
    }

    override fun onHostDestroy() {}

    /**
     * Any key left out falls back to its default, so debug turns off again unless it is passed
     * each time.
     */
    @ReactMethod
    override fun startListening(options: ReadableMap) {
        threshold = if (options.hasKey("threshold")) {
            options.getDouble("threshold").toFloat()
        } else {
            DEFAULT_THRESHOLD
        }
        intervalMs = if (options.hasKey("intervalMs")) {
            options.getInt("intervalMs").toLong()
        } else {
            DEFAULT_INTERVAL_MS
        }
        debug = if (options.hasKey("debug")) options.getBoolean("debug") else false

        // The sensor is looked up again on every call; if none exists the call returns before
        // isListeningByJs is set.
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (accelerometer == null) {
            if (debug) {
                Log.d(TAG, "startListening: accelerometer unavailable, no-op")
            }
            return
        }

        isListeningByJs = true
        registerSensorListener()
        if (debug) {
            Log.d(TAG, "startListening: threshold=$threshold g, intervalMs=$intervalMs, debug=$debug")
        }
    }

    @ReactMethod
    override fun stopListening() {
        isListeningByJs = false
        unregisterSensorListener()
        // Zeroing this makes the first shake after the next start pass the interval check at once,
        // because the current time is far above 0.
        lastShakeTime = 0L
        if (debug) {
            Log.d(TAG, "stopListening")
        }
    }

    /**
     * Blocking synchronous, so JS gets the Boolean as a direct return value instead of a promise.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    override fun isSensorAvailable(): Boolean {
        return sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
    }

    private fun registerSensorListener() {
        // After invalidate the sensor is null, so a later resume registers nothing until
        // startListening runs again.
        val accel = accelerometer ?: return
        // SENSOR_DELAY_GAME sets the sampling rate, and with it how often onSensorChanged runs.
        sensorManager?.registerListener(sensorListener, accel, SensorManager.SENSOR_DELAY_GAME)
    }

    private fun unregisterSensorListener() {
        sensorManager?.unregisterListener(sensorListener)
    }
}
