/*
 * Handles the show_update_alert inner action by showing the "content" query parameter to the user.
 * Inside an Activity, the text appears in a three-button dialog whose click listener runs
 * UpgradeHelper.checkAndUpgrade. Other contexts only get a toast. The listener lambda has its own
 * Thunder check, which passes a null receiver.
 */
package com.netease.cbg.inneraction

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.netease.cbg.helper.UpgradeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.model.ActionEvent

class ShowUpdateAlertAction : InnerAction("show_update_alert", 20) {
    public override fun execute(context: Context, actionEvent: ActionEvent) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(context, actionEvent),
                arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java),
                this,
                thunder,
                false,
                91
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(context, actionEvent),
                arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java),
                this,
                thunder,
                false,
                91
            )
            return
        }
        ThunderUtil.canTrace(91)
        // actionEvent.uri is dereferenced directly, so this action relies on the event having a
        // URI.
        val queryParameter = actionEvent.uri.getQueryParameter("content")
        if (context is Activity) {
            // The second and third dialog strings are passed as empty strings, and the same
            // listener is used for the clicks.
            DialogHelper.showThreeButtonDialog(
                context,
                queryParameter,
                "",
                "",
                DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
                    if (thunder != null && ThunderUtil.canDrop(
                            arrayOf(context, dialogInterface, i),
                            arrayOf<Class<*>>(Context::class.java, DialogInterface::class.java, Integer.TYPE),
                            null,
                            thunder,
                            true,
                            92
                        )
                    ) {
                        ThunderUtil.dropVoid(
                            arrayOf(context, dialogInterface, i),
                            arrayOf<Class<*>>(Context::class.java, DialogInterface::class.java, Integer.TYPE),
                            null,
                            thunder,
                            true,
                            92
                        )
                        return@OnClickListener
                    }
                    ThunderUtil.canTrace(92)
                    // The cast is safe here because the lambda is only created inside the Activity
                    // branch, and true is passed as the second argument.
                    UpgradeHelper.checkAndUpgrade((context as Activity), true)
                }
            )
        } else {
            // Without an Activity no dialog can be shown, so the content is only displayed as a
            // toast.
            ToastUtils.showToastText(context, queryParameter)
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
