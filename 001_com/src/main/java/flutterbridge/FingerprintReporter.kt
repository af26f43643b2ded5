package flutterbridge

import android.content.Context

/**
 * Hands the device's identity (its fingerprint and the like) to the Flutter pages: they read it
 * from the "flutter_device_info" preferences when they start.
 */
class FingerprintReporter {
    companion object {
        const val PREFS = "flutter_device_info"

        @JvmStatic
        fun report(context: Context, deviceInfo: Map<String, String?>) {
            val editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            for ((key, value) in deviceInfo) {
                editor.putString(key, value)
            }
            editor.apply()
        }
    }
}
