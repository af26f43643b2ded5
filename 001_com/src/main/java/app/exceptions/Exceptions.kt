package app.exceptions

object Exceptions {

    /** Keeps [suppressed] on [primary], so closing a resource never hides the first error. */
    @JvmStatic
    fun addSuppressed(primary: Throwable, suppressed: Throwable) {
        if (primary !== suppressed) {
            primary.addSuppressed(suppressed)
        }
    }
}
