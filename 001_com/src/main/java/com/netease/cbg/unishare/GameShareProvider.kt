/*
 * Share provider for the game-friend target, built from a Context and an optional ProductContext.
 * createAction makes a GameFriendShareItem bound to this provider. createActionFor returns no
 * action when isIncomplete finds that the content's extras lack what the share type needs. matches
 * returns false for any ResolveInfo. createAction, createActionFor and isIncomplete first offer
 * the call to an installed Thunder.
 */
package com.netease.cbg.unishare

import android.content.Context
import android.content.pm.ResolveInfo
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.ps.unisharer.ShareContent
import com.netease.ps.unisharer.ShareAction
import com.netease.ps.unisharer.ShareProvider

class GameShareProvider(mContext: Context, val productInfo: ProductContext?) : ShareProvider(mContext) {
    override fun matches(resolveInfo: ResolveInfo?): Boolean {
        return false
    }

    override fun onUnsupported() {
        throw AbstractMethodError()
    }

    override fun createAction(): ShareAction {
        val patch = thunder
        if (patch != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, patch, false, 6040))
            return ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 6040) as ShareAction
        ThunderUtil.canTrace(6040)
        return GameFriendShareItem(this)
    }

    override fun createActionFor(shareContent: ShareContent, resolveInfo: ResolveInfo?): ShareAction? {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(ShareContent::class.java, ResolveInfo::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(shareContent, resolveInfo), types, this, patch, false, 6041))
                return ThunderUtil.drop(arrayOf<Any?>(shareContent, resolveInfo), types, this, thunder, false, 6041) as ShareAction?
        }
        ThunderUtil.canTrace(6041)
        // The content is checked before it is set on the provider's action, so incomplete content
        // never reaches that action.
        return if (isIncomplete(shareContent)) null
        else action.setContent(shareContent).createFor(resolveInfo)
    }

    /**
     * Null extras count as incomplete. A missing share_to_game_type reads as 0, so extras holding
     * only equip give type 0 with equip present and the result false. Type 1 without
     * share_to_game_info gives true, and any type other than 0 or 1 gives false.
     */
    private fun isIncomplete(content: ShareContent): Boolean {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(ShareContent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(content), types, this, patch, false, 6042))
                return (ThunderUtil.drop(arrayOf<Any?>(content), types, this, thunder, false, 6042)) as Boolean
        }
        ThunderUtil.canTrace(6042)
        val extras = content.extras
        return if (extras == null)
            true
        else {
            if (extras.getInt("share_to_game_type") == 0 && !extras.containsKey("equip"))
                true
            else extras.getInt("share_to_game_type") == 1 && !extras.containsKey("share_to_game_info")
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        // Lets the share item reach the provider's protected context.
        fun contextOf(provider: GameShareProvider): Context {
            return provider.context
        }
    }
}
