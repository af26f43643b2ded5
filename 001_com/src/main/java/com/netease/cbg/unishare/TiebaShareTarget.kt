/*
 * Offers a share action aimed at the com.baidu.tieba package that does its work only for content
 * carrying a share code. When run, it reports result 0 to ShareManager at once. After a 300 ms
 * post on ThreadUtils' main handler, it stores the code's MD5 in AppSettings and hands the code to
 * EquipUtil.copyAndOpen. A dialog shown with the same delay displays the code, and its positive
 * button calls ShareUtil.launchTiebaOrSuggest. Every overridden method and callback first returns
 * ThunderUtil.drop's result whenever the static thunder field is set and ThunderUtil.canDrop
 * accepts the call.
 */
package com.netease.cbg.unishare

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ResolveInfo
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.EquipUtil
import com.netease.cbg.util.ShareUtil
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.Md5Utils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.ps.unisharer.ShareAction
import com.netease.ps.unisharer.ShareContent
import com.netease.ps.unisharer.ShareManager
import com.netease.ps.unisharer.ShareProvider
import app.dialog.button.ButtonDialogFactory
import app.ext.showDelayed

class TiebaShareTarget(private val activity: Activity) : ShareProvider(activity) {
    /**
     * Accepts every ResolveInfo without inspecting it.
     */
    override fun matches(info: ResolveInfo): Boolean {
        return true
    }

    override fun isEnabled(): Boolean {
        val localThunder = thunder
        if (localThunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, localThunder, false, 5976)) {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 5976) as Boolean
        }
        ThunderUtil.canTrace(5976)
        // Requires the provider's content to have no share code and the base provider to report
        // enabled; for example, content with a share code yields false without calling
        // super.isEnabled.
        return !content.hasShareCode() && super.isEnabled()
    }

    override fun createActionFor(content: ShareContent, info: ResolveInfo?): ShareAction {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(ShareContent::class.java, ResolveInfo::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(content, info), classes, this, localThunder, false, 5977)) {
                return ThunderUtil.drop(arrayOf<Any?>(content, info), classes, this, thunder, false, 5977) as ShareAction
            }
        }
        ThunderUtil.canTrace(5977)
        // Returns the result of chaining setContent and setResolveInfo on the provider's action,
        // passing a null info through as is.
        return action.setContent(content).setResolveInfo(info)
    }

    override fun createAction(): ShareAction {
        val localThunder = thunder
        if (localThunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, localThunder, false, 5975)) {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 5975) as ShareAction
        }
        ThunderUtil.canTrace(5975)
        return object : ShareAction(this) {
            override fun getPackageName(): String {
                return "com.baidu.tieba"
            }

            override fun getLabel(): String {
                val labelThunder = thunder
                if (labelThunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, labelThunder, false, 6011)) {
                    return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 6011) as String
                }
                ThunderUtil.canTrace(6011)
                // The label is resolved from the provider activity's resources, so it follows that
                // activity's configuration.
                return getContext(this@TiebaShareTarget).resources.getString(R.string.ntes_ps_unisharer__share_with__tieba)
            }

            override fun getIconRes(): Int {
                return R.drawable.ic_menu_ntes_ps_unisharer_baidu_tieba
            }

            override fun execute() {
                val executeThunder = thunder
                if (executeThunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, executeThunder, false, 6010)) {
                    ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 6010)
                    return
                }
                ThunderUtil.canTrace(6010)
                // Content without a share code makes execute do nothing: no result is reported,
                // nothing is copied and no dialog appears.
                if (content.hasShareCode()) {
                    ShareManager.getInstance().notifyResult(this@TiebaShareTarget, 0)
                    // The hash is written before copyAndOpen, so userLastClipTextHash already
                    // holds the MD5 of the exact text that is handed over.
                    ThreadUtils.getMainHandler().postDelayed({
                        val copyThunder = thunder
                        if (copyThunder != null) {
                            val classes = arrayOf<Class<*>>(javaClass, TiebaShareTarget::class.java)
                            // Here canDrop receives the anonymous action and the provider as
                            // arguments with a null receiver, unlike the instance-method checks
                            // above.
                            if (ThunderUtil.canDrop(arrayOf<Any?>(this, this@TiebaShareTarget), classes, null, copyThunder, true, 6012)) {
                                ThunderUtil.dropVoid(arrayOf<Any?>(this, this@TiebaShareTarget), classes, null, thunder, true, 6012)
                                return@postDelayed
                            }
                        }
                        ThunderUtil.canTrace(6012)
                        AppSettings.getInstance().userLastClipTextHash.write(Md5Utils.md5String(content.getShareCode()))
                        EquipUtil.copyAndOpen(getContext(this@TiebaShareTarget), content.getShareCode(), "口令复制成功")
                    }, 300)

                    // The dialog repeats the share code as its message; only the positive button
                    // gets a listener here.
                    val builder = DialogHelper.builder(getContext(this@TiebaShareTarget))
                    builder.setTitle("口令复制成功")
                    builder.setMessage(content.getShareCode())
                    builder.setPositiveText("去粘贴")
                    builder.setNegativeText("暂不")
                    builder.setPositiveListener { dialog, which ->
                        val clickThunder = thunder
                        if (clickThunder != null) {
                            // The type list mirrors the three values passed to canDrop: the
                            // provider, the DialogInterface and the primitive int for which.
                            val classes = arrayOf<Class<*>?>(
                                TiebaShareTarget::class.java,
                                DialogInterface::class.java,
                                Int::class.javaPrimitiveType
                            )
                            if (ThunderUtil.canDrop(arrayOf<Any?>(this@TiebaShareTarget, dialog, which), classes, null, clickThunder, true, 6013)) {
                                ThunderUtil.dropVoid(arrayOf<Any?>(this@TiebaShareTarget, dialog, which), classes, null, thunder, true, 6013)
                                return@setPositiveListener
                            }
                        }
                        ThunderUtil.canTrace(6013)
                        ShareUtil.launchTiebaOrSuggest(getContext(this@TiebaShareTarget))
                    }

                    ButtonDialogFactory.useVerticalButtons(builder)

                    // Uses the same 300 value as the copy's postDelayed above.
                    builder.create().showDelayed(300)
                }
            }
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * This lets the anonymous action reach the provider's activity.
         */
        private fun getContext(target: TiebaShareTarget): Context {
            return target.activity
        }
    }
}
