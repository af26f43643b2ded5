/*
 * Holds the settings of one guide step: a target view, enter and exit animations, a duration, a
 * mask color, highlight configs and two lists of view ids. A page is usually built through
 * Factory.create. getHighlightInfos gathers the GuideLayoutInfo extras of the highlight configs
 * into a list that it keeps.
 */
package guide

import android.view.View
import android.view.animation.Animation

class GuidePage {
    var targetView: View? = null

    val type: Int = 0
    var enterAnimation: Animation? = null
    var exitAnimation: Animation? = null
    var duration: Long = 0
    var maskColor = 0xB2000000.toInt()

    var tag: Any = ""
    val isVisible: Boolean get() = visible
    private var visible = false

    val highlightedConfigs = ArrayList<HighlightConfig>()
    val dismissIds = ArrayList<Int>()
    val closeGuideIds = ArrayList<Int>()

    /**
     * Ids are appended in argument order, and duplicates are kept.
     */
    fun addDismissIds(vararg array: Int) {
        for (id in array) {
            dismissIds.add(id)
        }
    }

    fun addCloseGuideIds(vararg array: Int) {
        for (id in array) {
            closeGuideIds.add(id)
        }
    }

    /**
     * Backing list for getHighlightInfos; it is filled from highlightedConfigs, not by callers.
     */
    private val highlightInfos: ArrayList<GuideLayoutInfo> = ArrayList()

    fun addHighlightedConfigs(vararg array: HighlightConfig) {
        for (config in array) {
            highlightedConfigs.add(config)
        }
    }

    // Collected lazily from the configs' extras on first access
    fun getHighlightInfos(): ArrayList<GuideLayoutInfo> {
        // An empty list is rebuilt on every call, so a page whose configs carry no extra rescans
        // them each time.
        if (highlightInfos.isEmpty()) {
            for (item in highlightedConfigs) {
                val info = item.extra
                if (info != null)
                    highlightInfos.add(info)
            }
        }
        return highlightInfos
    }

    companion object Factory {
        /**
         * Runs the block on a fresh page and returns that page.
         */
        fun create(guidePage: GuidePage.() -> Unit): GuidePage {
            val page = GuidePage()
            guidePage.invoke(page)
            return page
        }
    }
}
