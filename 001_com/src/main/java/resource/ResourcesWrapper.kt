package resource

import android.content.res.Resources

/** Resources over the same assets, display metrics and configuration as [base], for subclasses
 *  to override single lookups. */
open class ResourcesWrapper(base: Resources) : Resources(base.assets, base.displayMetrics, base.configuration)
