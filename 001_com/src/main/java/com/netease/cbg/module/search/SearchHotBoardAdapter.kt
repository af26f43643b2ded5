/*
 * Turns a list of board JSON objects into RecyclerView cards, each backed by a
 * SearchHotBoardListViewHolder that receives maxShowCount and shows the board's title and its
 * "data" array. Each overridden method and ViewHolder.bind first checks its companion thunder.
 * When it is set and ThunderUtil.canDrop accepts the arguments, the result comes from
 * ThunderUtil.drop or dropVoid and the normal body is skipped. Otherwise ThunderUtil.canTrace runs
 * with the same id before the normal body.
 */
package com.netease.cbg.module.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ext.intDpToPx
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.statis.action.ScanAction
import org.json.JSONObject

class SearchHotBoardAdapter constructor(private val items: List<JSONObject>, private val maxShowCount: Int) :
    RecyclerView.Adapter<SearchHotBoardAdapter.ViewHolder>() {
    /**
     * The item view is the list holder's mView, so RecyclerView recycles that holder's root view
     * together with this wrapper.
     */
    class ViewHolder(holder: SearchHotBoardListViewHolder) : RecyclerView.ViewHolder(holder.mView) {
        private val listHolder: SearchHotBoardListViewHolder = holder
        fun bind(item: JSONObject, position: Int) {
            // This reads ViewHolder's own companion thunder, which is separate from the adapter's.
            if (thunder != null) {
                // The class array lines up with the argument array, and position is described by
                // the primitive int type.
                val testCls = arrayOf(JSONObject::class.java, Int::class.javaPrimitiveType)
                if (ThunderUtil.canDrop(
                        arrayOf(item, position),
                        testCls,
                        this,
                        thunder,
                        false,
                        9860
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf(item, position),
                        testCls,
                        this,
                        thunder,
                        false,
                        9860
                    )
                    return
                }
            }
            ThunderUtil.canTrace(9860)
            // A board without a title still binds, because optString does not throw on a missing
            // key.
            listHolder.bindTitle(item.optString("title"), position)
            val array = item.optJSONArray("data")
            // A board whose "data" is missing or not an array binds its title only.
            if (array != null) {
                listHolder.bindData(array)
            }
        }

        companion object {
            var thunder: Thunder? = null
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (thunder != null) {
            val testCls = arrayOf(
                ViewHolder::class.java,
                Int::class.javaPrimitiveType
            )
            if (ThunderUtil.canDrop(arrayOf(holder, position), testCls, this, thunder, false, 9854)) {
                ThunderUtil.dropVoid(arrayOf(holder, position), testCls, this, thunder, false, 9854)
                return
            }
        }
        ThunderUtil.canTrace(9854)
        // Positions stay within items because getItemCount reports items.size.
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (thunder != null) {
            val testCls = arrayOf(
                ViewGroup::class.java,
                Int::class.javaPrimitiveType
            )
            if (ThunderUtil.canDrop(arrayOf(parent, viewType), testCls, this, thunder, false, 9853)) {
                return ThunderUtil.drop(arrayOf(parent, viewType), testCls, this, thunder, false, 9853) as ViewHolder
            }
        }
        ThunderUtil.canTrace(9853)
        // attachToRoot is false, so RecyclerView adds the view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_search_hot_board_list, parent, false)
        val holder = SearchHotBoardListViewHolder(view, maxShowCount, ScanAction.KEY_SACN_RECO_HOT_SEARCH_KEY)
        val params = holder.mView.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.setMarginEnd(intDpToPx(12))
        }
        // The width comes from the parent's width when the holder is created. For example, a 1080
        // px parent gives 810 px cards.
        params.width = (parent.width * 0.75f).toInt()
        holder.mView.layoutParams = params
        return ViewHolder(holder)
    }

    override fun getItemCount(): Int {
        if (thunder != null) {
            if (ThunderUtil.canDrop(emptyArray(), null, this, thunder, false, 9855)) {
                return ThunderUtil.drop(emptyArray(), null, this, thunder, false, 9855) as Int
            }
        }
        ThunderUtil.canTrace(9855)
        return items.size
    }

    companion object {
        var thunder: Thunder? = null
    }
}
