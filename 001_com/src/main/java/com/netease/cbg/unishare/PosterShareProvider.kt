/*
 * Supplies a poster entry that matches every resolved target and puts the given content and
 * ResolveInfo on the provider's action. The item itself only fixes a title, an icon and the "post"
 * share key.
 */
package com.netease.cbg.unishare

import android.content.Context
import android.content.pm.ResolveInfo
import com.netease.cbg.R
import com.netease.ps.unisharer.ShareAction
import com.netease.ps.unisharer.ShareContent
import com.netease.ps.unisharer.ShareProvider

class PosterShareProvider(context: Context) : ShareProvider(context) {

    override fun matches(resolveInfo: ResolveInfo?): Boolean {
        return true
    }

    override fun createAction(): ShareAction {
        return PosterShareItem(this)
    }

    override fun createActionFor(shareContent: ShareContent?, resolveInfo: ResolveInfo?): ShareAction {
        return action.setContent(shareContent).setResolveInfo(resolveInfo)
    }

    /**
     * Declared inner, so each item is tied to the provider instance that created it.
     */
    inner class PosterShareItem(provider: ShareProvider) : ShareAction(provider) {
        override fun onShare() {}

        override fun getTitle(): String {
            return "生成海报"
        }

        override fun getIconRes(): Int {
            return R.drawable.ic_menu_ntes_ps_unisharer_gen_poster_special
        }

        override fun getShareKey(): String {
            return "post"
        }
    }
}
