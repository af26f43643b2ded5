package com.netease.cbg.util

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.event.BaseLogEvent
import com.netease.cbg.common.EventTracker
import com.netease.cbg.models.Equip
import com.netease.cbg.module.search.SearchKeyword
import com.netease.cbg.tracker.R
import com.netease.cbg.tracker.widget.ExposureView
import com.netease.cbgbase.advertise.Advertise

/**
 * Builds exposure events and puts views under ExposureView, whose exposure target (the event, a
 * tag on the ExposureView or its first child) is tracked once per visible span through the
 * global listener that [init] sets.
 */
object ExposureHelper {
    private const val DEFAULT_CHECK_DELAY = 300L

    @JvmField
    val instance: ExposureHelper = this

    @JvmStatic
    fun getInstance(): ExposureHelper = this

    @JvmStatic
    fun init() {
        ExposureView.setGlobalExposureListener { view, target ->
            if (target is BaseLogEvent) {
                EventTracker.getInstance().trackEvent(view, target)
            }
        }
    }

    /** An ad shown: keyword_ad is the ad's tid, item_id_ad its id. */
    @JvmStatic
    fun createAdExposure(advertise: Advertise): BaseLogEvent {
        return BaseLogEvent("advertising_exposure", "", true)
            .putString("keyword_ad", advertise.tid)
            .putString("item_id_ad", advertise.id)
    }

    @JvmStatic
    fun createTipsExposure(tipsCode: String?, tipsContent: String?): BaseLogEvent {
        return BaseLogEvent("common_exposure", "", true)
            .putString("tips_code", tipsCode)
            .putString("tips_content", tipsContent)
    }

    /** A headline (news) shown in the list named [name]: a "common_exposure" event with its news id. */
    @JvmStatic
    fun createNewsExposure(name: String, newsId: String?): BaseLogEvent {
        return BaseLogEvent("common_exposure", name, true)
            .putString("news_id", newsId)
    }

    /** A "common_exposure" event named as given, as BaseLogEvent(log, name, valid), with the params. */
    @JvmStatic
    fun createCommonExposure(name: String?, valid: Boolean, params: Map<String, String>?): BaseLogEvent {
        val event = BaseLogEvent("common_exposure", name, valid)
        if (params != null) {
            event.addStringParams(params)
        }
        return event
    }

    /**
     * An equip shown at [position] of the list tagged [tag] (its scan action or keyword): an
     * "equip_exposure" event with the equip's ids; a String [extra] is the row's own exposure tag.
     */
    @JvmStatic
    @JvmOverloads
    fun createEquipExposure(equip: Equip, position: Int, tag: String?, extra: Any? = null): BaseLogEvent {
        val event = BaseLogEvent("equip_exposure", tag, true)
            .putString("game_ordersn", equip.game_ordersn)
            .putString("serverid", equip.serverid.toString())
            .putString("product", equip.product)
            .putString("index", position.toString())
            .putString("view_loc", tag)
        if (extra is String) event.putString("exposure_tag", extra)
        return event
    }

    /** Sets the event a view reports when it is exposed, and checks it soon. */
    @JvmStatic
    fun bindExposureView(view: View, event: BaseLogEvent?) {
        if (view is ExposureView) {
            view.setExposureTarget(event)
        } else {
            view.setTag(R.id.TAG_TRACKER_EXPOSURE_TARGET, event)
        }
        scheduleExposureCheck(view)
    }

    /**
     * Puts the view under a new ExposureView, in the view's place when it has a parent, and
     * returns the ExposureView. A view that is already an ExposureView is returned as it is.
     */
    @JvmStatic
    @JvmOverloads
    fun wrapWithExposureView(view: View, event: BaseLogEvent? = null): ExposureView {
        val exposureView = if (view is ExposureView) {
            view
        } else {
            val wrapper = ExposureView(view.context)
            val parent = view.parent as? ViewGroup
            val params = view.layoutParams
            if (parent != null) {
                val index = parent.indexOfChild(view)
                parent.removeViewAt(index)
                parent.addView(wrapper, index, params ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            } else if (params != null) {
                wrapper.layoutParams = params
            }
            wrapper.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            wrapper
        }
        if (event != null) {
            bindExposureView(exposureView, event)
        }
        return exposureView
    }

    @JvmStatic
    @JvmOverloads
    fun wrapExposureView(view: View, event: BaseLogEvent? = null): ExposureView = wrapWithExposureView(view, event)

    @JvmStatic
    fun wrapView(view: View): ExposureView = wrapWithExposureView(view, null)

    @JvmStatic
    fun wrapItemView(view: View, event: BaseLogEvent?): ExposureView = wrapWithExposureView(view, event)

    @JvmStatic
    fun createExposureView(view: View): ExposureView = wrapWithExposureView(view, null)

    @JvmStatic
    fun attachExposureView(view: View, event: BaseLogEvent?): ExposureView = wrapWithExposureView(view, event)

    /** The search page showed its history and hot words: one common exposure listing both. */
    @JvmStatic
    fun reportSearchExposure(historyWords: List<String>?, hotWords: List<SearchKeyword>?) {
        val params = mapOf(
            "history_words" to (historyWords ?: emptyList()).joinToString(","),
            "hot_words" to (hotWords ?: emptyList()).joinToString(",") { it.searchWord }
        )
        EventTracker.getInstance().track(createCommonExposure("search_words", true, params))
    }

    /** Checks every ExposureView in the view's tree now. */
    @JvmStatic
    fun checkExposure(view: View?) {
        forEachExposureView(view) { it.checkScrollExposure() }
    }

    @JvmStatic
    fun exposeVisibleItems(view: View?) = checkExposure(view)

    /** Lets every ExposureView in the view's tree check itself after its next layout. */
    @JvmStatic
    fun scheduleExposureCheck(view: View?) {
        forEachExposureView(view) { it.scheduleExposureCheck() }
    }

    @JvmStatic
    @JvmOverloads
    fun checkExposureDelayed(view: View?, delay: Long = DEFAULT_CHECK_DELAY) {
        view?.postDelayed({ checkExposure(view) }, delay)
    }

    /** Checks the list's items each time its scrolling stops. */
    @JvmStatic
    fun bindRecyclerView(recyclerView: RecyclerView?) {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkExposure(recyclerView)
                }
            }
        })
    }

    private fun forEachExposureView(view: View?, action: (ExposureView) -> Unit) {
        if (view is ExposureView) {
            action(view)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                forEachExposureView(view.getChildAt(i), action)
            }
        }
    }
}
