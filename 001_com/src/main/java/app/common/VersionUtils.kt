package app.common

/** Checks the OCR SDK's version against a configured range. */
object VersionUtils {

    /** The version that the OCR requests and logs report as "sdk_version". */
    const val SDK_VERSION = "1.0.0"

    /** True when [SDK_VERSION] lies within [minVersion, maxVersion]; an empty bound is open. */
    @JvmStatic
    fun isVersionSupported(minVersion: String?, maxVersion: String?): Boolean {
        if (!minVersion.isNullOrEmpty() && compare(SDK_VERSION, minVersion) < 0) return false
        if (!maxVersion.isNullOrEmpty() && compare(SDK_VERSION, maxVersion) > 0) return false
        return true
    }

    /** Compares dotted versions part by part as numbers: "1.10" is above "1.9". */
    @JvmStatic
    fun compare(a: String, b: String): Int {
        val pa = a.split('.')
        val pb = b.split('.')
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = pb.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (x != y) return x.compareTo(y)
        }
        return 0
    }
}
