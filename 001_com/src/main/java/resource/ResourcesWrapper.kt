package resource

import android.content.res.Resources

/** Resources over the same assets, display metrics and configuration as [base] (its ResourcesImpl),
 *  and its class loader, for subclasses to override single lookups. */
open class ResourcesWrapper(base: Resources) : Resources(base.classLoader) {
    init {
        impl = base.impl
    }
}
