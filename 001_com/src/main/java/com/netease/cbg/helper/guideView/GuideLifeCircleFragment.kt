package com.netease.cbg.helper.guideView

import androidx.fragment.app.Fragment
import guide.GuideFragmentListener

/** A view-less fragment added to the guided page's fragment: when it goes, the guide closes. */
class GuideLifeCircleFragment(val listener: GuideFragmentListener? = null) : Fragment() {
    override fun onDestroy() {
        super.onDestroy()
        listener?.onDismiss()
    }
}
