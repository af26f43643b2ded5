/*
 * Answers the page's "get_slide_status" request with its index in an enclosing ViewPager, the
 * pager's current item and whether this page is the active one. With no ViewPager above the web
 * view, index and activeIndex are both 0 and the active flag comes from the fragment's visibility.
 * notifySlideHide and notifySlideShow push the matching events to a web view with no payload,
 * logging each event name first.
 */
package app.webhook

import android.content.Context
import android.view.ViewGroup
import android.view.ViewParent
import androidx.viewpager.widget.ViewPager
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.inneraction.InnerAction
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.web.BaseWebView
import com.netease.xyqcbg.model.ActionEvent
import org.json.JSONObject

class SlideStatusProvider(val pageIndex: Int, val cbgBaseFragment: CbgBaseFragment) :
    SingleInnerActionBase() {
    override fun createInnerAction(): InnerAction {
        return object : InnerAction("get_slide_status", 20) {
            override fun execute(context: Context, event: ActionEvent) {
                // Reads the getter once so every field uses the same pager.
                val viewPagerParent = viewPager
                if (viewPagerParent != null) {
                    val info = JSONObject()
                    info.put("index", pageIndex)
                    info.put("activeIndex", viewPagerParent.currentItem)
                    // For pageIndex 2, currentItem 2 gives true; currentItem 1 gives false.
                    info.put("isActived", viewPagerParent.currentItem == pageIndex)
                    event.callbackToJs(info)
                } else {
                    // Fallback when the web view is not inside a ViewPager.
                    val info = JSONObject()
                    info.put("index", 0)
                    info.put("activeIndex", 0)
                    info.put("isActived", cbgBaseFragment.isFragmentVisible)
                    event.callbackToJs(info)
                }
            }
        }
    }

    // Walks up the web view's parents to find an enclosing ViewPager
    val viewPager: ViewPager?
        get() {
            // The walk ends at the first parent that is not a ViewGroup, such as a null parent,
            // and then returns null.
            var parentView: ViewParent? = webView.parent
            while (parentView is ViewGroup) {
                if (parentView is ViewPager) {
                    return parentView
                }
                parentView = parentView.getParent()
            }
            return null
        }

    companion object {
        fun notifySlideHide(baseWebView: BaseWebView) {
            LogHelper.g("cbg:onslidehide")
            baseWebView.sendEventToJs("cbg:onslidehide", null, null)
        }

        fun notifySlideShow(baseWebView: BaseWebView) {
            LogHelper.g("cbg:onslideshow")
            baseWebView.sendEventToJs("cbg:onslideshow", null, null)
        }
    }
}
