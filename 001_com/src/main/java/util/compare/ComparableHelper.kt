package util.compare

/** Orders two comparables of one type; null comes before any value. */
object ComparableHelper {

    @Suppress("UNCHECKED_CAST")
    fun compare(a: Comparable<*>?, b: Comparable<*>?): Int = when {
        a === b -> 0
        a == null -> -1
        b == null -> 1
        else -> (a as Comparable<Any>).compareTo(b)
    }
}
