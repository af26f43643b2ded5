package collect

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.page.loader.HttpPageLoader
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.CbgRequestBuilder
import org.json.JSONObject

/**
 * A page loader: with a request set ([setRequest]) each page is fetched from the server, otherwise
 * [requestPage] fetches it and reports through [onLoadStart], [onLoadSuccess] and [onLoadFinish].
 * Page 1 replaces the data ([setData]), later pages are appended ([appendData]); [onDataLoaded]
 * follows each page.
 */
abstract class GuideListener<T>(context: Context?, adapter: RecyclerView.Adapter<*>?) : HttpPageLoader<T>(context) {
    init {
        this.adapter = adapter
    }

    fun setRequest(request: CbgRequestBuilder) {
        setClient(request.buildCall(context, null, null))
    }

    override fun loadPage(page: Int) {
        if (client == null) requestPage(page) else super.loadPage(page)
    }

    open fun requestPage(nextPageIndex: Int) {}

    fun onLoadStart() = beginLoading()

    fun onLoadSuccess(list: List<T>?, result: JSONObject?) = onPageLoaded(list, result)

    fun onLoadFinish() = finish()

    fun getCurrentPage(): Int = loadedPage

    protected open fun hasLoadedPage(): Boolean = getCurrentPage() > 0

    fun getDataList(): List<T> = items

    fun itemCount(): Int = items.size

    open fun hasData(): Boolean = itemCount() > 0

    override fun parseList(result: JSONObject?): MutableList<T>? = parseData(result)

    protected open fun parseData(result: JSONObject?): MutableList<T>? = ArrayList()

    override fun onPageAvailable(pendingPage: Int, pageItems: MutableList<T>?, response: JSONObject?) {
        if (pendingPage == 1) setData(pageItems) else appendData(pageItems)
        onDataLoaded(pageItems, response)
    }

    open fun setData(items: MutableList<T>?) {}

    open fun appendData(items: MutableList<T>?) {}

    protected open fun onDataLoaded(items: MutableList<T>?, result: JSONObject?) {}

    /** A failed page; true when handled here. */
    open fun onLoadError(response: ApiResponse): Boolean = false

    override fun handleError(response: ApiResponse, pageIndex: Int): Boolean = onLoadError(response)
}
