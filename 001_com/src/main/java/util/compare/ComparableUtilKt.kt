/*
 * Top-level compare that passes both nullable values to ComparableHelper.compare.
 */
package util.compare

fun compare(
    a: Comparable<*>?,
    b: Comparable<*>?
):Int{
    return ComparableHelper.compare(a, b)
}
