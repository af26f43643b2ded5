package bundle

import android.os.Bundle
import androidx.core.os.bundleOf

/** Collects an activity's extras, each of a type a Bundle holds, then builds the Bundle. */
class BundleBuilder {
    private val values = ArrayList<Pair<String, Any?>>()

    fun put(key: String, value: Any?): BundleBuilder {
        values.add(key to value)
        return this
    }

    fun build(): Bundle = bundleOf(*values.toTypedArray())
}
