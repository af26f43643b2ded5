package com.netease.cbg.viewholder.viewbinder.autotopic.model

/**
 * The sort headers of a topic list, in the server's order. A header's direction is 1 (ascending),
 * 2 (descending) or 0 (none); a header with an arrow turns its direction round when it is tapped
 * again while selected.
 */
class SortInfo(val sortItems: List<SortItem>) {

    class SortItem(val name: String?, val field: String?, var direction: Int, val showArrow: Boolean) {
        var isSelected = false
        var isNoChooseReset = false

        val order: Int
            get() = direction

        fun toggle() {
            if (isSelected && showArrow) {
                direction = if (direction == ASC) DESC else ASC
            }
            isSelected = true
        }

        companion object {
            const val ASC = 1
            const val DESC = 2

            @JvmField
            val parser = DirectionParser()
        }
    }

    /** "asc" gives 1, "desc" gives 2, anything else 0. */
    class DirectionParser {
        fun parse(order: String?): Int = when (order?.lowercase()) {
            "asc" -> SortItem.ASC
            "desc" -> SortItem.DESC
            else -> 0
        }
    }
}
