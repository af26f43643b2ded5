package com.netease.cbg.module.search

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.xyqcbg.statis.action.ScanAction
import org.json.JSONArray

/**
 * One hot-search board: its title and its ranked words, at most [maxShowCount] of them. A tap on a
 * word searches it (SearchNavigator.searchRemote) under [scanAction].
 */
class SearchHotBoardListViewHolder(
    val mView: View,
    private val maxShowCount: Int = Int.MAX_VALUE,
    private val scanAction: ScanAction
) {
    private val titleView: TextView = mView.findViewById(R.id.tv_title)
    private val wordsLayout: LinearLayout = mView.findViewById(R.id.layout_hot_words)

    fun bindTitle(title: String, position: Int) {
        titleView.text = title
        titleView.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
    }

    fun bindData(array: JSONArray) {
        wordsLayout.removeAllViews()
        SearchNavigator.parseKeywordList(array).take(maxShowCount).forEachIndexed { index, keyword ->
            val row = TextView(mView.context)
            row.text = "${index + 1}  ${keyword.searchWord}"
            row.setPadding(0, 12, 0, 12)
            row.setOnClickListener {
                (it.context as? CbgBaseActivity)?.let { activity ->
                    SearchNavigator.searchRemote(activity, keyword, scanAction, null)
                }
            }
            wordsLayout.addView(row)
        }
    }
}
