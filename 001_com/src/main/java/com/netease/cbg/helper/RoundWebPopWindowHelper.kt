/*
 * Shows a RoundWebPopWindow on the given FragmentActivity. showRoundWebDialog first dismisses the
 * window this helper last opened, then builds a new one carrying the URL, height and title as
 * arguments and shows it with the tag round_web. dismiss closes the current window. The window
 * reference is the only state the helper keeps.
 */
package com.netease.cbg.helper

import androidx.fragment.app.FragmentActivity
import com.netease.cbg.dialog.RoundWebPopWindow
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import bundle.BundleBuilder
import com.netease.cbg.util.BundleUtil

class RoundWebPopWindowHelper(private val activity: FragmentActivity) {
    /**
     * dismiss does not clear this reference, so a later show or dismiss calls dismiss on the same
     * window again.
     */
    private var webPopWindow: RoundWebPopWindow? = null

    fun showRoundWebDialog(
        targetUrl: String,
        height: Int,
        title: String
    ) {
        val classes = arrayOf<Class<*>?>(String::class.java, Int::class.javaPrimitiveType, String::class.java)
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(targetUrl, height, title),
                classes,
                this,
                thunder,
                false,
                14925
            )
        ) {
            ThunderUtil.dropVoid(arrayOf(targetUrl, height, title), classes, this, thunder, false, 14925)
            return
        }
        webPopWindow?.dismiss()
        webPopWindow = RoundWebPopWindow().apply {
            arguments = BundleUtil.bundle {
                // The bundle lambda also checks thunder; if canDrop accepts, the lambda returns
                // drop's result early and the three puts below are skipped.
                if (thunder != null && ThunderUtil.canDrop(
                        arrayOf(this),
                        arrayOf<Class<*>>(BundleBuilder::class.java),
                        null,
                        thunder,
                        false,
                        14927
                    )
                ) return@bundle ThunderUtil.drop(
                    arrayOf(this),
                    arrayOf<Class<*>>(BundleBuilder::class.java),
                    null,
                    thunder,
                    false,
                    14927
                ) as BundleBuilder
                put("targetUrl", targetUrl)
                put("targetHeight", height)
                put("title", title)
            }
        }
        webPopWindow?.show(activity.supportFragmentManager, "round_web")
    }

    fun dismiss() {
        // dismiss takes no parameters, so it passes an empty argument array and null in place of
        // the class list.
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 14926)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 14926)
            return
        }
        webPopWindow?.dismiss()
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
