/*
 * Ties HttpPageLoader to one CbgRequestBuilder, whose built call becomes the loader's client. Each
 * delivered page passes through onPageAvailable, which stores its number so onDataLoaded can
 * choose between refresh and append. isLastPage only negates checkHasMore, and the default
 * checkHasMore negates the base class's isLastPage, so paging stops where the base class would
 * stop it unless a subclass overrides checkHasMore.
 */
package listloader

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.page.loader.HttpPageLoader
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.CbgRequestBuilder
import org.json.JSONObject

/**
 * A page loader for one server request: page 1 goes to [onRefreshData], later pages to
 * [onAppendData], both through [onDataLoaded]; [checkHasMore] decides whether paging goes on.
 */
abstract class ListLoader<T>(context: Context, adapter: RecyclerView.Adapter<*>?) : HttpPageLoader<T>(context) {
    private var page = 0

    init {
        this.adapter = adapter
    }

    fun setRequest(request: CbgRequestBuilder) {
        setClient(request.buildCall(context, null, null))
    }

    abstract override fun parseList(response: JSONObject?): List<T>

    open fun checkHasMore(items: List<T>?, response: JSONObject?): Boolean = !super.isLastPage(items, response)

    override fun isLastPage(items: List<T>?, response: JSONObject?): Boolean = !checkHasMore(items, response)

    override fun onPageAvailable(pendingPage: Int, pageItems: List<T>?, response: JSONObject?) {
        // Stored before onDataLoaded runs, because that call reads it: pendingPage 1 goes to
        // onRefreshData, and 2 or more goes to onAppendData.
        page = pendingPage
        onDataLoaded(pageItems, response)
    }

    open fun onDataLoaded(items: List<T>?, response: JSONObject?) {
        if (page == 1) onRefreshData(items) else onAppendData(items)
    }

    open fun onRefreshData(items: List<T>?) {}

    open fun onAppendData(items: List<T>?) {}

    override fun handleError(response: ApiResponse, pageIndex: Int): Boolean = false
}
