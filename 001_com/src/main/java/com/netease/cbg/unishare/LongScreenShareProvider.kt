/*
 * Supplies a long-screenshot entry that matches every resolved target and puts the given content
 * and ResolveInfo on the provider's action; disable() sets a flag that the inner item reads when
 * deciding whether it is hidden.
 */
package com.netease.cbg.unishare

import android.content.Context
import android.content.pm.ResolveInfo
import com.netease.cbg.R
import com.netease.cbgbase.utils.AppUtils
import com.netease.ps.unisharer.ShareAction
import com.netease.ps.unisharer.ShareContent
import com.netease.ps.unisharer.ShareProvider

class LongScreenShareProvider(context: Context) : ShareProvider(context) {

    override fun matches(resolveInfo: ResolveInfo?): Boolean {
        return true
    }

    private var disabled = false

    override fun createAction(): ShareAction {
        return LongScreenItem(this)
    }

    override fun createActionFor(shareContent: ShareContent?, resolveInfo: ResolveInfo?): ShareAction {
        return action.setContent(shareContent).setResolveInfo(resolveInfo)
    }

    fun disable() {
        disabled = true
    }

    inner class LongScreenItem(provider: ShareProvider) : ShareAction(provider) {
        override fun onShare() {}

        override fun getTitle(): String {
            return "生成长图"
        }

        override fun getIconRes(): Int {
            return R.drawable.ic_menu_ntes_ps_unisharer_gen_long_screen_shot_special
        }

        override fun getShareKey(): String {
            return "long_screen"
        }

        override fun isHidden(): Boolean {
            // && binds tighter than ||, so the item is hidden when it is disabled and the version
            // comparison is negative, or whenever the base class hides it, whatever the flag.
            return disabled && AppUtils.compareWithCurrentVersion("5.66.0") < 0 || super.isHidden()
        }
    }
}
