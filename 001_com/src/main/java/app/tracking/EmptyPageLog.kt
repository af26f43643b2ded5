package app.tracking

import android.view.View
import app.event.BaseLogEvent
import com.netease.cbg.common.EventTracker
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reports a list page that loaded with nothing to show, with the tab it was on. The data is what
 * the page loaded: a collection, a JSON array or object, or null; a page with items reports nothing.
 */
class EmptyPageLog private constructor() {

    fun report(data: Any?, tabName: String?, view: View?) = reportEmptyPage(data, tabName, view)

    fun showEmptyPage(data: Any?, tabName: String?, view: View?) = reportEmptyPage(data, tabName, view)

    companion object {
        @JvmField
        val instance = EmptyPageLog()

        @JvmField
        val helper = instance

        @JvmStatic
        @JvmOverloads
        fun reportEmptyPage(data: Any?, tabName: String?, view: View?, source: String? = null) {
            val empty = when (data) {
                null -> true
                is Collection<*> -> data.isEmpty()
                is JSONArray -> data.length() == 0
                is JSONObject -> data.length() == 0
                else -> false
            }
            if (!empty) return
            val log = BaseLogEvent("empty_page", "空页面", true)
            if (!tabName.isNullOrEmpty()) log.putString("tab_name", tabName)
            if (!source.isNullOrEmpty()) log.putString("source", source)
            EventTracker.getInstance().trackEvent(view, log)
        }
    }
}
