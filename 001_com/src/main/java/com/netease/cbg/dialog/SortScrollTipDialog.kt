/*
 * Full-screen tip dialog with a transparent style that closes when its tip area is tapped.
 */
package com.netease.cbg.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.netease.cbg.R
import com.netease.cbgbase.dialog.SafeDialog

class SortScrollTipDialog(activity: Activity) : SafeDialog(activity, R.style.FullScreenTipTransparentDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tab_sort_scroll_tip)
        // Clearing the decor padding and setting both window dimensions to MATCH_PARENT lets the
        // layout cover the whole screen edge to edge.
        window?.apply {
            this.decorView.setPadding(0,0,0,0)
            val lp = this.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            this.attributes = lp
        }
        findViewById<View>(R.id.layout_sort_scroll_tips).setOnClickListener {
            dismiss()
        }
    }
}
