/*
 * Callbacks for the attach, layout and detach of a GuidePageLayout, plus destroy.
 */
package guide

import com.netease.cbg.helper.guideView.GuidePageLayout

interface GuideLayoutListener {
    fun onAttach(guidePageLayout: GuidePageLayout)
    fun onDetach(guidePageLayout: GuidePageLayout)
    fun onDestroy()
    fun onLayout(guidePageLayout: GuidePageLayout)
}
