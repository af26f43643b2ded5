package condition

/** One of two values by a condition, where a Kotlin if reads worse in an argument list. */
object ConditionalPicker {
    @JvmStatic
    fun <T> pick(condition: Boolean, whenTrue: T, whenFalse: T): T = if (condition) whenTrue else whenFalse
}
