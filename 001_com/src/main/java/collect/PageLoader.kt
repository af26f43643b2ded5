package collect

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import loader.ListLoaderConfig
import org.json.JSONObject

/**
 * A recycler list's page loader over one server request (see ListLoaderConfig): subclasses parse
 * a page with [parseData] and hear of the first page through [onRefreshData] and of later pages
 * through [onLoadMoreData]. [nextPage] is the page that comes next, 0 once the last page is in.
 */
abstract class PageLoader<T>(context: Context?, adapter: RecyclerView.Adapter<*>?) :
    ListLoaderConfig<T>(context!!, adapter) {
    private var next = 1

    abstract fun parseData(jo: JSONObject?): List<T>?

    override fun parseItems(result: JSONObject): List<T> = parseData(result) ?: emptyList()

    fun nextPage(): Int = next

    open fun hasNextPage(): Boolean = nextPage() > 0

    override fun isLastPage(items: MutableList<T>?, response: JSONObject): Boolean {
        next = if (super.isLastPage(items, response)) 0 else requestPage + 1
        return !hasNextPage()
    }

    override fun onPageAvailable(pendingPage: Int, pageItems: MutableList<T>?, response: JSONObject?) {
        super.onPageAvailable(pendingPage, pageItems, response)
        if (pendingPage == 1) onRefreshData(pageItems) else onLoadMoreData(pageItems)
    }

    open fun onRefreshData(list: List<T>?) {}

    open fun onLoadMoreData(list: List<T>?) {}

    fun listAdapter(): RecyclerView.Adapter<*> = adapter
}
