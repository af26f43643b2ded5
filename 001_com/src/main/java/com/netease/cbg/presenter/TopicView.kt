package com.netease.cbg.presenter

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import com.netease.cbg.viewholder.viewbinder.autotopic.model.FilterInfo
import com.netease.cbg.viewholder.viewbinder.autotopic.model.SortInfo
import com.netease.xyqcbg.model.TopicInfo
import org.json.JSONObject

/** The topic page that AutoTopicPresenter fills: topic, sort and filter bars, the equip list and its load state. */
interface TopicView {
    fun getContext(): Context

    fun onTopicLoaded(topic: TopicInfo)

    fun onSortShow(sortInfo: SortInfo)

    fun onFilterData(info: FilterInfo)

    fun onDataLoaded(data: List<*>, pagingInfo: JSONObject?)

    /** The shared equip list changed; a null diff means all of it. */
    fun applyDiff(diff: DiffUtil.DiffResult?)

    fun onPageStateChanged(state: Int)

    fun showToast(toastMsg: String?)

    companion object {
        val stateLoading = 1
        val stateFinished = 2
        val stateLoadError = 3
        val stateNoMoreData = 4
    }
}
