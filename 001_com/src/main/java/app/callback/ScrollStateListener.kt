/*
 * Implements AbsListView.OnScrollListener with empty bodies, so subclasses override only the
 * scroll callback they need.
 */
package app.callback

import android.widget.AbsListView

open class ScrollStateListener : AbsListView.OnScrollListener {

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

    override fun onScroll(
        view: AbsListView?,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {}
}
