/*
 * Makes deprecation entries comparable, first by their level and then by whether they are
 * experimental.
 */
package app.levels

import kotlin.reflect.jvm.internal.impl.resolve.deprecation.DeprecationLevelValue

abstract class RankedDeprecation : Comparable<RankedDeprecation> {
    abstract val level: DeprecationLevelValue

    abstract val isExperimental: Boolean

    override fun compareTo(other: RankedDeprecation): Int {
        val levelComparison =  level.compareTo(other.level)
        // Example: with equal levels, this non-experimental and other experimental gives 1,
        // ranking this one higher.
        return if (levelComparison == 0 && !isExperimental && other.isExperimental) {
            1
        } else {
            levelComparison
        }
    }
}
