/*
 * Sorts Equip rows into three view types and builds the matching item view for each.
 * getItemViewType reads list_item_type, and createViewForType turns that number into a view. For
 * types 1 and 2 it stores a holder under the R.id.list_item tag, which getViewHolder reads back.
 * createEquipView runs both steps for one Equip, and openArticle acts only on article rows. The
 * object keeps no state, so calls need no particular order.
 */
package com.netease.cbg.util

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.netease.cbg.R
import com.netease.cbg.helper.CbgViewPool
import com.netease.cbg.models.Equip
import com.netease.cbg.viewholder.EquipSwipeViewHolder
import com.netease.xyqcbg.adapter.HeadlineAdapter
import com.netease.xyqcbg.viewholders.SimpleHeadlineHolder

object EquipListHelper {

    /**
     * Always 6; no argument or state changes it.
     */
    fun getSpanCount(): Int {
        return 6
    }

    /**
     * Examples: null or "" gives 1, "equip" gives 1, "article" gives 2, and any other string gives
     * 0, the empty type.
     */
    fun getItemViewType(equip: Equip): Int {
        return when {
            ("equip" == equip.list_item_type || TextUtils.isEmpty(equip.list_item_type)) -> 1
            "article" == equip.list_item_type -> 2
            else -> 0
        }
    }

    /** The three row types getItemViewType gives: 0 (none), 1 (equip) and 2 (article). */
    fun getViewTypeCount(): Int = 3

    fun getItemViewTypeAt(mEquipList: List<Equip>, position: Int): Int {
        // Throws IndexOutOfBoundsException when position is outside the list, as List.get does.
        val equip: Equip = mEquipList[position]
        return getItemViewType(equip)
    }

    fun createViewForType(
        context: Context,
        parent: ViewGroup?,
        viewType: Int,
        needExposure: Boolean
    ): View {
        // Only types 1 and 2 get a tagged holder; 0 and unknown numbers get an empty FrameLayout.
        return when (viewType) {
            0 -> FrameLayout(context)
            1 -> {
                val itemView = CbgViewPool.obtainView(context, R.layout.list_item_equip_new_swipe, parent)
                // When needExposure is set, the pooled view may be wrapped, and the rest of this
                // branch works on the wrapper.
                val res = if (needExposure) ExposureHelper.wrapView(itemView) else itemView
                // The holder is tagged on the returned view, so getViewHolder finds it on the
                // outer view that the list holds.
                res.setTag(R.id.list_item, EquipSwipeViewHolder(res))
                res
            }
            2 -> {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_simple_headline, parent, false)
                itemView.setTag(R.id.list_item, SimpleHeadlineHolder(itemView))
                itemView
            }
            else -> FrameLayout(context)
        }
    }

    fun createEquipView(
        context: Context,
        parent: ViewGroup?,
        equip: Equip,
        needExposure: Boolean
    ): View {
        val viewType = getItemViewType(equip)
        val view = createViewForType(context, parent, viewType, needExposure)
        return view
    }

    fun getViewHolder(itemView: View): Any {
        // Views of type 0 are plain FrameLayouts with no tag set; the view itself is returned for them.
        return itemView.getTag(R.id.list_item) ?: itemView
    }

    fun openArticle(context: Context, equip: Equip, ext: String?) {
        // Rows of any other type are ignored.
        if ("article" == equip.list_item_type) {
            var params: MutableMap<String?, String?>? = null
            // With ext null, params stays null and the headline opens with no extra params.
            if (ext != null) {
                params = HashMap<String?, String?>()
                params["news_type"] = ext
                // The value joins "equip_list_content" and the headline's key with "|".
                params["dur_type"] =
                    "equip_list_content" + "|" + SimpleHeadlineHolder.getDurTypeKey(equip.headline)
            }
            HeadlineAdapter.openHeadlineWithParams(context, equip.headline, params)
        }
    }
}
