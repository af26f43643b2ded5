package loader

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.netease.xyqcbg.net.CbgRequestBuilder
import org.json.JSONObject

/**
 * The equip list form: a page's items are its equip list (Equip.parseListFromRequest); the
 * loaded items become the rows of an adapter that shows an [EquipRows] list.
 */
open class ListLoader(context: Context, adapter: RecyclerView.Adapter<*>?) : ListLoaderConfig<com.netease.cbg.models.Equip>(context, adapter) {
    /** An adapter whose rows are the loader's items. */
    interface EquipRows {
        val equipList: ArrayList<com.netease.cbg.models.Equip>
    }

    override fun parseItems(result: JSONObject): List<com.netease.cbg.models.Equip> =
        com.netease.cbg.models.Equip.parseListFromRequest(result)

    fun request(request: CbgRequestBuilder) = setRequest(request)

    override fun replaceItems(newItems: List<com.netease.cbg.models.Equip>?) {
        super.replaceItems(newItems)
        showItems()
    }

    override fun appendItems(originalItems: List<com.netease.cbg.models.Equip>?) {
        super.appendItems(originalItems)
        showItems()
    }

    private fun showItems() {
        (adapter as? EquipRows)?.equipList?.apply {
            clear()
            addAll(items)
        }
        adapter?.notifyDataSetChanged()
    }
}
