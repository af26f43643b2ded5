/*
 * Loads a paged list through one prebuilt request and sends each parsed page to either the refresh
 * hook or the load-more hook, with a finishing hook after every page.
 */
package app.collect

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.page.loader.HttpPageLoader
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.CbgRequestBuilder
import org.json.JSONObject

/**
 * A page loader for one server request: page 1 goes to [onRefreshData], later pages to
 * [onLoadMoreData]; [onLoadFinished] follows each page.
 */
abstract class PagedLoader<T>(context: Context?, adapter: RecyclerView.Adapter<*>?) : HttpPageLoader<T>(context) {
    init {
        this.adapter = adapter
    }

    fun setRequest(request: CbgRequestBuilder) {
        // The call is built without a bundle or callback; the page loader drives it.
        setClient(request.buildCall(context, null, null))
    }

    abstract fun parseData(response: JSONObject?): List<T>

    override fun parseList(`object`: JSONObject?): List<T> = parseData(`object`)

    /**
     * Page 1 replaces the list; any other page number appends to it.
     */
    override fun onPageAvailable(pendingPage: Int, pageItems: List<T>?, response: JSONObject?) {
        if (pendingPage == 1) onRefreshData(pageItems) else onLoadMoreData(pageItems)
        onLoadFinished(pageItems, response)
    }

    open fun onRefreshData(items: List<T>?) {}

    open fun onLoadMoreData(items: List<T>?) {}

    open fun onLoadFinished(items: List<T>?, response: JSONObject?) {}

    /**
     * False for every page, so no error is handled here.
     */
    override fun handleError(response: ApiResponse, pageIndex: Int): Boolean = false
}
