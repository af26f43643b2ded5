/*
 * Declares one callback that receives the new SortOrder, which may be null.
 */
package app.callback

import com.netease.cbg.models.SortOrder

interface SortOrderListener {
    fun onSortOrderChanged(sortOrder: SortOrder?)
}
