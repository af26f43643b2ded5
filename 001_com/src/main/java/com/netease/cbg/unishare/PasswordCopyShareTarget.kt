/*
 * Supplies a share action that, when run, reports result 0 to ShareManager, stores an MD5 hash of
 * the content's share code in AppSettings, and passes that code to EquipUtil.copyAndOpen with a
 * prompt to go paste and share it. Every overridden method first checks the static thunder field.
 * When that field is set and ThunderUtil.canDrop accepts the call's arguments and numeric id, the
 * value from ThunderUtil.drop is returned and the method body is skipped.
 */
package com.netease.cbg.unishare

import android.content.Context
import android.content.pm.ResolveInfo
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.EquipUtil
import com.netease.cbgbase.utils.AppUtils
import com.netease.cbgbase.utils.Md5Utils
import com.netease.ps.unisharer.ShareAction
import com.netease.ps.unisharer.ShareContent
import com.netease.ps.unisharer.ShareManager
import com.netease.ps.unisharer.ShareProvider

class PasswordCopyShareTarget(mContext: Context, private val shareInfo: ProductFactory) : ShareProvider(mContext) {

    /**
     * Returns false for every ResolveInfo; the action below is tied to no installed app and uses
     * the literal "password" as its package name.
     */
    override fun matches(info: ResolveInfo): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        return false
    }

    /**
     * Returns the result of chaining setContent and setResolveInfo on the provider's action; info
     * may be null and is passed through as is.
     */
    override fun createActionFor(content: ShareContent, info: ResolveInfo?): ShareAction {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(ShareContent::class.java, ResolveInfo::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(content, info), classes, this, localThunder, false, 6046)) {
                return ThunderUtil.drop(arrayOf<Any?>(content, info), classes, this, thunder, false, 6046) as ShareAction
            }
        }
        ThunderUtil.canTrace(6046)
        return action.setContent(content).setResolveInfo(info)
    }

    override fun createAction(): ShareAction {
        val localThunder = thunder
        if (localThunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, localThunder, false, 6045)) {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 6045) as ShareAction
        }
        ThunderUtil.canTrace(6045)
        return object : ShareAction(this) {
            override fun getPackageName(): String {
                return "password"
            }

            override fun getLabel(): String {
                return "复制口令"
            }

            override fun getIconRes(): Int {
                return R.drawable.icon_sharer_copy_password
            }

            // Order matters here: success is reported first, and the hash is written before
            // copyAndOpen, so userLastClipTextHash already holds the MD5 of the exact text handed
            // over.
            override fun execute() {
                val executeThunder = thunder
                if (executeThunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, executeThunder, false, 6022)) {
                    ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 6022)
                    return
                }
                ThunderUtil.canTrace(6022)
                ShareManager.getInstance().notifyResult(this@PasswordCopyShareTarget, 0)
                AppSettings.getInstance().userLastClipTextHash.write(Md5Utils.md5String(content.getShareCode()))
                EquipUtil.copyAndOpen(getContext(this@PasswordCopyShareTarget), content.getShareCode(), "口令复制成功，去粘贴分享吧！")
            }

            override fun isAvailable(): Boolean {
                val availableThunder = thunder
                if (availableThunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, availableThunder, false, 6023)) {
                    return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 6023) as Boolean
                }
                ThunderUtil.canTrace(6023)
                // When AppUtils.compareWithCurrentVersion returns zero or less for "5.58.0", the
                // action is available without asking the base class; a positive result defers to
                // ShareAction.isAvailable.
                return if (AppUtils.compareWithCurrentVersion("5.58.0") <= 0) true else super.isAvailable()
            }
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Gives the anonymous action access to the provider's context through an explicit target
         * reference.
         */
        private fun getContext(target: PasswordCopyShareTarget): Context {
            return target.context
        }
    }
}
