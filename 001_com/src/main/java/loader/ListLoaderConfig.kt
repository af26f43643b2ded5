package loader

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.page.loader.HttpPageLoader
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.CbgRequestBuilder
import org.json.JSONObject

/**
 * A page loader for one server request: each page sends the request with "page" set (through
 * HttpPageLoader) and hands the response to [parseItems]. Errors get the callback's usual handling.
 */
abstract class ListLoaderConfig<T>(context: Context, adapter: RecyclerView.Adapter<*>?) : HttpPageLoader<T>(context) {
    init {
        this.adapter = adapter
    }

    abstract fun parseItems(result: JSONObject): List<T>

    fun setRequest(request: CbgRequestBuilder) {
        setClient(request.buildCall(context, null, null))
    }

    override fun parseList(`object`: JSONObject): List<T> = parseItems(`object`)

    override fun handleError(response: ApiResponse, pageIndex: Int): Boolean = false
}
