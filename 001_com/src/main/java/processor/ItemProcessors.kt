package processor

/** Works on each item of a parsed list page (flags it, fills a field). */
fun interface ItemProcessor {
    fun process(item: Any?)
}

object ItemProcessors {
    /** A processor that passes the items of type T to [action] and leaves the others alone. */
    inline fun <reified T> create(crossinline action: (T) -> Unit): ItemProcessor =
        ItemProcessor { item -> if (item is T) action(item) }
}
