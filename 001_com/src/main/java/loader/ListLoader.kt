package loader

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.netease.xyqcbg.net.RequestBuilder2
import org.json.JSONObject

/**
 * The equip list form: a page's items are its equip list (Equip.parseListFromRequest).
 */
open class ListLoader(context: Context, adapter: RecyclerView.Adapter<*>?) : ListLoaderConfig<com.netease.cbg.models.Equip>(context, adapter) {
    override fun parseItems(result: JSONObject): List<com.netease.cbg.models.Equip> =
        com.netease.cbg.models.Equip.parseListFromRequest(result)

    fun request(request: RequestBuilder2) = setRequest(request)
}
