package com.netease.cbg.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import guide.GuideLayoutInfo
import guide.GuidePage

/**
 * The tip of a home guide page: a hint and a button under the highlighted view. With a next step
 * the button goes on to the next page; without one it ends the guide. Which guides apply follows
 * GuideTipsComponent: the moved-entrance guide of a product, then the global one.
 */
open class GuideTipsView(page: GuidePage) : GuideLayoutInfo(page) {
    private var title: String? = null
    private var buttonText: String? = null
    private var showNextStep = true

    /** The tip's background drawable; 0 keeps the layout's own. */
    var backgroundRes = 0

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setButtonText(text: String?) {
        buttonText = text
    }

    fun setShowNextStep(show: Boolean) {
        showNextStep = show
    }

    override fun createView(container: ViewGroup): View {
        val view = LayoutInflater.from(container.context).inflate(R.layout.guide_view_tips_layout, container, false)
        if (backgroundRes != 0) view.setBackgroundResource(backgroundRes)
        view.findViewById<View>(R.id.guide_view_layout1).visibility = if (showNextStep) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.guide_view_layout2).visibility = if (showNextStep) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.text_hint).text = title
        view.findViewById<TextView>(R.id.no_next_step_hint_text).text = title
        if (showNextStep) {
            view.findViewById<TextView>(R.id.confirm_btn).text = buttonText
            page.addDismissIds(R.id.confirm_btn)
        } else {
            view.findViewById<TextView>(R.id.no_next_step_confirm_btn).text = buttonText
            page.addCloseGuideIds(R.id.no_next_step_confirm_btn)
        }
        return view
    }

    companion object {
        /** The product's moved-entrance guide (search or all kinds) is still to be shown. */
        @JvmStatic
        fun isEligibleForGuide(product: ProductContext?): Boolean =
            GuideTipsComponent.shouldShowEntranceGuide(product as? ProductFactory)

        /** The change-game guide, which every product shares, is still to be shown. */
        @JvmStatic
        fun isGuideSettingOff(): Boolean = GuideTipsComponent.shouldShowGlobalGuide()

        @JvmStatic
        fun getGuideHint(product: ProductContext?): String =
            GuideTipsComponent.getGuideText(product as? ProductFactory)
    }
}
